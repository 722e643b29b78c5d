package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/*
 * Stand-in for ExoPlayer 2.9's PlayerView: a frame holding the TextureView the video would be
 * drawn into. Nothing is drawn and no controller is shown, so the player and controller calls
 * have nothing to do.
 */
public class PlayerView extends FrameLayout {
    private final TextureView mSurfaceView;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new TextureView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
    }

    public View getVideoSurfaceView() {
        return mSurfaceView;
    }

    public void setUseController(boolean useController) {
    }

    public void showController() {
    }

    public void hideController() {
    }
}
