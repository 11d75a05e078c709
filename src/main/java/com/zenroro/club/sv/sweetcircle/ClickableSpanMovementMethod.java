/*
 * Touch handler for a TextView that finds the ClickableSpan under a press, tints its text while
 * the finger is down and fires its onClick on release. The spans found on ACTION_DOWN and the tint
 * span are kept in fields, so later events of the same gesture act on them. Every event is then
 * passed on to Touch.onTouchEvent for scrolling.
 */
package com.zenroro.club.sv.sweetcircle;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenroro.club.sv.R;
import com.zenroro.club.sv.LoveClubApplication;

/**
 * 点击ClickableSpan时显示背景色的MovementMethod
 */
public class ClickableSpanMovementMethod extends BaseMovementMethod{
    public final String TAG = ClickableSpanMovementMethod.class.getSimpleName();

    /**
     * Spans found under the last ACTION_DOWN. ACTION_UP reads them, so one instance follows one
     * gesture at a time.
     */
    private ClickableSpan[] clickableSpans;
    /**
     * Tint added on press; it is removed on release or on any other non-move action.
     */
    private BackgroundColorSpan pressedSpan;
    private boolean highlightEnabled = true;//是否设置高亮（默认为true）
    private int normalBgColor;
    private int highlightColor;

    public ClickableSpanMovementMethod() {
        normalBgColor = LoveClubApplication.getInstance().getResources().getColor(R.color.transparent);
        // The default highlight is the gray_cc color over a transparent normal background.
        highlightColor = LoveClubApplication.getInstance().getResources().getColor(R.color.gray_cc);
    }

    /**
     * Takes a resolved color value, not a resource id, because it goes straight into a
     * BackgroundColorSpan.
     */
    public ClickableSpanMovementMethod(int color) {
        highlightColor = color;
        normalBgColor = LoveClubApplication.getInstance().getResources().getColor(R.color.transparent);
    }

    private void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // 计算触摸位置对应的文字偏移
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range at off returns the spans covering that character; only the first
            // one is used.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickableSpans.length > 0) {
                setHighlightEnabled(false);
                // 选中被点击的span
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                // 设置点击时的背景色
                pressedSpan = new BackgroundColorSpan(highlightColor);
                // 应用效果
                buffer.setSpan(pressedSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // No span under the press, so the widget background is set back to the normal
                // color.
                setHighlightEnabled(true);
                widget.setBackgroundColor(normalBgColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Only the span found at press time is clicked, even if the finger has moved off it,
            // because ACTION_MOVE changes nothing.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (pressedSpan != null) {
                    buffer.removeSpan(pressedSpan);
                }
            }

            Selection.removeSelection(buffer);
            // 恢复透明背景
            widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 移动时不处理
        } else {
            // Other actions, such as a cancelled gesture, remove the tint without clicking.
            if (pressedSpan != null) {
                buffer.removeSpan(pressedSpan);
            }
            // 恢复透明背景
            widget.setBackgroundResource(R.color.transparent);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
