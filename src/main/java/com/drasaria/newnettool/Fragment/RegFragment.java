package com.drasaria.newnettool.Fragment;

import android.app.Fragment;
import android.net.Uri;

/**
 * The in-app station registration MainPage shows on Uri "Enter_Reg". Nothing sends that Uri, so
 * the screen is never reached; this holds only what MainPage uses of it: the class (built in its
 * onCreate, shown by switchFragment) and its listener. With no view, showing it shows nothing.
 */
public class RegFragment extends Fragment {

    public RegFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
