package com.drasaria.newnettool.Fragment;

import static com.drasaria.newnettool.Fragment.ConfigureDeviceJobsTest.HOME;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The refusals and failures of Configure Device in AP mode, in the order a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureDeviceRulesTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void noTypeNoDeviceNoSsidAndNoDeviceNetworkAreRefused() throws Exception {
		ConfigureDeviceJobsTest.open(app, false);
		app.tap(R.id.m_maim_mb_next);
		assertEquals("Please select device type.", ShadowToast.getTextOfLatestToast());

		ConfigureDeviceJobsTest.pickType(app);
		app.tap(R.id.m_maim_mb_next);
		app.tap(R.id.m_maim_mb_next); // ten scans, a second apart, that never see the device's AP
		AppHarness.await("Can not find Device.", 20000, () -> "Can not find Device.".equals(ShadowToast.getTextOfLatestToast()));

		ConfigureDeviceJobsTest.around(app.gateway.get("name"));
		app.tap(R.id.m_maim_mb_next);
		AppHarness.await("the upload form", 20000, () -> app.page.findViewById(R.id.mobgw_ll).getVisibility() == View.VISIBLE);
		app.tap(R.id.mob_up_save);
		assertEquals("Please enter SSID.", ShadowToast.getTextOfLatestToast());
		app.tap(R.id.m_maim_mb_back); // the refused form's Back goes on working
		assertEquals(View.VISIBLE, app.view(R.id.mob_tip1_ll).getVisibility());
		app.tap(R.id.m_maim_mb_next);
		AppHarness.await("the upload form again", 20000, () -> app.view(R.id.mobgw_ll).getVisibility() == View.VISIBLE);

		app.type(R.id.mob_ssid, HOME);
		app.tap(R.id.mob_up_save);
		ConfigureDeviceJobsTest.viaSettings(app, "'" + app.gateway.get("name") + "'", HOME); // the user stays on the router
		AppHarness.await("Time out.", 10000, () -> "Time out.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", app.gateway.get("ap.ssid"));
	}
}
