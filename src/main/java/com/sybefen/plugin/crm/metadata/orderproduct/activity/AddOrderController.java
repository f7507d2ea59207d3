/*
 * Static entry points that start AddOrEditOrderAct in add mode, each with an empty record type id;
 * the ILoadingView arguments are not used by this code.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.activity;

import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;

public class AddOrderController {

    public static void startAdd(final ILoadingView manageView, final FragmentActivity activity, final boolean isFromContract) {
        startAddWithBackFill(manageView, activity, null, isFromContract);
    }

    /**
     * Fire-and-forget launch: no result comes back, and a null back-fill starts an empty order.
     */
    public static void startAddWithBackFill(final  ILoadingView iLoadingView, FragmentActivity activity, BackFillInfos orderBackFill, boolean isFromContact) {
        activity.startActivity(AddOrEditOrderAct.getAddIntent(activity, "", orderBackFill, isFromContact));
    }


    /**
     * The requestCode comes back in the caller's onActivityResult with whatever result the order
     * screen sets in destroy; the back-fill is built from the source object.
     */
    public static void startAddForResult(ILoadingView iLoadingView, FragmentActivity fragmentActivity, ObjectData objectData, CrmSourceObject crmSourceObject, boolean isFromContact, int resuestCode) {
        fragmentActivity.startActivityForResult(AddOrEditOrderAct.getAddIntentWithRO(fragmentActivity,
                CoreObjType.Order.apiName, "", objectData, crmSourceObject, isFromContact), resuestCode);
    }
}
