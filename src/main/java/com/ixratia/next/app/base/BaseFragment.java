package com.ixratia.next.app.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Fragments with a list override this to scroll it back to the top.
     */
    public void scrollToTop() {
    }
}
