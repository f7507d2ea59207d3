/*
 * Shows a stored snapshot of a bill, found by log ID and detail data. After the base render
 * preparation, an empty bill code gets "--" and an empty customer-trade lookup becomes a read-only
 * "--" entry.
 */
package com.sybefen.plugin.crm.bill;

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

public class BillSnapshotAct extends BaseSnapshotActivity {

    public static Intent getIntent(Context context, String logId, DetailBean mData) {
        Intent intent = new Intent(context, BillSnapshotAct.class);
        // The log ID and detail data travel as extras under "log_id" and "detail_bean".
        intent.putExtra("log_id", logId);
        intent.putExtra("detail_bean", mData);
        return intent;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelView) {
        // The base preparation runs first, and only then are placeholders applied to the prepared
        // views.
        super.onPreModelViewsRender(modelView);
        CrmModelView temp = getModelViewByFieldName("TradeBillCode");

        if (temp != null && temp instanceof TextModel) {
            // This checks the text already shown, not the underlying data, so any empty displayed
            // code gets "--".
            if (TextUtils.isEmpty(((TextModel) temp).getContentView().getText())) {
                ((TextModel) temp).setContentText("--");
            }
        }

        CrmModelView tradeModelView = getModelViewByFieldName("CustomerTradeID");
        if (tradeModelView != null && tradeModelView instanceof LookupModel) {
            // The lookup is cleared and locked only when isLookupModelEmpty reports no selection.
            if (isLookupModelEmpty((LookupModel) tradeModelView)) {
                ((LookupModel) tradeModelView).setSingleSelected("", "--");
                ((LookupModel) tradeModelView).setReadOnly(true);
            }
        }

    }
}
