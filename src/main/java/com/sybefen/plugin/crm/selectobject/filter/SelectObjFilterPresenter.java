/*
 * Loads the filter choices for an object-selection screen and reports them to a
 * SelectObjFilterContract.View. The constructor used picks the source. The list-of-select-types
 * constructor makes the filters locally and synchronously. The object-type constructor maps the
 * type to a CustomFilterType and asks CrmFilterService for the user's filters asynchronously. In
 * every path, start() first calls startGetFilterData. It then calls either getFilterDataFail, or
 * getFilterDataSucc followed by updateFilterDatas.
 */
package com.sybefen.plugin.crm.selectobject.filter;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.api.CrmFilterService;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetUserFilterMainByTableNameResult;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SelectObjFilterPresenter implements SelectObjFilterContract.Presenter {
    /**
     * Set once in a constructor and checked for null there, so every callback can use it without a
     * check.
     */
    private SelectObjFilterContract.View view;
    /**
     * Only set by the first constructor; it is read only when no select types were supplied.
     */
    private CoreObjType objectType;
    /**
     * Only set by the second constructor; when non-empty it takes priority over objectType in
     * loadFilters.
     */
    private List<ServiceSelectType> selectTypes;

    public SelectObjFilterPresenter(SelectObjFilterContract.View v, CoreObjType objectType) {
        RunTimeParamCheckUtil.checkNotNull(v, "SelectObjFilterPresenter view == null!");
        RunTimeParamCheckUtil.checkNotNull(objectType, "SelectObjFilterPresenter objectType == null!");
        this.view = v;
        this.objectType = objectType;
    }

    public SelectObjFilterPresenter(SelectObjFilterContract.View v, List<ServiceSelectType> selectTypeList) {
        RunTimeParamCheckUtil.checkNotNull(v, "SelectObjFilterPresenter view == null!");
        RunTimeParamCheckUtil.checkNotNull(selectTypeList, "SelectObjFilterPresenter selectTypeList == null!");
        this.view = v;
        this.selectTypes = selectTypeList;
    }

    @Override
    public void start() {
        loadFilters();
    }

    private void loadFilters() {
        // Signalled before branching so the view enters its loading state on both the local path
        // and the network path.
        view.startGetFilterData();
        // A null or empty list falls back to the server lookup by objectType.
        if (selectTypes != null && selectTypes.size() > 0) {
            loadFromSelectTypes();
        } else {
            // Object types outside the switch in toFilterType give null, which is reported as a
            // failure below instead of issuing a request.
            final CustomFilterType filterType = toFilterType(ServiceObjectType.valueOfCore(objectType));
            if (filterType!=null) {
                CrmFilterService.getUserFilterMainByTableName(filterType, new WebApiExecutionCallbackWrapper<GetUserFilterMainByTableNameResult>(GetUserFilterMainByTableNameResult.class) {
                    @Override
                    public void showToast(String msg) {
                        view.getFilterDataFail(msg);
                    }

                    @Override
                    public void handleResult(GetUserFilterMainByTableNameResult result) {
                        if (result != null) {
                            // The filter mains are prepared before the view sees them; success is
                            // signalled before the list is delivered.
                            FilterUtils.prepareFilterMains(result.FilterMains);
                            view.getFilterDataSucc();
                            view.updateFilterDatas(result.FilterMains);
                        }else{
                            // A null result is treated as a failure with a fixed message instead
                            // of an empty list.
                            view.getFilterDataFail("response == null");
                        }
                    }
                });
            }else{
                view.getFilterDataFail("未定义的筛选场景");
            }
        }
    }

    /**
     * Builds one FilterMainInfo per select type, in list order, with no server call. For example,
     * two types give two entries whose key and name come from each type's value and description.
     */
    private void loadFromSelectTypes() {
        List<FilterMainInfo> filterMainInfos = new ArrayList<>();
        for (ServiceSelectType type : selectTypes) {
            FilterMainInfo filerMain = new FilterMainInfo();
            // A fixed prefix plus a random UUID, so IDs differ between entries and between calls;
            // a reload yields new IDs for the same types.
            filerMain.FilterMainID = "af458fh2387fadhjhf9aa" + UUID.randomUUID();
            filerMain.displayMode = 0;
            filerMain.FilterKey = type.value;
            filerMain.FilterName = type.description;
            // These entries are not tied to a concrete object type, so they are marked UnKnow.
            filerMain.relationObjectType = ServiceObjectType.UnKnow.value;
            filterMainInfos.add(filerMain);
        }
        view.getFilterDataSucc();
        view.updateFilterDatas(filterMainInfos);
    }

    /**
     * Maps a selectable object type to its filter scene, for example Customer to SEL_CUSTOMER. Any
     * type without a case returns null, which the caller treats as an undefined scene.
     */
    private CustomFilterType toFilterType(ServiceObjectType objectType){
        CustomFilterType result=null;

        switch (objectType){
            case SalesClue:
                result=CustomFilterType.SEL_LEADS;
                break;
            case Customer:
                result=CustomFilterType.SEL_CUSTOMER;
                break;
            case Contact:
                result=CustomFilterType.SEL_CONTACT;
                break;
            case Product:
                result=CustomFilterType.SEL_PRODUCT;
                break;
            case Payment:
                result=CustomFilterType.SEL_PAYMENT;
                break;
            case Refund:
                result=CustomFilterType.SEL_REFUND;
                break;
            case SaleAction:
                result=CustomFilterType.SEL_SALEACTION;
                break;
            case Opportunity:
                result=CustomFilterType.SEL_OPPORTINITY;
                break;
            case Bill:
                result=CustomFilterType.SEL_BILL;
                break;
            case Order:
                result=CustomFilterType.SEL_ORDER;
                break;
            case ReturnOrder:
                result=CustomFilterType.SEL_RETURNORDER;
                break;
            case Visit:
                result=CustomFilterType.SEL_VISIT;
                break;
            case Contract:
                result=CustomFilterType.SEL_CONTRACT;
                break;
            case MarketingEvent:
                result=CustomFilterType.SEL_MARKETINGEVENT;
                break;
        }

        return result;
    }

}
