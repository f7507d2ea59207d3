/*
 * Supplies list controllers for duplicate-check result items. Each controller from
 * createController holds four presenters, one per object type, all sharing the adapter's action
 * listener. That listener is read when each controller is made, so it must be set first.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.adapter;

import android.content.Context;

import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;
import com.sybefen.plugin.crm.checkrepeat.checkresult.RepeatActionListener;
import com.sybefen.plugin.crm.checkrepeat.checkresult.view.ContactCheckItemModelPresenter;
import com.sybefen.plugin.crm.checkrepeat.checkresult.view.CustomerCheckItemModelPresenter;
import com.sybefen.plugin.crm.checkrepeat.checkresult.view.OpportunityCheckItemModelPresenter;
import com.sybefen.plugin.crm.checkrepeat.checkresult.view.SalesClueCheckItemModelPresenter;
import com.sybefen.plugin.crm.common_view.BaseModelControllerAdapter;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;

public class CheckResultAdapter extends BaseModelControllerAdapter<CheckResultItemBean, Object> {

    /**
     * Each presenter gets the value held here when its controller is created. A later
     * setActionListener call does not reach controllers that already exist.
     */
    protected RepeatActionListener actionListener;


    public CheckResultAdapter(Context context) {
        super(context);
    }

    public void setActionListener(RepeatActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public IModelViewController<CheckResultItemBean, Object> createController() {
        // The id provider gives every item the same empty id, whatever the bean holds.
        IModelViewController controller = new CustomModelViewController(new IArgIdProvider() {
            @Override
            public String getId(Object obj) {
                return idFromBean((CheckResultItemBean) obj);
            }

            public String idFromBean(CheckResultItemBean bean) {
                return "";
            }
        });

        CustomerCheckItemModelPresenter customerPresenter = new CustomerCheckItemModelPresenter();
        ContactCheckItemModelPresenter contactPresenter = new ContactCheckItemModelPresenter();
        SalesClueCheckItemModelPresenter salesCluePresenter = new SalesClueCheckItemModelPresenter();
        OpportunityCheckItemModelPresenter opportunityPresenter = new OpportunityCheckItemModelPresenter();

        // A new set of four presenters is made for each controller, so no presenter instance is
        // shared between controllers.
        controller.addViewPresenter(customerPresenter);
        controller.addViewPresenter(contactPresenter);
        controller.addViewPresenter(salesCluePresenter);
        controller.addViewPresenter(opportunityPresenter);

        // The listeners are attached after registration, using the field as it stands now; it may
        // still be null if setActionListener has not been called.
        customerPresenter.setActionListener(actionListener);
        contactPresenter.setActionListener(actionListener);
        salesCluePresenter.setActionListener(actionListener);
        opportunityPresenter.setActionListener(actionListener);

        return controller;
    }


}
