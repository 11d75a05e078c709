package com.zenroro.club.sv.start.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.R;
import com.zenroro.club.sv.common.config.ServerConfig;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.GuideActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import host.HostApplication;

import static host.HostApplication.letTimePass;
import static host.HostApplication.saveState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    @Test
    public void firstStartStoresVersionAndOpensGuideOnce() {
        shadowOf(LoveClubApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StartActivity start = start();
        next(start, GuideActivity.class);
        assertTrue(start.isFinishing());
        SharedPreferences version = start.getSharedPreferences("version_sp", 0);
        assertEquals(1, version.getInt("versioncode", 0));
        assertEquals("1.0", version.getString("version", null));
    }

    @Test
    public void sameVersionWithoutSessionOpensLogin() throws Exception {
        saveState(1, 0);
        StartActivity start = start();
        next(start, LoginActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void sessionStoresSettingsAndShowsAdUntilTheTimer() throws Exception {
        saveState(1, 10001);
        StartActivity start = start();
        letTimePass(1500);
        SharedPreferences settings = start.getSharedPreferences("file_settings", 0);
        assertEquals(10000, settings.getInt("Customer_uid", 0));
        assertEquals("https://www.example.com/invite", settings.getString("invite_url", null));
        assertEquals("https://www.example.com/week", settings.getString(" week_top1_url", null));
        assertTrue(settings.getString("my_ad", "").contains("ad.png"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.jump_start).getVisibility());
        assertNotNull(((ImageView) start.findViewById(R.id.startimg)).getDrawable());
        assertNull(shadowOf(start).getNextStartedActivity());
        letTimePass(3500);
        next(start, HomeActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void skipAndAdTapEachOpenHomeOnce() throws Exception {
        saveState(1, 10001);
        StartActivity start = start();
        letTimePass(1500);
        start.findViewById(R.id.jump_start).performClick();
        next(start, HomeActivity.class);
        letTimePass(3500);
        assertNull(shadowOf(start).getNextStartedActivity());

        start = start();
        letTimePass(1500);
        start.findViewById(R.id.startimg).performClick();
        Intent home = next(start, HomeActivity.class);
        assertEquals("web", home.getStringExtra("jump_key"));
        assertEquals("https://www.example.com/event/ad", home.getStringExtra("jump_vlaue"));
        letTimePass(3500);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void withoutAdHomeOpensAtOnceWithTheNotificationBundle() throws Exception {
        File config = new File(HostApplication.data, "config.properties");
        Files.write(config.toPath(), Files.readAllLines(config.toPath()).stream().filter(l -> !l.startsWith("adx")).toList());
        saveState(1, 10001);
        Bundle bundle = new Bundle();
        bundle.putString("type", "msg");
        Intent intent = new Intent().putExtra("notification_extra_bundle", bundle);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        letTimePass(500);
        Intent home = next(start, HomeActivity.class);
        assertEquals("msg", home.getBundleExtra("notification_extra_bundle").getString("type"));
        assertEquals(View.GONE, start.findViewById(R.id.jump_start).getVisibility());
    }

    @Test
    public void otherResultShowsTheServerMessageAndOpensHomeLater() throws Exception {
        saveState(1, -10001);
        StartActivity start = start();
        letTimePass(1000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        letTimePass(3500);
        next(start, HomeActivity.class);
    }

    @Test
    public void networkFailureToastsAndOpensHomeLater() throws Exception {
        saveState(1, 10001);
        LoveClubApplication.getInstance().getSharedPreferences("server_config_file", 0).edit().putString("https", "http://127.0.0.1:1").commit();
        ServerConfig.loadServerConfig(LoveClubApplication.getInstance());
        StartActivity start = start();
        letTimePass(1000);
        assertEquals(start.getString(R.string.fail_to_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        letTimePass(3500);
        next(start, HomeActivity.class);
    }
}
