/*
 * Drives the app through AppHarness: it starts a gateway and a firmware catalogue from key=value
 * arguments, opens the Device List, taps the gateway and then polls with AppHarness.await until a
 * screen, a toast or a value recorded at the gateway matches. prompt() uses key() to give the
 * catalogue a version one above the gateway's, so Live Data opens its notes dialog. The tests also
 * change GlobaGW's static state, which freshStart sets back before each test, and tearDown stops
 * each test's harness.
 */
package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * The new-firmware prompt of Live Data, and Device Settings ("More" → 4) against the
 * gateway stand-in: its settings read, edited and saved, and the firmware update run to its end;
 * and the older Setting screen's date and time.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {
	/**
	 * Base of the user1/user2 image entries that prompt() writes into the catalogue;
	 * aHubTakesItsImageByThePush later fetches the same path and file name from the harness's
	 * firmware server on 127.0.0.1.
	 */
	private static final String IMAGE = "http://download.vendor.example/down/filewave?n=";
	/**
	 * JUnit builds a new instance for each test, so every test gets its own harness.
	 */
	private final AppHarness app = new AppHarness();

	/**
	 * The flag is set through a static GlobaGW method, so a value left by one test would otherwise
	 * still be there in the next.
	 */
	@Before
	public void freshStart() {
		GlobaGW.setFirqes_update(0); // as at the start of the app: the first read checks the firmware
	}

	@After
	public void tearDown() throws Exception {
		// Runs even when a test fails, so each harness is stopped.
		app.stop();
	}

	/** The catalogue's name for a family's entries (newver_KEY, url_KEY_user1), as GlobaGW has them. */
	private static String key(String family) throws Exception {
		// Method names are matched case for case against this lower-cased model.
		String model = AppHarness.model(family).toLowerCase();
		for (Method m : GlobaGW.class.getMethods())
			if (m.getName().startsWith("setNewver_") && model.startsWith(m.getName().substring(10).replaceAll("0+$", "")))
				return m.getName().substring(10);
		// No setNewver_ suffix, with its trailing zeros dropped, is a prefix of the model; for
		// example a suffix "xy200" becomes "xy2" and would match a model "xy2500".
		throw new AssertionError("no catalogue entry for " + family);
	}

	/** Starts the stand-ins with a catalogue one version newer than the gateway, and taps the gateway. */
	private AlertDialog prompt(String family, String... gatewayArgs) throws Exception {
		String k = key(family);
		// The catalogue entries are newver_, url_…_user1, url_…_user2 and url_…_notes; 1.0.7 is
		// one step above the V1.0.6 that the settings screen later reports.
		app.start(family, Arrays.asList(gatewayArgs), "newver_" + k + "=1.0.7", "url_" + k + "_user1=" + IMAGE + "user1.bin",
				"url_" + k + "_user2=" + IMAGE + "user2.bin", "url_" + k + "_notes=1.0.7: steadier uploads");
		// The SSID is given in quotes, as Android's WifiInfo reports it.
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		// Only a showing dialog whose message holds the notes text ends the wait; any other dialog
		// is ignored.
		AppHarness.await("the new-firmware prompt", 20000, () -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage()).contains("steadier uploads"));
		return dialog();
	}

	private static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that has been dismissed counts as no dialog, so a press on it can't be mistaken
		// for a new one.
		return d != null && d.isShowing() ? d : null;
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Runs the work the click posted to the main looper before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}




	/** Whether the choice is the selected one of its pair, as the screen marks it. */
	private boolean chosen(int id) {
		// Of each pair, the screen draws the chosen text in theme7.
		return ((TextView) app.view(id)).getCurrentTextColor() == app.page.getResources().getColor(R.color.theme7);
	}

	private void settingsShown() throws InterruptedException {
		// Waits for both the "System" title and the settings block becoming visible, not just the
		// title.
		AppHarness.await("the settings", 20000, () -> app.title().equals("System") && app.view(R.id.sys_ll_set).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theNewFirmwarePromptOpensDeviceSettings() throws Exception {
		AlertDialog d = prompt("station");
		assertEquals("1.0.7: steadier uploads", shadowOf(d).getMessage().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		settingsShown();
		assertEquals("Update Firmware to 1.0.7", app.text(R.id.sys_update));
		assertEquals(View.VISIBLE, app.view(R.id.sys_update).getVisibility());
	}

	@Test
	public void settingsAreSavedAndTheFirmwareUpdateRunsToItsEnd() throws Exception {
		// tz.index, tz.dst and tz.auto seed the gateway; Cancel on the prompt leaves the app on
		// Live Data.
		press(prompt("station", "tz.index=5", "tz.dst=1", "tz.auto=0"), DialogInterface.BUTTON_NEGATIVE);
		// A read flag of 0 marks the end of the Live Data read that opening the gateway started.
		AppHarness.await("the readings", 20000, () -> GlobaGW.getIsreadtcpok() == 0);
		app.menu(R.id.m_muen_listright, 4);
		settingsShown();
		assertEquals("868 MHz", app.text(R.id.sys_wrf));
		assertEquals(5, ((Spinner) app.view(R.id.sys_tz)).getSelectedItemPosition());
		// The dst-on and auto-off marks follow tz.dst=1 and tz.auto=0.
		assertTrue(chosen(R.id.sys_dst_on) && chosen(R.id.sys_autotz_off) && chosen(R.id.sys_st0));
		assertEquals("Firmware: " + AppHarness.model("station") + "_V1.0.6", app.text(R.id.sys_ver));

		app.tap(R.id.sys_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2024, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((Spinner) app.view(R.id.sys_tz)).setSelection(20);
		app.tap(R.id.sys_dst_off);
		app.tap(R.id.sys_autotz_on);
		app.tap(R.id.sys_st1);
		app.tap(R.id.sys_save);
		// The toast comes at once, while the gateway gets the values later, so the next line
		// polls.
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		AppHarness.await("the settings at the gateway", 10000, () -> app.gateway.get("tz.index").equals("20"));
		assertEquals("0", app.gateway.get("tz.dst"));
		assertEquals("1", app.gateway.get("tz.auto"));
		// The st1 choice is stored as sys.sensor 1.
		assertEquals("1", app.gateway.get("sys.sensor"));

		// away to Live Data and back: Device Settings reads the gateway again
		app.menu(R.id.m_muen_listright, 0);
		// Drawer item 0 leads back to Live Data; waiting for its read means item 4 reads the
		// gateway again afterwards.
		AppHarness.await("the readings", 20000, () -> app.title().equals("Live Data") && GlobaGW.getIsreadtcpok() == 0);
		app.menu(R.id.m_muen_listright, 4);
		settingsShown();
		assertEquals("2024-03-05", app.text(R.id.sys_date));
		assertEquals(20, ((Spinner) app.view(R.id.sys_tz)).getSelectedItemPosition());
		assertTrue(chosen(R.id.sys_dst_off) && chosen(R.id.sys_autotz_on) && chosen(R.id.sys_st1));

		app.tap(R.id.sys_update);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// Any toast starting with "Update" ends the wait, so a failure message is reported by the
		// next assertion instead of running into the time-out.
		AppHarness.await("the update's end", 60000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Update"));
		assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
		assertEquals("12000", app.gateway.get("ota.bytes"));
		assertEquals("2", app.gateway.get("ota.status"));
		// After a successful update the app goes back to the Device List.
		AppHarness.await("the Device List", 10000, () -> app.title().equals("Device List"));
	}

	@Test
	public void theSettingScreenSendsThePickedDateAndTime() throws Exception {
		app.start("station", Arrays.asList());
		AppHarness.wifi("\"home\"");
		app.open();
		app.openGateway();
		AppHarness.await("the readings", 20000, () -> GlobaGW.getIsreadtcpok() == 0);
		app.menu(R.id.m_muen_listright, 6); // the drawer's case 6, which no item of its list shows
		assertEquals("Setting", app.title());

		app.tap(R.id.set_date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January; the screen shows it unpadded as "2027-1-2".
		date.updateDate(2027, 0, 2);
		press(date, DialogInterface.BUTTON_POSITIVE);
		app.tap(R.id.set_time);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		press(time, DialogInterface.BUTTON_POSITIVE);
		Thread.sleep(1500); // the screen's clock ticks on
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2027-1-2", app.text(R.id.set_date));
		app.tap(R.id.set_save);
		// The gateway must hold the picked wall-clock time counted as UTC seconds, whatever zone
		// the test runs in.
		long picked = LocalDateTime.of(2027, 1, 2, 9, 5).toEpochSecond(ZoneOffset.UTC);
		AppHarness.await("the time at the gateway", 10000, () -> app.gateway.get("sys.epoch").equals("" + picked));
	}

	@Test
	public void aHubTakesItsImageByThePush() throws Exception {
		press(prompt("hub"), DialogInterface.BUTTON_POSITIVE);
		settingsShown();
		app.tap(R.id.sys_update);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		AppHarness.await("the update's end", 60000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Update"));
		assertEquals("Update Success", ShadowToast.getTextOfLatestToast());
		CRC32 crc = new CRC32();
		// Fetches the image the app was offered straight from the harness's firmware server.
		try (InputStream in = new URL("http://127.0.0.1:" + app.firmware.port() + "/down/filewave?n=user1.bin").openStream()) {
			crc.update(in.readAllBytes());
		}
		// %08X gives eight zero-padded upper-case hex digits, so for example 0x1A2B3C becomes
		// "001A2B3C", which must equal the CRC the gateway computed over what it received.
		assertEquals(String.format("%08X", crc.getValue()), app.gateway.get("fw.crc32"));
	}
}
