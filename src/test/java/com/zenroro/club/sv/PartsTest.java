package com.zenroro.club.sv;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.club.sv.bqmm.EmojiManager;
import com.zenroro.club.sv.common.config.ServerConfig;
import com.zenroro.club.sv.sweetcircle.ClickableSpanMovementMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import host.HostApplication;

import static host.HostApplication.letTimePass;
import static host.HostApplication.saveState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServerConfig, EmojiManager and ClickableSpanMovementMethod as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final LoveClubApplication app = LoveClubApplication.getInstance();

    @Test
    public void urlHelpersUseTheSavedHostsAndTheLoginState() throws Exception {
        String host = HostApplication.backend.getAddress();
        assertEquals(host + "/cfg/initCfg", ServerConfig.getUrl("/cfg/initCfg"));
        assertEquals(host + "/image/index", ServerConfig.getUploadIndexUrl());
        assertEquals(host + "/live/room/msg", ServerConfig.getRoomMsgUrl());
        assertEquals(host + "/images/honor/7/2.jpg", ServerConfig.getHonorImageUrl("7", 2));
        assertEquals(host + "/images/gift/webp/12.webp", ServerConfig.getGiftUrl(12));
        assertEquals(host + "/images/imgift/webp/50000.webp", ServerConfig.getGiftUrl(50000));
        assertEquals(host + "/images/imgift/webp/rose.webp", ServerConfig.getGiftWebpUrl("rose"));
        assertEquals(host + "/news/?p=1351", ServerConfig.getNewsPage1351Url());
        assertEquals(host + "/news/?p=1490", ServerConfig.getNewsPage1490Url());
        assertEquals(host + "/news/?p=1097", ServerConfig.getNewsUrl());
        saveState(1, 10001);
        assertEquals(host + "/news/?p=1082", ServerConfig.getNewsUrl());
    }

    @Test
    public void fetchAppliesConfigJsonOnceAndSavesIt() throws Exception {
        app.getSharedPreferences("server_config_file", 0).edit().putString("https", "http://old.example").commit();
        ServerConfig.loadServerConfig(app);
        assertEquals("http://old.example/x", ServerConfig.getUrl("/x"));
        ReflectionHelpers.setStaticField(ServerConfig.class, "fetchStarted", false);
        ServerConfig.fetchServerConfig();
        letTimePass(1000);
        String host = HostApplication.backend.getAddress();
        assertEquals(host + "/x", ServerConfig.getUrl("/x"));
        assertEquals(host, app.getSharedPreferences("server_config_file", 0).getString("https", null));
        app.getSharedPreferences("server_config_file", 0).edit().putString("https", "http://old.example").commit();
        ServerConfig.loadServerConfig(app);
        ServerConfig.fetchServerConfig();
        letTimePass(1000);
        assertEquals("http://old.example/x", ServerConfig.getUrl("/x"));
    }

    @Test
    public void emojiSpanMeasuresTheDrawableOfItsCode() {
        EmojiManager.EmojiSpan span = new EmojiManager.EmojiSpan(0x1f60d);
        assertEquals(R.drawable.emoji_1f60d, shadowOf(span.getDrawable()).getCreatedFromResId());
        Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
        assertEquals(span.getDrawable().getIntrinsicWidth(), span.getSize(new Paint(), "a", 0, 1, metrics));
        assertEquals(-span.getDrawable().getIntrinsicHeight(), metrics.ascent);
    }

    @Test
    public void emojiInitRejectsArraysOfOtherLengths() {
        final Resources resources = app.getResources();
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public int[] getIntArray(int id) {
                        return new int[]{1, 2, 3, 4};
                    }
                };
            }
        };
        assertThrows(RuntimeException.class, () -> EmojiManager.init(context));
    }

    private static void touch(ClickableSpanMovementMethod method, TextView view, int action, int offset) {
        float x = offset == 0 ? 0 : view.getLayout().getPrimaryHorizontal(offset) + 0.5f;
        method.onTouchEvent(view, (Spannable) view.getText(), MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private static int highlight(TextView view) {
        BackgroundColorSpan[] spans = ((Spannable) view.getText()).getSpans(0, view.length(), BackgroundColorSpan.class);
        return spans.length == 0 ? 0 : spans[0].getBackgroundColor();
    }

    @Test
    public void pressedSpanIsHighlightedAndClickedOnRelease() {
        final int[] clicks = {0};
        SpannableString text = new SpannableString("tap here");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks[0]++;
            }
        }, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = new TextView(app);
        view.setText(text, TextView.BufferType.SPANNABLE);
        view.setLayoutParams(new ViewGroup.LayoutParams(500, 100));
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 100);
        ClickableSpanMovementMethod method = new ClickableSpanMovementMethod();
        touch(method, view, MotionEvent.ACTION_DOWN, 6);
        assertEquals(app.getResources().getColor(R.color.gray_cc), highlight(view));
        touch(method, view, MotionEvent.ACTION_UP, 6);
        assertEquals(1, clicks[0]);
        assertEquals(0, highlight(view));
        touch(method, view, MotionEvent.ACTION_DOWN, 6);
        touch(method, view, MotionEvent.ACTION_CANCEL, 6);
        assertEquals(0, highlight(view));
        touch(method, view, MotionEvent.ACTION_DOWN, 0);
        touch(method, view, MotionEvent.ACTION_UP, 0);
        assertEquals(1, clicks[0]);
        method = new ClickableSpanMovementMethod(Color.RED);
        touch(method, view, MotionEvent.ACTION_DOWN, 6);
        assertEquals(Color.RED, highlight(view));
    }
}
