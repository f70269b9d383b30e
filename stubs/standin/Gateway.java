/*
 * Stand-in for the weather-station gateway device on the local network, which cannot be had here.
 * It answers the app's UDP discovery (0x12) and wake-up (0x13), its TCP command session (every
 * read and write the app sends), the AP-mode provisioning exchange (0x20 probe, account writes,
 * the 0x11 SSID/password frame), and acts as the client of the 0x43 firmware push. OTA writes
 * 0x44/0x45/0x46 are acked and counted; 0x86 reports the result. Plain Java, no Android classes.
 *
 * Everything it knows sits in one map of text values (state()): the config given at start, the
 * live readings it reports, and whatever the app wrote. Reads are built from that map, writes
 * change it, so a read returns what an earlier write set. answer(frame) turns one request frame
 * into its reply frame and can serve other transports too.
 *
 * It listens on 127.0.0.1 only and prints each frame it receives and sends, one line each.
 * Start: java standin.Gateway name=... version=... [key=value ...] [file.properties]
 * or in-process: Gateway g = Gateway.start("name=...", "version=..."); ... g.stop();
 */
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public class Gateway {
	public static final String HOST = "127.0.0.1";

	/** Values every stand-in starts with; the config given at start overrides them. */
	private static final String[] DEFAULTS = {
		"mac=02:00:00:1A:2B:3C", "tcp.port=0", "frame.gap=50", "fw.user=user1",
		"power.dc=1", "power.level=200", "acct1e.interval=0", "acct20.on=0", "acct24.on=0",
		"custom.port=80", "custom.interval=60", "custom.type=0", "custom.on=0",
		"gain.lux=1267", "gain.uv=100", "gain.solar=100", "gain.wind=100", "gain.rain=100", "gain.pm25=100",
		"sys.band=1", "sys.sensor=0", "tz.index=0", "tz.dst=0", "tz.auto=1", "time.offset=0", "ota.status=0",
		// live readings: temperatures 0.1 C, pressure 0.1 hPa, wind 0.1 m/s, rain 0.1 mm, light 0.1 lux
		"live.intemp=235", "live.inhumi=45", "live.outtemp=182", "live.outhumi=67", "live.abs=10085",
		"live.rel=10132", "live.winddir=225", "live.windspeed=23", "live.gust=41", "live.rainevent=0",
		"live.rainrate=0", "live.rainday=12", "live.rainweek=30", "live.rainmonth=64", "live.rainyear=256",
		"live.light=452310", "live.uv=120", "live.uvi=3", "live.daywindmax=55",
		"sensor.0.id=0000A1B2", "sensor.0.batt=0", "sensor.0.signal=4",
	};

	/** Live-data items of the 0x27 reply: code, length, state key. Only keys that hold a value go out. */
	private static final List<Object[]> ITEMS = new ArrayList<>();
	private static void item(int code, int len, String key) { ITEMS.add(new Object[] { code, len, key }); }
	static {
		item(0x01, 2, "live.intemp"); item(0x02, 2, "live.outtemp"); item(0x06, 1, "live.inhumi");
		item(0x07, 1, "live.outhumi"); item(0x08, 2, "live.abs"); item(0x09, 2, "live.rel");
		item(0x0A, 2, "live.winddir"); item(0x0B, 2, "live.windspeed"); item(0x0C, 2, "live.gust");
		item(0x0D, 2, "live.rainevent"); item(0x0E, 2, "live.rainrate"); item(0x10, 2, "live.rainday");
		item(0x11, 2, "live.rainweek"); item(0x12, 4, "live.rainmonth"); item(0x13, 4, "live.rainyear");
		item(0x15, 4, "live.light"); item(0x16, 2, "live.uv"); item(0x17, 1, "live.uvi");
		item(0x19, 2, "live.daywindmax");
		for (int i = 0; i < 8; i++) item(0x1A + i, 2, "live.temp.ch" + (i + 1));
		for (int i = 0; i < 8; i++) item(0x22 + i, 1, "live.humi.ch" + (i + 1));
		item(0x2A, 2, "live.pm25.ch1");
		int[] soil = { 0x2C, 0x2E, 0x30, 0x32, 0x34, 0x36, 0x38, 0x3A, 0x3C, 0x3E, 0x41, 0x43, 0x45, 0x47, 0x49, 0x4A };
		for (int i = 0; i < 16; i++) item(soil[i], 1, "live.soil.ch" + (i + 1));
		item(0x4B, 2, "live.aqi");
		for (int i = 0; i < 4; i++) item(0x4D + i, 2, "live.pm25avg.ch" + (i + 1));
		for (int i = 0; i < 3; i++) item(0x51 + i, 2, "live.pm25.ch" + (i + 2));
		for (int i = 0; i < 8; i++) item(0x63 + i, 0, "s16:live.tf.ch" + (i + 1) + " u8:live.tf.batt.ch" + (i + 1));
		for (int i = 0; i < 4; i++) item(0x58 + i, 1, "live.leak.ch" + (i + 1));
		item(0x60, 1, "live.lightning"); item(0x61, 4, "live.lightning.time"); item(0x62, 4, "live.lightning.count");
		for (int i = 0; i < 8; i++) item(0x72 + i, 1, "live.leaf.ch" + (i + 1));
		item(0x7A, 2, "live.temp.ch10");
		item(0x70, 0, "s16:live.co2.temp u8:live.co2.humi u16:live.co2.pm10 u16:live.co2.pm10avg u16:live.co2.pm25"
				+ " u16:live.co2.pm25avg u16:live.co2.co2 u16:live.co2.co2avg u8:live.co2.batt");
	}

	/**
	 * Payload layouts, "type:key" separated by spaces; "*N" first means N entries, each led by its
	 * channel byte, with %d in the keys standing for the channel. A read builds its reply from the
	 * layout; the matching write (read + 1 unless listed apart) stores its payload by it.
	 */
	private static final Map<Integer, String> READS = new HashMap<>(), WRITES = new HashMap<>();
	static {
		String[] pairs = {
			"30", "u8:acct1e.interval",
			"32", "str:acct20.id str:acct20.key u8:acct20.on",
			"34", "str:acct22.id str:acct22.key str:acct22.station u8:acct22.flag",
			"36", "str:acct24.id str:acct24.key u8:acct24.on",
			"42", "str:custom.id str:custom.key str:custom.server u16:custom.port u16:custom.interval u8:custom.type u8:custom.on",
			"44", "*8 s8:mulch.%d.humi s8:mulch.%d.temp",
			"46", "*4 s16:pm25off.%d",
			"48", "u8:sys.band u8:sys.sensor u32:sys.epoch u8:tz.index u8:tz.bits",
			"54", "u16:gain.lux u16:gain.uv u16:gain.solar u16:gain.wind u16:gain.rain s16:gain.pm25",
			"56", "s16:cal.intemp s8:cal.inhumi s32:cal.abs s32:cal.rel s16:cal.outtemp s8:cal.outhumi s16:cal.winddir",
			"81", "str:custom.path0 str:custom.path1",
			"85", "str:email",
		};
		for (int i = 0; i < pairs.length; i += 2) {
			READS.put(Integer.parseInt(pairs[i]), pairs[i + 1]);
			WRITES.put(Integer.parseInt(pairs[i]) + 1, pairs[i + 1]);
		}
		READS.put(0x26, "mac:mac");
		READS.put(0x50, "str:version");
		READS.put(0x53, "s16:co2off.co2 s16:co2off.pm25 s16:co2off.pm10");
		READS.put(0x70, "u8:power.dc u8:power.level");
		READS.put(0x86, "u8:ota.status");
		WRITES.put(0x35, "u32:live.rainday u32:live.rainweek u32:live.rainmonth u32:live.rainyear");
		WRITES.put(0x3B, "u8:slot u32:id");
		WRITES.put(0x54, "s16:co2off.co2 s16:co2off.pm25 s16:co2off.pm10");
	}
	/** 0x54 is also the time-zone write; its 11-byte payload tells it apart from the 6-byte CO2 offsets. */
	private static final String TZ_LAYOUT = "u8:tz.auto u8:tz.dst u8:tz.index x4:tz.lat x4:tz.long";
	/** Acked writes that only change the device's own condition. */
	private static final Set<Integer> ACK_ONLY = Set.of(0x29, 0x44, 0x45, 0x46);

	private final Map<String, String> state = new ConcurrentSkipListMap<>();
	private final List<AutoCloseable> sockets = new CopyOnWriteArrayList<>();
	private volatile boolean running = true;
	private ServerSocket tcp, ap;
	private DatagramSocket udp;

	private Gateway(Map<String, String> config) {
		state.putAll(config);
	}

	/** Starts a stand-in from key=value arguments and properties files (later ones win). */
	public static Gateway start(String... args) throws IOException {
		Properties p = new Properties();
		for (String a : args) {
			int eq = a.indexOf('=');
			if (eq > 0) {
				p.setProperty(a.substring(0, eq).trim(), a.substring(eq + 1).trim());
			} else {
				try (InputStream in = new FileInputStream(a)) {
					p.load(in);
				}
			}
		}
		return start(p);
	}

	/** Starts a stand-in with the given config on top of the defaults; name and version are required. */
	public static Gateway start(Properties config) throws IOException {
		Map<String, String> c = new TreeMap<>();
		for (String d : DEFAULTS) c.put(d.substring(0, d.indexOf('=')), d.substring(d.indexOf('=') + 1));
		c.put("udp.port", "" + Integer.getInteger("newnettool.discovery.port", 46000));
		c.put("ap.port", "" + Integer.getInteger("newnettool.ap.port", 45000));
		for (String k : config.stringPropertyNames()) c.put(k, config.getProperty(k));
		// as on the device, the wake-up comes to the discovery socket unless a port is named for it
		c.putIfAbsent("wakeup.port", "" + Integer.getInteger("newnettool.wakeup.port", Integer.parseInt(c.get("udp.port"))));
		if (!c.containsKey("name") || !c.containsKey("version"))
			throw new IllegalArgumentException("name=... and version=... are required");
		Gateway g = new Gateway(c);
		try {
			g.open();
		} catch (IOException e) {
			g.stop();
			throw e;
		}
		return g;
	}

	private void open() throws IOException {
		InetAddress host = InetAddress.getByName(HOST);
		tcp = new ServerSocket((int) num("tcp.port"), 50, host);
		sockets.add(tcp);
		state.put("tcp.port", "" + tcp.getLocalPort());
		accept(tcp, "tcp");
		boolean oneport = num("wakeup.port") == num("udp.port");
		udp = new DatagramSocket(new InetSocketAddress(host, (int) num("udp.port")));
		sockets.add(udp);
		state.put("udp.port", "" + udp.getLocalPort());
		listen(udp);
		if (oneport) {
			state.put("wakeup.port", "" + udp.getLocalPort());
		} else {
			DatagramSocket wake = new DatagramSocket(new InetSocketAddress(host, (int) num("wakeup.port")));
			sockets.add(wake);
			state.put("wakeup.port", "" + wake.getLocalPort());
			listen(wake);
		}
		if (num("ap.port") >= 0) {
			ap = new ServerSocket((int) num("ap.port"), 50, host);
			sockets.add(ap);
			state.put("ap.port", "" + ap.getLocalPort());
			accept(ap, "ap");
		}
		log("started: " + get("name") + " / " + get("version") + ", tcp " + tcpPort() + ", udp " + udpPort()
				+ ", ap " + (ap == null ? "off" : "" + apPort()));
	}

	public void stop() {
		running = false;
		for (AutoCloseable s : sockets) {
			try {
				s.close();
			} catch (Exception e) {
				// already closed
			}
		}
		log("stopped");
	}

	public int tcpPort() { return tcp.getLocalPort(); }
	public int udpPort() { return udp.getLocalPort(); }
	public int apPort() { return ap == null ? -1 : ap.getLocalPort(); }
	/** The live state: config, readings and what the app wrote. Changes show in later replies. */
	public Map<String, String> state() { return state; }
	public String get(String key) { return state.getOrDefault(key, ""); }
	public void set(String key, Object value) { state.put(key, String.valueOf(value)); }

	private long num(String key) {
		String v = get(key);
		return v.isEmpty() ? 0 : Long.parseLong(v);
	}

	// ------------------------------------------------------------------ transports

	private void accept(ServerSocket server, String tag) {
		thread(() -> {
			while (running) {
				try {
					Socket s = server.accept();
					sockets.add(s);
					thread(() -> session(s, tag + " " + s.getPort()));
				} catch (IOException e) {
					if (running) log(tag + " accept: " + e);
				}
			}
		});
	}

	/** Answers the frames of one connection in arrival order, one write per reply, spaced apart. */
	private void session(Socket s, String tag) {
		try (Socket c = s) {
			c.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			byte[] f;
			while ((f = readFrame(in)) != null) {
				log(tag + " <- " + hex(f, f.length) + (checksum(f, f.length - 1) == f[f.length - 1] ? "" : " (bad checksum)"));
				byte[] r = answer(f);
				if (r != null) {
					out.write(r);
					out.flush();
					log(tag + " -> " + hex(r, r.length));
					Thread.sleep(num("frame.gap"));
				}
			}
			log(tag + " closed");
		} catch (IOException | InterruptedException e) {
			if (running) log(tag + " closed: " + e);
		}
	}

	private void listen(DatagramSocket sock) {
		thread(() -> {
			byte[] buf = new byte[1024];
			while (running) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					sock.receive(p);
					byte[] f = Arrays.copyOf(p.getData(), p.getLength());
					log("udp " + p.getPort() + " <- " + hex(f, f.length));
					byte[] r = f.length > 4 ? answer(f) : null;
					if (r != null) {
						sock.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
						log("udp " + p.getPort() + " -> " + hex(r, r.length));
					}
				} catch (IOException e) {
					if (running) log("udp: " + e);
				}
			}
		});
	}

	/** Commands whose requests carry a 2-byte size. */
	private static boolean wideRequest(int cmd) { return cmd == 0x10 || cmd == 0x11 || cmd == 0x12; }
	/** Commands whose replies carry a 2-byte size. */
	private static boolean wideReply(int cmd) { return wideRequest(cmd) || cmd == 0x27 || cmd == 0x3C; }

	private static byte[] readFrame(DataInputStream in) throws IOException {
		try {
			int a = in.readUnsignedByte(), b = in.readUnsignedByte();
			while (a != 0xFF || b != 0xFF) {
				a = b;
				b = in.readUnsignedByte();
			}
			int cmd = in.readUnsignedByte();
			int head = wideRequest(cmd) ? 5 : 4;
			int size = head == 5 ? in.readUnsignedShort() : in.readUnsignedByte();
			byte[] f = new byte[Math.max(size + 2, head + 1)];
			f[0] = f[1] = (byte) 0xFF;
			f[2] = (byte) cmd;
			f[head - 1] = (byte) size;
			if (head == 5) f[3] = (byte) (size >> 8);
			in.readFully(f, head, f.length - head);
			return f;
		} catch (EOFException e) {
			return null;
		}
	}

	// ------------------------------------------------------------------ commands

	/**
	 * Answers one request frame (FF FF cmd size... checksum) from the state: the reply frame, or
	 * null when the command gets no reply (0x11, 0x43, unknown commands, a wake-up for another MAC).
	 */
	public synchronized byte[] answer(byte[] f) {
		try {
			return reply(f);
		} catch (RuntimeException | IOException e) {
			log("cannot answer " + hex(f, f.length) + ": " + e);
			return null;
		}
	}

	private byte[] reply(byte[] f) throws IOException {
		int cmd = f[2] & 0xFF;
		int from = wideRequest(cmd) ? 5 : 4;
		byte[] pay = Arrays.copyOfRange(f, Math.min(from, f.length - 1), f.length - 1);
		Out out = new Out();
		if (cmd == 0x30) {
			set("sys.epoch", System.currentTimeMillis() / 1000 + num("time.offset"));
			set("tz.bits", (num("tz.dst") & 1) | (num("tz.auto") & 1) << 1);
		}
		if (READS.containsKey(cmd)) {
			build(out, READS.get(cmd));
		} else if (WRITES.containsKey(cmd)) {
			return write(cmd, pay);
		} else if (cmd == 0x27) {
			for (Object[] it : ITEMS) {
				String v = get((String) it[2]), key = (String) it[2];
				if (key.contains(" ")) { // a sensor's fields in one item, sent when it holds any of them
					if (state.keySet().stream().anyMatch(k -> (key + " ").contains(":" + k + " "))) build(out.u8((Integer) it[0]), key);
				} else if (!v.isEmpty()) out.u8((Integer) it[0]).num(Long.parseLong(v), (Integer) it[1]);
			}
		} else if (cmd == 0x3A || cmd == 0x3C) {
			for (int slot = 0; slot < (cmd == 0x3A ? 32 : 48); slot++) {
				String id = get("sensor." + slot + ".id");
				out.u8(slot).num(id.isEmpty() ? 0xFFFFFFFFL : Long.parseLong(id, 16), 4)
						.u8(num("sensor." + slot + ".batt")).u8(num("sensor." + slot + ".signal"));
			}
		} else if (cmd == 0x28) {
			for (int ch = 0; ch < 16; ch++) {
				String humi = get("live.soil.ch" + (ch + 1));
				if (!humi.isEmpty()) out.u8(ch).u8(Long.parseLong(humi)).num(num("soilad." + ch + ".adnow"), 2)
						.u8(num("soilad." + ch + ".custom")).u8(num("soilad." + ch + ".ad0")).num(num("soilad." + ch + ".ad100"), 2);
			}
		} else if (ACK_ONLY.contains(cmd)) {
			return frame(cmd, new byte[] { (byte) device(cmd, pay) });
		} else if (cmd == 0x11) {
			Reader in = new Reader(pay);
			changed(cmd, "ap.ssid", in.str(), "ap.password", in.str());
			return null;
		} else if (cmd == 0x12) {
			if (num("ap.setup") == 1 && get("ap.ssid").isEmpty()) return null; // in setup mode: on no network until 0x11 names one
			String ver = get("version");
			set("discoveries", num("discoveries") + 1);
			build(out, "mac:mac");
			out.raw(InetAddress.getByName(HOST).getAddress()).num(tcpPort(), 2)
					.str(get("name") + (ver.indexOf('V') < 0 ? "" : " " + ver.substring(ver.indexOf('V'))));
		} else if (cmd == 0x13) {
			if (!Arrays.equals(Arrays.copyOfRange(pay, 0, Math.min(6, pay.length)), new Out().mac(get("mac")).bytes()))
				return null;
			set("wakeups", num("wakeups") + 1);
			out.u8(0);
		} else if (cmd == 0x43 && pay.length >= 6) {
			String ip = (pay[0] & 255) + "." + (pay[1] & 255) + "." + (pay[2] & 255) + "." + (pay[3] & 255);
			int port = (pay[4] & 255) << 8 | pay[5] & 255;
			thread(() -> firmware(ip, port));
			return null;
		} else {
			log(String.format("no answer for 0x%02X", cmd));
			return null;
		}
		return frame(cmd, out.bytes());
	}

	/** Stores a write by its layout and acks it with status 0. */
	private byte[] write(int cmd, byte[] pay) {
		String layout = cmd == 0x54 && pay.length >= 11 ? TZ_LAYOUT : WRITES.get(cmd);
		Map<String, String> got = new TreeMap<>();
		Reader in = new Reader(pay);
		String[] fields = layout.split(" ");
		int n = fields[0].startsWith("*") ? Integer.parseInt(fields[0].substring(1)) : 0;
		do {
			int ch = n > 0 && in.left() > 0 ? in.u8() : -1;
			if (n > 0 && (ch < 0 || ch >= n)) break;
			for (int i = n > 0 ? 1 : 0; i < fields.length && in.left() > 0; i++) {
				String type = fields[i].substring(0, fields[i].indexOf(':'));
				got.put(String.format(fields[i].substring(type.length() + 1), ch), in.field(type));
			}
		} while (n > 0);
		if (cmd == 0x3B) {
			got = Map.of("sensor." + got.get("slot") + ".id", String.format("%08X", Long.parseLong(got.get("id"))));
		}
		if (cmd == 0x31) {
			got.put("time.offset", "" + (Long.parseLong(got.get("sys.epoch")) - System.currentTimeMillis() / 1000));
			if (got.containsKey("tz.bits")) { // the DST and auto-time-zone flags the next 0x30 read rebuilds tz.bits from
				got.put("tz.dst", "" + (Long.parseLong(got.get("tz.bits")) & 1));
				got.put("tz.auto", "" + (Long.parseLong(got.get("tz.bits")) >> 1 & 1));
			}
		}
		state.putAll(got);
		log("set " + got);
		return frame(cmd, new byte[] { 0 });
	}

	/** The writes that act on the device itself; returns the ack status (0 = OK). */
	private int device(int cmd, byte[] pay) {
		switch (cmd) {
			case 0x29: // entries as in the 0x28 reply: ch, humidity, AD now, custom, AD0, AD100
				for (int p = 0; p + 8 <= pay.length && (pay[p] & 255) < 16; p += 8) {
					int ch = pay[p] & 255;
					changed(cmd, "soilad." + ch + ".custom", "" + (pay[p + 4] & 255), "soilad." + ch + ".ad0", "" + (pay[p + 5] & 255),
							"soilad." + ch + ".ad100", "" + ((pay[p + 6] & 255) << 8 | pay[p + 7] & 255));
				}
				return 0;
			case 0x44:
				changed(cmd, "ota.status", "1", "ota.bytes", "0", "ota.header", hex(pay, pay.length));
				return 0;
			case 0x45:
				if (num("ota.status") != 1) return 1;
				set("ota.bytes", num("ota.bytes") + pay.length);
				return 0;
			default: // 0x46
				if (num("ota.status") != 1) return 1;
				changed(cmd, "ota.status", num("ota.bytes") > 0 ? "2" : "3");
				return num("ota.status") == 2 ? 0 : 1;
		}
	}

	private void changed(int cmd, String... kv) {
		StringBuilder sb = new StringBuilder(String.format("0x%02X set", cmd));
		for (int i = 0; i < kv.length; i += 2) {
			state.put(kv[i], kv[i + 1]);
			sb.append(' ').append(kv[i]).append('=').append(kv[i + 1]);
		}
		log(sb.toString());
	}

	/**
	 * The device side of the 0x43 push: connects back to the app, asks for the image named by
	 * fw.user, takes the 4-byte little-endian size and the chunks on start/continue, says end.
	 * 0x86 then reports 2 (done) or 3 (failed) in ota.status.
	 */
	private void firmware(String ip, int port) {
		set("ota.status", 1);
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(ip, port), 5000);
			s.setSoTimeout(125000);
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			text(out, get("fw.user"));
			byte[] n = new byte[4];
			in.readFully(n);
			long size = (n[0] & 255) | (n[1] & 255) << 8 | (n[2] & 255) << 16 | (long) (n[3] & 255) << 24;
			log("fw <- size " + size);
			CRC32 crc = new CRC32();
			long got = 0;
			byte[] chunk = new byte[1024];
			text(out, "start");
			in.readFully(chunk); // the first chunk is always 1024 bytes
			crc.update(chunk, 0, (int) Math.min(1024, size));
			got = Math.min(1024, size);
			log("fw <- " + got + " of " + size);
			while (got < size) {
				int len = (int) Math.min(1024, size - got);
				text(out, "continue");
				in.readFully(chunk, 0, len);
				crc.update(chunk, 0, len);
				got += len;
				log("fw <- " + got + " of " + size);
			}
			text(out, "end");
			changed(0x43, "fw.size", "" + size, "fw.received", "" + got, "fw.crc32", String.format("%08X", crc.getValue()), "ota.status", "2");
			while (in.read(chunk) >= 0) {
				// the app closes after end
			}
		} catch (IOException e) {
			changed(0x43, "fw.error", "" + e, "ota.status", "3");
		}
	}

	private void text(OutputStream out, String t) throws IOException {
		out.write(t.getBytes(StandardCharsets.US_ASCII));
		out.flush();
		log("fw -> " + t);
	}

	// ------------------------------------------------------------------ frames and fields

	/** FF FF cmd size payload checksum; size = length - 2, 2 bytes for the wide commands. */
	public static byte[] frame(int cmd, byte[] payload) {
		int head = wideReply(cmd) ? 5 : 4;
		byte[] f = new byte[head + payload.length + 1];
		f[0] = f[1] = (byte) 0xFF;
		f[2] = (byte) cmd;
		f[head - 1] = (byte) (f.length - 2);
		if (head == 5) f[3] = (byte) ((f.length - 2) >> 8);
		System.arraycopy(payload, 0, f, head, payload.length);
		f[f.length - 1] = checksum(f, f.length - 1);
		return f;
	}

	/** Low byte of the sum of bytes 2 .. len-1. */
	public static byte checksum(byte[] f, int len) {
		int c = 0;
		for (int i = 2; i < len; i++) c += f[i] & 255;
		return (byte) c;
	}

	private void build(Out out, String layout) {
		String[] fields = layout.split(" ");
		int n = fields[0].startsWith("*") ? Integer.parseInt(fields[0].substring(1)) : 1;
		for (int ch = 0; ch < n; ch++) {
			if (fields[0].startsWith("*")) out.u8(ch);
			for (String fl : fields) {
				if (fl.startsWith("*")) continue;
				String type = fl.substring(0, fl.indexOf(':'));
				String v = get(String.format(fl.substring(type.length() + 1), ch));
				if (type.equals("str")) out.str(v);
				else if (type.equals("mac")) out.mac(v);
				else out.num(v.isEmpty() ? 0 : Long.parseLong(v), width(type));
			}
		}
	}

	private static int width(String type) {
		return type.endsWith("8") ? 1 : type.endsWith("16") ? 2 : 4;
	}

	private static class Out {
		private byte[] b = new byte[64];
		private int n;
		Out u8(long v) { return num(v, 1); }
		Out num(long v, int width) {
			for (int i = width - 1; i >= 0; i--) raw(new byte[] { (byte) (v >> (8 * i)) });
			return this;
		}
		Out str(String s) {
			byte[] t = s.getBytes(StandardCharsets.UTF_8);
			return u8(t.length).raw(t);
		}
		Out mac(String s) {
			for (String h : s.split(":")) u8(Integer.parseInt(h, 16));
			return this;
		}
		Out raw(byte[] t) {
			if (n + t.length > b.length) b = Arrays.copyOf(b, 2 * (n + t.length));
			System.arraycopy(t, 0, b, n, t.length);
			n += t.length;
			return this;
		}
		byte[] bytes() { return Arrays.copyOf(b, n); }
	}

	private static class Reader {
		private final byte[] b;
		private int p;
		Reader(byte[] b) { this.b = b; }
		int left() { return b.length - p; }
		int u8() { return b[p++] & 255; }
		String str() {
			int len = Math.min(u8(), left());
			String s = new String(b, p, len, StandardCharsets.UTF_8);
			p += len;
			return s;
		}
		/** One field as text: numbers in decimal (signed for s-types), x4 as hex. */
		String field(String type) {
			if (type.equals("str")) return str();
			int w = Math.min(width(type), left());
			long v = 0;
			for (int i = 0; i < w; i++) v = v << 8 | u8();
			if (type.equals("x4")) return String.format("%08X", v);
			if (type.startsWith("s")) v = v << (64 - 8 * w) >> (64 - 8 * w);
			return "" + v;
		}
	}

	private static String hex(byte[] b, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) sb.append(i == 0 ? "" : " ").append(String.format("%02X", b[i] & 255));
		return sb.toString();
	}

	private static void log(String s) {
		System.out.println("Gateway " + s);
	}

	private static void thread(Runnable r) {
		Thread t = new Thread(r, "gateway");
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("usage: java standin.Gateway name=NAME version=VERSION [key=value ...] [file.properties]");
			System.out.println("  keys: mac tcp.port udp.port wakeup.port ap.port (-1 = off) ap.setup fw.user frame.gap live.* sensor.N.* ...");
			return;
		}
		Gateway g = start(args);
		Runtime.getRuntime().addShutdownHook(new Thread(g::stop));
		Thread.currentThread().join();
	}
}
