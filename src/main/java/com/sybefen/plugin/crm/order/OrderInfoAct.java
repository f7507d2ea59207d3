/*
 * Shows a single order's details on an older activity-based screen, combining template-driven
 * custom fields with a fixed "other" section of creator, times and status. The static intent
 * builder packs the order and its field templates and data. The base class renders the field views
 * and hands them to onPreModelViewsRender. That hook appends the extra section, fills it from
 * mInfo and, when the order has no trade code, shows "--" in the TradeCode field.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.order.contracts.OrderInfoContract;
import com.sybefen.plugin.crm.order.presenter.OrderInfoPresenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OrderInfoAct extends BaseUserDefinedInfoAct<CustomerOrderInfo, OrderInfoContract.Presenter>
        implements OrderInfoContract.View {

    public static Intent getIntent(Context context, CustomerOrderInfo info,
                                   ArrayList<UserDefinedFieldInfo> templates, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        // The order and both field lists travel as extras under fixed keys, so whatever reads this
        // intent must use the same three key strings.
        Intent result = new Intent(context, OrderInfoAct.class);
        result.putExtra("info", info);
        result.putExtra("user_defined_template", templates);
        result.putExtra("user_defined_data", dataInfos);
        return result;
    }

    /**
     * The four footer models stay null until getOtherModelViews runs, and refreshFoot and
     * setClickListener rely on them being created by then.
     */
    private ClickModel mCreatorModel;
    private TextModel mCreateTimeModel;
    private TextModel mSubmitTimeModel;
    private TextModel mStatModel;

    @Override
    protected OrderInfoContract.Presenter getPresenter() {
        // mInfo, mFieldInfos and mFieldDatas are passed as they stand, so they must already be
        // populated when the base class asks for the presenter.
        return new OrderInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        return mInfo.customerTradeID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.ORDER;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Order;
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("订单信息");
        // The back action in the title bar follows the same path as the system back key.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelViews) {
        super.onPreModelViewsRender(modelViews);
        // The extra views must be built before refreshFoot, because building them is what assigns
        // the footer fields that refreshFoot binds values into.
        modelViews.addAll(getOtherModelViews());
        refreshFoot(mInfo);
        // An empty or null trade code would otherwise leave the TradeCode field blank, so a "--"
        // placeholder is written, and only when that field exists and is a TextModel.
        if (mInfo != null && TextUtils.isEmpty(mInfo.tradeCode)) {
            CrmModelView crmModelView = getModelViewByFieldName("TradeCode");
            if (crmModelView != null && crmModelView instanceof TextModel) {
                ((TextModel) crmModelView).setContentText("--");
            }
        }
    }

    private void refreshFoot(CustomerOrderInfo orderInfo) {
        // A null order leaves the footer views unfilled and does not throw.
        if (orderInfo != null) {
            CustomFieldUtils.bindClickValue(mCreatorModel, orderInfo.creatorName);
            CustomFieldUtils.bindTextValue(mCreateTimeModel, DateTimeUtils.getSystemTime(this, orderInfo.createTime));
            CustomFieldUtils.bindTextValue(mSubmitTimeModel, DateTimeUtils.getSystemTime(this, orderInfo.submitTime));
            // The numeric status is mapped through TradeStatus, and its des text is what the user
            // sees.
            CustomFieldUtils.bindTextValue(mStatModel, TradeStatus.getTradeStatus(orderInfo.status).des);
        }
    }

    //新增其它信息
    private List<CustomFieldModelView> getOtherModelViews() {
        List<CustomFieldModelView> modelViews = new ArrayList<>();
        // A divider titled "其它" (other) opens the section so the fixed fields sit apart from the
        // custom ones.
        final DivTextModel1 divTextModel = new DivTextModel1(this);
        divTextModel.setTitle("其它");
        modelViews.add(divTextModel);
        mCreatorModel = createClickModel("创建人");
        mCreateTimeModel = createTextModel("创建时间");
        mSubmitTimeModel = createTextModel("提交时间");
        mStatModel = createTextModel("状态");
        // The add order sets the display order: submit time, creator, create time, then status,
        // which differs from the order the models were created in.
        modelViews.add(mSubmitTimeModel);
        modelViews.add(mCreatorModel);
        modelViews.add(mCreateTimeModel);
        modelViews.add(mStatModel);
        // The listener is attached here because mCreatorModel has only just been created and its
        // view now exists.
        setClickListener();
        return modelViews;
    }

    /**
     * 设置点击事件
     */
    private void setClickListener() {
        mCreatorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A creator ID of 0 is treated as no creator, so tapping the name does nothing
                // rather than opening an empty profile.
                if (mInfo != null && mInfo.creatorID != 0)
                    Shell.go2UserProfile((Context) OrderInfoAct.this, mInfo.creatorID);
            }
        });
    }
}
