package com.drasaria.newnettool.Fragment;

import android.app.Fragment;
import android.net.Uri;

/**
 * Only named by MainPage, which implements its listener and declares a field `cf` that it never
 * assigns or shows; all live data is on CurdataGwFragment. So this holds just that: the class and
 * its listener, with no screen of its own.
 */
public class CurdataFragment extends Fragment {

    public CurdataFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
