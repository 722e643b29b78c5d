/*
 * Keeps one lazily created, stateless shared instance; the constructor ignores its Context.
 */
package com.beltavio.videoplayer.pro.data.local.database;

import android.content.Context;

public class DatabaseHelper implements DatabaseHelperInterface {

    private DatabaseHelper(Context context) {

    }

    private static DatabaseHelper mInstance = null;

    /**
     * Only the first call constructs an instance; later calls return it whatever context is
     * passed.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }
}
