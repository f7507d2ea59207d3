/*
 * Presenter behind the add/edit order-product and return-product screens, holding each product's
 * custom-field data as one UserDefineFieldDataListInfo in listInfos. saveProducts runs the
 * optional beforeHandler, then validateAndUpload has the activity fill listInfos, checks required
 * fields, gathers the multi-image beans and starts the image upload. For return products it also
 * runs the activity's special-model check. onUploadSuccess prepares each product's data, and
 * deliverResult sets the edit flags and hands listInfos to the view. Failures go through
 * onAddFailed, which dismisses loading and shows a toast.
 */
package com.sybefen.plugin.crm.orderproduct.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.sybefen.plugin.crm.BaseActivity;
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
import com.sybefen.plugin.crm.orderproduct.BaseEditOrderProductActivity;
import com.sybefen.plugin.crm.orderproduct.contracts.EditOrderProductContract;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑/添加订单产品/退货产品presenter
 */
public class BaseEditOrderProductsPresenter extends BaseAddOrEditPresenter<EditOrderProductContract.View> implements EditOrderProductContract.Presenter {

    private List<UserDefineFieldDataListInfo> listInfos;
    private List<RelativeProductsData> productList;
    private BaseEditOrderProductActivity activity;
    private FieldOwnerType ownerType;                           //区分产品类型：编辑订单产品和编辑退货产品

    /**
     * The activity reference is kept only when it is a BaseEditOrderProductActivity, because
     * validateAndUpload calls methods of that type.
     */
    public BaseEditOrderProductsPresenter(BaseActivity activity, boolean isEdit, List<RelativeProductsData> productList, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos, EditOrderProductContract.View view, List<UserDefineFieldDataListInfo> listInfos, FieldOwnerType ownerType) {
        super(activity, isEdit, fieldInfos, fieldDataInfos, view);
        this.productList = productList;
        this.listInfos = listInfos;
        this.ownerType = ownerType;
        // For any other BaseActivity type, activity stays null and validateAndUpload does nothing.
        if (activity instanceof BaseEditOrderProductActivity)
            this.activity = (BaseEditOrderProductActivity) activity;
    }

