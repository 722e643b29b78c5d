/*
 * Downloads one video from a URL into a file on a background AsyncTask, reporting length,
 * progress, completion and errors to one listener. A single shared instance holds the target,
 * listener and downloading flag. Callers must call setVideoTarget and setListener before
 * startDownload, because the task reads those fields as it runs. stopDownload clears the flag that
 * the copy loop checks, deletes the file and cancels the task. Every failing check inside the task
 * cancels it, which routes the listener to onError and removes the partial file.
 */
package com.beltavio.videoplayer.pro.utils.video;

import android.os.AsyncTask;
import android.os.Environment;

import com.beltavio.videoplayer.pro.listener.OnVideoLoaderListener;
import com.beltavio.videoplayer.pro.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloader {
    private final String TAG = "VideoDownloader";

    public static final String ERROR_OCCURRED = "ERROR_OCCURRED";

    /**
     * Created on the first getInstance call; every caller shares it, along with its target and
     * listener.
     */
    private static VideoDownloader mInstance;
    private OnVideoLoaderListener mVideoLoaderListener;
    private File mFile;
    private AsyncTask<Void, Integer, Boolean> mDownloadTask;
    private String mUrl;
    /**
     * Set true on start; the copy loop stops when it turns false, and stopDownload acts only while
     * it is true.
     */
    private boolean mIsDownloading;

    private VideoDownloader() {

    }

    public static VideoDownloader getInstance() {
        if (mInstance == null) {
            mInstance = new VideoDownloader();
        }
        return mInstance;
    }

    /**
     * Only stores the values; startDownload reads them later, so this must come first.
     */
    public void setVideoTarget(String url, File file) {
        mUrl = url;
        mFile = file;
    }

    public void setListener(OnVideoLoaderListener listener) {
        mVideoLoaderListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Each call builds a new task and replaces mDownloadTask; the thread pool executor lets it run
     * in parallel with other AsyncTasks.
     */
    public void startDownload() {
        mIsDownloading = true;
        mDownloadTask = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                LogUtils.printStepLog(TAG, "starting download video from " + mUrl);
            }

            @Override
            protected void onCancelled() {
                // Runs on the main thread instead of onPostExecute whenever the task was
                // cancelled, so each cancel(true) below ends here with ERROR_OCCURRED and the file
                // deleted.
                mVideoLoaderListener.onError(ERROR_OCCURRED);
                mIsDownloading = false;
                if (mFile != null && mFile.exists()) {
                    mFile.delete();
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                mVideoLoaderListener.onProgressChange(values[0]);
            }

            protected Boolean doInBackground(Void... params) {
                InputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    publishProgress(0);
                    URL url = new URL(mUrl);
                    connection = (HttpURLConnection) url.openConnection();

                    // getContentLength gives -1 when the server sends no length; that and zero
                    // fall to the else branch and cancel.
                    long fileLength = connection.getContentLength();
                    mVideoLoaderListener.setLength(fileLength);

                    // make sure we have a valid file length
                    if (fileLength > 0) {
                        // start download
                        input = url.openStream();

                        byte data[] = new byte[512];
                        long total = 0;
                        int count;

                        if (mFile.isDirectory()) {
                            cancel(true);
                            return false;
                        }

                        // createNewFile returns false for an existing file, so any old copy is
                        // removed first.
                        if (mFile.exists()) {
                            boolean deleted = mFile.delete();
                            if (!deleted) {
                                cancel(true);
                                return false;
                            }
                        }

                        // Writing is refused unless external storage is mounted.
                        String state = Environment.getExternalStorageState();
                        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                            cancel(true);
                            return false;
                        }

                        File parentFile = mFile.getParentFile();
                        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                            cancel(true);
                            return false;
                        }

                        try {
                            boolean created = mFile.createNewFile();
                            if (!created) {
                                cancel(true);
                                return false;
                            }
                        } catch (IOException e) {
                            cancel(true);
                            return false;
                        }

                        output = new FileOutputStream(mFile);
                        while ((count = input.read(data)) != -1) {
                            // Checked once per 512-byte chunk, so stopDownload ends the copy at
                            // the next read.
                            if (!mIsDownloading) {
                                break;
                            }
                            total += count;
                            output.write(data, 0, count);
                            // Percent received; for example, 256 of 1024 bytes gives 25600 / 1024
                            // = 25, and multiplying before dividing keeps small totals from
                            // truncating to 0.
                            publishProgress((int) ((total * 100) / fileLength));
                        }
                        output.close();
                        return true;

                    } else {
                        cancel(true);
                        return false;
                    }

                } catch (Exception e) {
                    LogUtils.printErrorLog(TAG, e.getMessage());
                    if (!isCancelled()) {
                        cancel(true);
                    }
                } finally {
                    // Closes whatever the try opened, whether it returned or threw; errors while
                    // closing are only printed.
                    try {
                        if (connection != null) connection.disconnect();
                        if (input != null) input.close();
                        if (output != null) output.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mIsDownloading = false;
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mIsDownloading = false;
                if (result) {
                    mVideoLoaderListener.onComplete();
                }
            }
        };
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing unless a download is running; deleting the file here also drops a partial
     * download.
     */
    public void stopDownload() {
        if (mIsDownloading) {
            mIsDownloading = false;
            if (mFile != null && mFile.exists()) {
                mFile.delete();
            }
            if (mDownloadTask != null) {
                mDownloadTask.cancel(true);
            }
        }
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }
}
