/*
 * Plays one video handed in through intent extras, inside an ExoPlayer view, a YouTube player view
 * or a WebView, chosen by the source type the view model reports. checkExtraFromApp (from onCreate
 * or onNewIntent) stores link, type and name in PlayerViewModel and starts either a local-file
 * check or a network lookup; the view model answers through the PlayerNavigator callbacks
 * updateResultRootLink and the two quality-choice methods, and a success code leads to
 * preparePlayer. Shared boolean flags (load done, options shown, locked, web or YouTube open,
 * image view) decide which containers are visible, how the system bars look and what back does. A
 * one-shot timer chain offers interstitial ads, and the overflow menu drives resolution change,
 * frame capture with screenshot saving, and downloading to public storage after a permission
 * check.
 */
package com.beltavio.videoplayer.pro.ui.player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.constants.DataConstants;
import com.beltavio.videoplayer.pro.data.DataManager;
import com.beltavio.videoplayer.pro.databinding.ActivityPlayerBinding;
import com.beltavio.videoplayer.pro.listener.OnVideoLoaderListener;
import com.beltavio.videoplayer.pro.ui.ads.AfterAdsActivity;
import com.beltavio.videoplayer.pro.ui.base.BaseBindingActivity;
import com.beltavio.videoplayer.pro.utils.ColorUtils;
import com.beltavio.videoplayer.pro.utils.CommonUtils;
import com.beltavio.videoplayer.pro.utils.DialogFactory;
import com.beltavio.videoplayer.pro.utils.FontUtils;
import com.beltavio.videoplayer.pro.utils.ImageUtils;
import com.beltavio.videoplayer.pro.utils.NetworkUtils;
import com.beltavio.videoplayer.pro.utils.ToastUtils;
import com.beltavio.videoplayer.pro.utils.VideoEnabledWebChromeClient;
import com.beltavio.videoplayer.pro.utils.video.VideoDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for the player. It implements PlayerNavigator so the view model can report progress and
 * ask for quality choices, and VideoRendererEventListener because preparePlayer registers it as
 * the player's video debug listener; every renderer callback below is left empty.
 */
public class PlayerActivity extends BaseBindingActivity<ActivityPlayerBinding, PlayerViewModel> implements PlayerNavigator, VideoRendererEventListener {

    /**
     * Request code for startActivityForResult on AfterAdsActivity; onActivityResult matches on it
     * to restart the ad timer and resume playback.
     */
    public static final int LAUNCH_AFTER_ADS_ACTIVITY = 1000;
    /**
     * 18 * 60 * 1000 = 1,080,000 ms. checkIfNeedToShowRateUsOnBack offers the rating dialog only
     * once this much time has passed since mStartPlayTime.
     */
    private static final int MIN_TIME_TO_SHOW_RATING = 18 * 60 * 1000;

    private ActivityPlayerBinding mActivityPlayerBinding;
    private PlayerViewModel mPlayerViewModel;
    /**
     * Wall-clock start set in onCreate. onNewIntent does not reset it, so the rating threshold
     * counts from activity creation, not from the current video.
     */
    private long mStartPlayTime;

    /**
     * Configuration.ORIENTATION_* value, read from resources in initView and after the image view
     * closes, and updated in onConfigurationChanged; setForOrientation and setForShowNavigationBar
     * branch on it.
     */
    private int mCurrentOrientation;
    /**
     * Whether the overlay options are shown. Taps on the video surface toggle it, locking clears
     * it, and it also picks the system bar flags through setForShowNavigationBar.
     */
    private boolean mIsShowOption = false;
    /**
     * Set true only by startVideoView, after the first READY state of an ExoPlayer; set false
     * whenever a new link or resolution is loading. It gates the content view, the download action
     * and ExoPlayer pause and resume.
     */
    private boolean mLoadVideoDone = false;

    /**
     * The two request codes tell onRequestPermissionsResult whether a grant should lead to a
     * screenshot or to a download.
     */
    private final int REQUEST_EXTERNAL_PERMISSION_FOR_TAKE_SCREENSHOT_CODE = 1;
    private final int REQUEST_EXTERNAL_PERMISSION_FOR_DOWNLOAD_CODE = 2;

    /**
     * Current ExoPlayer. preparePlayer releases and nulls it through releaseAllView before
     * routing, and only its ExoPlayer branch creates a new one.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * Same view as binding.playerViewExoPlayer, kept so releaseAllView can detach the player from
     * it.
     */
    private PlayerView mSimpleExoPlayerView;

    /**
     * Mark which non-ExoPlayer view is active. Pause and resume test the WebView flag first, then
     * YouTube, then fall back to ExoPlayer; releaseAllView clears both.
     */
    private boolean mIsOpenWebView = false;
    private boolean mIsOpenYoutube = false;

    /**
     * Handle from the YouTube view, filled in by the onReady listener registered in
     * setForInitialYoutube or by the fallback listener in startYoutubeView; null until the view
     * reports ready.
     */
    private YouTubePlayer mYouTubePlayer;
    /**
     * Locked controls hide the repeat and background buttons and the top bar, turn off the
     * ExoPlayer controller and fix the screen orientation; back and long press unlock.
     */
    private boolean mIsLockingControl = false;
    /**
     * When true, onPause leaves ExoPlayer running and onResume only reshows the options.
     */
    private boolean mIsPlayInBackground = false;
    /**
     * Starts true here, but onCreate sets it false, so each player starts with repeat off until
     * the repeat button is pressed.
     */
    private boolean mIsRepeat = true;
    /**
     * Follows playWhenReady from the player state callback: false while playing is requested, true
     * otherwise.
     */
    private boolean mIsPause = false;
    /**
     * True while a frozen frame is shown. Back closes it before anything else, and the ad timer
     * postpones itself while it is set.
     */
    private boolean mIsViewImage = false;

    /**
     * One dialog shared by the permission request and its result; onRequestPermissionsResult
     * rewrites it in place, so a check method must have created it before the permission request
     * is made.
     */
    private SweetAlertDialog mRequestPermissionDialog;
    /**
     * Reset by each ExoPlayer prepare and set at the first READY state. An ENDED state while it is
     * still false means the source had nothing to play.
     */
    private boolean isNoticeAfterRender = false;
    private boolean mNeedToNoticeDownload = false;
    /**
     * Set once the first WebView page becomes visible; after that shouldOverrideUrlLoading refuses
     * every further navigation.
     */
    private boolean mIsRedirectOnceTime = false;
    /**
     * Read by the ad timer task to postpone ads while the activity is in the background; onDestroy
     * also sets it.
     */
    private boolean mIsActivityPaused = false;

    /**
     * Progress dialog of the current download; the listener in actionDownloadVideo turns it into
     * the error or success dialog.
     */
    private SweetAlertDialog mDownloadProgressDialog;
    private SweetAlertDialog mErrorVideoLoading;
    /**
     * Playback position in ms to restore. It is saved on pause, before a resolution switch and
     * after a download; the first READY of the next player seeks to it and clears it. Zero means
     * nothing to restore.
     */
    private long mCurrentPosition = 0;
    /**
     * Only ad timer in use: every startTimerForShowAds cancels the previous one before creating a
     * new Timer.
     */
    private Timer mTimerForShowAds = null;
    /**
     * Delays revealing the WebView container by 2 s after a page reports progress.
     */
    private Timer mTimerVideoReady = null;
    /**
     * These dialogs are kept in fields so onNewIntent can dismiss any that are open before another
     * video loads.
     */
    private SweetAlertDialog mSeeAdsRequestDialog;
    private SweetAlertDialog mRequestSeeAdsToDownload;
    private SweetAlertDialog mRatingUsDialog;
    private SweetAlertDialog mAlertAboutDataUsing;
    private SweetAlertDialog mAlertAboutExitPlayer;
    private boolean mIsUserClickRating = false;
    /**
     * Shared downloader from VideoDownloader.getInstance, stopped on destroy and when the user
     * accepts another video.
     */
    private VideoDownloader mVideoDownloader;
    /**
     * The high interstitial is tried first and the low one only after it fails to load; onDestroy
     * destroys whichever exists.
     */
    private InterstitialAd mHighEcpmInterstitialAd;
    private InterstitialAd mLowEcpmInterstitialAd;
    /**
     * Created in setForBannerAds during initView; onDestroy calls destroy on it without a null
     * check, so initView must have run.
     */
    private AdView mBannerAdView;
    /**
     * Rebuilt on each tap of the more button and dismissed in onPause so it does not outlive the
     * foreground screen.
     */
    private PopupMenu mVideoPopup;

    @Override
    public int getBindingVariable() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * This is the only assignment of mPlayerViewModel, so the base class must call this method
     * before onCreate reaches setNavigator.
     */
    @Override
    public PlayerViewModel getViewModel() {
        mPlayerViewModel = ViewModelProviders.of(this).get(PlayerViewModel.class);
        return mPlayerViewModel;
    }

