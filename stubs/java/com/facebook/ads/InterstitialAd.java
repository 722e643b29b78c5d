package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt. A load answers on the main thread: "no fill" (onError) unless a test called
 * AdSettings.setTestMode(true), then onAdLoaded. show() of a loaded ad reports it displayed and,
 * at once, dismissed.
 */
public class InterstitialAd implements Ad {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener;
    private boolean mAdLoaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        mListener = config.mListener;
        mAdLoaded = false;
        boolean fill = AdSettings.sTestMode;
        mMainHandler.post(() -> {
            if (fill) {
                mAdLoaded = true;
                mListener.onAdLoaded(this);
            } else {
                mListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        if (!mAdLoaded) return false;
        mAdLoaded = false;
        InterstitialAdListener listener = mListener;
        mMainHandler.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    /** A destroyed ad answers no pending load or show. */
    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mAdLoaded = false;
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener mListener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            mListener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener mListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            mListener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(mListener);
        }
    }
}
