/*
 * Shows a popup that covers the window below the status bar, and below an optional 48 dp tab
 * strip, with a HighLightView clearing a rectangle over a target view and a tip text placed near
 * it. Callers chain setTip and setOffset, then call show. show maps the target's screen rectangle
 * into popup coordinates, passes it to the highlight view, clamps the tip's margins to the screen
 * and shows the popup. A tap on the highlight view dismisses it.
 */
package com.mibetra.fs.metadata.commonviews;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.ModelViewUtils;

public class GuidePopWindow extends PopupWindow {
    private Activity activity;
    private HighLightView highLightView;
    private TextView tipView;
    private String tip;
    private int offsetX = 0;
    private int offsetY = 0;

    public GuidePopWindow(Activity activity){
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_guide_popwindow, null);
        highLightView = (HighLightView) contentView.findViewById(R.id.highlight_view);
        highLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()){
                    dismiss();
                }
            }
        });
        tipView = (TextView) contentView.findViewById(R.id.tip_text);
        // A null background leaves all drawing to the inflated layout; show replaces the
        // MATCH_PARENT height.
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
    }

    public GuidePopWindow setTip(String tip){
        this.tip = tip;
        if(tipView != null)
            tipView.setText(tip);
        return this;
    }

    public GuidePopWindow setOffset(int offsetX, int offsetY) {
        // Offsets are given in dp; 8 dp becomes 24 px at density 3.
        this.offsetX = FSScreen.dip2px(offsetX);
        this.offsetY = FSScreen.dip2px(offsetY);
        return this;
    }

    public void show(View targetView, boolean hasTopTab){
        // A call while the popup is visible does nothing.
        if(!isShowing()){
            int statusBarHeight = getStatusBarHeight();
            if(hasTopTab){
                int tabHeight = FSScreen.dip2px(48.0F);
                statusBarHeight += tabHeight;
            }
            Rect targetRect = null;
            // Without a target, the empty rectangle clears nothing and the tip is placed from the
            // offsets alone.
            if(targetView == null){
                targetRect = new Rect();
            }else {
                targetRect = getTargetRect(targetView, statusBarHeight);
            }
            highLightView.setTargetRect(targetRect);
            // The popup starts at the inset, so a 1920 px screen with a 72 px inset gives a height
            // of 1848.
            int realHeight = FSScreen.getScreenHeight() - statusBarHeight;
            setHeight(realHeight);
            tipView.setText(tip);
            layoutTip(targetRect, statusBarHeight);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY,0, statusBarHeight);
        }
    }

    private int getStatusBarHeight(){
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    private Rect getTargetRect(View targetView, int statusBarHeight){
        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);
        // Global coordinates count from the screen top; shifting them by the inset makes them
        // relative to the popup's top.
        rect.offset(0, -statusBarHeight);
        return rect;
    }

    private void layoutTip(Rect targetRect, int minY){
        int x = computeTipX(targetRect);
        int y = computeTipY(targetRect, minY);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(tipView.getLayoutParams());
        marginLayoutParams.leftMargin = x;
        marginLayoutParams.topMargin = y;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        tipView.setLayoutParams(layoutParams);
    }

    private int computeTipX(Rect targetRect){
        int x = targetRect.left + offsetX;
        if(x < 0){
            x = 0;
        }
        int w = ModelViewUtils.measureView(tipView)[0];
        // Example: on a 1080 px screen, left 1000 and tip width 200 would end at 1200, so x
        // becomes 880.
        if(x > FSScreen.getScreenWidth() || x + w > FSScreen.getScreenWidth()){
            x = FSScreen.getScreenWidth() - w;
        }
        return x;
    }

    /**
     * Uses the same clamping as x, with minY as the lower bound and the window height (screen
     * height minus minY) as the limit.
     */
    private int computeTipY(Rect targetRect, int minY){
        int y = targetRect.top + offsetY;
        if(y < minY){
            y = minY;
        }
        int h = ModelViewUtils.measureView(tipView)[1];
        int maxY = FSScreen.getScreenHeight() - minY;
        // Example: minY 100 and screen 1920 give maxY 1820; a 150 px tip at 1750 would end at
        // 1900, so y becomes 1670.
        if(y > maxY || y + h > maxY)  {
            y = maxY - h;
        }
        return y;
    }
}
