/*
 * Shows a stored snapshot of a refund, identified by a log id and a DetailBean passed as intent
 * extras. Before the field rows render, it puts "--" into an empty refund code row. An empty trade
 * link also gets "--" and is made read-only.
 */
package com.sybefen.plugin.crm.refund;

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

public class RefundSnapshotAct extends BaseSnapshotActivity {
    public static Intent getIntent(Context context, String logId, DetailBean bean) {
        Intent intent = new Intent(context, RefundSnapshotAct.class);
        intent.putExtra("log_id", logId);
        intent.putExtra("detail_bean", bean);
        return intent;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> customFieldViews) {
        super.onPreModelViewsRender(customFieldViews);
        // Checks the text already shown in the row rather than a bean field, so only a row that
        // rendered blank gets "--".
        CrmModelView modelView = getModelViewByFieldName("TradeRefundCode");
        if (modelView != null && modelView instanceof TextModel) {
            TextModel model = (TextModel)modelView;
            if (TextUtils.isEmpty(model.getContentView().getText()))
                model.setContentText("--");
        }
        modelView = getModelViewByFieldName("CustomerTradeID");
        if (modelView != null && modelView instanceof LookupModel) {
            LookupModel model = (LookupModel)modelView;
            // An empty CustomerTradeID lookup gets an empty id with "--" as its label and is
            // marked read-only, the same way the refund detail screen handles a missing trade.
            if (isLookupModelEmpty(model)) {
                model.setSingleSelected("", "--");
                model.setReadOnly(true);
            }
        }
    }

}
