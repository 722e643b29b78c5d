/*
 * Keeps one interstitial ad for the high ad unit loaded and shows it on request, running a
 * caller's action after the user closes it. reloadAds starts loads and sets two flags, which the
 * listener updates as the SDK reports success or failure. showAds only shows when those flags and
 * the ad's own state agree it is ready. On dismissal the listener runs the stored action once,
 * clears it, and starts the next load.
 */
package com.beltavio.videoplayer.pro.utils;

import android.content.Context;

import com.beltavio.videoplayer.pro.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class HighEcpmAdsUtils {
    /**
     * Created by the first getInstance call, so the Context passed then is the one the ad is built
     * with; later contexts are ignored.
     */
    private static HighEcpmAdsUtils mInstance = null;
    protected InterstitialAd mHighEcpmInterstitialAd;

    /**
     * tracks the load state and runs the pending result when the ad is dismissed
     */
    protected InterstitialAdListener mDefaultAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            mIsHighEcpmAdsLoadDone = false;
            // Runs the action saved by showAds at most once per showing, then clears it so a later
            // dismissal cannot repeat it.
            if (mResultRunnable != null) {
                mResultRunnable.run();
                resetAds();
            }
            // Forced, so the next load starts without going through the guard checks in reloadAds.
            reloadAds(true);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A failed load clears both flags, so the next non-forced reloadAds is allowed to try
            // again.
            mIsHighEcpmAdsLoading = false;
            mIsHighEcpmAdsLoadDone = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            mIsHighEcpmAdsLoading = false;
            mIsHighEcpmAdsLoadDone = true;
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
    protected boolean mIsHighEcpmAdsLoading = false;
    /**
     * used to check if ads is ready for show
     */
    protected boolean mIsHighEcpmAdsLoadDone = false;
    private Runnable mResultRunnable;

    private HighEcpmAdsUtils(Context context) {
        mHighEcpmInterstitialAd = new InterstitialAd(context, context.getString(R.string.high_interstitial_ad_unit_id));
        mResultRunnable = null;
    }

    public static HighEcpmAdsUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HighEcpmAdsUtils(context);
        }
        return mInstance;
    }

    public void resetAds() {
        mResultRunnable = null;
    }

    public void reloadAds(boolean force) {
        // Unless forced, this skips the load when one is already in flight, when a ready ad
        // exists, or when there is no ad object.
        if (!force) {
            if (mIsHighEcpmAdsLoading) {
                return;
            }
            if (mIsHighEcpmAdsLoadDone && mHighEcpmInterstitialAd != null && mHighEcpmInterstitialAd.isAdLoaded() && !mHighEcpmInterstitialAd.isAdInvalidated()) {
                return;
            }
            if (mHighEcpmInterstitialAd == null) {
                return;
            }
        }
        mIsHighEcpmAdsLoadDone = false;
        mIsHighEcpmAdsLoading = true;
        mHighEcpmInterstitialAd.loadAd(
                mHighEcpmInterstitialAd.buildLoadAdConfig()
                        .withAdListener(mDefaultAdListener)
                        .build());
    }

    /**
     * When no ad is ready, this returns false and requests a non-forced load; the runnable is not
     * stored in that case, so the caller must continue on its own.
     */
    public boolean showAds(Runnable onResultRunnable) {
        if (mIsHighEcpmAdsLoadDone && mHighEcpmInterstitialAd != null && mHighEcpmInterstitialAd.isAdLoaded() && !mHighEcpmInterstitialAd.isAdInvalidated()) {
            mResultRunnable = onResultRunnable;
            mHighEcpmInterstitialAd.show();
            // Cleared after show, so isAdReady reports false until the next onAdLoaded.
            mIsHighEcpmAdsLoadDone = false;
            return true;
        }
        reloadAds(false);
        return false;
    }

    public boolean isAdReady() {
        return mIsHighEcpmAdsLoadDone && mHighEcpmInterstitialAd != null && mHighEcpmInterstitialAd.isAdLoaded() && !mHighEcpmInterstitialAd.isAdInvalidated();
    }
}
