package com.sybefen.plugin.crm.remind.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.remind.beans.ApprovalRemindItemData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批提醒列表View展示器
 */
public class ApprovalRemindListViewPresenter extends BaseListViewPresenter {

    /**
     * View creation, binding and accepts cast arg to ListBean, while getKey, openDetail and
     * getItemId cast it straight to ApprovalRemindItemData. Each hook must get the matching
     * object, or the cast throws ClassCastException.
     */
    @Override
    protected CrmModelView createViewInstance(Context context, Object arg) {
        return createBeanView(context, (ListBean) arg);
    }

    @Override
    public String getKey(Object arg) {
        return getItemKey((ApprovalRemindItemData) arg);
    }

    @Override
    public void openDetail(Activity activity, Object arg) {
        onApprovalClick(activity, (ApprovalRemindItemData) arg);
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
        return getApprovalId((ApprovalRemindItemData) arg);
    }

    @Override
    public boolean accepts(Object arg) {
        return isApprovalBean((ListBean) arg);
    }

    public boolean isApprovalBean(ListBean bizBean) {
        // A null bean returns false instead of throwing, so accepts is null-tolerant even though
        // its cast is not.
        return bizBean != null && bizBean.objectType == ServiceObjectType.ApprovalRemind;
    }

    protected CrmModelView createBeanView(Context context, ListBean bizBean) {
        return new ObjModelTextStatus(context);
    }

    protected void bindBean(CrmModelView view, ListBean bizBean) {
        // Any other view type is left unbound.
        if (view instanceof ObjModelTextStatus) {
            final ObjModelTextStatus v = (ObjModelTextStatus) view;
            List<CrmModelView> list = new ArrayList<>();
            ApprovalRemindItemData data = (ApprovalRemindItemData) bizBean.data;
            if (data.remindKeyType == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
                // A null or empty objName shows as "--" in both branches.
                v.setTitle(TextUtils.isEmpty(data.objName) ? "--" : data.objName);
                TextModel mt = v.createModel(view.getContext(), "所属对象", data.entityName);
                mt.setHint("未填写");
                list.add(mt);
                String createUser = "";
                // The applicant ID is stored as a string and parsed to an int for the user lookup.
                // The initiator stays blank when no user is found or the user is a fake user.
                User user = Shell.getUser(ReflectXUtils.parseInt(data.applicantId));
                if (user != null && !user.isFakeUser())
                    createUser = user.getName();
                TextModel st = v.createModel(view.getContext(), "发起人", createUser);
                st.setHint("未填写");
                list.add(st);
                v.setTipText("接收时间  " + CrmStrUtils.formatDateTime(data.createTime));
            } else if (data.remindKeyType == CrmRemindKeyType.ApprovalSentByMe) {
                // This branch reads data.status for both the icon resource and its description, so
                // status must be non-null for sent approvals.
                v.setValues(
                        TextUtils.isEmpty(data.objName) ? "--" : data.objName, data.status.res, data.status.desc);
                TextModel mt = v.createModel(view.getContext(), "所属对象", data.entityName);
                mt.setHint("未填写");
                list.add(mt);
                v.setTipText("最后更新时间  " + CrmStrUtils.formatDateTime(data.lastUpdateTime));
            }
            // This runs for every key type, so a type matching neither branch gets an empty child
            // list and no title or tip from this method.
            v.setChildViews(list);
        }
    }

    public void onApprovalClick(Activity activity, ApprovalRemindItemData data) {

    }

    public long getApprovalId(ApprovalRemindItemData data) {
        return 0;
    }

    public String getItemKey(ApprovalRemindItemData data) {
        // Unlike the BPM presenter's key method, there is no null check: data must be non-null.
        return data.objId;
    }
}
