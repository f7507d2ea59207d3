/*
 * Row of equal-width tabs with a sliding cursor underneath. Tabs are added with addTab, and then
 * refresh must be called. It sizes the cursor to the screen width divided by the tab count and
 * binds the click handlers, which the constructor cannot do while the list is empty. A click
 * selects the tab, slides the cursor from the previous index and then notifies the item listener.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class BaseTabLayout<T extends View> extends LinearLayout
{
    private OnItemSelectedListener itemSelectedListener;
    protected LinearLayout root;
    protected int selectedIndex;
    protected int previousIndex;
    protected LinearLayout tabContainer;
    private ImageView cursorView;
    protected List<T> tabs = new ArrayList<T>();

    public BaseTabLayout(Context context)
    {
        super(context);
        init(context);
    }

    public BaseTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public void refresh()
    {
        updateCursorWidth();
        bindTabClicks();
    }

    /**
     * Out-of-range indexes are ignored. Calling this directly moves the cursor but does not notify
     * the listener; only tab clicks do.
     */
    public void setSelection(int index)
    {
        if (index < 0 || index > tabs.size() - 1)
            return;
        previousIndex = selectedIndex;
        selectedIndex = index;
        onTabSelected(tabs.get(index), index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        this.itemSelectedListener = listener;
    }

    protected void onTabSelected(T view, int index)
    {
        animateCursor(index);
    }

    /**
     * A width of 0 with weight 1 gives every tab an equal share of the container, which matches
     * the cursor width computed from the tab count.
     */
    public void addTab(T view)
    {
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        tabContainer.addView(view, params);
        tabs.add(view);
    }

    protected void init(Context context)
    {
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_base_tab, this, true);
        tabContainer = (LinearLayout) root.findViewById(R.id.tab_container);
        updateCursorWidth();
    }

    private void updateCursorWidth()
    {
        cursorView = (ImageView) findViewById(R.id.cursor_view);
        int tabSize = tabs.size();
        if (tabSize > 0)
        {
            int screenWidth = FSScreen.getScreenWidth(getContext());
            // Integer division: a 1080-pixel screen with 3 tabs gives a 360-pixel cursor, and any
            // remainder is dropped.
            int cursorWidth = screenWidth / tabSize;
            LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
            cursorParams.width = cursorWidth;
            cursorView.setLayoutParams(cursorParams);
        }
    }

    private void bindTabClicks()
    {
        for (int i = 0; i < tabs.size(); i++)
        {
            final int index = i;
            tabs.get(i).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setSelection(index);
                    if (itemSelectedListener != null)
                    {
                        itemSelectedListener.onItemSelected(v, index);
                    }
                }
            });
        }
    }

    /**
     * Offsets are multiples of the cursor width. With 360-pixel tabs, going from tab 0 to tab 2
     * slides from x 0 to x 720 over 200 ms, and fill-after keeps the cursor at its end position.
     */
    private void animateCursor(int index)
    {
        if (tabs.isEmpty())
            return;
        int screenWidth = FSScreen.getScreenWidth(getContext());
        int cursorWidth = screenWidth / tabs.size();
        int toX = cursorWidth * index;
        int fromX = cursorWidth * previousIndex;
        TranslateAnimation ta = new TranslateAnimation(fromX, toX, 0, 0);
        ta.setDuration(200);
        ta.setFillAfter(true);
        cursorView.startAnimation(ta);
    }

    public interface OnItemSelectedListener
    {
        void onItemSelected(View view, int index);
    }
}
