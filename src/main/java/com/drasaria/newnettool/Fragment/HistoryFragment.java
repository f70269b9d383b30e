/*
 * Shows gateway history as a list of 220 rows in a Fragment, each row holding two count/UTC pairs
 * copied from the two-row arrays that GlobaGW returns. The Read button rebuilds the rows straight
 * away. The Sync button shows the progress bar and calls ggw.RunReadhistory_func(). The Handler
 * passed to GlobaGW hides the bar and rebuilds the rows when it receives what=8, and shows a
 * failure toast for 10 or 11. The list itemmmm is the shared state: Read_his fills it, the inner
 * ImageBaseAdapter reads it, and onHiddenChanged empties it each time the fragment is shown again.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH_type.Data_wh_all;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Public so other code holding this fragment can reach the adapter; it is only created in
     * onCreateView, so it is null before the view exists.
     */
    public ImageBaseAdapter adapter;
    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Handler handler;
    private ProgressBar his_progressBar;
    private TextView his_read;
    private TextView his_clean;
    private TextView his_sycn;
    private ListView his_listView;


    private GlobaGW gw = new GlobaGW();
    private GetRecvData_GW ggw = new GetRecvData_GW();
    private ShareFuncMKII sf = new ShareFuncMKII();
    /**
     * Backing list for the adapter, one map per row; it stays null until onCreateView, so
     * onHiddenChanged and Read_his must not run before the view is created.
     */
    private ArrayList<HashMap<String, Object>> itemmmm = null;
    /**
     * Scratch reference; Read_his points it at a fresh map for every row rather than reusing one
     * instance.
     */
    private HashMap<String, Object> map;
    List<Data_wh_all> DB_his = new ArrayList();

    /**
     * One counter per column, indexed 0 to 69; checkColumns increments it and every read or
     * re-show resets all 70 entries to 0.
     */
    int[] isshowColumns = new int[70];

    public HistoryFragment() {
    }


    /**
     * Packs both strings into the argument Bundle so onCreate can restore them, including when the
     * fragment is recreated with the same arguments.
     */
    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        his_progressBar = (ProgressBar) view.findViewById(R.id.his_progressBar);
        his_read = (TextView) view.findViewById(R.id.his_read);
        his_clean = (TextView) view.findViewById(R.id.his_clean);
        his_sycn = (TextView) view.findViewById(R.id.his_sycn);
        his_read.setOnClickListener(this);
        his_clean.setOnClickListener(this);
        his_sycn.setOnClickListener(this);

        his_listView = (ListView) view.findViewById(R.id.his_listView);


        // The bar stays hidden until Sync is pressed and is hidden again by message 8 or by
        // re-showing the fragment.
        his_progressBar.setVisibility(View.GONE);

        for (int i = 0; i < 70; i++) {
            isshowColumns[i] = 0;
        }

        // The no-argument Handler binds to the looper of the thread running onCreateView, which is
        // the main thread, so handleMessage can touch views and call Read_his directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // What 8 rebuilds the rows from the GlobaGW arrays once they are available,
                    // and it is also what clears the bar that Sync turned on.
                    case 8:
                        his_progressBar.setVisibility(View.GONE);
                        Read_his();
                        break;
                    // Codes 10 and 11 both call showToast with a non-zero mode, so both show "Read
                    // fail"; only mode 0 gives "Read Success".
                    case 10:
                        showToast(1);
                        break;
                    case 11:
                        showToast(2);
                        break;
                    default:
                        break;
                }

            }
        };
        GlobaGW.setGw_history_handler(handler);//设置一下handler
        // The list must exist before the adapter is attached, because the ListView calls getCount,
        // which reads itemmmm.size().
        itemmmm = new ArrayList<HashMap<String,Object>>();
        map = new HashMap<String, Object>();
        adapter = new ImageBaseAdapter(getActivity());
        his_listView.setAdapter(adapter);
        // Sets the fragment index to 2 here and again on every re-show in onHiddenChanged.
        GlobaGW.setGw_fragindex(2);
        return view;


    }

    /**
     * Forwards the Uri to the host only while attached; after onDetach mListener is null and the
     * call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * On API levels below M only this Activity overload is called, so it hands off to
     * onAttachToContext; from M on, onAttach(Context) does the same check instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /*
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        // Fails fast with a RuntimeException when the host does not implement the listener, so
        // mListener is never left holding a host of the wrong type.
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
        // Same check as onAttachToContext for the Context overload.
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
        // Drops the host reference so this fragment does not keep a detached activity alive and
        // onButtonPressed becomes a no-op.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // The same listener serves the three text buttons; their ids pick the action.
        switch (v.getId()) {
            case R.id.his_read:
                // Counters are zeroed before rebuilding so counts from an earlier read do not
                // carry over.
                for (int i = 0; i < 70; i++) {//start read, set to 0 again.
                    isshowColumns[i] = 0;
                }
                Read_his();
                break;
            case R.id.his_clean:
                // Deletes the stored history for the current device string; the visible rows are
                // not cleared or refreshed by this branch.
                GlobaGW.getGwdbhelper().delhistory(GlobaGW.getGw_dev_str());
                break;
            case R.id.his_sycn:
                // The bar becomes visible before the request starts and stays on until message 8
                // or a re-show hides it.
                his_progressBar.setVisibility(View.VISIBLE);
                ggw.RunReadhistory_func();
                break;
            default:
                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only logs; the rows, counters and progress bar are reset when the fragment
        // becomes visible again.
        if (hidden) {
            System.out.println("history hide");
        } else {
            for (int i = 0; i < 70; i++) {//isshow数组清0
                isshowColumns[i] = 0;
            }
            his_progressBar.setVisibility(View.GONE);
            // Emptying the list and notifying the adapter leaves a blank list on each re-show
            // until Read or a message 8 fills it again.
            itemmmm.clear();
            adapter.notifyDataSetChanged();
            GlobaGW.setGw_fragindex(2);//set flag index
            System.out.println("history show");
        }
    }

    /**
     * Mode 0 means success; any other value, including the 1 and 2 the handler passes, shows the
     * failure text.
     */
    private void showToast(int mode) {
        if (mode == 0) {
            Toast.makeText(getActivity(), "Read Success", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Read fail", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * counts the column as shown unless the value is the "--.-" placeholder
     */
    private boolean checkColumns(String value, int column) {
        // value must not be null, because equals is called on it, and column must be 0 to 69. For
        // example, ("--.-", 3) returns false and leaves isshowColumns[3] alone, while ("21.5", 3)
        // returns true and raises isshowColumns[3] from 0 to 1.
        if (value.equals("--.-")) {
            return false;
        } else {
            isshowColumns[column]++;
            return true;
        }

    }

    /*
    * 把数组里的历史记录显示到列表中
    * */
    private void Read_his() {
        // Clearing first keeps repeated reads from appending a second set of 220 rows.
        itemmmm.clear();
        GlobaGW.getArr_block_count();
        GlobaGW.getArr_block_utc();
        // Each array returned must have at least two rows of at least 220 entries each, or this
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 220; i++) {
            // A new map per row is needed because the list stores references; one shared map would
            // make all 220 rows show the last row's values. For i = 5, count1 comes from
            // count[0][5] and utc2 from utc[1][5].
            map = new HashMap<String, Object>();
            map.put("count1",  String.valueOf(GlobaGW.getArr_block_count()[0][i]));
            map.put("utc1",  String.valueOf(GlobaGW.getArr_block_utc()[0][i]));
            map.put("count2", String.valueOf(GlobaGW.getArr_block_count()[1][i]));
            map.put("utc2", String.valueOf(GlobaGW.getArr_block_utc()[1][i]));
            itemmmm.add(map);
        }
        // The ListView does not re-query the adapter until it is notified, so without this call
        // the new rows would not appear.
        adapter.notifyDataSetChanged();//刷新列表
    }

    /**
     * Inner, non-static class so it can read the fragment's itemmmm directly; each list position
     * maps to the map at the same index.
     */
    public class ImageBaseAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageBaseAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows itemmmm, so it is 0 after a clear or re-show and 220 after
            // Read_his.
            return itemmmm.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads itemmmm itself and never calls getItem or getItemId, so these fixed
            // returns do not affect what is displayed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means no recycled row is available, so the layout is inflated and
            // its views are looked up once and cached in a ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent leaves the layout parameters of the row's root to
                // the ListView.
                convertView = mInflater.inflate(R.layout.item_history_list, null);
                holder.his_lis_time = (TextView) convertView.findViewById(R.id.his_lis_time);//Counter
                holder.his_lis_it = (TextView) convertView.findViewById(R.id.his_lis_it);
                holder.his_lis_ih = (TextView) convertView.findViewById(R.id.his_lis_ih);
                holder.his_lis_ib = (TextView) convertView.findViewById(R.id.his_lis_ib);
                holder.his_lis_ot = (TextView) convertView.findViewById(R.id.his_lis_ot);
                holder.his_lis_oh = (TextView) convertView.findViewById(R.id.his_lis_oh);
                holder.his_lis_ws = (TextView) convertView.findViewById(R.id.his_lis_ws);
                holder.his_lis_gs = (TextView) convertView.findViewById(R.id.his_lis_gs);
                holder.his_lis_wdir = (TextView) convertView.findViewById(R.id.his_lis_wdir);
                holder.his_lis_sr = (TextView) convertView.findViewById(R.id.his_lis_sr);
                holder.his_lis_uvi = (TextView) convertView.findViewById(R.id.his_lis_uvi);
                holder.his_lis_65rr = (TextView) convertView.findViewById(R.id.his_lis_65rr);
                holder.his_lis_65rd = (TextView) convertView.findViewById(R.id.his_lis_65rd);
                holder.his_lis_65rw = (TextView) convertView.findViewById(R.id.his_lis_65rw);
                holder.his_lis_65rm = (TextView) convertView.findViewById(R.id.his_lis_65rm);
                holder.his_lis_65ry = (TextView) convertView.findViewById(R.id.his_lis_65ry);
                holder.his_lis_ch1t = (TextView) convertView.findViewById(R.id.his_lis_ch1t);
                holder.his_lis_ch1h = (TextView) convertView.findViewById(R.id.his_lis_ch1h);
                holder.his_lis_ch2t = (TextView) convertView.findViewById(R.id.his_lis_ch2t);
                holder.his_lis_ch2h = (TextView) convertView.findViewById(R.id.his_lis_ch2h);
                holder.his_lis_ch3t = (TextView) convertView.findViewById(R.id.his_lis_ch3t);
                holder.his_lis_ch3h = (TextView) convertView.findViewById(R.id.his_lis_ch3h);
                holder.his_lis_ch4t = (TextView) convertView.findViewById(R.id.his_lis_ch4t);
                holder.his_lis_ch4h = (TextView) convertView.findViewById(R.id.his_lis_ch4h);
                holder.his_lis_ch5t = (TextView) convertView.findViewById(R.id.his_lis_ch5t);
                holder.his_lis_ch5h = (TextView) convertView.findViewById(R.id.his_lis_ch5h);
                holder.his_lis_ch6t = (TextView) convertView.findViewById(R.id.his_lis_ch6t);
                holder.his_lis_ch6h = (TextView) convertView.findViewById(R.id.his_lis_ch6h);
                holder.his_lis_ch7t = (TextView) convertView.findViewById(R.id.his_lis_ch7t);
                holder.his_lis_ch7h = (TextView) convertView.findViewById(R.id.his_lis_ch7h);
                holder.his_lis_ch8t = (TextView) convertView.findViewById(R.id.his_lis_ch8t);
                holder.his_lis_ch8h = (TextView) convertView.findViewById(R.id.his_lis_ch8h);
                holder.his_lis_40rr = (TextView) convertView.findViewById(R.id.his_lis_40rr);
                holder.his_lis_40rd = (TextView) convertView.findViewById(R.id.his_lis_40rd);
                holder.his_lis_40rw = (TextView) convertView.findViewById(R.id.his_lis_40rw);
                holder.his_lis_40rm = (TextView) convertView.findViewById(R.id.his_lis_40rm);
                holder.his_lis_40ry = (TextView) convertView.findViewById(R.id.his_lis_40ry);
                holder.his_lis_pm25 = (TextView) convertView.findViewById(R.id.his_lis_pm25);
                holder.his_lis_pm10 = (TextView) convertView.findViewById(R.id.his_lis_pm10);
                holder.his_lis_ch1st = (TextView) convertView.findViewById(R.id.his_lis_ch1st);
                holder.his_lis_ch1sh = (TextView) convertView.findViewById(R.id.his_lis_ch1sh);
                holder.his_lis_ch2st = (TextView) convertView.findViewById(R.id.his_lis_ch2st);
                holder.his_lis_ch2sh = (TextView) convertView.findViewById(R.id.his_lis_ch2sh);
                holder.his_lis_ch3st = (TextView) convertView.findViewById(R.id.his_lis_ch3st);
                holder.his_lis_ch3sh = (TextView) convertView.findViewById(R.id.his_lis_ch3sh);
                holder.his_lis_ch4st = (TextView) convertView.findViewById(R.id.his_lis_ch4st);
                holder.his_lis_ch4sh = (TextView) convertView.findViewById(R.id.his_lis_ch4sh);
                holder.his_lis_ch5st = (TextView) convertView.findViewById(R.id.his_lis_ch5st);
                holder.his_lis_ch5sh = (TextView) convertView.findViewById(R.id.his_lis_ch5sh);
                holder.his_lis_ch6st = (TextView) convertView.findViewById(R.id.his_lis_ch6st);
                holder.his_lis_ch6sh = (TextView) convertView.findViewById(R.id.his_lis_ch6sh);
                holder.his_lis_ch7st = (TextView) convertView.findViewById(R.id.his_lis_ch7st);
                holder.his_lis_ch7sh = (TextView) convertView.findViewById(R.id.his_lis_ch7sh);
                holder.his_lis_ch8st = (TextView) convertView.findViewById(R.id.his_lis_ch8st);
                holder.his_lis_ch8sh = (TextView) convertView.findViewById(R.id.his_lis_ch8sh);
                holder.his_lis_ch9st = (TextView) convertView.findViewById(R.id.his_lis_ch9st);
                holder.his_lis_ch9sh = (TextView) convertView.findViewById(R.id.his_lis_ch9sh);
                holder.his_lis_ch10st = (TextView) convertView.findViewById(R.id.his_lis_ch10st);
                holder.his_lis_ch10sh = (TextView) convertView.findViewById(R.id.his_lis_ch10sh);
                holder.his_lis_ch11st = (TextView) convertView.findViewById(R.id.his_lis_ch11st);
                holder.his_lis_ch11sh = (TextView) convertView.findViewById(R.id.his_lis_ch11sh);
                holder.his_lis_ch12st = (TextView) convertView.findViewById(R.id.his_lis_ch12st);
                holder.his_lis_ch12sh = (TextView) convertView.findViewById(R.id.his_lis_ch12sh);
                holder.his_lis_ch13st = (TextView) convertView.findViewById(R.id.his_lis_ch13st);
                holder.his_lis_ch13sh = (TextView) convertView.findViewById(R.id.his_lis_ch13sh);
                holder.his_lis_ch14st = (TextView) convertView.findViewById(R.id.his_lis_ch14st);
                holder.his_lis_ch14sh = (TextView) convertView.findViewById(R.id.his_lis_ch14sh);
                holder.his_lis_ch15st = (TextView) convertView.findViewById(R.id.his_lis_ch15st);
                holder.his_lis_ch15sh = (TextView) convertView.findViewById(R.id.his_lis_ch15sh);
                holder.his_lis_ch16st = (TextView) convertView.findViewById(R.id.his_lis_ch16st);
                holder.his_lis_ch16sh = (TextView) convertView.findViewById(R.id.his_lis_ch16sh);
                holder.his_lis_ll = (LinearLayout) convertView.findViewById(R.id.his_lis_ll);//Linearlayout

                // The holder is stored as the view's tag so a recycled row can skip every
                // findViewById call.
                convertView.setTag(holder);
            } else {
                // A recycled view always carries the holder set when it was first inflated, so the
                // cast is valid.
                holder = (ViewHolder) convertView.getTag();
            }
            // Only four views are filled: count1 goes to his_lis_time, utc1 to his_lis_it, count2
            // to his_lis_ih and utc2 to his_lis_ib. The map values were stored with
            // String.valueOf, so the String casts hold.
            holder.his_lis_time.setText((String) itemmmm.get(position).get("count1"));
            holder.his_lis_it.setText((String) itemmmm.get(position).get("utc1"));
            holder.his_lis_ih.setText((String) itemmmm.get(position).get("count2"));
            holder.his_lis_ib.setText((String) itemmmm.get(position).get("utc2"));

            // alternate row background colours
            if (position % 2 == 0)
                holder.his_lis_ll.setBackgroundResource(R.color.theme1);
            else
                holder.his_lis_ll.setBackgroundResource(R.color.theme4);


            // Every call sets the background, so a recycled view never keeps the colour from its
            // previous position; for example, position 0 gets theme1 and position 1 gets theme4.
            return convertView;
        }
    }

    /**
     * Holds the view references found for one inflated row so they can be reused as the ListView
     * recycles that row.
     */
    public final class ViewHolder {
        public TextView his_lis_time;
        public TextView his_lis_it;
        public TextView his_lis_ih;
        public TextView his_lis_ib;
        public TextView his_lis_ot;
        public TextView his_lis_oh;
        public TextView his_lis_ws;
        public TextView his_lis_gs;
        public TextView his_lis_wdir;
        public TextView his_lis_sr;
        public TextView his_lis_uvi;
        public TextView his_lis_65rr;
        public TextView his_lis_65rd;
        public TextView his_lis_65rw;
        public TextView his_lis_65rm;
        public TextView his_lis_65ry;
        public TextView his_lis_ch1t;
        public TextView his_lis_ch1h;
        public TextView his_lis_ch2t;
        public TextView his_lis_ch2h;
        public TextView his_lis_ch3t;
        public TextView his_lis_ch3h;
        public TextView his_lis_ch4t;
        public TextView his_lis_ch4h;
        public TextView his_lis_ch5t;
        public TextView his_lis_ch5h;
        public TextView his_lis_ch6t;
        public TextView his_lis_ch6h;
        public TextView his_lis_ch7t;
        public TextView his_lis_ch7h;
        public TextView his_lis_ch8t;
        public TextView his_lis_ch8h;
        public TextView his_lis_40rr;
        public TextView his_lis_40rd;
        public TextView his_lis_40rw;
        public TextView his_lis_40rm;
        public TextView his_lis_40ry;
        public TextView his_lis_pm25;
        public TextView his_lis_pm10;

        public TextView his_lis_ch1st;
        public TextView his_lis_ch1sh;
        public TextView his_lis_ch2st;
        public TextView his_lis_ch2sh;
        public TextView his_lis_ch3st;
        public TextView his_lis_ch3sh;
        public TextView his_lis_ch4st;
        public TextView his_lis_ch4sh;
        public TextView his_lis_ch5st;
        public TextView his_lis_ch5sh;
        public TextView his_lis_ch6st;
        public TextView his_lis_ch6sh;
        public TextView his_lis_ch7st;
        public TextView his_lis_ch7sh;
        public TextView his_lis_ch8st;
        public TextView his_lis_ch8sh;
        public TextView his_lis_ch9st;
        public TextView his_lis_ch9sh;
        public TextView his_lis_ch10st;
        public TextView his_lis_ch10sh;
        public TextView his_lis_ch11st;
        public TextView his_lis_ch11sh;
        public TextView his_lis_ch12st;
        public TextView his_lis_ch12sh;
        public TextView his_lis_ch13st;
        public TextView his_lis_ch13sh;
        public TextView his_lis_ch14st;
        public TextView his_lis_ch14sh;
        public TextView his_lis_ch15st;
        public TextView his_lis_ch15sh;
        public TextView his_lis_ch16st;
        public TextView his_lis_ch16sh;


        public LinearLayout his_lis_ll;
    }

    /**
     * The host activity must implement this, or onAttach throws; onButtonPressed passes its Uri
     * through it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
