package com.drasaria.newnettool.Fragment;
import android.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;

/**
 * 实时数据
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener{

    /**
     * Value views for the base sensors, PM2.5 and CO2 readings, only-temperature and leak
     * channels, and the sid and battery fields.
     */
    private TextView  tv_gw_curih, tv_gw_curit, tv_gw_curoh, tv_gw_curot,
            tv_gw_curap,
            tv_gw_curpm25, tv_gw_curpmaqi, tv_gw_curpmaqilevel,
            tv_gw_co2co2,tv_gw_co2co224,tv_gw_co2temp,tv_gw_co2humi,
            tv_gw_curdp, tv_gw_curfl,tv_gw_curdaywindmax,
            tv_gw_curonlytemp_ch1,tv_gw_curonlytemp_ch2,tv_gw_curonlytemp_ch3,tv_gw_curonlytemp_ch4,
            tv_gw_curonlytemp_ch5,tv_gw_curonlytemp_ch6,tv_gw_curonlytemp_ch7,tv_gw_curonlytemp_ch8,
            tv_gw_curleak_ch1,tv_gw_curleak_ch2,tv_gw_curleak_ch3,tv_gw_curleak_ch4,
            tv_gw_curleak_tit_ch1,tv_gw_curleak_tit_ch2,tv_gw_curleak_tit_ch3,tv_gw_curleak_tit_ch4,
            tv_gw_curpm10aqi_co2,tv_gw_curpm10aqicur_co2,
            tv_gw_curpm25_co2,tv_gw_curpm25aqi_co2,tv_gw_curpm25aqicur_co2,   tv_gw_curpm10_co2,
            tv_gw_curpm25aqilevel_co2,tv_gw_curpm25aqilevelcur_co2,tv_gw_curpm10aqilevel_co2,tv_gw_curpm10aqilevelcur_co2,
            tv_gw_curpm25ch2,tv_gw_curpmaqilevelch2,
            tv_gw_curpmaqicur,tv_gw_curpmaqicurch2,
            tv_gw_curpm25ch3,tv_gw_curpmaqicurch3,
            tv_gw_curpm25ch4,tv_gw_curpmaqicurch4,
            tv_gw_curpmaqilevelch3,tv_gw_curpmaqich3,
            tv_gw_curpmaqich4,
            tv_gw_curisi,tv_gw_curosi,tv_gw_curbi,tv_gw_curbo,
            tv_gw_curpmaqich2;

    /**
     * Title views for channels 1 to 8, filled from the channel title array.
     */
    private TextView tv_gw_ch1_tit,tv_gw_ch2_tit,tv_gw_ch3_tit,tv_gw_ch4_tit,tv_gw_ch5_tit,tv_gw_ch6_tit,tv_gw_ch7_tit,tv_gw_ch8_tit;

    /**
     * Humidity views for channels 1 to 10.
     */
    private TextView tv_gw_ch1humi,tv_gw_ch2humi,tv_gw_ch3humi,tv_gw_ch4humi,tv_gw_ch5humi,tv_gw_ch6humi,tv_gw_ch7humi,tv_gw_ch8humi,tv_gw_ch9humi,tv_gw_ch10humi;
    /**
     * Temperature views for channels 1 to 10.
     */
    private TextView tv_gw_ch1temp,tv_gw_ch2temp,tv_gw_ch3temp,tv_gw_ch4temp,tv_gw_ch5temp,tv_gw_ch6temp,tv_gw_ch7temp,tv_gw_ch8temp,tv_gw_ch9temp,tv_gw_ch10temp;
    /**
     * Row containers that are shown or hidden as a whole.
     */
    private LinearLayout tv_gw_ch1, tv_gw_ch2, tv_gw_ch3,tv_gw_ch4, tv_gw_ch5, tv_gw_ch6,tv_gw_ch7, tv_gw_ch8, tv_gw_ch9,tv_gw_ch10,tv_gw_co2ll,
            tv_gw_battll;

    /**
     * Title arrays read per device. Slot 0 holds the device string, and slot n holds the title for
     * channel n.
     */
    private String[] arr_tit;
    private String[] arr_titmk2;
    private String[] arr_titmk3;
    private String[] arr_titmk4;
    private String[] arr_titmk5;
    /**
     * Battery icon shown only for WS devices of the channel family.
     */
    private ImageView gw_battlow_ble;

    /**
     * Refreshes every live-data view from the values held in GlobaGW. Rows are first forced
     * VISIBLE and then hidden when their formatted value comes back as "--.-". The same views are
     * reused on every call, so this order is what brings back a row that was hidden on an earlier
     * refresh. Setting GONE first would leave it hidden for good.
     */
    private void ShowLiveData() {

        GlobaGW.setIsreadtcpok(0);
        // Devices whose string contains "GW" or "WH268", or for which is2650over146() holds, take
        // this branch. They get firmware type 4, the ten humidity/temperature channel rows and the
        // CO2 row. The battery and sid rows are hidden for them. All other devices get type 0 and
        // the opposite set of rows.
        if (GlobaGW.getGw_dev_str().contains("GW")||is2650over146()||GlobaGW.getGw_dev_str().contains("WH268")) {
            // Firmware type is written to GlobaGW on every refresh, 4 for this device family and 0
            // for all others.
            GlobaGW.setFirmwareType(4);
            isgw100 = true;
            tv_gw_ch1.setVisibility(View.VISIBLE);
            tv_gw_ch2.setVisibility(View.VISIBLE);
            tv_gw_ch3.setVisibility(View.VISIBLE);
            tv_gw_ch4.setVisibility(View.VISIBLE);
            tv_gw_ch5.setVisibility(View.VISIBLE);
            tv_gw_ch6.setVisibility(View.VISIBLE);

            tv_gw_ch7.setVisibility(View.VISIBLE);
            tv_gw_ch8.setVisibility(View.VISIBLE);
            tv_gw_ch9.setVisibility(View.VISIBLE);
            tv_gw_ch10.setVisibility(View.VISIBLE);
            // The CO2 row is offered only to this device family, and is hidden again below if all
            // of its readings are missing.
            tv_gw_co2ll.setVisibility(View.VISIBLE);
            // The battery and sid rows are shown only to devices outside this family.
            tv_gw_battll.setVisibility(View.GONE);
            tv_gw_sidll.setVisibility(View.GONE);
        } else {
            GlobaGW.setFirmwareType(0);
            isgw100 = false;
            tv_gw_ch1.setVisibility(View.GONE);
            tv_gw_ch2.setVisibility(View.GONE);
            tv_gw_ch3.setVisibility(View.GONE);
            tv_gw_ch4.setVisibility(View.GONE);
            tv_gw_ch5.setVisibility(View.GONE);
            tv_gw_ch6.setVisibility(View.GONE);
            tv_gw_ch7.setVisibility(View.GONE);
            tv_gw_ch8.setVisibility(View.GONE);
            tv_gw_ch9.setVisibility(View.GONE);
            tv_gw_ch10.setVisibility(View.GONE);
            tv_gw_co2ll.setVisibility(View.GONE);

            tv_gw_battll.setVisibility(View.VISIBLE);
            tv_gw_sidll.setVisibility(View.VISIBLE);
        }

        hideswip(1);
        isworking = false;//当前不在读取数据

        // All soil rows start visible on every refresh. The device branch below and the
        // per-channel checks further down then hide the ones that do not apply or have no data.
        tv_gw_soilll.setVisibility(View.VISIBLE);
        tv_gw_soill2.setVisibility(View.VISIBLE);
        tv_gw_soill3.setVisibility(View.VISIBLE);
        tv_gw_soill4.setVisibility(View.VISIBLE);
        tv_gw_soill5.setVisibility(View.VISIBLE);
        tv_gw_soill6.setVisibility(View.VISIBLE);
        tv_gw_soill7.setVisibility(View.VISIBLE);
        tv_gw_soill8.setVisibility(View.VISIBLE);
        tv_gw_soill9.setVisibility(View.VISIBLE);
        tv_gw_soill10.setVisibility(View.VISIBLE);
        tv_gw_soill11.setVisibility(View.VISIBLE);
        tv_gw_soill12.setVisibility(View.VISIBLE);
        tv_gw_soill13.setVisibility(View.VISIBLE);
        tv_gw_soill14.setVisibility(View.VISIBLE);
        tv_gw_soill15.setVisibility(View.VISIBLE);
        tv_gw_soill16.setVisibility(View.VISIBLE);

        // These groups are forced visible each call, to be hidden again below if their values come
        // back as "--.-".
        tv_gw_pm25ll.setVisibility(View.VISIBLE);
        tv_gw_windll.setVisibility(View.VISIBLE);
        tv_gw_rainll.setVisibility(View.VISIBLE);
        tv_gw_inll.setVisibility(View.VISIBLE);
        tv_gw_outll.setVisibility(View.VISIBLE);
        tv_gw_pressll.setVisibility(View.VISIBLE);
        tv_gw_lightll.setVisibility(View.VISIBLE);
        tv_gw_fldpll.setVisibility(View.VISIBLE);
        tv_gw_daywindmaxll.setVisibility(View.VISIBLE);

        tv_gw_onlytempll_ch1.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch2.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch3.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch4.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch5.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch6.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch7.setVisibility(View.VISIBLE);
        tv_gw_onlytempll_ch8.setVisibility(View.VISIBLE);

        // Each rain row starts visible and is hidden individually below when its total is missing.
        tv_gw_rainll_rd.setVisibility(View.VISIBLE);
        tv_gw_rainll_rw.setVisibility(View.VISIBLE);
        tv_gw_rainll_rm.setVisibility(View.VISIBLE);
        tv_gw_rainll_ry.setVisibility(View.VISIBLE);
        tv_gw_rainll_rr.setVisibility(View.VISIBLE);
        tv_gw_rainll_ev.setVisibility(View.VISIBLE);
        System.out.println("---------------------------------ShowLiveData");
        tv_gw_curit.setText(sf.ToTemp(GlobaGW.getLd_intemp(), 0));
        tv_gw_curih.setText(sf.ToInt(GlobaGW.getLd_inhumi(), 0));
        tv_gw_curot.setText(sf.ToTemp(GlobaGW.getLd_outtemp(), 0));
        tv_gw_curoh.setText(sf.ToInt(GlobaGW.getLd_outhumi(), 0));
        tv_gw_curap.setText(sf.ToPressure(GlobaGW.getLd_abs(), 0));
        tv_gw_currp.setText(sf.ToPressure(GlobaGW.getLd_rel(), 0));
        tv_gw_curws.setText(sf.ToWind(GlobaGW.getLd_ws(), 0));
        tv_gw_curwg.setText(sf.ToWind(GlobaGW.getLd_wg(), 0));
        tv_gw_cursr.setText(sf.ToLight(GlobaGW.getLd_sr(), 0));
        tv_gw_curuvi.setText(sf.ToInt(GlobaGW.getLd_uvi(), 2));
        // Dew point and feels-like are derived from outdoor humidity and temperature, and
        // feels-like also uses wind speed. Both strings are kept so the test below can hide their
        // row only when both are "--.-".
        String dpstr=sf.Todewpoint(GlobaGW.getLd_outhumi(), GlobaGW.getLd_outtemp());
        String flstr=sf.Tofeellike(GlobaGW.getLd_outhumi(), GlobaGW.getLd_outtemp(), GlobaGW.getLd_ws());
        tv_gw_curfl.setText(flstr);
        tv_gw_curdp.setText(dpstr);

        // The combined row goes away only when both derived values are missing. One of them is
        // enough to keep it.
        if(dpstr.equals("--.-")&&flstr.equals("--.-")){
            tv_gw_fldpll.setVisibility(View.GONE);
        }
        tv_gw_curdaywindmax.setText(sf.ToWind(GlobaGW.getLd_daywindmax(),0));
        tv_gw_curonlytemp_ch1.setText(sf.ToTemp(GlobaGW.getLd_onlytempch1(),0));
        tv_gw_curonlytemp_ch2.setText(sf.ToTemp(GlobaGW.getLd_onlytempch2(),0));
        tv_gw_curonlytemp_ch3.setText(sf.ToTemp(GlobaGW.getLd_onlytempch3(),0));
        tv_gw_curonlytemp_ch4.setText(sf.ToTemp(GlobaGW.getLd_onlytempch4(),0));
        tv_gw_curonlytemp_ch5.setText(sf.ToTemp(GlobaGW.getLd_onlytempch5(),0));
        tv_gw_curonlytemp_ch6.setText(sf.ToTemp(GlobaGW.getLd_onlytempch6(),0));
        tv_gw_curonlytemp_ch7.setText(sf.ToTemp(GlobaGW.getLd_onlytempch7(),0));
        tv_gw_curonlytemp_ch8.setText(sf.ToTemp(GlobaGW.getLd_onlytempch8(),0));
        tv_gw_curwdir.setText(sf.ToInt(GlobaGW.getLd_wdir(),1));
        tv_gw_currd.setText(sf.ToRain(GlobaGW.getRa_daily(), 0));
        tv_gw_currw.setText(sf.ToRain(GlobaGW.getRa_weekly(), 0));
        tv_gw_currm.setText(sf.ToRain(GlobaGW.getRa_month(), 0));
        tv_gw_curry.setText(sf.ToRain(GlobaGW.getRa_year(), 0));
        tv_gw_currr.setText(sf.ToRain(GlobaGW.getRa_rate(), 0));
        tv_gw_curre.setText(sf.ToRain(GlobaGW.getRa_event(), 0));
        // Pivot at the view center. Before layout, getWidth() and getHeight() return 0, and the
        // int division truncates odd sizes (a width of 45 gives 22).
        tv_gw_curwdirarr.setPivotX(tv_gw_curwdirarr.getWidth() / 2);
        tv_gw_curwdirarr.setPivotY(tv_gw_curwdirarr.getHeight() / 2);

        //----------------风向-----------start
        int wdir=GlobaGW.getLd_wdir();
        tv_gw_curwdirSNWE.setText("--");
        // Only 0 to 360 inclusive counts as a direction. Outside that range the text stays "--"
        // and no rotation is started.
        if (wdir >= 0 && wdir <= 360) {
            tv_gw_curwdirSNWE.setText(GetwdirSNWE(wdir));
            tv_gw_curwdirarr.setVisibility(View.VISIBLE);
            // From-angle and to-angle are the same, so nothing sweeps. With setFillAfter the arrow
            // simply stays turned by wdir degrees around its own center. Positive angles turn
            // clockwise, so wdir 90 leaves the arrow rotated a quarter turn clockwise.
            RotateAnimation downAnim = new RotateAnimation(wdir, wdir, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            downAnim.setDuration(50);		// 动画执行时间
            downAnim.setFillAfter(true);			// 保持旋转后的状态
            tv_gw_curwdirarr.startAnimation(downAnim);

        }
        //-----------------------------------------end-----
        if(sf.ToWind(GlobaGW.getLd_daywindmax(),0).equals("--.-")){
            tv_gw_daywindmaxll.setVisibility(View.GONE);
        }
        // Each only-temperature channel row is hidden on its own when its value is "--.-".
        if(sf.ToTemp(GlobaGW.getLd_onlytempch1(),0).equals("--.-")){
            tv_gw_onlytempll_ch1.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch2(),0).equals("--.-")){
            tv_gw_onlytempll_ch2.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch3(),0).equals("--.-")){
            tv_gw_onlytempll_ch3.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch4(),0).equals("--.-")){
            tv_gw_onlytempll_ch4.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch5(),0).equals("--.-")){
            tv_gw_onlytempll_ch5.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch6(),0).equals("--.-")){
            tv_gw_onlytempll_ch6.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch7(),0).equals("--.-")){
            tv_gw_onlytempll_ch7.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_onlytempch8(),0).equals("--.-")){
            tv_gw_onlytempll_ch8.setVisibility(View.GONE);
        }
        // The whole wind group, including the daily-max row, is hidden only when speed and gust
        // are both "--.-" and the direction is outside 0 to 360.
        if(sf.ToWind(GlobaGW.getLd_ws(), 0).equals("--.-")&&sf.ToWind(GlobaGW.getLd_wg(),0).equals("--.-")&&(wdir<0||wdir>360)){
            tv_gw_windll.setVisibility(View.GONE);
            tv_gw_daywindmaxll.setVisibility(View.GONE);
        }
        // Each rain row is hidden on its own. The whole group is handled separately below.
        if(sf.ToRain(GlobaGW.getRa_daily(), 0).equals("--.-")){
            tv_gw_rainll_rd.setVisibility(View.GONE);
        }
        if(sf.ToRain(GlobaGW.getRa_weekly(), 0).equals("--.-")){
            tv_gw_rainll_rw.setVisibility(View.GONE);
        }
        if(sf.ToRain(GlobaGW.getRa_month(), 0).equals("--.-")){
            tv_gw_rainll_rm.setVisibility(View.GONE);
        }
        if(sf.ToRain(GlobaGW.getRa_year(), 0).equals("--.-")){
            tv_gw_rainll_ry.setVisibility(View.GONE);
        }
        if(sf.ToRain(GlobaGW.getRa_rate(), 0).equals("--.-")){
            tv_gw_rainll_rr.setVisibility(View.GONE);
        }
        if(sf.ToRain(GlobaGW.getRa_event(), 0).equals("--.-")){
            tv_gw_rainll_ev.setVisibility(View.GONE);
        }
        // The whole rain group is hidden only when all six totals are "--.-". Each individual row
        // was already hidden above when its own value is missing.
        if(sf.ToRain(GlobaGW.getRa_daily(), 0).equals("--.-")&&sf.ToRain(GlobaGW.getRa_weekly(), 0).equals("--.-")&&
                sf.ToRain(GlobaGW.getRa_month(), 0).equals("--.-")&&sf.ToRain(GlobaGW.getRa_year(), 0).equals("--.-")
                &&sf.ToRain(GlobaGW.getRa_rate(), 0).equals("--.-")&&sf.ToRain(GlobaGW.getRa_event(), 0).equals("--.-")){
            tv_gw_rainll.setVisibility(View.GONE);
        }
        // The indoor group is hidden only when both indoor temperature and humidity are missing.
        if(sf.ToTemp(GlobaGW.getLd_intemp(), 0).equals("--.-")&&sf.ToInt(GlobaGW.getLd_inhumi(), 0).equals("--.-")){
            tv_gw_inll.setVisibility(View.GONE);
        }
        // The outdoor group is hidden only when both outdoor temperature and humidity are missing.
        if(sf.ToTemp(GlobaGW.getLd_outtemp(), 0).equals("--.-")&&sf.ToInt(GlobaGW.getLd_outhumi(), 0).equals("--.-")){
            tv_gw_outll.setVisibility(View.GONE);
        }
        // The pressure group is hidden only when both absolute and relative pressure are missing.
        if(sf.ToPressure(GlobaGW.getLd_abs(), 0).equals("--.-")&&sf.ToPressure(GlobaGW.getLd_rel(), 0).equals("--.-")){
            tv_gw_pressll.setVisibility(View.GONE);
        }
        // The light group is hidden only when both solar radiation and UV index are missing.
        if(sf.ToLight(GlobaGW.getLd_sr(),0).equals("--.-")&&sf.ToInt(GlobaGW.getLd_uvi(), 2).equals("--.-")){
            tv_gw_lightll.setVisibility(View.GONE);
        }
        // This is the exact negation of the device test at the top of the method and at the
        // DISPLAY CHANNELs block. All three conditions must be edited together, or a device will
        // get channel rows from one branch and soil, PM, leak and leaf rows from the other.
        if (!GlobaGW.getGw_dev_str().contains("GW")&&!is2650over146()&&!GlobaGW.getGw_dev_str().contains("WH268")) {
            tv_gw_soilll.setVisibility(View.GONE);
            tv_gw_pm25ll.setVisibility(View.GONE);
            tv_gw_pm25llch2.setVisibility(View.GONE);
            tv_gw_pm25llch3.setVisibility(View.GONE);
            tv_gw_pm25llch4.setVisibility(View.GONE);

            tv_gw_soill2.setVisibility(View.GONE);
            tv_gw_soill3.setVisibility(View.GONE);
            tv_gw_soill4.setVisibility(View.GONE);
            tv_gw_soill5.setVisibility(View.GONE);
            tv_gw_soill6.setVisibility(View.GONE);
            tv_gw_soill7.setVisibility(View.GONE);
            tv_gw_soill8.setVisibility(View.GONE);
            tv_gw_soill9.setVisibility(View.GONE);
            tv_gw_soill10.setVisibility(View.GONE);
            tv_gw_soill11.setVisibility(View.GONE);
            tv_gw_soill12.setVisibility(View.GONE);
            tv_gw_soill13.setVisibility(View.GONE);
            tv_gw_soill14.setVisibility(View.GONE);
            tv_gw_soill15.setVisibility(View.GONE);
            tv_gw_soill16.setVisibility(View.GONE);
            //-----------thunder------------
            tv_gw_thunderll.setVisibility(View.GONE);
            tv_gw_leakllch1.setVisibility(View.GONE);
            tv_gw_leakllch2.setVisibility(View.GONE);
            tv_gw_leakllch3.setVisibility(View.GONE);
            tv_gw_leakllch4.setVisibility(View.GONE);
            // display leaf wetness
            tv_gw_leaf_llch1.setVisibility(View.GONE);
            tv_gw_leaf_llch2.setVisibility(View.GONE);
            tv_gw_leaf_llch3.setVisibility(View.GONE);
            tv_gw_leaf_llch4.setVisibility(View.GONE);
            tv_gw_leaf_llch5.setVisibility(View.GONE);
            tv_gw_leaf_llch6.setVisibility(View.GONE);
            tv_gw_leaf_llch7.setVisibility(View.GONE);
            tv_gw_leaf_llch8.setVisibility(View.GONE);

        } else {
            tv_gw_soilll.setVisibility(View.VISIBLE);
            tv_gw_pm25ll.setVisibility(View.VISIBLE);
            tv_gw_pm25llch2.setVisibility(View.VISIBLE);
            tv_gw_pm25llch3.setVisibility(View.VISIBLE);
            tv_gw_pm25llch4.setVisibility(View.VISIBLE);

            tv_gw_soill2.setVisibility(View.VISIBLE);
            tv_gw_soill3.setVisibility(View.VISIBLE);
            tv_gw_soill4.setVisibility(View.VISIBLE);
            tv_gw_soill5.setVisibility(View.VISIBLE);
            tv_gw_soill6.setVisibility(View.VISIBLE);
            tv_gw_soill7.setVisibility(View.VISIBLE);
            tv_gw_soill8.setVisibility(View.VISIBLE);
            tv_gw_soill9.setVisibility(View.VISIBLE);
            tv_gw_soill10.setVisibility(View.VISIBLE);
            tv_gw_soill11.setVisibility(View.VISIBLE);
            tv_gw_soill12.setVisibility(View.VISIBLE);
            tv_gw_soill13.setVisibility(View.VISIBLE);
            tv_gw_soill14.setVisibility(View.VISIBLE);
            tv_gw_soill15.setVisibility(View.VISIBLE);
            tv_gw_soill16.setVisibility(View.VISIBLE);
            //-----------thunder------------
            tv_gw_thunderll.setVisibility(View.VISIBLE);
            tv_gw_leakllch1.setVisibility(View.VISIBLE);
            tv_gw_leakllch2.setVisibility(View.VISIBLE);
            tv_gw_leakllch3.setVisibility(View.VISIBLE);
            tv_gw_leakllch4.setVisibility(View.VISIBLE);
            // display leaf wetness
            tv_gw_leaf_llch1.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch2.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch3.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch4.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch5.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch6.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch7.setVisibility(View.VISIBLE);
            tv_gw_leaf_llch8.setVisibility(View.VISIBLE);

        }
