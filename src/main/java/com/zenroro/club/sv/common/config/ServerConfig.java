/*
 * Holds the host base URLs that request URLs are built from, in a production map and a test map,
 * and isProduction chooses between the two. The static initializer fills in defaults.
 * loadServerConfig then lays values saved in preferences over them, and fetchServerConfig
 * downloads a JSON config once per process, overwrites the matching production keys and saves the
 * whole map so a later loadServerConfig sees it. The URL builders read the maps at call time, so
 * each result reflects whatever was merged last.
 */
package com.zenroro.club.sv.common.config;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.PreferenceHelper;
import com.zenroro.club.sv.login.manager.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfig {

    /**
     * Preferences file name shared by the load path and the save path.
     */
    private static String configFileName = "server_config_file";

    /**
     * Always returns true as written, so every getter below reads productionUrls and the test
     * branches are never taken.
     */
    public static boolean isProduction() {
        return true;
    }

    /**
     * The keys are "http", "https", "image", "upload", "gift", "room_msg" and "news". The test map
     * has no gift, room_msg or news entries, so those getters fall back to the https host or read
     * productionUrls directly.
     */
    private static final HashMap<String, String> productionUrls = new HashMap<>();
    private static final HashMap<String, String> testUrls = new HashMap<>();

    static {
        // Runs when the class first loads, so the defaults exist before any load or fetch merges
        // values over them.
        initDefaultUrls();
    }

    public static String getHttpsUrl() {
        HashMap<String, String> map = isProduction() ? productionUrls : testUrls;
        return map.get("https");
    }

    public static String getUploadIndexUrl() {
        HashMap<String, String> map = isProduction() ? productionUrls : testUrls;
        return String.format("%s/image/index", map.get("upload"));
    }

    public static String getUrl(String term) {
        // The term is appended as given, so it must begin with any separator it needs.
        return getHttpsUrl() + term;
    }

    public static String getRoomMsgUrl() {
        return (isProduction() ? productionUrls.get("room_msg") : getHttpsUrl()) + "/live/room/msg";
    }

    private static String getImageHost() {
        HashMap<String, String> map = isProduction() ? productionUrls : testUrls;
        return map.get("image");
    }

    private static String getGiftHost() {
        if (isProduction()) {
            return productionUrls.get("gift");
        } else {
            return getHttpsUrl();
        }
    }

    public static String getHonorImageUrl(String userId, int rank) {
        return getHonorImageUrl(userId, String.valueOf(rank));
    }

    public static String getHonorImageUrl(String userId, String rank) {
        // The image host keeps its trailing slash, so this path starts without one; for example,
        // user "42" and rank "3" give host + "images/honor/42/3.jpg".
        return getImageHost() + "images/honor/" + userId + "/" + rank + ".jpg";
    }

    public static String getGiftUrl(int id) {
        // Ids of 50000 and above come from the imgift folder and lower ids from the gift folder.
        // For example, 50001 gives host + "/images/imgift/webp/50001.webp" and 12 gives host +
        // "/images/gift/webp/12.webp".
        return getGiftHost() + (id >= 50000 ? "/images/imgift/webp/" : "/images/gift/webp/") + id + ".webp";
    }

    public static String getGiftWebpUrl(String webp) {
        return getGiftHost() + "/images/imgift/webp/" + webp + ".webp";
    }

    public static String getNewsUrl() {
        // The news host ends in "?", so the page parameter is appended directly; the page chosen
        // depends on the login state at call time.
        return productionUrls.get("news") + (LoginManager.getInstance().isLoggedIn() ? "p=1082" : "p=1097");
    }

    public static String getNewsPage1351Url() {
        return productionUrls.get("news") + "p=1351";
    }

    public static String getNewsPage1490Url() {
        return productionUrls.get("news") + "p=1490";
    }

    private static void initDefaultUrls() {
        productionUrls.put("http", "http://api.service.example");
        testUrls.put("http", "http://test.other-service.example");
        productionUrls.put("https", "https://api2.service.example");
        testUrls.put("https", "http://api-t.service.example");
        productionUrls.put("image", "http://images.cdn.service.example/");
        testUrls.put("image", "http://api-t.service.example/");
        productionUrls.put("upload", "http://upload.service.example");
        testUrls.put("upload", "http://upload-t.service.example");
        productionUrls.put("gift", "http://images.cdn.service.example");
        productionUrls.put("room_msg", "http://roommsg.cdn.service.example");
        productionUrls.put("news", "http://news.service.example/?");
    }

    // Restores server hosts saved by a previous fetch.
    public static void loadServerConfig(Context context) {
        // Saved values only ever feed the production map.
        if (!isProduction()) return;

        PreferenceHelper helper = PreferenceHelper.getInstance(context, configFileName);
        for (Map.Entry entry : helper.getAll().entrySet()) {
            Object k = entry.getKey();
            Object v = entry.getValue();
            // Preference values that are not strings are skipped, and every string key is merged,
            // including keys that no getter reads.
            if (k instanceof String && v instanceof String) {
                productionUrls.put((String) k, (String) v);
            }
        }
    }

    /**
     * Set once the request is issued, not when it succeeds, so a failed fetch is not tried again
     * while the process lives.
     */
    private static boolean fetchStarted;

    public static void fetchServerConfig() {
        if (!isProduction()) return;
        if (!fetchStarted) {
            Log.d("ServerConfig", "fetching server config ...");
            HttpClient.client.get("https://config.storage.example/server/config.json", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("ServerConfig", "fetched!");
                    // Each key is read in its own try, so a missing or non-string field keeps its
                    // current value without stopping the other keys from being read.
                    try {
                        productionUrls.put("http", response.getString("http"));
                    } catch (Throwable ignored) {
                    }
                    try {
                        productionUrls.put("https", response.getString("https"));
                    } catch (Throwable ignored) {
                    }
                    try {
                        productionUrls.put("image", response.getString("image"));
                    } catch (Throwable ignored) {
                    }
                    try {
                        productionUrls.put("upload", response.getString("upload"));
                    } catch (Throwable ignored) {
                    }
                    try {
                        productionUrls.put("gift", response.getString("gift"));
                    } catch (Throwable ignored) {
                    }
                    try {
                        productionUrls.put("room_msg", response.getString("room_msg"));
                    } catch (Throwable ignored) {
                    }
                    try {
                        productionUrls.put("news", response.getString("news"));
                    } catch (Throwable ignored) {
                    }
                    // Saves the whole merged map, defaults included, for loadServerConfig to read
                    // on the next start.
                    PreferenceHelper.getInstance(LoveClubApplication.getInstance(), configFileName).save(productionUrls);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    Log.d("ServerConfig", String.format("%d - %s", statusCode, response != null ? response.toString() : ""));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.d("ServerConfig", String.format("%d - %s", statusCode, throwable.getMessage()));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    Log.d("ServerConfig", String.format("%d - %s", statusCode, throwable.getMessage()));
                }
            });
            fetchStarted = true;
        }
    }
}
