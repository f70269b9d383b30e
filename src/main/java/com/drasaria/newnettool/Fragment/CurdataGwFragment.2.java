package com.drasaria.newnettool.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import com.drasaria.newnettool.R;

/**
 * Fragment for the gw current-data screen. Each titled row has a change control, and clicking it
 * hands that row's channel, current title and kind code to Change_tit.
 */
public class CurdataGwFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;
    /**
     * Title views are grouped by channel. Channels 1 to 4 have five kinds of row, channels 5 to 8
     * have four (no curleak), and channels 9 to 16 have cursoil only.
     */
    private TextView tv_gw_ch1_tit,
            tv_gw_curleak_tit_ch1, tv_gw_cursoil_tit_ch1, tv_gw_onlytemp_tit_ch1, tv_gw_leaf_tit_ch1;
    private TextView tv_gw_ch2_tit,
            tv_gw_curleak_tit_ch2, tv_gw_cursoil_tit_ch2, tv_gw_onlytemp_tit_ch2, tv_gw_leaf_tit_ch2;
    private TextView tv_gw_ch3_tit,
            tv_gw_curleak_tit_ch3, tv_gw_cursoil_tit_ch3, tv_gw_onlytemp_tit_ch3, tv_gw_leaf_tit_ch3;
    private TextView tv_gw_ch4_tit,
            tv_gw_curleak_tit_ch4, tv_gw_cursoil_tit_ch4, tv_gw_onlytemp_tit_ch4, tv_gw_leaf_tit_ch4;
    private TextView tv_gw_ch5_tit,
            tv_gw_cursoil_tit_ch5, tv_gw_onlytemp_tit_ch5, tv_gw_leaf_tit_ch5;
    private TextView tv_gw_ch6_tit,
            tv_gw_cursoil_tit_ch6, tv_gw_onlytemp_tit_ch6, tv_gw_leaf_tit_ch6;
    private TextView tv_gw_ch7_tit,
            tv_gw_cursoil_tit_ch7, tv_gw_onlytemp_tit_ch7, tv_gw_leaf_tit_ch7;
    private TextView tv_gw_ch8_tit,
            tv_gw_cursoil_tit_ch8, tv_gw_onlytemp_tit_ch8, tv_gw_leaf_tit_ch8;
    private TextView tv_gw_cursoil_tit_ch9;
    private TextView tv_gw_cursoil_tit_ch10;
    private TextView tv_gw_cursoil_tit_ch11;
    private TextView tv_gw_cursoil_tit_ch12;
    private TextView tv_gw_cursoil_tit_ch13;
    private TextView tv_gw_cursoil_tit_ch14;
    private TextView tv_gw_cursoil_tit_ch15;
    private TextView tv_gw_cursoil_tit_ch16;

    /**
     * Callback the host activity must implement to receive button messages from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //Nettool: Transform the buttton's state to activity.
    public void onButtonPressed(String message) {
        // Messages sent while detached are dropped, not queued.
        if (mListener != null) {
            // The message is passed through Uri.parse as it stands, so the host receives it as a
            // Uri, not the raw string.
            mListener.onFragmentInteraction(Uri.parse(message));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later the framework calls onAttach(Context), whose super call reaches this
        // method as well, so the listener is bound here only on older releases, where
        // onAttach(Context) is never invoked.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Shared binding path for hosts below API 23; it applies the same rule as onAttach(Context)
     * and throws if the host lacks the callback.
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
        // Attaching to a host that does not implement OnFragmentInteractionListener fails at once
        // instead of leaving the listener null.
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
        // Clearing the listener makes later onButtonPressed calls silent no-ops, so nothing is
        // sent to an activity after detach.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Every case passes a 1-based channel number, the title view's current text, and a kind
        // code: 0 for the ch title row, 1 for cursoil, 2 for curleak, 3 for onlytemp and 4 for
        // leaf. The channel number and the title view must come from the same row, or a title is
        // read from one channel and applied to another.
        switch (v.getId()) {
            case R.id.tv_gw_ch1_cg:
                Change_tit(1, tv_gw_ch1_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch2_cg:
                Change_tit(2, tv_gw_ch2_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch3_cg:
                Change_tit(3, tv_gw_ch3_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch4_cg:
                Change_tit(4, tv_gw_ch4_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch5_cg:
                Change_tit(5, tv_gw_ch5_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch6_cg:
                Change_tit(6, tv_gw_ch6_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch7_cg:
                Change_tit(7, tv_gw_ch7_tit.getText().toString(), 0);
                break;
            case R.id.tv_gw_ch8_cg:
                Change_tit(8, tv_gw_ch8_tit.getText().toString(), 0);
                break;
            // Only four curleak channels exist, so this kind goes no higher than channel 4.
            case R.id.tv_gw_curleak_cg_ch1:
                Change_tit(1, tv_gw_curleak_tit_ch1.getText().toString(), 2);
                break;
            case R.id.tv_gw_curleak_cg_ch2:
                Change_tit(2, tv_gw_curleak_tit_ch2.getText().toString(), 2);
                break;
            case R.id.tv_gw_curleak_cg_ch3:
                Change_tit(3, tv_gw_curleak_tit_ch3.getText().toString(), 2);
                break;
            case R.id.tv_gw_curleak_cg_ch4:
                Change_tit(4, tv_gw_curleak_tit_ch4.getText().toString(), 2);
                break;
            // The cursoil kind runs to channel 16, the widest range here. Channels 9 to 16 have
            // only a cursoil title view.
            case R.id.tv_gw_cursoil_cg_ch1:
                Change_tit(1, tv_gw_cursoil_tit_ch1.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch2:
                Change_tit(2, tv_gw_cursoil_tit_ch2.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch3:
                Change_tit(3, tv_gw_cursoil_tit_ch3.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch4:
                Change_tit(4, tv_gw_cursoil_tit_ch4.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch5:
                Change_tit(5, tv_gw_cursoil_tit_ch5.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch6:
                Change_tit(6, tv_gw_cursoil_tit_ch6.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch7:
                Change_tit(7, tv_gw_cursoil_tit_ch7.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch8:
                Change_tit(8, tv_gw_cursoil_tit_ch8.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch9:
                Change_tit(9, tv_gw_cursoil_tit_ch9.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch10:
                Change_tit(10, tv_gw_cursoil_tit_ch10.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch11:
                Change_tit(11, tv_gw_cursoil_tit_ch11.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch12:
                Change_tit(12, tv_gw_cursoil_tit_ch12.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch13:
                Change_tit(13, tv_gw_cursoil_tit_ch13.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch14:
                Change_tit(14, tv_gw_cursoil_tit_ch14.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch15:
                Change_tit(15, tv_gw_cursoil_tit_ch15.getText().toString(), 1);
                break;
            case R.id.tv_gw_cursoil_cg_ch16:
                Change_tit(16, tv_gw_cursoil_tit_ch16.getText().toString(), 1);
                break;
            // The onlytemp and leaf kinds each cover channels 1 to 8.
            case R.id.tv_gw_onlytemp_cg_ch1:
                Change_tit(1, tv_gw_onlytemp_tit_ch1.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch2:
                Change_tit(2, tv_gw_onlytemp_tit_ch2.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch3:
                Change_tit(3, tv_gw_onlytemp_tit_ch3.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch4:
                Change_tit(4, tv_gw_onlytemp_tit_ch4.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch5:
                Change_tit(5, tv_gw_onlytemp_tit_ch5.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch6:
                Change_tit(6, tv_gw_onlytemp_tit_ch6.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch7:
                Change_tit(7, tv_gw_onlytemp_tit_ch7.getText().toString(), 3);
                break;
            case R.id.tv_gw_onlytemp_cg_ch8:
                Change_tit(8, tv_gw_onlytemp_tit_ch8.getText().toString(), 3);
                break;
            case R.id.tv_gw_leaf_cg_ch1:
                Change_tit(1, tv_gw_leaf_tit_ch1.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch2:
                Change_tit(2, tv_gw_leaf_tit_ch2.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch3:
                Change_tit(3, tv_gw_leaf_tit_ch3.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch4:
                Change_tit(4, tv_gw_leaf_tit_ch4.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch5:
                Change_tit(5, tv_gw_leaf_tit_ch5.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch6:
                Change_tit(6, tv_gw_leaf_tit_ch6.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch7:
                Change_tit(7, tv_gw_leaf_tit_ch7.getText().toString(), 4);
                break;
            case R.id.tv_gw_leaf_cg_ch8:
                Change_tit(8, tv_gw_leaf_tit_ch8.getText().toString(), 4);
                break;
            // Clicks from any view without a matching id are ignored.
            default:
                break;
        }

    }
}
