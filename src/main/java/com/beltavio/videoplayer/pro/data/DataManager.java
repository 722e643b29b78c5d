/*
 * Single entry point for app data: it forwards rating and ad-counter calls to PreferencesHelper
 * and the video-link request to ApiHelper. Both helpers are fetched once, in the private
 * constructor, so getInstance must be called before any other method.
 */
package com.beltavio.videoplayer.pro.data;

import android.content.Context;

import com.beltavio.videoplayer.pro.data.local.preferences.PreferencesHelper;
import com.beltavio.videoplayer.pro.data.model.Link;
import com.beltavio.videoplayer.pro.data.remote.ApiHelper;

import io.reactivex.Single;

/**
 * Holds no state of its own beyond the two helpers; every method is a direct pass-through or a
 * small translation.
 */
public class DataManager implements DataManagerInterface {
    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static DataManager mInstance = null;

    private final PreferencesHelper mPreferencesHelper;
    private final ApiHelper mApiHelper;

    private DataManager(Context context) {
        mPreferencesHelper = PreferencesHelper.getInstance(context);
        mApiHelper = ApiHelper.getInstance();
    }

    /**
     * Created once; like PreferencesHelper, only the first caller's context is used.
     */
    public static DataManager getInstance(Context context) {
        // Later calls return the same object and ignore their context argument.
        if (mInstance == null) {
            mInstance = new DataManager(context);
        }
        return mInstance;
    }

    /**
     * The rating is stored as an int: 0 until setRatingUsDone writes 1.
     */
    @Override
    public boolean checkRatingUsDone() {
        // Any non-zero stored value counts as done, not only the 1 written below.
        return mPreferencesHelper.getRatingUs() != 0;
    }

    @Override
    public void setRatingUsDone() {
        mPreferencesHelper.setRatingUs(1);
    }

    @Override
    public int getCountForAds(String adsType) {
        // adsType selects a separate counter, so each ad kind keeps its own count.
        return mPreferencesHelper.getCountForAds(adsType);
    }

    @Override
    public void setCountForAds(String adsType, int count) {
        mPreferencesHelper.setCountForAds(adsType, count);
    }

    /**
     * Returns the Single without subscribing; the caller chooses the threads and starts the
     * request.
     */
    @Override
    public Single<Link> getTiktokUrlVideoFromServer(String url) {
        return mApiHelper.getTiktokUrlVideoFromServer(url);
    }
}
