package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt: ads answer "no fill" unless a test calls AdSettings.setTestMode(true).
 */
public class AdSettings {
    static boolean sTestMode = false;

    /** Only tests call this: with test mode on, interstitial loads fill. */
    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }
}
