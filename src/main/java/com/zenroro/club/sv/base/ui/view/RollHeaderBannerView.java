/*
 * Rolls through a list of banners in one ImageView. show loads an image with Glide and records its
 * index, a self-reposting Runnable advances that index, and clicks report the banner at the
 * current index. startRoll and stopRoll switch the loop on and off, and setSource keeps it running
 * for a new list.
 */
package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenroro.club.sv.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the banners' images one at a time and rolls to the next every few seconds.
 */
public class RollHeaderBannerView extends FrameLayout {
    /**
     * Milliseconds between rolls. It is also the wait before the first roll after startRoll or
     * setSource.
     */
    private static final long ROLL_DELAY = 4000;

    public interface OnHeaderViewClickListener {
        void onHeaderViewClick(Banner banner, int position);
    }

    private final ImageView imageView;
    private List<Banner> banners = new ArrayList<>();
    private int position;
    private boolean rolling;
    private OnHeaderViewClickListener listener;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            // With one banner the index never changes, but the runnable still reposts itself, so
            // the loop runs until stopRoll. Example: with three banners at position 2, the next
            // index is (2 + 1) % 3 = 0.
            if (banners.size() > 1) {
                show((position + 1) % banners.size());
            }
            postDelayed(this, ROLL_DELAY);
        }
    };

    public RollHeaderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check keeps a click from reading past the end of a list when position
                // lies beyond it.
                if (listener != null && position < banners.size()) {
                    listener.onHeaderViewClick(banners.get(position), position);
                }
            }
        });
    }

    public void setRound(final boolean round) {
        setClipToOutline(round);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is 12 dp turned into pixels, for example 36 px at density 3. It is
                // taken from the view's current size each time the outline is requested.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), round ? 12 * getResources().getDisplayMetrics().density : 0);
            }
        });
    }

    public void setDisPlay(boolean display) {
        setVisibility(display ? VISIBLE : GONE);
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener listener) {
        this.listener = listener;
    }

    public void setSource(List<Banner> banners) {
        this.banners = banners;
        // show(0) reads the first banner, so the list must hold at least one entry.
        show(0);
        // Restarting gives the new list a full delay before its first roll.
        if (rolling) {
            startRoll();
        }
    }

    private void show(final int index) {
        position = index;
        Glide.with(getContext()).load(banners.get(index).getImg()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // An image that arrives for an index no longer shown is dropped. If position moved
                // from 1 to 2 while banner 1 loaded, only banner 2's image is set.
                if (position == index) {
                    imageView.setImageDrawable(resource);
                }
            }
        });
    }

    public void startRoll() {
        rolling = true;
        // Removing first keeps repeated calls from running two loops at once.
        removeCallbacks(rollRunnable);
        postDelayed(rollRunnable, ROLL_DELAY);
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(rollRunnable);
    }
}
