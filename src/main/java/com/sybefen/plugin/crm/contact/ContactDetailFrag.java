/*
 * Header fragment of a contact detail page, built on the generic object-detail fragment.
 * newInstance puts the optional contact and the share flags into the arguments. onCreate reads
 * them back and shows the contact at once when one was passed. The customer id and name come from
 * the contact's customer fields, with empty strings for a null contact.
 */
package com.sybefen.plugin.crm.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class ContactDetailFrag extends BaseObjDetailFrag<ContactInfo> {

    private String shareSenderId;
    private boolean fromShare = false;

    @Override
    public String getCustomerId( ContactInfo detail ) {
        return detail == null ? "" : detail.mCustomerID;
    }

    @Override
    public String getCustomerName( ContactInfo detail ) {
        return detail == null ? "" : detail.mShowCustomerName;
    }

    public static ContactDetailFrag newInstance( ContactInfo contactInfo, boolean fromShare, String shareSenderId ) {
        ContactDetailFrag frag = new ContactDetailFrag();
        Bundle args = new Bundle();
        // A null contact is left out of the arguments, so onCreate reads back null and skips
        // refreshDetail.
        if ( contactInfo != null ) {
            args.putSerializable("contact_info", contactInfo);
        }
        args.putBoolean("from_share", fromShare);
        args.putString("share_sender_id", shareSenderId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        ContactInfo contact = null;
        // Fragment arguments are kept across recreation, so these values come back without a
        // saved-state bundle.
        if ( getArguments() != null ) {
            contact = (ContactInfo) getArguments().getSerializable("contact_info");
            fromShare = getArguments().getBoolean("from_share", false);
            shareSenderId = getArguments().getString("share_sender_id");
        }
        if ( contact != null ) {
            refreshDetail(contact);
        }
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contact;
    }

    @Override
    public void onDetailBound( ContactInfo detail, List<UserDefinedFieldInfo> fields, List<UserDefineFieldDataInfo> datas ) {

    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }
}
