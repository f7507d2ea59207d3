/*
 * Loads contacts from the device contact provider and from the SIM card in a background task, and
 * keeps them in static lists for reuse. requestContacts and reloadContacts queue callers in
 * pendingListeners and start a load unless one is already running. When the load finishes,
 * onPostExecute marks the data loaded and calls each queued listener on the main thread. After
 * that, getPhoneContacts and getSimContacts return the results. Each entry carries a name, a
 * one-character nameSpell used for sorting and indexing, and for phone entries a saved head image
 * path; loadDetails fills further fields of phone entries on request.
 */
package com.sybefen.plugin.crm.local_contact.controler;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.PhotoUtils;
import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.FileHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 手机本地联系人管理类，现在使用智能缓存，如果之前已获取，将不再获取
 */
public class LocalContactCtrl {
    public static final String TAG = LocalContactCtrl.class.getSimpleName().toString();

    /**
     * Each load replaces these three lists rather than editing them, so a caller holding an
     * earlier reference keeps the old list.
     */
    private static List<LocalContactEntity> phoneContacts = new ArrayList<LocalContactEntity>();
    private static List<LocalContactEntity> simContacts = new ArrayList<LocalContactEntity>();
    private static List<LocalContactEntity> allContacts = new ArrayList<LocalContactEntity>();
    /**
     * Listeners waiting for the current load; the list is emptied after every one of them has been
     * called.
     */
    private static List<GetLocalContactListner> pendingListeners = new ArrayList<GetLocalContactListner>();
    /**
     * loaded means a finished load is cached; loading means a task is running. Both change only in
     * the task's main-thread callbacks and in reloadContacts.
     */
    private static boolean loaded = false;
    private static boolean loading = false;


    private static class GetLocalContactTask extends AsyncTask<Object, Object, Object> {
        private Context context;

        public GetLocalContactTask(Context context) {
            this.context = context;
        }

        /**
         * Sets loading before the background step starts, so a requestContacts call made in the
         * meantime only queues its listener.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }

        /**
         * Each source list is sorted for its own getter, then the two are joined and sorted again,
         * because two sorted lists joined end to end are not sorted overall. For example, phone
         * [A, C] and SIM [B] merge to [A, C, B] and sort to [A, B, C]. Collections.sort is stable
         * and compares only the one-character spelling, so within one letter the phone entries
         * stay ahead of the SIM entries.
         */
        @Override
        protected Object doInBackground(Object... params) {

            // 查询手机联系人
            phoneContacts = queryPhoneContacts(context);
            phoneContacts = sortByNameSpell(phoneContacts);

            // 查询SIM卡联系人
            simContacts = querySimContacts(context);
            simContacts = sortByNameSpell(simContacts);


            // 所有人
            allContacts = mergeContacts(phoneContacts, simContacts);
            allContacts = sortByNameSpell(allContacts);
            return null;
        }

        /**
         * Runs on the main thread after the load. Every queued listener gets dataReady(true) and
         * the queue is emptied; later requestContacts calls then answer at once because loaded is
         * true.
         */
        @Override
        protected void onPostExecute(Object result) {
            loaded = true;
            loading = false;
            if (pendingListeners != null) {
                for (GetLocalContactListner listner : pendingListeners) {
                    listner.dataReady(true);
                }
                pendingListeners.clear();
            }
        }
    }


    /**
     * Fills the detail fields of the given entries in place on a background thread, then hands the
     * same list to the listener. SIM entries are left as they are.
     */
    private static class GetDetailLocalContactTask extends AsyncTask<Object, Object, Object> {
        private Context context;
        private List<LocalContactEntity> contacts;
        private GetDetailLocalContactListner listener;

