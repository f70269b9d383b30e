/*
 * Drives MainPage under Robolectric against a BleStation built on AppHarness's gateway. It checks
 * that settings and Wi-Fi credentials typed over BLE reach the gateway's stored values, and that a
 * firmware update delivers the whole image body. It then tests OtaService's refusal of a
 * wrong-index, truncated or null image directly. openBle starts the servers, sets the BLE port
 * property and puts Bluetooth, permissions and GPS in place before MainPage opens, then walks to
 * the device picker. Each step after that waits for dialogs and toasts by polling the main looper.
 */
package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.EditText;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.OtaImage;
import com.drasaria.newnettool.GW.OtaService;
import com.drasaria.newnettool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.zip.CRC32;

import standin.BleStation;

/**
 * Configure Device over BLE and the station's BLE firmware update, from MainPage; then
 * the rule they rest on: which OTA image the app takes.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothFragmentTest {
	/**
	 * JUnit creates a fresh instance for each test, so each test gets its own harness and no
	 * servers are shared.
	 */
	private final AppHarness app = new AppHarness();
	private BleStation station;

	/**
	 * Clears the port property so a later test cannot pick up this one's port. The station is
	 * stopped before the harness whose gateway it was started on. station stays null in the
	 * OtaService test, hence the check.
	 */
	@After
	public void tearDown() throws Exception {
		System.clearProperty("newnettool.ble.port");
		if (station != null) station.stop();
		app.stop();
	}

	/** Stand-ins, MainPage, then the station picked. */
	private void openBle(String... catalogue) throws Exception {
		app.start("station", Collections.emptyList(), catalogue);
		// The station needs app.gateway, so the harness must start first. Home at -50 is stronger
		// than Cafe at -70, which pickHome relies on.
		station = BleStation.start(app.gateway, "wifi.1=Home,secret,-50", "wifi.2=Cafe,,-70", "ble.mac=48:3F:DA:25:3B:9D");
		// Set before app.open, so it is already in place when MainPage is created.
		System.setProperty("newnettool.ble.port", "" + station.port());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.open();
		pickStation();
	}

	/** Drawer item 0 → the BLE device type → Next → the station in the device picker. */
	private void pickStation() throws Exception {
		app.menu(R.id.m_muen_list, 0);
		// Each step waits for the next screen's view to exist, because the taps act on views found
		// by id and a null lookup would throw.
		AppHarness.await("Configure Device", 2000, () -> app.page.findViewById(R.id.mob_ws1900) != null);
		app.page.findViewById(R.id.mob_ws1900).performClick();
		app.page.findViewById(R.id.m_maim_mb_next).performClick();
		AppHarness.await("the BLE screen", 2000, () -> app.page.findViewById(R.id.bf_tip1_cb) != null);
		((android.widget.CheckBox) app.page.findViewById(R.id.bf_tip1_cb)).setChecked(true);
		app.page.findViewById(R.id.m_maim_bf_next).performClick();
		AppHarness.await("the device picker", 10000, () -> dialog("Select Device") != null);
		shadowOf(dialog("Select Device")).clickOnItem(0);
	}

	private static AlertDialog dialog(String title) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns the dialog only when the latest one is showing, is not a ProgressDialog, and has
		// exactly this title. String.valueOf turns a null title into "null", which matches none of
		// the titles used here.
		return d != null && !(d instanceof ProgressDialog) && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
	}

	/** The catalogue's key for the station family, as GlobaGW names it (newver_KEY, url_KEY_user1). */
	private static String family() throws Exception {
		for (Method m : GlobaGW.class.getMethods())
			if (m.getName().startsWith("setNewver_" + AppHarness.model("station").substring(0, 4).toLowerCase()))
				return m.getName().substring("setNewver_".length());
		throw new AssertionError("no catalogue key for the station");
	}


	/** The networks the station sees come up; the user picks Home and the station's settings show. */
	private void pickHome() throws Exception {
		AppHarness.await("the networks the station sees", 10000, () -> dialog("Select SSID") != null);
		assertEquals(2, dialog("Select SSID").getListView().getCount());
		shadowOf(dialog("Select SSID")).clickOnItem(0);                 // strongest first, so Home is first
		// Both texts must match; the version alone could still be left over from an earlier pass.
		AppHarness.await("the station's settings, then its Wi-Fi status (not joined)", 5000,
				() -> app.text(R.id.bf_nowver).equals(app.gateway.get("version")) && app.text(R.id.bf_curip).equals("0.0.0.0"));
		assertEquals("Home", app.text(R.id.bf_ssid));
	}

	@Test
	public void settingsAndWifiEnteredReachTheStationAndSuccessIsReported() throws Exception {
		openBle("newver_" + family() + "=1.0.6");                       // no newer firmware
		pickHome();
		// The BLE MAC's fourth octet 0x25, less 0x20, gives 0x05; that octet is the only
		// difference between the two MACs.
		assertEquals("48:3F:DA:05:3B:9D", app.text(R.id.bf_up_mac));   // the Wi-Fi MAC: the BLE one's 4th octet less 0x20
		// The station goes away: Save's writes fail and their message shows.
		station.stop();
		// Built from the gateway's ble.mac only so BleManager can be asked whether that link is
		// still up.
		BleDevice gone = new BleDevice(null, app.gateway.get("ble.mac"), 0);
		AppHarness.await("the link to drop", 5000, () -> !BleManager.getInstance().isConnected(gone));
		app.tap(R.id.bf_up_save);
		AppHarness.await("the write failure", 5000, () -> "Write Failure".equals(ShadowToast.getTextOfLatestToast()));
		station = BleStation.start(app.gateway);                        // back, on the same port
		app.type(R.id.bf_curip, "");                                    // so that pickHome waits for the new status
		app.tap(R.id.m_maim_bf_back);                                   // back to the device step: Next scans anew
		app.tap(R.id.m_maim_bf_next);
		AppHarness.await("the device picker again", 10000, () -> dialog("Select Device") != null);
		shadowOf(dialog("Select Device")).clickOnItem(0);
		pickHome();
		((EditText) app.page.findViewById(R.id.bf_up_id_wu)).setText("KSTATION9");
		((EditText) app.page.findViewById(R.id.bf_up_psw_wu)).setText("key9");

		((EditText) app.page.findViewById(R.id.bf_ssidpsw)).setText("wrong");
		// At this point the phone is not on Home and the password is wrong.
		app.page.findViewById(R.id.bf_up_save).performClick();
		AppHarness.await("the refusal", 5000, () -> "Connect WIFI Failure".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", app.gateway.get("wifi.connected"));

		// Puts the phone on Home before the second save, so the success path, which returns to the
		// Device List, can be checked.
		AppHarness.wifi("Home");
		((EditText) app.page.findViewById(R.id.bf_ssidpsw)).setText("secret");
		app.page.findViewById(R.id.bf_up_save).performClick();
		AppHarness.await("the device list", 5000, () -> app.title().equals("Device List"));
		assertEquals("Connect WIFI Success", ShadowToast.getTextOfLatestToast());
		assertEquals("Home", app.gateway.get("ap.ssid"));
		assertEquals("secret", app.gateway.get("ap.password"));
		assertEquals("KSTATION9", app.gateway.get("acct20.id"));
		assertEquals("key9", app.gateway.get("acct20.key"));
	}

	@Test
	public void anUpdateSendsTheWholeImageAndReportsSuccess() throws Exception {
		openBleAfterUpload(family());
		AppHarness.await("the update offer", 10000, () -> dialog("Update Details") != null);
		dialog("Update Details").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.await("the update", 20000, () -> app.title().equals("Device List"));
		assertEquals("Update Success.", ShadowToast.getTextOfLatestToast());
		// The station holds the body alone, equal byte for byte, so the whole body arrived and the
		// header did not.
		assertArrayEquals(body, station.image());
	}

	private final byte[] body = new byte[12345];

	/** A newer version in the catalogue, and its image (index 0, 52 raw packets) on the download stand-in. */
	private void openBleAfterUpload(String fam) throws Exception {
		// Seed 7 gives the same 12345 bytes on every run, so a failing comparison can be repeated.
		new Random(7).nextBytes(body);
		byte[] file = image(0, body);
		String url = "http://download.vendor.example/down/filewave?n=station_user1.bin";
		openBle("newver_" + fam + "=1.0.7", "url_" + fam + "_user1=" + url, "url_" + fam + "_notes=faster upload");
		// Built from the newnettool.httphost property, which app.start inside openBle sets, so the
		// upload can only come after openBle. The /up path carries the same n file name as the
		// catalogue's download URL.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("newnettool.httphost")
				+ "/up/filewave?n=station_user1.bin").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(file);
		}
		assertEquals(200, c.getResponseCode());
	}

	// ------------------------------------------------------------------ the packet and image rules

	/** An OTA file: header (body length, CRC-32, index) + body. */
	static byte[] image(int index, byte[] body) {
		CRC32 crc = new CRC32();
		crc.update(body);
		// The header is little-endian: 4-byte body length, 4-byte CRC-32, 1-byte index and 3 zero
		// bytes, 12 bytes in all before the body. The int cast keeps the CRC's low 32 bits, the
		// same bit pattern as the unsigned value.
		return ByteBuffer.allocate(OtaImage.HEADER_SIZE + body.length).order(ByteOrder.LITTLE_ENDIAN)
				.putInt(body.length).putInt((int) crc.getValue()).put((byte) index).put(new byte[3]).put(body).array();
	}

	@Test
	public void imageForTheOtherFamilyOrCutShortIsRefused() {
		OtaService ota = new OtaService();
		byte[] file = image(1, new byte[300]);
		ota.setOtaImagebyteData(file);
		// The file is whole and its CRC is right, so only the index mismatch can cause the
		// refusal.
		assertNull(ota.getOtaImage(0));
		ota.setOtaImagebyteData(Arrays.copyOf(file, file.length - 1));
		// The body is now one byte short of the 300 the header states, so even the right index
		// gets null.
		assertNull(ota.getOtaImage(1));
		ota.setOtaImagebyteData(null);
		assertNull(ota.getOtaImage(1));
	}
}
