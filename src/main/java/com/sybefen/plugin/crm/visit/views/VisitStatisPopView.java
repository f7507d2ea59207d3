/*
 * Shows two title/content pairs side by side in a horizontal strip with a popup background,
 * inflated from a layout; setContents fills all four text views at once, and they stay empty until
 * it is called.
 */
package com.sybefen.plugin.crm.visit.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class VisitStatisPopView extends LinearLayout {
    private TextView titleView1;
    private TextView contentView1;
    private TextView titleView2;
    private TextView contentView2;

    public VisitStatisPopView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.drawable.statis_pop);
        // Inflated into this view, so the lookups below search the children just attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_statis_popup, this);
        titleView1 = view.findViewById(R.id.title1);
        contentView1 = view.findViewById(R.id.content1);
        titleView2 = view.findViewById(R.id.title2);
        contentView2 = view.findViewById(R.id.content2);
    }

    public void setContents(String title1, String content1, String title2, String content2) {
        titleView1.setText(title1);
        contentView1.setText(content1);
        titleView2.setText(title2);
        contentView2.setText(content2);
    }
}
