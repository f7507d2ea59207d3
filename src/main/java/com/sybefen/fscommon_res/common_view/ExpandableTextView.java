/*
 * Switches between a line limit of collapseLines and no limit through setMaxLines, tracking which
 * is in force in expanded. expand lifts the limit, measures the full height at the current width
 * and animates the layout height up to it, then hands the height back to wrap-content.
 */
package com.sybefen.fscommon_res.common_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text that shows at most a few lines (3 unless set) while collapsed and all of them once
 * expanded; expand grows it to the full height in an animation.
 */
public class ExpandableTextView extends TextView {
    private static final int EXPAND_DURATION = 200;

    private int collapseLines = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollapseLines(int collapseLines) {
        this.collapseLines = collapseLines;
        // While expanded the new limit is only stored, for the next collapsed text.
        if (!expanded) {
            setMaxLines(collapseLines);
        }
    }

    public void setTextWithExpandState(CharSequence text, boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapseLines);
        setText(text);
    }

    /** Whether the text needs more than the collapsed lines; known once the view is laid out. */
    public boolean isCollapsible() {
        Layout layout = getLayout();
        return layout != null && layout.getLineCount() > collapseLines;
    }

    /** Shows every line, growing from the current height; listener hears the animation. */
    public void expand(Animator.AnimatorListener listener) {
        expanded = true;
        int startHeight = getHeight();
        setMaxLines(Integer.MAX_VALUE);
        // Measuring at the exact current width with no height bound gives the height all lines
        // need; maxLines must be lifted first or the collapsed height would come back.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int endHeight = getMeasuredHeight();

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(EXPAND_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setViewHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to wrap-content so later text or width changes resize the view by
                // themselves.
                setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // There are no params before the view is attached to a parent, and then nothing is
        // resized.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
