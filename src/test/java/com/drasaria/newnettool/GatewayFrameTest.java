package com.drasaria.newnettool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.GW.TcpsockGw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class GatewayFrameTest {

	// live-data reply: in 23.5 °C / 45 %, out -5.0 °C / 80 %, abs 1013.2, rel 1014.4 hPa, dir 90°,
	// wind 3.2, gust 4.8 m/s, rain day 1.2, week 3.2, month 6.4, year 25.6 mm, light 1000.0 lux, UV 100, UVI 2
	private static final int[] LIVE = {0xFF, 0xFF, 0x27, 0x00, 0x37, 0x01, 0x00, 0xEB, 0x06, 0x2D, 0x02, 0xFF, 0xCE,
			0x07, 0x50, 0x08, 0x27, 0x94, 0x09, 0x27, 0xA0, 0x0A, 0x00, 0x5A, 0x0B, 0x00, 0x20, 0x0C, 0x00, 0x30,
			0x10, 0x00, 0x0C, 0x11, 0x00, 0x20, 0x12, 0x00, 0x00, 0x00, 0x40, 0x13, 0x00, 0x00, 0x01, 0x00,
			0x15, 0x00, 0x00, 0x27, 0x10, 0x16, 0x00, 0x64, 0x17, 0x02, 0x93};

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = (byte) v[i];
		return b;
	}

	@Test
	public void checksumSumsFromTheCommandByte() {
		ShareFuncMKII sf = new ShareFuncMKII();
		byte[] ack = bytes(0xFF, 0xFF, 0x21, 0x04, 0x00, 0x25);
		assertEquals(0x25, (byte) sf.checksum(ack, ack.length - 1));
		byte[] live = bytes(LIVE);
		assertEquals((byte) 0x93, (byte) sf.checksum(live, live.length - 1));
	}

	@Test
	public void liveDataReplyLandsInGlobaGWInTheChosenUnits() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		byte[] request = new byte[5];
		Thread device = new Thread(() -> {
			try (Socket s = server.accept()) {
				new DataInputStream(s.getInputStream()).readFully(request);
				OutputStream out = s.getOutputStream();
				out.write(bytes(LIVE));
				out.flush();
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		device.start();
		GlobaGW.setGw_dev_str("GW-TEST");
		GlobaGW.setVer_device("GW-TEST_V1.6.0");
		GlobaGW.setGw_ip_str("127.0.0.1");
		GlobaGW.setGw_port_str(Integer.toHexString(server.getLocalPort()));
		GlobaGW.setIsEnter_Cur(true);
		GlobaGW.setGw_cur_handler(new Handler(Looper.getMainLooper()));
		GlobaGW.setGlotcpsock(new TcpsockGw());
		GetRecvData_GW ggw = new GetRecvData_GW();
		ggw.Start_tcpgwg();
		ggw.Update_cur();
		ggw.endtcpsock();
		device.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		server.close();

		assertArrayEquals(bytes(0xFF, 0xFF, 0x27, 0x03, 0x2A), request);
		GlobaGW.setM_nTempUnit(1);
		GlobaGW.setM_nPressureUnit(1);
		GlobaGW.setM_nWindUnit(1);
		GlobaGW.setM_nRainUnit(1);
		GlobaGW.setM_nLightUnit(1);
		ShareFuncMKII sf = new ShareFuncMKII();
		assertEquals("74.3 °F", sf.ToTemp(GlobaGW.getLd_intemp(), 0));
		assertEquals("23.0 °F", sf.ToTemp(GlobaGW.getLd_outtemp(), 0));
		assertEquals("80 %", sf.ToInt(GlobaGW.getLd_outhumi(), 0));
		assertEquals("29.96 inhg", sf.ToPressure(GlobaGW.getLd_rel(), 0));
		assertEquals("90 °", sf.ToInt(GlobaGW.getLd_wdir(), 1));
		assertEquals("11.52 km/h", sf.ToWind(GlobaGW.getLd_ws(), 0));
		assertEquals("0.05 inch", sf.ToRain(GlobaGW.getRa_daily(), 0));
		assertEquals("1.01 inch", sf.ToRain(GlobaGW.getRa_year(), 0));
		assertEquals("1000.00 lux", sf.ToLight(GlobaGW.getLd_sr(), 0));
		assertEquals("2", sf.ToInt(GlobaGW.getLd_uvi(), 2));
		assertEquals("17.78 °F", sf.Todewpoint(GlobaGW.getLd_outhumi(), GlobaGW.getLd_outtemp()));
	}
}
