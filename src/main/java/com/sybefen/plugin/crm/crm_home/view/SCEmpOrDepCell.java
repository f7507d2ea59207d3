/*
 * A reusable cell that shows a title, a value, a unit and a coloured divider, filled through its
 * setters by the SCEmpOrDepItem row that contains it.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

/**
 * 此类便于复用{@link com.sybefen.plugin.crm.crm_home.view.SCEmpOrDepItem}里面的cell单元（例如“目标 300000 元”）
 */
public class SCEmpOrDepCell extends LinearLayout {
    private TextView titleView;
    private TextView valueView;
    private TextView unitView;
    private ImageView dividerView;

    public SCEmpOrDepCell(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SCEmpOrDepCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only once inflation finishes, so the setters work only on a cell
        // inflated from a layout with title, value, unit and divider children; before that these
        // fields are null.
        titleView = (TextView) findViewById(R.id.title);
        valueView = (TextView) findViewById(R.id.value);
        unitView = (TextView) findViewById(R.id.unit);
        dividerView = (ImageView) findViewById(R.id.divider);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    /**
     * Paints the divider background, which is how each metric cell gets its own colour.
     */
    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }
}
