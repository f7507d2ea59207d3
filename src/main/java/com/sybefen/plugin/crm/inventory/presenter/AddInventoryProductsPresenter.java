/*
 * Saves a batch of inventory product rows from the add-products screen. saveProducts runs, through
 * beforeHandler when one is set, into validateAndUpload, which checks each row, rebuilds
 * productDataList from the form and starts one image upload for all rows. onUploadSuccess prepares
 * each row's data, and submitAfterUpload flags the rows as adds or edits. submitProducts then
 * sends them in one request. finishOnSuccess decides whether a successful save closes the activity
 * or only notifies the view.
 */
package com.sybefen.plugin.crm.inventory.presenter;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.availabilitytick.AvbVisitConfig;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.IsUploadRunningException;
import com.sybefen.plugin.crm.custom_field.PrepareDataBeforeNet;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;
import com.sybefen.plugin.crm.inventory.AddInventoryProductsAct;
import com.sybefen.plugin.crm.inventory.api.InventoryService;
import com.sybefen.plugin.crm.inventory.contracts.EditInventoryProductContract;
import com.sybefen.plugin.crm.visit.beans.SaveActionResult;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 盘点添加部分
 */

public class AddInventoryProductsPresenter extends BaseAddOrEditPresenter<EditInventoryProductContract.View> implements EditInventoryProductContract.Presenter{

    /**
     * Replaced in validateAndUpload by the rows built from the form; the list given to the constructor is
     * used only until then.
     */
    private List<UserDefineFieldDataListInfo> productDataList;
    //产品listView
    private ListView productListView;

    /**
     * Holds the constructor's activity after the cast. It supplies data ids and product ids by row
     * position and is finished after a save when finishOnSuccess is set.
     */
    private AddInventoryProductsAct productsAct;
    //请求成功后是否结束当前界面
    private boolean finishOnSuccess;

    /**
     * objectId is sent as the second save argument (M2), and ownerId as the third (M3).
     */
    private String objectId;
    private Object lock = new Object();
    private String ownerId;
    private int itemIndex, itemCount;
    private boolean isFirstLoad = true;

    /**
     * The activity must be an AddInventoryProductsAct, otherwise the cast throws
     * ClassCastException. The fields, initial values and view are passed to the base class.
     */
    public AddInventoryProductsPresenter(BaseActivity activity, boolean isEdit,
                                         List<UserDefinedFieldInfo> fieldInfos,
                                         List<UserDefineFieldDataInfo> fieldDataInfos,
                                         EditInventoryProductContract.View view,
                                         String ownerId,String mObjectId,List<UserDefineFieldDataListInfo> productDataList,ListView productListView) {
        super(activity, isEdit, fieldInfos, fieldDataInfos, view);
        itemIndex = 0;
        itemCount = 0;
        this.productListView = productListView;
        this.productDataList = productDataList;
        this.productsAct = (AddInventoryProductsAct) activity;
        this.objectId = mObjectId;
        this.ownerId = ownerId;
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> dataList) {

    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> dataList) {
    }

    /**
     * Runs after every image has uploaded. Each row is marked 1 when adding or 2 when editing, so
     * three rows on an edit screen all go out with flag 2; then the rows are submitted.
     */
    protected void submitAfterUpload() {
        view.dismissLoading();
        for(int position = 0; position < productDataList.size(); position++){
            if(isEdit){
                productDataList.get(position).mEditFlag = 2 ;
            }else {
                productDataList.get(position).mEditFlag = 1;
            }
        }

        submitProducts(productDataList);
    }

    /**
     * Hides the loading indicator and shows the message as a toast; the upload-failure path also
     * ends here.
     */
    @Override
    protected void onAddFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    protected void onEditFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    public void start() {
    }

