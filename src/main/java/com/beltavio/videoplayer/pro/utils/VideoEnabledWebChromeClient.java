package com.beltavio.videoplayer.pro.utils;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * <p>This class serves as a WebChromeClient to be set to a Android WebView, allowing it to play video.</p>
 */
public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    // Indicates if the video is being displayed using a custom view (typically full-screen)
    private boolean isVideoFullscreen;
    // Container used to store the video view
    private FrameLayout videoViewContainer;
    // Callback for the video view (used to inform the chrome client that the video view was closed)
    private CustomViewCallback videoViewCallback;

    // Optional listener to be called when fullscreen is toggled
    private ToggledFullscreenCallback toggledFullscreenCallback;

    // Video will be drawn in this layout (for full-screen inline playback)
    private ViewGroup activityVideoView;
    /**
     * Optional. When set, it is used to inject a JavaScript listener for the end of HTML5 video.
     */
    private VideoEnabledWebView webView;

    /**
     * Leaves activityVideoView null, and onShowCustomView dereferences it, so this instance must
     * not receive custom views.
     */
    public VideoEnabledWebChromeClient() {
        super();
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityVideoView A ViewGroup (preferably a FrameLayout) in which the video will be drawn if it should be played full-screen inline.
     */
    public VideoEnabledWebChromeClient(ViewGroup activityVideoView)
    {
        super();

        this.activityVideoView = activityVideoView;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityVideoView A ViewGroup (preferably a FrameLayout) in which the video will be drawn if it should be played full-screen inline.
     * @param webView The WebView used to attach a JavaScript listener for the end of HTML5 video playback.
     */
    public VideoEnabledWebChromeClient(ViewGroup activityVideoView, VideoEnabledWebView webView)
    {
        super();

        this.activityVideoView = activityVideoView;
        this.webView = webView;
        this.isVideoFullscreen = false;
    }

    /**
     * Indicates if the video is being played using a custom view (typically full-screen playback)
     *
     * @return true it the video is being played full-screen
     */
    public boolean isVideoFullscreen()
    {
        return isVideoFullscreen;
    }

    /**
     * Sets a callback that will be fired when the video starts or finishes displaying using a custom view (typically full-screen playback).
     *
     * @param callback A ToggledFullscreenCallback callback
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback)
    {
        this.toggledFullscreenCallback = callback;
    }

    /**
     * Notifies the class that the back key has been pressed by the user.
     * This must be called from the Activity's onBackPressed(), and if it returns false, the activity itself should handle it. Otherwise don't do anything.
     *
     * @return Returns true if the event was handled, and false if was not (video view is not visible)
     */
    public boolean onBackPressed()
    {
        // Hides the fullscreen view and consumes the key. Otherwise the activity must handle it.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    // Video will start loading, of which we should be informed using the following method.
    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    // Video finished playing, so we should hide the video view.
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        onHideCustomView();
    }

    // Error while playing video.
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning false makes MediaPlayer call onCompletion, which hides the fullscreen view.
        return false;
    }

    // Methods below are called when the video view is toggled.

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only FrameLayout custom views are taken over; any other view is ignored and the state
        // stays non-fullscreen.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();

            // State is recorded before the view is attached, so a back press or completion
            // arriving later can hide it.
            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;

            this.activityVideoView.addView(this.videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.activityVideoView.setVisibility(View.VISIBLE);

            // A native VideoView reports its end through this class's MediaPlayer listeners.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else {
                // Otherwise the video runs in a SurfaceView inside the page. Its end is detected
                // through injected JavaScript, which needs JavaScript enabled and a webView.
                if (this.webView != null && this.webView.getSettings().getJavaScriptEnabled()) {
                    if (focusedChild instanceof SurfaceView) {
                        // Listens for the end of the HTML5 video and notifies the web view
                        String js =
                                "javascript:"+
                                        "var _ytrp_html5_video_last;"+
                                        "var _ytrp_html5_video = document.getElementsByTagName('video')[0];"+
                                        "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {"+
                                        "_ytrp_html5_video_last = _ytrp_html5_video;"+
                                        "function _ytrp_html5_video_ended() {"+
                                        "_VideoEnabledWebView.notifyVideoEnd();"+
                                        "}"+
                                        "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);"+
                                        "}"
                                ;

                        // The last-video variable keeps the 'ended' listener from being attached
                        // twice to the same video element.
                        this.webView.loadUrl(js);
                    }
                }
            }

            if (this.toggledFullscreenCallback != null)
            {
                this.toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
    {
        // The requested orientation is ignored; showing proceeds as in the two-argument form.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView()
    {
        // Does nothing when not fullscreen, so repeated hides from back press, completion or the
        // WebView are harmless.
        if (this.isVideoFullscreen) {
            this.activityVideoView.setVisibility(View.INVISIBLE);
            this.activityVideoView.removeView(this.videoViewContainer);

            // Chromium callbacks are not notified here
            if (this.videoViewCallback != null && !this.videoViewCallback.getClass().getName().contains(".chromium.")) {
                this.videoViewCallback.onCustomViewHidden();
            }

            // State is cleared before the toggle callback so the listener sees isVideoFullscreen()
            // as false.
            this.isVideoFullscreen = false;
            this.videoViewContainer = null;
            this.videoViewCallback = null;

            if (this.toggledFullscreenCallback != null) {
                this.toggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView()
    {
        return super.getVideoLoadingProgressView();
    }

    /**
     * Interface for the FullscreenListener
     */
    public interface ToggledFullscreenCallback
    {
        void toggledFullscreen(boolean fullscreen);
    }
}
