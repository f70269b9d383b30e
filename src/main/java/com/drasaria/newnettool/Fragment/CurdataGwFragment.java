/*
 * Drives the live-readings page for a weather gateway. onCreateView binds every row, value, title,
 * change control and battery icon, registers a main-thread Handler with GlobaGW and the UDP
 * socket, and starts a background read chosen by the device name. Results come back as Handler
 * messages: code 50 runs ShowLiveData, which fills the values and hides each row whose reading
 * formats to the "--.-" placeholder, and code 329 refreshes the battery icons. Code 3 starts
 * TH_readdata, after a one-time firmware check, and TH_readdata starts the loop_readcur thread
 * that re-reads about every four seconds. That loop shares i_count, isworking, istoloop and
 * istoloop_mk2 with the swipe listener and with onHiddenChanged, which stops the loop on hide and
 * restarts the reads on show. Change_tit edits one channel title and saves the whole title array
 * for that kind of sensor.
 */
package com.drasaria.newnettool.Fragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen for the gateway's current readings. It binds one view per sensor and channel, starts
 * background reads suited to the device type, and reacts to their results through a main-thread
 * Handler.
 * <p>
 * Fragment for the gw current-data screen. Each titled row has a change control, and clicking it
 * hands that row's channel, current title and kind code to Change_tit.
 * <p>
 * Fragment for the gateway's current-data page. Showing it registers its handler and starts the
 * reads; hiding it resets the page to its loading state.
 * <p>
 * Fragment holding the gateway battery-low icons and the AQI band colouring for two groups of text
 * views.
 * <p>
 * 实时数据
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener {

    /**
     * Container for the whole page body. It starts GONE, and handler codes 1 and 329, plus code 50
     * for older firmware, make it visible. onHiddenChanged hides it again, so the page always
     * reopens in its loading state.
     */
    private LinearLayout curgw_ll;
    /**
     * Spinner shown while the page body is hidden. Every place that reveals curgw_ll hides this in
     * the same step, and onHiddenChanged brings it back, so exactly one of the two is visible.
     */
    private ProgressBar curgw_progressBar;
    /**
     * Pull-to-refresh wrapper. Its listener, curgw_swipe_act, does not read anything itself. It
     * only nudges the read loop, and ShowLiveData clears the spinner through hideswip(1) once new
     * readings are drawn.
     */
    private SwipeRefreshLayout curgw_swipe;
    ////////ggw
    private GetRecvData_GW ggw;
	//battlow
    private ImageView gw_battlow_ble;
    /**
     * Low-battery icons for temperature/humidity channels 1 to 8. showbatt_mk2 feeds them from
     * slots 6 to 13 of the sensor arrays, and showbatt toggles only their visibility from
     * getBatt_ch().
     */
    private ImageView gw_battlow_ch1;
    private ImageView gw_battlow_ch2;
    private ImageView gw_battlow_ch3;
    private ImageView gw_battlow_ch4;
    private ImageView gw_battlow_ch5;
    private ImageView gw_battlow_ch6;
    private ImageView gw_battlow_ch7;
    private ImageView gw_battlow_ch8;
    /**
     * CO2 battery icon. showbatt_mk2 feeds it from slot 39, and showbatt maps a level code from 0
     * to 6 onto an image, hiding it for any other code.
     */
    private ImageView gw_battlow_co2;
    /**
     * Indoor battery icon. showbatt_mk2 hides it at the start of every refresh and never gives it
     * an image, so it stays hidden after a code 329 refresh.
     */
    private ImageView gw_battlow_indoor;
    /**
     * Leaf channel icons 1 to 8, fed from slots 40 to 47 in showbatt_mk2.
     */
    private ImageView gw_battlow_leafch1;
    private ImageView gw_battlow_leafch2;
    private ImageView gw_battlow_leafch3;
    private ImageView gw_battlow_leafch4;
    private ImageView gw_battlow_leafch5;
    private ImageView gw_battlow_leafch6;
    private ImageView gw_battlow_leafch7;
    private ImageView gw_battlow_leafch8;
    /**
     * Leak channel icons 1 to 4. showbatt_mk2 feeds them from slots 27 to 30, and showbatt maps
     * codes 0 to 5 and hides them for any other code, including 6.
     */
    private ImageView gw_battlow_leak_ch1;
    private ImageView gw_battlow_leak_ch2;
    private ImageView gw_battlow_leak_ch3;
    private ImageView gw_battlow_leak_ch4;
    /**
     * Temperature-only channel icons 1 to 8. showbatt_mk2 feeds them from slots 31 to 38, and
     * showbatt passes them to func_battico.
     */
    private ImageView gw_battlow_onlytemp_ch1;
    private ImageView gw_battlow_onlytemp_ch2;
    private ImageView gw_battlow_onlytemp_ch3;
    private ImageView gw_battlow_onlytemp_ch4;
    private ImageView gw_battlow_onlytemp_ch5;
    private ImageView gw_battlow_onlytemp_ch6;
    private ImageView gw_battlow_onlytemp_ch7;
    private ImageView gw_battlow_onlytemp_ch8;
    /**
     * Outdoor battery icon. showbatt_mk2 writes it from slot 0 and then slot 5, so slot 5 decides
     * the icon when both sensors are present.
     */
    private ImageView gw_battlow_outdoor;
    /**
     * PM2.5 channel icons 1 to 4, fed from slots 22 to 25 in showbatt_mk2.
     */
    private ImageView gw_battlow_pm25;
    private ImageView gw_battlow_pm25ch2;
    private ImageView gw_battlow_pm25ch3;
    private ImageView gw_battlow_pm25ch4;
    /**
     * Rain battery icon. showbatt_mk2 hands it slot 3 without the presence check that the wind and
     * outdoor slots get.
     */
    private ImageView gw_battlow_rain;
    /**
     * Soil channel icons. showbatt_mk2 covers only channels 1 to 8, from slots 14 to 21, while
     * showbatt also toggles channels 9 to 16 from getBatt_soilch().
     */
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
    /**
     * Lightning sensor icon, fed from slot 26 in showbatt_mk2.
     */
    private ImageView gw_battlow_thunder;
    /**
     * Wind battery icon. showbatt_mk2 writes it from slot 1 and then slot 2, and showbatt weighs
     * two separate wind readings against each other.
     */
    private ImageView gw_battlow_wind;
    /**
     * Main-thread handler built in onCreateView. Background threads never touch views directly, so
     * every UI change after a read arrives here as a message code.
     */
    private Handler handler;
    /**
     * Rows for temperature/humidity channels 1 to 10. ShowLiveData makes them visible only for the
     * firmware-type-4 family, then hides each channel whose temperature shows "--.-" and whose
     * humidity shows "None".
     */
    private LinearLayout tv_gw_ch1;
    private LinearLayout tv_gw_ch2;
    private LinearLayout tv_gw_ch3;
    private LinearLayout tv_gw_ch4;
    private LinearLayout tv_gw_ch5;
    private LinearLayout tv_gw_ch6;
    private LinearLayout tv_gw_ch7;
    private LinearLayout tv_gw_ch8;
    private LinearLayout tv_gw_ch9;
    private LinearLayout tv_gw_ch10;
    /**
     * CO2 combo row, shown for the type-4 family and hidden when CO2, temperature, humidity, PM2.5
     * and PM10 are all missing.
     */
    private LinearLayout tv_gw_co2ll;
    /**
     * Battery row, visible only outside the type-4 family, the opposite of the channel rows.
     */
    private LinearLayout tv_gw_battll;
    /**
     * Change controls for channels 1 to 10. Each one is wired to onClick, which opens Change_tit
     * with kind code 0.
     */
    private ImageView tv_gw_ch1_cg;
    private ImageView tv_gw_ch2_cg;
    private ImageView tv_gw_ch3_cg;
    private ImageView tv_gw_ch4_cg;
    private ImageView tv_gw_ch5_cg;
    private ImageView tv_gw_ch6_cg;
    private ImageView tv_gw_ch7_cg;
    private ImageView tv_gw_ch8_cg;
    private ImageView tv_gw_ch9_cg;
    private ImageView tv_gw_ch10_cg;
    /**
     * Editable titles for channels 1 to 10. ShowLiveData fills slots 1 to 8 from arr_tit, and
     * Change_tit updates one of them at a time.
     */
    private TextView tv_gw_ch1_tit;
    private TextView tv_gw_ch2_tit;
    private TextView tv_gw_ch3_tit;
    private TextView tv_gw_ch4_tit;
    private TextView tv_gw_ch5_tit;
    private TextView tv_gw_ch6_tit;
    private TextView tv_gw_ch7_tit;
    private TextView tv_gw_ch8_tit;
    private TextView tv_gw_ch9_tit;
    private TextView tv_gw_ch10_tit;
    /**
     * Humidity values for channels 1 to 10, formatted with mode 4. The text "None" from that mode
     * is what marks a channel as empty.
     */
    private TextView tv_gw_ch1humi;
    private TextView tv_gw_ch2humi;
    private TextView tv_gw_ch3humi;
    private TextView tv_gw_ch4humi;
    private TextView tv_gw_ch5humi;
    private TextView tv_gw_ch6humi;
    private TextView tv_gw_ch7humi;
    private TextView tv_gw_ch8humi;
    private TextView tv_gw_ch9humi;
    private TextView tv_gw_ch10humi;
    /**
     * Temperature values for channels 1 to 10. A value of "--.-" together with "None" humidity
     * hides the channel's row.
     */
    private TextView tv_gw_ch1temp;
    private TextView tv_gw_ch2temp;
    private TextView tv_gw_ch3temp;
    private TextView tv_gw_ch4temp;
    private TextView tv_gw_ch5temp;
    private TextView tv_gw_ch6temp;
    private TextView tv_gw_ch7temp;
    private TextView tv_gw_ch8temp;
    private TextView tv_gw_ch9temp;
    private TextView tv_gw_ch10temp;

    /**
     * Hosting activity, set in onAttach and cleared in onDetach. onButtonPressed sends navigation
     * requests through it and does nothing while it is null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Title views per channel kind. Channels 1 to 4 have five kinds of row, channels 5 to 8
     * have four (no curleak), and channels 9 to 16 have cursoil only.
     */
	private TextView tv_gw_cursoil_tit_ch1;
	private TextView tv_gw_cursoil_tit_ch2;
	private TextView tv_gw_cursoil_tit_ch3;
	private TextView tv_gw_cursoil_tit_ch4;
	private TextView tv_gw_cursoil_tit_ch5;
	private TextView tv_gw_cursoil_tit_ch6;
	private TextView tv_gw_cursoil_tit_ch7;
	private TextView tv_gw_cursoil_tit_ch8;
	private TextView tv_gw_cursoil_tit_ch9;
	private TextView tv_gw_cursoil_tit_ch10;
	private TextView tv_gw_cursoil_tit_ch11;
	private TextView tv_gw_cursoil_tit_ch12;
	private TextView tv_gw_cursoil_tit_ch13;
	private TextView tv_gw_cursoil_tit_ch14;
	private TextView tv_gw_cursoil_tit_ch15;
	private TextView tv_gw_cursoil_tit_ch16;
	private TextView tv_gw_curleak_tit_ch1;
	private TextView tv_gw_curleak_tit_ch2;
	private TextView tv_gw_curleak_tit_ch3;
	private TextView tv_gw_curleak_tit_ch4;
	
	private TextView tv_gw_onlytemp_tit_ch1;
	private TextView tv_gw_onlytemp_tit_ch2;
	private TextView tv_gw_onlytemp_tit_ch3;
	private TextView tv_gw_onlytemp_tit_ch4;
	private TextView tv_gw_onlytemp_tit_ch5;
	private TextView tv_gw_onlytemp_tit_ch6;
	private TextView tv_gw_onlytemp_tit_ch7;
	private TextView tv_gw_onlytemp_tit_ch8;
	
	private TextView tv_gw_leaf_tit_ch1;
	private TextView tv_gw_leaf_tit_ch2;
	private TextView tv_gw_leaf_tit_ch3;
	private TextView tv_gw_leaf_tit_ch4;
	private TextView tv_gw_leaf_tit_ch5;
	private TextView tv_gw_leaf_tit_ch6;
	private TextView tv_gw_leaf_tit_ch7;
	private TextView tv_gw_leaf_tit_ch8;
    /**
     * Channel titles for kind code 0. Index 0 holds the device name and 1 to 8 hold titles, so
     * Change_tit can index by channel number directly. ShowLiveData loads it for the type-4 family
     * only, and Change_tit writes the whole array back after each edit.
     */
    private String[] arr_tit;
    /**
     * Soil titles (kind code 1). Index 0 is the device name and indices 1 to 16 match the soil
     * channels.
     */
    private String[] arr_titmk2;
    /**
     * Leak titles (kind code 2). Index 0 is the device name and indices 1 to 4 match the leak
     * channels.
     */
    private String[] arr_titmk3;
    /**
     * Temperature-only titles (kind code 3). Unlike the other title arrays, ShowLiveData loads
     * this one for every device.
     */
    private String[] arr_titmk4;
    /**
     * Leaf titles (kind code 4, and any other code Change_tit receives). Index 0 is the device
     * name and indices 1 to 8 match the leaf channels.
     */
    private String[] arr_titmk5;
    /**
     * UDP socket taken from GlobaGW, both in onCreateView and again each time the page is shown.
     * This fragment's handler is attached to it, and its static stop flag controls
     * TH_loopudpsendws19.
     */
    private UDPSock udps;
    ////////gw
    private GlobaGW gw=new GlobaGW();

    /**
     * Stop request for loop_readcur. onHiddenChanged sets it on hide and clears it on show, and
     * the loop polls it every 100 ms.
     */
    private boolean istoloop=false;
    /**
     * Marks that a loop_readcur thread is running. Both reads and writes happen under the
     * fragment's monitor, so TH_readdata never starts a second loop while one is still alive.
     */
    private boolean istoloop_mk2=false;
    /**
     * Marks that a read is in flight. TH_readdata and the loop set it before each read, and
     * ShowLiveData clears it. The swipe listener uses it to choose between forcing a read and
     * showing a busy toast.
     */
    private boolean isworking=true;
    /**
     * Counts 100 ms ticks in loop_readcur, which reads once it passes 40. The swipe listener sets
     * it to 160 to force an early read, and hide, show and loop stop reset it to 0.
     */
    private int i_count=0;

	private ShareFuncMKII sf = new ShareFuncMKII();

    /**
     * Value and AQI text views for the indoor/outdoor, pressure, dew point, day maximum wind,
     * temperature-only, leak and PM rows. The PM views are passed in groups of eight to
     * setAQIcolor, which colours either the current-reading group or the average-reading group.
     */
    private TextView  tv_gw_curih, tv_gw_curit, tv_gw_curoh, tv_gw_curot,
            tv_gw_curap,
            tv_gw_curpm25, tv_gw_curpmaqi, tv_gw_curpmaqilevel,
            tv_gw_co2co2,tv_gw_co2co224,tv_gw_co2temp,tv_gw_co2humi,
            tv_gw_curdp, tv_gw_curfl,tv_gw_curdaywindmax,
            tv_gw_curonlytemp_ch1,tv_gw_curonlytemp_ch2,tv_gw_curonlytemp_ch3,tv_gw_curonlytemp_ch4,
            tv_gw_curonlytemp_ch5,tv_gw_curonlytemp_ch6,tv_gw_curonlytemp_ch7,tv_gw_curonlytemp_ch8,
            tv_gw_curleak_ch1,tv_gw_curleak_ch2,tv_gw_curleak_ch3,tv_gw_curleak_ch4,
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

    // The views below are bound in onCreateView; each type is the one their id has in
    // fragment_curdata_gw.
    // Rows that ShowLiveData shows or hides.
    private LinearLayout tv_gw_fldpll;
    /**
     * Leaf wetness rows 1 to 8. They are shown only for the type-4 family and hidden when a
     * channel's value shows "--.-".
     */
    private LinearLayout tv_gw_leaf_llch1;
    private LinearLayout tv_gw_leaf_llch2;
    private LinearLayout tv_gw_leaf_llch3;
    private LinearLayout tv_gw_leaf_llch4;
    private LinearLayout tv_gw_leaf_llch5;
    private LinearLayout tv_gw_leaf_llch6;
    private LinearLayout tv_gw_leaf_llch7;
    private LinearLayout tv_gw_leaf_llch8;
    private LinearLayout tv_gw_pm25ll_co2;
    private LinearLayout tv_gw_pm10ll_co2;
    /**
     * Temperature-only rows 1 to 8. ShowLiveData shows them for every device and hides each one
     * whose temperature shows "--.-".
     */
    private LinearLayout tv_gw_onlytempll_ch1;
    private LinearLayout tv_gw_onlytempll_ch2;
    private LinearLayout tv_gw_onlytempll_ch3;
    private LinearLayout tv_gw_onlytempll_ch4;
    private LinearLayout tv_gw_onlytempll_ch5;
    private LinearLayout tv_gw_onlytempll_ch6;
    private LinearLayout tv_gw_onlytempll_ch7;
    private LinearLayout tv_gw_onlytempll_ch8;
    /**
     * Day maximum wind row. It is hidden when its own value is missing, and also whenever the
     * whole wind row is hidden.
     */
    private LinearLayout tv_gw_daywindmaxll;
    /**
     * Leak rows 1 to 4, shown only for the type-4 family and hidden when a channel's value shows
     * "--.-".
     */
    private LinearLayout tv_gw_leakllch1;
    private LinearLayout tv_gw_leakllch2;
    private LinearLayout tv_gw_leakllch3;
    private LinearLayout tv_gw_leakllch4;
    /**
     * Lightning row, shown only for the type-4 family and hidden when the lightning power shows
     * "--.-".
     */
    private LinearLayout tv_gw_thunderll;
    /**
     * PM2.5 rows for channels 2 to 4. They are hidden per channel when empty, and rows 3 and 4 are
     * always hidden for the two model names matched at the end of ShowLiveData.
     */
    private LinearLayout tv_gw_pm25llch2;
    private LinearLayout tv_gw_pm25llch3;
    private LinearLayout tv_gw_pm25llch4;
    /**
     * Sensor-id row, visible only outside the type-4 family.
     */
    private LinearLayout tv_gw_sidll;
    /**
     * Rain row, hidden only when all six of its sub-rows (event, rate, daily, weekly, monthly,
     * yearly) are missing.
     */
    private LinearLayout tv_gw_rainll;
    private LinearLayout tv_gw_windll;
    private LinearLayout tv_gw_rainll_ev;
    private LinearLayout tv_gw_rainll_rr;
    private LinearLayout tv_gw_rainll_rd;
    private LinearLayout tv_gw_rainll_rw;
    private LinearLayout tv_gw_rainll_rm;
    private LinearLayout tv_gw_rainll_ry;
    /**
     * Group rows for indoor, outdoor, pressure and light. Each is hidden only when both of its
     * readings are missing.
     */
    private LinearLayout tv_gw_inll;
    private LinearLayout tv_gw_outll;
    private LinearLayout tv_gw_pressll;
    private LinearLayout tv_gw_lightll;
    /**
     * Row for soil channel 1. Rows 2 to 16 use the tv_gw_soillN fields that follow.
     */
    private LinearLayout tv_gw_soilll;
    private LinearLayout tv_gw_pm25ll;
    private LinearLayout tv_gw_soill2;
    private LinearLayout tv_gw_soill3;
    private LinearLayout tv_gw_soill4;
    private LinearLayout tv_gw_soill5;
    private LinearLayout tv_gw_soill6;
    private LinearLayout tv_gw_soill7;
    private LinearLayout tv_gw_soill8;
    private LinearLayout tv_gw_soill9;
    private LinearLayout tv_gw_soill10;
    private LinearLayout tv_gw_soill11;
    private LinearLayout tv_gw_soill12;
    private LinearLayout tv_gw_soill13;
    private LinearLayout tv_gw_soill14;
    private LinearLayout tv_gw_soill15;
    private LinearLayout tv_gw_soill16;
    // Change controls (onClick) and the wind-direction arrow.
    private ImageView tv_gw_leaf_cg_ch1;
    private ImageView tv_gw_leaf_cg_ch2;
    private ImageView tv_gw_leaf_cg_ch3;
    private ImageView tv_gw_leaf_cg_ch4;
    private ImageView tv_gw_leaf_cg_ch5;
    private ImageView tv_gw_leaf_cg_ch6;
    private ImageView tv_gw_leaf_cg_ch7;
    private ImageView tv_gw_leaf_cg_ch8;
    /**
     * Change controls for the temperature-only titles, which open Change_tit with kind code 3.
     */
    private ImageView tv_gw_onlytemp_cg_ch1;
    private ImageView tv_gw_onlytemp_cg_ch2;
    private ImageView tv_gw_onlytemp_cg_ch3;
    private ImageView tv_gw_onlytemp_cg_ch4;
    private ImageView tv_gw_onlytemp_cg_ch5;
    private ImageView tv_gw_onlytemp_cg_ch6;
    private ImageView tv_gw_onlytemp_cg_ch7;
    private ImageView tv_gw_onlytemp_cg_ch8;
    /**
     * Change controls for the leak titles, which open Change_tit with kind code 2.
     */
    private ImageView tv_gw_curleak_cg_ch1;
    private ImageView tv_gw_curleak_cg_ch2;
    private ImageView tv_gw_curleak_cg_ch3;
    private ImageView tv_gw_curleak_cg_ch4;
    /**
     * Change controls for soil titles 1 to 16, which open Change_tit with kind code 1.
     */
    private ImageView tv_gw_cursoil_cg_ch1;
    private ImageView tv_gw_cursoil_cg_ch2;
    private ImageView tv_gw_cursoil_cg_ch3;
    private ImageView tv_gw_cursoil_cg_ch4;
    private ImageView tv_gw_cursoil_cg_ch5;
    private ImageView tv_gw_cursoil_cg_ch6;
    private ImageView tv_gw_cursoil_cg_ch7;
    private ImageView tv_gw_cursoil_cg_ch8;
    private ImageView tv_gw_cursoil_cg_ch9;
    private ImageView tv_gw_cursoil_cg_ch10;
    private ImageView tv_gw_cursoil_cg_ch11;
    private ImageView tv_gw_cursoil_cg_ch12;
    private ImageView tv_gw_cursoil_cg_ch13;
    private ImageView tv_gw_cursoil_cg_ch14;
    private ImageView tv_gw_cursoil_cg_ch15;
    private ImageView tv_gw_cursoil_cg_ch16;
    /**
     * Wind direction arrow, rotated by the wind angle in ShowLiveData whenever that angle lies
     * between 0 and 360.
     */
    private ImageView tv_gw_curwdirarr;
    // Titles and values.
    private TextView tv_gw_leafch1;
    /**
     * Leaf wetness values 1 to 8. Each is also checked against "--.-" to decide whether its row
     * stays visible.
     */
    private TextView tv_gw_leafch2;
    private TextView tv_gw_leafch3;
    private TextView tv_gw_leafch4;
    private TextView tv_gw_leafch5;
    private TextView tv_gw_leafch6;
    private TextView tv_gw_leafch7;
    private TextView tv_gw_leafch8;
    /**
     * Title labels of the CO2 combo's PM2.5 and PM10 rows. setAQIcolor puts t1 and t2 in the
     * current-reading group and t3 in the average-reading group.
     */
    private TextView tv_gw_pm25t1_co2;
    private TextView tv_gw_pm25t2_co2;
    private TextView tv_gw_pm25t3_co2;
    private TextView tv_gw_pm10t1_co2;
    private TextView tv_gw_pm10t2_co2;
    private TextView tv_gw_pm10t3_co2;
    /**
     * Lightning count, last strike date, last strike time and power. A stored strike time of -1
     * shows "--" in both the date and the time fields.
     */
    private TextView tv_gw_curthunder;
    private TextView tv_gw_curthunder_date;
    private TextView tv_gw_curthunder_time;
    private TextView tv_gw_curthunder_power;
    private TextView tv_gw_pmt1ch2;
    private TextView tv_gw_pmt2ch2;
    private TextView tv_gw_pmt3ch2;
    private TextView tv_gw_curpmaqilevelcurch2;
    private TextView tv_gw_pmt1ch3;
    private TextView tv_gw_pmt2ch3;
    private TextView tv_gw_pmt3ch3;
    private TextView tv_gw_curpmaqilevelcurch3;
    private TextView tv_gw_curpmaqilevelch4;
    private TextView tv_gw_pmt1ch4;
    private TextView tv_gw_pmt2ch4;
    private TextView tv_gw_pmt3ch4;
    private TextView tv_gw_curpmaqilevelcurch4;
    /**
     * Relative pressure, wind speed and gust, solar, UV, wind direction and the rain totals, each
     * filled by ShowLiveData.
     */
    private TextView tv_gw_currp;
    private TextView tv_gw_curws;
    private TextView tv_gw_curwg;
    private TextView tv_gw_cursr;
    private TextView tv_gw_curuvi;
    private TextView tv_gw_curwdir;
    private TextView tv_gw_currd;
    private TextView tv_gw_currw;
    private TextView tv_gw_currm;
    private TextView tv_gw_curry;
    private TextView tv_gw_currr;
    private TextView tv_gw_curre;
    private TextView tv_gw_cursoil;
    /**
     * Title labels of the PM2.5 channel 1 row. The two model names matched at the end of
     * ShowLiveData rename pmt1 to "IN PM2.5".
     */
    private TextView tv_gw_pmt1;
    private TextView tv_gw_pmt2;
    private TextView tv_gw_pmt3;
    private TextView tv_gw_curpmaqilevelcur;
    /**
     * Firmware version text, copied straight from GlobaGW.getVer_device().
     */
    private TextView tv_gw_curver;
    /**
     * Compass-point text for the wind angle, from GetwdirSNWE, or "--" when the angle lies outside
     * 0 to 360.
     */
    private TextView tv_gw_curwdirSNWE;
    private TextView tv_gw_cursoil2;
    private TextView tv_gw_cursoil3;
    private TextView tv_gw_cursoil4;
    private TextView tv_gw_cursoil5;
    private TextView tv_gw_cursoil6;
    private TextView tv_gw_cursoil7;
    private TextView tv_gw_cursoil8;
    private TextView tv_gw_cursoil9;
    private TextView tv_gw_cursoil10;
    private TextView tv_gw_cursoil11;
    private TextView tv_gw_cursoil12;
    private TextView tv_gw_cursoil13;
    private TextView tv_gw_cursoil14;
    private TextView tv_gw_cursoil15;
    private TextView tv_gw_cursoil16;
    /**
     * Set by ShowLiveData: true for the device family that gets firmware type 4.
     */
    private boolean isgw100;

    /**
     * Inflates the page and binds every view, with each sensor channel bound as a group of title,
     * change control, battery icon, row and value. It then builds the message handler, picks the
     * firmware type, attaches the handler to GlobaGW and the UDP socket, and starts the first
     * read. The page starts in its loading state, and only handler messages reveal it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_curdata_gw, container, false);

        // Feels-like and dew-point share one row, tv_gw_fldpll, which ShowLiveData hides only when
        // both values show "--.-".
        tv_gw_fldpll      = rootView.findViewById(R.id.tv_gw_fldpll);
        tv_gw_curfl      = rootView.findViewById(R.id.tv_gw_curfl);
        tv_gw_curdp      = rootView.findViewById(R.id.tv_gw_curdp);
        // Leaf channel 1 binding. Channels 2 to 8 repeat the same five views in the same order.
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
        // All eight leaf change controls share this fragment as listener. onClick tells them apart
        // by view id.
        tv_gw_leaf_cg_ch1.setOnClickListener(this);
        tv_gw_leaf_cg_ch2.setOnClickListener(this);
        tv_gw_leaf_cg_ch3.setOnClickListener(this);
        tv_gw_leaf_cg_ch4.setOnClickListener(this);
        tv_gw_leaf_cg_ch5.setOnClickListener(this);
        tv_gw_leaf_cg_ch6.setOnClickListener(this);
        tv_gw_leaf_cg_ch7.setOnClickListener(this);
        tv_gw_leaf_cg_ch8.setOnClickListener(this);

        // The BLE battery icon. ShowLiveData decides its state only for names containing "WS".
        gw_battlow_ble = rootView.findViewById(R.id.gw_battlow_ble);
        tv_gw_co2ll      = rootView.findViewById(R.id.tv_gw_co2ll);
        gw_battlow_co2= rootView.findViewById(R.id.gw_battlow_co2);
        tv_gw_co2temp= rootView.findViewById(R.id.tv_gw_co2temp);
        tv_gw_co2humi= rootView.findViewById(R.id.tv_gw_co2humi);
        // CO2 combo PM title labels and their two rows, bound before the value views that
        // setAQIcolor colours with them.
        tv_gw_pm25t1_co2= rootView.findViewById(R.id.tv_gw_pm25t1_co2);
        tv_gw_pm25t2_co2= rootView.findViewById(R.id.tv_gw_pm25t2_co2);
        tv_gw_pm25t3_co2= rootView.findViewById(R.id.tv_gw_pm25t3_co2);
        tv_gw_pm10t1_co2= rootView.findViewById(R.id.tv_gw_pm10t1_co2);
        tv_gw_pm10t2_co2= rootView.findViewById(R.id.tv_gw_pm10t2_co2);
        tv_gw_pm10t3_co2= rootView.findViewById(R.id.tv_gw_pm10t3_co2);
        tv_gw_pm25ll_co2=rootView.findViewById(R.id.tv_gw_pm25ll_co2);
        tv_gw_pm10ll_co2=rootView.findViewById(R.id.tv_gw_pm10ll_co2);

        // CO2 combo PM2.5 and PM10 values, the AQI numbers and the AQI band labels. There is one
        // set for the current reading and one for the average reading.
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

        // Temperature-only channel 1 binding. Channels 2 to 8 follow with the same row, title,
        // change control, icon and value views.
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
        // Temperature-only change controls, which route to Change_tit with kind code 3 through
        // onClick.
        tv_gw_onlytemp_cg_ch1.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch2.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch3.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch4.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch5.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch6.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch7.setOnClickListener(this);
        tv_gw_onlytemp_cg_ch8.setOnClickListener(this);

        // Day maximum wind, then leak channels 1 to 4, each with title, change control, icon, row
        // and value.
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

        // Lightning row and its four value views.
        tv_gw_thunderll= rootView.findViewById(R.id.tv_gw_thunderll);
        tv_gw_curthunder= rootView.findViewById(R.id.tv_gw_curthunder);
        gw_battlow_thunder= rootView.findViewById(R.id.gw_battlow_thunder);
        tv_gw_curthunder_date= rootView.findViewById(R.id.tv_gw_curthunder_date);
        tv_gw_curthunder_time= rootView.findViewById(R.id.tv_gw_curthunder_time);
        tv_gw_curthunder_power= rootView.findViewById(R.id.tv_gw_curthunder_power);
        // Leak change controls, which route to Change_tit with kind code 2.
        tv_gw_curleak_cg_ch1.setOnClickListener(this);
        tv_gw_curleak_cg_ch2.setOnClickListener(this);
        tv_gw_curleak_cg_ch3.setOnClickListener(this);
        tv_gw_curleak_cg_ch4.setOnClickListener(this);

        // PM2.5 channel 2 views. The same ten-view pattern repeats for channels 3 and 4, in the
        // order setAQIcolor expects them from ShowLiveData.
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

        // Soil change controls 1 to 16. Their title views are bound next, and then each control
        // gets this fragment as click listener.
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

        // Channel 1 to 10 titles and change controls. All ten controls get listeners, but onClick
        // handles ids only for channels 1 to 8.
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

        // Battery icons for the fixed sensors and soil channels 1 to 16. Only showbatt touches
        // soil icons 9 to 16.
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


        // Battery icons for temperature/humidity channels 1 to 8.
        gw_battlow_ch1 = rootView.findViewById(R.id.gw_battlow_ch1);
        gw_battlow_ch2 = rootView.findViewById(R.id.gw_battlow_ch2);
        gw_battlow_ch3 = rootView.findViewById(R.id.gw_battlow_ch3);
        gw_battlow_ch4 = rootView.findViewById(R.id.gw_battlow_ch4);
        gw_battlow_ch5 = rootView.findViewById(R.id.gw_battlow_ch5);
        gw_battlow_ch6 = rootView.findViewById(R.id.gw_battlow_ch6);
        gw_battlow_ch7 = rootView.findViewById(R.id.gw_battlow_ch7);
        gw_battlow_ch8 = rootView.findViewById(R.id.gw_battlow_ch8);

        gw_battlow_pm25 = rootView.findViewById(R.id.gw_battlow_pm25);
        // Main reading views, the PM2.5 channel 1 group, signal and battery text, and the version
        // text.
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
        // The arrow field is bound to the layout id tv_gw_wdirarr, which differs from its field
        // name.
        tv_gw_curwdirarr = rootView.findViewById(R.id.tv_gw_wdirarr);
        tv_gw_curwdirSNWE = rootView.findViewById(R.id.tv_gw_curwdirSNWE);
        // Group rows whose visibility ShowLiveData resets on every refresh.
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

        // Loading state: the body stays hidden and the spinner shows until handler code 1, 329 or
        // an early-firmware code 50 swaps them.
        curgw_ll = rootView.findViewById(R.id.curgw_ll);
        curgw_progressBar = rootView.findViewById(R.id.curgw_progressBar);
        curgw_ll.setVisibility(View.GONE);
        curgw_progressBar.setVisibility(View.VISIBLE);

        // Channel 1 to 10 rows and their temperature and humidity views.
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

        // Soil values 2 to 16. Soil 1 uses tv_gw_cursoil, bound earlier.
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


        // Soil rows 2 to 16, reset to visible by ShowLiveData and then hidden per empty channel.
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

        // Pull-to-refresh styling: a white spinner background and three theme colours cycling
        // while it spins.
        curgw_swipe= rootView.findViewById(R.id.curgw_swipe);
        curgw_swipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置刷新时动画的颜色
        curgw_swipe.setColorSchemeResources(R.color.colorAccent,R.color.colorPrimary, R.color.colorPrimaryDark);

        // The refresh listener only adjusts the read loop's counter or shows a busy toast.
        curgw_swipe.setOnRefreshListener(new curgw_swipe_act());


        // Handler() with no Looper argument binds to the looper of the creating thread, which here
        // is the main thread running onCreateView, so every case below may touch views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Message codes: 1 reveals the page, 2 abandons it for the device list, 3 to 6
                // start follow-up reads, 50 draws the readings and 329 draws battery icons.
                switch (msg.what) {

                    // A read succeeded: swap spinner for content and clear the pending "enter
                    // current page" stage flag, if set.
                    case 1: //Update_cur ok;
                        curgw_progressBar.setVisibility(View.GONE);

                        curgw_ll.setVisibility(View.VISIBLE);
                        if(GlobaGW.isStage_mb_goto_entercur()){
                            GlobaGW.setStage_mb_goto_entercur(false);
                        }

                        break;
                    // A read failed: mark the page as not entered, stop the UDP resend loop and
                    // ask the activity to open the device list.
                    case 2:  //Update_cur fail
                        GlobaGW.setIsEnter_Cur(false);

                        udps.setIsstoploopws19(false);
                        onButtonPressed("Enter_Devlist");
                        System.out.println("---------------------------------------Update_cur fail");

                        break;
                    // Firqes_update of 0 means the firmware check has not yet run. ishavenewver
                    // runs it, and each of its exits except an unknown device name starts
                    // TH_readdata itself. On later messages the read starts directly.
                    case 3:
                        if(GlobaGW.getFirqes_update() == 0){
                            ishavenewver();
                            GlobaGW.setFirqes_update(1);
                        }else{
                            (new Thread(new TH_readdata())).start();
                        }
                        break;
                    // Starts the version read, command 0x08, on a new thread.
                    case 4:
                        (new Thread(new TH_read_ver())).start();

                        break;
                    // Ends TH_loopudpsendws19 by clearing the flag its while loop tests.
                    case 5:
                        if(udps.isIsstoploopws19()){
                            udps.setIsstoploopws19(false);
                        }
                        break;

                    // Starts the battery read, command 0x09, on a new thread.
                    case 6:
                        (new Thread(new TH_read_battdc())).start();

                        break;

                    // Readings are ready: draw them first, then decide whether to follow with
                    // command 7 or to reveal the page now.
                    case 50: //Update_Senserid ok;

                        ShowLiveData();

                        String strGW_old_dev = GlobaGW.getVer_device();
                        // Names containing "WS" or "WH268" always follow with command 7, without a
                        // version check.
                        if (strGW_old_dev.contains("WS") || strGW_old_dev.contains("WH268")) {
                            System.out.println("---------------------------------------Update_Senserid start");
                            ggw.RunTcpgwCMD_func(7);
                        }else {
                            // Other devices parse the number after the first "V", with dots
                            // removed. For example "V1.4.5" gives 145, which is below 146, so the
                            // page is revealed without command 7.
                            if((strGW_old_dev != null)&&!strGW_old_dev.contentEquals("--")){
                                int v_int =Integer.parseInt(strGW_old_dev.substring(strGW_old_dev.
                                        indexOf("V")+1, strGW_old_dev.length()).trim().replaceAll("\\.","").trim());
                                if(v_int < 146) {
                                    curgw_progressBar.setVisibility(View.GONE);
                                    curgw_ll.setVisibility(View.VISIBLE);
                                    if(GlobaGW.isStage_mb_goto_entercur()){
                                        GlobaGW.setStage_mb_goto_entercur(false);
                                    }
                                }else {
                                    // At 146 and above, command 7 runs. Its result is expected to
                                    // come back as another message, and the spinner stays until
                                    // then.
                                    System.out.println("---------------------------------------Update_Senserid start");
                                    ggw.RunTcpgwCMD_func(7);
                                }
                            }
                        }

                        break;

                    // Battery data arrived: reveal the page and redraw all battery icons through
                    // showbatt_mk2.
                    case 329:
                        curgw_progressBar.setVisibility(View.GONE);

                        curgw_ll.setVisibility(View.VISIBLE);
                        if(GlobaGW.isStage_mb_goto_entercur()){
                            GlobaGW.setStage_mb_goto_entercur(false);
                        }
                        System.out.println("---------------------------------------showbatt_mk2");

                        showbatt_mk2();
                        break;

                    default:
                }
            }
        };
        // Set to 1 here and on every show. ShowLiveData sets it back to 0 once readings are drawn.
        GlobaGW.setIsreadtcpok(1);

        // A fresh reader per view creation. The threads below call it to open the TCP link and run
        // commands.
        ggw = new GetRecvData_GW();

        // Register this handler so results read in the background are routed to this page.
        GlobaGW.setGw_cur_handler(handler);

        // Only when the version check fails is the firmware type forced here, to 4 for the type-4
        // family or 0 otherwise. ShowLiveData repeats the same choice when readings arrive.
        if(!iswhgwover147ewover132()){
            if(GlobaGW.getGw_dev_str().contains("GW")||is2650over146()||
                    GlobaGW.getGw_dev_str().contains("WH268")) {  //>V1.46
                GlobaGW.setFirmwareType(4);
            }else {
                GlobaGW.setFirmwareType(0);  // old
            }
        }


        // The handler is attached to the shared UDP socket as well, so UDP-side results reach this
        // page.
        udps = GlobaGW.getGloudpsock();
        udps.Sethandler_mk2(handler);



        // For names containing "WS", the UDP resend loop starts together with the battery read,
        // with the stop flag set first so the loop body runs. Other devices start with the version
        // read.
        if(GlobaGW.getGw_dev_str().contains("WS")){
            udps.setIsstoploopws19(true);
            (new Thread(new TH_loopudpsendws19())).start();
            (new Thread(new TH_read_battdc())).start();
        } else {
            (new Thread(new TH_read_ver())).start();
        }

        // Records 3 as the current fragment index, the same value onHiddenChanged sets each time
        // the page is shown.
        GlobaGW.setGw_fragindex(3);


        return rootView;
    }

    /**
     * Implemented by the hosting activity. Navigation requests arrive as a Uri parsed from a plain
     * string such as "Enter_Devlist" or "Enter_Sys".
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //Nettool: Transform the buttton's state to activity.
    public void onButtonPressed(String message) {
        // Safe to call after onDetach, because the request is then dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(message));
        }
    }

    /**
     * The Activity overload attaches the listener only below API 23. From API 23 the framework
     * also calls onAttach(Context), which does the same check, so the listener is not linked
     * twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Fails fast with RuntimeException if the host does not implement the listener, so a wrong
     * host is caught at attach time rather than on the first navigation.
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
     * Framework entry used from API 23. It applies the same listener check as onAttachToContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the reference keeps onButtonPressed from reaching a detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Maps each change control to Change_tit's channel number, the current title text and a kind
     * code: 0 for channels, 1 for soil, 2 for leak, 3 for temperature-only, 4 for leaf. The
     * current title becomes the dialog's hint.
     */
    @Override
    public void onClick(View v) {
        // Any id without a case, including the channel 9 and 10 controls, falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_gw_ch1_cg:
                Change_tit(1, tv_gw_ch1_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch2_cg:
                Change_tit(2, tv_gw_ch2_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch3_cg:
                Change_tit(3, tv_gw_ch3_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch4_cg:
                Change_tit(4, tv_gw_ch4_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch5_cg:
                Change_tit(5, tv_gw_ch5_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch6_cg:
                Change_tit(6, tv_gw_ch6_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch7_cg:
                Change_tit(7, tv_gw_ch7_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch8_cg:
                Change_tit(8, tv_gw_ch8_tit.getText().toString(), 0);
                break;
            // Leak controls pass kind 2, which selects arr_titmk3 in Change_tit.
            case R.id.tv_gw_curleak_cg_ch1:
                Change_tit(1, tv_gw_curleak_tit_ch1.getText().toString(), 2);
                break;
            case R.id.tv_gw_curleak_cg_ch2:
                Change_tit(2, tv_gw_curleak_tit_ch2.getText().toString(), 2);
                break;
            case R.id.tv_gw_curleak_cg_ch3:
                Change_tit(3, tv_gw_curleak_tit_ch3.getText().toString(), 2);
                break;
            case R.id.tv_gw_curleak_cg_ch4:
                Change_tit(4, tv_gw_curleak_tit_ch4.getText().toString(), 2);
                break;
            // Soil controls pass kind 1, channels 1 to 16, which selects arr_titmk2.
            case R.id.tv_gw_cursoil_cg_ch1:
                Change_tit(1, tv_gw_cursoil_tit_ch1.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch2:
                Change_tit(2, tv_gw_cursoil_tit_ch2.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch3:
                Change_tit(3, tv_gw_cursoil_tit_ch3.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch4:
                Change_tit(4, tv_gw_cursoil_tit_ch4.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch5:
                Change_tit(5, tv_gw_cursoil_tit_ch5.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch6:
                Change_tit(6, tv_gw_cursoil_tit_ch6.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch7:
                Change_tit(7, tv_gw_cursoil_tit_ch7.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch8:
                Change_tit(8, tv_gw_cursoil_tit_ch8.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch9:
                Change_tit(9, tv_gw_cursoil_tit_ch9.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch10:
                Change_tit(10, tv_gw_cursoil_tit_ch10.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch11:
                Change_tit(11, tv_gw_cursoil_tit_ch11.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch12:
                Change_tit(12, tv_gw_cursoil_tit_ch12.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch13:
                Change_tit(13, tv_gw_cursoil_tit_ch13.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch14:
                Change_tit(14, tv_gw_cursoil_tit_ch14.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch15:
                Change_tit(15, tv_gw_cursoil_tit_ch15.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch16:
                Change_tit(16, tv_gw_cursoil_tit_ch16.getText().toString(), 1);
                break;
            // Temperature-only controls pass kind 3, which selects arr_titmk4.
            case R.id.tv_gw_onlytemp_cg_ch1:
                Change_tit(1, tv_gw_onlytemp_tit_ch1.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch2:
                Change_tit(2, tv_gw_onlytemp_tit_ch2.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch3:
                Change_tit(3, tv_gw_onlytemp_tit_ch3.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch4:
                Change_tit(4, tv_gw_onlytemp_tit_ch4.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch5:
                Change_tit(5, tv_gw_onlytemp_tit_ch5.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch6:
                Change_tit(6, tv_gw_onlytemp_tit_ch6.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch7:
                Change_tit(7, tv_gw_onlytemp_tit_ch7.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch8:
                Change_tit(8, tv_gw_onlytemp_tit_ch8.getText().toString(), 3);
                break;
            // Leaf controls pass kind 4, which Change_tit handles in its final else branch with
            // arr_titmk5.
            case R.id.tv_gw_leaf_cg_ch1:
                Change_tit(1, tv_gw_leaf_tit_ch1.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch2:
                Change_tit(2, tv_gw_leaf_tit_ch2.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch3:
                Change_tit(3, tv_gw_leaf_tit_ch3.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch4:
                Change_tit(4, tv_gw_leaf_tit_ch4.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch5:
                Change_tit(5, tv_gw_leaf_tit_ch5.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch6:
                Change_tit(6, tv_gw_leaf_tit_ch6.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch7:
                Change_tit(7, tv_gw_leaf_tit_ch7.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch8:
                Change_tit(8, tv_gw_leaf_tit_ch8.getText().toString(), 4);
                break;
            default:
                break;
        }

    }
/**
 * Opens a dialog whose Save button writes the entered title into the matching view and into slot
 * ch of the kind's title array, then saves the whole array through GlobaGW's db helper. The array
 * must already hold data loaded by ShowLiveData, and ch must be inside its bounds.
 */
private void Change_tit(final int ch, String str_srcdata, final int tittype) {
		// The EditText is final because the Save listeners read it after this method has returned.
		final EditText edit = new EditText(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// For example, channel 3 gives the title "CH3 Customize Title".
		builder.setTitle("CH"+String.valueOf(ch)+" Customize Title");
		builder.setMessage("Maximum length 16.");
		
		// Only a hint is set, so the field starts empty, and an empty Save keeps the old title.
		edit.setHint(str_srcdata);
		builder.setView(edit);
		
		edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            	// Cut the title down to 16 characters
            	if (!TextUtils.isEmpty(s)&&s.length()>16) {
            		// Trims typed or pasted text to its first 16 characters, so 18 characters
            		// become 16. The delete triggers afterTextChanged once more, which then sees
            		// 16 and stops.
            		s.delete(16, s.length());
    				System.out.println("超出指定长度");
    			}
            }
        });
		// One Save listener per kind. Each one differs only in the views it updates, the array it
		// writes and the db helper method it calls.
		if (tittype==0) {
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty entry leaves the title and the stored array unchanged.
					if (edit.getText().toString().length()<=0) {
						return;
					}
					// Channels outside 1 to 8 update no view but are still written to the array.
					switch (ch) {
					case 1:
						tv_gw_ch1_tit.setText(edit.getText().toString());					
						break;
					case 2:
						tv_gw_ch2_tit.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_ch3_tit.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_ch4_tit.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_ch5_tit.setText(edit.getText().toString());
						break;
					case 6:
						tv_gw_ch6_tit.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_ch7_tit.setText(edit.getText().toString());
						break;
					case 8:
						tv_gw_ch8_tit.setText(edit.getText().toString());			
						break;
					default:
						break;
					}
					// Updating the cached array keeps slot 0 (the device name) and all other
					// titles, so the whole array can be rewritten.
					arr_tit[ch]=edit.getText().toString();
					// Persists all channel titles at once, not only the edited one.
					gw.getGwdbhelper().writeCHtit(arr_tit);
					System.out.println("---------------0 "+edit.getText().toString());
					// AlertDialog buttons close the dialog after their listener anyway, so this
					// call is redundant but harmless.
					dialog.dismiss();
				}
			});
		}else if (tittype==1) {
			// Soil titles, channels 1 to 16.
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_cursoil_tit_ch1.setText(edit.getText().toString());
						break;
					case 2:
						tv_gw_cursoil_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_cursoil_tit_ch3.setText(edit.getText().toString());
						break;	
					case 4:
						tv_gw_cursoil_tit_ch4.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_cursoil_tit_ch5.setText(edit.getText().toString());
						break;	
					case 6:
						tv_gw_cursoil_tit_ch6.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_cursoil_tit_ch7.setText(edit.getText().toString());
						break;	
					case 8:
						tv_gw_cursoil_tit_ch8.setText(edit.getText().toString());
						break;	
					case 9:
						tv_gw_cursoil_tit_ch9.setText(edit.getText().toString());
						break;	
					case 10:
						tv_gw_cursoil_tit_ch10.setText(edit.getText().toString());
						break;	
					case 11:
						tv_gw_cursoil_tit_ch11.setText(edit.getText().toString());
						break;
					case 12:
						tv_gw_cursoil_tit_ch12.setText(edit.getText().toString());
						break;
					case 13:
						tv_gw_cursoil_tit_ch13.setText(edit.getText().toString());
						break;
					case 14:
						tv_gw_cursoil_tit_ch14.setText(edit.getText().toString());
						break;
					case 15:
						tv_gw_cursoil_tit_ch15.setText(edit.getText().toString());
						break;	
					case 16:
						tv_gw_cursoil_tit_ch16.setText(edit.getText().toString());
						break;	
					default:
						break;
					}
					// Soil array slot ch, written back in full by write_soil_CHtit.
					arr_titmk2[ch]=edit.getText().toString();
					gw.getGwdbhelper().write_soil_CHtit(arr_titmk2);
					System.out.println("---------------1 " +edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else if (tittype==2) {
			// Leak titles, channels 1 to 4.
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_curleak_tit_ch1.setText(edit.getText().toString());
						break;
					case 2:
						tv_gw_curleak_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_curleak_tit_ch3.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_curleak_tit_ch4.setText(edit.getText().toString());
						break;
					default:
						break;
					}
					// Leak array slot ch, written back in full by writeLeakCHtit.
					arr_titmk3[ch]=edit.getText().toString();
					gw.getGwdbhelper().writeLeakCHtit(arr_titmk3);
					System.out.println("---------------2 "+edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else if (tittype==3) {
			// Temperature-only titles, channels 1 to 8.
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_onlytemp_tit_ch1.setText(edit.getText().toString());					
						break;
					case 2:
						tv_gw_onlytemp_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_onlytemp_tit_ch3.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_onlytemp_tit_ch4.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_onlytemp_tit_ch5.setText(edit.getText().toString());
						break;
					case 6:
						tv_gw_onlytemp_tit_ch6.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_onlytemp_tit_ch7.setText(edit.getText().toString());
						break;
					case 8:
						tv_gw_onlytemp_tit_ch8.setText(edit.getText().toString());			
						break;

					default:
						break;
					}
					// Temperature-only array slot ch, written back in full by writeOTCHtit.
					arr_titmk4[ch]=edit.getText().toString();
					gw.getGwdbhelper().writeOTCHtit(arr_titmk4);
					System.out.println(ch+"---------------3 " +edit.getText().toString());
					dialog.dismiss();
				}
			});
		}else {
			// Every other kind code, including 4, edits leaf titles.
			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (edit.getText().toString().length()<=0) {
						return;
					}
					switch (ch) {
					case 1:
						tv_gw_leaf_tit_ch1.setText(edit.getText().toString());					
						break;
					case 2:
						tv_gw_leaf_tit_ch2.setText(edit.getText().toString());
						break;
					case 3:
						tv_gw_leaf_tit_ch3.setText(edit.getText().toString());
						break;
					case 4:
						tv_gw_leaf_tit_ch4.setText(edit.getText().toString());
						break;
					case 5:
						tv_gw_leaf_tit_ch5.setText(edit.getText().toString());
						break;
					case 6:
						tv_gw_leaf_tit_ch6.setText(edit.getText().toString());
						break;
					case 7:
						tv_gw_leaf_tit_ch7.setText(edit.getText().toString());
						break;
					case 8:
						tv_gw_leaf_tit_ch8.setText(edit.getText().toString());			
						break;

					default:
						break;
					}
					// Leaf array slot ch, written back in full by writeLeafCHtit.
					arr_titmk5[ch]=edit.getText().toString();
					gw.getGwdbhelper().writeLeafCHtit(arr_titmk5);
					System.out.println(ch+"---------------4 " +edit.getText().toString());
					dialog.dismiss();
				}
			});
		}
		// Cancel does nothing beyond closing the dialog.
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		// Built and shown on the calling (main) thread, as onClick runs there.
		builder.create().show();
	}
	/**
	 * Opens the TCP link on demand if its socket is still null, then runs ggw's command 0x08 (the
	 * version read) on this worker thread so the UI is not blocked.
	 */
	class TH_read_ver implements Runnable{

		@Override
		public void run() {
			if(gw.getGlotcpsock().sockisnull()){
				System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
				ggw.Start_tcpgwg();
				
			}
			System.out.println("---------------------------------------Update_cur start");
			ggw.RunTcpgwCMD_func(0x08);
		}
	}
	/**
	 * Same on-demand TCP start, then command 0x09 (the battery read). Handler code 6 and the "WS"
	 * start paths launch it.
	 */
	class TH_read_battdc implements Runnable{

		@Override
		public void run() {
			if(gw.getGlotcpsock().sockisnull()){
				System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
				ggw.Start_tcpgwg();
				
			}
			System.out.println("---------------------------------------TH_read_battdc start");
			ggw.RunTcpgwCMD_func(0x09);	
		}
	}
    /**
     * Resends UDP parameters every 50 ms until the static stop flag is cleared, while a separate
     * thread opens the TCP link.
     */
    class TH_loopudpsendws19  implements Runnable {

        @Override
        public void run() {

            // The TCP start runs on its own thread so that the first UDP sends are not delayed by
            // it.
            new Thread(new TH_ws19starttcp()).start();

            // Resends the UDP parameters every 50 ms for as long as udps.isIsstoploopws19()
            // returns true.
            // The flag must already be true before this thread starts, or the loop ends without
            // sending anything.
            while (udps.isIsstoploopws19()) {

                // Sends the current IP and MAC strings with mode 1 on every pass.
                udps.SetUDPparam_mk2(gw.getGw_ip_str(), gw.getGw_mac_str(), 1);

                // An interrupt only prints its stack trace, after which the loop tests the flag
                // again.
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
    }
	/**
	 * Hiding stops the read loop and resets the page to loading. Showing re-registers the handler
	 * on GlobaGW and the UDP socket and restarts the start-up reads exactly as onCreateView does.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// istoloop makes loop_readcur exit within one 100 ms tick, and its exit clears
		// istoloop_mk2 so the next TH_readdata can start a new loop.
		if (hidden) {
			// Resetting the counter makes the next loop wait its full interval before the first
			// periodic read.
			i_count=0;
			gw.setStage_mb_goto_entercur(false);
			// Back to the loading state, with any swipe spinner stopped so it does not reappear
			// spinning.
			curgw_ll.setVisibility(View.GONE);
			curgw_swipe.setRefreshing(false);
			curgw_progressBar.setVisibility(View.VISIBLE);
			System.out.println("CurdataGwFragment hidden");
			istoloop=true;
			gw.getGw_fragindex();
		}else {
			// Reshowing within 100 ms of a hide may clear istoloop before the old loop sees it.
			// That loop then simply keeps running, and istoloop_mk2 prevents a second one.
			i_count=0;
			gw.setIsreadtcpok(1);
			// The static GlobaGW setters are reached through the instance here. This is the same
			// state onCreateView sets through the class name.
			gw.setGw_cur_handler(handler);
			gw.getGw_fragindex();
			gw.setGw_fragindex(3);
			istoloop=false;
			System.out.println("CurdataGwFragment show");
			// The socket is fetched again in case GlobaGW now holds a different one.
			udps = gw.getGloudpsock();
			udps.Sethandler_mk2(handler);
			// The same branch as in onCreateView: "WS" names restart the UDP loop and the battery
			// read, and others restart the version read.
			if (gw.getGw_dev_str().contains("WS")) {
				UDPSock.setIsstoploopws19(true);
				new Thread(new TH_loopudpsendws19()).start();
				new Thread(new TH_read_battdc()).start();
			}else {
				new Thread(new TH_read_ver()).start();
			}
		}
	}
	/**
	 * Flag 0 also shows a "Reading, please wait..." toast. Any other value only stops the spinner.
	 */
	private void hideswip(int flag){
		if (flag==0) {
			Toast.makeText(getActivity(), "Reading, please wait...", Toast.LENGTH_LONG).show();
		}
		curgw_swipe.setRefreshing(false);
	}

    /**
     * Draws every reading from GlobaGW. It first resets each group row to visible, then hides
     * every row whose formatted reading is the placeholder "--.-" (or "None" for channel
     * humidity). This ordering lets rows reappear when a sensor comes back between refreshes. It
     * also reloads all custom titles from the db helper.
     */
    private void ShowLiveData() {

        // Marks that drawn data has been consumed. onCreateView and the show path set it back to
        // 1.
        GlobaGW.setIsreadtcpok(0);
        // The type-4 family: names containing "GW" or "WH268", or firmware for which is2650over146
        // returns true. The same test decides firmware type, channel rows, soil, PM, leak,
        // lightning and leaf visibility.
        if (GlobaGW.getGw_dev_str().contains("GW")||is2650over146()||GlobaGW.getGw_dev_str().contains("WH268")) {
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
            tv_gw_co2ll.setVisibility(View.VISIBLE);
            // The type-4 family shows channel and CO2 rows, and hides the battery and sensor-id
            // rows.
            tv_gw_battll.setVisibility(View.GONE);
            tv_gw_sidll.setVisibility(View.GONE);
        } else {
            // The other branch does the reverse: type 0, channel and CO2 rows hidden, battery and
            // sensor-id rows shown.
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

        // Stops a pending swipe spinner without the busy toast.
        hideswip(1);
        // With isworking false, a swipe from now on forces an early read instead of showing the
        // busy toast.
        isworking = false;//当前不在读取数据

        // Every row is made visible before the per-reading checks below, which only ever hide
        // rows.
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

        tv_gw_rainll_rd.setVisibility(View.VISIBLE);
        tv_gw_rainll_rw.setVisibility(View.VISIBLE);
        tv_gw_rainll_rm.setVisibility(View.VISIBLE);
        tv_gw_rainll_ry.setVisibility(View.VISIBLE);
        tv_gw_rainll_rr.setVisibility(View.VISIBLE);
        tv_gw_rainll_ev.setVisibility(View.VISIBLE);
        System.out.println("---------------------------------ShowLiveData");
        // Readings come from static GlobaGW getters. The second argument to each sf call selects a
        // formatting mode, and the same mode is reused in the placeholder checks further down.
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
        // Dew point and feels-like are derived from outdoor humidity, temperature and wind speed,
        // not read directly.
        String dpstr=sf.Todewpoint(GlobaGW.getLd_outhumi(), GlobaGW.getLd_outtemp());
        String flstr=sf.Tofeellike(GlobaGW.getLd_outhumi(), GlobaGW.getLd_outtemp(), GlobaGW.getLd_ws());
        tv_gw_curfl.setText(flstr);
        tv_gw_curdp.setText(dpstr);

        // The combined row disappears only when both derived values show "--.-".
        if(dpstr.equals("--.-")&&flstr.equals("--.-")){
            tv_gw_fldpll.setVisibility(View.GONE);
        }
        // Day maximum wind, the temperature-only channels, wind direction and the six rain totals
        // are filled before any of their rows are hidden.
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
        // The pivot is set to the view's centre. The rotation below also pivots on the centre
        // through RELATIVE_TO_SELF 0.5.
        tv_gw_curwdirarr.setPivotX(tv_gw_curwdirarr.getWidth() / 2);
        tv_gw_curwdirarr.setPivotY(tv_gw_curwdirarr.getHeight() / 2);

        //----------------风向-----------start
        int wdir=GlobaGW.getLd_wdir();
        tv_gw_curwdirSNWE.setText("--");
        // Angles from 0 to 360 inclusive are treated as valid. Outside that range the text stays
        // "--" and the arrow keeps whatever it showed before.
        if (wdir >= 0 && wdir <= 360) {
            tv_gw_curwdirSNWE.setText(GetwdirSNWE(wdir));
            tv_gw_curwdirarr.setVisibility(View.VISIBLE);
            // Start and end angles are equal, so with fillAfter the arrow jumps straight to the
            // angle without sweeping. For example 200 rotates it 200 degrees clockwise, and
            // GetwdirSNWE labels that "SSW".
            RotateAnimation downAnim = new RotateAnimation(wdir, wdir, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            downAnim.setDuration(50);		// 动画执行时间
            downAnim.setFillAfter(true);			// 保持旋转后的状态
            tv_gw_curwdirarr.startAnimation(downAnim);

        }
        //-----------------------------------------end-----
        if(sf.ToWind(GlobaGW.getLd_daywindmax(),0).equals("--.-")){
            // Day maximum wind is hidden on its own when its value is missing.
            tv_gw_daywindmaxll.setVisibility(View.GONE);
        }
        // Each temperature-only channel row is hidden when its temperature text is "--.-".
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
        // The wind row is hidden only when speed and gust are both missing and the angle is out of
        // range. Day maximum wind then goes with it.
        if(sf.ToWind(GlobaGW.getLd_ws(), 0).equals("--.-")&&sf.ToWind(GlobaGW.getLd_wg(),0).equals("--.-")&&(wdir<0||wdir>360)){
            tv_gw_windll.setVisibility(View.GONE);
            tv_gw_daywindmaxll.setVisibility(View.GONE);
        }
        // Each rain sub-row is hidden on its own, and the rain row itself is hidden below only
        // when all six are missing.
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
        // Repeats the six per-field checks as one conjunction to decide the outer rain row.
        if(sf.ToRain(GlobaGW.getRa_daily(), 0).equals("--.-")&&sf.ToRain(GlobaGW.getRa_weekly(), 0).equals("--.-")&&
                sf.ToRain(GlobaGW.getRa_month(), 0).equals("--.-")&&sf.ToRain(GlobaGW.getRa_year(), 0).equals("--.-")
                &&sf.ToRain(GlobaGW.getRa_rate(), 0).equals("--.-")&&sf.ToRain(GlobaGW.getRa_event(), 0).equals("--.-")){
            tv_gw_rainll.setVisibility(View.GONE);
        }
        // Indoor, outdoor, pressure and light rows each need both of their two readings missing
        // before they are hidden.
        if(sf.ToTemp(GlobaGW.getLd_intemp(), 0).equals("--.-")&&sf.ToInt(GlobaGW.getLd_inhumi(), 0).equals("--.-")){
            tv_gw_inll.setVisibility(View.GONE);
        }
        if(sf.ToTemp(GlobaGW.getLd_outtemp(), 0).equals("--.-")&&sf.ToInt(GlobaGW.getLd_outhumi(), 0).equals("--.-")){
            tv_gw_outll.setVisibility(View.GONE);
        }
        if(sf.ToPressure(GlobaGW.getLd_abs(), 0).equals("--.-")&&sf.ToPressure(GlobaGW.getLd_rel(), 0).equals("--.-")){
            tv_gw_pressll.setVisibility(View.GONE);
        }
        if(sf.ToLight(GlobaGW.getLd_sr(),0).equals("--.-")&&sf.ToInt(GlobaGW.getLd_uvi(), 2).equals("--.-")){
            tv_gw_lightll.setVisibility(View.GONE);
        }
        // Outside the type-4 family, the soil, PM2.5, lightning, leak and leaf rows are hidden
        // outright, without looking at their values.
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
            // Within the type-4 family, these rows are made visible here, and later checks hide
            // the empty ones.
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
            // The BLE icon is hidden first and shown only for names containing "WS", so every
            // other device ends with it hidden.
            gw_battlow_ble.setVisibility(View.GONE);
            if (GlobaGW.getGw_dev_str().contains("WS")) {
                int isDC = GlobaGW.getBle_batt_isdc();
                int battValue = GlobaGW.getBle_batt_val();
                // An isDC of 0 shows the low-battery icon only when the value is 125 or less. Any
                // other isDC shows the DC icon whatever the value.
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
            // Titles are reloaded on every refresh, so a title saved by Change_tit survives
            // redraws. Slot 0 is overwritten with the device name before any save can happen.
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
            // Soil titles fill all 16 soil channels from slots 1 to 16.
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
            // Leak titles fill channels 1 to 4.
            arr_titmk3[0] = GlobaGW.getGw_dev_str();
            tv_gw_curleak_tit_ch1.setText(arr_titmk3[1]);
            tv_gw_curleak_tit_ch2.setText(arr_titmk3[2]);
            tv_gw_curleak_tit_ch3.setText(arr_titmk3[3]);
            tv_gw_curleak_tit_ch4.setText(arr_titmk3[4]);
            //----------------------------------------Leaf sesor titile-----------------------------------------------------------------
            arr_titmk5 = GlobaGW.getGwdbhelper().readLeafCHtit(GlobaGW.getGw_dev_str());
            // Leaf titles fill channels 1 to 8.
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
            // Channel temperatures use mode 0, as elsewhere, and humidities below use mode 4.
            tv_gw_ch2temp.setText(sf.ToTemp(GlobaGW.getLd_ch2temp(), 0));
            tv_gw_ch3temp.setText(sf.ToTemp(GlobaGW.getLd_ch3temp(), 0));
            tv_gw_ch4temp.setText(sf.ToTemp(GlobaGW.getLd_ch4temp(), 0));
            tv_gw_ch5temp.setText(sf.ToTemp(GlobaGW.getLd_ch5temp(), 0));
            tv_gw_ch6temp.setText(sf.ToTemp(GlobaGW.getLd_ch6temp(), 0));
            tv_gw_ch7temp.setText(sf.ToTemp(GlobaGW.getLd_ch7temp(), 0));
            tv_gw_ch8temp.setText(sf.ToTemp(GlobaGW.getLd_ch8temp(), 0));
            tv_gw_ch9temp.setText(sf.ToTemp(GlobaGW.getLd_ch9temp(), 0));
            tv_gw_ch10temp.setText(sf.ToTemp(GlobaGW.getLd_ch10temp(), 0));
            // Mode 4 yields "None" for a missing humidity, which is the value the row checks below
            // compare against.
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
            // A channel row is hidden only when both readings are missing. A channel with
            // temperature alone stays visible.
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
        // Temperature-only rows show for every device, so their titles are read for every device too.
        //----------------------------------------only temperature-----------------------------------------------------------------
        arr_titmk4 = GlobaGW.getGwdbhelper().readOTCHtit(GlobaGW.getGw_dev_str());
        // Temperature-only titles are loaded outside the type-4 branch, so arr_titmk4 is ready for
        // Change_tit on every device.
        arr_titmk4[0] = GlobaGW.getGw_dev_str();
        tv_gw_onlytemp_tit_ch1.setText(arr_titmk4[1]);
        tv_gw_onlytemp_tit_ch2.setText(arr_titmk4[2]);
        tv_gw_onlytemp_tit_ch3.setText(arr_titmk4[3]);
        tv_gw_onlytemp_tit_ch4.setText(arr_titmk4[4]);
        tv_gw_onlytemp_tit_ch5.setText(arr_titmk4[5]);
        tv_gw_onlytemp_tit_ch6.setText(arr_titmk4[6]);
        tv_gw_onlytemp_tit_ch7.setText(arr_titmk4[7]);
        tv_gw_onlytemp_tit_ch8.setText(arr_titmk4[8]);

        // Soil values 1 to 16 are set here. Their rows are hidden further down, where it is also
        // recorded whether any soil channel is visible.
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
        // PM2.5 channel 1: the value, then its AQI number from TopmIQAI.
        tv_gw_curpm25.setText(sf.Topm(GlobaGW.getLd_pm25(), 0));
        // The AQI number is shown even when the PM value itself prints as "--.-".
        tv_gw_curpmaqicur.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25())).toString());

        // The current AQI colours group 0: the value, pmt1, pmt3 and the current AQI number, with
        // the band label placed on tv_gw_curpmaqilevelcur.
        setAQIcolor(tv_gw_curpm25, tv_gw_pmt1, tv_gw_pmt3, tv_gw_curpmaqilevelcur, tv_gw_curpmaqicur, tv_gw_pmt2, tv_gw_curpmaqilevel, tv_gw_curpmaqi, sf.TopmIQAI(GlobaGW.getLd_pm25()), 0);

        // With no valid average, the average AQI shows "--" and group 1 keeps its previous colours
        // and label.
        if (GlobaGW.getLd_pm25avg() == Alldefine.INVALID_DATA) {
            tv_gw_curpmaqi.setText("--");
        } else {
            // The average AQI colours group 1: pmt2 and the average AQI number, with the band
            // label on tv_gw_curpmaqilevel.
            setAQIcolor(tv_gw_curpm25, tv_gw_pmt1, tv_gw_pmt3, tv_gw_curpmaqilevelcur, tv_gw_curpmaqicur, tv_gw_pmt2, tv_gw_curpmaqilevel, tv_gw_curpmaqi, sf.TopmIQAI(GlobaGW.getLd_pm25avg()), 1);
            tv_gw_curpmaqi.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avg()))).toString());

        }
        //CH2
        tv_gw_curpm25ch2.setText(sf.Topm(GlobaGW.getLd_pm25ch2(), 0));
        // Channels 2 to 4 repeat channel 1's steps with their own views and readings.
        tv_gw_curpmaqicurch2.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25ch2())).toString());

        setAQIcolor(tv_gw_curpm25ch2, tv_gw_pmt1ch2, tv_gw_pmt3ch2, tv_gw_curpmaqilevelcurch2, tv_gw_curpmaqicurch2, tv_gw_pmt2ch2, tv_gw_curpmaqilevelch2, tv_gw_curpmaqich2, sf.TopmIQAI(GlobaGW.getLd_pm25ch2()), 0);

        if (GlobaGW.getLd_pm25avgch2() == Alldefine.INVALID_DATA) {
            tv_gw_curpmaqich2.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25ch2, tv_gw_pmt1ch2, tv_gw_pmt3ch2, tv_gw_curpmaqilevelcurch2, tv_gw_curpmaqicurch2, tv_gw_pmt2ch2, tv_gw_curpmaqilevelch2, tv_gw_curpmaqich2, sf.TopmIQAI(GlobaGW.getLd_pm25avgch2()), 1);
            tv_gw_curpmaqich2.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avgch2()))).toString());
        }
        //CH3
        tv_gw_curpm25ch3.setText(sf.Topm(GlobaGW.getLd_pm25ch3(), 0));
        tv_gw_curpmaqicurch3.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25ch3())).toString());

        setAQIcolor(tv_gw_curpm25ch3, tv_gw_pmt1ch3, tv_gw_pmt3ch3, tv_gw_curpmaqilevelcurch3, tv_gw_curpmaqicurch3, tv_gw_pmt2ch3, tv_gw_curpmaqilevelch3, tv_gw_curpmaqich3, sf.TopmIQAI(GlobaGW.getLd_pm25ch3()), 0);

        if (GlobaGW.getLd_pm25avgch3() == Alldefine.INVALID_DATA) {
            tv_gw_curpmaqich3.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25ch3, tv_gw_pmt1ch3, tv_gw_pmt3ch3, tv_gw_curpmaqilevelcurch3, tv_gw_curpmaqicurch3, tv_gw_pmt2ch3, tv_gw_curpmaqilevelch3, tv_gw_curpmaqich3, sf.TopmIQAI(GlobaGW.getLd_pm25avgch3()), 1);
            tv_gw_curpmaqich3.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avgch3()))).toString());
        }

//CH4
        tv_gw_curpm25ch4.setText(sf.Topm(GlobaGW.getLd_pm25ch4(), 0));
        tv_gw_curpmaqicurch4.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_pm25ch4())).toString());

        setAQIcolor(tv_gw_curpm25ch4, tv_gw_pmt1ch4, tv_gw_pmt3ch4, tv_gw_curpmaqilevelcurch4, tv_gw_curpmaqicurch4, tv_gw_pmt2ch4, tv_gw_curpmaqilevelch4, tv_gw_curpmaqich4, sf.TopmIQAI(GlobaGW.getLd_pm25ch4()), 0);

        if (GlobaGW.getLd_pm25avgch4() == Alldefine.INVALID_DATA) {
            tv_gw_curpmaqich4.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25ch4, tv_gw_pmt1ch4, tv_gw_pmt3ch4, tv_gw_curpmaqilevelcurch4, tv_gw_curpmaqicurch4, tv_gw_pmt2ch4, tv_gw_curpmaqilevelch4, tv_gw_curpmaqich4, sf.TopmIQAI(GlobaGW.getLd_pm25avgch4()), 1);
            tv_gw_curpmaqich4.setText(String.valueOf(sf.TopmIQAI((GlobaGW.getLd_pm25avgch4()))).toString());
        }

        // CO2 combo temperature and humidity, shown inside the CO2 row.
        tv_gw_co2temp.setText(sf.ToTemp(GlobaGW.getLd_co2_tf(), 0));
        tv_gw_co2humi.setText(sf.ToInt(GlobaGW.getLd_co2_humi(), 0));

        // -----------pm25--pm10-------
        tv_gw_curpm25_co2.setText(sf.Topm(GlobaGW.getLd_co2_pm25(), 0));
        // CO2 combo PM2.5 AQI. Here group 0 holds pm25t1 and pm25t2 and group 1 holds pm25t3.
        tv_gw_curpm25aqicur_co2.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_co2_pm25())).toString());

        setAQIcolor(tv_gw_curpm25_co2, tv_gw_pm25t1_co2, tv_gw_pm25t2_co2, tv_gw_curpm25aqilevelcur_co2, tv_gw_curpm25aqicur_co2, tv_gw_pm25t3_co2, tv_gw_curpm25aqilevel_co2, tv_gw_curpm25aqi_co2, sf.TopmIQAI(GlobaGW.getLd_co2_pm25()), 0);

        // An invalid second PM2.5 reading shows "--" and leaves group 1 as it was.
        if (GlobaGW.getLd_co2_pm2524() == Alldefine.INVALID_DATA) {
            tv_gw_curpm25aqi_co2.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm25_co2, tv_gw_pm25t1_co2, tv_gw_pm25t2_co2, tv_gw_curpm25aqilevelcur_co2, tv_gw_curpm25aqicur_co2, tv_gw_pm25t3_co2, tv_gw_curpm25aqilevel_co2, tv_gw_curpm25aqi_co2, sf.TopmIQAI(GlobaGW.getLd_co2_pm2524()), 1);
            tv_gw_curpm25aqi_co2.setText(String.valueOf(sf.TopmIQAI(GlobaGW.getLd_co2_pm2524())).toString());
        }

        //----------------------------
        tv_gw_curpm10_co2.setText(sf.Topm(GlobaGW.getLd_co2_pm10(), 0));
        // PM10 uses Topm10IQAI rather than the PM2.5 conversion, both for its number and for its
        // band.
        tv_gw_curpm10aqicur_co2.setText(String.valueOf(sf.Topm10IQAI(GlobaGW.getLd_co2_pm10())).toString());

        setAQIcolor(tv_gw_curpm10_co2, tv_gw_pm10t1_co2, tv_gw_pm10t2_co2, tv_gw_curpm10aqilevelcur_co2, tv_gw_curpm10aqicur_co2, tv_gw_pm10t3_co2, tv_gw_curpm10aqilevel_co2, tv_gw_curpm10aqi_co2, sf.Topm10IQAI(GlobaGW.getLd_co2_pm10()), 0);

        if (GlobaGW.getLd_co2_pm1024() == Alldefine.INVALID_DATA) {
            tv_gw_curpm10aqi_co2.setText("--");
        } else {
            setAQIcolor(tv_gw_curpm10_co2, tv_gw_pm10t1_co2, tv_gw_pm10t2_co2, tv_gw_curpm10aqilevelcur_co2, tv_gw_curpm10aqicur_co2, tv_gw_pm10t3_co2, tv_gw_curpm10aqilevel_co2, tv_gw_curpm10aqi_co2, sf.Topm10IQAI(GlobaGW.getLd_co2_pm1024()), 1);
            tv_gw_curpm10aqi_co2.setText(String.valueOf(sf.Topm10IQAI(GlobaGW.getLd_co2_pm1024())).toString());

        }
        //---------------------------------------------------
        tv_gw_co2co2.setText(sf.Toco2(GlobaGW.getLd_co2_co2(), 0));
        // The second CO2 value, formatted like the first.
        tv_gw_co2co224.setText(sf.Toco2(GlobaGW.getLd_co2_co224(), 0));

        // The CO2 row disappears only when CO2, temperature, humidity, PM2.5 and PM10 are all
        // missing. The second readings are not part of this check.
        if (sf.Toco2(GlobaGW.getLd_co2_co2(), 0).equals("--.-") && sf.ToTemp(GlobaGW.getLd_co2_tf(), 0).equals("--.-") && sf.ToInt(GlobaGW.getLd_co2_humi(), 0).equals("--.-") &&
                sf.Topm(GlobaGW.getLd_co2_pm25(), 0).equals("--.-")&&sf.Topm(GlobaGW.getLd_co2_pm10(), 0).equals("--.-")){
            tv_gw_co2ll.setVisibility(View.GONE);
        }
        //------thunder display start--------------------------------------------------------------------------
        if (sf.Tointmkii(GlobaGW.getLd_lightning_power(), 3).equals("--.-")) {
            // The lightning row follows the power reading alone, formatted with mode 3.
            tv_gw_thunderll.setVisibility(View.GONE);
        }
        // Each leak row is hidden when its value, formatted with mode 1, shows "--.-".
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
        // Leak channel values, each from mode 1.
        tv_gw_curleak_ch2.setText(sf.Tointmkii(GlobaGW.getLd_leakch2(), 1));
        tv_gw_curleak_ch3.setText(sf.Tointmkii(GlobaGW.getLd_leakch3(), 1));
        tv_gw_curleak_ch4.setText(sf.Tointmkii(GlobaGW.getLd_leakch4(), 1));
        // leak warning color
        if (GlobaGW.getLd_leakch1() == 1) {
            // A raw value of exactly 1 draws the leak value in the aqi_6 colour, and any other
            // value uses theme5.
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
        // Lightning time is stored in seconds. -1 means no strike time, and both fields then show
        // "--".
        String tiStamp;
        if (GlobaGW.getLd_lightning_time() == -1) {
            strTimeStamp = "--";
            tiStamp = "--";
        } else {
            // The same seconds value is formatted twice, as month/day/year and as 24-hour time, in
            // the device's default time zone.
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
        // One flag per soil channel, set to 1 for each channel whose value is present.
        int[] isshowall = new int[16];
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
        // Sets Cr_showsoilbn when at least one soil channel shows a value. It was cleared to false
        // before these checks.
        for (int i = 0; i < 16; i++) {
            if (isshowall[i] == 1) {
                GlobaGW.setCr_showsoilbn(true);
            }
        }
        // Each PM2.5 row is hidden when its value shows "--.-".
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
        // Version, sensor-id and battery text, filled for every device even when their rows are
        // hidden.
        tv_gw_curver.setText(GlobaGW.getVer_device());
        tv_gw_curisi.setText(sf.tosid(GlobaGW.getLd_isid()));
        tv_gw_curosi.setText(sf.tosid(GlobaGW.getLd_osid1()));
        tv_gw_curbi.setText(sf.getbs(GlobaGW.getLd_bs()));
        tv_gw_curbo.setText(sf.getbs(GlobaGW.getLd_bs1()));
        //叶面湿度传感器-----------------start--------
        tv_gw_leafch1.setText(sf.Tointmkii(GlobaGW.getLd_leafch1(), 0));
        // Leaf values, each from mode 0. Empty channels are hidden right after.
        tv_gw_leafch2.setText(sf.Tointmkii(GlobaGW.getLd_leafch2(), 0));
        tv_gw_leafch3.setText(sf.Tointmkii(GlobaGW.getLd_leafch3(), 0));
        tv_gw_leafch4.setText(sf.Tointmkii(GlobaGW.getLd_leafch4(), 0));
        tv_gw_leafch5.setText(sf.Tointmkii(GlobaGW.getLd_leafch5(), 0));
        tv_gw_leafch6.setText(sf.Tointmkii(GlobaGW.getLd_leafch6(), 0));
        tv_gw_leafch7.setText(sf.Tointmkii(GlobaGW.getLd_leafch7(), 0));
        tv_gw_leafch8.setText(sf.Tointmkii(GlobaGW.getLd_leafch8(), 0));
        // LEAF sensor display
        if (sf.Tointmkii(GlobaGW.getLd_leafch1(), 0).equals("--.-")) {
            // Each leaf row is hidden when its value shows "--.-".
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

        // Runs last so it overrides the earlier PM row decisions: for these two model names PM2.5
        // channel 3 and 4 rows are always hidden, and channels 1 and 2 are relabelled as indoor
        // and outdoor.
        if (GlobaGW.getGw_dev_str().contains("WS1950") || GlobaGW.getGw_dev_str().contains("WH2682")) {

            tv_gw_pmt1.setText("IN PM2.5");
            tv_gw_pmt1ch2.setText("OUT PM2.5");
            tv_gw_pm25llch3.setVisibility(View.GONE);
            tv_gw_pm25llch4.setVisibility(View.GONE);
        }

    }

	// mode carries the AQI value; ch selects which group of views is coloured (0 = first group)
	private void setAQIcolor(TextView aqi_good, TextView aqi_moderate, TextView aqi_poor, TextView aqi_flag, TextView aqi_unghealthy, TextView aqi_severe, TextView aqi_hazardous, TextView aqi_value, int mode, int ch)
	{

		// The bands do not overlap, so at most one block runs. A negative AQI matches none and
		// leaves every view untouched. For example, an AQI of 120 falls in 101 to 150 and gives
		// "Poor" in the aqi_3 colour.
		if (mode >= 0 && mode <= 50)
		{
			// Group 0 colours the first, second, third and fifth views and writes the band name
			// into aqi_flag.
			if (ch == 0)
			{

				aqi_good.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_flag.setText("Good");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_1));
			}
			else
			{
				// Group 1 colours aqi_severe and aqi_value and writes the band name into
				// aqi_hazardous.
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_hazardous.setText("Good");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_1));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_1));
			}
		}

		// 51 to 100 is "Moderate" in aqi_2.
		if (mode > 50 && mode <= 100)
		{
			if (ch == 0)
			{

				aqi_good.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_flag.setText("Moderate");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_2));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_hazardous.setText("Moderate");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_2));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_2));
			}
		}

		// 101 to 150 is "Poor" in aqi_3.
		if (mode > 100 && mode <= 150)
		{
			if (ch == 0)
			{

				aqi_flag.setText("Poor");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_3));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_hazardous.setText("Poor");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_3));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_3));
			}
		}

		// 151 to 200 is "Unhealthy" in aqi_4.
		if (mode > 150 && mode <= 200)
		{
			if (ch == 0)
			{

				aqi_flag.setText("Unhealthy");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_4));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_hazardous.setText("Unhealthy");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_4));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_4));
			}
		}

		// 201 to 300 is "Severe" in aqi_5.
		if (mode > 200 && mode <= 300)
		{
			if (ch == 0)
			{
				aqi_flag.setText("Severe");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_5));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_hazardous.setText("Severe");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_5));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_5));
			}
		}

		// Anything above 300 is "Hazardous" in aqi_6, with no upper bound.
		if (mode > 300)
		{
			if (ch == 0)
			{
				aqi_flag.setText("Hazardous");
				aqi_unghealthy.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_flag.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_good.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_moderate.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_poor.setTextColor(getResources().getColor(R.color.aqi_6));
			}
			else
			{
				aqi_severe.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_hazardous.setText("Hazardous");
				aqi_value.setTextColor(getResources().getColor(R.color.aqi_6));
				aqi_hazardous.setTextColor(getResources().getColor(R.color.aqi_6));
			}
		}


	}

	/**
	 * Redraws battery icons from the parallel arrays getSen_senid() and getSen_batt(), where index
	 * N describes the same sensor slot in both. Slots 0 to 47 are read, so both arrays must have
	 * at least 48 entries.
	 */
	private void showbatt_mk2()
	{
		// The four shared icons are hidden first, so an icon whose slots are all absent stays
		// hidden rather than showing stale data.
		gw_battlow_indoor.setVisibility(View.GONE);
		gw_battlow_outdoor.setVisibility(View.GONE);
		gw_battlow_wind.setVisibility(View.GONE);
		gw_battlow_rain.setVisibility(View.GONE);
		int[] id = GlobaGW.getSen_senid();
		int[] batt = GlobaGW.getSen_batt();
		// Rain reads slot 3 with no presence check, so func_battimg receives it even for an absent
		// sensor.
		sf.func_battimg(gw_battlow_rain, batt[0 + 3], 40, id[0 + 3]);

		// a slot counts as present when its battery is not 255 and its id is neither -1 nor -2
		boolean isTrue_2 = batt[0 + 2] != Alldefine.INVALID_DATA_8 && id[0 + 2] != -1 && id[0 + 2] != -2;
		boolean isTrue_1 = batt[0 + 1] != Alldefine.INVALID_DATA_8 && id[0 + 1] != -1 && id[0 + 1] != -2;
		if (isTrue_1)
		{
			sf.func_battimg(gw_battlow_wind, batt[0 + 1], 68, id[0 + 1]);
		}
		// Slot 2 is applied after slot 1, so when both wind sensors are present the icon reflects
		// slot 2.
		if (isTrue_2)
		{
			sf.func_battimg(gw_battlow_wind, batt[0 + 2], 80, id[0 + 2]);
		}

		boolean isTrue_5 = batt[0 + 5] != Alldefine.INVALID_DATA_8 && id[0 + 5] != -1 && id[0 + 5] != -2;
		boolean isTrue_0 = batt[0 + 0] != Alldefine.INVALID_DATA_8 && id[0 + 0] != -1 && id[0 + 0] != -2;
		if (isTrue_0)
		{
			sf.func_battimg(gw_battlow_outdoor, batt[0 + 0], 65, id[0 + 0]);
		}
		// Slot 5 is applied after slot 0, so when both outdoor sensors are present slot 5 decides
		// the icon.
		if (isTrue_5)
		{
			sf.func_battimg(gw_battlow_outdoor, batt[0 + 5], 26, id[0 + 5]);
		}

		// Channels 1 to 8 come from slots 6 to 13, each call carrying the same constant 31.
		sf.func_battimg(gw_battlow_ch1, batt[6], 31, id[6]);
		sf.func_battimg(gw_battlow_ch2, batt[7], 31, id[7]);
		sf.func_battimg(gw_battlow_ch3, batt[8], 31, id[8]);
		sf.func_battimg(gw_battlow_ch4, batt[9], 31, id[9]);
		sf.func_battimg(gw_battlow_ch5, batt[10], 31, id[10]);
		sf.func_battimg(gw_battlow_ch6, batt[11], 31, id[11]);
		sf.func_battimg(gw_battlow_ch7, batt[12], 31, id[12]);
		sf.func_battimg(gw_battlow_ch8, batt[13], 31, id[13]);
		// Soil channels 1 to 8 come from slots 14 to 21. Soil 9 to 16 are not refreshed here.
		sf.func_battimg(gw_battlow_soilch1, batt[14], 51, id[14]);
		sf.func_battimg(gw_battlow_soilch2, batt[15], 51, id[15]);
		sf.func_battimg(gw_battlow_soilch3, batt[16], 51, id[16]);
		sf.func_battimg(gw_battlow_soilch4, batt[17], 51, id[17]);
		sf.func_battimg(gw_battlow_soilch5, batt[18], 51, id[18]);
		sf.func_battimg(gw_battlow_soilch6, batt[19], 51, id[19]);
		sf.func_battimg(gw_battlow_soilch7, batt[20], 51, id[20]);
		sf.func_battimg(gw_battlow_soilch8, batt[21], 51, id[21]);
		// PM2.5 channels 1 to 4 come from slots 22 to 25.
		sf.func_battimg(gw_battlow_pm25, batt[22], 41, id[22]);
		sf.func_battimg(gw_battlow_pm25ch2, batt[23], 41, id[23]);
		sf.func_battimg(gw_battlow_pm25ch3, batt[24], 41, id[24]);
		sf.func_battimg(gw_battlow_pm25ch4, batt[25], 41, id[25]);
		// Lightning comes from slot 26 and leak channels 1 to 4 from slots 27 to 30.
		sf.func_battimg(gw_battlow_thunder, batt[26], 57, id[26]);
		sf.func_battimg(gw_battlow_leak_ch1, batt[27], 55, id[27]);
		sf.func_battimg(gw_battlow_leak_ch2, batt[28], 55, id[28]);
		sf.func_battimg(gw_battlow_leak_ch3, batt[29], 55, id[29]);
		sf.func_battimg(gw_battlow_leak_ch4, batt[30], 55, id[30]);
		// Temperature-only channels 1 to 8 come from slots 31 to 38.
		sf.func_battimg(gw_battlow_onlytemp_ch1, batt[31], 34, id[31]);
		sf.func_battimg(gw_battlow_onlytemp_ch2, batt[32], 34, id[32]);
		sf.func_battimg(gw_battlow_onlytemp_ch3, batt[33], 34, id[33]);
		sf.func_battimg(gw_battlow_onlytemp_ch4, batt[34], 34, id[34]);
		sf.func_battimg(gw_battlow_onlytemp_ch5, batt[35], 34, id[35]);
		sf.func_battimg(gw_battlow_onlytemp_ch6, batt[36], 34, id[36]);
		sf.func_battimg(gw_battlow_onlytemp_ch7, batt[37], 34, id[37]);
		sf.func_battimg(gw_battlow_onlytemp_ch8, batt[38], 34, id[38]);
		// CO2 comes from slot 39 and leaf channels 1 to 8 from slots 40 to 47, the highest slot
		// read.
		sf.func_battimg(gw_battlow_co2, batt[39], 45, id[39]);
		sf.func_battimg(gw_battlow_leafch1, batt[40], 35, id[40]);
		sf.func_battimg(gw_battlow_leafch2, batt[41], 35, id[41]);
		sf.func_battimg(gw_battlow_leafch3, batt[42], 35, id[42]);
		sf.func_battimg(gw_battlow_leafch4, batt[43], 35, id[43]);
		sf.func_battimg(gw_battlow_leafch5, batt[44], 35, id[44]);
		sf.func_battimg(gw_battlow_leafch6, batt[45], 35, id[45]);
		sf.func_battimg(gw_battlow_leafch7, batt[46], 35, id[46]);
		sf.func_battimg(gw_battlow_leafch8, batt[47], 35, id[47]);

	}

