/*
 * Shows up to two of a customer's contacts in a customer-detail card, with a placeholder row when
 * there are none and a subtitle giving the total count. The constructor inflates the card, wires
 * each row to open one contact and each call button to dialContact, and attaches the content to
 * outerLayout. Every click handler reads contactsData, so bindData must have run with non-null
 * data first. Dialing collects the contact's landline and mobile, calls straight away when there
 * is one number or shows a picker when there are two, and records the called contact. Clicks on
 * the card itself open the full contact list.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_controller.ConnectUserAction;
import com.sybefen.plugin.crm.contact.ContactInfoAct;
import com.sybefen.plugin.crm.customer.CustomerContactListAct;
import com.sybefen.plugin.crm.customer.beans.ContactSimpleInfo;
import com.sybefen.plugin.crm.customer.detail.beans.CDContactsData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.utils.CallContactUtil;

/**
 * 客户详情界面:联系人
 */
public class CDContactsView extends CDViewBase {

    /**
     * Row 1 and row 2 show list entries 0 and 1, and noContactRow takes the place of both when the
     * count is zero.
     */
    private RelativeLayout contact1Row, contact2Row, noContactRow;
    private TextView name1Text, post1Text, name2Text, post2Text, countText;
    private ImageView call1Button, call2Button;

    /**
     * Set by bindData and read by every click handler; it stays null until the first non-null
     * bind.
     */
    CDContactsData contactsData;

    private View divider;

    public CDContactsView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitle("联系人");
        View view = layoutInflater.inflate(R.layout.ww_item_cd_contacts, null);
        // 联系人1
        contact1Row = (RelativeLayout) view.findViewById(R.id.first_contact_row);
        // 联系人2
        contact2Row = (RelativeLayout) view.findViewById(R.id.second_contact_row);
        // 暂无联系人
        noContactRow = (RelativeLayout) view.findViewById(R.id.no_contact_row);
        name1Text = (TextView) view.findViewById(R.id.tv_name1);
        name2Text = (TextView) view.findViewById(R.id.tv_name2);
        divider = view.findViewById(R.id.v_divider);

