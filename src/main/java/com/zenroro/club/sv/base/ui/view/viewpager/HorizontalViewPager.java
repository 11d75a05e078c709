/*
 * A ViewPager whose touch paging can be switched off. noCanScroll starts false, so swiping works
 * until setNoCanScroll(true) is called.
 */
package com.zenroro.club.sv.base.ui.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only by setCurrentItem.
 */
public class HorizontalViewPager extends ViewPager {
    private boolean noCanScroll;

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoCanScroll(boolean noCanScroll) {
        this.noCanScroll = noCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, super is never called, so the pager neither claims nor tracks the
        // gesture and its children still get the touches.
        return !noCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !noCanScroll && super.onTouchEvent(event);
    }
}
