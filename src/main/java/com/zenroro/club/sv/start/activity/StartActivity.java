/*
 * Splash screen that decides where the app goes on launch. onCreate sets up push delivery and then
 * asks for the phone-state permission. Either answer leads into enterApp, which a flag lets run
 * once. enterApp sends the first launch after a version rise to the guide and a logged-out user to
 * login. Otherwise it fetches the start config, whose callbacks store settings, may show an ad
 * with a skip button, and either run jumpToHome at once or schedule it through the shared handler
 * and jumpRunnable, which onDestroy removes.
 */
package com.zenroro.club.sv.start.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.common.config.ServerConfig;
import com.zenroro.club.sv.common.intent.IntentFactory;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.login.manager.LoginManager;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.common.utils.PreferenceHelper;
import com.zenroro.club.sv.gift.helper.BigGiftHelper;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.login.activity.GuideActivity;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.login.manager.AppInfoManager;
import com.zenroro.club.sv.push.getui.GetuiIntentService;
import com.zenroro.club.sv.push.getui.GetuiPushService;
import com.zenroro.club.sv.utils.CommonUtils;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import java.util.HashMap;
import java.util.List;

public class StartActivity extends BaseActivity {
    /**
     * Created while the activity is constructed on the main thread, so the delayed jumps posted to
     * it run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * One-shot guard. enterApp clears it on the first call, so a second permission callback cannot
     * start a second navigation.
     */
    private boolean canEnter = true;
    private PreferenceHelper prefs;
    private ImageView adImage;
    private TextView skipButton;
    /**
     * Posted with a 3.5 s delay by the config callbacks. It is removed by skip, by an ad tap, by
     * the immediate-jump path or by onDestroy. It is only assigned on the logged-in path.
     */
    private Runnable jumpRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Push service and its intent service are registered with the application context rather
        // than with this activity.
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
        prefs = PreferenceHelper.getInstance(this, "file_settings");
        adImage = (ImageView) findViewById(R.id.startimg);
        skipButton = (TextView) findViewById(R.id.jump_start);
        // Granted or denied, both callbacks do the same thing: they cancel pending HTTP calls and
        // call enterApp, so the answer to request code 200 never blocks startup.
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                HttpClient.cancelAll();
                enterApp();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                HttpClient.cancelAll();
                enterApp();
            }
        }).checkPermission(this,200,Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * The guide check comes first, and if it navigates nothing else runs. Otherwise the stored
     * login decides between fetching the start config and opening LoginActivity, which also
     * finishes this screen.
     */
    private void enterApp() {
        if (canEnter) {
            canEnter = false;
            //如果有版本更新，则进入引导页
            if (checkVersionAndGuide()) {
                return;
            }

            if (LoginManager.getInstance().isLoggedIn()) {
                loadInitConfig();
                jumpRunnable = new Runnable() {
                    @Override
                    public void run() {
                        jumpToHome();
                    }
                };
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 判断是否有版本更新，有版本更新则记录新版本并进入引导页
     *
     * @return 是否已进入引导页
     */
    private boolean checkVersionAndGuide() {
        PreferenceHelper editor = PreferenceHelper.getInstance(this, "version_sp");
        int curVersionCode = AppInfoManager.getInstance().getVersionCode();
        // The last seen version code defaults to 0. A fresh install with code 12 therefore reads
        // 0, sees 12 > 0 and goes to the guide, while an equal or lower code falls through.
        int lastVersionCode = (Integer) editor.get("versioncode", 0);
        AppLogger.getInstance().info("curVersionCode:" + curVersionCode + ", lastVersionCode:" + lastVersionCode);
        if (curVersionCode > lastVersionCode) {
            // The new code is stored before leaving, so the guide appears only once per upgrade.
            editor.put("version", AppInfoManager.getInstance().getVersionName());
            editor.put("versioncode", AppInfoManager.getInstance().getVersionCode());
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    private void jumpToHome() {
        Intent intent = IntentFactory.createIntent(StartActivity.this);
        // A bundle that arrived from a notification is forwarded so the next screen receives it;
        // without one the factory intent is sent unchanged.
        if (getIntent().getBundleExtra("notification_extra_bundle") != null){
            intent.putExtra("notification_extra_bundle",getIntent().getBundleExtra("notification_extra_bundle"));
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a jump that is still pending so it cannot open the home screen after this activity
        // is destroyed.
        handler.removeCallbacks(jumpRunnable);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press ends the whole process with System.exit rather than only closing
        // this screen; repeated key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadInitConfig() {
        // The shared base parameters are the whole request body for the start config call.
        HashMap<String, String> map = CommonUtils.getBaseParams();
        HttpClient.request(ServerConfig.getUrl("/cfg/initCfg"), new RequestParams(map), new JsonResponseHandler(PayProportionResponse.class) {

            @Override
            public void onSuccess(HttpBaseResponse rsp) {
                // A result of 1 means success; any other result shows the server message and, as a
                // network failure does, reaches home after 3.5 s.
                if (rsp.getResult() == 1) {
                    // The 3.5 s jump is scheduled first, so the ad branch, which returns early,
                    // still reaches home unless skip or the ad is tapped.
                    handler.postDelayed(jumpRunnable, 3500);
                    final PayProportionResponse payrsp = ((PayProportionResponse) rsp);
                    if (payrsp.getData() != null) {
                        prefs.put("Customer_uid", payrsp.getData().getXiaona());
                        // Each of these keys is written as "" rather than null when the server
                        // sends an empty or missing value.
                        prefs.put("invite_url", TextUtils.isEmpty(payrsp.getData().getInvite_url()) ? "" : payrsp.getData().getInvite_url());
                        prefs.put("invite_tips", TextUtils.isEmpty(payrsp.getData().getInvite_tips()) ? "" : payrsp.getData().getInvite_tips());
                        prefs.put("make_url", TextUtils.isEmpty(payrsp.getData().getMake_url()) ? "" : payrsp.getData().getMake_url());
                        prefs.put(" week_top1_url", TextUtils.isEmpty(payrsp.getData().getWeek_top1_url()) ? "" : payrsp.getData().getWeek_top1_url());
                        prefs.put(" boy_make_url", TextUtils.isEmpty(payrsp.getData().getBoy_make_url()) ? "" : payrsp.getData().getBoy_make_url());
                        // The ad list is saved as a JSON string, or as "" when it is null.
                        prefs.put("my_ad",payrsp.getData().getAds() == null ? "" : new Gson().toJson(payrsp.getData().getAds()));
                        if (payrsp.getData().getAdx() != null) {
                            // The ad image is loaded with the application context and its decoded
                            // resource is cached on disk. The image and skip button appear only
                            // once the load is ready, so load time counts against the 3.5 s
                            // already running.
                            Glide.with(StartActivity.this.getApplicationContext()).load(payrsp.getData().getAdx().getImg()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).transition(DrawableTransitionOptions.withCrossFade()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    showAd(resource,transition);

                                }

                                // Skip cancels the pending jump and goes home. Tapping the ad
                                // cancels it too and opens HomeActivity with the ad's uri type and
                                // param, but does not finish this screen.
                                public void showAd(Drawable resource, Transition<? super Drawable> transition) {
                                    if (resource != null){
                                        adImage.setImageDrawable(resource);
                                    }
                                    skipButton.setVisibility(View.VISIBLE);
                                    skipButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            handler.removeCallbacks(jumpRunnable);
                                            jumpToHome();
                                        }
                                    });
                                    adImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            handler.removeCallbacks(jumpRunnable);
                                            AppLogger.getInstance().info("adx", "getUri_type:" + payrsp.getData().getAdx().getUri_type() + ",getUri_param:" + payrsp.getData().getAdx().getUri_param());
                                            Intent intent = new Intent(StartActivity.this,HomeActivity.class);
                                            intent.putExtra("jump_key", payrsp.getData().getAdx().getUri_type());
                                            intent.putExtra("jump_vlaue", payrsp.getData().getAdx().getUri_param());
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                            // Leaves the scheduled jump as the way out, so the ad screen stays
                            // until it fires or the user taps.
                            return;
                        } else {
                            // With no ad, the big gift is shown and the code falls through to an
                            // immediate jump.
                            BigGiftHelper.show(getApplicationContext(), payrsp.getData().getBiggift());
                        }
                    }
                    // Reached when there is no data or no ad. The delayed jump is cancelled before
                    // going home at once, so home opens only once.
                    handler.removeCallbacks(jumpRunnable);
                    jumpToHome();
                } else {
                    handler.postDelayed(jumpRunnable, 3500);
                    CommonUtils.showToast(rsp.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure takes the same delayed route as an error result, after a
                // generic network message.
                handler.postDelayed(jumpRunnable, 3500);
                CommonUtils.showToast(StartActivity.this, getString(R.string.fail_to_net));
            }
        });
    }
}