        public GetDetailLocalContactTask(Context context, List<LocalContactEntity> contacts, GetDetailLocalContactListner listener) {
            this.context = context;
            this.contacts = contacts;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (contacts != null && contacts.size() > 0) {
                for (int i = 0; i < contacts.size(); i++) {
                    LocalContactEntity localContactEntity = contacts.get(i);
                    fillDetailsIfPhone(context, localContactEntity);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (listener != null) {
                listener.dataReady(contacts);
            }
        }
    }

    /**
     * When data is cached, the listener is called synchronously before this method returns.
     * Otherwise it is queued and a task is started only if none is running, so two early callers
     * share one load. A null context or listener is ignored and gets no callback.
     */
    public static void requestContacts(Context context, GetLocalContactListner listner) {
        if (listner == null || context == null) {
            return;
        }

        if (loaded) {
            listner.dataReady(true);
            return;
        }

        pendingListeners.add(listner);
        if (!loading) {
            new GetLocalContactTask(context).execute();
        }
    }

    /**
     * Marks the cache stale and queues the listener. If a load is already running, no new task
     * starts and this listener is told when that load finishes.
     */
    public static void reloadContacts(Context context, GetLocalContactListner listner) {
        if (listner == null || context == null) {
            return;
        }

        loaded = false;
        pendingListeners.add(listner);
        if (!loading) {
            new GetLocalContactTask(context).execute();
        }
    }

    /**
     * Returns the empty initial list until a load has assigned its result.
     */
    public static List<LocalContactEntity> getPhoneContacts() {
        return phoneContacts;
    }

    public static List<LocalContactEntity> getSimContacts() {
        return simContacts;
    }

    /**
     * Each call starts a new task; nothing is cached between calls or merged with other calls.
     */
    public static void loadDetails(Context context, List<LocalContactEntity> contacts, GetDetailLocalContactListner listner) {
        new GetDetailLocalContactTask(context, contacts, listner).execute();
    }


    /**
     * 获取额外的详细信息
     *
     * @param context 上下文
     * @param contact 联系人，仅处理手机联系人
     */
    private static void fillDetailsIfPhone(Context context, LocalContactEntity contact) {
        // Null entries are skipped, and only entries whose isFromPhone is true are queried.
        if (contact == null) {
            return;
        }
        if (contact.isFromPhone()) {
            fillDetails(context, contact);
        }
    }


    /**
     * 合并两个List
     *
     * @param phoneContacts 本地手机联系人
     * @param simContacts   sim联系人
     * @return 合并后的新列表
     */
    private static List<LocalContactEntity> mergeContacts(List<LocalContactEntity> phoneContacts, List<LocalContactEntity> simContacts) {
        // Null or empty inputs add nothing. No duplicates are removed, so a person stored on both
        // the phone and the SIM appears twice.
        List<LocalContactEntity> mGroupsContacts = new ArrayList<LocalContactEntity>();
        if (phoneContacts != null && phoneContacts.size() > 0) {
            for (LocalContactEntity eachCont : phoneContacts) {
                mGroupsContacts.add(eachCont);
            }
        }
        if (simContacts != null && simContacts.size() > 0) {
            for (LocalContactEntity eachCont : simContacts) {
                mGroupsContacts.add(eachCont);
            }
        }
        return mGroupsContacts;
    }


    /**
     * 获取手机联系人
     *
     * @param context 上下文
     * @return 联系人
     */
    private static List<LocalContactEntity> queryPhoneContacts(Context context) {
        ArrayList<LocalContactEntity> mAllContacts = new ArrayList<LocalContactEntity>();
        // Queries every contact with all columns and no filter or sort order; the order comes
        // later from sortByNameSpell.
        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        while (phoneCursor != null && phoneCursor.moveToNext()) {

            String contactId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));//获取联系人的ID
            String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//获取联系人的名字

            File contactImageFile = null;
            // Only contacts whose photo id is above zero have an image read; the rest get an empty
            // path.
            Long photoId = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
            if (photoId > 0) {
                //存放头像
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
                InputStream mImageStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
                Bitmap bitmap = BitmapFactory.decodeStream(mImageStream);
                try {
                    if (mImageStream != null) {
                        mImageStream.close();
                    }
                } catch (Exception e) {
                    // 关闭流可能抛出异常，屏蔽之
                }
                // When decoding gives no bitmap, no file is written and the path stays empty.
                if (bitmap != null) {
                    // The file name joins the contact id and photo id with an underscore, so
                    // contact 42 with photo 7 gives "42_7", and a changed photo id leads to a
                    // different file.
                    contactImageFile = FileHelper.getOrCreateFile(contactId + "_" + photoId);
                    PhotoUtils.writeBitmapToFile(contactImageFile, bitmap);
                }
            }
            // Phone entries start with a null number, and fillDetails sets mobile later. The path
            // is "" when no image was saved.
            addContact(mAllContacts, name, null, contactImageFile == null ? "" : contactImageFile.getPath(), contactId, false);
        }
        try {
            if (null != phoneCursor && !phoneCursor.isClosed()) {
                phoneCursor.close();
            }
        } catch (Exception e) {
            // 关闭Cursor可能抛出异常，屏蔽之
        }
        return mAllContacts;
    }


