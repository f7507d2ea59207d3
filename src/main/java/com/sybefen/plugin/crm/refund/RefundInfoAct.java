/*
 * Shows a read-only info page for a refund, using the shared user-defined-field info screen. The
 * refund, the field templates and the field values all arrive as intent extras. Before the field
 * views are drawn, an empty refund code is shown as "--". An empty linked trade code is shown as
 * "--", and that lookup is locked read-only.
 */
package com.sybefen.plugin.crm.refund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.refund.contract.RefundInfoContract;
import com.sybefen.plugin.crm.refund.presenters.RefundInfoPresenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RefundInfoAct extends BaseUserDefinedInfoAct<TradeRefundInfo, RefundInfoContract.Presenter> implements RefundInfoContract.View {
    /**
     * Everything the page needs travels in the intent; the presenter gets the same refund and
     * field lists through the base class's fields.
     */
    public static Intent getIntent(Context context, TradeRefundInfo infoBean, ArrayList<UserDefinedFieldInfo> infoList, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        Intent intent = new Intent(context, RefundInfoAct.class);
        intent.putExtra("info", infoBean);
        intent.putExtra("user_defined_template", infoList);
        intent.putExtra("user_defined_data", dataInfos);
        return intent;
    }

    @Override
    protected RefundInfoContract.Presenter getPresenter() {
        return new RefundInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        // Requires a non-null refund; a missing "info" extra would fail here.
        return mInfo.tradeRefundID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.REFUND;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("退款信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back acts like the system back button rather than calling finish directly.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> customFieldModelViews) {
        super.onPreModelViewsRender(customFieldModelViews);
        // Runs before rendering, so the placeholder is shown at the first draw rather than
        // replacing a blank afterwards.
        if (TextUtils.isEmpty(mInfo.tradeRefundCode)) {
            CrmModelView modelView = getModelViewByFieldName("TradeRefundCode");
            if (modelView != null && modelView instanceof TextModel) {
                ((TextModel) modelView).setContentText("--");
            }
        }

        // With no trade code, the lookup shows "--" with an empty id and is made read-only, so no
        // order can be picked from this page.
        if (TextUtils.isEmpty(mInfo.tradeCode)) {
            CrmModelView modelView = getModelViewByFieldName("CustomerTradeID");
            if (modelView != null && modelView instanceof LookupModel) {
                ((LookupModel) modelView).setSingleSelected("", "--");
                ((LookupModel) modelView).setReadOnly(true);
            }
        }
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Refund;
    }
}
