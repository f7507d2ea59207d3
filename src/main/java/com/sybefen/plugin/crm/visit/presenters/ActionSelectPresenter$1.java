/*
 * Handles the response to the form-list request that ActionSelectPresenter.refreshDatas starts. On
 * success it turns each SimpleVisitFormInfo into an ActionBeanWrapper, marks the wrapper selected
 * when its template id is among the ids passed in, and hands the list to the view. On failure it
 * shows the server message. Both the success path and the failure path close the loading indicator
 * that the presenter opened.
 */
package com.sybefen.plugin.crm.visit.presenters;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.common_view.item_views.ActionBean;
import com.sybefen.plugin.crm.visit.adapters.ActionBeanWrapper;
import com.sybefen.plugin.crm.visit.beans.GetVisitFormListResult;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ActionSelectPresenter$1 extends WebApiExecutionCallback<GetVisitFormListResult> {

  final ActionSelectPresenter presenter;
          /**
           * The ids chosen before the list loaded; when this is null, no row starts selected.
           */
          final List selectedIds;

          ActionSelectPresenter$1(ActionSelectPresenter presenter, List selectedIds) {
              this.presenter = presenter;
              this.selectedIds = selectedIds;
          }

  public TypeReference<WebApiResponse<GetVisitFormListResult>> getTypeReference() {
    return null;
  }

  public Class<GetVisitFormListResult> getTypeReferenceFHE() {
    return GetVisitFormListResult.class;
  }

  public void completed(Date date, GetVisitFormListResult result) {
    this.handleResult(date, result);
  }

  /**
   * Runs the base failure handling first, then closes the loading indicator and shows the server
   * message as a toast.
   */
  public void failed(WebApiFailureType type, int errorCode, String message) {
    super.failed(type, errorCode, message);
    this.presenter.view.dismissLoading();
    ToastUtils.show(message);
  }

  /**
   * The loading indicator is closed before the null check, so it is dismissed even when no result
   * arrives.
   */
  public void handleResult(Date date, GetVisitFormListResult result) {
    this.presenter.view.dismissLoading();
    if (result != null) {
      List<ActionBeanWrapper> actionBeanWrappers = new ArrayList<>();

      // visitForms must be non-null whenever result is; an empty list gives the view an empty
      // list.
      for (SimpleVisitFormInfo simpleVisitFormInfo : result.visitForms) {
        ActionBeanWrapper wrapper = new ActionBeanWrapper();
        wrapper.actionBean = new ActionBean();
        wrapper.actionBean.mId = simpleVisitFormInfo.formTemplateId;
        wrapper.actionBean.mName = simpleVisitFormInfo.name;
        // contains compares with equals, so ids must match exactly. Example: selectedIds ["a"] and
        // forms a and b give wrapper a selected and wrapper b not selected.
        if (this.selectedIds != null && this.selectedIds.contains(wrapper.actionBean.mId)) {
          wrapper.selected = true;
        } else {
          wrapper.selected = false;
        }

        actionBeanWrappers.add(wrapper);
      }

      this.presenter.view.updateViews(actionBeanWrappers);
    } else {
      // A null result shows a generic "unknown error" toast and leaves the view's list as it was.
      ToastUtils.show("未知错误");
    }

  }
}
