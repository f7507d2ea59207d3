/*
 * Presenter for an editable form inside a BPM task. start shows the form built from CustomerData,
 * with action buttons read from the layout's first component. loadFormData only updates the object
 * record, while submitFormData updates it and completes the task in one request. Both paths pass
 * the ObjectData through MetaModifyUtil.removeSystemFields before sending its map. Both also show
 * loading first, dismiss it in either callback, and disable submit only on success.
 */
package com.mibetra.fs.bpm.presenters;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.mibetra.fs.bpm.beans.ActionButton;
import com.mibetra.fs.bpm.beans.CustomerData;
import com.mibetra.fs.bpm.contracts.BpmEditFormContract;
import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;

import java.util.ArrayList;
import java.util.List;

public class BpmEditFormPresenter implements BpmEditFormContract.Presenter {
    private BpmEditFormContract.View view;
    private String objectId;
    private String ownerId;
    private String taskId;
    private CustomerData customerData;
    private Bundle arguments;

    public BpmEditFormPresenter(BpmEditFormContract.View view, String objectId, String ownerId, String taskId, CustomerData customerData, Bundle arguments) {
        this.view = view;
        this.objectId = objectId;
        this.ownerId = ownerId;
        this.taskId = taskId;
        this.customerData = customerData;
        this.arguments = arguments;
        // Registration comes last, so the view receives a presenter whose fields are all set.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // customerData and its layout must be non-null here. The describe, data and layout all
        // come from it, and the data is wrapped in a new ObjectData.
        view.showForm(customerData.getDescribe(), new ObjectData(customerData.getData()), customerData.getLayout(), parseActionButtons(customerData.getLayout()), arguments);
    }

    private List<ActionButton> parseActionButtons(Layout layout) {
        List<ActionButton> buttonMaps = new ArrayList<>();
        try {
            // Only the first component's button maps are used: they are serialized to JSON and
            // parsed back as ActionButton objects. Any exception on the way, such as a null layout
            // or an empty component list, leaves the empty list built above.
            buttonMaps = JSONArray.parseArray(JsonHelper.toJsonString(layout.getComponents().get(0).getButtonMaps()), ActionButton.class);
        } catch (Exception e) {
            // fall back to an empty list
        }
        return buttonMaps;
    }

    @Override
    public void loadFormData(ObjectData objectData) {
        view.showLoading();
        // This runs before getMap, so the map sent to the repository is the one left after the
        // removal.
        MetaModifyUtil.removeSystemFields(objectData);

        BpmDataRepository.getInstance().updateData(objectId, ownerId, objectData.getMap(), new BpmDataSource.UpdateDataCallBack() {
            @Override
            public void onSuccess() {
                ToastUtils.show("更新信息成功");
                view.dismissLoading();
                // After success the submit control is disabled. On error it stays as it was, so
                // the user can send again.
                view.setSubmitEnabled(false);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
                view.dismissLoading();
            }
        });
    }

    @Override
    public void submitFormData(ObjectData objectData) {
        view.showLoading();
        MetaModifyUtil.removeSystemFields(objectData);

        // taskId names the task to complete, and the second argument is passed as null. objectId
        // and ownerId select the record to update.
        BpmDataRepository.getInstance().updateAndComplete(taskId, null, objectId, ownerId, objectData.getMap(), new BpmDataSource.UpdateAndCompleteCallBack() {
            @Override
            public void onSuccess() {
                ToastUtils.show("完成任务成功");
                view.dismissLoading();
                view.setSubmitEnabled(false);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
                view.dismissLoading();
            }
        });
    }
}
