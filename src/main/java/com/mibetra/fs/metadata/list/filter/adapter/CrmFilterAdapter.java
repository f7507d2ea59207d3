/*
 * Supplies the rows of a list of Field labels for a filter menu. Each getView call builds a fresh
 * vertical LinearLayout holding a label TextView and a thin divider line. The row whose position
 * equals selectedPosition gets a white background, and an optional FilterConditionObserver decides
 * for each field whether its label is drawn in the highlight colour. setSelectedPosition and
 * setFields both refresh the list.
 */
package com.mibetra.fs.metadata.list.filter.adapter;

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
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;

import java.util.ArrayList;
import java.util.List;

public class CrmFilterAdapter extends BaseAdapter {

    /**
     * Horizontal inset for the label and left margin of the divider, computed once for the class.
     */
    private static final int padding = FSScreen.dip2px(12);

    private List<Field> fields;

    private Context    context;
    /**
     * -1 means no row is selected, so every row starts with a transparent background.
     */
    private int        selectedPosition = -1;
    /**
     * Static, so each new adapter recomputes it from its own context and all instances share the
     * latest value.
     */
    private static int itemMaxWidth;
    private FilterConditionObserver filterObserver;

    public CrmFilterAdapter(Context c, List<Field> fields) {
        // A null list becomes an empty one so getCount returns 0; setFields applies the same rule.
        if (fields == null) {
            this.fields = new ArrayList<>();
        } else {
            this.fields = fields;
        }

        this.context = c;
        // Three tenths of the screen width; for a 1080-pixel-wide screen this is 1080 * 3 / 10 =
        // 324.
        itemMaxWidth = FSScreen.getScreenWidth(context) * 3 / 10;
    }

    public void setFilterObserver(FilterConditionObserver filterObserver) {
        this.filterObserver = filterObserver;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setFields(List<Field> fields) {
        if (fields == null) {
            this.fields = new ArrayList<>();
        } else {
            this.fields = fields;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int position) {
        return getField(position);
    }

    public Field getField(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Field f = getField(position);

        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new SizeControlTextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // A missing field shows a single space, so the row still has text to measure and keeps its
        // height.
        if (f == null) {
            tv.setText(" ");
        } else {
            tv.setText(f.getLabel());
        }

        String content = tv.getText().toString();

        tv.setPadding(padding, 0, padding, 0);

        // Labels wider than the room left inside itemMaxWidth after both paddings drop from 14 to
        // 12 dip; e.g. a 324 maximum with 36 pixels of padding on each side leaves 252 for the
        // text.
        if (tv.getPaint().measureText(content) > itemMaxWidth - tv.getPaddingLeft() - tv.getPaddingRight()) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

        if (position == selectedPosition) {
            tv.setBackgroundColor(Color.WHITE);
        } else {
            tv.setBackgroundColor(Color.TRANSPARENT);
        }

        // With no observer set, no field is highlighted.
        if (isFieldHighlighted(f)) {
            tv.setTextColor(Color.parseColor("#f09835"));
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
        }

        // -1 is LayoutParams.MATCH_PARENT, so the row is full width and 48 dip tall, showing at
        // most two lines that end in an ellipsis.
        tv.setLayoutParams(new LinearLayout.LayoutParams(-1, FSScreen.dip2px(48)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        l.addView(tv);

        View lineView = new View(context);
        // The divider is inset on the left by the same padding as the text.
        LinearLayout.LayoutParams lineViewParam = new LinearLayout.LayoutParams(-1, FSScreen.dip2px(0.5f));
        lineViewParam.leftMargin = padding;
        lineView.setLayoutParams(lineViewParam);
        lineView.setBackgroundColor(Color.parseColor("#eeeeee"));

        l.addView(lineView);
        return l;
    }

    private boolean isFieldHighlighted(Field f) {
        if (filterObserver != null) {
            return filterObserver.isHighlighted(f);
        }
        return false;
    }

    /**
     * Lets the owner decide, for each field including a null one, whether its label gets the
     * highlight colour.
     */
    public interface FilterConditionObserver {
        public boolean isHighlighted(Field f);
    }
}
