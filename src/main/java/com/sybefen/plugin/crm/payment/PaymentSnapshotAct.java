/*
 * Shows a payment snapshot through the base snapshot activity, fed by a log ID and a detail bean.
 * Before the field views render, it fills two blank fields. An empty payment code is shown as
 * "--". An empty customer-trade lookup is set to a single "--" choice with an empty ID and made
 * read-only.
 */
package com.sybefen.plugin.crm.payment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.BaseSnapshotActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

import java.util.List;

public class PaymentSnapshotAct extends BaseSnapshotActivity {

    /**
     * Stores the log ID and detail bean as intent extras under the keys "log_id" and
     * "detail_bean". Putting detailBean as an extra requires DetailBean to be Serializable or
     * Parcelable.
     */
    public static Intent getIntent(Context context, String logId, DetailBean detailBean) {
        Intent intent = new Intent(context, PaymentSnapshotAct.class);
        intent.putExtra("log_id", logId);
        intent.putExtra("detail_bean", detailBean);
        return intent;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> crmModelViews) {
        super.onPreModelViewsRender(crmModelViews);
        // Field views are found by field name. A field that is absent, or rendered by another view
        // type, is skipped by the null and instanceof checks.
        CrmModelView crmModelView = getModelViewByFieldName("TradePaymentCode");
        if (crmModelView != null && crmModelView instanceof TextModel) {
            TextModel payCodeModel = (TextModel) crmModelView;
            if (TextUtils.isEmpty(payCodeModel.getContentView().getText())) {
                // An empty payment code shows "--" through setContentText, and the text content stays
                // empty.
                payCodeModel.setContentText("--");
            }
        }

        crmModelView = getModelViewByFieldName("CustomerTradeID");
        if (crmModelView != null && crmModelView instanceof LookupModel) {
            LookupModel refModel = (LookupModel) crmModelView;
            // An empty ID with display text "--" shows the lookup as having no value. Making it
            // read-only keeps the placeholder from being changed on the snapshot.
            if (isLookupModelEmpty(refModel)) {
                refModel.setSingleSelected("", "--");
                refModel.setReadOnly(true);
            }
        }
    }
}
