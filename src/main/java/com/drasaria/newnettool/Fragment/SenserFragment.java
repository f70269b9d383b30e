/*
 * Shows the registration state of a gateway's wireless sensor channels and lets the user
 * re-register a channel or set, enable or disable its ID. A background loopread thread asks ggw to
 * run command 7 about every 16 seconds. When message 329 reaches the handler given to gw,
 * showsenserID copies gw's ID, signal, type and battery arrays into the rows. Each channel has a
 * fixed index from 0 to 47, and that index ties the onClick table, the showsenserID mapping and
 * the channel byte of every write frame together. fun_regsensid_sub and fun_setsenserid send a
 * 10-byte frame through ggw, then move i_count so the next poll comes sooner.
 */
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
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaria.newnettool.GW.GetRecvData_GW;
import com.drasaria.newnettool.GW.GlobaGW;
import com.drasaria.newnettool.GW.ShareFuncMKII;
import com.drasaria.newnettool.R;
import com.drasaria.newnettool.WH2350ALL.Alldefine;

/**
 * One onClick method serves every clickable row view. The fragment registers itself as the
 * listener, so any new _wr or _reg view needs both a setOnClickListener call in onCreateView and a
 * case in onClick with its channel index.
 */
public class SenserFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Built in onCreateView on the main thread and handed to gw. onHiddenChanged hands the same
     * instance over again, so the field must keep it after the view is created.
     */
    private Handler handler;


    /**
     * Set in onAttachToContext and cleared in onDetach. onButtonPressed checks it for null, so
     * messages that arrive after detach are dropped instead of failing.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Row containers shown or hidden by func_showll from gw's type array. A multi-channel model
     * uses one container for all its channels, keyed by the type of its first channel index.
     */
    private LinearLayout sens_WH57_ll,sens_WH55_ll, sens_WH41ch1_ll, sens_WH41ch2_ll, sens_WH41ch3_ll, sens_WH41ch4_ll, sens_WH65_ll, sens_WH68_ll, sens_WH40_ll, sens_WH25_ll, sens_WH26_ll;
    private LinearLayout sens_WH31_ll, sens_WH41_ll, sens_WH51_ll, sens_WH80_ll, sens_WH34_ll, sens_WH35_ll, sens_WH45_ll;
    /**
     * The progress bar and sengw_ll swap visibility. The bar shows while a poll is pending, and
     * sengw_ll shows once message 329 has been handled, so the rows only become clickable after
     * the ID arrays have been filled from gw.
     */
    private ProgressBar sengw_progressBar;
    private LinearLayout sengw_ll;

    /**
     * ID labels. func_edittext fills each from one entry of gw's ID array, showing "Learning...",
     * "Disable" or the ID in lowercase hex.
     */
    private TextView sens_WH65_id, sens_WH68_id, sens_WH40_id, sens_WH25_id, sens_WH26_id, sens_WH31ch1_id, sens_WH31ch2_id, sens_WH31ch3_id, sens_WH31ch4_id, sens_WH31ch5_id, sens_WH31ch6_id, sens_WH31ch7_id, sens_WH31ch8_id, sens_WH51ch1_id, sens_WH51ch2_id, sens_WH51ch3_id, sens_WH51ch4_id, sens_WH51ch5_id, sens_WH51ch6_id, sens_WH51ch7_id, sens_WH51ch8_id, sens_WH41ch1_id, sens_WH41ch2_id, sens_WH41ch3_id, sens_WH41ch4_id;
    private TextView sens_WH57_id,sens_WH55ch1_id,sens_WH55ch2_id,sens_WH55ch3_id,sens_WH55ch4_id;
    /**
     * Tapping an _wr icon opens show_sen_alert for that row's channel index, where the user can
     * enable a channel with a typed ID or disable it.
     */
    private ImageView sens_WH57_wr,sens_WH55ch1_wr,sens_WH55ch2_wr,sens_WH55ch3_wr,sens_WH55ch4_wr;
    /**
     * Tapping a _reg label opens the re-register confirmation, which sends the value -1 for that
     * channel.
     */
    private TextView sens_WH57_reg,sens_WH55ch1_reg,sens_WH55ch2_reg,sens_WH55ch3_reg,sens_WH55ch4_reg;
    /**
     * Signal icons. func_signlimg hides one when its value equals Alldefine.INVALID_DATA_8 and
     * otherwise picks one of five images for values 0 to 4.
     */
    private ImageView sens_WH57_sign,sens_WH55ch1_sign,sens_WH55ch2_sign,sens_WH55ch3_sign,sens_WH55ch4_sign;
    /**
     * Battery icons. func_battimg chooses the image from the raw battery value using a rule that
     * depends on the model number passed with it.
     */
    private ImageView sens_WH57_batt,sens_WH55ch1_batt,sens_WH55ch2_batt,sens_WH55ch3_batt,sens_WH55ch4_batt;
    /**
     * Titles of the first two WH41 rows. showsenserID resets them to "CH1 ID:" and "CH2 ID:" on
     * every refresh and then relabels them for some gateway models.
     */
    private TextView sens_WH41ch1_tit, sens_WH41ch2_tit;
    private ImageView sens_WH65_wr, sens_WH68_wr, sens_WH40_wr, sens_WH25_wr, sens_WH26_wr, sens_WH31ch1_wr, sens_WH31ch2_wr, sens_WH31ch3_wr, sens_WH31ch4_wr, sens_WH31ch5_wr, sens_WH31ch6_wr, sens_WH31ch7_wr, sens_WH31ch8_wr, sens_WH51ch1_wr, sens_WH51ch2_wr, sens_WH51ch3_wr, sens_WH51ch4_wr, sens_WH51ch5_wr, sens_WH51ch6_wr, sens_WH51ch7_wr, sens_WH51ch8_wr, sens_WH41ch1_wr, sens_WH41ch2_wr, sens_WH41ch3_wr, sens_WH41ch4_wr;
    private TextView sens_WH65_reg, sens_WH68_reg, sens_WH40_reg, sens_WH25_reg, sens_WH26_reg, sens_WH31ch1_reg, sens_WH31ch2_reg, sens_WH31ch3_reg, sens_WH31ch4_reg, sens_WH31ch5_reg, sens_WH31ch6_reg, sens_WH31ch7_reg, sens_WH31ch8_reg, sens_WH51ch1_reg, sens_WH51ch2_reg, sens_WH51ch3_reg, sens_WH51ch4_reg, sens_WH51ch5_reg, sens_WH51ch6_reg, sens_WH51ch7_reg, sens_WH51ch8_reg, sens_WH41ch1_reg, sens_WH41ch2_reg, sens_WH41ch3_reg, sens_WH41ch4_reg;
    private ImageView sens_WH65_sign, sens_WH68_sign, sens_WH40_sign, sens_WH25_sign, sens_WH26_sign, sens_WH31ch1_sign, sens_WH31ch2_sign, sens_WH31ch3_sign, sens_WH31ch4_sign, sens_WH31ch5_sign, sens_WH31ch6_sign, sens_WH31ch7_sign, sens_WH31ch8_sign, sens_WH51ch1_sign, sens_WH51ch2_sign, sens_WH51ch3_sign, sens_WH51ch4_sign, sens_WH51ch5_sign, sens_WH51ch6_sign, sens_WH51ch7_sign, sens_WH51ch8_sign, sens_WH41ch1_sign, sens_WH41ch2_sign, sens_WH41ch3_sign, sens_WH41ch4_sign;
    private ImageView sens_WH65_batt, sens_WH68_batt, sens_WH40_batt, sens_WH25_batt, sens_WH26_batt, sens_WH31ch1_batt, sens_WH31ch2_batt, sens_WH31ch3_batt, sens_WH31ch4_batt, sens_WH31ch5_batt, sens_WH31ch6_batt, sens_WH31ch7_batt, sens_WH31ch8_batt, sens_WH51ch1_batt, sens_WH51ch2_batt, sens_WH51ch3_batt, sens_WH51ch4_batt, sens_WH51ch5_batt, sens_WH51ch6_batt, sens_WH51ch7_batt, sens_WH51ch8_batt, sens_WH41ch1_batt, sens_WH41ch2_batt, sens_WH41ch3_batt, sens_WH41ch4_batt;


    private TextView sens_WH80_id,sens_WH80_reg;
    private ImageView sens_WH80_wr,sens_WH80_sign,sens_WH80_batt;

    private TextView sens_WH34ch1_id,sens_WH34ch2_id,sens_WH34ch3_id,sens_WH34ch4_id,sens_WH34ch5_id,sens_WH34ch6_id,sens_WH34ch7_id,sens_WH34ch8_id;
    private TextView sens_WH34ch1_reg,sens_WH34ch2_reg,sens_WH34ch3_reg,sens_WH34ch4_reg,sens_WH34ch5_reg,sens_WH34ch6_reg,sens_WH34ch7_reg,sens_WH34ch8_reg;
    private ImageView sens_WH34ch1_wr,sens_WH34ch2_wr,sens_WH34ch3_wr,sens_WH34ch4_wr,sens_WH34ch5_wr,sens_WH34ch6_wr,sens_WH34ch7_wr,sens_WH34ch8_wr;
    private ImageView sens_WH34ch1_sign,sens_WH34ch2_sign,sens_WH34ch3_sign,sens_WH34ch4_sign,sens_WH34ch5_sign,sens_WH34ch6_sign,sens_WH34ch7_sign,sens_WH34ch8_sign;
    private ImageView sens_WH34ch1_batt,sens_WH34ch2_batt,sens_WH34ch3_batt,sens_WH34ch4_batt,sens_WH34ch5_batt,sens_WH34ch6_batt,sens_WH34ch7_batt,sens_WH34ch8_batt;


    private TextView sens_WH45_id,sens_WH45_reg;
    private ImageView sens_WH45_wr,sens_WH45_sign,sens_WH45_batt;

    private TextView sens_WH35ch1_id,sens_WH35ch2_id,sens_WH35ch3_id,sens_WH35ch4_id,sens_WH35ch5_id,sens_WH35ch6_id,sens_WH35ch7_id,sens_WH35ch8_id;
    private TextView sens_WH35ch1_reg,sens_WH35ch2_reg,sens_WH35ch3_reg,sens_WH35ch4_reg,sens_WH35ch5_reg,sens_WH35ch6_reg,sens_WH35ch7_reg,sens_WH35ch8_reg;
    private ImageView sens_WH35ch1_wr,sens_WH35ch2_wr,sens_WH35ch3_wr,sens_WH35ch4_wr,sens_WH35ch5_wr,sens_WH35ch6_wr,sens_WH35ch7_wr,sens_WH35ch8_wr;
    private ImageView sens_WH35ch1_sign,sens_WH35ch2_sign,sens_WH35ch3_sign,sens_WH35ch4_sign,sens_WH35ch5_sign,sens_WH35ch6_sign,sens_WH35ch7_sign,sens_WH35ch8_sign;
    private ImageView sens_WH35ch1_batt,sens_WH35ch2_batt,sens_WH35ch3_batt,sens_WH35ch4_batt,sens_WH35ch5_batt,sens_WH35ch6_batt,sens_WH35ch7_batt,sens_WH35ch8_batt;


    /**
     * Shared store read by showsenserID for the sensor arrays and the gateway model string. It
     * also receives this fragment's handler and the fragment index 2 before each polling loop
     * starts.
     */
    private GlobaGW gw = new GlobaGW();
    /**
     * Supplies the 4-byte encoding of an ID and the checksum byte used by both write frames.
     */
    private ShareFuncMKII ds = new ShareFuncMKII();
    private Alldefine ald = new Alldefine();
    /**
     * Sends the periodic poll command from the loop thread and the 10-byte write frames from the
     * UI thread.
     */
    private GetRecvData_GW ggw = new GetRecvData_GW();
    /**
     * Cleared before each loop starts, and set when the view is destroyed or the fragment is
     * hidden. It is volatile because the loop thread reads it while the main thread writes it.
     */
    private volatile boolean isoutloop = false;
    /**
     * Raised each time a polling thread is started; an older loop ends once it sees a newer value.
     */
    private volatile int loopgen = 0;
    /**
     * Tick counter shared by the loop thread and the write methods. A poll fires once it exceeds
     * 160, so the starting value 170 makes the first tick poll at once. The writers set it to 140
     * or 150 to bring the next poll forward.
     */
    private int i_count = 170;
    /**
     * Placeholders until showsenserID replaces each with the array returned by gw. Indexes follow
     * the channel numbering used in onClick, from 0 for WH65 to 47 for WH35 channel 8.
     */
    private int[] sen_senid = new int[40];
    private int[] sen_batt = new int[40];
    private int[] sen_singal = new int[40];
    private int[] sen_sentype = new int[40];



    public SenserFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the argument bundle before returning. Arguments set this way survive
     * re-creation of the fragment and are read back in onCreate.
     */
    public static SenserFragment newInstance(String param1, String param2) {
        SenserFragment fragment = new SenserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments is null when the fragment was built with the empty constructor rather than
     * newInstance, and in that case both params stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Binds every row view, wires click listeners, shows the progress bar, registers the handler
     * with gw and starts a loopread thread. The handler and loop must be set up last because
     * showsenserID, which the handler calls, dereferences all the view fields bound above.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_senser, container, false);

        // WH57 and the four WH55 channels use indexes 26 to 30 in every array read from gw.
        sens_WH57_id = (TextView) view.findViewById(R.id.sens_WH57_id);
        sens_WH55ch1_id = (TextView) view.findViewById(R.id.sens_WH55ch1_id);
        sens_WH55ch2_id = (TextView) view.findViewById(R.id.sens_WH55ch2_id);
        sens_WH55ch3_id = (TextView) view.findViewById(R.id.sens_WH55ch3_id);
        sens_WH55ch4_id = (TextView) view.findViewById(R.id.sens_WH55ch4_id);

        sens_WH57_wr = (ImageView) view.findViewById(R.id.sens_WH57_wr);
        sens_WH55ch1_wr = (ImageView) view.findViewById(R.id.sens_WH55ch1_wr);
        sens_WH55ch2_wr = (ImageView) view.findViewById(R.id.sens_WH55ch2_wr);
        sens_WH55ch3_wr = (ImageView) view.findViewById(R.id.sens_WH55ch3_wr);
        sens_WH55ch4_wr = (ImageView) view.findViewById(R.id.sens_WH55ch4_wr);

        sens_WH57_reg = (TextView) view.findViewById(R.id.sens_WH57_reg);
        sens_WH55ch1_reg = (TextView) view.findViewById(R.id.sens_WH55ch1_reg);
        sens_WH55ch2_reg = (TextView) view.findViewById(R.id.sens_WH55ch2_reg);
        sens_WH55ch3_reg = (TextView) view.findViewById(R.id.sens_WH55ch3_reg);
        sens_WH55ch4_reg = (TextView) view.findViewById(R.id.sens_WH55ch4_reg);

        sens_WH57_sign = (ImageView) view.findViewById(R.id.sens_WH57_sign);
        sens_WH55ch1_sign = (ImageView) view.findViewById(R.id.sens_WH55ch1_sign);
        sens_WH55ch2_sign = (ImageView) view.findViewById(R.id.sens_WH55ch2_sign);
        sens_WH55ch3_sign = (ImageView) view.findViewById(R.id.sens_WH55ch3_sign);
        sens_WH55ch4_sign = (ImageView) view.findViewById(R.id.sens_WH55ch4_sign);

        sens_WH57_batt = (ImageView) view.findViewById(R.id.sens_WH57_batt);
        sens_WH55ch1_batt = (ImageView) view.findViewById(R.id.sens_WH55ch1_batt);
        sens_WH55ch2_batt = (ImageView) view.findViewById(R.id.sens_WH55ch2_batt);
        sens_WH55ch3_batt = (ImageView) view.findViewById(R.id.sens_WH55ch3_batt);
        sens_WH55ch4_batt = (ImageView) view.findViewById(R.id.sens_WH55ch4_batt);

        // Group containers. func_showll shows or hides each one from a single type entry, so the
        // channel rows inside a group are not hidden one by one.
        sens_WH55_ll=(LinearLayout)view.findViewById(R.id.sens_WH55_ll);
        sens_WH57_ll=(LinearLayout)view.findViewById(R.id.sens_WH57_ll);
        sens_WH41ch1_ll = (LinearLayout) view.findViewById(R.id.sens_WH41ch1_ll);
        sens_WH41ch2_ll = (LinearLayout) view.findViewById(R.id.sens_WH41ch2_ll);
        sens_WH41ch3_ll = (LinearLayout) view.findViewById(R.id.sens_WH41ch3_ll);
        sens_WH41ch4_ll = (LinearLayout) view.findViewById(R.id.sens_WH41ch4_ll);

        // Only the first two WH41 titles are bound because only those two are relabelled in
        // showsenserID.
        sens_WH41ch1_tit = (TextView) view.findViewById(R.id.sens_WH41ch1_tit);
        sens_WH41ch2_tit = (TextView) view.findViewById(R.id.sens_WH41ch2_tit);

        sens_WH65_id = (TextView) view.findViewById(R.id.sens_WH65_id);
        sens_WH68_id = (TextView) view.findViewById(R.id.sens_WH68_id);
        sens_WH40_id = (TextView) view.findViewById(R.id.sens_WH40_id);
        sens_WH25_id = (TextView) view.findViewById(R.id.sens_WH25_id);
        sens_WH26_id = (TextView) view.findViewById(R.id.sens_WH26_id);
        sens_WH31ch1_id = (TextView) view.findViewById(R.id.sens_WH31ch1_id);
        sens_WH31ch2_id = (TextView) view.findViewById(R.id.sens_WH31ch2_id);
        sens_WH31ch3_id = (TextView) view.findViewById(R.id.sens_WH31ch3_id);
        sens_WH31ch4_id = (TextView) view.findViewById(R.id.sens_WH31ch4_id);
        sens_WH31ch5_id = (TextView) view.findViewById(R.id.sens_WH31ch5_id);
        sens_WH31ch6_id = (TextView) view.findViewById(R.id.sens_WH31ch6_id);
        sens_WH31ch7_id = (TextView) view.findViewById(R.id.sens_WH31ch7_id);
        sens_WH31ch8_id = (TextView) view.findViewById(R.id.sens_WH31ch8_id);
        sens_WH51ch1_id = (TextView) view.findViewById(R.id.sens_WH51ch1_id);
        sens_WH51ch2_id = (TextView) view.findViewById(R.id.sens_WH51ch2_id);
        sens_WH51ch3_id = (TextView) view.findViewById(R.id.sens_WH51ch3_id);
        sens_WH51ch4_id = (TextView) view.findViewById(R.id.sens_WH51ch4_id);
        sens_WH51ch5_id = (TextView) view.findViewById(R.id.sens_WH51ch5_id);
        sens_WH51ch6_id = (TextView) view.findViewById(R.id.sens_WH51ch6_id);
        sens_WH51ch7_id = (TextView) view.findViewById(R.id.sens_WH51ch7_id);
        sens_WH51ch8_id = (TextView) view.findViewById(R.id.sens_WH51ch8_id);
        sens_WH41ch1_id = (TextView) view.findViewById(R.id.sens_WH41ch1_id);
        sens_WH41ch2_id = (TextView) view.findViewById(R.id.sens_WH41ch2_id);
        sens_WH41ch3_id = (TextView) view.findViewById(R.id.sens_WH41ch3_id);
        sens_WH41ch4_id = (TextView) view.findViewById(R.id.sens_WH41ch4_id);


        sens_WH65_wr = (ImageView) view.findViewById(R.id.sens_WH65_wr);
        sens_WH68_wr = (ImageView) view.findViewById(R.id.sens_WH68_wr);
        sens_WH40_wr = (ImageView) view.findViewById(R.id.sens_WH40_wr);
        sens_WH25_wr = (ImageView) view.findViewById(R.id.sens_WH25_wr);
        sens_WH26_wr = (ImageView) view.findViewById(R.id.sens_WH26_wr);
        sens_WH31ch1_wr = (ImageView) view.findViewById(R.id.sens_WH31ch1_wr);
        sens_WH31ch2_wr = (ImageView) view.findViewById(R.id.sens_WH31ch2_wr);
        sens_WH31ch3_wr = (ImageView) view.findViewById(R.id.sens_WH31ch3_wr);
        sens_WH31ch4_wr = (ImageView) view.findViewById(R.id.sens_WH31ch4_wr);
        sens_WH31ch5_wr = (ImageView) view.findViewById(R.id.sens_WH31ch5_wr);
        sens_WH31ch6_wr = (ImageView) view.findViewById(R.id.sens_WH31ch6_wr);
        sens_WH31ch7_wr = (ImageView) view.findViewById(R.id.sens_WH31ch7_wr);
        sens_WH31ch8_wr = (ImageView) view.findViewById(R.id.sens_WH31ch8_wr);
        sens_WH51ch1_wr = (ImageView) view.findViewById(R.id.sens_WH51ch1_wr);
        sens_WH51ch2_wr = (ImageView) view.findViewById(R.id.sens_WH51ch2_wr);
        sens_WH51ch3_wr = (ImageView) view.findViewById(R.id.sens_WH51ch3_wr);
        sens_WH51ch4_wr = (ImageView) view.findViewById(R.id.sens_WH51ch4_wr);
        sens_WH51ch5_wr = (ImageView) view.findViewById(R.id.sens_WH51ch5_wr);
        sens_WH51ch6_wr = (ImageView) view.findViewById(R.id.sens_WH51ch6_wr);
        sens_WH51ch7_wr = (ImageView) view.findViewById(R.id.sens_WH51ch7_wr);
        sens_WH51ch8_wr = (ImageView) view.findViewById(R.id.sens_WH51ch8_wr);
        sens_WH41ch1_wr = (ImageView) view.findViewById(R.id.sens_WH41ch1_wr);
        sens_WH41ch2_wr = (ImageView) view.findViewById(R.id.sens_WH41ch2_wr);
        sens_WH41ch3_wr = (ImageView) view.findViewById(R.id.sens_WH41ch3_wr);
        sens_WH41ch4_wr = (ImageView) view.findViewById(R.id.sens_WH41ch4_wr);

        sens_WH65_reg = (TextView) view.findViewById(R.id.sens_WH65_reg);
        sens_WH68_reg = (TextView) view.findViewById(R.id.sens_WH68_reg);
        sens_WH40_reg = (TextView) view.findViewById(R.id.sens_WH40_reg);
        sens_WH25_reg = (TextView) view.findViewById(R.id.sens_WH25_reg);
        sens_WH26_reg = (TextView) view.findViewById(R.id.sens_WH26_reg);
        sens_WH31ch1_reg = (TextView) view.findViewById(R.id.sens_WH31ch1_reg);
        sens_WH31ch2_reg = (TextView) view.findViewById(R.id.sens_WH31ch2_reg);
        sens_WH31ch3_reg = (TextView) view.findViewById(R.id.sens_WH31ch3_reg);
        sens_WH31ch4_reg = (TextView) view.findViewById(R.id.sens_WH31ch4_reg);
        sens_WH31ch5_reg = (TextView) view.findViewById(R.id.sens_WH31ch5_reg);
        sens_WH31ch6_reg = (TextView) view.findViewById(R.id.sens_WH31ch6_reg);
        sens_WH31ch7_reg = (TextView) view.findViewById(R.id.sens_WH31ch7_reg);
        sens_WH31ch8_reg = (TextView) view.findViewById(R.id.sens_WH31ch8_reg);
        sens_WH51ch1_reg = (TextView) view.findViewById(R.id.sens_WH51ch1_reg);
        sens_WH51ch2_reg = (TextView) view.findViewById(R.id.sens_WH51ch2_reg);
        sens_WH51ch3_reg = (TextView) view.findViewById(R.id.sens_WH51ch3_reg);
        sens_WH51ch4_reg = (TextView) view.findViewById(R.id.sens_WH51ch4_reg);
        sens_WH51ch5_reg = (TextView) view.findViewById(R.id.sens_WH51ch5_reg);
        sens_WH51ch6_reg = (TextView) view.findViewById(R.id.sens_WH51ch6_reg);
        sens_WH51ch7_reg = (TextView) view.findViewById(R.id.sens_WH51ch7_reg);
        sens_WH51ch8_reg = (TextView) view.findViewById(R.id.sens_WH51ch8_reg);
        sens_WH41ch1_reg = (TextView) view.findViewById(R.id.sens_WH41ch1_reg);
        sens_WH41ch2_reg = (TextView) view.findViewById(R.id.sens_WH41ch2_reg);
        sens_WH41ch3_reg = (TextView) view.findViewById(R.id.sens_WH41ch3_reg);
        sens_WH41ch4_reg = (TextView) view.findViewById(R.id.sens_WH41ch4_reg);

        sens_WH65_sign = (ImageView) view.findViewById(R.id.sens_WH65_sign);
        sens_WH68_sign = (ImageView) view.findViewById(R.id.sens_WH68_sign);
        sens_WH40_sign = (ImageView) view.findViewById(R.id.sens_WH40_sign);
        sens_WH25_sign = (ImageView) view.findViewById(R.id.sens_WH25_sign);
        sens_WH26_sign = (ImageView) view.findViewById(R.id.sens_WH26_sign);
        sens_WH31ch1_sign = (ImageView) view.findViewById(R.id.sens_WH31ch1_sign);
        sens_WH31ch2_sign = (ImageView) view.findViewById(R.id.sens_WH31ch2_sign);
        sens_WH31ch3_sign = (ImageView) view.findViewById(R.id.sens_WH31ch3_sign);
        sens_WH31ch4_sign = (ImageView) view.findViewById(R.id.sens_WH31ch4_sign);
        sens_WH31ch5_sign = (ImageView) view.findViewById(R.id.sens_WH31ch5_sign);
        sens_WH31ch6_sign = (ImageView) view.findViewById(R.id.sens_WH31ch6_sign);
        sens_WH31ch7_sign = (ImageView) view.findViewById(R.id.sens_WH31ch7_sign);
        sens_WH31ch8_sign = (ImageView) view.findViewById(R.id.sens_WH31ch8_sign);
        sens_WH51ch1_sign = (ImageView) view.findViewById(R.id.sens_WH51ch1_sign);
        sens_WH51ch2_sign = (ImageView) view.findViewById(R.id.sens_WH51ch2_sign);
        sens_WH51ch3_sign = (ImageView) view.findViewById(R.id.sens_WH51ch3_sign);
        sens_WH51ch4_sign = (ImageView) view.findViewById(R.id.sens_WH51ch4_sign);
        sens_WH51ch5_sign = (ImageView) view.findViewById(R.id.sens_WH51ch5_sign);
        sens_WH51ch6_sign = (ImageView) view.findViewById(R.id.sens_WH51ch6_sign);
        sens_WH51ch7_sign = (ImageView) view.findViewById(R.id.sens_WH51ch7_sign);
        sens_WH51ch8_sign = (ImageView) view.findViewById(R.id.sens_WH51ch8_sign);
        sens_WH41ch1_sign = (ImageView) view.findViewById(R.id.sens_WH41ch1_sign);
        sens_WH41ch2_sign = (ImageView) view.findViewById(R.id.sens_WH41ch2_sign);
        sens_WH41ch3_sign = (ImageView) view.findViewById(R.id.sens_WH41ch3_sign);
        sens_WH41ch4_sign = (ImageView) view.findViewById(R.id.sens_WH41ch4_sign);

        sens_WH65_batt = (ImageView) view.findViewById(R.id.sens_WH65_batt);
        sens_WH68_batt = (ImageView) view.findViewById(R.id.sens_WH68_batt);
        sens_WH40_batt = (ImageView) view.findViewById(R.id.sens_WH40_batt);
        sens_WH25_batt = (ImageView) view.findViewById(R.id.sens_WH25_batt);
        sens_WH26_batt = (ImageView) view.findViewById(R.id.sens_WH26_batt);
        sens_WH31ch1_batt = (ImageView) view.findViewById(R.id.sens_WH31ch1_batt);
        sens_WH31ch2_batt = (ImageView) view.findViewById(R.id.sens_WH31ch2_batt);
        sens_WH31ch3_batt = (ImageView) view.findViewById(R.id.sens_WH31ch3_batt);
        sens_WH31ch4_batt = (ImageView) view.findViewById(R.id.sens_WH31ch4_batt);
        sens_WH31ch5_batt = (ImageView) view.findViewById(R.id.sens_WH31ch5_batt);
        sens_WH31ch6_batt = (ImageView) view.findViewById(R.id.sens_WH31ch6_batt);
        sens_WH31ch7_batt = (ImageView) view.findViewById(R.id.sens_WH31ch7_batt);
        sens_WH31ch8_batt = (ImageView) view.findViewById(R.id.sens_WH31ch8_batt);
        sens_WH51ch1_batt = (ImageView) view.findViewById(R.id.sens_WH51ch1_batt);
        sens_WH51ch2_batt = (ImageView) view.findViewById(R.id.sens_WH51ch2_batt);
        sens_WH51ch3_batt = (ImageView) view.findViewById(R.id.sens_WH51ch3_batt);
        sens_WH51ch4_batt = (ImageView) view.findViewById(R.id.sens_WH51ch4_batt);
        sens_WH51ch5_batt = (ImageView) view.findViewById(R.id.sens_WH51ch5_batt);
        sens_WH51ch6_batt = (ImageView) view.findViewById(R.id.sens_WH51ch6_batt);
        sens_WH51ch7_batt = (ImageView) view.findViewById(R.id.sens_WH51ch7_batt);
        sens_WH51ch8_batt = (ImageView) view.findViewById(R.id.sens_WH51ch8_batt);
        sens_WH41ch1_batt = (ImageView) view.findViewById(R.id.sens_WH41ch1_batt);
        sens_WH41ch2_batt = (ImageView) view.findViewById(R.id.sens_WH41ch2_batt);
        sens_WH41ch3_batt = (ImageView) view.findViewById(R.id.sens_WH41ch3_batt);
        sens_WH41ch4_batt = (ImageView) view.findViewById(R.id.sens_WH41ch4_batt);

        sens_WH65_ll = (LinearLayout) view.findViewById(R.id.sens_WH65_ll);
        sens_WH68_ll = (LinearLayout) view.findViewById(R.id.sens_WH68_ll);
        sens_WH40_ll = (LinearLayout) view.findViewById(R.id.sens_WH40_ll);
        sens_WH25_ll = (LinearLayout) view.findViewById(R.id.sens_WH25_ll);
        sens_WH26_ll = (LinearLayout) view.findViewById(R.id.sens_WH26_ll);

        sens_WH31_ll = (LinearLayout) view.findViewById(R.id.sens_WH31_ll);
        sens_WH41_ll = (LinearLayout) view.findViewById(R.id.sens_WH41_ll);
        sens_WH51_ll = (LinearLayout) view.findViewById(R.id.sens_WH51_ll);


        // Each _wr and _reg view routes to onClick, which maps its view id to a channel index. A
        // view bound here but missing from onClick does nothing when tapped.
        sens_WH57_wr.setOnClickListener(this);
        sens_WH55ch1_wr.setOnClickListener(this);
        sens_WH55ch2_wr.setOnClickListener(this);
        sens_WH55ch3_wr.setOnClickListener(this);
        sens_WH55ch4_wr.setOnClickListener(this);

        sens_WH57_reg.setOnClickListener(this);
        sens_WH55ch1_reg.setOnClickListener(this);
        sens_WH55ch2_reg.setOnClickListener(this);
        sens_WH55ch3_reg.setOnClickListener(this);
        sens_WH55ch4_reg.setOnClickListener(this);

        sens_WH65_reg.setOnClickListener(this);
        sens_WH68_reg.setOnClickListener(this);
        sens_WH40_reg.setOnClickListener(this);
        sens_WH25_reg.setOnClickListener(this);
        sens_WH26_reg.setOnClickListener(this);
        sens_WH31ch1_reg.setOnClickListener(this);
        sens_WH31ch2_reg.setOnClickListener(this);
        sens_WH31ch3_reg.setOnClickListener(this);
        sens_WH31ch4_reg.setOnClickListener(this);
        sens_WH31ch5_reg.setOnClickListener(this);
        sens_WH31ch6_reg.setOnClickListener(this);
        sens_WH31ch7_reg.setOnClickListener(this);
        sens_WH31ch8_reg.setOnClickListener(this);
        sens_WH51ch1_reg.setOnClickListener(this);
        sens_WH51ch2_reg.setOnClickListener(this);
        sens_WH51ch3_reg.setOnClickListener(this);
        sens_WH51ch4_reg.setOnClickListener(this);
        sens_WH51ch5_reg.setOnClickListener(this);
        sens_WH51ch6_reg.setOnClickListener(this);
        sens_WH51ch7_reg.setOnClickListener(this);
        sens_WH51ch8_reg.setOnClickListener(this);
        sens_WH41ch1_reg.setOnClickListener(this);
        sens_WH41ch2_reg.setOnClickListener(this);
        sens_WH41ch3_reg.setOnClickListener(this);
        sens_WH41ch4_reg.setOnClickListener(this);

        sens_WH65_wr.setOnClickListener(this);
        sens_WH68_wr.setOnClickListener(this);
        sens_WH40_wr.setOnClickListener(this);
        sens_WH25_wr.setOnClickListener(this);
        sens_WH26_wr.setOnClickListener(this);
        sens_WH31ch1_wr.setOnClickListener(this);
        sens_WH31ch2_wr.setOnClickListener(this);
        sens_WH31ch3_wr.setOnClickListener(this);
        sens_WH31ch4_wr.setOnClickListener(this);
        sens_WH31ch5_wr.setOnClickListener(this);
        sens_WH31ch6_wr.setOnClickListener(this);
        sens_WH31ch7_wr.setOnClickListener(this);
        sens_WH31ch8_wr.setOnClickListener(this);
        sens_WH51ch1_wr.setOnClickListener(this);
        sens_WH51ch2_wr.setOnClickListener(this);
        sens_WH51ch3_wr.setOnClickListener(this);
        sens_WH51ch4_wr.setOnClickListener(this);
        sens_WH51ch5_wr.setOnClickListener(this);
        sens_WH51ch6_wr.setOnClickListener(this);
        sens_WH51ch7_wr.setOnClickListener(this);
        sens_WH51ch8_wr.setOnClickListener(this);
        sens_WH41ch1_wr.setOnClickListener(this);
        sens_WH41ch2_wr.setOnClickListener(this);
        sens_WH41ch3_wr.setOnClickListener(this);
        sens_WH41ch4_wr.setOnClickListener(this);

        // WH80 uses channel index 2, between WH68 and WH40, even though its views are bound after
        // the WH41 block.
        sens_WH80_id = (TextView) view.findViewById(R.id.sens_WH80_id);
        sens_WH80_wr = (ImageView) view.findViewById(R.id.sens_WH80_wr);
        sens_WH80_reg = (TextView) view.findViewById(R.id.sens_WH80_reg);
        sens_WH80_sign = (ImageView) view.findViewById(R.id.sens_WH80_sign);
        sens_WH80_batt = (ImageView) view.findViewById(R.id.sens_WH80_batt);

        sens_WH80_ll = (LinearLayout) view.findViewById(R.id.sens_WH80_ll);

        sens_WH80_wr.setOnClickListener(this);
        sens_WH80_reg.setOnClickListener(this);


        // WH34 channels 1 to 8 map to indexes 31 to 38.
        sens_WH34_ll = (LinearLayout) view.findViewById(R.id.sens_WH34_ll);

        sens_WH34ch1_id = (TextView) view.findViewById(R.id.sens_WH34ch1_id);
        sens_WH34ch2_id = (TextView) view.findViewById(R.id.sens_WH34ch2_id);
        sens_WH34ch3_id = (TextView) view.findViewById(R.id.sens_WH34ch3_id);
        sens_WH34ch4_id = (TextView) view.findViewById(R.id.sens_WH34ch4_id);
        sens_WH34ch5_id = (TextView) view.findViewById(R.id.sens_WH34ch5_id);
        sens_WH34ch6_id = (TextView) view.findViewById(R.id.sens_WH34ch6_id);
        sens_WH34ch7_id = (TextView) view.findViewById(R.id.sens_WH34ch7_id);
        sens_WH34ch8_id = (TextView) view.findViewById(R.id.sens_WH34ch8_id);
        sens_WH34ch1_wr = (ImageView) view.findViewById(R.id.sens_WH34ch1_wr);
        sens_WH34ch2_wr = (ImageView) view.findViewById(R.id.sens_WH34ch2_wr);
        sens_WH34ch3_wr = (ImageView) view.findViewById(R.id.sens_WH34ch3_wr);
        sens_WH34ch4_wr = (ImageView) view.findViewById(R.id.sens_WH34ch4_wr);
        sens_WH34ch5_wr = (ImageView) view.findViewById(R.id.sens_WH34ch5_wr);
        sens_WH34ch6_wr = (ImageView) view.findViewById(R.id.sens_WH34ch6_wr);
        sens_WH34ch7_wr = (ImageView) view.findViewById(R.id.sens_WH34ch7_wr);
        sens_WH34ch8_wr = (ImageView) view.findViewById(R.id.sens_WH34ch8_wr);
        sens_WH34ch1_reg = (TextView) view.findViewById(R.id.sens_WH34ch1_reg);
        sens_WH34ch2_reg = (TextView) view.findViewById(R.id.sens_WH34ch2_reg);
        sens_WH34ch3_reg = (TextView) view.findViewById(R.id.sens_WH34ch3_reg);
        sens_WH34ch4_reg = (TextView) view.findViewById(R.id.sens_WH34ch4_reg);
        sens_WH34ch5_reg = (TextView) view.findViewById(R.id.sens_WH34ch5_reg);
        sens_WH34ch6_reg = (TextView) view.findViewById(R.id.sens_WH34ch6_reg);
        sens_WH34ch7_reg = (TextView) view.findViewById(R.id.sens_WH34ch7_reg);
        sens_WH34ch8_reg = (TextView) view.findViewById(R.id.sens_WH34ch8_reg);
        sens_WH34ch1_sign = (ImageView) view.findViewById(R.id.sens_WH34ch1_sign);
        sens_WH34ch2_sign = (ImageView) view.findViewById(R.id.sens_WH34ch2_sign);
        sens_WH34ch3_sign = (ImageView) view.findViewById(R.id.sens_WH34ch3_sign);
        sens_WH34ch4_sign = (ImageView) view.findViewById(R.id.sens_WH34ch4_sign);
        sens_WH34ch5_sign = (ImageView) view.findViewById(R.id.sens_WH34ch5_sign);
        sens_WH34ch6_sign = (ImageView) view.findViewById(R.id.sens_WH34ch6_sign);
        sens_WH34ch7_sign = (ImageView) view.findViewById(R.id.sens_WH34ch7_sign);
        sens_WH34ch8_sign = (ImageView) view.findViewById(R.id.sens_WH34ch8_sign);
        sens_WH34ch1_batt = (ImageView) view.findViewById(R.id.sens_WH34ch1_batt);
        sens_WH34ch2_batt = (ImageView) view.findViewById(R.id.sens_WH34ch2_batt);
        sens_WH34ch3_batt = (ImageView) view.findViewById(R.id.sens_WH34ch3_batt);
        sens_WH34ch4_batt = (ImageView) view.findViewById(R.id.sens_WH34ch4_batt);
        sens_WH34ch5_batt = (ImageView) view.findViewById(R.id.sens_WH34ch5_batt);
        sens_WH34ch6_batt = (ImageView) view.findViewById(R.id.sens_WH34ch6_batt);
        sens_WH34ch7_batt = (ImageView) view.findViewById(R.id.sens_WH34ch7_batt);
        sens_WH34ch8_batt = (ImageView) view.findViewById(R.id.sens_WH34ch8_batt);

        sens_WH34ch1_reg.setOnClickListener(this);
        sens_WH34ch2_reg.setOnClickListener(this);
        sens_WH34ch3_reg.setOnClickListener(this);
        sens_WH34ch4_reg.setOnClickListener(this);
        sens_WH34ch5_reg.setOnClickListener(this);
        sens_WH34ch6_reg.setOnClickListener(this);
        sens_WH34ch7_reg.setOnClickListener(this);
        sens_WH34ch8_reg.setOnClickListener(this);

        sens_WH34ch1_wr.setOnClickListener(this);
        sens_WH34ch2_wr.setOnClickListener(this);
        sens_WH34ch3_wr.setOnClickListener(this);
        sens_WH34ch4_wr.setOnClickListener(this);
        sens_WH34ch5_wr.setOnClickListener(this);
        sens_WH34ch6_wr.setOnClickListener(this);
        sens_WH34ch7_wr.setOnClickListener(this);
        sens_WH34ch8_wr.setOnClickListener(this);

        // WH35 channels 1 to 8 map to indexes 40 to 47, so gw's arrays must hold at least 48
        // entries for showsenserID to reach the end.
        sens_WH35_ll = (LinearLayout) view.findViewById(R.id.sens_WH35_ll);

        sens_WH35ch1_id = (TextView) view.findViewById(R.id.sens_WH35ch1_id);
        sens_WH35ch2_id = (TextView) view.findViewById(R.id.sens_WH35ch2_id);
        sens_WH35ch3_id = (TextView) view.findViewById(R.id.sens_WH35ch3_id);
        sens_WH35ch4_id = (TextView) view.findViewById(R.id.sens_WH35ch4_id);
        sens_WH35ch5_id = (TextView) view.findViewById(R.id.sens_WH35ch5_id);
        sens_WH35ch6_id = (TextView) view.findViewById(R.id.sens_WH35ch6_id);
        sens_WH35ch7_id = (TextView) view.findViewById(R.id.sens_WH35ch7_id);
        sens_WH35ch8_id = (TextView) view.findViewById(R.id.sens_WH35ch8_id);
        sens_WH35ch1_wr = (ImageView) view.findViewById(R.id.sens_WH35ch1_wr);
        sens_WH35ch2_wr = (ImageView) view.findViewById(R.id.sens_WH35ch2_wr);
        sens_WH35ch3_wr = (ImageView) view.findViewById(R.id.sens_WH35ch3_wr);
        sens_WH35ch4_wr = (ImageView) view.findViewById(R.id.sens_WH35ch4_wr);
        sens_WH35ch5_wr = (ImageView) view.findViewById(R.id.sens_WH35ch5_wr);
        sens_WH35ch6_wr = (ImageView) view.findViewById(R.id.sens_WH35ch6_wr);
        sens_WH35ch7_wr = (ImageView) view.findViewById(R.id.sens_WH35ch7_wr);
        sens_WH35ch8_wr = (ImageView) view.findViewById(R.id.sens_WH35ch8_wr);
        sens_WH35ch1_reg = (TextView) view.findViewById(R.id.sens_WH35ch1_reg);
        sens_WH35ch2_reg = (TextView) view.findViewById(R.id.sens_WH35ch2_reg);
        sens_WH35ch3_reg = (TextView) view.findViewById(R.id.sens_WH35ch3_reg);
        sens_WH35ch4_reg = (TextView) view.findViewById(R.id.sens_WH35ch4_reg);
        sens_WH35ch5_reg = (TextView) view.findViewById(R.id.sens_WH35ch5_reg);
        sens_WH35ch6_reg = (TextView) view.findViewById(R.id.sens_WH35ch6_reg);
        sens_WH35ch7_reg = (TextView) view.findViewById(R.id.sens_WH35ch7_reg);
        sens_WH35ch8_reg = (TextView) view.findViewById(R.id.sens_WH35ch8_reg);
        sens_WH35ch1_sign = (ImageView) view.findViewById(R.id.sens_WH35ch1_sign);
        sens_WH35ch2_sign = (ImageView) view.findViewById(R.id.sens_WH35ch2_sign);
        sens_WH35ch3_sign = (ImageView) view.findViewById(R.id.sens_WH35ch3_sign);
        sens_WH35ch4_sign = (ImageView) view.findViewById(R.id.sens_WH35ch4_sign);
        sens_WH35ch5_sign = (ImageView) view.findViewById(R.id.sens_WH35ch5_sign);
        sens_WH35ch6_sign = (ImageView) view.findViewById(R.id.sens_WH35ch6_sign);
        sens_WH35ch7_sign = (ImageView) view.findViewById(R.id.sens_WH35ch7_sign);
        sens_WH35ch8_sign = (ImageView) view.findViewById(R.id.sens_WH35ch8_sign);
        sens_WH35ch1_batt = (ImageView) view.findViewById(R.id.sens_WH35ch1_batt);
        sens_WH35ch2_batt = (ImageView) view.findViewById(R.id.sens_WH35ch2_batt);
        sens_WH35ch3_batt = (ImageView) view.findViewById(R.id.sens_WH35ch3_batt);
        sens_WH35ch4_batt = (ImageView) view.findViewById(R.id.sens_WH35ch4_batt);
        sens_WH35ch5_batt = (ImageView) view.findViewById(R.id.sens_WH35ch5_batt);
        sens_WH35ch6_batt = (ImageView) view.findViewById(R.id.sens_WH35ch6_batt);
        sens_WH35ch7_batt = (ImageView) view.findViewById(R.id.sens_WH35ch7_batt);
        sens_WH35ch8_batt = (ImageView) view.findViewById(R.id.sens_WH35ch8_batt);

        sens_WH35ch1_reg.setOnClickListener(this);
        sens_WH35ch2_reg.setOnClickListener(this);
        sens_WH35ch3_reg.setOnClickListener(this);
        sens_WH35ch4_reg.setOnClickListener(this);
        sens_WH35ch5_reg.setOnClickListener(this);
        sens_WH35ch6_reg.setOnClickListener(this);
        sens_WH35ch7_reg.setOnClickListener(this);
        sens_WH35ch8_reg.setOnClickListener(this);

        sens_WH35ch1_wr.setOnClickListener(this);
        sens_WH35ch2_wr.setOnClickListener(this);
        sens_WH35ch3_wr.setOnClickListener(this);
        sens_WH35ch4_wr.setOnClickListener(this);
        sens_WH35ch5_wr.setOnClickListener(this);
        sens_WH35ch6_wr.setOnClickListener(this);
        sens_WH35ch7_wr.setOnClickListener(this);
        sens_WH35ch8_wr.setOnClickListener(this);

        // WH45 uses the single index 39.
        sens_WH45_id = (TextView) view.findViewById(R.id.sens_WH45_id);
        sens_WH45_wr = (ImageView) view.findViewById(R.id.sens_WH45_wr);
        sens_WH45_reg = (TextView) view.findViewById(R.id.sens_WH45_reg);
        sens_WH45_sign = (ImageView) view.findViewById(R.id.sens_WH45_sign);
        sens_WH45_batt = (ImageView) view.findViewById(R.id.sens_WH45_batt);
        sens_WH45_ll = (LinearLayout) view.findViewById(R.id.sens_WH45_ll);

        sens_WH45_wr.setOnClickListener(this);
        sens_WH45_reg.setOnClickListener(this);


        //progressbar
        sengw_progressBar=(ProgressBar)view.findViewById(R.id.sengw_progressBar);
        sengw_ll=(LinearLayout) view.findViewById(R.id.sengw_ll);
        // Content stays hidden until message 329 arrives, so the user cannot open a dialog that
        // reads sen_senid before it has been filled from gw.
        sengw_progressBar.setVisibility(View.VISIBLE);
        sengw_ll.setVisibility(View.GONE);

        // Handler() with no Looper argument binds to the calling thread's looper. onCreateView
        // runs on the main thread, so handleMessage may touch views directly. Messages with other
        // what values are ignored.
        gw.setGw_cur_handler(handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Prints a failure line and asks the host activity, through onButtonPressed,
                    // to act on "Enter_Devlist".
                    case 2:
                        onButtonPressed("Enter_Devlist");
                        System.out.println("---------------------------------------Update_cur fail");
                        break;
                    // Swaps the progress bar for the content and refreshes every row from gw's
                    // arrays.
                    case 329:
                        sengw_progressBar.setVisibility(View.GONE);
                        sengw_ll.setVisibility(View.VISIBLE);
                        showsenserID();
                        break;
                }
            }
        });
        // Order matters here. isoutloop must be false and loopgen raised before new loopread()
        // runs, because loopread copies loopgen into its gen field at construction. Raising it
        // afterwards would make the new thread exit on its first check, and any older loop still
        // running stops once it sees the changed value.
        isoutloop = false;
        loopgen++;
        gw.setGw_fragindex(2);
        new Thread(new loopread()).start();

        return view;
    }

    /**
     * Wraps the string in a Uri for the listener. It does nothing once onDetach has cleared
     * mListener.
     */
    public void onButtonPressed(String str) {
        if (mListener != null) {
            mListener.onFragmentInteraction(Uri.parse(str));
        }
    }

    /**
     * Only runs the shared attach logic below API 23. On newer platforms onAttach(Context) calls
     * this method through super, so without the version check onAttachToContext would run twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * This overload exists from API 23. On older platforms only onAttach(Activity) is called,
     * which is why both routes end in onAttachToContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Called when the fragment attaches to the context
     */
    protected void onAttachToContext(Context context) {
        // A host that does not implement the interface makes attach fail at once with a
        // RuntimeException naming the context, rather than failing later when a message arrives.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Setting the flag ends the current loop at its next check, within about 100 ms, so no
        // more polls are sent for a view that no longer exists.
        isoutloop = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes later handler messages that reach onButtonPressed do nothing
        // instead of calling into a detached activity.
        super.onDetach();
        mListener = null;
    }

    /**
     * Maps each view id to a channel index. _reg views go to fun_regsensid and _wr views go to
     * show_sen_alert. The index is sent as the channel byte of the write frame and is also used to
     * read sen_senid, so it must match the order in showsenserID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Single-channel models come first: WH65 0, WH68 1, WH80 2, WH40 3, WH25 4 and WH26 5.
            case R.id.sens_WH65_reg:
                fun_regsensid(0);
                break;
            case R.id.sens_WH65_wr:
                show_sen_alert(0);
                break;
            case R.id.sens_WH68_reg:
                fun_regsensid(1);
                break;
            case R.id.sens_WH68_wr:
                show_sen_alert(1);
                break;
            case R.id.sens_WH80_reg:
                fun_regsensid(2);
                break;
            case R.id.sens_WH80_wr:
                show_sen_alert(2);
                break;
            case R.id.sens_WH40_reg:
                fun_regsensid(3);
                break;
            case R.id.sens_WH40_wr:
                show_sen_alert(3);
                break;
            case R.id.sens_WH25_reg:
                fun_regsensid(4);
                break;
            case R.id.sens_WH25_wr:
                show_sen_alert(4);
                break;
            case R.id.sens_WH26_reg:
                fun_regsensid(5);
                break;
            case R.id.sens_WH26_wr:
                show_sen_alert(5);
                break;
            // WH31 channels 1 to 8 map to indexes 6 to 13, in channel order.
            case R.id.sens_WH31ch1_reg:
                fun_regsensid(6);
                break;
            case R.id.sens_WH31ch1_wr:
                show_sen_alert(6);
                break;
            case R.id.sens_WH31ch2_reg:
                fun_regsensid(7);
                break;
            case R.id.sens_WH31ch2_wr:
                show_sen_alert(7);
                break;
            case R.id.sens_WH31ch3_reg:
                fun_regsensid(8);
                break;
            case R.id.sens_WH31ch3_wr:
                show_sen_alert(8);
                break;
            case R.id.sens_WH31ch4_reg:
                fun_regsensid(9);
                break;
            case R.id.sens_WH31ch4_wr:
                show_sen_alert(9);
                break;
            case R.id.sens_WH31ch5_reg:
                fun_regsensid(10);
                break;
            case R.id.sens_WH31ch5_wr:
                show_sen_alert(10);
                break;
            case R.id.sens_WH31ch6_reg:
                fun_regsensid(11);
                break;
            case R.id.sens_WH31ch6_wr:
                show_sen_alert(11);
                break;
            case R.id.sens_WH31ch7_reg:
                fun_regsensid(12);
                break;
            case R.id.sens_WH31ch7_wr:
                show_sen_alert(12);
                break;
            case R.id.sens_WH31ch8_reg:
                fun_regsensid(13);
                break;
            case R.id.sens_WH31ch8_wr:
                show_sen_alert(13);
                break;
            // WH51 channels 1 to 8 map to indexes 14 to 21.
            case R.id.sens_WH51ch1_reg:
                fun_regsensid(14);
                break;
            case R.id.sens_WH51ch1_wr:
                show_sen_alert(14);
                break;
            case R.id.sens_WH51ch2_reg:
                fun_regsensid(15);
                break;
            case R.id.sens_WH51ch2_wr:
                show_sen_alert(15);
                break;
            case R.id.sens_WH51ch3_reg:
                fun_regsensid(16);
                break;
            case R.id.sens_WH51ch3_wr:
                show_sen_alert(16);
                break;
            case R.id.sens_WH51ch4_reg:
                fun_regsensid(17);
                break;
            case R.id.sens_WH51ch4_wr:
                show_sen_alert(17);
                break;
            case R.id.sens_WH51ch5_reg:
                fun_regsensid(18);
                break;
            case R.id.sens_WH51ch5_wr:
                show_sen_alert(18);
                break;
            case R.id.sens_WH51ch6_reg:
                fun_regsensid(19);
                break;
            case R.id.sens_WH51ch6_wr:
                show_sen_alert(19);
                break;
            case R.id.sens_WH51ch7_reg:
                fun_regsensid(20);
                break;
            case R.id.sens_WH51ch7_wr:
                show_sen_alert(20);
                break;
            case R.id.sens_WH51ch8_reg:
                fun_regsensid(21);
                break;
            case R.id.sens_WH51ch8_wr:
                show_sen_alert(21);
                break;
            // WH41 channels 1 to 4 map to indexes 22 to 25. Channels 1 and 2 keep these indexes
            // when they are relabelled IN and OUT.
            case R.id.sens_WH41ch1_reg:
                fun_regsensid(22);
                break;
            case R.id.sens_WH41ch1_wr:
                show_sen_alert(22);
                break;
            case R.id.sens_WH41ch2_reg:
                fun_regsensid(23);
                break;
            case R.id.sens_WH41ch2_wr:
                show_sen_alert(23);
                break;
            case R.id.sens_WH41ch3_reg:
                fun_regsensid(24);
                break;
            case R.id.sens_WH41ch3_wr:
                show_sen_alert(24);
                break;
            case R.id.sens_WH41ch4_reg:
                fun_regsensid(25);
                break;
            case R.id.sens_WH41ch4_wr:
                show_sen_alert(25);
                break;
            // WH57 is 26, followed by the four WH55 channels at 27 to 30.
            case R.id.sens_WH57_reg:
                fun_regsensid(26);
                break;
            case R.id.sens_WH57_wr:
                show_sen_alert(26);
                break;
            case R.id.sens_WH55ch1_reg:
                fun_regsensid(27);
                break;
            case R.id.sens_WH55ch1_wr:
                show_sen_alert(27);
                break;
            case R.id.sens_WH55ch2_reg:
                fun_regsensid(28);
                break;
            case R.id.sens_WH55ch2_wr:
                show_sen_alert(28);
                break;
            case R.id.sens_WH55ch3_reg:
                fun_regsensid(29);
                break;
            case R.id.sens_WH55ch3_wr:
                show_sen_alert(29);
                break;
            case R.id.sens_WH55ch4_reg:
                fun_regsensid(30);
                break;
            case R.id.sens_WH55ch4_wr:
                show_sen_alert(30);
                break;
            // WH34 channels 1 to 8 use 31 to 38, WH45 is 39, and the WH35 channels below end the
            // range at 47.
            case R.id.sens_WH34ch1_reg:
                fun_regsensid(31);
                break;
            case R.id.sens_WH34ch1_wr:
                show_sen_alert(31);
                break;
            case R.id.sens_WH34ch2_reg:
                fun_regsensid(32);
                break;
            case R.id.sens_WH34ch2_wr:
                show_sen_alert(32);
                break;
            case R.id.sens_WH34ch3_reg:
                fun_regsensid(33);
                break;
            case R.id.sens_WH34ch3_wr:
                show_sen_alert(33);
                break;
            case R.id.sens_WH34ch4_reg:
                fun_regsensid(34);
                break;
            case R.id.sens_WH34ch4_wr:
                show_sen_alert(34);
                break;
            case R.id.sens_WH34ch5_reg:
                fun_regsensid(35);
                break;
            case R.id.sens_WH34ch5_wr:
                show_sen_alert(35);
                break;
            case R.id.sens_WH34ch6_reg:
                fun_regsensid(36);
                break;
            case R.id.sens_WH34ch6_wr:
                show_sen_alert(36);
                break;
            case R.id.sens_WH34ch7_reg:
                fun_regsensid(37);
                break;
            case R.id.sens_WH34ch7_wr:
                show_sen_alert(37);
                break;
            case R.id.sens_WH34ch8_reg:
                fun_regsensid(38);
                break;
            case R.id.sens_WH34ch8_wr:
                show_sen_alert(38);
                break;
            case R.id.sens_WH45_reg:
                fun_regsensid(39);
                break;
            case R.id.sens_WH45_wr:
                show_sen_alert(39);
                break;
            case R.id.sens_WH35ch1_reg:
                fun_regsensid(40);
                break;
            case R.id.sens_WH35ch1_wr:
                show_sen_alert(40);
                break;
            case R.id.sens_WH35ch2_reg:
                fun_regsensid(41);
                break;
            case R.id.sens_WH35ch2_wr:
                show_sen_alert(41);
                break;
            case R.id.sens_WH35ch3_reg:
                fun_regsensid(42);
                break;
            case R.id.sens_WH35ch3_wr:
                show_sen_alert(42);
                break;
            case R.id.sens_WH35ch4_reg:
                fun_regsensid(43);
                break;
            case R.id.sens_WH35ch4_wr:
                show_sen_alert(43);
                break;
            case R.id.sens_WH35ch5_reg:
                fun_regsensid(44);
                break;
            case R.id.sens_WH35ch5_wr:
                show_sen_alert(44);
                break;
            case R.id.sens_WH35ch6_reg:
                fun_regsensid(45);
                break;
            case R.id.sens_WH35ch6_wr:
                show_sen_alert(45);
                break;
            case R.id.sens_WH35ch7_reg:
                fun_regsensid(46);
                break;
            case R.id.sens_WH35ch7_wr:
                show_sen_alert(46);
                break;
            case R.id.sens_WH35ch8_reg:
                fun_regsensid(47);
                break;
            case R.id.sens_WH35ch8_wr:
                show_sen_alert(47);
                break;

        }
    }

    /**
     * Hiding stops polling. Showing restores the progress state, resets the counter and starts a
     * new loop. Setting the handler and fragment index in gw again mirrors onCreateView, so gw
     * holds this fragment's values whenever its loop runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {

            // The current loop exits within one 100 ms tick, and showsenserID is not called while
            // hidden unless a message was already queued.
            isoutloop = true;
        } else {
            sengw_progressBar.setVisibility(View.VISIBLE);
            sengw_ll.setVisibility(View.GONE);
            // Both steps are needed. Clearing isoutloop lets the new loop run, and raising loopgen
            // stops an old loop that was hidden and shown again before it woke up and saw
            // isoutloop set.
            isoutloop = false;
            loopgen++;
            // 170 is already past the 160 threshold, so the new loop polls on its first tick
            // instead of waiting about 16 seconds.
            i_count = 170;
            gw.setGw_cur_handler(handler);
            gw.setGw_fragindex(2);
            new Thread(new loopread()).start();
        }
    }


    /**
     * Background poller. It ticks every 100 ms while isoutloop is false and sends a poll each time
     * i_count passes 160. It stops through isoutloop or once a newer loop has been started.
     */
    public class loopread implements Runnable {

        /**
         * Captured when the Runnable is built on the main thread, which happens just after loopgen
         * was raised. A thread whose gen no longer matches loopgen belongs to an older start.
         */
        private final int gen = loopgen;

        @Override
        public void run() {

            while (!isoutloop && gen == loopgen) {
                try {
                    // An interrupt does not stop the loop. The exception is printed and the tick
                    // carries on, so only the loop condition ends the thread.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After a poll, i_count is reset to 0 and then raised to 1. The check first sees a
                // value above 160 when i_count reaches 161, so polls come about 161 ticks apart,
                // which is about 16.1 seconds plus any time the command call blocks.
                if (i_count > 160) {
                    System.out.println("---------------------------------------loop_readsenserid");
                    ggw.RunTcpgwCMD_func(7);
                    i_count = 0;
                }
                // The increment runs on every tick, including the poll tick. That is why a reset
                // to 0 leaves 1 for the next check.
                i_count++;
            }
            // Reached once isoutloop is set or a newer loop has been started. The thread then ends
            // and holds nothing further.
            System.out.println("---------------------------------------out loop_readsenserid");
        }

    }


    /**
     * Runs on the main thread when message 329 arrives. It fills IDs, signals, row visibility and
     * batteries in that order, then applies model-specific overrides. The overrides must come last
     * because they hide rows that func_showll may just have shown. Any exception is printed and
     * stops the rest of the refresh, leaving the remaining rows as they were.
     */
    private void showsenserID() {
        System.out.println("---------------------------------------showsenserID");
        try {

            // The returned array is kept in sen_senid. show_sen_alert and the battery step below
            // both read IDs from this field, so the dialog shows the IDs from the last refresh.
            sen_senid = gw.getSen_senid();
            func_edittext(sens_WH65_id, sen_senid[0]);
            func_edittext(sens_WH68_id, sen_senid[1]);
            func_edittext(sens_WH80_id, sen_senid[2]);
            func_edittext(sens_WH40_id, sen_senid[3]);
            func_edittext(sens_WH25_id, sen_senid[4]);
            func_edittext(sens_WH26_id, sen_senid[5]);
            func_edittext(sens_WH31ch1_id, sen_senid[6]);
            func_edittext(sens_WH31ch2_id, sen_senid[7]);
            func_edittext(sens_WH31ch3_id, sen_senid[8]);
            func_edittext(sens_WH31ch4_id, sen_senid[9]);
            func_edittext(sens_WH31ch5_id, sen_senid[10]);
            func_edittext(sens_WH31ch6_id, sen_senid[11]);
            func_edittext(sens_WH31ch7_id, sen_senid[12]);
            func_edittext(sens_WH31ch8_id, sen_senid[13]);
            func_edittext(sens_WH51ch1_id, sen_senid[14]);
            func_edittext(sens_WH51ch2_id, sen_senid[15]);
            func_edittext(sens_WH51ch3_id, sen_senid[16]);
            func_edittext(sens_WH51ch4_id, sen_senid[17]);
            func_edittext(sens_WH51ch5_id, sen_senid[18]);
            func_edittext(sens_WH51ch6_id, sen_senid[19]);
            func_edittext(sens_WH51ch7_id, sen_senid[20]);
            func_edittext(sens_WH51ch8_id, sen_senid[21]);
            func_edittext(sens_WH41ch1_id, sen_senid[22]);
            func_edittext(sens_WH41ch2_id, sen_senid[23]);
            func_edittext(sens_WH41ch3_id, sen_senid[24]);
            func_edittext(sens_WH41ch4_id, sen_senid[25]);
            func_edittext(sens_WH57_id, sen_senid[26]);
            func_edittext(sens_WH55ch1_id, sen_senid[27]);
            func_edittext(sens_WH55ch2_id, sen_senid[28]);
            func_edittext(sens_WH55ch3_id, sen_senid[29]);
            func_edittext(sens_WH55ch4_id, sen_senid[30]);
            func_edittext(sens_WH34ch1_id, sen_senid[31]);
            func_edittext(sens_WH34ch2_id, sen_senid[32]);
            func_edittext(sens_WH34ch3_id, sen_senid[33]);
            func_edittext(sens_WH34ch4_id, sen_senid[34]);
            func_edittext(sens_WH34ch5_id, sen_senid[35]);
            func_edittext(sens_WH34ch6_id, sen_senid[36]);
            func_edittext(sens_WH34ch7_id, sen_senid[37]);
            func_edittext(sens_WH34ch8_id, sen_senid[38]);
            func_edittext(sens_WH45_id, sen_senid[39]);

            func_edittext(sens_WH35ch1_id, sen_senid[40]);
            func_edittext(sens_WH35ch2_id, sen_senid[41]);
            func_edittext(sens_WH35ch3_id, sen_senid[42]);
            func_edittext(sens_WH35ch4_id, sen_senid[43]);
            func_edittext(sens_WH35ch5_id, sen_senid[44]);
            func_edittext(sens_WH35ch6_id, sen_senid[45]);
            func_edittext(sens_WH35ch7_id, sen_senid[46]);
            func_edittext(sens_WH35ch8_id, sen_senid[47]);



            // Same channel order as the ID step. A value equal to INVALID_DATA_8 hides that
            // channel's signal icon.
            sen_singal = gw.getSen_singal();
            func_signlimg(sens_WH65_sign, sen_singal[0]);
            func_signlimg(sens_WH68_sign, sen_singal[1]);
            func_signlimg(sens_WH80_sign, sen_singal[2]);
            func_signlimg(sens_WH40_sign, sen_singal[3]);
            func_signlimg(sens_WH25_sign, sen_singal[4]);
            func_signlimg(sens_WH26_sign, sen_singal[5]);
            func_signlimg(sens_WH31ch1_sign, sen_singal[6]);
            func_signlimg(sens_WH31ch2_sign, sen_singal[7]);
            func_signlimg(sens_WH31ch3_sign, sen_singal[8]);
            func_signlimg(sens_WH31ch4_sign, sen_singal[9]);
            func_signlimg(sens_WH31ch5_sign, sen_singal[10]);
            func_signlimg(sens_WH31ch6_sign, sen_singal[11]);
            func_signlimg(sens_WH31ch7_sign, sen_singal[12]);
            func_signlimg(sens_WH31ch8_sign, sen_singal[13]);
            func_signlimg(sens_WH51ch1_sign, sen_singal[14]);
            func_signlimg(sens_WH51ch2_sign, sen_singal[15]);
            func_signlimg(sens_WH51ch3_sign, sen_singal[16]);
            func_signlimg(sens_WH51ch4_sign, sen_singal[17]);
            func_signlimg(sens_WH51ch5_sign, sen_singal[18]);
            func_signlimg(sens_WH51ch6_sign, sen_singal[19]);
            func_signlimg(sens_WH51ch7_sign, sen_singal[20]);
            func_signlimg(sens_WH51ch8_sign, sen_singal[21]);
            func_signlimg(sens_WH41ch1_sign, sen_singal[22]);
            func_signlimg(sens_WH41ch2_sign, sen_singal[23]);
            func_signlimg(sens_WH41ch3_sign, sen_singal[24]);
            func_signlimg(sens_WH41ch4_sign, sen_singal[25]);
            func_signlimg(sens_WH57_sign, sen_singal[26]);
            func_signlimg(sens_WH55ch1_sign, sen_singal[27]);
            func_signlimg(sens_WH55ch2_sign, sen_singal[28]);
            func_signlimg(sens_WH55ch3_sign, sen_singal[29]);
            func_signlimg(sens_WH55ch4_sign, sen_singal[30]);
            func_signlimg(sens_WH34ch1_sign, sen_singal[31]);
            func_signlimg(sens_WH34ch2_sign, sen_singal[32]);
            func_signlimg(sens_WH34ch3_sign, sen_singal[33]);
            func_signlimg(sens_WH34ch4_sign, sen_singal[34]);
            func_signlimg(sens_WH34ch5_sign, sen_singal[35]);
            func_signlimg(sens_WH34ch6_sign, sen_singal[36]);
            func_signlimg(sens_WH34ch7_sign, sen_singal[37]);
            func_signlimg(sens_WH34ch8_sign, sen_singal[38]);
            func_signlimg(sens_WH45_sign, sen_singal[39]);

            func_signlimg(sens_WH35ch1_sign, sen_singal[40]);
            func_signlimg(sens_WH35ch2_sign, sen_singal[41]);
            func_signlimg(sens_WH35ch3_sign, sen_singal[42]);
            func_signlimg(sens_WH35ch4_sign, sen_singal[43]);
            func_signlimg(sens_WH35ch5_sign, sen_singal[44]);
            func_signlimg(sens_WH35ch6_sign, sen_singal[45]);
            func_signlimg(sens_WH35ch7_sign, sen_singal[46]);
            func_signlimg(sens_WH35ch8_sign, sen_singal[47]);


            // One type entry per group. A zero hides the whole group container, and any other
            // value shows it.
            sen_sentype = gw.getSen_sentype();
            func_showll(sens_WH65_ll, sen_sentype[0]);
            func_showll(sens_WH68_ll, sen_sentype[1]);
            func_showll(sens_WH80_ll, sen_sentype[2]);
            func_showll(sens_WH40_ll, sen_sentype[3]);
            func_showll(sens_WH25_ll, sen_sentype[4]);
            func_showll(sens_WH26_ll, sen_sentype[5]);
            // Multi-channel groups are keyed by their first channel: WH31 by 6, WH51 by 14, WH41
            // by 22, WH55 by 27, WH34 by 31 and WH35 by 40.
            func_showll(sens_WH31_ll, sen_sentype[6]);
            func_showll(sens_WH51_ll, sen_sentype[14]);
            func_showll(sens_WH41_ll, sen_sentype[22]);
            func_showll(sens_WH57_ll, sen_sentype[26]);
            func_showll(sens_WH55_ll, sen_sentype[27]);
            func_showll(sens_WH34_ll, sen_sentype[31]);
            func_showll(sens_WH45_ll, sen_sentype[39]);
            func_showll(sens_WH35_ll, sen_sentype[40]);


            // Each call also passes the model number that selects the decoding rule, and the
            // channel's ID, so a channel that is learning or disabled always has its battery icon
            // hidden.
            sen_batt = gw.getSen_batt();

            func_battimg(sens_WH65_batt, sen_batt[0],65,sen_senid[0]);
            func_battimg(sens_WH68_batt, sen_batt[1],68,sen_senid[1]);
            func_battimg(sens_WH80_batt, sen_batt[2],80,sen_senid[2]);
            func_battimg(sens_WH40_batt, sen_batt[3],40,sen_senid[3]);
            func_battimg(sens_WH25_batt, sen_batt[4],25,sen_senid[4]);
            func_battimg(sens_WH26_batt, sen_batt[5],26,sen_senid[5]);
            func_battimg(sens_WH31ch1_batt, sen_batt[6],31,sen_senid[6]);
            func_battimg(sens_WH31ch2_batt, sen_batt[7],31,sen_senid[7]);
            func_battimg(sens_WH31ch3_batt, sen_batt[8],31,sen_senid[8]);
            func_battimg(sens_WH31ch4_batt, sen_batt[9],31,sen_senid[9]);
            func_battimg(sens_WH31ch5_batt, sen_batt[10],31,sen_senid[10]);
            func_battimg(sens_WH31ch6_batt, sen_batt[11],31,sen_senid[11]);
            func_battimg(sens_WH31ch7_batt, sen_batt[12],31,sen_senid[12]);
            func_battimg(sens_WH31ch8_batt, sen_batt[13],31,sen_senid[13]);
            func_battimg(sens_WH51ch1_batt, sen_batt[14],51,sen_senid[14]);
            func_battimg(sens_WH51ch2_batt, sen_batt[15],51,sen_senid[15]);
            func_battimg(sens_WH51ch3_batt, sen_batt[16],51,sen_senid[16]);
            func_battimg(sens_WH51ch4_batt, sen_batt[17],51,sen_senid[17]);
            func_battimg(sens_WH51ch5_batt, sen_batt[18],51,sen_senid[18]);
            func_battimg(sens_WH51ch6_batt, sen_batt[19],51,sen_senid[19]);
            func_battimg(sens_WH51ch7_batt, sen_batt[20],51,sen_senid[20]);
            func_battimg(sens_WH51ch8_batt, sen_batt[21],51,sen_senid[21]);
            func_battimg(sens_WH41ch1_batt, sen_batt[22],41,sen_senid[22]);
            func_battimg(sens_WH41ch2_batt, sen_batt[23],41,sen_senid[23]);
            func_battimg(sens_WH41ch3_batt, sen_batt[24],41,sen_senid[24]);
            func_battimg(sens_WH41ch4_batt, sen_batt[25],41,sen_senid[25]);
            func_battimg(sens_WH57_batt, sen_batt[26],57,sen_senid[26]);
            func_battimg(sens_WH55ch1_batt, sen_batt[27],55,sen_senid[27]);
            func_battimg(sens_WH55ch2_batt, sen_batt[28],55,sen_senid[28]);
            func_battimg(sens_WH55ch3_batt, sen_batt[29],55,sen_senid[29]);
            func_battimg(sens_WH55ch4_batt, sen_batt[30],55,sen_senid[30]);
            func_battimg(sens_WH34ch1_batt, sen_batt[31],34,sen_senid[31]);
            func_battimg(sens_WH34ch2_batt, sen_batt[32],34,sen_senid[32]);
            func_battimg(sens_WH34ch3_batt, sen_batt[33],34,sen_senid[33]);
            func_battimg(sens_WH34ch4_batt, sen_batt[34],34,sen_senid[34]);
            func_battimg(sens_WH34ch5_batt, sen_batt[35],34,sen_senid[35]);
            func_battimg(sens_WH34ch6_batt, sen_batt[36],34,sen_senid[36]);
            func_battimg(sens_WH34ch7_batt, sen_batt[37],34,sen_senid[37]);
            func_battimg(sens_WH34ch8_batt, sen_batt[38],34,sen_senid[38]);
            func_battimg(sens_WH45_batt, sen_batt[39],45,sen_senid[39]);
            func_battimg(sens_WH35ch1_batt, sen_batt[40],35,sen_senid[40]);
            func_battimg(sens_WH35ch2_batt, sen_batt[41],35,sen_senid[41]);
            func_battimg(sens_WH35ch3_batt, sen_batt[42],35,sen_senid[42]);
            func_battimg(sens_WH35ch4_batt, sen_batt[43],35,sen_senid[43]);
            func_battimg(sens_WH35ch5_batt, sen_batt[44],35,sen_senid[44]);
            func_battimg(sens_WH35ch6_batt, sen_batt[45],35,sen_senid[45]);
            func_battimg(sens_WH35ch7_batt, sen_batt[46],35,sen_senid[46]);
            func_battimg(sens_WH35ch8_batt, sen_batt[47],35,sen_senid[47]);



            // Titles and the last two WH41 rows are reset on every refresh. Without this, a
            // relabel or hide from an earlier refresh would persist if the model string changed.
            sens_WH41ch1_tit.setText("CH1 ID:");
            sens_WH41ch2_tit.setText("CH2 ID:");
            sens_WH41ch3_ll.setVisibility(View.VISIBLE);
            sens_WH41ch4_ll.setVisibility(View.VISIBLE);
            // For gateway strings containing WS1950 or WH2682, the first two WH41 rows become IN
            // and OUT, and the WH68 row, WH41 channels 3 and 4 and the WH25 row are hidden,
            // overriding what the type array set.
            if (gw.getGw_dev_str().contains("WS1950") || gw.getGw_dev_str().contains("WH2682")) {
                sens_WH41ch1_tit.setText("IN ID:");
                sens_WH41ch2_tit.setText("OUT ID:");

                sens_WH68_ll.setVisibility(View.GONE);

                sens_WH41ch3_ll.setVisibility(View.GONE);
                sens_WH41ch4_ll.setVisibility(View.GONE);
                sens_WH25_ll.setVisibility(View.GONE);
            }
            // Checked separately from the test above, so a string matching both tests still hides
            // only WH25 here, which has no extra effect.
            if (gw.getGw_dev_str().contains("WS1900")) {
                sens_WH25_ll.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero means no sensor type for that row, so the container is removed from layout with GONE.
     * Any other value, including negatives, shows it.
     */
    private void func_showll(LinearLayout sens_ll, int flag) {
        if (flag == 0) {
            sens_ll.setVisibility(View.GONE);
        } else {
            sens_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mapping is inverted: a flag of 0 checks the box and any other value unchecks it.
     */
    private void func_checkbox(CheckBox sen_wr, int flag) {
        if (flag == 0) {
            sen_wr.setChecked(true);
        } else {
            sen_wr.setChecked(false);
        }
    }

    /**
     * -1 and -2 are reserved display states. Anything else is shown as unsigned lowercase hex with
     * no leading zeros, for example 0x00AB12 shows as "ab12".
     */
    private void func_edittext(TextView sen_id, int data) {
        if (data == -1) {
            sen_id.setText("Learning...");
        } else if (data == -2) {
            sen_id.setText("Disable");
        } else {
            // toHexString treats the int as unsigned, so a negative value other than -1 or -2,
            // such as -3, shows as "fffffffd".
            sen_id.setText(Integer.toHexString(data & 0xFFFFFFFF));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the row, so columns stay aligned. A
     * value outside 0 to 4 leaves the icon visible with whatever image it had before.
     */
    private void func_signlimg(ImageView sen_sign, int flag) {
        if (flag == Alldefine.INVALID_DATA_8) {
            sen_sign.setVisibility(View.INVISIBLE);
        } else {
            sen_sign.setVisibility(View.VISIBLE);
            switch (flag) {
                case 0:
                    sen_sign.setImageResource(R.drawable.rf1);
                    break;
                case 1:
                    sen_sign.setImageResource(R.drawable.rf2);
                    break;
                case 2:
                    sen_sign.setImageResource(R.drawable.rf3);
                    break;
                case 3:
                    sen_sign.setImageResource(R.drawable.rf4);
                    break;
                case 4:
                    sen_sign.setImageResource(R.drawable.rf5);
                    break;

            }
        }
    }


    /**
     * Stateless and static, it works only on its arguments. flag is the sensor model number and
     * selects the rule that turns data into an image. The early test hides the icon for an invalid
     * value or a channel that is learning (-1) or disabled (-2). A flag with no case leaves the
     * icon visible with its old image.
     */
    public static void func_battimg(ImageView sen_batt, int data,int flag,int senid) {
        //255 false no sensor
        if(data==Alldefine.INVALID_DATA_8 || senid==-1 || senid==-2){
            sen_batt.setVisibility(View.INVISIBLE);

        }else{
            // Made visible first so that each case only has to hide it again when its own rule
            // says so.
            sen_batt.setVisibility(View.VISIBLE);
            switch (flag) {
                // WH65, WH25, WH26 and WH31 share one rule. Zero hides the icon, and any nonzero
                // value shows battmk2_0.
                case 65://pm25
                    switch (data) {
                        case 0:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                    }
                    break;
                case 68://TH_IN
                    // The raw value is scaled by 0.02 and banded into five images. For example, 60
                    // gives 1.2 and battmk2_0, 70 gives 1.4 and battmk2_3, and 74 gives 1.48 and
                    // battmk2_4. The bands leave no gap, so a new image is always set.
                    float wh68 = (float)(data*0.02);
                    if(wh68<1.21){
                        sen_batt.setImageResource(R.drawable.battmk2_0);
                    }else if(wh68>=1.21 && wh68<= 1.3){
                        sen_batt.setImageResource(R.drawable.battmk2_1);
                    }else if(wh68>1.3 && wh68<= 1.38){
                        sen_batt.setImageResource(R.drawable.battmk2_2);
                    }else if(wh68>1.38 && wh68<=1.46){
                        sen_batt.setImageResource(R.drawable.battmk2_3);
                    }else if(wh68>1.46){
                        sen_batt.setImageResource(R.drawable.battmk2_4);
                    }
                    break;
                case 40: //WH40
                    // Zero hides the icon. With the 0x80 bit set, the low seven bits decide: 0x85
                    // has a level of 5, which is 12 or less, and shows battlowh, while 0x8D has a
                    // level of 13 and hides it. Without the 0x80 bit the icon is hidden.
                    if (data == 0) {
                        sen_batt.setVisibility(View.INVISIBLE);
                    } else if ((data & 0x80) > 0) {
                        // high bit flags a low battery; low bits carry the level
                        if ((data & 0x7f) > 12) {
                            sen_batt.setVisibility(View.INVISIBLE);
                        } else {
                            sen_batt.setImageResource(R.drawable.battlowh);
                        }
                    } else {
                        sen_batt.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 25: //WH25
                    switch (data) {
                        case 0:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                    }
                    break;
                case 26: //WH26
                    switch (data) {
                        case 0:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                    }
                    break;

                case 31: //WH31
                    switch (data) {
                        case 0:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                    }
                    break;
                case 51: //WH51
                    // Zero hides the icon. 1 and 2 through 12 both show battmk2_0, and values
                    // above 12 hide it, so 7 gives battmk2_0 and 13 gives nothing.
                    if (data == 0) {
                        sen_batt.setVisibility(View.INVISIBLE);
                    } else {
                        if (data < 2) {
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                        } else if (data > 12) {
                            sen_batt.setVisibility(View.INVISIBLE);
                        } else {
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                        }
                    }
                    break;
                // WH41, WH57, WH55 and WH45 share a level table. 0 and 1 show battmk2_0, 2 to 5
                // step up through battmk2_1 to battmk2_4, and 6 shows battlowdc. Any other value
                // hides the icon, so 4 gives battmk2_3.
                case 41: //WH41
                    switch (data) {
                        case 0:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            sen_batt.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            sen_batt.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            sen_batt.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            sen_batt.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            sen_batt.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case 57: //WH57
                    switch (data) {
                        case 0:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            sen_batt.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            sen_batt.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            sen_batt.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            sen_batt.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            sen_batt.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case 55: //WH55
                    switch (data) {
                        case 0:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            sen_batt.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            sen_batt.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            sen_batt.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            sen_batt.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            sen_batt.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                case 80://wh80
                    // Same 0.02 scaling as WH68, with higher bands. For example, 110 gives 2.2 and
                    // battmk2_0, 125 gives 2.5 and battmk2_1, 140 gives 2.8 and battmk2_3, and 150
                    // gives 3.0 and battmk2_4.
                    double a = (float) (data * 0.02);

                    if (a < 2.4) {
                        sen_batt.setImageResource(R.drawable.battmk2_0);
                    } else if (a >= 2.4 && a <= 2.6) {
                        sen_batt.setImageResource(R.drawable.battmk2_1);
                    } else if (a > 2.6 && a <= 2.76) {
                        sen_batt.setImageResource(R.drawable.battmk2_2);
                    } else if (a > 2.76 && a <= 2.9) {
                        sen_batt.setImageResource(R.drawable.battmk2_3);
                    } else if (a > 2.9) {
                        sen_batt.setImageResource(R.drawable.battmk2_4);
                    }
                    break;
                case 34: //WH34
                    // WH34 and WH35 reuse the WH68 bands exactly: 1.21, 1.3, 1.38 and 1.46 after
                    // scaling by 0.02. A change to one of these three rules must be copied to the
                    // others to keep them the same.
                    float wh32 = (float)(data*0.02);
                    if(wh32<1.21){
                        sen_batt.setImageResource(R.drawable.battmk2_0);
                    }else if(wh32>=1.21 && wh32<= 1.3){
                        sen_batt.setImageResource(R.drawable.battmk2_1);
                    }else if(wh32>1.3 && wh32<= 1.38){
                        sen_batt.setImageResource(R.drawable.battmk2_2);
                    }else if(wh32>1.38 && wh32<=1.46){
                        sen_batt.setImageResource(R.drawable.battmk2_3);
                    }else if(wh32>1.46){
                        sen_batt.setImageResource(R.drawable.battmk2_4);
                    }

                    break;
                case 35: //WH35
                    float wh35 = (float)(data*0.02);
                    if(wh35<1.21){
                        sen_batt.setImageResource(R.drawable.battmk2_0);
                    }else if(wh35>=1.21 && wh35<= 1.3){
                        sen_batt.setImageResource(R.drawable.battmk2_1);
                    }else if(wh35>1.3 && wh35<= 1.38){
                        sen_batt.setImageResource(R.drawable.battmk2_2);
                    }else if(wh35>1.38 && wh35<=1.46){
                        sen_batt.setImageResource(R.drawable.battmk2_3);
                    }else if(wh35>1.46){
                        sen_batt.setImageResource(R.drawable.battmk2_4);
                    }

                    break;
                case 45: //WH45
                    switch (data) {
                        case 0:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 1:
                            sen_batt.setImageResource(R.drawable.battmk2_0);
                            break;
                        case 2:
                            sen_batt.setImageResource(R.drawable.battmk2_1);
                            break;
                        case 3:
                            sen_batt.setImageResource(R.drawable.battmk2_2);
                            break;
                        case 4:
                            sen_batt.setImageResource(R.drawable.battmk2_3);
                            break;
                        case 5:
                            sen_batt.setImageResource(R.drawable.battmk2_4);
                            break;
                        case 6:
                            sen_batt.setImageResource(R.drawable.battlowdc);
                            break;
                        default:
                            sen_batt.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;

            }
        }

    }

    /**
     * Opens the edit dialog for one channel. The dialog starts from that channel's current
     * sen_senid value, lets the user switch On or Off and type up to six hex digits, and hands the
     * result to fun_setsenserid on confirm. Cancel and tapping outside only dismiss it.
     */
    private void show_sen_alert(final int ch) {

        // A one-element array because the anonymous listeners below can only capture effectively
        // final locals. It holds the switch state, 1 for On and 0 for Off, and confirm reads it.
        final int[] cb = {0};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = View.inflate(getActivity(), R.layout.test111, null);
        builder.setView(v);
        builder.setCancelable(true);
        final EditText input_edt = (EditText) v.findViewById(R.id.alert_dialog_edit);
        final TextView alert_on = (TextView) v.findViewById(R.id.alert_on);
        final TextView alert_off = (TextView) v.findViewById(R.id.alert_off);
        final TextView cancel_btn = (TextView) v.findViewById(R.id.alert_btn_cancel);
        final TextView confirm_btn = (TextView) v.findViewById(R.id.alert_btn_comfirm);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before the listeners and initial state are set. That happens in the
        // same main-thread call, so the user never sees it unset.
        dialog.show();
        input_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is tested as a whole. If it is not pure hex, the one character just
                // before the cursor is removed, on the assumption that it is the one just typed.
                // The delete fires this watcher again, so further bad characters before the cursor
                // go one per call. An empty field fails the pattern too, but editStart is 0 then,
                // so nothing is deleted.
                int editStart = input_edt.getSelectionStart();
                if (!input_edt.getText().toString().matches("^[A-Fa-f0-9]+$")) {
                    if (editStart > 0)
                        s.delete(editStart - 1, editStart);
                }
                // Caps input at six hex digits, for example "1234567" becomes "123456". The
                // largest value, 0xFFFFFF, fits in an int, so parsing never overflows and can
                // never produce -1 or -2.
                if (!TextUtils.isEmpty(s)) {
                    String str = s.toString();
                    if (str.length() > 6) {
                        s.delete(6, s.length());
                    }
                }
            }
        });

        // -1 maps to Learning with On selected, -2 to Disable with Off selected and the field
        // locked, and any other value puts its hex form in the hint. The hint is not text, so
        // confirming On without typing fails the hex check in fun_setsenserid.
        if(sen_senid[ch]==-1){
            input_edt.setHint("Learning...");
            input_edt.setEnabled(true);
            TVcolorchange_1(alert_on);
            TVcolorchange_2(alert_off);
            cb[0]=1;

        }else if (sen_senid[ch]==-2){
            input_edt.setEnabled(false);
            input_edt.setHint("Disable");
            TVcolorchange_2(alert_on);
            TVcolorchange_1(alert_off);
            cb[0]=0;

        }else{
            input_edt.setHint(Integer.toHexString(sen_senid[ch] & 0xFFFFFFFF));
            input_edt.setEnabled(true);
            TVcolorchange_1(alert_on);
            TVcolorchange_2(alert_off);
            cb[0]=1;
        }


        // Selecting On unlocks the field and highlights On. Only cb changes. Nothing is sent until
        // confirm.
        alert_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_edt.setEnabled(true);
                TVcolorchange_1(alert_on);
                TVcolorchange_2(alert_off);
                cb[0] =1 ;
            }
        });
        // Selecting Off locks the field and records 0, which makes fun_setsenserid send the
        // disable value and ignore the typed text.
        alert_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_edt.setEnabled(false);
                TVcolorchange_1(alert_off);
                TVcolorchange_2(alert_on);
                cb[0] =0 ;
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // dismiss runs after fun_setsenserid even when that method returned early on bad input, so
        // after the error toast the user has to reopen the dialog.
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun_setsenserid(input_edt, cb[0], ch);
                dialog.dismiss();
            }
        });

    }

    /**
     * Selected style, with the theme7 text color and the linesqselect background. The dialog calls
     * it on whichever of On or Off is active.
     */
    public void TVcolorchange_1(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.theme7));
        tv.setBackgroundResource(R.drawable.linesqselect);
    }

    /**
     * Unselected style, with the tc text color and the linesq background, applied to the inactive
     * choice.
     */
    public void TVcolorchange_2(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tc));
        tv.setBackgroundResource(R.drawable.linesq);
    }

    /**
     * Sends the re-register frame for one channel. The ID field is 0xFFFFFFFF, which as an int is
     * -1, the same value func_edittext shows as "Learning...". The "Success" toast appears as soon
     * as the frame is handed to ggw. No reply is awaited here.
     */
    private void fun_regsensid_sub(int ch) {
        byte[] xxx = new byte[256];
        // Both header bytes are -1, that is 0xFF as unsigned bytes. Byte 2 is the write-ID
        // command, byte 3 is 8 and byte 4 is the channel index from onClick. fun_setsenserid uses
        // the same layout.
        xxx[0] = -1;
        xxx[1] = -1;
        xxx[2] = Alldefine.CMD_WRITE_SENSER_ID;
        xxx[3] = 8;
        xxx[4] = (byte) (ch);
        // DatatoByte encodes the ID into four bytes, which are copied into indexes 5 to 8.
        System.arraycopy(ds.DatatoByte(0xFFFFFFFF, 4), 0, xxx, 5, 4);
        // ds.checksum receives the buffer and the count 9, and its result, cast to a byte, is
        // stored at index 9, right after the ID.
        xxx[9] = (byte) (ds.checksum(xxx, 9));
        // Only the first 10 bytes of the 256-byte buffer are passed on, covering the header,
        // channel, ID and checksum.
        ggw.RunWritebyte_func(xxx, 10);

        Context context = getActivity();
        CharSequence text = "Success";
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        // Moves the counter to 140, so the loop's check passes 160 about 22 ticks later. The
        // refreshed state then arrives after about 2.2 seconds instead of up to 16.
        i_count = 140;
    }

    /**
     * Asks for confirmation before re-registering. Only OK calls fun_regsensid_sub, and the dialog
     * cannot be dismissed by tapping outside, so the user must choose OK or Cancel.
     */
    private void fun_regsensid(final int ch) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("awnet").setMessage("Do you want to re-register ID ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fun_regsensid_sub(ch);
                    }
                })
                .setNegativeButton("Cancel", null);
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Builds the ID to send from the switch and the text, then sends the same 10-byte frame as
     * fun_regsensid_sub with that ID. Off sends 0xFFFFFFFE, which is -2 and shows as "Disable". On
     * requires non-empty hex text, for example "1a2b" parses to 6699.
     */
    private void fun_setsenserid(EditText edt, int sw, int ch) {
        String str = edt.getText().toString();
        int changedata = 0;
        if (sw == 0) {
            changedata = 0xFFFFFFFE;
        } else {
            // An empty string fails this pattern as well, so confirming On with only the hint
            // shown stops here with a toast and sends nothing.
            if (!str.matches("^[A-Fa-f0-9]+$")) {
                Context context = getActivity();
                CharSequence text = "Please enter the correct hexadecimal ID.";
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                return;
            }
            // At most six hex digits reach this line because of the dialog's watcher, so the
            // parsed value stays between 0 and 0xFFFFFF.
            changedata = Integer.valueOf(str, 16);
        }
        // Frame layout is identical to the re-register frame: two 0xFF bytes, the command, 8, the
        // channel, four ID bytes and a checksum.
        byte[] xxx = new byte[256];
        xxx[0] = -1;
        xxx[1] = -1;
        xxx[2] = Alldefine.CMD_WRITE_SENSER_ID;
        xxx[3] = 8;
        xxx[4] = (byte) (ch);
        System.arraycopy(ds.DatatoByte(changedata, 4), 0, xxx, 5, 4);
        xxx[9] = (byte) (ds.checksum(xxx, 9));
        // As with re-register, the toast follows the hand-off to ggw without waiting for any
        // reply.
        ggw.RunWritebyte_func(xxx, 10);
        Context context = getActivity();
        CharSequence text = "Success";
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        // 150 is closer to the threshold than re-register's 140, so the check passes 160 after
        // about 12 ticks and the next poll runs about 1.2 seconds later.
        i_count = 150;

    }

    private void showbatt() {
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives Uri.parse of a plain word, such as "Enter_Devlist" from the handler's message 2
         * case, so the activity should compare the Uri's string form rather than expect a scheme
         * or host.
         */
        void onFragmentInteraction(Uri uri);
    }

}