        contact1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen of list entry 0 by its contact ID; this row is visible
                // only when the bound count is at least one.
                CDContactsView.this.context.startActivity(ContactInfoAct.getIntent(CDContactsView.this.context, contactsData.mContactslist.get(0).mContactID));
            }
        });

        contact2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens list entry 1 by its contact ID; this row is visible only when bindData saw
                // a count other than zero or one.
                CDContactsView.this.context.startActivity(ContactInfoAct.getIntent(CDContactsView.this.context, contactsData.mContactslist.get(1).mContactID));
            }
        });

        post1Text = (TextView) view.findViewById(R.id.tv_post1);
        post2Text = (TextView) view.findViewById(R.id.tv_post2);
        call1Button = (ImageView) view.findViewById(R.id.btn_call1);
        call2Button = (ImageView) view.findViewById(R.id.btn_call2);

        // Each call button passes its row's list index, so button 1 dials entry 0 and button 2
        // dials entry 1.
        call1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialContact(0);
            }
        });

        call2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialContact(1);
            }
        });

        countText = (TextView) view.findViewById(R.id.tv_contact_count);
        outerLayout.addView(view);
        rootView.setTag(this);
    }

    /**
     * Builds the phone choices for the contact at index, landline first, and then either dials at
     * once or shows a picker. A contact with neither number only gets a toast, and no call is
     * recorded.
     */
    private void dialContact(int index) {
        final ContactSimpleInfo info = contactsData.mContactslist.get(index);
        if (TextUtils.isEmpty(info.mMobile) && TextUtils.isEmpty(info.mTel)) {
            ToastUtils.show("该联系人没有电话");
        } else {
            // The numbers are joined with ";:" and split again below. For example, tel 010-1234
            // with mobile 138000 gives "010-1234;:138000", which splits into two entries, while a
            // mobile alone gives one entry.
            String phone = "";
            if (!TextUtils.isEmpty(info.mTel)) {
                phone = info.mTel;
            }
            // The separator is added only when a landline is present, so a mobile-only contact
            // yields a single string with no separator.
            if (!TextUtils.isEmpty(phone)) {
                if (!TextUtils.isEmpty(info.mMobile)) {
                    phone = phone + ";:" + info.mMobile;
                }
            } else {
                if (!TextUtils.isEmpty(info.mMobile)) {
                    phone = phone + info.mMobile;
                }
            }
            final String[] phones = phone.split(";:");
            // A single number is dialled without a dialog, and the contact is saved through
            // CallContactUtil using the fields copied by toContactInfo.
            if (phones.length == 1) {
                ConnectUserAction.dialPhone(context, phones[0]);
                CallContactUtil.saveCallContact(toContactInfo(info));
            } else {
                // context is cast to FragmentActivity here, so this path needs the card to have
                // been built with a context of that type.
                DialogFragmentWrapper.showListDialog((FragmentActivity) context, phones, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // Only a non-negative selection index dials and records the call.
                        if (i >= 0) {
                            ConnectUserAction.dialPhone(context, phones[i]);
                            CallContactUtil.saveCallContact(toContactInfo(info));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void bindData(Object obj, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (obj != null) {
            contactsData = (CDContactsData) obj;
            if (contactsData.mContactsCount == 0) {//暂无联系人
                contact1Row.setVisibility(View.GONE);
                contact2Row.setVisibility(View.GONE);
                noContactRow.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else if (contactsData.mContactsCount == 1) {//只有一个联系人
                contact1Row.setVisibility(View.VISIBLE);
                contact2Row.setVisibility(View.GONE);
                noContactRow.setVisibility(View.GONE);
                ContactSimpleInfo c = contactsData.mContactslist.get(0);
                name1Text.setText(c.mName);
                post1Text.setText(c.mPost);
                divider.setVisibility(View.GONE);
            } else {//多个联系人
                contact1Row.setVisibility(View.VISIBLE);
                contact2Row.setVisibility(View.VISIBLE);
                noContactRow.setVisibility(View.GONE);
                ContactSimpleInfo c = contactsData.mContactslist.get(0);
                name1Text.setText(c.mName);
                post1Text.setText(c.mPost);
                c = contactsData.mContactslist.get(1);
                name2Text.setText(c.mName);
                post2Text.setText(c.mPost);
                divider.setVisibility(View.VISIBLE);
            }
            // The subtitle shows the full count even though at most two rows are listed; a count
            // of 5 gives "5人".
            setSubtitle(contactsData.mContactsCount + "人");
        }
    }

    /**
     * Clicks on the card root and on its inner area both open the full contact list.
     */
    @Override
    public void onRootClick(View view) {
        openContactList();
    }

    @Override
    public void onInnerClick(View view) {
        openContactList();
    }

    private void openContactList() {
        // canModify carries mOwnerID when mIsOwned is true and -1 otherwise; for example, mIsOwned
        // true with owner 42 passes 42.
        int canModify = contactsData.mIsOwned ? contactsData.mOwnerID : -1;
        // Passes the fixed values 0 and 10, plus a PermissionController built from the auth data
        // and the enterType that bindData stored.
        context.startActivity(CustomerContactListAct.getIntent(context, contactsData.mCustomerID, contactsData.mCustomerName, canModify, 0, 10,
                new PermissionController(contactsData.mAuthData, enterType)));
    }

    /**
     * Copies only the ID, name, mobile and post into a new ContactInfo for the call record.
     */
    private ContactInfo toContactInfo(ContactSimpleInfo contactSimpleInfo) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.mContactID = contactSimpleInfo.mContactID;
        contactInfo.mName = contactSimpleInfo.mName;
        contactInfo.mMobile = contactSimpleInfo.mMobile;
        contactInfo.mPost = contactSimpleInfo.mPost;
        return contactInfo;
    }
}
