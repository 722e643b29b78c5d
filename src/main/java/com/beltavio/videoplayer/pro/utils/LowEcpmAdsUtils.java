/*
 * Keeps one interstitial ad for the low ad unit loaded and shows it on request, running a caller's
 * action after the user closes it. reloadAds starts loads and sets two flags that the listener
 * updates when the SDK reports success or failure. showAds shows only when the flags and the ad's
 * own state agree it is ready. On dismissal the listener runs the stored action once, clears it,
 * and forces the next load.
 */
package com.beltavio.videoplayer.pro.utils;

import android.content.Context;

import com.beltavio.videoplayer.pro.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class LowEcpmAdsUtils {
    /**
     * The first getInstance call fixes the Context used to build the ad; contexts passed to later
     * calls are ignored.
     */
    private static LowEcpmAdsUtils mInstance = null;
    protected InterstitialAd mLowEcpmInterstitialAd;

    /**
     * tracks the load state and runs the pending result when the ad is dismissed
     */
    protected InterstitialAdListener mDefaultAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            mIsLowEcpmAdsLoadDone = false;
            // Runs the action saved by showAds once, then clears it so later dismissals do not run
            // it again.
            if (mResultRunnable != null) {
                mResultRunnable.run();
                resetAds();
            }
            // Forced, so the guard checks in reloadAds are skipped and a new load always begins
            // here.
            reloadAds(true);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            mIsLowEcpmAdsLoading = false;
            mIsLowEcpmAdsLoadDone = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            mIsLowEcpmAdsLoading = false;
            mIsLowEcpmAdsLoadDone = true;
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    /**
     * used to check if ads is loading
     */
    protected boolean mIsLowEcpmAdsLoading = false;
    /**
     * used to check if ads is ready for show
     */
    protected boolean mIsLowEcpmAdsLoadDone = false;
    private Runnable mResultRunnable;

    private LowEcpmAdsUtils(Context context) {
        mLowEcpmInterstitialAd = new InterstitialAd(context, context.getString(R.string.low_interstitial_ad_unit_id));
        mResultRunnable = null;
    }

    public static LowEcpmAdsUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LowEcpmAdsUtils(context);
        }
        return mInstance;
    }

    public void resetAds() {
        mResultRunnable = null;
    }

    public void reloadAds(boolean force) {
        // Unless forced, this returns early when a load is in flight, when a ready ad exists, or
        // when there is no ad object.
        if (!force) {
            if (mIsLowEcpmAdsLoading) {
                return;
            }
            if (mIsLowEcpmAdsLoadDone && mLowEcpmInterstitialAd != null && mLowEcpmInterstitialAd.isAdLoaded() && !mLowEcpmInterstitialAd.isAdInvalidated()) {
                return;
            }
            if (mLowEcpmInterstitialAd == null) {
                return;
            }
        }
        mIsLowEcpmAdsLoadDone = false;
        mIsLowEcpmAdsLoading = true;
        mLowEcpmInterstitialAd.loadAd(
                mLowEcpmInterstitialAd.buildLoadAdConfig()
                        .withAdListener(mDefaultAdListener)
                        .build());
    }

    /**
     * When nothing is ready, this returns false after requesting a non-forced load, and the
     * runnable is not kept.
     */
    public boolean showAds(Runnable onResultRunnable) {
        if (mIsLowEcpmAdsLoadDone && mLowEcpmInterstitialAd != null && mLowEcpmInterstitialAd.isAdLoaded() && !mLowEcpmInterstitialAd.isAdInvalidated()) {
            mResultRunnable = onResultRunnable;
            // Cleared before show is called, so isAdReady already reports false while the ad is on
            // screen.
            mIsLowEcpmAdsLoadDone = false;
            mLowEcpmInterstitialAd.show();
            return true;
        }
        reloadAds(false);
        return false;
    }

    public boolean isAdReady() {
        return mIsLowEcpmAdsLoadDone && mLowEcpmInterstitialAd != null && mLowEcpmInterstitialAd.isAdLoaded() && !mLowEcpmInterstitialAd.isAdInvalidated();
    }
}
