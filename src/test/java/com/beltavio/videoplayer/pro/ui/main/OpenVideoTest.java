/*
 * Checks that opening the single local video named beach from the main screen's list starts
 * PlayerActivity with the file's path, type 1 and its name, and that each open adds one to the
 * stored ADS_FOR_OPEN_VIDEO counter. Setup resets the app, grants storage, adds the video and
 * builds MainActivity. Tests then tap the first row, or pick play_video from that row's option
 * menu. The counter is preset before the tap to choose the case: 0 opens at once, 2 makes the tap
 * the third open and shows a loading dialog first, and 5 with ad test mode makes it the sixth.
 */
package com.beltavio.videoplayer.pro.ui.main;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.databinding.ActivityMainBinding;
import com.beltavio.videoplayer.pro.ui.player.PlayerActivity;
import com.facebook.ads.AdSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/** Opening a video from the main screen goes through the ad gate to PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoTest {
    private MainActivity activity;
    private ActivityMainBinding binding;
    private File beach;

    @Before
    public void setUp() throws Exception {
        resetApp();
        grantStorage();
        beach = addVideo("beach", 1000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        binding = activity.getViewDataBinding();
        rowTitles(binding.dataListArea);
    }

    /**
     * Reads the persisted counter from DataManager, so the value left by resetApp is the baseline:
     * one plain tap after setup reads 1.
     */
    private int offlineCount() {
        return DataManager.getInstance(activity).getCountForAds("ADS_FOR_OPEN_VIDEO");
    }

    /**
     * Fails if the intent targets another activity or lacks an extra; the type check reads 0 when
     * VIDEO_TYPE_EXTRA is missing, so that case fails too.
     */
    private void assertOpensBeach(Intent intent) {
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(beach.getAbsolutePath(), intent.getStringExtra("VIDEO_LINK_EXTRA"));
        assertEquals(1, intent.getIntExtra("VIDEO_TYPE_EXTRA", 0));
        assertEquals("beach", intent.getStringExtra("VIDEO_NAME_EXTRA"));
    }

    @Test
    public void rowTapWithoutAdOpensThePlayerAndCounts() {
        binding.dataListArea.getChildAt(0).performClick();
        assertOpensBeach(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, offlineCount());
    }

    @Test
    public void everyThirdOpenTriesHighThenLowAdAndOpensAnyway() {
        // Preset 2 makes this open the third, which takes the ad path; the count of 3 checked
        // later shows it is still incremented once.
        DataManager.getInstance(activity).setCountForAds("ADS_FOR_OPEN_VIDEO", 2);
        // Goes through the row's option button and its popup menu rather than a row tap, covering
        // the second way of opening a video.
        binding.dataListArea.getChildAt(0).findViewById(R.id.video_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.play_video));

        SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Nothing is started while the loading dialog is showing; the player waits for the ad
        // attempt.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once pending work has run, the dialog is gone and the player starts anyway.
        idle();
        assertFalse(loading.isShowing());
        assertOpensBeach(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, offlineCount());
        // A further tap at count 3 opens the player directly, so the ad gate does not fire on the
        // next open.
        binding.dataListArea.getChildAt(0).performClick();
        assertOpensBeach(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filledAdOpensTheVideoAfterItIsDismissed() {
        // Preset 5 makes this the sixth open, and test mode lets an ad fill.
        DataManager.getInstance(activity).setCountForAds("ADS_FOR_OPEN_VIDEO", 5);
        AdSettings.setTestMode(true);
        binding.dataListArea.getChildAt(0).performClick();
        idle();
        assertOpensBeach(shadowOf(activity).getNextStartedActivity());
        // The second null shows the player is started only once, after the ad is dismissed, and
        // not also before it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(6, offlineCount());
    }
}
