/*
 * Mutable record for one video: id, path, thumbnail, title, file name, date and duration.
 * setVideoPath also derives the file name and title from the path, overwriting earlier
 * setVideoName or setVideoTitle values, so those setters must be called after it to keep custom
 * values.
 */
package com.beltavio.videoplayer.pro.data.model;

public class Video {

    private String mId;
    private String mVideoTitle;
    private String mVideoPath;
    private String mVideoThumb;
    private String mVideoName;
    private int mVideoDate;
    private int mVideoDuration;

    public Video() {
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.mVideoTitle = videoTitle;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        // A null path throws at the contains check below, after the field has already been
        // assigned.
        this.mVideoPath = videoPath;

        // Update video name and video title by video path
        if (this.mVideoPath.contains("/")) {

            String temp = this.mVideoPath;

            // Trailing slashes are dropped only for this test; the name below is still cut from
            // the untrimmed path.
            while (temp.charAt(temp.length() - 1) == '/')
                temp = temp.substring(0, temp.length() - 1);

            if (temp.contains("/")) {
                // Example: "/sdcard/Movies/clip.mp4" gives name "clip.mp4", while "clip/" trims to
                // "clip", has no slash, and falls back to "No name.mp4".
                this.mVideoName = this.mVideoPath.substring(this.mVideoPath.lastIndexOf("/") + 1);
            } else {
                this.mVideoName = "No name.mp4";
            }

            if (this.mVideoName.contains(".")) {
                // Only the last extension is removed: "clip.final.mp4" gives title "clip.final"; a
                // name without a dot is used whole.
                this.mVideoTitle = mVideoName.substring(0, mVideoName.lastIndexOf("."));
            } else {
                this.mVideoTitle = mVideoName;
            }

        } else {
            this.mVideoName = "No name.mp4";
            this.mVideoTitle = "No name";
        }
    }

    public String getVideoThumb() {
        return mVideoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.mVideoThumb = videoThumb;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setVideoName(String videoName) {
        this.mVideoName = videoName;
    }

    public int getVideoDate() {
        return mVideoDate;
    }

    public void setVideoDate(int videoDate) {
        this.mVideoDate = videoDate;
    }
}
