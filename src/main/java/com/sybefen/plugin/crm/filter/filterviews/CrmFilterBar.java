/*
 * Vertical white bar holding a 40dp horizontal row of filter buttons above a 0.5dp separator line.
 * setButtons replaces the row's contents and keeps the buttons in filterViews for refresh. It also
 * points each button's popup at the separator, so popups open under the whole bar.
 */
package com.sybefen.plugin.crm.filter.filterviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;

import java.util.ArrayList;
import java.util.List;

public class CrmFilterBar extends LinearLayout {
    public static final int switchDividerColor = Color.parseColor("#ebebeb");
    public static final int separatorColor = Color.parseColor("#eeeeee");
    protected LinearLayout buttonContainer;
    private View divider;
    protected List<CrmBaseFilterView> filterViews =new ArrayList<>();
    public CrmFilterBar(Context context) {
        super(context);
        init();
    }

    public CrmFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(HORIZONTAL);
        buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(40)));
        addView(buttonContainer);
        //分隔线
        divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(0.5f)));
        divider.setBackgroundColor(separatorColor);
        addView(divider);
    }

    public void setButtons(List<CrmBaseFilterView> views){
        filterViews.clear();
        buttonContainer.removeAllViews();
        // Both the list and the row are cleared first, so passing null simply empties the bar.
        if(views==null) {
            return;
        }
        for(CrmBaseFilterView view:views){
            filterViews.add(view);
            buttonContainer.addView(view);
            // Anchoring to the separator rather than the button makes every popup line up with the
            // bar's bottom edge, whichever button opened it.
            view.setWindowShowAnchor(divider);
            onButtonAdded(view);
        }
    }

    protected void onButtonAdded(CrmBaseFilterView button){
    }

    protected View getSwitchViewDivider(){
        // Builds a fresh 0.5dp-wide, full-height vertical divider on each call; a new instance is
        // needed because an Android view can have only one parent.
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(FSScreen.dip2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(switchDividerColor);
        return divider;
    }

    public void refresh() {
        // Delegates to each button in the order setButtons added them.
        for(CrmBaseFilterView view:filterViews){
            view.refresh();
        }
    }

}
