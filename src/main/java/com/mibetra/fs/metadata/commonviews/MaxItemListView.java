/*
 * A ListView whose height, once a positive maximum is set, is the first row's measured height
 * times the row count capped at that maximum, plus the dividers between those rows.
 */
package com.mibetra.fs.metadata.commonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.mibetra.fs.metadata.utils.ModelViewUtils;

public class MaxItemListView extends ListView {
    private int maxItemCount;
    public MaxItemListView(Context context) {
        super(context);
    }

    public MaxItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxItemCount(int maxCount){
        this.maxItemCount = maxCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getAdapter() != null){
            // A count of zero or less, the default, keeps the height that ListView measured.
            if(maxItemCount > 0){
                int itemCount = getAdapter().getCount();
                if(itemCount > 0){
                    // Only the first row is built and measured, so every row is taken to have its
                    // height.
                    View child = getAdapter().getView(0, null, null);
                    if(child != null){
                        int[] size = ModelViewUtils.measureView(child);
                        int childHeight = size[1];
                        if(itemCount > maxItemCount){
                            // Example: 60 px rows, 2 px dividers and a maximum of 3 with 5 items
                            // give 60*3 + 2*2 = 184.
                            int height = childHeight * maxItemCount + (maxItemCount - 1) * getDividerHeight();
                            setMeasuredDimension(getMeasuredWidth(), height);
                        }else {
                            int height = childHeight * itemCount +  (itemCount - 1) * getDividerHeight();
                            setMeasuredDimension(getMeasuredWidth(), height);
                        }
                    }
                }
            }
        }
    }
}
