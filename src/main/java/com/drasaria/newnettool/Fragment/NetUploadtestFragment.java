/*
 * Builds a form of weather-station readings prefilled with sample values, and sends them as one
 * key=value string to a fixed HTTP endpoint through HttpAssist, either once per tap or from a
 * repeating background loop. onCreateView binds every field, fills in the defaults and creates a
 * main-thread Handler that it registers on an HttpAssist instance. Handler codes 1 and 2 show a
 * success or failure toast, and code 3 refreshes the on-screen upload counter. Each upload runs
 * Runuploaddata_TH on a fresh thread, which reads the fields, derives a passkey from the MAC field
 * by MD5 and stamps the current GMT time. The repeating loop is held in mUploadTimer and is
 * interrupted in onDestroyView.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.HttpAssist;
import com.drasaria.newnettool.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The host Activity must implement OnFragmentInteractionListener or onAttach throws. Both
 * clickable views are routed to the single onClick below.
 */
public class NetUploadtestFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Counts upload attempts from this fragment. onClick changes it on the main thread, and the
     * timer loop changes it through a Runnable posted to hd, so every read and write happens on
     * the main thread.
     */
    private int ncount=0;
    /**
     * Created in onCreateView without an explicit Looper, so it is bound to the main thread. It is
     * how background threads get UI work done.
     */
    private Handler hd;
    /**
     * The repeating upload thread, or null when none is running. It is set when the timer view is
     * tapped, and interrupted and cleared in onDestroyView.
     */
    private Thread mUploadTimer;

    private EditText nettext_mac;
    private EditText nettext_wc;
    private EditText nettext_co2;
    private EditText nettext_li;
    private EditText nettext_pm25;
    private EditText nettext_pm10;
    private EditText nettext_2mavgdir;
    private EditText nettext_10mavgdir;
    private EditText nettext_wgdir;
    private EditText nettext_ws;
    private EditText nettext_2mavgws;
    private EditText nettext_10mavgws;
    private EditText nettext_wg;
    private EditText nettext_mdg;
    private EditText nettext_sr;
    private EditText nettext_uvi;
    private EditText nettext_rr;
    private EditText nettext_er;
    private EditText nettext_hr;
    private EditText nettext_dr;
    private EditText nettext_24hr;
    private EditText nettext_wr;
    private EditText nettext_7dr;
    private EditText nettext_mr;
    private EditText nettext_yr;
    private EditText nettext_tr;
    private EditText nettext_ot;
    private EditText nettext_oh;
    private EditText nettext_it;
    private EditText nettext_ih;
    private EditText nettext_wdir;
    private EditText nettext_rel;
    private EditText nettext_abs;
    private EditText nettext_cht;
    private EditText nettext_chh;
    private EditText nettext_chsm;
    private EditText nettext_chst;
    private EditText nettext_chlb;
    private EditText nettext_chslb;
    private EditText nettext_iolb;

    private TextView nettext_save;
    private TextView nettext_thrun;
    private TextView nettext_ncount;

    /**
     * Receives hd through sethandler in onCreateView. The upload itself goes through the static
     * HttpUrlConnectionPost.
     */
    HttpAssist ha=new HttpAssist();



    private OnFragmentInteractionListener mListener;

    public NetUploadtestFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NetUploadtestFragment.
     */
    public static NetUploadtestFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than constructor parameters so that, when the framework
        // rebuilds the fragment through the empty constructor, onCreate can still read them back.
        NetUploadtestFragment fragment = new NetUploadtestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the bare constructor instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_net_uploadtest, container, false);
        // These references are later read by Runuploaddata_TH on background threads. They are all
        // assigned before the listeners are attached below, so no upload can start before the
        // fields exist.
        nettext_mac=(EditText)view.findViewById(R.id.nettext_mac);
        nettext_it=(EditText)view.findViewById(R.id.nettext_it);
        nettext_ih=(EditText)view.findViewById(R.id.nettext_ih);
        nettext_rel=(EditText)view.findViewById(R.id.nettext_rel);
        nettext_abs=(EditText)view.findViewById(R.id.nettext_abs);
        nettext_ot=(EditText)view.findViewById(R.id.nettext_ot);
        nettext_oh=(EditText)view.findViewById(R.id.nettext_oh);
        nettext_wdir=(EditText)view.findViewById(R.id.nettext_wdir);
        nettext_2mavgdir=(EditText)view.findViewById(R.id.nettext_2mavgdir);
        nettext_10mavgdir=(EditText)view.findViewById(R.id.nettext_10mavgdir);
        nettext_wgdir=(EditText)view.findViewById(R.id.nettext_wgdir);
        nettext_ws=(EditText)view.findViewById(R.id.nettext_ws);
        nettext_2mavgws=(EditText)view.findViewById(R.id.nettext_2mavgws);
        nettext_10mavgws=(EditText)view.findViewById(R.id.nettext_10mavgws);
        nettext_wg=(EditText)view.findViewById(R.id.nettext_wg);
        nettext_mdg=(EditText)view.findViewById(R.id.nettext_mdg);
        nettext_sr=(EditText)view.findViewById(R.id.nettext_sr);
        nettext_uvi=(EditText)view.findViewById(R.id.nettext_uvi);
        nettext_rr=(EditText)view.findViewById(R.id.nettext_rr);
        nettext_er=(EditText)view.findViewById(R.id.nettext_er);
        nettext_hr=(EditText)view.findViewById(R.id.nettext_hr);
        nettext_dr=(EditText)view.findViewById(R.id.nettext_dr);
        nettext_24hr=(EditText)view.findViewById(R.id.nettext_24hr);
        nettext_wr=(EditText)view.findViewById(R.id.nettext_wr);
        nettext_7dr=(EditText)view.findViewById(R.id.nettext_7dr);
        nettext_mr=(EditText)view.findViewById(R.id.nettext_mr);
        nettext_yr=(EditText)view.findViewById(R.id.nettext_yr);
        nettext_tr=(EditText)view.findViewById(R.id.nettext_tr);

        nettext_pm25=(EditText)view.findViewById(R.id.nettext_pm25);
        nettext_pm10=(EditText)view.findViewById(R.id.nettext_pm10);
        nettext_co2=(EditText)view.findViewById(R.id.nettext_co2);
        nettext_li=(EditText)view.findViewById(R.id.nettext_li);
        nettext_wc=(EditText)view.findViewById(R.id.nettext_wc);
        nettext_cht=(EditText)view.findViewById(R.id.nettext_cht);
        nettext_chh=(EditText)view.findViewById(R.id.nettext_chh);
        nettext_chsm=(EditText)view.findViewById(R.id.nettext_chsm);
        nettext_chst=(EditText)view.findViewById(R.id.nettext_chst);

        nettext_iolb=(EditText)view.findViewById(R.id.nettext_iolb);
        nettext_chlb=(EditText)view.findViewById(R.id.nettext_chlb);
        nettext_chslb=(EditText)view.findViewById(R.id.nettext_chslb);

        nettext_save=(TextView)view.findViewById(R.id.nettext_save);
        nettext_thrun=(TextView)view.findViewById(R.id.nettext_thrun);
        nettext_ncount=(TextView)view.findViewById(R.id.nettext_ncount);


        // Both views share this fragment as their listener, and onClick tells them apart by view
        // id.
        nettext_save.setOnClickListener(this);
        nettext_thrun.setOnClickListener(this);

        // Sample readings let an upload be sent without typing. Clearing a field drops its key
        // from the request, because combstr returns an empty string for empty text.
        nettext_mac.setText("A1:C1:45:5C:AA:89");
        nettext_it.setText("60");
        nettext_ih.setText("42");
        nettext_rel.setText("29.36");
        nettext_abs.setText("28.96");
        nettext_ot.setText("45");
        nettext_oh.setText("69");
        nettext_wdir.setText("78");
        nettext_2mavgdir.setText("152");
        nettext_10mavgdir.setText("163");
        nettext_wgdir.setText("10");
        nettext_ws.setText("20");
        nettext_2mavgws.setText("30");
        nettext_10mavgws.setText("40");
        nettext_wg.setText("40");
        nettext_mdg.setText("10");
        nettext_sr.setText("1050");
        nettext_uvi.setText("8");
        nettext_rr.setText("3");
        nettext_er.setText("4");
        nettext_hr.setText("5");
        nettext_dr.setText("6");
        nettext_24hr.setText("7");
        nettext_wr.setText("5");
        nettext_7dr.setText("6");
        nettext_mr.setText("5");
        nettext_yr.setText("20");
        nettext_tr.setText("30");
        nettext_pm25.setText("10");
        nettext_pm10.setText("10");
        nettext_co2.setText("20");
        nettext_li.setText("5");
        nettext_wc.setText("5");
        nettext_cht.setText("10");
        nettext_chh.setText("20");
        nettext_chsm.setText("30");
        nettext_chst.setText("40");

        // These three battery boxes fan out to many keys: iolb feeds battout and battin, chlb
        // feeds batt1 to batt10, and chslb feeds Siolbatt1 to Siolbatt16.
        nettext_iolb.setText("1");
        nettext_chlb.setText("1");
        nettext_chslb.setText("0");

        hd=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){

                    // Codes 1 and 2 map straight onto up_ok, which treats 1 as success and any
                    // other value as failure.
                    case 1:
                        up_ok(1);
                        break;
                    case 2:
                        up_ok(2);
                        break;
                    // The timer loop sends this right after posting the ncount increment. The
                    // message queue runs the posted Runnable first, so the text shows the new
                    // count.
                    case 3:
                        nettext_ncount.setText(String.valueOf(ncount));
                        break;
                    default:
                        break;
                }
            }
        };
        ha.sethandler(hd);

        return view;
    }

    /**
     * Forwards the URI to the host only while attached, since mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any Context that does not implement the listener fails at once with a
        // RuntimeException naming that context.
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
    public void onDestroyView() {
        // Interrupting makes the loop's sleep throw InterruptedException, which breaks the loop
        // and ends the thread. Clearing the field lets a recreated view start a new timer. One-off
        // upload threads started from the save view are not tracked here and run to their end.
        if (mUploadTimer != null) {
            mUploadTimer.interrupt();
            mUploadTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nettext_save:
                // The count rises when an upload starts, not when it succeeds, so it counts
                // attempts.
                ncount++;
                nettext_ncount.setText(String.valueOf(ncount));
                // Android forbids network calls on the main thread, so each tap starts its own
                // thread. Rapid taps can run several uploads at once.
                new Thread(new Runuploaddata_TH()).start();
                break;
            case R.id.nettext_thrun:
                // Disabling the view stops a second timer from starting while this one exists.
                // Nothing in this fragment re-enables it, so only a newly created view brings the
                // button back.
                nettext_thrun.setEnabled(false);
                mUploadTimer = new Thread(new Runuploaddata_THoneminute());
                mUploadTimer.start();
                break;
        }
    }

    public static String md5(String string) {
        // TextUtils.isEmpty covers both null and "", and either returns "" instead of a digest.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. A MAC made of hex digits and colons
            // gives the same bytes under any ASCII-compatible charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff undoes sign extension, so byte -1 becomes 255 and prints as
                // "ff" rather than "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // Single-digit values are left-padded so that every byte adds exactly two
                // characters. For example, 10 gives "a", which becomes "0a", and the 16-byte MD5
                // digest becomes a 32-character lowercase hex string.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the caller gets an empty passkey.
        return "";

    }

    /*
 * 将时间戳转换为时间
 */
    public static String timeStamp2Date() {
        // Formats the current moment with the pattern yyyy-MM-dd HH:mm:ss in GMT. The result has a
        // space between the date and the time, and it is placed in the request body as it stands.
        long ts=System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   //此格式为上传需要格式
        //将时区转为GTM+0
        sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        // TimeZone.getTimeZone returns GMT for any ID it cannot parse, so the output is in GMT
        // whether or not this ID is recognised.
        return sdf.format(new Date(Long.valueOf(ts)));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Each upload is started on its own thread and never awaited, so a slow request can still be
     * running when the next one begins.
     */
    public class Runuploaddata_THoneminute implements Runnable{
        /**
         * Starting above 60 makes the very first pass upload immediately instead of after a full
         * interval.
         */
        int i=61;

        @Override
        public void run() {
            // Upload once, then again roughly every 61 seconds
            while (true){

                // After an upload, i is reset to 0 and raised to 1 before the sleep. The next
                // upload then waits for i to count back up to 61, which takes sixty-one one-second
                // sleeps plus the time each pass takes.
                if(i>60){
                    i=0;
                    new Thread(new Runuploaddata_TH()).start();
                    // ncount is only touched on the main thread, so the increment is posted there
                    // rather than done on this thread.
                    hd.post(new Runnable() {
                        @Override
                        public void run() {
                            ncount++;
                        }
                    });
                    // Code 3 carries no data; the handler reads ncount itself when it redraws the
                    // counter.
                    hd.sendEmptyMessage(3);
                }
                i++;
                // The loop ends when the thread is interrupted, which happens when the view is destroyed.
                try {
                    // If the interrupt arrives while the thread is not sleeping, the interrupt
                    // flag stays set and the next sleep throws at once, so the loop still ends
                    // within one pass.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }

        }
    }
    /**
     * Builds and sends one report from whatever the form fields hold at the moment it runs. Each
     * run is on a fresh thread and keeps no state between runs.
     */
    public class Runuploaddata_TH implements Runnable{
        @Override
        public void run() {
            // The MAC text is hashed and uppercased, so the same MAC always gives the same
            // 32-character key. An empty MAC field gives an empty key.
            String PASSKEY = md5(nettext_mac.getText().toString()).toUpperCase();
            String dateutc = timeStamp2Date();//时间戳转为时间
            String stationtype="weatherbridge";
            // Each optional field goes through combstr. For example, the prefilled "60" gives
            // "&tempinf=60", while an empty box adds nothing and its key is left out entirely.
            String tempinf = combstr("&tempinf=",nettext_it.getText().toString());
            String humidityin = combstr("&humidityin=",nettext_ih.getText().toString());
            String baromrelin = combstr("&baromrelin=",nettext_rel.getText().toString());
            String baromabsin = combstr("&baromabsin=",nettext_abs.getText().toString());
            String tempf = combstr("&tempf=",nettext_ot.getText().toString());
            String humidity = combstr("&humidity=",nettext_oh.getText().toString());
            String winddir= combstr("&winddir=",nettext_wdir.getText().toString());
            String winddir_avg2m= combstr("&winddir_avg2m=",nettext_2mavgdir.getText().toString());
            String winddir_avg10m= combstr("&winddir_avg10m=",nettext_10mavgdir.getText().toString());
            String windgustdir= combstr("&windgustdir=",nettext_wgdir.getText().toString());
            String windspeedmph= combstr("&windspeedmph=",nettext_ws.getText().toString());
            String windspdmph_avg2m= combstr("&windspdmph_avg2m=",nettext_2mavgws.getText().toString());
            String windspdmph_avg10m= combstr("&windspdmph_avg10m=",nettext_10mavgws.getText().toString());
            String windgustmph= combstr("&windgustmph=",nettext_wg.getText().toString());
            String maxdailygust= combstr("&maxdailygust=",nettext_mdg.getText().toString());
            String solarradiation= combstr("&solarradiation=",nettext_sr.getText().toString());
            String uv= combstr("&uv=",nettext_uvi.getText().toString());
            String rainratein= combstr("&rainratein=",nettext_rr.getText().toString());
            String eventrainin= combstr("&eventrainin=",nettext_er.getText().toString());
            String hourlyrainin= combstr("&hourlyrainin=",nettext_hr.getText().toString());
            String dailyrainin= combstr("&dailyrainin=",nettext_dr.getText().toString());
            String _24hourrainin= combstr("&24hourrainin=",nettext_24hr.getText().toString());
            String weeklyrainin= combstr("&weeklyrainin=",nettext_wr.getText().toString());
            String _7dailyrainin= combstr("&7dailyrainin=",nettext_7dr.getText().toString());
            String monthlyrainin= combstr("&monthlyrainin=",nettext_mr.getText().toString());
            String yearlyrainin= combstr("&yearlyrainin=",nettext_yr.getText().toString());
            String totalrain= combstr("&totalrain=",nettext_tr.getText().toString());
            String pm25= combstr("&pm25=",nettext_pm25.getText().toString());
            String pm10= combstr("&pm10=",nettext_pm10.getText().toString());
            String sCO2= combstr("&CO2=",nettext_co2.getText().toString());
            String lightening= combstr("&lightening=",nettext_li.getText().toString());
            String water= combstr("&water=",nettext_wc.getText().toString());
            // All ten temperature and humidity channel pairs repeat the single cht and chh values,
            // so editing one box changes all ten channels.
            String temp1f= combstr("&temp1f=",nettext_cht.getText().toString());
            String humidity1= combstr("&humidity1=",nettext_chh.getText().toString());
            String temp2f= combstr("&temp2f=",nettext_cht.getText().toString());
            String humidity2= combstr("&humidity2=",nettext_chh.getText().toString());
            String temp3f= combstr("&temp3f=",nettext_cht.getText().toString());
            String humidity3= combstr("&humidity3=",nettext_chh.getText().toString());
            String temp4f= combstr("&temp4f=",nettext_cht.getText().toString());
            String humidity4= combstr("&humidity4=",nettext_chh.getText().toString());
            String temp5f= combstr("&temp5f=",nettext_cht.getText().toString());
            String humidity5= combstr("&humidity5=",nettext_chh.getText().toString());
            String temp6f= combstr("&temp6f=",nettext_cht.getText().toString());
            String humidity6= combstr("&humidity6=",nettext_chh.getText().toString());
            String temp7f= combstr("&temp7f=",nettext_cht.getText().toString());
            String humidity7= combstr("&humidity7=",nettext_chh.getText().toString());
            String temp8f= combstr("&temp8f=",nettext_cht.getText().toString());
            String humidity8= combstr("&humidity8=",nettext_chh.getText().toString());
            String temp9f= combstr("&temp9f=",nettext_cht.getText().toString());
            String humidity9= combstr("&humidity9=",nettext_chh.getText().toString());
            String temp10f= combstr("&temp10f=",nettext_cht.getText().toString());
            String humidity10= combstr("&humidity10=",nettext_chh.getText().toString());
            // All sixteen soil channels likewise repeat the chsm and chst values.
            String soilmoisture1= combstr("&soilmoisture1=",nettext_chsm.getText().toString());
            String soiltemp1f= combstr("&soiltemp1f=",nettext_chst.getText().toString());
            String soilmoisture2= combstr("&soilmoisture2=",nettext_chsm.getText().toString());
            String soiltemp2f= combstr("&soiltemp2f=",nettext_chst.getText().toString());
            String soilmoisture3= combstr("&soilmoisture3=",nettext_chsm.getText().toString());
            String soiltemp3f= combstr("&soiltemp3f=",nettext_chst.getText().toString());
            String soilmoisture4= combstr("&soilmoisture4=",nettext_chsm.getText().toString());
            String soiltemp4f= combstr("&soiltemp4f=",nettext_chst.getText().toString());
            String soilmoisture5= combstr("&soilmoisture5=",nettext_chsm.getText().toString());
            String soiltemp5f= combstr("&soiltemp5f=",nettext_chst.getText().toString());
            String soilmoisture6= combstr("&soilmoisture6=",nettext_chsm.getText().toString());
            String soiltemp6f= combstr("&soiltemp6f=",nettext_chst.getText().toString());
            String soilmoisture7= combstr("&soilmoisture7=",nettext_chsm.getText().toString());
            String soiltemp7f= combstr("&soiltemp7f=",nettext_chst.getText().toString());
            String soilmoisture8= combstr("&soilmoisture8=",nettext_chsm.getText().toString());
            String soiltemp8f= combstr("&soiltemp8f=",nettext_chst.getText().toString());
            String soilmoisture9= combstr("&soilmoisture9=",nettext_chsm.getText().toString());
            String soiltemp9f= combstr("&soiltemp9f=",nettext_chst.getText().toString());
            String soilmoisture10= combstr("&soilmoisture10=",nettext_chsm.getText().toString());
            String soiltemp10f= combstr("&soiltemp10f=",nettext_chst.getText().toString());
            String soilmoisture11= combstr("&soilmoisture11=",nettext_chsm.getText().toString());
            String soiltemp11f= combstr("&soiltemp11f=",nettext_chst.getText().toString());
            String soilmoisture12= combstr("&soilmoisture12=",nettext_chsm.getText().toString());
            String soiltemp12f= combstr("&soiltemp12f=",nettext_chst.getText().toString());
            String soilmoisture13= combstr("&soilmoisture13=",nettext_chsm.getText().toString());
            String soiltemp13f= combstr("&soiltemp13f=",nettext_chst.getText().toString());
            String soilmoisture14= combstr("&soilmoisture14=",nettext_chsm.getText().toString());
            String soiltemp14f= combstr("&soiltemp14f=",nettext_chst.getText().toString());
            String soilmoisture15= combstr("&soilmoisture15=",nettext_chsm.getText().toString());
            String soiltemp15f= combstr("&soiltemp15f=",nettext_chst.getText().toString());
            String soilmoisture16= combstr("&soilmoisture16=",nettext_chsm.getText().toString());
            String soiltemp16f= combstr("&soiltemp16f=",nettext_chst.getText().toString());

            String battout= combstr("&battout=",nettext_iolb.getText().toString());
            String battin= combstr("&battin=",nettext_iolb.getText().toString());
            String batt1= combstr("&batt1=",nettext_chlb.getText().toString());
            String batt2= combstr("&batt2=",nettext_chlb.getText().toString());
            String batt3= combstr("&batt3=",nettext_chlb.getText().toString());
            String batt4= combstr("&batt4=",nettext_chlb.getText().toString());
            String batt5= combstr("&batt5=",nettext_chlb.getText().toString());
            String batt6= combstr("&batt6=",nettext_chlb.getText().toString());
            String batt7= combstr("&batt7=",nettext_chlb.getText().toString());
            String batt8= combstr("&batt8=",nettext_chlb.getText().toString());
            String batt9= combstr("&batt9=",nettext_chlb.getText().toString());
            String batt10= combstr("&batt10=",nettext_chlb.getText().toString());
            String Siolbatt1= combstr("&Siolbatt1=",nettext_chslb.getText().toString());
            String Siolbatt2= combstr("&Siolbatt2=",nettext_chslb.getText().toString());
            String Siolbatt3= combstr("&Siolbatt3=",nettext_chslb.getText().toString());
            String Siolbatt4= combstr("&Siolbatt4=",nettext_chslb.getText().toString());
            String Siolbatt5= combstr("&Siolbatt5=",nettext_chslb.getText().toString());
            String Siolbatt6= combstr("&Siolbatt6=",nettext_chslb.getText().toString());
            String Siolbatt7= combstr("&Siolbatt7=",nettext_chslb.getText().toString());
            String Siolbatt8= combstr("&Siolbatt8=",nettext_chslb.getText().toString());
            String Siolbatt9= combstr("&Siolbatt9=",nettext_chslb.getText().toString());
            String Siolbatt10= combstr("&Siolbatt10=",nettext_chslb.getText().toString());
            String Siolbatt11= combstr("&Siolbatt11=",nettext_chslb.getText().toString());
            String Siolbatt12= combstr("&Siolbatt12=",nettext_chslb.getText().toString());
            String Siolbatt13= combstr("&Siolbatt13=",nettext_chslb.getText().toString());
            String Siolbatt14= combstr("&Siolbatt14=",nettext_chslb.getText().toString());
            String Siolbatt15= combstr("&Siolbatt15=",nettext_chslb.getText().toString());
            String Siolbatt16= combstr("&Siolbatt16=",nettext_chslb.getText().toString());

            // The fixed keys come first and need no leading '&', which is why every combstr label
            // carries one. With the defaults, the body starts with PASSKEY=, the hash,
            // &stationtype=weatherbridge, &dateutc= and the time, then &tempinf=60&humidityin=42.
            String senddata="PASSKEY="+PASSKEY+"&stationtype="+stationtype+"&dateutc="+dateutc+
                    tempinf+humidityin+baromrelin+baromabsin+tempf+humidity+winddir+winddir_avg2m+winddir_avg10m+windgustdir+
                    windspeedmph+windspdmph_avg2m+windspdmph_avg10m+windgustmph+maxdailygust+solarradiation+uv+
                    rainratein+eventrainin+hourlyrainin+dailyrainin+_24hourrainin+
                    weeklyrainin+_7dailyrainin+monthlyrainin+yearlyrainin+totalrain+
                    pm25+pm10+sCO2+lightening+
                    water+temp1f+humidity1+temp2f+humidity2+temp3f+humidity3+temp4f+humidity4+temp5f+
                    humidity5+temp6f+humidity6+temp7f+humidity7+temp8f+humidity8+temp9f+humidity9+temp10f+humidity10+
                    soilmoisture1+soiltemp1f+soilmoisture2+soiltemp2f+soilmoisture3+soiltemp3f+soilmoisture4+soiltemp4f+
                    soilmoisture5+soiltemp5f+soilmoisture6+soiltemp6f+soilmoisture7+soiltemp7f+soilmoisture8+soiltemp8f+
                    soilmoisture9+soiltemp9f+soilmoisture10+soiltemp10f+soilmoisture11+soiltemp11f+soilmoisture12+soiltemp12f+
                    soilmoisture13+soiltemp13f+soilmoisture14+soiltemp14f+soilmoisture15+soiltemp15f+soilmoisture16+soiltemp16f+
                    battout+battin+batt1+batt2+batt3+batt4+batt5+batt6+batt7+batt8+batt9+batt10+
                    Siolbatt1+Siolbatt2+Siolbatt3+Siolbatt4+Siolbatt5+Siolbatt6+Siolbatt7+Siolbatt8+
                    Siolbatt9+Siolbatt10+Siolbatt11+Siolbatt12+Siolbatt13+Siolbatt14+Siolbatt15+Siolbatt16;
            System.out.println(senddata);


            String wurlpost="http://203.0.113.10:8116/Data/report";

            // Called on this background thread, so the blocking network call does not stall the
            // UI.
            HttpAssist.HttpUrlConnectionPost(wurlpost,senddata,0);
        }
    }
    /**
     * Returns lable+data, or "" when data is empty, so an empty box omits both key and value
     * instead of sending a bare key. For example, ("&uv=","8") gives "&uv=8" and ("&uv=","") gives
     * "".
     */
    public String combstr(String lable,String data){
        String res="";
        if(data.length()>0){
            res=lable+data;
        }
        return res;
    }

    /**
     * Shows a long toast for an upload result, where 1 means success and every other code means
     * failure. It runs on the main thread because only hd calls it.
     */
    public void up_ok(int err){
        if(err==1){
            Toast.makeText(getActivity(),"上传成功",Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getActivity(),"上传失败",Toast.LENGTH_LONG).show();
        }

    }
}
