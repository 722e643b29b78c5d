package com.beltavio.videoplayer.pro.data.remote;

public class ApiEndPoint {
    /**
     * Form-POST target that ApiHelper uses to resolve a TikTok page url.
     */
    public static String getTiktokLinkUrl() {
        // The tiktok.lookup.url system property points it at another server, e.g. the stand-in
        // lookup server on this machine.
        return System.getProperty("tiktok.lookup.url", "https://service.example/tiktok-service.php");
    }
}
