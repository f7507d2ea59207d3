/*
 * A ScrollView that passes every scroll position change to each registered ScrollListener, in the
 * order they were added.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mibetra.fs.metadata.commonviews.scroll_behavior.ScrollListener;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.ScrollObservable;

import java.util.LinkedHashSet;
import java.util.Set;

public class ObservableScrollView extends ScrollView implements ScrollObservable {
    private Set<ScrollListener> listeners = new LinkedHashSet<>();
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        // Null is dropped, and the set keeps one entry per listener, so a listener added twice
        // still gets one call per change.
        if(listener != null){
            listeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call runs first, then the listeners get the same new and old positions
        // unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        for(ScrollListener listener : listeners){
            listener.onScrolled(l, t, oldl, oldt);
        }
    }
}
