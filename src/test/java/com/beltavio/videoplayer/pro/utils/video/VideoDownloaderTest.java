/*
 * Starts the VideoDownloader singleton against local servers from TestSupport and polls with
 * waitFor until the listener records something. Every case expects exactly one ERROR_OCCURRED and,
 * where checked, no file at target. setUp marks external storage as mounted, so only the condition
 * each test sets up can fail.
 */
package com.beltavio.videoplayer.pro.utils.video;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Environment;

import com.beltavio.videoplayer.pro.listener.OnVideoLoaderListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** VideoDownloader's failure branches: each ends in onError and leaves no file behind. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
    /**
     * Gets onError messages and "complete" in arrival order; toString of a single error reads
     * "[ERROR_OCCURRED]".
     */
    private final List<String> events = new ArrayList<>();
    private VideoDownloader downloader;
    private File target;

    @Before
    public void setUp() throws Exception {
        resetApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "out.mp4");
        downloader = VideoDownloader.getInstance();
        downloader.setListener(new OnVideoLoaderListener() {
            public void onError(String messageError) { events.add(messageError); }
            public void onProgressChange(int percent) { }
            public void onComplete() { events.add("complete"); }
            public void setLength(long val) { }
        });
    }

    /**
     * Returns as soon as any event has arrived, so assertions see the first outcome of the
     * download.
     */
    private void downloadAndWait(String url, File file) throws InterruptedException {
        downloader.setVideoTarget(url, file);
        downloader.startDownload();
        waitFor(() -> !events.isEmpty());
    }

    @Test
    public void answerWithoutLengthFails() throws Exception {
        // A reply served under /chunked/ is expected to end in ERROR_OCCURRED without leaving a
        // file.
        downloadAndWait(serve("/chunked/movie.mp4", "some bytes"), target);
        assertEquals("[ERROR_OCCURRED]", events.toString());
        assertFalse(target.exists());
    }

    @Test
    public void directoryTargetFails() throws Exception {
        // mkdirs makes target itself a directory, so writing it as a file cannot succeed; that
        // directory remains afterwards, so exists() is not asserted here.
        target.mkdirs();
        downloadAndWait(serve("/dl/movie.mp4", "some bytes"), target);
        assertEquals("[ERROR_OCCURRED]", events.toString());
    }

    @Test
    public void unmountedStorageFails() throws Exception {
        // Overrides the mounted state from setUp, so the storage check fails and no file is left.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        downloadAndWait(serve("/dl/movie.mp4", "some bytes"), target);
        assertEquals("[ERROR_OCCURRED]", events.toString());
        assertFalse(target.exists());
    }

    @Test
    public void stopDuringDownloadRemovesThePartialFile() throws Exception {
        // The latch holds back the stalled server reply. The finally block counts it down again, a
        // no-op when already zero, so a failed assertion cannot leave the server blocked.
        CountDownLatch release = new CountDownLatch(1);
        try {
            downloader.setVideoTarget(serveStalled(release), target);
            downloader.startDownload();
            // Waiting until bytes are on disk makes sure the stop lands mid-transfer rather than
            // before the first write.
            waitFor(() -> target.length() > 0);
            downloader.stopDownload();
            // The server is released only after stopDownload, so the download is still in progress
            // at the moment it is stopped.
            release.countDown();
            waitFor(() -> !events.isEmpty());
            assertEquals("[ERROR_OCCURRED]", events.toString());
            assertFalse(target.exists());
            assertFalse(downloader.isDownloading());
        } finally {
            release.countDown();
        }
    }
}
