package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Gateway;

/** The gateway link (UDPSock, TcpsockGw, GetRecvData_GW) against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkTest {
	private Gateway g;
	private UDPSock udps;
	private final List<Integer> devlist = new CopyOnWriteArrayList<>();
	private final List<Integer> cur = new CopyOnWriteArrayList<>();
	private final List<Integer> upload = new CopyOnWriteArrayList<>();

	@After
	public void tearDown() {
		GlobaGW.setIsEnter_Cur(false);
		if (GlobaGW.getGlotcpsock() != null) GlobaGW.getGlotcpsock().endsock();
		if (udps != null) udps.endsock();
		if (g != null) g.stop();
	}

	@Test
	public void discoveryListsTheGatewayFoundThroughTheSettings() throws Exception {
		String model = stationModel();
		g = Gateway.start("name=" + model + "-WIFI1A2B", "version=" + model + "_V1.0.6", "udp.port=0", "ap.port=-1");
		try (DatagramSocket free = new DatagramSocket(0)) {
			Alldefine.UDP_port = free.getLocalPort();
		}
		Alldefine.DISCOVERY_HOST = "127.0.0.1";
		Alldefine.DISCOVERY_PORT = g.udpPort();
		String apHost = Alldefine.AP_HOST;
		Alldefine.AP_HOST = "127.0.0.1"; // a device answering from the AP-mode address is left out
		udps = new UDPSock();
		udps.SetUDPparam(Alldefine.DISCOVERY_HOST, 43210, recorder(devlist));
		udps.StartUdp();
		awaitDiscovery();
		assertTrue(UDPSock.getItemmmm().isEmpty());

		Alldefine.AP_HOST = apHost;
		g.set("name", "STANDIN-WIFI1A2B"); // a name of no model the list knows
		awaitDiscovery();
		assertTrue(UDPSock.getItemmmm().isEmpty());

		g.set("name", model + "-WIFI1A2B");
		await("device listed", () -> !UDPSock.getItemmmm().isEmpty());
		HashMap<?, ?> dev = (HashMap<?, ?>) UDPSock.getItemmmm().get(0);
		assertEquals(model + "-WIFI1A2B", dev.get("Device"));
		assertEquals("IP:127.0.0.1", dev.get("IP"));
		assertEquals(Integer.toHexString(g.tcpPort()), dev.get("Port"));
		assertEquals("MAC:" + g.get("mac"), dev.get("MAC"));
		await("list message", () -> devlist.contains(1));
	}

	@Test
	public void stationLinkReadsPowerVersionLiveDataAndSensorsIntoGlobaGW() throws Exception {
		g = Gateway.start("name=WS-STANDIN", "version=WS_V1.0.6", "udp.port=0", "ap.port=-1",
				"power.dc=0", "power.level=118", "live.outtemp=-57", "live.outhumi=91", "live.rainday=33",
				"live.rainrate=65535", "sensor.1.id=00C0FFEE", "sensor.1.batt=1", "sensor.1.signal=3");
		GetRecvData_GW ggw = link("WS-STANDIN");
		await("station linked", () -> cur.contains(6));

		ggw.RunTcpgwCMD_func(9);
		await("power read", () -> cur.contains(4));
		assertEquals(0, GlobaGW.getBle_batt_isdc());
		assertEquals(118, GlobaGW.getBle_batt_val());

		ggw.RunTcpgwCMD_func(8);
		await("version read", () -> cur.contains(3));
		assertEquals("WS_V1.0.6", GlobaGW.getVer_device());

		ggw.RunTcpgwCMD_func(1);
		await("live data read", () -> cur.contains(50));
		assertEquals(-57, GlobaGW.getLd_outtemp());
		assertEquals(91, GlobaGW.getLd_outhumi());
		assertEquals(235, GlobaGW.getLd_intemp());
		assertEquals(33, GlobaGW.getRa_daily());
		assertEquals("rain FFFF means no reading", -1, GlobaGW.getRa_rate());

		ggw.RunTcpgwCMD_func(7);
		await("sensor IDs read", () -> cur.contains(329));
		assertEquals(0xC0FFEE, GlobaGW.getSen_senid()[1]);
		assertEquals(1, GlobaGW.getSen_batt()[1]);
		assertEquals(3, GlobaGW.getSen_singal()[1]);
		assertEquals("a learning slot has no ID", -1, GlobaGW.getSen_senid()[2]);
	}

	@Test
	public void accountWrittenIsReadBack() throws Exception {
		g = Gateway.start("name=WS-STANDIN", "version=WS_V1.0.6", "udp.port=0", "ap.port=-1");
		GetRecvData_GW ggw = link("WS-STANDIN");
		await("station linked", () -> cur.contains(6));

		byte[] f = accountFrame("ST4710", "k3y");
		ggw.RunWritebyte_func(f, f.length);
		await("write acked", () -> upload.contains(500));
		GlobaGW.setFirmwareType(1);
		ggw.RunTcpgwCMD_func(4);
		await("accounts read", () -> upload.contains(1));
		assertEquals("ST4710", GlobaGW.getLu_id1());
		assertEquals("k3y", GlobaGW.getLu_psw1());
	}

	@Test
	public void writeWithNoGatewayAnsweringReportsTimeout() throws Exception {
		g = Gateway.start("name=WS-STANDIN", "version=WS_V1.0.6", "udp.port=0", "ap.port=-1");
		GetRecvData_GW ggw = link("WS-STANDIN");
		await("station linked", () -> cur.contains(6));
		g.stop();

		byte[] f = accountFrame("ST4710", "k3y");
		ggw.RunWritebyte_func(f, f.length);
		await("time-out message", () -> upload.contains(600));
		assertFalse(upload.contains(500));
	}

	/** Links to the stand-in as the Live Data screen does, from the address discovery gave. */
	private GetRecvData_GW link(String name) {
		GlobaGW.setGw_ip_str("127.0.0.1");
		GlobaGW.setGw_port_str(Integer.toHexString(g.tcpPort()));
		GlobaGW.setGw_dev_str(name);
		GlobaGW.setGw_cur_handler(recorder(cur));
		GlobaGW.setGw_upload_handler(recorder(upload));
		GlobaGW.setIsEnter_Cur(true);
		GlobaGW.setGlotcpsock(new TcpsockGw());
		GetRecvData_GW ggw = new GetRecvData_GW();
		ggw.RunTcpgwCMD_func(0);
		return ggw;
	}

	/** The 0x21 account frame as the upload screen builds it. */
	private static byte[] accountFrame(String id, String key) {
		byte[] f = new byte[2 + 1 + 4 + id.length() + key.length() + 1];
		f[0] = f[1] = (byte) 0xFF;
		f[2] = 0x21;
		f[3] = (byte) (f.length - 2);
		f[4] = (byte) id.length();
		System.arraycopy(id.getBytes(), 0, f, 5, id.length());
		f[5 + id.length()] = (byte) key.length();
		System.arraycopy(key.getBytes(), 0, f, 6 + id.length(), key.length());
		f[f.length - 2] = 1;
		int sum = 0;
		for (int i = 2; i < f.length - 1; i++) sum += f[i] & 0xFF;
		f[f.length - 1] = (byte) sum;
		return f;
	}

	/** A station model the device list accepts, taken from UDPSock's own filter (it names a model with "WS"). */
	private static String stationModel() throws Exception {
		String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/drasaria/newnettool/WH2350ALL/UDPSock.java")),
				StandardCharsets.UTF_8);
		for (String line : src.split("\n")) {
			Matcher m = Pattern.compile("dev_device.contains\\(\"(\\w*WS\\w*)\"\\)").matcher(line);
			if (line.contains("||") && m.find()) return m.group(1);
		}
		throw new AssertionError("no model filter in UDPSock");
	}

	private void awaitDiscovery() throws InterruptedException {
		long n = Long.parseLong(g.get("discoveries").isEmpty() ? "0" : g.get("discoveries"));
		await("discovery answered", () -> !g.get("discoveries").isEmpty() && Long.parseLong(g.get("discoveries")) > n);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Handler recorder(List<Integer> into) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				into.add(msg.what);
			}
		};
	}

	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("no " + what);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
