package com.drasaria.newnettool.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Configure Device in AP mode (left drawer 0) against the gateway stand-in, which stays off the
 * home network until it is given a router. The Wi-Fi shadow is the phone's radio: the test sets the
 * networks the scan sees and, as the user in the system's Wi-Fi settings, the network joined.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureDeviceJobsTest {
	static final String HOME = "HomeNet";
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void configureDeviceSendsTheAccountsAndRouterAndFindsItAgain() throws Exception {
		String dev = open(app, true);
		findDevice(app);
		app.tap(R.id.mob_scan); // the networks the phone sees, to pick the router from
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of(HOME, dev), List.of(shadowOf(pick).getItems()));
		shadowOf(pick).clickOnItem(0);
		assertEquals(HOME, app.text(R.id.mob_ssid));
		app.type(R.id.mob_wifipsw, "secret12");
		app.type(R.id.mob_up_id_wu, "KXX123");
		app.type(R.id.mob_up_psw_wu, "wukey");
		app.type(R.id.mob_up_id_wcl, "wcl99");
		app.type(R.id.mob_up_psw_wcl, "wclkey");
		app.tap(R.id.mob_up_save);

		viaSettings(app, "'" + dev + "'", dev);
		AppHarness.await("the router sent to the device", 20000, () -> HOME.equals(app.gateway.get("ap.ssid")));
		viaSettings(app, "'" + HOME + "'", HOME);
		AppHarness.await("Live Data", 30000, () -> "Live Data".equals(app.title()));
		assertEquals("secret12", app.gateway.get("ap.password"));
		assertEquals("KXX123/wukey/1", app.gateway.get("acct20.id") + "/" + app.gateway.get("acct20.key") + "/" + app.gateway.get("acct20.on"));
		assertEquals("wcl99/wclkey/1", app.gateway.get("acct24.id") + "/" + app.gateway.get("acct24.key") + "/" + app.gateway.get("acct24.on"));
		assertEquals("1", app.gateway.get("acct1e.interval"));
		String shown = app.text(R.id.mob_tip2_text);
		assertTrue(shown, shown.contains("Setup is complete, ready to verify\nconnection succeeded"));
	}

	@Test
	public void copyMacAndRegistrationLinks() throws Exception {
		open(app, true);
		findDevice(app);
		app.tap(R.id.mob_up_copy);
		ClipboardManager cb = (ClipboardManager) app.page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("9F:11:22:33:44:55", cb.getPrimaryClip().getItemAt(0).getText().toString()); // BSSID a1:... less 2
		assertEquals("Copy MAC 9F:11:22:33:44:55", ShadowToast.getTextOfLatestToast());
		int links = 0;
		for (java.lang.reflect.Field f : R.id.class.getFields()) { // the "Register at ..." links of the form
			View link = app.page.findViewById(f.getInt(null));
			if (!f.getName().startsWith("mob_up_regweb_") || link == null || !link.hasOnClickListeners())
				continue;
			app.tap(f.getInt(null));
			Intent web = shadowOf(app.page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals("https", web.getData().getScheme());
			links++;
		}
		assertEquals(3, links);
	}

	/**
	 * Starts the stand-ins and the app on the home network, with the device's setup AP (named as
	 * the device, BSSID a1:11:22:33:44:55) around or not, and opens Configure Device. The device's name.
	 */
	static String open(AppHarness app, boolean deviceAround) throws Exception {
		app.start("hub", List.of("ap.setup=1"));
		Alldefine.AP_SUBNET = MbmodenetFragment.getIP(); // the address the phone gets on the device's AP: this machine's
		Alldefine.AP_REVERSE_PORT = 0;
		AppHarness.wifi(HOME);
		around(deviceAround ? app.gateway.get("name") : null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		app.open();
		app.menu(R.id.m_muen_list, 0);
		return app.gateway.get("name");
	}

	/** The networks the phone's scan sees: the home router, and the device's AP when named. */
	static void around(String device) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> list = new ArrayList<>();
		list.add(ShadowScanResult.newInstance(HOME, "a0:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
		if (device != null)
			list.add(ShadowScanResult.newInstance(device, "a1:11:22:33:44:55", "[ESS]", -40, 2437));
		shadowOf(wm).setScanResults(list);
	}

	/** Picks the device type, Next, Next: the scan finds the device's AP and the upload form shows. */
	static void findDevice(AppHarness app) throws Exception {
		pickType(app);
		app.tap(R.id.m_maim_mb_next);
		app.tap(R.id.m_maim_mb_next);
		AppHarness.await("the upload form", 20000, () -> app.page.findViewById(R.id.mobgw_ll).getVisibility() == View.VISIBLE);
	}

	/** Taps the device type whose SSID test takes the hub model, as the fragment's code maps them. */
	static void pickType(AppHarness app) throws Exception {
		String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/drasaria/newnettool/Fragment/MbmodenetFragment.java")),
				StandardCharsets.UTF_8);
		Matcher t = Pattern.compile("type == (\\d) && str\\.contains\\(\"" + AppHarness.model("hub") + "\"\\)").matcher(src);
		assertTrue(t.find());
		Matcher c = Pattern.compile("case R\\.id\\.(\\w+):\\s*dev_type = " + t.group(1) + ";").matcher(src);
		assertTrue(c.find());
		app.tap(R.id.class.getField(c.group(1)).getInt(null));
	}

	/**
	 * Waits for the dialog naming what and taps its button; the user, in the Wi-Fi settings it
	 * opens, joins ssid and comes back to the app.
	 */
	static void viaSettings(AppHarness app, String what, String ssid) throws Exception {
		AppHarness.await("a dialog naming " + what, 30000, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(what);
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app.page).getNextStartedActivity();
		while (started != null && !Settings.ACTION_WIFI_SETTINGS.equals(started.getAction()))
			started = shadowOf(app.page).getNextStartedActivity();
		assertTrue("the Wi-Fi settings opened", started != null);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.page.getPackageName(), 1, null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(List.of(p));
		app.controller.pause().stop();
		AppHarness.wifi(ssid);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		app.controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