/*
 * Refreshes the low-battery indicator icons for the gateway sensors, based on the
 * battery values read from GlobaGW.
 */
    private void showbatt() {
        //co2电量
        int cobatt = GlobaGW.getLd_co2_batt();
        // The icon is made visible first and hidden only in the default case, so codes 0 to 6 show
        // an image and any other code hides it.
        gw_battlow_co2.setVisibility(View.VISIBLE);
        switch (cobatt) {
            // Codes 0 and 1 both show the lowest-level image.
            case 0:
                gw_battlow_co2.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_co2.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_co2.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_co2.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_co2.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_co2.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                // Code 6 shows the DC image instead of a level.
                gw_battlow_co2.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_co2.setVisibility(View.GONE);
                break;
        }

        // These two readings only toggle visibility and set no image, so the icon keeps whatever
        // image it already had.
        int batt_outtemp = GlobaGW.getBatt_outtemp_wh26();
        if (batt_outtemp == 0) {
            gw_battlow_outdoor.setVisibility(View.GONE);
        } else {
            gw_battlow_outdoor.setVisibility(View.VISIBLE);
        }
        int batt_outtemp65 = GlobaGW.getBatt_outtemp_wh65();
        if (batt_outtemp65 == 0) {
            gw_battlow_outdoor.setVisibility(View.GONE);
        } else {
            gw_battlow_outdoor.setVisibility(View.VISIBLE);
        }

        //雨电量
        int batt_rain = GlobaGW.getBatt_rain_wh40();
        // Rain likewise only toggles visibility: 0 hides the icon and any other value shows it.
        if (batt_rain == 0) {
            gw_battlow_rain.setVisibility(View.GONE);
        } else {
            gw_battlow_rain.setVisibility(View.VISIBLE);
        }

        //pm25电量
        int batt_pm25 = GlobaGW.getBatt_pm25_wh41();
        // PM2.5 channels 1 to 4 use the same 0 to 6 code mapping as CO2.
        gw_battlow_pm25.setVisibility(View.VISIBLE);
        switch (batt_pm25) {
            case 0:
                gw_battlow_pm25.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25.setVisibility(View.GONE);
                break;
        }

        //pm25电量
        int batt_pm25ch2 = GlobaGW.getBatt_pm25_wh41ch2();
        gw_battlow_pm25ch2.setVisibility(View.VISIBLE);
        switch (batt_pm25ch2) {
            case 0:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25ch2.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25ch2.setVisibility(View.GONE);
                break;
        }

        //pm25电量
        int batt_pm25ch3 = GlobaGW.getBatt_pm25_wh41ch3();
        gw_battlow_pm25ch3.setVisibility(View.VISIBLE);
        switch (batt_pm25ch3) {
            case 0:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25ch3.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25ch3.setVisibility(View.GONE);
                break;
        }

        //pm25电量
        int batt_pm25ch4 = GlobaGW.getBatt_pm25_wh41ch4();
        gw_battlow_pm25ch4.setVisibility(View.VISIBLE);
        switch (batt_pm25ch4) {
            case 0:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlow5);
                break;
            case 6:
                gw_battlow_pm25ch4.setImageResource(R.drawable.battlowdc);
                break;
            default:
                gw_battlow_pm25ch4.setVisibility(View.GONE);
                break;
        }

        //风
        int batt_wind = GlobaGW.getBatt_wind_wh80();
        // Two raw wind readings are scaled by 0.02 and placed in bands on different scales.
        int batt_wind68 = GlobaGW.getBatt_wind_wh68();
        // The second reading is drawn first, and the first reading below can then replace its
        // visibility and image.
        if (batt_wind68 == Alldefine.INVALID_DATA_8) {
            gw_battlow_wind.setVisibility(View.GONE);
        } else {
            gw_battlow_wind.setVisibility(View.VISIBLE);
            // For example, a raw 70 gives 1.40, which lies between 1.38 and 1.46, so the
            // fourth-level image is shown.
            float windbatt = (float) (0.02 * batt_wind68);
            if (windbatt < 1.21) {
                gw_battlow_wind.setImageResource(R.drawable.battlowh);
            } else if (windbatt >= 1.21 && windbatt <= 1.3) {
                gw_battlow_wind.setImageResource(R.drawable.battlow2);
            } else if (windbatt > 1.3 && windbatt <= 1.38) {
                gw_battlow_wind.setImageResource(R.drawable.battlow3);
            } else if (windbatt > 1.38 && windbatt <= 1.46) {
                gw_battlow_wind.setImageResource(R.drawable.battlow4);
            } else if (windbatt > 1.46) {
                gw_battlow_wind.setImageResource(R.drawable.battlow5);
            }
        }
        // The WH80 reading overrides the WH68 one, unless only the WH68 is present
        if ((batt_wind == Alldefine.INVALID_DATA_8) && (!(batt_wind68 == Alldefine.INVALID_DATA_8))) {

        } else {
            // When both readings are invalid, this hides the icon. When the first is valid, it
            // replaces the icon set above.
            if (batt_wind == Alldefine.INVALID_DATA_8) {
                gw_battlow_wind.setVisibility(View.GONE);
            } else {
                gw_battlow_wind.setVisibility(View.VISIBLE);
                // For example, a raw 140 gives 2.80, which lies between 2.76 and 2.9, so the
                // fourth-level image is shown.
                float windbatt = (float) (0.02 * batt_wind);
                if (windbatt < 2.4) {
                    gw_battlow_wind.setImageResource(R.drawable.battlowh);
                } else if (windbatt >= 2.4 && windbatt <= 2.6) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow2);
                } else if (windbatt > 2.6 && windbatt <= 2.76) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow3);
                } else if (windbatt > 2.76 && windbatt <= 2.9) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow4);
                } else if (windbatt > 2.9) {
                    gw_battlow_wind.setImageResource(R.drawable.battlow5);
                }
            }
        }

        // Temperature-only channels use func_battico, whose bands match the second wind reading's.
        int[] batt_onlytemp = GlobaGW.getBatt_onlytempch();
        func_battico(gw_battlow_onlytemp_ch1, batt_onlytemp[0]);
        func_battico(gw_battlow_onlytemp_ch2, batt_onlytemp[1]);
        func_battico(gw_battlow_onlytemp_ch3, batt_onlytemp[2]);
        func_battico(gw_battlow_onlytemp_ch4, batt_onlytemp[3]);
        func_battico(gw_battlow_onlytemp_ch5, batt_onlytemp[4]);
        func_battico(gw_battlow_onlytemp_ch6, batt_onlytemp[5]);
        func_battico(gw_battlow_onlytemp_ch7, batt_onlytemp[6]);
        func_battico(gw_battlow_onlytemp_ch8, batt_onlytemp[7]);


        int[] leakch = GlobaGW.getBatt_wh55ch();
        int thund = GlobaGW.getBatt_wh57();
        // Leak and lightning icons are made visible here, and each switch below hides its icon for
        // any code outside 0 to 5. These switches have no DC case.
        gw_battlow_leak_ch1.setVisibility(View.VISIBLE);
        gw_battlow_leak_ch2.setVisibility(View.VISIBLE);
        gw_battlow_leak_ch3.setVisibility(View.VISIBLE);
        gw_battlow_leak_ch4.setVisibility(View.VISIBLE);
        gw_battlow_thunder.setVisibility(View.VISIBLE);

        // Code 6 falls to default here and hides the icon, unlike CO2 and PM2.5 where it shows DC.
        switch (thund) {
            case 0:
                gw_battlow_thunder.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_thunder.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_thunder.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_thunder.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_thunder.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_thunder.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_thunder.setVisibility(View.GONE);
                break;
        }

        // Leak channels 1 to 4 use the same 0 to 5 mapping as lightning.
        switch (leakch[0]) {
            case 0:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch1.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch1.setVisibility(View.GONE);
                break;
        }

        switch (leakch[1]) {
            case 0:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch2.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch2.setVisibility(View.GONE);
                break;
        }

        switch (leakch[2]) {
            case 0:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch3.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch3.setVisibility(View.GONE);
                break;
        }

        switch (leakch[3]) {
            case 0:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlowh);
                break;
            case 1:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlowh);
                break;
            case 2:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow2);
                break;
            case 3:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow3);
                break;
            case 4:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow4);
                break;
            case 5:
                gw_battlow_leak_ch4.setImageResource(R.drawable.battlow5);
                break;
            default:
                gw_battlow_leak_ch4.setVisibility(View.GONE);
                break;
        }

        // Two separate arrays: soil channels 1 to 16 and temperature/humidity channels 1 to 8.
        // Both only toggle visibility.
        int[] soil = GlobaGW.getBatt_soilch();
        int[] soilbatt = GlobaGW.getBatt_ch();

        // A value of 0 hides the channel icon and any other value shows it, keeping the image it
        // already has.
        if (soilbatt[0] == 0) {
            gw_battlow_ch1.setVisibility(View.GONE);
        } else {
            gw_battlow_ch1.setVisibility(View.VISIBLE);
        }
        if (soilbatt[1] == 0) {
            gw_battlow_ch2.setVisibility(View.GONE);
        } else {
            gw_battlow_ch2.setVisibility(View.VISIBLE);
        }
        if (soilbatt[2] == 0) {
            gw_battlow_ch3.setVisibility(View.GONE);
        } else {
            gw_battlow_ch3.setVisibility(View.VISIBLE);
        }
        if (soilbatt[3] == 0) {
            gw_battlow_ch4.setVisibility(View.GONE);
        } else {
            gw_battlow_ch4.setVisibility(View.VISIBLE);
        }
        if (soilbatt[4] == 0) {
            gw_battlow_ch5.setVisibility(View.GONE);
        } else {
            gw_battlow_ch5.setVisibility(View.VISIBLE);
        }
        if (soilbatt[5] == 0) {
            gw_battlow_ch6.setVisibility(View.GONE);
        } else {
            gw_battlow_ch6.setVisibility(View.VISIBLE);
        }
        if (soilbatt[6] == 0) {
            gw_battlow_ch7.setVisibility(View.GONE);
        } else {
            gw_battlow_ch7.setVisibility(View.VISIBLE);
        }
        if (soilbatt[7] == 0) {
            gw_battlow_ch8.setVisibility(View.GONE);
        } else {
            gw_battlow_ch8.setVisibility(View.VISIBLE);
        }

        // Soil channels 1 to 16, same rule: 0 hides the icon and anything else shows it.
        if (soil[0] == 0) {
            gw_battlow_soilch1.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch1.setVisibility(View.VISIBLE);
        }
        if (soil[1] == 0) {
            gw_battlow_soilch2.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch2.setVisibility(View.VISIBLE);
        }
        if (soil[2] == 0) {
            gw_battlow_soilch3.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch3.setVisibility(View.VISIBLE);
        }
        if (soil[3] == 0) {
            gw_battlow_soilch4.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch4.setVisibility(View.VISIBLE);
        }
        if (soil[4] == 0) {
            gw_battlow_soilch5.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch5.setVisibility(View.VISIBLE);
        }
        if (soil[5] == 0) {
            gw_battlow_soilch6.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch6.setVisibility(View.VISIBLE);
        }
        if (soil[6] == 0) {
            gw_battlow_soilch7.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch7.setVisibility(View.VISIBLE);
        }
        if (soil[7] == 0) {
            gw_battlow_soilch8.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch8.setVisibility(View.VISIBLE);
        }
        if (soil[8] == 0) {
            gw_battlow_soilch9.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch9.setVisibility(View.VISIBLE);
        }
        if (soil[9] == 0) {
            gw_battlow_soilch10.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch10.setVisibility(View.VISIBLE);
        }
        if (soil[10] == 0) {
            gw_battlow_soilch11.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch11.setVisibility(View.VISIBLE);
        }
        if (soil[11] == 0) {
            gw_battlow_soilch12.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch12.setVisibility(View.VISIBLE);
        }
        if (soil[12] == 0) {
            gw_battlow_soilch13.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch13.setVisibility(View.VISIBLE);
        }
        if (soil[13] == 0) {
            gw_battlow_soilch14.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch14.setVisibility(View.VISIBLE);
        }
        if (soil[14] == 0) {
            gw_battlow_soilch15.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch15.setVisibility(View.VISIBLE);
        }
        if (soil[15] == 0) {
            gw_battlow_soilch16.setVisibility(View.GONE);
        } else {
            gw_battlow_soilch16.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs ggw's command 1 on a worker thread after making sure the TCP link exists, then starts
     * the periodic loop unless one is already running.
     */
    class TH_readdata implements Runnable {
        @Override
        public void run() {
            // Set before the read so that a swipe during the read shows the busy toast instead of
            // forcing another read.
            isworking=true;
            if(gw.getGlotcpsock().sockisnull()) {
                System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
                ggw.Start_tcpgwg();
            }
            System.out.println("---------------------------------------Update_cur start");
            ggw.RunTcpgwCMD_func(1);
            // The check and the set happen under one lock. Two TH_readdata threads finishing
            // together therefore start at most one loop.
            synchronized (CurdataGwFragment.this) {
                if ( istoloop_mk2==false) {
                    Thread reflash_loop;
                    reflash_loop = new Thread(new loop_readcur());
                    reflash_loop.start();
                    istoloop_mk2=true;
                }
            }
        }

    }
    ///loop readdata
    public class loop_readcur  implements Runnable {
        /**
         * Ticks every 100 ms, reads through command 1 when the counter passes 40, and exits when
         * the page is hidden or when GlobaGW reports that all threads should stop.
         */
        @Override
        public void run() {
            System.out.println("---------------------------------------loop_readcur start");
            // Runs until one of the two break conditions below is met.
            while (1 != 0) {
                try {
                    // Ticks keep running even if interrupted, because the exception is only
                    // printed.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // On a hide request, the running-loop flag is cleared under the lock before
                // exiting, so the next TH_readdata can start a fresh loop.
                if (istoloop != false) {
                    synchronized (CurdataGwFragment.this) {
                        istoloop_mk2 = false;
                    }
                    System.out.println("---------------------------------------loop_readcur stop");
                    i_count=0;
                    break;
                }
                // This exit leaves istoloop_mk2 set, so TH_readdata will not start another loop
                // afterwards.
                if (gw.isGw_allthstop()) {
                    System.out.println("----------isGw_allthstop");
                    break;
                }

                // More than 40 ticks of 100 ms means at least 4.1 seconds between reads. The read
                // runs on this thread, so ticking pauses until it returns.
                if(i_count>40 ){//每4秒读一次数据
                    isworking=true;
                    System.out.println("---------------------------------------loop_readcur");
                    ggw.RunTcpgwCMD_func(1);
                    // The count restarts after each read. A swipe's 160 is cleared here once the
                    // forced read has run.
                    i_count=0;
                }
                i_count++;

            }
        }}

    /**
     * Pulling to refresh never reads directly. It sets the loop's counter past the threshold so
     * the loop reads on its next tick, or shows a busy toast when a read is already in flight.
     */
    private class curgw_swipe_act   implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // 160 is well above the loop's threshold of 40, so the read happens within about 100
            // ms if the loop is running.
            if(isworking==false){
                // pushes the read loop past its threshold so it reads on the next tick
                i_count=160;
                System.out.println("-----------------------live_swipe_act");
            }else {
                // Flag 0 shows "Reading, please wait..." and stops the spinner.
                hideswip(0);
                System.out.println("-----------------------live_swipe_act busy");
            }



        }
    }

    /**
     * Opens the TCP link only if its socket is still null. It runs on its own thread so the UDP
     * resend loop is not held up.
     */
    class TH_ws19starttcp implements Runnable {
        @Override
        public void run() {
            if(gw.getGlotcpsock().sockisnull()) {
                System.out.println("--------------------------------------CurdataGwFragment-Start_tcpgwg");
                ggw.Start_tcpgwg();
            }
        }

    }

    /**
     * Turns a seconds-since-epoch string into text in the given SimpleDateFormat pattern, using
     * the default time zone.
     */
    public static String timeStamp2Date(String timestampString, String formats) {
        // Null, empty or the literal "null" yields an empty string without parsing.
        if(timestampString==null||timestampString.isEmpty()||timestampString.equals("null")) return "";
        String date= "";
        // A missing or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (formats == null||formats.isEmpty()) {
            formats = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        // Appending "000" turns seconds into milliseconds: "60" becomes 60000, one minute after
        // the epoch. A non-numeric string makes Long.valueOf throw NumberFormatException.
        Long timestamp = Long.valueOf(timestampString+"000");
        date= sdf.format(new Date(timestamp));
        return date;
    }
    /**
     * Reverse of timeStamp2Date: parses the date in the given pattern and returns whole seconds
     * since the epoch as a string.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Integer division drops the milliseconds, so 60999 ms becomes "60".
            return String.valueOf(sdf.parse(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure, a null date included, prints the stack trace and returns an empty
        // string.
        return "";
    }
    /**
     * Current time in whole seconds since the epoch, in the same units timeStamp2Date expects.
     */
    public static String timeStamp() {
        long time = System.currentTimeMillis() / 1000;// 获取系统时间戳
        return String.valueOf(time);
    }

    /**
     * Scales a raw battery value by 0.02 and picks one of five level images. The invalid marker
     * hides the icon instead.
     */
    private void func_battico(ImageView ico, int batt) {
        if (batt == Alldefine.INVALID_DATA_8) {
            ico.setVisibility(View.GONE);
        }else
        {
            ico.setVisibility(View.VISIBLE);
            // For example, a raw 50 gives 1.00, below 1.21, so the lowest-level image is shown.
            float v=((float) (0.02*batt));
            // The five ranges cover every value with no gaps, so any valid reading gets an image.
            if(v<1.21)
            {
                ico.setImageResource(R.drawable.battlowh);
            }else if(v>=1.21&&v<= 1.3){
                ico.setImageResource(R.drawable.battlow2);
            }else if(v>1.3&&v<=1.38){
                ico.setImageResource(R.drawable.battlow3);
            }else if(v>1.38&&v<=1.46){
                ico.setImageResource(R.drawable.battlow4);
            }else if(v>1.46){
                ico.setImageResource(R.drawable.battlow5);
            }

        }

    }

    /**
     * Compares the device's firmware with the newest version GlobaGW holds for its model. If the
     * device is older, it offers a dialog that leads to the system page. In every other case
     * except an unknown model, it starts TH_readdata.
     */
    private void ishavenewver()
    {
        String str_dev_ver=GlobaGW.getVer_device();
        String str_cur_ver;
        String str_cur_urlnote;
        // The model is matched by name substring, in a fixed order. Each match picks its own
        // newest-version string and release-notes text.
        if(GlobaGW.getGw_dev_str().contains("WH2650")){
            str_cur_ver=GlobaGW.getNewver_wh2650();
            str_cur_urlnote=GlobaGW.getUrl_wh2650_notes();
        }else if(GlobaGW.getGw_dev_str().contains("GW1000")){
            str_cur_ver=GlobaGW.getNewver_gw1000();
            str_cur_urlnote=GlobaGW.getUrl_gw1000_notes();
        }else if(GlobaGW.getGw_dev_str().contains("WS19")){
            str_cur_ver=GlobaGW.getNewver_ws1900();
            str_cur_urlnote=GlobaGW.getUrl_ws1900_notes();
            int battdc=GlobaGW.getBle_batt_isdc();
            int battval=GlobaGW.getBle_batt_val();
            System.out.println("---------------------------------------ble_battdc "+battdc);
            System.out.println("---------------------------------------ble_batt "+battval);
            // At 125 or below on battery power, the warning replaces the update check and the
            // periodic read starts at once.
            if(battdc==0&&battval<=125){
                //battery low
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog );
                builder.setTitle("awnet")
                    .setMessage("Current battery power is low, update firmware and parameter Settings may fail, please replace the battery or use DC power supply.")
                    .setPositiveButton("OK", null)
                    .show();
                new Thread(new TH_readdata()).start();
                return;
            }
        }else if(GlobaGW.getGw_dev_str().contains("WH268")){
            str_cur_ver=GlobaGW.getNewver_wh2680();
            str_cur_urlnote=GlobaGW.getUrl_wh2680_notes();
        }else {
            // An unmatched model returns here without starting TH_readdata.
            return;
        }

        // An unknown version on either side skips the comparison and goes straight to reading.
        if(str_dev_ver==null||str_dev_ver.contentEquals("--")||str_cur_ver.contentEquals("--")){
            new Thread(new TH_readdata()).start();
            return;
        }
        // An exact text match needs no parsing.
        if(str_dev_ver.contentEquals(str_cur_ver)){
            new Thread(new TH_readdata()).start();
            return;
        }
        // The device version is taken after its first capital "V", with dots removed, while the
        // newest version only has its dots removed.
        String str_ver_num = str_dev_ver.substring(str_dev_ver.indexOf("V") + 1, str_dev_ver.length()).replaceAll("\\.", "").trim();
        String str_newver_num = str_cur_ver.replaceAll("\\.", "").trim();
        int ver_wh2650 = str_ver_num.length() > 4 ? Integer.parseInt(str_ver_num.substring(0, 4)) : Integer.parseInt(str_ver_num);
        int newver_2650 = Integer.parseInt(str_newver_num);
        // For example, a device at 147 and a newest version of "1.5.0" (150) gives 147 < 150, so
        // the update dialog appears.
        if (ver_wh2650 < newver_2650)
        {
            // newer firmware available: ask whether to upgrade
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() );
            builder.setTitle("awnet").setMessage(str_cur_urlnote)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK sends "Enter_Sys" to the activity and does not start the
                                    // read.
                                    onButtonPressed("Enter_Sys");
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Cancel continues normally by starting the periodic read.
                                    new Thread(new TH_readdata()).start();

                                }
                            });
            // Not cancelable, so the only ways out are the two buttons, each of which decides what
            // happens next.
            builder.setCancelable(false);
            builder.show();
        }else{
            new Thread(new TH_readdata()).start();
        }
    }

    /**
     * True for any version string containing "WS", or for one containing "WH2650" whose number
     * after "V" is at least 146. All others, including null and "--", give false.
     */
    private boolean is2650over146() {
        boolean isnewver = false;
        String str_cur_ver = GlobaGW.getVer_device();
        if (str_cur_ver == null || str_cur_ver.contentEquals("--")) return false;
        // && binds tighter than ||, so this reads as (valid and "WH2650") or (valid and "WS").
        if (str_cur_ver != null && !str_cur_ver.contentEquals("--") && str_cur_ver.contains("WH2650") || str_cur_ver != null && !str_cur_ver.contentEquals("--") && str_cur_ver.contains("WS")) {
            if (str_cur_ver.contains("WS")) return true;
            // Unlike the other version parsers there is no four-digit cut: "V1.4.6" gives 146,
            // which counts as new enough.
            str_cur_ver = str_cur_ver.substring(str_cur_ver.indexOf("V") + 1, str_cur_ver.length()).replaceAll("\\.", "").trim();

            int ver_wh2650=Integer.parseInt(str_cur_ver);
            if(ver_wh2650>= 146){
                isnewver =true;
            }
        }
        return isnewver;
    }
    /**
     * Returns true when the firmware is new enough for onCreateView to leave the firmware type
     * alone: "WS" and "WH268" names always qualify, "WH2650" or "GW" names need at least 147, and
     * the third model name needs at least 132.
     */
    private boolean iswhgwover147ewover132() {
        boolean isnewver = false;
        String str_cur_ver = GlobaGW.getVer_device();
        if (str_cur_ver != null && !str_cur_ver.contentEquals("--")) {
            // Unlike is2650over146, names containing "WH268" qualify here without a version check.
            if (str_cur_ver.contains("WS") || str_cur_ver.contains("WH268")) return true;
            // Dots are removed from the text after the first capital "V", so "V1.4.7" gives "147".
            String str_ver_num = str_cur_ver.substring(str_cur_ver.indexOf("V") + 1, str_cur_ver.length()).replaceAll("\\.", "").trim();

            // Longer numbers keep only their first four digits, as in ishavenewver.
            if (str_ver_num.length() > 4) str_ver_num = str_ver_num.substring(0, 4);
            if (str_cur_ver.contains("WH2650") || str_cur_ver.contains("GW")) {
                int ver_wh2650 = Integer.parseInt(str_ver_num);
                if (ver_wh2650 >= 147) {
                    isnewver = true;
                }
            } else if (str_cur_ver.contains("EasyWeather")) {
                // Same digits, but compared with 132.
                int ver_wh2650 = Integer.parseInt(str_ver_num);
                if (ver_wh2650 >= 132) {
                    isnewver = true;
                }
            }
        }
        return isnewver;
    }

    /**
     * Maps an angle to one of 16 compass points, each 22.5 degrees wide and centred on its
     * direction. At shared boundaries the earlier branch wins, so 11.25 is "N" and 33.75 is "NNE".
     */
    private String GetwdirSNWE(int wdir)
    {
        String wd="";
        float fwdir=((float) wdir);
        // North wraps around 0: up to 11.25 or from 348.75. Any negative angle or any angle above
        // 360 also lands here.
        if (fwdir <= 11.25f || fwdir >= 348.75f) {
            wd ="N";
        }
        else if (fwdir <= 33.75f && fwdir >= 11.25f) {
            // The remaining ranges follow clockwise in 22.5-degree steps. For example, 200 falls
            // between 191.25 and 213.75 and gives "SSW".
            wd ="NNE";
        }
        else if (fwdir <= 56.25f && fwdir >= 33.75f) {
            wd ="NE";
        }
        else if (fwdir <= 78.75f && fwdir >= 56.25f) {
            wd ="ENE";
        }
        else if (fwdir <= 101.25f && fwdir >= 78.75f) {
            wd ="E";
        }
        else if (fwdir <= 123.75f && fwdir >= 101.25f) {
            wd ="ESE";
        }
        else if (fwdir <= 146.25f && fwdir >= 123.75f) {
            wd ="SE";
        }
        else if (fwdir <= 168.75f && fwdir >= 146.25f) {
            wd ="SSE";
        }
        else if (fwdir <= 191.25f && fwdir >= 168.75f) {
            wd ="S";
        }
        else if (fwdir <= 213.75f && fwdir >= 191.25f) {
            wd ="SSW";
        }
        else if (fwdir <= 236.25f && fwdir >= 213.75f) {
            wd ="SW";
        }
        else if (fwdir <= 258.75f && fwdir >= 236.25f) {
            wd ="WSW";
        }
        else if (fwdir <= 281.25f && fwdir >= 258.75f) {
            wd ="W";
        }
        else if (fwdir <= 303.75f && fwdir >= 281.25f) {
            wd ="WNW";
        }
        else if (fwdir <= 326.25f && fwdir >= 303.75f) {
            wd ="NW";
        }
        else if (fwdir <= 348.75f && fwdir >= 326.25f) {
            wd ="NNW";
        }

        // Every int angle matches some branch, so the result is never the empty starting value.
        return wd;
    }
}
