/*
 * Snapshot screen for an order record, opened with a log id and a DetailBean. Before the base
 * class renders the custom-field views, it fills an empty TradeCode text field with a placeholder.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.sybefen.plugin.crm.common_view.BaseSnapshotActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

import java.util.List;

public class OrderSnapshotAct extends BaseSnapshotActivity{
    /**
     * Any reader of these extras must use the keys log_id and detail_bean exactly as written here.
     */
    public static Intent getIntent(Context context, String logId, DetailBean detailBean){
        Intent intent = new Intent(context,OrderSnapshotAct.class);
        intent.putExtra("log_id",logId);
        intent.putExtra("detail_bean",detailBean);
        return intent;
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> customTextModels) {
        super.onPreModelViewsRender(customTextModels);

        // When the TradeCode field has no text, "--" is set through setContentText. The instanceof
        // check also rejects null.
        CrmModelView modelViewByFieldName = getModelViewByFieldName("TradeCode");
        if (modelViewByFieldName != null && modelViewByFieldName instanceof TextModel) {
            TextModel textModel = (TextModel) modelViewByFieldName;
            TextView contentView2 = textModel.getContentView();
            CharSequence charSequence = contentView2.getText();
            // TextUtils.isEmpty treats both null and zero-length text as empty; whitespace-only
            // text is left as it is.
            boolean isEmpty = TextUtils.isEmpty(charSequence);
            if (isEmpty) {
                textModel.setContentText("--");
            }
        }
    }
}
