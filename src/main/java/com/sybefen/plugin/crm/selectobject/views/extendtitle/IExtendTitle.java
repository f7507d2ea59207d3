/*
 * Contract for a custom title bar middle section; init must run first, then left and prioritized
 * right actions, text and layout listeners.
 */
package com.sybefen.plugin.crm.selectobject.views.extendtitle;

import android.view.View;

import com.sybefen.fscommon_res.common_view.CommonTitleView;

public interface IExtendTitle {
    void init(CommonTitleView commonTitleView);

    void addLeftView(int visibility, View.OnClickListener onClickListener);

    void addRightView(PriorityView priorityView);

    void registerViewTreeListner();

    void setText(String s);
}