//--------------------------------DISPLAY CHANNELs------------------------
        if (GlobaGW.getGw_dev_str().contains("GW")||is2650over146()||GlobaGW.getGw_dev_str().contains("WH268")) {
            // The low-battery icon starts hidden on each refresh and is shown only for devices
            // whose string also contains "WS".
            gw_battlow_ble.setVisibility(View.GONE);
            if (GlobaGW.getGw_dev_str().contains("WS")) {
                int isDC = GlobaGW.getBle_batt_isdc();
                int battValue = GlobaGW.getBle_batt_val();
                // When isDC is 0, the battlowh icon appears only at a value of 125 or less: 125
                // shows it, 126 does not. Any non-zero isDC always shows the battlowdc icon,
                // whatever the value.
                if (isDC == 0) {
                    if (battValue <= 125) {
                        gw_battlow_ble.setImageResource(R.drawable.battlowh);
                        gw_battlow_ble.setVisibility(View.VISIBLE);
                    }
                } else {
                    gw_battlow_ble.setImageResource(R.drawable.battlowdc);
                    gw_battlow_ble.setVisibility(View.VISIBLE);
                }
            }
            // The returned array is indexed by channel, and slot 0 is overwritten with the device
            // string. Titles are read from slots 1 to 8, so the array needs at least 9 entries or
            // this throws ArrayIndexOutOfBoundsException.
            arr_tit = GlobaGW.getGwdbhelper().readCHtit(GlobaGW.getGw_dev_str());
            arr_tit[0] = GlobaGW.getGw_dev_str();
            tv_gw_ch1_tit.setText(arr_tit[1]);
            tv_gw_ch2_tit.setText(arr_tit[2]);
            tv_gw_ch3_tit.setText(arr_tit[3]);
            tv_gw_ch4_tit.setText(arr_tit[4]);
            tv_gw_ch5_tit.setText(arr_tit[5]);
            tv_gw_ch6_tit.setText(arr_tit[6]);
            tv_gw_ch7_tit.setText(arr_tit[7]);
            tv_gw_ch8_tit.setText(arr_tit[8]);
            //----------------------------------------soil temp sesor titile-----------------------------------------------------------------
            arr_titmk2 = GlobaGW.getGwdbhelper().read_soil_CHtit(GlobaGW.getGw_dev_str());
            arr_titmk2[0] = GlobaGW.getGw_dev_str();
            tv_gw_cursoil_tit_ch1.setText(arr_titmk2[1]);
            tv_gw_cursoil_tit_ch2.setText(arr_titmk2[2]);
            tv_gw_cursoil_tit_ch3.setText(arr_titmk2[3]);
            tv_gw_cursoil_tit_ch4.setText(arr_titmk2[4]);
            tv_gw_cursoil_tit_ch5.setText(arr_titmk2[5]);
            tv_gw_cursoil_tit_ch6.setText(arr_titmk2[6]);
            tv_gw_cursoil_tit_ch7.setText(arr_titmk2[7]);
            tv_gw_cursoil_tit_ch8.setText(arr_titmk2[8]);
            tv_gw_cursoil_tit_ch9.setText(arr_titmk2[9]);
            tv_gw_cursoil_tit_ch10.setText(arr_titmk2[10]);
            tv_gw_cursoil_tit_ch11.setText(arr_titmk2[11]);
            tv_gw_cursoil_tit_ch12.setText(arr_titmk2[12]);
            tv_gw_cursoil_tit_ch13.setText(arr_titmk2[13]);
            tv_gw_cursoil_tit_ch14.setText(arr_titmk2[14]);
            tv_gw_cursoil_tit_ch15.setText(arr_titmk2[15]);
            tv_gw_cursoil_tit_ch16.setText(arr_titmk2[16]);
            //----------------------------------------漏水 sesor titile-----------------------------------------------------------------
            arr_titmk3 = GlobaGW.getGwdbhelper().readLeakCHtit(GlobaGW.getGw_dev_str());
            arr_titmk3[0] = GlobaGW.getGw_dev_str();
            tv_gw_curleak_tit_ch1.setText(arr_titmk3[1]);
            tv_gw_curleak_tit_ch2.setText(arr_titmk3[2]);
            tv_gw_curleak_tit_ch3.setText(arr_titmk3[3]);
            tv_gw_curleak_tit_ch4.setText(arr_titmk3[4]);
            //----------------------------------------only temperature-----------------------------------------------------------------
            arr_titmk4 = GlobaGW.getGwdbhelper().readOTCHtit(GlobaGW.getGw_dev_str());
            arr_titmk4[0] = GlobaGW.getGw_dev_str();
            tv_gw_onlytemp_tit_ch1.setText(arr_titmk4[1]);
            tv_gw_onlytemp_tit_ch2.setText(arr_titmk4[2]);
            tv_gw_onlytemp_tit_ch3.setText(arr_titmk4[3]);
            tv_gw_onlytemp_tit_ch4.setText(arr_titmk4[4]);
            tv_gw_onlytemp_tit_ch5.setText(arr_titmk4[5]);
            tv_gw_onlytemp_tit_ch6.setText(arr_titmk4[6]);
            tv_gw_onlytemp_tit_ch7.setText(arr_titmk4[7]);
            tv_gw_onlytemp_tit_ch8.setText(arr_titmk4[8]);
            //----------------------------------------Leaf sesor titile-----------------------------------------------------------------
            arr_titmk5 = GlobaGW.getGwdbhelper().readLeafCHtit(GlobaGW.getGw_dev_str());
            arr_titmk5[0] = GlobaGW.getGw_dev_str();
            tv_gw_leaf_tit_ch1.setText(arr_titmk5[1]);
            tv_gw_leaf_tit_ch2.setText(arr_titmk5[2]);
            tv_gw_leaf_tit_ch3.setText(arr_titmk5[3]);
            tv_gw_leaf_tit_ch4.setText(arr_titmk5[4]);
            tv_gw_leaf_tit_ch5.setText(arr_titmk5[5]);
            tv_gw_leaf_tit_ch6.setText(arr_titmk5[6]);
            tv_gw_leaf_tit_ch7.setText(arr_titmk5[7]);
            tv_gw_leaf_tit_ch8.setText(arr_titmk5[8]);

//----------------------------------------channel live data show-----------------------------------------------------------------
            tv_gw_ch1temp.setText(sf.ToTemp(GlobaGW.getLd_ch1temp(), 0));
            tv_gw_ch2temp.setText(sf.ToTemp(GlobaGW.getLd_ch2temp(), 0));
            tv_gw_ch3temp.setText(sf.ToTemp(GlobaGW.getLd_ch3temp(), 0));
            tv_gw_ch4temp.setText(sf.ToTemp(GlobaGW.getLd_ch4temp(), 0));
            tv_gw_ch5temp.setText(sf.ToTemp(GlobaGW.getLd_ch5temp(), 0));
            tv_gw_ch6temp.setText(sf.ToTemp(GlobaGW.getLd_ch6temp(), 0));
            tv_gw_ch7temp.setText(sf.ToTemp(GlobaGW.getLd_ch7temp(), 0));
            tv_gw_ch8temp.setText(sf.ToTemp(GlobaGW.getLd_ch8temp(), 0));
            tv_gw_ch9temp.setText(sf.ToTemp(GlobaGW.getLd_ch9temp(), 0));
            tv_gw_ch10temp.setText(sf.ToTemp(GlobaGW.getLd_ch10temp(), 0));
            tv_gw_ch1humi.setText(sf.ToInt(GlobaGW.getLd_ch1humi(), 4));
            tv_gw_ch2humi.setText(sf.ToInt(GlobaGW.getLd_ch2humi(), 4));
            tv_gw_ch3humi.setText(sf.ToInt(GlobaGW.getLd_ch3humi(), 4));
            tv_gw_ch4humi.setText(sf.ToInt(GlobaGW.getLd_ch4humi(), 4));
            tv_gw_ch5humi.setText(sf.ToInt(GlobaGW.getLd_ch5humi(), 4));
            tv_gw_ch6humi.setText(sf.ToInt(GlobaGW.getLd_ch6humi(), 4));
            tv_gw_ch7humi.setText(sf.ToInt(GlobaGW.getLd_ch7humi(), 4));
            tv_gw_ch8humi.setText(sf.ToInt(GlobaGW.getLd_ch8humi(), 4));
            tv_gw_ch9humi.setText(sf.ToInt(GlobaGW.getLd_ch9humi(), 4));
            tv_gw_ch10humi.setText(sf.ToInt(GlobaGW.getLd_ch10humi(), 4));
            // The humidity check compares against "None", not "--.-", because humidity here is
            // formatted with mode 4. A channel row is hidden only when the temperature is missing
            // and the humidity is missing too.
            if (sf.ToTemp(GlobaGW.getLd_ch1temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch1humi(), 4).equals("None")) {
                tv_gw_ch1.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch2temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch2humi(), 4).equals("None")) {
                tv_gw_ch2.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch3temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch3humi(), 4).equals("None")) {
                tv_gw_ch3.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch4temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch4humi(), 4).equals("None")) {
                tv_gw_ch4.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch5temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch5humi(), 4).equals("None")) {
                tv_gw_ch5.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch6temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch6humi(), 4).equals("None")) {
                tv_gw_ch6.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch7temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch7humi(), 4).equals("None")) {
                tv_gw_ch7.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch8temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch8humi(), 4).equals("None")) {
                tv_gw_ch8.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch9temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch9humi(), 4).equals("None")) {
                tv_gw_ch9.setVisibility(View.GONE);
            }
            if (sf.ToTemp(GlobaGW.getLd_ch10temp(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_ch10humi(), 4).equals("None")) {
                tv_gw_ch10.setVisibility(View.GONE);
            }

        }

        tv_gw_cursoil.setText(sf.Tointmkii(GlobaGW.getLd_soil(), 0));
        tv_gw_cursoil2.setText(sf.Tointmkii(GlobaGW.getLd_soil2(), 0));
        tv_gw_cursoil3.setText(sf.Tointmkii(GlobaGW.getLd_soil3(), 0));
        tv_gw_cursoil4.setText(sf.Tointmkii(GlobaGW.getLd_soil4(), 0));
        tv_gw_cursoil5.setText(sf.Tointmkii(GlobaGW.getLd_soil5(), 0));
        tv_gw_cursoil6.setText(sf.Tointmkii(GlobaGW.getLd_soil6(), 0));
        tv_gw_cursoil7.setText(sf.Tointmkii(GlobaGW.getLd_soil7(), 0));
        tv_gw_cursoil8.setText(sf.Tointmkii(GlobaGW.getLd_soil8(), 0));
        tv_gw_cursoil9.setText(sf.Tointmkii(GlobaGW.getLd_soil9(), 0));
        tv_gw_cursoil10.setText(sf.Tointmkii(GlobaGW.getLd_soil10(), 0));
        tv_gw_cursoil11.setText(sf.Tointmkii(GlobaGW.getLd_soil11(), 0));
        tv_gw_cursoil12.setText(sf.Tointmkii(GlobaGW.getLd_soil12(), 0));
        tv_gw_cursoil13.setText(sf.Tointmkii(GlobaGW.getLd_soil13(), 0));
        tv_gw_cursoil14.setText(sf.Tointmkii(GlobaGW.getLd_soil14(), 0));
        tv_gw_cursoil15.setText(sf.Tointmkii(GlobaGW.getLd_soil15(), 0));
        tv_gw_cursoil16.setText(sf.Tointmkii(GlobaGW.getLd_soil16(), 0));
        tv_gw_curpm25.setText(sf.Topm(GlobaGW.getLd_pm25(), 0));
        tv_gw_curpmaqicur.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25())).toString());

        // The last argument is 0 here for the current reading. The average pass below uses 1.
        setAQIcolor(tv_gw_curpm25, tv_gw_pmt1, tv_gw_pmt3, tv_gw_curpmaqilevelcur, tv_gw_curpmaqicur, tv_gw_pmt2, tv_gw_curpmaqilevel, tv_gw_curpmaqi, sf.TopmIQAI(GlobaGW.getLd_pm25()), 0);

        // An average of 65535 is treated as "no average". In that case only "--" is shown, and the
        // average pass of setAQIcolor (last argument 1) is skipped. The current-value pass (last
        // argument 0) above runs regardless.
        if (GlobaGW.getLd_pm25avg() == 65535) {
            tv_gw_curpmaqi.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25, tv_gw_pmt1, tv_gw_pmt3, tv_gw_curpmaqilevelcur, tv_gw_curpmaqicur, tv_gw_pmt2, tv_gw_curpmaqilevel, tv_gw_curpmaqi, sf.TopmIQAI(GlobaGW.getLd_pm25avg()), 1);
            tv_gw_curpmaqi.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avg()))).toString());

        }
        //CH2
        tv_gw_curpm25ch2.setText(sf.Topm(GlobaGW.getLd_pm25ch2(), 0));
        tv_gw_curpmaqicurch2.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25ch2())).toString());

        setAQIcolor(tv_gw_curpm25ch2, tv_gw_pmt1ch2, tv_gw_pmt3ch2, tv_gw_curpmaqilevelcurch2, tv_gw_curpmaqicurch2, tv_gw_pmt2ch2, tv_gw_curpmaqilevelch2, tv_gw_curpmaqich2, sf.TopmIQAI(GlobaGW.getLd_pm25ch2()), 0);

        // Same 65535 rule for channel 2.
        if (GlobaGW.getLd_pm25avgch2() == 65535) {
            tv_gw_curpmaqich2.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25ch2, tv_gw_pmt1ch2, tv_gw_pmt3ch2, tv_gw_curpmaqilevelcurch2, tv_gw_curpmaqicurch2, tv_gw_pmt2ch2, tv_gw_curpmaqilevelch2, tv_gw_curpmaqich2, sf.TopmIQAI(GlobaGW.getLd_pm25avgch2()), 1);
            tv_gw_curpmaqich2.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avgch2()))).toString());
        }
        //CH3
        tv_gw_curpm25ch3.setText(sf.Topm(GlobaGW.getLd_pm25ch3(), 0));
        tv_gw_curpmaqicurch3.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25ch3())).toString());

        setAQIcolor(tv_gw_curpm25ch3, tv_gw_pmt1ch3, tv_gw_pmt3ch3, tv_gw_curpmaqilevelcurch3, tv_gw_curpmaqicurch3, tv_gw_pmt2ch3, tv_gw_curpmaqilevelch3, tv_gw_curpmaqich3, sf.TopmIQAI(GlobaGW.getLd_pm25ch3()), 0);

        // Same 65535 rule for channel 3.
        if (GlobaGW.getLd_pm25avgch3() == 65535) {
            tv_gw_curpmaqich3.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25ch3, tv_gw_pmt1ch3, tv_gw_pmt3ch3, tv_gw_curpmaqilevelcurch3, tv_gw_curpmaqicurch3, tv_gw_pmt2ch3, tv_gw_curpmaqilevelch3, tv_gw_curpmaqich3, sf.TopmIQAI(GlobaGW.getLd_pm25avgch3()), 1);
            tv_gw_curpmaqich3.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avgch3()))).toString());
        }

