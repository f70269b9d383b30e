/*
 * Discovers devices over UDP, lists them, and hands the chosen one to the hosting activity.
 * onCreateView starts a UDPSock aimed at the discovery host on port 43210. It registers a
 * main-thread Handler both with the socket and in GlobaGW. Messages posted to that handler copy
 * the socket's found devices into itemlist, refresh the list, or close the socket. A tap on a row
 * stores that device's name, IP, MAC and port in GlobaGW, then signals the activity with
 * "Enter_Cur" or "Enter_Upload".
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.UDPSock;

import java.util.ArrayList;
import java.util.HashMap;

public class DevlistFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Handler handler;

    /**
     * Backing list for the adapter. Each map holds the keys Device, MAC, IP, Port and Isupdate,
     * which are read by getView and the click handler. Both read this instance directly, so
     * updates clear and refill it rather than replacing it.
     */
    private ArrayList<HashMap<String, Object>> itemlist ;
    /**
     * Holds the list last returned by udps.getItemmmm. Only its contents are copied into itemlist.
     */
    private ArrayList<HashMap<String, Object>> itemlist_MKII;
    private UDPSock udps;

    private GlobaGW gw;
    private ListView lv;
    public ImageBaseAdapter adapter;
    public SimpleAdapter mSimpleAdapter;

    public static DevlistFragment newInstance(String param1, String param2) {
        DevlistFragment fragment = new DevlistFragment();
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
        View view_main = inflater.inflate(R.layout.fragment_devlist, container, false);
        System.out.println("DevlistFragment onCreateView");
        lv = (ListView)view_main.findViewById(R.id.listView);
        itemlist = new ArrayList<HashMap<String, Object>>();
        itemlist_MKII = new ArrayList<HashMap<String, Object>>();

        adapter = new ImageBaseAdapter(getActivity());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new onitem_act());


        // Created on the UI thread with no looper argument, so it handles messages on the main
        // thread, where adapter changes are allowed. udps is assigned after the handler exists,
        // but queued messages are handled only after onCreateView returns on that same thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){
                    case 1:
                        // Message 1 replaces the rows with the socket's current device list.
                        itemlist.clear();
                        itemlist_MKII = udps.getItemmmm();
                        itemlist.addAll(itemlist_MKII);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Message 2 closes the discovery socket. Rows already listed stay.
                        udps.endsock();
                        System.out.println("222222222222222222222");
                        break;
                    case 3:
                        // Message 3 only redraws when the socket's count differs from the listed
                        // count. It does not copy the new entries, so getCount still reports the
                        // old size until a message 1 arrives.
                        if (udps.getItemmmm().size()!=itemlist.size()){
                            System.out.println("===================333333333333");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
        // Published in GlobaGW so that code outside this fragment can post the message codes above
        // to it.
        GlobaGW.setGw_devlist_handler(handler);
        udps = new UDPSock();
        udps.SetUDPparam(com.drasaria.newnettool.WH2350ALL.Alldefine.DISCOVERY_HOST, 43210, handler);
        udps.StartUdp();
        // The running socket is also shared through GlobaGW, and index 0 marks this list as the
        // current fragment.
        GlobaGW.setGloudpsock(udps);
        GlobaGW.setGw_fragindex(0);

        return view_main;
    }
    /**
     * Wraps the given text as a Uri, so the activity receives commands such as "Enter_Cur" through
     * the listener interface.
     */
    public void onButtonPressed(String sss) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(sss));
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this Activity overload is called, so the listener is bound here. Newer
        // releases bind it in onAttach(Context).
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
     * When the fragment is shown again, only the fragment index is reset to 0. Discovery is not
     * restarted and the list is not reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            GlobaGW.setGw_fragindex(0);
            System.out.println("6");
        }else {
            System.out.println("5");
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    class onitem_act implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            // Any exception, such as a row missing one of the keys, ends the click silently,
            // leaving set whatever globals were already written.
            try{
                GlobaGW.setFirqes_update(0);
                // arg2 is the tapped position and indexes itemlist directly, because getItem
                // always returns null.
                String deviceName_w = (String) itemlist.get(arg2).get("Device");
                String ip = (String) itemlist.get(arg2).get("IP");
                String mac = (String) itemlist.get(arg2).get("MAC");
                String portww = (String) itemlist.get(arg2).get("Port");
                GlobaGW.setGw_dev_str(deviceName_w);
                // Strips the "IP:" and "MAC:" labels stored with the values, so GlobaGW holds only
                // the address text.
                GlobaGW.setGw_ip_str(ip.replace("IP:",""));
                GlobaGW.setGw_mac_str(mac.replace("MAC:",""));
                GlobaGW.setGw_port_str(portww);
                // The globals are filled before signalling, so the activity already sees the
                // selected device when it handles the command.
                GlobaGW.setIsEnter_Cur(true);
                // Names containing WH, WS or GW take the "Enter_Cur" path. All others go to
                // "Enter_Upload".
                if (deviceName_w.contains("WH")||deviceName_w.contains("WS")||deviceName_w.contains("GW")){
                    onButtonPressed("Enter_Cur");
                }else {
                    onButtonPressed("Enter_Upload");
                }
            }
            catch (Exception e)
            {

            }

        }
    }

    public final class ViewHolder {

        public TextView Device;
        public TextView MAC;
        public TextView IP;
        public TextView UPVer;
    }

    /**
     * Draws one row per entry in itemlist. getItem and getItemId return fixed placeholders, so
     * nothing should rely on them.
     */
    public class ImageBaseAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ImageBaseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {

            return itemlist.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // convertView为null的时候初始化convertView。
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_device_list, null);

                holder.Device = (TextView) convertView.findViewById(R.id.tv_ssid);
                holder.MAC = (TextView) convertView.findViewById(R.id.tv_mac);
                holder.IP = (TextView) convertView.findViewById(R.id.tv_ip);
                holder.UPVer = (TextView) convertView.findViewById(R.id.tv_updata);

                // The tag keeps the holder, so recycled rows skip the findViewById lookups.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.Device.setText((String) itemlist.get(position).get("Device"));
            holder.MAC.setText(" "+(String) itemlist.get(position).get("MAC"));
            holder.IP.setText(" "+(String) itemlist.get(position).get("IP"));
            // An Isupdate value of 1 shows the "New Firmware" label. The else branch must hide it,
            // because a recycled row may still show it from an earlier entry.
            if ((Integer) itemlist.get(position).get("Isupdate")==1){
                holder.UPVer.setText("New Firmware");
                holder.UPVer.setVisibility(View.VISIBLE);
            }else {
                holder.UPVer.setVisibility(View.GONE);
            }


            return convertView;
        }

    }
}
