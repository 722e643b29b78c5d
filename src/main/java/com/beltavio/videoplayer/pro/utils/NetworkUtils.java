/*
 * Reports whether a network is up, and which kind, from ConnectivityManager's active network.
 */
package com.beltavio.videoplayer.pro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Both public methods share getActiveNetworkInfo, so a missing service and a missing network both
 * count as "none".
 */
public class NetworkUtils {
    /**
     * Only NETWORK_STATUS_MOBILE is public; callers compare against it, or against 0 and 1
     * directly.
     */
    private static final int NETWORK_STATUS_NONE = 0;
    private static final int NETWORK_STATUS_WIFI = 1;
    public static final int NETWORK_STATUS_MOBILE = 2;

    /**
     * A network that is still connecting also counts as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * 0 with no connection, 2 on mobile data, 1 on any other connection (Wi-Fi, Ethernet, ...).
     */
    public static int getNetworkStatus(Context context) {
        // Uses the same connected-or-connecting test as isNetworkConnected, so the two methods
        // agree on "none".
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return NETWORK_STATUS_NONE;
        }
        // Only TYPE_MOBILE is singled out; every other type falls to 1.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_STATUS_MOBILE;
        }
        return NETWORK_STATUS_WIFI;
    }

    /**
     * Returns null when there is no connectivity service or no active network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}
