/*
 * Converts a Google Drive link to the file view form without any network call. Links already under
 * /file/ pass through unchanged, links with an id= parameter are rebuilt, and every other link is
 * reported as an error.
 */
package com.beltavio.videoplayer.pro.utils.video;

public class GoogleDriveHandler extends BaseVideoHandler {

    private GoogleDriveHandler(){

    }

    final private String TAG = "GoogleDriveHandler";

    private static GoogleDriveHandler mInstance = null;

    public static GoogleDriveHandler getInstance() {
        if (mInstance == null)
            mInstance = new GoogleDriveHandler();

        return mInstance;
    }

    @Override
    public void startHandleUrl() {
        if (!preCheckUrl()) {
            mListener.onError(COMMON_ERROR_OCCURRED);
            return;
        }
        if (mUrl.startsWith("https://drive.google.com/file/") ||
                mUrl.startsWith("https://www.drive.google.com/file/")) {
            mOutputUrl = mUrl;
        } else if (mUrl.contains("id=") && (mUrl.lastIndexOf("id=") + 3) < mUrl.length()) {
            mOutputUrl = "https://drive.google.com/file/d/" +
                    mUrl.substring(mUrl.lastIndexOf("id=") + 3) +
                    "/view";
        } else {
            mListener.onError(COMMON_ERROR_OCCURRED);
            return;
        }
        mListener.onComplete();
    }

    @Override
    public void stopHandleUrl() {

    }

}
