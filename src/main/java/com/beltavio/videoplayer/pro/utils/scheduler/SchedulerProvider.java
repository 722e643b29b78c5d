/*
 * Hands out RxJava schedulers through one interface: computation and io return RxJava's shared
 * pools, and ui returns the Android main-thread scheduler for delivering results.
 */
package com.beltavio.videoplayer.pro.utils.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Background work on RxJava's pools, results on the Android main thread.
 */
public class SchedulerProvider implements SchedulerProviderInterface {

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
