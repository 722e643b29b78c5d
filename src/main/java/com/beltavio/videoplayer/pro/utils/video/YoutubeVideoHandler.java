/*
 * Handles a URL by passing it through unchanged: if preCheckUrl passes, mUrl becomes mOutputUrl
 * and the listener's onComplete fires; otherwise onError receives COMMON_ERROR_OCCURRED. One
 * shared instance comes from getInstance.
 */
package com.beltavio.videoplayer.pro.utils.video;

public class YoutubeVideoHandler extends BaseVideoHandler {
    private final String TAG = "YoutubeVideoHandler";

    private static YoutubeVideoHandler mInstance;

    private YoutubeVideoHandler() {

    }

    public static YoutubeVideoHandler getInstance() {
        if (mInstance == null) {
            mInstance = new YoutubeVideoHandler();
        }
        return mInstance;
    }

    @Override
    public void startHandleUrl() {
        if (!preCheckUrl()) {
            mListener.onError(COMMON_ERROR_OCCURRED);
            return;
        }

        mOutputUrl = mUrl;
        mListener.onComplete();

    }

    @Override
    public void stopHandleUrl() {
        // do nothing
    }
}
