package com.google.android.exoplayer2;

/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves in the
 * form the app calls. It has only the members the app uses; see SimpleExoPlayer.
 */
public final class C {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;
}
