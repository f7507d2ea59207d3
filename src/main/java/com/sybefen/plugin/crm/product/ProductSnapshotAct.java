/*
 * Product snapshot screen. When the base class creates the "Status" text field, its content is
 * replaced with the product's own getStatus value.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.common_view.BaseSnapshotActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

public class ProductSnapshotAct extends BaseSnapshotActivity {


    public static Intent getIntent(Context context, String objId, DetailBean detailBean) {
        Intent intent = new Intent(context, ProductSnapshotAct.class);
        // The object id travels under "log_id", and the detail bean travels under "detail_bean".
        intent.putExtra("log_id", objId);
        intent.putExtra("detail_bean", detailBean);
        return intent;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView customFieldModelView, View rootView) {
        super.onModelViewCreated(customFieldModelView, rootView);
        UserDefinedFieldInfo info = customFieldModelView.getTag();
        // Applies only when the field tag is named "Status", the view is a TextModel and mInfo
        // holds a ProductInfo. Every other field keeps the base class content.
        if (info != null && info.mFieldname.equals("Status") && customFieldModelView instanceof TextModel && mInfo instanceof ProductInfo) {
            ProductInfo productInfo = (ProductInfo) mInfo;
            ((TextModel) customFieldModelView).setContentText(productInfo.getStatus());
        }
    }

}
