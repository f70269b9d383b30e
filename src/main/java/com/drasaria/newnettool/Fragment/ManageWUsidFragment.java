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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the weather-service station IDs kept in the local database, the list the dashboard's
 * right-hand station menu is built from: lists them, adds one with its key, deletes one. After
 * each change MainPage is told ("RereadWUlist") to rebuild that menu.
 */
public class ManageWUsidFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;

    private EditText mwu_id, mwu_key;
    private TextView mwu_add;
    private ListView mwu_list;
    private List<String> data = new ArrayList<String>();

    public ManageWUsidFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_wusid, container, false);
        mwu_id = (EditText) view.findViewById(R.id.mwu_id);
        mwu_key = (EditText) view.findViewById(R.id.mwu_key);
        mwu_add = (TextView) view.findViewById(R.id.mwu_add);
        mwu_list = (ListView) view.findViewById(R.id.mwu_list);
        mwu_add.setOnClickListener(this);
        mwu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                delsid_msgdlo(data.get(position));
            }
        });
        showlist();
        // Back goes to the dashboard (MainPage index 10), without closing any device socket.
        GlobaGW.setGw_fragindex(10);
        return view;
    }

    public void onButtonPressed(String data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(data));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 onAttach(Context) is also called; this guard keeps the check from running twice.
        if (Build.VERSION.SDK_INT < 23) {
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
            case R.id.mwu_add:
                addsid();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Weather Services may have stored a station meanwhile, so the list is read again.
        if (!hidden) {
            showlist();
            GlobaGW.setGw_fragindex(10);
        }
    }

    /** Every stored station ID, in the database's order (the first is the default station). */
    public void showlist() {
        List<Wu_IDandKey> listw = GlobaGW.getGwdbhelper().WusidList();
        data.clear();
        for (int i = 0; i < listw.size(); i++) {
            data.add(listw.get(i).Wu_sid);
        }
        mwu_list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item1, data));
    }

    public void addsid() {
        String sid = mwu_id.getText().toString().trim();
        String key = mwu_key.getText().toString().trim();
        if (sid.length() == 0 || key.length() == 0) {
            Toast.makeText(getActivity(), "Please enter Station ID and Key.", Toast.LENGTH_LONG).show();
            return;
        }
        // addWusid keeps one row per ID, so adding a known ID only changes its key.
        GlobaGW.getGwdbhelper().addWusid(sid, key);
        mwu_id.setText("");
        mwu_key.setText("");
        showlist();
        onButtonPressed("RereadWUlist");
        Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
    }

    private void delsid_msgdlo(final String sid) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Delete Station ID " + sid + " ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delsid(sid);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void delsid(String sid) {
        GlobaGW.getGwdbhelper().delWusid(sid);
        // The dashboard must not go on showing a station that is gone: with the live ID cleared,
        // MainPage's rebuild of the station menu picks the first one left.
        boolean islive = sid.equals(GlobaGW.getLive_stationid());
        if (islive) {
            GlobaGW.setLive_stationid("");
        }
        showlist();
        onButtonPressed("RereadWUlist");
        Handler wulive_handler = GlobaGW.getGw_wulive_handler();
        if (islive && wulive_handler != null) {
            wulive_handler.sendEmptyMessage(10);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
