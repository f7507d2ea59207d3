/*
 * Lets the user pick new handlers for a BPM task in the contact selector and submits them through
 * BpmDataRepository. Setters fill the shared SelectSendRangeConfig builder; execute opens the
 * selector with request code 1001, and onActivityResult reads the chosen employee IDs, checks the
 * count for the all task type and calls submitAssignees. submitAssignees wraps the request in a
 * loading indicator and forwards the outcome to the caller's callback. setInstanceId, setTaskType
 * and setCallBack must be set before execute, and the preselected and excluded lists only take
 * effect for the all type.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.bpm.beans.TaskType;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.ContactUtils;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.pluginapi.contact.beans.SelectSendRangeConfig;
import com.mibetra.fs.pluginapi.contact.beans.SendRangeData;

import java.util.List;

/**
 * 更换处理人
 */

public class ChangeAssigneeAction extends ActivityAction {

    private String instanceId;
    private BpmDataSource.ChangeTaskHandlerCallBack callBack;
    /**
     * Shared selector configuration: setters write into it and execute builds it, so setter calls
     * must come before execute.
     */
    private SelectSendRangeConfig.Builder rangeBuilder = new SelectSendRangeConfig.Builder();
    private List<String> preselectedIds;// 已经选择的员工
    private List<String> excludedIds;// 不能选择的员工
    private String taskType;
    private SendRangeData sendRangeData;

    public ChangeAssigneeAction setCallBack(BpmDataSource.ChangeTaskHandlerCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public ChangeAssigneeAction setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public ChangeAssigneeAction setPreselectedIds(List<String> preselectedIds) {
        this.preselectedIds = preselectedIds;
        // Preselected IDs are converted to integers and set as the selector's already-chosen
        // employees; the list size is also the minimum count checked on return.
        rangeBuilder.setEmpsMap(ContactUtils.toIdMap(MetaDataUtils.toIntegerList(preselectedIds)));
        return this;
    }

    public ChangeAssigneeAction setExcludedIds(List<String> excludedIds) {
        this.excludedIds = excludedIds;
        // 不能选择，传递到通讯录选择人页面作为disableList
        sendRangeData.setSelectEmp(ContactUtils.toIdMap(MetaDataUtils.toIntegerList(excludedIds)));
        rangeBuilder.setNoSelectData(sendRangeData);
        return this;
    }

    /**
     * SUMMARY：任务类型，不同的任务类型有不同的处理人数量条件，见TaskType
     */
    public ChangeAssigneeAction setTaskType(String taskType) {
        this.taskType = taskType;
        return this;
    }

    public ChangeAssigneeAction(Activity context) {
        super(context);
        // 选人配置
        rangeBuilder.setLastTab(false)
                .setLoadLastData(false)
                .setGrouptab(false)
                .setShowDepTab(false)
                .setTitle("更换处理人");
        sendRangeData = new SendRangeData();

    }

    @Override
    public void execute(Object arg) {

        if (TextUtils.isEmpty(instanceId)) {
            ToastUtils.show("缺少参数");
            return;
        }

        // For any type other than all, including a null type, the preselected and disabled lists
        // are removed from the builder.
        if (!TextUtils.equals(taskType, TaskType.all.name())) {
            // 非all类型不使用禁选和已选回显
            rangeBuilder.setNoSelectData(null);
            rangeBuilder.setEmpsMap(null);
        }

        // 选人
        pushToStack();
        // The selected employees are read back from this same account object in onActivityResult,
        // not from the result intent.
        MetaDataConfig.getOptions().getAccount()
                .selectSendRange(activityStarter, 1001, rangeBuilder.build());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with another request code or a non-OK result code are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            List<Integer> handlers = MetaDataConfig.getOptions().getAccount().getSelectedEmployeeIds();

            if (handlers == null || handlers.isEmpty()) {
                return;
            }

            if (TextUtils.equals(taskType, TaskType.all.name())) {

                // 修改后人数不能小于改动前
                int minCount = preselectedIds == null ? 0 : preselectedIds.size();
                // Example: with three preselected handlers, picking two shows 处理人数不能少于3个 and
                // nothing is submitted, while picking three or more submits.
                if (handlers.size() < minCount) {
                    ToastUtils.show("处理人数不能少于" + minCount + "个");
                    return;
                }

                submitAssignees(MetaDataUtils.integersToStrings(handlers));

            } else {
                submitAssignees(MetaDataUtils.integersToStrings(handlers));
            }
        }
    }

    private void submitAssignees(List<String> assignees) {
        showLoading();
        // Both outcomes dismiss loading and then call the caller's callback, which must have been
        // set.
        BpmDataRepository.getInstance().changeTaskHandler(instanceId, assignees, new BpmDataSource.ChangeTaskHandlerCallBack() {
            @Override
            public void onSuccess() {
                dismissLoading();
                callBack.onSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                callBack.onError(errorMsg);
            }
        });
    }
}
