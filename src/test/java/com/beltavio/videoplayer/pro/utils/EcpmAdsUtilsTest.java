package com.beltavio.videoplayer.pro.utils;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;

import com.facebook.ads.AdSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The preloaded interstitials of job 14 against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EcpmAdsUtilsTest {
    private final AtomicInteger results = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        resetApp();
    }

    @Test
    public void highAdWithoutFillIsNotShownAndReloads() {
        HighEcpmAdsUtils ads = HighEcpmAdsUtils.getInstance(app());
        // With nothing loaded, showAds returns false and never runs the callback; test mode is
        // still off, so the reload it starts gets no fill.
        assertFalse(ads.showAds(results::incrementAndGet));
        AdSettings.setTestMode(true);
        idle();
        // The reload that the failed show started was answered with no fill.
        assertFalse(ads.isAdReady());
        // Test mode is now on, so this load fills once idle() runs its posted answer.
        ads.reloadAds(false);
        idle();
        assertTrue(ads.isAdReady());
        assertEquals(0, results.get());
    }

    @Test
    public void highAdWithFillRunsTheResultOnceThenLoadsAgain() {
        AdSettings.setTestMode(true);
        HighEcpmAdsUtils ads = HighEcpmAdsUtils.getInstance(app());
        ads.reloadAds(false);
        idle();
        assertTrue(ads.isAdReady());

        assertTrue(ads.showAds(results::incrementAndGet));
        assertFalse(ads.isAdReady());
        idle();
        assertEquals(1, results.get());
        assertTrue(ads.isAdReady());
    }

    @Test
    public void lowAdWithFillRunsTheResultOnceThenLoadsAgain() {
        LowEcpmAdsUtils ads = LowEcpmAdsUtils.getInstance(app());
        // The low variant behaves the same without fill: false, no callback, and a reload that
        // also fails while test mode is off.
        assertFalse(ads.showAds(results::incrementAndGet));
        idle();
        assertFalse(ads.isAdReady());

        AdSettings.setTestMode(true);
        ads.reloadAds(false);
        idle();
        assertTrue(ads.showAds(results::incrementAndGet));
        idle();
        assertEquals(1, results.get());
        assertTrue(ads.isAdReady());
    }
}
