/*
 * Holds the shared state and helpers for the per-site handlers that turn a link into a playable
 * output URL. The caller sets the context, type, link and listener through setUrlTarget and then
 * calls startHandleUrl. The subclass fills mOutputUrl and the metadata fields, then reports
 * through the listener with onComplete, onProgressChange or onError, passing one of the two error
 * constants. The getters return whatever the last run left, so they only hold meaningful values
 * after onComplete.
 */
package com.beltavio.videoplayer.pro.utils.video;

import android.content.Context;
import android.os.AsyncTask;

import com.beltavio.videoplayer.pro.listener.OnVideoLoaderListener;

public abstract class BaseVideoHandler {

    protected String mUrl;
    protected String mOutputUrl;
    protected String mThumbUrl;
    protected String mVideoName;
    protected String mAuthorName;
    protected String mExtension;
    protected String mType;

    protected Context mContext;

    protected OnVideoLoaderListener mListener;

    protected AsyncTask<Void, Integer, Boolean> mHandleUrlTask;

    public static final String AUTHENTICATE_ERROR_OCCURRED = "AUTHENTICATE_ERROR_OCCURRED";
    public static final String COMMON_ERROR_OCCURRED = "COMMON_ERROR_OCCURRED";


    public void setUrlTarget(Context context, String type, String urlTarget, OnVideoLoaderListener listener) {

        mContext = context;
        mUrl = urlTarget;
        mListener = listener;
        mType = type;
    }

    public String getOutputUrl() {
        return mOutputUrl;
    }

    public String getThumbUrl(){ return mThumbUrl;}

    public String getVideoName() {
        return mVideoName;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getType() {
        return mType;
    }

    public abstract void startHandleUrl();

    public abstract void stopHandleUrl();

    protected String getVideoName(String path) {
        if (path.contains("/") && path.lastIndexOf("/") < path.length() - 1)
            path = path.substring(path.lastIndexOf("/") + 1);

        if (path.contains("."))
            path = path.substring(0, path.lastIndexOf("."));

        return path;
    }

    /**
     * Needs mListener to be set already, so setUrlTarget must run first. On a null or empty link
     * it reports COMMON_ERROR_OCCURRED itself, so callers only need to return.
     */
    protected boolean preCheckUrl() {

        if (mUrl != null && !(mUrl.length() == 0))
            return true;
        else {
            mListener.onError(COMMON_ERROR_OCCURRED);
        }

        return false;
    }


}
