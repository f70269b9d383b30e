/*
 * Hosts every screen of the tool inside one activity and switches between them. Switches come from
 * command strings that fragments send as a Uri, from header button clicks and from taps in the two
 * side drawers. switchFragment adds each fragment the first time and afterwards only hides the
 * current one and shows the target, so fragments keep their state while hidden and currentFragment
 * names the last target. The left drawer holds the main menu, while the right drawer's single list
 * is rebuilt by initMuem_mk2, initMuem_mk3 or initMuem_wusidlist, so whichever ran last decides
 * what it shows. State shared with other screens goes through gw, including units read from
 * DBHelper, handlers, SSIDs and the fragment index that onBackPressed switches on. onStop and
 * onResume track trips to the background in isActive, so a return from the system WiFi settings
 * can resume a device setup step.
 */
package com.drasaria.newnettool;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.Fragment.BluetoothFragment;
import com.drasaria.newnettool.Fragment.Calco2Fragment;
import com.drasaria.newnettool.Fragment.CalibrationFragment;
import com.drasaria.newnettool.Fragment.CalmulchFragment;
import com.drasaria.newnettool.Fragment.Calpm25Fragment;
import com.drasaria.newnettool.Fragment.CurdataFragment;
import com.drasaria.newnettool.Fragment.CurdataGwFragment;
import com.drasaria.newnettool.Fragment.DevlistFragment;
import com.drasaria.newnettool.Fragment.HistoryFragment;
import com.drasaria.newnettool.Fragment.ManageWUsidFragment;
import com.drasaria.newnettool.Fragment.MbmodenetFragment;
import com.drasaria.newnettool.Fragment.NetUploadtestFragment;
import com.drasaria.newnettool.Fragment.RainFragment;
import com.drasaria.newnettool.Fragment.RegFragment;
import com.drasaria.newnettool.Fragment.SenserFragment;
import com.drasaria.newnettool.Fragment.SettingFragment;
import com.drasaria.newnettool.Fragment.SoiladFragment;
import com.drasaria.newnettool.Fragment.SystemFragment;
import com.drasaria.newnettool.Fragment.UnitFragment;
import com.drasaria.newnettool.Fragment.UploadFragment;
import com.drasaria.newnettool.Fragment.UploadMbFragment;
import com.drasaria.newnettool.Fragment.WulivedataFragment;
import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.TcpsockGw;
import com.drasaria.newnettool.GW.WifiAdmin;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import java.util.ArrayList;
import java.util.List;

