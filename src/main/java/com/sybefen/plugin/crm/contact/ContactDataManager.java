/*
 * Stores contact records in the multi-list cache, keyed by mContactID, and loads the user's
 * contacts with restricted fields masked. Only the list named my_contacts gets a disk cache, a
 * ContactDbCache. loadContacts reads the ids from the contact table and fetches the records
 * through getDataListByIds. It then replaces the name, post, customer name, telephone and mobile
 * with asterisks wherever field authorization is 0 or the contact field config marks the field
 * invisible. Loading, disk-cache creation and clearing are synchronized on the instance.
 */
package com.sybefen.plugin.crm.contact;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IListDiskCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ContactDataManager extends MultiListDataManager<String, ContactInfo> {
    /**
     * Identity the cache uses to match entries: each ContactInfo is keyed by its mContactID.
     */
    private static ICacheDataIdentifier<ContactInfo> contactIdentifier = new ICacheDataIdentifier<ContactInfo>() {
        @Override
        public Object getId(ContactInfo contactInfo) {
            return getContactId(contactInfo);
        }

        public Object getContactId(ContactInfo contactInfo) {
            return contactInfo.mContactID;
        }
    };

    public ContactDataManager() {
        super(contactIdentifier, null, ContactInfo.class);
    }

    @Override
    protected synchronized IListDiskCache<ContactInfo> createDiskCache(String memoryDataListName) {
        IListDiskCache<ContactInfo> mDiskCache = null;
        if (TextUtils.equals(memoryDataListName, "my_contacts")) {
            mDiskCache = new ContactDbCache();
        }
        return mDiskCache;
    }

    /**
     * A field is masked if either source hides it: an authorization of 0, or view_IsVisible false
     * in the field config. For example, Tel with a non-zero authorization but marked invisible
     * still becomes "*****". The result is null if getDataListByIds returns null.
     */
    public synchronized List<ContactInfo> loadContacts() {
        List<ContactInfo> contactInfos = null;
        boolean nameHidden = false;
        boolean postHidden = false;
        boolean customerIdHidden = false;
        boolean telHidden = false;
        boolean mobileHidden = false;
        try {
            List<String> ids = DbHelper.getContactInfoDao().getContactIds();
            // The ids are copied into a List<Object> because getDataListByIds takes objects.
            List<Object> temps = new ArrayList<>();
            temps.addAll(ids);
            contactInfos = getDataListByIds("my_contacts", temps);
            if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.Contact.value, "Name") == 0)
                nameHidden = true;
            if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.Contact.value, "Post") == 0)
                postHidden = true;
            if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.Contact.value, "CustomerID") == 0)
                customerIdHidden = true;
            if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.Contact.value, "Tel") == 0)
                telHidden = true;
            if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.Contact.value, "Mobile") == 0)
                mobileHidden = true;
            // The field config can only add hiding; a visible field never clears a flag already
            // set by the authorization checks.
            List<UserDefinedFieldInfo> fieldInfoList = DataManager.getInstance().getCustomFieldDataManager().getDataList(FieldOwnerType.CONTACT);
            if (fieldInfoList != null)
                for (UserDefinedFieldInfo fieldInfo : fieldInfoList) {
                    if (TextUtils.equals("Name", fieldInfo.mFieldname)) {
                        if (!fieldInfo.extendPropEntity.view_IsVisible)
                            nameHidden = true;
                    }
                    if (TextUtils.equals("Post", fieldInfo.mFieldname)) {
                        if (!fieldInfo.extendPropEntity.view_IsVisible)
                            postHidden = true;
                    }
                    // The CustomerID field controls mCustomerName, the customer name shown on the
                    // contact.
                    if (TextUtils.equals("CustomerID", fieldInfo.mFieldname)) {
                        if (!fieldInfo.extendPropEntity.view_IsVisible)
                            customerIdHidden = true;
                    }
                    if (TextUtils.equals("Tel", fieldInfo.mFieldname)) {
                        if (!fieldInfo.extendPropEntity.view_IsVisible)
                            telHidden = true;
                    }
                    if (TextUtils.equals("Mobile", fieldInfo.mFieldname)) {
                        if (!fieldInfo.extendPropEntity.view_IsVisible)
                            mobileHidden = true;
                    }
                }
            if (contactInfos != null)
                for (ContactInfo contactInfo : contactInfos) {
                    if (nameHidden)
                        contactInfo.mName = "*****";
                    if (postHidden)
                        contactInfo.mPost = "*****";
                    if (customerIdHidden)
                        contactInfo.mCustomerName = "*****";
                    if (telHidden)
                        contactInfo.mTel = "*****";
                    if (mobileHidden)
                        contactInfo.mMobile = "*****";
                }
        } catch (DbException e) {
            e.printStackTrace();
            contactInfos = new ArrayList<>();
        }
        return contactInfos;
    }

    /**
     * Same fetch without masking. ids must not be null, since ArrayList.addAll throws on a null
     * collection.
     */
    public synchronized List<ContactInfo> loadContactsByIds(List<String> ids) {
        List<Object> temps = new ArrayList<>();
        temps.addAll(ids);
        return getDataListByIds("my_contacts", temps);
    }

    @Override
    public synchronized void clearMemory() {
        super.clearMemory();
    }

}
