/*
 * Shows live readings and history charts for one weather station. A query task fetches two
 * responses for the station through NetworkUtils on a worker thread, and DataParser merges them
 * into savedData. Back on the main thread, init() resets every view, and then each chart method
 * writes its text values and fills its chart when it has samples. Queries start from Handler
 * messages registered with GlobaGW, from onHiddenChanged, from the swipe listener, or from a
 * Loop_runwu thread that each finished query starts, which waits about 17 seconds before starting
 * the next query. The busy flag, savedData, outloop and loopgen are shared across these paths:
 * outloop stops a waiting loop, and loopgen makes older loops exit once a newer one has started.
 */
package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.Graph.DataParser;
import com.drasaria.newnettool.Graph.DateXAxisValueFormatter;
import com.drasaria.newnettool.Graph.ItemYAxisValueFormatter;
import com.drasaria.newnettool.Graph.NetworkUtils;
import com.drasaria.newnettool.Graph.dataEntry;
import com.drasaria.newnettool.Graph.weatherData;
import com.drasaria.newnettool.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WulivedataFragment extends Fragment {

    /**
     * Supplies the station ID and the unit choices that decide which series and suffixes each
     * chart method uses. The swipe listener also writes a station ID back into it.
     */
    private GlobaGW gw = new GlobaGW();
    /**
     * Holds the result of the latest parse. Getnetworkweatherinfo sets it to null before fetching
     * and replaces it with the parser's output, so it is null during a fetch and after a failed
     * one. onPostExecute and every chart method read it.
     */
    private weatherData savedData = new weatherData();
    /**
     * One-shot request to show the progress bar. onPreExecute clears it after showing the bar, so
     * queries started by the polling loop or the swipe listener run without the bar.
     */
    private boolean isshowprobar;
    /**
     * Busy flag. It is set at the start of doInBackground and cleared only by init(), which
     * onPostExecute calls, so it stays true for the whole fetch. Handler messages 10 and 11 and
     * the swipe listener check it before starting a query.
     */
    private boolean wuis_readding_livedata;
    /**
     * Station ID captured at the start of each fetch. A swipe during a busy fetch writes it back
     * into gw.
     */
    private String wuis_readding_sid;
    /**
     * Volatile because the Loop_runwu thread reads it while the main thread writes it. True makes
     * a waiting loop exit without querying. Hiding the fragment, destroying the view and message
     * 10 set it; onPostExecute clears it just before starting a new loop.
     */
    private volatile boolean outloop;
    /**
     * Generation counter that only onPostExecute increments. Each Loop_runwu copies the value when
     * it is constructed and stops once the counter moves on, so starting a new loop retires any
     * older one within about a second.
     */
    private volatile int loopgen;

    /**
     * Host activity, assigned in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Text views for the current values. init() puts placeholder dashes in all of them except
     * live_sid and live_uvi, which keep their text until onPostExecute or setUVIGraph write them.
     */
    private TextView live_temp,live_dp,live_humi,live_press,live_wdir,live_ws,live_wg,live_sr,live_rr,live_rd,live_time,live_sid,live_uvi;
    /**
     * One chart per measurement group. Each is filled by its own set method after a successful
     * query.
     */
    private LineChart livetempgraph,livehumigraph,livewdirgraph,livewsgsgraph,liverdgraph,livesrgraph,livepressgraph,liveuvigraph;
    private ProgressBar live_progressBar;
    /**
     * Containers around the charts. init() hides all of them, and each set method makes its own
     * visible again only when it has plotted data.
     */
    private LinearLayout livetempll,livehumill,livewdirll,livewsgsll,liverdll,livesrll,livepressll,liveuvill;
    private SwipeRefreshLayout live_swipe;
    /**
     * Created in onCreateView and handed to GlobaGW so other code can post messages 10 and 11.
     * onHiddenChanged also posts message 10 through it.
     */
    private Handler handler;

    public WulivedataFragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the argument bundle, which survives recreation of the fragment, and
     * onCreate reads them back.
     */
    public static WulivedataFragment newInstance(String param1, String param2) {
        WulivedataFragment fragment = new WulivedataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are absent when the fragment is built with the empty constructor instead
        // of newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wulivedata, container, false);

        // All view lookups must finish before init() and before any query task runs, because those
        // methods dereference these fields without null checks.
        live_temp = (TextView)view.findViewById(R.id.live_temp);
        live_dp = (TextView)view.findViewById(R.id.live_dp);
        live_humi = (TextView)view.findViewById(R.id.live_humi);
        live_press = (TextView)view.findViewById(R.id.live_press);
        live_wdir = (TextView)view.findViewById(R.id.live_wdir);
        live_ws = (TextView)view.findViewById(R.id.live_ws);
        live_wg = (TextView)view.findViewById(R.id.live_wg);
        live_sr = (TextView)view.findViewById(R.id.live_sr);
        live_rr = (TextView)view.findViewById(R.id.live_rr);
        live_rd = (TextView)view.findViewById(R.id.live_rd);
        live_time = (TextView)view.findViewById(R.id.live_time);
        livetempgraph = (LineChart)view.findViewById(R.id.livetempgraph);
        livehumigraph = (LineChart)view.findViewById(R.id.livehumigraph);
        livewdirgraph = (LineChart)view.findViewById(R.id.livewdirgraph);
        livewsgsgraph = (LineChart)view.findViewById(R.id.livewsgsgraph);
        liverdgraph = (LineChart)view.findViewById(R.id.liverdgraph);
        livesrgraph = (LineChart)view.findViewById(R.id.livesrgraph);
        live_progressBar = (ProgressBar)view.findViewById(R.id.live_progressBar);
        livetempll= (LinearLayout)view.findViewById(R.id.livetempll);
        livehumill = (LinearLayout)view.findViewById(R.id.livehumill);
        livewdirll = (LinearLayout)view.findViewById(R.id.livewdirll);
        livewsgsll = (LinearLayout)view.findViewById(R.id.livewsgsll);
        liverdll = (LinearLayout)view.findViewById(R.id.liverdll);
        livesrll = (LinearLayout)view.findViewById(R.id.livesrll);
        live_sid= (TextView)view.findViewById(R.id.live_sid);
        livepressll = (LinearLayout)view.findViewById(R.id.livepressll);
        livepressgraph =(LineChart)view.findViewById(R.id.livepressgraph);
        live_uvi = (TextView)view.findViewById(R.id.live_uvi);
        liveuvill = (LinearLayout)view.findViewById(R.id.liveuvill);
        liveuvigraph =(LineChart)view.findViewById(R.id.liveuvigraph);

        // A Handler built with no Looper argument binds to the calling thread. onCreateView runs
        // on the main thread, so handleMessage runs there too, which lets it touch views and start
        // AsyncTasks directly.
        GlobaGW.setGw_wulive_handler(handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Message 10 asks for a full refresh with the progress bar. It is ignored
                    // while a fetch is in progress.
                    case 10:
                        if(!wuis_readding_livedata){
                            isshowprobar=true;
                            // Setting outloop before starting the task makes any waiting
                            // Loop_runwu exit instead of firing a second query. This task's
                            // onPostExecute then starts the single new loop.
                            outloop=true;
                            new weatherQueryTask().execute();
                            System.out.println("-----------------------setGw_wulive_handler10");
                        }else{
                            System.out.println("-----------------------setGw_wulive_handler10 busy");
                        }
                        break;
                    // Message 11 shows the station ID from gw and queries again. savedData is null
                    // during a fetch and after a failed parse, so the message does nothing in
                    // those states.
                    case 11:
                        if(!wuis_readding_livedata && savedData != null) {
                            live_sid.setText(gw.getLive_stationid());
                            // When outloop is false a loop is already waiting and will start its
                            // own query within about 17 seconds. A query is started here only when
                            // no loop is waiting.
                            if (outloop) {
                                new weatherQueryTask().execute();
                            }

                                System.out.println("-----------------------setGw_wulive_handler11");
                        }

                        break;
                }
            }
        });
        // The first query shows the progress bar. outloop starts false, so the loop started after
        // that query keeps polling.
        isshowprobar=true;
        outloop=false;
        // Runs before the first query so the placeholders show and the busy flag starts cleared.
        this.init();
        // Without a station ID no query is started, and the fragment stays on placeholders until a
        // later message or a swipe triggers one.
        if(GlobaGW.getLive_stationid().length()!=0) {
            new weatherQueryTask().execute();
        }
        // Records index 0 in GlobaGW. onHiddenChanged records it again when the fragment is shown.
        GlobaGW.setGw_fragindex(0);
        return view;
    }

    /**
     * Forwards the URI to the host when one is attached. After onDetach this does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Before API 23 the platform calls only this Activity overload, so the listener check runs
     * here on those versions. On API 23 and later the Context overload does the same check, and
     * the version test keeps this path from repeating it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Attaching to a host that does not implement the interface fails with a RuntimeException
     * instead of leaving mListener null.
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

    /**
     * Stops any waiting polling loop so it does not start another query for views that are being
     * torn down. onPostExecute also skips starting a new loop once getView() returns null.
     */
    @Override
    public void onDestroyView() {
        outloop=true;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, outloop ends the polling loop without a further query. Showing the fragment
        // again goes through message 10, which restarts the query and polling cycle and shows the
        // progress bar itself, on the main thread.
        if(hidden){
            outloop=true;
        }else{
            handler.sendEmptyMessage(10);
            GlobaGW.setGw_fragindex(0);
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs one fetch-and-display cycle. onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs on a worker. The Boolean result is true only when a station ID was set
     * and both the fetch and the parse succeeded.
     */
    public class weatherQueryTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Marks the fragment busy for the whole fetch. Nothing clears this except init(),
            // which onPostExecute calls.
            wuis_readding_livedata =true;
            if (!Getnetworkweatherinfo()) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first query after onCreateView, or after message 10, shows the bar, because
            // the flag is cleared here.
            if(isshowprobar) {
                isshowprobar = false;
                live_progressBar.setVisibility(View.VISIBLE);
            }
        }
        @Override
        protected void onPostExecute(Boolean queryresult) {
            System.out.println("onPostExecute~~~~~~~~~~~~~~~~~~~~~~~~~~");
            // The bar is hidden whether or not the query succeeded.
            live_progressBar.setVisibility(View.GONE);
            // Clears the busy flag, resets the texts to placeholders and hides every chart
            // container. A chart method that returns early therefore leaves its chart hidden
            // instead of showing stale data.
            WulivedataFragment.this.init();
            live_sid.setText(gw.getLive_stationid());
            // If any chart method throws, the trace is printed and the remaining chart methods are
            // skipped. The polling loop below still restarts.
            try {
                // On failure savedData may be null, so the chart methods are skipped and the time
                // field keeps its dashes from init().
                if (queryresult) {
                    // A missing date, or one containing "--", is shown as the station being
                    // offline. The charts are still drawn from whatever series the parser
                    // returned.
                    if (savedData.date == null || savedData.date.contains("--")) {
                        live_time.setText("Station Offline");
                    } else {
                        live_time.setText(savedData.date+" "+savedData.time);
                    }
                    setTempGraph();
                    setHumiGraph();
                    setPressGraph();
                    setWinddirGraph();
                    setWindgustGraph();
                    setRaintGraph();
                    setLightGraph();
                    setUVIGraph();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loop restarts after failed queries too, so polling keeps retrying. Clearing
            // outloop and bumping loopgen before starting the thread makes any older loop exit and
            // lets only this one continue.
            if (getView() != null) {
                outloop=false;
                loopgen++;
                new Thread(new Loop_runwu()).start();
            }
        }

    }

    /**
     * Returns {year, month, day} for the day after today as unpadded decimal strings. February has
     * 29 days in leap years. For example, month 2 day 28 of 2025 becomes month 3 day 1, and month 12
     * day 31 becomes month 1 day 1 of year + 1.
     */
    private String[] nextDate(){
        // Takes today's date from the device clock as a yyyy-MM-dd string and splits it into
        // numeric year, month and day parts.
        String nowDateStr= DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
        String[] params = nowDateStr.split("-");
        int Y = Integer.parseInt(params[0]);
        int M = Integer.parseInt(params[1]);
        int D = Integer.parseInt(params[2]);
        if(M==2) {
            // Leap-year rule: divisible by 4 and either not by 100 or by 400. For example,
            // 2024-02-29 gives 2024, 3, 1, while 2100-02-28 gives 2100, 3, 1 because 2100 is not a
            // leap year.
            if (D == (Y % 4 == 0 && (Y % 100 != 0 || Y % 400 == 0) ? 29 : 28)) {
                M++;
                D = 1;
            } else {
                D++;
            }
        }else if(M==4 || M==6 || M==9 || M==11){
            if (D == 30) {
                M++;
                D = 1;
            } else {
                D++;
            }
        }else if(M==1 || M==3 || M==5 || M==7 || M==8 || M==10){
            if (D == 31) {
                M++;
                D = 1;
            } else {
                D++;
            }
        }else if(M==12){
            if (D == 31) {
                Y++;
                M = 1;
                D = 1;
            } else {
                D++;
            }
        }
        params[0]=Integer.toString(Y);
        params[1]=Integer.toString(M);
        params[2]=Integer.toString(D);
        return params;
    }

    /**
     * Returns {year, month, day} for the day before today as unpadded strings. On the first of a
     * month it steps back to the month-end value set in the matching branch below. For example,
     * 2025-05-01 gives 2025, 4, 30, and 2025-01-01 gives 2024, 12, 31.
     */
    private String[] previousDate(){
        String nowDateStr=DateFormat.format("yyyy-MM-dd", new Date().getTime()).toString();
        String[] params = nowDateStr.split("-");
        int Y = Integer.parseInt(params[0]);
        int M = Integer.parseInt(params[1]);
        int D = Integer.parseInt(params[2]);
        if(M==3) {
            if (D == 1) {
                M--;
                D = 28;
            } else {
                D--;
            }

        }else if(M==5 || M==7 || M==10 || M==12){
            if (D == 1) {
                M--;
                D = 30;
            } else {
                D--;
            }
        }else if(M==2 || M==4 || M==6 || M==8 || M==9 || M==11){
            if (D == 1) {
                M--;
                D = 31;
            } else {
                D--;
            }

        }else if(M==1){
            if (D == 1) {
                Y--;
                M = 12;
                D = 31;
            } else {
                D--;
            }
        }
        params[0]=Integer.toString(Y);
        params[1]=Integer.toString(M);
        params[2]=Integer.toString(D);
        return params;
    }

    /**
     * Only caller that clears the busy flag, so it must run after every fetch, which onPostExecute
     * guarantees. It hides all eight chart containers so that only charts refilled by the set
     * methods reappear.
     */
    private void init(){
        wuis_readding_livedata =false;
        live_temp.setText("--.-");
        live_dp.setText("--.-");
        live_humi.setText("--.-");
        live_press.setText("--.-");
        live_wdir.setText("--.-");
        live_ws.setText("--.-");
        live_wg.setText("--.-");
        live_sr.setText("--.-");
        live_rr.setText("--.-");
        live_rd.setText("--.-");
        live_time.setText("--------------");
        livetempll.setVisibility(View.GONE);
        livehumill.setVisibility(View.GONE);
        livewdirll.setVisibility(View.GONE);
        livewsgsll.setVisibility(View.GONE);
        liverdll.setVisibility(View.GONE);
        livesrll.setVisibility(View.GONE);
        livepressll.setVisibility(View.GONE);
        liveuvill.setVisibility(View.GONE);
    }

    /**
     * Runs on the worker thread. An empty station ID returns false before savedData is touched.
     * Otherwise it clears savedData, records the station ID, fetches two responses for the day
     * after today (variant 1 first, then variant 0), and has DataParser combine them. A null parse
     * result or any exception returns false.
     */
    public boolean Getnetworkweatherinfo(){
    System.out.println("-----------------------Getnetworkweatherinfo start"+gw.getLive_stationid());
    try{

            if("".equals(gw.getLive_stationid())){
                System.out.println(" savedData == null");
                return false;
            }
            savedData = null;
            wuis_readding_sid=gw.getLive_stationid();
            String[] params = nextDate();//params[0]:year,params[1]:month,params[2]:day
            // buildUrl takes day, month, year in that order, so the params array is passed in
            // reverse.
            String URLSite = NetworkUtils.buildUrl(gw.getLive_stationid(),params[2],params[1],params[0],1);
            String URLTxt = NetworkUtils.getResponseFromHttpUrl(URLSite);
            URLSite = NetworkUtils.buildUrl(gw.getLive_stationid(),params[2],params[1],params[0],0);
            String URLRaw = NetworkUtils.getResponseFromHttpUrl(URLSite);
            // The parser receives the variant-0 response first and the variant-1 response second,
            // the reverse of the fetch order.
            savedData = DataParser.getWeatherData_mk2(URLRaw, URLTxt,gw.getLive_stationid());
            if (savedData == null) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
        // Runs on every path, including the early returns, so each start message gets a matching
        // end message.
        System.out.println("-----------------------Getnetworkweatherinfo end");
    }
        return true;
    }

    /**
     * Draws temperature and dew point as two lines on one chart. min starts at 1000 and max at
     * -1000 so the first valid sample replaces them. The axis maximum comes only from temperature
     * samples and the minimum only from dew-point samples.
     */
    private void setTempGraph() {
        List<Entry> tempEntries = new ArrayList<>();
        List<Entry> dewpointEntries = new ArrayList<>();
        float min=1000;
        float max=-1000;
        // Unit 0 reads the metric series and any other value reads the imperial ones. The range
        // filters differ: Celsius samples are kept only in (-40.1, 60.1) and Fahrenheit samples in
        // (-40.1, 140.1), so a 75.0 reading is dropped in Celsius but kept in Fahrenheit.
        if(gw.getM_nTempUnit()==0){
            live_temp.setText(savedData.temperatureC+"°C");
            live_dp.setText(savedData.dewPointC+"°C");
            // The dew-point series is read only when the temperature series is non-empty.
            // Otherwise both entry lists stay empty and the method returns below.
            if(!savedData.tempDataM.isEmpty()){
                for (dataEntry data : savedData.tempDataM) {
                    if(data.getyPos()>-40.1f && data.getyPos()<60.1f){
                        tempEntries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
                for (dataEntry data : savedData.dewPointDataM) {
                    if(data.getyPos()>-40.1f && data.getyPos()<60.1f) {
                        dewpointEntries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()<min)min=data.getyPos();
                    }
                }
            }
        }else{
            live_temp.setText(savedData.temperatureF+"°F");
            live_dp.setText(savedData.dewPointF+"°F");
            if(!savedData.tempDataI.isEmpty()){
                for (dataEntry data : savedData.tempDataI) {
                    if(data.getyPos()>-40.1f && data.getyPos()<140.1f) {
                        tempEntries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
                for (dataEntry data : savedData.dewPointDataI) {
                    if(data.getyPos()>-40.1f && data.getyPos()<140.1f) {
                        dewpointEntries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()<min)min=data.getyPos();
                    }
                }
            }
        }


        // Both lines need at least one sample. Returning here leaves the container hidden as
        // init() left it.
        if (dewpointEntries.size() <= 0 || tempEntries.size() <=0){
            return;
        }

        if (!savedData.tempDataM.isEmpty()) {
            livetempll.setVisibility(View.VISIBLE);
            Description description = new Description();
            description.setText("");
            LineDataSet tempDataSet = new LineDataSet(tempEntries, "Temperature");
            tempDataSet.setDrawCircles(false);
            tempDataSet.setDrawValues(false);
            tempDataSet.setColors(new int[]{getResources().getColor(R.color.theme8)});
            tempDataSet.setLineWidth(1.5f);


            LineDataSet dewDataSet = new LineDataSet(dewpointEntries, "Dew Point");
            dewDataSet.setDrawCircles(false);
            dewDataSet.setDrawValues(false);
            dewDataSet.setColor(getResources().getColor(R.color.theme9));
            dewDataSet.setLineWidth(1.5f);

            //将两组线集合在一起
            List<ILineDataSet> allDataSets = new ArrayList<>();
            allDataSets.add(tempDataSet);
            allDataSets.add(dewDataSet);
            LineData allData = new LineData(allDataSets);

            // 将数据传递到图表
            livetempgraph.setData(allData);
            livetempgraph.setDescription(description);



            // X-axis
            XAxis xAxis = livetempgraph.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());
            xAxis.setTextColor(getResources().getColor(R.color.theme5));

            //legend图例
            Legend legend = livetempgraph.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextSize(10f);
            legend.setTextColor(getResources().getColor(R.color.theme5));
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);

            // Y-axis
            YAxis leftAxis = livetempgraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(0));
            // Pads the axis by one unit on each side. For example, a dew-point minimum of 12.3 and
            // a temperature maximum of 25.8 give an axis from 11.3 to 26.8.
            leftAxis.setAxisMinimum(min-1);
            leftAxis.setAxisMaximum(max+1);
            leftAxis.setGranularity(0.1f);
            leftAxis.setLabelCount(5,false);

            YAxis rightAxis = livetempgraph.getAxisRight();
            rightAxis.setEnabled(false);

            livetempgraph.setScaleXEnabled(true);
            // Only horizontal pinch-zoom is allowed, so the padded vertical range stays fixed.
            livetempgraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            livetempgraph.setDrawBorders(true);
            livetempgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livetempgraph.invalidate(); // Refresh

            livetempll.setVisibility(View.VISIBLE);

        }else{
            livetempll.setVisibility(View.GONE);
        }
    }

    /**
     * Plots relative humidity. The text value is written even when there is no series. Negative
     * samples are skipped, and min and max track the rest.
     */
    private void setHumiGraph() {

        List<Entry> Entries = new ArrayList<>();
        Float min=1000f;
        Float max=-1000f;

        live_humi.setText(savedData.relHumidity+"%");

        if (!savedData.humidityData.isEmpty()) {
            for (dataEntry data : savedData.humidityData) {
                if(data.getyPos()<0)continue;
                // The third Entry argument is stored as the entry's data object. Kept samples
                // carry true here.
                Entries.add(new Entry(data.getTime(), data.getyPos(),true));
                if(data.getyPos()<min)min=data.getyPos();
                if(data.getyPos()>max)max=data.getyPos();
            }
            if (Entries.size() <= 0){
                return;
            }
            Description description = new Description();
            description.setText("");
            LineDataSet humiDataSet = new LineDataSet(Entries, "time");
            humiDataSet.setDrawCircles(false);
            humiDataSet.setDrawValues(false);
            humiDataSet.setColors(new int[]{getResources().getColor(R.color.theme8)});
            humiDataSet.setLineWidth(1.5f);

            // 将数据传递到图表
            LineData humiData = new LineData(humiDataSet);
            livehumigraph.setData(humiData);
            livehumigraph.setDescription(description);
            XAxis xAxis = livehumigraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());
            livehumigraph.getLegend().setEnabled(false);

            YAxis leftAxis = livehumigraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(5));
            // A minimum of exactly 0 puts the axis floor at 0; otherwise the floor is one below
            // the minimum. For example, samples from 43 to 88 give an axis from 42 to 89, and
            // samples from 0 to 88 give 0 to 89.
            if(Math.abs(min-0)<0.00001f){
                leftAxis.setAxisMinimum(min);
            }else{
                leftAxis.setAxisMinimum(min-1);
            }
            leftAxis.setAxisMaximum(max+1);
            leftAxis.setGranularity(1.0f);
            leftAxis.setLabelCount(5,false);


            YAxis rightAxis = livehumigraph.getAxisRight();
            rightAxis.setEnabled(false);

            livehumigraph.setScaleXEnabled(true);
            livehumigraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            //borderColor
            livehumigraph.setDrawBorders(true);
            livehumigraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livehumigraph.invalidate(); // Refresh
            livehumill.setVisibility(View.VISIBLE);
        }else{
            livehumill.setVisibility(View.GONE);
        }
    }

    /**
     * Plots the UV index with negative samples skipped. The axis floor is fixed at 0 and the chart
     * library picks the top.
     */
    private void setUVIGraph() {
        List<Entry> Entries = new ArrayList<>();

        live_uvi.setText(savedData.UVI);
        if (!savedData.UVIData.isEmpty()) {
            for (dataEntry data : savedData.UVIData) {
                if(data.getyPos()<0)continue;
                Entries.add(new Entry(data.getTime(), data.getyPos(),true));
            }
            if (Entries.size() <= 0){
                return;
            }
            Description description = new Description();
            description.setText("");
            LineDataSet humiDataSet = new LineDataSet(Entries, "time");
            humiDataSet.setDrawCircles(false);
            humiDataSet.setDrawValues(false);
            humiDataSet.setColors(new int[]{getResources().getColor(R.color.theme8)});
            humiDataSet.setLineWidth(1.5f);

            // 将数据传递到图表
            LineData humiData = new LineData(humiDataSet);
            liveuvigraph.setData(humiData);
            liveuvigraph.setDescription(description);
            XAxis xAxis = liveuvigraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());
            liveuvigraph.getLegend().setEnabled(false);

            YAxis leftAxis = liveuvigraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(7));

            leftAxis.setAxisMinimum(0);

            leftAxis.setGranularity(1.0f);
            leftAxis.setLabelCount(5,false);


            YAxis rightAxis = liveuvigraph.getAxisRight();
            rightAxis.setEnabled(false);

            liveuvigraph.setScaleXEnabled(true);
            liveuvigraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            //borderColor
            liveuvigraph.setDrawBorders(true);
            liveuvigraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            liveuvigraph.invalidate(); // Refresh
            liveuvill.setVisibility(View.VISIBLE);
        }else{
            liveuvill.setVisibility(View.GONE);
        }
    }

    /**
     * Plots pressure in the unit chosen by gw. Unit 0 is hPa and keeps samples in (300, 2000),
     * unit 1 is inHg and keeps samples in (8.86, 59), and any other value is mmHg and keeps
     * samples in (225, 1500.12). Only samples inside the range feed min and max.
     */
    private void setPressGraph() {

        List<Entry> Entries = new ArrayList<>();

        float min=2000;
        float max=-2000;
        if(gw.getM_nPressureUnit()==0){
            live_press.setText(savedData.pressureMb+"hPa");
            if(!savedData.pressDataM.isEmpty()){
                for (dataEntry data : savedData.pressDataM) {
                    if(data.getyPos()>300f && data.getyPos()<2000){
                        Entries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()>max)max=data.getyPos();
                        if(data.getyPos()<min)min=data.getyPos();
                    }
                }
            }
        }else if(gw.getM_nPressureUnit()==1){
            live_press.setText(savedData.pressureIn+"inHg");
            if(!savedData.pressDataI.isEmpty()){
                for (dataEntry data : savedData.pressDataI) {
                    if(data.getyPos()>8.86F && data.getyPos()<59){
                        Entries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()>max)max=data.getyPos();
                        if(data.getyPos()<min)min=data.getyPos();
                    }
                }
            }
        }else{
            // This branch has no emptiness check, but iterating an empty list adds nothing and the
            // size test below returns.
            live_press.setText(savedData.pressureMM+"mmHg");
            for (dataEntry data : savedData.pressDataA) {
                if(data.getyPos()>225 && data.getyPos()<1500.12f){
                    Entries.add(new Entry(data.getTime(), data.getyPos()));
                    if(data.getyPos()>max)max=data.getyPos();
                    if(data.getyPos()<min)min=data.getyPos();
                }
            }
        }

        if (Entries.size() <= 0){
            return;
        }

        // Whether the chart is shown is decided by the hPa series in every unit mode.
        if (!savedData.pressDataM.isEmpty()) {
            livepressll.setVisibility(View.VISIBLE);
            Description description = new Description();
            description.setText("");
            LineDataSet pressDataSet = new LineDataSet(Entries, "Press");
            pressDataSet.setDrawCircles(false);
            pressDataSet.setDrawValues(false);
            pressDataSet.setColors(new int[]{getResources().getColor(R.color.theme8)});
            pressDataSet.setLineWidth(1.5f);

            List<ILineDataSet> allDataSets = new ArrayList<>();
            allDataSets.add(pressDataSet);
            LineData allData = new LineData(allDataSets);

            // 将数据传递到图表
            livepressgraph.setData(allData);
            livepressgraph.setDescription(description);
            // X-axis
            XAxis xAxis = livepressgraph.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());
            xAxis.setTextColor(getResources().getColor(R.color.theme5));

            livepressgraph.getLegend().setEnabled(false);

            // Y-axis
            YAxis leftAxis = livepressgraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(1));
            // hPa is padded by 1 with whole-number steps, while the inch and millimetre modes are
            // padded by 0.1. For example, 1012.4 to 1016.8 hPa gives an axis from 1011.4 to
            // 1017.8, and 29.90 to 30.05 inHg gives 29.80 to 30.15.
            if(gw.getM_nPressureUnit()==0){
                leftAxis.setGranularity(1.0f);
                leftAxis.setAxisMinimum(min-1);
                leftAxis.setAxisMaximum(max+1);
            }else {
                leftAxis.setGranularity(0.1f);
                leftAxis.setAxisMinimum(min-0.1f);
                leftAxis.setAxisMaximum(max+0.1f);
            }
            leftAxis.setLabelCount(5,false);

            YAxis rightAxis = livepressgraph.getAxisRight();

            rightAxis.setEnabled(false);

            livepressgraph.setScaleXEnabled(true);
            livepressgraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            livepressgraph.setDrawBorders(true);
            livepressgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livepressgraph.invalidate(); // Refresh

            livepressll.setVisibility(View.VISIBLE);

        }else{
            livepressll.setVisibility(View.GONE);
        }

    }

    /**
     * Plots wind direction as dots. Negative samples are still added but carry false as their data
     * object and are left out of min and max.
     */
    private void setWinddirGraph() {
        List<Entry> Entries = new ArrayList<>();

        float min=1000;
        float max=-1000;
        live_wdir.setText(savedData.windDir);
        if (!savedData.windDirData.isEmpty()) {
            // Shows the chart view itself before the data is checked. Whether it is visible on
            // screen still depends on the container toggled at the end.
            livewdirgraph.setVisibility(View.VISIBLE);
            for (dataEntry data : savedData.windDirData) {
                if(data.getyPos()<0){
                    Entries.add(new Entry(data.getTime(), data.getyPos(),false));
                }else{
                    Entries.add(new Entry(data.getTime(), data.getyPos(),true));
                    if(data.getyPos()<min)min=data.getyPos();
                    if(data.getyPos()>max)max=data.getyPos();
                }

            }
            if (Entries.size() <= 0){
                return;
            }
            Description description = new Description();
            description.setText("");
            LineDataSet windDataSet = new LineDataSet(Entries, "Winddir");
            windDataSet.setDrawCircles(true);
            windDataSet.setDrawValues(false);
            windDataSet.setCircleColor(getResources().getColor(R.color.theme5));
            windDataSet.setCircleRadius(1.5f);
            windDataSet.setColors(new int[]{getResources().getColor(R.color.cleancolor)});

            // 将数据传递到图表
            LineData windData = new LineData(windDataSet);
            livewdirgraph.setData(windData);
            livewdirgraph.setDescription(description);

            // X-axis
            XAxis xAxis = livewdirgraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());

            livewdirgraph.getLegend().setEnabled(false);

            // Y-axis
            YAxis leftAxis = livewdirgraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(2));
            if(Math.abs(min-0)<0.00001f){
                leftAxis.setAxisMinimum(min);
            }else{
                leftAxis.setAxisMinimum(min-1);
            }
            // These calls fix the axis to 0 through 360, replacing the minimum computed from min
            // just above. With five forced labels the ticks land at 0, 90, 180, 270 and 360.
            leftAxis.setAxisMaximum(360);
            leftAxis.setAxisMinimum(0);
            leftAxis.setLabelCount(5,true);
            leftAxis.setGranularity(1.0f);

            YAxis rightAxis = livewdirgraph.getAxisRight();
            rightAxis.setEnabled(false);

            livewdirgraph.setScaleXEnabled(true);
            livewdirgraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            livewdirgraph.setDrawBorders(true);
            livewdirgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livewdirgraph.invalidate(); // Refresh
            livewdirll.setVisibility(View.VISIBLE);

        }else{
            livewdirll.setVisibility(View.GONE);
        }

    }

    /**
     * Plots wind speed as a line and gusts as a filled, dotted line. The series and suffix come
     * from the unit: 1 is km/h, 3 is mph, 0 is m/s, and anything else is knots. The axis maximum
     * spans both series, but the minimum comes only from speed.
     */
    private void setWindgustGraph() {
        List<Entry> windspeedEntries = new ArrayList<>();
        List<Entry> windgustEntries = new ArrayList<>();
        float min=1000;
        float max=-1000;
        if(gw.getM_nWindUnit()==1) {
            live_ws.setText(savedData.windSpeedKph + "km/h");
            live_wg.setText(savedData.windGustKph + "km/h");

            if (!savedData.windSpeedDataM.isEmpty()) {
                List<dataEntry> windSpeedDataM =savedData.windSpeedDataM;
                List<dataEntry> windGustDataM = savedData.windGustDataM;
                for (dataEntry data : windSpeedDataM) {
                    // Speed samples equal to this unit's marker values are still plotted but carry
                    // false as their data object and do not affect min or max. All other samples
                    // carry true.
                    if(!(Math.abs(data.getyPos()-(-1608.8f))<0.000001f)&&!(Math.abs(data.getyPos()-(-1607.4f))<0.000001f)) {
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }else{
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }
                }
                for (dataEntry data : windGustDataM) {
                    // Only in km/h mode are negative gust samples dropped. The other unit modes
                    // keep every gust sample.
                    if(data.getyPos()>=0) {
                        windgustEntries.add(new Entry(data.getTime(), data.getyPos()));
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
            }
        }else if(gw.getM_nWindUnit()==3){
            live_ws.setText(savedData.windSpeedMph+"mph");
            live_wg.setText(savedData.windGustMph+"mph");

            if (!savedData.windSpeedDataI.isEmpty()) {
                List<dataEntry> windSpeedDataI =savedData.windSpeedDataI;
                List<dataEntry> windGustDataI = savedData.windGustDataI;
                for (dataEntry data : windSpeedDataI) {
                    if(!(Math.abs(data.getyPos()-(-999.9f))<0.000001f)&&!(Math.abs(data.getyPos()-(-999.0f))<0.000001f)) {
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }else{
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }
                }
                for (dataEntry data : windGustDataI) {
                    windgustEntries.add(new Entry(data.getTime(), data.getyPos()));
                    if(data.getyPos()>max)max=data.getyPos();
                }
            }
        }else if(gw.getM_nWindUnit()==0){
            live_ws.setText(savedData.windSpeedMS+"m/s");
            live_wg.setText(savedData.windGustMS+"m/s");

            if (!savedData.windSpeedDataA.isEmpty()) {
                List<dataEntry> windSpeedDataA =savedData.windSpeedDataA;
                List<dataEntry> windGustDataA = savedData.windGustDataA;
                for (dataEntry data : windSpeedDataA) {
                    if(!(Math.abs(data.getyPos()-(-444.6f))<0.000001f)&&!(Math.abs(data.getyPos()-(-444.6f))<0.000001f)) {
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }else{
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }
                }
                for (dataEntry data : windGustDataA) {
                    windgustEntries.add(new Entry(data.getTime(), data.getyPos()));
                    if(data.getyPos()>max)max=data.getyPos();
                }
            }
        }else{
            live_ws.setText(savedData.windSpeedKONTS+"knots");
            live_wg.setText(savedData.windGustKONTS+"knots");
            if (!savedData.windSpeedDataK.isEmpty()) {
                List<dataEntry> windSpeedDataK =savedData.windSpeedDataK;
                List<dataEntry> windGustDataK = savedData.windGustDataK;
                for (dataEntry data : windSpeedDataK) {
                    if(!(Math.abs(data.getyPos()-(-844.6f))<0.000001f)&&!(Math.abs(data.getyPos()-(-844.6f))<0.000001f)) {
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }else{
                        windspeedEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }
                }
                for (dataEntry data : windGustDataK) {
                    windgustEntries.add(new Entry(data.getTime(), data.getyPos()));
                    if(data.getyPos()>max)max=data.getyPos();
                }
            }
        }

        // Both speed and gust need samples, or the container stays hidden.
        if (windgustEntries.size() <= 0 || windspeedEntries.size() <=0){
            return;
        }

        // Whether the chart is shown is decided by the mph speed series in every unit mode.
        if (!savedData.windSpeedDataI.isEmpty()) {
            Description description = new Description();
            description.setText("");
            LineDataSet windSpeedDataSet = new LineDataSet(windspeedEntries, "WindSpeed");
            windSpeedDataSet.setDrawCircles(false);
            windSpeedDataSet.setDrawValues(false);
            windSpeedDataSet.setColors(new int[]{getResources().getColor(R.color.theme8)});
            windSpeedDataSet.setLineWidth(1.5f);

            LineDataSet windGustDataSet = new LineDataSet(windgustEntries, "WindGust");
            windGustDataSet.setDrawCircles(true);
            windGustDataSet.setDrawValues(false);
            windGustDataSet.setCircleColor(getResources().getColor(R.color.theme9));
            windGustDataSet.setCircleRadius(1.5f);
            windGustDataSet.setColor(getResources().getColor(R.color.theme9));
            windGustDataSet.setLineWidth(.1f);
            windGustDataSet.setDrawFilled(true);
            windGustDataSet.setFillColor(getResources().getColor(R.color.theme9));
            // The fill alpha is on a 0 to 255 scale, so 30 gives a faint band under the gust line.
            windGustDataSet.setFillAlpha(30);

            //将两组线集合在一起
            List<ILineDataSet> allDataSets = new ArrayList<>();
            allDataSets.add(windSpeedDataSet);
            allDataSets.add(windGustDataSet);
            LineData allData = new LineData(allDataSets);

            // 将数据传递到图表
            livewsgsgraph.setData(allData);
            livewsgsgraph.setDescription(description);
            // X-axis
            XAxis xAxis = livewsgsgraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());
            Legend legend = livewsgsgraph.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextSize(10f);
            legend.setTextColor(getResources().getColor(R.color.theme5));
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);
            // Y-axis
            YAxis leftAxis = livewsgsgraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(3));
            // The axis floor is 0 when the minimum speed is exactly 0; otherwise it is padded by
            // 0.2. For example, speeds from 1.4 to 6.0 with a top gust of 9.2 give an axis from
            // 1.2 to 9.4.
            if(Math.abs(min-0)<0.00001f){
                leftAxis.setAxisMinimum(min);
            }else{
                leftAxis.setAxisMinimum(min-0.2f);
            }
            leftAxis.setAxisMaximum(max+0.2f);
            leftAxis.setGranularity(0.1f);
            leftAxis.setLabelCount(5,false);


            YAxis rightAxis = livewsgsgraph.getAxisRight();
            rightAxis.setEnabled(false);

            livewsgsgraph.setScaleXEnabled(true);
            livewsgsgraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            livewsgsgraph.setDrawBorders(true);
            livewsgsgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livewsgsgraph.invalidate(); // Refresh

            livewsgsll.setVisibility(View.VISIBLE);

        }else{
            livewsgsll.setVisibility(View.GONE);
        }

    }

    /**
     * Plots rain rate and rain accumulation together in mm or inches. Samples equal to the unit's
     * marker value are still added but carry false as their data object and are left out of min
     * and max, which span both series.
     */
    private void setRaintGraph() {
        List<Entry> rainEntries = new ArrayList<>();
        List<Entry> totalrainEntries = new ArrayList<>();

        float min=1000;
        float max=-1000;
        if(gw.getM_nRainUnit()==0) {
            live_rr.setText(savedData.rainRateM+"mm/hr");
            live_rd.setText(savedData.rainDayM+"mm");

            // Whether each series is read is decided by its current-value text, rainRateM or
            // rainDayM, not by the list itself.
            if (!savedData.rainRateM.isEmpty()) {
                List<dataEntry> rainRateDataM =savedData.rainRateDataM;

                for (dataEntry data : rainRateDataM) {
                    if(Math.abs(data.getyPos()-(-2539.7)) < 0.0001f) {
                        rainEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }else{
                        rainEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
            }
            if(!savedData.rainDayM.isEmpty()){

                List<dataEntry> totalRainDataM = savedData.totalRainDataM;

                for (dataEntry data : totalRainDataM) {
                    if(Math.abs(data.getyPos()-(-2539.7))<0.0001f){
                        totalrainEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }else {
                        totalrainEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
            }

        }else{
            live_rr.setText(savedData.rainRateI+"in/hr");
            live_rd.setText(savedData.rainDayI+"in");
            // Only the inch rate list is checked for null before being read.
            if (savedData.rainRateDataI != null &&!savedData.rainRateDataI.isEmpty()) {
                List<dataEntry> rainDataI =savedData.rainRateDataI;
                for (dataEntry data : rainDataI) {
                    if(Math.abs(data.getyPos()-(-99.99))<0.0001f){
                        rainEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }else {
                        rainEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
            }
            if(!savedData.rainDayI.isEmpty()){

                List<dataEntry> totalRainDataI = savedData.totalRainDataI;

                for (dataEntry data : totalRainDataI) {
                    // The inch accumulation series is compared against the same marker value as
                    // the inch rate list.
                    if(Math.abs(data.getyPos()-(-99.99))<0.0001f){
                        totalrainEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                    }else {
                        totalrainEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                        if(data.getyPos()<min)min=data.getyPos();
                        if(data.getyPos()>max)max=data.getyPos();
                    }
                }
            }
        }


        // Both rate and accumulation need samples, or the container stays hidden.
        if (totalrainEntries.size() <= 0 || rainEntries.size() <=0){
            return;
        }

        // Whether the chart is shown is decided by the metric rate series in both unit modes.
        if (!savedData.rainRateDataM.isEmpty()) {
            Description description = new Description();
            description.setText("");
            LineDataSet rainDataSet = new LineDataSet(rainEntries, "Precip Rate");
            rainDataSet.setDrawCircles(false);
            rainDataSet.setDrawValues(false);
            rainDataSet.setColors(new int[]{getResources().getColor(R.color.theme8)});
            rainDataSet.setLineWidth(1.5f);


            LineDataSet trainDataSet = new LineDataSet(totalrainEntries, "Precipitation Accum");
            trainDataSet.setDrawCircles(false);
            trainDataSet.setDrawValues(false);
            trainDataSet.setColor(getResources().getColor(R.color.theme9));
            trainDataSet.setLineWidth(1.5f);

            List<ILineDataSet> allDataSets = new ArrayList<>();
            allDataSets.add(rainDataSet);
            allDataSets.add(trainDataSet);
            LineData allData = new LineData(allDataSets);

            // 将数据传递到图表
            liverdgraph.setData(allData);
            liverdgraph.setDescription(description);
            // X-axis
            XAxis xAxis = liverdgraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());
            Legend legend = liverdgraph.getLegend();
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setTextSize(10f);
            legend.setTextColor(getResources().getColor(R.color.theme5));
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setDrawInside(false);

            // Y-axis
            YAxis leftAxis = liverdgraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            // The floor is 0 when the smallest value across both series is exactly 0. For example,
            // a rate from 0 to 2.4 and an accumulation up to 12.6 give an axis from 0 to 12.8.
            if(Math.abs(min-0)<0.00001f){
                leftAxis.setAxisMinimum(min);
            }else{
                leftAxis.setAxisMinimum(min-0.2f);
            }
            leftAxis.setAxisMaximum(max+0.2f);
            leftAxis.setGranularity(0.1f);
            leftAxis.setLabelCount(5,false);
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(4));


            YAxis rightAxis = liverdgraph.getAxisRight();
            rightAxis.setEnabled(false);

            liverdgraph.setScaleXEnabled(true);
            liverdgraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            liverdgraph.setDrawBorders(true);
            liverdgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            liverdgraph.invalidate(); // Refresh

            liverdll.setVisibility(View.VISIBLE);

        }else{
            liverdll.setVisibility(View.GONE);
        }
    }

    /**
     * Plots solar radiation with the axis floor fixed at 0 and steps of at least 10. Negative
     * samples are still added but carry false as their data object.
     */
    private void setLightGraph() {
        List<Entry> sunEntries = new ArrayList<>();

        float min=0;
        live_sr.setText(savedData.solarRad+"w/m²");
        if (!savedData.solarRadData.isEmpty()) {
            List<dataEntry> sunDataSet = savedData.solarRadData;
            // Shows the chart view before the series is built. The container below decides whether
            // it is actually on screen.
            livesrgraph.setVisibility(View.VISIBLE);
            for (dataEntry data : sunDataSet) {
                if(data.getyPos()<0){
                    sunEntries.add(new Entry(data.getTime(), data.getyPos(),false));
                }else {
                    sunEntries.add(new Entry(data.getTime(), data.getyPos(),true));
                }

            }
            if (sunEntries.size() <= 0){
                return;
            }

            Description description = new Description();
            description.setText("");
            LineDataSet sunData = new LineDataSet(sunEntries, "time");
            sunData.setDrawCircles(false);
            sunData.setDrawValues(false);
            sunData.setColors(new int[]{getResources().getColor(R.color.theme8)});
            sunData.setLineWidth(1.5f);

            // 将数据传递到图表
            LineData humiData = new LineData(sunData);
            livesrgraph.setData(humiData);
            livesrgraph.setDescription(description);

            // X-axis
            XAxis xAxis = livesrgraph.getXAxis();
            xAxis.setTextColor(getResources().getColor(R.color.theme5));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new DateXAxisValueFormatter());

            livesrgraph.getLegend().setEnabled(false);

            // Y-axis
            YAxis leftAxis = livesrgraph.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.theme5));
            leftAxis.setValueFormatter(new ItemYAxisValueFormatter(6));
            leftAxis.setAxisMinimum(min);
            leftAxis.setGranularity(10.0f);
            leftAxis.setLabelCount(5,false);

            YAxis rightAxis = livesrgraph.getAxisRight();
            rightAxis.setEnabled(false);

            livesrgraph.setScaleXEnabled(true);
            livesrgraph.setScaleYEnabled(false);

            //网格颜色
            xAxis.setGridColor(getResources().getColor(R.color.textcolor3));
            leftAxis.setGridColor(getResources().getColor(R.color.textcolor3));

            livesrgraph.setDrawBorders(true);
            livesrgraph.setDrawBorders(true);
            livesrgraph.setBorderColor(getResources().getColor(R.color.textcolor1));

            livesrgraph.invalidate(); // Refresh

            livesrll.setVisibility(View.VISIBLE);

        }else{
            livesrll.setVisibility(View.GONE);
        }

    }

    /**
     * Waits between queries. After the wait it starts the next query, whose onPostExecute starts a
     * fresh loop, and that keeps polling going until outloop is set.
     */
    public class Loop_runwu implements Runnable {

        /**
         * Copied from loopgen when onPostExecute constructs the runnable, right after the
         * increment. A later increment makes the copy stale and ends this loop.
         */
        private final int gen = loopgen;

        @Override
        public void run() {
            System.out.println("-----------------------Loop_runwu start");
            try {
                int cnt = 0;
                // The condition is checked before each one-second sleep. cnt reaches 17 after 17
                // sleeps, so a query fires after about 17 seconds unless the loop is stopped or
                // replaced first.
                while (!outloop && gen == loopgen) {
                    if (cnt > 16) {
                        System.out.println("-----------------------Loop_runwu weatherQueryTask");
                        new weatherQueryTask().execute();
                        // Returns right after starting the query, so each loop triggers at most
                        // one query.
                        return;
                    }

                    Thread.sleep(1000);
                    cnt++;
                }
                System.out.println("-----------------------Loop_runwu out");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Swipe-to-refresh handler. It starts a query only when no fetch is running.
     */
    private class live_swipe_act implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            if(wuis_readding_livedata==false) {
                new weatherQueryTask().execute();
                System.out.println("-----------------------live_swipe_act");
            }else{
                // During a busy fetch it writes the station ID captured at that fetch's start back
                // into gw instead of starting another query.
                gw.setLive_stationid(wuis_readding_sid);
                System.out.println("-----------------------live_swipe_act busy");
            }
        }
    }
}
