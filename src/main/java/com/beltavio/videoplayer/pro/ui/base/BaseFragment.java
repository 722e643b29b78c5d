package com.beltavio.videoplayer.pro.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Base for the app's fragments; the hosting activity implements Callback.
 */
public abstract class BaseFragment extends Fragment {

    public interface Callback {

        void onFragmentAttached();

        void onFragmentDetached(String tag);
    }
}
