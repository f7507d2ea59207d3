/*
 * Pages through duplicate-check results for one object type. The constructor fills a
 * RefreshInfosManager with the rows from the first search, keeping only those for the view's own
 * service object type. Each pull-to-load-more asks CheckRepeatService for the next page and passes
 * the new rows to both the manager and the view. pageIndex is the only paging state. It is stepped
 * back whenever a page request yields nothing, so the next pull asks for that same page again.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.api.CheckRepeatService;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatResultInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.contract.CheckResultContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class CheckResultPresenter<T extends CheckResultContract.View> implements CheckResultContract.Presenter{

    /**
     * Last page already loaded. It starts at 1 because the rows given to the constructor count as
     * the first page.
     */
    private int pageIndex = 1;
    private T view;
    private ArrayList<UserDefineFieldDataInfo> customFields = new ArrayList<>();
    private RefreshInfosManager<CheckRepeatResultInfo> infosManager = new RefreshInfosManager<>();
    /**
     * Holds one entry, the view's service object type, added in the constructor. It is sent as the
     * type filter on every page request.
     */
    private List<ServiceObjectType> objectTypes = new ArrayList<>();
    private ServiceObjectType objectType;

    public CheckResultPresenter(T view, ArrayList<UserDefineFieldDataInfo> customFields, ServiceObjectType objectType
            , DuplicateSearchByTypeResult searchByTypeResult) {
        this.view = view;
        this.objectType = objectType;
        // The view must already be able to answer getServiceObjType() when the presenter is built,
        // because both the filter list and the initial filtering use it.
        objectTypes.add(this.view.getServiceObjType());
        if(customFields != null) {
            this.customFields.addAll(customFields);
        }
        // With no initial search result, the manager starts empty, so isDataEmpty reports true
        // until a page arrives.
        if (searchByTypeResult != null) {
            List<CheckRepeatResultInfo> infos = CheckRepeatUtils.findSearchResults(this.view.getServiceObjType()
                    , searchByTypeResult);
            infosManager.setCacheInfos(infos);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void pullToLoadMore() {
        // The pre-increment runs before the request, so the first pull asks for page 2 with 20
        // rows per page, the next for page 3, and so on.
        CheckRepeatService.searchDuplicates(objectType, objectTypes, CheckType.CHECK_TOOL, customFields, 20, ++pageIndex, false, new WebApiExecutionCallbackWrapper<DuplicateSearchByTypeResult>(DuplicateSearchByTypeResult.class) {
            @Override
            public void handleResult(DuplicateSearchByTypeResult result) {
                view.stopLoadMore();
                if(result != null) {
                    List<CheckRepeatResultInfo> infos = CheckRepeatUtils.findSearchResults(view.getServiceObjType(), result);
                    infosManager.setCacheInfos(infos);
                    view.updateDataList(infos);
                } else {
                    // A null result consumed no page. Stepping back (for example from 2 to 1)
                    // makes the next pull request page 2 again.
                    pageIndex--;
                }
            }

            @Override
            public void showToast(String msg) {
                super.showToast(msg);
                pageIndex--;
                view.stopLoadMore();
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public boolean isDataEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return infosManager.haveMoreInfos();
    }

}
