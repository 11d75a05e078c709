/*
 * Each getter asks the PackageManager again, so nothing is cached.
 */
package com.zenroro.club.sv.login.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenroro.club.sv.LoveClubApplication;

/**
 * Version code and name of this package, as its manifest gives them.
 */
public class AppInfoManager {
    private static final AppInfoManager instance = new AppInfoManager();

    public static AppInfoManager getInstance() {
        return instance;
    }

    private PackageInfo packageInfo() {
        // This needs LoveClubApplication.onCreate to have run, since getInstance returns null
        // before then.
        LoveClubApplication app = LoveClubApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An app's own package is always installed, so the checked exception is wrapped in an
            // unchecked one and callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }
}
