/*
 * Fetches an Instagram page and reads its markup line by line until it finds the
 * og:video:secure_url meta tag, then takes the media URL from that line. startHandleUrl checks the
 * link and then runs an AsyncTask on the thread pool, whose doInBackground sets mOutputUrl and
 * mVideoName. Failures cancel the task so that onCancelled reports COMMON_ERROR_OCCURRED, while
 * onPostExecute reports success. stopHandleUrl cancels a running task, which also ends in
 * onCancelled. The single shared instance keeps the fields from the last run.
 */
package com.beltavio.videoplayer.pro.utils.video;

import android.os.AsyncTask;

import com.beltavio.videoplayer.pro.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class InstagramVideoHandler extends BaseVideoHandler {

    private InstagramVideoHandler() {

    }
    final private String TAG = "InstagramVideoHandler";

    private static InstagramVideoHandler mInstance = null;

    public static InstagramVideoHandler getInstance() {
        if (mInstance == null)
            mInstance = new InstagramVideoHandler();

        return mInstance;
    }

    @Override
    public void startHandleUrl() {
        if (!preCheckUrl())
            return;
        mHandleUrlTask = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                LogUtils.printStepLog(TAG, "starting handle url from " + mUrl);
            }

            @Override
            protected void onCancelled() {
                mListener.onError(COMMON_ERROR_OCCURRED);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                mListener.onProgressChange(values[0]);
            }
            @Override
            protected Boolean doInBackground(Void... params) {

                // Declared outside the loop so that after it ends, this holds the matching line,
                // or null if the stream ran out first.
                String line;
                try {
                    publishProgress(0);
                    // creating the connection with server
                    URLConnection httpCon = new URL(mUrl).openConnection();
                    // setting the user agent for the connection
                    httpCon.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:52.0) Gecko/20100101 Firefox/52.0");
                    httpCon.connect();
                    // Progress only moves through 0, 50 and 100 here.
                    publishProgress(50);
                    // reading the data line by line
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream()))) {
                        while ((line = reader.readLine()) != null) {
                            if (line.contains("og:video:secure_url")) {
                                break;
                            }
                        }
                    }
                    if (line != null) {
                        LogUtils.printStepLog(TAG, "data line: " + line);
                        publishProgress(100);
                        // The markup writes the URL's '&' separators as "&amp;".
                        mOutputUrl = line.substring(line.indexOf("https://"), line.lastIndexOf('"')).replace("&amp;", "&");
                        LogUtils.printStepLog(TAG, "ContentURL: " + mOutputUrl);
                        // For the URL above this gives v.mp4?a=1&b=2 and then v, because the name
                        // is cut at the last dot.
                        mVideoName = getVideoName(mOutputUrl);
                    } else {
                        // No tag was found; cancelling hands the failure to onCancelled.
                        cancel(true);
                        return false;
                    }

                } catch (Exception ex) {
                    LogUtils.printErrorLog(TAG, ex.getMessage());
                    if (!isCancelled()) {
                        cancel(true);
                    }
                }
                // After an exception the task is already cancelled, so this true is dropped and
                // onCancelled runs instead of onPostExecute.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                if (isSuccess){
                    mListener.onComplete();
                }
            }
        };
        mHandleUrlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void stopHandleUrl() {
        // Cancelling also triggers onCancelled, which sends COMMON_ERROR_OCCURRED to the listener.
        if (mHandleUrlTask != null)
            mHandleUrlTask.cancel(true);
    }

}
