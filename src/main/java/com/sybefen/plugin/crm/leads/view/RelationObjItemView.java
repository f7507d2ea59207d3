/*
 * A compound row view that inflates a layout into itself and keeps references to its divider,
 * title and content text views for callers to fill in. All three constructors run the same
 * inflation step.
 */
package com.sybefen.plugin.crm.leads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class RelationObjItemView extends LinearLayout {
    private LinearLayout rootLayout;
    private View topLine;
    private TextView titleText, contentText;

    public RelationObjItemView(Context context) {
        super(context);
        initView(context);
    }

    public RelationObjItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RelationObjItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns rootLayout, which is this view itself, instead of the top of the view hierarchy that
     * View.getRootView usually returns.
     */
    @Override
    public LinearLayout getRootView() {
        return rootLayout;
    }

    public View getTopLineView() {
        return topLine;
    }

    public TextView getTitleView() {
        return titleText;
    }

    public TextView getContentView() {
        return contentText;
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns the parent passed in, so rootLayout is this view
        // and the lookups below search its newly added children.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_leads_detail_expand, this, true);
        topLine = rootLayout.findViewById(R.id.divider);
        titleText = (TextView) rootLayout.findViewById(R.id.related_obj_title_text);
        contentText = (TextView) rootLayout.findViewById(R.id.related_obj_name_text);
    }

}
