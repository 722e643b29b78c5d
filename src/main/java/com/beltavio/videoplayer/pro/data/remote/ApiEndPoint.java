package com.beltavio.videoplayer.pro.data.remote;

public class ApiEndPoint {
    /**
     * Form-POST target that ApiHelper uses to resolve a TikTok page url.
     */
    public static String getTiktokLinkUrl() {
        return "https://service.example/tiktok-service.php";
    }
}
