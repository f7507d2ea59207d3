/*
 * Renders push-remind rows in the common list as ObjModelTextStatus views, accepting only
 * ListBeans of type PushRemind. bindBean shows the push title, its content, a formatted time and a
 * right-hand arrow icon. It also widens that icon's margins when the icon sits in a
 * RelativeLayout. Keys come from the title, or empty for null data. The click and ID hooks do
 * nothing here and return 0.
 */
package com.sybefen.plugin.crm.remind.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.remind.beans.PushRemindItemData;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 推送提醒列表View展示器
 */
public class PushRemindListViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object arg) {
        return createBeanView(context, (ListBean) arg);
    }

    @Override
    public String getKey(Object arg) {
        return getPushKey((PushRemindItemData) arg);
    }

    @Override
    public void openDetail(Activity activity, Object arg) {
        onPushClick(activity, (PushRemindItemData) arg);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    protected void bindView(CrmModelView view, Object arg) {
        bindBean(view, (ListBean) arg);
    }

    @Override
    public long getItemId(Object arg) {
        return getPushId((PushRemindItemData) arg);
    }

    @Override
    public boolean accepts(Object arg) {
        return isPushBean((ListBean) arg);
    }

    public void onPushClick(Activity activity, PushRemindItemData data) {

    }

    public long getPushId(PushRemindItemData data) {
        return 0;
    }

    public String getPushKey(PushRemindItemData data) {
        // The title alone is the key, so two pushes with the same title share a key.
        return data == null ? "" : data.title;
    }

    public boolean isPushBean(ListBean bizBean) {
        return bizBean != null && bizBean.objectType != null && bizBean.objectType == ServiceObjectType.PushRemind;
    }

    protected void bindBean(CrmModelView view, ListBean bizBean) {
        if (view instanceof ObjModelTextStatus) {
            final ObjModelTextStatus v = (ObjModelTextStatus) view;
            PushRemindItemData data = (PushRemindItemData) bizBean.data;
            v.setTitle(data.title);
            v.addContentModel(v.getContext(), data.content);
            // A new formatter is built on each bind. It prints a four-digit year, month, day, and
            // a 24-hour hour and minute, with Locale.CHINA fixing the formatting symbols.
            v.setTipText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(data.time));
            v.setIconRes(R.drawable.contact_list_arrow);
            ViewGroup.LayoutParams lp = v.getRightIconView().getLayoutParams();
            // Margins change only when the icon's params are RelativeLayout params. 11 and 12 dp
            // are converted to pixels for the screen density, and setLayoutParams is called again
            // so the view lays out with the new margins.
            if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).leftMargin = FSScreen.dip2px(11);
                ((RelativeLayout.LayoutParams) lp).rightMargin = FSScreen.dip2px(12);
                v.getRightIconView().setLayoutParams(lp);
            }
        }
    }

    protected CrmModelView createBeanView(Context context, ListBean bizBean) {
        return new ObjModelTextStatus(context);
    }
}
