/*
 * Checks how setVideoPath fills in a Video's name and title from a path, including paths with
 * several dots, no extension, no slash and trailing slashes.
 */
package com.beltavio.videoplayer.pro.data.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VideoTest {

    private static Video withPath(String path) {
        Video video = new Video();
        video.setVideoPath(path);
        return video;
    }

    @Test
    public void setVideoPathDerivesNameAndTitle() {
        Video clip = withPath("/sdcard/Movies/clip.mp4");
        assertEquals("clip.mp4", clip.getVideoName());
        assertEquals("clip", clip.getVideoTitle());

        assertEquals("a.b", withPath("/sdcard/a.b.mp4").getVideoTitle());
        assertEquals("README", withPath("/sdcard/README").getVideoTitle());

        // Paths without a usable last segment are not all handled the same way: no slash and a
        // trailing double slash both give the placeholder, while one trailing slash gives an empty
        // name.
        Video noSlash = withPath("clip.mp4");
        assertEquals("No name.mp4", noSlash.getVideoName());
        assertEquals("No name", noSlash.getVideoTitle());

        assertEquals("No name.mp4", withPath("clip//").getVideoName());
        assertEquals("", withPath("/sdcard/Movies/").getVideoName());
    }
}
