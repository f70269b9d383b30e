/*
 * Lets the user view and edit a weather gateway's calibration: offsets for indoor and outdoor
 * temperature and humidity, absolute and relative pressure and wind direction, plus gains for
 * solar, UV, wind, rain and PM2.5. When the view is created or re-shown, a progress bar appears,
 * this fragment's Handler and index 2 are registered in GlobaGW, and a background thread runs
 * gateway command 5. A message with what 1 on that Handler reveals the form, and showcalbra fills
 * it from GlobaGW. Save runs checkval to parse and range-check the fields into val, then
 * set_calibration packs them into two packets, writes both and copies most written values back
 * into GlobaGW. Rows linking to soil, multi-channel, PM2.5 and CO2 screens are shown or hidden
 * from the device string, firmware version and current readings, and their clicks go to the host
 * activity as Uri strings.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

import java.util.Arrays;

/**
 * The host activity must implement OnFragmentInteractionListener, or attaching throws a
 * RuntimeException.
 */
public class CalibrationFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * ds formats stored readings for display and packs ints into bytes and checksums; ggw runs the
     * read command and writes the packets.
     */
    private ShareFuncMKII ds = new ShareFuncMKII();
    private GlobaGW gw = new GlobaGW();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private TextView cal_tu1, cal_tu2, cal_pu1, cal_pu2;
    private EditText cal_srg, cal_uvg, cal_wg, cal_rg, cal_ito, cal_iho, cal_abso, cal_relo, cal_oto, cal_oho, cal_wo,cal_pm25;
    private TextView cal_save, cal_reset, cal_tosoil;
    private LinearLayout cal_tosoil_ll;

    private TextView cal_tomul;
    private TextView cal_topm25;
    private TextView cal_toco2;
    private LinearLayout cal_tomul_ll;
    private LinearLayout cal_topm25_ll;
    private LinearLayout cal_toco2_ll;
    private LinearLayout cal_pm25_ll;

    private ProgressBar calgw_progressBar;
    private LinearLayout cal_ll;

    private Handler handler;
    /**
     * Filled by checkval and read by set_calibration. Index 0 is the fixed 1267, indexes 1 to 4
     * are solar, UV, wind and rain gains in hundredths, 5 and 6 are indoor and outdoor temperature
     * offsets in tenths of °C, 7 and 8 are absolute and relative pressure offsets in tenths of
     * hPa, 9 and 10 humidity offsets, 11 the wind direction offset, and 12 the PM2.5 gain in
     * hundredths.
     */
    int val[] = new int[14];
    /**
     * Scratch pair holding parsed field text before unit conversion.
     */
    double fval[] = new double[2];

    /**
     * The two strings only travel through the arguments Bundle; onCreate reads them back, so they
     * survive the fragment being recreated.
     */
    public static CalibrationFragment newInstance(String param1, String param2) {
        CalibrationFragment fragment = new CalibrationFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calibration, container, false);

        cal_tu1 = (TextView) view.findViewById(R.id.cal_tu1);
        cal_tu2 = (TextView) view.findViewById(R.id.cal_tu2);
        cal_pu1 = (TextView) view.findViewById(R.id.cal_pu1);
        cal_pu2 = (TextView) view.findViewById(R.id.cal_pu2);
        cal_save = (TextView) view.findViewById(R.id.cal_save);
        cal_reset = (TextView) view.findViewById(R.id.cal_reset);
        cal_tosoil = (TextView) view.findViewById(R.id.cal_tosoil);

        cal_srg = (EditText) view.findViewById(R.id.cal_srg);
        cal_uvg = (EditText) view.findViewById(R.id.cal_uvg);
        cal_wg = (EditText) view.findViewById(R.id.cal_wg);
        cal_rg = (EditText) view.findViewById(R.id.cal_rg);
        cal_ito = (EditText) view.findViewById(R.id.cal_ito);
        cal_iho = (EditText) view.findViewById(R.id.cal_iho);
        cal_abso = (EditText) view.findViewById(R.id.cal_abso);
        cal_relo = (EditText) view.findViewById(R.id.cal_relo);
        cal_oto = (EditText) view.findViewById(R.id.cal_oto);
        cal_oho = (EditText) view.findViewById(R.id.cal_oho);
        cal_wo = (EditText) view.findViewById(R.id.cal_wo);

        // All clickable rows share onClick, which tells them apart by view id.
        cal_save.setOnClickListener(this);
        cal_reset.setOnClickListener(this);
        cal_tosoil.setOnClickListener(this);
        cal_tosoil_ll = (LinearLayout) view.findViewById(R.id.cal_tosoil_ll);


        cal_tomul = (TextView) view.findViewById(R.id.cal_tomul);
        cal_topm25 = (TextView) view.findViewById(R.id.cal_topm25);
        cal_tomul.setOnClickListener(this);
        cal_topm25.setOnClickListener(this);
        cal_tomul_ll = (LinearLayout) view.findViewById(R.id.cal_tomul_ll);
        cal_topm25_ll = (LinearLayout) view.findViewById(R.id.cal_topm25_ll);

        cal_toco2_ll = (LinearLayout) view.findViewById(R.id.cal_toco2_ll);
        cal_toco2 = (TextView) view.findViewById(R.id.cal_toco2);
        cal_toco2.setOnClickListener(this);

        cal_pm25 = (EditText) view.findViewById(R.id.cal_pm25);
        cal_pm25_ll = (LinearLayout) view.findViewById(R.id.cal_pm25_ll);
        // Old WH2650 firmware, meaning is2650over146 is false, has no PM2.5 gain, so its row is
        // hidden. checkval and set_calibration test the same condition to skip that gain, so all
        // of these checks must change together.
        if (GlobaGW.getGw_dev_str().contains("WH2650") && !is2650over146()) {
            System.out.println("===============???????????????????11111111");
            cal_tosoil_ll.setVisibility(View.GONE);
            cal_pm25_ll.setVisibility(View.GONE);
        }

        calgw_progressBar = (ProgressBar) view.findViewById(R.id.calgw_progressBar);
        cal_ll = (LinearLayout) view.findViewById(R.id.cal_ll);
        // The form stays hidden until the Handler reports that the read has finished, so stale
        // fields aren't shown.
        calgw_progressBar.setVisibility(View.VISIBLE);
        cal_ll.setVisibility(View.GONE);

        // Built on the UI thread with no Looper argument, so handleMessage runs there and may
        // touch views even when the message is posted from the read thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    calgw_progressBar.setVisibility(View.GONE);
                    cal_ll.setVisibility(View.VISIBLE);

                    showcalbra();
                }
            }
        };

        // The Handler and index are registered before the thread starts, so they are in place
        // before command 5 is sent.
        GlobaGW.setGw_fragindex(2);
        GlobaGW.setGw_set_handler(handler);

        // The network command runs off the UI thread. Its completion comes back only through the
        // Handler registered above.
        Thread mCmdthread = new Thread(new TH_readdata());
        mCmdthread.start();

        return view;
    }

    /**
     * Wraps a bare route string such as Enter_SoilAD in a Uri. It does nothing once onDetach has
     * cleared the listener.
     */
    public void onButtonPressed(String uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(uri));
        }
    }

    /**
     * Below API 23 only this overload is called, so it forwards to onAttachToContext. From API 23
     * the Context overload below sets the listener itself.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Fails fast with a RuntimeException when the host doesn't implement the listener, rather than
     * failing later on a click.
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

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Save validates and sends. Reset only refills the fields with defaults and sends nothing
     * until Save is pressed. The other four ids each route to another screen through the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cal_save:
                set_calibration();
                break;
            case R.id.cal_reset:
                Resetcalval();
                break;
            case R.id.cal_tosoil:
                onButtonPressed("Enter_SoilAD");
                break;
            case R.id.cal_tomul:
                onButtonPressed("Enter_Carmul");
                break;
            case R.id.cal_topm25:
                onButtonPressed("Enter_Carpm25");
                break;
            case R.id.cal_toco2:
                onButtonPressed("Enter_Carco2");
                break;
            default:
                break;
        }
    }

    /**
     * Only toasts Success when an EditText loses focus. Nothing is validated or written here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (v != null && v instanceof EditText) {
                Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Runs gateway command 5 on its own thread. The result reaches the UI through the Handler
     * registered in GlobaGW, not through this Runnable.
     */
    class TH_readdata implements Runnable {

        @Override
        public void run() {
            System.out.println("---------------------------------------Update_Cal start");
            ggw.RunTcpgwCMD_func(5);
        }

    }

    /**
     * Each time the fragment is shown again it re-reads from the gateway: the progress bar
     * returns, the Handler and index are re-registered, and a new read thread starts. The soil row
     * is left to showcalbra to decide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            calgw_progressBar.setVisibility(View.VISIBLE);
            cal_ll.setVisibility(View.GONE);
            if (GlobaGW.getGw_dev_str().contains("WH2650") && !is2650over146()) {
                cal_pm25_ll.setVisibility(View.GONE);
            }
            GlobaGW.setGw_set_handler(handler);
            GlobaGW.setGw_fragindex(2);
            Thread mCmdthread = new Thread(new TH_readdata());
            mCmdthread.start();
        }
    }

    /**
     * The gains, including PM2.5, reset to 1.00 and every offset to 0. These match the defaults
     * shown in checkval's error dialogs.
     */
    public void Resetcalval() {
        cal_srg.setText("1.00");
        cal_uvg.setText("1.00");
        cal_wg.setText("1.00");
        cal_rg.setText("1.00");
        cal_ito.setText("0");
        cal_iho.setText("0");
        cal_abso.setText("0");
        cal_relo.setText("0");
        cal_oto.setText("0");
        cal_oho.setText("0");
        cal_wo.setText("0");
        cal_pm25.setText("1.00");
    }

    /**
     * Called on the UI thread once a read completes. The soil row needs a GW, WS, WH268 or newer
     * WH2650 device and GlobaGW's soil flag to be set.
     */
    public void showcalbra() {
        if (GlobaGW.getGw_dev_str().contains("GW")
                || is2650over146()
                || GlobaGW.getGw_dev_str().contains("WH268")) {
            if (GlobaGW.isCr_showsoilbn()) {
                cal_tosoil_ll.setVisibility(View.VISIBLE);
            } else {
                System.out.println("===============???????????????????2222222");
                cal_tosoil_ll.setVisibility(View.GONE);
            }
        } else {
            System.out.println("===============???????????????????333333333333");
            cal_tosoil_ll.setVisibility(View.GONE);
        }

        // The multi-channel and PM2.5 rows need firmware version 150 or higher, a WS device or a
        // WH268 device. Even then, each row is hidden when every one of its formatted readings
        // equals the "--.-" placeholder.
        if (GlobaGW.getGloba_ndevVer() >= 150 || GlobaGW.getGw_dev_str().contains("WS") || GlobaGW.getGw_dev_str().contains("WH268")) {
            cal_tomul_ll.setVisibility(View.VISIBLE);
            cal_topm25_ll.setVisibility(View.VISIBLE);

            //MKII全部为空，判断整个会话框不显示
            if (ds.ToTemp(GlobaGW.getLd_ch1temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch1humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch2temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch2humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch3temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch3humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch4temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch4humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch5temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch5humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch6temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch6humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch7temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch7humi(), 0).equals("--.-")
                    && ds.ToTemp(GlobaGW.getLd_ch8temp(), 0).equals("--.-")
                    && ds.ToInt(GlobaGW.getLd_ch8humi(), 0).equals("--.-")) {
                cal_tomul_ll.setVisibility(View.GONE);
            }
            if (ds.Topm(GlobaGW.getLd_pm25(),0).equals("--.-")
                    && ds.Topm(GlobaGW.getLd_pm25ch2(),0).equals("--.-")
                    && ds.Topm(GlobaGW.getLd_pm25ch3(),0).equals("--.-")
                    && ds.Topm(GlobaGW.getLd_pm25ch4(),0).equals("--.-") ) {
                cal_topm25_ll.setVisibility(View.GONE);
            }
        } else {
            cal_tomul_ll.setVisibility(View.GONE);
            cal_topm25_ll.setVisibility(View.GONE);
        }

        // The CO2 row shows when at least one of its five formatted readings isn't "--.-",
        // whatever the device type.
        if (ds.Toco2(GlobaGW.getLd_co2_co2(),0).equals("--.-")
                &&ds.ToTemp(GlobaGW.getLd_co2_tf(), 0).equals("--.-")
                &&ds.ToInt(GlobaGW.getLd_co2_humi(), 0).equals("--.-")
                &&ds.Topm(GlobaGW.getLd_co2_pm25(), 0).equals("--.-")
                &&ds.Topm(GlobaGW.getLd_co2_pm10(), 0).equals("--.-")){
            cal_toco2_ll.setVisibility(View.GONE);
        } else {
            cal_toco2_ll.setVisibility(View.VISIBLE);
        }

        // The unit labels are set before the fields are filled, so the labels match the units that
        // the ds formatters print in.
        getUnit();

        // Gains are shown through Calgian, and offsets through unit-aware formatters, so the field
        // text is already in the user's temperature and pressure units.
        cal_srg.setText(ds.Calgian(GlobaGW.getCr_solar_gain()));
        cal_uvg.setText(ds.Calgian(GlobaGW.getCr_uv_gain()));
        cal_wg.setText(ds.Calgian(GlobaGW.getCr_wind_gain()));
        cal_rg.setText(ds.Calgian(GlobaGW.getCr_rain_gain()));

        cal_ito.setText(ds.ToTemp(GlobaGW.getCr_intemp_val(), 2));
        cal_iho.setText(ds.ToInt(GlobaGW.getCr_inhumi_val(), 3));
        cal_abso.setText(ds.ToPressure(GlobaGW.getCr_abs_val(), 1));
        cal_relo.setText(ds.ToPressure(GlobaGW.getCr_rel_val(), 1));
        cal_oto.setText(ds.ToTemp(GlobaGW.getCr_outtemp_val(), 2));
        cal_oho.setText(ds.ToInt(GlobaGW.getCr_outhumi_val(), 3));
        cal_wo.setText(ds.ToInt(GlobaGW.getCr_windir_val(), 3));
        cal_pm25.setText(ds.Calgian(GlobaGW.getCr_pm25_val()));

    }

    /**
     * Returns true only if every field parses and is in range. Only the first failing group is
     * reported in a dialog. Any parse error, including an empty field or a decimal in a humidity
     * or wind field, lands in the catch and shows Input Error.
     */
    public boolean checkval() {
        boolean res = false;
        try {
            val[0] = 1267; //solar tpys radiation
            // Gains are stored as hundredths, rounded to the nearest, so "1.23" becomes 123, and
            // the 10..500 check below is 0.10..5.00.
            val[1] = (int) Math.round(Double.parseDouble((cal_srg.getText().toString())) * 100);
            val[2] = (int) Math.round(Double.parseDouble((cal_uvg.getText().toString())) * 100);
            val[3] = (int) Math.round(Double.parseDouble((cal_wg.getText().toString())) * 100);
            val[4] = (int) Math.round(Double.parseDouble((cal_rg.getText().toString())) * 100);

            fval[0] = Double.parseDouble(cal_ito.getText().toString());
            fval[1] = Double.parseDouble(cal_oto.getText().toString());
            // Unit 0 is °C, kept in tenths and truncated toward zero, so 1.27 becomes 12.
            // Otherwise a Fahrenheit offset is divided by 1.8 without adding 32 and rounded half
            // away from zero, so 5 becomes 27.78 + 0.5, which is 28, and 18 becomes 100, the ±10.0
            // °C limit.
            if (GlobaGW.getM_nTempUnit() == 0) {
                val[5] = (int) (fval[0] * 10);
                val[6] = (int) (fval[1] * 10);
            } else {
                val[5] = (int) ((fval[0] / 1.8d) * 10 + ((fval[0] > 0) ? 0.5 : -0.5));
                val[6] = (int) ((fval[1] / 1.8d) * 10 + ((fval[1] > 0) ? 0.5 : -0.5));
            }
            fval[0] = Double.parseDouble(cal_abso.getText().toString());
            fval[1] = Double.parseDouble(cal_relo.getText().toString());
            // Unit 0 is hPa, kept in tenths and truncated. Unit 1 is inHg, times 33.86388. Any
            // other unit is mmHg, times 1.33322. Both conversions round half away from zero, so 1
            // inHg becomes 338.64 + 0.5, which is 339. The limit of ±8000 is ±800.0 hPa.
            if (GlobaGW.getM_nPressureUnit() == 0) {
                val[7] = (int) (fval[0] * 10);
                val[8] = (int) (fval[1] * 10);
            } else if (GlobaGW.getM_nPressureUnit() == 1) {
                val[7] = (int) ((fval[0] * 33.86388d) * 10 + ((fval[0] > 0) ? 0.5 : -0.5));
                val[8] = (int) ((fval[1] * 33.86388d) * 10 + ((fval[1] > 0) ? 0.5 : -0.5));
            } else {
                val[7] = (int) ((fval[0] * 1.33322d) * 10 + ((fval[0] > 0) ? 0.5 : -0.5));
                val[8] = (int) ((fval[1] * 1.33322d) * 10 + ((fval[1] > 0) ? 0.5 : -0.5));
            }

            // Humidity and wind-direction offsets are parsed as plain integers and need no unit
            // conversion.
            val[9] = Integer.parseInt(cal_iho.getText().toString());
            val[10] = Integer.parseInt(cal_oho.getText().toString());
            val[11] = Integer.parseInt(cal_wo.getText().toString());
            if (val[1] < 10 || val[1] > 500 ||
                    val[2] < 10 || val[2] > 500 ||
                    val[3] < 10 || val[3] > 500 ||
                    val[4] < 10 || val[4] > 500) {
                new AlertDialog.Builder(getActivity()).setTitle("Error")
                        .setMessage("Gain \n Range: 0.10 to 5.00 \n Default: 1.00")
                        .setPositiveButton("OK", null).show();
            } else if (val[5] < -100 || val[5] > 100 ||
                    val[6] < -100 || val[6] > 100) {
                new AlertDialog.Builder(getActivity()).setTitle("Error")
                        .setMessage(
                                "Temperature\n Range: -10\u00B0C/-18\u00B0F to 10\u00B0C/18\u00B0F\n Default: 0.0")
                        .setPositiveButton("OK", null).show();
            } else if (val[7] < -8000 || val[7] > 8000 ||
                    val[8] < -8000 || val[8] > 8000) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(
                                "Pressure\n Range: -800hPa/-23.62inhg/-610.5mmhg to 800hPa/23.62inhg/610.5mmhg\n Default: 0.00")
                        .setPositiveButton("OK", null).show();
            } else if (val[9] < -10 || val[9] > 10 ||
                    val[10] < -10 || val[10] > 10) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage("Humidity\n Range: -10% to 10%\n Default: 0")
                        .setPositiveButton("OK", null).show();
            } else if (val[11] < -180 || val[11] > 180) {
                new AlertDialog.Builder(getActivity()).setTitle("Error")
                        .setMessage("WindDir \n Range: -180 to 180 \n Default: 0")
                        .setPositiveButton("OK", null).show();
            } else {
                // When the PM2.5 gain is skipped, val[12] keeps whatever it held before. The
                // packet for this case has no slot for it.
                if (GlobaGW.getGw_dev_str().contains("WH2650") && !is2650over146()) {
                    // older WH2650 firmware has no PM2.5 gain
                    res = true;
                } else {
                    val[12] = (int) Math.round(Double.parseDouble((cal_pm25.getText().toString())) * 100);
                    if (val[12] < 10 || val[12] > 500) {
                        new AlertDialog.Builder(getActivity()).setTitle("Error")
                                .setMessage("PM2.5 \n Range : 0.10 to 5.00 \n Default: 1.00")
                                .setPositiveButton("OK", null).show();
                    } else {
                        res = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(getActivity()).setTitle("Error")
                    .setMessage("Input Error.").setPositiveButton("OK", null)
                    .show();
        }
        return res;
    }

    public void getUnit() {
        if (GlobaGW.getM_nTempUnit() == 0) {
            cal_tu1.setText(" \u00B0C");
            cal_tu2.setText(" \u00B0C");
        } else {
            cal_tu1.setText(" \u00B0F");
            cal_tu2.setText(" \u00B0F");
        }
        if (GlobaGW.getM_nPressureUnit() == 0) {
            cal_pu1.setText(" hPa");
            cal_pu2.setText(" hPa");
        } else if (GlobaGW.getM_nPressureUnit() == 1) {
            cal_pu1.setText(" inHg");
            cal_pu2.setText(" inHg");
        } else {
            cal_pu1.setText(" mmHg");
            cal_pu2.setText(" mmHg");
        }
    }

    /**
     * The 21-byte calibration packet starts with FF FF, then the command, then a length byte of
     * 19, which is the total minus 2. The header is built before validation, but nothing is sent
     * if checkval fails.
     */
    public void set_calibration() {
        byte[] mApdu = new byte[21];
        mApdu[0] = (byte) 0xFF;
        mApdu[1] = (byte) 0xFF;
        mApdu[2] = (byte) Alldefine.CMD_WRITE_CALIBRATION;
        mApdu[3] = (byte) (mApdu.length - 2);

        if (checkval()) {
            //In
            System.arraycopy(ds.DatatoByte(val[5], 2), 0, mApdu, 4, 2);
            // The int is narrowed to one byte. It fits because checkval limits humidity offsets to
            // -10 through 10.
            mApdu[6] = (byte) val[9];
            System.arraycopy(ds.DatatoByte(val[7], 4), 0, mApdu, 7, 4);
            System.arraycopy(ds.DatatoByte(val[8], 4), 0, mApdu, 11, 4);
            //Out
            System.arraycopy(ds.DatatoByte(val[6], 2), 0, mApdu, 15, 2);
            mApdu[17] = (byte) val[10];
            //Wind
            System.arraycopy(ds.DatatoByte(val[11], 2), 0, mApdu, 18, 2);

            // The last byte is ds.checksum over the packet with its length minus one, so the
            // checksum must be filled only after every payload byte is set.
            mApdu[20] = (byte) ds.checksum(mApdu, mApdu.length - 1);
            // Logs each byte as two uppercase hex digits and its 0 to 255 value, for example 0x0A
            // as 0A and 10.
            for (int idx = 0; idx < mApdu.length; idx++) {
                String s = Integer
                        .toHexString(((int) mApdu[idx]) & 0x00FF);
                if (s.length() == 1)
                    s = "0" + s;
                System.out
                        .println("CALIBRATION" + "[" + idx + "]: " + s.toUpperCase()
                                + "           int: " + Integer.valueOf(s, 16));
            }

            //write CALIBRATION set
            ggw.RunWritebyte_func(mApdu, mApdu.length);
            //update gw_value data
            GlobaGW.setCr_intemp_val(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mApdu, 4, 6)));
            GlobaGW.setCr_inhumi_val(mApdu[6]);
            GlobaGW.setCr_abs_val(ShareFuncMKII.hex4toint(Arrays.copyOfRange(mApdu, 7, 11)));
            GlobaGW.setCr_rel_val(ShareFuncMKII.hex4toint(Arrays.copyOfRange(mApdu, 11, 15)));

            GlobaGW.setCr_outtemp_val(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mApdu, 15, 17)));
            GlobaGW.setCr_outhumi_val(mApdu[17]);

            GlobaGW.setCr_windir_val(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mApdu, 18, 20)));


            // The gain packet is 17 bytes: a 4-byte header, six 2-byte words and a checksum. Old
            // WH2650 firmware drops the PM2.5 word, which makes it 15 bytes with the checksum at
            // byte 14. The length byte becomes 15 or 13.
            int getval_length = 17;
            if (GlobaGW.getGw_dev_str().contains("WH2650") && !is2650over146()) {
                getval_length = 15;
            }
            byte[] mgetApdu = new byte[getval_length];
            mgetApdu[0] = (byte) 0xFF;
            mgetApdu[1] = (byte) 0xFF;
            mgetApdu[2] = (byte) Alldefine.CMD_WRITE_GAIN;
            mgetApdu[3] = (byte) (mgetApdu.length - 2);

            // The word order is 1267, then UV, then solar, then wind and rain. UV comes before
            // solar, unlike val's order, and the decoding below follows the same offsets.
            System.arraycopy(ds.DatatoByte(val[0], 2), 0, mgetApdu, 4, 2);
            System.arraycopy(ds.DatatoByte(val[2], 2), 0, mgetApdu, 6, 2);
            System.arraycopy(ds.DatatoByte(val[1], 2), 0, mgetApdu, 8, 2);
            System.arraycopy(ds.DatatoByte(val[3], 2), 0, mgetApdu, 10, 2);
            System.arraycopy(ds.DatatoByte(val[4], 2), 0, mgetApdu, 12, 2);
            if (GlobaGW.getGw_dev_str().contains("WH2650") && !is2650over146()) {
                // older WH2650 firmware has no PM2.5 gain
            } else {
                System.arraycopy(ds.DatatoByte(val[12], 2), 0, mgetApdu, 14, 2);
            }
            // The checksum is written last, into whichever final byte the chosen length gives.
            mgetApdu[mgetApdu.length - 1] = (byte) ds.checksum(mgetApdu, mgetApdu.length - 1);
            //write gain set
            ggw.RunWritebyte_func(mgetApdu, mgetApdu.length);
            //update gw_value data
            GlobaGW.setCr_1wm2_val(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mgetApdu, 4, 6)));
            GlobaGW.setCr_solar_gain(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mgetApdu, 8, 10)));
            GlobaGW.setCr_uv_gain(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mgetApdu, 6, 8)));
            GlobaGW.setCr_wind_gain(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mgetApdu, 10, 12)));
            GlobaGW.setCr_rain_gain(ShareFuncMKII.hex2toshort(Arrays.copyOfRange(mgetApdu, 12, 14)));
            Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();

        }

    }



    /**
     * The host receives routes as Uri objects parsed from bare strings such as Enter_Carco2 and
     * must recognise them itself.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads GlobaGW's device version string, not the device string checked elsewhere. A null
     * string, the "--" placeholder, or one naming neither WH2650 nor WS gives false. Any string
     * containing WS gives true.
     */
    private boolean is2650over146() {
        String ver = GlobaGW.getVer_device();
        if ((ver != null && !ver.contentEquals("--") && ver.contains("WH2650"))||(ver != null && !ver.contentEquals("--") && ver.contains("WS"))) {
            if (ver.contains("WS")) {
                return true;
            }
            // Takes everything after the first V and removes the dots, so 1.4.6 becomes 146 and
            // passes. If no V is found, indexOf returns -1 and the whole string is parsed. Any
            // non-digit left over makes parseInt throw a NumberFormatException out of this method.
            String ver_new = ver.substring(ver.indexOf("V") + 1, ver.length()).replaceAll("\\.", "").trim();
            int ver_int = Integer.parseInt(ver_new);
            if (ver_int >= 146) {
                return true;
            }

        }
        return false;
    }
}
