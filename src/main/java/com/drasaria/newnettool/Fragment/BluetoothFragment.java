/*
 * Drives a phone-side setup screen that finds a console over Bluetooth LE, connects to it, reads
 * and writes its Wi-Fi and upload settings, and pushes firmware to it. The Next button starts a
 * BleManager scan; the chosen device is connected, notifications are enabled on the RX
 * characteristic and the MTU is raised, after which the handler starts a Wi-Fi scan on the device
 * and a chain of settings reads. Every request goes through writeBle to the TX characteristic, and
 * every reply comes back through onCharacteristicChanged into decodePacket, which switches on the
 * little-endian packet type and usually sends the next request in the chain. Worker threads poll
 * shared flags such as isouttout and isouttout_ota to time out waits, and most UI changes are
 * routed through the numbered messages of the handler built in onCreateView. Firmware is
 * downloaded over HTTP and then streamed in windows of OTA_MAX_RX_OCTETS chunks, and each device
 * acknowledgement reopens the next window.
 */
package com.drasaria.newnettool.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.GW.NetstrapPacket;
import com.drasaria.newnettool.GW.OtaImage;
import com.drasaria.newnettool.GW.OtaService;
import com.drasaria.newnettool.GW.Saveoldwifi;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.GW.WifiAdmin;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.ShareFunc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The hosting activity must implement OnFragmentInteractionListener, because navigation only
 * leaves this fragment as plain strings wrapped in a Uri and sent through onButtonPressed. The
 * fragment is shown and hidden rather than rebuilt, so most per-visit setup and teardown lives in
 * onHiddenChanged rather than in the creation callbacks.
 */
