package com.drasaria.newnettool.GW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasaria.newnettool.AppHarness;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.Gateway;

/** Discovery (UDPSock) against the gateway stand-in: the filter on model names and on the AP-mode address. */
@RunWith(RobolectricTestRunner.class)
public class GatewayLinkTest {
	private Gateway g;
	private UDPSock udps;
	private final List<Integer> devlist = new CopyOnWriteArrayList<>();

	@After
	public void tearDown() {
		if (udps != null) udps.endsock();
		if (g != null) g.stop();
	}

	@Test
	public void discoveryListsTheGatewayFoundThroughTheSettings() throws Exception {
		String model = AppHarness.model("station");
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
