/*
 * Resolves a TikTok link through DataManager.getTiktokUrlVideoFromServer, subscribed on the
 * provider's io() scheduler and observed on its ui() scheduler. A reply counts as success only
 * when its status is success and its video URL is non-empty and is not the text null. Every other
 * reply, and any error from the stream, reports COMMON_ERROR_OCCURRED. There is no progress here
 * except a single 100 just before completion.
 */
package com.beltavio.videoplayer.pro.utils.video;

import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class TiktokVideoHandler extends BaseVideoHandler {

    private TiktokVideoHandler() {

    }

    final private String TAG = "TiktokVideoHandler";


    private static TiktokVideoHandler mInstance = null;

    public static TiktokVideoHandler getInstance() {
        if (mInstance == null)
            mInstance = new TiktokVideoHandler();

        return mInstance;
    }

    @Override
    public void startHandleUrl() {
        if (!preCheckUrl()) {
            return;
        }
        DataManager dataManager = DataManager.getInstance(mContext);
        SchedulerProvider schedulerProvider = new SchedulerProvider();
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(dataManager.getTiktokUrlVideoFromServer(mUrl)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(link -> {
                    if (link.getStatus().equals("success")){
                        mOutputUrl = link.getVideoUrl();
                        // This rejects both an empty URL and the four-letter text null.
                        if (mOutputUrl.length() >0 && !mOutputUrl.equals("null")){
                            mListener.onProgressChange(100);
                            mListener.onComplete();
                        } else {
                            mListener.onError(COMMON_ERROR_OCCURRED);
                        }
                    } else {
                        mListener.onError(COMMON_ERROR_OCCURRED);
                    }


                }, throwable -> {
                    mListener.onError(COMMON_ERROR_OCCURRED);
                }));
    }

    @Override
    public void stopHandleUrl() {
    }
}
