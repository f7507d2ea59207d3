/*
 * Shows a workflow task's form for editing and turns the task's action buttons into submissions.
 * onCreateView reads the api name, object id, task id and CustomerData, from the saved state after
 * recreation or otherwise from the arguments, then builds a BpmEditFormPresenter and an
 * AddOrEditProvider and starts both. showForm, the contract View callback, binds describe, data
 * and layout into the form and wires up to two buttons. A click passes its action string to
 * submitAction, which has the provider assemble the form into ObjectData and then calls
 * presenter.loadFormData for "update" or presenter.submitFormData for "updateAndComplete".
 * setSubmitEnabled posts a BpmEditFormEvent and closes the host activity while the fragment is
 * active.
 */
package com.mibetra.fs.bpm.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.mibetra.fs.bpm.beans.ActionButton;
import com.mibetra.fs.bpm.beans.CustomerData;
import com.mibetra.fs.bpm.contracts.BpmEditFormContract;
import com.mibetra.fs.bpm.events.BpmEditFormEvent;
import com.mibetra.fs.bpm.modelviews.TaskActionMView;
import com.mibetra.fs.bpm.presenters.BpmEditFormPresenter;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditFrag;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

/**
 * 流程处理页面
 */

public class BpmEditFormFrag extends AbsMetaAddOrEditFrag implements BpmEditFormContract.View, IModifyMasterFrag {
    /**
     * Written by setPresenter/bindPresenter and also replaced with a new BpmEditFormPresenter in
     * initData on each onCreateView.
     */
    private BpmEditFormContract.Presenter presenter;
    private TaskActionMView actionView;
    private String apiName;
    private String objectId;
    private String taskId;
    private CustomerData customerData;
    /**
     * Action of the last pressed button; the DataPrepareCallback reads this field, not its own
     * argument, so a second click before the data is ready changes which presenter call runs.
     */
    private String action;

    @Override
    public void setPresenter(BpmEditFormContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * 创建新的实例
     */
    public static BpmEditFormFrag newInstance(String apiName, String objectId, String taskId,
                                              CustomerData customerData) {
        // These keys must match the ones initData reads and onSaveInstanceState writes;
        // CustomerData travels as a Serializable.
        BpmEditFormFrag fragment = new BpmEditFormFrag();
        Bundle data = new Bundle();
        data.putString("api_name_key", apiName);
        data.putString("object_id_key", objectId);
        data.putString("task_id_key", taskId);
        data.putSerializable("data_key", customerData);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_bpm_edit, container, false);

        // initData runs first because it fills apiName, which the provider below needs, and
        // creates the presenter that is started last.
        initData(savedInstanceState);
        initViews(fragmentView);
        // multiContext and addOrEditProvider are inherited from AbsMetaAddOrEditFrag; the provider
        // is built here so it exists when showForm calls applyLayout and submitAction calls
        // submit.
        addOrEditProvider = new AddOrEditProvider(multiContext, apiName, null, null, true);
        addOrEditProvider.start();
        presenter.start();
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same four keys as newInstance so initData can restore them from the saved
        // bundle, which it prefers over the arguments.
        super.onSaveInstanceState(outState);
        outState.putString("api_name_key", apiName);
        outState.putString("object_id_key", objectId);
        outState.putString("task_id_key", taskId);
        outState.putSerializable("data_key", customerData);
    }

    /**
     * 根据传入数据及保存数据初始化参数的值
     */
    private void initData(Bundle savedInstanceState) {
        Bundle argsBundle = getArguments();

        // A non-null saved state wins over the arguments; both branches read the same four keys.
        if (null == savedInstanceState) {
            apiName = argsBundle.getString("api_name_key");
            objectId = argsBundle.getString("object_id_key");
            taskId = argsBundle.getString("task_id_key");
            customerData = (CustomerData) argsBundle.getSerializable("data_key");
        } else {
            apiName = savedInstanceState.getString("api_name_key");
            objectId = savedInstanceState.getString("object_id_key");
            taskId = savedInstanceState.getString("task_id_key");
            customerData = (CustomerData)
                    savedInstanceState.getSerializable("data_key");
        }

        // The saved bundle is passed on as well; it is null on first creation.
        presenter = new BpmEditFormPresenter(this, apiName, objectId, taskId, customerData,
                savedInstanceState);
    }

