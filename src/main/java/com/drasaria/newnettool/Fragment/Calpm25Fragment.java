/*
 * Lets the user view and edit the PM2.5 offset calibration for each channel and send it to the
 * selected gateway device. When the view is created, and each time the fragment is shown again, it
 * adapts the labels to the device model held in GlobaGW and fills the four fields from GlobaGW's
 * stored offsets through showcrpm. Save parses the fields, scales them by ten, checks their range,
 * builds one command packet written through GetRecvData_GW, and then stores the scaled values back
 * in GlobaGW. Reset only zeroes the fields. The hosting activity must implement
 * OnFragmentInteractionListener, or attaching throws.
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
import com.drasaria.newnettool.WH2350ALL.Alldefine;

public class Calpm25Fragment extends Fragment implements View.OnClickListener{
    /**
     * Set from the attaching context and cleared in onDetach, so onButtonPressed does nothing
     * while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private TextView crpm_save,crpm_reset;
    private EditText crpm_ch1_p, crpm_ch2_p,crpm_ch3_p,crpm_ch4_p;
    private TextView tv_cal_pmt1ch1,tv_cal_pmt1ch2;
    private LinearLayout tv_cal_pm25llch3,tv_cal_pm25llch4;

    private Handler handler;
    private ShareFuncMKII ds = new ShareFuncMKII();
    private GlobaGW gw = new GlobaGW();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    /**
     * Offsets in tenths of ug/m³, one per channel in order CH1 to CH4. showcrpm replaces this with
     * the array returned by GlobaGW.getCrmul_pm25, and setcrpm writes saved values into it.
     */
    private int[] crmul_pm25 = new int[4];

    public Calpm25Fragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are kept in a Bundle so that onCreate can read them back into mParam1 and
     * mParam2 after the framework recreates the fragment.
     */
    public static Calpm25Fragment newInstance(String param1, String param2) {
        Calpm25Fragment fragment = new Calpm25Fragment();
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
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_calpm25, container, false);
        crpm_ch1_p = (EditText)myView.findViewById(R.id.crpm_ch1_p);
        crpm_ch2_p = (EditText)myView.findViewById(R.id.crpm_ch2_p);
        crpm_ch3_p = (EditText)myView.findViewById(R.id.crpm_ch3_p);
        crpm_ch4_p = (EditText)myView.findViewById(R.id.crpm_ch4_p);
        crpm_save = (TextView)myView.findViewById(R.id.crpm_save);
        crpm_reset = (TextView)myView.findViewById(R.id.crpm_reset);
        crpm_save.setOnClickListener(this);
        tv_cal_pmt1ch1 = (TextView)myView.findViewById(R.id.tv_cal_pmt1ch1);
        tv_cal_pmt1ch2 = (TextView)myView.findViewById(R.id.tv_cal_pmt1ch2);
        tv_cal_pm25llch3 = (LinearLayout) myView.findViewById(R.id.tv_cal_pm25llch3);
        tv_cal_pm25llch4 = (LinearLayout)myView.findViewById(R.id.tv_cal_pm25llch4);
        // Models whose name contains WS1950 or WH2682 get only two channels, labelled IN and OUT,
        // and the third and fourth rows are hidden. Any other model shows all four channel rows.
        if (GlobaGW.getGw_dev_str().contains("WS1950") || GlobaGW.getGw_dev_str().contains("WH2682")){
            tv_cal_pmt1ch1.setText("IN PM2.5 Offset:");
            tv_cal_pmt1ch2.setText("OUT PM2.5 Offset:");
            tv_cal_pm25llch3.setVisibility(View.GONE);
            tv_cal_pm25llch4.setVisibility(View.GONE);
        }else {
            tv_cal_pmt1ch1.setText("CH1 PM2.5 Offset:");
            tv_cal_pmt1ch2.setText("CH2 PM2.5 Offset:");
            tv_cal_pm25llch3.setVisibility(View.VISIBLE);
            tv_cal_pm25llch4.setVisibility(View.VISIBLE);
        }
        crpm_reset.setOnClickListener(this);
        // Runs only after all fields above are bound, since showcrpm writes into them.
        showcrpm();
        // Records 11 as the current fragment index in GlobaGW. onHiddenChanged sets the same value
        // when the fragment is shown again.
        GlobaGW.setGw_fragindex(11);
        return myView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the framework calls only this Activity overload, so the listener is bound
        // here. On newer releases onAttach(Context) binds it.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Throws when the context does not implement OnFragmentInteractionListener, so a wrong host
     * fails at attach time rather than at the first callback.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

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
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.crpm_save:
                setcrpm();
                break;
            case R.id.crpm_reset:
                Resetcalval();
                break;
        }
    }
    /**
     * Under hide and show the view is not rebuilt, so each time the fragment becomes visible the
     * labels are redone for the device now held in GlobaGW and the fields are reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (GlobaGW.getGw_dev_str().contains("WS1950") || GlobaGW.getGw_dev_str().contains("WH2682")){
                tv_cal_pmt1ch1.setText("IN PM2.5 Offset:");
                tv_cal_pmt1ch2.setText("OUT PM2.5 Offset:");
                tv_cal_pm25llch3.setVisibility(View.GONE);
                tv_cal_pm25llch4.setVisibility(View.GONE);
            }else {
                tv_cal_pmt1ch1.setText("CH1 PM2.5 Offset:");
                tv_cal_pmt1ch2.setText("CH2 PM2.5 Offset:");
                tv_cal_pm25llch3.setVisibility(View.VISIBLE);
                tv_cal_pm25llch4.setVisibility(View.VISIBLE);
            }
            showcrpm();
            GlobaGW.setGw_fragindex(11);
        }
    }
    public void showcrpm(){
        crmul_pm25 = GlobaGW.getCrmul_pm25();
        // Any exception while filling, such as the stored array having fewer than four entries, is
        // printed, and the remaining fields keep their old text.
        try{
            crpm_ch1_p.setText(ds.Tofolkii(crmul_pm25[0]));
            crpm_ch2_p.setText(ds.Tofolkii(crmul_pm25[1]));
            crpm_ch3_p.setText(ds.Tofolkii(crmul_pm25[2]));
            crpm_ch4_p.setText(ds.Tofolkii(crmul_pm25[3]));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Each field is parsed as a decimal and multiplied by ten, truncating toward zero: "1.25"
     * becomes 12 and "-2.57" becomes -25. Fields hidden for two-channel models are still parsed
     * and sent, so they must hold numbers.
     */
    public void setcrpm(){
        int[] mul1 = new int[4];
        double[] mul2 = new double[8];

        try{
            mul2[0] = Double.parseDouble(crpm_ch1_p.getText().toString());
            mul2[1] = Double.parseDouble(crpm_ch2_p.getText().toString());
            mul2[2] = Double.parseDouble(crpm_ch3_p.getText().toString());
            mul2[3] = Double.parseDouble(crpm_ch4_p.getText().toString());

            mul1[0] = (int)(mul2[0]*10);
            mul1[1] = (int)(mul2[1]*10);
            mul1[2] = (int)(mul2[2]*10);
            mul1[3] = (int)(mul2[3]*10);
        }catch (Exception e)
        {
            e.printStackTrace();
            // Any empty or unparseable field aborts the save before anything is sent or stored.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("Input Error.")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }

        // Scaled values must lie in -200..200, which is -20.0 to 20.0 as the error text states.
        // "20.09" scales to 200 and passes, while "20.1" scales to 201 and is rejected.
        if (mul1[0]>=-200 && mul1[0]<=200
                && mul1[1]>=-200 && mul1[1]<=200
                && mul1[2]>=-200 && mul1[2]<=200
                && mul1[3]>=-200 && mul1[3]<=200
                ){
            int len = 0;
            byte outData[] = new byte[256];

            // Packet layout is two -1 bytes, the command byte and the byte 15. Then, for each
            // channel, come its index 0..3 and its value as two bytes from DatatoByte. One
            // checksum byte ends the packet.
            outData[len++] = -1;
            outData[len++] = -1;
            outData[len++] = (byte)Alldefine.CMD_SET_PM25_OFFSET;
            outData[len++] = 15;
            outData[len++] = (byte)0;
            byte[] mutab = ds.DatatoByte(mul1[0],2);
            System.arraycopy(mutab, 0,outData, len, 2);
            len = len+2;
            outData[len++] = (byte)1;
            mutab = ds.DatatoByte(mul1[1],2);
            System.arraycopy(mutab, 0,outData, len, 2);
            len = len+2;
            outData[len++] = (byte)2;
            mutab = ds.DatatoByte(mul1[2],2);
            System.arraycopy(mutab, 0,outData, len, 2);
            len = len+2;
            outData[len++] = (byte)3;
            mutab = ds.DatatoByte(mul1[3],2);
            System.arraycopy(mutab, 0,outData, len, 2);
            len = len+2;
            // checksum covers the bytes before it
            outData[len] = (byte)ds.checksum(outData,len);
            // At the checksum step len was 16, so the checksum lands at index 16, and this makes
            // len 17, the byte count handed to the writer.
            len++;

            // The local cache and GlobaGW are updated right after the write call returns. The
            // shown code does not wait for or check any reply from the device.
            ggw.RunWritebyte_func(outData,len);
            crmul_pm25[0] = mul1[0];
            crmul_pm25[1] = mul1[1];
            crmul_pm25[2] = mul1[2];
            crmul_pm25[3] = mul1[3];
            GlobaGW.setCrmul_pm25(crmul_pm25);
            Toast.makeText(getActivity(),"Success",Toast.LENGTH_LONG).show();
        }else {
            // Nothing is sent or stored when any channel is out of range.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("PM2.5\nRange: -20ug/m³ to 20ug/m³")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }
    /**
     * Only resets the displayed fields to 0. The device and GlobaGW keep their values until Save
     * is pressed.
     */
    public void Resetcalval(){
        crpm_ch1_p.setText("0");
        crpm_ch2_p.setText("0");
        crpm_ch3_p.setText("0");
        crpm_ch4_p.setText("0");
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
