package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * Edits the three offsets of the CO2 combo sensor: CO2 in ppm, PM2.5 and PM10 in ug/m³ with one
 * decimal (sent as tenths). The values come from the 0x53 read that Calibration runs
 * (Update_Cal → ReadCal_co2_GW, cached as GlobaGW cr_co2_*) and go back with 0x54.
 */
public class Calco2Fragment extends Fragment implements View.OnClickListener {
    private OnFragmentInteractionListener mListener;
    private TextView crco2_save, crco2_reset;
    private EditText crco2_co2, crco2_pm25, crco2_pm10;

    private ShareFuncMKII ds = new ShareFuncMKII();
    private GetRecvData_GW ggw = new GetRecvData_GW();

    public Calco2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_calco2, container, false);
        crco2_co2 = (EditText) myView.findViewById(R.id.crco2_co2);
        crco2_pm25 = (EditText) myView.findViewById(R.id.crco2_pm25);
        crco2_pm10 = (EditText) myView.findViewById(R.id.crco2_pm10);
        crco2_save = (TextView) myView.findViewById(R.id.crco2_save);
        crco2_reset = (TextView) myView.findViewById(R.id.crco2_reset);
        crco2_save.setOnClickListener(this);
        crco2_reset.setOnClickListener(this);
        showcrco2();
        // A Calibration sub-screen: Back returns to Calibration.
        GlobaGW.setGw_fragindex(11);
        return myView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 the framework calls only this overload.
        if (Build.VERSION.SDK_INT < 23) {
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crco2_save:
                setcrco2();
                break;
            case R.id.crco2_reset:
                Resetcalval();
                break;
        }
    }

    /**
     * Shown again rather than recreated: Calibration has read the device anew meanwhile, so the
     * fields are refilled from GlobaGW.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showcrco2();
            GlobaGW.setGw_fragindex(11);
        }
    }

    public void showcrco2() {
        crco2_co2.setText(String.valueOf(GlobaGW.getCr_co2_co2_val()));
        crco2_pm25.setText(ds.Tofolkii(GlobaGW.getCr_co2_pm25_val()));
        crco2_pm10.setText(ds.Tofolkii(GlobaGW.getCr_co2_pm10_val()));
    }

    public void setcrco2() {
        int nco2, npm25, npm10;
        try {
            // CO2 is whole ppm; the PM offsets are truncated to tenths as in Calpm25Fragment.
            nco2 = Integer.parseInt(crco2_co2.getText().toString());
            npm25 = (int) (Double.parseDouble(crco2_pm25.getText().toString()) * 10);
            npm10 = (int) (Double.parseDouble(crco2_pm10.getText().toString()) * 10);
        } catch (Exception e) {
            e.printStackTrace();
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("Input Error.")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        if (npm25 < -200 || npm25 > 200 || npm10 < -200 || npm10 > 200) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("PM2.5/PM10\nRange: -20ug/m³ to 20ug/m³")
                    .setPositiveButton("OK", null)
                    .show();
            return;
        }
        // FF FF 54 09, then CO2, PM2.5 and PM10 as signed 16-bit big-endian (the order of the 0x53
        // reply), then the checksum: 11 bytes.
        byte[] outData = new byte[11];
        int len = 0;
        outData[len++] = -1;
        outData[len++] = -1;
        outData[len++] = (byte) Alldefine.CMD_SET_CO2_OFFSET;
        outData[len++] = 9;
        System.arraycopy(ds.DatatoByte(nco2, 2), 0, outData, len, 2);
        len += 2;
        System.arraycopy(ds.DatatoByte(npm25, 2), 0, outData, len, 2);
        len += 2;
        System.arraycopy(ds.DatatoByte(npm10, 2), 0, outData, len, 2);
        len += 2;
        outData[len] = (byte) ds.checksum(outData, len);
        len++;
        // No reply is awaited: the cache takes the values as soon as the frame is handed over.
        ggw.RunWritebyte_func(outData, len);
        GlobaGW.setCr_co2_co2_val(nco2);
        GlobaGW.setCr_co2_pm25_val(npm25);
        GlobaGW.setCr_co2_pm10_val(npm10);
        Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
    }

    public void Resetcalval() {
        // Only puts zero in the fields; nothing is sent until save is pressed.
        crco2_co2.setText("0");
        crco2_pm25.setText("0");
        crco2_pm10.setText("0");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
