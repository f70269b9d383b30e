package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * Live Data, reached from the Device List by tapping the gateway stand-in, and the
 * channel titles kept in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataJobsTest {
	private final AppHarness app = new AppHarness();

	@Before
	public void freshStart() {
		GlobaGW.setFirqes_update(0); // as at the start of the app: the first read checks the firmware
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Starts the stand-ins and the app, taps the gateway and waits for its readings. */
	private void liveData(String family, String... gatewayArgs) throws Exception {
		app.start(family, Arrays.asList(gatewayArgs));
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		shown();
	}

	/** Waits until Live Data shows a fresh read (isreadtcpok is 1 until ShowLiveData). */
	private void shown() throws InterruptedException {
		AppHarness.await("the readings", 30000, () -> app.title().equals("Live Data") && GlobaGW.getIsreadtcpok() == 0
				&& app.view(R.id.curgw_ll).getVisibility() == View.VISIBLE);
	}



	private int colour(int id) {
		return app.page.getResources().getColor(id);
	}

	private int icon(int id) {
		ImageView iv = (ImageView) app.view(id);
		return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
	}

	/** Taps a row's edit icon, types the title and saves it. */
	private void rename(int editId, String title) {
		app.view(editId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(title);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readingsShowInTheDisplayUnitsAndALostGatewayReturnsToTheDeviceList() throws Exception {
		liveData("station", "power.dc=0", "power.level=100", "live.rainevent=", "live.temp.ch1=215", "live.humi.ch1=50",
				"live.pm25.ch1=123", "live.pm25avg.ch1=360", "live.pm25.ch2=80", "sensor.6.id=00000C31", "sensor.6.batt=1");
		assertEquals("18.2 °C", app.text(R.id.tv_gw_curot));
		assertEquals("8.28 km/h", app.text(R.id.tv_gw_curws));
		assertEquals("1013.2 hpa", app.text(R.id.tv_gw_currp));
		assertEquals("1.2 mm", app.text(R.id.tv_gw_currd));
		assertEquals("4202.10 fc", app.text(R.id.tv_gw_cursr));
		assertEquals("21.5 °C", app.text(R.id.tv_gw_ch1temp));
		assertEquals("50 %", app.text(R.id.tv_gw_ch1humi));
		// rows without data are hidden, each row by itself
		for (int id : new int[] { R.id.tv_gw_ch1, R.id.tv_gw_rainll_rd, R.id.tv_gw_pm25ll })
			assertEquals(View.VISIBLE, app.view(id).getVisibility());
		for (int id : new int[] { R.id.tv_gw_ch2, R.id.tv_gw_rainll_ev, R.id.tv_gw_soilll, R.id.tv_gw_onlytempll_ch1, R.id.tv_gw_leakllch1 })
			assertEquals(View.GONE, app.view(id).getVisibility());
		// AQI of the current PM2.5 and of its average, in their colours
		assertEquals("Moderate", app.text(R.id.tv_gw_curpmaqilevelcur));
		assertEquals(colour(R.color.aqi_2), ((TextView) app.view(R.id.tv_gw_curpmaqilevelcur)).getCurrentTextColor());
		assertEquals("Poor", app.text(R.id.tv_gw_curpmaqilevel));
		assertEquals(colour(R.color.aqi_3), ((TextView) app.view(R.id.tv_gw_curpmaqilevel)).getCurrentTextColor());
		// on this model the first two PM2.5 rows are titled indoor and outdoor
		assertEquals("IN PM2.5 / OUT PM2.5", app.text(R.id.tv_gw_pmt1) + " / " + app.text(R.id.tv_gw_pmt1ch2));
		// the station on a low battery, and a channel sensor's low battery
		assertEquals(R.drawable.battlowh, icon(R.id.gw_battlow_ble));
		assertEquals(R.drawable.battmk2_0, icon(R.id.gw_battlow_ch1));
		assertEquals(0, icon(R.id.gw_battlow_outdoor));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Current battery power is low"));

		app.gateway.stop();
		AppHarness.await("the Device List", 60000, () -> app.title().equals("Device List"));
	}

	@Test
	public void aNewChannelTitleIsKeptAfterLeavingAndComingBack() throws Exception {
		liveData("hub", "live.temp.ch1=215", "live.humi.ch1=50", "live.tf.ch1=-35", "live.tf.batt.ch1=0");
		assertEquals("-3.5 °C", app.text(R.id.tv_gw_curonlytemp_ch1));
		rename(R.id.tv_gw_ch1_cg, "Greenhouse");
		rename(R.id.tv_gw_onlytemp_cg_ch1, "Freezer");
		assertEquals("Greenhouse", app.text(R.id.tv_gw_ch1_tit));
		assertEquals("Freezer", app.text(R.id.tv_gw_onlytemp_tit_ch1));

		app.view(R.id.m_muen_button).performClick(); // "Back"
		AppHarness.await("the Device List", 10000, () -> app.title().equals("Device List"));
		app.openGateway();
		AppHarness.await("a new read", 10000, () -> GlobaGW.getIsreadtcpok() == 1);
		shown();
		assertEquals("Greenhouse", app.text(R.id.tv_gw_ch1_tit));
		assertEquals("Freezer", app.text(R.id.tv_gw_onlytemp_tit_ch1));
	}

	@Test
	public void aTemperatureOnlyTitleIsKeptForADeviceOutsideTheChannelFamily() throws Exception {
		// a firmware text naming no model puts the station outside the family the channel rows are for
		liveData("station", "version=V1.5.0", "live.tf.ch2=120", "live.tf.batt.ch2=0");
		assertEquals(View.GONE, app.view(R.id.tv_gw_ch1).getVisibility());
		assertEquals(View.VISIBLE, app.view(R.id.tv_gw_onlytempll_ch2).getVisibility());
		rename(R.id.tv_gw_onlytemp_cg_ch2, "Cellar");
		assertEquals("Cellar", app.text(R.id.tv_gw_onlytemp_tit_ch2));
		app.view(R.id.m_muen_button).performClick();
		AppHarness.await("the Device List", 10000, () -> app.title().equals("Device List"));
		app.openGateway();
		AppHarness.await("a new read", 10000, () -> GlobaGW.getIsreadtcpok() == 1);
		shown();
		assertEquals("Cellar", app.text(R.id.tv_gw_onlytemp_tit_ch2));
	}
}
