package com.beltavio.videoplayer.pro.ui.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.ref.WeakReference;

/**
 * View model that reports to its screen through a navigator N. The navigator is held weakly, so
 * the view model does not keep a finished activity alive.
 */
public abstract class BaseViewModel<N> extends AndroidViewModel {
    private WeakReference<N> mNavigator;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public N getNavigator() {
        return mNavigator.get();
    }

    public void setNavigator(N navigator) {
        this.mNavigator = new WeakReference<>(navigator);
    }
}