//CH4
        tv_gw_curpm25ch4.setText(sf.Topm(GlobaGW.getLd_pm25ch4(), 0));
        tv_gw_curpmaqicurch4.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25ch4())).toString());

        setAQIcolor(tv_gw_curpm25ch4, tv_gw_pmt1ch4, tv_gw_pmt3ch4, tv_gw_curpmaqilevelcurch4, tv_gw_curpmaqicurch4, tv_gw_pmt2ch4, tv_gw_curpmaqilevelch4, tv_gw_curpmaqich4, sf.TopmIQAI(GlobaGW.getLd_pm25ch4()), 0);

        // Same 65535 rule for channel 4.
        if (GlobaGW.getLd_pm25avgch4() == 65535) {
            tv_gw_curpmaqich4.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25ch4, tv_gw_pmt1ch4, tv_gw_pmt3ch4, tv_gw_curpmaqilevelcurch4, tv_gw_curpmaqicurch4, tv_gw_pmt2ch4, tv_gw_curpmaqilevelch4, tv_gw_curpmaqich4, sf.TopmIQAI(GlobaGW.getLd_pm25avgch4()), 1);
            tv_gw_curpmaqich4.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avgch4()))).toString());
        }

        tv_gw_co2temp.setText(sf.ToTemp(GlobaGW.getLd_co2_tf(), 0));
        tv_gw_co2humi.setText(sf.ToInt(GlobaGW.getLd_co2_humi(), 0));

        // -----------pm25--pm10-------
        tv_gw_curpm25_co2.setText(sf.Topm(GlobaGW.getLd_co2_pm25(), 0));
        tv_gw_curpm25aqicur_co2.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_co2_pm25())).toString());

        setAQIcolor(tv_gw_curpm25_co2, tv_gw_pm25t1_co2, tv_gw_pm25t2_co2, tv_gw_curpm25aqilevelcur_co2, tv_gw_curpm25aqicur_co2, tv_gw_pm25t3_co2, tv_gw_curpm25aqilevel_co2, tv_gw_curpm25aqi_co2, sf.TopmIQAI(GlobaGW.getLd_co2_pm25()), 0);

        // 65535 again means no value for this second PM2.5 reading. Only "--" is shown and its
        // setAQIcolor pass is skipped.
        if (GlobaGW.getLd_co2_pm2524() == 65535) {
            tv_gw_curpm25aqi_co2.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25_co2, tv_gw_pm25t1_co2, tv_gw_pm25t2_co2, tv_gw_curpm25aqilevelcur_co2, tv_gw_curpm25aqicur_co2, tv_gw_pm25t3_co2, tv_gw_curpm25aqilevel_co2, tv_gw_curpm25aqi_co2, sf.TopmIQAI(GlobaGW.getLd_co2_pm2524()), 1);
            tv_gw_curpm25aqi_co2.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_co2_pm2524())).toString());
        }

        //----------------------------
        tv_gw_curpm10_co2.setText(sf.Topm(GlobaGW.getLd_co2_pm10(), 0));
        // PM10 goes through Topm10IQAI for both text and color, while the PM2.5 rows use TopmIQAI.
        tv_gw_curpm10aqicur_co2.setText(String.valueOf(sf.Topm10IQAI(GlobaGW.getLd_co2_pm10())).toString());

        setAQIcolor(tv_gw_curpm10_co2, tv_gw_pm10t1_co2, tv_gw_pm10t2_co2, tv_gw_curpm10aqilevelcur_co2, tv_gw_curpm10aqicur_co2, tv_gw_pm10t3_co2, tv_gw_curpm10aqilevel_co2, tv_gw_curpm10aqi_co2, sf.Topm10IQAI(GlobaGW.getLd_co2_pm10()), 0);

        // 65535 means no value for the second PM10 reading, handled the same way as the PM2.5 one
        // above.
        if (GlobaGW.getLd_co2_pm1024() == 65535) {
            tv_gw_curpm10aqi_co2.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm10_co2, tv_gw_pm10t1_co2, tv_gw_pm10t2_co2, tv_gw_curpm10aqilevelcur_co2, tv_gw_curpm10aqicur_co2, tv_gw_pm10t3_co2, tv_gw_curpm10aqilevel_co2, tv_gw_curpm10aqi_co2, sf.Topm10IQAI(GlobaGW.getLd_co2_pm1024()), 1);
            tv_gw_curpm10aqi_co2.setText(String.valueOf(sf.Topm10IQAI(GlobaGW.getLd_co2_pm1024())).toString());

        }
        //---------------------------------------------------
        tv_gw_co2co2.setText(sf.Toco2(GlobaGW.getLd_co2_co2(), 0));
        tv_gw_co2co224.setText(sf.Toco2(GlobaGW.getLd_co2_co224(), 0));

        // The CO2 row is hidden only when CO2, temperature, humidity, PM2.5 and PM10 are all
        // "--.-". The value from getLd_co2_co224() plays no part in this decision.
        if (sf.Toco2(GlobaGW.getLd_co2_co2(), 0).equals("--.-") && sf.ToTemp(GlobaGW.getLd_co2_tf(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_co2_humi(), 0).equals("--.-") &&
                sf.Topm(GlobaGW.getLd_co2_pm25(), 0).equals("--.-")&&sf.Topm(GlobaGW.getLd_co2_pm10(), 0).equals("--.-")){
            tv_gw_co2ll.setVisibility(View.GONE);
        }
        //------thunder display start--------------------------------------------------------------------------
        if (sf.Tointmkii(GlobaGW.getLd_lightning_power(), 3).equals("--.-")) {
            tv_gw_thunderll.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leakch1(), 1).equals("--.-")) {
            tv_gw_leakllch1.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leakch2(), 1).equals("--.-")) {
            tv_gw_leakllch2.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leakch3(), 1).equals("--.-")) {
            tv_gw_leakllch3.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leakch4(), 1).equals("--.-")) {
            tv_gw_leakllch4.setVisibility(View.GONE);
        }
