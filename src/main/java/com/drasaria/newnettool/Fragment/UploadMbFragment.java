package com.drasaria.newnettool.Fragment;

import android.app.Fragment;
import android.net.Uri;

/**
 * The upload settings of device setup that MainPage shows on Uri "MB_Reg_setupload" and from
 * the setup menu that Uri "showmbupload" installs. Nothing sends either Uri (MbmodenetFragment
 * shows the same form itself), so the screen is never reached; this holds only what MainPage uses
 * of it: the class (built in its onCreate, shown by switchFragment) and its listener.
 */
public class UploadMbFragment extends Fragment {

    public UploadMbFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
