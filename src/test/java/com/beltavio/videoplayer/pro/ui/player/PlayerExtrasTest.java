/*
 * Exercises player features beyond playback: downloads with permission, progress, failure and
 * cancel; the timed interstitial ad; and the rate-us prompt. The ad timer lives in the private
 * mTimerForShowAds field, and the tests read and fire its pending task through java.util.Timer's
 * internals, so no real minutes pass. The rate-us gate depends on the private mStartPlayTime
 * field, which one test backdates. Setup resets the app, reports Wi-Fi and marks external storage
 * mounted so downloads have a target.
 */
package com.beltavio.videoplayer.pro.ui.player;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.constants.DataConstants;
import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.databinding.ActivityPlayerBinding;
import com.beltavio.videoplayer.pro.ui.ads.AfterAdsActivity;
import com.facebook.ads.AdSettings;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/** Download, the timed interstitials and the rate-us prompt of the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExtrasTest {
    /**
     * Twelve characters repeated 400 times give a 4800-character body that the saved file is
     * compared against.
     */
    private static final String MOVIE = "movie bytes ".repeat(400);
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private ActivityPlayerBinding binding;

    @Before
    public void setUp() throws Exception {
        resetApp();
        network(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void play(String link, int type) throws Exception {
        controller = Robolectric.buildActivity(PlayerActivity.class, PlayerActivityTest.playIntent(link, type, null)).setup();
        activity = controller.get();
        binding = activity.getViewDataBinding();
        waitFor(() -> binding.playerViewTypeContent.getVisibility() == View.VISIBLE);
    }

    /**
     * Reads a private PlayerActivity field by name, so renaming those fields breaks these tests.
     */
    private Object field(String name) throws Exception {
        Field field = PlayerActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private SweetAlertDialog sweetDialog() {
        idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Starts a download through the player's more-menu, the same way a user would.
     */
    private void download() {
        binding.playerOptionTopMoreMenuBtn.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.download_video));
    }

    @Test
    public void downloadAsksPermissionSavesRegistersAndSwitchesToTheFile() throws Exception {
        play(serve("/dl/movie.mp4", MOVIE), 2);
        download();
        SweetAlertDialog ask = sweetDialog();
        // The first confirm happens without permission and so only triggers the request; the test
        // grants storage, delivers the result for request code 2, then confirms the same dialog
        // again to start.
        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        grantStorage();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        SweetAlertDialog progress = sweetDialog();
        waitFor(() -> progress.getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("Download complete", progress.getTitleText());
        assertEquals("The video was saved in the folder " + DataConstants.FOLDER_SAVE_DOWNLOAD_FILE, progress.getContentText());
        File[] files = Environment.getExternalStoragePublicDirectory(DataConstants.FOLDER_SAVE_DOWNLOAD_FILE)
                .listFiles((dir, name) -> name.matches("VIDEO Movie_\\d+\\.mp4"));
        assertEquals(1, files.length);
        assertEquals(MOVIE, new String(Files.readAllBytes(files[0].toPath())));
        // The saved file is registered in the media store's video table.
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(files[0].getAbsolutePath(), cursor.getString(0));
        }
        PlayerViewModel viewModel = ViewModelProviders.of(activity).get(PlayerViewModel.class);
        // After saving, the player switches to the local file, now type 1 with the on-device
        // source label.
        waitFor(() -> files[0].getAbsolutePath().equals(viewModel.getChosenVideoLink())
                && binding.playerViewTypeContent.getVisibility() == View.VISIBLE);
        assertEquals(1, viewModel.getVideoType());
        assertEquals("VIDEO On Device", viewModel.getVideoSourceType());
    }

    @Test
    public void unreachableDownloadLinkGivesTheFailureDialog() throws Exception {
        grantStorage();
        // The play part is served, but the download part points at a port with no server, so the
        // download fails.
        play(serve("/dl/play.mp4", MOVIE) + ";><;>split_movie_player<;#.#;http://127.0.0.1:1/none.mp4", 2);
        download();
        SweetAlertDialog progress = sweetDialog();
        waitFor(() -> progress.getAlertType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("Download failed", progress.getTitleText());
    }

    @Test
    public void downloadShowsItsProgressAndCancelRemovesThePartialFile() throws Exception {
        grantStorage();
        CountDownLatch release = new CountDownLatch(1);
        try {
            // The download part comes from serveStalled, held by the latch, so the dialog can be
            // read while the transfer is under way.
            play(serve("/dl/play.mp4", MOVIE) + ";><;>split_movie_player<;#.#;" + serveStalled(release), 2);
            download();
            SweetAlertDialog progress = sweetDialog();
            waitFor(() -> progress.getTitleText().equals("Downloading - 1.0 MB (0%)"));

            // Cancel first changes the button text; the transfer ends only after the latch is
            // released.
            progress.getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
            assertEquals("Cancelling…", progress.getCancelText());
            release.countDown();
            waitFor(() -> progress.getAlertType() == SweetAlertDialog.ERROR_TYPE);
            // The download folder is empty afterwards, so the partial file was removed.
            assertEquals(0, Environment.getExternalStoragePublicDirectory(DataConstants.FOLDER_SAVE_DOWNLOAD_FILE).list().length);
        } finally {
            // Released again in finally so a failed assertion cannot leave the stalled server
            // waiting.
            release.countDown();
        }
    }

    private Timer adsTimer() throws Exception {
        return (Timer) field("mTimerForShowAds");
    }

    /** The pending ad task of the player's java.util.Timer and its delay in minutes. */
    private static TimerTask pendingTask(Timer timer) throws Exception {
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(timer);
        Field tasks = queue.getClass().getDeclaredField("queue");
        tasks.setAccessible(true);
        return ((TimerTask[]) tasks.get(queue))[1];
    }

    /**
     * Subtracts now from the task's next run time and rounds to minutes, so 12.4 minutes ahead
     * reads 12 and 50 seconds reads 1.
     */
    private static long delayMinutes(Timer timer) throws Exception {
        Field next = TimerTask.class.getDeclaredField("nextExecutionTime");
        next.setAccessible(true);
        return Math.round((next.getLong(pendingTask(timer)) - System.currentTimeMillis()) / 60000.0);
    }

    @Test
    public void timedAdWithoutFillArmsTheShortRetry() throws Exception {
        grantStorage();
        play(addVideo("beach", 1).getAbsolutePath(), 1);
        long delay = delayMinutes(adsTimer());
        // The first ad is armed 10 to 15 minutes after playback starts.
        assertTrue(delay >= 10 && delay <= 15);

        // Runs the task directly on the test thread; with no ad filled it re-arms a one-minute
        // retry and playback keeps going.
        pendingTask(adsTimer()).run();
        idle();
        assertEquals(1, delayMinutes(adsTimer()));
        assertTrue(((SimpleExoPlayer) field("mPlayer")).getPlayWhenReady());
    }

    @Test
    public void timedAdWhilePausedOnlyRearmsTheShortRetry() throws Exception {
        grantStorage();
        AdSettings.setTestMode(true);
        play(addVideo("beach", 1).getAbsolutePath(), 1);
        // Fired while the activity is paused, the task only re-arms the retry and never creates
        // the ad request dialog.
        controller.pause();
        pendingTask(adsTimer()).run();
        idle();
        assertEquals(1, delayMinutes(adsTimer()));
        assertNull(field("mSeeAdsRequestDialog"));
    }

    @Test
    public void timedAdAsksThenShowsAndResumesAfterAfterAdsActivity() throws Exception {
        grantStorage();
        AdSettings.setTestMode(true);
        play(addVideo("beach", 1).getAbsolutePath(), 1);
        SimpleExoPlayer player = (SimpleExoPlayer) field("mPlayer");
        pendingTask(adsTimer()).run();

        SweetAlertDialog ask = sweetDialog();
        // With an ad available the player asks first and pauses playback while asking.
        assertEquals("A short ad", ask.getTitleText());
        assertFalse(player.getPlayWhenReady());
        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();
        // Confirming starts AfterAdsActivity for a result under LAUNCH_AFTER_ADS_ACTIVITY.
        ShadowActivity.IntentForResult afterAds = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AfterAdsActivity.class.getName(), afterAds.intent.getComponent().getClassName());
        assertEquals(PlayerActivity.LAUNCH_AFTER_ADS_ACTIVITY, afterAds.requestCode);

        // A RESULT_OK return with result 1 resumes playback and arms the next ad in the 10 to 15
        // minute window again.
        shadowOf(activity).receiveResult(afterAds.intent, Activity.RESULT_OK, new Intent().putExtra("result", 1));
        assertTrue(player.getPlayWhenReady());
        long delay = delayMinutes(adsTimer());
        assertTrue(delay >= 10 && delay <= 15);
    }

    @Test
    public void decliningTheTimedAdClosesThePlayer() throws Exception {
        grantStorage();
        AdSettings.setTestMode(true);
        play(addVideo("beach", 1).getAbsolutePath(), 1);
        pendingTask(adsTimer()).run();
        // Declining the ad closes the player.
        sweetDialog().getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Each back press shows one dialog; anything other than the rating prompt is dismissed and
     * back is pressed again, up to tries times, and null means the prompt never came.
     */
    private SweetAlertDialog pressBackUntilRating(int tries) {
        for (int i = 0; i < tries; i++) {
            activity.onBackPressed();
            SweetAlertDialog dialog = sweetDialog();
            if (dialog.getTitleText().equals("Rate us")) return dialog;
            dialog.dismiss();
        }
        return null;
    }

    @Test
    public void rateUsAfterEighteenMinutesFallsBackToTheStoreAndIsRecorded() throws Exception {
        grantStorage();
        play(addVideo("beach", 1).getAbsolutePath(), 1);
        // Right after playback starts, 20 presses never bring the rating prompt.
        assertNull(pressBackUntilRating(20));

        Field start = PlayerActivity.class.getDeclaredField("mStartPlayTime");
        start.setAccessible(true);
        // Backdates the start by 18 minutes, 18 × 60 × 1000 = 1,080,000 ms, so the play-time gate
        // is passed.
        start.setLong(activity, System.currentTimeMillis() - 18 * 60 * 1000);
        SweetAlertDialog rating = pressBackUntilRating(40);
        rating.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();
        // The review request is still pending here, so the player stays for it.
        assertFalse(activity.isFinishing());

        // Making the in-app review service unbindable makes the review request fail, so the
        // confirm falls back to the store page.
        shadowOf(app()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        rating = pressBackUntilRating(40);
        assertNotNull(rating);
        rating.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.beltavio.videoplayer.pro", shadowOf(activity).getNextStartedActivity().getDataString());
        // The rating is recorded and the player closes once the store page is opened.
        assertTrue(DataManager.getInstance(activity).checkRatingUsDone());
        assertTrue(activity.isFinishing());

        // Once recorded, the prompt no longer appears even after long play.
        assertNull(pressBackUntilRating(20));
    }
}
