package com.beltavio.videoplayer.pro.constants;

import android.os.Environment;

public class DataConstants {
    /**
     * Public folder (under external storage) that downloads and screenshots are saved to.
     */
    public static final String FOLDER_SAVE_DOWNLOAD_FILE = Environment.DIRECTORY_DOWNLOADS;
}
