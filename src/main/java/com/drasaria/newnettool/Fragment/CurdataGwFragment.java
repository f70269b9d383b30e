package com.drasaria.newnettool.Fragment;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

/**
 * Screen for the gateway's current readings. It binds one view per sensor and channel, starts
 * background reads suited to the device type, and reacts to their results through a main-thread
 * Handler.
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener {

    private LinearLayout curgw_ll;
    private ProgressBar curgw_progressBar;
    private SwipeRefreshLayout curgw_swipe;
    /**
     * Reader that sends gateway commands. It is created in onCreateView and used by message 50.
     */
    private GetRecvData_GW ggw;
    private ImageView gw_battlow_ble;
    private ImageView gw_battlow_ch1;
    private ImageView gw_battlow_ch2;
    private ImageView gw_battlow_ch3;
    private ImageView gw_battlow_ch4;
    private ImageView gw_battlow_ch5;
    private ImageView gw_battlow_ch6;
    private ImageView gw_battlow_ch7;
    private ImageView gw_battlow_ch8;
    private ImageView gw_battlow_co2;
    private ImageView gw_battlow_indoor;
    private ImageView gw_battlow_leafch1;
    private ImageView gw_battlow_leafch2;
    private ImageView gw_battlow_leafch3;
    private ImageView gw_battlow_leafch4;
    private ImageView gw_battlow_leafch5;
    private ImageView gw_battlow_leafch6;
    private ImageView gw_battlow_leafch7;
    private ImageView gw_battlow_leafch8;
    private ImageView gw_battlow_leak_ch1;
    private ImageView gw_battlow_leak_ch2;
    private ImageView gw_battlow_leak_ch3;
    private ImageView gw_battlow_leak_ch4;
    private ImageView gw_battlow_onlytemp_ch1;
    private ImageView gw_battlow_onlytemp_ch2;
    private ImageView gw_battlow_onlytemp_ch3;
    private ImageView gw_battlow_onlytemp_ch4;
    private ImageView gw_battlow_onlytemp_ch5;
    private ImageView gw_battlow_onlytemp_ch6;
    private ImageView gw_battlow_onlytemp_ch7;
    private ImageView gw_battlow_onlytemp_ch8;
    private ImageView gw_battlow_outdoor;
    private ImageView gw_battlow_pm25;
    private ImageView gw_battlow_pm25ch2;
    private ImageView gw_battlow_pm25ch3;
    private ImageView gw_battlow_pm25ch4;
    private ImageView gw_battlow_rain;
    private ImageView gw_battlow_soilch1;
    private ImageView gw_battlow_soilch10;
    private ImageView gw_battlow_soilch11;
    private ImageView gw_battlow_soilch12;
    private ImageView gw_battlow_soilch13;
    private ImageView gw_battlow_soilch14;
    private ImageView gw_battlow_soilch15;
    private ImageView gw_battlow_soilch16;
    private ImageView gw_battlow_soilch2;
    private ImageView gw_battlow_soilch3;
    private ImageView gw_battlow_soilch4;
    private ImageView gw_battlow_soilch5;
    private ImageView gw_battlow_soilch6;
    private ImageView gw_battlow_soilch7;
    private ImageView gw_battlow_soilch8;
    private ImageView gw_battlow_soilch9;
    private ImageView gw_battlow_thunder;
    private ImageView gw_battlow_wind;
    /**
     * Receives results from the reader and socket threads. It is published through GlobaGW and the
     * socket in onCreateView.
     */
    private Handler handler;
    private LinearLayout tv_gw_battll;
    private LinearLayout tv_gw_ch1;
    private LinearLayout tv_gw_ch10;
    private ImageView tv_gw_ch10_cg;
    private TextView tv_gw_ch10_tit;
    private TextView tv_gw_ch10humi;
    private TextView tv_gw_ch10temp;
    private ImageView tv_gw_ch1_cg;
    private TextView tv_gw_ch1_tit;
    private TextView tv_gw_ch1humi;
    private TextView tv_gw_ch1temp;
    private LinearLayout tv_gw_ch2;
    private ImageView tv_gw_ch2_cg;
    private TextView tv_gw_ch2_tit;
    private TextView tv_gw_ch2humi;
    private TextView tv_gw_ch2temp;
    private LinearLayout tv_gw_ch3;
    private ImageView tv_gw_ch3_cg;
    private TextView tv_gw_ch3_tit;
    private TextView tv_gw_ch3humi;
    private TextView tv_gw_ch3temp;
    private LinearLayout tv_gw_ch4;
    private ImageView tv_gw_ch4_cg;
    private TextView tv_gw_ch4_tit;
    private TextView tv_gw_ch4humi;
    private TextView tv_gw_ch4temp;
    private LinearLayout tv_gw_ch5;
    private ImageView tv_gw_ch5_cg;
    private TextView tv_gw_ch5_tit;
    private TextView tv_gw_ch5humi;
    private TextView tv_gw_ch5temp;
    private LinearLayout tv_gw_ch6;
    private ImageView tv_gw_ch6_cg;
    private TextView tv_gw_ch6_tit;
    private TextView tv_gw_ch6humi;
    private TextView tv_gw_ch6temp;
    private LinearLayout tv_gw_ch7;
    private ImageView tv_gw_ch7_cg;
    private TextView tv_gw_ch7_tit;
    private TextView tv_gw_ch7humi;
    private TextView tv_gw_ch7temp;
    private LinearLayout tv_gw_ch8;
    private ImageView tv_gw_ch8_cg;
    private TextView tv_gw_ch8_tit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_curdata_gw, container, false);

        // findViewById returns null when an id is missing from fragment_curdata_gw. Every id bound
        // here must exist in that layout, or the setOnClickListener calls that follow will throw a
        // NullPointerException.
        tv_gw_fldpll      = rootView.findViewById(R.id.tv_gw_fldpll);
        tv_gw_curfl      = rootView.findViewById(R.id.tv_gw_curfl);
        tv_gw_curdp      = rootView.findViewById(R.id.tv_gw_curdp);
        tv_gw_leaf_tit_ch1 = rootView.findViewById(R.id.tv_gw_leaf_tit_ch1);
        tv_gw_leaf_cg_ch1 = rootView.findViewById(R.id.tv_gw_leaf_cg_ch1);
        gw_battlow_leafch1 = rootView.findViewById(R.id.gw_battlow_leafch1);
        tv_gw_leaf_llch1 = rootView.findViewById(R.id.tv_gw_leaf_llch1);
        tv_gw_leafch1 = rootView.findViewById(R.id.tv_gw_leafch1);


        tv_gw_leaf_tit_ch2 = rootView.findViewById(R.id.tv_gw_leaf_tit_ch2);
        tv_gw_leaf_cg_ch2 = rootView.findViewById(R.id.tv_gw_leaf_cg_ch2);
        gw_battlow_leafch2 = rootView.findViewById(R.id.gw_battlow_leafch2);
        tv_gw_leaf_llch2 = rootView.findViewById(R.id.tv_gw_leaf_llch2);
        tv_gw_leafch2 = rootView.findViewById(R.id.tv_gw_leafch2);

        tv_gw_leaf_tit_ch3 = rootView.findViewById(R.id.tv_gw_leaf_tit_ch3);
        tv_gw_leaf_cg_ch3 = rootView.findViewById(R.id.tv_gw_leaf_cg_ch3);
        gw_battlow_leafch3 = rootView.findViewById(R.id.gw_battlow_leafch3);
        tv_gw_leaf_llch3 = rootView.findViewById(R.id.tv_gw_leaf_llch3);
        tv_gw_leafch3 = rootView.findViewById(R.id.tv_gw_leafch3);


        tv_gw_leaf_tit_ch4 = rootView.findViewById(R.id.tv_gw_leaf_tit_ch4);
        tv_gw_leaf_cg_ch4 = rootView.findViewById(R.id.tv_gw_leaf_cg_ch4);
        gw_battlow_leafch4 = rootView.findViewById(R.id.gw_battlow_leafch4);
        tv_gw_leaf_llch4 = rootView.findViewById(R.id.tv_gw_leaf_llch4);
        tv_gw_leafch4= rootView.findViewById(R.id.tv_gw_leafch4);

        tv_gw_leaf_tit_ch5= rootView.findViewById(R.id.tv_gw_leaf_tit_ch5);
        tv_gw_leaf_cg_ch5 = rootView.findViewById(R.id.tv_gw_leaf_cg_ch5);
        gw_battlow_leafch5 = rootView.findViewById(R.id.gw_battlow_leafch5);
        tv_gw_leaf_llch5 = rootView.findViewById(R.id.tv_gw_leaf_llch5);
        tv_gw_leafch5 = rootView.findViewById(R.id.tv_gw_leafch5);

        tv_gw_leaf_tit_ch6 = rootView.findViewById(R.id.tv_gw_leaf_tit_ch6);
        tv_gw_leaf_cg_ch6= rootView.findViewById(R.id.tv_gw_leaf_cg_ch6);
        gw_battlow_leafch6 = rootView.findViewById(R.id.gw_battlow_leafch6);
        tv_gw_leaf_llch6= rootView.findViewById(R.id.tv_gw_leaf_llch6);
        tv_gw_leafch6 = rootView.findViewById(R.id.tv_gw_leafch6);

        tv_gw_leaf_tit_ch7= rootView.findViewById(R.id.tv_gw_leaf_tit_ch7);
        tv_gw_leaf_cg_ch7= rootView.findViewById(R.id.tv_gw_leaf_cg_ch7);
        gw_battlow_leafch7 = rootView.findViewById(R.id.gw_battlow_leafch7);
        tv_gw_leaf_llch7= rootView.findViewById(R.id.tv_gw_leaf_llch7);
        tv_gw_leafch7 = rootView.findViewById(R.id.tv_gw_leafch7);

        tv_gw_leaf_tit_ch8 = rootView.findViewById(R.id.tv_gw_leaf_tit_ch8);
        tv_gw_leaf_cg_ch8 = rootView.findViewById(R.id.tv_gw_leaf_cg_ch8);
        gw_battlow_leafch8 = rootView.findViewById(R.id.gw_battlow_leafch8);
        tv_gw_leaf_llch8 = rootView.findViewById(R.id.tv_gw_leaf_llch8);
        tv_gw_leafch8 = rootView.findViewById(R.id.tv_gw_leafch8);
        // All the "_cg" views share this fragment as their click listener, so onClick has to tell
        // them apart by view id.
        tv_gw_leaf_cg_ch1.setOnClickListener(this);
        tv_gw_leaf_cg_ch2.setOnClickListener(this);
        tv_gw_leaf_cg_ch3.setOnClickListener(this);
        tv_gw_leaf_cg_ch4.setOnClickListener(this);
        tv_gw_leaf_cg_ch5.setOnClickListener(this);
        tv_gw_leaf_cg_ch6.setOnClickListener(this);
        tv_gw_leaf_cg_ch7.setOnClickListener(this);
        tv_gw_leaf_cg_ch8.setOnClickListener(this);

        gw_battlow_ble = rootView.findViewById(R.id.gw_battlow_ble);
        tv_gw_co2ll      = rootView.findViewById(R.id.tv_gw_co2ll);
        gw_battlow_co2= rootView.findViewById(R.id.gw_battlow_co2);
        tv_gw_co2temp= rootView.findViewById(R.id.tv_gw_co2temp);
        tv_gw_co2humi= rootView.findViewById(R.id.tv_gw_co2humi);
        tv_gw_pm25t1_co2= rootView.findViewById(R.id.tv_gw_pm25t1_co2);
        tv_gw_pm25t2_co2= rootView.findViewById(R.id.tv_gw_pm25t2_co2);
        tv_gw_pm25t3_co2= rootView.findViewById(R.id.tv_gw_pm25t3_co2);
        tv_gw_pm10t1_co2= rootView.findViewById(R.id.tv_gw_pm10t1_co2);
        tv_gw_pm10t2_co2= rootView.findViewById(R.id.tv_gw_pm10t2_co2);
        tv_gw_pm10t3_co2= rootView.findViewById(R.id.tv_gw_pm10t3_co2);
        tv_gw_pm25ll_co2=rootView.findViewById(R.id.tv_gw_pm25ll_co2);
        tv_gw_pm10ll_co2=rootView.findViewById(R.id.tv_gw_pm10ll_co2);

        tv_gw_curpm25_co2= rootView.findViewById(R.id.tv_gw_curpm25_co2);
        tv_gw_curpm25aqicur_co2= rootView.findViewById(R.id.tv_gw_curpm25aqicur_co2);
        tv_gw_curpm25aqilevelcur_co2= rootView.findViewById(R.id.tv_gw_curpm25aqilevelcur_co2);
        tv_gw_curpm25aqi_co2= rootView.findViewById(R.id.tv_gw_curpm25aqi_co2);
        tv_gw_curpm25aqilevel_co2= rootView.findViewById(R.id.tv_gw_curpm25aqilevel_co2);
        tv_gw_curpm10_co2= rootView.findViewById(R.id.tv_gw_curpm10_co2);
        tv_gw_curpm10aqicur_co2= rootView.findViewById(R.id.tv_gw_curpm10aqicur_co2);
        tv_gw_curpm10aqilevelcur_co2= rootView.findViewById(R.id.tv_gw_curpm10aqilevelcur_co2);
        tv_gw_curpm10aqi_co2= rootView.findViewById(R.id.tv_gw_curpm10aqi_co2);
        tv_gw_curpm10aqilevel_co2= rootView.findViewById(R.id.tv_gw_curpm10aqilevel_co2);
        tv_gw_co2co2= rootView.findViewById(R.id.tv_gw_co2co2);
        tv_gw_co2co224= rootView.findViewById(R.id.tv_gw_co2co224);

        tv_gw_onlytempll_ch1 = rootView.findViewById(R.id.tv_gw_onlytempll_ch1);
        tv_gw_onlytemp_tit_ch1 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch1);
        tv_gw_onlytemp_cg_ch1= rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch1);
        gw_battlow_onlytemp_ch1= rootView.findViewById(R.id.gw_battlow_onlytemp_ch1);
        tv_gw_curonlytemp_ch1= rootView.findViewById(R.id.tv_gw_curonlytemp_ch1);

        tv_gw_onlytempll_ch2 = rootView.findViewById(R.id.tv_gw_onlytempll_ch2);
        tv_gw_onlytemp_tit_ch2 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch2);
        tv_gw_onlytemp_cg_ch2 = rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch2);
        gw_battlow_onlytemp_ch2 = rootView.findViewById(R.id.gw_battlow_onlytemp_ch2);
        tv_gw_curonlytemp_ch2 = rootView.findViewById(R.id.tv_gw_curonlytemp_ch2);

        tv_gw_onlytempll_ch3 = rootView.findViewById(R.id.tv_gw_onlytempll_ch3);
        tv_gw_onlytemp_tit_ch3 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch3);
        tv_gw_onlytemp_cg_ch3= rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch3);
        gw_battlow_onlytemp_ch3= rootView.findViewById(R.id.gw_battlow_onlytemp_ch3);
        tv_gw_curonlytemp_ch3= rootView.findViewById(R.id.tv_gw_curonlytemp_ch3);

        tv_gw_onlytempll_ch4 = rootView.findViewById(R.id.tv_gw_onlytempll_ch4);
        tv_gw_onlytemp_tit_ch4= rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch4);
        tv_gw_onlytemp_cg_ch4 = rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch4);
        gw_battlow_onlytemp_ch4 = rootView.findViewById(R.id.gw_battlow_onlytemp_ch4);
        tv_gw_curonlytemp_ch4 = rootView.findViewById(R.id.tv_gw_curonlytemp_ch4);

        tv_gw_onlytempll_ch5 = rootView.findViewById(R.id.tv_gw_onlytempll_ch5);
        tv_gw_onlytemp_tit_ch5 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch5);
        tv_gw_onlytemp_cg_ch5 = rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch5);
        gw_battlow_onlytemp_ch5 = rootView.findViewById(R.id.gw_battlow_onlytemp_ch5);
        tv_gw_curonlytemp_ch5 = rootView.findViewById(R.id.tv_gw_curonlytemp_ch5);

        tv_gw_onlytempll_ch6 = rootView.findViewById(R.id.tv_gw_onlytempll_ch6);
        tv_gw_onlytemp_tit_ch6 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch6);
        tv_gw_onlytemp_cg_ch6 = rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch6);
        gw_battlow_onlytemp_ch6 = rootView.findViewById(R.id.gw_battlow_onlytemp_ch6);
        tv_gw_curonlytemp_ch6 = rootView.findViewById(R.id.tv_gw_curonlytemp_ch6);

        tv_gw_onlytempll_ch7 = rootView.findViewById(R.id.tv_gw_onlytempll_ch7);
        tv_gw_onlytemp_tit_ch7 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch7);
        tv_gw_onlytemp_cg_ch7 = rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch7);
        gw_battlow_onlytemp_ch7 = rootView.findViewById(R.id.gw_battlow_onlytemp_ch7);
        tv_gw_curonlytemp_ch7 = rootView.findViewById(R.id.tv_gw_curonlytemp_ch7);

        tv_gw_onlytempll_ch8 = rootView.findViewById(R.id.tv_gw_onlytempll_ch8);
        tv_gw_onlytemp_tit_ch8 = rootView.findViewById(R.id.tv_gw_onlytemp_tit_ch8);
        tv_gw_onlytemp_cg_ch8= rootView.findViewById(R.id.tv_gw_onlytemp_cg_ch8);
        gw_battlow_onlytemp_ch8 = rootView.findViewById(R.id.gw_battlow_onlytemp_ch8);
        tv_gw_curonlytemp_ch8 = rootView.findViewById(R.id.tv_gw_curonlytemp_ch8);
        // The eight temperature-only channel "_cg" views are routed to the same onClick as the
        // leaf views above.
        tv_gw_onlytemp_cg_ch1.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch2.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch3.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch4.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch5.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch6.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch7.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch8.setOnClickListener(this);

        tv_gw_daywindmaxll  = rootView.findViewById(R.id.tv_gw_daywindmaxll);
        tv_gw_curdaywindmax= rootView.findViewById(R.id.tv_gw_curdaywindmax);
        tv_gw_curleak_tit_ch1= rootView.findViewById(R.id.tv_gw_curleak_tit_ch1);
        tv_gw_curleak_cg_ch1= rootView.findViewById(R.id.tv_gw_curleak_cg_ch1);
        gw_battlow_leak_ch1= rootView.findViewById(R.id.gw_battlow_leak_ch1);
        tv_gw_leakllch1= rootView.findViewById(R.id.tv_gw_leakllch1);
        tv_gw_curleak_ch1= rootView.findViewById(R.id.tv_gw_curleak_ch1);

        tv_gw_curleak_tit_ch2= rootView.findViewById(R.id.tv_gw_curleak_tit_ch2);
        tv_gw_curleak_cg_ch2= rootView.findViewById(R.id.tv_gw_curleak_cg_ch2);
        gw_battlow_leak_ch2= rootView.findViewById(R.id.gw_battlow_leak_ch2);
        tv_gw_leakllch2= rootView.findViewById(R.id.tv_gw_leakllch2);
        tv_gw_curleak_ch2= rootView.findViewById(R.id.tv_gw_curleak_ch2);

        tv_gw_curleak_tit_ch3= rootView.findViewById(R.id.tv_gw_curleak_tit_ch3);
        tv_gw_curleak_cg_ch3= rootView.findViewById(R.id.tv_gw_curleak_cg_ch3);
        gw_battlow_leak_ch3= rootView.findViewById(R.id.gw_battlow_leak_ch3);
        tv_gw_leakllch3= rootView.findViewById(R.id.tv_gw_leakllch3);
        tv_gw_curleak_ch3= rootView.findViewById(R.id.tv_gw_curleak_ch3);

        tv_gw_curleak_tit_ch4= rootView.findViewById(R.id.tv_gw_curleak_tit_ch4);
        tv_gw_curleak_cg_ch4= rootView.findViewById(R.id.tv_gw_curleak_cg_ch4);
        gw_battlow_leak_ch4= rootView.findViewById(R.id.gw_battlow_leak_ch4);
        tv_gw_leakllch4= rootView.findViewById(R.id.tv_gw_leakllch4);
        tv_gw_curleak_ch4= rootView.findViewById(R.id.tv_gw_curleak_ch4);

        tv_gw_thunderll= rootView.findViewById(R.id.tv_gw_thunderll);
        tv_gw_curthunder= rootView.findViewById(R.id.tv_gw_curthunder);
        gw_battlow_thunder= rootView.findViewById(R.id.gw_battlow_thunder);
        tv_gw_curthunder_date= rootView.findViewById(R.id.tv_gw_curthunder_date);
        tv_gw_curthunder_time= rootView.findViewById(R.id.tv_gw_curthunder_time);
        tv_gw_curthunder_power= rootView.findViewById(R.id.tv_gw_curthunder_power);
        // The four leak channel "_cg" views are registered only after all four are bound, since
        // each call needs a non-null view.
        tv_gw_curleak_cg_ch1.setOnClickListener(this);
        tv_gw_curleak_cg_ch2.setOnClickListener(this);
        tv_gw_curleak_cg_ch3.setOnClickListener(this);
        tv_gw_curleak_cg_ch4.setOnClickListener(this);

        tv_gw_curpm25ch2= rootView.findViewById(R.id.tv_gw_curpm25ch2);
        gw_battlow_pm25ch2= rootView.findViewById(R.id.gw_battlow_pm25ch2);
        tv_gw_pm25llch2=rootView.findViewById(R.id.tv_gw_pm25llch2);
        tv_gw_curpmaqich2  = rootView.findViewById(R.id.tv_gw_curpmaqich2);
        tv_gw_curpmaqilevelch2  = rootView.findViewById(R.id.tv_gw_curpmaqilevelch2);
        tv_gw_pmt1ch2 = rootView.findViewById(R.id.tv_gw_pmt1ch2);
        tv_gw_pmt2ch2 = rootView.findViewById(R.id.tv_gw_pmt2ch2);
        tv_gw_pmt3ch2 = rootView.findViewById(R.id.tv_gw_pmt3ch2);
        tv_gw_curpmaqicurch2  = rootView.findViewById(R.id.tv_gw_curpmaqicurch2);
        tv_gw_curpmaqilevelcurch2  = rootView.findViewById(R.id.tv_gw_curpmaqilevelcurch2);

        tv_gw_curpm25ch3= rootView.findViewById(R.id.tv_gw_curpm25ch3);
        gw_battlow_pm25ch3= rootView.findViewById(R.id.gw_battlow_pm25ch3);
        tv_gw_pm25llch3=rootView.findViewById(R.id.tv_gw_pm25llch3);
        tv_gw_curpmaqich3  = rootView.findViewById(R.id.tv_gw_curpmaqich3);
        tv_gw_curpmaqilevelch3  = rootView.findViewById(R.id.tv_gw_curpmaqilevelch3);
        tv_gw_pmt1ch3 = rootView.findViewById(R.id.tv_gw_pmt1ch3);
        tv_gw_pmt2ch3 = rootView.findViewById(R.id.tv_gw_pmt2ch3);
        tv_gw_pmt3ch3 = rootView.findViewById(R.id.tv_gw_pmt3ch3);
        tv_gw_curpmaqicurch3  = rootView.findViewById(R.id.tv_gw_curpmaqicurch3);
        tv_gw_curpmaqilevelcurch3  = rootView.findViewById(R.id.tv_gw_curpmaqilevelcurch3);

        tv_gw_curpm25ch4= rootView.findViewById(R.id.tv_gw_curpm25ch4);
        gw_battlow_pm25ch4= rootView.findViewById(R.id.gw_battlow_pm25ch4);
        tv_gw_pm25llch4=rootView.findViewById(R.id.tv_gw_pm25llch4);
        tv_gw_curpmaqich4  = rootView.findViewById(R.id.tv_gw_curpmaqich4);
        tv_gw_curpmaqilevelch4  = rootView.findViewById(R.id.tv_gw_curpmaqilevelch4);
        tv_gw_pmt1ch4 = rootView.findViewById(R.id.tv_gw_pmt1ch4);
        tv_gw_pmt2ch4 = rootView.findViewById(R.id.tv_gw_pmt2ch4);
        tv_gw_pmt3ch4 = rootView.findViewById(R.id.tv_gw_pmt3ch4);
        tv_gw_curpmaqicurch4  = rootView.findViewById(R.id.tv_gw_curpmaqicurch4);
        tv_gw_curpmaqilevelcurch4  = rootView.findViewById(R.id.tv_gw_curpmaqilevelcurch4);

        tv_gw_cursoil_cg_ch1= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch1);
        tv_gw_cursoil_cg_ch2= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch2);
        tv_gw_cursoil_cg_ch3= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch3);
        tv_gw_cursoil_cg_ch4= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch4);

        tv_gw_cursoil_cg_ch5= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch5);
        tv_gw_cursoil_cg_ch6= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch6);
        tv_gw_cursoil_cg_ch7= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch7);
        tv_gw_cursoil_cg_ch8= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch8);

        tv_gw_cursoil_cg_ch9= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch9);
        tv_gw_cursoil_cg_ch10= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch10);
        tv_gw_cursoil_cg_ch11= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch11);
        tv_gw_cursoil_cg_ch12= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch12);

        tv_gw_cursoil_cg_ch13= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch13);
        tv_gw_cursoil_cg_ch14= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch14);
        tv_gw_cursoil_cg_ch15= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch15);
        tv_gw_cursoil_cg_ch16= rootView.findViewById(R.id.tv_gw_cursoil_cg_ch16);


        tv_gw_cursoil_tit_ch1 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch1);
        tv_gw_cursoil_tit_ch2 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch2);
        tv_gw_cursoil_tit_ch3 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch3);
        tv_gw_cursoil_tit_ch4 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch4);

        tv_gw_cursoil_tit_ch5 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch5);
        tv_gw_cursoil_tit_ch6 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch6);
        tv_gw_cursoil_tit_ch7 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch7);
        tv_gw_cursoil_tit_ch8 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch8);

        tv_gw_cursoil_tit_ch9 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch9);
        tv_gw_cursoil_tit_ch10 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch10);
        tv_gw_cursoil_tit_ch11 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch11);
        tv_gw_cursoil_tit_ch12 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch12);

        tv_gw_cursoil_tit_ch13 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch13);
        tv_gw_cursoil_tit_ch14 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch14);
        tv_gw_cursoil_tit_ch15 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch15);
        tv_gw_cursoil_tit_ch16 = rootView.findViewById(R.id.tv_gw_cursoil_tit_ch16);
        // All sixteen soil channel "_cg" views use the shared onClick. Adding a channel means
        // binding it, registering it and handling its id there.
        tv_gw_cursoil_cg_ch1.setOnClickListener(this);
        tv_gw_cursoil_cg_ch2.setOnClickListener(this);
        tv_gw_cursoil_cg_ch3.setOnClickListener(this);
        tv_gw_cursoil_cg_ch4.setOnClickListener(this);

        tv_gw_cursoil_cg_ch5.setOnClickListener(this);
        tv_gw_cursoil_cg_ch6.setOnClickListener(this);
        tv_gw_cursoil_cg_ch7.setOnClickListener(this);
        tv_gw_cursoil_cg_ch8.setOnClickListener(this);

        tv_gw_cursoil_cg_ch9.setOnClickListener(this);
        tv_gw_cursoil_cg_ch10.setOnClickListener(this);
        tv_gw_cursoil_cg_ch11.setOnClickListener(this);
        tv_gw_cursoil_cg_ch12.setOnClickListener(this);

        tv_gw_cursoil_cg_ch13.setOnClickListener(this);
        tv_gw_cursoil_cg_ch14.setOnClickListener(this);
        tv_gw_cursoil_cg_ch15.setOnClickListener(this);
        tv_gw_cursoil_cg_ch16.setOnClickListener(this);

        // Channels 1 to 10 each have a title, a "_cg" view, a row, a temperature and a humidity
        // view, bound in separate passes. All five passes must stay in step when a channel is
        // added.
        tv_gw_ch1_tit = rootView.findViewById(R.id.tv_gw_ch1_tit);
        tv_gw_ch2_tit = rootView.findViewById(R.id.tv_gw_ch2_tit);
        tv_gw_ch3_tit = rootView.findViewById(R.id.tv_gw_ch3_tit);
        tv_gw_ch4_tit = rootView.findViewById(R.id.tv_gw_ch4_tit);
        tv_gw_ch5_tit = rootView.findViewById(R.id.tv_gw_ch5_tit);
        tv_gw_ch6_tit = rootView.findViewById(R.id.tv_gw_ch6_tit);
        tv_gw_ch7_tit = rootView.findViewById(R.id.tv_gw_ch7_tit);
        tv_gw_ch8_tit = rootView.findViewById(R.id.tv_gw_ch8_tit);
        tv_gw_ch9_tit = rootView.findViewById(R.id.tv_gw_ch9_tit);
        tv_gw_ch10_tit = rootView.findViewById(R.id.tv_gw_ch10_tit);

        tv_gw_ch1_cg = rootView.findViewById(R.id.tv_gw_ch1_cg);
        tv_gw_ch2_cg = rootView.findViewById(R.id.tv_gw_ch2_cg);
        tv_gw_ch3_cg = rootView.findViewById(R.id.tv_gw_ch3_cg);
        tv_gw_ch4_cg = rootView.findViewById(R.id.tv_gw_ch4_cg);
        tv_gw_ch5_cg = rootView.findViewById(R.id.tv_gw_ch5_cg);
        tv_gw_ch6_cg = rootView.findViewById(R.id.tv_gw_ch6_cg);
        tv_gw_ch7_cg = rootView.findViewById(R.id.tv_gw_ch7_cg);
        tv_gw_ch8_cg = rootView.findViewById(R.id.tv_gw_ch8_cg);
        tv_gw_ch9_cg = rootView.findViewById(R.id.tv_gw_ch9_cg);
        tv_gw_ch10_cg = rootView.findViewById(R.id.tv_gw_ch10_cg);
        // Channels 1 to 10 get the same shared click handling as the sensor groups above.
        tv_gw_ch1_cg.setOnClickListener(this);
        tv_gw_ch2_cg.setOnClickListener(this);
        tv_gw_ch3_cg.setOnClickListener(this);
        tv_gw_ch4_cg.setOnClickListener(this);
        tv_gw_ch5_cg.setOnClickListener(this);
        tv_gw_ch6_cg.setOnClickListener(this);
        tv_gw_ch7_cg.setOnClickListener(this);
        tv_gw_ch8_cg.setOnClickListener(this);
        tv_gw_ch9_cg.setOnClickListener(this);
        tv_gw_ch10_cg.setOnClickListener(this);

        // These low-battery icons are updated by showbatt_mk2 when message 329 arrives.
        gw_battlow_indoor = rootView.findViewById(R.id.gw_battlow_indoor);
        gw_battlow_outdoor = rootView.findViewById(R.id.gw_battlow_outdoor);
        gw_battlow_wind = rootView.findViewById(R.id.gw_battlow_wind);
        gw_battlow_rain = rootView.findViewById(R.id.gw_battlow_rain);
        gw_battlow_soilch1 = rootView.findViewById(R.id.gw_battlow_soilch1);
        gw_battlow_soilch2 = rootView.findViewById(R.id.gw_battlow_soilch2);
        gw_battlow_soilch3 = rootView.findViewById(R.id.gw_battlow_soilch3);
        gw_battlow_soilch4 = rootView.findViewById(R.id.gw_battlow_soilch4);
        gw_battlow_soilch5 = rootView.findViewById(R.id.gw_battlow_soilch5);
        gw_battlow_soilch6 = rootView.findViewById(R.id.gw_battlow_soilch6);
        gw_battlow_soilch7 = rootView.findViewById(R.id.gw_battlow_soilch7);
        gw_battlow_soilch8 = rootView.findViewById(R.id.gw_battlow_soilch8);

        gw_battlow_soilch9 = rootView.findViewById(R.id.gw_battlow_soilch9);
        gw_battlow_soilch10 = rootView.findViewById(R.id.gw_battlow_soilch10);
        gw_battlow_soilch11 = rootView.findViewById(R.id.gw_battlow_soilch11);
        gw_battlow_soilch12 = rootView.findViewById(R.id.gw_battlow_soilch12);

        gw_battlow_soilch13 = rootView.findViewById(R.id.gw_battlow_soilch13);
        gw_battlow_soilch14 = rootView.findViewById(R.id.gw_battlow_soilch14);
        gw_battlow_soilch15 = rootView.findViewById(R.id.gw_battlow_soilch15);
        gw_battlow_soilch16 = rootView.findViewById(R.id.gw_battlow_soilch16);


        gw_battlow_ch1 = rootView.findViewById(R.id.gw_battlow_ch1);
        gw_battlow_ch2 = rootView.findViewById(R.id.gw_battlow_ch2);
        gw_battlow_ch3 = rootView.findViewById(R.id.gw_battlow_ch3);
        gw_battlow_ch4 = rootView.findViewById(R.id.gw_battlow_ch4);
        gw_battlow_ch5 = rootView.findViewById(R.id.gw_battlow_ch5);
        gw_battlow_ch6 = rootView.findViewById(R.id.gw_battlow_ch6);
        gw_battlow_ch7 = rootView.findViewById(R.id.gw_battlow_ch7);
        gw_battlow_ch8 = rootView.findViewById(R.id.gw_battlow_ch8);

        gw_battlow_pm25 = rootView.findViewById(R.id.gw_battlow_pm25);
        tv_gw_curit      = rootView.findViewById(R.id.tv_gw_curit);
        tv_gw_curih      = rootView.findViewById(R.id.tv_gw_curih);
        tv_gw_curot      = rootView.findViewById(R.id.tv_gw_curot);
        tv_gw_curoh      = rootView.findViewById(R.id.tv_gw_curoh);
        tv_gw_curap  = rootView.findViewById(R.id.tv_gw_curap);
        tv_gw_currp = rootView.findViewById(R.id.tv_gw_currp);
        tv_gw_curws = rootView.findViewById(R.id.tv_gw_curws);
        tv_gw_curwg = rootView.findViewById(R.id.tv_gw_curwg);
        tv_gw_cursr = rootView.findViewById(R.id.tv_gw_cursr);
        tv_gw_curuvi = rootView.findViewById(R.id.tv_gw_curuvi);
        tv_gw_curwdir = rootView.findViewById(R.id.tv_gw_curwdir);
        tv_gw_currd = rootView.findViewById(R.id.tv_gw_currd);
        tv_gw_currw = rootView.findViewById(R.id.tv_gw_currw);
        tv_gw_currm = rootView.findViewById(R.id.tv_gw_currm);
        tv_gw_curry = rootView.findViewById(R.id.tv_gw_curry);
        tv_gw_currr = rootView.findViewById(R.id.tv_gw_currr);
        tv_gw_curre = rootView.findViewById(R.id.tv_gw_curre);
        tv_gw_cursoil = rootView.findViewById(R.id.tv_gw_cursoil);
        tv_gw_curpm25 = rootView.findViewById(R.id.tv_gw_curpm25);
        tv_gw_curpmaqi = rootView.findViewById(R.id.tv_gw_curpmaqi);
        tv_gw_pmt1 = rootView.findViewById(R.id.tv_gw_pmt1);
        tv_gw_pmt2 = rootView.findViewById(R.id.tv_gw_pmt2);
        tv_gw_curpmaqilevel = rootView.findViewById(R.id.tv_gw_curpmaqilevel);
        tv_gw_pmt3 = rootView.findViewById(R.id.tv_gw_pmt3);
        tv_gw_curpmaqicur = rootView.findViewById(R.id.tv_gw_curpmaqicur);
        tv_gw_curpmaqilevelcur = rootView.findViewById(R.id.tv_gw_curpmaqilevelcur);
        tv_gw_curisi = rootView.findViewById(R.id.tv_gw_curisi);
        tv_gw_curosi = rootView.findViewById(R.id.tv_gw_curosi);
        tv_gw_curbi = rootView.findViewById(R.id.tv_gw_curbi);
        tv_gw_curbo = rootView.findViewById(R.id.tv_gw_curbo);
        tv_gw_curver = rootView.findViewById(R.id.tv_gw_curver);
        tv_gw_curwdirarr = rootView.findViewById(R.id.tv_gw_wdirarr);
        tv_gw_curwdirSNWE = rootView.findViewById(R.id.tv_gw_curwdirSNWE);
        tv_gw_battll = rootView.findViewById(R.id.tv_gw_battll);
        tv_gw_sidll = rootView.findViewById(R.id.tv_gw_sidll);
        tv_gw_rainll = rootView.findViewById(R.id.tv_gw_rainll);
        tv_gw_windll = rootView.findViewById(R.id.tv_gw_windll);
        tv_gw_rainll_ev = rootView.findViewById(R.id.tv_gw_rainll_ev);
        tv_gw_rainll_rr = rootView.findViewById(R.id.tv_gw_rainll_rr);
        tv_gw_rainll_rd = rootView.findViewById(R.id.tv_gw_rainll_rd);
        tv_gw_rainll_rw = rootView.findViewById(R.id.tv_gw_rainll_rw);
        tv_gw_rainll_rm = rootView.findViewById(R.id.tv_gw_rainll_rm);
        tv_gw_rainll_ry = rootView.findViewById(R.id.tv_gw_rainll_ry);
        tv_gw_inll = rootView.findViewById(R.id.tv_gw_inll);
        tv_gw_outll = rootView.findViewById(R.id.tv_gw_outll);
        tv_gw_pressll = rootView.findViewById(R.id.tv_gw_pressll);
        tv_gw_lightll = rootView.findViewById(R.id.tv_gw_lightll);
        tv_gw_soilll = rootView.findViewById(R.id.tv_gw_soilll);
        tv_gw_pm25ll = rootView.findViewById(R.id.tv_gw_pm25ll);

        // curgw_ll and curgw_progressBar must be bound before the visibility swap below and before
        // any message that toggles them.
        curgw_ll = rootView.findViewById(R.id.curgw_ll);
        curgw_progressBar = rootView.findViewById(R.id.curgw_progressBar);
        // The content stays hidden behind the progress bar until message 1, message 50 with a
        // version below 146, or message 329 swaps their visibility.
        curgw_ll.setVisibility(View.GONE);
        curgw_progressBar.setVisibility(View.VISIBLE);

        tv_gw_ch1 = rootView.findViewById(R.id.tv_gw_ch1);
        tv_gw_ch2 = rootView.findViewById(R.id.tv_gw_ch2);
        tv_gw_ch3 = rootView.findViewById(R.id.tv_gw_ch3);
        tv_gw_ch4 = rootView.findViewById(R.id.tv_gw_ch4);
        tv_gw_ch5 = rootView.findViewById(R.id.tv_gw_ch5);
        tv_gw_ch6 = rootView.findViewById(R.id.tv_gw_ch6);
        tv_gw_ch7 = rootView.findViewById(R.id.tv_gw_ch7);
        tv_gw_ch8 = rootView.findViewById(R.id.tv_gw_ch8);
        tv_gw_ch9 = rootView.findViewById(R.id.tv_gw_ch9);
        tv_gw_ch10 = rootView.findViewById(R.id.tv_gw_ch10);

        tv_gw_ch1temp= rootView.findViewById(R.id.tv_gw_ch1temp);
        tv_gw_ch2temp = rootView.findViewById(R.id.tv_gw_ch2temp);
        tv_gw_ch3temp = rootView.findViewById(R.id.tv_gw_ch3temp);
        tv_gw_ch4temp= rootView.findViewById(R.id.tv_gw_ch4temp);
        tv_gw_ch5temp= rootView.findViewById(R.id.tv_gw_ch5temp);
        tv_gw_ch6temp = rootView.findViewById(R.id.tv_gw_ch6temp);
        tv_gw_ch7temp = rootView.findViewById(R.id.tv_gw_ch7temp);
        tv_gw_ch8temp= rootView.findViewById(R.id.tv_gw_ch8temp);
        tv_gw_ch9temp= rootView.findViewById(R.id.tv_gw_ch9temp);
        tv_gw_ch10temp = rootView.findViewById(R.id.tv_gw_ch10temp);

        tv_gw_ch1humi = rootView.findViewById(R.id.tv_gw_ch1humi);
        tv_gw_ch2humi= rootView.findViewById(R.id.tv_gw_ch2humi);
        tv_gw_ch3humi = rootView.findViewById(R.id.tv_gw_ch3humi);
        tv_gw_ch4humi= rootView.findViewById(R.id.tv_gw_ch4humi);
        tv_gw_ch5humi = rootView.findViewById(R.id.tv_gw_ch5humi);
        tv_gw_ch6humi = rootView.findViewById(R.id.tv_gw_ch6humi);
        tv_gw_ch7humi = rootView.findViewById(R.id.tv_gw_ch7humi);
        tv_gw_ch8humi = rootView.findViewById(R.id.tv_gw_ch8humi);
        tv_gw_ch9humi = rootView.findViewById(R.id.tv_gw_ch9humi);
        tv_gw_ch10humi = rootView.findViewById(R.id.tv_gw_ch10humi);

        // Soil readings for channel 1 use tv_gw_cursoil, bound further up, so this numbered list
        // starts at 2.
        tv_gw_cursoil2= rootView.findViewById(R.id.tv_gw_cursoil2);
        tv_gw_cursoil3 = rootView.findViewById(R.id.tv_gw_cursoil3);
        tv_gw_cursoil4 = rootView.findViewById(R.id.tv_gw_cursoil4);
        tv_gw_cursoil5= rootView.findViewById(R.id.tv_gw_cursoil5);
        tv_gw_cursoil6= rootView.findViewById(R.id.tv_gw_cursoil6);
        tv_gw_cursoil7= rootView.findViewById(R.id.tv_gw_cursoil7);
        tv_gw_cursoil8= rootView.findViewById(R.id.tv_gw_cursoil8);
        tv_gw_cursoil9= rootView.findViewById(R.id.tv_gw_cursoil9);
        tv_gw_cursoil10= rootView.findViewById(R.id.tv_gw_cursoil10);

        tv_gw_cursoil11= rootView.findViewById(R.id.tv_gw_cursoil11);
        tv_gw_cursoil12= rootView.findViewById(R.id.tv_gw_cursoil12);
        tv_gw_cursoil13= rootView.findViewById(R.id.tv_gw_cursoil13);
        tv_gw_cursoil14= rootView.findViewById(R.id.tv_gw_cursoil14);
        tv_gw_cursoil15= rootView.findViewById(R.id.tv_gw_cursoil15);
        tv_gw_cursoil16= rootView.findViewById(R.id.tv_gw_cursoil16);


        // The soil row containers likewise start at 2; channel 1 uses tv_gw_soilll.
        tv_gw_soill2= rootView.findViewById(R.id.tv_gw_soill2);
        tv_gw_soill3= rootView.findViewById(R.id.tv_gw_soill3);
        tv_gw_soill4= rootView.findViewById(R.id.tv_gw_soill4);
        tv_gw_soill5= rootView.findViewById(R.id.tv_gw_soill5);
        tv_gw_soill6= rootView.findViewById(R.id.tv_gw_soill6);
        tv_gw_soill7= rootView.findViewById(R.id.tv_gw_soill7);
        tv_gw_soill8= rootView.findViewById(R.id.tv_gw_soill8);
        tv_gw_soill9= rootView.findViewById(R.id.tv_gw_soill9);
        tv_gw_soill10= rootView.findViewById(R.id.tv_gw_soill10);

        tv_gw_soill11 = rootView.findViewById(R.id.tv_gw_soill11);
        tv_gw_soill12= rootView.findViewById(R.id.tv_gw_soill12);
        tv_gw_soill13= rootView.findViewById(R.id.tv_gw_soill13);
        tv_gw_soill14= rootView.findViewById(R.id.tv_gw_soill14);
        tv_gw_soill15= rootView.findViewById(R.id.tv_gw_soill15);
        tv_gw_soill16= rootView.findViewById(R.id.tv_gw_soill16);

        curgw_swipe= rootView.findViewById(R.id.curgw_swipe);
        // The white background and the three-colour cycle only style the pull-to-refresh spinner.
        // The refresh work itself belongs to curgw_swipe_act.
        curgw_swipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置刷新时动画的颜色
        curgw_swipe.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary, R.color.colorPrimaryDark);

        // Each pull triggers curgw_swipe_act. Whether the spinner stops depends on that listener
        // calling setRefreshing(false).
        curgw_swipe.setOnRefreshListener(new curgw_swipe_act());


        // The no-argument Handler binds to the looper of the thread calling onCreateView, which is
        // the main thread. This lets each case touch views directly even when the message comes
        // from a worker thread. Messages that arrive after the view is destroyed still use the
        // views stored here.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Message codes used: 1 shows the content, 2 handles a failed update, 3 and 4
                // start reads, 5 clears the stop-loop flag, 6 starts a battery read, 50 handles
                // sensor ids, and 329 shows the content with battery icons. Any other code is
                // ignored.
                switch (msg.what) {

                    // Message 1 reveals the content without calling ShowLiveData, so it shows
                    // whatever values the views already hold.
                    case 1: //Update_cur ok;
                        curgw_progressBar.setVisibility(View.GONE);

                        curgw_ll.setVisibility(View.VISIBLE);
                        // The flag is cleared only when it is set. Messages 1, 50 (below 146) and
                        // 329 each repeat this step, so whichever one arrives first clears it.
                        if(GlobaGW.isStage_mb_goto_entercur()){
                            GlobaGW.setStage_mb_goto_entercur(false);
                        }

                        break;
                    // On failure the fragment leaves the current-data state, releases the loop
                    // flag and asks the host to switch to the device list. The content is not
                    // revealed here.
                    case 2:  //Update_cur fail
                        GlobaGW.setIsEnter_Cur(false);

                        udps.setIsstoploopws19(false);
                        // The literal "Enter_Devlist" must match the key the host checks in
                        // onButtonPressed, or the switch to the device list will not happen.
                        onButtonPressed("Enter_Devlist");
                        System.out.println("---------------------------------------Update_cur fail");

                        break;
                    // Only the first message 3 checks for a new version, because Firqes_update is
                    // then set to 1. Every later message 3 starts a fresh data-read thread
                    // instead. If the counter is reset to 0 elsewhere, the next message 3 runs the
                    // version check again.
                    case 3:
                        if(GlobaGW.getFirqes_update() == 0){
                            ishavenewver();
                            GlobaGW.setFirqes_update(1);
                        }else{
                            (new Thread(new TH_readdata())).start();
                        }
                        break;
                    // Each message 4 starts a new version-read thread. Duplicate messages start
                    // duplicate threads, because no earlier read is checked for.
                    case 4:
                        (new Thread(new TH_read_ver())).start();

                        break;
                    // The flag is cleared only if it is set, so a repeated message 5 has no
                    // further effect.
                    case 5:
                        if(udps.isIsstoploopws19()){
                            udps.setIsstoploopws19(false);
                        }
                        break;

                    // Each message 6 starts a new battery read on its own thread, so the network
                    // work stays off the main thread.
                    case 6:
                        (new Thread(new TH_read_battdc())).start();

                        break;

                    // ShowLiveData runs before the follow-up decision, so values appear even when
                    // command 7 is sent next. The progress bar is not hidden here, so a later
                    // message still has to reveal the content.
                    case 50: //Update_Senserid ok;

                        ShowLiveData();

                        // This branch tests the device string from getVer_device, not
                        // getGw_dev_str as onCreateView does. Devices matching "WS" or "WH268"
                        // always go on to command 7, whatever their version.
                        String strGW_old_dev = GlobaGW.getVer_device();
                        if (strGW_old_dev.contains("WS") || strGW_old_dev.contains("WH268")) {
                            System.out.println("---------------------------------------Update_Senserid start");
                            ggw.RunTcpgwCMD_func(7);
                        }else {
                            // A device string of "--" skips the version check, so neither command
                            // 7 nor the content reveal happens on this path.
                            if((strGW_old_dev != null)&&!strGW_old_dev.contentEquals("--")){
                                // Takes everything after the first "V" and removes the dots, so
                                // "V1.4.6" and "V1.46" both become 146. Without a "V", indexOf
                                // returns -1 and the whole string is parsed. Any non-digit left
                                // after removing the dots makes parseInt throw a
                                // NumberFormatException, and nothing here catches it.
                                int v_int =Integer.parseInt(strGW_old_dev.substring(strGW_old_dev.
                                        indexOf("V")+1, strGW_old_dev.length()).trim().replaceAll("\\.","").trim());
                                // Below 146, sensor-id handling ends here and the content is shown
                                // directly. From 146 up, command 7 is sent instead, and the
                                // content stays hidden until a later message such as 329 shows it.
                                if(v_int < 146) {
                                    curgw_progressBar.setVisibility(View.GONE);
                                    curgw_ll.setVisibility(View.VISIBLE);
                                    if(GlobaGW.isStage_mb_goto_entercur()){
                                        GlobaGW.setStage_mb_goto_entercur(false);
                                    }
                                }else {
                                    System.out.println("---------------------------------------Update_Senserid start");
                                    ggw.RunTcpgwCMD_func(7);
                                }
                            }
                        }

                        break;

                    // Message 329 reveals the content before drawing the battery icons, so the
                    // icons are updated on views that are already visible.
                    case 329:
                        curgw_progressBar.setVisibility(View.GONE);

                        curgw_ll.setVisibility(View.VISIBLE);
                        if(GlobaGW.isStage_mb_goto_entercur()){
                            GlobaGW.setStage_mb_goto_entercur(false);
                        }
                        System.out.println("---------------------------------------showbatt_mk2");

                        // The battery icons are refreshed only on this message. Messages 1 and 50
                        // leave them as they were.
                        showbatt_mk2();
                        break;

                    default:
                }
            }
        };
        // The read-ok marker is set to 1 before the reader object and threads are created, so it
        // is already in place when the first read starts.
        GlobaGW.setIsreadtcpok(1);

        // A new reader is created each time the view is built. The handler later calls
        // RunTcpgwCMD_func(7) on this instance.
        ggw = new GetRecvData_GW();

        // The handler is published globally only after it is assigned above. Background readers
        // that post through GlobaGW before this point would not reach this fragment.
        GlobaGW.setGw_cur_handler(handler);

        // FirmwareType is set only when iswhgwover147ewover132() is false; otherwise it keeps
        // whatever value it already had. GW and WH268 devices, and those passing is2650over146(),
        // get type 4, and all others get type 0.
        if(!iswhgwover147ewover132()){
            if(GlobaGW.getGw_dev_str().contains("GW")||is2650over146()||
                    GlobaGW.getGw_dev_str().contains("WH268")) {  //>V1.46
                GlobaGW.setFirmwareType(4);
            }else {
                GlobaGW.setFirmwareType(0);  // old
            }
        }


        // The socket object is shared through GlobaGW. Its handler is replaced with this
        // fragment's handler before any thread below starts, so their replies reach this screen
        // and not a previous one.
        udps = GlobaGW.getGloudpsock();
        udps.Sethandler_mk2(handler);



        // For "WS" devices the stop-loop flag is set to true before the loop thread starts, so the
        // thread begins with the flag already set. Message 5 and message 2 both clear this flag.
        // Non-WS devices start by reading the version, and that read leads to the later messages.
        if(GlobaGW.getGw_dev_str().contains("WS")){
            udps.setIsstoploopws19(true);
            (new Thread(new TH_loopudpsendws19())).start();
            (new Thread(new TH_read_battdc())).start();
        } else {
            (new Thread(new TH_read_ver())).start();
        }

        // The fragment index is recorded last, after the handler and threads are in place. Code
        // that reads index 3 can then expect this screen's handler to be registered.
        GlobaGW.setGw_fragindex(3);


        return rootView;
    }

}
