/*
 * Walks the user through joining a weather-station console to a home Wi-Fi network. The user picks
 * a console type, follows its reset instructions, and the fragment finds the console's own access
 * point in a Wi-Fi scan. After the user fills in upload settings, it joins that access point,
 * opens a TCP session and passes on the home SSID and password. F_index records the wizard step
 * and decides what Back and Next do. Worker threads scan, connect, poll for the access-point
 * subnet and run timers, and all report through one Handler whose integer codes move the flow on.
 * That handler is also stored in GlobaGW and handed to WifiAdmin and APmodeTCP, while settings for
 * later steps go into GlobaGW's static setters.
 */
package com.drasaria.newnettool.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.APmodeTCP;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.Saveoldwifi;
import com.drasaria.newnettool.GW.WIFIStateChangedBroadcastReceiver;
import com.drasaria.newnettool.GW.WifiAdmin;
import com.drasaria.newnettool.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Every clickable view registers this fragment as its listener, so all taps arrive in onClick and
 * are told apart by view id.
 */
public class MbmodenetFragment extends Fragment   implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The location pair that onCreateView and the scan button request again whenever either is
     * missing; jumpappsetting needs both granted before the wizard can leave step 0.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private String mParam1;
    private String mParam2;
    /**
     * Progress log shown in mob_tip2_text; most handler cases append a line, while a new device
     * search clears or replaces it.
     */
    private String strprotext = "";
    private Handler handler;
    /**
     * Upload interval sent as text through setMb_amb_intval: 1 to 5 from the interval buttons, or
     * 0 when switched off. showmbupload starts it at 1, and the On button sets it to 5.
     */
    private int nambinv = 0;
    /**
     * While false, the interval buttons 1 to 5 are ignored, so the value stays at 0 after Off.
     */
    private boolean bambinv = true;
    /**
     * Selected console type, 0 to 5 by image button. The value 65535 means none is chosen:
     * click_type_next answers it with a toast, and isfinddevice matches no SSID for it.
     */
    private int dev_type = 65535;
    /**
     * Wizard step: 0 type chooser, 1 instructions, 20 searching, 2 upload form, 3 connecting. Back
     * and Next react only to 0, 1 and 2, so taps during a search or a connection do nothing.
     */
    private int F_index = 0;
    /**
     * Ticks counted by timeout_TH, about 100 ms each. Handler cases write 400 to leave about 20 s
     * before the 600 limit, or 1000 to pass every limit at once.
     */
    private int count_timeout = 0;
    /**
     * Once true, the timeout_TH loop exits. Code 236 sets it, and it is cleared only when the
     * fragment is shown again in onHiddenChanged.
     */
    private boolean isout_timeout_th = false;
    /**
     * Reconnect attempts made by code 22; above 7, the next 22 forces the timer to expire instead
     * of retrying.
     */
    private int re_conncount = 0;
    private GlobaGW gw = new GlobaGW();
    private APmodeTCP atcp = new APmodeTCP();
    /**
     * SSIDs from the last scan; strlist_mac holds the matching BSSIDs at the same indexes, and
     * strl is the trimmed copy shown in the SSID picker.
     */
    private String[] strlist = null;
    private String[] strlist_mac = null;
    private String[] strl = null;
    /**
     * Registered for Wi-Fi and connectivity broadcasts in linkdevssid, and removed through
     * unregisterR by codes 22, 30, 240, 500 and 501.
     */
    private WIFIStateChangedBroadcastReceiver mb_Broadcast = new WIFIStateChangedBroadcastReceiver();
    private OnFragmentInteractionListener mListener;

    private LinearLayout m_maim_head_2;
    private TextView m_maim_mb_back, m_maim_mb_next;
    private LinearLayout mobgw_ll;
    private ProgressBar mobgw_progressBar;
    private TextView mob_scan, mob_save;
    private ImageView mob_2900, mob_2350, mob_0260, mob_2680, mob_3500,mob_ws1900;
    private LinearLayout mob_tip1_ll, mob_tip2_ll, mob_devtype_ll;
    private TextView mob_tip1_text, mob_tip2_text, mob_tip1_next;
    private CheckBox mob_tip1_cb;
    private EditText mob_ssid, mob_wifipsw;
    private ImageView mob_tipimg;
    /**
     * Makes code 233 act only once per connection attempt; linkdevssid clears it when a new
     * attempt begins.
     */
    private boolean isrepeatmsg = false;
    Saveoldwifi soldwi;
    private LinearLayout mob_2900_ll, mob_2350_ll, mob_0260_ll, mob_2680_ll, mob_3500_ll,mob_ws1900_ll, mob_amb_regll, mob_wcl_regll, mob_wwow_regll, mob_wu_regll, mob_amb_macll;
    private EditText mob_up_cus_id, mob_up_cus_psw, mob_up_cus_port, mob_up_cus_interval, mob_up_cus_server, mob_up_cus_path;
    private EditText mob_up_id_wu, mob_up_psw_wu, mob_up_id_wcl, mob_up_psw_wcl, mob_up_id_wow, mob_up_psw_wow;
    private TextView mob_up_inv_on, mob_up_inv_off, mob_up_cus_on, mob_up_cus_off;
    private TextView mob_up_cus_ty1, mob_up_cus_ty2, mob_up_inv_1, mob_up_inv_2, mob_up_inv_3, mob_up_inv_4, mob_up_inv_5, mob_up_mac;
    private TextView mob_up_save, mob_up_regweb_amb, mob_up_regweb_wcl, mob_up_regweb_wu, mob_up_regweb_wow, mob_up_web_amboreco;
    private LinearLayout mob_up_llamb, mob_up_llwu, mob_up_llwcl, mob_up_llcus, mob_up_llcusippsw;
    /**
     * cusup_onoff_val is 1 when custom upload is on and 0 when off; cusup_type_val is 0 for the
     * first type and 1 for the second, which also shows the IP and password row.
     */
    private int cusup_onoff_val, cusup_type_val;
    private ImageView mob_up_copy;
    /**
     * Set by getWiFitype from substrings of the device SSID, together with the firmware type in
     * GlobaGW.
     */
    private int ndevtype, webindex;
    private String strssid, strpsw;
    /**
     * The SSID the phone is on now, quotes removed, refreshed only by getnowssid; it is compared
     * with the device SSID to tell whether the phone has joined the console.
     */
    private String str_nowssid = "";
    /**
     * stoptimeout_th pauses timeout_TH without ending it; isout_ct_timeout_th ends CT_timeout_TH
     * early, before it starts its own TCP thread.
     */
    private boolean islinkdevover = false, stoptimeout_th = false, isout_ct_timeout_th = false;
    /**
     * Read in a loop by StartTCP_THAP on its own thread, hence volatile. Codes 500 and 501 set it
     * to end that polling, and linkdevssid clears it for the next attempt.
     */
    private volatile boolean stop_tcpap_th = false;

    /**
     * Replaced with a fresh WifiAdmin by init, finddevssid and linkdevssid; only the first two
     * attach the handler to it.
     */
    WifiAdmin wifiAdmin;
    private Context mContext;
    /**
     * Kept in a field so the list's click listener can dismiss the dialog after filling in the
     * SSID.
     */
    private AlertDialog alertDialog3;



    public MbmodenetFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle under the ARG keys, and onCreate reads them back.
     */
    public static MbmodenetFragment newInstance(String param1, String param2) {
        MbmodenetFragment fragment = new MbmodenetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Binds every view, wires listeners, builds the message handler and requests location
     * permissions, then shows the type chooser as step 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mbmodenet, container, false);

        mob_up_llamb = (LinearLayout) v.findViewById(R.id.mob_up_llamb);
        mob_up_llwu = (LinearLayout) v.findViewById(R.id.mob_up_llwu);
        mob_up_llwcl = (LinearLayout) v.findViewById(R.id.mob_up_llwcl);
        mob_up_llcus = (LinearLayout) v.findViewById(R.id.mob_up_llcus);

        // All four upload sections start visible; only the custom section's IP and password row is
        // toggled later.
        mob_up_llamb.setVisibility(View.VISIBLE);
        mob_up_llwu.setVisibility(View.VISIBLE);
        mob_up_llwcl.setVisibility(View.VISIBLE);
        mob_up_llcus.setVisibility(View.VISIBLE);
        mob_up_llcusippsw = (LinearLayout) v.findViewById(R.id.mob_up_llcusippsw);

        mob_up_inv_on = (TextView) v.findViewById(R.id.mob_up_inv_on);
        mob_up_inv_off = (TextView) v.findViewById(R.id.mob_up_inv_off);
        mob_up_inv_1 = (TextView) v.findViewById(R.id.mob_up_inv_1);
        mob_up_inv_2 = (TextView) v.findViewById(R.id.mob_up_inv_2);
        mob_up_inv_3 = (TextView) v.findViewById(R.id.mob_up_inv_3);
        mob_up_inv_4 = (TextView) v.findViewById(R.id.mob_up_inv_4);
        mob_up_inv_5 = (TextView) v.findViewById(R.id.mob_up_inv_5);
        mob_up_mac = (TextView) v.findViewById(R.id.mob_up_mac);
        mob_up_copy = (ImageView) v.findViewById(R.id.mob_up_copy);
        mob_up_regweb_amb = (TextView) v.findViewById(R.id.mob_up_regweb_amb);
        mob_up_regweb_wcl = (TextView) v.findViewById(R.id.mob_up_regweb_wcl);
        mob_up_regweb_wu = (TextView) v.findViewById(R.id.mob_up_regweb_wu);

        mob_up_web_amboreco = (TextView) v.findViewById(R.id.mob_up_web_amboreco);

        mob_up_cus_path = (EditText) v.findViewById(R.id.mob_up_cus_path);
        mob_up_cus_id = (EditText) v.findViewById(R.id.mob_up_cus_id);
        mob_up_cus_psw = (EditText) v.findViewById(R.id.mob_up_cus_psw);
        mob_up_cus_port = (EditText) v.findViewById(R.id.mob_up_cus_port);
        mob_up_cus_interval = (EditText) v.findViewById(R.id.mob_up_cus_interval);
        mob_up_cus_server = (EditText) v.findViewById(R.id.mob_up_cus_server);

        mob_up_cus_ty1 = (TextView) v.findViewById(R.id.mob_up_cus_ty1);
        mob_up_cus_ty2 = (TextView) v.findViewById(R.id.mob_up_cus_ty2);
        mob_up_cus_on = (TextView) v.findViewById(R.id.mob_up_cus_on);
        mob_up_cus_off = (TextView) v.findViewById(R.id.mob_up_cus_off);
        mob_up_save = (TextView) v.findViewById(R.id.mob_up_save);


        mob_up_cus_ty1.setOnClickListener(this);
        mob_up_cus_ty2.setOnClickListener(this);
        mob_up_cus_on.setOnClickListener(this);
        mob_up_cus_off.setOnClickListener(this);
        mob_up_save.setOnClickListener(this);
        mob_up_inv_on.setOnClickListener(this);
        mob_up_inv_off.setOnClickListener(this);
        mob_up_inv_1.setOnClickListener(this);
        mob_up_inv_2.setOnClickListener(this);
        mob_up_inv_3.setOnClickListener(this);
        mob_up_inv_4.setOnClickListener(this);
        mob_up_inv_5.setOnClickListener(this);
        mob_up_copy.setOnClickListener(this);
        mob_up_regweb_amb.setOnClickListener(this);


        mob_up_regweb_wcl.setOnClickListener(this);
        mob_up_regweb_wu.setOnClickListener(this);


        mob_amb_macll = (LinearLayout) v.findViewById(R.id.mob_amb_macll);
        mob_up_id_wu = (EditText) v.findViewById(R.id.mob_up_id_wu);
        mob_up_psw_wu = (EditText) v.findViewById(R.id.mob_up_psw_wu);
        mob_up_id_wcl = (EditText) v.findViewById(R.id.mob_up_id_wcl);
        mob_up_psw_wcl = (EditText) v.findViewById(R.id.mob_up_psw_wcl);

        mobgw_progressBar = (ProgressBar) v.findViewById(R.id.mobgw_progressBar);
        mobgw_ll = (LinearLayout) v.findViewById(R.id.mobgw_ll);
        mob_tipimg = (ImageView) v.findViewById(R.id.mob_tipimg);
        mob_tipimg.setOnClickListener(this);

        mob_scan = (TextView) v.findViewById(R.id.mob_scan);
        mob_save = (TextView) v.findViewById(R.id.mob_save);
        mob_ssid = (EditText) v.findViewById(R.id.mob_ssid);
        mob_wifipsw = (EditText) v.findViewById(R.id.mob_wifipsw);
        mob_scan.setOnClickListener(this);
        mob_save.setOnClickListener(this);
        mob_2900 = (ImageView) v.findViewById(R.id.mob_2900);
        mob_2350 = (ImageView) v.findViewById(R.id.mob_2350);
        mob_0260 = (ImageView) v.findViewById(R.id.mob_0260);
        mob_2680 = (ImageView) v.findViewById(R.id.mob_2680);
        mob_3500 = (ImageView) v.findViewById(R.id.mob_3500);
        mob_devtype_ll = (LinearLayout) v.findViewById(R.id.mob_devtype_ll);
        mob_2900.setOnClickListener(this);
        mob_2350.setOnClickListener(this);
        mob_0260.setOnClickListener(this);
        mob_2680.setOnClickListener(this);
        mob_3500.setOnClickListener(this);


        mob_2900_ll = (LinearLayout) v.findViewById(R.id.mob_2900_ll);
        mob_2350_ll = (LinearLayout) v.findViewById(R.id.mob_2350_ll);
        mob_0260_ll = (LinearLayout) v.findViewById(R.id.mob_0260_ll);
        mob_2680_ll = (LinearLayout) v.findViewById(R.id.mob_2680_ll);
        mob_3500_ll = (LinearLayout) v.findViewById(R.id.mob_3500_ll);
        mob_ws1900_ll = (LinearLayout) v.findViewById(R.id.mob_ws1900_ll);
        mob_ws1900= (ImageView) v.findViewById(R.id.mob_ws1900);
        mob_ws1900.setOnClickListener(this);

        mob_tip1_ll = (LinearLayout) v.findViewById(R.id.mob_tip1_ll);
        mob_tip1_text = (TextView) v.findViewById(R.id.mob_tip1_text);
        mob_tip1_cb = (CheckBox) v.findViewById(R.id.mob_tip1_cb);
        mob_tip1_next = (TextView) v.findViewById(R.id.mob_tip1_next);
        mob_tip1_next.setOnClickListener(this);
        mob_tip1_cb.setOnClickListener(this);


        mob_tip2_ll = (LinearLayout) v.findViewById(R.id.mob_tip2_ll);
        mob_tip2_text = (TextView) v.findViewById(R.id.mob_tip2_text);


        m_maim_head_2 = (LinearLayout) v.findViewById(R.id.m_maim_head_2);
        m_maim_mb_back = (TextView) v.findViewById(R.id.m_maim_mb_back);
        m_maim_mb_next = (TextView) v.findViewById(R.id.m_maim_mb_next);
        m_maim_mb_back.setOnClickListener(this);
        m_maim_mb_next.setOnClickListener(this);

        // A Handler built with no arguments binds to the thread creating it, here the main thread,
        // so every case may touch views even when a worker thread sent the code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only the first 233 of an attempt appends to the log and calls initmk2, which
                    // starts the CT watchdog and the TCP server; repeats are dropped until
                    // linkdevssid clears isrepeatmsg.
                    case 233: {
                        if (!isrepeatmsg) {
                            System.out.println("-----------------------2333333333333333333333333  ");
                            isrepeatmsg = true;
                            strprotext = strprotext + "Connected to device\n";
                            mob_tip2_text.setText(strprotext);
                            initmk2();
                        }
                    }
                    break;

                    // finddevssid rewrites strprotext on a worker thread and sends 234 so the text
                    // is set on the main thread.
                    case 234:
                        mob_tip2_text.setText(strprotext);
                        break;

                    // Setting isout_timeout_th ends the timeout_TH loop, so no timeout code can
                    // follow. Linkok_TH then waits 2 s and sends 240, which leaves this screen.
                    case 236: {
                        isout_timeout_th = true;
                        strprotext = strprotext + "connection succeeded\n";
                        mob_tip2_text.setText(strprotext);
                        new Thread(new Linkok_TH()).start();
                    }
                    break;

                    case 300: {
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(300)  ");
                        wifiAdmin.connectConfiguration_mk2();
                    }
                    break;

                    // Final step of a successful run: clears the flags, drops the receiver and
                    // chooses the next screen. A device SSID containing WH, HP or GW, or a
                    // getGw_dev_str value containing WS, leads to Enter_Cur; for example, an SSID
                    // with WH2682 goes there, while one with AMBWeather-WIFI leads to
                    // Enter_Upload.
                    case 240: {
                        GlobaGW.setIssuccessdev(false);
                        unregisterR();
                        GlobaGW.setStage_mb_journey(false);
                        if (GlobaGW.getGw_mb_devssid().contains("WH") || GlobaGW.getGw_mb_devssid().contains("HP") || (GlobaGW.getGw_dev_str().contains("WS")) || GlobaGW.getGw_mb_devssid().contains("GW")) {
                            GlobaGW.setStage_mb_goto_entercur(true);
                            onButtonPressed("Enter_Cur");
                        } else {
                            onButtonPressed("Enter_Upload");
                        }
                    }
                    break;

                    // Marks the link as done and stops CT_timeout_TH before it starts its own TCP
                    // thread. From Android 10 on, count_timeout 1000 exceeds both limits
                    // timeout_TH uses, 600 and 10, so the timer takes its expiry branch on its
                    // next tick. Older releases instead rejoin the user's network through
                    // TH_Restore_phonessid.
                    case 211: {
                        isout_ct_timeout_th = true;
                        System.out.println("--------------------" + isout_ct_timeout_th);
                        GlobaGW.setIslinkdevsuc(true);
                        stoptimeout_th = false;
                        strprotext = strprotext + "Setup is complete, ready to verify\n";
                        mob_tip2_text.setText(strprotext);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            count_timeout = 1000;
                        } else {
                            new Thread(new TH_Restore_phonessid()).start();
                        }
                    }
                    break;

                    // Reconnect path. While the phone is still on the device SSID, initmk4 polls
                    // for the access-point address again; re_conncount values 0 to 7 allow eight
                    // such tries, and the ninth 22 forces the timer to expire.
                    case 22: {
                        isout_ct_timeout_th = true;
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(22)  ");
                        GlobaGW.setGw_mb_nowlinkssid("true");
                        if (re_conncount > 7) {
                            count_timeout = 1000;
                        } else {
                            getnowssid();
                            System.out.println("-----------------------str_nowssid   " + str_nowssid);
                            if (str_nowssid.contentEquals(GlobaGW.getGw_mb_devssid())) {
                                System.out.println("-----------------------try reconnect   ");
                                initmk4();
                                re_conncount++;
                            } else {
                                GlobaGW.setGw_mb_nowlinkssid("true");
                                stoptimeout_th = true;
                                unregisterR();
                                onButtonPressed("toWIFIsettingmk2");
                                re_conncount = re_conncount + 10;
                            }
                        }
                    }
                    break;

                    // Sent by timeout_TH on its first expiry. If the phone is still on the device
                    // SSID, count 400 leaves 200 ticks, about 20 s, before the 600 limit.
                    // Otherwise the timer pauses and the user is sent to the Wi-Fi settings step.
                    case 30: {
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(30)  ");
                        System.out.println("-----------------------" + str_nowssid);
                        System.out.println("-----------------------" + GlobaGW.getGw_mb_devssid());
                        getnowssid();
                        if (str_nowssid.contentEquals(GlobaGW.getGw_mb_devssid())) {
                            count_timeout = 400;
                        } else {
                            stoptimeout_th = true;
                            unregisterR();
                            onButtonPressed("toWIFIsettingmk2");
                        }
                    }
                    break;

                    // Restarts the timer at 400, so about 20 s remain before the 600 limit, and
                    // then starts the TCP setup through initmk3.
                    case 29: {
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(29)  ");
                        stoptimeout_th = false;
                        count_timeout = 400;
                        initmk3();
                    }
                    break;

                    // Ends the attempt: stops StartTCP_THAP polling, drops the receiver, clears
                    // the link flags and returns to the instructions step with F_index 1, so Next
                    // starts a new search.
                    case 500: {
                        System.out.println("-----------------------gw.getGw_modeb_handler().sendEmptyMessage(500)  ");
                        stop_tcpap_th = true;
                        unregisterR();
                        GlobaGW.setGw_mb_nowlinkssid("true");
                        GlobaGW.setStage_mb_journey(false);
                        GlobaGW.setIslinkdevsuc(false);
                        mob_tip2_ll.setVisibility(View.GONE);
                        mob_tip1_ll.setVisibility(View.VISIBLE);
                        mob_devtype_ll.setVisibility(View.GONE);
                        mobgw_ll.setVisibility(View.GONE);
                        F_index = 1;
                        Toast.makeText(mContext, "Time out.", Toast.LENGTH_LONG).show();
                        m_maim_mb_next.setText("Next");
                        m_maim_mb_next.setEnabled(true);
                    }
                    break;

                    // setssid_TH sends the SSID and password through APmodeTCP on a worker thread,
                    // keeping that network call off the main thread.
                    case 21: {
                        set_ssidpsw();
                    }
                    break;

                    case 235: {
                        Toast.makeText(mContext, "Please enter SSID.", Toast.LENGTH_LONG).show();
                    }
                    break;


                    // Sent when ten scans have found no matching access point; the wizard falls
                    // back to the instructions step.
                    case 238: {
                        mob_tip2_ll.setVisibility(View.GONE);
                        mob_tip1_ll.setVisibility(View.VISIBLE);
                        mob_devtype_ll.setVisibility(View.GONE);
                        mobgw_ll.setVisibility(View.GONE);
                        F_index = 1;
                        Toast.makeText(mContext, "Can not find Device.", Toast.LENGTH_LONG).show();
                    }
                    break;

                    // Device found: the upload form appears with Next blanked and disabled, so
                    // only the form's save button starts the connection. Back still leads to step
                    // 1, and that step turns Next on again.
                    case 237: {
                        F_index = 2;
                        mob_tip1_ll.setVisibility(View.GONE);
                        mob_tip2_ll.setVisibility(View.GONE);
                        mob_devtype_ll.setVisibility(View.GONE);
                        mobgw_ll.setVisibility(View.VISIBLE);
                        m_maim_mb_next.setText("");
                        m_maim_mb_next.setEnabled(false);
                        showmbupload(GlobaGW.getGw_mb_devssid());
                    }
                    break;

                    // Same cleanup as 500, but it leaves for the Wi-Fi settings screen instead of
                    // staying in the wizard.
                    case 501: {
                        stop_tcpap_th = true;
                        unregisterR();
                        GlobaGW.setGw_mb_nowlinkssid("true");
                        GlobaGW.setStage_mb_journey(false);
                        GlobaGW.setIslinkdevsuc(false);
                        onButtonPressed("toWIFIsetting");
                    }
                    break;

                    // Copies the first k scanned SSIDs, with k taken from soldwi.getContlist(),
                    // into strl for the picker dialog; with k of 0, a centred toast is shown
                    // instead.
                    case 3: {
                        strlist = Saveoldwifi.getStrwifilist();
                        int k = soldwi.getContlist();
                        if (k > 0) {
                            strl = new String[k];
                            for (int i = 0; i < k; i++) {
                                strl[i] = strlist[i];
                            }
                            showListAlertDialog();
                        } else {
                            Toast toaste1 = Toast.makeText(mContext, "Can not find Wifi.", Toast.LENGTH_LONG);
                            toaste1.setGravity(Gravity.CENTER, 0, 0);
                            toaste1.show();
                        }
                    }
                    break;
                }
            }
        };
        // Makes the handler reachable through GlobaGW as well as through the WifiAdmin and
        // APmodeTCP objects it is handed to later.
        GlobaGW.setGw_modeb_handler(handler);
        mContext = getActivity();
        soldwi = new Saveoldwifi();
        atcp = new APmodeTCP();
        // Permission requests are asynchronous and their result is not awaited here; Next at step
        // 0 checks again through jumpappsetting before going on.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, 1);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, 1);
            }
        }
        // Asks again for just the location pair if either permission is still missing.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 1);
        }
        // Start state: type chooser visible, Next enabled, no journey in progress, and fragment
        // index 3 recorded in GlobaGW.
        m_maim_mb_next.setText("Next");
        m_maim_mb_next.setEnabled(true);
        mob_devtype_ll.setVisibility(View.VISIBLE);
        mob_tip1_ll.setVisibility(View.GONE);
        mob_tip1_cb.setChecked(false);
        GlobaGW.setStage_mb_journey(false);
        GlobaGW.setGw_fragindex(3);
        return v;
    }
    /**
     * Hands a command string such as Enter_Cur or toWIFIsetting to the hosting activity as a Uri;
     * it does nothing while detached, since onDetach clears mListener.
     */
    public void onButtonPressed(String diver) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(diver));
        }
    }
    /**
     * Below API 23 the framework calls only this overload, so it sets the listener there; on newer
     * releases onAttach(Context) sets it instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }
    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise attaching fails at
     * once with a RuntimeException.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard, then steps back one wizard stage: from 0 the activity handles
            // back, from 1 to the type chooser, and from 2 to the instructions.
            case R.id.m_maim_mb_back: {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (F_index == 0) {
                    onButtonPressed("onBackPressed");
                } else if (F_index == 1) {
                    mob_tip1_cb.setChecked(false);
                    F_index = 0;
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.VISIBLE);
                    mob_tip1_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.GONE);
                    m_maim_mb_next.setText("Next");
                    m_maim_mb_next.setEnabled(true);
                } else if (F_index == 2) {
                    F_index = 1;
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip1_ll.setVisibility(View.VISIBLE);
                    mob_tip2_ll.setVisibility(View.GONE);
                    m_maim_mb_next.setText("Next");
                    m_maim_mb_next.setEnabled(true);
                }
                break;
            }

            case R.id.m_maim_mb_next: {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (F_index == 0) {
                    // The && stops at the first failed check, so the Location Services dialog
                    // appears only once permissions are granted, and at most one dialog shows. On
                    // failure F_index stays 0, and the user taps Next again after returning from
                    // settings.
                    if (jumpappsetting() && checkgps()) {
                        // Types 0 to 4 show their instructions and return true. Type 5 first needs
                        // Bluetooth on, then opens the BLE screen and also returns true.
                        boolean issuc = click_type_next();
                        if (issuc) {
                            F_index = 1;
                        } else {
                            F_index = 0;
                        }
                    }
                } else if (F_index == 1) {
                    // F_index 20 makes Back and Next ignore taps while TH_finddevssid runs; init
                    // first gives WifiAdmin and APmodeTCP the handler, and code 237 or 238 moves
                    // the step on.
                    F_index = 20;
                    init();
                    GlobaGW.setStage_ismb(true);
                    GlobaGW.getGloudpsock().itemclean();
                    strprotext = "";
                    getnowssid();
                    new Thread(new TH_finddevssid()).start();
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip1_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.VISIBLE);
                    strprotext = "Find device......";
                    mob_tip2_text.setText("Find device......");
                } else if (F_index == 2) {
                    // Copies the upload credentials and interval into GlobaGW before starting the
                    // threads, then resets the counters and flags that timeout_TH reads as soon as
                    // it runs.
                    F_index = 3;
                    strssid = mob_ssid.getText().toString().trim();
                    strpsw = mob_wifipsw.getText().toString().trim();
                    if (strssid.length() == 0) {
                        handler.sendEmptyMessage(235);
                        return;
                    }
                    GlobaGW.setMb_wu_id(mob_up_id_wu.getText().toString().trim());
                    GlobaGW.setMb_wu_psw(mob_up_psw_wu.getText().toString().trim());
                    GlobaGW.setMb_wcl_id(mob_up_id_wcl.getText().toString().trim());
                    GlobaGW.setMb_wcl_psw(mob_up_psw_wcl.getText().toString().trim());
                    GlobaGW.setMb_amb_intval(String.valueOf(nambinv));
                    GlobaGW.setMb_device_name(GlobaGW.getGw_mb_devssid());
                    mobgw_ll.setVisibility(View.GONE);
                    mob_devtype_ll.setVisibility(View.GONE);
                    mob_tip2_ll.setVisibility(View.VISIBLE);
                    strprotext = strprotext + "Ready to connect to the device.........\n";
                    mob_tip2_text.setText(strprotext);
                    GlobaGW.setGw_mb_strtolinkssid(strssid);
                    GlobaGW.setGw_mb_nowlinkssid("false");
                    count_timeout = 0;
                    re_conncount = 0;
                    stoptimeout_th = false;
                    GlobaGW.setStage_mb_journey(true);
                    GlobaGW.setIssuccessdev(false);
                    GlobaGW.setIslinkdevsuc(false);
                    isout_ct_timeout_th = false;
                    // The timer starts before the join, so its 200-tick retry and its limits count
                    // from the start of this attempt.
                    new Thread(new timeout_TH()).start();
                    new Thread(new linkdevssid_TH()).start();
                }
                break;
            }

            // Runs the same search as Next at step 1, but leaves F_index and the panels as they
            // are.
            case R.id.mob_tip1_next:
                init();
                GlobaGW.setStage_ismb(true);
                strprotext = "";
                getnowssid();
                new Thread(new TH_finddevssid()).start();
                break;

            case R.id.mob_tip1_cb:
                // The checkbox state is read but has no effect; Back and onHiddenChanged only
                // clear it.
                mob_tip1_cb.isChecked();
                break;

            // Each console button sets dev_type and highlights its own row while resetting the
            // other five rows.
            case R.id.mob_2900:
                dev_type = 0;
                TVcolorchange_1(mob_2900_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2680_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_ws1900_ll);
                break;
            case R.id.mob_2350:
                dev_type = 1;
                TVcolorchange_1(mob_2350_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2680_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_ws1900_ll);
                break;
            case R.id.mob_0260:
                dev_type = 2;
                TVcolorchange_1(mob_0260_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_2680_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_ws1900_ll);
                break;
            case R.id.mob_2680:
                dev_type = 3;
                TVcolorchange_1(mob_2680_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_ws1900_ll);
                break;
            case R.id.mob_3500:
                dev_type = 4;
                TVcolorchange_1(mob_3500_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2680_ll);
                TVcolorchange_2(mob_2900_ll);
                TVcolorchange_2(mob_ws1900_ll);
                break;
            case R.id.mob_ws1900:
                dev_type = 5;
                TVcolorchange_1(mob_ws1900_ll);
                TVcolorchange_2(mob_3500_ll);
                TVcolorchange_2(mob_2350_ll);
                TVcolorchange_2(mob_0260_ll);
                TVcolorchange_2(mob_2680_ll);
                TVcolorchange_2(mob_2900_ll);
                break;
            // Scans only when both location permissions are held; if either is missing it requests
            // them and stops, so the user must tap scan again.
            case R.id.mob_scan: {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE}, 1);
                }
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, 1);
                    return;
                }
                wifiAdmin.openWifi();
                wifiAdmin.startScan();
                wifiAdmin.lookUpScan();
            }
            break;

            // Starts only the join thread: no timer, no counter reset and no change to F_index.
            case R.id.mob_save: {
                strssid = mob_ssid.getText().toString().trim();
                strpsw = mob_wifipsw.getText().toString().trim();
                if (strssid.length() == 0) {
                    handler.sendEmptyMessage(235);
                    return;
                }
                mobgw_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip2_ll.setVisibility(View.VISIBLE);
                mob_tip2_text.setText(strprotext);
                new Thread(new linkdevssid_TH()).start();
                break;
            }

            // Turning the interval on also selects interval 5 and highlights its button.
            case R.id.mob_up_inv_on: {
                bambinv = true;
                TVcolorchange_1(mob_up_inv_on);
                TVcolorchange_2(mob_up_inv_off);
                nambinv = 5;
                TVcolorchange_1(mob_up_inv_5);
                TVcolorchange_2(mob_up_inv_2);
                TVcolorchange_2(mob_up_inv_3);
                TVcolorchange_2(mob_up_inv_4);
                TVcolorchange_2(mob_up_inv_1);
                break;
            }

            // Off sets the interval to 0 and clears every interval highlight; bambinv false makes
            // the 1 to 5 buttons inert until On is tapped.
            case R.id.mob_up_inv_off: {
                bambinv = false;
                nambinv = 0;
                TVcolorchange_1(mob_up_inv_off);
                TVcolorchange_2(mob_up_inv_on);
                TVcolorchange_2(mob_up_inv_5);
                TVcolorchange_2(mob_up_inv_2);
                TVcolorchange_2(mob_up_inv_3);
                TVcolorchange_2(mob_up_inv_4);
                TVcolorchange_2(mob_up_inv_1);
                break;
            }

            case R.id.mob_up_copy: {
                copy();
                break;
            }

            // The first custom type hides the IP and password row, and the second type shows it.
            case R.id.mob_up_cus_ty1: {
                cusup_type_val = 0;
                TVcolorchange_1(mob_up_cus_ty1);
                TVcolorchange_2(mob_up_cus_ty2);
                mob_up_llcusippsw.setVisibility(View.GONE);
                break;
            }

            case R.id.mob_up_cus_ty2: {
                cusup_type_val = 1;
                TVcolorchange_1(mob_up_cus_ty2);
                TVcolorchange_2(mob_up_cus_ty1);
                mob_up_llcusippsw.setVisibility(View.VISIBLE);
                break;
            }

            // Custom upload On enables all custom fields and both type buttons; Off disables them
            // again.
            case R.id.mob_up_cus_on: {
                cusup_onoff_val = 1;
                TVcolorchange_1(mob_up_cus_on);
                TVcolorchange_2(mob_up_cus_off);
                mob_up_cus_id.setEnabled(true);
                mob_up_cus_psw.setEnabled(true);
                mob_up_cus_port.setEnabled(true);
                mob_up_cus_interval.setEnabled(true);
                mob_up_cus_server.setEnabled(true);
                mob_up_cus_path.setEnabled(true);
                mob_up_cus_ty1.setEnabled(true);
                mob_up_cus_ty2.setEnabled(true);
                break;
            }

            case R.id.mob_up_cus_off: {
                cusup_onoff_val = 0;
                TVcolorchange_1(mob_up_cus_off);
                TVcolorchange_2(mob_up_cus_on);
                mob_up_cus_id.setEnabled(false);
                mob_up_cus_psw.setEnabled(false);
                mob_up_cus_port.setEnabled(false);
                mob_up_cus_interval.setEnabled(false);
                mob_up_cus_server.setEnabled(false);
                mob_up_cus_path.setEnabled(false);
                mob_up_cus_ty1.setEnabled(false);
                mob_up_cus_ty2.setEnabled(false);
                break;
            }

            // Each interval button works only while the interval is on, and highlights itself
            // while clearing the other four.
            case R.id.mob_up_inv_1: {
                if (bambinv) {
                    nambinv = 1;
                    TVcolorchange_1(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_5);
                }
                break;
            }

            case R.id.mob_up_inv_2: {
                if (bambinv) {
                    nambinv = 2;
                    TVcolorchange_1(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_5);
                }
                break;
            }

            case R.id.mob_up_inv_3: {
                if (bambinv) {
                    nambinv = 3;
                    TVcolorchange_1(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_5);
                }
                break;
            }

            case R.id.mob_up_inv_4: {
                if (bambinv) {
                    nambinv = 4;
                    TVcolorchange_1(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_1);
                    TVcolorchange_2(mob_up_inv_5);
                }
                break;
            }

            case R.id.mob_up_inv_5: {
                if (bambinv) {
                    nambinv = 5;
                    TVcolorchange_1(mob_up_inv_5);
                    TVcolorchange_2(mob_up_inv_2);
                    TVcolorchange_2(mob_up_inv_3);
                    TVcolorchange_2(mob_up_inv_4);
                    TVcolorchange_2(mob_up_inv_1);
                }
                break;
            }


            // Opens the service's sign-up site in whatever app handles a VIEW intent for the link.
            case R.id.mob_up_regweb_amb: {
                Uri uri = Uri.parse("https://www.ambientweather.net/");
                startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
            }

            case R.id.mob_up_regweb_wcl: {
                Uri uri = Uri.parse("https://app.weathercloud.net/");
                startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
            }

            case R.id.mob_up_regweb_wu: {
                Uri uri = Uri.parse("https://www.wunderground.com/signup");
                startActivity(new Intent("android.intent.action.VIEW", uri));
                break;
            }

            // F_index becomes 3 only once the SSID check has passed, so an empty SSID leaves the
            // wizard at step 2, where Back still works.
            case R.id.mob_up_save: {
                strssid = mob_ssid.getText().toString().trim();
                strpsw = mob_wifipsw.getText().toString().trim();
                if (strssid.length() == 0) {
                    handler.sendEmptyMessage(235);
                    return;
                }
                F_index = 3;
                GlobaGW.setMb_wu_id(mob_up_id_wu.getText().toString().trim());
                GlobaGW.setMb_wu_psw(mob_up_psw_wu.getText().toString().trim());
                GlobaGW.setMb_wcl_id(mob_up_id_wcl.getText().toString().trim());
                GlobaGW.setMb_wcl_psw(mob_up_psw_wcl.getText().toString().trim());
                GlobaGW.setMb_amb_intval(String.valueOf(nambinv));
                GlobaGW.setMb_device_name(GlobaGW.getGw_mb_devssid());
                mobgw_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip2_ll.setVisibility(View.VISIBLE);
                strprotext = strprotext + "Ready to connect to the device.........\n";
                mob_tip2_text.setText(strprotext);
                GlobaGW.setGw_mb_strtolinkssid(strssid);
                GlobaGW.setGw_mb_nowlinkssid("false");
                // A new attempt starts with a fresh timer, a fresh reconnect budget and cleared
                // success flags, exactly as the Next branch at step 2 does.
                count_timeout = 0;
                re_conncount = 0;
                stoptimeout_th = false;
                GlobaGW.setStage_mb_journey(true);
                GlobaGW.setIssuccessdev(false);
                GlobaGW.setIslinkdevsuc(false);
                isout_ct_timeout_th = false;
                new Thread(new timeout_TH()).start();
                new Thread(new linkdevssid_TH()).start();
                break;
            }
            default:
                break;
        }
    }



    /**
     * Resets the upload form to its defaults: interval on at 1, custom upload off with its fields
     * disabled, and the first custom type with the IP and password row hidden.
     */
    public void showmbupload(String ssid) {
        mob_up_web_amboreco.setText("AmbientWeather.net");

        mob_up_regweb_amb.setText("Register at AmbientWeather.net");

        TVcolorchange_1(mob_up_inv_1);
        TVcolorchange_2(mob_up_inv_2);
        TVcolorchange_2(mob_up_inv_3);
        TVcolorchange_2(mob_up_inv_4);
        TVcolorchange_2(mob_up_inv_5);
        TVcolorchange_2(mob_up_inv_off);
        TVcolorchange_1(mob_up_inv_on);
        nambinv = 1;
        bambinv = true;

        // Interval defaults are set before this read and custom-upload defaults after it, so the
        // custom section always ends at off and type 0.
        GlobaGW.getGwdbhelper().readMBdevice(ssid);


        TVcolorchange_2(mob_up_cus_ty1);
        TVcolorchange_2(mob_up_cus_ty2);
        TVcolorchange_2(mob_up_cus_on);
        TVcolorchange_2(mob_up_cus_off);
        cusup_onoff_val = 0;
        TVcolorchange_1(mob_up_cus_off);
        mob_up_cus_id.setEnabled(false);
        mob_up_cus_psw.setEnabled(false);
        mob_up_cus_port.setEnabled(false);
        mob_up_cus_interval.setEnabled(false);
        mob_up_cus_server.setEnabled(false);
        mob_up_cus_path.setEnabled(false);
        mob_up_cus_ty1.setEnabled(false);
        mob_up_cus_ty2.setEnabled(false);
        cusup_type_val = 0;
        TVcolorchange_1(mob_up_cus_ty1);
        mob_up_llcusippsw.setVisibility(View.GONE);
    }

    /**
     * Copies the MAC text as shown, already adjusted by showdevmac, to the clipboard and echoes it
     * in a toast.
     */
    public void copy() {
        String sensorId = mob_up_mac.getText().toString();
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", sensorId));
        Toast.makeText(getActivity(), "Copy MAC " + sensorId, Toast.LENGTH_LONG).show();
    }

    /**
     * Selected style for a TextView; the overload is chosen by the argument's static type, so
     * LinearLayout rows get only the background-colour versions below.
     */
    public void TVcolorchange_1(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);
    }

    public void TVcolorchange_2(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }

    public void TVcolorchange_1(LinearLayout layout) {
        layout.setBackgroundResource(R.color.theme6);
    }

    public void TVcolorchange_2(LinearLayout layout) {
        layout.setBackgroundResource(R.color.theme1);
    }

    /**
     * Returns true when the network or GPS provider is enabled. Otherwise it shows a modal dialog
     * that opens location settings and returns false, so the user must tap Next again afterwards.
     */
    private boolean checkgps() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Ask for Location Services only when neither the network nor the GPS provider is enabled
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Configure Device").setMessage(" Please turn on Location Services.").setPositiveButton("To Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    aldialog_checkgps();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    private void aldialog_checkgps() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * Opens this app's details page in system settings, where the user can grant the location
     * permissions.
     */
    private void aldialog_jumpappsetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(intent);
    }

    /**
     * True only when both fine and coarse location are granted; otherwise a modal dialog leads to
     * the app settings page.
     */
    private boolean jumpappsetting() {
        boolean f = false;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            f = true;
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Configure Device").setMessage(" Please turn on the Location permissions for this app.").setPositiveButton("To Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    aldialog_jumpappsetting();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
            f = false;
        }
        return f;
    }

    /**
     * For console types 0 to 4 it stores the type in GlobaGW, shows that model's instruction image
     * and text, and swaps to the instruction panel. Type 5 needs Bluetooth on, leaves for the BLE
     * screen and returns true. Any other value, including 65535, shows a toast and returns false.
     */
    private boolean click_type_next() {
        switch (dev_type) {
            case 0:
                GlobaGW.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2900_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n(2) Press and hold WIND + PRESSURE buttons for 5 seconds.\n(3) Make sure the Wi-Fi icon and M-B is flashing.");
                break;
            case 1:
                GlobaGW.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2350_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n(2) Press and hold Down + ALARM buttons for 5 seconds.\n(3) Make sure the Wi-Fi icon and M-B is flashing.");
                break;
            case 2:
                GlobaGW.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_0268_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n(2) Press and hold LIGHT/SNOOZE + ALARM buttons for 5 seconds.\n(3) Make sure the Wi-Fi icon and M-B is flashing.");
                break;
            case 3:
                GlobaGW.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_2650_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n(2) Short press the Reset button on the back of the device.\n(3) Make sure the WiFi LED is fast flashing.");
                break;
            case 4:
                GlobaGW.setGw_mb_devtype(dev_type);
                mob_tipimg.setImageResource(R.drawable.dsc_3500_img_tipmk2);
                mob_tip1_ll.setVisibility(View.VISIBLE);
                mob_tip2_ll.setVisibility(View.GONE);
                mob_devtype_ll.setVisibility(View.GONE);
                mob_tip1_text.setText("(1) Plug in the Console.\n(2) Press the MENU button to switch to the Factory interface, Select Connection Wi-Fi and confirm.\n(3) Make sure the Wi-Fi icon and Mode-B are flashing in the main interface.");
                break;
            case 5:
                boolean bcheckpermissions = checkPermissions_ble();
                if (!bcheckpermissions) {
                    return false;
                }
                GlobaGW.setBle_display_type(0);
                onButtonPressed("Enter_BLEF");
                break;
            default:
                Toast.makeText(mContext, "Please select device type.", Toast.LENGTH_LONG).show();
                return false;
        }
        return true;
    }

    /**
     * Watches one connection attempt, ticking count_timeout about every 100 ms while the handler
     * may also rewrite the count. At tick 200 it retries joining the device network once. On
     * passing nnn it ends with 501 if linked, otherwise it grants a second window after sending
     * 30, and ends with 500 when that window also runs out.
     */
    class timeout_TH implements Runnable {
        /**
         * Counts expiries without a link: the first one sends 30 and grants another window, and
         * the second one ends the attempt with 500.
         */
        private int nolink = 0;
        private int nnn = 600;

        @Override
        public void run() {
            // About 60 s at 100 ms a tick; from Android 10 on the first window is only 10 ticks,
            // about 1 s, before code 30 checks the SSID.
            nnn = 600;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                nnn = 10;
                System.out.println("-----------------------3  ");
            }
            while (!isout_timeout_th) {
                // While paused the count does not advance; the loop just sleeps 500 ms and checks
                // again.
                if (stoptimeout_th) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // About 20 s in, if not linked and str_nowssid differs from the device SSID, it
                // retries the join. str_nowssid is not refreshed in this loop and holds the value
                // from the last getnowssid call.
                if (count_timeout == 200) {
                    if (!gw.islinkdevsuc()) {
                        if (!str_nowssid.contentEquals(GlobaGW.getGw_mb_devssid())) {
                            System.out.println("------------------------timeout_TH : linkdevssid_mk2_TH");
                            new Thread(new linkdevssid_mk2_TH()).start();
                        }
                    }
                }
                if (count_timeout > nnn) {
                    if (gw.islinkdevsuc()) {
                        handler.sendEmptyMessage(501);
                        break;
                    }
                    if (nolink != 0) {
                        System.out.println("-----------------------2  " + stoptimeout_th + "===" + count_timeout + "==" + nnn);
                        handler.sendEmptyMessage(500);
                        break;
                    } else {
                        nnn = 600;
                        nolink++;
                        handler.sendEmptyMessage(30);
                        count_timeout = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            count_timeout = 0;
                        } else {
                            count_timeout = 400;
                        }
                        System.out.println("-----------------------4  ");
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count_timeout++;
            }
        }
    }

    /**
     * Watchdog of about 3 s, 301 passes of 10 ms; if neither 211 nor 22 sets isout_ct_timeout_th
     * first, it sets the flag itself and starts StartTCP_THAP.
     */
    class CT_timeout_TH implements Runnable {
        private int iconut = 0;

        @Override
        public void run() {
            while (!isout_ct_timeout_th) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (iconut > 300) {
                    isout_ct_timeout_th = true;
                    new Thread(new StartTCP_THAP()).start();
                    System.out.println("------------------------------out CT_timeout_TH=????");
                    break;
                } else {
                    iconut++;
                }
            }
            System.out.println("------------------------------out CT_timeout_TH=");
        }
    }

    /**
     * Up to ten scans about 1 s apart. On a hit it waits 2 s and sends 237; after ten misses it
     * sends 238.
     */
    class TH_finddevssid implements Runnable {
        int i = 0;

        @Override
        public void run() {
            while (i < 10) {
                boolean f = finddevssid();
                if (f) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(237);
                    break;
                } else {
                    i++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (i >= 10) {
                handler.sendEmptyMessage(238);
            }
        }
    }

    /**
     * Each call builds a new WifiAdmin with the handler, turns Wi-Fi on, scans and reads the
     * shared SSID and BSSID lists. It then checks the first k entries against dev_type; the first
     * match in list order becomes the device SSID and gets its MAC shown.
     */
    private boolean finddevssid() {
        int i = 0;
        wifiAdmin = new WifiAdmin(getActivity());
        wifiAdmin.SetHandle(handler);
        wifiAdmin.openWifi();
        wifiAdmin.startScan();
        wifiAdmin.lookUpScanMK2();
        strlist = Saveoldwifi.getStrwifilist();
        strlist_mac = Saveoldwifi.getStrwifilist_mac();
        int k = soldwi.getContlist();
        if (k > 0) {
            for (i = 0; i < k; i++) {
                boolean findfg = isfinddevice(strlist[i], dev_type);
                if (findfg) {
                    System.out.println("------------------------Find Wifi : " + strlist[i]);
                    GlobaGW.setGw_mb_devssid(strlist[i]);
                    // The log is replaced rather than appended, so each search starts the progress
                    // text anew.
                    strprotext = "Find Device " + strlist[i] + "\n";
                    // Called from the search thread; showdevmac posts the text update to the main
                    // thread.
                    showdevmac(strlist_mac[i]);
                    handler.sendEmptyMessage(234);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Case-sensitive substring test of the SSID for the chosen console type. Some patterns
     * overlap: EasyWeather-WIFI matches types 1 and 4, and WS1950 matches types 0, 2 and 5. Type
     * 65535 falls through to false.
     */
    private boolean isfinddevice(String str, int type) {
        if (type == 1 && str.contains("EasyWeather-WIFI")) {
            return true;
        } else if ((type == 0 || type == 2) && (str.contains("AMBWeather-WIFI") || str.contains("WS1950") || str.contains("AMBWeatherPro"))) {
            return true;
        } else if (type == 5 && str.contains("WS1950")) {
            return true;
        } else if (type == 3 && str.contains("WH2682")) {
            return true;
        } else if (type == 4 && (str.contains("EasyWeather-WIFI") || str.contains("HP3600"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists strl in a Holo dialog; picking an entry fills the SSID field and closes the dialog
     * through alertDialog3.
     */
    public void showListAlertDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Dialog);
        builder.setTitle("Select SSID");
        builder.setItems(strl, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mob_ssid.setText(strl[which]);
                alertDialog3.dismiss();
            }
        });
        alertDialog3 = builder.create();
        alertDialog3.show();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or Error when
     * none exists or the lookup throws; callers test the result with contains.
     */
    public static String getIP() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Error";
    }

    /**
     * Delays the finishing code 240 by 2 s, so the success line stays on screen before the
     * fragment moves on.
     */
    public class Linkok_TH implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(240);
        }
    }

    /**
     * Polls every 10 ms until some interface has an IPv4 address starting with
     * "192.168.4.". It then waits 1 s more before opening the TCP session. If that address never
     * appears, the thread ends once the attempt is ended by 500 or 501.
     */
    public class StartTCP_THAP implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    // Checked on every 10 ms pass, so codes 500 and 501 end the polling between
                    // two address reads.
                    if (stop_tcpap_th) {
                        return;
                    }
                    System.out.println("----------???????---------------------------" + getIP());
                    if (getIP().contains(com.drasaria.newnettool.WH2350ALL.Alldefine.AP_SUBNET)) {
                        Thread.sleep(1000);
                        break;
                    }
                    Thread.sleep(10);
                }
                // The TCP session opens on this worker thread, and any exception is only printed;
                // no failure code is sent to the handler.
                atcp.StartTCP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives a fresh WifiAdmin and the shared APmodeTCP the handler, so their results come back as
     * handler codes.
     */
    private void init() {
        wifiAdmin = new WifiAdmin(getActivity());
        wifiAdmin.SetHandle(handler);
        atcp.SetTCPparam(handler);
    }

    /**
     * The watchdog starts before the server, so its 3 s window covers server setup. getWiFitype
     * supplies the phone's current IPv4 address and also sets the firmware type from the device
     * SSID.
     */
    private void initmk2() {
        new Thread(new CT_timeout_TH()).start();
        atcp.SetTCPparam(handler);
        atcp.RunCreateServer_AP(getWiFitype(), strssid, strpsw);
    }

    class TH_readssid implements Runnable {
        @Override
        public void run() {
            while (true) {
                String rr = getssid_str();
                System.out.println("--------------------------------------SSID :" + rr);
            }
        }
    }

    /**
     * From Android 10 on it checks the connected SSID directly: a match starts the server, and
     * anything else ends the attempt with 500. Older releases wait for the access-point address
     * through StartTCP_THAP.
     */
    private void initmk3() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String str = getssid_str();
            if (str.contentEquals(GlobaGW.getGw_mb_devssid())) {
                initmk2();
            } else {
                System.out.println("-----------------------1  ");
                handler.sendEmptyMessage(500);
            }
        } else {
            new Thread(new StartTCP_THAP()).start();
        }
    }

    /**
     * Used by code 22 retries; it polls for the access-point address again and then opens the TCP
     * session.
     */
    private void initmk4() {
        new Thread(new StartTCP_THAP()).start();
    }

    public class setssid_TH implements Runnable {
        @Override
        public void run() {
            atcp.setssidpsw(strssid, strpsw);
        }
    }

    private void set_ssidpsw() {
        new Thread(new setssid_TH()).start();
    }

    /**
     * Prepares a new attempt by clearing isrepeatmsg and stop_tcpap_th, zeroing the 300 counter
     * and registering the receiver. It joins the device SSID with an empty password only when the
     * phone is not already on it, using a fresh WifiAdmin.
     */
    private void linkdevssid() {
        isrepeatmsg = false;
        stop_tcpap_th = false;
        GlobaGW.setGw_mb_sendmsg300(0);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mb_Broadcast, myIntentFilter);
        getnowssid();
        if (!str_nowssid.contentEquals(GlobaGW.getGw_mb_devssid())) {
            wifiAdmin = new WifiAdmin(getActivity());
            wifiAdmin.openWifi();
            wifiAdmin.startScan();
            wifiAdmin.CreateWifiInfo(GlobaGW.getGw_mb_devssid(), "", 1);
        }
    }

    /**
     * Retry from timeout_TH; it reuses the current WifiAdmin instead of building a new one.
     */
    private void linkdevssid_mk2() {
        wifiAdmin.CreateWifiInfo(GlobaGW.getGw_mb_devssid(), "", 1);
    }


    class linkdevssid_mk2_TH implements Runnable {
        @Override
        public void run() {
            linkdevssid_mk2();
        }
    }

    class linkdevssid_TH implements Runnable {
        @Override
        public void run() {
            linkdevssid();
        }
    }

    /**
     * Rejoins the user's own network: with a password the third argument is 3, and with an empty
     * one it is 1.
     */
    private void linknowssid() {
        if (strpsw.length() > 0) {
            wifiAdmin.CreateWifiInfo(strssid, strpsw, 3);
        } else
            wifiAdmin.CreateWifiInfo(strssid, "", 1);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered; catching that lets several
     * handler codes call this in any order.
     */
    private void unregisterR(){
        try {
            getActivity().unregisterReceiver(mb_Broadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showtoast(String dd) {
        Toast.makeText(getActivity(), dd, Toast.LENGTH_LONG).show();
    }

    /**
     * getConnectionInfo reports the SSID in double quotes when it is valid UTF-8, so the quotes
     * are removed before comparing it with scan results.
     */
    private String getssid_str() {
        String ssid_str;
        final WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssid_str = wifiInfo.getSSID().replace("\"", "");
        return ssid_str;
    }

    /**
     * Same lookup as getssid_str, but stores the result in str_nowssid for the handler cases and
     * timeout_TH to read.
     */
    private void getnowssid() {
        final WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        str_nowssid = wifiInfo.getSSID().replace("\"", "");
        System.out.println("--------------------------------------getnowssid() :" + str_nowssid);
    }

    /**
     * True when a Bluetooth adapter exists and is on. Otherwise a dialog offers the system enable
     * request and the method returns false, so the wizard stays at step 0.
     */
    private boolean checkPermissions_ble() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog).setTitle("awnet").setMessage("The Bluetooth of the current mobile phone is turned off, whether to open the Bluetooth search device?").setPositiveButton("Open", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the device SSID in order: WH, HP, WS or GW gives firmware 4, then AMB gives 1,
     * WeatherStation gives 2 and EasyWeather gives 0. For example, WS1950 gives 4 and
     * AMBWeather-WIFI gives 1; with no match all three settings keep their old values.
     */
    public String getWiFitype() {
        final WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = GlobaGW.getGw_mb_devssid();
        if (ssid.contains("WH") || ssid.contains("HP") || (ssid.contains("WS")) || ssid.contains("GW")) {
            GlobaGW.setFirmwareType(4);
            ndevtype = 0;
            webindex = 0;
        } else if (ssid.contains("AMB")) {
            GlobaGW.setFirmwareType(1);
            ndevtype = 1;
            webindex = 0;
        } else if (ssid.contains("WeatherStation")) {
            GlobaGW.setFirmwareType(2);
            ndevtype = 2;
            webindex = 1;
        } else if (ssid.contains("EasyWeather")) {
            GlobaGW.setFirmwareType(0);
            ndevtype = 3;
            webindex = 1;
        }
        // getIpAddress packs the address with its first byte lowest, so the fields are printed
        // from the low byte up; a lowest byte of 0xC0 becomes the leading 192.
        int ipAddress = wifiInfo.getIpAddress();
        System.out.println("======================================" + (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF));
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }

    /**
     * Splits the BSSID on colons, subtracts 2 from the first octet modulo 256 and joins the six
     * parts again in upper case; for example, a first octet 0a becomes 08, and 01 wraps to FF.
     * Fewer than six parts throw, the error is caught, and the shown MAC stays unchanged.
     */
    public String showdevmac(String hotMac) {
        try {
            String[] coun = hotMac.split(":");
            // Keep the first octet two hex digits wide
            coun[0] = String.format("%02x", (Integer.valueOf(coun[0], 16) - 2) & 0xFF);
            final String strnmac = coun[0] + ":" + coun[1] + ":" + coun[2] + ":" + coun[3] + ":" + coun[4] + ":" + coun[5];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mob_up_mac.setText(strnmac.toUpperCase());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hiding only marks the phone's link state in GlobaGW. Showing again resets the whole wizard
     * to the type chooser, including the timer flags and the device SSID, so a returning user
     * starts over.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            GlobaGW.setGw_mb_nowlinkssid("true");
            System.out.println("modeb hide");
        } else {
            GlobaGW.setStage_mb_journey(false);
            dev_type = 65535;
            F_index = 0;
            count_timeout = 0;
            isout_timeout_th = false;
            strprotext = "";
            GlobaGW.setGw_mb_devssid("");
            GlobaGW.setGw_mb_strtolinkssid("");
            GlobaGW.setGw_mb_nowlinkssid("true");
            mob_tip1_cb.setChecked(false);
            TVcolorchange_2(mob_2900_ll);
            TVcolorchange_2(mob_2350_ll);
            TVcolorchange_2(mob_0260_ll);
            TVcolorchange_2(mob_2680_ll);
            TVcolorchange_2(mob_3500_ll);
            TVcolorchange_2(mob_ws1900_ll);
            mob_tip1_ll.setVisibility(View.GONE);
            mob_tip2_ll.setVisibility(View.GONE);
            m_maim_mb_next.setText("Next");
            m_maim_mb_next.setEnabled(true);
            mobgw_ll.setVisibility(View.GONE);
            mob_devtype_ll.setVisibility(View.VISIBLE);
            getWiFitype();
            GlobaGW.setGw_fragindex(3);
            System.out.println("modeb show");
        }
    }

    private void Restore_phonessid() {
    }

    /**
     * Rejoins the user's network, marks the device setup as successful, and after 2 s sets the
     * link state in GlobaGW back to true.
     */
    class TH_Restore_phonessid implements Runnable {
        @Override
        public void run() {
            linknowssid();
            GlobaGW.setIssuccessdev(true);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GlobaGW.setGw_mb_nowlinkssid("true");
        }
    }

    class TH_Restore_phonessid_mk2 implements Runnable {
        @Override
        public void run() {
            Restore_phonessid();
        }
    }

}