    /**
     * When the base class has a beforeHandler, the save waits for it: notifyGoOn continues with
     * validateAndUpload, while notifyKeep does nothing and leaves the user on the form. Without a
     * handler, validation starts at once.
     */
    public void saveProducts(final List<List<CustomFieldModelView>> modelViewsList) {
        //添加、编辑时需要在请求之前需要进行前置处理
        if (beforeHandler != null) {
            beforeHandler.onClickConfirm(new IBeforeAddOrEditHandleCallBack() {

                private static final long serialVersionUID = 6186223349008712745L;

                @Override
                public void notifyGoOn() {
                    validateAndUpload(modelViewsList);
                }

                @Override
                public void notifyKeep() {

                }

                @Override
                public FragmentActivity getActivity() {
                    return productsAct;
                }
            });
        }else{
            validateAndUpload(modelViewsList);
        }
    }


    /**
     * Validates every row and rebuilds productDataList, then uploads the images of all rows in one
     * batch. The save request is sent only from onUploadSuccess.
     */
    public void validateAndUpload(List<List<CustomFieldModelView>> modelViews) {
        // If validation fails nothing else happens, and the toast shown by validateInput2 is the
        // only feedback.
        if(validateInput2(modelViews)){
            // Built with noBlockprice set to true, so on an add screen each row gets its product
            // id as its first field entry.
            productDataList = buildDataList(modelViews,true);
            // With zero rows no indicator is shown, but startUpload is still called with an empty
            // image list.
            if(productDataList.size() > 0)view.showLoading();
            List<GeneralStatePathImageBean> mGeneralStatePathImageBeans = new ArrayList<>();
            // Gathers the multi-image entries of every row into one list, so a single upload
            // covers all rows.
            for (int i=0;i<productDataList.size();i++){
                fieldDataInfos = productDataList.get(i).mUdfielddatas;
                mGeneralStatePathImageBeans.addAll(MultiImageUtils.collectMultiImageBeans(fieldDataInfos));
            }
            try {
                imageUploader.startUpload(mGeneralStatePathImageBeans);
            } catch (IsUploadRunningException e) {
                e.printStackTrace();
                onAddFailed(null);
            }
        }
    }

