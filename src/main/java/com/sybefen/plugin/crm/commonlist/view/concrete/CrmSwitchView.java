/*
 * Inflates a layout holding one ImageView into itself in both constructors. setImageResId then
 * swaps the image shown; the title is empty and refresh has nothing to reset.
 */
package com.sybefen.plugin.crm.commonlist.view.concrete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;

public class CrmSwitchView extends CrmActionView {

    private ImageView imageView;

    public CrmSwitchView(Context context) {
        super(context);
        initView();
    }

    public CrmSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.crm_list_view_switch, this);
        imageView = (ImageView)view.findViewById(R.id.switch_image);
    }

    /**
     * imageView is assigned during construction, so this can be called as soon as the view exists.
     */
    public void setImageResId(int id) {
        this.imageView.setImageResource(id);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void refresh() {

    }
}
