/*
 * Debug and error logging whose tags all start with a shared prefix.
 */
package com.beltavio.videoplayer.pro.utils;

import android.util.Log;

public class LogUtils {
    public static void printStepLog(String tag, String msg) {
        Log.d("MOVIE_PLAYER: " + tag, msg);
    }

    /**
     * Tag "Main" with step "init" becomes the tag "MOVIE_PLAYER: Main: init".
     */
    public static void printStepLog(String tag, String step, String msg) {
        Log.d("MOVIE_PLAYER: " + tag + ": " + step, msg);
    }
    public static void printErrorLog(String tag, String msg) {
        Log.e("MOVIE_PLAYER: " + tag, msg);
    }

    public static void printErrorLog(String tag, String step, String msg) {
        Log.e("MOVIE_PLAYER: " + tag + ": " + step, msg);
    }
}
