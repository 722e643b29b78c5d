/*
 * Turns a video link into a playable URL for the player screen. startGetRootVideoLink normalizes
 * the link and classifies its source. It then picks the matching handler singleton and starts it
 * with this object as its listener. The handler reports back through onError, onProgressChange and
 * onComplete, and results reach the screen through PlayerNavigator. A Facebook link with both HD
 * and SD URLs asks the screen to choose. The navigator must be attached before resolution starts,
 * because these callbacks call getNavigator.
 */
package com.beltavio.videoplayer.pro.ui.player;

import android.app.Application;

import androidx.annotation.NonNull;

import com.beltavio.videoplayer.pro.listener.OnVideoLoaderListener;
import com.beltavio.videoplayer.pro.ui.base.BaseViewModel;
import com.beltavio.videoplayer.pro.utils.video.BaseVideoHandler;
import com.beltavio.videoplayer.pro.utils.video.FacebookVideoHandler;
import com.beltavio.videoplayer.pro.utils.video.FullLinkVideoHandler;
import com.beltavio.videoplayer.pro.utils.video.GoogleDriveHandler;
import com.beltavio.videoplayer.pro.utils.video.InstagramVideoHandler;
import com.beltavio.videoplayer.pro.utils.video.TiktokVideoHandler;
import com.beltavio.videoplayer.pro.utils.video.VideoClassificationUtils;
import com.beltavio.videoplayer.pro.utils.video.YoutubeVideoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayerViewModel extends BaseViewModel<PlayerNavigator> implements OnVideoLoaderListener {
    /**
     * These status codes share updateResultRootLink with the progress percentages from
     * onProgressChange, and all of them are negative.
     */
    public static final int COMMON_ERROR = -1;
    public static final int AUTHENTICATE_ERROR = -2;
    public static final int NOT_SUPPORT_YOUTUBE_ERROR = -3;
    public static final int SUCCESS_GET_VIDEO_ROOT_LINK = -4;

    private String mVideoLink;
    private String mDownloadLink;
    private String mChosenVideoLink;
    private String mVideoName;
    private int mVideoType;
    private String mVideoSourceType = "";
    private boolean mIsSupportMultiResolution = false;
    private String mFacebookHDLink;
    private String mFacebookSDLink;
    /**
     * Set by startGetRootVideoLink from the source type; onComplete reads the output URL from it.
     */
    private BaseVideoHandler mVideoHandler;

    public PlayerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Pairs a label shown in the quality chooser with the URL it plays.
     */
    public static class VideoChosen{
        public String titleVideo;
        public String linkVideo;

        public VideoChosen(String titleVideo, String linkVideo) {
            this.titleVideo = titleVideo;
            this.linkVideo = linkVideo;
        }
    }

    public void setVideoLink(String videoLink) {
        mVideoLink = videoLink;
    }

    public void setDownloadLink(String downloadLink) {
        mDownloadLink = downloadLink;
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
        // Type 1 labels the source as a video on the device.
        if (videoType == 1)
            mVideoSourceType = "VIDEO On Device";
    }

    public void setVideoSourceType(String videoSourceType) {
        mVideoSourceType = videoSourceType;
    }

    public String getVideoLink() {
        return mVideoLink;
    }

    public String getDownloadLink() {
        // With no download link set, whether null or empty, the chosen playback link is returned
        // instead.
        if (mDownloadLink == null || mDownloadLink.length() == 0) return mChosenVideoLink;
        return mDownloadLink;
    }

    public String getChosenVideoLink() {
        return mChosenVideoLink;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setChosenVideoLink(String chosenVideoLink) {
        mChosenVideoLink = chosenVideoLink;
        // Setting the chosen link also tells the screen that resolution succeeded.
        getNavigator().updateResultRootLink(SUCCESS_GET_VIDEO_ROOT_LINK);
    }

    public int getVideoType() {
        return mVideoType;
    }

    public String getVideoSourceType() {
        return mVideoSourceType;
    }

    public boolean isSupportMultiResolution() {
        return mIsSupportMultiResolution;
    }

    public boolean checkLocalVideoExist(){
        // mVideoLink must be set first; a null path makes the File constructor throw.
        File file = new File(mVideoLink);
        return file.exists();
    }

    public void startGetRootVideoLink() {
        // Reset on each run; only onComplete sets it back to true, for Facebook links that have
        // both qualities.
        mIsSupportMultiResolution = false;
        // The link is normalized before it is classified, so both the type check and the handler
        // see the same link.
        mVideoLink = VideoClassificationUtils.standardVideoLink(mVideoLink);
        mVideoSourceType = VideoClassificationUtils.getTypeLink(mVideoLink);

        // These labels must match the strings getTypeLink returns; each one selects a single
        // handler singleton.
        if (mVideoSourceType.equals("VIDEO Facebook")) {
            mVideoHandler = FacebookVideoHandler.getInstance();
        } else if (mVideoSourceType.equals("VIDEO Google Drive")) {
            mVideoHandler = GoogleDriveHandler.getInstance();
        }
        else if (mVideoSourceType.equals("VIDEO Instagram")) {
            mVideoHandler = InstagramVideoHandler.getInstance();
        } else if (mVideoSourceType.equals("VIDEO Tiktok")) {
            mVideoHandler = TiktokVideoHandler.getInstance();
        } else if (mVideoSourceType.equals("VIDEO Youtube")) {
            mVideoHandler = YoutubeVideoHandler.getInstance();
        }
        else if (mVideoSourceType.equals("VIDEO Movie")){
            mVideoHandler = FullLinkVideoHandler.getInstance();
        }

        // Passing this as the listener routes the handler's results into onError, onProgressChange
        // and onComplete.
        mVideoHandler.setUrlTarget(getApplication(), mVideoSourceType, mVideoLink, this);
        mVideoHandler.startHandleUrl();

    }

    /**
     * Only Facebook sources offer another resolution; the list reuses the HD and SD links that
     * onComplete stored.
     */
    public void requestChooseOtherResolution(){
        if (mVideoSourceType.equals("VIDEO Facebook")){
            List<VideoChosen> listVideoChosen = new ArrayList<>();
            listVideoChosen.add(new VideoChosen("HD video", mFacebookHDLink));
            listVideoChosen.add(new VideoChosen("SD video", mFacebookSDLink));

            getNavigator().requestChooseOtherVideoQuality(listVideoChosen);
        }
    }

    //Implement load link source error

    @Override
    public void onError(String messageError) {
        // Only the handler's two known messages are mapped to codes; any other message reaches the
        // screen as nothing at all.
        if (messageError.equals(BaseVideoHandler.COMMON_ERROR_OCCURRED))
            getNavigator().updateResultRootLink(COMMON_ERROR);
        else if (messageError.equals(BaseVideoHandler.AUTHENTICATE_ERROR_OCCURRED))
            getNavigator().updateResultRootLink(AUTHENTICATE_ERROR);
    }

    //Implement load link root progress

    @Override
    public void onProgressChange(int percent) {
        // The percentage is forwarded unchanged through the same callback that carries the status
        // codes.
        getNavigator().updateResultRootLink(percent);
    }

    //Implement load link for successfully

    @Override
    public void onComplete() {
        // The name becomes the source label, replacing any name given through setVideoName.
        mVideoName = mVideoSourceType;
        mIsSupportMultiResolution = false;
        if (mVideoSourceType.equals("VIDEO Facebook")){
            // The cast relies on the Facebook label having selected FacebookVideoHandler in
            // startGetRootVideoLink.
            FacebookVideoHandler facebookVideoHandler = (FacebookVideoHandler) mVideoHandler;
            if (mVideoHandler.getOutputUrl() == null || mVideoHandler.getOutputUrl().length() == 0) {
                getNavigator().updateResultRootLink(COMMON_ERROR);
                return;
            }
            mFacebookHDLink = facebookVideoHandler.getHDUrl();
            mFacebookSDLink = facebookVideoHandler.getSDUrl();
            // Example: with no HD URL and an SD URL, the SD link plays directly; with both URLs
            // present, the screen is asked to choose, with HD listed first.
            if (mFacebookHDLink == null && mFacebookSDLink != null){
                setChosenVideoLink(mFacebookSDLink);
            } else if (mFacebookHDLink != null && mFacebookSDLink == null){
                setChosenVideoLink(mFacebookHDLink);
            } else if (mFacebookHDLink == null && mFacebookSDLink == null){
                getNavigator().updateResultRootLink(COMMON_ERROR);

            } else {
                mIsSupportMultiResolution = true;
                List<VideoChosen> listChosenVideo = new ArrayList<>();
                listChosenVideo.add(new VideoChosen("HD video", mFacebookHDLink));
                listChosenVideo.add(new VideoChosen("SD video", mFacebookSDLink));

                getNavigator().requestChooseVideoQuality(listChosenVideo);
            }
        }
        else {
            if(mVideoHandler.getOutputUrl() == null || mVideoHandler.getOutputUrl().length() == 0){
                getNavigator().updateResultRootLink(COMMON_ERROR);
                return;
            }
            // Other sources have a single output URL, which becomes the chosen link.
            setChosenVideoLink(mVideoHandler.getOutputUrl());
        }
    }

    @Override
    public void setLength(long val) {

    }

    /**
     * The extension is "mp4" whatever the source is.
     */
    public String getChosenExtension(){
        return "mp4";
    }
}
