/*
 * Small shared helpers for request parameters and toasts.
 */
package com.zenroro.club.sv.utils;

import android.content.Context;
import android.widget.Toast;

import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.login.manager.LoginManager;

import java.util.HashMap;

public class CommonUtils {
    /**
     * The session that every request carries: the server tells by it who asks.
     */
    public static HashMap<String, String> getBaseParams() {
        // A new map is built on each call, so callers may add keys freely. When logged out, it
        // holds uid "0" and token "".
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(LoginManager.getInstance().getUserId()));
        params.put("token", LoginManager.getInstance().getToken());
        return params;
    }

    public static void showToast(String msg) {
        // Uses the application context, so it works without an activity, but LoveClubApplication
        // must already have started.
        showToast(LoveClubApplication.getInstance(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
