/*
 * Drives typed links, type 2, through PlayerActivity against pages served by a local test server,
 * checking how each source's handler turns a page into a playable link or an error. The link
 * dialog on the main screen is covered too, up to the intent it starts. Each test builds a fresh
 * activity through open and then either waits for the content view to become visible or for an
 * error dialog whose confirm button closes the player. Setup resets the app and reports a Wi-Fi
 * connection. Teardown stops any TikTok lookup server and clears the tiktok.lookup.url property,
 * which open routes TikTok lookups through.
 */
package com.beltavio.videoplayer.pro.ui.player;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.databinding.ActivityMainBinding;
import com.beltavio.videoplayer.pro.databinding.ActivityPlayerBinding;
import com.beltavio.videoplayer.pro.ui.main.MainActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;
import lookupserver.TiktokLookupServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A typed link, from the drawer's dialog through each source's handler to the player. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkTest {
    /**
     * Byte string returned as the body of every served video file.
     */
    private static final String VIDEO = "\0\0\0\030ftypmp42";
    private PlayerActivity activity;
    private ActivityPlayerBinding binding;
    /**
     * Set only by tiktokLookup, so tearDown stops it only when a test started one; it stays null
     * otherwise.
     */
    private HttpServer lookup;

    @Before
    public void setUp() throws Exception {
        resetApp();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        if (lookup != null) lookup.stop(0);
        // Cleared so a later test cannot reach the address of a server that has already been
        // stopped.
        System.clearProperty("tiktok.lookup.url");
    }

    /**
     * Every link here is opened as type 2 with no name; idle runs the work the activity posted
     * during setup before the test asserts.
     */
    private void open(String link) {
        activity = Robolectric.buildActivity(PlayerActivity.class, PlayerActivityTest.playIntent(link, 2, null)).setup().get();
        binding = activity.getViewDataBinding();
        idle();
    }

    private void waitForPlaying() throws InterruptedException {
        // The content view turns visible only once playback has started, so this is the common
        // "playing" signal.
        waitFor(() -> binding.playerViewTypeContent.getVisibility() == View.VISIBLE);
    }

    private SweetAlertDialog waitForSweetDialog() throws InterruptedException {
        // The error dialog appears only after the page fetch finishes, so the wait must also
        // require it to be showing, not just present.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Error dialogs in this test all close the player from their confirm button, so the title is
     * the only per-case difference.
     */
    private void assertErrorClosesThePlayer(String title) throws InterruptedException {
        SweetAlertDialog error = waitForSweetDialog();
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlertType());
        assertEquals(title, error.getTitleText());
        error.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Title used both for pages that hold no video and for a failed TikTok lookup.
     */
    private static final String COMMON_ERROR = "Can't get the video from this link";

    @Test
    public void linkDialogPastesResetsRefusesEmptyAndOpensThePlayer() {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding mainBinding = main.getViewDataBinding();
        mainBinding.navMenuItemVideoLink.menuItem.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.video_link);

        dialog.findViewById(R.id.quick_paste_button).performClick();
        // With an empty clipboard the paste button only shows a toast and leaves the field alone.
        assertEquals("The clipboard is empty", ShadowToast.getTextOfLatestToast());
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "www.instagram.com/p/abc"));
        dialog.findViewById(R.id.quick_paste_button).performClick();
        assertEquals("www.instagram.com/p/abc", field.getText().toString());
        dialog.findViewById(R.id.reset_button).performClick();
        // The reset button clears the pasted text.
        assertEquals("", field.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty field is refused with a toast, and the dialog stays open so the user can type.
        assertEquals("Please enter a video link", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed before the link is sent, so the intent carries the bare
        // link.
        field.setText("  www.instagram.com/p/abc ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("www.instagram.com/p/abc", intent.getStringExtra("VIDEO_LINK_EXTRA"));
        assertEquals(2, intent.getIntExtra("VIDEO_TYPE_EXTRA", 0));
        // Opening from this dialog counts toward the download-video ad counter, which reads 1
        // after this first open.
        assertEquals(1, DataManager.getInstance(main).getCountForAds("ADS_FOR_DOWNLOAD_VIDEO"));
    }

    @Test
    public void noNetworkClosesAndMobileDataAsksFirst() throws Exception {
        // An argument of -1 reports no network, so the player finishes at once.
        network(-1);
        open("http://127.0.0.1/a.mp4");
        assertTrue(activity.isFinishing());

        // On mobile data the player asks first; cancelling finishes it.
        network(ConnectivityManager.TYPE_MOBILE);
        open("http://127.0.0.1/a.mp4");
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are on mobile data. Watching will use your data plan. Go on?", ask.getTitleText());
        ask.getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        assertTrue(activity.isFinishing());

        String link = serve("/direct/mobile.mp4", VIDEO);
        open(link);
        // Before the user confirms, loading has not moved past "0 %"; the confirm click then lets
        // playback start.
        assertEquals("0 %", binding.playerViewTypeLoadingTv.getText().toString());
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        waitForPlaying();
    }

    @Test
    public void directLinkPlaysAndFallsBackToTheWebViewOnPlayerError() throws Exception {
        open(serve("/direct/movie.mp4", VIDEO));
        waitForPlaying();
        // For a direct file the top label is built from the file name, so movie.mp4 shows as VIDEO
        // Movie.
        assertEquals("VIDEO Movie", binding.playerOptionTopInformationTv.getText().toString());

        // Same server and path shape as a served file, but nothing is served at it, so the player
        // fails and the activity loads the link in its web view instead.
        String missing = serve("/direct/other.mp4", VIDEO).replace("other", "missing");
        open(missing);
        waitFor(() -> missing.equals(shadowOf(binding.playerViewWebview).getLastLoadedUrl()));
    }

    @Test
    public void facebookPageWithBothQualitiesAsksAndOffersTheOtherLater() throws Exception {
        // The page holds both hd_src and sd_src values; the HD link is switched to https while the
        // SD link keeps http.
        serve("/fb/both", "<html>hd_src:\"" + serve("/fb/hd.mp4", VIDEO).replace("http:", "https:")
                + "\",sd_src:\"" + serve("/fb/sd.mp4", VIDEO) + "\"</html>");
        // The link is given without a scheme and still reaches the Facebook handler.
        open("www.facebook.com/fb/both");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog quality = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, quality.getListView().getAdapter().getCount());
        // The list holds HD first and SD second, so index 1 picks SD, as the chosen link ending in
        // sd.mp4 shows.
        shadowOf(quality.getListView()).performItemClick(1);
        waitForPlaying();
        PlayerViewModel viewModel = androidx.lifecycle.ViewModelProviders.of(activity).get(PlayerViewModel.class);
        assertTrue(viewModel.getChosenVideoLink().endsWith("/fb/sd.mp4"));

        binding.playerOptionTopMoreMenuBtn.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Unlike a local file, a link source offers the download item.
        assertNotNull(menu.getMenu().findItem(R.id.download_video));
        // The resolution item lists the other quality, and index 0 there switches playback to HD.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.resolution_video));
        AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(other.getListView()).performItemClick(0);
        waitForPlaying();
        assertTrue(viewModel.getChosenVideoLink().endsWith("/fb/hd.mp4"));
    }

    @Test
    public void facebookPageWithOneQualityPlaysAtOnce() throws Exception {
        // With only sd_src present no quality dialog is shown and playback starts directly.
        serve("/fb/sd-only", "<html>sd_src:\"" + serve("/fb/sd.mp4", VIDEO) + "\"</html>");
        open("https://www.facebook.com/fb/sd-only");
        waitForPlaying();
        assertEquals("VIDEO Facebook", binding.playerOptionTopInformationTv.getText().toString());
    }

    @Test
    public void facebookLoginPageIsAnAuthenticationError() throws Exception {
        // A page asking for login gives the authentication error, not the common one.
        serve("/fb/login", "<html>You must log in to continue.</html>");
        open("https://www.facebook.com/fb/login");
        assertErrorClosesThePlayer("This video needs a login and can't be opened");
    }

    @Test
    public void facebookPageWithoutVideoIsACommonError() throws Exception {
        serve("/fb/none", "<html>nothing here</html>");
        open("https://www.facebook.com/fb/none");
        assertErrorClosesThePlayer(COMMON_ERROR);
    }

    @Test
    public void instagramPlaysItsSecureUrl() throws Exception {
        // The video URL gets an https origin and a two-part query; the page escapes the ampersand
        // as &amp;, and the chosen link must equal the unescaped URL.
        String video = serve("/ig/clip.mp4", VIDEO).replace("http://127.0.0.1", "https://scontent.example") + "?a=1&b=2";
        serve("/ig/p/abc", "<head>\n<meta property=\"og:video:secure_url\" content=\""
                + video.replace("&", "&amp;") + "\" />\n</head>");
        open("https://www.instagram.com/ig/p/abc");
        waitForPlaying();
        PlayerViewModel viewModel = androidx.lifecycle.ViewModelProviders.of(activity).get(PlayerViewModel.class);
        assertEquals(video, viewModel.getChosenVideoLink());
    }

    private void tiktokLookup(String page) throws Exception {
        String origin = serve("/tt/@me/video/1", page).replace("/tt/@me/video/1", "");
        lookup = TiktokLookupServer.start(0, Collections.singletonMap("www.tiktok.com", origin));
        System.setProperty("tiktok.lookup.url", "http://127.0.0.1:" + lookup.getAddress().getPort() + "/tiktok-service.php");
    }

    @Test
    public void tiktokPlaysTheVideoTheLookupServerFinds() throws Exception {
        String video = serve("/tt/clip.mp4", VIDEO);
        // The lookup finds the video through the page's og:video meta tag.
        tiktokLookup("<meta property=\"og:video\" content=\"" + video + "\">");
        open("https://www.tiktok.com/tt/@me/video/1");
        waitForPlaying();
        assertEquals(video, androidx.lifecycle.ViewModelProviders.of(activity).get(PlayerViewModel.class).getChosenVideoLink());
    }

    @Test
    public void tiktokWithoutVideoOrServerIsACommonError() throws Exception {
        // A page without og:video gives the common error.
        tiktokLookup("<html>private video</html>");
        open("https://www.tiktok.com/tt/@me/video/1");
        assertErrorClosesThePlayer(COMMON_ERROR);

        // With the server stopped but the property still set, the lookup itself fails;
        // ShadowDialog.reset makes the next wait see only the new error dialog.
        lookup.stop(0);
        lookup = null;
        ShadowDialog.reset();
        open("https://www.tiktok.com/tt/@me/video/1");
        assertErrorClosesThePlayer(COMMON_ERROR);
    }

    @Test
    public void googleDriveIdLinkLoadsTheFilePageInTheWebView() {
        // The id parameter is rewritten into the file page form, so open?id=1AbC loads
        // file/d/1AbC/view.
        open("https://drive.google.com/open?id=1AbC");
        assertEquals("https://drive.google.com/file/d/1AbC/view", shadowOf(binding.playerViewWebview).getLastLoadedUrl());
    }

    @Test
    public void youtubeLinkHandsItsVideoIdToThePlayerView() throws Exception {
        // The id comes from the v parameter; the trailing &t=30/ is dropped.
        open("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=30/");
        assertEquals(View.VISIBLE, binding.playerViewTypeLoading.getVisibility());

        // The player page can't load here, so the view's onReady is delivered by hand.
        List<Object[]> loaded = new ArrayList<>();
        // Records the arguments of every loadVideo call, returning true for boolean methods and
        // null for the rest.
        YouTubePlayer player = (YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadVideo")) loaded.add(args);
                    return method.getReturnType() == boolean.class ? true : null;
                });
        // Reaches the library's inner view and its web player by reflection, using the field name
        // and internal getter name as they stand, so those names tie this test to the library's
        // internals.
        Field legacy = binding.youtubePlayerView.getClass().getDeclaredField("legacyTubePlayerView");
        legacy.setAccessible(true);
        Object legacyView = legacy.get(binding.youtubePlayerView);
        Method getPlayer = legacyView.getClass().getMethod("getYouTubePlayer$core_release");
        Object webPlayer = getPlayer.invoke(legacyView);
        // The listeners are copied first so that listeners changing the list during onReady do not
        // break the loop.
        for (Object listener : new ArrayList<>((java.util.Collection<?>) webPlayer.getClass().getMethod("getListeners").invoke(webPlayer))) {
            ((YouTubePlayerListener) listener).onReady(player);
        }

        // The first loadVideo call received the bare video id.
        assertEquals("dQw4w9WgXcQ", loaded.get(0)[0]);
        assertEquals(View.VISIBLE, binding.playerViewTypeYoutube.getVisibility());
    }
}
