/*
 * Runs the network calls behind the duplicate-check screen. start fetches the field configuration
 * and hands it to the view, or closes the view on an error or a null result. getCheckRepeatResult
 * checks the filled field views, sends their field data as a duplicate search for the tab's object
 * type, and on success opens the result screen with the inputs and the result. Each request shows
 * the view's loading indicator first and dismisses it in both callbacks.
 */
package com.sybefen.plugin.crm.checkrepeat.checkarg.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatArgInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.beans.GetCheckRepeatArg;
import com.sybefen.plugin.crm.checkrepeat.checkarg.contract.CheckArgContract;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class CheckArgPresenter implements CheckArgContract.Presenter {
    protected CheckArgContract.View view;
    /**
     * Sent as the page number in every search; nothing in this class changes it, so each search
     * asks for page 1.
     */
    protected int pageNumber = 1;

    public CheckArgPresenter(CheckArgContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        getCheckRepeatArg();
    }

    @Override
    public void getCheckRepeatArg() {
        view.showLoading();
        CheckRepeatService.fetchCheckRepeatFields(new WebApiExecutionCallbackWrapper<GetCheckRepeatArg>(GetCheckRepeatArg.class) {
            @Override
            public void showToast(String toastMsg) {
                // On error, loading is dismissed, the message is shown, and the screen closes,
                // because it has no fields to display.
                view.dismissLoading();
                ToastUtils.show(toastMsg);
                view.close();
            }

            @Override
            public void handleResult(GetCheckRepeatArg getCheckRepeatArg) {
                view.dismissLoading();
                if (getCheckRepeatArg != null) {
                    view.updateCheckRepeatFileds(getCheckRepeatArg);
                } else {
                    view.close();
                }
            }
        });
    }

    @Override
    public void getCheckRepeatResult(final CheckRepeatArgInfo checkRepeatArgInfo, List<CustomFieldModelView> customFieldModelViews) {
        // A null argument or an empty view list returns silently, with no toast and no loading
        // shown.
        if (checkRepeatArgInfo == null || customFieldModelViews == null || customFieldModelViews.isEmpty()) {
            return;
        }
        // If every view is empty, a toast asks for input and no request is sent; one filled view
        // is enough to search.
        if (isAllEmpty(customFieldModelViews)) {
            ToastUtils.show("请输入查询条件");
            return;
        }
        view.showLoading();
        // The same field data list is sent in the request and later handed to the result screen.
        final List list = CustomFieldUtils.getFieldDataList(customFieldModelViews);
        CheckRepeatService.searchDuplicates(ServiceObjectType.valueOf(checkRepeatArgInfo.getObjectType()), null, CheckType.CHECK_TOOL, list, 20, pageNumber, true, new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {

            @Override
            public void handleResult(DuplicateSearchByTypeResult duplicateSearchByTypeResult) {
                view.dismissLoading();
                // The result screen opens only when the view is a BaseActivity, as CheckArgAct is,
                // since an activity is needed to start it; otherwise the result is dropped.
                if (duplicateSearchByTypeResult != null && view instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) view;
                    ServiceObjectType objectType = ServiceObjectType.valueOf(checkRepeatArgInfo.getObjectType());
                    // Each of the four listed types maps to the CoreObjType of the same name, and
                    // any other type opens nothing.
                    switch (objectType) {
                        case Customer:
                            activity.startActivity(CheckResultAct.getIntentFromCheckTool(activity,
                                    CoreObjType.Customer.apiName, list, duplicateSearchByTypeResult));
                            break;
                        case Contact:
                            activity.startActivity(CheckResultAct.getIntentFromCheckTool(activity, CoreObjType.Contact.apiName,
                                    list, duplicateSearchByTypeResult));
                            break;
                        case SalesClue:
                            activity.startActivity(CheckResultAct.getIntentFromCheckTool(activity, CoreObjType.SalesClue.apiName,
                                    list, duplicateSearchByTypeResult));
                            break;
                        case Opportunity:
                            activity.startActivity(CheckResultAct.getIntentFromCheckTool(activity,
                                    CoreObjType.Opportunity.apiName, list, duplicateSearchByTypeResult));
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void showToast(String toastMsg) {
                // The wrapper's default handling runs first, then loading is dismissed and the
                // message shown; unlike a failed configuration fetch, the screen stays open so the
                // user can try again.
                super.showToast(toastMsg);
                view.dismissLoading();
                ToastUtils.show(toastMsg);
            }
        });
    }

    /**
     * Returns true for an empty list, a case getCheckRepeatResult has already ruled out.
     */
    private boolean isAllEmpty(List<CustomFieldModelView> customFieldModelViews) {
        for (CustomFieldModelView fieldModelView : customFieldModelViews) {
            if (!fieldModelView.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
