/*
 * Shows the stored device settings, lets the user edit them and sends them as one 12-byte write.
 * showdata fills the views and the picker seeds from the values held in GlobaGW. A background
 * runtime thread then advances a copy of the stored seconds once a second and posts message 10,
 * and the main-thread handler copies the result into the date and time views. Picking a date or
 * time clears runthread, which ends that ticker so the picked value stays on screen. Saving parses
 * the shown date and time, builds the packet in set_setting, writes it through GetRecvData_GW and
 * stores the same values back into GlobaGW.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SettingFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingFragment extends Fragment  implements View.OnClickListener{
    /**
     * Bundle keys shared by newInstance and onCreate; the values they carry only reach mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextView set_st24;
    private TextView set_st65;
    private TextView set_fre433;
    private TextView set_fre868;
    private TextView set_fre915;
    private Spinner set_tz;
    private TextView set_date;
    private TextView set_time;
    private TextView set_save;
    private Handler handler;
    private ArrayAdapter<String> adapter;

    private String mParam1;
    private String mParam2;

    private GlobaGW gw = new GlobaGW();
    /**
     * ds supplies DatatoByte and checksum for the packet, and ggw sends it.
     */
    private ShareFuncMKII ds = new ShareFuncMKII();
    private Alldefine ald = new Alldefine();
    private GetRecvData_GW ggw=new GetRecvData_GW();

    private OnFragmentInteractionListener mListener;
    /**
     * Seconds counter for the ticker. Each runtime call reseeds it from GlobaGW.getSe_utc, so the
     * reset to 0 on re-show is overwritten at once.
     */
    private long long_time=0;
    /**
     * Read by the ticker before every sleep. It is volatile so that a write from the main thread
     * reaches the worker thread.
     */
    private volatile boolean isstopruntime=false;
    /**
     * Identity token: a ticker keeps running only while this field points at its own thread.
     * Assigning a new thread or null therefore ends the older ticker at its next check.
     */
    private volatile Thread runthread;


    /**
     * Written by the ticker thread and read by the handler on the main thread.
     */
    String strdate_run="";
    String strtime_run="";
    /**
     * Selection index 0, 1 or 2, sent as dd[4]. showdata maps any stored value other than 0 or 1
     * to 2.
     */
    private int set_fre;
    /**
     * Selection index sent as dd[5]. showdata maps any nonzero stored value to 1.
     */
    private int set_sen=0;

    /**
     * Seeds for DatePickerDialog. month is zero-based, as in Calendar and DatePicker, so
     * updateDate adds 1 for display.
     */
    private int year ;
    private int month ;
    private int day ;

    /**
     * 24-hour seeds for TimePickerDialog.
     */
    private int hour ;
    private int minute;

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingFragment.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        System.out.println("SettingFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vv=inflater.inflate(R.layout.fragment_setting, container, false);
        set_st24= (TextView)vv.findViewById(R.id.set_st24);
        set_st65= (TextView)vv.findViewById(R.id.set_st65);

        set_st24.setOnClickListener(this);
        set_st65.setOnClickListener(this);

        set_fre433= (TextView)vv.findViewById(R.id.set_fre433);
        set_fre868= (TextView)vv.findViewById(R.id.set_fre868);
        set_fre915= (TextView)vv.findViewById(R.id.set_fre915);

        set_date= (TextView)vv.findViewById(R.id.set_date);
        set_time= (TextView)vv.findViewById(R.id.set_time);
        set_date.setOnClickListener(this);
        set_time.setOnClickListener(this);

        set_save=(TextView)vv.findViewById(R.id.set_save);
        set_save.setOnClickListener(this);

        set_tz=(Spinner)vv.findViewById(R.id.set_tz);

        // Created in onCreateView, so it runs on the main thread. The ticker must go through it
        // because it cannot touch views itself.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 10 is the only code handled. runtime posts it once per tick after filling
                // strdate_run and strtime_run. A tick still queued when a pick ended the clock is
                // dropped.
                if (msg.what == 10 && runthread != null) {
                    set_date.setText(strdate_run);
                    set_time.setText(strtime_run);
                }
            }
        };
        // The same handler object is also handed to GlobaGW.
        GlobaGW.setGw_set_handler(handler);

        // The spinner position, not the text, is what set_setting sends in dd[10] and what
        // showdata restores from getSe_timezone. Reordering or inserting entries therefore changes
        // what every stored index selects.
        String[] currentTimezoneID = new String[]{"(UTC-12:00)International Date Line West", "(UTC-11:00)Samoa", "(UTC-11:00)Coordinated Universal Time-11", "(UTC-10:00)Aleutian Islands",
                "(UTC-10:00)Hawaii", "(UTC-09:30)Marquesas Islands", "(UTC-09:00)Alaska", "(UTC-09:00)Coordinated Universal Time-9",
                "(UTC-08:00)Pacific Time (US & Canada)", "(UTC-08:00)Baja California", "(UTC-08:00)Coordinated Universal Time-8"
                , "(UTC-07:00)Chihuahua,La Paz,Mazatlan", "(UTC-07:00)Mountain Time (US & Canada)", "(UTC-07:00)Arizona",
                "(UTC-06:00)Guadalajara,Mexico City,Monterrey", "(UTC-06:00)Saskatchewan", "(UTC-06:00)Central Time (US & Canada)",
                "(UTC-06:00)Central America", "(UTC-05:00)Bogota,Lima,Quito", "(UTC-05:00)Eastern Time (US & Canada)", "(UTC-05:00)Havana",
                "(UTC-05:00)Hayti", "(UTC-05:00)Chetumal", "(UTC-05:00)Indiana (East)", "(UTC-04:30)Caracas", "(UTC-04:00)Atlantic Time (Canada)",
                "(UTC-04:00)Cuiaba", "(UTC-04:00)Georgetown,La Paz,Manaus,San Juan", "(UTC-04:00)Santiago",
                "(UTC-04:00)Asuncion", "(UTC-03:30)Newfoundland", "(UTC-03:00)Brasilia", "(UTC-03:00)Buenos Aires",
                "(UTC-03:00)Greenland", "(UTC-03:00)Cayenne,Fortaleza", "(UTC-03:00)Montevideo", "(UTC-02:00)Coordinated Universal Time-02",
                "(UTC-01:00)Cape Verde Is.", "(UTC-01:00)Azores","(UTC)Dublin,Edinburgh,Lisbon,London", "(UTC)Casablanca",
                "(UTC)Monrovia,Reykjavik","(UTC)Coordinated Universal Time", "(UTC+01:00)Amsterdam,Berlin,Bern,Rome,Stockholm,Vienna",
                "(UTC+01:00)Belgrade,Bratislava,Budapest,Ljubljana,Prague", "(UTC+01:00)Brussels,Copenhagen,Madrid,Paris",
                "(UTC+01:00)Sarajevo,Skopje,Warsaw,Zagreb", "(UTC+01:00)Windhoek", "(UTC+01:00)West Central Africa",
                "(UTC+02:00)Amman", "(UTC+02:00)Beirut", "(UTC+02:00)Damascus", "(UTC+02:00)Harare,Pretoria", "(UTC+02:00)Helsinki,Kyiv,Riga,Sofia,Talinn,Vilnius",
                "(UTC+02:00)Cairo", "(UTC+02:00)Athens,Bucharest,Istanbul", "(UTC+02:00)Jerusalem", "(UTC+03:00)Baghdad", "(UTC+03:00)Kuwait,Riyadh",
                "(UTC+03:00)Minsk", "(UTC+03:00)Moscow,St.Petersburg,Volgograd", "(UTC+03:00)Nairobi"
                , "(UTC+03:30)Tehran", "(UTC+04:00)Abu Dhabi,Muscat", "(UTC+04:00)Yerevan", "(UTC+04:00)Baku"
                , "(UTC+04:00)Tbilisi", "(UTC+04:00)Port Louis", "(UTC+04:30)Kabul", "(UTC+05:00)Tashkent",
                "(UTC+05:00)Ekaterinburg", "(UTC+05:00)Islamabad,Karachi", "(UTC+05:30)Chennai,Kolkata,Mumbai,New Delhi",
                "(UTC+05:30)Sri Jayawardenepura", "(UTC+05:45)Kathmandu", "(UTC+06:00)Astana", "(UTC+06:00)Dhaka",
                "(UTC+06:00)Novosibirsk", "(UTC+06:30)Yangon (Rangoon)", "(UTC+07:00)Kobdo", "(UTC+07:00)Krasnoyarsk",
                "(UTC+07:00)Bangkok,Hanoi,Jakarta", "(UTC+08:00)Beijing,Chongqing,Hong Kong,Urumqi", "(UTC+08:00)Kuala Lumpur,Singapore",
                "(UTC+08:00)Perth", "(UTC+08:00)Taipei", "(UTC+08:00)Ulaanbaatar", "(UTC+08:00)Irkutsk",
                "(UTC+09:00)Pyongyang", "(UTC+09:00)Osaka,Sapporo,Tokyo", "(UTC+09:00)Seoul", "(UTC+09:00)Yakutsk",
                "(UTC+09:30)Adelaide", "(UTC+09:30)Darwin", "(UTC+10:00)Brisbane", "(UTC+10:00)Vladivostok",
                "(UTC+10:00)Guam,Port Moresby", "(UTC+10:00)Hobart", "(UTC+10:00)Canberra,Melbourne,Sydney",
                "(UTC+10:30)Lord Howe Island", "(UTC+11:00)Magadan", "(UTC+11:00)Solomon Is.,New Caledonia",
                "(UTC+12:00)Auckland,Wellington", "(UTC+12:00)Fiji", "(UTC+12:00)Coordinated Universal Time+12",
                "(UTC+12:45)Chatham Islands", "(UTC+13:00)Nuku'alofa", "(UTC+14:00)Christmas Island"};
        adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,currentTimezoneID);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        set_tz.setAdapter(adapter);

        // Stores index 2 in GlobaGW; onHiddenChanged repeats this when the fragment is shown
        // again.
        GlobaGW.setGw_fragindex(2);
        // Must run before any picker opens, because it sets the year to minute seeds the dialogs
        // start from.
        showdata();
        // Starts a ticker that stops when isstopruntime becomes true in onHiddenChanged or onDestroyView,
        // or when a date or time is picked.
        isstopruntime=false;
        runthread=new Thread(new runtime_TH());
        runthread.start();
        return vv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ticker checks this flag before each sleep, so it exits within about one tick.
        isstopruntime=true;
    }

    public void onButtonPressed(String data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(data));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls onAttach(Context), whose super call reaches this
        // overload as well. The check keeps onAttachToContext from running twice there, while
        // older platforms attach only through here.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    protected void onAttachToContext(Context context) {
        // A host that does not implement the listener fails at attach time instead of at the first
        // save.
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

    public void onClick(View v)
    {
        switch (v.getId()) {
            // The packet is written before the toast, and the host then receives the Uri parsed
            // from "onBackPressed".
            case R.id.set_save:
                set_setting();
                Toast.makeText(getActivity(),"Success", Toast.LENGTH_LONG).show();
                onButtonPressed("onBackPressed");
                break;
            case R.id.set_st24:
                // The two views act as an exclusive pair: the chosen one is highlighted and the
                // other reset.
                set_sen=0;
                TVcolorchange_1(set_st24);
                TVcolorchange_2(set_st65);
                break;
            case R.id.set_st65:
                set_sen=1;
                TVcolorchange_1(set_st65);
                TVcolorchange_2(set_st24);
                break;
            case R.id.set_date:
                // Opens at the seeds from showdata, or at the last picked values.
                new DatePickerDialog(getActivity(), Datelistener, year, month, day).show();
                break;
            case R.id.set_time:
                // The final true selects 24-hour mode, matching the HH field that set_setting
                // parses.
                new TimePickerDialog(getActivity(), Timelistener, hour, minute, true).show();
                break;
            case R.id.set_fre433:
                set_fre=0;
                TVcolorchange_1(set_fre433);
                TVcolorchange_2(set_fre868);
                TVcolorchange_2(set_fre915);
                break;
            case R.id.set_fre868:
                set_fre=1;
                TVcolorchange_1(set_fre868);
                TVcolorchange_2(set_fre433);
                TVcolorchange_2(set_fre915);
                break;
            case R.id.set_fre915:
                set_fre=2;
                TVcolorchange_1(set_fre915);
                TVcolorchange_2(set_fre868);
                TVcolorchange_2(set_fre433);
                break;
        }

    }

    private TimePickerDialog.OnTimeSetListener Timelistener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            hour = hourOfDay;
            minute = minuteOfHour;
            // The running clock ends here, so the picked time stays shown until it is saved.
            runthread=null;
            updateTime();
        }

        //当TimePickerDialog关闭时，更新时间显示
        private void updateTime() {
            // No zero padding is added: hour 9, minute 5 shows "9:5". The "HH:mm" parse in
            // set_setting still reads this as 09:05.
            set_time.setText(hour+":"+minute);
        }
    };

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**
         params：view : 该事件关联的组件
         params：myyear : 当前选择的年
         params：monthOfYear : 当前选择的月
         params：dayOfMonth : 当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            year=myyear;
            month=monthOfYear;
            day=dayOfMonth;
            // The running clock ends here, so the picked date stays shown until it is saved.
            runthread=null;
            updateDate();
        }

        //当DatePickerDialog关闭时，更新日期显示
        private void updateDate() {
            // A picked month of 0 displays as 1, which is the MM value set_setting parses back.
            set_date.setText(year+"-"+(month+1)+"-"+day);
        }
    };

    /**
     * Adds the device zone's raw offset before formatting; the raw offset leaves out daylight
     * saving. For example, a zone at +8 hours adds 28800000 ms.
     */
    public static String formatGMTUnixTime(long currentMilliSeconds,String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        currentMilliSeconds += TimeZone.getDefault().getRawOffset(); // 注意，getDefault()返回运行本程序机器的当前时区，可能和GMT不一样。
        return formatter.format(currentMilliSeconds);
    }
    /*
	 * 将10位时间戳转化为指定格式日期
	 */
    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty and the literal text "null" all yield "" instead of throwing.
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")) return "";
        if(format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        //日期时间格式化工具类
        sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00")); //时区定义并进行时间获取
        // Appending "000" multiplies by 1000 as text, so "60" becomes 60000 ms. Text that is not a
        // number makes Long.valueOf throw.
        Date date = new Date(Long.valueOf(seconds+"000").longValue());  //10位秒级时间戳乘以1000转为毫秒
        return sdf.format(date); //得到精确到相应位的日期数据并返回
    }

    /*
	 * 将时间转换为时间戳
	 */
    public static String date2TimeStamp(String date_str, String format){
        try {
            //日期时间格式化工具类
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00")); //时区定义并进行时间获取
            // Parses in GMT and divides the milliseconds by 1000. Text after the pattern is
            // ignored, and any parse failure lands in the catch and returns "".
            return String.valueOf(sdf.parse(date_str).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
	 * 获取当前的10位时间戳
	 */
    public static String timeStamp(){
        // Integer division drops the milliseconds: 1500 ms gives "1".
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //　 hidden = true　时：说明该fragment隐藏
        //　 隐藏后需要做的操作
        // 返回show状态,说明该fragment 显示
        // 显示后需要做的操作
        if (hidden) {
            // Stops the ticker; the views keep their last shown values.
            isstopruntime=true;
            System.out.println("3");
        }else {
            // On re-show, the views are refilled from GlobaGW and a fresh ticker is started.
            // Clearing the flag alone would revive an old ticker still sleeping, but replacing
            // runthread makes that old one exit at its identity check.
            long_time=0;
            isstopruntime=false;
            GlobaGW.setGw_fragindex(2);

            showdata();
            runthread=new Thread(new runtime_TH());
            runthread.start();
            System.out.println("4");
        }
    }
    /**
     * Highlight style for the chosen option.
     */
    public void TVcolorchange_1(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);
    }
    /**
     * Normal style for options that are not chosen.
     */
    public void TVcolorchange_2(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }
    /**
     * Alternate text color with the normal background.
     */
    public void TVcolorchange_3(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tsel));
        tv.setBackgroundResource(R.drawable.linesq);
    }

    public void set_setting()
    {
        // Layout: bytes 0 and 1 are 0xff, 2 is the command from Alldefine, 3 is 0x0a, 4 is
        // set_fre, 5 is set_sen, 6 to 9 hold DatatoByte(seconds, 4), 10 is the time-zone position,
        // and 11 is ds.checksum computed from dd and the count 11.
        byte[] dd=new byte[12];
        dd[0]= (byte) 0xff;
        dd[1]= (byte) 0xff;
        dd[2]= (byte) Alldefine.CMD_WRITE_SSSS;
        dd[3]= (byte) 0x0a;
        dd[4]=(byte) set_fre;
        dd[5]=(byte) set_sen;
        // When the ticker is running, the time text is HH:mm:ss. Parsing with "yyyy-MM-dd HH:mm"
        // ignores the trailing seconds, so 12:30:45 is sent as 12:30:00.
        String text_date=set_date.getText()+" "+ set_time.getText();
        String datetimestamp=date2TimeStamp(text_date,"yyyy-MM-dd HH:mm");
        int cuutime=Integer.valueOf(datetimestamp);
        System.arraycopy(ds.DatatoByte(cuutime,4),0,dd,6,4);
        System.out.println(datetimestamp);
        // The spinner position is narrowed to one byte.
        dd[10]= (byte) set_tz.getSelectedItemPosition();
        dd[11]= (byte) ds.checksum(dd,11);
        ggw.RunWritebyte_func(dd,12);

        // Writes the sent values back so that showdata and the next ticker start from the saved
        // state.
        GlobaGW.setSe_ist(dd[5]);
        GlobaGW.setSe_wrf(dd[4]);
        GlobaGW.setSe_utc(cuutime);
        GlobaGW.setSe_timezone(dd[10]);

    }

    /**
     * Wraps runtime so that each start gets a new Thread whose identity can be compared with
     * runthread.
     */
    public class runtime_TH implements Runnable
    {
        @Override
        public void run() {
            runtime();
        }
    }

    private void runtime()
    {
        // Seeds from the stored seconds on each start, so a re-shown fragment resumes from the
        // saved value instead of the old count.
        long_time=GlobaGW.getSe_utc();
        while (true) {
            // A ticker needs both a cleared stop flag and ownership of runthread to keep running.
            if(!isstopruntime && runthread==Thread.currentThread())
            {
                try {
                    Thread.sleep(1000);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rechecked after the sleep because a pick or re-show may have replaced runthread
                // during that second. Without this check, a stale tick would overwrite the picked
                // date or time.
                if(runthread!=Thread.currentThread()) break;
                long_time=long_time+1;
                strdate_run=timeStamp2Date(String.valueOf(long_time),"yyyy-MM-dd");
                strtime_run=timeStamp2Date(String.valueOf(long_time),"HH:mm:ss");

                // Only a message crosses threads; the view text is set by the handler on the main
                // thread.
                handler.sendEmptyMessage(10);
            }
            else
            {
                break;
            }
        }
    }
    public void showdata() {

        // Same GMT formatting as the ticker, so the first shown value matches what the ticker
        // continues from.
        String date=timeStamp2Date(String.valueOf(GlobaGW.getSe_utc()),"yyyy-MM-dd");
        String time=timeStamp2Date(String.valueOf(GlobaGW.getSe_utc()),"HH:mm:ss");
        set_date.setText(date);
        set_time.setText(time);

        // Parsing and Calendar.getInstance both use the device default zone, so the fields read
        // back equal the shown digits; the seconds are ignored. If parsing fails, the fields keep
        // their previous values.
        SimpleDateFormat sdf   =   new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
        Date   curDate   =  null;
        try {
            curDate = sdf.parse(date+" "+time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            year = calendar.get(Calendar.YEAR);//获得年份
            month = calendar.get(Calendar.MONTH);//获得月份
            day = calendar.get(Calendar.DATE);//获得日期
            hour = calendar.get(Calendar.HOUR_OF_DAY);//HOUR_OF_DAY 24小时制 HOUR 12小时制
            minute = calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Restores the spinner by index, using the same order that set_setting sends.
        set_tz.setSelection(GlobaGW.getSe_timezone());

        // Resets all five option views before the stored choices are highlighted.
        TVcolorchange_2(set_fre433);
        TVcolorchange_2(set_fre868);
        TVcolorchange_2(set_fre915);
        TVcolorchange_2(set_st24);
        TVcolorchange_2(set_st65);
        if(GlobaGW.getSe_ist()==0)
        {
            set_sen=0;
            TVcolorchange_1(set_st24);
            TVcolorchange_2(set_st65);
        }
        else {
            set_sen=1;
            TVcolorchange_1(set_st65);
            TVcolorchange_2(set_st24);
        }
        // Shows only the stored choice and hides the other two views; any value other than 0 or 1
        // is treated as 2.
        if(GlobaGW.getSe_wrf()==0)
        {
            set_fre=0;
            TVcolorchange_1(set_fre433);
            set_fre868.setVisibility(View.GONE);
            set_fre915.setVisibility(View.GONE);
        }
        else if(GlobaGW.getSe_wrf()==1)
        {
            set_fre=1;
            TVcolorchange_1(set_fre868);
            set_fre433.setVisibility(View.GONE);
            set_fre915.setVisibility(View.GONE);
        }
        else
        {
            set_fre=2;
            TVcolorchange_1(set_fre915);
            set_fre868.setVisibility(View.GONE);
            set_fre433.setVisibility(View.GONE);
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri built by onButtonPressed, which after a save is parsed from
         * "onBackPressed".
         */
        void onFragmentInteraction(Uri uri);
    }
}
