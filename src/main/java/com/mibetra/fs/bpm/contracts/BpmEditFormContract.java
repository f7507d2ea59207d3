/*
 * Pairs a presenter and a view for a form edited within a workflow task. The presenter loads form
 * data for a task object and submits the edited data to complete the task. The view renders the
 * describe, data, layout and action buttons it is given, toggles the submit button, and shows or
 * dismisses a loading state.
 */
package com.mibetra.fs.bpm.contracts;

import android.os.Bundle;

import com.mibetra.fs.bpm.beans.ActionButton;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

import java.util.List;

public interface BpmEditFormContract {

    interface Presenter extends BasePresenter {
        /**
         * 加载表单数据
         */
        void loadFormData(ObjectData taskObjData);

        /**
         * 提交修改表单数据并完成流程任务
         */
        void submitFormData(ObjectData objData);

    }

    interface View extends BaseView<Presenter> {

        /**
         * 显示表单
         */
        void showForm(ObjectDescribe describe, ObjectData data, Layout layout, List<ActionButton> actions,
                Bundle editedData);

        /**
         * 设置是否可提交
         */
        void setSubmitEnabled(boolean enable);

        void showLoading();

        void dismissLoading();

    }

}
