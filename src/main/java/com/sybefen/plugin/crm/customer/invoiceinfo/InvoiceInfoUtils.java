/*
 * Builds the two lists that describe an invoice record as generic custom fields, and answers
 * whether a permission list grants invoice add, edit or delete. getInvoiceFieldDefines returns the
 * field definitions, led by a section header entry. buildInvoiceFieldData returns the values for
 * one InvoiceInfo, with no header. Both take their field names from InvoiceFieldInfo, and when
 * containPart is true both insert the same IsDefault and invoice type names ahead of the title.
 * The three permission checks are independent scans of the same kind, and the InvoiceType enum
 * pairs each invoice type with a numeric key and a display text.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.custom_field.beans.ExtendProp;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInfoUtils {
    /**
     * Key 1 is Person and key 2 is Company; buildInvoiceFieldData tests the title type against 1
     * and writes the same two texts these constants carry.
     */
    public enum InvoiceType {
        Person(1, "个人"), Company(2, "单位");

        private int key;
        private String describe;

        InvoiceType(int key, String describe) {
            this.key = key;
            this.describe = describe;
        }

        public int getKey() {
            return key;
        }

        public String getDescribe() {
            return describe;
        }
    }

    /**
     * Builds a new list with new entries on each call. Without containPart it holds 8 entries: the
     * header, then title, tax number, bank, account, address, phone and remark. With containPart
     * it holds 10.
     */
    public static List<UserDefinedFieldInfo> getInvoiceFieldDefines(boolean containPart) {
        List<UserDefinedFieldInfo> infoList = new ArrayList<>();
        // One ExtendProp instance is assigned to every field that gets one, so a change made
        // through any of those fields shows up in all of them. It marks them visible when
        // creating, editing and viewing, and editable when creating and editing.
        ExtendProp extendProp = new ExtendProp();
        extendProp.new_IsVisible = true;
        extendProp.modify_IsEditable = true;
        extendProp.modify_IsVisible = true;
        extendProp.new_IsEditable = true;
        extendProp.view_IsVisible = true;

        // Section header entry with field type 1, an empty field name and no ExtendProp; it always
        // stays at index 0.
        UserDefinedFieldInfo startField = new UserDefinedFieldInfo();
        startField.mFieldcaption = "详细信息";
        startField.mFieldtype = 1;
        startField.mFieldname = "";


        UserDefinedFieldInfo invoiceTitle = new UserDefinedFieldInfo();
        invoiceTitle.mFieldcaption = InvoiceFieldInfo.INVOICE_TITLE.getCaption();
        invoiceTitle.mFieldname = InvoiceFieldInfo.INVOICE_TITLE.getName();
        // The title is the only required field in the base set; with containPart the invoice type
        // is required as well.
        invoiceTitle.mIsnotnull = true;
        invoiceTitle.extendPropEntity = extendProp;
        invoiceTitle.mFieldtype = 3;

        UserDefinedFieldInfo taxIdentificationNumber = new UserDefinedFieldInfo();
        taxIdentificationNumber.mFieldcaption = InvoiceFieldInfo.TAX_IDENTIFICATION_NUMBER.getCaption();
        taxIdentificationNumber.mFieldname = InvoiceFieldInfo.TAX_IDENTIFICATION_NUMBER.getName();
        taxIdentificationNumber.extendPropEntity = extendProp;
        taxIdentificationNumber.mFieldtype = 3;


        UserDefinedFieldInfo bank = new UserDefinedFieldInfo();
        bank.mFieldcaption = InvoiceFieldInfo.BANK.getCaption();
        bank.mFieldname = InvoiceFieldInfo.BANK.getName();
        bank.extendPropEntity = extendProp;
        bank.mFieldtype = 3;


        UserDefinedFieldInfo account = new UserDefinedFieldInfo();
        account.mFieldcaption = InvoiceFieldInfo.ACCOUNT.getCaption();
        account.mFieldname = InvoiceFieldInfo.ACCOUNT.getName();
        account.extendPropEntity = extendProp;
        account.mFieldtype = 3;

        UserDefinedFieldInfo accountAddress = new UserDefinedFieldInfo();
        accountAddress.mFieldcaption = InvoiceFieldInfo.ACCOUNT_ADDRESS.getCaption();
        accountAddress.mFieldname = InvoiceFieldInfo.ACCOUNT_ADDRESS.getName();
        accountAddress.extendPropEntity = extendProp;
        accountAddress.mFieldtype = 3;

        UserDefinedFieldInfo phone = new UserDefinedFieldInfo();
        phone.mFieldcaption = InvoiceFieldInfo.PHONE.getCaption();
        phone.mFieldname = InvoiceFieldInfo.PHONE.getName();
        phone.extendPropEntity = extendProp;
        phone.mFieldtype = 18;

        UserDefinedFieldInfo remark = new UserDefinedFieldInfo();
        remark.mFieldcaption = InvoiceFieldInfo.REMARK.getCaption();
        remark.mFieldname = InvoiceFieldInfo.REMARK.getName();
        remark.extendPropEntity = extendProp;
        remark.mFieldtype = 3;


        infoList.add(startField);
        infoList.add(invoiceTitle);
        infoList.add(taxIdentificationNumber);
        infoList.add(bank);
        infoList.add(account);
        infoList.add(accountAddress);
        infoList.add(phone);
        infoList.add(remark);

        // The two extra entries are inserted by index into the filled list, so the order matters.
        // IsDefault goes to 1, pushing the title to 2; then the type goes to 2, giving header,
        // IsDefault, type, title and the rest.
        if (containPart) {
            // Unlike the other entries, IsDefault gets no ExtendProp and is not marked required.
            UserDefinedFieldInfo defaultInfo = new UserDefinedFieldInfo();
            defaultInfo.mFieldname = "IsDefault";
            defaultInfo.mFieldcaption = "开票信息属性";
            defaultInfo.mFieldtype = 2;
            infoList.add(1, defaultInfo);

            UserDefinedFieldInfo invoiceTypeInfo = new UserDefinedFieldInfo();
            invoiceTypeInfo.mFieldcaption = InvoiceFieldInfo.INVOICE_TYPE.getCaption();
            invoiceTypeInfo.mFieldname = InvoiceFieldInfo.INVOICE_TYPE.getName();
            invoiceTypeInfo.extendPropEntity = extendProp;
            invoiceTypeInfo.mIsnotnull = true;
            invoiceTypeInfo.mFieldtype = 8;
            // The enum option list starts empty; this method adds no options to it.
            invoiceTypeInfo.mEnumdetails = new ArrayList<>();
            infoList.add(2, invoiceTypeInfo);
        }
        return infoList;

    }


    /**
     * Returns true at the first entry that both passes goodData() and carries the add type;
     * entries that fail goodData() do not count even with a matching type. A null or empty list
     * gives false.
     */
    public static boolean hasAddAuth(List<AllAuthData> authList) {
        if (authList != null) {
            for (AllAuthData data : authList) {
                if (data.goodData() && data.mAuthType == AllAuthEnum.Customer_Invoice_Add) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasAddAuth, matching the edit type.
     */
    public static boolean hasEditAuth(List<AllAuthData> authList) {
        if (authList != null) {
            for (AllAuthData data : authList) {
                if (data.goodData() && data.mAuthType == AllAuthEnum.Customer_Invoice_Edit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasAddAuth, matching the delete type.
     */
    public static boolean hasDeleteAuth(List<AllAuthData> authList) {
        if (authList != null) {
            for (AllAuthData data : authList) {
                if (data.goodData() && data.mAuthType == AllAuthEnum.Customer_Invoice_Delete) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * data must not be null, since every field reads from it. Each value is a new object, and a
     * null getter result becomes an empty string, so no value here is null. Without containPart
     * the list holds 7 entries, in the same order as the definitions minus their header.
     */
    public static List<UserDefineFieldDataInfo> buildInvoiceFieldData(InvoiceInfo data, boolean containPart) {
        List<UserDefineFieldDataInfo> fieldDataList = new ArrayList<>();
        UserDefineFieldDataInfo invoiceTitle = new UserDefineFieldDataInfo();
        invoiceTitle.mFieldname = InvoiceFieldInfo.INVOICE_TITLE.getName();
        invoiceTitle.mFieldtype = 8;
        invoiceTitle.mFieldvalue = new UserDefineFieldValueInfo();
        // A null title is stored as an empty string; the fields below follow the same rule.
        invoiceTitle.mFieldvalue.mValue = data.getInvoiceTitle() == null ? "" : data.getInvoiceTitle();

        UserDefineFieldDataInfo taxIdentificationNumber = new UserDefineFieldDataInfo();
        taxIdentificationNumber.mFieldname = InvoiceFieldInfo.TAX_IDENTIFICATION_NUMBER.getName();
        taxIdentificationNumber.mFieldtype = 2;
        taxIdentificationNumber.mFieldvalue = new UserDefineFieldValueInfo();
        taxIdentificationNumber.mFieldvalue.mValue = data.getTaxID() == null ? "" : data.getTaxID();


        UserDefineFieldDataInfo bank = new UserDefineFieldDataInfo();
        bank.mFieldname = InvoiceFieldInfo.BANK.getName();
        bank.mFieldtype = 2;
        bank.mFieldvalue = new UserDefineFieldValueInfo();
        bank.mFieldvalue.mValue = data.getAccountBank() == null ? "" : data.getAccountBank();


        UserDefineFieldDataInfo account = new UserDefineFieldDataInfo();
        account.mFieldname = InvoiceFieldInfo.ACCOUNT.getName();
        account.mFieldtype = 2;
        account.mFieldvalue = new UserDefineFieldValueInfo();
        account.mFieldvalue.mValue = data.getAccountNumber() == null ? "" : data.getAccountNumber();


        UserDefineFieldDataInfo accountAddress = new UserDefineFieldDataInfo();
        accountAddress.mFieldname = InvoiceFieldInfo.ACCOUNT_ADDRESS.getName();
        accountAddress.mFieldtype = 2;
        accountAddress.mFieldvalue = new UserDefineFieldValueInfo();
        accountAddress.mFieldvalue.mValue = data.getInvoiceAddress() == null ? "" : data.getInvoiceAddress();


        UserDefineFieldDataInfo phone = new UserDefineFieldDataInfo();
        phone.mFieldname = InvoiceFieldInfo.PHONE.getName();
        phone.mFieldtype = 2;
        phone.mFieldvalue = new UserDefineFieldValueInfo();
        phone.mFieldvalue.mValue = data.getTel() == null ? "" : data.getTel();


        UserDefineFieldDataInfo remark = new UserDefineFieldDataInfo();
        remark.mFieldname = InvoiceFieldInfo.REMARK.getName();
        remark.mFieldtype = 3;
        remark.mFieldvalue = new UserDefineFieldValueInfo();
        remark.mFieldvalue.mValue = data.getRemark() == null ? "" : data.getRemark();


        fieldDataList.add(invoiceTitle);
        fieldDataList.add(taxIdentificationNumber);
        fieldDataList.add(bank);
        fieldDataList.add(account);
        fieldDataList.add(accountAddress);
        fieldDataList.add(phone);
        fieldDataList.add(remark);
        // IsDefault is inserted at 0 and then the type at 1, giving IsDefault, type, title and the
        // rest, 9 entries in all; this matches the definition order after its header.
        if (containPart) {
            UserDefineFieldDataInfo defaultData = new UserDefineFieldDataInfo();
            defaultData.mFieldname = "IsDefault";
            defaultData.mFieldtype = 2;
            defaultData.mFieldvalue = new UserDefineFieldValueInfo();
            // The flag becomes display text, "默认开票信息" when default and "非默认开票信息" otherwise, rather
            // than a boolean value.
            if (data.isDefault()) {
                defaultData.mFieldvalue.mValue = "默认开票信息";
            } else {
                defaultData.mFieldvalue.mValue = "非默认开票信息";
            }
            fieldDataList.add(0, defaultData);


            UserDefineFieldDataInfo invoiceType = new UserDefineFieldDataInfo();
            invoiceType.mFieldname = InvoiceFieldInfo.INVOICE_TYPE.getName();
            invoiceType.mFieldtype = 8;
            String typeName;
            // Only title type 1 gives the Person text; every other value, such as 2 or 0, gives
            // the Company text.
            if (data.getTitleType() == 1) {
                typeName = "个人";
            } else {
                typeName = "单位";
            }

            invoiceType.mFieldvalue = new UserDefineFieldValueInfo();
            invoiceType.mFieldvalue.mValue = typeName;
            fieldDataList.add(1, invoiceType);
        }
        return fieldDataList;

    }

}
