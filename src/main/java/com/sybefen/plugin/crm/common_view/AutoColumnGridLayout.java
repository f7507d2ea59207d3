/*
 * Arranges children left to right and wraps to a new row when the next child no longer fits the
 * given width. onMeasure measures each child at its natural size, records how many children each
 * row takes in rowColumnCounts and derives the height from the row count. onLayout reads those
 * counts to place children, so a measure pass must come first.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 能够自动换行的多列布局
 */
public class AutoColumnGridLayout extends ViewGroup {
    /**
     * Row pitch: a child's measured height plus verticalSpacing, set in onMeasure and used by
     * onLayout to step down.
     */
    int rowHeight;
    int horizontalSpacing = 10;
    int verticalSpacing = 10;
    List<Integer> rowColumnCounts = new ArrayList();

    public AutoColumnGridLayout(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public AutoColumnGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public AutoColumnGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoColumnGridLayout);
            // With attributes given, the first two styleable entries replace both spacings, and an
            // unset one becomes 0 rather than the default 10 px.
            horizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
            verticalSpacing = typedArray.getDimensionPixelSize(1, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cnt = getChildCount();
        int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int remainWidth = modeWidth;
        int columnCnt = 1;
        rowColumnCounts.clear();

        // 第一次遍历所有的child进行measure的同时计算出rowHeight、各行的列数 并且存入了rowColumnCounts中以备第二次layout其中子View的时候使用
        for (int i = 0; i < cnt; i++) {
            int x;
            if (i == 0) {
                // measure(0, 0) passes an UNSPECIFIED spec, so each child reports its natural
                // size. Every later child was already measured one step ahead as sb.
                getChildAt(i).measure(0, 0);
                x = getChildAt(i).getMeasuredWidth() + horizontalSpacing * 2;
            } else {
                x = getChildAt(i).getMeasuredWidth() + horizontalSpacing;
            }
            // Overwritten for each child, so every row is sized by the last child's height.
            rowHeight = getChildAt(i).getMeasuredHeight() + verticalSpacing;
            // The pass stops at the last child.
            if (i == cnt - 1) {
                rowColumnCounts.add(++columnCnt);
                break;
            }
            View sb = getChildAt(i + 1);
            sb.measure(0, 0);
            int width = sb.getMeasuredWidth() + horizontalSpacing;
            // Example: width 200, spacing 10 and four children 50 wide. Child 0 takes 70 and
            // children 1 and 2 take 60 each, leaving 10, so child 3, needing 60, opens a new row
            // and 3 is recorded for the first.
            remainWidth = remainWidth - x;
            if (width > remainWidth) {
                rowColumnCounts.add(columnCnt);
                columnCnt = 1;
                remainWidth = modeWidth;
            } else {
                columnCnt++;
            }
        }
        int height = 0;
        // With no children the count list is empty, and the negative result is clamped to 0.
        if ((height = rowHeight * rowColumnCounts.size() - verticalSpacing) < 0) {
            height = 0;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int row = 0, count = 0, length = 0
                , height = 0, width = 0, rowHeight = this.rowHeight
                , columnNumTmp = rowColumnCounts.isEmpty() ? 0 : rowColumnCounts.get(0);

        if (columnNumTmp < 0) {
            columnNumTmp = 1;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int vw = view.getMeasuredWidth();
            int vh = view.getMeasuredHeight();
            // A child wider than the layout is cut to the layout width, and a TextView also has
            // its text ellipsized to that width using its text size in dp.
            if (vw > getMeasuredWidth()) {
                vw = getMeasuredWidth();
                if (view instanceof TextView) {
                    TextView tv = ((TextView) view);
                    tv.setText(CrmStrUtils.ellipsize(getContext(), tv.getText().toString(), FSScreen.px2dip(getContext(), tv.getTextSize()), vw));
                }
            }
            view.layout(width, height, width + vw, height + vh);
            // Until the row's count is reached, x advances. After that the next count is loaded,
            // or the last one kept when the list runs out, and y moves down one row.
            if (count < columnNumTmp - 1) {
                width += (vw + horizontalSpacing);
                count++;
            } else {
                row++;
                if (row < rowColumnCounts.size()) {
                    columnNumTmp = rowColumnCounts.get(row);
                }
                width = 0;
                height += rowHeight;
                count = 0;
            }
        }
    }
}