//----------------------leak water display------------start--------------------------------------------------
        tv_gw_curleak_ch1.setText(sf.Tointmkii(GlobaGW.getLd_leakch1(), 1));
        tv_gw_curleak_ch2.setText(sf.Tointmkii(GlobaGW.getLd_leakch2(), 1));
        tv_gw_curleak_ch3.setText(sf.Tointmkii(GlobaGW.getLd_leakch3(), 1));
        tv_gw_curleak_ch4.setText(sf.Tointmkii(GlobaGW.getLd_leakch4(), 1));
        // leak warning color
        if (GlobaGW.getLd_leakch1() == 1) {
            tv_gw_curleak_ch1.setTextColor(getResources().getColor(R.color.aqi_6));
        } else {
            tv_gw_curleak_ch1.setTextColor(getResources().getColor(R.color.theme5));

        }
        if (GlobaGW.getLd_leakch2() == 1) {
            tv_gw_curleak_ch2.setTextColor(getResources().getColor(R.color.aqi_6));
        } else {
            tv_gw_curleak_ch2.setTextColor(getResources().getColor(R.color.theme5));

        }
        if (GlobaGW.getLd_leakch3() == 1) {
            tv_gw_curleak_ch3.setTextColor(getResources().getColor(R.color.aqi_6));
        } else {
            tv_gw_curleak_ch3.setTextColor(getResources().getColor(R.color.theme5));

        }
        if (GlobaGW.getLd_leakch4() == 1) {
            tv_gw_curleak_ch4.setTextColor(getResources().getColor(R.color.aqi_6));
        } else {
            tv_gw_curleak_ch4.setTextColor(getResources().getColor(R.color.theme5));

        }
