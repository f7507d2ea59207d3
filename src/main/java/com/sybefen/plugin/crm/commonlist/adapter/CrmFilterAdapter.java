/*
 * Adapter for the left-hand column of filter fields, where each row is a text label with a thin
 * divider built in code. Its text comes from the filter's field caption or the wrapper's title,
 * and shrinks when it would not fit in 30% of the screen width. Its colours show which row is
 * selected and whether the filter was changed. onFilterItemClick moves the highlight, and
 * clearSelection removes it.
 */
package com.sybefen.plugin.crm.commonlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.commonlist.beans.FilterItemWrapper;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmFilterView;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;

import java.util.ArrayList;
import java.util.List;

public class CrmFilterAdapter extends BaseAdapter implements CrmFilterView.OnButtonClickListener {

    private List<FilterItemWrapper> mItems;

    private Context mContext;

    /**
     * 12dp inner padding on both sides of the label; also the divider's left indent.
     */
    private static final int horizontalPadding=FSScreen.dip2px(12);
    /**
     * Static, so each new adapter resets it for every instance to 30% of its context's screen
     * width.
     */
    private static int maxTextWidth;

    /**
     * Index of the highlighted row; -1 means none.
     */
    private int selectedIndex=-1;

    public CrmFilterAdapter(Context context, List<FilterItemWrapper> items) {
        if (items == null) {
            mItems = new ArrayList<>();
        } else {
            mItems = items;
        }

        this.mContext = context;
        maxTextWidth=FSScreen.getScreenWidth(mContext)*3/10;
    }

    public void setItems(List<FilterItemWrapper> items) {
        if (items == null) {
            mItems = new ArrayList<>();
        } else {
            mItems = items;
        }
        notifyDataSetChanged();
    }

    public void clearSelection(){
        selectedIndex=-1;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilterItem(position);
    }

    public FilterItemWrapper getFilterItem(int position) {
        return mItems.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FilterItemWrapper item = getFilterItem(position);

        // New views are built on every call and convertView is never reused.
        LinearLayout linearLayout=new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView=new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        // Built-in filters show the field caption; custom views, or rows without filter info, show
        // the title.
        if(!item.customView && item.filterInfo!=null){
            textView.setText(item.filterInfo.fieldCaption);
        }else {
            textView.setText(item.title);
        }
        String text=textView.getText().toString();
        if(text==null){
            text="";
        }
        textView.setPadding(horizontalPadding, 0,horizontalPadding,0);
        // Measured at 14dp. E.g. a 1080px-wide screen at density 3 gives 324 - 36 - 36 = 252px,
        // and wider text drops to 12dp.
        float textWidth=textView.getPaint().measureText(text);
        int realWidth=maxTextWidth-textView.getPaddingLeft()-textView.getPaddingRight();
        if(textWidth>realWidth){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        }

        // The selected row is white and the others light grey.
        if(position==selectedIndex){
            textView.setBackgroundColor(Color.WHITE);
        }else {
            textView.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        // Changed filters are drawn orange and the others grey.
        if(item.modified){
            textView.setTextColor(Color.parseColor("#f09835"));
        }else {
            textView.setTextColor(Color.parseColor("#666666"));
        }
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(48)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Long labels wrap to two lines and end with an ellipsis.
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(textView);

        View separatorView=new View(mContext);

        // A 0.5dp divider, indented on the left to line up with the text.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,FSScreen.dip2px(0.5f));
        layoutParams.leftMargin=horizontalPadding;
        separatorView.setLayoutParams(layoutParams);
        separatorView.setBackgroundColor(Color.parseColor("#eeeeee"));
        linearLayout.addView(separatorView);

        return linearLayout;
    }


    @Override
    public void onFilterCompleteClick(boolean isNodata, FilterMainInfo filterMainInfo, List<FilterConditionInfo> filterConditionInfos) {

    }

    @Override
    public void onFilterItemClick(int position) {
        // Repeated clicks on the row already selected do not redraw the list.
        if(selectedIndex!=position){
            selectedIndex=position;
            notifyDataSetChanged();
        }
    }
}
