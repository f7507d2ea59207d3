/*
 * Shows a customer snapshot through the base snapshot activity, launched with a log ID and a
 * DetailBean as intent extras. After each field view is built, a type-11 field shown by
 * SelectAddressModel whose stored value is empty gets a placeholder hint.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sybefen.plugin.crm.common_view.BaseSnapshotActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

public class CustomerSnapshotAct extends BaseSnapshotActivity{

    public static Intent getIntent(Context context, String logID, DetailBean snapshotDetailBean){
        Intent intent = new Intent(context, CustomerSnapshotAct.class);
        intent.putExtra("log_id", logID);
        intent.putExtra("detail_bean", snapshotDetailBean);
        return intent;
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView modelView, View snapView) {
        super.onModelViewCreated(modelView, snapView);
        UserDefinedFieldInfo modelTag = modelView.getTag();
        // Only field type 11 rendered as SelectAddressModel is adjusted, and the hint is set only
        // when the stored value is exactly the empty string.
        if(modelTag != null && modelTag.mFieldtype == 11){
            if(modelView instanceof SelectAddressModel){
                // The arg is cast to FieldModelViewArg so the raw stored value can be read from
                // its dataInfo.
                FieldModelViewArg modelViewArg = (FieldModelViewArg) modelView.getArg();
                String innerColVal = modelViewArg.dataInfo.mFieldvalue.mValue;
                if(innerColVal.equals("")){
                    modelView.setHint("未填写");
                }
            }

        }
    }
}
