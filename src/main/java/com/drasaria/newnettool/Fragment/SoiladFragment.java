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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * Soil-moisture AD calibration. Shows each soil channel that the 0x28 read reported (Calibration
 * runs it: Update_Cal → ReadSoilAD_GW, cached in the GlobaGW ad_soil_* arrays); the user switches a
 * channel between the default curve and a custom one given by its AD values at 0 % and 100 %.
 * Save writes every shown channel back with 0x29, each entry in the 8-byte shape of the read.
 */
public class SoiladFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;

    private LinearLayout soilad_list;
    private TextView soilad_save;
    /** One row per channel 1..16, inflated from item_soilad; absent channels are GONE. */
    private View[] soilad_row = new View[16];
    private TextView[] soilad_tit = new TextView[16];
    private TextView[] soilad_now = new TextView[16];
    private TextView[] soilad_def = new TextView[16];
    private TextView[] soilad_cus = new TextView[16];
    private EditText[] soilad_ad0 = new EditText[16];
    private EditText[] soilad_ad100 = new EditText[16];

    private ShareFuncMKII ds = new ShareFuncMKII();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    /** custom (1) or default (0) per channel as chosen on screen, sent by setsoilad. */
    private int[] cus = new int[16];

    public SoiladFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_soilad, container, false);
        soilad_list = (LinearLayout) view.findViewById(R.id.soilad_list);
        soilad_save = (TextView) view.findViewById(R.id.soilad_save);
        soilad_save.setOnClickListener(this);
        for (int i = 0; i < 16; i++) {
            soilad_row[i] = inflater.inflate(R.layout.item_soilad, soilad_list, false);
            soilad_tit[i] = (TextView) soilad_row[i].findViewById(R.id.soilad_tit);
            soilad_now[i] = (TextView) soilad_row[i].findViewById(R.id.soilad_now);
            soilad_def[i] = (TextView) soilad_row[i].findViewById(R.id.soilad_def);
            soilad_cus[i] = (TextView) soilad_row[i].findViewById(R.id.soilad_cus);
            soilad_ad0[i] = (EditText) soilad_row[i].findViewById(R.id.soilad_ad0);
            soilad_ad100[i] = (EditText) soilad_row[i].findViewById(R.id.soilad_ad100);
            // The channel index rides on the two toggles, so onClick knows the row.
            soilad_def[i].setTag(i);
            soilad_cus[i].setTag(i);
            soilad_def[i].setOnClickListener(this);
            soilad_cus[i].setOnClickListener(this);
            soilad_list.addView(soilad_row[i]);
        }
        showsoilad();
        // A Calibration sub-screen: Back returns to Calibration.
        GlobaGW.setGw_fragindex(11);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 onAttach(Context) is also called; this guard keeps the check from running twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.soilad_save:
                setsoilad();
                break;
            case R.id.soilad_def:
                setcus((Integer) v.getTag(), 0);
                break;
            case R.id.soilad_cus:
                setcus((Integer) v.getTag(), 1);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calibration reads the device again before this screen can be shown again, so the rows
        // are refilled each time.
        if (!hidden) {
            showsoilad();
            GlobaGW.setGw_fragindex(11);
        }
    }

    /**
     * A channel is shown when the last 0x28 read reported it: its humidity slot is not 255. The
     * arrays are null until a read succeeded, and then no row shows.
     */
    public void showsoilad() {
        int[] humi = GlobaGW.getAd_soil_humi_ch();
        int[] adnow = GlobaGW.getAd_soil_adnow_ch();
        int[] cus_ch = GlobaGW.getAd_soil_cus_ch();
        int[] ad0 = GlobaGW.getAd_soil_ad0_ch();
        int[] ad100 = GlobaGW.getAd_soil_ad100_ch();
        // Slots 1..16 hold the titles the user gave the soil channels on Live Data.
        String[] arr_tit = GlobaGW.getGwdbhelper().read_soil_CHtit(GlobaGW.getGw_dev_str());
        for (int i = 0; i < 16; i++) {
            if (humi == null || humi[i] == Alldefine.INVALID_DATA_8) {
                soilad_row[i].setVisibility(View.GONE);
                continue;
            }
            soilad_row[i].setVisibility(View.VISIBLE);
            soilad_tit[i].setText(arr_tit[i + 1]);
            soilad_now[i].setText(humi[i] + "%  AD: " + adnow[i]);
            soilad_ad0[i].setText(String.valueOf(ad0[i]));
            soilad_ad100[i].setText(String.valueOf(ad100[i]));
            setcus(i, cus_ch[i] == 1 ? 1 : 0);
        }
    }

    /** Marks the chosen toggle; the AD fields can be edited only for a custom channel. */
    public void setcus(int ch, int ncus) {
        cus[ch] = ncus;
        if (ncus == 1) {
            TVcolorchange_1(soilad_cus[ch]);
            TVcolorchange_2(soilad_def[ch]);
        } else {
            TVcolorchange_1(soilad_def[ch]);
            TVcolorchange_2(soilad_cus[ch]);
        }
        soilad_ad0[ch].setEnabled(ncus == 1);
        soilad_ad100[ch].setEnabled(ncus == 1);
    }

    public void setsoilad() {
        int[] humi = GlobaGW.getAd_soil_humi_ch();
        if (humi == null) {
            return;
        }
        int[] nad0 = new int[16];
        int[] nad100 = new int[16];
        for (int i = 0; i < 16; i++) {
            if (humi[i] == Alldefine.INVALID_DATA_8) {
                continue;
            }
            try {
                nad0[i] = Integer.parseInt(soilad_ad0[i].getText().toString());
                nad100[i] = Integer.parseInt(soilad_ad100[i].getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage("Input Error.")
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }
            // The read carries AD0 in one byte and AD100 in two, so the frame takes no more.
            if (nad0[i] < 0 || nad0[i] > 255 || nad100[i] < 0 || nad100[i] > 65535) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Error")
                        .setMessage(soilad_tit[i].getText() + "\nRange: 0% AD 0 to 255, 100% AD 0 to 65535")
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }
        }
        // FF FF 29 len, then per shown channel [ch][humi][AD now 2][custom][AD0][AD100 2], as the
        // 0x28 reply lists them, then the checksum. len counts everything after the two FF bytes.
        byte[] outData = new byte[4 + 16 * 8 + 1];
        int len = 4;
        outData[0] = -1;
        outData[1] = -1;
        outData[2] = (byte) Alldefine.CMD_WRITE_SOILAD;
        int[] adnow = GlobaGW.getAd_soil_adnow_ch();
        for (int i = 0; i < 16; i++) {
            if (humi[i] == Alldefine.INVALID_DATA_8) {
                continue;
            }
            outData[len++] = (byte) i;
            outData[len++] = (byte) humi[i];
            System.arraycopy(ds.DatatoByte(adnow[i], 2), 0, outData, len, 2);
            len += 2;
            outData[len++] = (byte) cus[i];
            outData[len++] = (byte) nad0[i];
            System.arraycopy(ds.DatatoByte(nad100[i], 2), 0, outData, len, 2);
            len += 2;
        }
        if (len == 4) {
            return;
        }
        outData[3] = (byte) (len + 1 - 2);
        outData[len] = (byte) ds.checksum(outData, len);
        len++;
        // Nothing waits for the ack (WriteByte_GW posts no message for 0x29); the cache takes the
        // values at once, so the next visit shows them.
        ggw.RunWritebyte_func(outData, len);
        int[] cus_ch = GlobaGW.getAd_soil_cus_ch();
        int[] ad0 = GlobaGW.getAd_soil_ad0_ch();
        int[] ad100 = GlobaGW.getAd_soil_ad100_ch();
        for (int i = 0; i < 16; i++) {
            if (humi[i] != Alldefine.INVALID_DATA_8) {
                cus_ch[i] = cus[i];
                ad0[i] = nad0[i];
                ad100[i] = nad100[i];
            }
        }
        GlobaGW.setAd_soil_cus_ch(cus_ch);
        GlobaGW.setAd_soil_ad0_ch(ad0);
        GlobaGW.setAd_soil_ad100_ch(ad100);
        Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
    }

    public void TVcolorchange_1(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);
    }

    public void TVcolorchange_2(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
