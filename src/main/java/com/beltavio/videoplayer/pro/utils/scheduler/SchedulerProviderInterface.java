/*
 * Exposes the RxJava schedulers for computation, I/O and UI work through one interface.
 */
package com.beltavio.videoplayer.pro.utils.scheduler;

import io.reactivex.Scheduler;

public interface SchedulerProviderInterface {


    Scheduler computation();

    Scheduler io();

    Scheduler ui();


}
