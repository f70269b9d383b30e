package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Device Settings ("System"), reached from Live Data. It reads the device's settings itself
 * (RunTcpgwCMD_func(2) → Update_setting → 0x30, set handler 1 = read, 2 = failed) and shows RF
 * band, outdoor sensor type, device time, time zone, DST and automatic time zone; for the camera
 * model (the camera branch of Update_setting) its time-zone name and sunrise/sunset instead. Save
 * writes 0x31 as SettingFragment builds it, plus the DST/auto-time-zone bits of the read (byte 11).
 *
 * When the firmware catalogue holds a newer version for the device, it offers the update:
 * - the models whose catalogue entries are user1/user2 image pairs (the three hub families; the
 *   first two with a relay image for a range of old versions) by the 0x43 push UploadFragment
 *   uses: the device connects back, names the image it wants, and takes it in 1 KB chunks;
 * - the models updated over BLE with the one user1 image (the station and the camera) by the TCP OTA frames
 *   0x44 start (image size u32), 0x45 raw chunks, 0x46 end, each acked on the set handler
 *   (0x101 next, 0x102 end done, 0x100 failed).
 * Either way the result is then read with 0x86 (RunTcpgwCMD_func(101), set handler 100/200):
 * status 2 is a finished update.
 */
public class SystemFragment extends Fragment implements View.OnClickListener {
    /** Image bytes per 0x45 frame; the frame's one-byte size allows at most 252. */
    private static final int OTA_CHUNK = 200;

    private OnFragmentInteractionListener mListener;

    private ProgressBar sys_progressBar;
    private LinearLayout sys_ll_set, sys_ll_lan, sys_ll_cam;
    private TextView sys_wrf, sys_st0, sys_st1, sys_date, sys_time;
    private TextView sys_dst_on, sys_dst_off, sys_autotz_on, sys_autotz_off, sys_save;
    private Spinner sys_tz;
    private TextView sys_camtz, sys_sunup, sys_sundown;
    private TextView sys_ver, sys_fwnotes, sys_update;
    private ProgressDialog progressDialog;

    private Handler handler;
    private Handler dlhandler;
    private ShareFuncMKII ds = new ShareFuncMKII();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private HttpAssist ha = new HttpAssist();

    /** The device clock in seconds, as the device keeps it (its local time counted as UTC). */
    private long long_time = 0;
    private boolean isstopruntime = true;
    private int set_fre, set_sen, set_dst, set_autotz;

    private String urluser1, urluser2;
    private boolean isota;
    private byte[] UpdateFilebuffer;
    private int sendpos;
    private ServerSocket mServerSocket;
    private Socket client;

