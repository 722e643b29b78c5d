/*
 * Passes a direct media link through unchanged: after the shared empty-link check it copies the
 * link to mOutputUrl and reports completion right away, with no network work.
 */
package com.beltavio.videoplayer.pro.utils.video;

public class FullLinkVideoHandler  extends BaseVideoHandler {

    private FullLinkVideoHandler(){

    }

    final private String TAG = "FullLinkVideoHandler";

    private static FullLinkVideoHandler mInstance = null;


    public static FullLinkVideoHandler getInstance() {
        if (mInstance == null)
            mInstance = new FullLinkVideoHandler();

        return mInstance;
    }

    @Override
    public void startHandleUrl() {
        // preCheckUrl reports a missing link itself.
        if (!preCheckUrl()) {
            return;
        }
        mOutputUrl = mUrl;
        mListener.onComplete();
    }

    @Override
    public void stopHandleUrl() {

    }

}
