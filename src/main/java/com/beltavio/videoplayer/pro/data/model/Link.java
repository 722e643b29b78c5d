package com.beltavio.videoplayer.pro.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The lookup server's answer, parsed from JSON such as
 * {"status": "success", "videoUrl": "https://..."}.
 */
public class Link {

    @SerializedName("status")
    private String mStatus;

    @SerializedName("videoUrl")
    private String mVideoUrl;

    public String getStatus() {
        return mStatus;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }
}
