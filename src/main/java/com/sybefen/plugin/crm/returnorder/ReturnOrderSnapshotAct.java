/*
 * Shows a return order snapshot through BaseSnapshotActivity, launched with a log id and a
 * DetailBean as extras. Before the model views render, an empty order code field is given a dash.
 */
package com.sybefen.plugin.crm.returnorder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.BaseSnapshotActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

import java.util.List;

public class ReturnOrderSnapshotAct extends BaseSnapshotActivity {

    /**
     * activityID is stored under the log_id key alongside the detail bean.
     */
    public static Intent getIntent(Context context, String activityID, DetailBean detailBean) {
        Intent intent = new Intent(context, ReturnOrderSnapshotAct.class);
        intent.putExtra("log_id", activityID);
        intent.putExtra("detail_bean", detailBean);
        return intent;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> modelViews) {
        super.onPreModelViewsRender(modelViews);

        // Unlike the info screens, which test the order's code field, this tests the text already
        // set in the TextModel's content view.
        CrmModelView crmModelView = getModelViewByFieldName("ReturnOrderCode");

        // Show a placeholder when the snapshot has no order code
        if (crmModelView != null && crmModelView instanceof TextModel) {
            CharSequence text = ((TextModel) crmModelView).getContentView().getText();
            if (TextUtils.isEmpty(text)) {
                ((TextModel) crmModelView).setContentText("--");
            }
        }
    }
}
