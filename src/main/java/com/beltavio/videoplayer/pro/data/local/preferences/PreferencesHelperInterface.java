/*
 * Integer storage by key: per-ad-type counters plus a single rating value.
 */
package com.beltavio.videoplayer.pro.data.local.preferences;

public interface PreferencesHelperInterface {
    int getCountForAds(String adsType);
    void setCountForAds(String adsType, int count);

    void setRatingUs(int ratingUs);
    int getRatingUs();
}
