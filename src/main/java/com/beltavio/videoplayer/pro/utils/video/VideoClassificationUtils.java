package com.beltavio.videoplayer.pro.utils.video;

public class VideoClassificationUtils {
    public static String standardVideoLink(String link) {
        if (link.startsWith("https://") || link.startsWith("http://")) {
            return link;
        } else {
            return "https://" + link;
        }
    }

    public static String getTypeLink(String link) {

        // Short vt.tiktok.com links count only when they end with "/".
        if ((link.startsWith("https://vt.tiktok.com") && link.endsWith("/"))
                || (link.startsWith("https://www.tiktok.com"))) {
            return "VIDEO Tiktok";
        } else if (link.startsWith("https://www.instagram.com")) {
            return "VIDEO Instagram";
        } else if (link.startsWith("https://www.facebook.com")) {
            return "VIDEO Facebook";
        } else if (link.startsWith("https://drive.google.com") || link.startsWith("https://www.drive.google.com")) {
            return "VIDEO Google Drive";
        } else if (link.startsWith("https://youtu.be") || link.startsWith("https://www.youtu.be")
                || link.startsWith("https://www.youtube.com") || link.startsWith("https://youtube.com")) {
            return "VIDEO Youtube";
        } else /*any other video link*/ {
            return "VIDEO Movie";
        }
    }
}
