/*
 * Presenter for the contact information screen: it binds the generic custom-field info presenter
 * to ContactInfo and this screen's view, passing the view, the contact, the field definitions and
 * their values to the base class, which holds all the behavior.
 */
package com.sybefen.plugin.crm.contact.presenters;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.contact.contracts.ContactInfoContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;

import java.util.List;

public class ContactInfoPresenter extends BaseUserDefinedInfoPresenter<ContactInfo, ContactInfoContract.View> implements ContactInfoContract.Presenter {

    public ContactInfoPresenter(ContactInfoContract.View view, ContactInfo objInfo, List<UserDefinedFieldInfo> userDefinedFields, List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        super(view, objInfo, userDefinedFields, userDefineFieldDataInfos);
    }
}
