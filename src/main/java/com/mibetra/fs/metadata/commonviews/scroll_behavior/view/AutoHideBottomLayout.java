/*
 * A vertical LinearLayout that puts a 7 dp shadow strip above its children and owns a
 * ScrollHideBehavior. Once an observable is attached, scrolling on slides the whole layout, shadow
 * included, down by its height, and scrolling back returns it.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.ScrollHideBehavior;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.ScrollObservable;

public class AutoHideBottomLayout extends LinearLayout {
    private ScrollHideBehavior hideBehavior;
    private View shadowView;

    public AutoHideBottomLayout(Context context) {
        this(context, null);
    }

    public AutoHideBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHideBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup(){
        setOrientation(VERTICAL);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        shadowView = new View(getContext());
        // 7 dp becomes 21 px at density 3; the shadow spans the full width.
        shadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm)));
        shadowView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_bottom_fag_black_shadow));
        // The strip is added in the constructor at index 0, so children inflated from XML later
        // follow it and the shadow stays on top.
        addView(shadowView, 0);
        hideBehavior = new ScrollHideBehavior();
    }

    public void attachScrollObservable(ScrollObservable scrollObservable){
        // This layout is the view that gets translated.
        hideBehavior.attach(this, scrollObservable);
    }

    public void hide(){
        hideBehavior.hide();
    }
}