public class MainPage extends Activity implements CurdataFragment.OnFragmentInteractionListener,
		SettingFragment.OnFragmentInteractionListener,
		DevlistFragment.OnFragmentInteractionListener,
		CurdataGwFragment.OnFragmentInteractionListener,
		UploadFragment.OnFragmentInteractionListener,
		MbmodenetFragment.OnFragmentInteractionListener,HistoryFragment.OnFragmentInteractionListener,
		NetUploadtestFragment.OnFragmentInteractionListener,UnitFragment.OnFragmentInteractionListener,
		CalibrationFragment.OnFragmentInteractionListener,RainFragment.OnFragmentInteractionListener,
		RegFragment.OnFragmentInteractionListener,SenserFragment.OnFragmentInteractionListener,CalmulchFragment.OnFragmentInteractionListener,Calpm25Fragment.OnFragmentInteractionListener
		,SoiladFragment.OnFragmentInteractionListener,WulivedataFragment.OnFragmentInteractionListener,ManageWUsidFragment.OnFragmentInteractionListener
		,SystemFragment.OnFragmentInteractionListener,UploadMbFragment.OnFragmentInteractionListener
		,BluetoothFragment.OnFragmentInteractionListener
		,Calco2Fragment.OnFragmentInteractionListener,
		View.OnClickListener
{

	//文件操作
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both storage permissions are requested together by verifyStoragePermissions, under request
	 * code REQUEST_EXTERNAL_STORAGE.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	String srcPath;

	NetUploadtestFragment netuptextf;
	/**
	 * Static, so it outlives a single instance. onStop clears it only when no foreground process
	 * of this package remains, and onResume runs its return steps only on the change from false to
	 * true.
	 */
	public static boolean isActive=false;	//程序是否后台切换
	/**
	 * Held from onCreate until onDestroy so the WiFi stack delivers multicast packets to the app,
	 * which it otherwise filters out.
	 */
	WifiManager.MulticastLock lock;
	WifiAdmin wifiAdmin;
	/**
	 * Locked closed in initView, so both drawers open only through the header buttons and code,
	 * never by swiping.
	 */
	private DrawerLayout m_muen;//侧滑菜单
	private ListView m_muen_list;//左
	/**
	 * Shared by three menu builders; each one replaces both the adapter and the item click
	 * listener of this list.
	 */
	private ListView m_muen_listright;//右
	private LinearLayout m_maim_head_1;
	private TextView main_title=null;
	private TextView m_muen_button=null,main_dev=null;//btn
	private TextView m_muenright_button=null;
	/**
	 * Shown in place of m_muenright_button on the device list screen; clicking it starts device
	 * configuration.
	 */
	private TextView m_muenright_buttonmkii=null;

	public FragmentManager mFragmentManager = null;

	private CurdataFragment cf;
	private CurdataGwFragment cgwf;
	private DevlistFragment df;
	private SettingFragment sf;
	private UploadFragment upf;
	private MbmodenetFragment mbf;
	private HistoryFragment hisf;
	private UnitFragment unitf;
	private CalibrationFragment calf;
	private RainFragment rainf;
	private RegFragment regf;
	private SenserFragment senserf;
	private CalmulchFragment calmulf;
	private Calpm25Fragment calpm25f;
	private SoiladFragment soiladf;
	private Calco2Fragment calco2f;
	private WulivedataFragment wulivef;
	private ManageWUsidFragment managewusidf;
	private SystemFragment sysf;
	private UploadMbFragment upmbf;
	private BluetoothFragment blef;

	/**
	 * Carries the state this activity reads and writes across screens: units, fragment codes,
	 * SSIDs, version text and the handlers that receive messages 2, 10, 29 and 239 from here.
	 */
	private GlobaGW gw= new GlobaGW();
	private DBHelper dbHelper;

	private TcpsockGw tcpgw;
	private APmodeTCP atcp= new APmodeTCP();
	private HttpAssist ha=new HttpAssist();

	/**
	 * Starts as a bare Fragment so the first hide in switchFragment has a non-null object; after
	 * that it always names the last target passed to switchFragment.
	 */
	private Fragment currentFragment;


	/**
	 * While true, the left header button acts as Back instead of opening the menu. It is set on
	 * entering live data and cleared when a list screen is shown again.
	 */
	private boolean isEnter_Cur = false;
	private ImageView img;



	/**
	 * Each flag is set when the user leaves for WiFi settings from a dialog, and onResume consumes
	 * and clears it once on return. ismb_wifiback leads back to the device list; ismb_wifibackmk2
	 * leads to message 29 on the handler from gw.getGw_modeb_handler().
	 */
	private boolean ismb_wifiback = false,ismb_wifibackmk2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);

		WifiManager manager=(WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		lock=manager.createMulticastLock("test wifi");
		lock.acquire();

		main_title=(TextView)findViewById(R.id.main_title);
		main_dev=(TextView)findViewById(R.id.main_dev);
		m_muen_button=(TextView)findViewById(R.id.m_muen_button);
		m_muenright_button=(TextView)findViewById(R.id.m_muenright_button);
		m_muenright_buttonmkii=(TextView)findViewById(R.id.m_muenright_buttonmkii);
		m_muenright_button.setOnClickListener(this);
		m_muen_button.setOnClickListener(this);
		m_muenright_buttonmkii.setOnClickListener(this);
		m_maim_head_1 = findViewById(R.id.m_maim_head_1);

		main_title.setText("Device List");
		main_dev.setText("");
		// The helper is handed to gw so code holding gw, such as initMuem_wusidlist, reads the
		// same database. readUnit's array is taken in the fixed order temperature, pressure, wind,
		// rain, light at indexes 0 to 4.
		dbHelper=new DBHelper(MainPage.this, null, null, 1);
		gw.setGwdbhelper(dbHelper);
		int[] upunits=dbHelper.readUnit();
		gw.setM_nTempUnit(upunits[0]);
		gw.setM_nPressureUnit(upunits[1]);
		gw.setM_nWindUnit(upunits[2]);
		gw.setM_nRainUnit(upunits[3]);
		gw.setM_nLightUnit(upunits[4]);
		
		// 侧滑菜单
		initView();


		// Must exist before any screen change, because nearly every switch below calls endsock on
		// it.
		tcpgw =new TcpsockGw();
		gw.setGlotcpsock(tcpgw);
		// webapi 获取在线升级
		new Thread(new Rundlver_TH()).start();

		// Every fragment is built once here and reused for the activity's lifetime; after its
		// first add, switchFragment only hides and shows it.
		netuptextf = new NetUploadtestFragment();
		sf = new SettingFragment();
		df = new DevlistFragment();
		cgwf = new CurdataGwFragment();
		upf = new UploadFragment();
		mbf = new MbmodenetFragment();
		hisf = new HistoryFragment();
		unitf	=new UnitFragment();
		calf=new CalibrationFragment();
		rainf=new RainFragment(); 
		regf=new RegFragment();
		wulivef=new WulivedataFragment();
		managewusidf=new ManageWUsidFragment();
		sysf=new SystemFragment();
		upmbf= new UploadMbFragment();
		senserf= new SenserFragment();
		calmulf=new CalmulchFragment();
		calpm25f=new Calpm25Fragment();
		soiladf=new SoiladFragment();
		calco2f=new Calco2Fragment();
		currentFragment = new Fragment();
		blef=new BluetoothFragment();



		// The starting header state matches the device list, which is the screen left visible by
		// the last switch below.
		m_muenright_button.setText("WU StationID");
		main_title.setText("Device List");
		m_muenright_button.setVisibility(View.GONE);
		m_muenright_buttonmkii.setVisibility(View.VISIBLE);

		// wulivef and mbf are added first and end up hidden in the container. df is added last, so
		// it becomes currentFragment and is the visible screen. Each call commits its own
		// transaction, in this order.
		switchFragment(wulivef).commitAllowingStateLoss();
		switchFragment(mbf).commitAllowingStateLoss();
		switchFragment(df).commitAllowingStateLoss();


	
	}
	
    /**
     * Only the write permission is checked. When it is missing, read and write are requested in
     * one prompt, and the answer arrives through the framework callback with request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission= ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }
    }

	/* 接收onActivityResult方法的回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	
	// Fragment 调用方法
	@Override
	public void onFragmentInteraction(Uri functionCall) {
		// Each case is a command string sent by a fragment, and a string matching no case is
		// ignored. Most cases set the title, device text and right button label, rebuild the right
		// drawer, end sockets the next screen does not use, and then switch fragment.
		switch (functionCall.toString()) {
		// Live data turns the left button into Back through isEnter_Cur and fills the right drawer
		// with the device menu from initMuem_mk2. The gateway socket is ended before the live data
		// fragment is shown.
		case "Enter_Cur":
			gw.setIsEnter_Cur(true);
			gw.setGw_nowfrag(0);
			m_maim_head_1.setVisibility(View.VISIBLE);
			m_muenright_button.setVisibility(View.VISIBLE);
			m_muenright_buttonmkii.setVisibility(View.GONE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("More");
			initMuem_mk2();
			m_muen_button.setText("Back");
			isEnter_Cur = true;
			main_title.setText("Live Data");
			main_dev.setText(gw.getGw_dev_str());
			tcpgw.endsock();
			switchFragment(cgwf).commitAllowingStateLoss();



			break;
		// Returning to the device list ends both the AP-mode socket and the gateway socket, and
		// rebuilds the left menu through initDate.
		case "Enter_Devlist":
			m_muen_button.setText("Menu");
			initDate();
			isEnter_Cur=false;
			m_maim_head_1.setVisibility(View.VISIBLE);
			m_muenright_button.setVisibility(View.GONE);
			m_muenright_buttonmkii.setVisibility(View.VISIBLE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("WU StationID");
			initMuem_wusidlist();
			main_title.setText("Device List");
			main_dev.setText("");
			atcp.endsock();	
			tcpgw.endsock();
			switchFragment(df).commitAllowingStateLoss();		
			break;
		case "Enter_Upload":
			gw.setIsEnter_Cur(true);
			gw.setGw_nowfrag(100);
			m_maim_head_1.setVisibility(View.GONE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("WU StationID");
			initMuem_wusidlist();
			main_title.setText("Upload");
			main_dev.setText(gw.getGw_dev_str());
			tcpgw.endsock();
			switchFragment(upf).commitAllowingStateLoss();

			break;
		// Shows the same upload screen as Enter_Upload, but does not set the enter flag in gw or
		// end the gateway socket.
		case "Enter_Upload_MK2":

			gw.setGw_nowfrag(100);
			m_maim_head_1.setVisibility(View.GONE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("WU StationID");
			initMuem_wusidlist();
			main_title.setText("Upload");
			main_dev.setText(gw.getGw_dev_str());
			switchFragment(upf).commitAllowingStateLoss();

			break;
		// Enter_ModeB and Enter_Set both end the gateway socket and show the device list without
		// touching the title, the header or the left button.
		case "Enter_ModeB":
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("WU StationID");
			initMuem_wusidlist();
			tcpgw.endsock();	
			switchFragment(df).commitAllowingStateLoss();
			break;
		case "Enter_Set":
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("WU StationID");
			initMuem_wusidlist();
			tcpgw.endsock();
			switchFragment(df).commitAllowingStateLoss();
			break;
		// Sets registration interface type 2 in gw before the registration fragment is shown; the
		// right drawer keeps whatever list it already had.
		case "Enter_Reg":
			gw.setReg_interface_type(2);
			m_maim_head_1.setVisibility(View.GONE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("WU StationID");
			switchFragment(regf).commitAllowingStateLoss();			
			break;
		case "Enter_BLEF":
			m_maim_head_1.setVisibility(View.GONE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("Next");
			initMuem_wusidlist();
			main_title.setText("Configure Device");
			main_dev.setText("");
			tcpgw.endsock();
			switchFragment(blef).commitAllowingStateLoss();
			break;

		// Reopens device configuration with gw.setGw_mbtiponoff(0); the Router Setting item of
		// initMuem_mk3 passes 1 instead.
		case "AP_Enter_Devlist":
			main_title.setText("Configure Device");
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("More");

			atcp.endsock();
			gw.setGw_mbtiponoff(0);
			switchFragment(mbf).commitAllowingStateLoss();
			break;
		case "RereadWUlist":
			initMuem_wusidlist();
			break;
		// Swaps the right drawer to the two-item menu built by initMuem_mk3.
		case "showmbupload":
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("More");
			initMuem_mk3();
			break;
		case "MB_Reg_setupload":
			main_title.setText("Upload");
			m_muenright_button.setEnabled(false);
			m_muenright_button.setText("");
			switchFragment(upmbf).commitAllowingStateLoss();
			break;
		case "Enter_SoilAD":
			main_title.setText("Soil AD");
			switchFragment(soiladf).commitAllowingStateLoss();
			break;
		case "Enter_Carmul":
			main_title.setText("Multi CH Calibration");
			switchFragment(calmulf).commitAllowingStateLoss();
			break;
		case "Enter_Carpm25":
			main_title.setText("PM2.5 Calibration");
			switchFragment(calpm25f).commitAllowingStateLoss();
			break;
		case "Enter_Carco2":
			main_title.setText("CO2 Calibration");
			switchFragment(calco2f).commitAllowingStateLoss();
			break;
		case "Enter_Sys":
			m_maim_head_1.setVisibility(View.VISIBLE);
			main_title.setText("System");
			switchFragment(sysf).commitAllowingStateLoss();
			break;
		case "onBackPressed":
			onBackPressed();
			break;
		// Shows the device list first. After a two-second pause on the calling thread it shows a
		// non-cancellable dialog naming the SSID from gw.getGw_mb_strtolinkssid(), whose only
		// button opens the system WiFi settings. It does not set ismb_wifiback, so onResume does
		// nothing extra on return.
		case "toWIFIsetting_BLE":

			m_muen_button.setText("Menu");
			initDate();
			isEnter_Cur=false;
			m_maim_head_1.setVisibility(View.VISIBLE);
			m_muenright_button.setEnabled(true);
			m_muenright_button.setText("Add Device");
			initMuem_wusidlist();
			main_title.setText("Device List");
			main_dev.setText("");
			atcp.endsock();
			tcpgw.endsock();
			switchFragment(df).commitAllowingStateLoss();

			String linkssid=  gw.getGw_mb_strtolinkssid();
			String mesg = "Ensure your phone and device are connected to the same SSID:'"+linkssid+"' and then back to the App to view Device List.";
			AlertDialog.Builder dlg = new AlertDialog.Builder(MainPage.this, android.R.style.Theme_Holo_Dialog);
			dlg.setTitle("Configure Device")
					.setMessage(mesg).setPositiveButton("To Connect",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
			dlg.setCancelable(false);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dlg.show();
			break;
		case "toWIFIsetting":
			System.out.println("======================toWIFIsetting");
			// getnowssid has its quotes stripped so it can equal the stored SSID. If the phone is
			// already on that network, the device list is shown at once and the case ends early.
			// Example: a quoted "Home" becomes Home and matches a stored Home.
			if (getnowssid().contentEquals(gw.getGw_mb_strtolinkssid())){
				System.out.println(getnowssid());
				System.out.println(gw.getGw_mb_strtolinkssid());
				System.out.println("======================toWIFIsetting return");
				ismb_wifiback=false;

				isEnter_Cur = false;
				m_maim_head_1.setVisibility(View.VISIBLE);

				m_muen_button.setText("Menu");
				initDate();
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Add Device");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				switchFragment(df).commitAllowingStateLoss();
				break;
			}



			String linkssid_s=  gw.getGw_mb_strtolinkssid();
			final String strconn="The console could not connect to the router. \nThis is likely because the WiFi password is incorrect.\nPlease reconnect your mobile WiFi to\n'"+ linkssid_s +"'\nand return to this app, and try again.";
			final String strconn10="Please reconnect your mobile WiFi to\n'"+ linkssid_s +"'\nand return to this app.";
			String strmesg_toconnect="";
			// API level 29 and above gets the shorter message, without the password hint.
			if (Build.VERSION.SDK_INT >=29){
				strmesg_toconnect=strconn10;
			}else{
				strmesg_toconnect=strconn;
			}

			AlertDialog.Builder dlgsettings = new AlertDialog.Builder(MainPage.this);
			dlgsettings.setTitle("Configure Device")
					.setMessage(strmesg_toconnect).setPositiveButton("Connect to your Router",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Setting the flag before leaving lets onResume show the device list
							// once the user comes back.
							ismb_wifiback=true;
							Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
			dlgsettings.setCancelable(false);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dlgsettings.show();
			break;
		// Follows the same pattern as toWIFIsetting but checks against gw.getGw_mb_devssid(). When
		// already connected, message 29 goes straight to the handler; otherwise it is sent from
		// onResume after the user returns from settings.
		case "toWIFIsettingmk2":
			System.out.println("======================toWIFIsettingmk2");
			if (getnowssid().contentEquals(gw.getGw_mb_devssid())){
				System.out.println(getnowssid());
				System.out.println(gw.getGw_mb_devssid());
				System.out.println("======================toWIFIsettingmk2 return");
				ismb_wifibackmk2=false;
				gw.getGw_modeb_handler().sendEmptyMessage(29);
				break;
			}
			String devssid_s=  gw.getGw_mb_devssid();
			String strmesg="Please reconnect your mobile WiFi to \n'"+ devssid_s +"'\nand return to this app, and try again.";

			AlertDialog.Builder dlgmesg = new AlertDialog.Builder(MainPage.this);
			dlgmesg.setTitle("Configure Device")
					.setMessage(strmesg).setPositiveButton("To Connect",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ismb_wifibackmk2=true;
							Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					});
			dlgmesg.setCancelable(false);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			dlgmesg.show();

			break;
		default:
			break;
		}
	}
	
	// 点击事件
	@Override
	public void onClick(View v) {

		// The left button doubles as Back while isEnter_Cur is true. Otherwise it opens the left
		// drawer and closes the right one, so only one drawer is open.
		switch (v.getId()) {
		case R.id.m_muen_button:
			if (isEnter_Cur)
				onBackPressed();
			else {
				m_muen.openDrawer(Gravity.LEFT);//开启左边的菜单
				m_muen.closeDrawer(Gravity.RIGHT);
			}

			break;
		case R.id.m_muenright_button:
			m_muen.openDrawer(Gravity.RIGHT);//开启右边的菜单
			m_muen.closeDrawer(Gravity.LEFT);
			break;
		// Starts configuring a device with the same steps as the left menu's first item, except
		// that the stored device version and device string in gw are kept.
		case R.id.m_muenright_buttonmkii:
			gw.setGw_nowfrag(200);
			m_maim_head_1.setVisibility(View.GONE);
			m_muenright_button.setEnabled(false);
			m_muenright_button.setText(" ");
			gw.setGw_mbtiponoff(0);
			main_title.setText("Configure Device");
			main_dev.setText("");
			tcpgw.endsock();
			atcp.endsock();
			switchFragment(mbf).commitAllowingStateLoss();
			break;
		default:
			break;
		}

	}

	// Fragment 切换
	private FragmentTransaction switchFragment(Fragment targetFragment) {
		// The fragment's class name is its tag. A fragment already added is only shown and never
		// added again, so its views and fields persist; a target that is already current is hidden
		// and shown again, so it stays visible. The caller must commit the returned transaction,
		// and every caller here uses commitAllowingStateLoss.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (!targetFragment.isAdded()) {
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			transaction.add(R.id.main_fragment, targetFragment, targetFragment.getClass().getName());
		} else {
			transaction.hide(currentFragment).show(targetFragment);
		}
		// Updated before the commit, so currentFragment names the target even while the
		// transaction is still pending.
		currentFragment = targetFragment;
		return transaction;
	}

	private void gotoAWDashboard() {

		// A null launch intent means the package is not installed, so the store listing is opened
		// in a viewer instead.
		Intent intent = getPackageManager()
				.getLaunchIntentForPackage("net.ambientweather.dashboard");
		if (intent != null) {
			startActivity(intent);
		} else {
			// 未安装，跳转到应用商店下载
			Uri uri = Uri
					.parse("https://play.google.com/store/apps/details?id=net.ambientweather.dashboard");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}




	// 侧滑菜单初始化
	private void initView() {
		m_muen_list = (ListView) findViewById(R.id.m_muen_list);
		m_muen_listright = (ListView) findViewById(R.id.m_muen_listright);
		m_muen = (DrawerLayout) findViewById(R.id.m_muen);

		//锁定菜单，禁止滑动打开
		m_muen.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Both drawer lists are filled at start, so either drawer has rows before any screen
		// change.
		initDate();
		initMuem_wusidlist();
	}

	/**
	 * Builds the six-item left menu. Positions 0 to 5 map directly to the switch cases below, so
	 * reordering the list means reordering the cases.
	 */
	private void initDate() {
		List<String> data = new ArrayList<>();

		data.add("Configure a New Device");
		data.add("Device List");
		data.add("AW Dashboard");
		data.add("WU Dashboard");
		data.add("Manage WU Stations");
		data.add("Configure Units");

		ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item1, data);
		m_muen_list.setAdapter(adapter);

		m_muen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// While gw reports the setup journey stage, taps are ignored and the drawer stays
				// open.
				if (gw.isStage_mb_journey()) {

				} else {
					switch (position) {
						case 0:

							// Clearing these gives the new configuration no device version or
							// device name in gw to start from.
							gw.setVer_device(null);
							gw.setGw_dev_str(null);

							gw.setGw_nowfrag(200);
							m_maim_head_1.setVisibility(View.GONE);
							m_muenright_button.setEnabled(false);
							m_muenright_button.setText(" ");
							gw.setGw_mbtiponoff(0);
							main_title.setText("Configure Device");
							main_dev.setText("");
							tcpgw.endsock();
							atcp.endsock();
							switchFragment(mbf).commitAllowingStateLoss();
							break;
						case 1:
							m_muen_button.setText("Menu");
							initDate();
							m_muenright_button.setVisibility(View.GONE);
							m_muenright_buttonmkii.setVisibility(View.VISIBLE);
							m_muenright_button.setEnabled(true);
							m_muenright_button.setText("WU StationID");
							initMuem_wusidlist();
							main_title.setText("Device List");
							main_dev.setText("");
							switchFragment(df).commitAllowingStateLoss();


							break;
						case 2:
							gotoAWDashboard();
							break;
						case 3:
							m_muenright_button.setVisibility(View.VISIBLE);
							m_muenright_buttonmkii.setVisibility(View.GONE);
							m_muenright_button.setEnabled(true);
							m_muenright_button.setText("WU StationID");
							main_title.setText("WU Dashboard");
							initMuem_wusidlist();
							main_dev.setText("");
							tcpgw.endsock();
							switchFragment(wulivef).commitAllowingStateLoss();
							break;
						case 4:
							m_muenright_button.setVisibility(View.VISIBLE);
							m_muenright_buttonmkii.setVisibility(View.GONE);
							m_muenright_button.setEnabled(true);
							m_muenright_button.setText("WU StationID");
							main_title.setText("Manage WU Stations");
							initMuem_wusidlist();
							main_dev.setText("");
							switchFragment(managewusidf).commitAllowingStateLoss();
							break;
						case 5:
							m_muenright_button.setVisibility(View.VISIBLE);
							m_muenright_buttonmkii.setVisibility(View.GONE);
							m_muenright_button.setEnabled(true);
							m_muenright_button.setText("WU StationID");
							initMuem_wusidlist();
							main_title.setText("Configure Units");
							main_dev.setText("");
							switchFragment(unitf).commitAllowingStateLoss();
							break;

					}
					// The drawer is open whenever an item can be tapped, so this toggle closes it;
					// case 2 also reaches it after launching the other app.
					showDrawerLayout();
				}
			}
		});
	}

	/**
	 * Device menu for the right drawer. Taps act only while gw.getIsreadtcpok() returns 0;
	 * otherwise they are ignored and the drawer stays open.
	 */
	private void initMuem_mk2() {

		List<String> data = new ArrayList<>();
		data.add("Live Data");
		data.add("Weather Services");
		data.add("Calibration");
		data.add("Rain Totals");
		data.add("Device Settings");
		data.add("Sensors ID ");

		ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item1, data);
		m_muen_listright.setAdapter(adapter);

		m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if (gw.getIsreadtcpok() == 0) {
					switch (position) {
						case 0:
							// Live Data does nothing when the fragment index in gw is already 3.
							if (gw.getGw_fragindex() == 3) {

							} else {
								m_maim_head_1.setVisibility(View.VISIBLE);
								m_muenright_button.setEnabled(true);
								m_muenright_button.setText("More");
								main_title.setText("Live Data");
								main_dev.setText(gw.getGw_dev_str());
								tcpgw.endsock();
								initMuem_mk2();
								switchFragment(cgwf).commitAllowingStateLoss();
							}
							break;
						case 1:
							m_maim_head_1.setVisibility(View.GONE);
							main_title.setText("Upload");
							switchFragment(upf).commitAllowingStateLoss();
							break;
						case 2:
							main_title.setText("Calibration");
							switchFragment(calf).commitAllowingStateLoss();
							break;
						case 3:
							m_maim_head_1.setVisibility(View.VISIBLE);
							main_title.setText("Rain");
							switchFragment(rainf).commitAllowingStateLoss();
							break;
						case 4:
							m_maim_head_1.setVisibility(View.VISIBLE);
							main_title.setText("System");
							switchFragment(sysf).commitAllowingStateLoss();
							break;
						case 5:
							// Sensor IDs open for any version containing WS or WH268. Otherwise a
							// null or "--" version is refused, and any other version is compared
							// as a number built from the text after the first V with the dots
							// removed. Example: "ABC_V1.4.6" gives "1.4.6", then 146, which
							// passes; "ABC_V1.4.5" gives 145 and shows the toast.
							String ver_ecdevice=gw.getVer_device();
							if (ver_ecdevice != null && (ver_ecdevice.contains("WS") || ver_ecdevice.contains("WH268"))) {
								m_maim_head_1.setVisibility(View.VISIBLE);
								main_title.setText("Sensors ID");
								switchFragment(senserf).commitAllowingStateLoss();
							} else if(ver_ecdevice==null || ver_ecdevice.contentEquals("--")) {
								Toast.makeText(MainPage.this,"This version does not support this feature.", Toast.LENGTH_SHORT).show();
							}else {
								// With no V in the string, indexOf returns -1 and the whole string
								// is parsed. Text that is not all digits after the dots are
								// removed makes parseInt throw NumberFormatException.
								int inow=Integer.parseInt(ver_ecdevice.substring(ver_ecdevice.indexOf("V")+1,ver_ecdevice.length()).trim().replaceAll("\\.", "").trim());
								if (inow< 146){
									Toast.makeText(MainPage.this,"This version does not support this feature.", Toast.LENGTH_SHORT).show();
								}else {
									m_maim_head_1.setVisibility(View.VISIBLE);
									main_title.setText("Sensors ID");
									switchFragment(senserf).commitAllowingStateLoss();
								}
							}

							break;
						case 6:
							m_maim_head_1.setVisibility(View.VISIBLE);
							main_title.setText("Setting");
							switchFragment(sf).commitAllowingStateLoss();
							break;
						default:
							break;
					}
					showDrawerLayoutmk2();
				}
			}
		});

	}
	/**
	 * Two-item right menu installed by the showmbupload command; unlike initMuem_mk2, its taps are
	 * not gated on any gw value.
	 */
	private void initMuem_mk3() {
		List<String> data = new ArrayList<>();
		data.add("Router Setting");
		data.add("Upload");

		ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item1, data);
		m_muen_listright.setAdapter(adapter);

		m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				switch (position) {
					case 0:
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("More");
						// Reopens configuration with gw.setGw_mbtiponoff(1), where the other
						// entries into that screen pass 0.
						gw.setGw_mbtiponoff(1);
						main_title.setText("Configure Device");
						main_dev.setText("");
						switchFragment(mbf).commitAllowingStateLoss();
						break;
					case 1:
						main_title.setText("Upload");
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("More");
						switchFragment(upmbf).commitAllowingStateLoss();
						break;

					default:
						break;
				}
				showDrawerLayoutmk2();
			}
		});

	}

	/**
	 * Lists the station IDs stored in the database in the right drawer, and makes the first one
	 * live when gw has no live station yet. Picking an ID stores it in gw, sends message 10 to the
	 * handler from gw.getGw_wulive_handler() and shows the WU dashboard.
	 */
	private void initMuem_wusidlist() {
		List<String> data = new ArrayList<>();
		List<Wu_IDandKey> listw = new ArrayList<Wu_IDandKey>();
		listw=gw.getGwdbhelper().WusidList();
		int nssid=listw.size();
		if (nssid > 0) {
			if (gw.getLive_stationid().length() == 0){
				gw.setLive_stationid(listw.get(0).Wu_sid);//fit db stationID
			}
			for (int i = 0; i < nssid; i++) {
				data.add(listw.get(i).Wu_sid);
			}
			ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item1, data);
			m_muen_listright.setAdapter(adapter);

			m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					// data keeps the same order as the rows, so the tapped position indexes the
					// matching station ID.
					gw.setLive_stationid(data.get(position));
					gw.getGw_wulive_handler().sendEmptyMessage(10);
					System.out.println("-------Select StationID: "+data.get(position));

					showDrawerLayoutmk2();
					main_title.setText("WU Dashboard");
					main_dev.setText("");
					m_muenright_button.setText("WU StationID");
					m_muenright_button.setVisibility(View.VISIBLE);
					m_muenright_buttonmkii.setVisibility(View.GONE);
					switchFragment(wulivef).commitAllowingStateLoss();
				}
			});
		} else {
			// An empty list still gets a fresh adapter, so the right drawer no longer shows rows
			// from a previous menu; a tap only toggles the drawer.
			ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.list_item1, data);
			m_muen_listright.setAdapter(adapter);

			m_muen_listright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					showDrawerLayoutmk2();
				}
			});
		}
	}
	/**
	 * Opens the left drawer if it is closed, otherwise closes it.
	 */
	private void showDrawerLayout() {
		if (!m_muen.isDrawerOpen(Gravity.LEFT)) {
			m_muen.openDrawer(Gravity.LEFT);
		} else {
			m_muen.closeDrawer(Gravity.LEFT);
		}
	}
	/**
	 * The same toggle for the right drawer; after a menu tap the drawer is open, so this closes
	 * it.
	 */
	private void showDrawerLayoutmk2() {
		if (!m_muen.isDrawerOpen(Gravity.RIGHT)) {
			m_muen.openDrawer(Gravity.RIGHT);
		} else {
			m_muen.closeDrawer(Gravity.RIGHT);
		}
	}

	/**
	 * Puts the screen into device configuration with the header hidden and the right button
	 * disabled and blank, then switches to mbf.
	 */
	private void isfirstrun_msgdlo() {
		// FristRuning 第一次进入
		gw.setGw_nowfrag(200);
		m_maim_head_1.setVisibility(View.GONE);
		m_muenright_button.setEnabled(false);
		m_muenright_button.setText(" ");
		gw.setGw_mbtiponoff(0);
		main_title.setText("Configure Device");
		main_dev.setText("");
		switchFragment(mbf).commitAllowingStateLoss();
	}

	/**
	 * A non-cancellable confirm dialog. OK stores 1 through dbHelper.updateisfir, shows the WU
	 * dashboard, clears the setup journey stage in gw and sends message 239 to the handler from
	 * gw.getGw_modeb_handler(). Cancel changes nothing.
	 */
	private void out_mb_msgdlo() {
		// 2.退出提示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder
				.setTitle("awnet")
				.setMessage("Are you sure to exit Configure Device?\n")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dbHelper.updateisfir(1);

						m_maim_head_1.setVisibility(View.VISIBLE);
						m_muenright_button.setEnabled(true);
						m_muenright_button.setText("WU StationID");
						main_title.setText("WU Dashboard");
						initMuem_wusidlist();
						main_dev.setText("");
						tcpgw.endsock();
						switchFragment(wulivef).commitAllowingStateLoss();

						// The stage flag is cleared before the message is queued, so the flag
						// already reads false when the handler runs.
						gw.setStage_mb_journey(false);
						gw.getGw_modeb_handler().sendEmptyMessage(239);

						//在OK键下要做的操作
					}

				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 不更改

					}

				}).create();    //创建AlertDialog对象
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();    //显示对话框

	}

	@Override
	public void onBackPressed() {

		int findex;
		// An open drawer is closed first, and that uses up the Back press.
		if (m_muen.isDrawerOpen(Gravity.LEFT)) {
			m_muen.closeDrawer(Gravity.LEFT);
			return;
		} else if (m_muen.isDrawerOpen(Gravity.RIGHT)) {
			m_muen.closeDrawer(Gravity.RIGHT);
			return;
		}
		// During the setup journey stage, Back does nothing at all.
		if (gw.isStage_mb_journey()) {
		} else {

			gw.setGw_nowfrag(0);
			m_maim_head_1.setVisibility(View.VISIBLE);
			// The fragment index kept in gw decides where Back leads. An index with no case falls
			// to default, which finishes the activity through super.onBackPressed.
			findex = gw.getGw_fragindex();
			System.out.println(" 按下了back键   onBackPressed() ================= findex=" + findex);
			switch (findex) {
			case 1:

				m_muen_button.setText("Menu");
				initDate();
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				main_title.setText("WU Dashboard");
				initMuem_wusidlist();
				main_dev.setText("");
				tcpgw.endsock();
				switchFragment(wulivef).commitAllowingStateLoss();
				System.out.println("按下了back键   onBackPressed()");
				break;

			case 2:
				m_maim_head_1.setVisibility(View.VISIBLE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("More");
				initMuem_mk2();
				main_title.setText("Live Data");
				main_dev.setText(gw.getGw_dev_str());
				switchFragment(cgwf).commitAllowingStateLoss();//重回到cgw
				System.out.println(" Live Data 按下了back键   onBackPressed()");
				break;
			case 3:

				m_muen_button.setText("Menu");
				initDate();
				isEnter_Cur=false;
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				tcpgw.endsock();
				switchFragment(df).commitAllowingStateLoss();
				gw.setIsEnter_Cur(false);
				System.out.println("按下了back键   onBackPressed()");
				break;
			case 4:

				gw.setVer_device(null);	
				gw.setGw_dev_str(null);	

				gw.setGw_nowfrag(200);
				m_maim_head_1.setVisibility(View.GONE);
				m_muenright_button.setEnabled(false);
				m_muenright_button.setText(" ");
				gw.setGw_mbtiponoff(0);
				main_title.setText("Configure Device");
				main_dev.setText("");
				tcpgw.endsock();
				atcp.endsock();
				switchFragment(mbf).commitAllowingStateLoss();
				break;
			case 5:

				m_maim_head_1.setVisibility(View.GONE);
				main_title.setText("Upload");
				switchFragment(upf).commitAllowingStateLoss();
				break; 
			case 10:

				isEnter_Cur=false;
				m_muen_button.setText("Menu");
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				main_title.setText("WU Dashboard");
				initMuem_wusidlist();
				switchFragment(wulivef).commitAllowingStateLoss();
				System.out.println("按下了back键   onBackPressed()");
				break;
			case 11:
				main_title.setText("Calibration");
				switchFragment(calf).commitAllowingStateLoss();

				break;
			case 12:

				m_muen_button.setText("Menu");
				initDate();


				isEnter_Cur=false;
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("Stations");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				tcpgw.endsock();
				switchFragment(df).commitAllowingStateLoss();
				gw.setIsEnter_Cur(false);
				System.out.println("按下了back键   onBackPressed()");
				break;
			
			default:
				// When a device list handler exists in gw, it receives message 2,
				// gw.setGw_allthstop(true) is set and the gateway socket is ended. The activity
				// finishes in either case.
				Handler addhandler_o =gw.getGw_devlist_handler();
				if (addhandler_o != null) {
					addhandler_o.sendEmptyMessage(2);
					gw.setGw_allthstop(true);
					tcpgw.endsock();
				}

				System.out.println("按下了back键   onBackPressed()");
				super.onBackPressed();
				break;
			}
		}
	}
	private void onbackjumpFrag() {
		gw.getGw_fragindex();
	}
	@Override
	protected void onDestroy() {		
		// The multicast lock taken in onCreate is released before System.exit(0) ends the whole
		// process.
		lock.release();
		System.exit(0);//正常退出整个统一管理工具

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The return steps run only once per trip to the background, because isActive is false
		// only after onStop found no foreground process of this app.
		if (!isActive) {    //app 从后台唤醒，进入前台
			isActive = true;
			System.out.println("ACTIVITY 程序从后台唤醒");

			if (ismb_wifiback){
				ismb_wifiback=false;
				isEnter_Cur = false;
				m_maim_head_1.setVisibility(View.VISIBLE);

				m_muen_button.setText("Menu");
				initDate();
				m_muenright_button.setVisibility(View.GONE);
				m_muenright_buttonmkii.setVisibility(View.VISIBLE);
				m_muenright_button.setEnabled(true);
				m_muenright_button.setText("WU StationID");
				initMuem_wusidlist();
				main_title.setText("Device List");
				main_dev.setText("");
				switchFragment(df).commitAllowingStateLoss();
			}
			// Message 29 is sent on return without checking which network the phone is now on.
			if (ismb_wifibackmk2){
				ismb_wifibackmk2=false;
				gw.getGw_modeb_handler().sendEmptyMessage(29);
			}

		}

		super.onResume();
	}

	/**
	 * Nothing is written to outState and super is not called, so the framework saves no view or
	 * fragment state for this activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onStop() {
		// onStop also runs when another activity of this app covers this one; the foreground check
		// keeps isActive true in that case.
		if (!isAppOnForeground()) {      //app 进入后台
			//全局变量 isActive = false 记录当前已经进入后台

			isActive = false;
			System.out.println("ACTIVITY 程序进入后台");
		}
		super.onStop();
	}


	/**
	 * 程序是否在前台运行
	 *
	 * @return
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Looks for a running process whose name equals the package name and whose importance is
		// foreground. A null process list counts as not in the foreground.
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Started on its own thread from onCreate, so the network request stays off the main thread.
	 * The request is repeated once, and only when gw's version still reads "--" after the first
	 * try.
	 */
	public class Rundlver_TH implements Runnable {

		@Override
		public void run() {
			System.out.println("-------------------------------------Rundlver_TH start");
			ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?v=FirwaveReadme.txt",0);
			if(gw.getNewver_easyweather().equals("--")){
				ha.HttpUrlConnectionGet("http://download.vendor.example/down/filewave?v=FirwaveReadme.txt", 0);
			}
			System.out.println("-------------------------------------Rundlver_TH end");
		}

	}
	private String getnowssid() {
		WifiManager wifimanager;
		wifimanager=(WifiManager)getSystemService(Context.WIFI_SERVICE);
		// Connection info returns a readable SSID wrapped in double quotes, so the quotes are
		// removed before comparisons with the SSIDs stored in gw.
		return wifimanager.getConnectionInfo().getSSID().replace("\"", "");
	}

	/**
	 * Uploads the file at srcPath through HttpAssist on whatever thread runs it; srcPath is read
	 * when run starts.
	 */
	public class Runupimg_TH implements Runnable {

		@Override
		public void run() {

			ha.uploadFile(srcPath);


		}

	}

}
