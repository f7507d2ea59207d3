/*
 * Presents short contact entries in a related-objects list, each row with a phone icon that opens
 * a call dialog. The Object-typed overrides cast their argument and delegate to typed methods.
 * accepts, createViewInstance and bindView take a ListBean, while getKey, getItemId and openDetail
 * take a ContactShortInfo directly. bindView writes name, post and customer name from the bean's
 * data and recentres the right icon, which it wires to the call dialog. openDetail opens
 * ContactDetailAct for the contact's ID.
 */
package com.sybefen.plugin.crm.contact.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextSpecialForContactImg;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contact.ContactUtils;

public class ContactRelationViewPresenter extends BaseListViewPresenter {
    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return createView(context, (ListBean) data);
    }

    @Override
    public String getKey(Object data) {
        // The row key is the contact ID, and it is null for a null entry.
        return getContactId((ContactShortInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        openDetail(activity, (ContactShortInfo) data);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindView(view, (ListBean) data);
    }

    @Override
    public long getItemId(Object data) {
        // The row ID is the creation time, so two contacts created at the same time get the same
        // ID; a null entry gives 0.
        return getCreateTime((ContactShortInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isContact((ListBean) data);
    }


    public boolean isContact(ListBean listBean){
        // A null bean or a null type gives false; only Contact-typed beans are taken.
        return listBean != null && listBean.objectType != null && listBean.objectType == ServiceObjectType.Contact;
    }
    public long getCreateTime(ContactShortInfo contactShortInfo) {
        return contactShortInfo == null ? 0 : contactShortInfo.createTime;
    }

    public String getContactId(ContactShortInfo contactShortInfo) {
        return contactShortInfo == null ? null : contactShortInfo.contactID;
    }

    protected void bindView(CrmModelView view, ListBean listBean) {
        // Any other view type is left untouched.
        if (view instanceof ObjModelTextSpecialForContactImg) {
            ((ObjModelTextSpecialForContactImg) view).setIcon(R.drawable.fcrm_icon_phone);
            if(listBean.data != null){
                // The data must be a ContactShortInfo; it is final so the click listener can
                // capture it.
                final ContactShortInfo contactInfo = (ContactShortInfo) listBean.data;
                ((ObjModelTextSpecialForContactImg) view).setTitle(contactInfo.mShowName);
                ((ObjModelTextSpecialForContactImg) view).setSubtitle(contactInfo.post);
                ((ObjModelTextSpecialForContactImg) view).setContent(contactInfo.mShowCustomerName);
                // New params are built from the icon's current ones, which keeps its size, then
                // centred vertically with zero margins.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((ObjModelTextSpecialForContactImg) view).getRightIcon().getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(0,0,0,0);
                ((ObjModelTextSpecialForContactImg) view).getRightIcon().setLayoutParams(layoutParams);
                ((ObjModelTextSpecialForContactImg) view).getRightIcon().setPadding(0,0,0,0);
                ((ObjModelTextSpecialForContactImg) view).getRightIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's context must be a FragmentActivity for this cast, and the
                        // short info is converted to a ContactInfo for the dialog.
                        ContactUtils.showCallDialog((FragmentActivity) v.getContext(), ContactUtils.toContactInfo(contactInfo));
                    }
                });
            }
        }
    }

    /**
     * The bean is not used: every call returns a fresh view.
     */
    protected CrmModelView createView(Context context, ListBean data) {

        ObjModelTextSpecialForContactImg view = new ObjModelTextSpecialForContactImg(context);

        return view;
    }

    public void openDetail(Activity activity, ContactShortInfo contactShortInfo){
        // A null entry opens nothing.
        if(contactShortInfo != null){
            // Only the contact ID is passed; the third argument is null.
            Intent mIntent = ContactDetailAct.getIntent(activity, contactShortInfo.contactID, null);
            activity.startActivity(mIntent);
        }
    }
}