    public SystemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("SystemFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vv = inflater.inflate(R.layout.fragment_system, container, false);
        sys_progressBar = (ProgressBar) vv.findViewById(R.id.sys_progressBar);
        sys_ll_set = (LinearLayout) vv.findViewById(R.id.sys_ll_set);
        sys_ll_lan = (LinearLayout) vv.findViewById(R.id.sys_ll_lan);
        sys_ll_cam = (LinearLayout) vv.findViewById(R.id.sys_ll_cam);
        sys_wrf = (TextView) vv.findViewById(R.id.sys_wrf);
        sys_st0 = (TextView) vv.findViewById(R.id.sys_st0);
        sys_st1 = (TextView) vv.findViewById(R.id.sys_st1);
        sys_date = (TextView) vv.findViewById(R.id.sys_date);
        sys_time = (TextView) vv.findViewById(R.id.sys_time);
        sys_dst_on = (TextView) vv.findViewById(R.id.sys_dst_on);
        sys_dst_off = (TextView) vv.findViewById(R.id.sys_dst_off);
        sys_autotz_on = (TextView) vv.findViewById(R.id.sys_autotz_on);
        sys_autotz_off = (TextView) vv.findViewById(R.id.sys_autotz_off);
        sys_save = (TextView) vv.findViewById(R.id.sys_save);
        sys_tz = (Spinner) vv.findViewById(R.id.sys_tz);
        sys_camtz = (TextView) vv.findViewById(R.id.sys_camtz);
        sys_sunup = (TextView) vv.findViewById(R.id.sys_sunup);
        sys_sundown = (TextView) vv.findViewById(R.id.sys_sundown);
        sys_ver = (TextView) vv.findViewById(R.id.sys_ver);
        sys_fwnotes = (TextView) vv.findViewById(R.id.sys_fwnotes);
        sys_update = (TextView) vv.findViewById(R.id.sys_update);
        TextView[] tvs = {sys_st0, sys_st1, sys_date, sys_time, sys_dst_on, sys_dst_off,
                sys_autotz_on, sys_autotz_off, sys_save, sys_update};
        for (TextView tv : tvs) {
            tv.setOnClickListener(this);
        }

        // The 108 zones of SettingFragment; the device stores the position.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.sys_tz_list));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sys_tz.setAdapter(adapter);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: // settings read (0x30)
                        sys_progressBar.setVisibility(View.GONE);
                        sys_ll_set.setVisibility(View.VISIBLE);
                        showdata();
                        showfw();
                        break;
                    case 2:
                        Toast.makeText(getActivity(), "Read failed, please try again.", Toast.LENGTH_LONG).show();
                        onButtonPressed("Enter_Devlist");
                        break;
                    case 10: // one second of the running device clock
                        if (!isstopruntime) {
                            long_time++;
                            showtime();
                            handler.sendEmptyMessageDelayed(10, 1000);
                        }
                        break;
                    case 103: // image downloaded: arg1 = its size
                        progressDialog.setTitle("Update...");
                        progressDialog.setMax(msg.arg1);
                        progressDialog.setProgress(0);
                        break;
                    case 104: // arg1 = image bytes sent so far
                        progressDialog.setProgress(msg.arg1);
                        break;
                    case 105: // the device took the whole pushed image and said "end"
                        ggw.RunTcpgwCMD_func(101);
                        break;
                    case 0x101: // 0x44 or a 0x45 acked: the next chunk, or 0x46 after the last
                        otanext();
                        break;
                    case 0x102: // 0x46 acked
                        ggw.RunTcpgwCMD_func(101);
                        break;
                    case 0x100:
                        System.out.println("SystemFragment update " + msg.getData().getString("msg"));
                        showresult(false);
                        break;
                    case 100: // 0x86 read: 2 = the update finished
                        showresult(GlobaGW.getSe_upimg_ost() == 2);
                        break;
                    case 200:
                        showresult(false);
                        break;
                    default:
                        break;
                }
            }
        };
        // HttpAssist reports the image download here: 100 with dllen/allfilelen.
        dlhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100 && progressDialog != null) {
                    progressDialog.setMax(msg.getData().getInt("allfilelen"));
                    progressDialog.setProgress(msg.getData().getInt("dllen"));
                }
            }
        };
        readsetting();
        return vv;
    }

    public void onButtonPressed(String data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(data));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls both overloads; this guard sets the listener once.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    protected void onAttachToContext(Context context) {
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
        mListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isstopruntime = true;
            handler.removeMessages(10);
        } else {
            // Another device, or the same one changed elsewhere: read it again.
            readsetting();
        }
    }

    /**
     * Registers the handler for the set-handler messages, marks Back as "to Live Data" and reads
     * the settings. The link is normally open, since Live Data was just shown.
     */
    public void readsetting() {
        GlobaGW.setGw_set_handler(handler);
        GlobaGW.setGw_fragindex(2);
        isstopruntime = true;
        handler.removeMessages(10);
        sys_progressBar.setVisibility(View.VISIBLE);
        sys_ll_set.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (GlobaGW.getGlotcpsock().sockisnull()) {
                    ggw.Start_tcpgwg();
                }
                ggw.RunTcpgwCMD_func(2);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sys_st0:
                setsen(0);
                break;
            case R.id.sys_st1:
                setsen(1);
                break;
            case R.id.sys_dst_on:
                setdst(1);
                break;
            case R.id.sys_dst_off:
                setdst(0);
                break;
            case R.id.sys_autotz_on:
                setautotz(1);
                break;
            case R.id.sys_autotz_off:
                setautotz(0);
                break;
            case R.id.sys_date:
                Calendar cd = gmtcal();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar c = gmtcal();
                        c.set(year, month, day);
                        long_time = c.getTimeInMillis() / 1000;
                        showtime();
                    }
                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.sys_time:
                Calendar ct = gmtcal();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        Calendar c = gmtcal();
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        c.set(Calendar.SECOND, 0);
                        long_time = c.getTimeInMillis() / 1000;
                        showtime();
                    }
                }, ct.get(Calendar.HOUR_OF_DAY), ct.get(Calendar.MINUTE), true).show();
                break;
            case R.id.sys_save:
                set_setting();
                Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
                break;
            case R.id.sys_update:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Update Firmware")
                        .setMessage("Are you sure to Download and Update Firmware ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startupdate();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
                break;
        }
    }

    /** A calendar at the device clock, read as UTC as SettingFragment.timeStamp2Date does. */
    private Calendar gmtcal() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(long_time * 1000);
        return c;
    }

    private void showtime() {
        sys_date.setText(SettingFragment.timeStamp2Date(String.valueOf(long_time), "yyyy-MM-dd"));
        sys_time.setText(SettingFragment.timeStamp2Date(String.valueOf(long_time), "HH:mm:ss"));
    }

    /** Fills the screen from the values Update_setting stored, and starts the running clock. */
    public void showdata() {
        long_time = GlobaGW.getSe_utc();
        showtime();
        isstopruntime = false;
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 1000);
        boolean iscam = GlobaGW.getGw_dev_str().contains("HP10");
        sys_ll_cam.setVisibility(iscam ? View.VISIBLE : View.GONE);
        sys_ll_lan.setVisibility(iscam ? View.GONE : View.VISIBLE);
        // The camera's settings have no write here, so its clock is shown only.
        sys_date.setEnabled(!iscam);
        sys_time.setEnabled(!iscam);
        if (iscam) {
            sys_camtz.setText(GlobaGW.getImgupload_strtz());
            sys_sunup.setText(String.format("Sunrise %02d:%02d", GlobaGW.getImgupload_sunup_hour(), GlobaGW.getImgupload_sunup_minu()));
            sys_sundown.setText(String.format("Sunset %02d:%02d", GlobaGW.getImgupload_sundown_hour(), GlobaGW.getImgupload_sundown_minu()));
            return;
        }
        // The band is fixed by the hardware: shown, and sent back as read.
        set_fre = GlobaGW.getSe_wrf();
        sys_wrf.setText(set_fre == 0 ? "433 MHz" : set_fre == 1 ? "868 MHz" : "915 MHz");
        setsen(GlobaGW.getSe_ist() == 0 ? 0 : 1);
        sys_tz.setSelection(GlobaGW.getSe_timezone());
        setdst(GlobaGW.getSe_dst());
        // Update_setting keeps bit 1 of the flags as it is (0 or 2).
        setautotz(GlobaGW.getSe_autotz() != 0 ? 1 : 0);
    }

    private void setsen(int n) {
        set_sen = n;
        TVcolorchange_1(n == 0 ? sys_st0 : sys_st1);
        TVcolorchange_2(n == 0 ? sys_st1 : sys_st0);
    }

    private void setdst(int n) {
        set_dst = n;
        TVcolorchange_1(n == 1 ? sys_dst_on : sys_dst_off);
        TVcolorchange_2(n == 1 ? sys_dst_off : sys_dst_on);
    }

    private void setautotz(int n) {
        set_autotz = n;
        TVcolorchange_1(n == 1 ? sys_autotz_on : sys_autotz_off);
        TVcolorchange_2(n == 1 ? sys_autotz_off : sys_autotz_on);
    }

    public void TVcolorchange_1(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);
    }

    public void TVcolorchange_2(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }

    /**
     * SettingFragment's 0x31 frame (band, sensor type, time u32, time-zone index) with byte 11 of
     * the 0x30 read added: bit 0 DST, bit 1 automatic time zone. Size 0x0B, 13 bytes.
     */
    public void set_setting() {
        byte[] dd = new byte[13];
        dd[0] = (byte) 0xff;
        dd[1] = (byte) 0xff;
        dd[2] = (byte) Alldefine.CMD_WRITE_SSSS;
        dd[3] = (byte) 0x0b;
        dd[4] = (byte) set_fre;
        dd[5] = (byte) set_sen;
        System.arraycopy(ds.DatatoByte((int) long_time, 4), 0, dd, 6, 4);
        dd[10] = (byte) sys_tz.getSelectedItemPosition();
        dd[11] = (byte) (set_dst | (set_autotz << 1));
        dd[12] = (byte) ds.checksum(dd, 12);
        ggw.RunWritebyte_func(dd, 13);

        GlobaGW.setSe_wrf(set_fre);
        GlobaGW.setSe_ist(set_sen);
        GlobaGW.setSe_utc(long_time);
        GlobaGW.setSe_timezone(dd[10]);
        GlobaGW.setSe_dst(set_dst);
        GlobaGW.setSe_autotz(set_autotz << 1);
    }

    // "<model>_V1.6.8" gives 168 and "1.7.0" gives 170: the text after the first "V", dots
    // dropped, at most four digits, as CurdataGwFragment's check reads them.
    private int vernum(String ver) {
        String str = ver.substring(ver.indexOf("V") + 1).replaceAll("\\.", "").trim();
        return Integer.parseInt(str.length() > 4 ? str.substring(0, 4) : str);
    }

    /**
     * Shows the device's firmware and, when the catalogue holds a newer one for its model, the
     * update button with the catalogue's notes. An old version inside a model's relay range
     * (relay_min up to, not including, relay_max) gets the relay image first, which brings it to
     * relay_max.
     */
    public void showfw() {
        String dev = GlobaGW.getGw_dev_str();
        String ver = GlobaGW.getVer_device();
        String newver = "--", notes = "", relaymin = "--", relaymax = "--";
        String relay1 = null, relay2 = null, relaynotes = "";
        urluser1 = null;
        urluser2 = null;
        isota = false;
        if (dev.contains("WH2650")) {
            newver = GlobaGW.getNewver_wh2650();
            urluser1 = GlobaGW.getUrl_wh2650_user1();
            urluser2 = GlobaGW.getUrl_wh2650_user2();
            notes = GlobaGW.getUrl_wh2650_notes();
            relaymin = GlobaGW.getRelay_min_wh2650();
            relaymax = GlobaGW.getRelay_max_wh2650();
            relay1 = GlobaGW.getRelay_url_wh2650_user1();
            relay2 = GlobaGW.getRelay_url_wh2650_user2();
            relaynotes = GlobaGW.getRelay_url_wh2650_notes();
        } else if (dev.contains("GW1000")) {
            newver = GlobaGW.getNewver_gw1000();
            urluser1 = GlobaGW.getUrl_gw1000_user1();
            urluser2 = GlobaGW.getUrl_gw1000_user2();
            notes = GlobaGW.getUrl_gw1000_notes();
            relaymin = GlobaGW.getRelay_min_gw1000();
            relaymax = GlobaGW.getRelay_max_gw1000();
            relay1 = GlobaGW.getRelay_url_gw1000_user1();
            relay2 = GlobaGW.getRelay_url_gw1000_user2();
            relaynotes = GlobaGW.getRelay_url_gw1000_notes();
        } else if (dev.contains("WS19")) {
            newver = GlobaGW.getNewver_ws1900();
            urluser1 = GlobaGW.getUrl_ws1900_user1();
            notes = GlobaGW.getUrl_ws1900_notes();
            isota = true;
        } else if (dev.contains("WH268")) {
            newver = GlobaGW.getNewver_wh2680();
            urluser1 = GlobaGW.getUrl_wh2680_user1();
            urluser2 = GlobaGW.getUrl_wh2680_user2();
            notes = GlobaGW.getUrl_wh2680_notes();
        } else if (dev.contains("HP10")) {
            newver = GlobaGW.getNewver_hp10();
            urluser1 = GlobaGW.getUrl_hp10_user1();
            notes = GlobaGW.getUrl_hp10_notes();
            isota = true;
        }
        sys_ver.setText("Firmware: " + (ver == null ? "--" : ver));
        sys_update.setVisibility(View.GONE);
        sys_fwnotes.setVisibility(View.GONE);
        if (ver == null || ver.contentEquals("--") || newver.contentEquals("--")) {
            return;
        }
        try {
            int nver = vernum(ver);
            if (!relaymin.contentEquals("--") && !relaymax.contentEquals("--")
                    && nver >= vernum(relaymin) && nver < vernum(relaymax)) {
                newver = relaymax;
                urluser1 = relay1;
                urluser2 = relay2;
                notes = relaynotes;
            }
            if (nver < vernum(newver)) {
                sys_update.setText("Update Firmware to " + newver);
                sys_update.setVisibility(View.VISIBLE);
                sys_fwnotes.setText(notes);
                sys_fwnotes.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void creatnewprogressDialog(String tittle) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(tittle);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressNumberFormat("%d / %d ");
    }

    public void startupdate() {
        creatnewprogressDialog("Download Firmware...");
        progressDialog.show();
        ha.sethandler(dlhandler);
        if (isota) {
            new Thread(new TH_ota()).start();
        } else {
            int ipAddress = ((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getIpAddress();
            new Thread(new TH_push(ipAddress)).start();
        }
    }

    private void showresult(boolean isok) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isok) {
            Toast.makeText(getActivity(), "Update Success", Toast.LENGTH_LONG).show();
            // The device restarts with the new firmware, so the link is gone.
            onButtonPressed("Enter_Devlist");
        } else {
            Toast.makeText(getActivity(), "Update failed, please try again.", Toast.LENGTH_LONG).show();
        }
    }

    private void failmsg(String str) {
        Message msg = handler.obtainMessage(0x100);
        Bundle bundle = new Bundle();
        bundle.putString("msg", str);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /** Downloads the image, then sends 0x44 with its size; the acks drive the rest (otanext). */
    class TH_ota implements Runnable {
        @Override
        public void run() {
            UpdateFilebuffer = ha.HttpUrlConnectionGet(urluser1, 1);
            if (UpdateFilebuffer == null) {
                failmsg("Download fail");
                return;
            }
            handler.obtainMessage(103, UpdateFilebuffer.length, 0).sendToTarget();
            sendpos = 0;
            byte[] buf = new byte[9];
            buf[0] = (byte) 0xff;
            buf[1] = (byte) 0xff;
            buf[2] = (byte) Alldefine.CMD_WRITE_OTA_UPGRADE;
            buf[3] = (byte) 7;
            System.arraycopy(ds.DatatoByte(UpdateFilebuffer.length, 4), 0, buf, 4, 4);
            buf[8] = (byte) ds.checksum(buf, 8);
            ggw.RunWritebyte_func_OTA(buf, buf.length);
        }
    }

    /** The next 0x45 frame of the image, or 0x46 once all of it has been sent. */
    private void otanext() {
        int n = Math.min(OTA_CHUNK, UpdateFilebuffer.length - sendpos);
        byte[] buf = new byte[n + 5];
        buf[0] = (byte) 0xff;
        buf[1] = (byte) 0xff;
        buf[2] = (byte) (n > 0 ? Alldefine.CMD_WRITE_OTA_RAW : Alldefine.CMD_WRITE_OTA_END);
        buf[3] = (byte) (n + 3);
        System.arraycopy(UpdateFilebuffer, sendpos, buf, 4, n);
        buf[n + 4] = (byte) ds.checksum(buf, n + 4);
        sendpos += n;
        progressDialog.setProgress(sendpos);
        ggw.RunWritebyte_func_OTA(buf, buf.length);
    }

    /**
     * The 0x43 push: a server on a free port, whose address goes to the device with 0x43. The
     * device connects, names "user1" or "user2"; that image is downloaded and its size sent (4
     * bytes, low byte first); "start" takes the first 1024 bytes, each "continue" the next (or the
     * rest), "end" closes. 120 s of silence ends it as failed.
     */
    class TH_push implements Runnable {
        private int ipAddress;

        TH_push(int ipAddress) {
            this.ipAddress = ipAddress;
        }

        @Override
        public void run() {
            boolean isend = false;
            try {
                mServerSocket = new ServerSocket(0);
                mServerSocket.setSoTimeout(120000);
                byte[] buf = new byte[11];
                buf[0] = (byte) 0xff;
                buf[1] = (byte) 0xff;
                buf[2] = (byte) Alldefine.CMD_WRITE_UPDATE;
                buf[3] = (byte) 0x09;
                // WifiInfo holds the address low byte first, which is the dotted order.
                for (int i = 0; i < 4; i++) {
                    buf[4 + i] = (byte) (ipAddress >> (8 * i));
                }
                System.arraycopy(ds.DatatoByte(mServerSocket.getLocalPort(), 2), 0, buf, 8, 2);
                buf[10] = (byte) ds.checksum(buf, 10);
                ggw.RunWritebyte_funcnorecv(buf, buf.length);

                client = mServerSocket.accept();
                client.setSoTimeout(120000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                byte[] content = new byte[1024];
                sendpos = 0;
                int len;
                while ((len = in.read(content)) != -1) {
                    String str = new String(content, 0, len);
                    System.out.println("SystemFragment push " + str);
                    if (str.contains("user")) {
                        boolean isuser1 = str.contains("user1");
                        UpdateFilebuffer = ha.HttpUrlConnectionGet(isuser1 ? urluser1 : urluser2, isuser1 ? 1 : 2);
                        if (UpdateFilebuffer == null) {
                            break;
                        }
                        int nFilesize = UpdateFilebuffer.length;
                        out.write(new byte[]{(byte) nFilesize, (byte) (nFilesize >> 8), (byte) (nFilesize >> 16), (byte) (nFilesize >> 24)}, 0, 4);
                        handler.obtainMessage(103, nFilesize, 0).sendToTarget();
                    }
                    if (str.contains("start")) {
                        // The first chunk is always a full 1024 bytes, padded past a short image.
                        out.write(Arrays.copyOf(UpdateFilebuffer, 1024), 0, 1024);
                        sendpos = Math.min(1024, UpdateFilebuffer.length);
                        handler.obtainMessage(104, sendpos, 0).sendToTarget();
                    }
                    if (str.contains("continue")) {
                        int n = Math.min(1024, UpdateFilebuffer.length - sendpos);
                        out.write(UpdateFilebuffer, sendpos, n);
                        sendpos += n;
                        handler.obtainMessage(104, sendpos, 0).sendToTarget();
                    }
                    if (str.contains("end")) {
                        isend = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (client != null) {
                    client.close();
                }
                mServerSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isend) {
                handler.sendEmptyMessage(105);
            } else {
                failmsg("Push fail");
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
