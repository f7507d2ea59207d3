/*
 * A ListView that forwards scroll direction to registered ScrollListeners. Its
 * AbsListViewScrollDetector reports up or down, and each report becomes a fixed delta of ten.
 */
package com.mibetra.fs.metadata.commonviews.scroll_behavior.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.mibetra.fs.metadata.commonviews.scroll_behavior.AbsListViewScrollDetector;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.ScrollListener;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.ScrollObservable;

import java.util.LinkedHashSet;
import java.util.Set;

public class ObservableListView extends ListView implements ScrollObservable {
    private Set<ScrollListener> listeners = new LinkedHashSet<>();
    private AbsListViewScrollDetector scrollDetector = new AbsListViewScrollDetector() {
        @Override
        public void onScrollUp() {
            for(ScrollListener listener : listeners){
                // oldT 10 with t 0 gives t minus oldT = -10, which ScrollHideBehavior reads as a
                // move that reveals its view.
                listener.onScrolled(0, 0, 0, 10);
            }
        }

        @Override
        public void onScrollDown() {
            for(ScrollListener listener : listeners){
                // The delta here is +10, past the behavior's threshold of 7, so an attached view
                // hides.
                listener.onScrolled(0, 0, 0, -10);
            }
        }


    };

    public ObservableListView(Context context) {
        super(context);
        // Each constructor installs the detector; a later setOnScrollListener call would replace
        // it, since ListView keeps only one scroll listener.
        setOnScrollListener(scrollDetector);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(scrollDetector);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(scrollDetector);
    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        if(listener != null){
            listeners.add(listener);
        }
    }
}