//----------------------leak water display-----------end---------------------------------------------------------------
        // thunder
        tv_gw_curthunder.setText(sf.Tointmkii(GlobaGW.getLd_lightning(), 2));
        //----------------------------------The date time 是时间戳-------------start
        String strTimeStamp;
        String tiStamp;
        // A lightning time of -1 means no strike time is known, and both date and time show "--".
        // Otherwise the same stamp is formatted twice, once as a date and once as a clock time.
        if (GlobaGW.getLd_lightning_time() == -1) {
            strTimeStamp = "--";
            tiStamp = "--";
        } else {
            strTimeStamp = timeStamp2Date(String.valueOf(GlobaGW.getLd_lightning_time()), "MM/dd/yyyy");
            tiStamp = timeStamp2Date(String.valueOf(GlobaGW.getLd_lightning_time()), "HH:mm:ss");
        }
        tv_gw_curthunder_date.setText(strTimeStamp);
        tv_gw_curthunder_time.setText(tiStamp);
        //----------------------------------The date time -----end
        tv_gw_curthunder_power.setText(sf.Tointmkii(GlobaGW.getLd_lightning_power(), 3));
//----------------------thunder display-----------end---------------------------------------------------------------

        //----------hide soil channels without data, remember if any is shown---------
        GlobaGW.setCr_showsoilbn(false);
        // One flag per soil channel: index 0 is getLd_soil(), index 15 is getLd_soil16(). For
        // example, if only soil3 has data, only isshowall[2] becomes 1, and that alone sets the
        // shared flag to true.
        int[] isshowall = new int[16];
        // Soil rows are hidden one by one here, after the device branch has shown or hidden them
        // as a set.
        if (sf.Tointmkii(GlobaGW.getLd_soil(), 0).equals("--.-")) {
            tv_gw_soilll.setVisibility(View.GONE);
        } else {
            isshowall[0] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil2(), 0).equals("--.-")) {
            tv_gw_soill2.setVisibility(View.GONE);
        } else {
            isshowall[1] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil3(), 0).equals("--.-")) {
            tv_gw_soill3.setVisibility(View.GONE);
        } else {
            isshowall[2] = 1;
        }

        if (sf.Tointmkii(GlobaGW.getLd_soil4(), 0).equals("--.-")) {
            tv_gw_soill4.setVisibility(View.GONE);
        } else {
            isshowall[3] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil5(), 0).equals("--.-")) {
            tv_gw_soill5.setVisibility(View.GONE);
        } else {
            isshowall[4] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil6(), 0).equals("--.-")) {
            tv_gw_soill6.setVisibility(View.GONE);
        } else {
            isshowall[5] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil7(), 0).equals("--.-")) {
            tv_gw_soill7.setVisibility(View.GONE);
        } else {
            isshowall[6] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil8(), 0).equals("--.-")) {
            tv_gw_soill8.setVisibility(View.GONE);
        } else {
            isshowall[7] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil9(), 0).equals("--.-")) {
            tv_gw_soill9.setVisibility(View.GONE);
        } else {
            isshowall[8] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil10(), 0).equals("--.-")) {
            tv_gw_soill10.setVisibility(View.GONE);
        } else {
            isshowall[9] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil11(), 0).equals("--.-")) {
            tv_gw_soill11.setVisibility(View.GONE);
        } else {
            isshowall[10] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil12(), 0).equals("--.-")) {
            tv_gw_soill12.setVisibility(View.GONE);
        } else {
            isshowall[11] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil13(), 0).equals("--.-")) {
            tv_gw_soill13.setVisibility(View.GONE);
        } else {
            isshowall[12] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil14(), 0).equals("--.-")) {
            tv_gw_soill14.setVisibility(View.GONE);
        } else {
            isshowall[13] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil15(), 0).equals("--.-")) {
            tv_gw_soill15.setVisibility(View.GONE);
        } else {
            isshowall[14] = 1;
        }
        if (sf.Tointmkii(GlobaGW.getLd_soil16(), 0).equals("--.-")) {
            tv_gw_soill16.setVisibility(View.GONE);
        } else {
            isshowall[15] = 1;
        }
        // Any single shown channel sets the flag. The flag depends only on the data, not on which
        // device branch ran above.
        for (int i = 0; i < 16; i++) {
            if (isshowall[i] == 1) {
                GlobaGW.setCr_showsoilbn(true);
            }
        }
        // Each PM2.5 row is hidden when its current value is missing, whatever its average shows.
        if (sf.Topm(GlobaGW.getLd_pm25(), 0).equals("--.-")) {
            tv_gw_pm25ll.setVisibility(View.GONE);
        }
        if (sf.Topm(GlobaGW.getLd_pm25ch2(), 0).equals("--.-")) {
            tv_gw_pm25llch2.setVisibility(View.GONE);
        }
        if (sf.Topm(GlobaGW.getLd_pm25ch3(), 0).equals("--.-")) {
            tv_gw_pm25llch3.setVisibility(View.GONE);
        }
        if (sf.Topm(GlobaGW.getLd_pm25ch4(), 0).equals("--.-")) {
            tv_gw_pm25llch4.setVisibility(View.GONE);
        }
        tv_gw_curver.setText(GlobaGW.getVer_device());
        tv_gw_curisi.setText(sf.tosid(GlobaGW.getLd_isid()));
        tv_gw_curosi.setText(sf.tosid(GlobaGW.getLd_osid1()));
        tv_gw_curbi.setText(sf.getbs(GlobaGW.getLd_bs()));
        tv_gw_curbo.setText(sf.getbs(GlobaGW.getLd_bs1()));
        //叶面湿度传感器-----------------start--------
        tv_gw_leafch1.setText(sf.Tointmkii(GlobaGW.getLd_leafch1(), 0));
        tv_gw_leafch2.setText(sf.Tointmkii(GlobaGW.getLd_leafch2(), 0));
        tv_gw_leafch3.setText(sf.Tointmkii(GlobaGW.getLd_leafch3(), 0));
        tv_gw_leafch4.setText(sf.Tointmkii(GlobaGW.getLd_leafch4(), 0));
        tv_gw_leafch5.setText(sf.Tointmkii(GlobaGW.getLd_leafch5(), 0));
        tv_gw_leafch6.setText(sf.Tointmkii(GlobaGW.getLd_leafch6(), 0));
        tv_gw_leafch7.setText(sf.Tointmkii(GlobaGW.getLd_leafch7(), 0));
        tv_gw_leafch8.setText(sf.Tointmkii(GlobaGW.getLd_leafch8(), 0));
        // LEAF sensor display
        if (sf.Tointmkii(GlobaGW.getLd_leafch1(), 0).equals("--.-")) {
            tv_gw_leaf_llch1.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch2(), 0).equals("--.-")) {
            tv_gw_leaf_llch2.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch3(), 0).equals("--.-")) {
            tv_gw_leaf_llch3.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch4(), 0).equals("--.-")) {
            tv_gw_leaf_llch4.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch5(), 0).equals("--.-")) {
            tv_gw_leaf_llch5.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch6(), 0).equals("--.-")) {
            tv_gw_leaf_llch6.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch7(), 0).equals("--.-")) {
            tv_gw_leaf_llch7.setVisibility(View.GONE);
        }
        if (sf.Tointmkii(GlobaGW.getLd_leafch8(), 0).equals("--.-")) {
            tv_gw_leaf_llch8.setVisibility(View.GONE);
        }

        // This runs last, so it overrides anything set above. For WS1950 and WH2682 the first two
        // PM rows are relabelled as indoor and outdoor, and the ch3 and ch4 PM rows are hidden
        // even if they hold data. "WH2682" also contains "WH268", so these devices went through
        // the channel branch as well.
        if (GlobaGW.getGw_dev_str().contains("WS1950") || GlobaGW.getGw_dev_str().contains("WH2682")) {

            tv_gw_pmt1.setText("IN PM2.5");
            tv_gw_pmt2ch2.setText("OUT PM2.5");
            tv_gw_pm25llch3.setVisibility(View.GONE);
            tv_gw_pm25llch4.setVisibility(View.GONE);
        }

    }
}
