/*
 * A row that inflates a check image, a name text and a bottom line into itself, and holds a
 * selected flag. select and deselect show or hide the check image. They report to the registered
 * Callback only when the flag actually flips and notification is requested.
 */
package com.sybefen.plugin.crm.common_view.item_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class FilterSelectItemView extends LinearLayout {

    private Callback stateCallback;

    /**
     * Starts false, and only updateSelectState changes it.
     */
    private boolean selected = false;

    public ImageView checkImage;

    public TextView nameText;

    public View bottomLine;

    public FilterSelectItemView(Context context) {
        super(context);
        initView();
    }

    public FilterSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // With attributes, the text comes from the first attribute of the filter_select_item
        // styleable; if that value is missing, the text is null.
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.filter_select_item);
        String name = array.getString(0);
        nameText.setText(name);
        array.recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_crm_filter_select, this);
        checkImage = (ImageView) findViewById(R.id.iv_filter_checked);
        nameText = (TextView) findViewById(R.id.tv_filter);
        bottomLine = findViewById(R.id.iv_bottom_line);
        // This runs while selected is still false, so it hides the check image. No callback fires,
        // because the state does not change and no callback is registered yet.
        if (selected) {
            select(true);
        } else {
            deselect(true);

        }

    }

    public void setContentText(String text) {
        nameText.setText(text);
    }

    public void setSelectImage(int resId) {
        checkImage.setImageResource(resId);
    }

    /**
     * The image is shown even when the view is already selected; only the callback is skipped in
     * that case.
     */
    public void select(boolean notifyChange) {
        checkImage.setVisibility(VISIBLE);
        updateSelectState(true, notifyChange);
    }

    public void deselect(boolean notifyChange) {

        checkImage.setVisibility(INVISIBLE);
        updateSelectState(false, notifyChange);
    }

    /**
     * @param isSelected 更改isSelected状态
     * @param notifyChange isSelected状态发生变化时是否通知callback
     */
    private void updateSelectState(boolean isSelected, boolean notifyChange) {
        // Example: deselect(true) on a selected view sets the flag to false and calls
        // onSelectStageChanged(false). Calling it again only hides the image.
        if (this.selected != isSelected) {
            this.selected = isSelected;
            if (null != stateCallback && notifyChange) {
                stateCallback.onSelectStageChanged(selected);
            }
        }
    }

    /**
     * FilterSelectItemGroup uses this text as the key for matching items.
     */
    public String getContentText() {
        return nameText.getText().toString();
    }

    public void setSelectStateChangeCallback(Callback callback) {
        this.stateCallback = callback;
    }

    public static interface Callback {
        void onSelectStageChanged(boolean isSelected);
    }

}
