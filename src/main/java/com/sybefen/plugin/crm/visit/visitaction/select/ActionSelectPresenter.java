/*
 * Presenter that fetches visit forms of one type through VisitService and hands them to its view
 * as actions. The constructor registers it with the view. Each getVisitFormList call shows
 * loading, and both the success and the failure path dismiss it before updating the list or
 * showing a toast.
 */
package com.sybefen.plugin.crm.visit.visitaction.select;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.GetVisitFormListResult;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;

import java.util.ArrayList;
import java.util.List;

public class ActionSelectPresenter implements ActionSelectContract.Presenter {
    private ActionSelectContract.View view;

    public ActionSelectPresenter(ActionSelectContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVisitFormList(int type) {
        view.showLoading();
        VisitService.getVisitFormList(type, new WebApiExecutionCallbackWrapper<GetVisitFormListResult>(GetVisitFormListResult.class) {

            @Override
            public void onSuccess(GetVisitFormListResult result) {
                view.dismissLoading();
                // A null result or a null form list ends with a generic error toast and leaves the
                // view's list unchanged.
                if (result == null || result.visitForms == null) {
                    ToastUtils.show("未知错误");
                    return;
                }
                List<IVisitActionBean> actions = new ArrayList<>();
                // Copies each SimpleVisitFormInfo into a list typed as IVisitActionBean, which is
                // what the view interface accepts.
                for (SimpleVisitFormInfo info : result.visitForms) {
                    actions.add(info);
                }
                view.updateActionList(actions);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                // After the wrapper's own failure handling, the server's message text is shown as
                // the toast.
                super.failed(failureType, i, s);
                view.dismissLoading();
                ToastUtils.show(s);
            }
        });
    }
}
