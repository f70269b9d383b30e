package com.drasaria.newnettool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.FirmwareServer;
import standin.Gateway;
import standin.WeatherService;

/**
 * The program as it runs here, for the tests and the start: the stand-ins on 127.0.0.1, the
 * settings pointed at them, and MainPage created by Robolectric from the manifest.
 */
public class AppHarness {
	public Gateway gateway;
	public FirmwareServer firmware;
	public WeatherService weather;
	public ActivityController<MainPage> controller;
	public MainPage page;

	/**
	 * A model name the device list accepts, taken from the filter in UDPSock (the project's own
	 * literal, not spelled here): "station" is the one with "WS", "hub" the other six-character one,
	 * "vendor" the three-letter one, which opens Weather Services.
	 */
	public static String model(String family) throws Exception {
		String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/drasaria/newnettool/WH2350ALL/UDPSock.java")),
				StandardCharsets.UTF_8);
		for (String line : src.split("\n")) {
			if (!line.contains("dev_device.contains") || !line.contains("||"))
				continue;
			Matcher m = Pattern.compile("contains\\(\"(\\w+)\"\\)").matcher(line);
			while (m.find())
				if (family.equals("vendor") ? m.group(1).length() == 3
						: m.group(1).length() == 6 && m.group(1).contains("WS") == family.equals("station"))
					return m.group(1);
		}
		throw new AssertionError("no model filter in UDPSock");
	}

	/** Starts the stand-ins; gatewayArgs and catalogue lines as the stand-ins take them. */
	public AppHarness start(String family, List<String> gatewayArgs, String... catalogue) throws Exception {
		String m = model(family);
		List<String> args = new ArrayList<>();
		args.add("name=" + m + "-WIFI1A2B");
		args.add("version=" + m + "_V1.0.6");
		args.add("udp.port=0");
		args.add("ap.port=0");
		args.addAll(gatewayArgs);
		gateway = Gateway.start(args.toArray(new String[0]));
		File dir = Files.createTempDirectory("firmware").toFile();
		Files.write(new File(dir, FirmwareServer.CATALOGUE).toPath(), String.join("\n", catalogue).getBytes(StandardCharsets.UTF_8));
		firmware = FirmwareServer.start(0, dir);
		weather = WeatherService.start(0);
		GlobaGW.setGw_allthstop(false);      // as in a fresh process; stop() has let the last run's loops see it set

		try (DatagramSocket free = new DatagramSocket(0)) {
			Alldefine.UDP_port = free.getLocalPort();
		}
		Alldefine.DISCOVERY_HOST = "127.0.0.1";
		Alldefine.DISCOVERY_PORT = gateway.udpPort();
		Alldefine.WAKEUP_PORT = gateway.udpPort();
		Alldefine.AP_HOST = "localhost";
		Alldefine.AP_PORT = gateway.apPort();
		System.setProperty("newnettool.httphost", "127.0.0.1:" + firmware.port());
		System.setProperty("newnettool.weather.baseurl", "http://127.0.0.1:" + weather.port());
		return this;
	}

	/** The phone's Wi-Fi: joined to ssid, with this machine's loopback address. */
	public static void wifi(String ssid) throws Exception {
		WifiManager wm = (WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wm).setConnectionInfo(info);
	}

	/** Creates MainPage as Android would; the run waits in await(). */
	public MainPage open() {
		controller = Robolectric.buildActivity(MainPage.class).setup();
		page = controller.get();
		return page;
	}

	/** Idles the main looper until cond holds, or fails after ms. */
	public static void await(String what, long ms, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Taps item pos of a drawer's list (R.id.m_muen_list or m_muen_listright) as a user would. */
	public void menu(int listId, int pos) {
		ListView lv = page.findViewById(listId);
		shadowOf(lv).performItemClick(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the gateway stand-in in the Device List and taps its row. */
	public void openGateway() throws InterruptedException {
		ListView lv = page.findViewById(R.id.listView);
		await("the gateway in the Device List", 20000, () -> lv.getCount() > 0);
		shadowOf(lv).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's title. */
	public String title() {
		return ((TextView) page.findViewById(R.id.main_title)).getText().toString();
	}

	/** The screen's view with this id, its text, typing into it and tapping it as a user would. */
	public View view(int id) {
		return page.findViewById(id);
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public void type(int id, String s) {
		((TextView) view(id)).setText(s);
	}

	public void tap(int id) {
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the drawer layout's content view (the title bar and the screen, no drawer) into a PNG file. */
	public void shot(String file) throws java.io.IOException {
		View v = ((ViewGroup) page.findViewById(R.id.m_muen)).getChildAt(0);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/**
	 * Ends the stand-ins and, as leaving the app by Back does, its read loops and link; MainPage is left
	 * alive, since its onDestroy exits the process.
	 */
	public void stop() throws InterruptedException {
		GlobaGW.setGw_allthstop(true);
		if (gateway != null) gateway.stop();
		if (firmware != null) firmware.stop();
		if (weather != null) weather.stop();
		if (GlobaGW.getGlotcpsock() != null)
			GlobaGW.getGlotcpsock().endsock();   // as Back does: a read still waiting for a reply gives up
		Thread.sleep(300);                       // and reports it to this run's screens, and the read loops, looking
		                                         // every 100 ms, see the stop flag before the next run clears it
		shadowOf(Looper.getMainLooper()).idle();
	}
}
