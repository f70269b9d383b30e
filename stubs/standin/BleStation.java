/*
 * Stand-in for the weather station's BLE side (its Wi-Fi module as a BLE peripheral), which cannot
 * be had here. It wraps a Gateway stand-in and shares its state: the 0x30xx command packets go to
 * Gateway.answer as the TCP frame of the same command, so BLE and TCP read and write one station.
 * Plain Java, no Android classes.
 *
 * The app reaches it through the BLE library stand-in (stubs/com/clj/fastble/BleManager.java,
 * whose top describes the link messages) on 127.0.0.1, port = system property newnettool.ble.port.
 * It advertises ble.name with ble.mac, offers service 0000AAAA-... with the write characteristic
 * BBB0 and the notify characteristic BBB1, and takes an MTU up to 247.
 *
 * Packets written to BBB0 (little-endian [type u16][len u16][payload]; NetstrapPacket describes the
 * app's side) and what it notifies on BBB1:
 *   0x30cc [payload][checksum]  Gateway command cc; the reply is [0x30cc][len][payload][checksum]
 *   0x0000 Wi-Fi scan           one 0x1000 per network of wifi.N (hidden ones only if asked), 0x1001
 *   0x0002 Wi-Fi connect        0x1002 [0] when SSID (or BSSID) and password fit a network, else [1];
 *                               on success ap.ssid/ap.password and wifi.connected are set
 *   0x0007 Wi-Fi status         0x1007 [state][n][ssid][bssid][ip][mask][gateway] (state 1, zeros: not joined)
 *   0x0101 OTA upgrade          0x1101 [0] if the 12-byte image header names ble.ota.index, else [1]
 *   0x0102 OTA raw data         appended; 0x1102 after each window of packets
 *   0x0103 OTA end              0x1103 [0] when length and CRC-32 fit the header, else [2]; a good
 *                               image is kept (image()) and ble.ota.size / ble.ota.crc32 are set
 *
 * Settings (key=value, in the Gateway state): ble.name (default: name), ble.mac (default: mac with
 * byte 3 + 0x20, the rule the app undoes to show the Wi-Fi MAC), ble.rssi, ble.port, ble.ota.index
 * (0 station, 1 camera), wifi.1 .. wifi.N = ssid,password,rssi[,bssid] (empty password = open,
 * empty ssid = hidden), wifi.ip / wifi.mask (the address it reports once joined; gateway = x.x.x.1).
 *
 * Start: java standin.BleStation name=... version=... [key=value ...]   (a Gateway with a BLE side)
 * or in-process: BleStation b = BleStation.start(gateway, "wifi.1=Home,secret,-50"); ... b.stop();
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public class BleStation {
	public static final String SERVICE = "0000AAAA-0000-1000-8000-00805F9B34FB";
	public static final String TX = "0000BBB0-0000-1000-8000-00805F9B34FB";
	public static final String RX = "0000BBB1-0000-1000-8000-00805F9B34FB";
	private static final int MAX_MTU = 247;

	private final Gateway gw;
	private final ServerSocket server;
	private final List<Socket> links = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;
	private volatile byte[] image;

	private BleStation(Gateway gw, ServerSocket server) {
		this.gw = gw;
		this.server = server;
	}

	/** Adds a BLE side to a running Gateway; args are key=value settings put into its state. */
	public static BleStation start(Gateway gw, String... args) throws IOException {
		for (String a : args) {
			int eq = a.indexOf('=');
			if (eq > 0) gw.set(a.substring(0, eq).trim(), a.substring(eq + 1).trim());
		}
		if (gw.get("ble.name").isEmpty()) gw.set("ble.name", gw.get("name"));
		if (gw.get("ble.mac").isEmpty()) {
			byte[] m = mac(gw.get("mac"));
			m[3] += 0x20;
			gw.set("ble.mac", hex(m, ":"));
		}
		if (gw.get("ble.rssi").isEmpty()) gw.set("ble.rssi", -55);
		if (gw.get("ble.ota.index").isEmpty()) gw.set("ble.ota.index", 0);
		if (gw.get("wifi.ip").isEmpty()) gw.set("wifi.ip", "192.168.1.77");
		if (gw.get("wifi.mask").isEmpty()) gw.set("wifi.mask", "255.255.255.0");
		int port = gw.get("ble.port").isEmpty() ? Integer.getInteger("newnettool.ble.port", 0) : Integer.parseInt(gw.get("ble.port"));
		BleStation b = new BleStation(gw, new ServerSocket(port, 50, InetAddress.getByName(Gateway.HOST)));
		gw.set("ble.port", b.port());
		b.thread(b::accept);
		log("advertising " + gw.get("ble.name") + " " + gw.get("ble.mac") + " on port " + b.port());
		return b;
	}

	public int port() { return server.getLocalPort(); }

	/** The body of the last image that came through the OTA exchange whole, or null. */
	public byte[] image() { return image; }

	/** Stops advertising and drops every link, as a station switched off. */
	public void stop() {
		running = false;
		List<AutoCloseable> all = new ArrayList<>(links);
		all.add(server);
		for (AutoCloseable c : all) {
			try {
				c.close();
			} catch (Exception e) {
				// closed already
			}
		}
	}

	private void accept() {
		while (running) {
			try {
				Socket s = server.accept();
				links.add(s);
				thread(() -> new Link(s).run());
			} catch (IOException e) {
				if (running) log("accept: " + e);
			}
		}
	}

	/** One phone: its scan request or its connection. */
	private class Link {
		final Socket s;
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		boolean notifying = false;
		int mtu = 23;
		int window = 0, packets = 0;
		byte[] header;
		ByteArrayOutputStream ota;

		Link(Socket s) { this.s = s; }

		void run() {
			try (Socket c = s) {
				c.setTcpNoDelay(true);
				DataInputStream in = new DataInputStream(c.getInputStream());
				while (true) {
					int op = in.readUnsignedByte();
					byte[] body = new byte[in.readUnsignedShort()];
					in.readFully(body);
					if (op == 'S') {
						byte[] name = gw.get("ble.name").getBytes(StandardCharsets.UTF_8);
						byte[] adv = Arrays.copyOf(mac(gw.get("ble.mac")), 7 + name.length);
						adv[6] = (byte) Integer.parseInt(gw.get("ble.rssi"));
						System.arraycopy(name, 0, adv, 7, name.length);
						send('A', adv);
					} else if (op == 'C') {
						boolean me = Arrays.equals(body, mac(gw.get("ble.mac")));
						log(me ? "connected" : "connect for another MAC refused");
						send('C', new byte[] { (byte) (me ? 0 : 1) });
					} else if (op == 'M') {
						mtu = Math.min(MAX_MTU, (body[0] & 255) << 8 | body[1] & 255);
						send('M', new byte[] { (byte) (mtu >> 8), (byte) mtu });
					} else if (op == 'N') {
						String[] u = uuids(body);
						notifying = u[0].equalsIgnoreCase(SERVICE) && u[1].equalsIgnoreCase(RX);
						send('N', new byte[] { (byte) (notifying ? 0 : 1) });
					} else if (op == 'W') {
						String[] u = uuids(body);
						boolean ok = u[0].equalsIgnoreCase(SERVICE) && u[1].equalsIgnoreCase(TX);
						send('W', new byte[] { (byte) (ok ? 0 : 1) });
						if (ok) {
							int at = 2 + u[0].length() + u[1].length();
							written.write(body, at, body.length - at);
							packets();
						}
					}
				}
			} catch (IOException e) {
				log("link closed");
			}
			links.remove(s);
		}

		/** Takes every whole packet out of what was written so far. */
		void packets() throws IOException {
			byte[] b = written.toByteArray();
			int at = 0;
			while (b.length - at >= 4 && b.length - at >= 4 + u16(b, at + 2)) {
				int len = u16(b, at + 2);
				packet(u16(b, at), Arrays.copyOfRange(b, at + 4, at + 4 + len), Arrays.copyOfRange(b, at, at + 4 + len));
				at += 4 + len;
			}
			written.reset();
			written.write(b, at, b.length - at);
		}

		void packet(int type, byte[] pay, byte[] whole) throws IOException {
			log(String.format("<- %04X %s", type, type == 0x0102 ? pay.length + " bytes" : hex(pay, " ")));
			if ((type & 0xFF00) == 0x3000) {
				command(type & 0xFF, pay, whole);
			} else if (type == 0x0000) {
				boolean hidden = pay.length > 0 && pay[0] != 0;
				for (String[] n : networks()) {
					if (!n[0].isEmpty() || hidden) {
						byte[] ssid = n[0].getBytes(StandardCharsets.UTF_8);
						Out o = new Out().u8(ssid.length).raw(ssid).raw(mac(n[3])).u8(n[1].isEmpty() ? 0 : 3)
								.u8(Integer.parseInt(n[2])).u8(n[0].equals(gw.get("wifi.connected")) ? 1 : 0);
						notify(0x1000, o.bytes());
					}
				}
				notify(0x1001, new byte[0]);
			} else if (type == 0x0002) {
				byte[] bssid = Arrays.copyOfRange(pay, 0, 6);
				int n = pay[7] & 255;
				String ssid = new String(pay, 8, n, StandardCharsets.UTF_8);
				String pw = new String(pay, 9 + n, pay[8 + n] & 255, StandardCharsets.UTF_8);
				String[] joined = null;
				for (String[] w : networks()) {
					boolean which = Arrays.equals(bssid, new byte[6]) ? w[0].equals(ssid) : Arrays.equals(bssid, mac(w[3]));
					if (which && (w[1].isEmpty() || w[1].equals(pw))) joined = w;
				}
				if (joined != null) {
					gw.set("wifi.connected", joined[0]);
					gw.set("wifi.bssid", joined[3]);
					gw.set("ap.ssid", joined[0]);
					gw.set("ap.password", pw);
				}
				log(joined != null ? "joined " + ssid : "cannot join " + ssid);
				notify(0x1002, new byte[] { (byte) (joined != null ? 0 : 1) });
			} else if (type == 0x0007) {
				String ssid = gw.get("wifi.connected");
				boolean on = !ssid.isEmpty();
				byte[] name = ssid.getBytes(StandardCharsets.UTF_8);
				String ip = gw.get("wifi.ip");
				Out o = new Out().u8(on ? 0 : 1).u8(name.length).raw(name).raw(on ? mac(gw.get("wifi.bssid")) : new byte[6])
						.raw(on ? ip4(ip) : new byte[4]).raw(on ? ip4(gw.get("wifi.mask")) : new byte[4])
						.raw(on ? ip4(ip.substring(0, ip.lastIndexOf('.')) + ".1") : new byte[4]);
				notify(0x1007, o.bytes());
			} else if (type == 0x0101) {
				boolean ok = pay.length >= 13 && pay[0] > 0 && (pay[9] & 255) == Integer.parseInt(gw.get("ble.ota.index"))
						&& u32(pay, 1) > 0;
				if (ok) {
					window = pay[0] & 255;
					header = Arrays.copyOfRange(pay, 1, 13);
					ota = new ByteArrayOutputStream();
					packets = 0;
				}
				gw.set("ble.ota.status", ok ? "receiving" : "refused");
				notify(0x1101, new byte[] { (byte) (ok ? 0 : 1) });
			} else if (type == 0x0102 && ota != null) {
				ota.write(pay);
				if (++packets % window == 0) notify(0x1102, new byte[0]);
			} else if (type == 0x0103) {
				byte[] got = ota == null ? new byte[0] : ota.toByteArray();
				CRC32 crc = new CRC32();
				crc.update(got);
				boolean ok = ota != null && pay.length > 0 && pay[0] == 0 && got.length == u32(header, 0) && crc.getValue() == u32(header, 4);
				if (ok) {
					image = got;
					gw.set("ble.ota.size", got.length);
					gw.set("ble.ota.crc32", String.format("%08X", crc.getValue()));
				}
				gw.set("ble.ota.status", ok ? "done" : "failed");
				log("image " + got.length + " bytes " + (ok ? "kept" : "refused"));
				ota = null;
				notify(0x1103, new byte[] { (byte) (ok ? 0 : 2) });
			} else {
				log(String.format("no answer for %04X", type));
			}
		}

		/** A 0x30cc packet as the Gateway's TCP frame; its reply back with the BLE header. */
		void command(int cmd, byte[] pay, byte[] whole) throws IOException {
			byte[] tcp = Gateway.frame(cmd, pay.length == 0 ? pay : Arrays.copyOf(pay, pay.length - 1));
			if (pay.length > 0 && Gateway.checksum(whole, whole.length - 1) != whole[whole.length - 1]) log("bad checksum");
			byte[] r = gw.answer(tcp);
			if (r == null) return;
			int head = (r[3] & 255) == r.length - 2 ? 4 : 5;
			byte[] out = new byte[r.length - head + 4];
			out[0] = (byte) cmd;
			out[1] = 0x30;
			out[2] = (byte) (out.length - 4);
			out[3] = (byte) ((out.length - 4) >> 8);
			System.arraycopy(r, head, out, 4, r.length - head - 1);
			out[out.length - 1] = Gateway.checksum(out, out.length - 1);
			notifyRaw(out);
		}

		void notify(int type, byte[] pay) throws IOException {
			byte[] p = new byte[4 + pay.length];
			p[0] = (byte) type;
			p[1] = (byte) (type >> 8);
			p[2] = (byte) pay.length;
			p[3] = (byte) (pay.length >> 8);
			System.arraycopy(pay, 0, p, 4, pay.length);
			notifyRaw(p);
		}

		/** Notifications go out in pieces of MTU - 3 bytes, only once the app enabled them. */
		void notifyRaw(byte[] p) throws IOException {
			if (!notifying) {
				log("notifications off, dropped " + hex(p, " "));
				return;
			}
			log("-> " + hex(p, " "));
			byte[] rx = RX.getBytes(StandardCharsets.US_ASCII);
			for (int at = 0; at < p.length; at += mtu - 3) {
				byte[] piece = Arrays.copyOfRange(p, at, Math.min(p.length, at + mtu - 3));
				send('V', new Out().u8(rx.length).raw(rx).raw(piece).bytes());
			}
		}

		void send(int op, byte[] body) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			d.writeByte(op);
			d.writeShort(body.length);
			d.write(body);
			OutputStream out = s.getOutputStream();
			out.write(b.toByteArray());
			out.flush();
		}
	}

	/** The networks of wifi.1, wifi.2, ...: ssid, password, rssi, bssid (made from N when not given). */
	private List<String[]> networks() {
		List<String[]> l = new ArrayList<>();
		for (int i = 1; !gw.get("wifi." + i).isEmpty(); i++) {
			String[] f = Arrays.copyOf(gw.get("wifi." + i).split(",", -1), 4);
			for (int k = 0; k < 4; k++) if (f[k] == null) f[k] = "";
			if (f[2].isEmpty()) f[2] = "-60";
			if (f[3].isEmpty()) f[3] = String.format("02:00:00:00:01:%02X", i);
			l.add(f);
		}
		return l;
	}

	private static String[] uuids(byte[] b) {
		int n = b[0] & 255, m = b[1 + n] & 255;
		return new String[] { new String(b, 1, n, StandardCharsets.US_ASCII), new String(b, 2 + n, m, StandardCharsets.US_ASCII) };
	}

	private static int u16(byte[] b, int at) { return (b[at] & 255) | (b[at + 1] & 255) << 8; }

	private static long u32(byte[] b, int at) { return u16(b, at) | (long) u16(b, at + 2) << 16; }

	private static byte[] mac(String s) {
		byte[] b = new byte[6];
		String[] p = s.split(":");
		for (int i = 0; i < 6 && i < p.length; i++) b[i] = (byte) Integer.parseInt(p[i], 16);
		return b;
	}

	private static byte[] ip4(String s) {
		byte[] b = new byte[4];
		String[] p = s.split("\\.");
		for (int i = 0; i < 4; i++) b[i] = (byte) Integer.parseInt(p[i]);
		return b;
	}

	private static String hex(byte[] b, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) sb.append(i == 0 ? "" : sep).append(String.format("%02X", b[i] & 255));
		return sb.toString();
	}

	private static class Out {
		final ByteArrayOutputStream b = new ByteArrayOutputStream();
		Out u8(int v) { b.write(v); return this; }
		Out raw(byte[] v) { b.write(v, 0, v.length); return this; }
		byte[] bytes() { return b.toByteArray(); }
	}

	private void thread(Runnable r) {
		Thread t = new Thread(r, "blestation");
		t.setDaemon(true);
		t.start();
	}

	private static void log(String s) {
		System.out.println("BleStation " + s);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("usage: java standin.BleStation name=NAME version=VERSION [ble.port=P] [wifi.1=ssid,password,rssi[,bssid] ...] [key=value ...]");
			return;
		}
		Gateway g = Gateway.start(args);
		BleStation b = start(g);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			b.stop();
			g.stop();
		}));
		Thread.currentThread().join();
	}
}
