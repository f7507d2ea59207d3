/*
 * A popup list shown under an anchor view. The constructor inflates a layout, fills its ListView
 * from the given adapter and sizes the window, and showAsDropDown centres it horizontally under
 * the anchor. setItemClickListener depends on the list that initView creates, so it only works
 * after construction.
 */
package com.sybefen.plugin.crm.customer.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.FSScreen;

@Deprecated
public class CrmListPopWindow extends PopupWindow {
    private Context context;
    private ListAdapter adapter;
    private ListView listView;

    public CrmListPopWindow(Context context, ListAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        initView();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    private void initView() {
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        View picerView = LayoutInflater.from(context).inflate(R.layout.menu_view, null);
        LinearLayout linearLayout = (LinearLayout) picerView.findViewById(R.id.contentll);
        this.setWidth(FSScreen.dip2px(context, 185));
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Above five items, the list container is capped at 230 dp so the list scrolls instead of
        // growing. With five or fewer items, the window wraps its content.
        if (adapter.getCount() > 5) {
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            lParams.height = FSScreen.dip2px(context, 230);
            linearLayout.setLayoutParams(lParams);
        }
        listView = (ListView) picerView.findViewById(R.id.lv_functions);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        this.setContentView(picerView);

    }

    @Override
    public void showAsDropDown(View parent) {
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.common_dimen_10);
        // The x offset centres the 185 dp window under the anchor. For example, a 600 px anchor
        // with a 370 px window gives (600 - 370) / 2 = 115 px. The negative y offset lifts the
        // window by common_dimen_10.
        super.showAsDropDown(parent, (parent.getWidth() - FSScreen.dip2px(context, 185)) / 2, -paddingTop);
    }
}
