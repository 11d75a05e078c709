/*
 * Reads the active network from ConnectivityManager.
 */
package com.zenroro.club.sv.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * The type of the active network (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as none. The value -1 cannot clash with the
        // TYPE_* values, which start at 0.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
