/*
 * Exposes the saved login session through getters that read the preferences on every call; nothing
 * is cached in this object.
 */
package com.zenroro.club.sv.login.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenroro.club.sv.LoveClubApplication;

/**
 * The logged-in session, kept in the "login_session" preferences: uid, token, gender and
 * upload_location.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences session() {
        return LoveClubApplication.getInstance().getSharedPreferences("login_session", 0);
    }

    public boolean isLoggedIn() {
        // Both conditions must hold. A uid of 0 or an empty token, which are the defaults when the
        // keys are missing, means logged out.
        return getUserId() > 0 && !TextUtils.isEmpty(getToken());
    }

    public int getUserId() {
        return session().getInt("uid", 0);
    }

    public String getToken() {
        return session().getString("token", "");
    }

    public int getGender() {
        return session().getInt("gender", 0);
    }

    public boolean shouldUploadLocation() {
        // Defaults to true when the key was never written.
        return session().getBoolean("upload_location", true);
    }

    public void logout() {
        // Clearing removes every key, so each getter falls back to its default and isLoggedIn
        // becomes false.
        session().edit().clear().apply();
    }
}
