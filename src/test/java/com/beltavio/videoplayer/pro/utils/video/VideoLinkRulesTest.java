/*
 * Plain JUnit checks, without a Robolectric runner, of VideoClassificationUtils' link rules,
 * GoogleDriveHandler's rewriting of Drive links and BaseVideoHandler.getVideoName. Each assertion
 * pins one input to its expected output, including trailing slashes, mobile hosts, an empty Drive
 * id and an empty link.
 */
package com.beltavio.videoplayer.pro.utils.video;

import static com.beltavio.videoplayer.pro.utils.video.VideoClassificationUtils.getTypeLink;
import static com.beltavio.videoplayer.pro.utils.video.VideoClassificationUtils.standardVideoLink;
import static org.junit.Assert.assertEquals;

import com.beltavio.videoplayer.pro.listener.OnVideoLoaderListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class VideoLinkRulesTest {

    @Test
    public void linksAreGivenHttpsAndClassifiedBySite() {
        assertEquals("https://youtu.be/x", standardVideoLink("youtu.be/x"));
        assertEquals("http://host/a.mp4", standardVideoLink("http://host/a.mp4"));

        // The TikTok short link counts as TikTok only with its trailing slash; without it the same
        // link falls back to VIDEO Movie.
        assertEquals("VIDEO Tiktok", getTypeLink("https://vt.tiktok.com/ZS1/"));
        assertEquals("VIDEO Movie", getTypeLink("https://vt.tiktok.com/ZS1"));
        assertEquals("VIDEO Tiktok", getTypeLink("https://www.tiktok.com/@a/video/1"));
        assertEquals("VIDEO Instagram", getTypeLink("https://www.instagram.com/p/1"));
        assertEquals("VIDEO Facebook", getTypeLink("https://www.facebook.com/watch/?v=1"));
        assertEquals("VIDEO Google Drive", getTypeLink("https://www.drive.google.com/file/d/1/view"));
        assertEquals("VIDEO Youtube", getTypeLink("https://youtube.com/watch?v=1"));
        assertEquals("VIDEO Youtube", getTypeLink("https://www.youtu.be/1"));
        assertEquals("VIDEO Movie", getTypeLink("https://m.facebook.com/watch/?v=1"));
    }

    /**
     * Records onError messages, or the handler's output URL on onComplete. The list is read right
     * after startHandleUrl returns, so the handler is expected to answer before returning.
     */
    private static List<String> driveResult(String link, GoogleDriveHandler handler) {
        List<String> events = new ArrayList<>();
        handler.setUrlTarget(null, "VIDEO Google Drive", link, new OnVideoLoaderListener() {
            public void onError(String messageError) { events.add(messageError); }
            public void onProgressChange(int percent) { }
            public void onComplete() { events.add(handler.getOutputUrl()); }
            public void setLength(long val) { }
        });
        handler.startHandleUrl();
        return events;
    }

    @Test
    public void googleDriveKeepsFileLinksAndRebuildsIdLinks() {
        GoogleDriveHandler handler = GoogleDriveHandler.getInstance();
        assertEquals("[https://drive.google.com/file/d/1x/view?usp=sharing]",
                driveResult("https://drive.google.com/file/d/1x/view?usp=sharing", handler).toString());
        // An open?id= link is rebuilt as file/d/<id>/view, so id 1AbC gives .../file/d/1AbC/view,
        // while a file/d link keeps its query unchanged.
        assertEquals("[https://drive.google.com/file/d/1AbC/view]",
                driveResult("https://drive.google.com/open?id=1AbC", handler).toString());
        // An empty id and an empty link both end in COMMON_ERROR_OCCURRED; the empty-link case
        // checks only the first event.
        assertEquals("[COMMON_ERROR_OCCURRED]", driveResult("https://drive.google.com/open?id=", handler).toString());
        assertEquals("COMMON_ERROR_OCCURRED", driveResult("", handler).get(0));
    }

    @Test
    public void videoNameIsTheLastSegmentWithoutExtension() {
        BaseVideoHandler handler = FullLinkVideoHandler.getInstance();
        // Only the last extension is cut, so clip.v2.mp4 gives clip.v2; a link ending in a slash
        // comes back whole, and a bare name is kept.
        assertEquals("clip.v2", handler.getVideoName("https://cdn/a/b/clip.v2.mp4"));
        assertEquals("https://cdn/a/", handler.getVideoName("https://cdn/a/"));
        assertEquals("name", handler.getVideoName("name"));
    }
}