    /**
     * 初始化界面
     */
    private void initViews(ViewGroup fragmentView) {
        scrollView = (ScrollView) fragmentView.findViewById(R.id.scroll_view);

        // scrollView and modifyViewGroup are inherited fields; the view group must be initialised
        // before its options are set and its view is taken.
        modifyViewGroup = new AddOrEditMViewGroup(getContext());
        modifyViewGroup.init();
        // 显示不必填的字段。
        modifyViewGroup.setShowNotRequired(true);

        actionView = new TaskActionMView(getContext());
        View modifyView = modifyViewGroup.getView();
        // Adds 12dp, converted to pixels by FSScreen.dip2px, below the last form field.
        modifyView.setPadding(0, 0, 0, FSScreen.dip2px(12));
        scrollView.addView(modifyView);
        // The action view goes into the fragment root after the scroll view, not into the scroll
        // view, so it does not scroll with the form.
        fragmentView.addView(actionView.getView());
    }

    /**
     * 展现页面数据
     */
    @Override
    public void showForm(ObjectDescribe describe, ObjectData objectData, Layout layout, final
    List<ActionButton> buttons, Bundle bundle) {
        // Provider and form view group get the same describe and layout; multiContext is handed to
        // the view group after binding.
        addOrEditProvider.applyLayout(describe, layout);
        modifyViewGroup.bindWithDefaultScene(describe, objectData, layout);
        modifyViewGroup.setMultiContext(multiContext);
        // All buttons go to the view for display, but only the first two receive click listeners
        // below.
        actionView.setButtons(buttons);
        bindActionButtons(actionView, buttons);
    }

    /**
     * 绑定按钮（最多两个）
     */
    private void bindActionButtons(TaskActionMView actionView, final List<ActionButton> buttons) {
        // Clamps the listener count to two: 3 buttons gives iMax 2, 1 button wires only the first,
        // an empty list wires none.
        int iMax = buttons.size() > 2 ? 2 : buttons.size();
        if (1 <= iMax) {
            actionView.getFirstButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAction(buttons.get(0).getAction());
                }
            });
            if (2 == iMax) {
                actionView.getSecondButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAction(buttons.get(1).getAction());
                    }
                });
            }
        }
    }

    /**
     * 提交当前处理
     */
    private void submitAction(@NonNull String action) {
        // Only "update" and "updateAndComplete" are handled; any other action string does nothing.
        if (TextUtils.equals("update", action) || TextUtils.equals("updateAndComplete",
                action)) {
            this.action = action;
            // customerData must be non-null here, since its describe is what the provider submits
            // against; the form values come from modifyViewGroup.
            addOrEditProvider.submit(customerData.getDescribe(), modifyViewGroup, false,
                    this, new AddOrEditProvider.DataPrepareCallback() {
                        @Override
                        public void onDataReady(ObjectData objectData) {
                            // "update" reloads the form through loadFormData with the prepared
                            // data, while "updateAndComplete" sends it through submitFormData.
                            if (TextUtils.equals("update", BpmEditFormFrag.this.action)) {
                                presenter.loadFormData(objectData);
                            } else if (TextUtils.equals("updateAndComplete", BpmEditFormFrag.this
                                    .action)) {
                                presenter.submitFormData(objectData);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // Provider errors are only shown as a toast; the page stays open and
                            // the action field keeps its value.
                            ToastUtils.show(message);
                        }
                    });
        }
    }

    /**
     * 提交完成后发送编辑事件，页面仍有效时关闭页面
     */
    @Override
    public void setSubmitEnabled(boolean success) {
        // The event is posted before the active check, so subscribers are notified even when the
        // activity is not finished.
        PublisherEvent.post(new BpmEditFormEvent(false));
        if (isActive()) {
            getActivity().finish();
        }
    }

    /**
     * 绑定Presenter
     */
    public void bindPresenter(BpmEditFormContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public String getTitle() {
        // Fixed title for this form.
        return "详细信息";
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * The IModifyMasterFrag hooks return fixed values here: no image beans, no object data and
     * isValid false.
     */
    @Override
    public List<GeneralStatePathImageBean> getImageBeans() {
        return null;
    }

    @Override
    public ObjectData getObjectData() {
        return null;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