    /**
     * Resets the per-screen flags, starts the rating clock, builds every view in initView and only
     * then reads the extras, because a valid extra immediately starts loading and needs the views
     * in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityPlayerBinding = getViewDataBinding();
        mPlayerViewModel.setNavigator(this);
        mIsShowOption = false;
        mLoadVideoDone = false;
        mIsLockingControl = false;
        mIsRepeat = false;
        mIsPlayInBackground = false;
        mIsViewImage = false;
        mCurrentPosition = 0;
        mStartPlayTime = System.currentTimeMillis();
        initView();
        // On success checkExtraFromApp has already started the link analysis; on failure the
        // message is shown and the whole task is closed.
        if (!checkExtraFromApp(getIntent())) {
            ToastUtils.showMessageLong(this, getString(R.string.share_data_not_valid));
            finishTotally();
        }
    }

    /**
     * Records the new orientation, then reapplies system bars and the bottom ad area, which is
     * hidden in landscape.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentOrientation = newConfig.orientation;
        setForOrientation();
    }

    /**
     * A new intent while a video is already chosen pauses playback and asks before replacing it;
     * the old player keeps its state until preparePlayer calls releaseAllView for the new link.
     * Without a chosen video the new extras load straight away.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mPlayerViewModel != null && mPlayerViewModel.getChosenVideoLink() != null) {
            // Paused before the confirm dialog so the old video does not keep playing behind it.
            if (mPlayer != null) mPlayer.setPlayWhenReady(false);
            // On confirm, every dialog that may belong to the old video is closed, a running
            // download is stopped and the ad timer cancelled, so none of them acts on the new
            // video.
            SweetAlertDialog dialogConfirmToOpenOtherVideo = DialogFactory.getDialogConfirm(this, getString(R.string.confirm_open_other_video));
            dialogConfirmToOpenOtherVideo.setConfirmClickListener(sweetAlertDialog -> {
                if (mErrorVideoLoading != null && mErrorVideoLoading.isShowing()) {
                    mErrorVideoLoading.dismiss();
                }
                if (mRequestPermissionDialog != null && mRequestPermissionDialog.isShowing()) {
                    mRequestPermissionDialog.dismiss();
                }
                if (mRequestSeeAdsToDownload != null && mRequestSeeAdsToDownload.isShowing()) {
                    mRequestSeeAdsToDownload.dismiss();
                }
                if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
                    mDownloadProgressDialog.dismiss();
                }
                if (mVideoDownloader != null && mVideoDownloader.isDownloading()) {
                    mVideoDownloader.stopDownload();
                }
                if (mAlertAboutExitPlayer != null && mAlertAboutExitPlayer.isShowing()) {
                    mAlertAboutExitPlayer.dismiss();
                }
                if (mAlertAboutDataUsing != null && mAlertAboutDataUsing.isShowing()) {
                    mAlertAboutDataUsing.dismiss();
                }
                if (mRatingUsDialog != null && mRatingUsDialog.isShowing()) {
                    mRatingUsDialog.dismiss();
                }
                if (mSeeAdsRequestDialog != null && mSeeAdsRequestDialog.isShowing()) {
                    mSeeAdsRequestDialog.dismiss();
                }
                if (mTimerForShowAds != null) {
                    mTimerForShowAds.cancel();
                }
                // The loading view comes back before the new extras are read, because
                // checkExtraFromApp may start the lookup at once.
                sweetAlertDialog.dismiss();
                mLoadVideoDone = false;
                setForShowVideoView();
                // Invalid or missing extras close the player, as they do in onCreate.
                if (!checkExtraFromApp(intent)) {
                    ToastUtils.showMessageLong(this, getString(R.string.share_data_not_valid));
                    finishTotally();
                }
            });
            // Cancel only closes the dialog; the old video stays paused at its position.
            dialogConfirmToOpenOtherVideo.setCancelClickListener(SweetAlertDialog::dismiss);
            dialogConfirmToOpenOtherVideo.show();
        } else {
            // Nothing chosen yet (first lookup still running or failed), so the new extras replace
            // the old ones without asking.
            mLoadVideoDone = false;
            setForShowVideoView();
            if (!checkExtraFromApp(intent)) {
                ToastUtils.showMessageLong(this, getString(R.string.share_data_not_valid));
                finishTotally();
            }
        }
    }

    @Override
    protected void setClick() {

    }

    /**
     * Builds the screen in a fixed order: banner, fonts, the loading view (mLoadVideoDone is false
     * here), click handlers, then the option buttons with isInit true so no toast appears, the
     * early YouTube listener and finally the orientation-dependent UI.
     */
    @Override
    protected void initView() {
        setForBannerAds();
        setForFont();
        setForShowVideoView();
        setForClick();
        // With isInit true and the lock flag false this also sets the user orientation and applies
        // setForShowOption.
        setForLockOption(true);
        setForPlayinBackgroundOption(true);
        setForRepeatOption();
        setForActionWhenPauseVideo();
        setForViewImage();
        setForInitialYoutube();
        // Orientation is read from the current resources because onConfigurationChanged has not
        // run yet.
        mCurrentOrientation = this.getResources().getConfiguration().orientation;
        setForOrientation();
    }

    /**
     * Adds a 50 dp banner to the container and starts loading it immediately.
     */
    private void setForBannerAds() {
        mBannerAdView = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        mActivityPlayerBinding.bannerContainer.addView(mBannerAdView);
        mBannerAdView.loadAd();
    }

