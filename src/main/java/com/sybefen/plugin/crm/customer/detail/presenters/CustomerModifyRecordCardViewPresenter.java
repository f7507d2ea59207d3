/*
 * Builds and binds the modification-record card. createViewInstance makes a titled
 * ObjListModelView wired to a shared controller, and bindView fills it with the bean's records and
 * total count. The controller identifies rows by mCustomerSaleDynamicID and uses
 * CustomerModifyRecordViewPresenter for them. Each ModelViewPresenter override casts its Object
 * argument to CustomerModifyRecordBean before calling the typed method.
 */
package com.sybefen.plugin.crm.customer.detail.presenters;

import android.content.Context;
import android.view.View;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.customer.CustomerModifyRecordActivity;
import com.sybefen.plugin.crm.customer.beans.CustomerModifyRecordBean;
import com.sybefen.plugin.crm.customer.beans.CustomerSaleDynamicInfo;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;

import java.util.List;

public class CustomerModifyRecordCardViewPresenter extends ModelViewPresenter {
    public interface Callback {
    }

    /**
     * The Object passed to getId must be a CustomerSaleDynamicInfo, or the cast throws
     * ClassCastException.
     */
    private IModelViewController<CustomerSaleDynamicInfo, Object> controller = new CustomModelViewController<>(new IArgIdProvider() {
        @Override
        public String getId(Object arg) {
            return getDynamicId((CustomerSaleDynamicInfo) arg);
        }
        public String getDynamicId(CustomerSaleDynamicInfo arg) {
            return arg.mCustomerSaleDynamicID;
        }
    });
    private Callback callback;


    public CustomerModifyRecordCardViewPresenter(final Callback callback) {
        // Registered here so the controller already holds the row presenter when createRecordView
        // passes it to a card.
        controller.addViewPresenter(new CustomerModifyRecordViewPresenter());
        this.callback = callback;
    }

    /**
     * Returns true for every bean, null included, so accepts succeeds for any argument that passes
     * its cast.
     */
    public boolean isAccepted(CustomerModifyRecordBean arg) {
        return true;
    }

    protected void bindRecordView(final CrmModelView view, CustomerModifyRecordBean arg) {
        if (view instanceof ObjListModelView) {
            // Captured at bind time, so the click listener uses the records from the latest bind.
            final List<CustomerSaleDynamicInfo> dynamics = arg.mCustomerSaleDynamics;
            ((ObjListModelView) view).totalCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamics.size() > 0) {
                        view.getContext().startActivity(CustomerModifyRecordActivity.getIntent(view.getContext(), dynamics.get(0).mCustomerID));
                    } else {
                        // With no records there is no customer id to read, so the screen opens
                        // with an empty id.
                        view.getContext().startActivity(CustomerModifyRecordActivity.getIntent(view.getContext(), ""));
                    }
                }
            });
            ((ObjListModelView) view).bindData(dynamics, "\u67e5\u770b\u5168\u90e8\u4fee\u6539\u8bb0\u5f55", arg.count);
            int itemCount = arg.mCustomerSaleDynamics.size();
            // Every row but the last shows a divider: with two records row 0 gets one and row 1
            // does not, and a single record gets none. The loop needs a model view for each record
            // index.
            for (int i = 0; i < itemCount; i++) {
                if (i < itemCount - 1) {
                    ((ObjListModelView) view).getModelView(i).setIsShowDivider(true);
                } else {
                    ((ObjListModelView) view).getModelView(i).setIsShowDivider(false);

                }
            }
        }
    }

    protected CrmModelView createRecordView(Context context, CustomerModifyRecordBean arg) {
        final ObjListModelView view = new ObjListModelView(context, controller);
        view.setTitle("\u4fee\u6539\u8bb0\u5f55");
        view.setBottomDividerVisible(false);
        return view;
    }

    protected Object getRecordExtra(CrmModelView view, CustomerModifyRecordBean arg) {
        // No result is taken from this card.
        return null;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object arg) {
        return createRecordView(context, (CustomerModifyRecordBean) arg);
    }

    @Override
    protected void bindView(CrmModelView view, Object arg) {
        bindRecordView(view, (CustomerModifyRecordBean) arg);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object arg) {
        return getRecordExtra(view, (CustomerModifyRecordBean) arg);
    }

    @Override
    public boolean accepts(Object arg) {
        return isAccepted((CustomerModifyRecordBean) arg);
    }


}
