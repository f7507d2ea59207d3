/*
 * Base for a filter-bar button. It sizes itself to share its row equally, shows the subclass
 * title, and on click hands off to the subclass's showFilter, which typically opens a popup
 * through showPopup below the chosen anchor. updateState swaps the trailing icon and the text
 * color between the open and closed states. Subclasses supply the title, icon ids, popup content,
 * refresh logic and current filter value.
 */
package com.sybefen.plugin.crm.filter.filterviews;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.filter.filterviews.base.IconButton;

public abstract class CrmBaseFilterView extends IconButton {
    public static final int normalColor = Color.parseColor("#8A8F99");
    public static final int colorNormal = Color.parseColor("#f59425");
    public static final int borderColor = Color.parseColor("#D0D2D6");
    private View anchorView;
    public CrmBaseFilterView(Context context) {
        super(context);
        init();
    }

    private void init(){
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
        setGravity(Gravity.CENTER);
        setText(getTitle());
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        setTextColor(normalColor);
        getPaint().setFakeBoldText(true);
        setBackgroundColor(Color.TRANSPARENT);
        // Runs inside the base constructor, so a subclass getIconResId override is called before
        // the subclass's own fields are initialized.
        updateState(false,true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        // Hook for subclasses that also runs before any subclass constructor body, so fields set
        // there are still null or default at this point.
        onInit();
    }

    protected void onInit(){
    }


    protected void updateState(boolean showDropState, boolean changeColor) {
        // An id of zero or less means no icon: neither the text color nor the drawable changes in
        // that case, even when changeColor is true.
        if(getIconResId(showDropState)>0) {
            if(changeColor) {
                setTextColor(showDropState ? colorNormal : normalColor);
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(getIconResId(showDropState)), null);
            setIconPadding(FSScreen.dip2px(2));
        }
    }

    public abstract int getIconResId(boolean isOpen);

    protected View getWindowShowAnchor(){
        return anchorView!=null?anchorView:CrmBaseFilterView.this;
    }

    public void setWindowShowAnchor(View anchor){
        this.anchorView = anchor;
    }

    protected void showPopup(PopupWindow popWindow) {
        //API 24 及以上按锚点的屏幕坐标显示在其下方
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            int [] location =new int [2];
            getWindowShowAnchor().getLocationOnScreen(location);
            // x is always 0, so the popup starts at the screen's left edge; y is the anchor's
            // bottom, e.g. an anchor with top 300px and height 40px gives y 340.
            popWindow.showAtLocation(getWindowShowAnchor(), Gravity.NO_GRAVITY, 0, location[1] + getWindowShowAnchor().getHeight());
        }else{
            popWindow.showAsDropDown(getWindowShowAnchor());
        }
    }

    public abstract String getTitle();

    public abstract void refresh();


    public abstract void showFilter();

    public abstract Object getCurrFilterInfo();
}
