package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Weather Services from MainPage against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServicesJobsTest {
	private final AppHarness h = new AppHarness();

	@After
	public void tearDown() throws Exception {
		h.stop();
	}

	/** Device List, the gateway, Live Data, "More" item 1: the form once the settings are read. */
	private void openWeatherServices() throws Exception {
		AppHarness.wifi("home");
		h.open();
		h.openGateway();
		AppHarness.await("Live Data read", 30000, () -> GlobaGW.getIsreadtcpok() == 0);
		h.menu(R.id.m_muen_listright, 1);
		AppHarness.await("the upload settings", 30000, () -> h.view(R.id.upgw_ll).isShown());
	}





	private boolean selected(int id) {
		return ((TextView) h.view(id)).getCurrentTextColor() == h.page.getResources().getColor(R.color.theme7);
	}

	/** Taps id and waits for the toast it brings and for the stand-in to hold key=value. */
	private void saveBy(int id, String key, String value) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		h.tap(id);
		AppHarness.await(key + "=" + value, 15000, () -> h.gateway.get(key).equals(value) && ShadowToast.shownToastCount() > toasts);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stationShowsSavesAndPagesItsServices() throws Exception {
		h.start("station", List.of("acct1e.interval=3", "acct20.id=STA1", "acct20.key=KEY1", "custom.server=wx.test",
				"custom.path0=/report", "custom.on=1"));
		openWeatherServices();

		// Page 0 shows the device's MAC and its interval
		assertEquals(h.gateway.get("mac"), h.text(R.id.up_mac));
		assertTrue(selected(R.id.up_inv_on) && selected(R.id.up_inv_3) && !selected(R.id.up_inv_5));
		assertFalse(h.view(R.id.up_llidpsw).isShown());
		assertFalse(h.view(R.id.up_emailaccll).isShown());
		// Without e-mail: a new interval reaches the device
		h.tap(R.id.up_inv_5);
		saveBy(R.id.up_save, "acct1e.interval", "5");

		// Next shows the station ID/key; the edits are saved by the next Next
		h.tap(R.id.m_upload_next);
		assertTrue(h.view(R.id.up_llidpsw).isShown());
		assertEquals("STA1", h.text(R.id.up_id));
		assertEquals("KEY1", h.text(R.id.up_psw));
		h.type(R.id.up_id, "STA2");
		h.type(R.id.up_psw, "KEY2");
		saveBy(R.id.m_upload_next, "acct20.id", "STA2");
		assertEquals("KEY2", h.gateway.get("acct20.key"));
		assertEquals("1", h.gateway.get("acct20.on"));

		// Page 2
		assertEquals("", h.text(R.id.up_id));
		h.type(R.id.up_id, "CLOUD9");
		h.type(R.id.up_psw, "SECRET9");
		saveBy(R.id.up_save, "acct24.id", "CLOUD9");
		assertEquals("SECRET9", h.gateway.get("acct24.key"));

		// this family skips page 3: Next goes on to the customized server, the last page
		h.tap(R.id.m_upload_next);
		assertTrue(h.view(R.id.up_llcus).isShown());
		assertEquals("Finsh", h.text(R.id.m_upload_next));
		assertEquals("wx.test", h.text(R.id.up_cus_server));
		assertEquals("/report", h.text(R.id.up_cus_path));
		assertTrue(selected(R.id.up_cus_on));

		// An out-of-range port is refused with its message and nothing is sent
		h.type(R.id.up_cus_port, "70000");
		h.tap(R.id.up_save);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertTrue(shadowOf(error).getMessage().toString().contains("Port Range : 0-65535"));
		assertEquals("80", h.gateway.get("custom.port"));
		error.dismiss();
		h.type(R.id.up_cus_port, "8080");
		h.type(R.id.up_cus_interval, "120");
		h.type(R.id.up_cus_path, "/data/report");
		saveBy(R.id.up_save, "custom.port", "8080");
		AppHarness.await("the path", 5000, () -> h.gateway.get("custom.path0").equals("/data/report"));
		assertEquals("120", h.gateway.get("custom.interval"));

		// Back skips page 3 the other way
		h.tap(R.id.m_upload_back);
		assertEquals("CLOUD9", h.text(R.id.up_id));
	}

	@Test
	public void backBeforeTheSettingsAreReadLeavesThemAsTheyAre() throws Exception {
		h.start("station", List.of("acct1e.interval=3"));
		AppHarness.wifi("home");
		h.open();
		h.openGateway();
		AppHarness.await("Live Data read", 30000, () -> GlobaGW.getIsreadtcpok() == 0);
		h.menu(R.id.m_muen_listright, 1);
		// the read waits a reply gap per command, so the phone's Back comes before it ends
		h.page.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Live Data", h.title());
		AppHarness.await("the read's end", 30000, () -> h.view(R.id.upgw_ll).getVisibility() == View.VISIBLE || h.title().equals("Device List"));
		assertEquals("3", h.gateway.get("acct1e.interval"));
	}

	@Test
	public void hubSavesIntervalAndEmailAndPagesStraightToItsServer() throws Exception {
		h.start("hub", List.of("version=" + AppHarness.model("hub") + "_V2.1.1", "acct1e.interval=2", "email=me@example.com",
				"custom.path0=/wx/up"));
		openWeatherServices();

		// With e-mail: this family and version show the account e-mail beside the interval
		assertTrue(h.view(R.id.up_emailaccll).isShown());
		assertEquals("me@example.com", h.text(R.id.up_emailacc));
		assertTrue(selected(R.id.up_inv_2));
		h.tap(R.id.up_inv_off);
		h.type(R.id.up_emailacc, "you@example.com");
		saveBy(R.id.up_save, "acct1e.interval", "0");
		AppHarness.await("the e-mail", 5000, () -> h.gateway.get("email").equals("you@example.com"));

		// Next goes from page 0 straight to the customized server, Back straight home
		h.tap(R.id.m_upload_next);
		assertTrue(h.view(R.id.up_llcus).isShown());
		assertEquals("/wx/up", h.text(R.id.up_cus_path));
		assertEquals("80", h.text(R.id.up_cus_port));
		h.type(R.id.up_cus_port, "eighty");
		h.tap(R.id.up_save);
		assertEquals("Input Error.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		h.type(R.id.up_cus_port, "80");
		h.tap(R.id.m_upload_back);
		assertTrue(h.view(R.id.up_llamb).isShown());
		assertEquals("Next", h.text(R.id.m_upload_next));

		// a gateway lost while saving: one retry, then the time-out message
		h.gateway.stop();
		h.tap(R.id.up_inv_on);
		int toasts = ShadowToast.shownToastCount();
		h.tap(R.id.up_save);
		AppHarness.await("the time-out", 40000, () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Time out,please try again.", ShadowToast.getTextOfLatestToast());
		assertEquals("Device List", h.title());
	}
}
