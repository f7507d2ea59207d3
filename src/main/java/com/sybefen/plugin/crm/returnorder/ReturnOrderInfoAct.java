/*
 * Shows one return order's details in an activity built on BaseUserDefinedInfoAct. getIntent packs
 * the order and its custom field template and data into the Intent, and getPresenter hands the
 * resulting mInfo, mFieldInfos and mFieldDatas to a ReturnOrderInfoPresenter. Each call to
 * updateDefinedViews lets the base render the custom fields, then rebuilds a separate block of
 * fixed rows in the else_info_container area. onPreModelViewsRender then puts a dash in the order
 * code field when the order has none.
 */
package com.sybefen.plugin.crm.returnorder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.returnorder.contract.ReturnOrderInfoContract;
import com.sybefen.plugin.crm.returnorder.presenter.ReturnOrderInfoPresenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ReturnOrderInfoAct extends BaseUserDefinedInfoAct<ReturnOrderInfo, ReturnOrderInfoContract.Presenter> implements
        ReturnOrderInfoContract.View {

    /**
     * Renderer for the fixed rows below the custom fields; it is created in initView and cleared
     * and refilled by updateDefinedViews, so updateDefinedViews must not run before initView.
     */
    private CustomFieldMVRenderer mElseModelViewsRender;

    /**
     * The three extra keys are the same ones ReturnOrderInfoFrag.newInstance puts in its Bundle;
     * the ArrayList arguments go in through the Serializable overload of putExtra.
     */
    public static Intent getIntent(Context context, ReturnOrderInfo info, ArrayList<UserDefinedFieldInfo> userDefinedFieldInfos,
                                   ArrayList<UserDefineFieldDataInfo> userDefinedFieldDatas) {
        Intent intent = new Intent(context, ReturnOrderInfoAct.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", userDefinedFieldInfos);
        intent.putExtra("user_defined_data", userDefinedFieldDatas);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_return_order_info;
    }

    @Override
    protected ReturnOrderInfoContract.Presenter getPresenter() {
        // Passes the references the base holds, so the presenter works on the same order and field
        // list objects this activity displays.
        return new ReturnOrderInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("退货单信息");
        // The left back action only forwards to onBackPressed, so the title arrow and the system
        // back key take the same path.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The container id must exist in the layout returned by getLayoutResId, or the cast view
        // is null and the renderer gets no parent.
        mElseModelViewsRender = new CustomFieldMVRenderer(this, (ViewGroup) findViewById(R.id.else_info_container));
    }

    @Override
    public void updateDefinedViews(List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        super.updateDefinedViews(userDefinedFieldInfos, userDefineFieldDataInfos);

        // This method can run more than once, and the rows below are built from scratch on every
        // call, so the block is cleared first.
        mElseModelViewsRender.clear();

        List<CrmModelView> modelViewList = new ArrayList<>();
        // A divider heading opens the block, then four rows follow in this order: status, creator,
        // creation time, submit time.
        DivTextModel1 divTextModel = new DivTextModel1(this);
        divTextModel.setTitle("其它");
        modelViewList.add(divTextModel);

        TextModel orderStatusModel = new TextModel(this);
        orderStatusModel.setTitle("状态");
        // ReturnOrderStatus.getStatus maps mInfo.status to an entry whose des text is shown; mInfo
        // must be non-null here.
        orderStatusModel.setContentText(ReturnOrderStatus.getStatus(mInfo.status).des);
        orderStatusModel.setSingleLine(false);
        modelViewList.add(orderStatusModel);

        final ClickModel creatorModel = new ClickModel(this);
        creatorModel.setEditStyle(true);
        creatorModel.setTitle("创建人");
        creatorModel.loadData(mInfo.creatorName);
        // The listener reads mInfo when tapped, not when built, so it opens the profile of
        // whichever creatorID mInfo holds at that moment.
        creatorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Shell.go2UserProfile(ReturnOrderInfoAct.this, mInfo.creatorID);
            }
        });
        modelViewList.add(creatorModel);

        TextModel createTimeModel = new TextModel(this);
        createTimeModel.setTitle("创建时间");
        createTimeModel.setContentText(DateTimeUtils.formatTime(this, mInfo.createTime));
        createTimeModel.setSingleLine(false);
        modelViewList.add(createTimeModel);

        TextModel submitTimeModel = new TextModel(this);
        submitTimeModel.setTitle("提交时间");
        submitTimeModel.setContentText(DateTimeUtils.formatTime(this, mInfo.submitTime));
        submitTimeModel.setSingleLine(false);
        modelViewList.add(submitTimeModel);

        // The CrmModelView list is converted to the type the renderer accepts before rendering.
        mElseModelViewsRender.renderModelViews(CrmModelViewUtils.toICrmModelViews(modelViewList));
    }

    /**
     * The order id, attachment source and service object type tell the shared base which record
     * and object kind this screen belongs to.
     */
    @Override
    protected String getInfoId() {
        return mInfo.returnOrderID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.RETURN_ORDER;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.ReturnOrder;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelViews) {
        super.onPreModelViewsRender(modelViews);

        // Show a placeholder when the order has no code
        if (TextUtils.isEmpty(mInfo.returnOrderCode)) {
            // The field may be missing or rendered as another model type, so the placeholder is
            // only written when a TextModel is found.
            CrmModelView crmModelView = getModelViewByFieldName("ReturnOrderCode");
            if (crmModelView != null && crmModelView instanceof TextModel) {
                ((TextModel) crmModelView).setContentText("--");
            }
        }
    }
}