    /**
     * Checks the rows in order and stops at the first row that has an empty required field,
     * showing that field's caption in a toast. It also stops at the first check where uploads are
     * not finished. Returns false for a null list and true for an empty one.
     */
    protected boolean validateInput2(List<List<CustomFieldModelView>> modelViews) {
        if(modelViews != null){
            for(int position = 0; position < modelViews.size(); position++){
                String msg = CustomFieldUtils.getRequiredEmptyFieldCaption(modelViews.get(position));
                if (msg != null) {
                    ToastUtils.show(App.getInstance().getString(R.string.not_all_input_msg, msg));
                    return false;
                } else if (!isUploadFinished()) {
                    ToastUtils.show(App.getInstance().getResources().getString(R.string.attach_not_uploaded_yet));
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Turns each row of model views into one row object, matched by position. On edit it reads the
     * field data and takes the data id at the same index from the activity. On add it reads fields
     * by rule and, when noBlockprice is true, puts the product id at that index first. The
     * activity's lists must be at least as long as modelViews.
     */
    public List<UserDefineFieldDataListInfo> buildDataList(List<List<CustomFieldModelView>> modelViews,boolean noBlockprice){
        List<UserDefineFieldDataListInfo> dataList = new ArrayList<>();
        if(modelViews != null){
            for(int position = 0; position < modelViews.size(); position++){
                List<CustomFieldModelView> modelViewList = modelViews.get(position);
                List<CustomFieldModelView> cloneViews = new ArrayList<>();
                if (modelViewList != null) {
                    cloneViews.addAll(modelViewList);
                }

                UserDefineFieldDataListInfo dataListInfo = new UserDefineFieldDataListInfo();
                if(isEdit) {
                    dataListInfo.mUdfielddatas = CustomFieldUtils.getFieldDataList(cloneViews);
                    dataListInfo.mDataid = productsAct.getDataIdList().get(position);
                }else{
                    if(noBlockprice){
                        dataListInfo.mUdfielddatas = CustomFieldUtils.getFieldDataListByRule(cloneViews);
                        dataListInfo.mUdfielddatas.add(0, productsAct.getProductIDList().get(position));
                    }else{
                        dataListInfo.mUdfielddatas = CustomFieldUtils.getFieldDataListByRule(cloneViews);
                    }
                }
                dataList.add(dataListInfo);
            }
        }
        return dataList;
    }

    /**
     * Does the same per-row extraction as buildDataList for a single row, without ids; a null list
     * is read as empty.
     */
    public List<UserDefineFieldDataInfo> buildFieldData2(List<CustomFieldModelView> modelViews) {
        List<CustomFieldModelView> cloneViews = new ArrayList<>();
        if (modelViews != null) {
            cloneViews.addAll(modelViews);
        }

        List<UserDefineFieldDataInfo> fieldDataArr = null;
        if(isEdit){
            fieldDataArr = CustomFieldUtils.getFieldDataList(cloneViews);
        }else{
            fieldDataArr = CustomFieldUtils.getFieldDataListByRule(cloneViews);
        }

        return fieldDataArr;
    }

    /**
     * Calls PrepareDataBeforeNet.prepare on each row's field data after the upload and before the
     * request is built.
     */
    @Override
    protected void onUploadSuccess() {
        for(int i=0;i<productDataList.size();i++){
            PrepareDataBeforeNet.prepare(productDataList.get(i).mUdfielddatas);
        }
        submitAfterUpload();
    }

    /**
     * Any upload failure is reported as a save failure with a fixed message.
     */
    @Override
    protected void onUploadFailed() {
        onAddFailed("保存失败");
    }

    /**
     * 完成盘点时，提交盘点产品
     * @param productDataList
     */
    public void submitProducts(final List<UserDefineFieldDataListInfo> productDataList){
        // Rejects a null or empty list with a toast and sends nothing.
        if (productDataList!=null && !(productDataList!=null && productDataList.size()<= 0)){
            view.showLoading();
            // Times the commit under the inventory action key; the session closes with endTick on
            // success or errorTick with the error code on failure.
            final UeEventSession session = StatEvent.ueEventSession(AvbVisitConfig.getInventoryActionCommitKey());
            session.startTick();
            // Sends action type 2, objectId as M2 and ownerId as M3, with every row in one
            // request.
            InventoryService.saveAction(2,objectId,ownerId,productDataList, new WebApiExecutionCallback<SaveActionResult>() {
                @Override
                public void completed(Date date, SaveActionResult mSaveActionResult) {
                    session.endTick();
                    ToastUtils.show("提交成功");
                    view.dismissLoading();
                    // With finishOnSuccess set, the activity returns result code 294 and closes;
                    // otherwise the view gets setResult(null) and stays open.
                    if(finishOnSuccess){
                        AddInventoryProductsPresenter.this.productsAct.setResult(294);
                        AddInventoryProductsPresenter.this.productsAct.finish();
                    }else{
                        view.setResult(null);
                    }
                }

                public TypeReference<WebApiResponse<SaveActionResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<SaveActionResult>>() {
                    };
                }

                @Override
                public Class<SaveActionResult> getTypeReferenceFHE() {
                    return SaveActionResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                    // Records the failure before the callback's default handling, then hides the
                    // indicator and shows the server message.
                    session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                    super.failed(failureType, errCode, errMsg);
                    view.dismissLoading();
                    ToastUtils.show(errMsg);
                }
            });
        }else{
            ToastUtils.show("盘点产品列表为空，不可提交");
        }
    }

    /**
     * The flag is read only when a save succeeds, so it must be set before saving.
     */
    public void setFinishOnSuccess(boolean isFinish){
        this.finishOnSuccess = isFinish;
    }
}
