/*
 * Handles Contact cards. Binding a row makes the row view open the contact detail screen, and
 * tapping a row does the same through showDetail. The add action shows a three-option list (manual
 * entry, business-card scan, local import), where only the first goes through the base add flow.
 * When the source is a Customer, the relate permission is replaced by the add permission.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class ContactROViewPresenter extends BaseRelationObjViewPresenter<ContactShortInfo> {
    public ContactROViewPresenter(RelationObjContract.View contractView) {
        super(contractView);
    }

    /**
     * The cast requires RelationObjBean data; null is rejected by isContact.
     */
    @Override
    public boolean accepts(Object data) {
        return isContact((RelationObjBean) data);
    }

    @Override
    public void bindInnerData(final Context context, ObjListModelView parentView, CrmModelView view, ContactShortInfo s, int position) {
        bindInfo(context, parentView, view, s, position);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView parentView, CrmModelView view, ContactShortInfo s, int position) {
        showDetail(context, parentView, view, s, position);
    }

    /**
     * Passes only the contact id; the extra argument is null, so the detail screen does not
     * receive the row object.
     */
    public void showDetail(Context context, ObjListModelView parentView, CrmModelView view, ContactShortInfo s, int position) {
       context.startActivity(ContactDetailAct.getIntent(context,s.contactID,null));
    }

    /**
     * A non-null row gets a click listener on its root view that opens the same detail screen as
     * showDetail.
     */
    public void bindInfo(final Context context, ObjListModelView parentView, final CrmModelView view, final ContactShortInfo s, int position) {
        if (s != null) {
            view.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.getContext().startActivity(ContactDetailAct.getIntent(view.getContext(),s.contactID,null));
                 }
            });
        }
    }

    public boolean isContact(RelationObjBean bean) {
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Contact;
    }

    /**
     * Because addHeaderIcons prefers the relate icon, a contact card under a Customer with add
     * permission shows the relate icon and opens the relation page, not the add page.
     */
    @Override
    public boolean hasRelateAuth(RelationObjBean bean) {
        return bean.sourceObjType == ServiceObjectType.Customer?super.hasAddAuth(bean): super.hasRelateAuth(bean);
    }

    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean beans) {
        // toSourceObject attaches the card's source record to the new contact.
        return BaseUserDefinedAddOrEditAct.getAddIntentWithRO(context, AddOrEditContactActivity.class,
                toSourceObject(beans));
    }

    /**
     * Tracks CardAdd and then shows the choice list only when context is a FragmentActivity; any
     * other context results in nothing further.
     */
    @Override
    public void openAddPage(final Context context, final RelationObjBean bean) {
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardAdd, bean.objectType,
                bean.sourceDataId);
        if (context instanceof FragmentActivity) {
            // The three labels must stay in the same order as the switch cases 0, 1 and 2 below.
            DialogFragmentWrapper.showListDialog(((BaseActivity) context),
                    new String[]{"\u624b\u52a8\u65b0\u5efa", "\u626b\u540d\u7247", "\u901a\u8baf\u5f55\u5bfc\u5165"},
					new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence
                                charSequence) {
                            // Case 0 tracks AddManual and reuses the base flow, which records
                            // CardAdd a second time and builds the add intent; cases 1 and 2 track
                            // their own events and hand the bean to contractView for a
                            // business-card or local-import add.
                            switch (i) {
                                case 0:
                                    BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction
                                            .AddManual, bean.objectType, bean.sourceDataId);
                                    ContactROViewPresenter.super.openAddPage(context, bean);
                                    break;
                                case 1:
                                    BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction
                                            .AddBcr, bean.objectType, bean.sourceDataId);
                                    contractView.toAddContactMP(bean);
                                    break;
                                case 2:
                                    BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.AddImport, bean.objectType,bean.sourceDataId);
                                    contractView.toAddContactLocal(bean);
                                    break;
                            }
                        }
                    });
        }
    }
}
