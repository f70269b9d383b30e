/*
 * Runs a TCP client for a weather gateway and turns its binary replies into values stored through
 * GlobaGW's static setters. Call SetTCPparam first, then StartTCP, which allocates the buffers,
 * connects and starts the fac_recv_NEWTH thread. That thread reads each chunk into the shared
 * content buffer and releases one semaphore permit. tcp_send_data sends a request frame and waits
 * on that semaphore. The Read* methods build frames of the form FF FF cmd len checksum, then parse
 * content at fixed offsets, so each reply must be parsed before the next request overwrites it.
 * endsock sets the socket to null, which makes every pending or later send or wait return null.
 */
package com.drasaria.newnettool.GW;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TcpsockGw {
	/**
	 * Static, so every instance shares the same address and port; SetTCPparam sets them, and
	 * linktcp_func and tcp_conn read them.
	 */
	private static String strip;
	private static int nport;
	/**
	 * The receive thread releases one permit per socket read and the senders take them with
	 * tryAcquire. Permits from unmatched replies stay behind; only tcp_send_data_OTA drains them.
	 */
	private final Semaphore semaphore = new Semaphore(0);  // 设置许可数目为0
	private boolean brecverror;
	private boolean brecvtimeout;
	/**
	 * Receive buffer (1024 bytes, allocated in StartTCP) that the receive thread fills in place.
	 * Replies are read as [2] command, [3] length byte, payload from [4]. Each new read overwrites
	 * it.
	 */
	private byte[] content;
	private byte[] copybuff;//临时复制缓存
	private byte[] pararbuff;
	private byte[] content_mk2;//用于Mk2
	
	/**
	 * Points at content itself rather than holding a copy of it.
	 */
	private static byte[] recvbyte;

	/**
	 * Numeric firmware version, set as a side effect of iswhgwover147ewover132 and then compared
	 * with thresholds in ReadUpload_GW.
	 */
	private int ndevver;
	
	Alldefine def = new Alldefine();
	ShareFunc sf = new ShareFunc();
	ShareFuncMKII sf2 = new ShareFuncMKII();
	private GlobaGW gwglo = new GlobaGW();
	private ByteUtil g_bu=new ByteUtil();
	private Handler handler;
	
	/**
	 * A null value means disconnected; the wait loops check it on each pass so that endsock on
	 * another thread cuts them short.
	 */
	private Socket tcpsockgw = null;
	private DataInputStream din = null;
	private DataOutputStream dout = null;
	private int ncount_timeout = 0;
	/**
	 * Byte count of the last read; Readhp10img_GW uses it as the size of each image chunk.
	 */
	private static int recvlen;
	
	public boolean sockisnull()
	{
		return tcpsockgw==null;
	}

	public void SetTCPparam(String tcpip, int nport){
    	System.out.println("---------------------------------------Start_tcpgwg2");
    	TcpsockGw.strip=tcpip;
    	TcpsockGw.nport=nport;
    	System.out.println("---------------------------------------Start_tcpgwg3");
	}
	
	/**
	 * Connects with a 3000 ms connect timeout and a 12000 ms read timeout, then starts a new
	 * receive thread for this connection. Any exception returns false so StartTCP can retry.
	 * Message 6 goes out only for device strings that contain "WS" and only when a current handler
	 * is set.
	 */
	public boolean linktcp_func(){
		try{
			System.out.println("===============" + strip + " ========" + nport);
			tcpsockgw = new Socket();
			InetSocketAddress socketaddress = new InetSocketAddress(strip, nport); 
			tcpsockgw.connect(socketaddress, 3000);
			tcpsockgw.setSoTimeout(12000);
			
			dout = new DataOutputStream(tcpsockgw.getOutputStream());
			din = new DataInputStream(tcpsockgw.getInputStream()); 			

			//启动接收线程，用于从Socket获取数据
			new Thread(new fac_recv_NEWTH()).start();
			
			if(GlobaGW.getGw_dev_str().contains("WS") && GlobaGW.getGw_cur_handler() != null){
				GlobaGW.getGw_cur_handler().sendEmptyMessage(6);
			}
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * The buffers are allocated before the first connect because the receive thread reads straight
	 * into content. Attempts repeat while GlobaGW.isIsEnter_Cur() is true and stop at the first
	 * success. After 20 failures, message 2 goes to the current handler, or to the upload handler
	 * if there is none. If the flag is already false, no attempt is made.
	 */
	public void StartTCP(){
		System.out.println("StartTCP_gw");
		content=new byte[1024];
		pararbuff=new byte[2000];
		content_mk2=new byte[1024*4];

		int linkcount=0;
		brecvtimeout=false;
		brecverror=false;
		while(GlobaGW.isIsEnter_Cur()){
			//连接失败20次后通知页面
			if(linkcount >= 20){
				if(GlobaGW.getGw_cur_handler() !=null){
					GlobaGW.getGw_cur_handler().sendEmptyMessage(2);
				}else{
					GlobaGW.getGw_upload_handler().sendEmptyMessage(2);
				}
				break;
			}
			if(linktcp_func() == true){
				return;
			}
			linkcount++;
		}
	}
	
	/**
	 * Polls available() in a loop with no sleep, and each read of up to 1024 bytes yields exactly
	 * one permit, whatever the frame boundaries. A reply split across two reads therefore gives
	 * two permits. Any exception, such as the stream closing, ends the thread after endsock.
	 */
	public class fac_recv_NEWTH implements Runnable{
		public void run(){
			try {
				while (true) {
						if(din.available() > 0){
							recvlen = din.read(content);
							recvbyte = content;
							semaphore.release();  // 释放一个许可，表示已收到返回值
							System.out.println("release availablePermits() " + semaphore.availablePermits()); 
							System.out.println("fac_recv_NEWTH content[2] = " + Integer.toHexString(content[2] & 0x000000FF));
						}
				}
			} catch (Exception ex) {
				endsock();
				System.out.println(" fac_recv_NEWTH error ");
				ex.printStackTrace();
			}
		}
	}

	/**
	 * If the write fails, the socket is closed and nulled, so the caller's next null check in
	 * tcp_send_data returns null instead of sending again.
	 */
	public void tcp_send(byte[] data, int len){
		try{  
			 dout.write(data, 0, len);
			 System.out.println("=================tcp_send ");
		}catch(Exception e){		 
			endsock();
			System.out.println("tcp_send Error!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}  
	}
	/**
	 * The field is nulled only after close() returns normally; if close throws, the reference
	 * stays.
	 */
	public void endsock(){
		 try  
		 {  
			 if(tcpsockgw != null)
			 	tcpsockgw.close();
			 tcpsockgw=null;
			 System.out.println("-------------------endsock Tcp");  
		}  
		catch (Exception e)  
		{  
			e.printStackTrace();
		} 
	}
	
	public byte[] ReadBlock_GW(int blockno){
		return null;
	}
	
	public byte[] ReadHistory_GW(int nid){
		return null;
	}

	public byte[] ReadRecord_GW(){
		return Read_data_GWfunc(Alldefine.CMD_READ_LIVEDATA);
	}

	public byte[] ReadGW1000_LIVEDATA(){
		return Read_data_GWfunc(Alldefine.CMD_GW1000_LIVEDATA);
	}

	/**
	 * The version reply holds a length at [4] and the text after it; for example, [4]=9 takes
	 * bytes 5 to 13. On failure, "--" is stored so that iswhgwover147ewover132 returns false.
	 */
	public boolean Getnowver_GW(){
		if(Read_data_GWfunc(Alldefine.CMD_READ_VER) == null)
		{
			GlobaGW.setVer_device("--");
			return false;
		}
		int nverlen=content[4];
		String strndevver = new String(Arrays.copyOfRange(content, 5, 5+nverlen));
		GlobaGW.setVer_device(strndevver);
		return true;
	}

	/**
	 * [4] is stored as a signed byte flag and [5] as an unsigned battery value from 0 to 255.
	 */
	public boolean Getblebatt_GW(){
		if(Read_data_GWfunc(Alldefine.CMD_GET_POWERSTATUS) ==null ){
			return false;
		}
		GlobaGW.setBle_batt_isdc(content[4]);
		GlobaGW.setBle_batt_val(content[5]&0xFF);
		return true;
	}
	
	/**
	 * initcrmul runs before either read. A failed multi-channel read is tolerated, and only a
	 * failed PM2.5 read makes this return false.
	 */
	public boolean ReadoffCHpm25_GW(){
		gwglo.initcrmul();
		if(Read_data_GWfunc(Alldefine.CMD_GET_MulCH_OFFSET) != null){
			Get_Cal_CH(content);
		}
		if(Read_data_GWfunc(Alldefine.CMD_GET_PM25_OFFSET) != null){
			Get_Cal_PM25(content);
		}else{
			return false;
		}
		return true;
	}

	/**
	 * Walks 3-byte records from offset 4 (channel, humidity, temperature, both values as signed
	 * bytes) until the offset reaches the value of byte [3] or the channel number exceeds 7.
	 * Example: [3]=10 reads records at 4 and 7 and stops at 10. Channels with no record keep
	 * INVALID_DATA.
	 */
	private void Get_Cal_CH(byte[] tbyte){
		if (tbyte == null || tbyte.length < 6){ return; }
		int nprelentmp=4;
		byte tbyte_tp[]=new byte[28];
		int ntbyte3=tbyte[3]&0xff;
		int[] m_crmuti_humi=new int[8];//8个通道
		int[] m_crmuti_temp=new int[8];
		for(int i=0;i<8;i++){
			m_crmuti_temp[i]=Alldefine.INVALID_DATA;
			m_crmuti_humi[i]=Alldefine.INVALID_DATA;
		}
		//每个通道3个字节：通道号、湿度、温度
		for(int i=0;i<8;i++){
			if(nprelentmp>=ntbyte3){
				break;
			}
			int ni=tbyte[nprelentmp]&0xff;
			if(ni>7){
				break;
			}
			System.arraycopy(tbyte, nprelentmp+1, tbyte_tp, 0, 2);
			m_crmuti_humi[ni]=tbyte_tp[0];
			m_crmuti_temp[ni]=tbyte_tp[1];

			nprelentmp+=3;
		}
		GlobaGW.setCrmul_humi(m_crmuti_humi);
		GlobaGW.setCrmul_temp(m_crmuti_temp);
	}

	/**
	 * Always decodes four records at offsets 4, 7, 10 and 13, skipping the first byte of each and
	 * taking the next two bytes as the value. The length byte is ignored, and slots 4 to 7 stay 0.
	 */
	private void Get_Cal_PM25(byte[] tbyte){
		if (tbyte == null || tbyte.length < 6){ return; }
		byte tbyte_tp[]=new byte[28];
		int nprelentmp=4;
		int[] m_crmuti_pm25=new int[8];
		for(int i=0;i<4;i++){
			System.arraycopy(tbyte, nprelentmp+1, tbyte_tp, 0, 2);
			m_crmuti_pm25[i]=ShareFunc.hex2toshort(Arrays.copyOfRange(tbyte_tp,0, 2));
			nprelentmp+=3;
		}
		GlobaGW.setCrmul_pm25(m_crmuti_pm25);
	}

	public boolean ReadSoilAD_GW(){
		if(Read_data_GWfunc(Alldefine.CMD_READ_SOILAD) ==null ){
			return false;
		}
		Get_SOILAD_GW1000(content);
		return true;
	}

	public byte[] ReadRecord_GW1000(){
		return Read_data_GWfunc(Alldefine.CMD_GW1000_LIVEDATA);
	}

	public byte[] ReadRain_GW(){
		return Read_data_GWfunc(Alldefine.CMD_READ_RAINDATA);
	}

	/**
	 * The reply carries three consecutive 2-byte values at offsets 4, 6 and 8.
	 */
	public boolean ReadCal_co2_GW(){
		if(Read_data_GWfunc(Alldefine.CMD_GET_CO2_OFFSET) ==null ){
			return false;
		}
		int n=4;
		int nco2=ShareFunc.hex2toshort(Arrays.copyOfRange(content,n, n+2));
		n+=2;
		int npm25=ShareFunc.hex2toshort(Arrays.copyOfRange(content,n, n+2));
		n+=2;
		int npm10=ShareFunc.hex2toshort(Arrays.copyOfRange(content,n, n+2));
		GlobaGW.setCr_co2_co2_val(nco2);
		GlobaGW.setCr_co2_pm25_val(npm25);
		GlobaGW.setCr_co2_pm10_val(npm10);
		return true;
	}

	/**
	 * The calibration block is optional, and only a failed gain read returns false. Layout: indoor
	 * temp 4-5, indoor humidity 6, absolute pressure 7-10, relative pressure 11-14, outdoor temp
	 * 15-16, outdoor humidity 17, wind direction 18-19.
	 */
	public boolean ReadCal_GW(){
		int n=4;
		if(Read_data_GWfunc(Alldefine.CMD_READ_CALIBRATION) !=null ){
			//室内温度
			int ni_tin=ShareFunc.hex2toshort(Arrays.copyOfRange(content, n, n+2));
			n+=2;
			GlobaGW.setCr_intemp_val(ni_tin);
			//室内湿度
			int ni_hin=content[6+0];
			n++;
			GlobaGW.setCr_inhumi_val(ni_hin);
			//气压
			int ni_abs=ShareFunc.hex4toint(Arrays.copyOfRange(content, n, n+4));
			n+=4;
			int ni_rel=ShareFunc.hex4toint(Arrays.copyOfRange(content, n, n+4));
			n+=4;
			GlobaGW.setCr_abs_val(ni_abs);
			GlobaGW.setCr_rel_val(ni_rel);
			//室外温度
			int ni_outtemp_val=ShareFunc.hex2toshort(Arrays.copyOfRange(content, n, n+2));
			n+=2;
			GlobaGW.setCr_outtemp_val(ni_outtemp_val);
			//室外湿度
			int ni_outhumi_val=content[n];
			n++;
			GlobaGW.setCr_outhumi_val(ni_outhumi_val);
			//风向
			int ni_winddir_val=ShareFunc.hex2toshort(Arrays.copyOfRange(content, n, n+2));
			n+=2;
			GlobaGW.setCr_windir_val(ni_winddir_val);
		}
		if(Read_data_GWfunc(Alldefine.CMD_READ_GAIN) ==null ){
			return false;
		}
		// The gain reply restarts at offset 4 and holds six 2-byte fields at 4 to 15; the first
		// five go through hex2toint and the last through hex2toshort.
		n=4;
		//辐射gain
		int ni=ShareFunc.hex2toint(Arrays.copyOfRange(content, n, n+2));
		n+=2;
		GlobaGW.setCr_1wm2_val(ni);
		//UV gain
		ni=ShareFunc.hex2toint(Arrays.copyOfRange(content, n, n+2));
		n+=2;
		GlobaGW.setCr_uv_gain(ni);
		//solar gain
		ni=ShareFunc.hex2toint(Arrays.copyOfRange(content, n, n+2));
		n+=2;
		GlobaGW.setCr_solar_gain(ni);
		//wind gain
		ni=ShareFunc.hex2toint(Arrays.copyOfRange(content, n, n+2));
		n+=2;
		GlobaGW.setCr_wind_gain(ni);
		//rain gain
		ni=ShareFunc.hex2toint(Arrays.copyOfRange(content, n, n+2));
		n+=2;
		GlobaGW.setCr_rain_gain(ni);
		//PM2.5
		ni=ShareFunc.hex2toshort(Arrays.copyOfRange(content, n, n+2));
		n+=2;
		GlobaGW.setCr_pm25_val(ni);

		return true;
	}

	public byte[] ReadSetting_GW(){
		return Read_data_GWfunc(Alldefine.CMD_READ_SSSS);
	}

	public byte[] ReadSenser_GW159(){
		return Read_data_GWfunc(Alldefine.CMD_READ_SENSER_ID_NEW);
	}

	public byte[] ReadSenser_GW(){
		return Read_data_GWfunc(Alldefine.CMD_READ_SENSER_ID);
	}

	public boolean Readreadostresult_GW(){
		if(Read_data_GWfunc(Alldefine.CMD_READ_OST_RESULT) ==null ){
			return false;
		}
		GlobaGW.setSe_upimg_ost((int)content[4]);
		return true;
	}

	/**
	 * Reads upload-service settings from the device, choosing services by firmware type ty. Each
	 * service reply holds a length-prefixed ID followed by a length-prefixed password. Example:
	 * [4]=3 puts the ID in bytes 5-7, and [8] gives the password length with the password from 9.
	 * Read failures are skipped and the method still returns true, unless the user-path read below
	 * fails.
	 */
	public boolean ReadUpload_GW(){
		int ty=GlobaGW.getFirmwareType();
		System.out.println(" f=============================ReadUpload_GW "+ty);

		if(Read_data_GWfunc(Alldefine.CMD_READ_VER) == null ){
			GlobaGW.setVer_device("--");
		}else{
			int nverlen=content[4];
			String strndevver = new String(Arrays.copyOfRange(this.content, 5, 5+nverlen));
			GlobaGW.setVer_device(strndevver);
			System.out.println(strndevver);
		}

		if(Read_data_GWfunc(Alldefine.CMD_READ_WUNDERGROUND) != null){
			int len_id=this.content[4];
			String id = new String(Arrays.copyOfRange(this.content, 5, 5+len_id));
			int len_psw=this.content[5+len_id];
			String psw = new String(Arrays.copyOfRange(this.content, 6+len_id,6+len_id+len_psw));
			GlobaGW.setLu_id1(id);
			GlobaGW.setLu_psw1(psw);
		}
		// Firmware type 2 skips the second service.
		if(ty != 2){
			if(Read_data_GWfunc(Alldefine.CMD_READ_WEATHERCLOUD) != null){
				int len_id=this.content[4];
				String id = new String(Arrays.copyOfRange(this.content, 5, 5+len_id));
				int len_psw=this.content[5+len_id];
				String psw = new String(Arrays.copyOfRange(this.content, 6+len_id,6+len_id+len_psw));
				GlobaGW.setLu_id2(id);
				GlobaGW.setLu_psw2(psw);
			}
		}
		
		//仅类型0和4读取
		if(ty == 0 || ty == 4){
			if(Read_data_GWfunc(Alldefine.CMD_READ_WOW) != null){
				int len_id=this.content[4];
				String id = new String(Arrays.copyOfRange(this.content, 5, 5+len_id));
				int len_psw=this.content[5+len_id];
				String psw = new String(Arrays.copyOfRange(this.content, 6+len_id,6+len_id+len_psw));
				int len_utc=this.content[6+len_id+len_psw];
				String utc = new String(Arrays.copyOfRange(this.content, 7+len_id+len_psw, 7+len_id+len_psw+len_utc));
				GlobaGW.setLu_id3(id);
				GlobaGW.setLu_psw3(psw);
			}
		}
			
		String path_ecow="";
		if((ty == 1)  || (ty == 4)  || (ty == 5)){
			// Called only for its side effect of setting ndevver before the version thresholds are
			// checked; its boolean result is not used here.
			iswhgwover147ewover132();
			//满足版本要求时切换为类型5
			if((GlobaGW.getGw_dev_str().contains("AMBWeatherPro") && this.ndevver>=504) 
					|| (GlobaGW.getGw_dev_str().contains("WH2682") && this.ndevver>=211)){
				// Promotes the stored firmware type to 5, so this call and later ones also read
				// the account e-mail.
				GlobaGW.setFirmwareType(5);
				ty=5;
			}

			if(Read_data_GWfunc(Alldefine.CMD_READ_AMBWEATHER) !=null ){
				int nintval=this.content[4]&0xFF;
				GlobaGW.setLu_ambinterval(nintval);
			}

			if(Read_data_GWfunc(Alldefine.CMD_READ_MAC) !=null ){
				String newlu_macclo="";
				// Formats the six MAC bytes at offsets 4 to 9 as two-digit uppercase hex joined by
				// colons; for example, 0x0A becomes "0A".
				for (int i=0;i<6;++i){
					String strwm=Integer.toHexString(this.content[4+i]&0xFF);
					if(strwm.length()==1)
						strwm="0"+strwm;
					newlu_macclo+= strwm.toUpperCase();
					if(i!=5)
						newlu_macclo+= ":";
				}
				System.out.println(newlu_macclo);
				GlobaGW.setGw_mac_str(newlu_macclo);
			}

			if(ty == 5){
				if(Read_data_GWfunc(Alldefine.CMD_READ_Email_Account) !=null ){
					int nsts=this.content[4];
					String stracc = new String(Arrays.copyOfRange(this.content,5, 5+nsts));
					GlobaGW.setLu_ambacc(stracc);
					System.out.println("===================================setLu_ambacc"+stracc);
				}
			}
		}

		// Cleared and then set again by the check below, so the thresholds at 471 use this call's
		// version value.
		ndevver=0;
		if(iswhgwover147ewover132()){
			// Layout: length-prefixed ID, password and server strings, then a 2-byte port, a
			// 2-byte interval, one type byte and one on/off byte. Offsets advance through nofst as
			// each field is read.
			if(Read_data_GWfunc(Alldefine.CMD_READ_CUSTOMIZED) != null ){
				int nofst=4;
				int len_id=this.content[nofst++];
				String id = new String(Arrays.copyOfRange(this.content, nofst, nofst+len_id));
				nofst+=len_id;
				int len_psw=this.content[nofst++];
				String psw = new String(Arrays.copyOfRange(this.content,nofst,nofst+len_psw));
				nofst+=len_psw;
				int len_serv=this.content[nofst++];
				String serv = new String(Arrays.copyOfRange(this.content,nofst,nofst+len_serv));
				nofst+=len_serv;

				int port=ShareFunc.hex2toint(Arrays.copyOfRange(this.content,nofst,nofst+2));
				nofst+=2;
				int interv=ShareFunc.hex2toint(Arrays.copyOfRange(this.content, nofst, nofst+2));
				nofst+=2;
				int type=this.content[nofst++];//上传类型
				int change=this.content[nofst++];//开关

				String path_wu="";
				String strndevver=GlobaGW.getVer_device();
				if(((strndevver.contains("WH2650") || strndevver.contains("GW")) && this.ndevver >=151) 
						||(strndevver.contains("EasyWeather") && this.ndevver >=143)
						|| (strndevver.contains("AMB") && this.ndevver >=428)
						 ||  strndevver.contains("WS") || strndevver.contains("WH268")){
					// Newer firmware keeps the upload paths under a separate command; if that read
					// fails, the whole method returns false before any custom settings are stored.
					if(Read_data_GWfunc(Alldefine.CMD_READ_USR_PATH) ==null){
						return false;
					}
					nofst=4;
					int len_ecow=this.content[nofst++];
					path_ecow = new String(Arrays.copyOfRange(this.content,nofst,nofst+len_ecow));
					nofst+=len_ecow;
					int len_wu=this.content[nofst++];
					path_wu = new String(Arrays.copyOfRange(this.content,nofst,nofst+len_wu));
				}
				GlobaGW.setLu_cus_server(serv);
				GlobaGW.setLu_cus_path_ecow(path_ecow);
				GlobaGW.setLu_cus_path_wu(path_wu);
				GlobaGW.setLu_cus_id(id);
				GlobaGW.setLu_cus_psw(psw);
				GlobaGW.setLu_cus_port(port);
				GlobaGW.setLu_cus_type(type);
				GlobaGW.setLu_cus_interval(interv);
				GlobaGW.setLu_cus_onoff(change);
			}
		}
		return true;
	}

	/**
	 * The caller supplies a complete frame. When it is one of the five upload-write commands, the
	 * upload handler gets 600 if no reply arrives, or 500 if the reply's command byte matches one
	 * of them.
	 */
	public boolean WriteByte_GW(byte[] data,int len){

		byte[] trecvnbyte;
		trecvnbyte=tcp_send_data(data, len, true);
		if (trecvnbyte == null){
			System.out.println("WriteByte_GW fail");
			if((data[2]&0xff)==Alldefine.CMD_WRITE_WUNDERGROUND || (data[2]&0xff)==Alldefine.CMD_WRITE_WOW || (data[2]&0xff)==Alldefine.CMD_WRITE_WEATHERCLOUD 
					|| (data[2]&0xff)==Alldefine.CMD_WRITE_AMBWEATHER	|| (data[2]&0xff)==Alldefine.CMD_WRITE_CUSTOMIZED){
				GlobaGW.getGw_upload_handler().sendEmptyMessage(600);
			}
			return false;
		}else{
			if((content[2]&0xff)==Alldefine.CMD_WRITE_WUNDERGROUND || (content[2]&0xff)==Alldefine.CMD_WRITE_WOW || (content[2]&0xff)==Alldefine.CMD_WRITE_WEATHERCLOUD 
					|| (content[2]&0xff)==Alldefine.CMD_WRITE_AMBWEATHER	|| (content[2]&0xff)==Alldefine.CMD_WRITE_CUSTOMIZED){
				GlobaGW.getGw_upload_handler().sendEmptyMessage(500);
			} 
			System.out.println("WriteByte_GW OK");
			return true;
		}
	}

	/**
	 * Walks 8-byte records from offset 4: channel, humidity byte, 2-byte current AD, custom byte,
	 * unsigned AD0 byte, 2-byte AD100. It stops when the offset reaches byte [3] or the channel
	 * exceeds 15. Example: [3]=20 reads records at 4 and 12. Channels with no record keep
	 * INVALID_DATA_8 humidity.
	 */
	private void Get_SOILAD_GW1000(byte[] tbyte){
		if (tbyte == null || tbyte.length < 7){ return; }
		byte tbyte_tp[]=new byte[28];
		gwglo.initsoilad();
		int ntbyte3=tbyte[3]&0xff;
		int[] m_soil_ad0=new int[16];
		int[]  m_soil_ad100=new int[16];
		int[]  m_adnow=new int[16];
		int[]  m_soil_cus=new int[16];
		int[]  m_soil_humi_ch=new int[16];
		for(int i=0;i<16;i++){
			m_soil_humi_ch[i]=Alldefine.INVALID_DATA_8;
		}

		//每个通道8个字节：通道号+7字节数据
		int nprelentmp=4;
		for(int i=0;i<16;i++){
			if(nprelentmp>=ntbyte3){
				break;
			}
			int ni=tbyte[nprelentmp]&0xff;
			if(ni>15){
				break;
			}
			System.arraycopy(tbyte, nprelentmp+1, tbyte_tp, 0, 7);

			m_soil_humi_ch[ni]=tbyte_tp[0];
			m_adnow[ni]=ByteUtil.hex2toint(Arrays.copyOfRange(tbyte_tp,1, 3));
			m_soil_cus[ni]=tbyte_tp[3];
			m_soil_ad0[ni]=tbyte_tp[4]&0xff;
			m_soil_ad100[ni]=ByteUtil.hex2toint(Arrays.copyOfRange(tbyte_tp,5, 7));

			nprelentmp+=8;
		}

		GlobaGW.setAd_soil_humi_ch(m_soil_humi_ch);
		GlobaGW.setAd_soil_cus_ch(m_soil_cus);
		GlobaGW.setAd_soil_adnow_ch(m_adnow);
		GlobaGW.setAd_soil_ad0_ch(m_soil_ad0);
		GlobaGW.setAd_soil_ad100_ch(m_soil_ad100);
	}

	/**
	 * Three phases. Status 0 fetches a header whose bytes 4-6 give the image size, big-endian.
	 * Status 1 is repeated, each reply copying up to recvlen raw bytes until the size is reached.
	 * Status 2 is sent without waiting for a reply. Example: size 0x000800 is 2048 bytes, which
	 * takes two chunks if each read returns 1024.
	 */
	public boolean Readhp10img_GW(){

		try{
			int nsize=0;
			byte tbyte[];
			tbyte=Read_hp10img_data(Alldefine.CMD_APP_READ_IMAGE, 0);
			if (tbyte == null){
				return false;
			}
			nsize=((tbyte[4]&0xFF)<<16) + ((tbyte[5]&0xFF)<<8) + (tbyte[6]&0xFF);
			int nnotes0=tbyte[7];
			int nnotes1=tbyte[8];
			// All three size bytes 0xFF (2^24-1) mean no image, so the method returns false.
			if(nsize==16777215){
				return false;
			}

			byte[] imgbuf=new byte[nsize];
			for(int i=0;i<10;i++){
				String strwm=Integer.toHexString(content[i]&0xFF);
				if(strwm.length()==1)
					strwm="0"+strwm;
				System.out.println("testbyte["+i+"]: " + strwm.toUpperCase()+"           int: "+Integer.valueOf(strwm,16));
			}
			System.out.println("Readhp10img_GW ============="+nsize);

			//分包读取图片数据
			int noffset=0;
			while(noffset<nsize){
				if (Read_hp10img_data(Alldefine.CMD_APP_READ_IMAGE, 1) == null){
					return false;
				}
				// Caps the copy at the bytes still missing, so a final read longer than the
				// remaining size does not overflow imgbuf.
				int nchunk=Math.min(recvlen, nsize-noffset);
				if(nchunk<=0){
					return false;
				}
				System.arraycopy(content, 0, imgbuf, noffset, nchunk);
				noffset+=nchunk;
				System.out.println("offset =============" + noffset);

			}

			Read_hp10img_data(Alldefine.CMD_APP_READ_IMAGE, 2);
			Bitmap bitmap1=BitmapFactory.decodeByteArray(imgbuf, 0, nsize);
			
			nnotes0=imgbuf[nsize-2];
			nnotes1=imgbuf[nsize-1];
			GlobaGW.setImgupload_byteimg(bitmap1);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Uses raw command 0x82, and byte 4 of the reply supplies both values stored below.
	 */
	public boolean Readimgupload_GW(){
		if(Read_data_GWfunc(0x82) ==null ){
			return false;
		}
		int ninter=content[4];
		GlobaGW.setImgupload_interval(ninter);
		int nison=content[4];
		GlobaGW.setImgupload_onoff(nison);
		return true;
	}

	//判断设备版本是否支持自定义上传
	private boolean iswhgwover147ewover132(){
		String strndevver=GlobaGW.getVer_device();
		if(strndevver == null || strndevver.contentEquals("--")){
			return false;
		}
		String strver=strndevver.substring(strndevver.indexOf("V")+1,strndevver.length()).replaceAll("\\.", "").trim();
		if(strver.length()>4){//最多取4位
			strver=strver.substring(0, 4);
		}
        this.ndevver=Integer.parseInt(strver);
        
        if(strndevver.contains("WS") || strndevver.contains("WH268")){
        	return true;
        }else if(strndevver.contains("WH2650") || strndevver.contains("GW")){
        	if(Integer.parseInt(strver)>=147){
        		return true;
        	}
        }else{
			if(strndevver.contains("EasyWeather")){
				if(Integer.parseInt(strver)>=132){
	        		return true;
	        	}
			}else if(strndevver.contains("AMB")){
				if(Integer.parseInt(strver)>=428 ){
	        		return true;
	        	}
			}
        }
		return false;
	}

	/**
	 * Builds a 5-byte read request. The length 3 counts the command, length and checksum bytes.
	 * The checksum is computed over the frame while byte 4 is still zero.
	 */
	public byte[] Read_data_GWfunc(int frm){	
		byte[] tbyte=new byte[5];
		tbyte[0] = (byte)0xFF;
		tbyte[1] = (byte)0xFF;
		tbyte[2] = (byte)frm;
		tbyte[3] = (byte)3; //length = frm + length + p_checksum
		tbyte[4] = (byte)sf.checksum(tbyte,5);	//校验和
		return tcp_send_data(tbyte, tbyte.length,true);
	}
	
	/**
	 * Same frame with one extra status byte, which makes the length 4. Status 2 is sent without
	 * waiting for a reply.
	 */
	public byte[] Read_hp10img_data(int fr,int sta){	
		byte[] tbyte=new byte[6];
		tbyte[0] = (byte)0xFF;
		tbyte[1] = (byte)0xFF;
		tbyte[2] = (byte)fr;
		tbyte[3] = (byte)4; //长度 固定为4
		tbyte[4] = (byte)sta;
		tbyte[5] = (byte)sf.checksum(tbyte,6);	//校验和
		if (sta == 2)
		{
			return tcp_send_data(tbyte, tbyte.length, false);
		}
		else{
			
			return tcp_send_data(tbyte, tbyte.length, true);
		}
	}

	/**
	 * Synchronized, so only one request from this path is waiting at a time. There are up to 3
	 * sends, each waiting up to 20 × 100 ms = 2 s, so the worst case is about 6 s. It returns the
	 * shared content array itself. A reply whose command byte differs is logged and the wait goes
	 * on; image chunk replies (status 1) are accepted without that check. With brecv false it
	 * returns null right after sending. An interrupt does not use up one of the 3 attempts.
	 */
	public synchronized byte[] tcp_send_data(byte[] data, int len, boolean brecv) {
		if (tcpsockgw == null){
			return null;
		}
		int i=0;
		while(i<3){
			if (tcpsockgw == null){return null;}//回传NULL
			tcp_send(data, len);
			if (brecv == false){
				return null;
			}
			try {
				// arg0 表示超时时间的数值  
				// arg1 表示超时时间的单位（秒/毫秒等） 
				System.out.println("availablePermits() " + semaphore.availablePermits()); 
				for(int n=0;n<20;n++){
					if (tcpsockgw == null){return null;}
					if (semaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {  
						// 已获取到许可，说明接收到返回值 
						System.out.println("availablePermits()2222 " + semaphore.availablePermits()); 
						if((data[2]&0xff) == Alldefine.CMD_APP_READ_IMAGE && data[4] == 1){
							return content;
						}else if(content[2]==data[2]){
							return content;
						}else{
							System.out.println("data[2] = " + Integer.toHexString(data[2] & 0x000000FF) + " content[2] = " + Integer.toHexString(content[2] & 0x000000FF));
						}
					}
				} 
				System.out.println("Read_data_GWfunc ========= timeout " + Integer.toHexString(data[2] & 0x000000FF));
				i++;
			} catch (InterruptedException e) {  
				e.printStackTrace();  
			} 
		}
		return null;
	}
	
	/**
	 * Reports to the set handler: 0x100 when there is no reply or the status byte [4] is non-zero,
	 * 0x101 for an accepted chunk, and 0x102 when the reply command is CMD_WRITE_OTA_END. It
	 * returns true whenever any reply arrives, whatever the status.
	 */
	public boolean WriteByte_GW_OTA(byte[] data,int len){
		
		byte[] trecvnbyte;
		Message msg=new Message();
		Bundle bundle = new Bundle();
		trecvnbyte=tcp_send_data_OTA(data, len, true);


		if (trecvnbyte == null){
			System.out.println("WriteByte_GW_OTA fail");
			msg.what=0x100;
		    bundle.putString("msg","Recv_OTA fail");
		    msg.setData(bundle);
		    GlobaGW.getGw_set_handler().sendMessage(msg);
			return false;
		}else{
			if(content[4]==0){
				msg.what=0x101;
				if(content[2] == Alldefine.CMD_WRITE_OTA_END){
					msg.what = 0x102;
				}
				bundle.putString("msg", "OTA_recv ok");
			}else{
				msg.what=0x100;
				bundle.putString("msg","OTA_recv res fail");
			} 
			msg.setData(bundle);
			GlobaGW.getGw_set_handler().sendMessage(msg);
			System.out.println("WriteByte_GW_OTA OK" + msg.what);
			return true;
		}

	}
	
	/**
	 * Drains leftover permits first, so an earlier unmatched reply cannot be taken as this answer.
	 * It waits 50 × 100 ms = 5 s per attempt for up to 3 attempts and accepts any reply without
	 * checking the command byte.
	 */
	public byte[] tcp_send_data_OTA(byte[] data, int len, boolean brecv) {
		semaphore.drainPermits();
		if (tcpsockgw == null){
			return null;
		}
		int i=0;
		while(i<3){
			if (tcpsockgw == null){return null;}//回传NULL
			tcp_send(data, len);
			if (brecv == false){
				return null;
			}
			try {
				// arg0 表示超时时间的数值  
				// arg1 表示超时时间的单位（秒/毫秒等） 
				for(int n=0;n<50;n++){
					if (tcpsockgw == null){return null;}
					if (semaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {  
						// 已获取到许可，说明接收到返回值 
						return content;
					}
				} 
				System.out.println("Read_data_GWfunc ========= timeout " + Integer.toHexString(data[2] & 0x000000FF));
				i++;
			} catch (InterruptedException e) {  
				e.printStackTrace();  
			} 
		}
		
		return null;
	}

	/**
	 * Resets ncount_timeout and then increments it every 100 ms until it reaches 600, about 60 s.
	 */
	public class TCP_timeout implements Runnable{
	    public void run(){   
	    	ncount_timeout=0;   
	    	
	    	while (ncount_timeout<600) {  
	    		try { 
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		ncount_timeout++;
				
			}
	    }	
	}
		
	/**
	 * Connects without a connect timeout and sets a 5000 ms read timeout, but does not start the
	 * receive thread or allocate buffers, unlike linktcp_func.
	 */
	public class tcp_conn implements Runnable
	{   
		public void run(){
			try {
				tcpsockgw = new Socket(strip, nport);
				tcpsockgw.setSoTimeout(5000);//超时时间适用于连接及接收数据
				dout = new DataOutputStream(tcpsockgw.getOutputStream());
				din = new DataInputStream(tcpsockgw.getInputStream()); 
			}
			catch(Exception e){
					e.printStackTrace();
			}

		}
	}

	
}
