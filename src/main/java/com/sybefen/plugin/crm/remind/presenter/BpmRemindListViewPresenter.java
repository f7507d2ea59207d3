/*
 * Renders BPM task rows in the common list as ObjModelTextStatus views, accepting only ListBeans
 * of type BpmRemind. bindBean maps the task's state to a status drawable and label, titles the row
 * with the process name, adds lane and task name rows, and shows the start time as the tip. Keys
 * are the task's instance ID, or empty for a null task. The click and ID hooks do nothing here and
 * return 0.
 */
package com.sybefen.plugin.crm.remind.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.bpm.beans.MSimpleTask;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BPM任务提醒列表View展示器
 */
public class BpmRemindListViewPresenter extends BaseListViewPresenter {

    /**
     * Creation, binding and accepts receive the ListBean wrapper, while getKey, openDetail and
     * getItemId cast arg directly to MSimpleTask, so passing the wrong one throws
     * ClassCastException.
     */
    @Override
    protected CrmModelView createViewInstance(Context context, Object arg) {
        return createBeanView(context, (ListBean) arg);
    }

    @Override
    public String getKey(Object arg) {
        return getTaskKey((MSimpleTask) arg);
    }

    @Override
    public void openDetail(Activity activity, Object arg) {
        onTaskClick(activity, (MSimpleTask) arg);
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
        return getTaskId((MSimpleTask) arg);
    }

    @Override
    public boolean accepts(Object arg) {
        return isBpmBean((ListBean) arg);
    }

    public void onTaskClick(Activity activity, MSimpleTask data) {
    }

    public long getTaskId(MSimpleTask data) {
        return 0;
    }

    public String getTaskKey(MSimpleTask data) {
        return data == null ? "" : data.getInstanceId();
    }

    public boolean isBpmBean(ListBean bizBean) {
        // A null bean and a null objectType each give false before the type comparison is made.
        return bizBean != null && bizBean.objectType != null && bizBean.objectType == ServiceObjectType.BpmRemind;
    }

    protected void bindBean(CrmModelView view, ListBean bizBean) {
        if (view instanceof ObjModelTextStatus) {
            final ObjModelTextStatus v = (ObjModelTextStatus) view;
            List<CrmModelView> list = new ArrayList<>();
            MSimpleTask data = (MSimpleTask) bizBean.data;
            // These defaults stand for any state the switch below does not list: a transparent
            // icon and empty status text.
            int status = R.drawable.transparent;
            String statusText = "";
            // Switching on a null enum throws NullPointerException, so getState() must return a
            // value.
            switch (data.getState()) {
                case in_progress:
                    status = R.drawable.kuaixiao_visit_status_going;
                    statusText = "进行中";
                    break;
                case pass:
                    status = R.drawable.kuaixiao_visit_status_finish;
                    statusText = "已完成";
                    break;
                case cancel:
                    status = R.drawable.kuaixiao_visit_status_unavailable;
                    statusText = "已取消";
                    break;
                case error:
                    status = R.drawable.approve_flow_node_opinion_error;
                    statusText = "异常";
                    break;
            }
            // This uses setValues rather than setTitle, so the icon and label chosen above always
            // reach the view, even when they are the defaults.
            v.setValues(data.getProcessName(), status, statusText);
            // No hint is set on these rows, unlike the approval presenter, so an empty lane or
            // task name shows with no placeholder.
            TextModel stage = v.createModel(view.getContext(), "阶段名称", data.getLaneName());
            list.add(stage);
            TextModel task = v.createModel(view.getContext(), "任务名称", data.getTaskName());
            list.add(task);
            v.setChildViews(list);
            // The tip is built by concatenation, so the label and the formatted start time are
            // separated by one space.
            v.setTipText("任务开始时间 " + CrmStrUtils.formatDateTime(data.getStartTime()));
        }
    }

    protected CrmModelView createBeanView(Context context, ListBean bizBean) {
        return new ObjModelTextStatus(context);
    }
}
