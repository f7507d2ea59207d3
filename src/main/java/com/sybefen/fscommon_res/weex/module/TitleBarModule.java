/*
 * Lets a Weex page control the title bar of the Activity that hosts it. Every method first finds
 * the bar through getTitleView and does nothing when it is missing. The button methods clear the
 * old actions on their side before adding new ones, so each call replaces rather than appends.
 * Each tap calls the page's callback through invokeAndKeepAlive, so a single callback can serve
 * every later tap.
 */
package com.sybefen.fscommon_res.weex.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

/**
 * Weex module that lets a page set the title bar (R.id.title, a CommonTitleView) of the screen
 * hosting it: the title, the left button and the right buttons. Taps are reported to the page
 * through the given callbacks, which stay usable for every later tap.
 */
public class TitleBarModule extends WXModule {

    /**
     * Returns null, which makes every caller a no-op, when the instance context is not an
     * Activity, the Activity is finishing, or R.id.title is missing or is not a CommonTitleView.
     */
    private CommonTitleView getTitleView() {
        Context context = mWXSDKInstance.getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        View view = ((Activity) context).findViewById(R.id.title);
        return view instanceof CommonTitleView ? (CommonTitleView) view : null;
    }

    /**
     * With uiThread = true, Weex calls these methods on the main thread, where the views may be
     * touched.
     */
    @JSMethod(uiThread = true)
    public void setTitle(String title) {
        CommonTitleView titleView = getTitleView();
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    /** Replaces the left actions with one text button; a tap invokes callback with no data. */
    @JSMethod(uiThread = true)
    public void setLeftButton(String text, final JSCallback callback) {
        CommonTitleView titleView = getTitleView();
        if (titleView == null) {
            return;
        }
        titleView.removeAllLeftActions();
        titleView.addLeftAction(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback still leaves a button, but tapping it does nothing.
                if (callback != null) callback.invokeAndKeepAlive(null);
            }
        });
    }

    /**
     * Replaces the right actions with one text button per entry; a tap invokes callback with the
     * button's zero-based index.
     */
    @JSMethod(uiThread = true)
    public void setRightButtons(List<String> texts, final JSCallback callback) {
        CommonTitleView titleView = getTitleView();
        if (titleView == null) {
            return;
        }
        titleView.removeAllRightActions();
        // Null texts leave the right side empty, because the old actions were already removed.
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // A separate final copy for each pass gives every listener its own index: with ["A",
            // "B"], tapping "B" sends 1.
            final int index = i;
            titleView.addRightAction(texts.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.invokeAndKeepAlive(index);
                }
            });
        }
    }
}
