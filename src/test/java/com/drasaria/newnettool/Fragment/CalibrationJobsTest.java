package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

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

/**
 * Calibration and its sub-screens, reached as a user does (Device List → the gateway →
 * Live Data → More → Calibration → a sub-screen's button), against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationJobsTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Opens the gateway's Live Data, then More → Calibration, and waits for the form it read. */
	private void calibration(String... gatewayArgs) throws Exception {
		app.start("hub", Arrays.asList(gatewayArgs));
		// The SSID is quoted, as Android reports the SSID of a joined network.
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		// The menu is only used once Live Data is the title and GlobaGW.getIsreadtcpok() reports
		// 0.
		AppHarness.await("Live Data", 20000, () -> app.title().equals("Live Data") && GlobaGW.getIsreadtcpok() == 0);
		// Item 2 of the right-hand drawer is Calibration.
		app.menu(R.id.m_muen_listright, 2);
		// The text checks that follow wait for cal_ll to become visible, so they read the form as
		// filled from the gateway.
		AppHarness.await("the calibration form", 20000, () -> app.view(R.id.cal_ll).getVisibility() == View.VISIBLE);
	}





	/** The first line of the latest error dialog, which names the refused value. */
	private String refused() {
		// Only the first line is compared, trimmed, so the rest of the message does not affect the
		// tests; a dialog must have been shown before this is called.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n")[0].trim();
	}

	private void awaitGateway(String... keyValues) throws InterruptedException {
		// Arguments come as key, value pairs, so an even count is expected; every pair is
		// rechecked for up to 10 seconds until all match at once.
		AppHarness.await("the gateway to hold " + Arrays.toString(keyValues), 10000, () -> {
			for (int i = 0; i < keyValues.length; i += 2)
				if (!app.gateway.get(keyValues[i]).equals(keyValues[i + 1]))
					return false;
			return true;
		});
	}

	@Test
	public void offsetsAndGainsAreShownAndSaved() throws Exception {
		// Stored values are integers, offsets in tenths and gains in hundredths, so cal.rel=-55
		// shows as -5.5 and gain.rain=250 as 2.5. The unseeded wind gain and outdoor offset show
		// 1.0 and 0.0.
		calibration("cal.intemp=12", "cal.inhumi=-3", "cal.rel=-55", "gain.solar=120", "gain.uv=90", "gain.rain=250");
		assertEquals(Arrays.asList("1.2", "0.9", "1.0", "2.5", "1.2", "-3", "-5.5", "0.0"), Arrays.asList(app.text(R.id.cal_srg),
				app.text(R.id.cal_uvg), app.text(R.id.cal_wg), app.text(R.id.cal_rg), app.text(R.id.cal_ito), app.text(R.id.cal_iho), app.text(R.id.cal_relo), app.text(R.id.cal_oto)));

		app.type(R.id.cal_wg, "5.5");
		app.tap(R.id.cal_save);
		// A wind gain of 5.5 is refused by a dialog naming Gain; no toast appears and the stored
		// wind gain stays 100, so the refused form sent nothing.
		assertEquals("Gain", refused());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("100", app.gateway.get("gain.wind"));

		app.type(R.id.cal_wg, "1.15"); // 114.999... hundredths, sent rounded
		app.type(R.id.cal_oto, "-2.5");
		app.type(R.id.cal_abso, "12.3");
		app.type(R.id.cal_wo, "-90");
		app.type(R.id.cal_pm25, "1.5");
		app.tap(R.id.cal_save);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		// Typed values come back scaled: a PM2.5 gain of 1.5 becomes 150, -2.5 becomes -25 tenths
		// and 12.3 becomes 123, while the direction -90 goes as typed. Values not retyped are
		// resent unchanged.
		awaitGateway("gain.wind", "115", "gain.solar", "120", "gain.uv", "90", "gain.rain", "250", "gain.pm25", "150",
				"cal.outtemp", "-25", "cal.abs", "123", "cal.winddir", "-90", "cal.intemp", "12", "cal.inhumi", "-3", "cal.rel", "-55");
	}

	@Test
	public void multiChannelOffsetsAreShownAndSaved() throws Exception {
		// Only channel 1 has a live reading and a stored offset (index 0); channel 2's fields show
		// zero defaults.
		calibration("live.temp.ch1=215", "live.humi.ch1=50", "mulch.0.temp=15", "mulch.0.humi=4");
		app.tap(R.id.cal_tomul);
		assertEquals("Multi CH Calibration", app.title());
		assertEquals(Arrays.asList("1.5", "4", "0.0", "0"),
				Arrays.asList(app.text(R.id.crch_ch1_t), app.text(R.id.crch_ch1_h), app.text(R.id.crch_ch2_t), app.text(R.id.crch_ch2_h)));

		app.type(R.id.crch_ch2_h, "11");
		app.tap(R.id.crch_save);
		// A humidity offset of 11 is refused, while 2 is accepted below.
		assertEquals("Humidity", refused());

		app.type(R.id.crch_ch2_h, "2");
		app.type(R.id.crch_ch2_t, "-3.3");
		app.tap(R.id.crch_save);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		// Channel 2 is stored under index 1, and -3.3 goes out as -33 tenths; channel 1's offsets
		// are resent unchanged.
		awaitGateway("mulch.1.temp", "-33", "mulch.1.humi", "2", "mulch.0.temp", "15", "mulch.0.humi", "4");
	}

	@Test
	public void pm25OffsetsAreShownAndSaved() throws Exception {
		calibration("live.pm25.ch1=123", "pm25off.0=-15");
		app.tap(R.id.cal_topm25);
		assertEquals("PM2.5 Calibration", app.title());
		// pm25off.0 of -15 tenths appears as -1.5 for channel 1.
		assertEquals("-1.5", app.text(R.id.crpm_ch1_p));

		app.type(R.id.crpm_ch2_p, "25");
		app.tap(R.id.crpm_save);
		// 25 is refused, while 2.5, stored as 25 tenths, is accepted below.
		assertEquals("PM2.5", refused());

		app.type(R.id.crpm_ch2_p, "2.5");
		app.tap(R.id.crpm_save);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		awaitGateway("pm25off.1", "25", "pm25off.0", "-15");
	}

	@Test
	public void soilAdIsShownAndWritten() throws Exception {
		calibration("live.soil.ch1=40", "soilad.0.adnow=300", "soilad.0.ad0=50", "soilad.0.ad100=400");
		app.tap(R.id.cal_tosoil);
		assertEquals("Soil AD", app.title());
		// The first field joins the live moisture reading and the current AD value.
		assertEquals(Arrays.asList("40%  AD: 300", "50", "400"), Arrays.asList(app.text(R.id.soilad_now), app.text(R.id.soilad_ad0), app.text(R.id.soilad_ad100)));

		// Choosing custom makes Save write soilad.0.custom=1 along with the two AD bounds.
		app.tap(R.id.soilad_cus);
		app.type(R.id.soilad_ad0, "60");
		app.type(R.id.soilad_ad100, "420");
		app.tap(R.id.soilad_save);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		awaitGateway("soilad.0.custom", "1", "soilad.0.ad0", "60", "soilad.0.ad100", "420");
	}

	@Test
	public void co2OffsetsAreShownAndWritten() throws Exception {
		calibration("live.co2.co2=640", "co2off.co2=-40", "co2off.pm25=12");
		app.tap(R.id.cal_toco2);
		assertEquals("CO2 Calibration", app.title());
		// The CO2 offset is in whole units, while the PM2.5 and PM10 offsets are in tenths, so 12
		// shows as 1.2 and -3.5 is written as -35.
		assertEquals(Arrays.asList("-40", "1.2", "0.0"), Arrays.asList(app.text(R.id.crco2_co2), app.text(R.id.crco2_pm25), app.text(R.id.crco2_pm10)));

		app.type(R.id.crco2_co2, "55");
		app.type(R.id.crco2_pm10, "-3.5");
		app.tap(R.id.crco2_save);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		awaitGateway("co2off.co2", "55", "co2off.pm25", "12", "co2off.pm10", "-35");
	}

	/**
	 * Without channel, soil, PM2.5 or CO2 readings no sub-screen is offered; offsets typed in °F
	 * and inHg reach the gateway in tenths of °C and hPa, rounded half away from zero.
	 */
	@Test
	public void subScreensFollowTheReadingsAndOffsetsFollowTheUnits() throws Exception {
		// No readings are seeded, so every link row to a sub-screen is hidden.
		calibration();
		for (int id : new int[] { R.id.cal_tosoil_ll, R.id.cal_tomul_ll, R.id.cal_topm25_ll, R.id.cal_toco2_ll })
			assertEquals(View.GONE, app.view(id).getVisibility());

		GlobaGW.setM_nTempUnit(1); // as the Units screen leaves them
		GlobaGW.setM_nPressureUnit(1);
		// The form is reopened so that it is rebuilt in the new units.
		app.menu(R.id.m_muen_listright, 2);
		AppHarness.await("the calibration form", 20000, () -> app.view(R.id.cal_ll).getVisibility() == View.VISIBLE);
		assertEquals(" °F", app.text(R.id.cal_tu1));
		assertEquals(" inHg", app.text(R.id.cal_pu1));
		app.type(R.id.cal_ito, "5");
		app.type(R.id.cal_oto, "-18");
		app.type(R.id.cal_abso, "1.00");
		app.tap(R.id.cal_save);
		// 5 °F is 2.78 °C, rounded to 28 tenths; -18 °F is -10 °C, so -100; 1.00 inHg is 33.86
		// hPa, rounded to 339.
		awaitGateway("cal.intemp", "28", "cal.outtemp", "-100", "cal.abs", "339");

		app.type(R.id.cal_oto, "18.1");
		app.tap(R.id.cal_save);
		// An outdoor offset of 18.1 °F is refused, though -18 was accepted.
		assertEquals("Temperature", refused());
	}
}