public class BluetoothFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys for the two string arguments that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Service and characteristic ids used for every exchange: requests are written to the TX
     * characteristic and replies arrive as notifications on the RX one, so openBLEnotify must
     * succeed before any reply can be seen.
     */
    private final static String SERVICE_UUID = "0000AAAA-0000-1000-8000-00805F9B34FB";
    private final static String CHARACTERISTIC_TX_UUID = "0000BBB0-0000-1000-8000-00805F9B34FB";
    private final static String CHARACTERISTIC_RX_UUID = "0000BBB1-0000-1000-8000-00805F9B34FB";
    /**
     * Request code passed with the enable-Bluetooth intent that checkPermissions starts.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Devices kept from the last BLE scan after the name filter in onScanFinished; its order
     * matches strl, so a position picked in the device dialog selects the same device from both.
     */
    private List<BleDevice> Ble_list;
    private AlertDialog alertDialog3;
    /**
     * Set only in onConnectSuccess; every write, notify, MTU and connection-priority call targets
     * it, so nothing may be written before a connection has completed.
     */
    private BleDevice connectBleDevice;

    /**
     * Access points reported by the device during a Wi-Fi scan. It is replaced with an empty list
     * each time the scan button is pressed, appended to by 0x1000 packets, and sorted in place by
     * showaplist_func before display.
     */
    private List<NetstrapPacket> AP_list;
    /**
     * The access point last picked in the Select SSID dialog.
     */
    private NetstrapPacket selected_ssid;

    private Context mContext;
    private ProgressDialog progressDialog;

    private OtaService otaService;
    private OtaImage otaImage;

    /**
     * Interval byte written in the 0x301F packet: 0 while the interval is switched off, 1 to 5 for
     * the chosen button, and 5 by default when it is switched back on.
     */
    private int nambinv = 0;                                                                         //AMB 反转 间隔
    /**
     * True while the interval is switched on; the 1 to 5 buttons ignore taps while it is false.
     */
    private boolean bambinv = true;
    /**
     * 0 or 1; written as the type byte of the 0x302B packet and also chooses which of the two
     * stored paths fills the path box.
     */
    private int cusup_type_val ;                                                                     //自定义类型
    /**
     * 0 or 1; written as the on/off byte just before the checksum of the 0x302B packet.
     */
    private int cusup_onoff_val;


    private TextView bf_scan, bf_curssid, bf_curip, bf_up_inv_on, bf_up_inv_off, bf_up_inv_1, bf_up_inv_2, bf_up_inv_3, bf_up_inv_4, bf_up_inv_5,
            bf_nowver, bf_up_mac, bf_up_regweb_amb, bf_up_web_amboreco, bf_up_regweb_wu, bf_up_regweb_wcl, bf_up_regweb_wow, bf_up_save,
            bf_up_cus_ty1, bf_up_cus_ty2, bf_up_cus_on, bf_up_cus_off, bf_tipcurssidip, bf_tip2_text, bf_tip1_text;;
    private TextView m_maim_bf_back, m_maim_bf_next, bf_otaup;
    private LinearLayout bf_amb_regll, bf_amb_macll, bf_wu_regll, bf_wcl_regll, bf_wwow_regll, m_maim_head_ble;
    private LinearLayout bf_up_llcusippsw,bf_up_llamb, bf_up_llwu, bf_up_llwcl, bf_up_llwow, bf_up_llcus, bf_configll,bf_tip2_ll,bf_tip1_ll;
    private EditText bf_ssid,bf_ssidpsw,bf_up_id_wu,bf_up_psw_wu,bf_up_id_wcl,bf_up_psw_wcl,bf_up_id_wow,bf_up_psw_wow,bf_up_cus_path,bf_up_cus_id,bf_up_cus_psw,bf_up_cus_port,bf_up_cus_server,bf_up_cus_interval;
    private ImageView bf_tip1_img,bf_up_copy;
    private CheckBox bf_tip1_cb;

    /**
     * Horizontal progress bar for download and OTA. It is created fresh in creatnewprogressDialog,
     * so it stays null until the update dialog has been confirmed once.
     */
    private ProgressDialog progressDialog_mk2;
    private Handler handler;
    /**
     * Half-second tick counter for ServerTimeout_mk2; reset to 0 whenever an update is offered.
     */
    private int nTimeout_mk2 = 0;
    /**
     * Download address for the selected device's firmware, filled by Update_BLE_Firmware before
     * TH_DLfile reads it.
     */
    private String urluser1;                         //DLpath
    private int nFilesize = 0;
    /**
     * Firmware bytes handed to OtaService; set by TH_DLfile from the downloaded body.
     */
    private byte[] UpdateFilebuffer = null;
    /**
     * Last downloaded body; kept so a retry can reuse it while isdownloadfirm is true.
     */
    private byte[] userbyte = null;
    /**
     * Stop flag polled by ServerTimeout_mk2.
     */
    private boolean isoutTimeout = false;
    /**
     * Reassembly buffer for OTA replies that arrive in notifications shorter than 4 bytes;
     * ble_cutoffbyte_count is how many bytes it holds, and decodePacket sets that count back to 0
     * on every call.
     */
    private byte[] ble_cutoffbyte = new byte[4];
    private int ble_cutoffbyte_count = 0;

    /**
     * Names shown in the device dialog, in the same order as Ble_list.
     */
    private String[] strl = null;
    /**
     * SSIDs in the order of the sorted AP_list, so one dialog position indexes both arrays.
     */
    private String[] str_aplist = null;

    private static final int FILE_SELECT_CODE = 4098;                                                             //讀檔

    /**
     * Number of raw-data chunks sent before sending stops and waits for a 0x1102 acknowledgement;
     * the same value is sent to the device inside the upgrade request.
     */
    private static final int OTA_MAX_RX_OCTETS = 5;
    /**
     * True from the device's 0x1101 acceptance until the image runs out or message 5 arrives.
     * writeBle only chains the next chunk while it is true, and it also switches
     * onCharacteristicChanged into fragment-reassembly mode for short notifications.
     */
    private boolean isOtaStarted = false;
    /**
     * Chunks sent in the current window, counting from 0 up to OTA_MAX_RX_OCTETS.
     */
    private int otaIndex = 0;
    /**
     * Set once the window is full; while true, write completions no longer start the next chunk.
     */
    private boolean isOtaPaused = false;
    private boolean isotaraw = false;

    Saveoldwifi soldwi;
    WifiAdmin wifiAdmin;
    /**
     * Name of the chosen device; its substrings pick the OTA image index, the source of the
     * available firmware version, and whether Setuploaddata writes anything at all.
     */
    private String selectbledevice = "";
    /**
     * Holder for values read from or headed to the device; the code also reads several of them
     * back through static GlobaGW getters.
     */
    private GlobaGW gw = new GlobaGW();
    private ShareFunc sf = new ShareFunc();
    private ShareFuncMKII sf2 = new ShareFuncMKII();
    private HttpAssist ha = new HttpAssist();
    private String[] strlist = null;

    /**
     * Tenth-second ticks counted by TH_timeout.
     */
    private int count_timeout = 0;
    /**
     * TH_timeout clears it again as soon as it sees it, so each new wait must start with it false,
     * as scanWifiAp and Belcongigure set it.
     */
    private boolean isouttout = false;                                          //set true when the awaited response has arrived
    /**
     * Reset to 0 by each otaSend, so TH_timeout_ota measures time since the last chunk rather than
     * the length of the whole transfer.
     */
    private int count_timeout_ota = 0;
    /**
     * Set on the 0x1103 end reply; TH_timeout_ota exits quietly when it sees it.
     */
    private boolean isouttout_ota = false;                                      //set true when the OTA has ended
    /**
     * Screen step: 0 before a device is chosen, 1 once initble has started a scan; Back and Next
     * both branch on it.
     */
    private int F_index = 0;
    /**
     * True once a download succeeded, which lets Try again skip the HTTP fetch; cleared every time
     * the fragment is shown.
     */
    private boolean isdownloadfirm = false;
    /**
     * Counts finished device scans since the last reset. While it is 0 a scan may auto-connect to
     * the remembered device or show the picker; once it is 1 or more, showListAlertDialog returns
     * without doing either.
     */
    private int isautoupdate = 0;
    /**
     * Newest available version and its release notes for the chosen device, filled by
     * Update_BLE_Firmware and shown in the update dialog.
     */
    private String strdlver,strnotes;
    /**
     * 0 for a Wi-Fi scan wait and 1 for a connect wait; on timeout the handler only shows the AP
     * list when it is 0.
     */
    private int _ntimeout_type = 0;                                             //Thread timeout 類型

    /**
     * Retries spent on the current read request: a reply with the wrong length is re-requested
     * once, and the count goes back to 0 after any well-formed reply.
     */
    private int re_readupoadcount = 0;
    /**
     * Power-source flag and level from the 0x3070 reply. ble_batt is set to -1 before each
     * firmware check so Update_BLE_Firmware can tell that no reading has arrived yet.
     */
    private int ble_battdc = 0, ble_batt = 0;

    /**
     * Empty public constructor so the framework can re-create the fragment from saved state.
     */
    public BluetoothFragment() {
    }

    /**
     * The two strings travel in the arguments Bundle, which survives re-creation, rather than in
     * fields set on the new instance.
     */
    public static BluetoothFragment newInstance(String param1, String param2) {
        BluetoothFragment fragment = new BluetoothFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor, so the
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bluetooth, container, false);           //渲染

        bf_curssid = (TextView) view.findViewById(R.id.bf_curssid);
        bf_curip = (TextView) view.findViewById(R.id.bf_curip);
        bf_up_inv_on = (TextView) view.findViewById(R.id.bf_up_inv_on);
        bf_up_inv_off = (TextView) view.findViewById(R.id.bf_up_inv_off);
        bf_up_inv_1 = (TextView) view.findViewById(R.id.bf_up_inv_1);
        bf_up_inv_2 = (TextView) view.findViewById(R.id.bf_up_inv_2);
        bf_up_inv_3 = (TextView) view.findViewById(R.id.bf_up_inv_3);
        bf_up_inv_4 = (TextView) view.findViewById(R.id.bf_up_inv_4);
        bf_up_inv_5 = (TextView) view.findViewById(R.id.bf_up_inv_5);

        bf_up_mac = (TextView) view.findViewById(R.id.bf_up_mac);
        bf_up_copy = (ImageView) view.findViewById(R.id.bf_up_copy);                      //複製MAC
        bf_up_regweb_amb = (TextView) view.findViewById(R.id.bf_up_regweb_amb);
        bf_up_web_amboreco = (TextView) view.findViewById(R.id.bf_up_web_amboreco);
        bf_amb_macll = (LinearLayout) view.findViewById(R.id.bf_amb_macll);

        bf_up_id_wu = (EditText) view.findViewById(R.id.bf_up_id_wu);
        bf_up_psw_wu = (EditText) view.findViewById(R.id.bf_up_psw_wu);
        bf_up_regweb_wu = (TextView) view.findViewById(R.id.bf_up_regweb_wu);

        bf_up_id_wcl = (EditText) view.findViewById(R.id.bf_up_id_wcl);
        bf_up_psw_wcl = (EditText) view.findViewById(R.id.bf_up_psw_wcl);
        bf_up_regweb_wcl = (TextView) view.findViewById(R.id.bf_up_regweb_wcl);

        bf_up_id_wow = (EditText) view.findViewById(R.id.bf_up_id_wow);
        bf_up_psw_wow = (EditText) view.findViewById(R.id.bf_up_psw_wow);
        bf_up_regweb_wow = (TextView) view.findViewById(R.id.bf_up_regweb_wow);

        bf_up_llcusippsw = (LinearLayout) view.findViewById(R.id.bf_up_llcusippsw);
        bf_up_llamb = (LinearLayout) view.findViewById(R.id.bf_up_llamb);
        bf_up_llwu = (LinearLayout) view.findViewById(R.id.bf_up_llwu);
        bf_up_llwcl = (LinearLayout) view.findViewById(R.id.bf_up_llwcl);
        bf_up_llwow = (LinearLayout) view.findViewById(R.id.bf_up_llwow);
        bf_up_llcus = (LinearLayout) view.findViewById(R.id.bf_up_llcus);

        bf_up_cus_id = (EditText) view.findViewById(R.id.bf_up_cus_id);
        bf_up_cus_psw = (EditText) view.findViewById(R.id.bf_up_cus_psw);
        bf_up_cus_port = (EditText) view.findViewById(R.id.bf_up_cus_port);
        bf_up_cus_interval = (EditText) view.findViewById(R.id.bf_up_cus_interval);
        bf_up_cus_server = (EditText) view.findViewById(R.id.bf_up_cus_server);
        bf_up_cus_path = (EditText) view.findViewById(R.id.bf_up_cus_path);
        bf_up_cus_ty1 = (TextView) view.findViewById(R.id.bf_up_cus_ty1);
        bf_up_cus_ty2 = (TextView) view.findViewById(R.id.bf_up_cus_ty2);
        bf_up_cus_on = (TextView) view.findViewById(R.id.bf_up_cus_on);
        bf_up_cus_off = (TextView) view.findViewById(R.id.bf_up_cus_off);
        bf_nowver = (TextView) view.findViewById(R.id.bf_nowver);
        bf_tipcurssidip = (TextView) view.findViewById(R.id.bf_tipcurssidip);

        bf_up_save = (TextView) view.findViewById(R.id.bf_up_save);
        bf_up_save.setOnClickListener(this);
        bf_up_inv_on.setOnClickListener(this);
        bf_up_inv_off.setOnClickListener(this);
        bf_up_inv_1.setOnClickListener(this);
        bf_up_inv_2.setOnClickListener(this);
        bf_up_inv_3.setOnClickListener(this);
        bf_up_inv_4.setOnClickListener(this);
        bf_up_inv_5.setOnClickListener(this);
        bf_up_copy.setOnClickListener(this);
        bf_up_cus_ty1.setOnClickListener(this);
        bf_up_cus_ty2.setOnClickListener(this);
        bf_up_cus_on.setOnClickListener(this);
        bf_up_cus_off.setOnClickListener(this);
        bf_up_regweb_amb.setOnClickListener(this);
        bf_up_regweb_wu.setOnClickListener(this);
        bf_up_regweb_wcl.setOnClickListener(this);
        bf_up_regweb_wow.setOnClickListener(this);

        m_maim_bf_back = (TextView) view.findViewById(R.id.m_maim_bf_back);
        m_maim_bf_next = (TextView) view.findViewById(R.id.m_maim_bf_next);
        m_maim_head_ble = (LinearLayout) view.findViewById(R.id.m_maim_head_ble);

        bf_configll = (LinearLayout) view.findViewById(R.id.bf_configll);
        bf_ssid = (EditText) view.findViewById(R.id.bf_ssid);
        bf_ssidpsw = (EditText) view.findViewById(R.id.bf_ssidpsw);
        bf_scan = (TextView) view.findViewById(R.id.bf_scan);
        bf_tip2_ll = (LinearLayout) view.findViewById(R.id.bf_tip2_ll);
        bf_tip2_text = (TextView) view.findViewById(R.id.bf_tip2_text);
        bf_tip1_ll = (LinearLayout) view.findViewById(R.id.bf_tip1_ll);
        bf_tip1_cb = (CheckBox) view.findViewById(R.id.bf_tip1_cb);
        bf_tip1_text = (TextView) view.findViewById(R.id.bf_tip1_text);
        bf_otaup = (TextView) view.findViewById(R.id.bf_otaup);

        // The SSID box starts read-only; a manual pick from the device dialog enables it, and
        // names containing HP10 also get it prefilled with the phone's current SSID.
        bf_ssid.setEnabled(false);
        // Overwritten a few lines below by the three-step instructions set after the handler is
        // built.
        bf_tip1_text.setText("(1) Plug in the Console.\n" +
                "(2) Press Camera button .\n");

        bf_scan.setOnClickListener(this);
        m_maim_bf_back.setOnClickListener(this);
        m_maim_bf_next.setOnClickListener(this);
        bf_otaup.setOnClickListener(this);

        mContext = getActivity();

        soldwi = new Saveoldwifi();

        // Dispatcher for the numbered events posted by BLE callbacks, decodePacket and the worker
        // threads. It is built without a Looper argument, so it binds to the thread running
        // onCreateView, the UI thread, and every case runs there.
        handler = new Handler() {                                                           //handler
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted after a device is chosen: closes the device list and shows a modal
                    // connecting message that onConnectSuccess or onConnectFail dismisses.
                    case 1:                                                                 //find device and start connect
                        if (alertDialog3 != null)
                            alertDialog3.dismiss();

                        progressDialog.setTitle("");
                        progressDialog.setMessage("Connecting device...");
                        progressDialog.show();
                        break;

                    // Posted by onConnectSuccess: reveals every settings panel, relabels the
                    // upload section by device name, then opens notifications, which leads to the
                    // MTU request and then to message 8.
                    case 2:                                                                 //device connected

                        bf_configll.setVisibility(View.VISIBLE);
                        bf_tip1_ll.setVisibility(View.GONE);
                        bf_tip2_ll.setVisibility(View.GONE);

                        bf_up_llcusippsw.setVisibility(View.VISIBLE);                   //user1 & pws
                        bf_up_llamb.setVisibility(View.VISIBLE);                        //AMB
                        bf_up_llwu.setVisibility(View.VISIBLE);                         //Weather Underground user1
                        bf_up_llwcl.setVisibility(View.VISIBLE);                        //Weather Cloud user2
                        bf_up_llwow.setVisibility(View.VISIBLE);                        //Weather Observations Website user3
                        bf_up_llcus.setVisibility(View.VISIBLE);                              //Customized
                        bf_up_save.setVisibility(View.VISIBLE);

                        // A WS1950 selection, or a remembered device string containing WH2682,
                        // uses the alternate labels and hides the third upload panel; every other
                        // name shows it.
                        if (selectbledevice.contains("WS1950") || GlobaGW.getGw_dev_str().contains("WH2682")) {
                            bf_up_web_amboreco.setText("AmbientWeather.net");
                            bf_up_regweb_amb.setText("Register at AmbientWeather.net");
                            bf_up_llcus.setVisibility(View.VISIBLE);
                            bf_up_cus_ty1.setText("Ambient Weather");
                            bf_up_llwow.setVisibility(View.GONE);
                        }
                        else {
                            bf_up_web_amboreco.setText("ecowitt.net");
                            bf_up_regweb_amb.setText("Register at ecowitt");
                            bf_up_llcus.setVisibility(View.VISIBLE);
                            bf_up_cus_ty1.setText("Ecowitt");
                            bf_up_llwow.setVisibility(View.VISIBLE);
                        }

                        // Notifications must be active before any request is written, because
                        // every reply, including those to the reads started by message 8, arrives
                        // on the RX characteristic.
                        openBLEnotify();
                        break;
                    // Copies the first getContlist() entries of the Saveoldwifi list into strl and
                    // opens the SSID dialog, or shows a centred toast when the count is 0.
                    case 3:                                                              //open wifi list
                        strlist = soldwi.getStrwifilist();
                        int a = soldwi.getContlist();

                        if (a > 0) {
                            strl = new String[a];
                            for (int i = 0; i < a; i++) {
                                strl[i] = strlist[i];
                            }

                            showListAlertDialog_mk2();
                        } else {
                            Toast t = Toast.makeText(mContext, "Can not find Wifi.", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            t.show();
                        }

                        break;
                    // Posted on a successful 0x1002 reply. If the SSID the device joined differs
                    // from the phone's current one, the target is stored in gw and the activity is
                    // asked to switch Wi-Fi first; otherwise it goes straight to the device list.
                    case 4:                                                              //check  ssid To config
                        String str_config_ssid = bf_ssid.getText().toString();
                        String str_nowssd = getssid_str();
                        System.out.println("======bf_ssid[  "+str_config_ssid);
                        System.out.println("======getssid_str[  "+str_nowssd);

                        if (!(str_config_ssid.equals(str_nowssd))) {
                            gw.setGw_mb_strtolinkssid(bf_ssid.getText().toString());
                            onButtonPressed("toWIFIsetting_BLE");
                        } else {
                            onButtonPressed("Enter_Devlist");
                        }

                        break;

                    // Shared message sink whose text travels under the Bundle key msg. Every
                    // message here clears isOtaStarted, so a timeout or write failure also stops
                    // OTA chaining. Texts containing Update failed get a non-cancelable retry
                    // dialog; everything else is a toast.
                    case 5:                                                             //show message / update error

                        Bundle b_dl = msg.getData();
                        String str_errmsg = b_dl.getString("msg");
                        isOtaStarted = false;

                        if (str_errmsg.contains("Update failed")) {
                            AlertDialog.Builder bu_fail = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Dialog);
                            bu_fail.setTitle("Update Firmware").setMessage(str_errmsg)
                                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Reuses the existing progress dialog; TH_DLfile skips
                                            // the HTTP fetch because isdownloadfirm is already
                                            // true after a successful download.
                                            progressDialog_mk2.show();
                                            new Thread(new TH_DlandUpdate()).start();
                                        }
                                    })

                                    .setNegativeButton("Cancel", null);
                            bu_fail.setCancelable(false);
                            bu_fail.show();
                        }
                        else
                        showToast(str_errmsg);
                        break;
                    case 6:                                                              //save fail
                        showToast("Write Failure");

                        break;
                    // Posted after the last read in the chain, the 0x3051 reply. It fills the
                    // form, asks for Wi-Fi status, then checks for firmware; ble_batt is set to -1
                    // first so that a device version above 106 returns 2 and gets a battery read
                    // before any update is offered.
                    case 7:                                                              //upload settings read, show them
                        showmbupload();


                        ble_wifistatus();                                                                 // read wifi status
                        ble_batt = -1;
                        int update_st = Update_BLE_Firmware();
                        if (update_st==2){                                                                //read battery when version above 106
                            func_readbattery();
                        }

                        break;
                    // Posted whether the MTU change succeeded or failed, so setup continues either
                    // way: a simulated tap starts the device-side Wi-Fi scan, then the version
                    // read opens the settings read chain.
                    case 8:                                                              //setmtu 成功 搜尋device
                        bf_scan.callOnClick();
                        func_readdata();                                                 //read version

                        break;
                    // Posted by TH_timeout after its Time out message and by checkPermissions;
                    // only when the last wait was a Wi-Fi scan does it show whatever APs arrived.
                    case 9:
                        if (_ntimeout_type == 0)
                            showaplist_func();                                                 //show AP list

                        break;
                    // Runs the firmware check again on the UI thread, where it may tap the update
                    // button.
                    case 10:                                                             //handler Update_BLE_Firmware
                        Update_BLE_Firmware();     //auto click updateOTA & has package
                        break;

                    // Posted on a 0x3070 reply with the values already stored in GlobaGW.
                    case 11:                                                             //read battery status

                        ble_battdc = GlobaGW.getBle_batt_isdc();
                        ble_batt = GlobaGW.getBle_batt_val();

                        System.out.println("---------------------------------------ble_battdc "+ble_battdc);
                        System.out.println("---------------------------------------ble_batt "+ble_batt);

                        // With the flag at 0 and the level at or below 125 the update is refused
                        // with a warning; otherwise Update_BLE_Firmware runs again, and since
                        // ble_batt no longer holds -1 it goes on to compare versions.
                        if (ble_battdc==0 &&  ble_batt <= 125){              //if battery  and battery less 125  not update
                            AlertDialog.Builder b = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Dialog);
                            b.setTitle("awnet").setMessage("Current battery power is low, " +
                                    "update firmware and parameter Settings may fail, please replace the battery or use DC power supply.").setPositiveButton("OK", null ).show();

                            break;
                        }
                        else{
                            Update_BLE_Firmware();                 //  Update
                        }
                        break;

                    // Posted by TH_DLfile once the image is in UpdateFilebuffer: resets the bar
                    // and starts OTA on the UI thread.
                    case 103:                                                              //mk2 file choose
                        progressDialog_mk2.setProgress(0);
                        progressDialog_mk2.setTitle("Update...");
                        showFileChooser();
                        break;

                    case 101:

                        progressDialog_mk2.dismiss();

                        break;
                    // Download progress: dllen bytes done out of allfilelen, both read from the
                    // message Bundle and applied as progress and max.
                    case 100:

                        Bundle b2 = msg.getData();
                        int dllen = b2.getInt("dllen");
                        int allfilelen = b2.getInt("allfilelen");
                        progressDialog_mk2.setMax(allfilelen);
                        progressDialog_mk2.setProgress(dllen);

                        break;

                    // Posted right after the Update Success. message so the activity moves on to
                    // the device list.
                    case 102:
                        onButtonPressed("Enter_Devlist");
                        break;
                    default:
                        break;
                }

            }
        };

        // Gives HttpAssist this handler so it can post messages here; repeated whenever the
        // fragment is shown again in the default mode.
        ha.sethandler(handler);

        // One non-cancelable dialog reused for connecting, scanning and Wi-Fi joining; each stage
        // sets its own title and message before calling show().
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        bf_tip1_text.setText("(1) Plug in the Console.\n" +
                "(2) Press and hold TEMP + RAIN/PRE buttons for 2 seconds.\n" +
                "(3) Confirm LED is display 'BLE'.");

        // Start on the instructions step with every settings panel hidden; message 2 reveals them
        // once a device is connected.
        bf_tip1_ll.setVisibility(View.VISIBLE);
        bf_configll.setVisibility(View.GONE);
        bf_up_llcusippsw.setVisibility(View.GONE);                        //user1 & pws
        bf_up_llamb.setVisibility(View.GONE);                             //AMB
        bf_up_llwu.setVisibility(View.GONE);                              //Weather Underground user1
        bf_up_llwcl.setVisibility(View.GONE);                             //Weather Cloud user2
        bf_up_llwow.setVisibility(View.GONE);                             //Weather Observations Website user3
        bf_up_llcus.setVisibility(View.GONE);                             //Customized

        m_maim_bf_next.setText("Next");
        m_maim_bf_next.setEnabled(true);
        bf_up_save.setVisibility(View.GONE);

        // Records this screen's index, 4, in shared GlobaGW state; onHiddenChanged sets it again
        // each time the fragment is shown.
        GlobaGW.setGw_fragindex(4);

        return view;
    }

    /**
     * Hands navigation commands such as onBackPressed or Enter_Devlist to the host as a Uri parsed
     * from the plain string; does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(String str) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(str));
        }
    }

    /**
     * Below API 23 the framework calls only this overload, so the listener is bound here; on API
     * 23 and later onAttach(Context) binds it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }

    }

    /**
     * Throws if the host does not implement the listener, so a wrong host fails at attach time
     * rather than at the first navigation.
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
     * Runs on API 23 and later with the same check as onAttachToContext.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener stops onButtonPressed from calling into a detached activity.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for every clickable view registered in onCreateView, keyed by view id.
        switch (view.getId()) {
            case R.id.bf_up_save:

                // Belcongigure only runs when Setuploaddata accepted the form, so a rejected form
                // never triggers a Wi-Fi join.
                if (Setuploaddata()) {
                    Belcongigure();                                                 //config action
                }
                break;

            // Switching the interval on also selects 5 as its value.
            case R.id.bf_up_inv_on:

                bambinv = true;
                TVcolorchange_1(bf_up_inv_on);
                TVcolorchange_2(bf_up_inv_off);

                nambinv = 5;
                TVcolorchange_1(bf_up_inv_5);
                TVcolorchange_2(bf_up_inv_2);
                TVcolorchange_2(bf_up_inv_3);
                TVcolorchange_2(bf_up_inv_4);
                TVcolorchange_2(bf_up_inv_1);

                break;
            // Off stores 0, the value written to the device when the interval is disabled, and
            // clears every number button.
            case R.id.bf_up_inv_off:

                bambinv = false;
                nambinv = 0;
                TVcolorchange_1(bf_up_inv_off);
                TVcolorchange_2(bf_up_inv_on);

                TVcolorchange_2(bf_up_inv_5);
                TVcolorchange_2(bf_up_inv_2);
                TVcolorchange_2(bf_up_inv_3);
                TVcolorchange_2(bf_up_inv_4);
                TVcolorchange_2(bf_up_inv_1);
                break;
            // The number buttons only take effect while the interval is on; otherwise taps are
            // ignored.
            case R.id.bf_up_inv_1:
                if (bambinv) {
                    nambinv = 1;
                    TVcolorchange_1(bf_up_inv_1);
                    TVcolorchange_2(bf_up_inv_2);
                    TVcolorchange_2(bf_up_inv_3);
                    TVcolorchange_2(bf_up_inv_4);
                    TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_2:
                if (bambinv) {
                    nambinv = 2;
                    TVcolorchange_1(bf_up_inv_2);
                    TVcolorchange_2(bf_up_inv_1);
                    TVcolorchange_2(bf_up_inv_3);
                    TVcolorchange_2(bf_up_inv_4);
                    TVcolorchange_2(bf_up_inv_5);
                }

                break;
            case R.id.bf_up_inv_3:
                if (bambinv) {
                    nambinv = 3;
                    TVcolorchange_1(bf_up_inv_3);
                    TVcolorchange_2(bf_up_inv_2);
                    TVcolorchange_2(bf_up_inv_1);
                    TVcolorchange_2(bf_up_inv_4);
                    TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_4:
                if (bambinv) {
                    nambinv = 4;
                    TVcolorchange_1(bf_up_inv_4);
                    TVcolorchange_2(bf_up_inv_2);
                    TVcolorchange_2(bf_up_inv_3);
                    TVcolorchange_2(bf_up_inv_1);
                    TVcolorchange_2(bf_up_inv_5);
                }
                break;
            case R.id.bf_up_inv_5:
                if (bambinv) {
                    nambinv = 5;
                    TVcolorchange_1(bf_up_inv_5);
                    TVcolorchange_2(bf_up_inv_2);
                    TVcolorchange_2(bf_up_inv_3);
                    TVcolorchange_2(bf_up_inv_4);
                    TVcolorchange_2(bf_up_inv_1);
                }
                break;

            // Copies the displayed MAC, the one derived by showdevmac, not the raw BLE address.
            case R.id.bf_up_copy:
                copy();
                break;
            // Offers the update with the stored release notes. Confirming builds a fresh progress
            // dialog before the download thread starts, since TH_DLfile and the OTA code both
            // write to progressDialog_mk2.
            case R.id.bf_otaup:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                builder3.setTitle("Update Details").setMessage("An update is available for your device. \n" + strnotes)
                        .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                creatnewprogressDialog("Download Firmware...");
                                progressDialog_mk2.show();
                                new Thread(new TH_DlandUpdate()).start();

                            }
                        })
                        .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // do nothing
                            }
                        })
                        .show();

                break;

            // Turning custom upload on unlocks every custom field and both type buttons; the
            // choice only reaches the device when Save or Next runs.
            case R.id.bf_up_cus_on:
                cusup_onoff_val = 1;
                TVcolorchange_1(bf_up_cus_on);
                TVcolorchange_2(bf_up_cus_off);

                bf_up_cus_id.setEnabled(true);
                bf_up_cus_psw.setEnabled(true);
                bf_up_cus_port.setEnabled(true);
                bf_up_cus_interval.setEnabled(true);
                bf_up_cus_server.setEnabled(true);
                bf_up_cus_path.setEnabled(true);
                bf_up_cus_ty1.setEnabled(true);
                bf_up_cus_ty2.setEnabled(true);
                break;
            // Off locks the custom fields; the stored values stay in the boxes and are still
            // validated on Save when the server box is not empty.
            case R.id.bf_up_cus_off:
                cusup_onoff_val = 0;
                TVcolorchange_1(bf_up_cus_off);
                TVcolorchange_2(bf_up_cus_on);

                bf_up_cus_id.setEnabled(false);
                bf_up_cus_psw.setEnabled(false);
                bf_up_cus_port.setEnabled(false);
                bf_up_cus_interval.setEnabled(false);
                bf_up_cus_server.setEnabled(false);
                bf_up_cus_path.setEnabled(false);
                bf_up_cus_ty1.setEnabled(false);
                bf_up_cus_ty2.setEnabled(false);
                break;
            // Type 0 hides the id/key block and shows the path stored for this type; type 1 shows
            // the block and loads the other stored path, replacing whatever was typed.
            case R.id.bf_up_cus_ty1:
                cusup_type_val = 0;
                TVcolorchange_1(bf_up_cus_ty1);
                TVcolorchange_2(bf_up_cus_ty2);
                bf_up_llcusippsw.setVisibility(View.GONE);

                 bf_up_cus_path.setText(gw.getLu_cus_path_ecow());

                break;
            case R.id.bf_up_cus_ty2:
                cusup_type_val = 1;
                TVcolorchange_1(bf_up_cus_ty2);
                TVcolorchange_2(bf_up_cus_ty1);
                bf_up_llcusippsw.setVisibility(View.VISIBLE);

                 bf_up_cus_path.setText(gw.getLu_cus_path_wu());


                break;

            // The four registration buttons open fixed pages in the browser through ACTION_VIEW
            // intents.
            case R.id.bf_up_regweb_amb:
                Uri uri_amb = Uri.parse("https://www.ambientweather.net/");
                Intent intent_amb = new Intent(Intent.ACTION_VIEW, uri_amb);
                startActivity(intent_amb);
                break;

            case R.id.bf_up_regweb_wu:
                Uri uri_wu = Uri.parse("https://www.wunderground.com/signup");
                Intent intent_wu = new Intent(Intent.ACTION_VIEW, uri_wu);
                startActivity(intent_wu);
                break;

            case R.id.bf_up_regweb_wcl:
                Uri uri_wcl = Uri.parse("https://app.weathercloud.net/");
                Intent intent_wcl = new Intent(Intent.ACTION_VIEW, uri_wcl);
                startActivity(intent_wcl);
                break;

            case R.id.bf_up_regweb_wow:
                Uri uri_wow = Uri.parse("https://register.metoffice.gov.uk/WaveRegistrationClient/public/register.do?service=weatherobservations");
                Intent intent_wow = new Intent(Intent.ACTION_VIEW, uri_wow);
                startActivity(intent_wow);
                break;

            // On step 0 the activity handles back and the panels are hidden. On step 1 the screen
            // returns to the instruction step and clears the auto-connect counter, so the next
            // scan may auto-connect again.
            case R.id.m_maim_bf_back:
                if (F_index == 0) {
                    onButtonPressed("onBackPressed");
                    bf_up_llcusippsw.setVisibility(View.GONE);                        //user1 & pws
                    bf_up_llamb.setVisibility(View.GONE);                             //AMB
                    bf_up_llwu.setVisibility(View.GONE);                              //Weather Underground user1
                    bf_up_llwcl.setVisibility(View.GONE);                             //Weather Cloud user2
                    bf_up_llwow.setVisibility(View.GONE);                             //Weather Observations Website user3
                    bf_up_llcus.setVisibility(View.GONE);                             //Customized
                    bf_configll.setVisibility(View.GONE);
                    bf_tip1_ll.setVisibility(View.GONE);

                } else if (F_index == 1) {
                    bf_up_llcusippsw.setVisibility(View.GONE);                        //user1 & pws
                    bf_up_llamb.setVisibility(View.GONE);                             //AMB
                    bf_up_llwu.setVisibility(View.GONE);                              //Weather Underground user1
                    bf_up_llwcl.setVisibility(View.GONE);                             //Weather Cloud user2
                    bf_up_llwow.setVisibility(View.GONE);                             //Weather Observations Website user3
                    bf_up_llcus.setVisibility(View.GONE);                             //Customized
                    bf_configll.setVisibility(View.GONE);
                    bf_tip1_ll.setVisibility(View.VISIBLE);

                    F_index = 0;
                    isautoupdate = 0;
                }
                break;
            case R.id.m_maim_bf_next:
                if (F_index == 0) {
                    // Step 0 requires the confirmation box to be ticked before anything is
                    // scanned.
                    if (!bf_tip1_cb.isChecked()) {
                        Toast.makeText(getActivity(), "Please Completed operation.", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The step only advances when initble found Bluetooth enabled and started a
                    // scan; otherwise it stays 0 so Next retries.
                    if (initble())
                        F_index = 1;
                } else if (F_index == 1) {
                    // On step 1 Next acts like Save.
                    if (Setuploaddata()) {
                        Belcongigure();
                    }
                }

                break;

            case R.id.bf_scan:
                // The scan request is written first and AP_list is replaced right after; 0x1000
                // replies are appended by decodePacket, and either the 0x1001 scan-complete packet
                // or the scan timeout shows them.
                scanWifiAp();                                                               //搜尋wifilist


                AP_list = new ArrayList<NetstrapPacket>();
                progressDialog.setTitle("");
                progressDialog.setMessage("Scanning AP List...");
                progressDialog.show();
                break;

            default:
                break;

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The fragment is shown and hidden rather than recreated, so this method performs the
        // teardown and reset for each visit.
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (progressDialog_mk2!=null)
             progressDialog_mk2.dismiss();

            // Display type 0 is the mode this screen resets to; only in that mode is the BLE
            // session torn down, so any other mode keeps the connection alive across the hide.
            if (GlobaGW.getBle_display_type() == 0) {                                       //scan mode
                BleManager.getInstance().disconnectAllDevice();
                BleManager.getInstance().destroy();
            }

        }
        else {
            isdownloadfirm = false;
            isautoupdate = 0;

            // A non-zero type is consumed here and set back to 0 without clearing the form, so the
            // current connection and entered values survive one round trip.
            if (GlobaGW.getBle_display_type() != 0) {
                GlobaGW.setBle_display_type(0);

            } else {

                // Full reset: the handler is re-registered with HttpAssist, and every OTA, timeout
                // and retry flag returns to its start value so a new session does not inherit a
                // paused transfer or a pending wait.
                ha.sethandler(handler);

                bf_ssid.setText("");
                bf_ssidpsw.setText("");

                bf_otaup.setVisibility(View.INVISIBLE);
                bf_ssid.setEnabled(false);

                isOtaStarted = false;
                otaIndex = 0;
                isOtaPaused = false;
                F_index = 0;
                isouttout = false;
                count_timeout = 0;
                isouttout_ota = false;
                count_timeout_ota = 0;
                re_readupoadcount = 0;

                bf_tipcurssidip.setText("");

                bf_tip1_text.setText("(1) Power on the Console.\n" +
                        "(2) Press and hold TEMP + RAIN/PRE buttons for 2 seconds.\n" +
                        "(3) Confirm LED is display 'BLE'.");

                bf_tip1_ll.setVisibility(View.VISIBLE);
                bf_configll.setVisibility(View.GONE);
                bf_up_llcusippsw.setVisibility(View.GONE);                        //user1 & pws
                bf_up_llamb.setVisibility(View.GONE);                             //AMB
                bf_up_llwu.setVisibility(View.GONE);                              //Weather Underground user1
                bf_up_llwcl.setVisibility(View.GONE);                             //Weather Cloud user2
                bf_up_llwow.setVisibility(View.GONE);                             //Weather Observations Website user3
                bf_up_llcus.setVisibility(View.GONE);                             //Customized

                m_maim_bf_next.setText("Next");
                m_maim_bf_next.setEnabled(true);
                bf_up_save.setVisibility(View.GONE);

            }

            GlobaGW.setGw_fragindex(4);

        }
    }

    /**
     * Opens a shared dashboard page in the browser, putting str into the authorize query parameter
     * and appending the unit suffix from sf2.urlunit().
     */
    private void jumpwebdashboard(String str) {

        Uri uri = Uri.parse("https://www.ecowitt.net/home/share?authorize=" + str + sf2.urlunit());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Copies the MAC label to the clipboard as plain text and confirms with a toast.
     */
    public void copy() {

        String str = bf_up_mac.getText().toString();
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", str));
        Toast.makeText(getActivity(), "Copy MAC " + str, Toast.LENGTH_LONG).show();
    }

    /**
     * Selection styling helpers: each _1 overload marks the active choice and each _2 overload
     * restores the default look, for layouts by background colour and for text views by text
     * colour and border drawable.
     */
    public void TVcolorchange_1(LinearLayout linearLayout) {

        linearLayout.setBackgroundResource(R.color.theme6);                  ///color select

    }

    public void TVcolorchange_2(LinearLayout linearLayout) {

        linearLayout.setBackgroundResource(R.color.theme1);                  ///color default

    }

    public void TVcolorchange_1(TextView textview) {

        textview.setTextColor(getResources().getColor(R.color.theme7));                       //txt select
        textview.setBackgroundResource(R.drawable.linesqselect);

    }

    public void TVcolorchange_2(TextView textview) {

        textview.setTextColor(getResources().getColor(R.color.tc));                          //txt default
        textview.setBackgroundResource(R.drawable.linesq);

    }

    /**
     * Requests the device's current Wi-Fi link; the 0x1007 reply is decoded by
     * decodeDeviceWifiStatusRsp, which fills the SSID and IP labels.
     */
    public void ble_wifistatus() {                                                     //read device WiFi status
        NetstrapPacket nap = NetstrapPacket.createReadDeviceWiFiInfoPacket();

        System.out.println("===============ble_wifistatus");
        writeBle(nap.getBytes());

    }

    /**
     * Asks the device to join the SSID and password from the form. A type-1 TH_timeout of about 10
     * s guards the wait; the 0x1002 reply stops it and posts message 4 on success. An empty SSID
     * only shows a toast and sends nothing.
     */
    public void Belcongigure() {

        String passwd = bf_ssidpsw.getText().toString();
        String ssid = bf_ssid.getText().toString();

        if (ssid.length() > 0) {
            _ntimeout_type = 1;
            isouttout = false;
            new Thread(new TH_timeout()).start();                   //连接当前wifi ssid

            progressDialog.setTitle("");
            progressDialog.setMessage("Connecting  to '" + ssid + "'...");
            progressDialog.show();

            // The BSSID argument is always six zero bytes; only the SSID and password come from
            // the form.
            byte[] bssid = new byte[6];

            NetstrapPacket nap;
            if (selectbledevice.contains("HP10")) {
                nap = NetstrapPacket.createConnectReqPacket(bssid, passwd, 0, ssid);
            } else {
                nap = NetstrapPacket.createConnectReqPacket(bssid, passwd, 0, ssid);
            }

            System.out.println("===============connectWifiAp");
            writeBle(nap.getBytes());

        } else {
            Toast.makeText(getActivity(), "Input Error ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces progressDialog_mk2 with a new non-cancelable horizontal bar that shows current /
     * max; the download and OTA paths set its max later.
     */
    public void creatnewprogressDialog(String str) {

        progressDialog_mk2 = new ProgressDialog(getActivity());
        progressDialog_mk2.setTitle(str);                                                                   // setTitle
        progressDialog_mk2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);               //進度形態
        progressDialog_mk2.setCancelable(false);                                      //進度不能取消
        progressDialog_mk2.setCanceledOnTouchOutside(false);
        progressDialog_mk2.setProgressNumberFormat("%d / %d ");

    }

    /**
     * Shows AP_list through ImageBaseAdapter. Positions line up with str_aplist because
     * showaplist_func builds both from the same sorted list.
     */
    public void showListAlertDialog_mk2() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
        builder.setTitle("Select SSID");

        ImageBaseAdapter adapter_wifilist = new ImageBaseAdapter(getActivity());

        builder.setAdapter(adapter_wifilist,  new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Stores the picked AP and copies its SSID into the form, which Belcongigure later
                // sends.
                selected_ssid = AP_list.get(which);
                bf_ssid.setText(str_aplist[which]);

                System.out.println(NetstrapPacket.getMacAddress(AP_list.get(which).getBssid()));
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog3.dismiss();
            }
        });

        // Refresh closes this dialog and simulates a tap on the scan button, which starts a new
        // device-side scan and rebuilds the list.
        builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog3.dismiss();
                bf_scan.callOnClick();
            }
        });

        builder.setCancelable(false);
        alertDialog3 = builder.create();
        alertDialog3.show();
    }

    /**
     * Builds the MAC shown to the user by subtracting 32 from the fourth octet of the BLE address:
     * 01:02:03:4A:05:06 gives 0x4A − 32 = 0x2A, so 01:02:03:2A:05:06. A parse failure, such as
     * fewer than six fields, is caught and an empty string is returned.
     */
    public String showdevmac(String scrmac) {

        String desmac = "";
        try {
            String[] macary = scrmac.split(":");
            macary[3] = String.format("%02X", Integer.valueOf(macary[3], 16) - 32);
            desmac = macary[0] + ":"
                    + macary[1] + ":"
                    + macary[2] + ":"
                    + macary[3] + ":"
                    + macary[4] + ":"
                    + macary[5];

        } catch (Exception es) {
            es.printStackTrace();
        }

        return desmac;
    }

    /**
     * WifiManager reports the SSID wrapped in double quotes; stripping them lets it be compared
     * with the plain text in bf_ssid in message 4.
     */
    public String getssid_str() {

        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        String wifiSSID = wifiManager.getConnectionInfo().getSSID();
        return wifiSSID.replace("\"", "");
    }

    /**
     * Called after each device scan. On the first scan since a reset, if a device string is
     * remembered, the first scanned name containing it is connected without asking. If none
     * matches, that first scan shows the picker; later scans return without either.
     */
    public void showListAlertDialog() {
        if (GlobaGW.getGw_dev_str() != null && Ble_list.size() > 0 && isautoupdate<1){                                                 //auto try connect device

            // The remembered string has WIFI removed before matching, e.g. a stored ABCWIFI
            // becomes ABC and matches a scanned ABC-1234.
            String tempstr = GlobaGW.getGw_dev_str().replace("WIFI","");

            int i = -1;
            for (int a = 0; a < Ble_list.size(); ++a) {
                System.out.println("===========================Ble_list.get(i).getName() "+Ble_list.get(a).getName());
                System.out.println("===========================tempstr "+tempstr);
                if (Ble_list.get(a).getName().contains(tempstr)){
                    i = a;
                    break;
                }
            }

            // Scanning is stopped before connecting, and the MAC and name are saved in gw so later
            // screens know which device was configured.
            if (i >= 0 && !BleManager.getInstance().isConnected(Ble_list.get(i))) {                          //ble connect
                BleManager.getInstance().cancelScan();
                connect(Ble_list.get(i));

                selectbledevice = Ble_list.get(i).getName();
                bf_up_mac.setText(showdevmac(Ble_list.get(i).getMac()));

                gw.setGw_mac_str(Ble_list.get(i).getMac());                                     //掃描到MAC 存入
                gw.setGw_dev_str(selectbledevice);                                              //掃描到DEV ID 存入
                if (selectbledevice.contains("HP10")) {
                    bf_ssid.setText(getssid_str());
                    bf_ssid.setEnabled(true);                                                 //enable edit text
                }

                // Message 1 swaps the list for the connecting message; the return skips the manual
                // picker.
                handler.sendEmptyMessage(1);
                return;
            }
        }

        // After the first scan since a reset no picker is shown.
        if (isautoupdate>=1)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
        builder.setTitle("Select Device");


        builder.setItems(strl, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Same bookkeeping as the automatic path; connect is skipped if BleManager already
                // reports this device connected.
                if (!BleManager.getInstance().isConnected(Ble_list.get(which))) {                          //ble checked
                    BleManager.getInstance().cancelScan();
                    connect(Ble_list.get(which));

                    selectbledevice = Ble_list.get(which).getName();
                    bf_up_mac.setText(showdevmac(Ble_list.get(which).getMac()));

                    gw.setGw_mac_str(Ble_list.get(which).getMac());                                     //掃描到MAC 存入
                    gw.setGw_dev_str(selectbledevice);                                              //掃描到DEV ID 存入
                    if (selectbledevice.contains("HP10")) {
                        bf_ssid.setText(getssid_str());
                        bf_ssid.setEnabled(true);                                                   //enable edit text
                    }

                }

                // A manual pick always makes the SSID box editable, whatever the device name.
                bf_ssid.setEnabled(true);

                handler.sendEmptyMessage(1);
            }
        });


        // Close resets the step and the auto-connect counter and leaves the screen.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                F_index = 0;
                isautoupdate = 0;
                alertDialog3.dismiss();
                onButtonPressed("onBackPressed");

            }
        });


        // Refresh clears the counter so the new scan may auto-connect again, then rescans through
        // initble.
        builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                F_index = 0;
                alertDialog3.dismiss();
                isautoupdate = 0;
                initble();
            }
        });


        builder.setCancelable(false);
        alertDialog3 = builder.create();
        alertDialog3.show();

    }

    /**
     * Returns false, leaving the step unchanged, when Bluetooth is missing or off. Otherwise it
     * configures BleManager and starts the scan; the scan rule is set before scan() so it bounds
     * this scan to 5 s.
     */
    private boolean initble() {
        bf_configll.setVisibility(View.GONE);
        bf_tip2_ll.setVisibility(View.GONE);

        if (checkPermissions()) {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setScanTimeOut(5000).build();
            BleManager.getInstance().initScanRule(scanRuleConfig);

            BleManager.getInstance().init(getActivity().getApplication());
            // Writes split at 244 bytes, which matches the 247-byte MTU requested later minus the
            // 3-byte ATT header; one reconnect is tried after 5 s, connecting may take 20 s and
            // each operation 5 s.
            BleManager.getInstance()
                    .enableLog(true)
                    .setSplitWriteNum(244)
                    .setReConnectCount(1, 5000)
                    .setConnectOverTime(20000)
                    .setOperateTimeout(5000);

            startScan();
            return true;
        }
        return false;
    }

    /**
     * Tears the BLE session down, blocks the calling thread for 2 s, then reconnects to
     * connectBleDevice with the same bookkeeping as a manual pick and shows the connecting
     * message.
     */
    private void re_connectble(){
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!BleManager.getInstance().isConnected(connectBleDevice)) {                          //ble connect
            BleManager.getInstance().cancelScan();
            connect(connectBleDevice);

            selectbledevice = connectBleDevice.getName();
            bf_up_mac.setText(showdevmac(connectBleDevice.getMac()));

            gw.setGw_mac_str(connectBleDevice.getMac());                                     //掃描到MAC 存入
            gw.setGw_dev_str(selectbledevice);                                              //掃描到DEV ID 存入
            if (selectbledevice.contains("HP10")) {
                bf_ssid.setText(getssid_str());
                bf_ssid.setEnabled(true);                                                 //enable edit text
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Every outgoing packet goes through here to the TX characteristic of connectBleDevice.
     * Success drives OTA: while a transfer is running and not paused, each completed write
     * launches the next chunk on a new thread. Failure posts Write Failure through message 5,
     * which also clears isOtaStarted, and asks the activity to go back.
     */
    private void writeBle(final byte[] b) {
        System.out.println("===========================Write " + b.length);

        BleManager.getInstance().write(connectBleDevice, SERVICE_UUID, CHARACTERISTIC_TX_UUID, b, new BleWriteCallback() {                            //send data
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Chunks are chained by write completions rather than a loop, so pausing only
                // needs this check to fail until 0x1102 reopens the window.
                if (isOtaPaused == false && isOtaStarted) {
                    new Thread(new TH_otasend()).start();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                progressDialog.dismiss();

                Message msg = new Message();
                msg.what = 5;
                Bundle bu = new Bundle();
                bu.putString("msg", "Write Failure");
                msg.setData(bu);
                handler.sendMessage(msg);

                onButtonPressed("onBackPressed");
                System.out.println("===========================onWriteFailure");
            }
        });
    }

    /**
     * Subscribes to RX notifications; on success it requests a 247-byte MTU whose callback
     * continues setup through message 8, and on failure it leaves the screen with a toast.
     */
    private void openBLEnotify() {

        BleManager.getInstance().notify(connectBleDevice, SERVICE_UUID, CHARACTERISTIC_RX_UUID, new BleNotifyCallback() {                 //open ble notfiication
            @Override
            public void onNotifySuccess() {

                setMtu(connectBleDevice, 247);                                                                      //reset MTU

                System.out.println("===========================onNotifySuccess");
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                progressDialog.dismiss();
                showToast("Read device fail");
                onButtonPressed("onBackPressed");
                System.out.println("==============================onNotifyFailure" + exception.toString());
            }


            @Override
            public void onCharacteristicChanged(final byte[] data) {                        // 回傳data
                // The switch has a single default branch; the real split is by OTA state and
                // notification length.
                switch (data.length) {
                    default:
                        // During OTA, replies shorter than 4 bytes are stitched together: two
                        // 2-byte notifications fill bytes 0–1 then 2–3, and once 4 bytes are held
                        // the packet is decoded and a fresh buffer started. Outside OTA, or for 4
                        // bytes or more, the notification is decoded as it arrived.
                        if (isOtaStarted && data.length < 4) {                       //collect split OTA response up to 4 bytes
                            System.arraycopy(data, 0, ble_cutoffbyte, ble_cutoffbyte_count, data.length);
                            ble_cutoffbyte_count = ble_cutoffbyte_count + data.length;
                            if (ble_cutoffbyte_count >= 4) {
                                try {
                                    decodePacket(ble_cutoffbyte);
                                    ble_cutoffbyte = new byte[4];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else{
                            try {
                                decodePacket(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });


    }

    /**
     * Decodes one device packet: bytes 0–1 hold the little-endian type and byte 2 the payload
     * length, so a well-formed packet is byte 2 plus 4 long. Most read replies store their fields
     * in gw and send the next request, forming the chain 0x3050, 0x301E, 0x3020, 0x3022, 0x3024,
     * 0x302A, 0x3051 that ends in message 7. Synchronized so two packets are never decoded at
     * once.
     */
    public synchronized void decodePacket(byte[] b) {

        // Clearing the count here means a reassembled packet, and any full packet, restarts
        // fragment collection from byte 0.
        ble_cutoffbyte_count = 0;

        // The bytes are copied into a 1024-byte little-endian buffer so typed reads by absolute
        // index work for every layout below.
        ByteBuffer bb = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(b);
        NetstrapPacket nap = new NetstrapPacket();
        // Type from bytes 0–1 little-endian: bytes 01 10 read as 0x1001.
        int pdu_type = (int) (bb.getShort(0));
        switch (pdu_type) {
            // Each scan result describes one AP; entries with an empty SSID are dropped by
            // decodeScanRsp.
            case 0x1000:                                //scan result
                if (decodeScanRsp(nap, bb)) {
                    AP_list.add(nap);
                }
                break;
            case 0x1001:                                //scan complete

                // Scan end shows the list at once; showaplist_func also sets isouttout, which
                // stops the scan timeout.
                showaplist_func();

                break;
            case 0x1002:                                //connect wifi result
                // Stops TH_timeout before the dialog is dismissed, so no Time out message follows
                // a reply.
                isouttout = true;
                nap.connectStatus = bb.get(4);
                progressDialog.dismiss();
                if (nap.connectStatus == 0x00) {
                    showToast("Connect WIFI Success");
                    System.out.println("==============Connect WIFI Success");

                    handler.sendEmptyMessage(4);
                } else {
                    showToast("Connect WIFI Failure");
                    System.out.println("==============CONNECT WIFI Failure");
                }
                break;

            case 0x1007:                                //wifi status
                decodeDeviceWifiStatusRsp(nap, bb);
                System.out.println("==============PDU_TYPE_BLEWIFI_RSP_WIFI_STATUS");
                break;

            // The device accepted the upgrade request when status is 0: a fresh window starts and
            // the first chunk is sent. Any other status leaves OTA idle until TH_timeout_ota
            // reports failure.
            case 0x1101:                                //OTA upgrade response

                System.out.println("==============PDU_TYPE_EVT_OTA_UPGRADE_RSP");
                nap.status = bb.get(4);
                if (nap.status == 0x00) {
                    isOtaStarted = true;
                    isOtaPaused = false;
                    otaIndex = 0;
                    otaSend();
                }
                break;


            // Window acknowledgement: reopening the window and sending one chunk restarts the
            // write-driven chain for the next OTA_MAX_RX_OCTETS chunks.
            case 0x1102:                                //OTA raw data response
                System.out.println("==============PDU_TYPE_EVT_OTA_RAW_DATA_RSP");
                otaIndex = 0;
                isOtaPaused = false;
                otaSend();
                break;

            case 0x1103:                                //OTA end response

                // Connection priority goes back to balanced whatever the reason; it was raised to
                // high in otaStart for the transfer.
                BleManager.getInstance().requestConnectionPriority(connectBleDevice, BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                Message msg = new Message();
                Bundle b_dl = new Bundle();

                nap.reason = bb.get(4);
                System.out.println("==============PDU_TYPE_EVT_OTA_END_RSP " + nap.reason);
                // Reason 2 reports failure through the retry dialog and reason 0 reports success
                // and then moves to the device list; both set isouttout_ota so the OTA watchdog
                // ends quietly. Other reasons change nothing further.
                if (nap.reason == 0x02) { //Error

                    isOtaStarted = false;
                    isouttout_ota = true;
                    progressDialog_mk2.dismiss();

                    msg.what = 5;
                    b_dl.putString("msg", "Update failed, please try again.");
                    msg.setData(b_dl);
                    handler.sendMessage(msg);
                } else if (nap.reason == 0x00) {//Success


                    isouttout_ota = true;
                    progressDialog_mk2.dismiss();

                    msg.what = 5;
                    b_dl.putString("msg", "Update Success.");
                    msg.setData(b_dl);
                    handler.sendMessage(msg);

                    handler.sendEmptyMessage(102);
                }
                break;

            case 0x301E:                                //read  amb
                // Length check: byte 2 plus the 4 header bytes must equal the packet size, e.g. a
                // payload of 2 means 6 bytes. Only byte 4, the interval, is kept, read as
                // unsigned.
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_AMB");
                    gw.setLu_ambinterval(b[4] & 0x00FF);
                    // Next link in the chain: request the 0x3020 credentials. Requests are four
                    // bytes, the type little-endian followed by two zero bytes.
                    byte[] bu_1 = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3020).putShort((short) 0x0000).array();
                    writeBle(bu_1);
                }
                else{
                    // A malformed reply is re-requested once; a second bad reply for this type
                    // stops the chain with no defaults applied.
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x301E).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                }

                break;

            case 0x301F:                                //write  amb
                System.out.println("==============BLEWIFI_REQ_WRITE_AMB");
                break;

            case 0x3020:                                //read wunder user1
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_WU");
                    int act = 4;
                    // Fields are length-prefixed: byte 4 is the id length L, the id spans bytes 5
                    // to 4+L, and the key's length byte follows at 5+L. With L = 3 the key length
                    // sits at byte 8 and the key starts at byte 9.
                    int len = b[act];                                         //str length ID
                    String str_wu_id = new String(Arrays.copyOfRange(b, act + 1, (len + (act + 1))));
                    act = act + len + 1;

                    int len2 = b[act];                                        //str length psw
                    String str_wu_psw = new String(Arrays.copyOfRange(b, act + 1, (len2 + (act + 1))));

                    gw.setLu_id1(str_wu_id);
                    gw.setLu_psw1(str_wu_psw);

                    // Next link: request the 0x3022 record.
                    byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3022).putShort((short) 0x0000).array();
                    writeBle(bu);
                }
                else{
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3020).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                    else{
                        // After the retry also fails, these credentials are blanked and no further
                        // request is sent, so the read chain ends without message 7.
                        gw.setLu_id1("");
                        gw.setLu_psw1("");
                    }
                }

                break;

            case 0x3021:                                //write user1
                System.out.println("==============BLEWIFI_REQ_WRITE_WU");

                break;

            case 0x3022:                                //read wow user3
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_WOW");
                    // Same length-prefixed walk as 0x3020, with a third string after the key; only
                    // the id and key are stored in gw.
                    int act = 4;
                    int len = b[act];                                         //str length ID
                    String str_wow_id = new String(Arrays.copyOfRange(b, act + 1, (len + (act + 1))));
                    act = act + len + 1;

                    int len2 = b[act];                                        //str length psw
                    String str_wow_psw = new String(Arrays.copyOfRange(b, act + 1, (len2 + (act + 1))));
                    act = act + len2 + 1;

                    int len3 = b[act];                                        //str length user
                    String str_wow_user = new String(Arrays.copyOfRange(b, act + 1, (len3 + (act + 1))));
                    gw.setLu_id3(str_wow_id);
                    gw.setLu_psw3(str_wow_psw);

                    // Next link: request the 0x3024 record.
                    byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3024).putShort((short) 0x0000).array();
                    writeBle(bu);
                }
                else{
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3022).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                    else{
                        gw.setLu_id3("");
                        gw.setLu_psw3("");
                    }
                }

                break;

            case 0x3023:                                //write user3
                System.out.println("==============BLEWIFI_REQ_WRITE_WOW");
                break;

            case 0x3024:                                //read weathercloud user2
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_WCLOUD");
                    // Same two-string layout as the 0x3020 reply, stored in the second id/key
                    // slot.
                    int act = 4;
                    int len = b[act];                                         //str length ID
                    String str_wcl_id = new String(Arrays.copyOfRange(b, act + 1, (len + (act + 1))));
                    act = act + len + 1;

                    int len2 = b[act];                                        //str length psw
                    String str_wcl_psw = new String(Arrays.copyOfRange(b, act + 1, (len2 + (act + 1))));

                    gw.setLu_id2(str_wcl_id);
                    gw.setLu_psw2(str_wcl_psw);

                    // Next link: request the custom upload record.
                    byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x302A).putShort((short) 0x0000).array();
                    writeBle(bu);
                }
                else{
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3024).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                    else{
                        gw.setLu_id2("");
                        gw.setLu_psw2("");
                    }
                }

                break;

            case 0x3025:                                //write user2
                System.out.println("==============BLEWIFI_REQ_WRITE_WCLOUD");
                break;

            case 0x302A:                                //read wifi cus
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_CUSTOMIZED");
                    // Layout after the header: three length-prefixed strings (id, key, server),
                    // then port and interval as two bytes each decoded by ShareFunc.hex2toint,
                    // then one type byte and one on/off byte. With lengths 2, 3 and 10 the port
                    // sits at bytes 22–23, the interval at 24–25, type at 26 and on/off at 27.
                    int act = 4;
                    int len = b[act];                                         //str length ID
                    String str_port_id = new String(Arrays.copyOfRange(b, act + 1, (len + (act + 1))));  //str_port_id
                    act = act + len + 1;

                    int len2 = b[act];                                        //str length psw
                    String str_port_psw = new String(Arrays.copyOfRange(b, act + 1, (len2 + (act + 1))));  //str_port_psw
                    act = act + len2 + 1;

                    int len3 = b[act];                                        //str length server
                    String str_port_server = new String(Arrays.copyOfRange(b, act + 1, (len3 + (act + 1))));  //str_port_server
                    act = act + len3 + 1;

                    int str_port_port = ShareFunc.hex2toint(Arrays.copyOfRange(b, act, act + 2));
                    act = act + 2;

                    int str_port_int = ShareFunc.hex2toint(Arrays.copyOfRange(b, act, act + 2));
                    act = act + 2;

                    int port_type = (int) (b[act]);
                    act = act + 1;
                    int port_onoff = (int) (b[act]);

                    gw.setLu_cus_server(str_port_server);
                    gw.setLu_cus_id(str_port_id);
                    gw.setLu_cus_psw(str_port_psw);
                    gw.setLu_cus_port(str_port_port);
                    gw.setLu_cus_type(port_type);
                    gw.setLu_cus_interval(str_port_int);
                    gw.setLu_cus_onoff(port_onoff);

                    // Next link: request the two stored upload paths.
                    byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3051).putShort((short) 0x0000).array();
                    writeBle(bu);
                }
                else{                                                             //length fail
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x302A).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                    else{                                                       //reset value
                        // Second failure: fall back to port 80, interval 60, type 0 and off, and
                        // clear both paths; the chain stops here.
                        gw.setLu_cus_server("");
                        gw.setLu_cus_id("");
                        gw.setLu_cus_psw("");
                        gw.setLu_cus_port(80);
                        gw.setLu_cus_type(0);
                        gw.setLu_cus_interval(60);
                        gw.setLu_cus_onoff(0);
                        gw.setLu_cus_path_ecow("");
                        gw.setLu_cus_path_wu("");
                    }

                }

                break;

            case 0x302B:                                //write wifi cus
                System.out.println("==============BLEWIFI_REQ_WRITE_CUSTOMIZED");
                break;

            case 0x3050:                                //read version

                // Byte 4 is the version string length and the text follows from byte 5; it is
                // stored as the device version that Update_BLE_Firmware compares.
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    int len = b[4];                                         //str length
                    String str_step = new String(Arrays.copyOfRange(b, 5, (len + 5)));  //version str
                    gw.setVer_device(str_step);                                         //ver gw update
                    System.out.println("==============BLEWIFI_REQ_READ_VER " + str_step);

                    // Next link: request the 0x301E interval.
                    byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x301E).putShort((short) 0x0000).array();
                    writeBle(bu);
                }
                else{
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3050).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                }

                break;

            case 0x3051:                                //read ecowitt customized path
                // Two length-prefixed strings, the type-0 path then the type-1 path; storing them
                // ends the chain with message 7, which fills the form.
                if (b.length == (b[2] & 0x00FF) + 4) {
                    re_readupoadcount = 0;
                    System.out.println("==============BLEWIFI_REQ_READ_CUSTOMIZED_PATH");
                    int act = 4;
                    int len = b[act];                                         //str length ecowitt path
                    String str_path_de = new String(Arrays.copyOfRange(b, act + 1, (len + (act + 1))));
                    act = act + len + 1;

                    int len2 = b[act];                                        //str length wunderground path
                    String str_path_wu = new String(Arrays.copyOfRange(b, act + 1, (len2 + (act + 1))));

                    gw.setLu_cus_path_ecow(str_path_de);
                    gw.setLu_cus_path_wu(str_path_wu);

                    handler.sendEmptyMessage(7);
                }
                else{
                    if (re_readupoadcount == 0){
                        byte[] bu = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3051).putShort((short) 0x0000).array();
                        writeBle(bu);
                        re_readupoadcount++;
                    }
                    else{
                        // After the retry fails, all custom values fall back to the same defaults
                        // as the 0x302A failure and message 7 is not posted.
                        gw.setLu_cus_server("");
                        gw.setLu_cus_id("");
                        gw.setLu_cus_psw("");
                        gw.setLu_cus_port(80);
                        gw.setLu_cus_type(0);
                        gw.setLu_cus_interval(60);
                        gw.setLu_cus_onoff(0);
                        gw.setLu_cus_path_ecow("");
                        gw.setLu_cus_path_wu("");
                    }
                }
                break;
            case 0x3052:                                //write   ecowitt customized path
                System.out.println("==============BLEWIFI_REQ_WRITE_CUSTOMIZED_PATH");

                break;
            case 0x3070:                                //read Bettey

                // Byte 4 is the power-source flag and byte 5 the level read unsigned, 0 to 255;
                // message 11 decides whether an update may go ahead. This reply gets no length
                // check.
                gw.setBle_batt_isdc(b[4]);              //AC或DC
                gw.setBle_batt_val(b[5] & 0x00FF);
                handler.sendEmptyMessage(11);
                break;
            default:
                break;

        }
    }

    /**
     * AP record layout: byte 4 is the SSID length n, the SSID fills 5 to 4+n, six BSSID bytes
     * follow, then auth mode at n+11, RSSI at n+12 and the connected flag at n+13. With n = 4:
     * SSID 5–8, BSSID 9–14, auth 15, RSSI 16, flag 17. Returns false for an empty SSID so nameless
     * entries are not listed.
     */
    private static boolean decodeScanRsp(NetstrapPacket nap, ByteBuffer bb) {
        int ssid_len = (int) (bb.get(4));
        byte[] ssid = new byte[ssid_len];
        for (int i = 0; i < ssid_len; i++) {
            ssid[i] = bb.get(i + 5);
        }
        nap.ssid = new String(ssid);
        if (nap.ssid.isEmpty())
            return false;
        byte[] bssid = new byte[6];
        for (int i = 0; i < 6; i++) {
            bssid[i] = bb.get(i + 5 + ssid_len);
        }
        nap.bssid = bssid;
        nap.authMode = bb.get(ssid_len + 11);
        nap.rssi = bb.get(ssid_len + 12);
        nap.isconnect = bb.get(ssid_len + 13);
        return true;
    }

    /**
     * Status layout: the SSID length is at byte 5 and the SSID starts at 6, followed by six BSSID
     * bytes and twelve bytes holding IP, netmask and gateway, four bytes each. The labels are
     * updated directly, and the connection hint only when an SSID is present.
     */
    private void decodeDeviceWifiStatusRsp(NetstrapPacket nap, ByteBuffer bb) {

        byte sssid_len = bb.get(5);
        byte[] ssid = new byte[sssid_len];
        for (byte i = 0; i < sssid_len; i++) {
            ssid[i] = bb.get(i + 6);
        }
        nap.ssid = new String(ssid);
        nap.connnected_ssid = nap.ssid;

        byte[] bssid = new byte[6];
        for (int i = 0; i < 6; i++) {
            bssid[i] = bb.get(i + 6 + sssid_len);
        }
        nap.bssid = bssid;

        byte[] ip = new byte[12];
        int[] ip2 = new int[12];
        for (int i = 0; i < 12; i++) {
            ip[i] = bb.get(i + 6 + sssid_len + 6);

            // Signed bytes above 127 come back negative, so 256 is added to print 0–255:
            // (byte)0xC0 is -64 and becomes 192.
            if (ip[i] < 0) {
                ip2[i] = ip[i] + 256;
            } else {
                ip2[i] = ip[i];
            }
        }
        nap.ipaddr = String.format("%d.%d.%d.%d", ip2[0], ip2[1], ip2[2], ip2[3]);
        nap.maskaddr = String.format("%d.%d.%d.%d", ip2[4], ip2[5], ip2[6], ip2[7]);
        nap.gatewayaddr = String.format("%d.%d.%d.%d", ip2[8], ip2[9], ip2[10], ip2[11]);

        bf_curssid.setText(nap.connnected_ssid);
        bf_curip.setText(nap.ipaddr);

        if (nap.connnected_ssid.length() > 0) {
            bf_tipcurssidip.setText("(3) Current device is connected to SSID: '" + nap.connnected_ssid + "'; Current IP address:" + nap.ipaddr);
        } else {
            bf_tipcurssidip.setText("");
        }
    }

    /**
     * Creates a phone-side Wi-Fi entry for the form's SSID; the third CreateWifiInfo argument is 3
     * when a password was typed and 1 when it was left empty.
     */
    private void linknowssid() {
        String strssid = bf_ssid.getText().toString();
        String strpsw = bf_ssidpsw.getText().toString();

    if (strpsw.length() > 0) {
             //-----with psw
        wifiAdmin.CreateWifiInfo(strssid, strpsw, 3);
    } else {
             //-----no psw
        wifiAdmin.CreateWifiInfo(strssid, "", 1);
    }
}

    /**
     * Reached from the scan-complete packet or a scan timeout. It sets isouttout to stop
     * TH_timeout, sorts AP_list, builds str_aplist in the same order and opens the SSID dialog.
     */
    private void showaplist_func(){

        isouttout = true;
        // AP_list is null until the scan button has been pressed once, e.g. when message 9 comes
        // from checkPermissions.
        if (AP_list == null) {
            showToast("Can not find WIFI");
            progressDialog.dismiss();
            return ;
        }
        // Connected APs first, then stronger RSSI first: with RSSI -40 and -60 the comparator
        // returns -60 − (-40) = -20, so the -40 entry sorts ahead; a connected entry at -70 still
        // beats an unconnected one at -40.
        Collections.sort(AP_list, new Comparator<NetstrapPacket>() {//connected AP first, then by RSSI

            @Override
            public int compare(NetstrapPacket lhs, NetstrapPacket rhs) {
                int isconnectposi = rhs.getisconnect() - lhs.getisconnect();
                if (isconnectposi==0)
                    return rhs.getRssi() - lhs.getRssi();
                else
                    return isconnectposi;
            }
        });

        int aplen = AP_list.size();
        str_aplist = new String[aplen];

        for (int i = 0; i < aplen; i++) {
            str_aplist[i] = AP_list.get(i).getSsid();

            System.out.println(AP_list.get(i).getSsid() + ":::::::::" + NetstrapPacket.getMacAddress(AP_list.get(i).getBssid()) + ": " + AP_list.get(i).getRssi() + ": " + AP_list.get(i).getisconnect());
        }

        progressDialog.dismiss();
        showListAlertDialog_mk2();
    }


    /**
     * Starts a type-0 timeout before writing the scan request, so a device that never answers
     * still ends in the AP dialog through message 9 after about 10 s.
     */
    private void scanWifiAp() {
        _ntimeout_type = 0;
        isouttout = false;
        new Thread(new TH_timeout()).start();                   //scan wifi
        NetstrapPacket nap = NetstrapPacket.createScanReqPacket(true, 0x01);
        Log.e("scanWifiAp", nap.toString());
        writeBle(nap.getBytes());
    }

    /**
     * The scan is bounded by the 5 s rule set in initble; only onScanFinished acts on the results.
     */
    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                System.out.println("onScanStarted");

                progressDialog.setTitle("");
                progressDialog.setMessage("Finding device...\nPlease ensure your phone and device are close to each other (within 5M)");
                progressDialog.show();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                System.out.println(result);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Closes the Finding device message shown by onScanStarted.
                progressDialog.dismiss();
                System.out.println("onScanFinished");

                int l = scanResultList.size();
                Ble_list = new ArrayList<BleDevice>();
                String[] str_ble = new String[l];

                if (scanResultList != null && l > 0) {
                    int p = 0;
                    for (int i = 0; i < l; i++) {

                        // Devices without a name are skipped and only names containing WS1950 are
                        // kept; str_ble is sized for every result and then trimmed into strl.
                        if (scanResultList.get(i).getName() != null) {
                            if (scanResultList.get(i).getName().contains("WS1950")) {
                                Ble_list.add(scanResultList.get(i));
                                str_ble[p] = scanResultList.get(i).getName();
                                p++;
                            }
                        }
                    }
                    if (p > 0) {
                        strl = new String[p];
                        for (int w = 0; w < p; w++) {
                            strl[w] = str_ble[w];
                        }
                        // isautoupdate is raised after the dialog logic runs, so only the first
                        // finished scan since a reset may auto-connect or show the picker.
                        showListAlertDialog();//"Select BLE Wifi"

                        isautoupdate++;

                    } else {
                        // No matching device leaves the screen with a toast.
                        showToast("Can not find device ");
                        onButtonPressed("onBackPressed");
                    }
                } else {
                    showToast("Can not find device");
                    onButtonPressed("onBackPressed");
                }
            }
        });
    }

    /**
     * Removes entries whose key equals bleDevice.getKey(), comparing every list entry against the
     * same key.
     */
    public void removeDevice(List<BleDevice> devices, BleDevice bleDevice) {                                               //Del Ble device on list
        for (int i = 0; i < devices.size(); i++) {
            BleDevice device = devices.get(i);
            String key1 = bleDevice.getKey();
            String key2 = device.getKey();
            if (key1.equals(key2)) {
                devices.remove(i);
            }
        }
    }

    /**
     * Both outcomes post message 8, so setup proceeds with the default MTU when the request fails.
     */
    private void setMtu(BleDevice connectBleDevice, int mtu) {
        BleManager.getInstance().setMtu(connectBleDevice, mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                System.out.println("-----------onSetMTUFailure");
                handler.sendEmptyMessage(8);
            }

            @Override
            public void onMtuChanged(int mtu) {
                System.out.println("-----------onMtuChanged");
                handler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * On success connectBleDevice is set before message 2 is posted, because the notify and write
     * calls that follow target it. Failure leaves the screen; a later disconnect only dismisses
     * the progress dialog.
     */
    private void connect(BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                System.out.println("-----------onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                progressDialog.dismiss();

                showToast("Connect Device Fail");
                onButtonPressed("onBackPressed");

                System.out.println("-----------connect_fail");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();
                connectBleDevice = bleDevice;

                handler.sendEmptyMessage(2);

                System.out.println("-----------onConnectSuccess");
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                progressDialog.dismiss();
                System.out.println("-----------disconnected");
            }
        });
    }

    /**
     * Long toast on the attached activity.
     */
    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }


    //******************************************************************************************************************************************************************************
    public void showmbupload() {

        // Fills the upload form from GlobaGW: every control is first set to defaults (interval 1
        // and on, custom off, type 0), then the stored values override them below.
        TVcolorchange_1(bf_up_inv_1);
        TVcolorchange_2(bf_up_inv_2);
        TVcolorchange_2(bf_up_inv_3);
        TVcolorchange_2(bf_up_inv_4);
        TVcolorchange_2(bf_up_inv_5);

        TVcolorchange_2(bf_up_inv_off);
        TVcolorchange_1(bf_up_inv_on);

        nambinv = 1;
        bambinv = true;

        TVcolorchange_2(bf_up_cus_ty1);
        TVcolorchange_2(bf_up_cus_ty2);

        TVcolorchange_2(bf_up_cus_on);
        TVcolorchange_2(bf_up_cus_off);

        cusup_onoff_val = 0;
        TVcolorchange_1(bf_up_cus_off);

        bf_up_cus_id.setEnabled(false);
        bf_up_cus_psw.setEnabled(false);
        bf_up_cus_port.setEnabled(false);
        bf_up_cus_interval.setEnabled(false);
        bf_up_cus_server.setEnabled(false);
        bf_up_cus_path.setEnabled(false);
        bf_up_cus_ty1.setEnabled(false);
        bf_up_cus_ty2.setEnabled(false);

        cusup_type_val = 0;
        TVcolorchange_1(bf_up_cus_ty1);
        bf_up_llcusippsw.setVisibility(View.GONE);
        //******************************************************************************************************************************************************************************
        int a = Integer.valueOf(GlobaGW.getLu_ambinterval());

        // A stored interval of 0 shows off; 1 to 5 highlight that button; any other value shows on
        // with nothing highlighted but is still kept in nambinv and written back by Save.
        nambinv = a;
        TVcolorchange_2(bf_up_inv_1);
        TVcolorchange_2(bf_up_inv_2);
        TVcolorchange_2(bf_up_inv_3);
        TVcolorchange_2(bf_up_inv_4);
        TVcolorchange_2(bf_up_inv_5);

        TVcolorchange_2(bf_up_inv_off);
        TVcolorchange_2(bf_up_inv_on);

        if (a == 0) {
            bambinv = false;

            TVcolorchange_1(bf_up_inv_off);
            TVcolorchange_2(bf_up_inv_on);

        } else {
            bambinv = true;
            TVcolorchange_1(bf_up_inv_on);
            TVcolorchange_2(bf_up_inv_off);

            if (a == 1) {
                TVcolorchange_1(bf_up_inv_1);

            } else if (a == 2) {
                TVcolorchange_1(bf_up_inv_2);


            } else if (a == 3) {
                TVcolorchange_1(bf_up_inv_3);

            } else if (a == 4) {
                TVcolorchange_1(bf_up_inv_4);

            } else if (a == 5) {
                TVcolorchange_1(bf_up_inv_5);

            }
        }

        // Each id/key pair comes from its own read in the chain, or is blank if that read failed
        // twice.
        bf_up_id_wu.setText(GlobaGW.getLu_id1());
        bf_up_psw_wu.setText(GlobaGW.getLu_psw1());

        bf_up_id_wcl.setText(GlobaGW.getLu_id2());
        bf_up_psw_wcl.setText(GlobaGW.getLu_psw2());

        bf_up_id_wow.setText(GlobaGW.getLu_id3());
        bf_up_psw_wow.setText(GlobaGW.getLu_psw3());

        TVcolorchange_2(bf_up_cus_ty1);
        TVcolorchange_2(bf_up_cus_ty2);
        TVcolorchange_2(bf_up_cus_on);
        TVcolorchange_2(bf_up_cus_off);
        // The stored on/off byte decides whether the custom fields are editable and sets
        // cusup_onoff_val so Save sends it back unchanged.
        if (GlobaGW.getLu_cus_onoff()==0){
            TVcolorchange_1(bf_up_cus_off);

            bf_up_cus_id.setEnabled(false);
            bf_up_cus_psw.setEnabled(false);
            bf_up_cus_port.setEnabled(false);
            bf_up_cus_interval.setEnabled(false);
            bf_up_cus_server.setEnabled(false);
            bf_up_cus_path.setEnabled(false);
            bf_up_cus_ty1.setEnabled(false);
            bf_up_cus_ty2.setEnabled(false);
            cusup_onoff_val = 0;
        }
        else {
            TVcolorchange_1(bf_up_cus_on);

            bf_up_cus_id.setEnabled(true);
            bf_up_cus_psw.setEnabled(true);
            bf_up_cus_port.setEnabled(true);
            bf_up_cus_interval.setEnabled(true);
            bf_up_cus_server.setEnabled(true);
            bf_up_cus_path.setEnabled(true);
            bf_up_cus_ty1.setEnabled(true);
            bf_up_cus_ty2.setEnabled(true);
            cusup_onoff_val = 1;

        }

        // The stored type picks the highlighted button, the id/key visibility and which stored
        // path fills the path box.
        if ( gw.getLu_cus_type()==0 ){
            TVcolorchange_1(bf_up_cus_ty1);
            bf_up_llcusippsw.setVisibility(View.GONE);

            bf_up_cus_path.setText(gw.getLu_cus_path_ecow());
            cusup_type_val = 0;
        }
        else{
            TVcolorchange_1(bf_up_cus_ty2);
            bf_up_llcusippsw.setVisibility(View.VISIBLE);
            bf_up_cus_path.setText(gw.getLu_cus_path_wu());

            cusup_type_val = 1;
        }

        // Port and interval are ints in gw, turned back into text for the boxes that Setuploaddata
        // parses.
        bf_up_cus_server.setText(gw.getLu_cus_server());
        bf_up_cus_id.setText(gw.getLu_cus_id());
        bf_up_cus_psw.setText(gw.getLu_cus_psw());
        bf_up_cus_port.setText(String.valueOf(gw.getLu_cus_port()));
        bf_up_cus_interval.setText(String.valueOf(gw.getLu_cus_interval()));
    }
    /**
     * Caches the two views of one SSID row in the row's tag, so findViewById runs only when a row
     * is first inflated.
     */
    public final class ViewHolder {
        public ImageView ble_item_ble_ssid_conn;
        public TextView ble_item_ssid;

    }

    /**
     * List adapter over AP_list for the SSID dialog. It reads the field live, so it reflects the
     * list as sorted by showaplist_func; getItem and getItemId carry no data, and the dialog's
     * click handler indexes AP_list itself.
     */
    public class ImageBaseAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        public ImageBaseAdapter(Context context)
        {
            this.mInflater=LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return AP_list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Recycled rows reuse their holder; new rows inflate item_ble_ssidlist and store a
            // holder in the tag.
            if(convertView==null)
            {
                //使用自訂的list_items作為Layout
                convertView=mInflater.inflate(R.layout.item_ble_ssidlist,null);
                //初始化元件
                holder=new ViewHolder();
                holder.ble_item_ssid=(TextView)convertView.findViewById(R.id.item_ble_ssid);
                holder.ble_item_ble_ssid_conn=(ImageView) convertView.findViewById(R.id.item_ble_ssid_conn);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }

            //初始化資料
            holder.ble_item_ssid.setText(AP_list.get(position).getSsid());                                                                                                              //ssid
            // The icon marks the AP that the device reports as connected, flag 1; every other
            // value hides it.
            if (AP_list.get(position).getisconnect() == 1){
                holder.ble_item_ble_ssid_conn.setVisibility(View.VISIBLE);
            }
            else {
                holder.ble_item_ble_ssid_conn.setVisibility(View.GONE);
            }

            return convertView;
        }

    }


    /**
     * No chooser is shown: the downloaded bytes in UpdateFilebuffer are wrapped in a new
     * OtaService and OTA starts at once.
     */
    private void showFileChooser() {

        otaService = new OtaService();
        otaService.setOtaContext(getActivity());                                                       //上下文

        otaService.setOtaImagebyteData(UpdateFilebuffer);
        otaStart();
    }

    /**
     * The enable-Bluetooth result is not acted on here; F_index stays 0, so tapping Next again
     * retries initble.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void otaStart() {

        // Image index 0 is used for names containing WS19 and 1 for names containing HP10; any
        // other name leaves otaImage as it was.
        if (selectbledevice.contains("WS19"))
            otaImage = otaService.getOtaImage(0);
        else if (selectbledevice.contains("HP10"))
            otaImage = otaService.getOtaImage(1);

        if (otaImage != null) {

            // High priority shortens the connection interval for the chunk stream; both the end
            // reply and the watchdog set it back to balanced.
            BleManager.getInstance().requestConnectionPriority(connectBleDevice,BluetoothGatt.CONNECTION_PRIORITY_HIGH);//高優先

            count_timeout_ota = 0;
            isouttout_ota = false;
            // The bar counts image bytes; otaSend reports otaImage.cursor as progress.
            progressDialog_mk2.setMax(otaImage.getSize());
            new Thread(new TH_timeout_ota()).start();                   //                  file size
            // The upgrade request carries the window size and the image header; the device's
            // 0x1101 reply starts the chunks.
            NetstrapPacket nap = NetstrapPacket.createOtaUpgradeReqPacket(OTA_MAX_RX_OCTETS,otaImage.getHeader());
            Log.i("OPL1000", otaImage.toString());
            writeBle(nap.getBytes());
            showToast("Start Update Firmware");

        } else {
            Log.i("OPL1000", "OTA image is incorrect.");
        }
    }

    /**
     * Sends the next chunk from otaImage.getRawData(), counts it in the window and resets the OTA
     * watchdog. When getRawData returns null the image is finished: chaining stops, the image is
     * reset and the end request is written.
     */
    private void otaSend() {

        byte[] raw = otaImage.getRawData();
        if (raw != null) {
            NetstrapPacket nap = NetstrapPacket.createOtaRawDataReqPacket(raw);
            writeBle(nap.getBytes());
            isOtaStarted = true;
            otaIndex++;
            // With a window of 5 the fifth chunk sets the pause, so writeBle stops chaining until
            // the device's 0x1102 acknowledgement.
            if (otaIndex == OTA_MAX_RX_OCTETS) {
                isOtaPaused = true;
            }
            count_timeout_ota = 0;
            progressDialog_mk2.setProgress(otaImage.cursor);
        } else {
            isOtaStarted = false;
            otaService.resetOtaImage();
            otaEnd();
        }
    }

    /**
     * Signals the end of the image; the device answers with 0x1103, decoded in decodePacket.
     */
    private void otaEnd() {
        NetstrapPacket nap = NetstrapPacket.createOtaEndReqPacket((byte) 0x00);
        writeBle(nap.getBytes());
    }

    /**
     * Only checks that a Bluetooth adapter exists and is enabled. Otherwise it posts message 9 and
     * asks the user to turn Bluetooth on, returning false so initble does not scan.
     */
    private boolean checkPermissions() {
        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bleAdapter == null || !bleAdapter.isEnabled()) {
            handler.sendEmptyMessage(9);
            Log.e("123", "bleAdapter == null");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE_OPEN_GPS);
            return false;
        }

        return true;
    }

    /**
     * Validates the form and writes the upload settings as up to six packets, returning false only
     * when validation fails. Names containing HP10 skip everything and return true. All packets
     * are sent from the calling thread with 20 ms sleeps between them.
     */
    public boolean Setuploaddata(){

        int act = 0;
        int num = 0;

        if (selectbledevice.contains("HP10")){                      //HP10 does not write upload data

        }
        else {
                gw.setMb_wu_id(bf_up_id_wu.getText().toString().trim());
                gw.setMb_wu_psw(bf_up_psw_wu.getText().toString().trim());
                gw.setMb_wcl_id(bf_up_id_wcl.getText().toString().trim());
                gw.setMb_wcl_psw(bf_up_psw_wcl.getText().toString().trim());
                gw.setMb_amb_intval(String.valueOf(nambinv));
                gw.setMb_device_name(gw.getGw_mb_devssid());

                gw.setMb_wow_id(bf_up_id_wow.getText().toString().trim());
                gw.setMb_wow_psw(bf_up_psw_wow.getText().toString().trim());

                gw.setMb_cus_server(bf_up_cus_server.getText().toString().trim());// 判斷是否保存Customizedinfo

                // An empty server box drops the custom target: defaults are stored, no validation
                // runs, and no custom packets are sent.
                if (bf_up_cus_server.getText().toString().length() == 0) {
                    gw.setMb_cus_id("");
                    gw.setMb_cus_psw("");
                    gw.setMb_cus_server("");
                    gw.setMb_cus_path("");
                    gw.setMb_cus_port("80");
                    gw.setMb_cus_type("0");
                    gw.setMb_cus_interval("60");
                    gw.setMb_cus_onoff("0");
                } else {
                    String stringu1p0 = bf_up_cus_id.getText().toString().trim();
                    String stringu2p0 = bf_up_cus_psw.getText().toString().trim();
                    String stringu3p0 = bf_up_cus_server.getText().toString().trim();
                    String stringu4p0 = bf_up_cus_path.getText().toString().trim();


                    int int_port;
                    int int_interval;
                    // A port or interval that does not parse as an int shows Input Error and
                    // rejects the form.
                    try {
                        int_port = Integer.parseInt(bf_up_cus_port.getText().toString());
                        int_interval = Integer.parseInt(bf_up_cus_interval.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                        b.setTitle("Error").setMessage("Input Error.").setPositiveButton("OK", null).show();
                        return false;
                    }


                    int i1 = stringu1p0.length();
                    int i2 = stringu2p0.length();
                    int i3 = stringu3p0.length();
                    int i4 = stringu4p0.length();
                    // Limits checked in order: id and key at most 40 chars, server at most 64,
                    // path at most 64, port 0–65535, interval 16–600; the first failure shows its
                    // range and returns false.
                    if (i1 > 40 || i2 > 40) {
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                        b.setTitle("Error").setMessage("Station ID & Key length : 40 \n")
                                .setPositiveButton("OK", null).show();

                        return false;
                    }

                    else if (i3 > 64) {
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                        b.setTitle("Error").setMessage("Server length : 64 \n")
                                .setPositiveButton("OK", null).show();

                        return false;
                    }

                    else if (i4 > 64) {
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                        b.setTitle("Error").setMessage("Path length : 64 \n")
                                .setPositiveButton("OK", null).show();

                        return false;
                    }

                    if (int_port > 65535 || int_port < 0) {
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                        b.setTitle("Error").setMessage("Port Range : 0-65535 \n")
                                .setPositiveButton("OK", null).show();

                        return false;
                    }
                    else if (int_interval > 600 || int_interval < 16) {
                        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
                        b.setTitle("Error").setMessage("Interval Range : 16-600 \n")
                                .setPositiveButton("OK", null).show();

                        return false;
                    }

                    gw.setMb_cus_id(bf_up_cus_id.getText().toString().trim());
                    gw.setMb_cus_psw(bf_up_cus_psw.getText().toString().trim());
                    gw.setMb_cus_server(bf_up_cus_server.getText().toString().trim());
                    gw.setMb_cus_path(bf_up_cus_path.getText().toString().trim());
                    gw.setMb_cus_port(bf_up_cus_port.getText().toString().trim());

                    gw.setMb_cus_type(String.valueOf(cusup_type_val));
                    gw.setMb_cus_interval(bf_up_cus_interval.getText().toString().trim());
                    gw.setMb_cus_onoff(String.valueOf(cusup_onoff_val));
                }

                //******************************************************************************************************************************************************************************

                byte[] writedata_amb = null;
                byte[] writedata_wu = null;
                byte[] writedata_wcl = null;
                byte[] writedata_wow = null;
                byte[] writedata_cus = null;
                byte[] writedata_cuspath = null;

                // Every packet is the type in two little-endian bytes, byte 2 = total length minus
                // 4, byte 3 = 0, the fields, and a checksum from sf.checksum called with the
                // length minus 1, stored in the last byte. Sizes come from String.length(), which
                // matches getBytes() only when each char encodes to one byte.
                int a = Integer.parseInt(gw.getMb_amb_intval());
                int b = gw.getMb_wu_id().length();
                int c = gw.getMb_wu_psw().length();

                // Sent only when both id and key are non-empty. With an id of 3 and a key of 5
                // chars, len = 3 + 5 + 2 + 6 = 16 and byte 2 = 12; id length at 4, id 5–7, key
                // length at 8, key 9–13, enable flag at 14, checksum at 15.
                if ((b != 0) && (c != 0)) {                                                 //WU
                    int len = b + c + 2 + 6;
                    writedata_wu = new byte[len];
                    byte[] bu = ByteBuffer.allocate((2)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3021).array();
                    System.arraycopy(bu, 0, writedata_wu, 0, 2);
                    writedata_wu[2] = (byte) (len - 4);
                    writedata_wu[3] = (byte) 0x00;
                    act = act + 4;
                    writedata_wu[act] = (byte) b;
                    System.arraycopy(gw.getMb_wu_id().getBytes(), 0, writedata_wu, act + 1, b);
                    act = act + b + 1;

                    writedata_wu[act] = (byte) c;
                    System.arraycopy(gw.getMb_wu_psw().getBytes(), 0, writedata_wu, act + 1, c);
                    act = act + c + 1;

                    // The flag is always 1 here because the enclosing test already required both
                    // fields.
                    if ((b != 0) && (c != 0)) {
                        num = 1;
                    } else {
                        num = 0;
                    }
                    writedata_wu[act] = (byte) num;
                    act = act + 1;

                    num = sf.checksum(writedata_wu, writedata_wu.length - 1, 0);

                    writedata_wu[act] = (byte) (num);
                }

                b = gw.getMb_wcl_id().length();
                c = gw.getMb_wcl_psw().length();
                // Same layout as the 0x3021 packet, sent under type 0x3025 for the second id/key
                // pair.
                if ((b != 0) && (c != 0)) {                                                 //WCLOUD
                    act = 0;
                    int len = b + c + 2 + 6;
                    writedata_wcl = new byte[len];
                    byte[] bu = ByteBuffer.allocate((2)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3025).array();
                    System.arraycopy(bu, 0, writedata_wcl, 0, 2);
                    writedata_wcl[2] = (byte) (len - 4);
                    writedata_wcl[3] = (byte) 0x00;
                    act = act + 4;
                    writedata_wcl[act] = (byte) b;
                    System.arraycopy(gw.getMb_wcl_id().getBytes(), 0, writedata_wcl, act + 1, b);
                    act = act + b + 1;

                    writedata_wcl[act] = (byte) c;
                    System.arraycopy(gw.getMb_wcl_psw().getBytes(), 0, writedata_wcl, act + 1, c);
                    act = act + c + 1;

                    if ((b != 0) && (c != 0)) {
                        num = 1;
                    } else {
                        num = 0;
                    }
                    writedata_wcl[act] = (byte) num;
                    act = act + 1;

                    num = sf.checksum(writedata_wcl, writedata_wcl.length - 1, 0);

                    writedata_wcl[act] = (byte) (num);
                }

                b = gw.getMb_wow_id().length();
                c = gw.getMb_wow_psw().length();
                int d = 0;

                // Like the 0x3021 packet with one extra zero byte before the flag: len = b + c +
                // 9, so 3 and 5 give 17 with the zero at 14, flag at 15 and checksum at 16.
                if ((b != 0) && (c != 0)) {                                        //WOW
                    act = 0;
                    int len = b + c + d + 3 + 6;
                    writedata_wow = new byte[len];
                    byte[] bu = ByteBuffer.allocate((2)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3023).array();
                    System.arraycopy(bu, 0, writedata_wow, 0, 2);
                    writedata_wow[2] = (byte) (len - 4);
                    writedata_wow[3] = (byte) 0x00;
                    act = act + 4;
                    writedata_wow[act] = (byte) b;
                    System.arraycopy(gw.getMb_wow_id().getBytes(), 0, writedata_wow, act + 1, b);
                    act = act + b + 1;

                    writedata_wow[act] = (byte) c;
                    System.arraycopy(gw.getMb_wow_psw().getBytes(), 0, writedata_wow, act + 1, c);
                    act = act + c + 1;

                    writedata_wow[act] = (byte) 0;                    //d
                    act = act + 1;

                    if ((b != 0) && (c != 0)) {
                        num = 1;
                    } else {
                        num = 0;
                    }
                    writedata_wow[act] = (byte) num;
                    act = act + 1;

                    num = sf.checksum(writedata_wow, writedata_wow.length - 1, 0);

                    writedata_wow[act] = (byte) (num);
                }

                act = 0;
                // Always sent: 6 bytes with byte 2 = 2, the interval from nambinv at 4 and the
                // checksum at 5.
                int len = 6;

                writedata_amb = new byte[len];                                          //AMB
                byte[] bu = ByteBuffer.allocate((2)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x301F).array();
                System.arraycopy(bu, 0, writedata_amb, 0, 2);
                writedata_amb[2] = (byte) (len - 4);
                writedata_amb[3] = (byte) 0x00;
                act = act + 4;

                writedata_amb[act] = (byte) a;
                act = act + 1;

                num = sf.checksum(writedata_amb, writedata_amb.length - 1, 0);

                writedata_amb[act] = (byte) (num);

                // len = id + key + server + 14: three length bytes, two port bytes, two interval
                // bytes, type, on/off and checksum. With 2, 3 and 10 chars the packet is 29 bytes
                // with the port at 22–23, interval 24–25, type 26, on/off 27 and checksum 28; port
                // and interval are encoded by sf.DatatoByte.
                b = gw.getMb_cus_server().length();                                         //Customized
                if ( b != 0){
                    String ecowitt_path,uswu_path;
                    String serverstr = gw.getMb_cus_server();
                    String pswstr = gw.getMb_cus_psw();

                    String userstr = gw.getMb_cus_id();
                    int portint = Integer.parseInt(gw.getMb_cus_port());
                    int uploadintervalint = Integer.parseInt(gw.getMb_cus_interval());
                    int a1 = userstr.length();
                    int b1 = pswstr.length();
                    act = 0;
                    len = a1 + b1 + b + 3 + 11;
                    writedata_cus = new byte[len];
                    bu = ByteBuffer.allocate((2)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x302B).array();
                    System.arraycopy(bu, 0, writedata_cus, 0, 2);
                    writedata_cus[2] = (byte) (len - 4);
                    writedata_cus[3] = (byte) 0x00;
                    act = act + 4;

                    writedata_cus[act] = (byte) a1;
                    act += 1;
                    System.arraycopy(userstr.getBytes(), 0, writedata_cus, act, a1);
                    act = act + a1;

                    writedata_cus[act] = (byte) b1;
                    act += 1;
                    System.arraycopy(pswstr.getBytes(), 0, writedata_cus, act, b1);
                    act = act + b1;

                    writedata_cus[act] = (byte) b;
                    act += 1;
                    System.arraycopy(serverstr.getBytes(), 0, writedata_cus, act, b);
                    act = act + b;

                    System.arraycopy(sf.DatatoByte(portint, 2), 0, writedata_cus, act, 2);
                    act = act + 2;

                    System.arraycopy(sf.DatatoByte(uploadintervalint, 2), 0, writedata_cus, act, 2);
                    act = act + 2;

                    int typeint = Integer.parseInt(gw.getMb_cus_type());
                    writedata_cus[act] = (byte) typeint;
                    act += 1;

                    int onoffint = Integer.parseInt(gw.getMb_cus_onoff());
                    writedata_cus[act] = (byte) onoffint;

                    num = sf.checksum(writedata_cus, writedata_cus.length - 1, 0);
                    writedata_cus[writedata_cus.length - 1] = (byte) (num);


                    //------------------------------------------------------------
                    // upload paths: ecowitt path, then wunderground path (only the selected type's path is filled)

                    if (Integer.parseInt( gw.getMb_cus_type())==0) {
                        ecowitt_path = gw.getMb_cus_path();
                        uswu_path=  "";
                    }
                    else {
                        ecowitt_path=  "";
                        uswu_path=  gw.getMb_cus_path();
                    }

                    int m = ecowitt_path.length();
                    int n = uswu_path.length();

                    act = 0;
                    // len = m + n + 7. The first path lands at byte 5 because act already points
                    // past it when the copy runs at act − m; with m = 10 and n = 0 the packet is
                    // 17 bytes, path at 5–14, n at 15 and checksum at 16.
                    len = m + n + 2 + 5;
                    writedata_cuspath = new byte[len];
                    bu = ByteBuffer.allocate((2)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3052).array();
                    System.arraycopy(bu, 0, writedata_cuspath, 0, 2);
                    writedata_cuspath[2] = (byte) (len - 4);
                    writedata_cuspath[3] = (byte) 0x00;

                    act = 4;
                    writedata_cuspath[act] = (byte) m;
                    act = act + m + 1;

                    System.arraycopy(ecowitt_path.getBytes(), 0, writedata_cuspath, act - m, m);
                    writedata_cuspath[act] = (byte) n;
                    System.arraycopy(uswu_path.getBytes(), 0, writedata_cuspath, act + 1, n);

                    num = sf.checksum(writedata_cuspath, writedata_cuspath.length - 1, 0);
                    writedata_cuspath[writedata_cuspath.length - 1] = (byte) (num);
                }

                //------------------------------------------------------------

                if (writedata_wu != null){
                    // Fixed send order with 20 ms gaps on the calling thread, which is the UI
                    // thread when reached from onClick.
                    writeBle(writedata_wu);
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (writedata_wcl != null){
                    writeBle(writedata_wcl);
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (writedata_wow != null){
                    writeBle(writedata_wow);
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (writedata_amb != null){
                    writeBle(writedata_amb);
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (writedata_cus != null){
                    writeBle(writedata_cus);
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (writedata_cuspath != null){
                    writeBle(writedata_cuspath);
                }
        }

        //******************************************************************************************************************************************************************************
        return true;
    }

    /**
     * Returns 0 when no update applies, 1 when one was offered and its dialog opened through a
     * simulated tap, and 2 when the device version is above 106 and the battery has not been read
     * yet. A -- on either side means the version is unknown and returns 0.
     */
    private int Update_BLE_Firmware(){
        String nowver_db= gw.getVer_device();
        strdlver = "";
        strnotes = "";
        if (selectbledevice.contains("WS19")){
            strdlver = gw.getNewver_ws1900();
            urluser1 = gw.getUrl_ws1900_user1();
            strnotes = gw.getUrl_ws1900_notes();
        }
        else if (selectbledevice.contains("HP10")){
            strdlver = gw.getNewver_hp10();
            urluser1 = gw.getUrl_hp10_user1();
            strnotes = gw.getUrl_hp10_notes();
        }

        if (nowver_db==null)
            nowver_db = "--";

        bf_nowver.setText(nowver_db);
        if (nowver_db.contentEquals("--") ||strdlver.contentEquals("--"))   {
            return 0;
        }
        else if (!nowver_db.contentEquals(strdlver)){
            int strdev, strdb;
            // Versions compare as digit strings with dots removed after the first V: device V1.0.7
            // becomes 107 and available 1.0.8 becomes 108, so 107 < 108 offers the update. Without
            // a V the whole string is used.
            nowver_db= nowver_db.substring(nowver_db.indexOf("V")+1,nowver_db.length()).replaceAll("\\.","").trim();
            String strdlver_num = strdlver.replaceAll("\\.","").trim();
            // A device version with more than four digits is cut to its first four before parsing.
            if (nowver_db.length() > 4)
                strdev = Integer.parseInt(nowver_db.substring(0,4));
            else
            strdev = Integer.parseInt(nowver_db);

            // Returning 2 lets message 7 read the battery first; message 11 calls this method
            // again once ble_batt holds a real value.
            if (strdev>106 && ble_batt==-1){                                   //above version 106 the battery is read first
                return 2;
            }
            strdb = Integer.parseInt(strdlver_num);
            // Equal or newer device firmware hides the update button.
            if (strdev<strdb) {
                bf_otaup.setText("Update Firmware to "+strdlver );
                bf_otaup.setVisibility(View.VISIBLE);
                isoutTimeout = false;
                nTimeout_mk2 = 0;

                bf_otaup.callOnClick();                                                                                 //auto click updateOTA & has package
                return 1;
            }
            else
                bf_otaup.setVisibility(View.INVISIBLE);
        }

        return 0;
    }

    /**
     * Opens the settings read chain; each reply in decodePacket requests the next record.
     */
    private void func_readdata() {//读取版号
        byte[] bu = ByteBuffer.allocate((4)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3050).putShort((short) 0x0000).array();
        writeBle(bu);
    }

    /**
     * The 0x3070 reply leads to message 11, which decides whether the update may proceed.
     */
    private void func_readbattery() {//读取電池
        byte[] bu = ByteBuffer.allocate((4)).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x3070).putShort((short) 0x0000).array();
        writeBle(bu);
    }


    /**
     * Downloads the image with HttpAssist unless an earlier download is cached. A missing body, or
     * one shorter than 10000 bytes, counts as failure and the thread simply ends. On success the
     * bytes become UpdateFilebuffer and message 103 starts OTA on the UI thread.
     */
    class TH_DLfile implements Runnable {
        @Override
        public void run() {
            boolean isic6 ;

            if (!isdownloadfirm) {
                userbyte = ha.HttpUrlConnectionGet(urluser1,2);

                if (userbyte != null && userbyte.length >= 10000) {               // download firmware success
                    isic6 = true;
                } else {
                    isic6 = false;
                }

                if (!isic6) {
                    return;
                }
            }

            isdownloadfirm = true;
            nFilesize = userbyte.length;
            UpdateFilebuffer = userbyte;
            progressDialog_mk2.setMax(nFilesize);
            handler.sendEmptyMessage(103);

        }

    }
    /**
     * Polls every 500 ms until isoutTimeout is set; after more than 240 ticks, about two minutes,
     * it posts message 104 and closes the progress dialog.
     */
    public class ServerTimeout_mk2 implements Runnable {

        @Override
        public void run() {
            nTimeout_mk2 = 0;
            int nTot = 240;                                                 //2分鐘

            while (true) {
                if (isoutTimeout) {
                    System.out.println("isoutTimeout end...");
                    return;
                }
                if (nTimeout_mk2 > nTot) {
                    handler.sendEmptyMessage(104);
                    progressDialog_mk2.dismiss();

                    System.out.println("isoutTimeout end...");
                    return;
                } else {
                    nTimeout_mk2++;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts TH_DLfile on another thread, so the confirm and retry dialogs never run the download
     * on the UI thread.
     */
    class TH_DlandUpdate implements Runnable {
        @Override
        public void run() {
            new Thread(new TH_DLfile()).start();
        }

    }

    /**
     * Waits up to about 10 s, 101 ticks of 100 ms, for isouttout. When the flag arrives it is
     * cleared and the thread ends; otherwise the progress dialog closes, Time out is posted
     * through message 5, and message 9 follows, which shows the AP list only for a scan wait.
     */
    class TH_timeout implements Runnable {
        @Override
        public void run() {
            count_timeout=0;

            while (true){
                try {
                    count_timeout++;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isouttout) {
                    System.out.println("==============TH_timeout out");
                    isouttout = false;
                    return;
                }

                if (count_timeout > 100) {
                    System.out.println("==============TH_timeout Timeout");
                    progressDialog.dismiss();

                    Message msg = new Message();
                    msg.what = 5;
                    Bundle b = new Bundle();
                    b.putString("msg", "Time out");
                    msg.setData(b);
                    handler.sendMessage(msg);
                    handler.sendEmptyMessage(9);
                    return;
                }
            }
        }

    }

    /**
     * OTA watchdog: it ends quietly when isouttout_ota is set, and otherwise reports failure after
     * more than 50 ticks of 100 ms, about 5 s, with no chunk sent, since otaSend resets the
     * counter. Either way connection priority returns to balanced and the progress dialog closes.
     */
    class TH_timeout_ota implements Runnable {
        @Override
        public void run() {
            count_timeout_ota = 0;

            while (true) {
                try {
                    count_timeout_ota++;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isouttout_ota) {
                    BleManager.getInstance().requestConnectionPriority(connectBleDevice,BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    System.out.println("==============TH_timeout out");
                    progressDialog_mk2.dismiss();
                    return;
                }

                if (count_timeout_ota > 50) {
                    BleManager.getInstance().requestConnectionPriority(connectBleDevice,BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    System.out.println("==============TH_timeout Timeout");
                    progressDialog_mk2.dismiss();

                    Message msg = new Message();
                    Bundle b_dl = new Bundle();
                    msg.what = 5;
                    b_dl.putString("msg", "Update failed, please try again.");
                    msg.setData(b_dl);
                    handler.sendMessage(msg);

                    return;
                }
            }
        }
    }

    /**
     * Re-adds the form's network on the phone, marks the device as configured in gw, and 2 s later
     * sets the now-linked flag to true.
     */
    class TH_Restore_phonessid implements Runnable {                                                     //復原手機 WIFI SSID
        @Override
        public void run() {
            linknowssid();
            gw.setIssuccessdev(true);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            gw.setGw_mb_nowlinkssid("true");
        }

    }

    /**
     * Runs initble from a worker thread.
     */
    class TH_startbel implements Runnable {
        @Override
        public void run() {

            initble();
        }

    }

    /**
     * Runs otaSend off the write callback; writeBle starts one for each successful write while a
     * transfer is running and not paused.
     */
    class TH_otasend implements Runnable {
        @Override
        public void run() {
            otaSend();
        }

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener
    {
        /**
         * Receives navigation commands such as onBackPressed, Enter_Devlist and toWIFIsetting_BLE,
         * each parsed into a Uri by onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
