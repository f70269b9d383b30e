/*
 * Opens Live Data for the hub, goes to Rain through drawer item 3, types totals and saves them.
 * The tests check the toast or range message and the live.rain* values recorded at the gateway,
 * which hold tenths of a millimetre. awaitGateway polls, because the values reach the gateway
 * after the toast.
 */
package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Rain Totals, reached from Live Data's "More" drawer, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RainJobsTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Opens the gateway's Live Data and waits for its first reading. */
	private void liveData() throws Exception {
		app.start("hub", Collections.emptyList());
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		// The read flag at 0 marks the first reading as done.
		AppHarness.await("Live Data", 20000, () -> app.title().equals("Live Data") && GlobaGW.getIsreadtcpok() == 0);
	}



	private void save() {
		app.page.findViewById(R.id.rain_save).performClick();
		// Idling the main looper lets the toast or error dialog appear before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void awaitGateway(String day, String week, String month, String year) throws InterruptedException {
		// All four values are compared together and in order: day, week, month, year.
		AppHarness.await("the totals at the gateway", 10000, () -> Arrays.asList(day, week, month, year).equals(Arrays.asList(
				app.gateway.get("live.rainday"), app.gateway.get("live.rainweek"), app.gateway.get("live.rainmonth"), app.gateway.get("live.rainyear"))));
	}

	@Test
	public void correctedTotalsReachTheGatewayAndShowInLiveData() throws Exception {
		liveData();
		assertEquals("1.2 mm", app.text(R.id.tv_gw_currd));
		app.menu(R.id.m_muen_listright, 3);
		assertEquals("Rain", app.title());
		assertEquals(Arrays.asList("1.2", "3.0", "6.4", "25.6"),
				Arrays.asList(app.text(R.id.rain_day), app.text(R.id.rain_week), app.text(R.id.rain_mon), app.text(R.id.rain_year)));

		app.type(R.id.rain_day, "3.4");
		app.type(R.id.rain_week, "10");
		app.type(R.id.rain_mon, "50.5");
		app.type(R.id.rain_year, "1234.5");
		save();
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		// Tenths of a millimetre: 3.4 mm is sent as 34 and 1234.5 mm as 12345.
		awaitGateway("34", "100", "505", "12345");

		app.menu(R.id.m_muen_listright, 0);
		// Live Data shows one decimal, so the typed 10 shows as "10.0 mm".
		AppHarness.await("the new totals in Live Data", 20000, () -> app.title().equals("Live Data") && app.text(R.id.tv_gw_currd).equals("3.4 mm")
				&& app.text(R.id.tv_gw_currw).equals("10.0 mm") && app.text(R.id.tv_gw_currm).equals("50.5 mm") && app.text(R.id.tv_gw_curry).equals("1234.5 mm"));
	}

	/** In inches the totals are shown and sent as tenths of a mm; month/year and day/week have their own ranges. */
	@Test
	public void totalsInInchesAndTheirRanges() throws Exception {
		liveData();
		GlobaGW.setM_nRainUnit(1); // as the Units screen leaves it
		app.menu(R.id.m_muen_listright, 3);
		assertEquals(" inch", app.text(R.id.rain_u1));
		// The millimetre totals are divided by 25.4 and given two decimals: 1.2 mm is 0.047, shown
		// as 0.05, and 25.6 mm is 1.008, shown as 1.01.
		assertEquals(Arrays.asList("0.05", "0.12", "0.25", "1.01"),
				Arrays.asList(app.text(R.id.rain_day), app.text(R.id.rain_week), app.text(R.id.rain_mon), app.text(R.id.rain_year)));

		app.type(R.id.rain_year, "393.8");
		save();
		assertEquals("Month&Year Rain", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n")[0]);
		app.type(R.id.rain_year, "4");
		app.type(R.id.rain_week, "236.3");
		save();
		assertEquals("Day&Week Rain", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n")[0]);
		// The two refused saves sent nothing, so the year still holds its starting 25.6 mm.
		assertEquals("256", app.gateway.get("live.rainyear"));

		app.type(R.id.rain_day, "1.5");
		app.type(R.id.rain_week, "");
		app.type(R.id.rain_mon, "3");
		save();
		assertEquals("0", app.text(R.id.rain_week));
		// Each value is converted from inches: 1.5 inch is 38.1 mm (381), 3 inch is 76.2 mm (762)
		// and 4 inch is 101.6 mm (1016), while the emptied week field is saved as 0.
		awaitGateway("381", "0", "762", "1016");
	}
}
