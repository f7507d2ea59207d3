/*
 * Info tab of the product detail page. It lists custom fields plus seven fixed system rows for
 * shelf and sold-out times, last modifier and time, creator and creation time, and lock status.
 * createOtherModelViews builds those rows and keeps them in fields. When the base reports bound
 * info, bindProductInfo runs the base binding and then fills each row from the product, formatting
 * times and linking creator and updater by name and id. The presenter is built from the product
 * and field lists the base class holds.
 */
package com.sybefen.plugin.crm.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.product.contracts.ProductInfoContract;
import com.sybefen.plugin.crm.product.presenter.ProductInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品信息
 */

public class ProductInfoFrag extends BaseUsersDefinedInfoFrag
        implements ProductInfoContract.View {


    /**
     * Set in createOtherModelViews and filled in bindProductInfo, so the rows must be created
     * before data is bound.
     */
    private TextModel lockedStatusModel;
    private ClickModel creatorModel;
    private TextModel updateTimeModel;
    private TextModel createTimeModel;
    private TextModel soldOutTimeModel;
    private TextModel shelfTimeModel;
    private ClickModel updaterModel;

    protected ProductInfoContract.Presenter buildPresenter() {
        // Casts the base class's info to ProductInfo, so the fragment must be given a product.
        return new ProductInfoPresenter(this, (ProductInfo) info, fieldInfos, fieldDatas);
    }

    /**
     * Argument keys match the extras ProductInfoAct uses.
     */
    public static ProductInfoFrag newInstance(ProductInfo info, ArrayList<UserDefinedFieldInfo> fieldInfos, ArrayList<UserDefineFieldDataInfo> fieldDataInfos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",info);
        bundle.putSerializable("user_defined_template",fieldInfos);
        bundle.putSerializable("user_defined_data",fieldDataInfos);

        ProductInfoFrag frag=new ProductInfoFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onInfoBound(Object info) {
        bindProductInfo((ProductInfo) info);
    }

    protected void bindProductInfo(ProductInfo info) {
        // Needed here because onInfoBound does not call the base method. Without it the custom
        // fields would not be bound.
        super.onInfoBound(info);
        fillTextModel(createTimeModel, CrmStrUtils.formatSystemTime(activity,info.createTime));
        fillTextModel(shelfTimeModel, CrmStrUtils.formatSystemTime(activity,info.shelfTime));
        fillTextModel(soldOutTimeModel,CrmStrUtils.formatSystemTime(activity,info.soldOutTime));
        fillTextModel(updateTimeModel,CrmStrUtils.formatSystemTime(activity,info.updateTime));
        // The lock row text is derived from checkLocked through getLockStatusText.
        fillTextModel(lockedStatusModel,getLockStatusText(info.checkLocked()));
        bindClickModel(creatorModel,info.creatorName,info.creatorID);
        // The creator and updater rows show the name and carry the id, for clicking through to
        // that user.
        bindClickModel(updaterModel,info.updatorName,info.updatorID);

    }

    @Override
    protected List<CustomFieldModelView> createOtherModelViews() {
        List<CustomFieldModelView> otherViews = super.createOtherModelViews();
        creatorModel=createClickModel("创建人");
        createTimeModel=createTextModel("创建时间");
         shelfTimeModel=createTextModel("上架时间");
         soldOutTimeModel=createTextModel("下架时间");
        updaterModel=createClickModel("最后修改人");
        updateTimeModel=createTextModel("最后修改时间");
        lockedStatusModel = createTextModel("锁定状态");
        // Display follows this add order, not the creation order above. After the base rows come
        // shelf time, sold-out time, last modifier, last modified time, creator, creation time and
        // lock status.
        otherViews.add(shelfTimeModel);
        otherViews.add(soldOutTimeModel);
        otherViews.add(updaterModel);
        otherViews.add(updateTimeModel);
        otherViews.add(creatorModel);
        otherViews.add(createTimeModel);
        otherViews.add(lockedStatusModel);

        return otherViews;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView customFieldModelView, View itemView) {
        super.onModelViewCreated(customFieldModelView, itemView);
        UserDefinedFieldInfo fieldInfo = customFieldModelView.getTag();
        // TextUtils.equals tolerates a null field name, so an unnamed field just fails the match.
        if (fieldInfo != null && TextUtils.equals(fieldInfo.mFieldname, "Status") && customFieldModelView instanceof TextModel && info != null) {
            ((TextModel) customFieldModelView).setContentText(((ProductInfo) info).getStatus());
        }
    }

    @Override
    protected String getObjectId() {
        // Casts info without a check, so it relies on a product having been bound.
        return ((ProductInfo) info).productID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PRODUCT;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Product;
    }

}
