/*
 * Covers PlayerActivity with local files, type 1. A playable file reaches the ready state with
 * controls and its name shown, while bad extras finish the activity with a toast. A split link
 * plays its first part and keeps the second for download, and the option buttons toggle lock,
 * repeat and background play. A new intent while playing asks before switching, and capture shows
 * a still frame whose screenshot is saved and registered. Setup resets the app and grants storage.
 * Tests go through start, which keeps the controller for newIntent, and playLocal, which waits for
 * the content view.
 */
package com.beltavio.videoplayer.pro.ui.player;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.constants.DataConstants;
import com.beltavio.videoplayer.pro.databinding.ActivityPlayerBinding;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private ActivityPlayerBinding binding;

    @Before
    public void setUp() throws Exception {
        resetApp();
        grantStorage();
    }

    /**
     * Shared with the other player tests; as those tests use it, type 1 is a file on the device,
     * type 2 a link, and the name may be null.
     */
    static Intent playIntent(String link, int type, String name) {
        Intent intent = new Intent(app(), PlayerActivity.class);
        intent.putExtra("VIDEO_LINK_EXTRA", link);
        intent.putExtra("VIDEO_TYPE_EXTRA", type);
        intent.putExtra("VIDEO_NAME_EXTRA", name);
        return intent;
    }

    /**
     * The controller is kept so a test can deliver a new intent to the same activity.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        binding = activity.getViewDataBinding();
        idle();
    }

    private void playLocal(String name) throws Exception {
        start(playIntent(addVideo(name, 1).getAbsolutePath(), 1, name));
        waitFor(() -> binding.playerViewTypeContent.getVisibility() == View.VISIBLE);
    }

    /**
     * Reads the private mPlayer field, so renaming that field breaks these tests.
     */
    private SimpleExoPlayer player() throws Exception {
        Field field = PlayerActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (SimpleExoPlayer) field.get(activity);
    }

    /**
     * Idles first so a dialog posted by the last action already exists when read.
     */
    private SweetAlertDialog latestSweetDialog() {
        idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private PopupMenu openPlayerMenu() {
        binding.playerOptionTopMoreMenuBtn.performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void localVideoPlaysWithOptionsAndName() throws Exception {
        playLocal("beach");

        assertEquals(View.GONE, binding.playerViewTypeLoading.getVisibility());
        assertEquals(View.VISIBLE, binding.playerViewOption.getVisibility());
        assertEquals("beach", binding.playerOptionTopInformationTv.getText().toString());
        assertEquals(Player.STATE_READY, player().getPlaybackState());
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void invalidExtrasCloseThePlayerWithAToast() throws Exception {
        // A well-formed path to a file that does not exist gives a different toast from a
        // malformed link.
        start(playIntent(new File("/sdcard/none.mp4").getPath(), 1, "none"));
        assertTrue(activity.isFinishing());
        assertEquals("This video can't be opened", ShadowToast.getTextOfLatestToast());

        // Each of these is rejected as invalid: an empty link, type 0, the split separator alone,
        // and the separator with an empty play part before a download part.
        for (Intent intent : new Intent[]{playIntent("", 1, "x"), playIntent("/sdcard/a.mp4", 0, "x"),
                playIntent(";><;>split_movie_player<;#.#;", 1, "x"),
                playIntent(";><;>split_movie_player<;#.#;http://dl", 1, "x")}) {
            // Cleared so each check reads only the toast caused by this intent.
            ShadowToast.reset();
            start(intent);
            assertTrue(activity.isFinishing());
            assertEquals("The video link is not valid", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void splitLinkPlaysTheFirstPartAndKeepsTheSecondForDownload() throws Exception {
        String path = addVideo("beach", 1).getAbsolutePath();
        // The text before the separator is played and the text after it is kept as the download
        // link.
        start(playIntent(path + ";><;>split_movie_player<;#.#;http://127.0.0.1/beach.mp4", 1, "beach"));
        waitFor(() -> binding.playerViewTypeContent.getVisibility() == View.VISIBLE);

        PlayerViewModel viewModel = ViewModelProviders.of(activity).get(PlayerViewModel.class);
        assertEquals(path, viewModel.getChosenVideoLink());
        assertEquals("http://127.0.0.1/beach.mp4", viewModel.getDownloadLink());
    }

    @Test
    public void optionsToggleLockRepeatAndBackgroundPlay() throws Exception {
        playLocal("beach");

        // Tapping the video surface toggles the options overlay off and back on.
        binding.playerViewExoPlayer.getVideoSurfaceView().performClick();
        assertEquals(View.GONE, binding.playerViewOption.getVisibility());
        binding.playerViewExoPlayer.getVideoSurfaceView().performClick();
        assertEquals(View.VISIBLE, binding.playerViewOption.getVisibility());

        binding.fabOptionLock.performClick();
        assertEquals("Controls locked. Press back to unlock.", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // While locked a surface tap brings back no option buttons or top bar.
        binding.playerViewExoPlayer.getVideoSurfaceView().performClick();
        assertEquals(View.GONE, binding.fabOptionRepeat.getVisibility());
        assertEquals(View.GONE, binding.playerOptionTopArea.getVisibility());
        // While locked, back unlocks instead of offering to close the player.
        activity.onBackPressed();
        assertEquals("Controls unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, binding.fabOptionRepeat.getVisibility());

        // Repeat alternates between REPEAT_MODE_ONE and REPEAT_MODE_OFF on each tap.
        binding.fabOptionRepeat.performClick();
        assertEquals(Player.REPEAT_MODE_ONE, player().getRepeatMode());
        binding.fabOptionRepeat.performClick();
        assertEquals(Player.REPEAT_MODE_OFF, player().getRepeatMode());

        binding.fabOptionPlayBackground.performClick();
        assertEquals("Play in background on", ShadowToast.getTextOfLatestToast());
        binding.fabOptionPlayBackground.performClick();
        assertEquals("Play in background off", ShadowToast.getTextOfLatestToast());

        // Back while unlocked asks to close, and playback is paused while the question is shown.
        activity.onBackPressed();
        SweetAlertDialog exit = latestSweetDialog();
        assertEquals("Close the player?", exit.getTitleText());
        assertFalse(player().getPlayWhenReady());
        exit.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newIntentWhilePlayingAsksThenSwitches() throws Exception {
        playLocal("beach");
        String concert = addVideo("concert", 2).getAbsolutePath();

        // The new intent does not switch at once; the old name stays until the user confirms.
        controller.newIntent(playIntent(concert, 1, "concert"));
        SweetAlertDialog ask = latestSweetDialog();
        assertEquals("Stop this video and open the new one?", ask.getTitleText());
        assertEquals("beach", binding.playerOptionTopInformationTv.getText().toString());

        ask.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitFor(() -> binding.playerViewTypeContent.getVisibility() == View.VISIBLE);
        assertEquals("concert", binding.playerOptionTopInformationTv.getText().toString());
    }

    @Test
    public void captureShowsTheStillViewAndScreenshotIsSaved() throws Exception {
        playLocal("beach");
        File folder = Environment.getExternalStoragePublicDirectory(DataConstants.FOLDER_SAVE_DOWNLOAD_FILE);
        // Created beforehand because File.listFiles returns null for a missing folder, which would
        // break the count below.
        folder.mkdirs();

        PopupMenu menu = openPlayerMenu();
        // A local file offers no download item.
        assertNull(menu.getMenu().findItem(R.id.download_video));
        // Capture shows the still image view and pauses playback.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.capture_video));
        assertEquals(View.VISIBLE, binding.playerViewTypeImageView.getVisibility());
        assertFalse(player().getPlayWhenReady());

        binding.fabActionTakeScreenShot.performClick();
        assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());
        // Exactly one non-empty capture_*.jpg must exist after one screenshot.
        File[] captures = folder.listFiles((dir, name) -> name.startsWith("capture_") && name.endsWith(".jpg"));
        assertEquals(1, captures.length);
        assertTrue(captures[0].length() > 0);
        try (Cursor cursor = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The first row of the media store's image table holds the saved file's path, so the
            // screenshot was registered.
            assertTrue(cursor.moveToFirst());
            assertEquals(captures[0].getAbsolutePath(), cursor.getString(0));
        }

        // Leaving the still view hides it again.
        binding.fabActionBackImageView.performClick();
        assertEquals(View.GONE, binding.playerViewTypeImageView.getVisibility());
    }
}
