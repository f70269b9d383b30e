package com.drasaria.newnettool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The program as MainPage joins its screens: start-up, the Device List, opening a gateway, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Back, and the screen switch it commits. */
	private void back() {
		app.page.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}


	@Test
	public void startUpFetchesTheCatalogue() throws Exception {
		String[] catalogue = AppRun.catalogue("1.0.7");
		app.start("station", Collections.emptyList(), catalogue);
		app.open();
		for (String line : catalogue) {
			String name = line.substring(0, line.indexOf('='));
			java.lang.reflect.Method get = GlobaGW.class.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
			AppHarness.await(name, 10000, () -> {
				try {
					return line.substring(line.indexOf('=') + 1).equals(get.invoke(null));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		}
	}

	@Test
	public void deviceListShowsTheGateway() throws Exception {
		app.start("hub", Arrays.asList("mac=02:00:00:AA:BB:CC"), AppRun.catalogue("1.0.8"));
		app.open();
		ListView lv = app.page.findViewById(R.id.listView);
		// the catalogue holds a newer version than the stand-in's 1.0.6
		AppHarness.await("the row marked New Firmware", 20000, () -> lv.getChildCount() > 0
				&& lv.getChildAt(0).findViewById(R.id.tv_updata).getVisibility() == View.VISIBLE);
		assertEquals("Device List", app.title());
		assertEquals(AppHarness.model("hub") + "-WIFI1A2B", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_ssid)).getText());
		assertEquals(" MAC:02:00:00:AA:BB:CC", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_mac)).getText());
		assertEquals(" IP:127.0.0.1", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_ip)).getText());
		assertEquals("New Firmware", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_updata)).getText());
	}

	@Test
	public void tappingAGatewayOpensLiveData() throws Exception {
		app.start("station", Collections.emptyList());
		app.open();
		app.openGateway();
		assertEquals("Live Data", app.title());
		assertEquals(AppHarness.model("station") + "-WIFI1A2B", app.text(R.id.main_dev));
	}

	@Test
	public void backReturnsWhereTheFragmentIndexSays() throws Exception {
		app.start("station", Collections.emptyList());
		app.open();
		app.openGateway();
		AppHarness.await("the live readings", 20000, () -> GlobaGW.getIsreadtcpok() == 0);
		app.menu(R.id.m_muen_listright, 3);     // Rain Totals: index 2
		assertEquals("Rain", app.title());
		back();
		assertEquals("Live Data", app.title());
		back();               // Live Data: index 3
		assertEquals("Device List", app.title());
		Thread.sleep(1000);   // the reads that Back cut short end, and report it, before the next tap
		shadowOf(Looper.getMainLooper()).idle();
		app.menu(R.id.m_muen_list, 5);          // Configure Units: index 1
		assertEquals("Configure Units", app.title());
		back();
		assertEquals("WU Dashboard", app.title());
	}
}
