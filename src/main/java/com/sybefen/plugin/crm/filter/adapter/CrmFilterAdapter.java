/*
 * Supplies the rows of a vertical filter-item column, each a new LinearLayout holding a label with
 * a thin divider under it. The label is the wrapper's own title for custom items or items without
 * itemInfo, and the field caption otherwise. Two pieces of state set a row's look.
 * selectedPosition, set by onFilterItemClick and reset by clearSelection, picks the one row drawn
 * on a white background. Each wrapper's hasFilter flag picks the text color. Labels wider than the
 * shared itemMaxWidth drop from 14sp to 12sp.
 */
package com.sybefen.plugin.crm.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.filter.beans.FilterItemWrapper;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;

import java.util.ArrayList;
import java.util.List;

public class CrmFilterAdapter extends BaseAdapter implements CrmFilterView.OnButtonClickListener {

    private Context context;
    private List<FilterItemWrapper> items;
    private static final int horizontalPadding = FSScreen.dip2px(12);
    private static int itemMaxWidth;// 单条item的最大宽度

    /**
     * -1 matches no row, so no row is drawn as selected until onFilterItemClick stores a position.
     */
    private int selectedPosition = -1;

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * A null list becomes an empty one so getCount returns 0; a non-null list is kept by
     * reference, so changes to it show after the next notifyDataSetChanged.
     */
    public CrmFilterAdapter(Context context, List<FilterItemWrapper> items) {
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }

        this.context = context;
        // This is 30% of the screen width, using integer math: a 1080 px screen gives 1080 * 3 /
        // 10 = 324 px. The field is static, so each new adapter overwrites the limit for every
        // instance.
        itemMaxWidth = FSScreen.getScreenWidth(this.context) * 3 / 10;
    }

    /**
     * selectedPosition is kept, so the row at the old index stays highlighted in the new list.
     */
    public void setItems(List<FilterItemWrapper> items) {
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public FilterItemWrapper getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        FilterItemWrapper item = getItemAt(position);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        SizeControlTextView tv = new SizeControlTextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (item.isCustomItem || item.itemInfo == null) {
            tv.setText(item.title);
        } else {
            tv.setText(item.itemInfo.fieldCaption);
        }
        String tvStr = tv.getText().toString();
        if (tvStr == null) {
            tvStr = "";
        }
        tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // The text is measured at 14sp after the padding is set, because constraintWidth reads
        // that padding back. Example: a 324 px limit with 36 px padding on each side leaves 252
        // px, so a caption measuring 260 px drops to 12sp.
        float orignalWidth = tv.getPaint().measureText(tvStr);
        int constraintWidth = itemMaxWidth - tv.getPaddingLeft() - tv.getPaddingRight();

        if (orignalWidth > constraintWidth) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (position == selectedPosition) {
            tv.setBackgroundColor(Color.WHITE);
        } else {
            tv.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        if (item.hasFilter) {
            tv.setTextColor(Color.parseColor("#f09835"));
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
        }

        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(48)));

        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        ll.addView(tv);

        View p = new View(context);
        // The divider is indented on the left by the text padding, so it starts under the label
        // rather than at the row edge.
        LinearLayout.LayoutParams lp_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(0.5f));
        lp_p.leftMargin = horizontalPadding;
        p.setLayoutParams(lp_p);
        p.setBackgroundColor(Color.parseColor("#eeeeee"));
        ll.addView(p);

        return ll;
    }

    @Override
    public void onFilterItemClick(int position) {
        // Repeat clicks on the row that is already selected skip the redraw.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onFilterCompleteClick(boolean isFilter, FilterMainInfo filterMainInfo, List<FilterConditionInfo> conditions) {

    }
}
