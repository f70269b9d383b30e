/*
 * Shows four rainfall totals (daily, weekly, monthly, yearly) in editable fields and sends edited
 * totals out as one 21-byte write frame. showrain fills the fields and unit labels from static
 * GlobaGW getters when the view is created and each time the fragment is shown again. Save runs
 * set_Rain, which has checkval parse and scale the fields into val, then builds the frame, sends
 * it through ggw and stores the same values back into GlobaGW. Reset only zeroes the fields and
 * sends nothing. The host activity must implement OnFragmentInteractionListener or attaching
 * throws.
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
import android.os.Message;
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

import java.util.Arrays;

public class RainFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView rain_reset,rain_save,rain_u1,rain_u2,rain_u3,rain_u4;
    private EditText rain_day,rain_week,rain_mon,rain_year;
    private OnFragmentInteractionListener mListener;

    private ShareFuncMKII ds = new ShareFuncMKII();
    private GlobaGW gw = new GlobaGW();
    private GetRecvData_GW ggw= new GetRecvData_GW();
    private Handler handler;

    /**
     * Scaled totals in day, week, month, year order; checkval fills them and set_Rain reads them,
     * so checkval must run first.
     */
    int [] val = new int[4];

    /**
     * The strings go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, so onCreate can read them back.
     */
    public static RainFragment newInstance(String param1, String param2) {
        RainFragment fragment = new RainFragment();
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
        View view = inflater.inflate(R.layout.fragment_rain, container, false);

        rain_u1=(TextView) view.findViewById(R.id.rain_u1);
        rain_u2=(TextView) view.findViewById(R.id.rain_u2);
        rain_u3=(TextView) view.findViewById(R.id.rain_u3);
        rain_u4=(TextView) view.findViewById(R.id.rain_u4);

        rain_save=(TextView) view.findViewById(R.id.rain_save);
        rain_reset=(TextView) view.findViewById(R.id.rain_reset);

        rain_day=(EditText) view.findViewById(R.id.rain_day);
        rain_week=(EditText) view.findViewById(R.id.rain_week);
        rain_mon=(EditText) view.findViewById(R.id.rain_mon);
        rain_year=(EditText) view.findViewById(R.id.rain_year);

        rain_save.setOnClickListener(this);
        rain_reset.setOnClickListener(this);

        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                }
            }
        };

        gw.setGw_fragindex(2);
        showrain();

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the system calls onAttach(Context) itself, so this overload forwards only on
        // older releases and the listener check is not run twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Throws if the host lacks the listener, so a wrongly hosted fragment fails at attach time.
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
        switch (v.getId()){
            case R.id.rain_save:
                // The toast appears only on success; on failure checkval has already shown its own
                // error dialog.
                if(set_Rain()) {
                    Toast.makeText(getActivity(),"Success",Toast.LENGTH_LONG).show();
                }
                break;
            // Only the on-screen fields change; the stored totals stay as they are until Save
            // succeeds.
            case R.id.rain_reset:
                Resetrainval();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the stored totals on each reveal, so values changed while the fragment was
        // hidden are shown.
        if(!hidden){
            showrain();
            gw.setGw_fragindex(2);
        }
    }

    /**
     * Implemented by the host activity to receive interaction events
     * from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void showrain(){
        // The fields are filled before the unit labels are set, and all four labels always share
        // one unit.
        rain_day.setText(ds.ToRain(GlobaGW.getRa_daily(),1));
        rain_week.setText(ds.ToRain(GlobaGW.getRa_weekly(),1));
        rain_mon.setText(ds.ToRain(GlobaGW.getRa_month(),1));
        rain_year.setText(ds.ToRain(GlobaGW.getRa_year(),1));

        // Unit code 0 selects millimetres; any other value selects inches.
        if(GlobaGW.getM_nRainUnit()==0) {
            rain_u1.setText(" mm");
            rain_u2.setText(" mm");
            rain_u3.setText(" mm");
            rain_u4.setText(" mm");
        }else{
            rain_u1.setText(" inch");
            rain_u2.setText(" inch");
            rain_u3.setText(" inch");
            rain_u4.setText(" inch");
        }
    }

    public void Resetrainval(){
        rain_day.setText("0");
        rain_week.setText("0");
        rain_mon.setText("0");
        rain_year.setText("0");
    }


    /**
     * Returns false without sending anything when checkval rejects the input.
     */
    public boolean set_Rain(){
        byte recvbyte[]=new byte[21];
        //send
        recvbyte[0]=-1;
        // The first two bytes are both -1 (0xFF), followed by the command byte.
        recvbyte[1]=-1;
        recvbyte[2]=Alldefine.CMD_WRITE_RAINDATA;
        // 19 equals the 21-byte frame length minus the two leading 0xFF bytes.
        recvbyte[3]=(byte)19;//0x13
        //val - send value


        if(checkval()){
            // Each value fills four bytes: day at 4 to 7, week at 8 to 11, month at 12 to 15 and
            // year at 16 to 19.
            System.arraycopy(ds.DatatoByte(val[0],4),0,recvbyte,4,4);
            System.arraycopy(ds.DatatoByte(val[1],4),0,recvbyte,8,4);
            System.arraycopy(ds.DatatoByte(val[2],4),0,recvbyte,12,4);
            System.arraycopy(ds.DatatoByte(val[3],4),0,recvbyte,16,4);
            // The checksum covers bytes 0 to 19 and goes in the last slot, so it must be computed
            // after all four values are copied in.
            recvbyte[20]=(byte)ds.checksum(recvbyte,20);

            // Debug output: each byte is masked to 0 to 255 and padded to two upper-case hex
            // digits, so -1 prints as FF (int 255) and 5 prints as 05.
            for (int i = 0; i < recvbyte.length; i++) {
                String hex = Integer.toHexString(0xFF & recvbyte[i]);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                hex=hex.toUpperCase();
                System.out.println("RAINDATA["+i+"]: "+hex+"           int: "+Integer.valueOf(hex,16));
            }

            // The frame is sent before the local totals are updated.
            ggw.RunWritebyte_func(recvbyte,recvbyte.length);
            //local save
            GlobaGW.setRa_daily(ShareFuncMKII.hex4toint(Arrays.copyOfRange(recvbyte,4,8)));
            // The totals are decoded from the same byte slices that were sent, so later showrain
            // calls display what went out.
            GlobaGW.setRa_weekly(ShareFuncMKII.hex4toint(Arrays.copyOfRange(recvbyte,8,12)));
            GlobaGW.setRa_month(ShareFuncMKII.hex4toint(Arrays.copyOfRange(recvbyte,12,16)));
            GlobaGW.setRa_year(ShareFuncMKII.hex4toint(Arrays.copyOfRange(recvbyte,16,20)));
            return true;
        }else
            return false;

    }

    /**
     * Empty fields are first set to "0", so a blank field is sent as zero and also shows 0 on
     * screen.
     */
    public boolean checkval() {
        try {
            if(this.rain_day.getText().toString().length()==0)
                this.rain_day.setText("0");
            if(this.rain_week.getText().toString().length()==0)
                this.rain_week.setText("0");
            if(this.rain_mon.getText().toString().length()==0)
                this.rain_mon.setText("0");
            if(this.rain_year.getText().toString().length()==0)
                this.rain_year.setText("0");

            // Millimetres are stored in tenths, and the cast truncates: 12.34 mm becomes 123.
            if(GlobaGW.getM_nRainUnit()==0) {
                val[0] = (int) (Double.parseDouble(this.rain_day.getText().toString()) * 10);
                val[1] = (int) (Double.parseDouble(this.rain_week.getText().toString()) * 10);
                val[2] = (int) (Double.parseDouble(this.rain_mon.getText().toString()) * 10);
                val[3] = (int) (Double.parseDouble(this.rain_year.getText().toString()) * 10);
            }
            else {
                // Inches are turned into tenths of a mm in one product, for example 1.5 inch times
                // 254 is 381 (38.1 mm).
                val[0]=(int)(Double.parseDouble(this.rain_day.getText().toString())*254);
                val[1]=(int)(Double.parseDouble(this.rain_week.getText().toString())*254);
                val[2]=(int)(Double.parseDouble(this.rain_mon.getText().toString())*254);
                val[3]=(int)(Double.parseDouble(this.rain_year.getText().toString())*254);
            }


            // Month and year are checked before day and week, so only the first failing group's
            // dialog is shown. For example, 9999.9 mm gives 99999 and passes, and 393.66 inch
            // gives 99989.64, which truncates to 99989 and passes.
            if (val[2] < 0 || val[2] > 99999 || val[3] < 0 || val[3] > 99999) {
                new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Month&Year Rain\n Range: 0 mm/0 inch to 9999.9 mm/393.66\n inch\n").setPositiveButton("OK", null).show();
                return false;
            }

            // 6000.0 mm gives 60000, the largest value accepted, and 236.22 inch gives 59999.88,
            // which truncates to 59999.
            if (val[1] < 0 || val[1] > 60000 || val[0] < 0 || val[0] > 60000) {
                new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Day&Week Rain\n Range: 0 mm/0 inch to 6000.0 mm/236.22\n inch\n").setPositiveButton("OK", null).show();
                return false;
            }

            return true;
        }catch(Exception e){
            // A parse failure such as "abc" lands here; any val slots written before the failing
            // field keep their new values.
            e.printStackTrace();
            new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage("Input Error").setPositiveButton("OK", null).show();
        }
        return false;
    }

}