    private static List<LocalContactEntity> querySimContacts(Context context) {
        List<LocalContactEntity> mSimContacts = new ArrayList<LocalContactEntity>();
        // An empty list is returned when the SIM is not in the READY state.
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // 获取当前SIM卡状态
        final int currentSimState = mTelephonyManager.getSimState();

        // 如果SIM卡准备就绪，才获取联系人
        if (TelephonyManager.SIM_STATE_READY == currentSimState) {
            // The SIM query is sorted by display_name. If the query throws, the error is logged
            // and mCursor stays null, which gives an empty list.
            final Uri contactUri = Uri.parse("content://icc/adn");
            Cursor mCursor = null;
            try {
                mCursor = context.getContentResolver().query(contactUri, null, null, null, "display_name");
            } catch (Exception e) {
                e.printStackTrace();
                CrmLog.e(TAG, "getSimContactListInner context.getContentResolver().query invalid");
            }
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    try {
                        int indexPeopleName = mCursor.getColumnIndex("name");
                        int indexPeoplePhone = mCursor.getColumnIndex("number");

                        // Inside a do-while, continue jumps to the moveToNext condition, so rows
                        // missing a name or a number are skipped without ending the loop.
                        String simName = mCursor.getString(indexPeopleName);
                        if (simName == null) {//获取联系人的名字
                            continue;
                        }
                        String simPhone = mCursor.getString(indexPeoplePhone);
                        if (simPhone == null) {//获取联系人的电话号码
                            continue;
                        }
                        String contactId = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts._ID));//获取联系人的ID
                        // The number is cut down to digits, so "+1 (555) 010-2000" is stored as
                        // "15550102000". SIM entries get no image path.
                        addContact(mSimContacts, simName, simPhone.replaceAll("\\D", ""), null, contactId, true);
                    } catch (Exception e) {
                        // A failure on one row is printed and the loop moves on to the next row.
                        e.printStackTrace();
                    }
                } while (mCursor.moveToNext());
            }
            try {
                if (null != mCursor && !mCursor.isClosed()) {
                    mCursor.close();
                }
            } catch (Exception e) {
                // 关闭Cursor可能抛出异常，屏蔽之
            }

        }
        return mSimContacts;
    }


    /**
     * Reads every data row of one phone contact and sorts the values into local variables by MIME
     * type. It then writes them all to the entry in one chained call at the end. contactId must
     * parse as a long.
     */
    private static void fillDetails(Context context, LocalContactEntity contact) {

        String contactId = contact.getContactId();
        String address = null, email = null, company = null, companyPhone = null, companyMainPhone = null,
                homePhone = null, mobile = null, companySpell = null, workPhone = null,
                homeFax = null, workFax = null, carPhone = null, webSite = null, callbackPhone = null, birthday = null, remark = null;

        Uri dataUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
        dataUri = Uri.withAppendedPath(dataUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
        Cursor dataCursor = context.getContentResolver().query(dataUri, null, null, null, null);
        String mimeType = "";
        String data = "";
        int dataType;
        String department = null;
        String post = null;
        while (dataCursor.moveToNext()) {
            mimeType = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
            data = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
            // DATA2 holds the row's subtype, such as the phone type code matched in the switch
            // below or the event type.
            dataType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.Data.DATA2));

            if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                // 姓名不在此处处理
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                // Numbers keep only their digits. Phone types not listed in the switch are
                // dropped, and a later row of the same type replaces an earlier one, so with two
                // mobile numbers the last one read wins.
                data = data.replaceAll("\\D", "");
                switch (dataType) {
                    case 1://住宅电话
                        homePhone = data;
                        break;
                    case 2://手机电话
                        mobile = data;
                        break;
                    case 3://工作电话
                        companyPhone = data;
                        break;
                    case 4://工作传真
                        workFax = data;
                        break;
                    case 5://家庭传真
                        homeFax = data;
                        break;
                    case 8://回拨电话
                        callbackPhone = data;
                        break;
                    case 9://车载电话
                        carPhone = data;
                        break;
                    case 10://公司总机
                        companyMainPhone = data;
                        break;
                    case 17://工作手机
                        workPhone = data;
                        break;
                }
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                // For email and website the last row read wins. Postal rows are instead appended
                // to address with no separator between them.
                email = data;
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                // 获取地址
                address = address == null ? data : address + data;
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                // 获取公司
                company = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                // DATA1, DATA4 and DATA5 of an organization row are read as company, post and
                // department.
                post = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA4));
                department = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA5));
                // companySpell follows the same first-letter rule as nameSpell but without the
                // letter-or-digit check. Pinyin "xinghai" gives "X", and empty pinyin gives "#".
                String pingYin = StringUtils.getPingYin(company);
                if (pingYin == null || pingYin.length() == 0) {
                    companySpell = "#";
                } else {
                    companySpell = pingYin.substring(0, 1).toUpperCase(Locale.CHINA);
                }
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                // Event type 3 is the birthday type in the contacts contract; other event rows are
                // ignored.
                if (dataType == 3) {
                    birthday = data;
                    CrmLog.d(TAG, "获取生日 " + "birthday " + data);
                }
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                // 获取备注
                remark = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
                webSite = data;
            }
        }
        try {
            if (null != dataCursor && !dataCursor.isClosed()) {
                dataCursor.close();
            }
        } catch (Exception e) {
            // 关闭Cursor可能抛出异常，屏蔽之
        }

        // Every field is written, so a field with no matching row is set to null, replacing any
        // earlier value, mobile included.
        contact.setAddress(address).setBirthday(birthday).setCallbackPhone(callbackPhone)
                .setCarPhone(carPhone).setCompany(company).setMobile(mobile).setCompanySpell(companySpell)
                .setCompanyMainPhone(companyMainPhone).setCompanyPhone(companyPhone)
                .setDepartment(department).setEmail(email).setHomeFax(homeFax).setHomePhone(homePhone)
                .setRemark(remark).setpost(post).setWebSite(webSite).setWorkFax(workFax).setWorkPhone(workPhone);

    }

    /**
     * 增加一个联系人
     *
     * @param allContacts       列表
     * @param name              姓名
     * @param phoneNumber       电话
     * @param headImgPath       头像
     * @param contactId         联系人ID
     * @param isFromSimCardCont 是否是sim卡
     */
    private static void addContact(List<LocalContactEntity> allContacts, String name, String phoneNumber, String headImgPath, String contactId, boolean isFromSimCardCont) {
        // Derives nameSpell as the upper-cased first letter of the name's pinyin, so "zhangsan"
        // gives "Z". It becomes "#" when the pinyin is empty or its first character is not an
        // ASCII letter or digit. Digits pass, so a spelling of "5" is kept as "5".
        String nameSpell = null;
        String pingYin = StringUtils.getPingYin(name);
        //取名字汉语拼音的第一个字母而已
        if (!TextUtils.isEmpty(pingYin)) {
            nameSpell = pingYin.substring(0, 1).toUpperCase(Locale.CHINA);
        } else {
            nameSpell = "#";
        }

        if (!isAlphaNumeric(nameSpell)) {
            nameSpell = "#";
        }

        LocalContactEntity localContactEntity = new LocalContactEntity(contactId, isFromSimCardCont ? LocalContactEntity.LCType.sim : LocalContactEntity.LCType.phone);
        localContactEntity.setName(name);
        localContactEntity.setNameSpell(nameSpell);
        localContactEntity.setHeadImagePath(headImgPath);
        localContactEntity.setMobile(phoneNumber);
        allContacts.add(localContactEntity);
    }

    private static boolean isAlphaNumeric(String nameSpell) {
        // matches needs the whole string to fit the pattern, so for the one-character nameSpell
        // this tests just that character.
        return !TextUtils.isEmpty(nameSpell) && nameSpell.matches("^[a-zA-Z0-9]*");
    }

    /**
     * 对联系人进行排序
     *
     * @param mAllContacts 待排序的联系人列表
     */
    private static List<LocalContactEntity> sortByNameSpell(List<LocalContactEntity> mAllContacts) {
        // Sorts in place and returns the same list. The key is only nameSpell, compared without
        // case, so contacts that share a first letter keep their earlier relative order.
        Collections.sort(mAllContacts, new Comparator<LocalContactEntity>() {
                    @Override
                    public int compare(LocalContactEntity lhs, LocalContactEntity rhs) {
                        return String.CASE_INSENSITIVE_ORDER.compare(lhs.getNameSpell(), rhs.getNameSpell());
                    }
                }
        );
        return mAllContacts;
    }


    /**
     * In the shown code every call passes true, once the load has finished.
     */
    public interface GetLocalContactListner {
        public void dataReady(boolean isResult);
    }

    /**
     * Receives the same list that was passed to loadDetails, with its phone entries filled in.
     */
    public interface GetDetailLocalContactListner {
        public void dataReady(List<LocalContactEntity> contacts);
    }

}
