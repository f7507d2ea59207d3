/*
 * Opens an opportunity snapshot screen built on BaseSnapshotActivity and adjusts field views as
 * the base class reports them created. getIntent packs a log id and a DetailBean into the extras.
 * onModelViewCreated makes certain lookup fields read-only and hides the lose-type field, based on
 * the field name, the field value and the opportunity's status.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.common_view.BaseSnapshotActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

public class OppSnapshotAct extends BaseSnapshotActivity {

    /**
     * Sets only the two extras shown, under the keys "log_id" and "detail_bean".
     */
    public static Intent getIntent(Context context, String logId, DetailBean info) {
        Intent intent = new Intent(context, OppSnapshotAct.class);
        intent.putExtra("log_id", logId);
        intent.putExtra("detail_bean", info);
        return intent;
    }

    @Override
    protected void onModelViewCreated(final CustomFieldModelView modelView, View view) {
        // The base setup runs first, so the changes below act on a view that is already built.
        super.onModelViewCreated(modelView, view);

        // Only lookup views can be locked here; the lose-type hiding further down applies to any
        // model view.
        if (modelView instanceof LookupModel) {
            // Field data comes from a FieldModelViewArg, and views with another arg or none are
            // left as built.
            if (modelView.getArg() != null && modelView.getArg() instanceof FieldModelViewArg) {
                UserDefineFieldDataInfo dataInfo = ((FieldModelViewArg) modelView.getArg()).dataInfo;
                if (dataInfo != null) {
                    if (!TextUtils.isEmpty(dataInfo.mFieldname)) {
                        /**
                         * 默认销售阶段不可编辑
                         */
                        if (dataInfo.mFieldname.equals("SaleActionID")) {
                            ((LookupModel) modelView).applyReadOnly();
                        }
                        /**
                         * 作废且负责人为空时，不可编辑
                         */
                        if (mInfo instanceof OpportunityInfo) {
                            // Applies only when the record is an OpportunityInfo whose status
                            // equals the abolish id; both a null field value and an empty string
                            // leave it unlocked.
                            if (((OpportunityInfo) mInfo).mStatus == OpportunityStatus.ABOLISH.id) {
                                if (dataInfo.mFieldname.equals("BelongerID") && dataInfo.mFieldvalue != null
                                        && TextUtils.isEmpty(dataInfo.mFieldvalue.mValue)) {
                                    ((LookupModel) modelView).applyReadOnly();
                                }
                            }
                        }

                    }
                }
            }
        }
        // 输单类型为空或为"0"时隐藏
        if (modelView.getArg() != null && modelView.getArg() instanceof FieldModelViewArg) {
            UserDefineFieldDataInfo dataInfo = ((FieldModelViewArg) modelView.getArg()).dataInfo;
            if (dataInfo != null && !TextUtils.isEmpty(dataInfo.mFieldname) && dataInfo.mFieldname.equals("LoseType")) {
                // A LoseType that is missing, empty or "0" hides the view, while a value such as
                // "2" leaves it shown.
                if (dataInfo.mFieldvalue == null || TextUtils.isEmpty(dataInfo.mFieldvalue.mValue)
                        || dataInfo.mFieldvalue.mValue.equals("0")) {
                    // GONE removes the whole view from the layout rather than just blanking it.
                    modelView.getView().setVisibility(View.GONE);
                }
            }
        }
    }
}
