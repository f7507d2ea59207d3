/*
 * Loads one inventory record, with its user-defined field definitions and product rows, and keeps
 * those rows as selectable entries for deleting and editing. getDataFromServer writes the shared
 * fields inventoryInfo, udfFields, udfFieldCount, udfDataLists and authDataList. Later actions
 * such as sendSalesRecord, buildDiscussData, startAddProduct and the change-owner and remind steps
 * read inventoryInfo without checking it, so a load that returned a record must come first.
 * Deletion runs collectDeleteItems, then reportToServer, which sends selectedDataList and replaces
 * the rows with the rows the server returns. Adding builds blank rows with newUdfDataListInfo and
 * hands them to the view. Menu actions inherited from the base presenter are overridden to pass
 * this record's data to shared CRM helpers.
 */
package com.sybefen.plugin.crm.inventory.presenter;

import android.content.Intent;
import android.content.res.Resources;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbVisitConfig;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.inventory.InventoryUtils;
import com.sybefen.plugin.crm.inventory.api.InventoryService;
import com.sybefen.plugin.crm.inventory.bean.GetInventoryDetailResult;
import com.sybefen.plugin.crm.inventory.bean.InventoryDetailProductData;
import com.sybefen.plugin.crm.inventory.contracts.InventoryDetailContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.visit.beans.SaveActionResult;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InventoryDetailPresenter extends BaseCommonMenuPresenter implements InventoryDetailContract.Presenter {

    /**
     * Passed to the base presenter, to both service calls and to the owner-change and remind
     * helpers; recordId is sent only with the two service calls.
     */
    private String objectId;
    private String recordId;
    /**
     * Set only in handleDetailResult, and null until a load returns a record.
     */
    private InventoryInfo inventoryInfo;
    private InventoryDetailContract.View view;
    private Resources resources;
    /**
     * Holds one wrapper per entry of udfDataLists and is rebuilt by fillProductDataList; the
     * selection flags on its wrappers drive collectDeleteItems and startAddProductFromSelection.
     */
    private List<InventoryDetailProductData> productDataList = new ArrayList<>();
    /**
     * Holds the batch for the next save or for the add-product screen; each method that fills it
     * clears it first, so it never mixes two batches.
     */
    private List<UserDefineFieldDataListInfo> selectedDataList = new ArrayList<>();
    private List<UserDefinedFieldInfo> udfFields;
    /**
     * Cell count for new rows in newUdfDataListInfo, kept equal to udfFields.size() or 0 when
     * udfFields is null.
     */
    private int udfFieldCount;
    private List<UserDefineFieldDataListInfo> udfDataLists;
    private GetInventoryDetailResult detailResult;

    /**
     * The activity goes into the inherited activity field, which the menu actions below pass to
     * the shared helpers.
     */
    public InventoryDetailPresenter(BaseActivity activity, InventoryDetailContract.View view, String objectId, String recordId) {
        super(objectId);
        this.activity = activity;
        this.view = view;
        this.objectId = objectId;
        this.recordId = recordId;
        resources = activity.getResources();
    }

    @Override
    public void start() {
        getDataFromServer();
    }

    @Override
    public void getDataFromServer() {
        // Both outcomes of the request, handleDetailResult and failed, call dismissLoading, so the
        // indicator is hidden on either path.
        view.showLoading();
        InventoryService.getInventoryDetail(objectId, recordId, new WebApiExecutionCallback<GetInventoryDetailResult>() {

            @Override
            public void completed(Date expressionDate, GetInventoryDetailResult result) {
                handleDetailResult(expressionDate, result);
            }

            public TypeReference<WebApiResponse<GetInventoryDetailResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetInventoryDetailResult>>() {
                };
            }

            public void handleDetailResult(Date expressionDate, GetInventoryDetailResult result) {
                view.dismissLoading();
                // When result is null, every derived field is set to null and the count to 0, so
                // the state from an earlier load is cleared rather than kept.
                detailResult = result;
                inventoryInfo = result == null ? null : result.mResult;
                udfFields = result == null ? null : result.mUserDefinedFields;
                udfFieldCount = udfFields == null ? 0 : udfFields.size();
                udfDataLists = result == null ? null : result.mUserDefineFieldDataLists;
                authDataList = result == null ? null : result.mAuthList;
                // Editing needs a non-null result and an edit right that
                // InventoryUtils.hasEditRight finds in the auth list; setIsCanEdit is only called
                // when a record came back.
                boolean isCanEdit = result != null && InventoryUtils.hasEditRight(authDataList);
                if (inventoryInfo != null) {
                    view.setIsCanEdit(isCanEdit);
                }
                // The view is inflated only when both the record and the field definitions
                // arrived; otherwise a no-data toast is shown, but the edit button below is still
                // updated, using a row count of 0 when there are no rows.
                if (inventoryInfo != null && udfFields != null) {
                    view.inflateView(inventoryInfo, udfFields, udfDataLists);
                } else {
                    ToastUtils.show(resources.getString(R.string.no_data));
                }

                // 显示编辑按钮
                view.showEditButton(isCanEdit, udfDataLists == null ? 0 : udfDataLists.size());
            }

            @Override
            public Class<GetInventoryDetailResult> getTypeReferenceFHE() {
                return GetInventoryDetailResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // Runs the inherited failure handling first, then hides loading and switches the
                // view to its error state with the server message.
                super.failed(failureType, errorCode, errorMessage);
                view.dismissLoading();
                view.showErrorInfo(true, errorMessage);
            }
        });
    }

    /**
     * 将udfDataLists填充到ProductDataList
     */
    public void fillProductDataList() {
        // Clearing first makes each call a rebuild rather than an append, which matters because it
        // runs after every save; selection flags on the old wrappers are not carried over to the
        // new ones.
        productDataList.clear();
        InventoryDetailProductData data;
        // Needs udfDataLists to be non-null, as it is after a load or save that returned rows.
        for (UserDefineFieldDataListInfo info : udfDataLists) {
            data = new InventoryDetailProductData();
            data.setInfo(info);
            productDataList.add(data);
        }
    }

    /**
     * Get ProductDataList
     */
    public List<InventoryDetailProductData> getProductDataList() {
        // Returns the field itself rather than a copy, so a caller holding it sees later rebuilds
        // and works on the same wrappers whose flags collectDeleteItems reads.
        return productDataList;
    }

    @Override
    public void pullToRefreshDetail() {

    }

    @Override
    public void refreshAllDetailData() {

    }

    /**
     * Submits the selected rows and refreshes the list with the returned data
     */
    @Override
    public void reportToServer() {
        // Timing starts before the request; the session then ends with endTick on success or
        // errorTick on failure.
        UeEventSession session = StatEvent.ueEventSession(AvbVisitConfig.getInventoryActionCommitKey());
        session.startTick();
        InventoryService.saveAction(2, recordId, objectId, selectedDataList, new WebApiExecutionCallback<SaveActionResult>() {

            @Override
            public void completed(Date expressionDate, SaveActionResult saveActionResult) {
                handleSaveResult(expressionDate, saveActionResult);
            }

            public TypeReference<WebApiResponse<SaveActionResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<SaveActionResult>>() {
                };
            }

            public void handleSaveResult(Date expressionDate, SaveActionResult saveActionResult) {
                // The rows returned by the server replace udfDataLists, and the wrapper list is
                // then rebuilt and pushed to the adapter; selectedDataList still holds the batch
                // that was sent.
                session.endTick();
                udfDataLists = saveActionResult.mUDFieldDataLists;
                fillProductDataList();
                view.updateAdapterDateList(productDataList);
            }

            @Override
            public Class<SaveActionResult> getTypeReferenceFHE() {
                return SaveActionResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // The error is recorded on the timing session before the log line, the inherited
                // handling and the toast.
                session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                CrmLog.d("InventoryDetail", "failed");
                super.failed(failureType, errorCode, errorMessage);
                ToastUtils.show(errorMessage);
            }
        });
    }

    /**
     * 收集需要删除的product和udfDataLists, 获取其info, edit_flag置3
     */
    public void collectDeleteItems() {
        // Clearing first keeps rows from an earlier add or delete batch out of this request.
        selectedDataList.clear();
        if (productDataList != null) {
            int size = productDataList.size();
            for (int i = 0; i < size; i++) {
                if (productDataList.get(i).getIsSelected()) {
                    // Flag 3 is written onto the object returned by getInfo before that same
                    // object is queued, so the request carries the flag.
                    productDataList.get(i).getInfo().mEditFlag = 3;
                    selectedDataList.add(productDataList.get(i).getInfo());
                }
            }
        }

        // No request is made when no row is selected.
        if (selectedDataList != null && selectedDataList.size() > 0) {
            reportToServer();
        }
    }

    /**
     * 新建一个空的UserDefineFieldDataListInfo
     */
    public UserDefineFieldDataListInfo newUdfDataListInfo() {
        // Creates one cell per field definition, in udfFields order, so cell i matches field i and
        // starts with an empty string value; with udfFieldCount 0 the row has no cells.
        UserDefineFieldDataListInfo info = new UserDefineFieldDataListInfo();
        info.mEditFlag = 1;
        info.mDataid = "";
        info.mUdfielddatas = new ArrayList<>(udfFieldCount);
        for (int i = 0; i < udfFieldCount; i++) {
            UserDefineFieldDataInfo infoD = new UserDefineFieldDataInfo();
            infoD.mFieldname = udfFields.get(i).mFieldname;
            infoD.mFieldproperty = udfFields.get(i).mFieldproperty;
            infoD.mFieldtype = udfFields.get(i).mFieldtype;
            infoD.mFieldvalue = new UserDefineFieldValueInfo();
            infoD.mFieldvalue.mValue = "";
            info.mUdfielddatas.add(infoD);
        }
        return info;
    }

    /**
     * 将选择的产品的数据填充到selectedDataList, 形成开启增加商品页面所需要的数据类型 List<UserDefineFieldDataListInfo>
     */
    public void startAddProduct(List<SelectProductInfo> lists, boolean edit) {
        //每次addproduct时重置为空列表
        selectedDataList.clear();
        UserDefineFieldDataListInfo infoTemp;
        for (SelectProductInfo info : lists) {
            infoTemp = newUdfDataListInfo();
            // Only the cell at the first index given by view.getShowFieldsIndex() is filled, with
            // the product ID as its value and a one-item name list holding the product name; the
            // other cells stay empty. For example, with show indexes [2, 5] cell 2 of each new row
            // gets the product.
            infoTemp.mUdfielddatas.get(view.getShowFieldsIndex()[0]).mFieldvalue.mValue = info.mProductInfo.productID;
            infoTemp.mUdfielddatas.get(view.getShowFieldsIndex()[0]).mFieldvalue.mNames = new ArrayList<>();
            infoTemp.mUdfielddatas.get(view.getShowFieldsIndex()[0]).mFieldvalue.mNames.add(info.mProductInfo.name);
            selectedDataList.add(infoTemp);
        }
        // Because && binds before ||, the screen opens when at least one product was chosen, or
        // when edit is true even if the list is empty. This path passes false as the fourth
        // argument, while startAddProductFromSelection passes true.
        if (selectedDataList != null && selectedDataList.size() > 0 || edit) {
            view.startAddProductActivity(inventoryInfo.formName, udfFields, selectedDataList, false, edit);
        }
    }

    public List getMoreOpsItems() {
        return BaseBottomBarMoreOpsWMController.getDefaultItems();
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        ArrayList<FeedExResForCrmWrapper> list = new ArrayList<>();
        FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
        // The feed entry points at the visit and uses its show name; the record is then handed
        // with the list to addCustomerFeedFromObject before the list is sent.
        feedExResForCrmData.mName = inventoryInfo.mShowVisitName;
        feedExResForCrmData.mContent = "这是一条crm拜访";
        list.add(new FeedExResForCrmWrapper(inventoryInfo.visitId, feedExResForCrmData, CoreObjType.Visit));
        CrmCommonAction.addCustomerFeedFromObject(list, inventoryInfo);
        Shell.sendSalesRecordGeneral(activity, list);
    }

    @Override
    public void schedule() {
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> list = new ArrayList<>();
        FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
        // Unlike sendSalesRecord, this uses visitName and does not call addCustomerFeedFromObject
        // before sending.
        feedExResForCrmData.mName = inventoryInfo.visitName;
        feedExResForCrmData.mContent = "这是一个crm拜访";
        list.add(new FeedExResForCrmWrapper(inventoryInfo.visitId, feedExResForCrmData, CoreObjType.Visit));
        Shell.sendScheduleGeneral(activity, list);
    }

    @Override
    public void telephone() {
        super.telephone();
        List<String> mobiles = new ArrayList<>();
        // Collects phone values from every row's cells in row order; a row for which
        // getPhoneValues returns null adds nothing, and the dialog opens even when the list is
        // empty.
        for (int i = 0; i < udfDataLists.size(); i++) {
            List<UserDefineFieldDataInfo> fieldDataInfos = udfDataLists.get(i).mUdfielddatas;
            List<String> temps = CustomFieldUtils.getPhoneValues(ServiceObjectType.Inventory, fieldDataInfos);
            if (temps != null) {
                mobiles.addAll(temps);
            }
        }
        view.showCallDialog(ServiceObjectType.Inventory, mobiles);
    }

    @Override
    public void email() {
        super.email();
        List<String> emails = new ArrayList<>();
        // Works like telephone, but collects the email values of each row.
        for (int i = 0; i < udfDataLists.size(); i++) {
            List<UserDefineFieldDataInfo> fieldDataInfos = udfDataLists.get(i).mUdfielddatas;
            List<String> temps = CustomFieldUtils.getEmailValues(ServiceObjectType.Inventory, fieldDataInfos);
            if (temps != null) {
                emails.addAll(temps);
            }
        }
        view.showEmailDialog(ServiceObjectType.Inventory, emails);
    }

    @Override
    public void discuss() {
        super.discuss();
        // The discuss data is built fresh from inventoryInfo, and its crm id also keys the discuss
        // config.
        CrmDiscussData data = buildDiscussData();
        CrmDiscussHelper.startDiscuss(CrmDiscussMsgHelper.CrmDiscussT.Inventory, activity,
                new CrmDiscussConfig(CrmDiscussType.INVENTORY, data.getCrmId()), data);
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // The chosen session comes from the "sessioninfo" extra; a failed send only shows a toast.
        SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        CrmDiscussData crmData = buildDiscussData();
        boolean isSuccess = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Inventory, activity, rec, crmData);
        if (!isSuccess) {
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        return CrmDiscussMsgHelper.CrmDiscussT.Inventory.getRequestCode();
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        // Casting the view to BaseActivity requires the view to be implemented by an activity of
        // that type.
        CrmRemindHelper.openRemindList((BaseActivity) view);
    }

    @Override
    public void remindStep2(Intent data) {
        super.remindStep2(data);
        // The remind key joins objectId and the form template id with a comma, for example "A1"
        // and "T9" give "A1,T9".
        CrmRemindHelper.saveRemind((BaseActivity) view, data,
                objectId + "," + inventoryInfo.formTemplateId, ServiceObjectType.Inventory);
    }

    @Override
    public void abolish() {//drop
        super.abolish();
    }

    @Override
    public void recover() {
        super.recover();
    }

    @Override
    public void delete() {
        super.delete();
    }

    @Override
    public void lock() {
        super.lock();
    }

    @Override
    public void unLock() {
        super.unLock();
    }

    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        // The current owner id is passed to the picker; the choice comes back through
        // changeOwnerStep2.
        CrmCommonAction.chooseOwner(activity, inventoryInfo.ownerId);
    }

    @Override
    public void changeOwnerStep2(int changeType, int ownerId, List<Integer> teams, int action) {
        super.changeOwnerStep2(changeType, ownerId, teams, action);
        // onStart shows loading, and both outcomes hide it. On success the page is closed via
        // pageFinish(changeOwner); on failure the server message is appended to the failure text.
        CrmCommonAction.addObjectData(activity, ServiceObjectType.Inventory, objectId, changeType, ownerId,
                teams, action, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_succ));
                view.pageFinish(CrmCommonOpsEnum.changeOwner);
            }

            @Override
            public void onFail(String msg) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_fail) + msg);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    private CrmDiscussData buildDiscussData() {
        // The discuss id joins visitId and formTemplateId with a comma, for example "v1" and "t2"
        // give "v1,t2". The update time is formatted only if FieldAuthUtils allows showing it, and
        // is masked with asterisks otherwise.
        CrmDiscussData data = new CrmDiscussData(inventoryInfo.visitId + "," + inventoryInfo.formTemplateId,
                inventoryInfo.customerName);
        String time;
        if (FieldAuthUtils.isHasShowRight(inventoryInfo.actionUpdateTime)) {
            time = DateTimeUtils.formatTime5(activity, inventoryInfo.actionUpdateTime);
        } else {
            time = "*****";
        }
        data.setInventoryData(inventoryInfo.formName, time);
        return data;
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Inventory;
        // Uses the owner id as the sort index, or 0 before a record has loaded.
        params.sortIndex = inventoryInfo == null ? 0 : inventoryInfo.ownerId;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Inventory;
    }


    /**
     * 根据productDataList的选择状态形成填充到selectedDataList形成后在启动ProductActivity提供数据
     */
    public void startAddProductFromSelection() {
        // Selected rows are passed as they are, with no edit flag changed, and with true as the
        // fourth argument; selectedProductData serves only to count the selection, and an empty
        // selection shows a toast instead of opening the screen.
        selectedDataList.clear();
        List<InventoryDetailProductData> selectedProductData = new ArrayList<>();

        if (productDataList != null) {
            int size = productDataList.size();
            for (int i = 0; i < size; i++) {
                if (productDataList.get(i).getIsSelected()) {
                    selectedProductData.add(productDataList.get(i));
                    selectedDataList.add(productDataList.get(i).getInfo());
                }
            }
        }

        if (selectedProductData.size() > 0) {
            view.startAddProductActivity(inventoryInfo.formName, udfFields, selectedDataList, true, false);
        } else {
            ToastUtils.show("请先选择");
        }
    }
}
