/*
 * Manages the screen where a weather gateway's upload targets are set and its firmware is updated
 * over the local network. When the screen is created or shown, it classifies the device from gw's
 * device string and starts a background read through GetRecvData_GW. When the handler then gets
 * message 1, it snapshots the current settings and renders one page per webindex. Next and Back
 * save the current page as a checksummed frame that starts with 0xff 0xff before changing page. A
 * firmware update opens a local ServerSocket, sends the device this phone's address and port, and
 * streams the downloaded image in 1024-byte chunks as the device asks for them. Worker threads
 * report back through the shared handler, and the flags isreadok, isout, isfish and isgotzsetp
 * decide which actions run.
 */
package com.drasaria.newnettool.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One listener serves every clickable view and the time-zone spinner. webindex picks the page: 0
 * is the upload interval and email account, 1 to 3 are station ID and key pages, and 4 is the
 * customized server page.
 */
public class UploadFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	//--------------------------------
	Alldefine def = new Alldefine();
	/**
	 * Used for DatatoByte when packing port and interval, and for urlunit in the dashboard link.
	 */
	private ShareFuncMKII ds = new ShareFuncMKII();
	//-----------------------------------
	private String stationNum = "";
	//---------------------------------
	private TextView up_back;
	private TextView up_web;
	private TextView up_next;
	private TextView up_sta_id;
	private TextView up_sta_psw;
	//====================
	private EditText up_id;
	private EditText up_psw;
	//====================
	private LinearLayout up_llamb;
	private LinearLayout up_emailaccll;
	private TextView up_emailacc;
	//====================
	private LinearLayout up_llidpsw;
	private TextView up_mac;
	private TextView up_regweb;
	private TextView up_update;
	private TextView up_nowver;
	private ProgressBar upgw_progressBar;
	private LinearLayout upgw_ll;
	private TextView up_tip;
	//====================
	private TextView up_inv_1;
	private TextView up_inv_2;
	private TextView up_inv_3;
	private TextView up_inv_4;	
	private TextView up_inv_5;
	
	private TextView up_inv_on;
	private TextView up_inv_off;
	private TextView up_save;
	private TextView up_testspeed;
	private LinearLayout up_lltestsp;
	private TextView up_testsp;
	//====================
	private LinearLayout up_tzll;
	private TextView up_tz_auto;
	private TextView up_tz_cus;
	private Spinner up_tz_tzlist;
	private CheckBox up_tz_dst;
	private EditText up_tz_lat;
	private EditText up_tz_long;
	private TextView up_tz_posit;
	private TextView up_tz_save;
	private LinearLayout up_settzll;
	private TextView up_settz;
	
	//====================	
	private int[] arr_dst;
	/**
	 * Feeds the zone labels to up_tz_tzlist; the selected position is sent as the zone index.
	 */
	private ArrayAdapter<String>  adapter;
	//-------------------------------
	private GlobaGW gw = new GlobaGW();
	/**
	 * ha performs the HTTP posts for the speed test and the firmware downloads; it reports through
	 * handler.
	 */
	private HttpAssist ha = new HttpAssist();
	/**
	 * Sends the command frames. It is replaced with a fresh instance every time a new settings
	 * read starts.
	 */
	private GetRecvData_GW ggw = new GetRecvData_GW();
	//-------------------------------
	private Handler handler;
	//--------------------------
	private boolean bambinv = true;
	private int nambinv=0;
	
	/**
	 * Set to true when the transfer loop ends, which lets ServerTimeout_mk2 exit.
	 */
	private boolean isoutTimeout = false;
	/**
	 * Counts half-second ticks since the last sign of transfer activity. Each socket read and each
	 * message 100 resets it.
	 */
	private int nTimeout_mk2 = 0;
	
	/**
	 * Bound by CreateServer. CloseConn closes it, which makes the blocking accept throw and ends
	 * that thread.
	 */
	private ServerSocket mServerSocket;
	/**
	 * Wi-Fi address of this phone, read in isshowupdata. It must be set before writeCMD packs it
	 * into the update command.
	 */
	private int ipAddress = 0;
	/**
	 * client, in and out always refer to the most recently accepted connection. Server_recv_mk2,
	 * TH_DLfile, Server_send and CloseConn all use them.
	 */
	private Socket client;
	private DataInputStream in = null;
	private DataOutputStream out = null;
	
	/**
	 * When isout is 1, the top Back button leaves the screen; otherwise it saves the page and
	 * steps back.
	 */
	private int isout=0;
	/**
	 * When isfish is 1, the top Next button leaves the screen; when it is 0, Next saves and moves
	 * forward. The value 10 set on show matches neither case, so Next does nothing until showdata
	 * assigns 0 or 1.
	 */
	private int isfish=10;
	//-------------------------------
	private int err_count=0;
	/**
	 * Location permissions requested when the position button is tapped without them.
	 */
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};//需要的权限
	/**
	 * Built by creatnewprogressDialog before the update threads start. The socket threads update
	 * and dismiss it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set to 1 or 2 from the device's request and read by TH_DLfile to choose which image to
	 * fetch.
	 */
	private int userfile_type=0;
	/**
	 * Byte length of the image being streamed. It also drives the chunking and the progress
	 * maximum.
	 */
	private int nFilesize=0;
	public static final String DLURL = "http://download.vendor.example/down/filewave?n=";
	/**
	 * Index of the page currently shown (0 to 4). Savedata and showdata both switch on it.
	 */
	private int webindex; 
	/**
	 * Download locations of the two image variants, set by isshowupdata for device types that have
	 * them.
	 */
	private String urluser1;
	private String urluser2;
	private byte[] user1byte;
	private byte[] user2byte;
	/**
	 * Image being sent to the device. It is cleared at the start of each session and filled by
	 * TH_DLfile.
	 */
	private byte[] UpdateFilebuffer=null;
	
	/**
	 * Set to 1 while the time-zone panel is open. Back and Next then only close the panel, and
	 * message 500 stores time-zone values instead of upload settings.
	 */
	private int isgotzsetp=0;
	/**
	 * Values from the last time-zone frame built by SaveTzdata. Message 500 copies them into gw.
	 */
	private int uptz_auto;
	private int uptz_dst;
	private int uptz_index;
	private float uptz_lat;
	private float uptz_long;

	//==================Customized
	private LinearLayout up_llreg;
	private LinearLayout up_llcus;
	private TextView m_upload_back;
	private TextView m_upload_dev;
	private TextView m_upload_next;
	private LinearLayout m_upload_head_2;
	private LinearLayout up_llcuspath;
	private LinearLayout up_llcusippsw;
	private EditText up_cus_id;
	private EditText up_cus_psw;
	private EditText up_cus_port;
	private EditText up_cus_interval;
	private EditText up_cus_server;
	private EditText up_cus_path;
	private TextView up_cus_ty1;
	private TextView up_cus_ty2;
	private TextView up_cus_on;
	private TextView up_cus_off;
	private ImageView up_copy;
	
	//save old data
	private String lu_id1_old; 
	private String lu_psw1_old;
	private String lu_id2_old; 
	private String lu_psw2_old;
	private String lu_id3_old; 
	private String lu_psw3_old;
	private int    lu_ambinterval_old;
	private String lu_emailacc_old;
	//--------
	private String lu_old_cus_id ="";
	private String lu_old_cus_psw="";
	private String lu_old_cus_server="";
	private String lu_old_cus_path="";
	private int    lu_old_cus_port=0;
	private int	   lu_old_cus_type=0;
	private int    lu_old_cus_interval=0;
	private int    lu_old_cus_onoff=0;
	
	//----------
	private int cusup_type_val;
	private int cusup_onoff_val;
	/**
	 * Device class used by showdata: 0, 1, 2 and 3 come from the device-string branches, and 4 is
	 * set when iswhgwover147ewover132 returns true.
	 */
	private int     ndevtype;
	private String  whdevtype;
	/**
	 * False until message 1 reports a completed read. While false, Savedata returns without
	 * sending anything.
	 */
	private boolean isreadok=false;
	//---------
	String[] arruploadval = new String[30];
	private String provider;
	private LocationManager locationManager;
	/**
	 * Labels and status text for the three speed-test endpoints; only slots 0 to 2 are used.
	 */
	String[] arrmac = new String[60];
	String[] arrmacsm = new String[60];
	String mesgstr="";
	/**
	 * Version digits of the device, for example 147 for "V1.4.7". Only iswhgwover147ewover132
	 * assigns it, so every check on it sees 0 until that method has run.
	 */
	private int ndevVer=0;
	//=================
	private OnFragmentInteractionListener mListener;
	
	// TODO: Rename parameter arguments, choose names that match
	// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	// TODO: Rename and change types of parameters
	private String mParam1;
	private String mParam2;
	
	public UploadFragment() 
	{
		// Required empty public constructor
	}
	
    /**
     * Decides whether to offer a firmware update for fw_type and fetches the matching version,
     * image locations and release notes from GlobaGW. The version digits after the first "V" are
     * compared as an integer with the new version string stripped of dots. If the new one is
     * higher, the update button is shown, the transfer state is reset, this phone's Wi-Fi address
     * is captured, and a dialog with the notes is opened.
     */
    @SuppressLint("UseValueOf")
	private void isshowupdata(int fw_type)
    {
    	//setFirmwareType cur_ver  new_ver
    	//update  url notes
    	String cur_ver = GlobaGW.getVer_device(); 
    	String newver="";
    	String notes="";
    	 // Type 0 has two image families, split by the first three version digits.
    	 if(fw_type==0) 
    	 {
    		 if(!cur_ver.contentEquals("--")) 
     		 {
     			// For example, "V5.0.10" gives "5010", which is cut to "501". That is 500 or more,
     			// so the _mk2 set is used.
     			String vers = cur_ver.substring(cur_ver.indexOf("V")+1, cur_ver.length()).replaceAll("\\.", "").trim();
     			int len_vers = vers.length();
     			if(len_vers>3) vers = vers.substring(0, 3);
     			int nver = Integer.parseInt(vers);
     			if(nver<500)
     			{
     				 newver = GlobaGW.getNewver_amb(); 
     				 urluser1 = GlobaGW.getUrl_amb_user1(); 
     				 urluser2 = GlobaGW.getUrl_amb_user2(); 
     				 notes = GlobaGW.getUrl_amb_notes();
     			}
     			else
     			{
     				newver = GlobaGW.getNewver_amb_mk2(); 
      				 urluser1 = GlobaGW.getUrl_amb_user1_mk2(); 
      				 urluser2 = GlobaGW.getUrl_amb_user2_mk2(); 
      				 notes = GlobaGW.getUrl_amb_notes_mk2();
     			}
     		 }
    	 }
    	 else if(fw_type==1) 
    	 {
    		 newver = GlobaGW.getNewver_weaterstion();
    	 }
    	 else if(fw_type==2) 
    	 {
    		 newver = GlobaGW.getNewver_easyweather(); 
    		 urluser1 = GlobaGW.getUrl_ew_user1(); 
			 urluser2 = GlobaGW.getUrl_ew_user2(); 
			 notes = GlobaGW.getUrl_ew_notes();
    	 }
    	 else if(fw_type==3) 
    	 {
    		 newver = GlobaGW.getNewver_wh2650();
    	 }
    	 else
    	 {
    		 // Any type other than 0 to 3 gets no update offer.
    		 up_update.setVisibility(View.INVISIBLE);
    		 return;
    	 }
    	
    	 // "--" marks an unknown version on either side, so nothing is compared.
    	 if(cur_ver.contentEquals("--") || newver.contentEquals("--")) return;
    	 
    	 //--------
    	 if(!cur_ver.contentEquals(newver))
    	 {    		 
    		 // With a current "V1.6.3" and a new "1.6.4", this compares 163 with 164 and offers
    		 // the update. Up to four current digits are kept.
    		 String vers = cur_ver.substring(cur_ver.indexOf("V")+1, cur_ver.length()).replaceAll("\\.", "").trim();
    		 String newvers = newver.replaceAll("\\.", "").trim();
    		 if(vers.length()>4) vers = vers.substring(0, 4);
    		 int nver = Integer.parseInt(vers);
    		 int nnewver = Integer.parseInt(newvers);
    		 if(nver<nnewver)
    		 {
    			 up_update.setText("Update Firmware to " + newver);
    			 up_update.setVisibility(View.VISIBLE);
    		 }
    		 else
    		 {
    			 up_update.setVisibility(View.INVISIBLE);
    			 return;
    		 }
    	 }
    	 else
    	 {
			 return;
    	 } 
    	 //------------------
    	 whdevtype = cur_ver.substring(0,cur_ver.indexOf("V"));
    	 System.out.println(whdevtype);
    	 System.out.println(urluser1);
    	 System.out.println(urluser2);
    	 // Clears the watchdog state left by any earlier session before a new one can start.
    	 isoutTimeout = false;
    	 nTimeout_mk2 = 0;
    	 //--------------------------get ip
    	 WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
         WifiInfo   wifiInfo		= wifiManager.getConnectionInfo();
         // writeCMD sends this value to the device as the address to connect back to.
         ipAddress = wifiInfo.getIpAddress();
         
    	 // OK reuses the up_update click path, so the user still has to confirm the download.
    	 AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
         builder.setTitle("awnet")
		 .setMessage(notes)
		 .setPositiveButton("OK",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				up_update.callOnClick();
			}
		});
         builder.setCancelable(false);
         builder.show();
         
    }
    
    /**
     * Runs the phone side of an update: it binds a listening socket, announces it to the device,
     * and accepts connections. Each accepted connection gets its own receive thread.
     */
    public class CreateServer implements Runnable {
    	@Override
		public void run() {
    		try 
    		{
				// Port 0 lets the system pick a free port. writeCMD reads the chosen port back
				// with getLocalPort.
				mServerSocket = new ServerSocket(0);
				// The announcement is sent from a separate thread because this thread has to block
				// in accept. The socket is already bound at that point, so the port is valid.
				new Thread(new Runnable() {
		    		@Override
					public void run() {
		    			writeCMD();
					}
				}).start();
				System.out.println("CreateServer start...");
				client = null;
				// The loop only ends through the exception thrown when CloseConn closes the server
				// socket.
				while (true) 
				{
					 client = mServerSocket.accept();
	                 // Replaces the shared streams, so any earlier connection's streams are no
	                 // longer reachable.
	                 out = new DataOutputStream(client.getOutputStream());
	        		 in = new DataInputStream(client.getInputStream());
	        		 System.out.println("mServerSocket.accept()...");
	        		 new Thread(new Server_recv_mk2()).start();
				}
    		} catch (Exception e) {
    			System.out.println("CreateServer end...");
				e.printStackTrace();
			}
		
    	}
    }
    
    /**
     * Serves one device connection. The text of each read of up to 1024 bytes is searched for
     * request keywords, and image data is written back in 1024-byte chunks, with progress on the
     * dialog.
     */
    public class Server_recv_mk2 implements Runnable {
    	private byte[] content = new byte[1024];
    	private String UpdateFilename;
    	
    	@Override
		public void run() {
    		try 
    		{
    			// Starts each session with no image and at offset 0; TH_DLfile fills the buffer
    			// later.
    			nFilesize=0;
    			UpdateFilebuffer = null;
    			int sendpos=0;
   			    while (true) 
   			    {
   			    	int len=0;
   			    	try {
   			    		 // Blocks until the device sends something. It returns -1 at end of
   			    		 // stream, and an exception ends the thread without the normal cleanup.
   			    		 len = in.read(content);
					     System.out.println("Server_recv...");
					} catch (Exception e) {
						System.out.println("Server_recv error...");
						e.printStackTrace();
						return;
					}
					// Any read counts as activity for the watchdog.
					nTimeout_mk2 = 0;
					// Math.max turns a -1 end-of-stream result into an empty string, so no keyword
					// matches before the len check below.
					String str = new String(Arrays.copyOf(content, Math.max(len, 0)));
					System.out.println(str);
					// A request naming "user1" selects image 1; any other text containing "user"
					// selects image 2.
					if(str.contains("user"))
					{
				   		if(str.contains("user1")) 
						{
				   			UpdateFilename="user1.bin"; userfile_type=1;
						}
				   		else
				   		{
				   			UpdateFilename="user2.bin"; userfile_type=2;
				   		}
						// The download runs on its own thread so that this loop keeps reading.
						// TH_DLfile answers with the image size.
						new Thread(new TH_DLfile()).start();
					}
					// Sends the first 1024 bytes. Arrays.copyOfRange pads with zeros past the end,
					// so an image shorter than 1024 bytes still goes out as a full zero-padded
					// chunk.
					if(str.contains("start")) 
					{
						byte[] databuf;
						databuf = UpdateFilebuffer;
						databuf = Arrays.copyOfRange(databuf,sendpos,(sendpos+=1024));
						out.write(databuf, 0, 1024); 
						progressDialog.setProgress(sendpos);
					}
					// For a 300000-byte image, "start" and 291 "continue" requests send full
					// chunks, reaching offset 299008. The next "continue" sends the remaining 992
					// bytes.
					if(str.contains("continue")) 
					{
						byte[] databuf;
						// Only strictly more than 1024 bytes left takes a full chunk; exactly 1024
						// left goes through the final branch.
						if ((nFilesize-sendpos) > 1024) 
						{
							 databuf = UpdateFilebuffer;
							 databuf = Arrays.copyOfRange(databuf,sendpos,(sendpos+=1024));
							 out.write(databuf, 0, 1024);
						} 
						else 
						{
							 System.out.println("send all.");
							 databuf = UpdateFilebuffer;
							 databuf = Arrays.copyOfRange(databuf,sendpos,(sendpos+(nFilesize-sendpos)));
							 Server_send(databuf,(nFilesize-sendpos));
							 sendpos+=(nFilesize-sendpos);
						}
						progressDialog.setProgress(sendpos);
					}//end continue
					// After "end", message 20 goes to the handler and the thread pauses 1.5 s
					// before closing the connection.
					if(str.contains("end"))
					{
						handler.sendEmptyMessage(20);
						Thread.sleep(1500);
						break;
					}
					
					// The peer closed the stream, so the sockets are closed and the loop ends.
					if(len==-1) 
					{
						CloseConn();
						break;
					}
   			    }//end while(1)
			    
				// Normal exit: stops the watchdog through isoutTimeout, closes everything, and
				// posts 102 for the success toast.
				progressDialog.dismiss();
				isoutTimeout=true;
				CloseConn();
				handler.sendEmptyMessage(102);
				System.out.println("Server_recv_mk2 end...");
			}catch (InterruptedException e) {
				System.out.println("Server_recv_mk2 end...");
				e.printStackTrace();
			}catch (Exception e) {
				System.out.println("Server_recv_mk2 end...");
				e.printStackTrace();
			}
		}
    };
    /**
     * Writes len bytes of mes to the current connection. A failure is only printed.
     */
    public void Server_send(byte[] mes,int len) {
	     try {
				out.write(mes, 0, len);
	    } catch (Exception e) {
				e.printStackTrace();
	    }
    }
    /**
     * Closes the server socket, then out, in and client, in that order. The first exception skips
     * the remaining closes.
     */
    private void CloseConn()
    {
    	 try { 
			    mServerSocket.close();
			    out.close();
				in.close();
				client.close();
		 } catch (Exception e) {
				e.printStackTrace();
		 }
    }


    
    /**
     * Watchdog for an update session. It ticks every 500 ms while isoutTimeout is false, and once
     * the count passes 240 (241 ticks, about 120.5 s with no activity) it posts 104, closes the
     * sockets and dismisses the dialog.
     */
    public class ServerTimeout_mk2 implements Runnable {
    	@Override
		public void run() {
    		nTimeout_mk2=0;
   			while(!isoutTimeout) {
   				if(nTimeout_mk2<=240)
   				{
   					nTimeout_mk2++;
   					try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
   				}
   				else
   				{
   					// Closing the server socket also ends CreateServer's accept loop.
   					handler.sendEmptyMessage(104);
   					CloseConn();
   					progressDialog.dismiss();
   					System.out.println("isoutTimeout end...");
   					return;
   				}
   			}	
    		System.out.println("isoutTimeout end...");
    	}
    }
    
    /**
     * Builds the 11-byte update command: two 0xff bytes, the command code, the length of
     * everything after the two leading bytes (9), four address bytes, a two-byte port and a
     * checksum. The frame is sent without waiting for a reply.
     */
    public void writeCMD() 
	{
    	byte[] buf = new byte[11];
		buf[0]=(byte) 0xff;
		buf[1]=(byte) 0xff;
		buf[2]=(byte) Alldefine.CMD_WRITE_UPDATE;
		buf[3]=(byte) 0x09;
		buf[4]=(byte)(ipAddress & 0x00ff);
		buf[5]=(byte)((ipAddress >> 8) & 0x00ff);
		buf[6]=(byte)((ipAddress >> 16) & 0x00ff);
		buf[7]=(byte)((ipAddress >> 24) & 0x00ff);
		int port = mServerSocket.getLocalPort();
		// The port is high byte first; for example, 40000 goes out as 0x9C, 0x40.
		buf[8]=(byte)(port >> 8);
		buf[9]=(byte)(port);
		// Covers the bytes from the command code through the port.
		buf[buf.length-1]=(byte) checksum(buf,buf.length-1);
		//-----------------------
		ggw.RunWritebyte_funcnorecv(buf,buf.length);
	}
    
    /**
     * Starts the listening server and its watchdog together, each on its own thread.
     */
    class TH_DlandUpdate implements Runnable 
	{
		public TH_DlandUpdate() {
			
		}

		public void run() {
			//---------
		   new Thread(new CreateServer()).start();
		   new Thread(new ServerTimeout_mk2()).start();
		}
	}
    
    /**
     * Standard fragment factory; the two strings come back in onCreate through the arguments
     * Bundle.
     */
    public static UploadFragment newInstance(String param1, String param2) {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    
	/**
	 * Binds every view, builds the message handler, classifies the device, starts the settings
	 * read, and fills the time-zone list. The form stays hidden behind a progress bar until
	 * message 1 arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//--------------------------------------------
		View up_view = inflater.inflate(R.layout.fragment_upload, container, false);
		
		up_emailaccll = (LinearLayout) up_view.findViewById(R.id.up_emailaccll);
		up_emailacc = (TextView) up_view.findViewById(R.id.up_emailacc);
		// The email row only appears on page 0 for devices that pass the version check in
		// showdata.
		up_emailaccll.setVisibility(View.GONE);
		
		//=====================================================
		this.up_back = (TextView) up_view.findViewById(R.id.up_back);
		this.up_web = (TextView) up_view.findViewById(R.id.up_web);
		this.up_next = (TextView) up_view.findViewById(R.id.up_next);
		this.up_sta_id = (TextView) up_view.findViewById(R.id.up_sta_id);
		this.up_sta_psw = (TextView) up_view.findViewById(R.id.up_sta_psw);
		//=====================================================
		this.up_id  = (EditText) up_view.findViewById(R.id.up_id);
		this.up_psw = (EditText) up_view.findViewById(R.id.up_psw);
		//=====================================================
		this.up_llamb = (LinearLayout) up_view.findViewById(R.id.up_llamb);
		//=====================================================
		this.up_llidpsw = (LinearLayout) up_view.findViewById(R.id.up_llidpsw);
		this.up_mac = (TextView) up_view.findViewById(R.id.up_mac);
		this.up_regweb = (TextView) up_view.findViewById(R.id.up_regweb);
		this.up_update = (TextView) up_view.findViewById(R.id.up_update);
		this.up_nowver = (TextView) up_view.findViewById(R.id.up_nowver);
		this.upgw_progressBar = (ProgressBar) up_view.findViewById(R.id.upgw_progressBar);
		this.upgw_ll = (LinearLayout) up_view.findViewById(R.id.upgw_ll);
		this.up_sta_id = (TextView) up_view.findViewById(R.id.up_sta_id);
		this.up_sta_psw = (TextView) up_view.findViewById(R.id.up_sta_psw);
		this.up_tip = (TextView) up_view.findViewById(R.id.up_tip);
		//=====================================================
		this.up_inv_1 = (TextView) up_view.findViewById(R.id.up_inv_1);
		this.up_inv_2 = (TextView) up_view.findViewById(R.id.up_inv_2);
		this.up_inv_3 = (TextView) up_view.findViewById(R.id.up_inv_3);
		this.up_inv_4 = (TextView) up_view.findViewById(R.id.up_inv_4);
		this.up_inv_5 = (TextView) up_view.findViewById(R.id.up_inv_5);
		this.up_inv_on  = (TextView) up_view.findViewById(R.id.up_inv_on);
		this.up_inv_off = (TextView) up_view.findViewById(R.id.up_inv_off);
		
		this.up_save = (TextView) up_view.findViewById(R.id.up_save);
		this.up_testspeed = (TextView) up_view.findViewById(R.id.up_testspeed);
		this.up_lltestsp = (LinearLayout) up_view.findViewById(R.id.up_lltestsp);
		this.up_testsp = (TextView) up_view.findViewById(R.id.up_testsp);
		this.up_testsp.setOnClickListener(this);
		//--------
		this.up_tzll = (LinearLayout) up_view.findViewById(R.id.up_tzll);
		this.up_tz_auto = (TextView) up_view.findViewById(R.id.up_tz_auto);
		this.up_tz_cus = (TextView) up_view.findViewById(R.id.up_tz_cus);
		this.up_tz_tzlist = (Spinner) up_view.findViewById(R.id.up_tz_tzlist);
		this.up_tz_dst = (CheckBox) up_view.findViewById(R.id.up_tz_dst);
		this.up_tz_lat  = (EditText) up_view.findViewById(R.id.up_tz_lat);
		this.up_tz_long = (EditText) up_view.findViewById(R.id.up_tz_long);
		this.up_tz_posit = (TextView) up_view.findViewById(R.id.up_tz_posit);
		this.up_tz_save = (TextView) up_view.findViewById(R.id.up_tz_save);
		this.up_settzll = (LinearLayout) up_view.findViewById(R.id.up_settzll);
		this.up_settz = (TextView) up_view.findViewById(R.id.up_settz);
		this.up_tz_auto.setOnClickListener(this);
		this.up_tz_cus.setOnClickListener(this);
		this.up_tz_posit.setOnClickListener(this);
		this.up_tz_save.setOnClickListener(this);
		this.up_settz.setOnClickListener(this);
		// Both time-zone panels start hidden; up_settz opens up_tzll.
		this.up_tzll.setVisibility(View.GONE);
		this.up_settzll.setVisibility(View.GONE);
		//-----------------------------
		this.up_copy = (ImageView) up_view.findViewById(R.id.up_copy);
		this.up_copy.setOnClickListener(this);
		this.up_inv_1.setOnClickListener(this);
		this.up_inv_2.setOnClickListener(this);
		this.up_inv_3.setOnClickListener(this);
		this.up_inv_4.setOnClickListener(this);
		this.up_inv_5.setOnClickListener(this);
		this.up_inv_on.setOnClickListener(this);
		this.up_inv_off.setOnClickListener(this);
		this.up_save.setOnClickListener(this);
		this.up_back.setOnClickListener(this);
		this.up_next.setOnClickListener(this);
		this.up_update.setOnClickListener(this);
		this.up_regweb.setOnClickListener(this);
		//---------------------------------------------
		this.m_upload_back = (TextView) up_view.findViewById(R.id.m_upload_back);
		this.m_upload_dev  = (TextView) up_view.findViewById(R.id.m_upload_dev);
		this.m_upload_next = (TextView) up_view.findViewById(R.id.m_upload_next);
		this.m_upload_back.setOnClickListener(this);
		this.m_upload_next.setOnClickListener(this);
		this.ndevtype = 0;
		this.webindex = 0;

		// Stays hidden until isshowupdata finds a newer version.
		this.up_update.setVisibility(View.INVISIBLE);
		//---------------Customized
		this.up_cus_id = (EditText) up_view.findViewById(R.id.up_cus_id);
		this.up_cus_psw = (EditText) up_view.findViewById(R.id.up_cus_psw);
		this.up_cus_port = (EditText) up_view.findViewById(R.id.up_cus_port);
		this.up_cus_interval = (EditText) up_view.findViewById(R.id.up_cus_interval);
		this.up_cus_server = (EditText) up_view.findViewById(R.id.up_cus_server);
		this.up_cus_ty1 = (TextView) up_view.findViewById(R.id.up_cus_ty1);
		this.up_cus_ty2 = (TextView) up_view.findViewById(R.id.up_cus_ty2);
		this.up_cus_on = (TextView) up_view.findViewById(R.id.up_cus_on);
		this.up_cus_off = (TextView) up_view.findViewById(R.id.up_cus_off);
		this.up_cus_ty1.setOnClickListener(this);
		this.up_cus_ty2.setOnClickListener(this);
		this.up_cus_on.setOnClickListener(this);
		this.up_cus_off.setOnClickListener(this);
		//----------
		this.up_llcuspath = (LinearLayout) up_view.findViewById(R.id.up_llcuspath);
		this.up_cus_path = (EditText) up_view.findViewById(R.id.up_cus_path);
		this.up_llcusippsw = (LinearLayout) up_view.findViewById(R.id.up_llcusippsw);
		//----------
		this.up_llreg = (LinearLayout) up_view.findViewById(R.id.up_llreg);
		this.up_llcus = (LinearLayout) up_view.findViewById(R.id.up_llcus);
		// The customized page is hidden until showdata reaches webindex 4.
		this.up_llcus.setVisibility(View.GONE);
		this.up_llreg.setVisibility(View.VISIBLE);
		
		// Labels for the three speed-test endpoints, each shown as "Testing" until a result
		// arrives.
		arrmac[0] = "Line1: ";
		arrmac[1] = "Line2: ";
		arrmac[2] = "Line3: ";
		arrmacsm[0] = "Testing"; 
		arrmacsm[1] = "Testing"; 
		arrmacsm[2] = "Testing";
		
		handler = new Handler() 
		{ 
			@SuppressLint("HandlerLeak") public void handleMessage(Message msg) 
			{   
				switch (msg.what) 
				{   
				// The settings read has finished. This case shows the form, checks for an update,
				// snapshots the device values into the _old fields, and renders the page.
				case 1: 
					//------------
					upgw_progressBar.setVisibility(View.GONE);
					upgw_ll.setVisibility(View.VISIBLE);
					
					//=============================================
					if(gw.getGw_dev_str().contains("AMB")) 
			    	{
			    		isshowupdata(0); 
			    	}
			    	else if(gw.getGw_dev_str().contains("WeatherStation")) 
			    	{
			    		isshowupdata(1); 
			    	}
			    	else if(gw.getGw_dev_str().contains("EasyWeather")) 
			    	{
			    		isshowupdata(2); 
			    	}
					// Also sets ndevVer as a side effect.
					if(iswhgwover147ewover132()) ndevtype = 4;
					//===============
					lu_id1_old = gw.getLu_id1(); 
					lu_id2_old = gw.getLu_id2();
					lu_id3_old = gw.getLu_id3(); 
					lu_psw1_old = gw.getLu_psw1();
					lu_psw2_old = gw.getLu_psw2();
					lu_psw3_old = gw.getLu_psw3();
					lu_ambinterval_old = gw.getLu_ambinterval();
					lu_emailacc_old = gw.getLu_ambacc();
					// Must be set before showdata, because page changes triggered from there save
					// through Savedata.
					isreadok = true;
					//----
					showdata();
					//==========================getLu_cus
					lu_old_cus_id = gw.getLu_cus_id();
					lu_old_cus_psw = gw.getLu_cus_psw();
					lu_old_cus_server = gw.getLu_cus_server();
					//----------------------
					lu_old_cus_port = gw.getLu_cus_port();
					lu_old_cus_type = gw.getLu_cus_type();
					lu_old_cus_interval = gw.getLu_cus_interval();
					lu_old_cus_onoff = gw.getLu_cus_onoff();
					//-----------------
					if(cusup_type_val==0) lu_old_cus_path = gw.getLu_cus_path_ecow();
					else                  lu_old_cus_path = gw.getLu_cus_path_wu();
					break;
				case 2:	
					onButtonPressed("Enter_Devlist");
					break;
				//-----------------------------
				case 102:
					showtoast("Update Success");
					onButtonPressed("Enter_Devlist");
					break;
				case 104:
					showtoast("Time Out");
				break;
				// A download is starting; the dialog is reset to 0 for the transfer.
				case 103:
					progressDialog.setProgress(0);
					progressDialog.setTitle("Update...");
				break;
				// Download progress from the image fetch. It also resets the watchdog, so a slow
				// download does not trip the timeout.
				case 100:	
					int dllen = msg.getData().getInt("dllen"); 
					int allfilelen = msg.getData().getInt("allfilelen");
					//-------------
					progressDialog.setMax(allfilelen);
					progressDialog.setProgress(dllen);
					nTimeout_mk2=0;
				break;
				case 101:
					progressDialog.dismiss();
				break;
				//------------------
				case 600:
					if(err_count==0) Savedata();
					else showtoast("Time out,please try again.");
					err_count ++;
				break;
				//----------------------
				case 500:
					if(isgotzsetp==1)
					{
						gw.setUptz_auto(uptz_auto);
						gw.setUptz_dst(uptz_dst);
						gw.setUptz_index(uptz_index);
						gw.setUptz_lat(uptz_lat);
						gw.setUptz_long(uptz_long);
						showtoast("Success");
					}
					else
					{
						if(webindex==0)
						{
							lu_ambinterval_old = gw.getLu_ambinterval();
							lu_emailacc_old = gw.getLu_ambacc();
						}
						else if(webindex==1)
						{
							lu_id1_old = gw.getLu_id1(); 
							lu_psw1_old = gw.getLu_psw1();
						}
						else if(webindex==2)
						{
							lu_id2_old = gw.getLu_id2(); 
							lu_psw2_old = gw.getLu_psw2();
						}
						else if(webindex==3)
						{
							lu_id3_old = gw.getLu_id3(); 
							lu_psw3_old = gw.getLu_psw3();
						}
						else if(webindex==4)
						{
							lu_old_cus_id = gw.getLu_cus_id();
							lu_old_cus_psw = gw.getLu_cus_psw();
							lu_old_cus_server = gw.getLu_cus_server();
							//----------------------
							lu_old_cus_port = gw.getLu_cus_port();
							lu_old_cus_type = gw.getLu_cus_type();
							lu_old_cus_interval = gw.getLu_cus_interval();
							lu_old_cus_onoff = gw.getLu_cus_onoff();
							//-----------------
							if(cusup_type_val==0) lu_old_cus_path = gw.getLu_cus_path_ecow();
							else                  lu_old_cus_path = gw.getLu_cus_path_wu();
						}
						showtoast("Success");
					}
				break;
				// Speed-test failure for endpoint "num". The shared status line is rebuilt from
				// all three slots.
				case 1024:	
					int index = msg.getData().getInt("num"); 
					long str = msg.getData().getLong("time"); 
					arrmacsm[index] = "Error";
					mesgstr = arrmac[0]+arrmacsm[0]+"        "+arrmac[1]+arrmacsm[1]+"      "+arrmac[2]+arrmacsm[2];
					up_testspeed.setText(mesgstr);
					System.out.println("--------------------------------------------"+arrmac[index] +" 失败 反应时间： " + str);
				break;
				// Speed-test success for endpoint "num", recorded as its response time in ms.
				case 1023:
					index = msg.getData().getInt("num"); 
					str = msg.getData().getLong("time");
					arrmacsm[index] = String.valueOf(str).toString()+" ms"; 
					mesgstr = arrmac[0]+arrmacsm[0]+"        "+arrmac[1]+arrmacsm[1]+"      "+arrmac[2]+arrmacsm[2];
					up_testspeed.setText(mesgstr);
					System.out.println("--------------------------------------------"+arrmac[index] +" 成功 反应时间： " + str);
				break;
				default: 
				break;
				} 
			} 
		}; 
		// Lets gw and ha post read results, speed-test results and download progress to this
		// handler.
		gw.setGw_upload_handler(handler);
		//-------------
		ha.sethandler(handler);
		 //-------------------- 
		try {
		 // Branch order matters: strings with "GW", WH2650 or WS versions at 146 or above, and
		 // "WH268" are matched before the wider "WH"/"HP" test. The first branch whose substring
		 // matches wins.
		 if(gw.getGw_dev_str().contains("GW") || is2650over146() || gw.getGw_dev_str().contains("WH268"))
		 {
					gw.setFirmwareType(4);
					ndevtype = 3;
					webindex = 0;
					if(iswhgwover147ewover132()) ndevtype = 4;
					// WS1950 and WH2682 take the first branch but are then given type 1 and device
					// class 1.
					if(gw.getGw_dev_str().contains("WS1950") || gw.getGw_dev_str().contains("WH2682")) {gw.setFirmwareType(1);ndevtype = 1; webindex = 0;}
					// The read starts on page 0 for these devices.
					isreadok = false; //message 1 sets it once the read has filled the form
		 }
		 else if(gw.getGw_dev_str().contains("WH") || gw.getGw_dev_str().contains("HP"))
		 {
					gw.setFirmwareType(0);
					ndevtype = 3;
					// Plain WH and HP devices start on page 1.
					webindex = 1;
					isreadok = false;
		 }
		 else if(gw.getGw_dev_str().contains("AMB")) 
		 {
					gw.setFirmwareType(1);
					ndevtype = 1;
					webindex = 0;
		 }
		 else if(gw.getGw_dev_str().contains("WeatherStation")) 
		 {
					gw.setFirmwareType(2);
					ndevtype = 2;
					webindex = 1;
		 }
		 else if(gw.getGw_dev_str().contains("EasyWeather")) 
		 {
					gw.setFirmwareType(4);
					ndevtype = 0;
					webindex = 0;
		 }
		 // Firmware type 5 depends on ndevVer, which is still 0 here unless iswhgwover147ewover132
		 // has already run.
		 if(( (gw.getGw_dev_str().contains("AMBWeatherPro") && ndevVer>=504) || (gw.getGw_dev_str().contains("WH2682") && ndevVer>=211)) ) gw.setFirmwareType(5);
		 // A fresh reader for this screen's read.
		 ggw = new GetRecvData_GW();
		 //=================================================
		 if(gw.getGw_dev_str().contains("WH") || gw.getGw_dev_str().contains("HP") || gw.getGw_dev_str().contains("GW") || gw.getGw_dev_str().contains("WS")) 
		 {
		    	gw.setGw_fragindex(2);
		    	upgw_progressBar.setVisibility(View.VISIBLE);
				upgw_ll.setVisibility(View.GONE);
		        new Thread(new TH_readdata_mk2()).start();
		 }		 
		 else
		 {
			    gw.setGw_fragindex(3);
			    upgw_progressBar.setVisibility(View.VISIBLE);
				upgw_ll.setVisibility(View.GONE);
			    //TCP
				new Thread(new TH_readdata()).start();
		 }
		 //================================================= 
		}catch(Exception e){e.printStackTrace();}
		//-------------------------
		String[] arr_zones= {"(UTC-12:00)International Date Line West",          //0
				"(UTC-11:00)Samoa",														 //1
				"(UTC-11:00)Coordinated Universal Time-11",								 //2
				"(UTC-10:00)Aleutian Islands",											 //3
				"(UTC-10:00)Hawaii",													 //4
				"(UTC-09:30)Marquesas Islands",											 //5
				"(UTC-09:00)Alaska",													 //6
				"(UTC-09:00)Coordinated Universal Time-9",								 //7
				"(UTC-08:00)Pacific Time (US & Canada)",								 //8
				"(UTC-08:00)Baja California",											 //9
				"(UTC-08:00)Coordinated Universal Time-8",								 //10
				"(UTC-07:00)Chihuahua,La Paz,Mazatlan",									 //11
				"(UTC-07:00)Mountain Time (US & Canada)",								 //12
				"(UTC-07:00)Arizona",													 //13
				"(UTC-06:00)Guadalajara,Mexico City,Monterrey",							 //14
				"(UTC-06:00)Saskatchewan",												 //15
				"(UTC-06:00)Central Time (US & Canada)",								 //16
				"(UTC-06:00)Central America",											 //17
				"(UTC-05:00)Bogota,Lima,Quito",											 //18
				"(UTC-05:00)Eastern Time (US & Canada)",								 //19
				"(UTC-05:00)Havana",													 //20
				"(UTC-05:00)Hayti",														 //21
				"(UTC-05:00)Chetumal",													 //22
				"(UTC-05:00)Indiana (East)",											 //23
				"(UTC-04:30)Caracas",													 //24
				"(UTC-04:00)Atlantic Time (Canada)",									 //25
				"(UTC-04:00)Cuiaba",													 //26
				"(UTC-04:00)Georgetown,La Paz,Manaus,San Juan",							 //27
				"(UTC-04:00)Santiago",													 //28
				"(UTC-04:00)Asuncion",													 //29
				"(UTC-03:30)Newfoundland",												 //30
				"(UTC-03:00)Brasilia",													 //31
				"(UTC-03:00)Buenos Aires",												 //32
				"(UTC-03:00)Greenland",													 //33
				"(UTC-03:00)Cayenne,Fortaleza",											 //34
				"(UTC-03:00)Montevideo",												 //35
				"(UTC-02:00)Coordinated Universal Time-02",								 //36
				"(UTC-01:00)Cape Verde Is.",											 //37 
				"(UTC-01:00)Azores",													 //38
				"(UTC)Dublin,Edinburgh,Lisbon,London",									 //39
				"(UTC)Casablanca",														 //40
				"(UTC)Monrovia,Reykjavik",												 //41
				"(UTC)Coordinated Universal Time",										 //42
				"(UTC+01:00)Amsterdam,Berlin,Bern,Rome,Stockholm,Vienna",				 //43
				"(UTC+01:00)Belgrade,Bratislava,Budapest,Ljubljana,Prague",				 //44
				"(UTC+01:00)Brussels,Copenhagen,Madrid,Paris",							 //45
				"(UTC+01:00)Sarajevo,Skopje,Warsaw,Zagreb",								 //46
				"(UTC+01:00)Windhoek",													 //47
				"(UTC+01:00)West Central Africa",										 //48
				"(UTC+02:00)Amman",														 //49
				"(UTC+02:00)Beirut",													 //50
				"(UTC+02:00)Damascus",													 //51
				"(UTC+02:00)Harare,Pretoria",											 //52
				"(UTC+02:00)Helsinki,Kyiv,Riga,Sofia,Talinn,Vilnius",					 //53
				"(UTC+02:00)Cairo",														 //54
				"(UTC+02:00)Athens,Bucharest,Istanbul",									 //55
				"(UTC+02:00)Jerusalem",													 //56
				"(UTC+03:00)Baghdad",													 //57
				"(UTC+03:00)Kuwait,Riyadh",												 //58
				"(UTC+03:00)Minsk",														 //59
				"(UTC+03:00)Moscow,St.Petersburg,Volgograd",							 //60
				"(UTC+03:00)Nairobi",													 //61
				"(UTC+03:30)Tehran",													 //62
				"(UTC+04:00)Abu Dhabi,Muscat",											 //63
				"(UTC+04:00)Yerevan",													 //64
				"(UTC+04:00)Baku",														 //65
				"(UTC+04:00)Tbilisi",													 //66
				"(UTC+04:00)Port Louis",												 //67
				"(UTC+04:30)Kabul",														 //68
				"(UTC+05:00)Tashkent",													 //69
				"(UTC+05:00)Ekaterinburg",												 //70
				"(UTC+05:00)Islamabad,Karachi",											 //71
				"(UTC+05:30)Chennai,Kolkata,Mumbai,New Delhi",							 //72
				"(UTC+05:30)Sri Jayawardenepura",										 //73
				"(UTC+05:45)Kathmandu",													 //74
				"(UTC+06:00)Astana",													 //75
				"(UTC+06:00)Dhaka",														 //76
				"(UTC+06:00)Novosibirsk",												 //77
				"(UTC+06:30)Yangon (Rangoon)",											 //78
				"(UTC+07:00)Kobdo",														 //79
				"(UTC+07:00)Krasnoyarsk",												 //80
				"(UTC+07:00)Bangkok,Hanoi,Jakarta",										 //81
				"(UTC+08:00)Beijing,Chongqing,Hong Kong,Urumqi",						 //82
				"(UTC+08:00)Kuala Lumpur,Singapore",									 //83
				"(UTC+08:00)Perth",														 //84
				"(UTC+08:00)Taipei",													 //85
				"(UTC+08:00)Ulaanbaatar",												 //86
				"(UTC+08:00)Irkutsk",													 //87
				"(UTC+09:00)Pyongyang",													 //88
				"(UTC+09:00)Osaka,Sapporo,Tokyo",										 //89
				"(UTC+09:00)Seoul",														 //90
				"(UTC+09:00)Yakutsk",													 //91
				"(UTC+09:30)Adelaide",													 //92	
				"(UTC+09:30)Darwin",													 //93
				"(UTC+10:00)Brisbane",													 //94
				"(UTC+10:00)Vladivostok",												 //95
				"(UTC+10:00)Guam,Port Moresby",											 //96
				"(UTC+10:00)Hobart",													 //97
				"(UTC+10:00)Canberra,Melbourne,Sydney",									 //98
				"(UTC+10:30)Lord Howe Island",											 //99
				"(UTC+11:00)Magadan",													 //100
				"(UTC+11:00)Solomon Is.,New Caledonia",									 //101
				"(UTC+12:00)Auckland,Wellington",										 //102
				"(UTC+12:00)Fiji",														 //103
				"(UTC+12:00)Coordinated Universal Time+12",								 //104
				"(UTC+12:45)Chatham Islands",											 //105
				"(UTC+13:00)Nuku'alofa",												 //106
				"(UTC+14:00)Christmas Island"											 //107
		};
		// The position in this list (0 to 107) is what SaveTzdata sends as the zone byte.
		adapter = new ArrayAdapter<>(this.getActivity(),android.R.layout.simple_spinner_item,arr_zones);		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		up_tz_tzlist.setAdapter(adapter);
		up_tz_tzlist.setOnItemSelectedListener(this);
		
		// One entry per zone label, 108 in all, in the same order. This class only checks whether
		// an entry is zero: zero hides the DST checkbox.
		arr_dst=new int[]{0,0,0,8,0,0,8,0,8,8,0,
				1,8,0,1,0,8,0,0,8,8,
				8,0,8,0,8,15,0,8,1,8,
				15,0,22,0,0,0,0,25,25,25,
				0,0,25,25,25,25,1,0,25,25,25,
				0,25,0,25,22,0,0,0,0,0,80,
				0,0,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,0,0,
				0,0,0,0,0,0,0,1,0,0,0,
				0,1,1,1,0,0,24,1,0,24,
				0,0};
		
		return up_view;
	}

	/**
	 * Passes an action string such as "Enter_Devlist" to the hosting activity as a Uri. It does
	 * nothing while detached.
	 */
	public void onButtonPressed(String message)
	{
		if (mListener != null) {
			mListener.onFragmentInteraction(Uri.parse(message));
	    }
	
	}
	
	/**
	 * On API 23 and later the framework calls onAttach(Context), which sets the listener, so this
	 * overload only does so on older versions.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (Build.VERSION.SDK_INT < 23) {
			onAttachToContext(activity);
		}    
	}

	/**
	 * Throws if the host does not implement OnFragmentInteractionListener.
	 */
	protected void onAttachToContext(Context context) {
		if (context instanceof OnFragmentInteractionListener) {
	        mListener = (OnFragmentInteractionListener) context;
	    } else {
	        throw new RuntimeException(context.toString()
	                + " must implement OnFragmentInteractionListener");
	    }
	}
	
	/**
	 * Throws a RuntimeException when the host cannot receive the action strings.
	 */
	@Override
	public void onAttach(Context context){
		super.onAttach(context);    
							                                     
		if (context instanceof OnFragmentInteractionListener) {        
			mListener = (OnFragmentInteractionListener) context;      	       
		} else {	        			                             
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener" );
		}	    
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops action strings from reaching a detached host.
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		//主Activity 实现
		public void onFragmentInteraction(Uri uri);
	}
    
    /**
     * Routes every click. The top bar handles page navigation, and the other ids cover the time
     * zone, speed test, registration links, update, customized fields and interval buttons.
     */
    @Override                      
	public void onClick(View view) 
	{
    	//--------------
    	switch(view.getId())
    	{
    	    // Top Back: it first closes the time-zone panel if that is open. Otherwise it hides
    	    // the keyboard and either leaves the screen or saves and steps back one page.
    	    case R.id.m_upload_back:
    	    	if(isgotzsetp==1)
    	    	{
    	    		isgotzsetp = 0;
    	    		up_tzll.setVisibility(View.GONE);
    	    		upgw_ll.setVisibility(View.VISIBLE);
    	    	}
    	    	else
    	    	{
    	    		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	    		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	    		//--------------------------------------------------------------
    	    		if(isout==1)
    	    		{
    	    			onButtonPressed("onBackPressed");
    	    		}
    	    		else
    	    		{
    	    			m_upload_next.setText("Next");
    	    			// Stepping back means a Next press will move forward again rather than
    	    			// finish.
    	    			isfish = 0;
    	    			if(webindex!=0) 
    	    			{
    	    				Savedata();
    	    				webindex--;
    	    				// For an "AMB" device on page 4, Back goes to 3, which is skipped to
    	    				// 2. AMBWeatherPro and WH2682 jump straight to page 0.
    	    				if(gw.getGw_dev_str().contains("AMBWeatherPro") || gw.getGw_dev_str().contains("WH2682")) webindex = 0;
    	    				else if(gw.getGw_dev_str().contains("AMB") || gw.getGw_dev_str().contains("WS1950"))
    	    				{
    	    					if(webindex==3) webindex--;
    	    				}
    	    				showdata();
    	    			}
    	    		}
    	    	}
    	 	break;
    	    // Top Next: it closes the time-zone panel, leaves on a finishing page, or saves and
    	    // moves forward.
    	    case R.id.m_upload_next:
    	    	if(isgotzsetp==1)
    	    	{
    	    		isgotzsetp = 0;
    	    		up_tzll.setVisibility(View.GONE);
    	    		upgw_ll.setVisibility(View.VISIBLE);
    	    	}
    	    	else
    	    	{
    	    		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    			//--------------------------------------------------------------
	    			if(isfish==1)
	    			{		       
		                onButtonPressed("onBackPressed");
	    			}
	    			else if(isfish==0)
	    			{
	    				isout = 0;
	    				// Page 4 is the last page, so Next stops advancing there.
	    				if(webindex<4)
	    				{
	    					Savedata();
	    					webindex++;
	    					// AMBWeatherPro and WH2682 go straight to the customized page. Other
	    					// AMB and WS1950 devices skip page 3, so 2 leads to 4.
	    					if(gw.getGw_dev_str().contains("AMBWeatherPro") || gw.getGw_dev_str().contains("WH2682")) webindex = 4;
	    					else if(gw.getGw_dev_str().contains("AMB") || gw.getGw_dev_str().contains("WS1950"))
	    					{
	    						if(webindex==3) webindex++;
	    					}
	    					showdata();
	    				}
	    			}
    	    	}
    	    	break;
    	    // Fills latitude and longitude from the last known fix. GPS is tried first, then the
    	    // network provider. Without permissions it requests them and returns; with both
    	    // providers off it opens the location settings.
    	    case R.id.up_tz_posit:
    	    	//------------
    	    	if ((ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
    	    			(ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
    	    	{
    	    		Toast.makeText(this.getActivity(), "Unable to locate. Please turn on Location Services", Toast.LENGTH_SHORT).show();
   					// ask the user for the location permissions
   					ActivityCompat.requestPermissions(this.getActivity(),PERMISSIONS_STORAGE,1);
    	    		return;
    	    	}
    	    	locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
				boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				double lat = 0, lng = 0;
				if (networkProvider || gpsProvider) 
				{
					Toast.makeText(this.getActivity(), "Start targeting", Toast.LENGTH_SHORT).show();
					// Get the list of enabled providers, such as GPS_PROVIDER、NETWORK_PROVIDER、PASSIVE_PROVIDER
					List<String> providers = locationManager.getProviders(true);
					if (providers.contains(LocationManager.GPS_PROVIDER))
					{
						provider = LocationManager.GPS_PROVIDER;// Use gps to locate
						Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) 
						{
							lat = location.getLatitude();
							lng = location.getLongitude();
							up_tz_lat.setText(Double.toString(lat));
							up_tz_long.setText(Double.toString(lng));
							System.out.println("第一次请求的信息");
							System.out.println(lat);
							System.out.println(lng);
							// Leaves the whole switch, so a GPS fix skips the network fallback.
							break;
						}
					}
					// no gps fix: fall back to network positioning
					if (providers.contains(LocationManager.NETWORK_PROVIDER))
					{
						provider = LocationManager.NETWORK_PROVIDER;// Gets network positioning information
						Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location != null) 
						{
							lat = location.getLatitude();
							lng = location.getLongitude();
							up_tz_lat.setText(Double.toString(lat));
							up_tz_long.setText(Double.toString(lng));
							System.out.println("第2次请求的信息");
							System.out.println(lat);
							System.out.println(lng);
							
						}
						else
						{
							// Can't get location information
							Toast.makeText(this.getActivity(), "Unable to get the current position.", Toast.LENGTH_LONG).show();
							System.out.println("Unable to get the current position.");
						}
					}
					else 
					{
						Toast.makeText(this.getActivity(), "Unable to get the current position!", Toast.LENGTH_LONG).show();
					}
				}
				else		
				{
					Toast.makeText(this.getActivity(), "Unable to locate. Please turn on Location Services", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
					startActivity(intent);
				}
    	    	//=================================
    	    	break;
    	    case R.id.up_tz_auto:
    	    	// 1 selects automatic time-zone mode and 0 custom; the value goes into byte 4 of
    	    	// the time-zone frame.
    	    	uptz_auto = 1;
    	    	TVcolorchange_1(up_tz_auto);
    	    	TVcolorchange_2(up_tz_cus);
    	    	break;
    	    case R.id.up_tz_cus:
    	    	uptz_auto = 0;
    	    	TVcolorchange_1(up_tz_cus);
    	    	TVcolorchange_2(up_tz_auto);
    	    	break;
    	    case R.id.up_tz_save:
    	    	SaveTzdata();
    	    	break;
    	    // Opens the time-zone panel in place of the upload form and makes Back and Next close
    	    // it.
    	    case R.id.up_settz:
    	    	isgotzsetp = 1;
     			up_tzll.setVisibility(View.VISIBLE);
     			upgw_ll.setVisibility(View.GONE);
 	    	break;
    	    // Sends a test post to each of the three endpoints on its own thread. Messages 1023
    	    // and 1024 fill in each slot as results arrive.
    	    case R.id.up_testsp:
    	    	mesgstr = "";
    	    	arrmacsm[0] = "Testing"; 
    			arrmacsm[1] = "Testing"; 
    			arrmacsm[2] = "Testing"; 
    	    	new Thread(new Runuploaddata_TH(0)).start();
    	    	new Thread(new Runuploaddata_TH(1)).start();
    	    	new Thread(new Runuploaddata_TH(2)).start();
    	    	up_testspeed.setVisibility(View.VISIBLE);
    	    	break;
			// Opens the registration page that matches the current page index; page 4 has none.
			case R.id.up_regweb:
				int tm = webindex;
 				if(tm==2)
 				{
 					Uri uri = Uri.parse("https://app.weathercloud.net/");
 	  		        startActivity(new Intent(Intent.ACTION_VIEW, uri));
 				}
 				else if(tm==1)
 				{
 					String url = "https://www.wunderground.com/signup";
 					Uri uri = Uri.parse(url);
 					startActivity(new Intent(Intent.ACTION_VIEW, uri));//android.intent.action.VIEW       
 				}
 				else if(tm==0)
 				{
 					 String url = "https://www.ambientweather.net/";
 					 Uri uri = Uri.parse(url);
 	  		         startActivity(new Intent(Intent.ACTION_VIEW, uri));
 				}
 				else if(tm==3)
 				{
 					 String url = "https://register.metoffice.gov.uk/WaveRegistrationClient/public/register.do?service=weatherobservations";
 					 Uri uri = Uri.parse(url);
 	  		         startActivity(new Intent(Intent.ACTION_VIEW, uri));
 				}
				break;
			// Inner Back button: it saves and steps back one page with no skipping rules. The
			// short sleep comes before the save.
			case R.id.up_back:
				if(isgotzsetp==1)
	    		{
	    			isgotzsetp = 0;
	    			up_tzll.setVisibility(View.GONE);
	    			upgw_ll.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			if(webindex!=0) 
	    			{
	    				try {Thread.sleep(100);   
	    					Savedata();}
							catch (InterruptedException e) {
								e.printStackTrace();
							}
	    					webindex--;
	    					showdata();
	    			}
	    		}
	    		break;
			case R.id.up_save:
				Savedata();
				break;
			// Inner Next button: it advances only up to page 3, saving first.
			case R.id.up_next:
				if(isgotzsetp==1)
	    		{
	    			isgotzsetp = 0;
	    			up_tzll.setVisibility(View.GONE);
	    			upgw_ll.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			if(webindex<3) 
	    			{Savedata();
					 webindex++;
					 showdata();
					 }
	    		}
				break;
			// Asks for confirmation, then shows a progress dialog before starting the server
			// threads, because those threads use the dialog.
			case R.id.up_update:
					new AlertDialog.Builder(getActivity())
					.setTitle("Update Firmware")
					.setMessage("Are you sure to Download and Update Firmware ?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						//Yes button.
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							 creatnewprogressDialog("Download Firmware...");
							 progressDialog.show();
							 new Thread(new TH_DlandUpdate()).start();
						}

					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).show();
				break;
				//-----------
			case R.id.up_cus_on:
				cusup_onoff_val = 1;
				TVcolorchange_1(up_cus_on);
				TVcolorchange_2(up_cus_off);
				up_cus_id.setEnabled(true);
				up_cus_psw.setEnabled(true);
				up_cus_port.setEnabled(true);
				up_cus_interval.setEnabled(true);
				up_cus_server.setEnabled(true);
				up_cus_path.setEnabled(true);
				up_cus_ty1.setEnabled(true);
				up_cus_ty2.setEnabled(true);
				break;
			case R.id.up_cus_off:
				cusup_onoff_val = 0;
				TVcolorchange_1(up_cus_off);
				TVcolorchange_2(up_cus_on);
				up_cus_id.setEnabled(false);
				up_cus_psw.setEnabled(false);
				up_cus_port.setEnabled(false);
				up_cus_interval.setEnabled(false);
				up_cus_server.setEnabled(false);
				up_cus_path.setEnabled(false);
				up_cus_ty1.setEnabled(false);
				up_cus_ty2.setEnabled(false);
				break;
			// Switching type loads that type's stored path and makes it the comparison baseline,
			// while lu_old_cus_type still holds the type on the device.
			case R.id.up_cus_ty1:
				cusup_type_val = 0;
				TVcolorchange_1(up_cus_ty1);
				TVcolorchange_2(up_cus_ty2);
				up_llcusippsw.setVisibility(View.GONE);
				up_cus_path.setText(gw.getLu_cus_path_ecow());
				lu_old_cus_path = gw.getLu_cus_path_ecow();
				break;
			case R.id.up_cus_ty2:
				cusup_type_val = 1;
				TVcolorchange_1(up_cus_ty2);
				TVcolorchange_2(up_cus_ty1);
				up_llcusippsw.setVisibility(View.VISIBLE);
				up_cus_path.setText(gw.getLu_cus_path_wu());
				lu_old_cus_path = gw.getLu_cus_path_wu();
				break;
				//---------------
    	    case R.id.up_inv_1:
    	    	if(bambinv)
    	    	{
	    	    	nambinv = 1;
	    			TVcolorchange_1(up_inv_1);
	    			TVcolorchange_2(up_inv_2);
	    			TVcolorchange_2(up_inv_3);
	    			TVcolorchange_2(up_inv_4);
	    			TVcolorchange_2(up_inv_5);
    	    	}
    		break;
    		case R.id.up_inv_2:
    			if(bambinv)
    	    	{
	    			nambinv = 2;
	    			TVcolorchange_1(up_inv_2);
	    			TVcolorchange_2(up_inv_1);
	    			TVcolorchange_2(up_inv_3);
	    			TVcolorchange_2(up_inv_4);
	    			TVcolorchange_2(up_inv_5);
    	    	}
    		break;
    		case R.id.up_inv_3:
    			if(bambinv)
    	    	{
	    			nambinv = 3;
	    			TVcolorchange_1(up_inv_3);
	    			TVcolorchange_2(up_inv_2);
	    			TVcolorchange_2(up_inv_1);
	    			TVcolorchange_2(up_inv_4);
	    			TVcolorchange_2(up_inv_5);
    	    	}
    		break;
    		case R.id.up_inv_4:
    			if(bambinv)
    	    	{
	    			nambinv = 4;
	    			TVcolorchange_1(up_inv_4);
	    			TVcolorchange_2(up_inv_2);
	    			TVcolorchange_2(up_inv_3);
	    			TVcolorchange_2(up_inv_1);
	    			TVcolorchange_2(up_inv_5);
    	    	}
    		break;
    		case R.id.up_inv_5:
    			if(bambinv)
    	    	{
	    			nambinv = 5;
	    			TVcolorchange_1(up_inv_5);
	    			TVcolorchange_2(up_inv_2);
	    			TVcolorchange_2(up_inv_3);
	    			TVcolorchange_2(up_inv_4);
	    			TVcolorchange_2(up_inv_1);
    	    	}
    		break;
    		// Switching the interval on selects button 5 by default.
    		case R.id.up_inv_on:
    				bambinv = true;
	    			TVcolorchange_1(up_inv_on);
	    			TVcolorchange_2(up_inv_off);
    			//----------------------------
	    			nambinv = 5;
	    			TVcolorchange_1(up_inv_5);
	    			TVcolorchange_2(up_inv_2);
	    			TVcolorchange_2(up_inv_3);
	    			TVcolorchange_2(up_inv_4);
	    			TVcolorchange_2(up_inv_1);
			break;
			// Switching off sets the interval to 0, which page 0 sends as the interval byte.
			case R.id.up_inv_off:
    			bambinv = false;
    			nambinv = 0;
    			TVcolorchange_1(up_inv_off);
    			TVcolorchange_2(up_inv_on);
    		//---------------------------
    			TVcolorchange_2(up_inv_5);
    			TVcolorchange_2(up_inv_2);
    			TVcolorchange_2(up_inv_3);
    			TVcolorchange_2(up_inv_4);
    			TVcolorchange_2(up_inv_1);
    		break;
			case R.id.up_copy:
				copy();
				break;
		  default: break;
    	}
	}
	
	 /**
	  * Shows the DST checkbox only for zones whose arr_dst entry is non-zero.
	  */
	 @Override    
	 public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
	 {
		 //--------------------------
		 if(arr_dst[pos]==0)
		 {
			 up_tz_dst.setVisibility(View.GONE);
		 }
		 else 
		 {
			 up_tz_dst.setVisibility(View.VISIBLE);
		 }
		 
	 }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) 
	    {
	    }
	
	//----------------------------------
	public void showtoast(String value)
	{
		Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Copies the MAC shown on page 0 to the clipboard.
	 */
	public void copy() 
	{    	
    	String temp = up_mac.getText().toString();
    	ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    	// Copy the text data to the clipboard     
    	cm.setPrimaryClip(ClipData.newPlainText("Label",temp)); 
    	Toast.makeText(getActivity(),"Copy MAC "+temp,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Sends the 16-byte time-zone frame: mode, DST flag, zone index, then latitude and longitude
	 * as four bytes each from float2byte, and a checksum. A missing or non-numeric coordinate
	 * shows the input-error dialog instead.
	 */
	private void SaveTzdata()
	{
			try
			{
				//------
				uptz_dst = up_tz_dst.isChecked() ? 1 : 0;
				// Zone positions run from 0 to 107, so they fit in the single byte.
				uptz_index = up_tz_tzlist.getSelectedItemPosition();
				byte cmd[] = new byte[16];
				cmd[0]=(byte) 0xff;
				cmd[1]=(byte) 0xff;
				cmd[2]=(byte) Alldefine.CMD_WRITE_TIMEZONE;
				// This is 16 minus the two leading 0xff bytes.
				cmd[3]=(byte) 14; //data + checksum
				//------------------------------
				cmd[4] = (byte)uptz_auto;//Boolean
				cmd[5] = (byte)uptz_dst;//Boolean
				cmd[6] = (byte)uptz_index;
				//----------------------------
				uptz_lat = Float.parseFloat(up_tz_lat.getText().toString());
				uptz_long= Float.parseFloat(up_tz_long.getText().toString());
				//---------------------------
				System.arraycopy(ShareFuncMKII.float2byte(uptz_lat),0,cmd,7,4);
				System.arraycopy(ShareFuncMKII.float2byte(uptz_long),0,cmd,11,4);
				//-----------------------------
				int mm=checksum(cmd,15);
				cmd[15]=(byte)mm;
			   	ggw.RunWritebyte_func(cmd,16);
			//----------------------------------
			}catch(Exception e)
			{
				e.printStackTrace();
				new AlertDialog.Builder(getActivity())
				.setTitle("Error")
				.setMessage("Input Error.")
				.setPositiveButton("OK", null)
				.show();
				return;
			}
	}
	
	//--
	public class Runuploaddata_TH implements Runnable 
	{
		private int num;
		
		public Runuploaddata_TH(int num)
		{
			this.num = num;
		}
		public void run()
		{	
			String uploadurl = "";
			if(num==0) uploadurl = "http://rtpdate.vendor.example/Data/report"; 
			else if(num==1) uploadurl = "http://cdnrtpdate.vendor.example/Data/report";
			else if(num==2) uploadurl = "http://203.0.113.80/Data/report";
			 //----------------
			String mm = md5("00:FF:FF:FF:FF:FF").toUpperCase();
			// dateutc is the current UTC time from timeStamp2Date.
			String sd="PASSKEY="+mm+"&stationtype=testresponse&dateutc="+timeStamp2Date()+"&tempinf=0";
			System.out.println(sd);
			ha.HttpUrlConnectionPost(uploadurl, sd,num);
			//-----------------------
		}
	}

	/**
	 * Downloads the image the device asked for, then sends the device its size and sets the
	 * progress maximum.
	 */
	class TH_DLfile implements Runnable 
	{
		public TH_DLfile()
		{
			
		}
		public void run() 
		{ 
			if(userfile_type==1)
			{
				//GETFILE
				user1byte = ha.HttpUrlConnectionGet(urluser1,1);
				// A failed download returns without sending a size, so the session ends only
				// through the watchdog or a device disconnect.
				if(user1byte==null)
				{
					return;
				}
				else 
				{
					nFilesize = user1byte.length; 
					UpdateFilebuffer = user1byte;
				}
			}
			else if(userfile_type==2)
			{
				user2byte = ha.HttpUrlConnectionGet(urluser2,2);
				if(user2byte==null)
				{
					return;
				}
				else 
				{
					nFilesize = user2byte.length; 
					UpdateFilebuffer = user2byte;
				}
			}
			// The size goes out as four bytes, low byte first: 300000 (0x000493E0) is sent as E0
			// 93 04 00.
			byte[] databuf = new byte[1024];
			databuf[0] = (byte) (nFilesize);
			databuf[1] = (byte) (nFilesize>>8);
			databuf[2] = (byte) (nFilesize>>16);
			databuf[3] = (byte) (nFilesize>>24);
			//----------------
			try {out.write(databuf, 0, 4);} catch (Exception e) {e.printStackTrace();}
			progressDialog.setMax(nFilesize);
		    // Message 103 resets the dialog for the transfer that follows.
		    handler.sendEmptyMessage(103);
			//-----------------------------
		}
	}
    
	/**
	 * Reads the device settings with command 4 on the reader that was already set up. Completion
	 * arrives as message 1.
	 */
	class TH_readdata_mk2 implements Runnable 
	{
		public TH_readdata_mk2()
		{
			
		}

		public void run() {
			//---------
			System.out.println("---------------------------------------Update_upload start");
			ggw.RunTcpgwCMD_func(4);
		}
	}
	
	/**
	 * Starts the reader's own connection before issuing command 4.
	 */
	class TH_readdata implements Runnable 
	{
		public TH_readdata()
		{
			
		}

		public void run() {
			//---------
			System.out.println("---------------------------------------Update_upload start1");
			ggw.Start_tcpgwg();
			ggw.RunTcpgwCMD_func(4);
		}
	}
	
	/**
	 * Opens the web dashboard, with the authorize value and ds.urlunit() appended to the query.
	 */
	private void jumpwebdashboard(String authorize)
	{
		Uri uri = Uri.parse("https://www.vendor.example/home/share?authorize="+authorize+ds.urlunit());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));//android.intent.action.VIEW       
	}
	
	/**
	 * Hiding saves the current page. Showing resets navigation and flags, reclassifies the device
	 * as onCreateView does, and starts a fresh read.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)                                   
	{	
		super.onHiddenChanged(hidden);
		if(hidden==true) 
		{
			Savedata();
			System.out.println("3");
		}
		else
		{
			//==========================
			isgotzsetp=0;
			err_count =0;
			isout = 1;
			// With 10 here, Next is ignored until showdata runs after the read.
			isfish = 10;
			isreadok = false;
			m_upload_back.setText("Back");
			m_upload_dev.setText("");
			m_upload_next.setText("Next");
			//----------
			ha.sethandler(handler);
			up_update.setVisibility(View.INVISIBLE);
			up_llcus.setVisibility(View.GONE);
			up_llreg.setVisibility(View.VISIBLE);
			//------------
			up_tzll.setVisibility(View.GONE);
			up_settzll.setVisibility(View.GONE);
			//-------------------- 
			 if(gw.getGw_dev_str().contains("GW") || is2650over146() || gw.getGw_dev_str().contains("WH268"))
			 {
						gw.setFirmwareType(4);
						ndevtype = 3;
						webindex = 0;
						if(iswhgwover147ewover132()) ndevtype = 4;
						if(gw.getGw_dev_str().contains("WS1950") || gw.getGw_dev_str().contains("WH2682")) {gw.setFirmwareType(1);ndevtype = 1; webindex = 0;}
						isreadok = false; //message 1 sets it once the read has filled the form
			 }
			 else if(gw.getGw_dev_str().contains("WH") || gw.getGw_dev_str().contains("HP"))
			 {
						ndevtype = 3;
						webindex = 1;
						isreadok = false;
			 }
			 else if(gw.getGw_dev_str().contains("AMB")) 
			 {
						ndevtype = 1;
						webindex = 0;
						gw.setFirmwareType(1);
			 }
			 else if(gw.getGw_dev_str().contains("WeatherStation")) 
			 {
						ndevtype = 2;
						webindex = 1;
						gw.setFirmwareType(2);
			 }
			 else if(gw.getGw_dev_str().contains("EasyWeather")) 
			 {
						ndevtype = 0;
						webindex = 0;
						gw.setFirmwareType(4);
			 }
			 //--------------------------------------------ndevVer
			 if(( (gw.getGw_dev_str().contains("AMBWeatherPro") && ndevVer>=504) || (gw.getGw_dev_str().contains("WH2682") && ndevVer>=211))) gw.setFirmwareType(5);
			 //----------------
			 ggw = new GetRecvData_GW();
			 //=================================================
			 if(gw.getGw_dev_str().contains("WH") || gw.getGw_dev_str().contains("HP") || gw.getGw_dev_str().contains("GW") || gw.getGw_dev_str().contains("WS")) 
			 {
			    	gw.setGw_fragindex(2);
			    	upgw_progressBar.setVisibility(View.VISIBLE);
					upgw_ll.setVisibility(View.GONE);
			        new Thread(new TH_readdata_mk2()).start();
			 }		 
			 else
			 {
				    gw.setGw_fragindex(3);
				    upgw_progressBar.setVisibility(View.VISIBLE);
					upgw_ll.setVisibility(View.GONE);
				    //TCP
					new Thread(new TH_readdata()).start();
			 }
			 //================================================= 
			 System.out.println("4");
		}
	}
	
	/**
	 * Offers to put a just-registered station ID and key into the form. Both buttons clear the
	 * stored pair, so the question is asked only once.
	 */
	private void ask_autoputwuregid_msgdlo()
	{
	    AlertDialog dialog = new AlertDialog.Builder(getActivity())
	    .setTitle("awnet")  
	    .setMessage("Do you want to fill in the\nStation ID: "+gw.getReg_id()+"\nStation Key: "+gw.getReg_pw()+"\nyou just registered?\n")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{   
		    public void onClick(DialogInterface dialog, int whichButton) 
			{   
		    	up_id.setText(gw.getReg_id());
		    	up_psw.setText(gw.getReg_pw());
		    	gw.setReg_id("");
		    	gw.setReg_pw("");
		    	//=========
		    }   
		}) 
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{   
		    public void onClick(DialogInterface dialog, int whichButton) 
			{ 
		    	gw.setReg_id("");
		    	gw.setReg_pw("");
			}
		})
		.create();
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
	    dialog.show();
	}	
	
	/**
	 * Renders the page for webindex from the values in gw. It sets the labels, selections and
	 * enabled fields, and sets isout and isfish to decide what the top buttons do.
	 */
	private void showdata()
	{
		//---------------
		arruploadval[0] = gw.getGw_dev_str(); 
		arruploadval[1] = gw.getGw_mac_str(); 
		arruploadval[2] = gw.getLu_id1(); 
		arruploadval[3] = gw.getLu_psw1();
		arruploadval[4] = gw.getLu_id2(); 
		arruploadval[5] = gw.getLu_psw2();
		arruploadval[6] = gw.getLu_id3(); 
		arruploadval[7] = gw.getLu_psw3();
		arruploadval[8] = String.valueOf(gw.getLu_cus_onoff()); 
		arruploadval[9] = String.valueOf(gw.getLu_cus_type()); 
		arruploadval[10] = gw.getLu_cus_server();
		if(gw.getLu_cus_type()==0) arruploadval[11]= gw.getLu_cus_path_ecow(); 
		else                       arruploadval[11]= gw.getLu_cus_path_wu(); 
		arruploadval[12] = String.valueOf(gw.getLu_cus_port()); 
		arruploadval[13] = gw.getLu_cus_id(); 
		arruploadval[14] = gw.getLu_cus_psw();
		arruploadval[15] = String.valueOf(gw.getLu_cus_interval());
		arruploadval[16] = String.valueOf(gw.getLu_ambinterval());
		
		up_lltestsp.setVisibility(View.GONE);
		up_testspeed.setVisibility(View.GONE);
		up_nowver.setText(gw.getVer_device());
		this.m_upload_dev.setText(gw.getGw_dev_str());
		String cur_ver = gw.getVer_device();
		if(cur_ver != null)
		{
			if(!cur_ver.contentEquals("--"))
			{
					String vers = cur_ver.substring(cur_ver.indexOf("V")+1, cur_ver.length()).replaceAll("\\.", "").trim();
					int len_vers = vers.length();
					if(len_vers>4) vers = vers.substring(0, 4);
					int nver = Integer.parseInt(vers);
			}
		}
		//===============
		this.up_settzll.setVisibility(View.GONE);
		// Page 0 shows the MAC for registration and the interval buttons.
		if (this.webindex==0) 
		{
			up_llcus.setVisibility(View.GONE);
			up_llreg.setVisibility(View.VISIBLE);
			this.up_regweb.setText("Register at AmbientWeather.net");
			this.up_next.setVisibility(View.GONE);
		    this.up_back.setVisibility(View.GONE);
		    
		    System.out.println("webindex==0");
			this.up_llamb.setVisibility(View.VISIBLE);
			this.up_llidpsw.setVisibility(View.GONE);
			//==============================email acc
			if( (gw.getGw_dev_str().contains("AMBWeatherPro") && ndevVer>=504) || (gw.getGw_dev_str().contains("WH2682") && ndevVer>=211))
			{
				up_emailaccll.setVisibility(View.VISIBLE);
				up_emailacc.setText(gw.getLu_ambacc());
			}
			else
			{
				up_emailaccll.setVisibility(View.GONE);
			}
			//=================
			this.up_web.setText("AmbientWeather.net");
			this.up_mac.setText(gw.getGw_mac_str());
			this.up_tip.setText("Open your Web Browser, go to AmbientWeather.net or click on the link above.\n"
			+"Enter the MAC address above to register your device. Return to this application, "
			+"select an update interval and save.");
			
			System.out.println(" f======================" + gw.getFirmwareType()+"======= " +gw.getGw_dev_str()+"======"+gw.getVer_device()+"=="+gw.getLu_ambacc());
			// Selects the interval button from the device value: 0 shows "off", and 1 to 5 light
			// the matching button.
			nambinv = gw.getLu_ambinterval();
			TVcolorchange_2(up_inv_1);
    		TVcolorchange_2(up_inv_2);
    		TVcolorchange_2(up_inv_3);
    		TVcolorchange_2(up_inv_4);
    		TVcolorchange_2(up_inv_5);
    		
    		TVcolorchange_2(up_inv_off);
			TVcolorchange_2(up_inv_on);
    		if(nambinv==0)
    		{
    			bambinv = false;
    			TVcolorchange_1(up_inv_off);
    			TVcolorchange_2(up_inv_on);
    		}
    		else
    		{
    			bambinv = true;
    			TVcolorchange_1(up_inv_on);
    			TVcolorchange_2(up_inv_off);
    		//----------------------------
    			if(nambinv == 1)
    			{
    				TVcolorchange_1(up_inv_1);
    			}
    			else if(nambinv == 2)
    			{
    				TVcolorchange_1(up_inv_2);
    			}
    				else if(nambinv == 3)
    			{
    				TVcolorchange_1(up_inv_3);
    			}
    			else if(nambinv == 4)
    			{
    				TVcolorchange_1(up_inv_4);
    			}
    			else if(nambinv == 5)
    			{
    				TVcolorchange_1(up_inv_5);
    			}
    		}
			//-------------
			this.isout = 1;
			this.isfish = 0;
			
		}
		else if(this.webindex == 2)
		{
			up_llcus.setVisibility(View.GONE);
			up_llreg.setVisibility(View.VISIBLE);
			this.up_regweb.setText("Register at Weathercloud.net");
			this.up_next.setVisibility(View.GONE);
			this.up_back.setVisibility(View.GONE);
			this.up_emailaccll.setVisibility(View.GONE);
			System.out.println("webindex==2");
			this.up_llamb.setVisibility(View.GONE);
			this.up_llidpsw.setVisibility(View.VISIBLE);
			this.up_web.setText("Weathercloud");
			this.up_id.setText(gw.getLu_id2());
			this.up_psw.setText(gw.getLu_psw2());
			this.up_sta_id.setText("Weathercloud ID:");
		    this.up_sta_psw.setText("Weathercloud Key:");
			this.up_tip.setText("Open your Web Browser, go to weathercloud.net or click on the link above, and register your weather station.\n"
					+"Return to this application, enter the Weathercloud ID and Key and select save.   ");
			// For device class 1, page 2 is the last page when the device is an AMB below 428, a
			// WS1950 or a WH2682.
			if(ndevtype == 1 && ((cur_ver.contains("AMB") && ndevVer<428) || cur_ver.contains("WS1950") || gw.getGw_dev_str().contains("WH2682")) )
			{
				this.up_next.setVisibility(View.GONE);
				m_upload_next.setText("Finsh");
				isfish = 1;
			}
		}
		else if(this.webindex==1)
		{
			if(gw.getReg_id().length()>0) 
			{
				ask_autoputwuregid_msgdlo();
			}
			up_llcus.setVisibility(View.GONE);
			up_llreg.setVisibility(View.VISIBLE);
			this.up_regweb.setText("Register at Wunderground.com");
			this.up_next.setVisibility(View.GONE);
			this.up_back.setVisibility(View.GONE);
			//----------------------------
			System.out.println("webindex==1");
			this.up_llamb.setVisibility(View.GONE);
			this.up_llidpsw.setVisibility(View.VISIBLE);
			this.up_emailaccll.setVisibility(View.GONE);
			this.up_web.setText("Wunderground");
			this.up_id.setText(gw.getLu_id1());
			this.up_psw.setText(gw.getLu_psw1());
				
			this.up_sta_id.setText("Station ID:");
			this.up_sta_psw.setText("Station Key:");
			this.up_tip.setText("If you don't have Wunderground Station ID, you can select "
			+"'Register at Wunderground.com' to register your weather station.\n"
			+"Enter the Station ID and Station Key and select Save.");
			// Records a non-empty ID through addWusid. Devices outside the WH/HP/GW/WS families
			// also ask the host to reread its list.
			if(gw.getLu_id1().length() > 0 )
			{
				//--
				gw.getGwdbhelper().addWusid(gw.getLu_id1(), gw.getLu_psw1());
				if(!gw.getGw_dev_str().contains("WH") && !gw.getGw_dev_str().contains("HP") && !gw.getGw_dev_str().contains("GW") && !gw.getGw_dev_str().contains("WS"))
				{
					onButtonPressed("RereadWUlist");
				}
			}
			//-------------
			if(ndevtype == 2)
			{
				this.up_next.setVisibility(View.GONE);
				this.up_back.setVisibility(View.GONE);
				m_upload_next.setText("Finsh");
				isout = 1;
				isfish = 1;
			}
			if(ndevtype==3)
			{
				this.up_back.setVisibility(View.GONE);
				isout = 1;
				isfish = 0;
			}
		}
		else if(this.webindex == 3)
		{
			up_llcus.setVisibility(View.GONE);
			up_llreg.setVisibility(View.VISIBLE);
			this.up_regweb.setText("Register at WeatherObservationsWebsite");
			this.up_next.setVisibility(View.GONE);
			this.up_back.setVisibility(View.GONE);
			this.up_emailaccll.setVisibility(View.GONE);
			System.out.println("webindex==3");
			this.up_llamb.setVisibility(View.GONE);
			this.up_llidpsw.setVisibility(View.VISIBLE);
			this.up_web.setText("WeatherObservationsWebsite");
			this.up_id.setText(gw.getLu_id3());
			this.up_psw.setText(gw.getLu_psw3());
			this.up_sta_id.setText("Station ID:");
			this.up_sta_psw.setText("Station Key:");
			this.up_tip.setText("Open your Web Browser, go to WeatherObservationsWebsite"
			+" or click on the link above, and register your weather station.\n"
			+"Return to this application, enter the WeatherObservationsWebsite ID and Key and select save.   ");
			//-------------
			if(ndevtype != 4)
			{
				this.up_next.setVisibility(View.GONE);
				m_upload_next.setText("Finsh");
				isfish = 1;
			}
		}
		else if(this.webindex == 4)
		{
			up_llreg.setVisibility(View.GONE);
			this.up_next.setVisibility(View.GONE);
			this.up_back.setVisibility(View.GONE);
			this.up_emailaccll.setVisibility(View.GONE);
			System.out.println("webindex==3");
			this.up_llamb.setVisibility(View.GONE);
			this.up_llidpsw.setVisibility(View.GONE);
			this.up_web.setText("Customized");
			//----------
			up_llcus.setVisibility(View.VISIBLE);
			up_llcuspath.setVisibility(View.GONE);
			//****************************
			if(cur_ver.contains("WH2650") || (cur_ver.contains("GW") && ndevVer>=151) || cur_ver.contains("WS") || gw.getGw_dev_str().contains("WH2680") ) up_llcuspath.setVisibility(View.VISIBLE);
			else if(cur_ver.contains("EasyWeather") && ndevVer>=143) up_llcuspath.setVisibility(View.VISIBLE);
			else if((cur_ver.contains("AMB") && ndevVer>=428) || cur_ver.contains("WS1950") || gw.getGw_dev_str().contains("WH2682") ) up_llcuspath.setVisibility(View.VISIBLE);//path
			//*****************************************************
			try{
			up_cus_port.setText(String.valueOf(gw.getLu_cus_port()).toString());
			up_cus_interval.setText(String.valueOf(gw.getLu_cus_interval()).toString());
			}catch(Exception e){e.printStackTrace();}
			up_cus_id.setText(gw.getLu_cus_id());
			up_cus_psw.setText(gw.getLu_cus_psw());
			up_cus_server.setText(gw.getLu_cus_server());
			//=========================================
			TVcolorchange_2(up_cus_ty1);
			TVcolorchange_2(up_cus_ty2);
			TVcolorchange_2(up_cus_on);
			TVcolorchange_2(up_cus_off);
			// When off, every customized field is disabled so it cannot be edited.
			if(gw.getLu_cus_onoff()==0)
			{
				TVcolorchange_1(up_cus_off);
				up_cus_id.setEnabled(false);
				up_cus_psw.setEnabled(false);
				up_cus_port.setEnabled(false);
				up_cus_interval.setEnabled(false);
				up_cus_server.setEnabled(false);
				up_cus_path.setEnabled(false);
				up_cus_ty1.setEnabled(false);
				up_cus_ty2.setEnabled(false);
				
			}
			else
			{
				TVcolorchange_1(up_cus_on);
				up_cus_id.setEnabled(true);
				up_cus_psw.setEnabled(true);
				up_cus_port.setEnabled(true);
				up_cus_interval.setEnabled(true);
				up_cus_server.setEnabled(true);
				up_cus_path.setEnabled(true);
				up_cus_ty1.setEnabled(true);
				up_cus_ty2.setEnabled(true);
			}
			// Type 0 hides the ID/key row and shows the first stored path; type 1 shows the row
			// and the other path.
			if(gw.getLu_cus_type()==0) {TVcolorchange_1(up_cus_ty1);up_llcusippsw.setVisibility(View.GONE);up_cus_path.setText(gw.getLu_cus_path_ecow());}// ecow
			else                       {TVcolorchange_1(up_cus_ty2);up_llcusippsw.setVisibility(View.VISIBLE);up_cus_path.setText(gw.getLu_cus_path_wu());}
			cusup_type_val = gw.getLu_cus_type();
			cusup_onoff_val = gw.getLu_cus_onoff();
			//============================
			up_tip.setText("");
			// These families label type 0 differently; the other families also get the second type
			// button.
			if(gw.getGw_dev_str().contains("AMB") || gw.getGw_dev_str().contains("WS1950") || gw.getGw_dev_str().contains("WH268") )
			{
				up_cus_ty1.setText("Ambient Weather");
			}
			else
			{
				up_cus_ty1.setText("Ecowitt");
				up_cus_ty2.setVisibility(View.VISIBLE);
			}
			//=================
			up_next.setVisibility(View.GONE);
			m_upload_next.setText("Finsh");
			isfish = 1;
		}
	}
	
	/**
	 * Highlights a button as selected; TVcolorchange_2 restores the unselected look.
	 */
	public void TVcolorchange_1(TextView icon){
 		   icon.setTextColor(getResources().getColor(R.color.theme7));
 		   icon.setBackgroundResource(R.drawable.linesqselect);
 	       
 	   }
  	 public void TVcolorchange_2(TextView icon){
 		   icon.setTextColor(getResources().getColor(R.color.tc));
 		   icon.setBackgroundResource(R.drawable.linesq);
 	   }
	
	/**
	 * Sends the current page to the device if it differs from the _old snapshot, then updates gw
	 * and stores the snapshot with writeMBdevice. It does nothing before the first completed read,
	 * and the _old copies are only refreshed later by message 500.
	 */
	private void Savedata() 	
	{
		String lu_id = up_id.getText().toString().trim();
		String lu_psw= up_psw.getText().toString().trim();
		//=====================
		String lu_ambemail= up_emailacc.getText().toString().trim();
		int nemailaccsize=0;
		nemailaccsize = lu_ambemail.length();
		//-----------------------
		int nidsize=0;
		int npswsize=0;
		//----------------------
		nidsize = lu_id.length();
		npswsize= lu_psw.length();
		int nint=0;//ambient interval
		byte[] btmp;
		byte[] cmd;
		int mm = 0;
		//--------------------------------
		if(!isreadok) return;
		nint = nambinv;
		// Page 1 frame: ID size, ID, key size, key, a flag and a checksum. For ID "ABC" and key
		// "xy" the frame is 13 bytes: byte 3 is 11, the key size is at 8, the flag at 11 and the
		// checksum at 12. Sizes are character counts, so the layout assumes one byte per
		// character.
		if(this.webindex == 1)
		{
			if((lu_id1_old.equals(lu_id))&&(lu_psw1_old.equals(lu_psw))) return;
			cmd = new byte[2+1+4+nidsize+npswsize+1];
			cmd[0]=(byte) 0xff;
			cmd[1]=(byte) 0xff;
			cmd[2]=(byte) Alldefine.CMD_WRITE_WUNDERGROUND;
			cmd[3]=(byte) (2+1+4+nidsize+npswsize+1-2); //data + checksum
			cmd[4]=(byte)nidsize;//Station ID Size
			btmp = lu_id.getBytes();
			System.arraycopy(btmp,0,cmd,5,nidsize);
			//-------
			cmd[5+nidsize]=(byte)npswsize;
			btmp = lu_psw.getBytes();
			System.arraycopy(btmp,0,cmd,6+nidsize,npswsize);
			// The flag is 1 only when both ID and key are non-empty.
			cmd[cmd.length-2]=(byte)((nidsize==0||npswsize==0)?0:1);
			mm=checksum(cmd,cmd.length-1);
			cmd[cmd.length-1]=(byte)mm;
			
			ggw.RunWritebyte_func(cmd,cmd.length);
			if(lu_id.length() > 0 )
			{
				//--
				gw.getGwdbhelper().addWusid(lu_id, lu_psw);
				if(!gw.getGw_dev_str().contains("WH") && !gw.getGw_dev_str().contains("HP") && !gw.getGw_dev_str().contains("GW") && !gw.getGw_dev_str().contains("WS"))
				{
					onButtonPressed("RereadWUlist");
				}
			}
			//***************************
			gw.setLu_id1(lu_id);
			gw.setLu_psw1(lu_psw);
			arruploadval[2] = gw.getLu_id1(); 
			arruploadval[3] = gw.getLu_psw1();
			gw.getGwdbhelper().writeMBdevice(arruploadval);
		}
		else if(this.webindex == 2)
		{
			if((lu_id2_old.equals(lu_id))&&(lu_psw2_old.equals(lu_psw))) return;
			cmd = new byte[2+1+4+nidsize+npswsize+1];
			cmd[0]=(byte) 0xff;
			cmd[1]=(byte) 0xff;
			cmd[2]=(byte) Alldefine.CMD_WRITE_WEATHERCLOUD;
			cmd[3]=(byte) (2+1+4+nidsize+npswsize+1-2); //data + checksum
			cmd[4]=(byte)nidsize;//id
			btmp = lu_id.getBytes();
			System.arraycopy(btmp,0,cmd,5,nidsize);
			cmd[5+nidsize]=(byte)npswsize;//psw
			btmp = lu_psw.getBytes();
			System.arraycopy(btmp,0,cmd,6+nidsize,npswsize);
			cmd[cmd.length-2]=(byte)((nidsize==0||npswsize==0)?0:1);
			mm=checksum(cmd,cmd.length-1);
			cmd[cmd.length-1]=(byte)mm;
			ggw.RunWritebyte_func(cmd,cmd.length);
			gw.setLu_id2(lu_id);
			gw.setLu_psw2(lu_psw);
			arruploadval[4] = gw.getLu_id2(); 
			arruploadval[5] = gw.getLu_psw2();
			gw.getGwdbhelper().writeMBdevice(arruploadval);
		}
		else if(this.webindex == 0)
		{
			//------------
			if((lu_ambinterval_old==nint)&&(lu_emailacc_old.equals(lu_ambemail))) return;
			cmd = new byte[6];
			cmd[0]=(byte) 0xff;
			cmd[1]=(byte) 0xff;
			cmd[2]=(byte) Alldefine.CMD_WRITE_AMBWEATHER;
			cmd[3]=(byte) 4;
			cmd[4]=(byte)nint;//upload interval
			//-------
			mm=checksum(cmd,cmd.length-1);
			cmd[cmd.length-1]=(byte)mm;
			ggw.RunWritebyte_func(cmd,cmd.length);
			gw.setLu_ambinterval(nint);
			//====================//emailacc
			if( (gw.getGw_dev_str().contains("AMBWeatherPro") && ndevVer>=504) || (gw.getGw_dev_str().contains("WH2682") && ndevVer>=211) ) 
			{
				System.out.println("===================================setLu_sssssssssss " + lu_ambemail);
				cmd = new byte[5+nemailaccsize+1];
				cmd[0]=(byte) 0xff;
				cmd[1]=(byte) 0xff;
				cmd[2]=(byte) Alldefine.CMD_WRITE_Email_Account;
				cmd[3]=(byte) (5+nemailaccsize+1-2); //data + checksum
				cmd[4]=(byte)nemailaccsize;//
				btmp = lu_ambemail.getBytes();
				System.arraycopy(btmp,0,cmd,5,nemailaccsize);
				mm=checksum(cmd,cmd.length-1);
				cmd[cmd.length-1]=(byte)mm;
				//-------------
				ggw.RunWritebyte_func(cmd,cmd.length);
				gw.setLu_ambacc(lu_ambemail);
			}
			//========================
			arruploadval[16] = String.valueOf(gw.getLu_ambinterval());
			gw.getGwdbhelper().writeMBdevice(arruploadval);
		}
		else if(this.webindex == 3)
		{
			if((lu_id3_old.equals(lu_id))&&(lu_psw3_old.equals(lu_psw)))return;
			int b = 0;
			String stnum =stationNum;
			cmd = new byte[6+nidsize+npswsize+3+b];
			cmd[0]=(byte) 0xff;
			cmd[1]=(byte) 0xff;
			cmd[2]=(byte) Alldefine.CMD_WRITE_WOW;
			cmd[3]=(byte) (cmd.length-2); //data + checksum
			cmd[4]=(byte)nidsize;//Station ID Size
			btmp = lu_id.getBytes();
			System.arraycopy(btmp,0,cmd,5,nidsize);
			cmd[5+nidsize]=(byte)npswsize;//Station Key Size
			btmp = lu_psw.getBytes();
			System.arraycopy(btmp,0,cmd,6+nidsize,npswsize);
			//----------------------
			cmd[6+nidsize+npswsize]=(byte)0;
			btmp = stnum.getBytes();
			System.arraycopy(btmp,0,cmd,7+nidsize+npswsize,b);
			cmd[7+nidsize+npswsize+b]=(byte)1;
			mm=checksum(cmd,cmd.length-1);
			cmd[cmd.length-1]=(byte)mm;
			ggw.RunWritebyte_func(cmd,cmd.length);
			gw.setLu_id3(lu_id);
			gw.setLu_psw3(lu_psw);
			arruploadval[6] = gw.getLu_id3(); 
			arruploadval[7] = gw.getLu_psw3();
			gw.getGwdbhelper().writeMBdevice(arruploadval);
		}
		else if(this.webindex == 4)
		{
			String lu_cus_id = up_cus_id.getText().toString().trim();
			String lu_cus_psw = up_cus_psw.getText().toString().trim();
			String lu_cus_server  = up_cus_server.getText().toString().trim();
			String lu_cus_path = up_cus_path.getText().toString().trim();
			int    lu_cus_port=0;
			int lu_cus_interval=0;
			try
			{
				// A blank or non-numeric port or interval shows the input-error dialog and saves
				// nothing.
				lu_cus_port = Integer.parseInt(up_cus_port.getText().toString());
				lu_cus_interval = Integer.parseInt(up_cus_interval.getText().toString());
			}catch(Exception e)
			{
				e.printStackTrace();
				new AlertDialog.Builder(getActivity())
				.setTitle("Error")
				.setMessage("Input Error.")
				.setPositiveButton("OK", null)
				.show();
				return;
			}
			
			//-----------------
			if((lu_old_cus_id.equals(lu_cus_id))&&
				(lu_old_cus_psw.equals(lu_cus_psw))&&
				(lu_old_cus_server.equals(lu_cus_server))&&
				(lu_old_cus_path.equals(lu_cus_path))&&
				(lu_old_cus_port==lu_cus_port)&&
				(lu_old_cus_interval==lu_cus_interval)&&
				(lu_old_cus_type==cusup_type_val)&&
				(lu_old_cus_onoff==cusup_onoff_val))
			{
				return;
			}
			else
			{
				//---------------
				lu_old_cus_id = gw.getLu_cus_id();
				lu_old_cus_psw = gw.getLu_cus_psw();
				lu_old_cus_server = gw.getLu_cus_server();
				//----------------------
				lu_old_cus_port = gw.getLu_cus_port();
				lu_old_cus_type = gw.getLu_cus_type();
				lu_old_cus_interval = gw.getLu_cus_interval();
				lu_old_cus_onoff = gw.getLu_cus_onoff();
				//-----------------
				if(cusup_type_val==0) lu_old_cus_path = gw.getLu_cus_path_ecow();
				else                  lu_old_cus_path = gw.getLu_cus_path_wu();
			}
			//-------	
			int Bidsize = lu_cus_id.length(); 
			int Bpswsize = lu_cus_psw.length(); 
			int servsize = lu_cus_server.length();
			int pathsize = lu_cus_path.length();
			String ewstr="";
			String wustr="";
			// Only the path of the selected type comes from the form; the other type's path is
			// resent from gw.
			if(cusup_type_val==0)
			{
				ewstr = lu_cus_path;
				wustr = gw.getLu_cus_path_wu();
			}
			else         
			{
				ewstr = gw.getLu_cus_path_ecow();
				wustr = lu_cus_path;
			}
			int ewpsize = ewstr.length();
			int wupsize = wustr.length();
			//---------------------
			System.out.println(pathsize);
			// Limits: ID and key up to 40 characters, server and path up to 64, port 0 to 65535,
			// and interval 16 to 600.
			if((Bidsize>40)||(Bpswsize>40)||(servsize>64)||(pathsize>64)||
				(lu_cus_port>65535)||(lu_cus_port<0)||(lu_cus_interval>600)
				||(lu_cus_interval<16))
			{
				new AlertDialog.Builder(getActivity())
				.setTitle("Error")
				.setMessage(
						"Station ID & Key length : 40 \nServer length : 64 " +
						"\nPath length : 64 " +
						"\nPort Range : 0-65535 " +
						"\nInterval Range : 16-600 \n")
				.setPositiveButton("OK", null)
				.show();
				return;
			}
			// id, key, server, port, interval, type, on/off
			cmd = new byte[Bidsize+Bpswsize+servsize+3+11];
			cmd[0]=(byte) 0xff;//frame
			cmd[1]=(byte) 0xff;//frame
			cmd[2]=(byte) Alldefine.CMD_WRITE_CUSTOMIZED;
			cmd[3]=(byte) (cmd.length-2); //data + checksum
			cmd[4]=(byte)Bidsize;
			btmp = lu_cus_id.getBytes();
			System.arraycopy(btmp,0,cmd,5,Bidsize);
			cmd[5+Bidsize]=(byte)Bpswsize;
			btmp = lu_cus_psw.getBytes();
			System.arraycopy(btmp,0,cmd,6+Bidsize,Bpswsize);
			cmd[6+Bidsize+Bpswsize]=(byte)servsize;
			btmp = lu_cus_server.getBytes();
			System.arraycopy(btmp,0,cmd,7+Bidsize+Bpswsize,servsize);
			//-----------------------------
			int msize=7+Bidsize+Bpswsize+servsize;
			System.arraycopy(ds.DatatoByte(lu_cus_port, 2),0,cmd,msize,2);
			System.arraycopy(ds.DatatoByte(lu_cus_interval, 2),0,cmd,msize+2,2);
			cmd[msize+4]=(byte)cusup_type_val;
			cmd[msize+5]=(byte)cusup_onoff_val;
			mm=checksum(cmd,cmd.length-1);
			cmd[cmd.length-1]=(byte)mm;
			ggw.RunWritebyte_func(cmd,cmd.length);
			//===============
			String cur_ver = gw.getVer_device();
			// && binds tighter than ||, so this is true when any one of the five grouped tests
			// holds.
			if(((cur_ver.contains("WH2650") || cur_ver.contains("GW")) && ndevVer>=151) || cur_ver.contains("EasyWeather") && ndevVer>=143 || cur_ver.contains("AMB") && ndevVer>=428 || cur_ver.contains("WS") || cur_ver.contains("WH268"))
			{	
				// ecowitt path and wu path
				cmd = new byte[ewpsize+wupsize+2+5];
				cmd[0]=(byte) 0xff;
				cmd[1]=(byte) 0xff;
				cmd[2]=(byte) Alldefine.CMD_WRITE_USR_PATH;
				cmd[3]=(byte) (cmd.length-2); //data + checksum
				cmd[4]=(byte) ewpsize;
				btmp = ewstr.getBytes();
				System.arraycopy(btmp,0,cmd,5,ewpsize);
				cmd[5+ewpsize]=(byte)wupsize;
				btmp = wustr.getBytes();
				System.arraycopy(btmp,0,cmd,6+ewpsize,wupsize);
				//
				mm=checksum(cmd,cmd.length-1);
				cmd[cmd.length-1]=(byte)mm;
				//----------------send two
				ggw.RunWritebyte_func(cmd,cmd.length);
			}
			//---------
			if(cusup_type_val==0) gw.setLu_cus_path_ecow(lu_cus_path);
	        			else gw.setLu_cus_path_wu(lu_cus_path);		
			gw.setLu_cus_server(lu_cus_server);
	    	gw.setLu_cus_id(lu_cus_id);
			gw.setLu_cus_psw(lu_cus_psw);
			//------------------
			gw.setLu_cus_port(lu_cus_port);
			gw.setLu_cus_type(cusup_type_val);
			gw.setLu_cus_interval(lu_cus_interval);
			gw.setLu_cus_onoff(cusup_onoff_val);
			//---------------------------------
			arruploadval[8] = String.valueOf(gw.getLu_cus_onoff()); 
			arruploadval[9] = String.valueOf(gw.getLu_cus_type()); 
			arruploadval[10] = gw.getLu_cus_server();
			if(cusup_type_val==0) arruploadval[11]= gw.getLu_cus_path_ecow(); 
			else                  arruploadval[11]= gw.getLu_cus_path_wu(); 
			arruploadval[12] = String.valueOf(gw.getLu_cus_port()); 
			arruploadval[13] = gw.getLu_cus_id(); 
			arruploadval[14] = gw.getLu_cus_psw();
			arruploadval[15] = String.valueOf(gw.getLu_cus_interval());
			gw.getGwdbhelper().writeMBdevice(arruploadval);
		}
	}

	/**
	 * Adds the unsigned bytes from index 2 (the command code) up to count-1 and keeps the low 8
	 * bits. For example, a sum of 0x1F0 gives 0xF0. Callers pass the frame length minus one and
	 * store the result in the last byte.
	 */
	int checksum(byte[] buf, int count) //检查和
	{
		int cksm = 0;
		for (int i = 2; i < count; i++)
			cksm += buf[i]&0xff;
		return ((byte) cksm);
	}
	
	/**
	 * True for a WS19 version, or for a WH2650 or WS version whose digits after "V" (all of them,
	 * no truncation) are 146 or more. For example, "V1.4.6" gives 146.
	 */
	private boolean is2650over146()
	{
		int tm=0;
		String curver = gw.getVer_device();
		if(((curver != null) && (!curver.contentEquals("--")) && (curver.contains("WH2650"))) ||
		   ((curver != null) && (!curver.contentEquals("--")) && (curver.contains("WS"))))
		{
			if(curver.contains("WS19")) return true;
			tm = Integer.parseInt(curver.substring(curver.indexOf("V")+1, curver.length()).replaceAll("\\.", "").trim());
			if(tm>=146) return true;
		}
		return false;
	}
	//----------------------------------------
	 private boolean iswhgwover147ewover132()
	 {
		  int tm=0;
		  String curver = gw.getVer_device();
		  if((curver != null) && (!curver.contentEquals("--")))
		  {
			  String dev_how_prr_str = curver.substring(curver.indexOf("V")+1, curver.length()).replaceAll("\\.", "").trim();
			  // "V1.10.11" becomes "11011" and is cut to 1101.
			  if(dev_how_prr_str.length()>4) dev_how_prr_str = dev_how_prr_str.substring(0, 4);
			  tm = Integer.parseInt(dev_how_prr_str);
			  ndevVer= tm;
			  String curtype = GlobaGW.getGw_dev_str();
			  if(curtype.contains("WS") || curtype.contains("WH268") )
			  {
				  return true;
			  }
			  else if(curver.contains("WH2650") || curver.contains("GW"))
			  {
				  return tm>=147;
			  }
			  else
			  {
				  return curver.contains("EasyWeather") && tm>=132;
			  }
		  }
		  return false;
	 }
	 //------------
	 public boolean isValidEmail(String email) 
		{
	      boolean isValid = false;
	      String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	      CharSequence inputStr = email;
	      Pattern pattern = Pattern.compile(expression);
	      Matcher matcher = pattern.matcher(inputStr);
	      if (matcher.matches()) 
	      {
	         isValid = true;
	      }
	      return isValid;
		} 
		//--	 
		public static String md5(String string) {  
       	 if (TextUtils.isEmpty(string)) {  
       	     return "";  
       	 }  
       	 MessageDigest md5 = null;  
	        try {  
	            md5 = MessageDigest.getInstance("MD5");  
	            byte[] bytes = md5.digest(string.getBytes());  
	            String result = "";  
	            for (byte b : bytes) {  
	                String temp = Integer.toHexString(b & 0xff);  
	                if (temp.length() == 1) {  
	                    temp = "0" + temp;  
	                }  
	                result += temp;  
	            }  
	            return result;  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        }  
        return "";  
		}
		//--------------------------------------------------
		public void creatnewprogressDialog(String tittle){
		      progressDialog = new ProgressDialog(getActivity());
		      progressDialog.setTitle(tittle);
		      progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		      progressDialog.setCancelable(false);
		      progressDialog.setCanceledOnTouchOutside(false);
		      progressDialog.setProgressNumberFormat("%d / %d ");
		   }
		//-------------------------------------------------
		static public String timeStamp2Date() 
		{   
			Long timestamp = System.currentTimeMillis();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
			return sdf.format(new Date(Long.valueOf(timestamp)));   
		} 
}
