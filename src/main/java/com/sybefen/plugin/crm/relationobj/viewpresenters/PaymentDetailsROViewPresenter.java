/*
 * Presents payment-detail rows in a relation-object list for beans of the payment-details type,
 * with row data cast to PaymentDetailsInfo. A row tap opens the record's detailUrl through the
 * metadata Shell's web activity. It uses an Activity captured once in the constructor, not the
 * context passed to the click. The add, relate and view-all entry points are all switched off.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.Shell;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.payment.beans.PaymentDetailsInfo;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class PaymentDetailsROViewPresenter extends BaseRelationObjViewPresenter {

    /**
     * Set only when the contract view is an FsFragment, from that fragment's getActivity during
     * construction. Otherwise it stays null.
     */
    private Activity activity;

    @Override
    public void bindInnerData(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        onPaymentItemAction(context, view, modelView, (PaymentDetailsInfo) data, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView view, CrmModelView modelView, Object data, int position) {
        openPaymentDetails(context, view, modelView, (PaymentDetailsInfo) data, position);
    }

    @Override
    public boolean accepts(Object data) {
        return isPaymentDetailsBean((RelationObjBean) data);
    }

    /**
     * The fragment's activity is read once here and never refreshed afterwards.
     */
    public PaymentDetailsROViewPresenter(RelationObjContract.View view) {
        super(view);
        if(view instanceof FsFragment) {
            this.activity = ((FsFragment) view).getActivity();
        }
    }

    public void openPaymentDetails(Context context, ObjListModelView view, final CrmModelView modelView, PaymentDetailsInfo data, int position) {
        // A null row is ignored. The context argument goes unused, and the stored activity opens
        // the page.
        if(data != null) {
            Shell.startJsApiWebActivity(activity, data.detailUrl);
        }
    }

    public void onPaymentItemAction(Context context, ObjListModelView view, CrmModelView modelView, PaymentDetailsInfo data, int position) {

    }

    @Override
    protected Intent buildAddIntent(Context context, final RelationObjBean bean) {
        // No add intent. hasAddAuth below also returns false.
        return null;
    }


    public boolean isPaymentDetailsBean(RelationObjBean relationObjBean) {
        // False for a null bean or a null object type.
        return relationObjBean != null && relationObjBean.objectType != null && relationObjBean.objectType == ServiceObjectType.PaymentDetails;
    }


    /**
     * Rows can be neither added nor related here, and the view-all footer is hidden.
     */
    @Override
    public boolean hasAddAuth(RelationObjBean bean) {
        return false;
    }

    @Override
    public boolean hasRelateAuth(RelationObjBean bean) {
        return false;
    }

    @Override
    public boolean isAllButtonHidden(RelationObjBean bean) {
        return true;
    }
}
