/*
 * Placeholder card for card types this build does not recognise. It adds a centred message in a
 * full-width, 36dp-high text view to the base content area, and binding and clicks do nothing.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.cmviews.xlistview.XListView;

/**
 * 显示类型未定义的智能卡片
 */
public class SCUnknownView extends SCViewBase {

    public SCUnknownView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        SizeControlTextView textView = new SizeControlTextView(context);
        textView.setText("新类型的卡片，需要更新版本查看");
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dp2px(context,36f));
        contentLayout.addView(textView,params);

        rootView.setTag(this);
    }

    /**
     * Data is ignored because the message is fixed at construction.
     */
    @Override
    public void bindData(Object data) {
    }

    @Override
    public void onListItemClick(XListView xListView, Object data) {

    }

    @Override
    public void onTitleClick(View v) {

    }
}
