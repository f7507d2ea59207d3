/*
 * Fills a contact card on a detail screen from a DetailBean. The Object-typed overrides cast their
 * argument and delegate to typed methods. accepts, createViewInstance and bindView expect a
 * DetailBean, while isHighlighted and createItems expect a ContactInfo. bindView shows the name,
 * post, key-person text, lock icon, the first mobile number and the email. Title and items come
 * out as null.
 */
package com.sybefen.plugin.crm.contact.views;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ContactModelView;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;

import java.util.ArrayList;
import java.util.List;

public class ContactDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    protected void bindView(CrmModelView view, Object data) {
        // Data that is not a DetailBean throws ClassCastException here.
        bindView(view, (DetailBean) data);
    }

    @Override
    public boolean isHighlighted(Object data) {
        // Highlighting follows the contact's lock state; here the data is a ContactInfo, not a
        // DetailBean.
        return isLocked((ContactInfo) data);
    }

    @Override
    public String getTitle(Object data) {

        // The title is taken from getSubtitle, which returns null in this class.
        return getSubtitle((ContactInfo) data);
    }

    @Override
    protected List createItems(Context context, Object data) {
        return createItems(context, (ContactInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isContact((DetailBean) data);
    }

    @Override
    protected CrmModelView createViewInstance(Context context, DetailBean data) {
        // A null bean yields no view at all.
        return data != null ? new ContactModelView(context) : null;
    }

    @Override
    protected void bindView(CrmModelView view, DetailBean detailBean) {
        // detailBean and its objectType must be non-null here, since equals is called on
        // objectType directly.
        if (view instanceof ContactModelView && detailBean.objectType.equals(ServiceObjectType.Contact)) {
            ContactModelView contactModelView = (ContactModelView) view;
            ContactInfo contactInfo = (ContactInfo) detailBean.obj;
            List<CrmModelView> modelViews = new ArrayList<>();
            // A contact without a show name leaves the card unbound.
            if (contactInfo != null && !TextUtils.isEmpty(contactInfo.mShowName)) {
                String str = contactInfo.mShowKeyPerson;
                contactModelView.setContactInfo(contactInfo.mShowName, contactInfo.mShowPost, str);
                // 设置加密被隐藏
                String mobiles = contactInfo.mShowMobile;
                contactModelView.setLockVisible(contactInfo.checkLocked());

                String tel = "手机";
                // 只取第一个
                if (mobiles != null) {
                    // Several numbers are joined by ";:" and only the first is shown; "A;:B" gives
                    // "A", and text without the separator is kept whole.
                    mobiles = mobiles.split(";:")[0];
                }
                // A null mobile value is passed to the text row as null.
                modelViews.add(contactModelView.createTextModel(contactModelView.getContext(), tel, mobiles));
                modelViews.add(contactModelView.createTextModel(contactModelView.getContext(), "邮件", contactInfo.mShowEmail));
                // The container is given exactly two rows: mobile, then email.
                contactModelView.setContainerViews(modelViews);
            }
        }
    }

    public boolean isContact(DetailBean detailBean) {
        // Enum constants can be compared by reference; a null bean or a null type gives false.
        return detailBean != null && detailBean.objectType != null && detailBean.objectType == ServiceObjectType.Contact;
    }

    protected List<ObjItemData> createItems(Context context, ContactInfo contactInfo) {
        return null;
    }

    public String getSubtitle(ContactInfo contactInfo) {
        return null;
    }

    public boolean isLocked(ContactInfo contactInfo) {
        // A null contact counts as not locked.
        return contactInfo == null ? false : contactInfo.checkLocked();
    }
}
