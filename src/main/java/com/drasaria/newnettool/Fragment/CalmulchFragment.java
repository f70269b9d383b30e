/*
 * Lets the user view and edit temperature and humidity calibration offsets for eight channels and
 * send them as one byte frame. On creation, and whenever the fragment is shown again, showcalmul
 * fills the unit labels, the sixteen edit fields and the channel titles from the GlobaGW object
 * and its database helper. The save button runs setcalmul, which calls checkval to parse and
 * range-check every field into tttemp (tenths of a degree Celsius) and tthumi, then packs them
 * into a frame sent through GetRecvData_GW and stores them back in GlobaGW. The reset button only
 * puts zeros in the fields, and nothing is sent until save is pressed.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CalmulchFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CalmulchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CalmulchFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity callback, set in onAttachToContext and cleared in onDetach, so it is null
     * whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    private TextView crch_tit_t_ch1,crch_tit_t_ch2,crch_tit_t_ch3,crch_tit_t_ch4;
    private TextView crch_tit_t_ch5,crch_tit_t_ch6,crch_tit_t_ch7,crch_tit_t_ch8;
    private TextView crch_tit_h_ch1,crch_tit_h_ch2,crch_tit_h_ch3,crch_tit_h_ch4;
    private TextView crch_tit_h_ch5,crch_tit_h_ch6,crch_tit_h_ch7, crch_tit_h_ch8;
    private EditText crch_ch1_t,crch_ch2_t,crch_ch3_t,crch_ch4_t,crch_ch5_t,crch_ch6_t,crch_ch7_t,crch_ch8_t;
    private EditText crch_ch1_h,crch_ch2_h,crch_ch3_h,crch_ch4_h,crch_ch5_h,crch_ch6_h,crch_ch7_h,crch_ch8_h;
    private TextView crch_ch_u1,crch_ch_u2,crch_ch_u3,crch_ch_u4,crch_ch_u5,crch_ch_u6,crch_ch_u7,crch_ch_u8;
    private LinearLayout crch_ch1_ll,crch_ch2_ll,crch_ch3_ll,crch_ch4_ll,crch_ch5_ll,crch_ch6_ll,crch_ch7_ll,crch_ch8_ll;
    private TextView crch_save, crch_reset;

    /**
     * Formats the offsets for display and computes the frame checksum in setcalmul.
     */
    private ShareFuncMKII ds = new ShareFuncMKII();
    /**
     * Source of the temperature unit setting, the stored offsets, the device string and the title
     * database helper, and the place where saved offsets are written back.
     */
    private GlobaGW gw = new GlobaGW();
    /**
     * Sends the finished calibration frame in setcalmul.
     */
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private Handler handler;
    private String[] arr_tit;
    /**
     * Replaced by the array returned from gw in each showcalmul call, so the initial eight-element
     * arrays are only placeholders until then.
     */
    private int[] crmul_temp = new int[8];
    private int[] crmul_humi =new int[8];

    /**
     * Filled by checkval and read by setcalmul: temperature offsets in tenths of a degree Celsius
     * and humidity offsets in whole percent, one slot per channel.
     */
    int[] tttemp = new int[8];
    int[] tthumi = new int[8];

    public CalmulchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CalmulchFragment.
     */
    public static CalmulchFragment newInstance(String param1, String param2) {
        CalmulchFragment fragment = new CalmulchFragment();
        // The arguments bundle is kept by the framework across re-creation and read back in
        // onCreate.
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calmulch, container, false);

        crch_tit_t_ch1 = (TextView)view.findViewById(R.id.crch_tit_t_ch1);
        crch_tit_t_ch2 = (TextView)view.findViewById(R.id.crch_tit_t_ch2);
        crch_tit_t_ch3 = (TextView)view.findViewById(R.id.crch_tit_t_ch3);
        crch_tit_t_ch4 = (TextView)view.findViewById(R.id.crch_tit_t_ch4);
        crch_tit_t_ch5 = (TextView)view.findViewById(R.id.crch_tit_t_ch5);
        crch_tit_t_ch6 = (TextView)view.findViewById(R.id.crch_tit_t_ch6);
        crch_tit_t_ch7 = (TextView)view.findViewById(R.id.crch_tit_t_ch7);
        crch_tit_t_ch8 = (TextView)view.findViewById(R.id.crch_tit_t_ch8);
        crch_tit_h_ch1 = (TextView)view.findViewById(R.id.crch_tit_h_ch1);
        crch_tit_h_ch2 = (TextView)view.findViewById(R.id.crch_tit_h_ch2);
        crch_tit_h_ch3 = (TextView)view.findViewById(R.id.crch_tit_h_ch3);
        crch_tit_h_ch4 = (TextView)view.findViewById(R.id.crch_tit_h_ch4);
        crch_tit_h_ch5 = (TextView)view.findViewById(R.id.crch_tit_h_ch5);
        crch_tit_h_ch6 = (TextView)view.findViewById(R.id.crch_tit_h_ch6);
        crch_tit_h_ch7 = (TextView)view.findViewById(R.id.crch_tit_h_ch7);
        crch_tit_h_ch8 = (TextView)view.findViewById(R.id.crch_tit_h_ch8);
        crch_ch1_t = (EditText)view.findViewById(R.id.crch_ch1_t);
        crch_ch2_t = (EditText)view.findViewById(R.id.crch_ch2_t);
        crch_ch3_t = (EditText)view.findViewById(R.id.crch_ch3_t);
        crch_ch4_t = (EditText)view.findViewById(R.id.crch_ch4_t);
        crch_ch5_t = (EditText)view.findViewById(R.id.crch_ch5_t);
        crch_ch6_t = (EditText)view.findViewById(R.id.crch_ch6_t);
        crch_ch7_t = (EditText)view.findViewById(R.id.crch_ch7_t);
        crch_ch8_t = (EditText)view.findViewById(R.id.crch_ch8_t);
        crch_ch1_h = (EditText)view.findViewById(R.id.crch_ch1_h);
        crch_ch2_h = (EditText)view.findViewById(R.id.crch_ch2_h);
        crch_ch3_h = (EditText)view.findViewById(R.id.crch_ch3_h);
        crch_ch4_h = (EditText)view.findViewById(R.id.crch_ch4_h);
        crch_ch5_h = (EditText)view.findViewById(R.id.crch_ch5_h);
        crch_ch6_h = (EditText)view.findViewById(R.id.crch_ch6_h);
        crch_ch7_h = (EditText)view.findViewById(R.id.crch_ch7_h);
        crch_ch8_h = (EditText)view.findViewById(R.id.crch_ch8_h);
        crch_ch_u1 = (TextView)view.findViewById(R.id.crch_ch_u1);
        crch_ch_u2 = (TextView)view.findViewById(R.id.crch_ch_u2);
        crch_ch_u3 = (TextView)view.findViewById(R.id.crch_ch_u3);
        crch_ch_u4 = (TextView)view.findViewById(R.id.crch_ch_u4);
        crch_ch_u5 = (TextView)view.findViewById(R.id.crch_ch_u5);
        crch_ch_u6 = (TextView)view.findViewById(R.id.crch_ch_u6);
        crch_ch_u7 = (TextView)view.findViewById(R.id.crch_ch_u7);
        crch_ch_u8 = (TextView)view.findViewById(R.id.crch_ch_u8);
        crch_ch1_ll = (LinearLayout)view.findViewById(R.id.crch_ch1_ll);
        crch_ch2_ll = (LinearLayout)view.findViewById(R.id.crch_ch2_ll);
        crch_ch3_ll = (LinearLayout)view.findViewById(R.id.crch_ch3_ll);
        crch_ch4_ll = (LinearLayout)view.findViewById(R.id.crch_ch4_ll);
        crch_ch5_ll = (LinearLayout)view.findViewById(R.id.crch_ch5_ll);
        crch_ch6_ll = (LinearLayout)view.findViewById(R.id.crch_ch6_ll);
        crch_ch7_ll = (LinearLayout)view.findViewById(R.id.crch_ch7_ll);
        crch_ch8_ll = (LinearLayout)view.findViewById(R.id.crch_ch8_ll);
        crch_save = (TextView)view.findViewById(R.id.crch_save);
        crch_reset = (TextView)view.findViewById(R.id.crch_reset);

        crch_save.setOnClickListener(this);
        crch_reset.setOnClickListener(this);

        // Must run after every findViewById above, because showcalmul writes straight into these
        // views.
        showcalmul();

        // Records index 11 in gw, and onHiddenChanged sets it again each time the fragment is
        // shown.
        gw.setGw_fragindex(11);
        return view;
    }

    /**
     * Forwards the uri to the host only while attached, and does nothing after onDetach has
     * cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls onAttach(Context) as well, so this check keeps
        // onAttachToContext from running twice. Older platforms reach it only through this
        // overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        // A host that does not implement the listener makes attachment fail with a
        // RuntimeException instead of leaving mListener null.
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
        // Drops the reference to the departing activity.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and are ignored.
        switch (v.getId()){
            case R.id.crch_save:
                setcalmul();
                break;
            case R.id.crch_reset:
                Resetcalval();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onCreateView again, so the fields are refreshed
        // here to pick up a changed unit or changed stored offsets.
        if (!hidden) {
            showcalmul();
            gw.setGw_fragindex(11);
        }
    }

    public void showcalmul(){
        // A unit value of 0 gives Celsius labels, and any other value gives Fahrenheit, matching
        // the branch taken in checkval.
        if(gw.getM_nTempUnit() == 0) {
            crch_ch_u1.setText(" °C");
            crch_ch_u2.setText(" °C");
            crch_ch_u3.setText(" °C");
            crch_ch_u4.setText(" °C");
            crch_ch_u5.setText(" °C");
            crch_ch_u6.setText(" °C");
            crch_ch_u7.setText(" °C");
            crch_ch_u8.setText(" °C");
        }else {
            crch_ch_u1.setText(" °F");
            crch_ch_u2.setText(" °F");
            crch_ch_u3.setText(" °F");
            crch_ch_u4.setText(" °F");
            crch_ch_u5.setText(" °F");
            crch_ch_u6.setText(" °F");
            crch_ch_u7.setText(" °F");
            crch_ch_u8.setText(" °F");
        }

        // The edits below read indices 0 to 7. An exception inside the try is only logged, so
        // fields after the one that failed keep their earlier text.
        crmul_temp = gw.getCrmul_temp();
        crmul_humi = gw.getCrmul_humi();
        try {
            crch_ch1_t.setText(ds.ToTemp(crmul_temp[0], 2));
            crch_ch2_t.setText(ds.ToTemp(crmul_temp[1], 2));
            crch_ch3_t.setText(ds.ToTemp(crmul_temp[2], 2));
            crch_ch4_t.setText(ds.ToTemp(crmul_temp[3], 2));
            crch_ch5_t.setText(ds.ToTemp(crmul_temp[4], 2));
            crch_ch6_t.setText(ds.ToTemp(crmul_temp[5], 2));
            crch_ch7_t.setText(ds.ToTemp(crmul_temp[6], 2));
            crch_ch8_t.setText(ds.ToTemp(crmul_temp[7], 2));
            crch_ch1_h.setText(ds.ToInt(crmul_humi[0], 3));
            crch_ch2_h.setText(ds.ToInt(crmul_humi[1], 3));
            crch_ch3_h.setText(ds.ToInt(crmul_humi[2], 3));
            crch_ch4_h.setText(ds.ToInt(crmul_humi[3], 3));
            crch_ch5_h.setText(ds.ToInt(crmul_humi[4], 3));
            crch_ch6_h.setText(ds.ToInt(crmul_humi[5], 3));
            crch_ch7_h.setText(ds.ToInt(crmul_humi[6], 3));
            crch_ch8_h.setText(ds.ToInt(crmul_humi[7], 3));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Titles for channels 1 to 8 sit at indices 1 to 8, so the array needs at least nine
        // slots. Slot 0 is overwritten with the device string and is not used for any label here.
        // This part is outside the try, so a failure propagates.
        arr_tit = gw.getGwdbhelper().readCHtit(gw.getGw_dev_str());
        arr_tit[0] = gw.getGw_dev_str();
        crch_tit_t_ch1.setText(arr_tit[1] + " Temp:");
        crch_tit_t_ch2.setText(arr_tit[2] + " Temp:");
        crch_tit_t_ch3.setText(arr_tit[3] + " Temp:");
        crch_tit_t_ch4.setText(arr_tit[4] + " Temp:");
        crch_tit_t_ch5.setText(arr_tit[5] + " Temp:");
        crch_tit_t_ch6.setText(arr_tit[6] + " Temp:");
        crch_tit_t_ch7.setText(arr_tit[7] + " Temp:");
        crch_tit_t_ch8.setText(arr_tit[8] + " Temp:");
        crch_tit_h_ch1.setText(arr_tit[1] + " Humi:");
        crch_tit_h_ch2.setText(arr_tit[2] + " Humi:");
        crch_tit_h_ch3.setText(arr_tit[3] + " Humi:");
        crch_tit_h_ch4.setText(arr_tit[4] + " Humi:");
        crch_tit_h_ch5.setText(arr_tit[5] + " Humi:");
        crch_tit_h_ch6.setText(arr_tit[6] + " Humi:");
        crch_tit_h_ch7.setText(arr_tit[7] + " Humi:");
        crch_tit_h_ch8.setText(arr_tit[8] + " Humi:");

    }

    /**
     * Returns true only when all sixteen fields parse and every channel is within range. It writes
     * tttemp and tthumi as it goes, so after a false result those arrays may be partly
     * overwritten.
     */
    public boolean checkval(){
        try {
            double[] tm = new double[8];
            // An empty or non-numeric field makes the parse throw, which is handled by the catch
            // below.
            tm[0] = Double.parseDouble(crch_ch1_t.getText().toString());
            tm[1] = Double.parseDouble(crch_ch2_t.getText().toString());
            tm[2] = Double.parseDouble(crch_ch3_t.getText().toString());
            tm[3] = Double.parseDouble(crch_ch4_t.getText().toString());
            tm[4] = Double.parseDouble(crch_ch5_t.getText().toString());
            tm[5] = Double.parseDouble(crch_ch6_t.getText().toString());
            tm[6] = Double.parseDouble(crch_ch7_t.getText().toString());
            tm[7] = Double.parseDouble(crch_ch8_t.getText().toString());

            // Integer.parseInt rejects decimals, so a humidity entry such as "2.5" is reported as
            // an input error.
            tthumi[0] = Integer.parseInt(crch_ch1_h.getText().toString());
            tthumi[1] = Integer.parseInt(crch_ch2_h.getText().toString());
            tthumi[2] = Integer.parseInt(crch_ch3_h.getText().toString());
            tthumi[3] = Integer.parseInt(crch_ch4_h.getText().toString());
            tthumi[4] = Integer.parseInt(crch_ch5_h.getText().toString());
            tthumi[5] = Integer.parseInt(crch_ch6_h.getText().toString());
            tthumi[6] = Integer.parseInt(crch_ch7_h.getText().toString());
            tthumi[7] = Integer.parseInt(crch_ch8_h.getText().toString());

            // Channels are checked in order, temperature before humidity, and the first value out
            // of range ends the check with its own dialog.
            for (int i = 0; i < 8; i++) {
                // Offsets are stored in tenths of a degree Celsius
                if (gw.getM_nTempUnit() == 0) { //C
                    // The cast truncates toward zero: 2.37 gives 23.7 and then 23, and -2.37 gives
                    // -23.
                    tttemp[i] = (int) (tm[i] * 10);
                } else { //F
                    // Only the 1.8 scale applies, with no 32-degree shift, so the Fahrenheit entry
                    // is converted as a temperature difference and rounded half away from zero.
                    // For example, 18 gives 100.0 + 0.5, which truncates to 100, and -5 gives
                    // -27.78 - 0.5, which truncates to -28.
                    tttemp[i] = (int) ((tm[i] / 1.8 * 10) + ((tm[i] > 0) ? 0.5 : -0.5));
                }

                // Checking range temp: -10 to 10 ||  range humi: -10 to 10
                if(tttemp[i] >=(-1000/10) && tttemp[i] <=(1000/10)){

                }else {
                    // The bounds evaluate in integer arithmetic to -100 and 100 tenths, which is
                    // ±10.0 °C. An entry of 18 °F converts to exactly 100 and passes, while 18.1
                    // °F gives 101 and shows this dialog.
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Temperature"
                                    + "\n"
                                    + " Range: -10°C/-18°F to 10°C/18°F"
                                    )
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
                // The bounds evaluate to -10 and 10 whole percent, and the message below uses the
                // same expressions, so it reads "-10% to 10%".
                if(tthumi[i] >=(-100/10) && tthumi[i] <=(100/10)){

                }else {
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog)
                            .setTitle("Error")
                            .setMessage("Humidity"
                            + "\n"
                            + " Range: " + -100/10  + "%" + " to " + 100/10 + "%" )
                            .setPositiveButton("OK", null)
                            .show();
                    return false;
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            // Any parse failure ends here with a generic message that does not say which field was
            // at fault.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("Input Error.")
                    .setPositiveButton("OK", null)
                    .show();
            return false;
        }
    }
    public void setcalmul(){
        // The buffer has room for 256 bytes, but only the first 29 are filled and sent.
        byte[] btarr_dat = new byte[256];
        // The first three bytes form a fixed header, and 255 cast to byte is stored as 0xFF.
        btarr_dat[0]=((byte)Integer.parseInt("255"));
        btarr_dat[1]=((byte)Integer.parseInt("255"));
        btarr_dat[2]=((byte)Integer.parseInt("45"));

        // Nothing is sent and gw is left unchanged when validation fails, even though the header
        // is already written.
        if (checkval()) {
            int old_val = 4;
            int npos=0;
            int ncnt = 0;
            for (ncnt = 0; ncnt < 8; ncnt++) {
                // Channel k occupies bytes 4+3k to 6+3k, so channel 1 uses bytes 4 to 6 and
                // channel 8 (ncnt 7) uses bytes 25 to 27.
                old_val = (ncnt * 3) + 4;
                btarr_dat[old_val + 0] = (byte) ncnt;       //This byte is CH   (0~7)-->(Ch1~Ch8)
                // The ranges checkval enforces (±10 and ±100) fit a signed byte, so the casts keep
                // the value: -100 is stored as 0x9C.
                btarr_dat[old_val + 1] = (byte) tthumi[ncnt];  //Humidity Offset (Integer)(-10~10)
                btarr_dat[old_val + 2] = (byte) tttemp[ncnt];       //Temperature Offset (Byte)
            }
            // Position of the checksum byte, right after the last channel entry
            npos = old_val+2+1;
            // The loop leaves old_val at 25, so npos is 28 and the length byte holds 27.
            btarr_dat[3] = (byte)(npos - 1);   // This byte is package length.
            // The checksum goes into index 28, computed by ds.checksum over the buffer with 28 as
            // its length argument.
            btarr_dat[npos +0] = (byte) ds.checksum(btarr_dat, npos +0);

            // The byte count is 29, covering indices 0 to 28 including the checksum.
            ggw.RunWritebyte_func(btarr_dat, npos +1);

            // The values are stored in the same form as they were sent (tenths of a degree Celsius
            // and whole percent), whatever unit is displayed.
            gw.setCrmul_temp(tttemp);
            gw.setCrmul_humi(tthumi);

            Toast.makeText(getActivity(),"Success", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Only clears the sixteen edit fields to 0. The stored offsets in gw and the device stay
     * unchanged until save is pressed.
     */
    public void Resetcalval(){
        crch_ch1_t.setText("0");
        crch_ch2_t.setText("0");
        crch_ch3_t.setText("0");
        crch_ch4_t.setText("0");
        crch_ch5_t.setText("0");
        crch_ch6_t.setText("0");
        crch_ch7_t.setText("0");
        crch_ch8_t.setText("0");

        crch_ch1_h.setText("0");
        crch_ch2_h.setText("0");
        crch_ch3_h.setText("0");
        crch_ch4_h.setText("0");
        crch_ch5_h.setText("0");
        crch_ch6_h.setText("0");
        crch_ch7_h.setText("0");
        crch_ch8_h.setText("0");
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
