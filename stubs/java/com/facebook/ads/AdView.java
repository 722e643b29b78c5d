package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt: ads answer "no fill" unless a test calls AdSettings.setTestMode(true).
 */
public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** A banner that gets no fill stays empty. */
    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
