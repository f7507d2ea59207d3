/*
 * Shows the info screen for one payment using the shared user-defined-field activity, then appends
 * an extra section of system fields such as status, creator and finance confirmation. The record
 * and the field template and data lists are packed into the launching Intent, and getPresenter
 * builds the presenter from mInfo, mFieldInfos and mFieldDatas. Before the model views render,
 * onPreModelViewsRender appends the extra section, fills it from the record, and replaces empty
 * payment and order codes with "--". Tapping the creator row or the finance-confirmer row opens
 * that user's profile.
 */
package com.sybefen.plugin.crm.payment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.payment.contracts.PaymentInfoContract;
import com.sybefen.plugin.crm.payment.presenters.PaymentInfoPresenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PaymentInfoAct extends BaseUserDefinedInfoAct<TradePaymentInfo, PaymentInfoContract.Presenter>
        implements PaymentInfoContract.View {
    /**
     * These six rows are assigned in getOtherModelViews and filled in refreshFoot, so they stay
     * null until the first render pass.
     */
    private TextModel mStatModel;
    private TextModel mCreateTimeModel;
    private TextModel mSubmitTimeModel;
    private TextModel mFinanceTimeModel;
    private ClickModel mFinancorModel;
    private ClickModel mCreatorModel;

    /**
     * The extra keys match the Bundle keys used by PaymentInfoFrag.newInstance. The lists are
     * typed as ArrayList so they can be stored as Serializable extras.
     */
    public static Intent getIntent(Context context, TradePaymentInfo info, ArrayList<UserDefinedFieldInfo> templates, ArrayList<UserDefineFieldDataInfo> datas) {
        Intent intent = new Intent(context, PaymentInfoAct.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", templates);
        intent.putExtra("user_defined_data", datas);
        return intent;
    }

    @Override
    protected String getInfoId() {
        return mInfo.tradePaymentID;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Payment;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PAYMENT;
    }

    @Override
    protected PaymentInfoContract.Presenter getPresenter() {
        // A new presenter is built on each call from the current record and field lists.
        return new PaymentInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("回款信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> views) {
        super.onPreModelViewsRender(views);
        // Order matters here. getOtherModelViews assigns the row fields and refreshFoot then fills
        // them, so swapping the two calls would hand null rows to the bind helpers.
        views.addAll(getOtherModelViews());
        refreshFoot(mInfo);
        // An empty payment code shows "--" instead of a blank text row.
        if (TextUtils.isEmpty(mInfo.tradePaymentCode)) {
            CrmModelView modelView = getModelViewByFieldName("TradePaymentCode");
            if (modelView != null && modelView instanceof TextModel) {
                ((TextModel) modelView).setContentText("--");
            }
        }
        // Without an order code, the order lookup is cleared to an empty id labelled "--" and made
        // read-only, so no order can be picked here.
        if (TextUtils.isEmpty(mInfo.tradeCode)) {
            CrmModelView modelView = getModelViewByFieldName("CustomerTradeID");
            if (modelView != null && modelView instanceof LookupModel) {
                ((LookupModel) modelView).setSingleSelected("", "--");
                ((LookupModel) modelView).setReadOnly(true);
            }
        }
    }

    private void refreshFoot(TradePaymentInfo info) {
        // A null record leaves every footer row unfilled. Times are formatted by
        // DateTimeUtils.getSystemTime with this activity as context.
        if (info != null) {
            // The status row shows the description of the PaymentStat entry that getStat returns
            // for the record's status value.
            CustomFieldUtils.bindTextValue(mStatModel, PaymentStat.getStat(info.status).des);
            CustomFieldUtils.bindClickValue(mCreatorModel, info.creatorName);
            CustomFieldUtils.bindTextValue(mCreateTimeModel, DateTimeUtils.getSystemTime(this, info.createTime));
            CustomFieldUtils.bindTextValue(mSubmitTimeModel, DateTimeUtils.getSystemTime(this, info.submitTime));
            CustomFieldUtils.bindClickValue(mFinancorModel, info.financeEmployeeName);
            CustomFieldUtils.bindTextValue(mFinanceTimeModel, DateTimeUtils.getSystemTime(this, info.financeConfirmTime));
        }
    }

    private List<CustomFieldModelView> getOtherModelViews() {
        List<CustomFieldModelView> views = new ArrayList<>();
        // The divider is added first so that the six rows sit under it, in the order status,
        // creator, create time, submit time, finance confirmer and finance time.
        DivTextModel1 divTextModel1 = new DivTextModel1(this);
        divTextModel1.setTitle("其它");
        views.add(divTextModel1);
        mStatModel = createTextModel("状态");
        mCreatorModel = createClickModel("创建人");
        mCreateTimeModel = createTextModel("创建时间");
        mSubmitTimeModel = createTextModel("提交时间");
        mFinancorModel = createClickModel("财务确认人");
        mFinanceTimeModel = createTextModel("财务确认时间");
        views.add(mStatModel);
        views.add(mCreatorModel);
        views.add(mCreateTimeModel);
        views.add(mSubmitTimeModel);
        views.add(mFinancorModel);
        views.add(mFinanceTimeModel);
        // Must run after the click rows exist, because it attaches listeners to their views.
        setClickListener();
        return views;
    }

    private void setClickListener() {
        mFinancorModel.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 is treated as no user, so the tap does nothing.
                if (mInfo != null && mInfo.financeEmployeeID != 0) {
                    Shell.go2UserProfile((Context) PaymentInfoAct.this, mInfo.financeEmployeeID);
                }
            }
        });
        mCreatorModel.getView().setOnClickListener(new View.OnClickListener() {//回款的创建人
            @Override
            public void onClick(View v) {
                if (mInfo != null && mInfo.creatorID != 0) {//mInfo.creatorID是创建人的ID
                    Shell.go2UserProfile((Context) PaymentInfoAct.this, mInfo.creatorID);
                }
            }
        });
    }
}
