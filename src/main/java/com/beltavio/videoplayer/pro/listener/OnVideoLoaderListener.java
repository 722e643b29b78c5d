/*
 * Callbacks a video link loader uses to report an error, its progress, completion and a length.
 */
package com.beltavio.videoplayer.pro.listener;

public interface OnVideoLoaderListener {
    void onError(String messageError);

    void onProgressChange(int percent);

    void onComplete();

    void setLength(long val);
}