    @Override
    public void start() {
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {

    }

    /**
     * Shared failure path: onUploadFailed and a rejected upload start both end here, so loading is
     * always dismissed before the toast.
     */
    @Override
    protected void onAddFailed(String errMsg) {
        view.dismissLoading();
        ToastUtils.show(errMsg);
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {

    }

    @Override
    protected void onEditFailed(String errMsg) {
        view.dismissLoading();
        ToastUtils.show(errMsg);
    }

    /**
     * When a beforeHandler exists it decides whether to go on. notifyGoOn continues with
     * validateAndUpload, and notifyKeep does nothing, so the save stops there. getActivity hands
     * the handler the screen, which is null for any other activity type.
     */
    public void saveProducts() {
        if (beforeHandler != null) {
            beforeHandler.onClickConfirm(new IBeforeAddOrEditHandleCallBack() {
                private static final long serialVersionUID = 6186223349008712745L;

                @Override
                public void notifyGoOn() {
                    validateAndUpload();
                }

                @Override
                public void notifyKeep() {

                }

                @Override
                public FragmentActivity getActivity() {
                    return activity;
                }
            });
        } else {
            validateAndUpload();
        }
    }


    /**
     * 先获取各个Item数据,然后进行图片上传
     */
    public void validateAndUpload() {
        // Both are needed: listInfos is what gets validated, and the activity is what fills it
        // from the rows.
        if (listInfos != null && activity != null) {
            // Called first so that validation and upload read what the activity has just put into
            // listInfos.
            activity.getAllCollectionInfos(listInfos);
            List<GeneralStatePathImageBean> imageBeans;
            if (validateRequiredFields(listInfos)) {    //判断必填项
                // Return products need the extra check; failing it returns before loading is
                // shown, so there is nothing to dismiss.
                if (ownerType == FieldOwnerType.RETURNORDER_PRODUCT && !activity.isSpecialModelPrepared(listInfos)) {
                    return;
                }
                // With no products no spinner is shown, but the upload still starts with an empty
                // bean list.
                if (listInfos.size() > 0) {
                    view.showLoading();         //加加载圈
                }
                imageBeans = new ArrayList<>();
                for (int i = 0; i < listInfos.size(); i++) {
                    // Overwrites the inherited fieldDataInfos on each pass; after the loop it
                    // holds the last product's field data.
                    fieldDataInfos = listInfos.get(i).mUdfielddatas;
                    imageBeans.addAll(MultiImageUtils.collectMultiImageBeans(fieldDataInfos));
                }
                try {
                    // The result continues in the onUploadSuccess or onUploadFailed override.
                    imageUploader.startUpload(imageBeans);
                } catch (IsUploadRunningException e) {
                    e.printStackTrace();
                    // An upload already running is treated as a failed save, which dismisses the
                    // spinner shown above.
                    onAddFailed(null);
                }
            }
        }
    }


    /**
     * 判断是否所有必填项都填写了
     *
     * @param listInfos
     * @return
     */
    private boolean validateRequiredFields(List<UserDefineFieldDataListInfo> listInfos) {
        // A field is checked only when it is marked mIsnotnull and its fieldAuth is not 0. A
        // product is skipped when its mEditFlag is 3 or it has no data. Each remaining product
        // must hold the field with a non-empty mValue or a non-empty mValues. Example: mValue ""
        // with an empty mValues fails the first test, mValue "" with null mValues fails the
        // second, and mValue "" with two mValues entries passes. A product lacking the field fails
        // through isEffective. The first failure toasts that field's caption and returns false. A
        // null or empty fieldInfos or listInfos passes.
        if (fieldInfos != null && fieldInfos.size() > 0 && listInfos != null && listInfos.size() > 0) {
            for (UserDefinedFieldInfo fieldInfo : fieldInfos) {
                if (!fieldInfo.mIsnotnull || fieldInfo.fieldAuth == 0)
                    continue;
                for (UserDefineFieldDataListInfo dataListInfo : listInfos) {
                    if (dataListInfo.mEditFlag == 3 || dataListInfo.mUdfielddatas == null || dataListInfo.mUdfielddatas.size() <= 0)
                        continue;
                    boolean isEffective = false;
                    for (UserDefineFieldDataInfo dataInfo : dataListInfo.mUdfielddatas) {
                        if (TextUtils.equals(fieldInfo.mFieldname, dataInfo.mFieldname)) {
                            if (TextUtils.isEmpty(dataInfo.mFieldvalue.mValue)
                                    && dataInfo.mFieldvalue.mValues != null
                                    && dataInfo.mFieldvalue.mValues.size() < 1) {
                                String message = "有必填字段[" + fieldInfo.mFieldcaption + "]未填写！";
                                ToastUtils.show(message);
                                return false;
                            }
                            if (TextUtils.isEmpty(dataInfo.mFieldvalue.mValue)
                                    && dataInfo.mFieldvalue.mValues == null) {
                                String message = "有必填字段[" + fieldInfo.mFieldcaption + "]未填写！";
                                ToastUtils.show(message);
                                return false;
                            }
                            isEffective = true;
                        }
                    }
                    if (!isEffective) {
                        String message = "有必填字段[" + fieldInfo.mFieldcaption + "]未填写！";
                        ToastUtils.show(message);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onUploadSuccess() {
        // Each product's field data is prepared only after the images are uploaded, then
        // delivered.
        for (int i = 0; i < listInfos.size(); i++) {
            PrepareDataBeforeNet.prepare(listInfos.get(i).mUdfielddatas);
        }
        deliverResult();
    }

    /**
     * Flag 1 is kept and every other value, 3 included, becomes 2. For example, flags [1, 3, 0]
     * become [1, 2, 2] before setResult.
     */
    protected void deliverResult() {
        view.dismissLoading();
        for (int i = 0; i < listInfos.size(); i++) {
            if (listInfos.get(i).mEditFlag != 1) {
                listInfos.get(i).mEditFlag = 2;
            }
        }
        view.setResult(listInfos);
    }

    @Override
    protected void onUploadFailed() {
        // Reuses the add-failure path so the spinner is dismissed and a save-failed toast is
        // shown.
        onAddFailed("保存失败");
    }


    /**
     * 根据自定义字段视图获取字段数据
     */
    public List<UserDefineFieldDataInfo> getFieldDataInfos(List<CustomFieldModelView> customFieldModelViews) {
        // Copies into a new list so a null argument becomes an empty list. Editing reads values
        // with getFieldDataList, while adding uses getFieldDataListByRule.
        List<CustomFieldModelView> list = new ArrayList<>();
        if (customFieldModelViews != null) {
            list.addAll(customFieldModelViews);
        }
        List<UserDefineFieldDataInfo> userDefineFieldDataInfos;
        if (isEdit) {
            userDefineFieldDataInfos = CustomFieldUtils.getFieldDataList(list);
        } else {
            userDefineFieldDataInfos = CustomFieldUtils.getFieldDataListByRule(list);
        }
        return userDefineFieldDataInfos;
    }

}
