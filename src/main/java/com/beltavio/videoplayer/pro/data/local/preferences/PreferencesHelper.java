/*
 * Persists ad counters and a rating value as ints in the app-private "movie_player"
 * SharedPreferences file, through one lazily created shared instance.
 */
package com.beltavio.videoplayer.pro.data.local.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper implements PreferencesHelperInterface {

    private static PreferencesHelper mInstance = null;

    private final SharedPreferences mPrefs;

    private PreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences("movie_player", Context.MODE_PRIVATE);
    }

    /**
     * The Context only matters on the first call, when it opens the preferences file.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferencesHelper(context);
        }
        return mInstance;
    }

    @Override
    public int getCountForAds(String adsType) {
        // All three branches read the adsType key itself with default 0, so an unset type yields
        // 0; a null type throws at equals.
        if(adsType.equals("ADS_FOR_DOWNLOAD_VIDEO")) {
            return mPrefs.getInt(adsType, 0);
        }

        if (adsType.equals("ADS_FOR_OPEN_VIDEO")) {
            return mPrefs.getInt(adsType, 0);
        }

        return mPrefs.getInt(adsType, 0);
    }

    @Override
    public void setCountForAds(String adsType, int count) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        mPrefs.edit().putInt(adsType, count).apply();
    }

    @Override
    public void setRatingUs(int ratingUs) {
        mPrefs.edit().putInt("PREF_NAME_RATING_US", ratingUs).apply();
    }

    @Override
    public int getRatingUs() {
        return mPrefs.getInt("PREF_NAME_RATING_US", 0);
    }

}
