/*
 * Fetches a Facebook page with a desktop browser User-Agent and scrapes its markup for the
 * og:title and og:description meta tags and the sd_src and hd_src stream URLs. startHandleUrl
 * checks the link and then runs an AsyncTask on the thread pool. Its doInBackground fills the
 * inherited fields along with mSDUrl and mHDUrl, while the callbacks pass progress, failure and
 * success to the listener on the main thread. Most failures cancel the task, so onCancelled
 * reports them instead of onPostExecute. One shared instance holds the results, and each run
 * overwrites the fields left by the previous one.
 */
package com.beltavio.videoplayer.pro.utils.video;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.beltavio.videoplayer.pro.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FacebookVideoHandler extends BaseVideoHandler {

    private FacebookVideoHandler() {

    }
    final private String TAG = "FacebookVideoHandler";

    /**
     * Direct stream links taken from the page; each one is null when its key is missing.
     */
    protected String mSDUrl;
    protected String mHDUrl;

    private static FacebookVideoHandler mInstance = null;


    public String getSDUrl() {
        return mSDUrl;
    }

    public String getHDUrl() {
        return mHDUrl;
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object along with
     * the fields from earlier runs.
     */
    public static FacebookVideoHandler getInstance() {
        if (mInstance == null)
            mInstance = new FacebookVideoHandler();

        return mInstance;
    }

    @Override
    public void startHandleUrl() {

        // preCheckUrl has already reported the error, so no task is started.
        if (!preCheckUrl())
            return;

        mHandleUrlTask = new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected void onPreExecute() {
                LogUtils.printStepLog(TAG, "starting handle url from " + mUrl);
            }

            @Override
            protected void onCancelled() {
                // Runs on the main thread after cancel(true), which doInBackground calls when it
                // finds no stream URL or when an exception is thrown.
                mListener.onError(COMMON_ERROR_OCCURRED);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Values follow the steps 0, 20, 40, 60, 80 and 100 as the fetch and parse move
                // forward.
                mListener.onProgressChange(values[0]);
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                HttpURLConnection httpCon = null;

                try {

                    publishProgress(0);
                    // creating the connection with server
                    httpCon = (HttpURLConnection) new URL(mUrl).openConnection();
                    // setting the user agent for the connection
                    httpCon.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:52.0) Gecko/20100101 Firefox/52.0");

                    String line;
                    StringBuilder sb = new StringBuilder();

                    publishProgress(20);

                    // reading the data line by line
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));

                    // Read and store the result line by line then return the entire string.
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, so the regexes below see the page as
                        // a single line and can match across its original line breaks.
                        sb.append(line);
                    }

                    publishProgress(40);

                    // This runs on the background thread, so the report is posted to the main
                    // thread. Returning false without cancelling makes onPostExecute do
                    // nothing, so this is the only report.
                    if (sb.toString().contains("You must log in to continue.")) {
                        new Handler(Looper.getMainLooper()).post(() -> mListener.onError(AUTHENTICATE_ERROR_OCCURRED));
                        return false;
                    }

                    // pattern for getting the author's name
                    Pattern authorPattern = Pattern.compile("<meta property=\"og:title\"(.+?)\" />");
                    Matcher authorMatcher = authorPattern.matcher(sb);
                    // pattern for getting the video's name
                    Pattern videoNamePattern = Pattern.compile("<meta property=\"og:description\"(.+?)\" />");
                    Matcher videoNameMatcher = videoNamePattern.matcher(sb);

                    if (authorMatcher.find()) /*getting the author's name*/ {
                        // The match runs lazily from the tag's start to its closing quote and
                        // slash; the replaces then strip the fixed prefix and suffix, e.g. <meta
                        // property="og:title" content="Clip" /> gives Clip.
                        String dataDisplay = sb.substring(authorMatcher.start(), authorMatcher.end());
                        LogUtils.printStepLog("Extractor", "AUTHOR :: " + dataDisplay);
                        dataDisplay = dataDisplay.replace("<meta property=\"og:title\" content=\"", "");
                        dataDisplay = dataDisplay.replace("\" />", "");
                        mAuthorName = dataDisplay;
                    } else /*cannot get the author's name*/ {
                        // When the tag is absent, the name becomes the literal text N/A.
                        mAuthorName = "N/A";
                    }

                    publishProgress(60);

                    if (videoNameMatcher.find()) /*getting the video's name*/ {
                        String dataDisplay = sb.substring(videoNameMatcher.start(), videoNameMatcher.end());
                        LogUtils.printStepLog("Extractor", "FILENAME :: " + dataDisplay);

                        dataDisplay = dataDisplay.replace("<meta property=\"og:description\" content=\"", "");
                        dataDisplay = dataDisplay.replace("\" />", "");
                        mVideoName = dataDisplay;
                    } else /*cannot get the video's name*/ {
                        mVideoName = "N/A";
                    }

                    // pattern for getting the SD_URL
                    Pattern sdUrlPattern = Pattern.compile("(sd_src):\"(.+?)\"");
                    Matcher sdUrlMatcher = sdUrlPattern.matcher(sb);
                    // pattern for getting the HD_URL
                    Pattern hdUrlPattern = Pattern.compile("(hd_src):\"(.+?)\"");
                    Matcher hdUrlMatcher = hdUrlPattern.matcher(sb);

                    // extracted videos are always mp4
                    mExtension = "mp4";

                    publishProgress(80);

                    if (sdUrlMatcher.find()) /*getting the SD_URL*/ {
                        String dataDisplay = sdUrlMatcher.group();
                        dataDisplay = dataDisplay.substring(8, dataDisplay.length() - 1);
                        mSDUrl = dataDisplay;
                        LogUtils.printStepLog("Extractor", "SD_URL :: " + mSDUrl);
                    } else /*cannot get the SD_URL*/ {
                        // Resetting to null stops a value from an earlier run on this shared
                        // instance from being reused.
                        mSDUrl = null;
                    }

                    if (hdUrlMatcher.find()) /*getting the HD_URL*/ {
                        String dataDisplay = hdUrlMatcher.group();
                        // hd_src:" is also 8 characters, so the same cut applies here.
                        dataDisplay = dataDisplay.substring(8, dataDisplay.length() - 1);
                        mHDUrl = dataDisplay;
                        LogUtils.printStepLog("Extractor", "HD_URL :: " + mHDUrl);
                    } else /*cannot get the HD_URL*/ {
                        mHDUrl = null;
                    }

                    // HD is preferred, and SD is used only when no HD link was found.
                    if (mHDUrl != null)
                        mOutputUrl = mHDUrl;
                    else
                        mOutputUrl = mSDUrl;

                    // With neither link found, cancelling hands the failure to onCancelled; the
                    // false result is never delivered.
                    if ((mHDUrl == null) && (mSDUrl == null)) {
                        cancel(true);
                        return false;
                    } else
                        publishProgress(100);

                } catch (Exception ex) {
                    // Any exception, such as an IOException from getInputStream on an HTTP error
                    // status, cancels the task so that onCancelled reports the error.
                    LogUtils.printErrorLog(TAG, ex.getMessage());
                    if (!isCancelled()) {
                        cancel(true);
                    }
                    return false;
                } finally {
                    // close the httpCon object
                    if (httpCon != null)
                        try {
                            // Runs on every path, including the early returns above.
                            httpCon.disconnect();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // A cancelled task never reaches this method, so it only sees true or the login
                // case's false.
                if (isSuccess) {
                    mListener.onComplete();
                }
            }
        };

        // The thread pool executor runs this in parallel with other AsyncTasks instead of in the
        // default serial queue.
        mHandleUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void stopHandleUrl() {

    }

}
