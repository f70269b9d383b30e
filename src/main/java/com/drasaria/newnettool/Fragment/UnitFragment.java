/*
 * Lets the user choose one display unit for each of five measures (temperature, pressure, wind,
 * rain and light) by tapping text views, and stores the choice. Each group acts like a radio
 * group: the tapped view gets the selected style and its siblings get the plain style. Current
 * values are read from the database helper held by GlobaGW whenever the view is built or the
 * fragment is shown again, and kept in five int fields. They are written back to the database and
 * to GlobaGW's unit setters only when the save view is tapped. Attaching to a context that does
 * not implement OnFragmentInteractionListener throws a RuntimeException.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link UnitFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UnitFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UnitFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private TextView unitf_c,unitf_f,unitf_hpa,unitf_inhg,unitf_mmhg,unitf_ms,unitf_kmh,unitf_mph,unitf_knots;
    private TextView unitf_mm,unitf_in,unitf_fc,unitf_lux,unitf_wm2,unitf_save;
    /**
     * Unit codes as used by onClick and showdata: temp 0 = unitf_c, 1 = unitf_f; press 0 =
     * unitf_hpa, 1 = unitf_inhg, 2 = unitf_mmhg; wind 0 = unitf_ms, 1 = unitf_kmh, 2 =
     * unitf_knots, 3 = unitf_mph; rain 0 = unitf_mm, 1 = unitf_in; light 0 = unitf_fc, 1 =
     * unitf_lux, 2 = unitf_wm2.
     */
    private int temp_unit,press_unit,wind_unit,rain_unit,light_unit;
    private Handler handler;
    private GlobaGW gw = new GlobaGW();
    private Alldefine ad = new Alldefine();

    public UnitFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UnitFragment.
     */
    public static UnitFragment newInstance(String param1, String param2) {
        // Storing the values in the arguments Bundle rather than in fields lets them survive the
        // framework recreating the fragment through the empty constructor; onCreate reads them
        // back.
        UnitFragment fragment = new UnitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_unit, container, false);
        unitf_c = v.findViewById(R.id.unitf_c);
        unitf_f = v.findViewById(R.id.unitf_f);
        unitf_hpa = v.findViewById(R.id.unitf_hpa);
        unitf_inhg = v.findViewById(R.id.unitf_inhg);
        unitf_mmhg = v.findViewById(R.id.unitf_mmhg);
        unitf_ms = v.findViewById(R.id.unitf_ms);
        unitf_kmh = v.findViewById(R.id.unitf_kmh);
        unitf_mph = v.findViewById(R.id.unitf_mph);
        unitf_knots = v.findViewById(R.id.unitf_knots);
        unitf_mm = v.findViewById(R.id.unitf_mm);
        unitf_in = v.findViewById(R.id.unitf_in);
        unitf_fc = v.findViewById(R.id.unitf_fc);
        unitf_lux = v.findViewById(R.id.unitf_lux);
        unitf_wm2 = v.findViewById(R.id.unitf_wm2);
        unitf_save = v.findViewById(R.id.unitf_save);

        unitf_c.setOnClickListener(this);
        unitf_f.setOnClickListener(this);
        unitf_hpa.setOnClickListener(this);
        unitf_inhg.setOnClickListener(this);
        unitf_mmhg.setOnClickListener(this);
        unitf_ms.setOnClickListener(this);
        unitf_kmh.setOnClickListener(this);
        unitf_mph.setOnClickListener(this);
        unitf_knots.setOnClickListener(this);
        unitf_mm.setOnClickListener(this);
        unitf_in.setOnClickListener(this);
        unitf_fc.setOnClickListener(this);
        unitf_lux.setOnClickListener(this);
        unitf_wm2.setOnClickListener(this);
        unitf_save.setOnClickListener(this);

        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };

        // Must run after every findViewById above, because showdata restyles these views and would
        // hit null references if called earlier.
        showdata();

        // Called both here and in onHiddenChanged, so index 1 is set on the first display and on
        // every later reshow.
        GlobaGW.setGw_fragindex(1);
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 onAttach(Context) is not called by the framework
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Same listener check as onAttach(Context), reached only through the pre-23 onAttach(Activity)
     * path.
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
        // Clearing the listener turns onButtonPressed into a no-op after detach, so no callback
        // reaches a host that is no longer attached.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Unit taps change only the in-memory fields and the styling. Nothing is persisted until
        // unitf_save is tapped, and showdata overwrites the fields on the next reshow, so unsaved
        // taps are lost when the fragment is hidden and shown again.
        switch (v.getId()) {
            case R.id.unitf_c:
                temp_unit = 0;
                TVcolorchange_1(unitf_c);
                TVcolorchange_2(unitf_f);
                break;
            case R.id.unitf_f:
                temp_unit = 1;
                TVcolorchange_1(unitf_f);
                TVcolorchange_2(unitf_c);
                break;
            case R.id.unitf_hpa:
                press_unit = 0;
                TVcolorchange_1(unitf_hpa);
                TVcolorchange_2(unitf_inhg);
                TVcolorchange_2(unitf_mmhg);
                break;
            case R.id.unitf_inhg:
                press_unit = 1;
                TVcolorchange_1(unitf_inhg);
                TVcolorchange_2(unitf_hpa);
                TVcolorchange_2(unitf_mmhg);
                break;
            case R.id.unitf_mmhg:
                press_unit = 2;
                TVcolorchange_1(unitf_mmhg);
                TVcolorchange_2(unitf_hpa);
                TVcolorchange_2(unitf_inhg);
                break;
            case R.id.unitf_ms:
                wind_unit = 0;
                TVcolorchange_1(unitf_ms);
                TVcolorchange_2(unitf_kmh);
                TVcolorchange_2(unitf_mph);
                TVcolorchange_2(unitf_knots);
                break;
            case R.id.unitf_kmh:
                wind_unit = 1;
                TVcolorchange_1(unitf_kmh);
                TVcolorchange_2(unitf_ms);
                TVcolorchange_2(unitf_mph);
                TVcolorchange_2(unitf_knots);
                break;
            // Knots is code 2 and mph is code 3. showdata tests mph as 3 and sends every other
            // unmatched value, 2 included, to knots, so both mappings must change together.
            case R.id.unitf_knots:
                wind_unit = 2;
                TVcolorchange_1(unitf_knots);
                TVcolorchange_2(unitf_ms);
                TVcolorchange_2(unitf_kmh);
                TVcolorchange_2(unitf_mph);
                break;
            case R.id.unitf_mph:
                wind_unit = 3;
                TVcolorchange_1(unitf_mph);
                TVcolorchange_2(unitf_ms);
                TVcolorchange_2(unitf_kmh);
                TVcolorchange_2(unitf_knots);
                break;

            case R.id.unitf_mm:
                rain_unit = 0;
                TVcolorchange_1(unitf_mm);
                TVcolorchange_2(unitf_in);
                break;
            case R.id.unitf_in:
                rain_unit = 1;
                TVcolorchange_1(unitf_in);
                TVcolorchange_2(unitf_mm);
                break;

            case R.id.unitf_fc:
                light_unit = 0;
                TVcolorchange_1(unitf_fc);
                TVcolorchange_2(unitf_lux);
                TVcolorchange_2(unitf_wm2);
                break;
            case R.id.unitf_lux:
                light_unit = 1;
                TVcolorchange_1(unitf_lux);
                TVcolorchange_2(unitf_fc);
                TVcolorchange_2(unitf_wm2);
                break;
            case R.id.unitf_wm2:
                light_unit = 2;
                TVcolorchange_1(unitf_wm2);
                TVcolorchange_2(unitf_lux);
                TVcolorchange_2(unitf_fc);
                break;
            case R.id.unitf_save:
                // The toast is queued before savedata runs, so it appears ahead of the database
                // write.
                Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
                savedata();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloading only when the fragment becomes visible reapplies the stored units, including
        // any changed elsewhere while it was hidden, and drops unsaved selections.
        if (!hidden) {
            showdata();
            GlobaGW.setGw_fragindex(1);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Applies the selected style. getResources needs the fragment to be attached, so this must not
     * run after detach.
     */
    public void TVcolorchange_1(TextView v) {
        v.setTextColor(getResources().getColor(R.color.theme7));
        v.setBackgroundResource(R.drawable.linesqselect);
    }

    /**
     * Applies the unselected style; it is always paired with TVcolorchange_1 on the group's chosen
     * view, so exactly one view per group looks selected.
     */
    public void TVcolorchange_2(TextView v) {
        v.setTextColor(getResources().getColor(R.color.tc));
        v.setBackgroundResource(R.drawable.linesq);
    }

    private void savedata() {
        // Order: temperature, pressure, wind, rain, light
        int[] data = {temp_unit, press_unit, wind_unit, rain_unit, light_unit};
        // The database write comes first, so if writeUnit throws, the GlobaGW unit values below
        // are left unchanged.
        GlobaGW.getGwdbhelper().writeUnit(data);
        GlobaGW.setM_nTempUnit(    data[0]);
        GlobaGW.setM_nPressureUnit(data[1]);
        GlobaGW.setM_nWindUnit(    data[2]);
        GlobaGW.setM_nRainUnit(    data[3]);
        GlobaGW.setM_nLightUnit(   data[4]);
    }

    private void showdata() {
        // readUnit must return at least five entries in the same order that savedata writes,
        // otherwise the indexing below throws ArrayIndexOutOfBoundsException.
        int[] data = GlobaGW.getGwdbhelper().readUnit();
        temp_unit    = data[0];
        press_unit   = data[1];
        wind_unit    = data[2];
        rain_unit    = data[3];
        light_unit   = data[4];

        // Each else branch catches every unmatched code. For example, a stored press_unit of 5
        // highlights unitf_mmhg while the field keeps 5, and a save without a pressure tap writes
        // 5 back unchanged.
        if (temp_unit == 0) {
            TVcolorchange_1(unitf_c);
            TVcolorchange_2(unitf_f);
        } else {
            TVcolorchange_1(unitf_f);
            TVcolorchange_2(unitf_c);
        }

        if (press_unit == 0) {
            TVcolorchange_1(unitf_hpa);
            TVcolorchange_2(unitf_inhg);
            TVcolorchange_2(unitf_mmhg);
        } else if (press_unit == 1) {
            TVcolorchange_1(unitf_inhg);
            TVcolorchange_2(unitf_hpa);
            TVcolorchange_2(unitf_mmhg);
        } else {
            TVcolorchange_2(unitf_hpa);
            TVcolorchange_2(unitf_inhg);
            TVcolorchange_1(unitf_mmhg);
        }

        // Codes are tested in the order 0, 1, 3, with knots as the fallback; this order is why the
        // fallback covers 2 and any out-of-range value.
        if (wind_unit == 0) {
            TVcolorchange_1(unitf_ms);
            TVcolorchange_2(unitf_kmh);
            TVcolorchange_2(unitf_mph);
            TVcolorchange_2(unitf_knots);
        } else if (wind_unit == 1) {
            TVcolorchange_1(unitf_kmh);
            TVcolorchange_2(unitf_ms);
            TVcolorchange_2(unitf_mph);
            TVcolorchange_2(unitf_knots);
        } else if (wind_unit == 3) {
            TVcolorchange_1(unitf_mph);
            TVcolorchange_2(unitf_ms);
            TVcolorchange_2(unitf_kmh);
            TVcolorchange_2(unitf_knots);
        } else {
            TVcolorchange_1(unitf_knots);
            TVcolorchange_2(unitf_mph);
            TVcolorchange_2(unitf_ms);
            TVcolorchange_2(unitf_kmh);
        }

        // Any nonzero rain code selects unitf_in, just as any nonzero temperature code selects
        // unitf_f above.
        if (rain_unit == 0) {
            TVcolorchange_1(unitf_mm);
            TVcolorchange_2(unitf_in);
        } else {
            TVcolorchange_1(unitf_in);
            TVcolorchange_2(unitf_mm);
        }

        // Any light code other than 0 or 1 selects unitf_wm2, matching onClick's code 2 for that
        // view.
        if (light_unit == 0) {
            TVcolorchange_1(unitf_fc);
            TVcolorchange_2(unitf_lux);
            TVcolorchange_2(unitf_wm2);
        } else if (light_unit == 1) {
            TVcolorchange_1(unitf_lux);
            TVcolorchange_2(unitf_fc);
            TVcolorchange_2(unitf_wm2);
        } else {
            TVcolorchange_1(unitf_wm2);
            TVcolorchange_2(unitf_lux);
            TVcolorchange_2(unitf_fc);
        }
    }
}
