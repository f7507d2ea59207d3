/*
 * Builds phone and email lists from CRM contact records, and converts device address-book entries
 * into import records and custom-field payloads for the CRM. Multi-value fields are stored as one
 * string joined with ";:", so the split helpers and the join helpers mirror each other. Device
 * phone fields are merged into one tel string in a fixed order (company, work, home, callback,
 * company main, car) and capped at five numbers. showCallDialog uses getAllPhoneList to build a
 * pick list of numbers with one extra last entry that saves the contact to the phone.
 */
package com.sybefen.plugin.crm.contact;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.beans.ImportAddressBookInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.lidroid.xutils.util.SystemActionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactUtils {

    /**
     * Returns mobiles followed by landlines as an array, or null for a null contact. Each field is
     * added only when non-empty and FieldAuthUtils.isHasShowRight accepts its value; a contact
     * with neither gives an empty array.
     */
    public static String[] getPhoneNumbers(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return null;
        }
        List<String> numbers = new ArrayList<>();

        if (!TextUtils.isEmpty(contactInfo.mMobile) && FieldAuthUtils.isHasShowRight(contactInfo.mMobile)) {
            // TextUtils.split treats ";:" as a regular expression, and it has no special
            // characters, so "111;:222" yields ["111", "222"].
            List<String> mobiles = Arrays.asList(TextUtils.split(contactInfo.mMobile, ";:"));
            numbers.addAll(mobiles);
        }

        if (!TextUtils.isEmpty(contactInfo.mTel) && FieldAuthUtils.isHasShowRight(contactInfo.mTel)) {
            List<String> tels = Arrays.asList(TextUtils.split(contactInfo.mTel, ";:"));
            numbers.addAll(tels);
        }

        return numbers.toArray(new String[numbers.size()]);
    }

    /**
     * Splits only the mobile field and applies no show-right check, unlike the other list helpers;
     * null contact gives null, empty mobile gives an empty list.
     */
    public static List<String> getMobileList(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return null;
        }
        List<String> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(contactInfo.mMobile)) {
            List<String> mobiles = Arrays.asList(TextUtils.split(contactInfo.mMobile, ";:"));
            numbers.addAll(mobiles);
        }

        return numbers;

    }

    /**
     * Same selection and order as getPhoneNumbers, but returns a mutable ArrayList, which
     * showCallDialog relies on to append its extra entry.
     */
    public static List<String> getAllPhoneList(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return null;
        }
        List<String> numbers = new ArrayList<>();

        if (!TextUtils.isEmpty(contactInfo.mMobile) && FieldAuthUtils.isHasShowRight(contactInfo.mMobile)) {
            List<String> mobiles = Arrays.asList(TextUtils.split(contactInfo.mMobile, ";:"));
            numbers.addAll(mobiles);
        }

        if (!TextUtils.isEmpty(contactInfo.mTel) && FieldAuthUtils.isHasShowRight(contactInfo.mTel)) {
            List<String> tels = Arrays.asList(TextUtils.split(contactInfo.mTel, ";:"));
            numbers.addAll(tels);
        }
        return numbers;
    }

    /**
     * Splits the email field on ";:" when it is non-empty and its value passes the show-right
     * check; otherwise the list is empty.
     */
    public static List<String> getEmailList(ContactInfo contactInfo) {
        if (contactInfo == null) {
            return null;
        }
        List<String> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(contactInfo.mEmail) && FieldAuthUtils.isHasShowRight(contactInfo.mEmail)) {
            List<String> mobiles = Arrays.asList(TextUtils.split(contactInfo.mEmail, ";:"));
            numbers.addAll(mobiles);
        }

        return numbers;
    }


    /**
     * Converts entries one by one in order; a null entry becomes a null element, because
     * convertToImportInfo returns null for it.
     */
    public static List<ImportAddressBookInfo> convertToImportInfos(List<LocalContactEntity> localContactEntities) {
        if (localContactEntities == null) {
            return null;
        }

        List<ImportAddressBookInfo> importAddressBookInfos = new ArrayList<>();
        for (LocalContactEntity contactEntity : localContactEntities) {
            importAddressBookInfos.add(convertToImportInfo(contactEntity));
        }

        return importAddressBookInfos;
    }

    public static ImportAddressBookInfo convertToImportInfo(LocalContactEntity contactEntity) {
        if (contactEntity == null) {
            return null;
        }

        ImportAddressBookInfo importAddressBookInfo = new ImportAddressBookInfo();
        importAddressBookInfo.mName = contactEntity.getName();
        importAddressBookInfo.mAddress = contactEntity.getAddress();
        importAddressBookInfo.mCompany = contactEntity.getCompany();
        importAddressBookInfo.mEmail = contactEntity.getEmail();
        importAddressBookInfo.mPost = contactEntity.getPost();
        importAddressBookInfo.mMobile = contactEntity.getMobile();
        // The tel field receives every non-mobile device number, merged and capped by
        // joinPhoneNumbers.
        importAddressBookInfo.mTel = joinPhoneNumbers(contactEntity);
        // Birthday is always sent as 0 because the device entity supplies none here.
        importAddressBookInfo.mBirthDay = 0;
        importAddressBookInfo.mRemark = contactEntity.getRemark();
        return importAddressBookInfo;
    }

    /**
     * 将联系人所有电话拼接起来
     */
    public static String joinPhoneNumbers(LocalContactEntity contactEntity) {
        // Collects non-empty numbers in a fixed order and joins them with ";:", the same separator
        // the split helpers use; null entity gives null and no numbers gives an empty string.
        if (contactEntity == null) {
            return null;
        }
        List<String> numbers = new ArrayList<>();

        if (!TextUtils.isEmpty(contactEntity.getCompanyPhone())) {
            numbers.add(contactEntity.getCompanyPhone());
        }

        if (!TextUtils.isEmpty(contactEntity.getWorKPhone())) {
            numbers.add(contactEntity.getWorKPhone());
        }

        if (!TextUtils.isEmpty(contactEntity.getHomePhone())) {
            numbers.add(contactEntity.getHomePhone());
        }

        if (!TextUtils.isEmpty(contactEntity.getCallbackPhone())) {
            numbers.add(contactEntity.getCallbackPhone());
        }

        if (!TextUtils.isEmpty(contactEntity.getCompanyMainPhone())) {
            numbers.add(contactEntity.getCompanyMainPhone());
        }

        // The first five fields give at most five numbers, so the car phone is added only while
        // fewer than five are held, keeping the total at five or less; with company, work and home
        // set plus car, the result is four numbers.
        if (numbers.size() < 5 && !TextUtils.isEmpty(contactEntity.getCarPhone())) {
            numbers.add(contactEntity.getCarPhone());
        }

        String joinTel = TextUtils.join(";:", numbers);
        return joinTel;
    }

    /**
     * Field payload without a photo, since a null photoId leaves PicturePath with no values.
     */
    public static ArrayList<UserDefineFieldDataInfo> getUserDefineFields(LocalContactEntity contactEntity) {
        return buildUserDefineFields(contactEntity, null);
    }

    /**
     * Produces the custom-field list in a fixed order: Name, Tel, Mobile, Company, Email,
     * PicturePath, Address, Post, Department. Tel follows the same order and five-number cap as
     * joinPhoneNumbers, reached here by collecting all six fields and then trimming.
     */
    public static ArrayList<UserDefineFieldDataInfo> buildUserDefineFields(LocalContactEntity contactEntity, String photoId) {
        if (contactEntity == null) {
            return null;
        }
        ArrayList<UserDefineFieldDataInfo> dataInfos = new ArrayList<>();
        dataInfos.add(newSimpleFieldData("Name", contactEntity.getName()));

        String worKPhone = contactEntity.getWorKPhone();
        String homePhone = contactEntity.getHomePhone();
        List<String> allTels = new ArrayList<>();

        if (!TextUtils.isEmpty(contactEntity.getCompanyPhone())) {
            allTels.add(contactEntity.getCompanyPhone());
        }

        if (!TextUtils.isEmpty(worKPhone)) {
            allTels.add(worKPhone);
        }

        if (!TextUtils.isEmpty(homePhone)) {
            allTels.add(homePhone);
        }

        if (!TextUtils.isEmpty(contactEntity.getCallbackPhone())) {
            allTels.add(contactEntity.getCallbackPhone());
        }

        if (!TextUtils.isEmpty(contactEntity.getCompanyMainPhone())) {
            allTels.add(contactEntity.getCompanyMainPhone());
        }

        if (!TextUtils.isEmpty(contactEntity.getCarPhone())) {
            allTels.add(contactEntity.getCarPhone());
        }

        // The index stays at 5 while items are removed, so each pass drops the sixth item until
        // exactly five remain; six numbers lose the car phone.
        if (allTels.size() > 5) {
            for (int i = 5; i < allTels.size(); ) {
                allTels.remove(i);
            }
        }

        List<String> photoIds = null;
        // A photo id is sent only when non-empty, as a single-element list with a fixed prefix;
        // otherwise the list stays null.
        if (!TextUtils.isEmpty(photoId)) {
            photoIds = new ArrayList<>(1);
            photoIds.add("dsu34ncf_g" + photoId);
        }
        dataInfos.add(newSimpleFieldData("Tel", TextUtils.join(";:", allTels)));
        dataInfos.add(newSimpleFieldData("Mobile", contactEntity.getMobile()));
        dataInfos.add(newSimpleFieldData("Company", contactEntity.getCompany()));
        dataInfos.add(newSimpleFieldData("Email", contactEntity.getEmail()));
        // PicturePath is the one field that uses the list slot instead of the single value.
        dataInfos.add(newFieldData("PicturePath", null, photoIds));
        dataInfos.add(newSimpleFieldData("Address", contactEntity.getAddress()));
        dataInfos.add(newSimpleFieldData("Post", contactEntity.getPost()));
        dataInfos.add(newSimpleFieldData("Department", contactEntity.getDepartment()));
        return dataInfos;
    }

    /**
     * Wraps a field name with a new value object holding both the single value and the list;
     * callers use one slot and leave the other null.
     */
    public static UserDefineFieldDataInfo newFieldData(String field, String value, List<String> values) {
        UserDefineFieldDataInfo userDefineFieldDataInfo = new UserDefineFieldDataInfo();
        userDefineFieldDataInfo.mFieldname = field;
        userDefineFieldDataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        userDefineFieldDataInfo.mFieldvalue.mValue = value;
        userDefineFieldDataInfo.mFieldvalue.mValues = values;

        return userDefineFieldDataInfo;
    }

    public static UserDefineFieldDataInfo newSimpleFieldData(String field, String value) {
        return newFieldData(field, value, null);
    }

    /**
     * Derives a thumbnail address by cutting the path at its first dot and appending
     * ".thumb.1.jpg" before resolving it through WebApiUtils.getImgUrl; empty or null input gives
     * null.
     */
    public static String getThumbnailUrl(String headImgUrl) {
        if (TextUtils.isEmpty(headImgUrl)) return null;
        String subChars;
        //截掉扩展名后再拼接缩略图后缀
        if (headImgUrl.contains(".")) {
            // The cut is at the first dot, so "a/b.png" becomes "a/b" and "a.b.png" becomes "a".
            subChars = headImgUrl.substring(0, headImgUrl.indexOf("."));
        } else {
            subChars = headImgUrl;
        }
        return WebApiUtils.getImgUrl(subChars + ".thumb.1.jpg");
    }

    /**
     * 显示联系人电话列表
     */
    public static void showCallDialog(final FragmentActivity activity, final ContactInfo contactInfo) {
        // A null contact does nothing; a contact with no visible number shows a toast instead of
        // the dialog.
        if (contactInfo != null) {
            final List<String> phoneList = ContactUtils.getAllPhoneList(contactInfo);
            if (phoneList.size() > 0) {
                // The save-to-phone entry is appended last, so every index below the final one
                // maps directly to a phone number.
                phoneList.add("保存到手机");

                // The title shows the contact name only when its show right allows, otherwise a
                // masked placeholder.
                DialogFragmentWrapper.showListDialog(activity, activity.getString(R.string.phone_list_title, FieldAuthUtils.isHasShowRight(contactInfo.mName) ? contactInfo.mName : "*****"), phoneList.toArray(new String[phoneList.size()]), new MaterialDialog.ListCallback() {


                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Any number row passes the selected text on and starts call tracking for
                        // this contact; the last row adds the contact to the device instead.
                        if (position < phoneList.size() - 1) {
                            SystemActionsUtils.delPhone(activity, text.toString());
                            CallContactUtil.startTracking(contactInfo);
                        } else {
                            //最后一项为保存到手机
                            ConnectUserAction.addContactInfo(activity, contactInfo);
                        }
                    }
                });
            } else {
                ToastUtils.show("没有电话");
            }
        }
    }

    /**
     * 把短的contactInfo转换成ContactInfo
     */
    public static ContactInfo toContactInfo(ContactShortInfo contactShortInfo) {
        // Copies id, names, customer, tel, mobile and company into a new ContactInfo; other fields
        // keep their defaults, and null input returns null.
        ContactInfo contactInfo = null;
        if (contactShortInfo != null) {
            contactInfo = new ContactInfo();
            contactInfo.mContactID = contactShortInfo.contactID;
            contactInfo.mName = contactShortInfo.name;
            contactInfo.mShowName = contactShortInfo.mShowName;
            contactInfo.mCustomerID = contactShortInfo.customerID;
            contactInfo.mCustomerName = contactShortInfo.customerName;
            contactInfo.mTel = contactShortInfo.tel;
            contactInfo.mName = contactShortInfo.name;
            contactInfo.mMobile = contactShortInfo.mobile;
            contactInfo.mCompany = contactShortInfo.company;
        }
        return contactInfo;
    }

}
