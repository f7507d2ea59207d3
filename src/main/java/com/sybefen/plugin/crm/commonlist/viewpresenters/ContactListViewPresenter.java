/*
 * Presents ListBeans whose objectType is Contact as ObjModelTextSpecialForContactImg rows. It
 * fills the title, subtitle and content from the ContactShortInfo in bean.data, and wires the
 * right icon to open a call dialog. The Object overrides cast their argument and forward to typed
 * helpers. The row id is createTime, the key is contactID and openDetail starts ContactDetailAct.
 * Rows get the selector background because hasItemBackground returns true.
 */
package com.sybefen.plugin.crm.commonlist.viewpresenters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextSpecialForContactImg;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contact.ContactUtils;

public class ContactListViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        // The ListBean cast makes Java pick the more specific createView(Context, ListBean)
        // overload below, not the inherited createView(Context, Object).
        return createView(context, (ListBean)o);
    }

    /**
     * 创建Item的View
     * @param context
     * @param bean
     * @return
     */
    protected CrmModelView createView(Context context, ListBean bean) {
        return new ObjModelTextSpecialForContactImg(context);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object o) {
        bindView(crmModelView, (ListBean)o);
    }

    /**
     * 绑定数据
     * @param crmModelView
     * @param bean
     */
    protected void bindView(CrmModelView crmModelView, ListBean bean) {
        // Any other view type is left untouched.
        if (crmModelView instanceof ObjModelTextSpecialForContactImg) {
            ObjModelTextSpecialForContactImg view = (ObjModelTextSpecialForContactImg)crmModelView;
            // The phone icon is set even when the bean carries no data.
            view.setIcon(R.drawable.fcrm_icon_phone);

            // With null data the texts and the icon's click handler are not set, so they keep
            // whatever values the view already had.
            if (bean.data != null) {
                final ContactShortInfo contactInfo = (ContactShortInfo)bean.data;
                view.setTitle(contactInfo.mShowName);
                view.setSubtitle(contactInfo.post);
                view.setContent(contactInfo.mShowCustomerName);
                // Copies the icon's current size, centers it vertically and clears its margins and
                // padding.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getRightIcon().getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(0, 0, 0, 0);
                view.getRightIcon().setLayoutParams(layoutParams);
                view.getRightIcon().setPadding(0, 0, 0, 0);

                view.getRightIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's context must be a FragmentActivity, or this cast throws when
                        // the icon is tapped.
                        ContactUtils.showCallDialog((FragmentActivity)v.getContext(), ContactUtils.toContactInfo(contactInfo));
                    }
                });
            }
        }
    }

    /**
     * 当为Contact时，我们选择处理对应的数据。
     * @param bean
     * @return
     */
    @Override
    public boolean accepts(Object bean) {
        // The argument must be a ListBean; anything else throws ClassCastException.
        return isContact((ListBean)bean);
    }

    @Override
    public long getItemId(Object o) {
        // Unlike accepts, this receives the ContactShortInfo itself, not the wrapping ListBean.
        return getCreateTime((ContactShortInfo)o);
    }

    @Override
    public String getKey(Object o) {
        return getContactId((ContactShortInfo)o);
    }

    /**
     * 打开ContactDetail页面。
     * @param activity
     * @param o
     */
    @Override
    public void openDetail(Activity activity, Object o) {
        openContactDetail(activity, (ContactShortInfo)o);
    }

    /**
     * 是否是Contact
     * @param bean
     * @return
     */
    public boolean isContact(ListBean bean) {
        // A null bean or a null objectType yields false, not an exception.
        return !(bean == null || bean.objectType == null) && bean.objectType == ServiceObjectType.Contact;
    }

    /**
     * 创建时间
     * @param info
     * @return
     */
    public long getCreateTime(ContactShortInfo info) {
        // A null info yields 0.
        return info == null ? 0 : info.createTime;
    }

    /**
     * ContactId
     * @param info
     * @return
     */
    public String getContactId(ContactShortInfo info) {
        // A null info yields a null key.
        return info == null ? null : info.contactID;
    }

    /**
     * 打开联系人详情页。
     * @param activity
     * @param info
     */
    public void openContactDetail(Activity activity, ContactShortInfo info) {
        // Nothing is opened for a null info.
        if (info == null) return;

        activity.startActivity(ContactDetailAct.getIntent(activity, info.contactID, null));
    }

    @Override
    protected boolean hasItemBackground() {
        // Rows of this presenter get the attach_item_selector background from createItemView.
        return true;
    }
}
