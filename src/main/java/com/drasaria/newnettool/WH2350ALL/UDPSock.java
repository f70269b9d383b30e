/*
 * Discovers devices on the local network over UDP and keeps a shared list of the ones that answer.
 * SetUDPparam must run before StartUdp, because getsendpack and the broadcast loop read the
 * address and handler it stores. StartUdp opens two sockets. One uses any free port: it sends the
 * discovery packet about every two seconds and listens for replies. The other is bound to
 * Alldefine.UDP_port and only listens. Both listeners pass replies to get_recvinfo, which fills
 * the static lists itemmmm and itemmmm_time; entries not heard from for 60 seconds are dropped,
 * and the handler gets message 1 whenever the list changes.
 */
package com.drasaria.newnettool.WH2350ALL;

import android.os.Handler;

import com.drasaria.newnettool.GW.GlobaGW;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UDPSock 
{
	private static String strip;
	private int nport;
	/**
	 * Static, so clearing it in endsock stops the broadcast loop and the first receive thread
	 * together.
	 */
	private  static boolean islink;

	/**
	 * While true, the broadcast loop only sleeps and sends nothing.
	 */
	private  static  boolean nowstop;
	private boolean islink_mk2;
	/**
	 * Device rows, kept index-aligned with itemmmm_time: entry i of each list describes the same
	 * device, so every add, remove and clear must touch both lists.
	 */
	private  static ArrayList<HashMap<String, Object>> itemmmm;
	private  static ArrayList itemmmm2;
	private  static ArrayList<HashMap<String, Object>> itemmmm3;
	/**
	 * Holds one map per device with a single "time" key, the millisecond timestamp of that
	 * device's last reply.
	 */
	private  static ArrayList<HashMap<String, Object>> itemmmm_time;
	private HashMap<String, Object> map;
	private HashMap<String, Object> map_time;
	private Handler handler;	
	private Handler handler_mk2;

	private int ncheckremove[];
	
	private DatagramSocket udpsock;
	private DatagramSocket udpsock_mk2;
	private DatagramPacket sendpack;
	private DatagramPacket sendpack_mk2;
	private DatagramPacket recvpack;
	private DatagramPacket recvpack_mk2;
	private byte[] mbuff;
	private byte[] mbuff_mk2;

	private static boolean	isstoploopws19=true;

	GlobaGW gw = new GlobaGW();
	Alldefine def = new Alldefine();
	ShareFunc sf  = new ShareFunc();



	public static ArrayList getItemmmm() {
		return UDPSock.itemmmm;
	}

	public static boolean isIsstoploopws19() {
		return isstoploopws19;
	}

	public static void setIsstoploopws19(boolean isstoploopws19) {
		UDPSock.isstoploopws19 = isstoploopws19;
	}

	public void SetUDPparam(String ip, int port, Handler handler)
	{
		strip = ip;
		nport = port;
		this.handler = handler;
	}




	/**
	 * Resets every shared list before either socket opens, so an earlier session's devices are
	 * discarded.
	 */
	public void StartUdp()
	{
		ncheckremove = new int[1024];
		itemmmm = new ArrayList<HashMap<String, Object>>();	
		map = new HashMap<String, Object>();
		itemmmm_time = new ArrayList<HashMap<String, Object>>();
		map_time = new HashMap<String, Object>();
		itemmmm2 = new ArrayList();
		itemmmm3 = new ArrayList<HashMap<String, Object>>();
		getsendpack();
		start_open();		
		start_open_MK2();

	}

	public void Sethandler_mk2(Handler handler_mk2)
	{
		this.handler_mk2 = handler_mk2;
	}

	public void start_open()
	{
		try {
			udpsock = new DatagramSocket();
			islink = true;
			mbuff = new byte[1024];			
			recvpack = new DatagramPacket(mbuff,mbuff.length);
			new Thread(new udp_recv()).start();		
			new Thread(new Loop_broack()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void start_open_MK2()
	{
		try {

			// Binding a fixed port can fail if the port is taken; the exception is only printed,
			// and discovery still runs on the first socket.
			udpsock_mk2 = new DatagramSocket(Alldefine.UDP_port);
			islink_mk2 = true;
			mbuff_mk2 = new byte[1024];			
			recvpack_mk2 = new DatagramPacket(mbuff_mk2,mbuff_mk2.length);
			new Thread(new udp_recv_mk2()).start();		
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * The packet goes out through udpsock, not udpsock_mk2, so start_open must already have
	 * succeeded. With a non-zero cmd, mac must hold at least six colon-separated hex fields, for
	 * example "0A:1B:2C:3D:4E:5F".
	 */
	public void SetUDPparam_mk2(String ip,String mac,int cmd)
	{

		byte[] buffer =new byte[34];
		int packlen = 4;
		if(cmd == 0)
		{
			// Short command packet: header, command 0x8a, checksum
			buffer[0] = (byte) 0xFF;
			buffer[1] = (byte) 0xFF;
			buffer[2] = (byte) Alldefine.CMD_WRITE_BROADCAST_ACK;
			buffer[3] = sf.checksum(buffer,3,0);
		}
		else
		{
			// Command 0x13 addressed to the device MAC, then checksum
			buffer[0] = (byte) 0xFF;
			buffer[1] = (byte) 0xFF;
			buffer[2] = (byte) 0x13;
			buffer[3] = (byte) 0x09;
			String set_mac = mac;

			int[] macx = new int[6];
			String devmac[];
			devmac = set_mac.split(":");
			for(int i=0;i<6;i++)
			{
				// Each field is parsed as base 16, so "0A" becomes 10 and "FF" becomes 255; a bad
				// field throws here, and nothing in this method catches it.
				macx[i] = Integer.valueOf(devmac[i], 16);
			}
			buffer[4] = (byte) macx[0];
			buffer[5] = (byte) macx[1];
			buffer[6] = (byte) macx[2];
			buffer[7] = (byte) macx[3];
			buffer[8] = (byte) macx[4];
			buffer[9] = (byte) macx[5];


			buffer[10] = sf.checksum(buffer,10,0);
			// With a non-zero cmd, only the first 11 bytes of the 34-byte buffer are sent; with
			// cmd 0, packlen stays 4.
			packlen = 11;

		}




		InetAddress myip = null;
		try {
			myip = InetAddress.getByName(ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendpack_mk2 = new DatagramPacket(buffer,packlen, myip,Alldefine.WAKEUP_PORT);
		new Thread(new udp_send_mk2()).start();




	}


	/**
	 * Builds the discovery packet only once, so changing strip later has no effect until this runs
	 * again.
	 */
	public void getsendpack()
	{
		InetAddress myip = null;
		try {
			myip = InetAddress.getByName(strip);
			// Discovery packet: header, command 0x12, length, checksum
			byte buffer[] = new byte[6];
			buffer[0] = (byte) 0xFF;
			buffer[1] = (byte) 0xFF;
			buffer[2] = (byte) Alldefine.CMD_BROADCAST;
			buffer[3] = (byte) 0x00;
			buffer[4] = (byte) 0x04;
			buffer[5] =  sf.checksum(buffer,5,0);
			sendpack = new DatagramPacket(buffer, 6, myip,Alldefine.DISCOVERY_PORT);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public class Loop_broack implements Runnable
	{
		int clearlist = 0;
		@Override
		public void run() {
			// Starting at 1 makes the first pass send at once. After that, sends alternate with
			// idle passes, each followed by a one-second sleep, so a broadcast goes out about
			// every two seconds, right after stale entries are pruned and message 3 is sent.
			int loopcounc=1;
			while(islink)
			{
				try {
					if(nowstop)
					{	
						Thread.sleep(1000);
					}
					else 
					{
						if(loopcounc>=1)
						{
							udp_list_timeout();
							handler.sendEmptyMessage(3);
							new Thread(new udp_send()).start();
							loopcounc=0;
						}
						else
						{
							loopcounc++;
						}									
						Thread.sleep(1000);
					}	
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			System.out.println("Loop_broack()  close.");
		}

	}

	public class udp_send implements Runnable
	{

		@Override
		public void run() {
			try {
				udpsock.send(sendpack);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class udp_send_mk2 implements Runnable
	{

		@Override
		public void run() {
			try {

				System.out.println("============================udp_send_mk2().");
				udpsock.send(sendpack_mk2);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class udp_recv implements Runnable
	{
		@Override
		public void run() {
			while(islink)
			{
				try {					
					// Blocks until a packet arrives. endsock clears islink before closing the
					// socket, so the exception this then throws ends the loop rather than
					// repeating it.
					udpsock.receive(recvpack);							
					int recv_len = recvpack.getLength();
					if(recv_len != -1)
					{
						// This is the mbuff array reused by every receive; it is parsed on this
						// same thread before the next receive overwrites it.
						byte[] recv_buff = recvpack.getData();
						if(recv_len >= 28&&recv_buff[2]==Alldefine.CMD_BROADCAST)
						{
							get_recvinfo(recv_buff);								
						}
						// This test has no length check, so any packet whose third byte is 0x13
						// sends message 5 to the gateway handler.
						if(recv_buff[2]==0x13)
						{
						
							System.out.println("---------------------------------------WS19 CMD_WAKEUP ");
							GlobaGW.getGw_cur_handler().sendEmptyMessage(5);
						}
					}
					else {
						islink=false;
						System.out.println("udp_recv()  close.");
						break;
					}

				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			System.out.println("udp_recv()  close.");

		};
	} 

	public class udp_recv_mk2 implements Runnable
	{
		@Override
		public void run() {
			while(islink_mk2)
			{
				try {					
					udpsock_mk2.receive(recvpack_mk2);							
					int recv_len = recvpack_mk2.getLength();
					if(recv_len != -1)
					{
						byte[] recv_buff = recvpack_mk2.getData();

						// Applies the same 28-byte and command filter as the first listener, so
						// replies from either socket update the one shared list.
						if(recv_len >= 28&&recv_buff[2]==Alldefine.CMD_BROADCAST)
						{
							get_recvinfo(recv_buff);								
						}
					}
					else 
					{
						islink_mk2=false;
						System.out.println("udp_recv_mk2()  close.");
						break;
					}

				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			System.out.println("udp_recv_mk2()  close.");

		};
	} 


					
					

	synchronized void udp_list_timeout()
	{
		if(itemmmm.size()>0)
		{
			for(int i = 0;i<itemmmm.size();i++)
			{
				// Assumes itemmmm_time has an entry at every index of itemmmm.
				long lastime=   (Long) itemmmm_time.get(i).get("time");
				if(System.currentTimeMillis()-lastime>=60000)
				{			
					System.out.println("itemmmm.remove "+itemmmm.get(i));
					itemmmm.remove(i);
					itemmmm_time.remove(i);
					// Steps back after a removal, because the next element has moved down into
					// slot i.
					i--;
					handler.sendEmptyMessage(1);
				}
			}
		}

	}
	/**
	 * Reply layout: bytes 5-10 are the MAC, 11-14 the IPv4 address, 15-16 the port as a big-endian
	 * value, 17 the name length, and the name follows from byte 18.
	 */
	public synchronized void get_recvinfo(byte[] recv_buff)  
	{ 
		// Turning a byte to hex and parsing it back just yields its unsigned value; byte 0xC0
		// becomes 192.
		String dev_ip = Integer.valueOf(Integer.toHexString(recv_buff[11]&0xFF), 16)+"."
				+ Integer.valueOf(Integer.toHexString(recv_buff[12]&0xFF), 16)+"."
				+ Integer.valueOf(Integer.toHexString(recv_buff[13]&0xFF), 16)+"."
				+ Integer.valueOf(Integer.toHexString(recv_buff[14]&0xFF), 16);	
		// Port is kept as a hex string
		String dev_port = Integer.toHexString(((Integer.valueOf(Integer.toHexString(recv_buff[15]&0xFF), 16) & 0xFF) << 8)
				+ (Integer.valueOf(Integer.toHexString(recv_buff[16]&0xFF), 16) & 0xFF));
		// The length byte is read signed, so a value of 0x80 or more is negative and makes
		// copyOfRange throw.
		int mlong = recv_buff[17];
		String dev_device =  new String(Arrays.copyOfRange(recv_buff, 18, 18+mlong));


		int nupdate=0;
		// A name like "WS1900 V1.6.3" is checked for an update, then cut to its first word,
		// "WS1900".
		if(dev_device.contains(" V"))
		{
			nupdate=checkfrimupdate(dev_device);
			String[] strings = dev_device.split(" ");
			dev_device = strings[0];
		}


		String dev_mac = "";
		for (int i = 0; i < 6; i++) 
		{
			String string = Integer.toHexString(recv_buff[5 + i] & 0xff);
			if (string.length() == 1) 
			{
				string = "0" + string;
			}
			dev_mac += string.toUpperCase();
			if (i != 5) 
			{
				dev_mac += ":";
			}
		}

		if(dev_ip.equals("0.0.0.0")||dev_ip.equals(Alldefine.AP_HOST))
			return;
		// Only names containing one of these three markers are listed. The update check above has
		// already run for every reply.
		if(dev_device.contains("AMB") || dev_device.contains("WS1950")||dev_device.contains("WH2682"))
		{
			if(GlobaGW.isStage_ismb()&&!GlobaGW.getGw_mb_nowlinkssid().equals("false"))
			{
				String SSID=GlobaGW.getGw_mb_devssid();
				if(SSID.length()>=9)
				{
					// A device matches when its name contains the last nine characters of the SSID
					// being provisioned. It is then published to GlobaGW, and the list is cleared;
					// the rest of this method still re-adds this device.
					String suffix=SSID.substring((SSID.length()-9), SSID.length());
					System.out.println("-------------------------"+suffix);
					if (dev_device.contains(suffix))
					{
						System.out.println("---------------gw.getGw_modeb_handler().sendEmptyMessage(236)");
						System.out.println("---------------"+dev_device);
						System.out.println("---------------"+dev_ip);
						System.out.println("---------------"+dev_mac);
						GlobaGW.setGw_dev_str(dev_device);
						GlobaGW.setGw_ip_str(dev_ip);
						GlobaGW.setGw_mac_str(dev_mac);
						GlobaGW.setGw_port_str(dev_port);
						GlobaGW.setStage_ismb(false);
						GlobaGW.getGw_modeb_handler().sendEmptyMessage(236);
						itemmmm.clear();
						itemmmm_time.clear();

					}
				}
			}


			map = new HashMap<String, Object>();
			map.put("Device", dev_device);
			map.put("MAC","MAC:"+dev_mac);
			map.put("IP","IP:"+dev_ip);
			map.put("Port",dev_port);
			map.put("Isupdate",nupdate);
			map_time = new HashMap<String, Object>();
			long timemy = System.currentTimeMillis();
			map_time.put("time", timemy);


			boolean ifnew=true;

			for(int i = 0;i<itemmmm.size();i++)
			{
				if(dev_device.equals(itemmmm.get(i).get("Device")))
				{
					ifnew=false;
					// The timestamp is refreshed on every reply. The row itself is replaced, with
					// message 1 sent, only when some field differs, because contains compares map
					// contents.
					itemmmm_time.set(i, map_time);
					if(!itemmmm.contains(map))
					{				
						itemmmm.set(i, map);					
						handler.sendEmptyMessage(1);
					}
					break;	
				}
				else
					ifnew=true;
			}

			if(ifnew)
			{	
				itemmmm_time.add(map_time);
				itemmmm.add(map);
				handler.sendEmptyMessage(1);
				System.out.println("=========================="+"UDP add new device "+dev_device);
			}
		}
	}

	public  void endsock()
	{	
		try {
			System.out.println("---------------UDPSOCK endsock()");
			// Flags are cleared before the sockets close, so the receive loops exit instead of
			// retrying on the closed sockets.
			islink = false;
			islink_mk2=false;
			recvpack=null;
			recvpack_mk2=null;
			udpsock.close();
			if(udpsock_mk2!=null)
				udpsock_mk2.close();
			udpsock_mk2=null;
			udpsock = null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}


	}	
	public void itemclean()
	{
		itemmmm.clear();
		itemmmm_time.clear();
	}

	/**
	 * Returns 1 when the version after " V" is lower than the newest known version for that model,
	 * otherwise 0; families without a known version, and parse failures, give 0.
	 */
	public int checkfrimupdate(String device_ver)
	{
		String now_ver = "--";
		int ret_value = 0;
		try {
			// Tests run in this order, so any name containing "WS" takes this branch first.
			if(device_ver.contains("WS"))
			{
				now_ver = GlobaGW.getNewver_ws1900();
			}
			else if(device_ver.contains("GW1000")||device_ver.contains("EasyWeather"))
			{
				now_ver = "--";
			}
			else if(device_ver.contains("AMBWeather"))
			{
				String gw1000_s = device_ver.substring(device_ver.indexOf(" V")+2, device_ver.length());
				gw1000_s = gw1000_s.replaceAll("\\.", "");
				gw1000_s=gw1000_s.trim();

				// "AMBWeather V4.2.8" gives 428, which is below 500, so the newer-version source
				// is getNewver_amb.
				int gw1000_i = Integer.parseInt(gw1000_s);
				if(gw1000_i < 500)
				{
					now_ver = GlobaGW.getNewver_amb(); 
				}
				else{
					now_ver = GlobaGW.getNewver_amb_mk2();
				}
			}
			else if(device_ver.contains("WH2650")||device_ver.contains("HP10"))
			{
				now_ver = "--";
			}
			else if(device_ver.contains("WH268"))
			{
				now_ver = GlobaGW.getNewver_wh2680();
			}
			if(!now_ver.contentEquals("--"))
			{
				String s1 = device_ver.substring(device_ver.indexOf(" V")+2, device_ver.length());
				s1 = s1.replaceAll("\\.", "");
				s1=s1.trim();
				String s2 = now_ver.replaceAll("\\.", "").trim();
				
				if (s1.length() > 4)
				{
					// Only the first four digits are compared. "WS1900 V1.6.3" gives 163; against
					// a newest version of "1.6.4", 163 < 164, so the result is 1.
					s1=s1.substring(0, 4);
				}
				
					
				if (Integer.parseInt(s1) < Integer.parseInt(s2))
				{
					ret_value = 1;
				}
				else{
					ret_value = 0;
				}
				
				return ret_value;
			}
		}		
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
		return ret_value;
	}
}
