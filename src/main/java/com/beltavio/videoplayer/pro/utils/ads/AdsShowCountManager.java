package com.beltavio.videoplayer.pro.utils.ads;

import android.content.Context;

import com.beltavio.videoplayer.pro.data.DataManager;

/**
 * Counts video opens through DataManager and gates every third open of each kind behind an
 * interstitial: local files under "ADS_FOR_OPEN_VIDEO", typed links under
 * "ADS_FOR_DOWNLOAD_VIDEO".
 */
public class AdsShowCountManager {
    private static final String ADS_FOR_OFFLINE_VIDEO = "ADS_FOR_OPEN_VIDEO";
    private static final String ADS_FOR_ONLINE_VIDEO = "ADS_FOR_DOWNLOAD_VIDEO";
    private static final int OPENS_PER_ADS = 3;

    private static AdsShowCountManager mInstance = null;
    private final DataManager mDataManager;

    private AdsShowCountManager(Context context) {
        mDataManager = DataManager.getInstance(context);
    }

    public static AdsShowCountManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdsShowCountManager(context);
        }
        return mInstance;
    }

    /**
     * True when the coming open is the third, sixth, ... one: opens counted so far 2, 5, 8, ...
     */
    public boolean checkShowAdsForOfflineVideo() {
        return checkShowAds(ADS_FOR_OFFLINE_VIDEO);
    }

    public void increaseCountForOfflineVideo() {
        increaseCount(ADS_FOR_OFFLINE_VIDEO);
    }

    public boolean checkShowAdsForOpenOnlineVideo() {
        return checkShowAds(ADS_FOR_ONLINE_VIDEO);
    }

    public void increaseCountForOpenOnlineVideo() {
        increaseCount(ADS_FOR_ONLINE_VIDEO);
    }

    private boolean checkShowAds(String adsType) {
        return (mDataManager.getCountForAds(adsType) + 1) % OPENS_PER_ADS == 0;
    }

    private void increaseCount(String adsType) {
        mDataManager.setCountForAds(adsType, mDataManager.getCountForAds(adsType) + 1);
    }
}