    /**
     * System bars follow mIsShowOption; the bottom ad area is hidden in landscape and shown
     * otherwise.
     */
    private void setForOrientation() {
        setForShowNavigationBar(mIsShowOption);
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivityPlayerBinding.playerActivityBottomAdsArea.setVisibility(View.GONE);
        } else {
            mActivityPlayerBinding.playerActivityBottomAdsArea.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Back is handled in priority order: close the frozen-frame view, else unlock the controls,
     * else maybe ask for a rating, else ask to exit.
     */
    @Override
    public void onBackPressed() {
        // Closing the image view only returns to the video; nothing else happens on this press.
        if (mIsViewImage) {
            mIsViewImage = false;
            setForViewImage();
        } else if (mIsLockingControl) {
            mIsLockingControl = false;
            mIsShowOption = true;
            setForLockOption(false);
            setForShowOption();
        } else if (checkIfNeedToShowRateUsOnBack()) {
            pauseAllVideoView();
            mRatingUsDialog = DialogFactory.getDialogRequestRating(this, getString(R.string.rate_us_title), getString(R.string.rate_us_content));
            // Any dismissal but the one after confirm finishes the activity. After confirm the
            // player stays for the review flow, and gotoRateUsActivity finishes it when that ends.
            mRatingUsDialog.setOnDismissListener(dialogInterface -> {
                dialogInterface.dismiss();
                finishTotally();
            });
            mRatingUsDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.setOnDismissListener(null);
                gotoRateUsActivity();
                sweetAlertDialog.dismiss();
            });
            mRatingUsDialog.show();
        } else {
            // Only ExoPlayer is paused here; if the user cancels, the video stays paused.
            if (mPlayer != null) mPlayer.setPlayWhenReady(false);
            mAlertAboutExitPlayer = DialogFactory.getDialogConfirm(this, getString(R.string.confirm_exit_player));
            mAlertAboutExitPlayer.show();
            mAlertAboutExitPlayer.setCancelClickListener(SweetAlertDialog::dismiss);
            mAlertAboutExitPlayer.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finishTotally();
            });
        }
    }

    /**
     * True only when at least 18 minutes have passed, the rating is not yet recorded, and
     * nextInt(2) returns 1. Example: 20 minutes in, unrated, a draw of 1 shows the rating dialog;
     * a draw of 0 falls through to the exit confirm.
     */
    private boolean checkIfNeedToShowRateUsOnBack() {
        Random random = new Random();
        int randomNumber = random.nextInt(2);
        DataManager dataManager = DataManager.getInstance(this);
        long timeFromAppOpen = System.currentTimeMillis() - mStartPlayTime;
        boolean isRated = dataManager.checkRatingUsDone();
        return timeFromAppOpen >= MIN_TIME_TO_SHOW_RATING && !isRated && randomNumber == 1;
    }

    /**
     * Only grantResults[0], the first permission in the request (write storage), decides success.
     * Both branches rewrite mRequestPermissionDialog so the same dialog shows the outcome.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_PERMISSION_FOR_TAKE_SCREENSHOT_CODE:
                // On grant the request dialog turns into a success prompt whose confirm button
                // performs the screenshot.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mRequestPermissionDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    mRequestPermissionDialog.setTitleText(getString(R.string.thankyou_text));
                    mRequestPermissionDialog.setContentText(getString(R.string.take_screenshot_now));
                    mRequestPermissionDialog.showCancelButton(false);
                    mRequestPermissionDialog.setConfirmText(getString(R.string.confirm_text));
                    mRequestPermissionDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        showAdsBeforeTakeScreenShot();
                    });
                } else {
                    mRequestPermissionDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    mRequestPermissionDialog.setTitleText(getString(R.string.title_need_permission_fail));
                    mRequestPermissionDialog.setContentText(getString(R.string.couldnt_take_screenshot_now));
                    mRequestPermissionDialog.showCancelButton(false);
                    mRequestPermissionDialog.setConfirmText(getString(R.string.confirm_text));
                    mRequestPermissionDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                }
                break;

            // Same pattern as the screenshot case, but confirm starts actionDownloadVideo.
            case REQUEST_EXTERNAL_PERMISSION_FOR_DOWNLOAD_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mRequestPermissionDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    mRequestPermissionDialog.setTitleText(getString(R.string.thankyou_text));
                    mRequestPermissionDialog.setContentText(getString(R.string.download_video_now));
                    mRequestPermissionDialog.showCancelButton(false);
                    mRequestPermissionDialog.setConfirmText(getString(R.string.confirm_text));
                    mRequestPermissionDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        actionDownloadVideo();
                    });
                } else {
                    mRequestPermissionDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    mRequestPermissionDialog.setTitleText(getString(R.string.title_need_permission_fail));
                    mRequestPermissionDialog.setContentText(getString(R.string.couldnt_download_video_now));
                    mRequestPermissionDialog.showCancelButton(false);
                    mRequestPermissionDialog.setConfirmText(getString(R.string.confirm_text));
                    mRequestPermissionDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                }
                break;
        }
        // The base class still receives the result after the dialog is updated.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The paused flag is set before anything else so an ad timer task running now sees it.
     */
    @Override
    protected void onPause() {
        mIsActivityPaused = true;
        super.onPause();
        // Without background play, a READY player is paused and its position saved for onResume;
        // players in other states are left as they are and nothing is saved.
        if (!mIsPlayInBackground) {
            if (mPlayer != null && mPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
                if (mPlayer.getPlayWhenReady()) {
                    mPlayer.setPlayWhenReady(false);
                }
                mCurrentPosition = mPlayer.getCurrentPosition();
            }
        }
        // The popup holds a reference to the screen, so it is closed when the activity leaves the
        // foreground.
        if (mVideoPopup != null) mVideoPopup.dismiss();
    }

    /**
     * The flag is cleared first so ad timer tasks run normally again; playback state is restored
     * only after a video has loaded.
     */
    @Override
    protected void onResume() {
        mIsActivityPaused = false;
        super.onResume();
        if (mLoadVideoDone) {
            // Background play never paused the player, so only the options are shown again.
            if (mIsPlayInBackground) {
                mIsShowOption = true;
                setForShowOption();
            } else {
                // A finished video is rewound to the start and the options are shown unlocked,
                // ready for a replay.
                if (mPlayer != null && mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                    mPlayer.seekTo(0);
                    //Show Option
                    mIsShowOption = true;
                    mIsLockingControl = false;
                    setForShowOption();
                } else if (mPlayer != null && mPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
                    // Seeks back to the position saved in onPause; a zero position means nothing
                    // was saved.
                    if (mCurrentPosition != 0)
                        mPlayer.seekTo(mCurrentPosition);
                }
            }
        }

        // Resumes playback paused for the rating and clears the flag so this happens once.
        if (mIsUserClickRating) {
            resumeAllVideoView();
            mIsUserClickRating = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The download, the timers and the ads are stopped first so none of their callbacks run
        // against the player or views being released below.
        mIsActivityPaused = true;
        if (mVideoDownloader != null && mVideoDownloader.isDownloading())
            mVideoDownloader.stopDownload();
        if (mTimerForShowAds != null) mTimerForShowAds.cancel();
        if (mTimerVideoReady != null) mTimerVideoReady.cancel();
        mBannerAdView.destroy();
        if (mHighEcpmInterstitialAd != null) mHighEcpmInterstitialAd.destroy();
        if (mLowEcpmInterstitialAd != null) mLowEcpmInterstitialAd.destroy();
        if (mPlayer != null) mPlayer.release();
        mActivityPlayerBinding.playerViewExoPlayer.setPlayer(null);
        mActivityPlayerBinding.playerViewWebview.clearCache(true);
        mActivityPlayerBinding.youtubePlayerView.release();
        super.onDestroy();
    }

    /**
     * Only RESULT_OK from AfterAdsActivity restarts the long ad timer and resumes playback; any
     * other result leaves the video paused by showPopupAskForAds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == LAUNCH_AFTER_ADS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                startTimerForShowAds(false);
                resumeAllVideoView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * From API 21 the task is also removed from the recents list; older versions only finish the
     * activity.
     */
    private void finishTotally() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Returns false without touching the view model when VIDEO_LINK_EXTRA is missing or empty or
     * VIDEO_TYPE_EXTRA is missing or 0, since getIntExtra returns the default 0. On success it
     * fills the view model and starts analysis before returning true.
     */
    private boolean checkExtraFromApp(Intent intent) {
        String videoLink = intent.getStringExtra("VIDEO_LINK_EXTRA");
        if (videoLink == null || videoLink.length() == 0) return false;
        // Type 1 is treated as a local file by startAnalysisVideoLink; any other non-zero type
        // goes through the network lookup.
        int videoType = intent.getIntExtra("VIDEO_TYPE_EXTRA", 0);
        if (videoType == 0) return false;
        String nameVideoInput = intent.getStringExtra("VIDEO_NAME_EXTRA");
        // An empty or missing name falls back to the "VIDEO On Device" label.
        if (nameVideoInput != null && nameVideoInput.length() != 0) {
            mPlayerViewModel.setVideoName(nameVideoInput);
        } else {
            mPlayerViewModel.setVideoName("VIDEO On Device");
        }

        // The link may carry a play link and a download link joined by a separator token. Example:
        // "A<sep>B" plays A and downloads B; "A" alone plays A with no download link.
        if (videoLink.contains(";><;>split_movie_player<;#.#;")) {
            String[] videoStrings = videoLink.split(";><;>split_movie_player<;#.#;");
            // split drops trailing empty strings, so a link made only of the separator gives an
            // empty array and is rejected here.
            if (videoStrings.length <= 0) {
                ToastUtils.showMessageLong(this, getString(R.string.share_data_not_valid));
                return false;
            }
            // A link that starts with the separator gives an empty first part, for example
            // "<sep>B" gives ["", "B"], and is rejected.
            String realVideoLink = videoStrings[0];
            if (realVideoLink == null || realVideoLink.length() == 0) {
                ToastUtils.showMessageLong(this, getString(R.string.share_data_not_valid));
                return false;
            }
            mPlayerViewModel.setVideoLink(realVideoLink);
            // Text after the second separator, if any, is ignored; only the first two parts are
            // read.
            if (videoStrings.length > 1) {
                String downloadLink = videoStrings[1];
                mPlayerViewModel.setDownloadLink(downloadLink);
            } else {
                mPlayerViewModel.setDownloadLink(null);
            }
        } else {
            mPlayerViewModel.setVideoLink(videoLink);
            mPlayerViewModel.setDownloadLink(null);
        }

        // The type is stored after the link so startAnalysisVideoLink sees both.
        mPlayerViewModel.setVideoType(videoType);
        // The analysis starts synchronously here, so both callers must show the loading view
        // before calling this method.
        startAnalysisVideoLink();
        return true;
    }

    /**
     * Local files (type 1) skip the progress text and need the file to exist; every other type
     * shows a 0 % progress text and needs a network connection before the lookup starts. A failed
     * check shows a message and closes the task.
     */
    private void startAnalysisVideoLink() {
        if (mPlayerViewModel.getVideoType() == 1) { //Support Local Video
            //Update ui to view for playVideoLocal
            mActivityPlayerBinding.playerViewTypeLoadingTv.setVisibility(View.GONE);
            // Marking the local path as the chosen link is the whole local path here; the options
            // are enabled for when the video appears.
            if (mPlayerViewModel.checkLocalVideoExist()) {
                mIsShowOption = true;
                mPlayerViewModel.setChosenVideoLink(mPlayerViewModel.getVideoLink());
            } else { //videoLink not exist
                ToastUtils.showMessageLong(this, getString(R.string.local_data_not_valid));
                finishTotally();
            }
        } else {
            //Update ui to view for loading link
            mActivityPlayerBinding.playerViewTypeLoadingTv.setVisibility(View.VISIBLE);
            // "%s %%" formats 0 as "0 %"; updateResultRootLink later rewrites it with the same
            // pattern.
            mActivityPlayerBinding.playerViewTypeLoadingTv.setText(String.format("%s %%", 0));
            // Without a connection the lookup cannot run, so the screen closes instead of waiting.
            if (NetworkUtils.isNetworkConnected(this)) {
                checkUserUse3G();
            } else {
                ToastUtils.showMessageLong(this, getString(R.string.local_data_not_valid));
                finishTotally();
            }
        }
    }

    private void checkUserUse3G() {
        // Mobile data needs the user to accept data use before the lookup starts; choosing exit
        // closes the player.
        if (NetworkUtils.getNetworkStatus(this) == NetworkUtils.NETWORK_STATUS_MOBILE) {
            mAlertAboutDataUsing = DialogFactory.getDialogConfirm(this, getString(R.string.watch_movie_need_use_3g));
            mAlertAboutDataUsing.setCancelText(getString(R.string.exit_text));
            mAlertAboutDataUsing.show();
            mAlertAboutDataUsing.setCancelClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finishTotally();
            });
            mAlertAboutDataUsing.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                mPlayerViewModel.startGetRootVideoLink();
            });
        } else {
            mPlayerViewModel.startGetRootVideoLink();
        }
    }

    private void setForFont() {
        FontUtils.setFont(mActivityPlayerBinding.playerOptionTopInformationTv, getAssets());
        FontUtils.setFontThin(mActivityPlayerBinding.playerViewTypeLoadingTv, getAssets());
    }

    /**
     * Switches between the loading state and the content state according to mLoadVideoDone. Both
     * states hide the WebView and YouTube containers, so calling this after they were shown
     * returns to ExoPlayer-only views.
     */
    private void setForShowVideoView() {
        //Hide all webviewContainer
        mActivityPlayerBinding.playerViewTypeWebview.setVisibility(View.GONE);
        mActivityPlayerBinding.playerViewTypeYoutube.setVisibility(View.GONE);

        // Content state: hide loading, apply the option visibility, show the video and give the
        // more button a working menu.
        if (mLoadVideoDone) { //Show Option & content video
            //Update UI after load success
            mActivityPlayerBinding.playerViewTypeLoading.setVisibility(View.GONE);
            setForShowOption();
            mActivityPlayerBinding.playerViewTypeContent.setVisibility(View.VISIBLE);
            mActivityPlayerBinding.playerOptionTopMoreMenuBtn.setOnClickListener(view -> {
                mVideoPopup = new PopupMenu(this, view, Gravity.RIGHT);
                // Local files and YouTube or "VIDEO Google Drive" sources get the menu without a
                // download item; "VIDEO Movie" and every other source type get the menu with
                // download.
                if (mPlayerViewModel.getVideoType() == 1
                        || mPlayerViewModel.getVideoSourceType().equals("VIDEO Youtube")
                        || mPlayerViewModel.getVideoSourceType().equals("VIDEO Google Drive")) {
                    mVideoPopup.inflate(R.menu.view_actions);
                } else if (mPlayerViewModel.getVideoSourceType().equals("VIDEO Movie")){
                    mVideoPopup.inflate(R.menu.view_actions_with_download);
                } else {
                    mVideoPopup.inflate(R.menu.view_actions_with_download);
                }
                CommonUtils.insertMenuItemIcons(getApplicationContext(), mVideoPopup);
                mVideoPopup.show();
                mVideoPopup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.download_video:
                            // Download goes on only when a video has loaded; startDownloadVideo
                            // checks that itself.
                            startDownloadVideo();
                            return true;
                        case R.id.resolution_video:
                            // Playback is paused first so it does not keep running behind the
                            // quality list; without other resolutions only a toast appears.
                            if (mPlayerViewModel.isSupportMultiResolution()) {
                                if (mPlayer != null) mPlayer.setPlayWhenReady(false);
                                mPlayerViewModel.requestChooseOtherResolution();
                            } else {
                                ToastUtils.showMessageShort(this, getString(R.string.no_other_resolution));
                            }
                            return true;
                        case R.id.capture_video:
                            // Opens the frozen-frame view, which pauses the player and shows the
                            // current frame for saving.
                            mIsViewImage = true;
                            setForViewImage();
                            return true;
                        case R.id.premium_apps:
                            ToastUtils.showMessageShort(this, getString(R.string.not_support_not));
                            return true;
                    }
                    return false;
                });
            });
        } else { //Show Loading & hide content video
            // Loading state: options and content hidden, the more button made inert so no menu
            // opens before a video is ready.
            mActivityPlayerBinding.playerViewOption.setVisibility(View.GONE);
            mActivityPlayerBinding.playerViewTypeContent.setVisibility(View.GONE);
            mActivityPlayerBinding.playerViewTypeLoading.setVisibility(View.VISIBLE);
            // Update UI for waiting
            mActivityPlayerBinding.playerOptionTopMoreMenuBtn.setOnClickListener(view -> {

            });
            // Layout stable with immersive sticky, without hide flags, so the system bars stay
            // visible while loading.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Reveals the WebView container 2000 ms after a page reports progress, on the UI thread
     * because the Timer runs its task on a background thread. The ad timer starts when the
     * container appears.
     */
    private void setForShowWebView() {
        // Each call creates a new Timer and stores it in mTimerVideoReady, which onDestroy
        // cancels.
        mTimerVideoReady = new Timer();
        TimerTask taskVideoReady = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    setForShowNavigationBar(true);
                    mActivityPlayerBinding.playerViewTypeLoading.setVisibility(View.GONE);
                    mActivityPlayerBinding.playerViewOption.setVisibility(View.GONE);
                    mActivityPlayerBinding.playerViewTypeContent.setVisibility(View.GONE);
                    mActivityPlayerBinding.playerViewTypeWebview.setVisibility(View.VISIBLE);
                    mActivityPlayerBinding.playerViewTypeYoutube.setVisibility(View.GONE);
                    startTimerForShowAds(false);
                });
            }
        };
        mTimerVideoReady.schedule(taskVideoReady, 2000);
    }

    /**
     * Shows the YouTube container at once, hides every other container and starts the long ad
     * timer.
     */
    private void setForShowYoutube() {
        setForShowNavigationBar(true);
        mActivityPlayerBinding.playerViewTypeLoading.setVisibility(View.GONE);
        mActivityPlayerBinding.playerViewOption.setVisibility(View.GONE);
        mActivityPlayerBinding.playerViewTypeContent.setVisibility(View.GONE);
        mActivityPlayerBinding.playerViewTypeWebview.setVisibility(View.GONE);
        mActivityPlayerBinding.playerViewTypeYoutube.setVisibility(View.VISIBLE);
        startTimerForShowAds(false);
    }

    /**
     * Wires the top back button and the three option buttons. Each toggle flips its flag and then
     * calls the matching setFor method, which updates the button look and any player setting.
     */
    private void setForClick() {
        mActivityPlayerBinding.playerOptionTopBackBtn.setOnClickListener(view -> onBackPressed());
        // Background play only changes the flag and the button; onPause and onResume read the
        // flag.
        mActivityPlayerBinding.fabOptionPlayBackground.setOnClickListener(view -> {
            mIsPlayInBackground = !mIsPlayInBackground;
            setForPlayinBackgroundOption(false);
        });
        // Turning repeat on for a video that already ended also restarts it from 0.
        mActivityPlayerBinding.fabOptionRepeat.setOnClickListener(view -> {
            mIsRepeat = !mIsRepeat;
            setForRepeatOption();
            if (mIsRepeat && mPlayer != null && mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                mPlayer.seekTo(0);
                mPlayer.setPlayWhenReady(true);
            }
        });
        // Locking also hides the options; unlocking leaves mIsShowOption as it was.
        mActivityPlayerBinding.fabOptionLock.setOnClickListener(view -> {
            mIsLockingControl = !mIsLockingControl;
            if (mIsLockingControl) {
                mIsShowOption = false;
            }
            setForLockOption(false);
        });
    }

    /**
     * isInit is true only from initView and suppresses the unlock toast at start. A lock fixes the
     * current orientation with SCREEN_ORIENTATION_LOCKED and unlock returns it to
     * SCREEN_ORIENTATION_USER.
     */
    private void setForLockOption(boolean isInit) {
        if (mIsLockingControl) {
            ToastUtils.showMessageShort(this, getString(R.string.notice_about_lock_control));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            mActivityPlayerBinding.fabOptionLock.setAlpha(1f);
            mActivityPlayerBinding.fabOptionLock.setBackgroundTintList(getResources().getColorStateList(R.color.color_selected));
            mActivityPlayerBinding.fabOptionLock.setImageDrawable(getDrawable(R.drawable.ic_lock));
        } else {
            if (!isInit) ToastUtils.showMessageShort(this, getString(R.string.notice_about_unlock_control));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            mActivityPlayerBinding.fabOptionLock.setAlpha(0.8f);
            mActivityPlayerBinding.fabOptionLock.setBackgroundTintList(getResources().getColorStateList(R.color.color_unselected));
            mActivityPlayerBinding.fabOptionLock.setImageDrawable(getDrawable(R.drawable.ic_unlock));
        }
        // Visibility of the controls depends on the lock flag, so the option view is reapplied
        // after every change.
        setForShowOption();
    }

    /**
     * Updates the background-play button look; the toast appears only for user toggles, not during
     * initView.
     */
    private void setForPlayinBackgroundOption(boolean isInit) {
        if (mIsPlayInBackground) {
            mActivityPlayerBinding.fabOptionPlayBackground.setBackgroundTintList(getResources().getColorStateList(R.color.color_selected));
            mActivityPlayerBinding.fabOptionPlayBackground.setAlpha(1f);
            mActivityPlayerBinding.fabOptionPlayBackground.setImageDrawable(getDrawable(R.drawable.ic_play_bg_on));
            if (!isInit)
                ToastUtils.showMessageShort(this, getString(R.string.notice_about_playin_background_on));
        } else {
            mActivityPlayerBinding.fabOptionPlayBackground.setAlpha(0.8f);
            mActivityPlayerBinding.fabOptionPlayBackground.setBackgroundTintList(getResources().getColorStateList(R.color.color_unselected));
            mActivityPlayerBinding.fabOptionPlayBackground.setImageDrawable(getDrawable(R.drawable.ic_play_bg_off));
            if (!isInit)
                ToastUtils.showMessageShort(this, getString(R.string.notice_about_playin_background_off));
        }
    }

    /**
     * Updates the repeat button and, when a player exists, its repeat mode: REPEAT_MODE_ONE loops
     * the current video, REPEAT_MODE_OFF lets it end. preparePlayer applies the flag again to each
     * new player.
     */
    private void setForRepeatOption() {
        if (mIsRepeat) {
            mActivityPlayerBinding.fabOptionRepeat.setAlpha(1f);
            mActivityPlayerBinding.fabOptionRepeat.setImageDrawable(getDrawable(R.drawable.ic_repeat_on));
            mActivityPlayerBinding.fabOptionRepeat.setBackgroundTintList(getResources().getColorStateList(R.color.color_selected));
            if (mPlayer != null)
                mPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            mActivityPlayerBinding.fabOptionRepeat.setAlpha(0.8f);
            mActivityPlayerBinding.fabOptionRepeat.setBackgroundTintList(getResources().getColorStateList(R.color.color_unselected));
            mActivityPlayerBinding.fabOptionRepeat.setImageDrawable(getDrawable(R.drawable.ic_repeat_off));
            if (mPlayer != null)
                mPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    private void setForActionWhenPauseVideo() {
        if (mIsPause) {
            if (!mIsViewImage) {
                //Do nothing
            }
        }
    }

    /**
     * Every focus change reapplies the bar flags for the current option state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        setForShowNavigationBar(mIsShowOption);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Four cases. Shown options in portrait, or any WebView or YouTube view: bars visible with a
     * stable layout. Shown options in landscape ExoPlayer: both bars hidden and the layout full
     * screen. Hidden options in portrait: navigation bar hidden, status bar kept. Hidden options
     * in landscape: both bars hidden.
     */
    private void setForShowNavigationBar(boolean isShow) {
        if (isShow) {
            View decorView = getWindow().getDecorView();
            // Web and YouTube views keep their bars even in landscape.
            if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT || mIsOpenWebView || mIsOpenYoutube)
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            else
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View decorView = getWindow().getDecorView();
            if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Applies mIsShowOption and mIsLockingControl to the overlay and to the ExoPlayer controller;
     * the system bars are updated first through setForShowNavigationBar.
     */
    private void setForShowOption() {
        setForShowNavigationBar(mIsShowOption);
        if (mIsShowOption) {
            mActivityPlayerBinding.playerViewOption.setVisibility(View.VISIBLE);
            // Locked: the overlay stays visible, but the repeat and background buttons and the top
            // bar are hidden and the controller is turned off so taps cannot operate the player.
            if (mIsLockingControl) {
                mActivityPlayerBinding.fabOptionRepeat.setVisibility(View.GONE);
                mActivityPlayerBinding.fabOptionPlayBackground.setVisibility(View.GONE);
                mActivityPlayerBinding.playerOptionTopArea.setVisibility(View.GONE);
                mActivityPlayerBinding.playerViewExoPlayer.setUseController(false);
                mActivityPlayerBinding.playerViewExoPlayer.hideController();
            } else {
                mActivityPlayerBinding.fabOptionRepeat.setVisibility(View.VISIBLE);
                mActivityPlayerBinding.fabOptionPlayBackground.setVisibility(View.VISIBLE);
                mActivityPlayerBinding.playerOptionTopArea.setVisibility(View.VISIBLE);
                mActivityPlayerBinding.playerViewExoPlayer.setUseController(true);
                mActivityPlayerBinding.playerViewExoPlayer.showController();
            }
        } else {
            // Hidden options also hide the controller, so a tap on the surface toggles only
            // mIsShowOption.
            mActivityPlayerBinding.playerViewOption.setVisibility(View.GONE);
            mActivityPlayerBinding.playerViewExoPlayer.setUseController(false);
            mActivityPlayerBinding.playerViewExoPlayer.hideController();
        }
    }

    /**
     * Opens or closes the frozen-frame view according to mIsViewImage. Opening fixes the
     * orientation, pauses ExoPlayer and copies the current frame out of the player's TextureView
     * into the image view.
     */
    private void setForViewImage() {
        if (mIsViewImage) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            if (mPlayer != null) mPlayer.setPlayWhenReady(false);
            // With no video surface the capture is refused and the flag is cleared, so back does
            // not try to close an image view that never opened.
            TextureView textureView = (TextureView) mActivityPlayerBinding.playerViewExoPlayer.getVideoSurfaceView();
            if (textureView != null) {
                Bitmap bitmap = textureView.getBitmap();
                mActivityPlayerBinding.playerViewTypeImageViewImg.setImageBitmap(bitmap);
                ToastUtils.showMessageShort(this, getString(R.string.notice_about_image_view));
                mActivityPlayerBinding.playerActivityBottomAdsArea.setVisibility(View.GONE);
                mActivityPlayerBinding.playerViewTypeImageView.setVisibility(View.VISIBLE);
                mActivityPlayerBinding.fabActionTakeScreenShot.setOnClickListener(view -> checkPermissionBeforeTakeScreenShot());
                mActivityPlayerBinding.fabActionBackImageView.setOnClickListener(view -> onBackPressed());
            } else {
                // The flag is cleared so back and the ad timer do not behave as if an image were
                // shown.
                ToastUtils.showMessageShort(this, getString(R.string.can_not_action_option_now));
                mIsViewImage = false;
            }
        } else {
            // Closing returns the orientation to the user, rereads the current orientation and
            // reapplies the ad area hidden while viewing, then makes the screenshot button inert.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            mCurrentOrientation = this.getResources().getConfiguration().orientation;
            setForOrientation();
            mActivityPlayerBinding.playerViewTypeImageView.setVisibility(View.GONE);
            mActivityPlayerBinding.fabActionTakeScreenShot.setOnClickListener(view -> {
            });
        }
    }

    /**
     * The renderer events from setVideoDebugListener arrive here and in the methods below; none of
     * them is acted on.
     */
    @Override
    public void onRenderedFirstFrame(Surface surface) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onFragmentDetached(String tag) {

    }

    //YOUTUBE
    private void setForInitialYoutube() {
        // Registered at start so the YouTube handle is captured as soon as the view is ready,
        // before any YouTube link is chosen; startYoutubeView has its own fallback for when it is
        // still null.
        mActivityPlayerBinding.youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                mYouTubePlayer = youTubePlayer;
            }
        });
    }

    @Override
    public void updateResultRootLink(int percent) {
        // Negative values are codes, not progress. Each error code shows a closing error dialog
        // with its own message, and SUCCESS_GET_VIDEO_ROOT_LINK starts the player.
        if (percent == PlayerViewModel.COMMON_ERROR) { // can not get root link
            mErrorVideoLoading = DialogFactory.getDialogError(this, getString(R.string.can_not_analysis_video_link_common_error));
            mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finishTotally();
            });
            mErrorVideoLoading.show();
        } else if (percent == PlayerViewModel.AUTHENTICATE_ERROR) {
            mErrorVideoLoading = DialogFactory.getDialogError(this, getString(R.string.can_not_analysis_video_link_authen_error));
            mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finishTotally();
            });
            mErrorVideoLoading.show();
        } else if (percent == PlayerViewModel.NOT_SUPPORT_YOUTUBE_ERROR) {
            mErrorVideoLoading = DialogFactory.getDialogError(this, getString(R.string.can_not_play_video_from_youtube));
            mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finishTotally();
            });
            mErrorVideoLoading.show();
        } else if (percent == PlayerViewModel.SUCCESS_GET_VIDEO_ROOT_LINK) {
            // On success the options are enabled and preparePlayer picks the playback path for the
            // chosen link.
            mIsShowOption = true;
            preparePlayer();
        } else { //update loading percent
            // Any other value is a percentage: 42 shows "42 %".
            mActivityPlayerBinding.playerViewTypeLoadingTv.setText(String.format("%s %%", percent));
        }
    }

    /**
     * First quality choice. Titles are copied into an array in list order, so the index the dialog
     * returns maps back to the same entry. Picking sets the chosen link; Exit or a back cancel
     * closes the activity with finish.
     */
    @Override
    public void requestChooseVideoQuality(List<PlayerViewModel.VideoChosen> listVideoChoose) {
        // Titles are copied one by one from the list; an empty list gives a dialog with no items.
        String[] chooseListValue = new String[listVideoChoose.size()];
        int countNumberVideo = 0;
        for (PlayerViewModel.VideoChosen videoChosen : listVideoChoose) {
            chooseListValue[countNumberVideo] = videoChosen.titleVideo;
            countNumberVideo++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.choose_video_quality));
        // Picking stores that entry's link as the chosen link in the view model.
        builder.setItems(chooseListValue, (dialog, which) -> {
            mPlayerViewModel.setChosenVideoLink(listVideoChoose.get(which).linkVideo);
            dialog.dismiss();
        });
        // Exit and cancel use finish, not finishTotally, so the task stays in recents here.
        builder.setNegativeButton(getString(R.string.exit_text), (dialog, which) -> finish());
        builder.setOnCancelListener(dialog -> finish());
        AlertDialog dialog = builder.create();
        // The negative button is styled in the show listener, once the dialog has created its
        // buttons; it is null-checked as well.
        dialog.setOnShowListener(dialogInterface -> {
            Button exitBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (exitBtn != null) {
                exitBtn.setBackgroundColor(ColorUtils.getColor(PlayerActivity.this, R.color.transparent));
                exitBtn.setTextColor(ColorUtils.getColor(PlayerActivity.this, R.color.redLight));
            }
        });
        dialog.show();
    }

    /**
     * Later resolution change while a video is loaded. Unlike the first choice, cancel only
     * dismisses it, leaving playback paused by the menu handler.
     */
    @Override
    public void requestChooseOtherVideoQuality(List<PlayerViewModel.VideoChosen> listVideoChoose) {
        String[] chooseListValue = new String[listVideoChoose.size()];
        int countNumberVideo = 0;
        for (PlayerViewModel.VideoChosen videoChosen : listVideoChoose) {
            chooseListValue[countNumberVideo] = videoChosen.titleVideo;
            countNumberVideo++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.choose_video_quality));
        // Order matters: the loading view comes back first, then the current position is saved so
        // the first READY of the new stream seeks back to it, then the new link is set.
        builder.setItems(chooseListValue, (dialog, which) -> {
            mLoadVideoDone = false;
            setForShowVideoView();
            // ExoPlayer reports the position in ms; 95000 here becomes the seek target once the
            // new player is ready.
            if (mPlayer != null) mCurrentPosition = mPlayer.getCurrentPosition();
            mPlayerViewModel.setChosenVideoLink(listVideoChoose.get(which).linkVideo);
            dialog.dismiss();
        });
        // Cancel keeps the current stream; it stays paused since the menu paused it.
        builder.setNegativeButton(getString(R.string.cancel_text), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button cancelBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (cancelBtn != null) {
                cancelBtn.setBackgroundColor(ColorUtils.getColor(PlayerActivity.this, R.color.transparent));
                cancelBtn.setTextColor(ColorUtils.getColor(PlayerActivity.this, R.color.redLight));
            }
        });
        dialog.show();
    }

    /**
     * Asks for storage access only when neither write nor read permission is held; otherwise the
     * screenshot is saved at once.
     */
    private void checkPermissionBeforeTakeScreenShot() {
        // Holding either permission alone skips the request.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mRequestPermissionDialog = DialogFactory.getDialogRequestSomething(this, getString(R.string.title_need_permission), getString(R.string.need_permission_to_take_screenshot));
            // Confirm requests both permissions; the outcome arrives in onRequestPermissionsResult
            // under the screenshot code.
            mRequestPermissionDialog.setConfirmClickListener(sweetAlertDialog -> requestPermissionsSafely(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_PERMISSION_FOR_TAKE_SCREENSHOT_CODE));
            // Cancel reuses the same dialog to show the failure message with a single dismiss
            // button.
            mRequestPermissionDialog.setCancelClickListener(sweetAlertDialog -> {
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.title_need_permission_fail));
                sweetAlertDialog.setContentText(getString(R.string.couldnt_take_screenshot_now));
                sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.setConfirmText(getString(R.string.confirm_text));
            });
            mRequestPermissionDialog.show();
        } else {
            showAdsBeforeTakeScreenShot();
        }
    }

    /**
     * Goes straight to takeScreenshot; no ad is shown on this path.
     */
    private void showAdsBeforeTakeScreenShot() {
        takeScreenshot();
    }

    /**
     * Saves a JPEG of the whole window while the frozen frame is shown. The action buttons and the
     * ad area are hidden first so they are not captured; any failure in drawing or writing shows
     * the fail toast, and the buttons come back in both cases.
     */
    private void takeScreenshot() {
        // Hiding these before drawing the cache keeps them out of the saved image.
        mActivityPlayerBinding.fabActionTakeScreenShot.setVisibility(View.GONE);
        mActivityPlayerBinding.fabActionBackImageView.setVisibility(View.GONE);
        mActivityPlayerBinding.playerActivityBottomAdsArea.setVisibility(View.GONE);
        Date now = new Date();
        try {
            // File name is "capture_" plus the current time in ms with a .jpg suffix, inside the
            // public folder named by DataConstants.FOLDER_SAVE_DOWNLOAD_FILE.
            String path = Environment.getExternalStoragePublicDirectory(DataConstants.FOLDER_SAVE_DOWNLOAD_FILE) + File.separator + "capture_" + now.getTime() + ".jpg";
            // create bitmap screen capture
            View rootView = getWindow().getDecorView().getRootView();
            // The root view is drawn through its drawing cache to get the on-screen pixels.
            rootView.setDrawingCacheEnabled(true);
            // The bitmap is copied before the cache is turned off so the saved image does not
            // depend on the cache.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(path);

            // try-with-resources closes the stream even when compress or flush throws; the outer
            // catch then reports failure.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            }

            // After writing, the file is also registered with the gallery through ImageUtils.
            ImageUtils.saveImageToGallery(this, imageFile);
            ToastUtils.showMessageShort(this, getString(R.string.save_screen_shot_success));
        } catch (Throwable e) {
            ToastUtils.showMessageShort(this, getString(R.string.save_screen_shot_fail));
            e.printStackTrace();
        }
        // The ad area is left hidden; closing the image view restores it through
        // setForOrientation.
        mActivityPlayerBinding.fabActionTakeScreenShot.setVisibility(View.VISIBLE);
        mActivityPlayerBinding.fabActionBackImageView.setVisibility(View.VISIBLE);
    }

    //####################  SUB PROCESS FOR PLAY ############################
    private void releaseAllView() {
        // Tears down whatever the previous link used before a new one plays: the ExoPlayer is
        // released and nulled, the WebView emptied, the YouTube player paused, the ad timer
        // cancelled and the frozen-frame view closed.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mSimpleExoPlayerView != null) {
            mSimpleExoPlayerView.setPlayer(null);
        }
        // Loading about:blank stops the previous page and replaces its content in the view.
        if (mIsOpenWebView) {
            mActivityPlayerBinding.playerViewWebview.clearCache(true);
            //clean history
            mActivityPlayerBinding.playerViewWebview.loadUrl("about:blank");
        }
        // The YouTube player is only paused, not released, so the same handle can load the next
        // video.
        if (mIsOpenYoutube) {
            if (mYouTubePlayer != null)
                mYouTubePlayer.pause();
        }
        // The flags are cleared only after the checks above have used them.
        mIsOpenWebView = false;
        mIsOpenYoutube = false;
        mIsUserClickRating = false;
        // The ad timer is restarted by whichever path shows the next video.
        if (mTimerForShowAds != null) mTimerForShowAds.cancel();
        // Closing the image view also returns the orientation to the user through setForViewImage.
        mIsViewImage = false;
        setForViewImage();
    }

    /**
     * Stops the old playback, then picks one of three paths by source type: "VIDEO Youtube" opens
     * the YouTube view, "VIDEO Google Drive" opens the WebView, anything else builds a new
     * ExoPlayer for the chosen link.
     */
    private void preparePlayer() {
        //stop all video before
        releaseAllView();
        //update progress
        mActivityPlayerBinding.playerViewTypeLoadingTv.setText(getString(R.string.loading_video_text));
        // Exact string matches decide the route; any other source type, including local files,
        // uses ExoPlayer.
        if (mPlayerViewModel.getVideoSourceType().equals("VIDEO Youtube")) {
            startYoutubeView();
        } else if (mPlayerViewModel.getVideoSourceType().equals("VIDEO Google Drive")) {
            startWebview();
        } else { //play with ExoPlayer
            // A new player has not been ready yet, so the first READY state runs the one-time
            // setup again.
            isNoticeAfterRender = false;
            String videoSourceTypeFromUser = mPlayerViewModel.getVideoSourceType();
            String videoName = mPlayerViewModel.getVideoName();
            mActivityPlayerBinding.playerOptionTopInformationTv.setText(videoName);
            // The chosen link may be a URL or a local path; Uri.parse accepts both.
            Uri videoUri = Uri.parse(mPlayerViewModel.getChosenVideoLink());
            //Init
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Adaptive track selection uses the bandwidth meter, which is also given to the data
            // source factory below, so download speed measured while loading feeds the choice of
            // video track.
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            //Create player
            mPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            //Define Player
            mSimpleExoPlayerView = mActivityPlayerBinding.playerViewExoPlayer;
            // The controller is enabled before binding; setForShowOption later turns it on or off
            // by the option state.
            mSimpleExoPlayerView.setUseController(true);
            mSimpleExoPlayerView.requestFocus();
            //Bind player with Player
            mSimpleExoPlayerView.setPlayer(mPlayer);
            //Create MediaSource
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "prox_movieplayer"), bandwidthMeter);
            // Local files always use the progressive extractor. Remote links are typed by
            // Util.inferContentType from the URI: a .mpd path gives DASH, .m3u8 gives HLS, and
            // SmoothStreaming or anything unknown falls to the progressive extractor.
            MediaSource videoSource;
            if (videoSourceTypeFromUser.equals("VIDEO On Device")) {
                videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(videoUri);
            } else {
                switch (Util.inferContentType(videoUri)) {
                    case C.TYPE_DASH:
                        videoSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
                        break;
                    case C.TYPE_HLS:
                        videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
                        break;
                    case C.TYPE_SS:
                    default:
                        videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(videoUri);
                        break;
                }
            }
            //Prepare play with MediaSource
            mPlayer.prepare(videoSource);
            //Set Repeat Mode
            mPlayer.setRepeatMode(mIsRepeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            //Add Listener
            mPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(
                        Timeline timeline,
                        @Nullable
                                Object manifest,
                        int reason) {

                }

                @Override
                public void onTracksChanged(
                        TrackGroupArray trackGroups,
                        TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                // Runs on every state or playWhenReady change. It manages keep-screen-on, the
                // one-time first-READY setup, the end-of-video handling and the pause flag, in
                // that order.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The screen stays on only while play is requested and the state is buffering
                    // or ready; idle, ended or paused lets it sleep.
                    if ((playbackState == ExoPlayer.STATE_IDLE || playbackState == ExoPlayer.STATE_ENDED) || !playWhenReady) {
                        mSimpleExoPlayerView.setKeepScreenOn(false);
                    } else {
                        mSimpleExoPlayerView.setKeepScreenOn(true);
                    }
                    // First READY of this player: attach tap and long-press handlers to the
                    // surface, restore a saved position and start visible playback.
                    if (playbackState == ExoPlayer.STATE_READY && !isNoticeAfterRender) {
                        isNoticeAfterRender = true;
                        // The surface view is null when the player view has no surface; then the
                        // gestures are not attached.
                        if (mActivityPlayerBinding.playerViewExoPlayer.getVideoSurfaceView() != null) {
                            mActivityPlayerBinding.playerViewExoPlayer.getVideoSurfaceView().setOnClickListener(view -> {
                                mIsShowOption = !mIsShowOption;
                                setForShowOption();
                            });
                            // Long press with options hidden and unlocked only shows them; in any
                            // other case it toggles the lock and shows options. Example: options
                            // visible and unlocked, a long press locks the controls.
                            mActivityPlayerBinding.playerViewExoPlayer.getVideoSurfaceView().setOnLongClickListener(view -> {
                                // setForLockOption also reapplies the option view, so the lock
                                // branch needs no separate setForShowOption call.
                                if (!mIsShowOption && !mIsLockingControl) {
                                    mIsShowOption = true;
                                    setForShowOption();
                                } else {
                                    mIsLockingControl = !mIsLockingControl;
                                    mIsShowOption = true;
                                    setForLockOption(false);
                                }
                                return true;
                            });
                        }
                        // The saved position is applied once and cleared, so later READY states do
                        // not seek again.
                        if (mCurrentPosition != 0) {
                            mPlayer.seekTo(mCurrentPosition);
                            mCurrentPosition = 0;
                        }
                        startVideoView(true);
                    }
                    // Player state is read again instead of trusting playbackState, so it reflects
                    // any seek made above.
                    if (mPlayer != null && mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                        // ENDED before any READY means the source had nothing to play, and the
                        // screen closes.
                        if (!isNoticeAfterRender) {
                            ToastUtils.showMessageShort(PlayerActivity.this, getString(R.string.nothing_to_play));
                            finishTotally();
                        }
                        //Show Option
                        if (!mIsRepeat) {
                            // Without repeat a finished video shows the options unlocked, so the
                            // user can replay or leave.
                            mIsShowOption = true;
                            mIsLockingControl = false;
                            setForShowOption();
                        }
                    }
                    // Both branches call setForActionWhenPauseVideo after updating mIsPause.
                    if (playWhenReady) {
                        mIsPause = false;
                        setForActionWhenPauseVideo();
                    } else {
                        mIsPause = true;
                        setForActionWhenPauseVideo();
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                // A "VIDEO Movie" source that fails in ExoPlayer is opened in the WebView with the
                // same chosen link; other sources get a dialog offering reload or exit.
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // The WebView fallback runs without releaseAllView, so the failed ExoPlayer
                    // stays assigned to mPlayer.
                    if (mPlayerViewModel.getVideoSourceType().equals("VIDEO Movie")) {
                        startWebview();
                    } else { //show error
                        // Reload shows the loading view and prepares again with the same chosen
                        // link; preparePlayer releases the failed player first.
                        mErrorVideoLoading = DialogFactory.getDialogConfirm(PlayerActivity.this, getString(R.string.can_not_play_video));
                        mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            //Update ui to view for loading link
                            mLoadVideoDone = false;
                            // mLoadVideoDone is cleared first so setForShowVideoView shows loading
                            // rather than content.
                            setForShowVideoView();
                            //Prepare player
                            preparePlayer();
                        });
                        mErrorVideoLoading.setConfirmText(getString(R.string.reload_text));
                        mErrorVideoLoading.setCancelText(getString(R.string.exit_text));
                        mErrorVideoLoading.setCancelClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishTotally();
                        });
                        mErrorVideoLoading.show();
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
            // The activity receives video renderer events; its callbacks are all empty.
            mPlayer.setVideoDebugListener(this);
        }
    }

    /**
     * Only ExoPlayer calls this. Setting the load flag before setForShowVideoView makes it show
     * the content view and wire the menu; then playback starts and the long ad timer begins.
     */
    private void startVideoView(boolean autoPlay) {
        mLoadVideoDone = true;
        setForShowVideoView();
        mPlayer.setPlayWhenReady(autoPlay);
        startTimerForShowAds(false);
    }

    /**
     * Opens the chosen YouTube link in the YouTube view. Trailing slashes are stripped first; a
     * link left empty shows an error that closes the screen.
     */
    private void startYoutubeView() {
        mIsOpenYoutube = true;
        String fixedYoutubeLink = mPlayerViewModel.getChosenVideoLink();
        // Each pass cuts from the last slash: "a/b/xyz//" becomes "a/b/xyz/" and then "a/b/xyz".
        while (fixedYoutubeLink.endsWith("/")) {
            fixedYoutubeLink = fixedYoutubeLink.substring(0, fixedYoutubeLink.lastIndexOf("/"));
        }
        // A link of only slashes, such as "///", becomes empty and cannot name a video.
        if (fixedYoutubeLink.length() == 0) {
            mErrorVideoLoading = DialogFactory.getDialogError(this, getString(R.string.can_not_connect_to_video_link));
            mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                finishTotally();
            });
            mErrorVideoLoading.showCancelButton(false);
            mErrorVideoLoading.show();
        } else {
            // The v parameter names the video, whatever other parameters the link carries:
            // "a/watch?v=xyz&t=30" gives "xyz". Without it the text after the last '/' is used, up
            // to any query, so "a/b/xyz" and "a/b/xyz?si=t" give "xyz".
            String videoId = Uri.parse(fixedYoutubeLink).getQueryParameter("v");
            // The fallback also applies when v is present but empty.
            if (videoId == null || videoId.length() == 0) { // get string after last /
                videoId = fixedYoutubeLink.substring(fixedYoutubeLink.lastIndexOf("/") + 1).replaceAll("\\?.*", "");
            }
            // With a ready player the error listener is attached and the video loaded from 0 s at
            // once; otherwise a listener on the view waits for readiness and does the same there.
            if (mYouTubePlayer != null) {
                mYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                        mErrorVideoLoading = DialogFactory.getDialogError(PlayerActivity.this, getString(R.string.can_not_connect_to_video_link));
                        mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finishTotally();
                        });
                        mErrorVideoLoading.showCancelButton(false);
                        mErrorVideoLoading.show();
                    }
                });
                // The second argument is the start time in seconds.
                mYouTubePlayer.loadVideo(videoId, 0);
                setForShowYoutube();
            } else {
                // Copied into a final local so the anonymous listener can capture it.
                String finalVideoId = videoId;
                // This listener stores the handle, so later YouTube links use the first branch.
                mActivityPlayerBinding.youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        mYouTubePlayer = youTubePlayer;
                        mYouTubePlayer.loadVideo(finalVideoId, 0);
                        setForShowYoutube();
                        mYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                            @Override
                            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                                mErrorVideoLoading = DialogFactory.getDialogError(PlayerActivity.this, getString(R.string.can_not_connect_to_video_link));
                                mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                                    sweetAlertDialog.dismiss();
                                    finishTotally();
                                });
                                mErrorVideoLoading.showCancelButton(false);
                                mErrorVideoLoading.show();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Opens the chosen link in the WebView with cookies and JavaScript enabled, pop-up windows
     * disabled and a chrome client that handles full-screen video. A per-load client decides when
     * the page counts as loaded and reveals the container or shows an error.
     */
    private void startWebview() {
        mActivityPlayerBinding.playerViewTypeLoadingTv.setText(getString(R.string.loading_web_text));
        mIsOpenWebView = true;
        mActivityPlayerBinding.playerViewWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Cookies, and third-party cookies from API 21, are accepted for this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mActivityPlayerBinding.playerViewWebview, true);
        }
        WebSettings webSettings = mActivityPlayerBinding.playerViewWebview.getSettings();
        // Scripts may run but cannot open new windows, so playback stays inside this view.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        //Web Chrome client
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(mActivityPlayerBinding.playerViewWebviewVideoLayout, mActivityPlayerBinding.playerViewWebview) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        // Entering page full screen sets the window flags for full screen and keep-screen-on and
        // dims the system bars; leaving clears both flags and shows the bars.
        webChromeClient.setOnToggledFullscreen(fullscreen -> {
            if (fullscreen) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
        mActivityPlayerBinding.playerViewWebview.setWebChromeClient(webChromeClient);

        //Web View client
        mIsRedirectOnceTime = false;
        // Each startWebview installs a new client, so its load flags start fresh for the new link.
        mActivityPlayerBinding.playerViewWebview.setWebViewClient(new WebViewClient() {
            // loadingDone is touched only on the UI thread; showWeb is volatile because the 10 s
            // watcher thread reads it.
            boolean loadingDone = false;
            volatile boolean showWeb = false;

            // A finished page counts as failed when WebView progress is below 15 and nothing has
            // become visible: an error closes the screen. Example: progress 10 with no visible
            // content fails; progress 80 reveals the page after the 2 s delay.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDone = true;
                // Progress is the WebView's 0 to 100 load value.
                if (mActivityPlayerBinding.playerViewWebview.getProgress() < 15) {
                    if (!showWeb) {
                        // mIsOpenWebView is cleared before the error so a second finish event does
                        // not show another dialog and the watcher stays silent.
                        if (mIsOpenWebView) {
                            mIsOpenWebView = false;
                            mErrorVideoLoading = DialogFactory.getDialogError(PlayerActivity.this, getString(R.string.can_not_connect_to_video_link));
                            mErrorVideoLoading.setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                finishTotally();
                            });
                            mErrorVideoLoading.showCancelButton(false);
                            mErrorVideoLoading.show();
                        }
                    }
                } else { //success
                    // A page already shown through onPageCommitVisible is not revealed a second
                    // time from here.
                    if (!showWeb) {
                        if (mIsOpenWebView) {
                            setForShowWebView();
                        }
                    }
                }
            }

            // First visible content of a page: further navigation is blocked and the page is
            // revealed if it has not finished yet, so a slow page appears before onPageFinished.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                mIsRedirectOnceTime = true;
                showWeb = true;
                // When the page finished first, onPageFinished has already revealed it.
                if (!loadingDone) {
                    if (mIsOpenWebView) {
                        setForShowWebView();
                    }
                }
                super.onPageCommitVisible(view, url);
            }

            // Every page start resets the flags and starts a thread that waits 10,000 ms and then
            // shows a notice if no content has become visible.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDone = false;
                showWeb = false;
                // A new thread per page start; it only posts a toast, through runOnUiThread, and
                // changes no state.
                new Thread(() -> {
                    //wait 10 second for almost web response
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                    // The notice is skipped when the WebView was closed or marked failed in the
                    // meantime.
                    if (mIsOpenWebView && !showWeb) { //show toast to notice about
                        runOnUiThread(() -> ToastUtils.showMessageShort(PlayerActivity.this, getString(R.string.notice_about_web_view_not_response)));
                    }
                }).start();
            }

            // Before any page became visible, navigation follows the default, so redirects on the
            // way to the video load normally; after that, returning true cancels every further URL
            // change and keeps the current page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: a redirect during the first load is followed; a link clicked after the
                // page appeared is ignored.
                if (!mIsRedirectOnceTime) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
        });
        mActivityPlayerBinding.playerViewWebview.loadUrl(mPlayerViewModel.getChosenVideoLink());
    }

    /**
     * Playback pauses even when nothing has loaded yet; the download itself starts only after a
     * video has loaded.
     */
    private void startDownloadVideo() {
        if (mPlayer != null) mPlayer.setPlayWhenReady(false);
        // Before mLoadVideoDone is set there is no chosen stream to save.
        if (!mLoadVideoDone) return;
        checkPermissionBeforeDownloadVideo();
    }

    /**
     * Same permission flow as the screenshot: either permission skips the request, confirm
     * requests both, and cancel turns the dialog into a failure message.
     */
    private void checkPermissionBeforeDownloadVideo() {
        // Holding either permission alone lets the download start.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mRequestPermissionDialog = DialogFactory.getDialogRequestSomething(this, getString(R.string.title_need_permission), getString(R.string.need_permission_to_download));
            mRequestPermissionDialog.setConfirmClickListener(sweetAlertDialog -> requestPermissionsSafely(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_PERMISSION_FOR_DOWNLOAD_CODE));
            mRequestPermissionDialog.setCancelClickListener(sweetAlertDialog -> {
                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.title_need_permission_fail));
                sweetAlertDialog.setContentText(getString(R.string.download_video_fail));
                sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.setConfirmText(getString(R.string.confirm_text));
            });
            mRequestPermissionDialog.show();
        } else {
            actionDownloadVideo();
        }
    }

    /**
     * Downloads the view model's download link into the public folder and, on completion, switches
     * playback to the saved file. The progress dialog shows size and percent, and its cancel
     * button asks the downloader to stop.
     */
    private void actionDownloadVideo() {
        mVideoDownloader = VideoDownloader.getInstance();
        Date now = new Date();
        // Name is the source type and the current time in ms, for example "VIDEO Movie_" plus the
        // time, followed by the chosen extension such as ".mp4".
        String fileName = mPlayerViewModel.getVideoSourceType() + "_" + now.getTime();
        String path = Environment.getExternalStoragePublicDirectory(DataConstants.FOLDER_SAVE_DOWNLOAD_FILE) + File.separator + fileName + "." + mPlayerViewModel.getChosenExtension();
        final File file = new File(path);
        //Show UI For Download
        mDownloadProgressDialog = DialogFactory.getDialogProgress(this, getString(R.string.downloading_text));
        // Cancel first relabels the button to cancelling, then asks the downloader to stop; the
        // dialog stays until the listener reports the result.
        mDownloadProgressDialog.setCancelText(getString(R.string.cancel_text));
        mDownloadProgressDialog.setCancelClickListener(sweetAlertDialog -> {
            mDownloadProgressDialog.setCancelText(getString(R.string.cancelling_text));
            mVideoDownloader.stopDownload();
        });
        //Init VideoDownloader
        mVideoDownloader.setVideoTarget(mPlayerViewModel.getDownloadLink(), file);
        // A one-element array so the anonymous listener can update the length captured from this
        // method.
        final long[] videoLength = {0};
        // The listener receives the total length, progress in percent, errors and completion, and
        // updates the same progress dialog for each.
        mVideoDownloader.setListener(new OnVideoLoaderListener() {
            @Override
            public void onError(String errorMessage) {
                mDownloadProgressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                mDownloadProgressDialog.setTitleText(getString(R.string.title_download_video_fail));
                mDownloadProgressDialog.setContentText(getString(R.string.content_download_video_fail));
                mDownloadProgressDialog.showCancelButton(false);
                mDownloadProgressDialog.setConfirmText(getString(R.string.confirm_text));
                mDownloadProgressDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
            }

            @Override
            public void onProgressChange(int progress) {
                // Until a positive length is known the title shows a preparing text; after that,
                // for example "Downloading - 120 MB (35%)", depending on how CommonUtils formats
                // the size.
                if (videoLength[0] > 0) {
                    mDownloadProgressDialog.setTitleText(getString(R.string.downloading_text) + " - " + CommonUtils.getSizeFromBytes(videoLength[0]) + " (" + progress + "%)");
                } else {
                    mDownloadProgressDialog.setTitleText(getString(R.string.preparing_text));
                }
            }

            // A finished file is added to the media store, then the screen switches to playing it
            // as a local video from the current position.
            @Override
            public void onComplete() {
                // Inserting into MediaStore makes the file visible to other media apps.
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CommonUtils.getContentValueForVideo(file));
                //Change player to local
                mPlayerViewModel.setVideoType(1);
                // Switching to type 1 and "VIDEO On Device" routes the next preparePlayer to the
                // local extractor and hides the download menu item.
                mPlayerViewModel.setVideoSourceType("VIDEO On Device");
                mPlayerViewModel.setVideoName(fileName);
                // The loading view comes back and the current position is saved before the new
                // link is set, so the local copy resumes where streaming was.
                mLoadVideoDone = false;
                setForShowVideoView();
                if (mPlayer != null) mCurrentPosition = mPlayer.getCurrentPosition();
                mPlayerViewModel.setChosenVideoLink(file.getAbsolutePath());
                //Update for sweetDialog
                mDownloadProgressDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                mDownloadProgressDialog.setTitleText(getString(R.string.title_download_video_success));
                mDownloadProgressDialog.setContentText(getString(R.string.content_download_video_success) + " " + DataConstants.FOLDER_SAVE_DOWNLOAD_FILE);
                mDownloadProgressDialog.showCancelButton(false);
                mDownloadProgressDialog.setConfirmText(getString(R.string.confirm_text));
                mDownloadProgressDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
            }

            @Override
            public void setLength(long length) {
                videoLength[0] = length;
            }
        });
        // The dialog is shown before the download starts so the first progress call has a visible
        // dialog to update.
        mDownloadProgressDialog.show();
        mVideoDownloader.startDownload();
    }

    /**
     * Schedules one ad prompt; it does not repeat. The long delay is nextInt(6) + 10, so 10 to 15
     * minutes: a draw of 3 gives 13 * 60 * 1000 = 780,000 ms. The short delay is 60,000 ms.
     */
    private void startTimerForShowAds(boolean isShort) {
        // Cancelling first keeps a single pending prompt however often this is called.
        if (mTimerForShowAds != null) mTimerForShowAds.cancel();
        mTimerForShowAds = new Timer();
        TimerTask taskForShowAds = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // While the activity is paused or a frozen frame is shown, the prompt is
                    // pushed back by the short delay instead of loading an ad.
                    if (mIsActivityPaused || mIsViewImage) {
                        startTimerForShowAds(true);
                    } else {
                        prepareHighEcpmForShowAds();
                    }
                });
            }
        };
        Random random = new Random();
        // nextInt(6) gives 0 to 5, so the long delay is 10 to 15 whole minutes.
        int delayMinutes = random.nextInt(6) + 10;
        // Timer takes ms: 60 * 1000 for the short delay, minutes * 60 * 1000 for the long one.
        mTimerForShowAds.schedule(taskForShowAds, isShort ? 60 * 1000 : delayMinutes * 60 * 1000);
    }

    /**
     * Loads the high interstitial; a loaded ad brings up the ask dialog, a load error falls back
     * to the low interstitial, and closing the shown ad opens AfterAdsActivity.
     */
    private void prepareHighEcpmForShowAds() {
        // A new ad object is created for each attempt, replacing the reference to the previous
        // one.
        mHighEcpmInterstitialAd = new InterstitialAd(this, getString(R.string.high_interstitial_ad_unit_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("AdsDebug", "high onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad opens AfterAdsActivity; its result resumes playback in
                // onActivityResult.
                gotoAfterAdsActivity();
                Log.d("AdsDebug", "high onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The low ad is the only fallback; the timer is not restarted on this path.
                prepareLowEcpmForShowAds();
                Log.d("AdsDebug", "high onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ask dialog appears only after an ad is ready, so confirming has something to
                // show.
                showPopupAskForAds();
                Log.d("AdsDebug", "high onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mHighEcpmInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        mHighEcpmInterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Same as the high ad, except that a load error retries the whole chain after the short 60 s
     * delay.
     */
    private void prepareLowEcpmForShowAds() {
        mLowEcpmInterstitialAd = new InterstitialAd(this, getString(R.string.low_interstitial_ad_unit_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                gotoAfterAdsActivity();
                Log.d("AdsDebug", "low onInterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Retrying through the timer keeps the chain alive when neither ad loads.
                startTimerForShowAds(true);
                Log.d("AdsDebug", "low onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showPopupAskForAds();
                Log.d("AdsDebug", "low onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mLowEcpmInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        mLowEcpmInterstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Asks the user to watch an ad and pauses whichever view is playing. The dialog cannot be
     * dismissed by back or outside taps, so one of its two buttons must be pressed.
     */
    private void showPopupAskForAds() {
        mSeeAdsRequestDialog = DialogFactory.getDialogDoSomething(this, getString(R.string.see_ads_title), getString(R.string.see_ads_content));
        // Declining closes the whole screen.
        mSeeAdsRequestDialog.setCancelClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            finishTotally();
        });
        // Confirming schedules the next long prompt, then shows the high ad if loaded and still
        // valid, else the low ad, else simply resumes playback.
        mSeeAdsRequestDialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            startTimerForShowAds(false);
            // A high ad from an earlier round may be invalidated, so its state is checked before
            // showing.
            if (mHighEcpmInterstitialAd != null && mHighEcpmInterstitialAd.isAdLoaded() && !mHighEcpmInterstitialAd.isAdInvalidated()) {
                mHighEcpmInterstitialAd.show();
            } else if (mLowEcpmInterstitialAd != null && mLowEcpmInterstitialAd.isAdLoaded() && !mLowEcpmInterstitialAd.isAdInvalidated()){
                mLowEcpmInterstitialAd.show();
            } else {
                // With no showable ad, playback resumes here since AfterAdsActivity will not run.
                resumeAllVideoView();
            }
        });
        // Both settings stop back and outside taps from closing it without a choice.
        mSeeAdsRequestDialog.setCancelable(false);
        mSeeAdsRequestDialog.setCanceledOnTouchOutside(false);
        mSeeAdsRequestDialog.show();
        // The pause comes after show so the dialog is already up when playback stops.
        pauseAllVideoView();
    }

    /**
     * Pauses the active view, checked in order WebView, YouTube, then ExoPlayer; ExoPlayer is
     * touched only after a video has loaded.
     */
    private void pauseAllVideoView() {
        if (mIsOpenWebView) {
            mActivityPlayerBinding.playerViewWebview.onPause();
        } else if (mIsOpenYoutube) {
            if (mYouTubePlayer != null) {
                mYouTubePlayer.pause();
            }
        } else if (mLoadVideoDone) {
            // Setting playWhenReady false pauses ExoPlayer while keeping its position and buffers.
            mPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Mirror of pauseAllVideoView with the same order of checks, resuming instead.
     */
    private void resumeAllVideoView() {
        if (mIsOpenWebView) {
            mActivityPlayerBinding.playerViewWebview.onResume();
        } else if (mIsOpenYoutube) {
            if (mYouTubePlayer != null) {
                mYouTubePlayer.play();
            }
        } else if (mLoadVideoDone) {
            mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Requests the in-app review flow. If the request succeeds with a ReviewInfo, the flow is
     * launched and its completion records the rating and closes the screen; a failed request, a
     * null ReviewInfo or a failed launch opens the store page instead.
     */
    private void gotoRateUsActivity() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // A failed request goes to the store page, which also records the rating and closes.
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                if (reviewInfo != null) {
                    Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                    flow.addOnCompleteListener(flowTask -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        DataManager.getInstance(this).setRatingUsDone();
                        finishTotally();
                    });
                    // A flow that fails to launch also goes to the store page.
                    flow.addOnFailureListener(e -> gotoRateUsGooglePlay());
                } else {
                    // No ReviewInfo means no in-app flow, so the store page is used.
                    gotoRateUsGooglePlay();
                }
            } else {
                gotoRateUsGooglePlay();
            }
        });
    }

    /**
     * Records the rating before opening the store, so the prompt is not offered again even if no
     * store app opens. The market URI is tried first, then the web store page; the screen closes
     * either way.
     */
    private void gotoRateUsGooglePlay() {
        // Marked done first, whatever happens when opening the store.
        DataManager.getInstance(PlayerActivity.this).setRatingUsDone();
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The store opens as its own document task and is not kept in history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (Exception e) {
            // When no app handles the market URI, the web store page is tried; if that fails too,
            // the error is ignored.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception ignored) {
            }
        }
        // The screen closes whether or not a store page opened.
        finishTotally();
    }

    /**
     * Opens AfterAdsActivity for a result; onActivityResult matches LAUNCH_AFTER_ADS_ACTIVITY, and
     * RESULT_OK restarts the ad timer and resumes playback.
     */
    private void gotoAfterAdsActivity() {
        Intent intentStartAfterAdsActivity = new Intent(this, AfterAdsActivity.class);
        startActivityForResult(intentStartAfterAdsActivity, LAUNCH_AFTER_ADS_ACTIVITY);
    }
}
