/*
 * Offers ways to reach another user: a list dialog whose items depend on which phone numbers the
 * user has, plus helpers that start a chat or open the system contact editor with the user's
 * details. showContactOptions is the entry point. It reads the user locally, falls back to an
 * asynchronous contact-cache lookup when no number is stored, then hands off to showContactDialog,
 * whose item positions drive the selection switch. addContact and insertContact build and launch
 * the contact insert intent.
 */
package com.mibetra.fs.metadata.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.pluginapi.GetUserArgs;
import com.mibetra.fs.pluginapi.GetUserCallback;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.lidroid.xutils.util.SystemActionsUtils;

public class ConnectUserAction {

    private static final String tag = ConnectUserAction.class.getSimpleName();

    /**
     * Delegates to the account options' startChat with the target user's ID.
     */
    public static void communicateByWeixin(final Activity activity, int userId) {
        MetaDataConfig.getOptions().getAccount().startChat(activity, userId);
    }

    /**
     * A mobile number is preferred over the business phone; at most one number is passed, so the
     * secondary phone slot stays empty.
     */
    public static void addContact(Context context, User user) {
        if (isContactAdded(context, user.getName())) {
            ToastUtils.show(user.getName() + "已添加");
        } else {
            String phone;
            if (hasMobile(user)) {
                phone = user.getMobile();
            } else {
                phone = user.getBizPhone();
            }
            // An empty number becomes a null array, so insertContact adds no phone extra.
            String[] phones = TextUtils.isEmpty(phone) ? null : new String[]{phone};
            // The job title joins department names and position with a space; a null part becomes
            // the text "null" through string concatenation, which insertContact strips.
            insertContact(context, phones, user.getName(), user.getEmail(), FSContextManager.getCurUserContext().getContactsDataDelegate().getDepNames(user.getOrg()) + " " + user.getPosition(), MetaDataConfig.getOptions().getAccount().getCompanyName());
        }
    }

    public static boolean isContactAdded(Context context, String userName) {
        return false;
    }

    public static void insertContact(Context context, String[] phone, String name, String email, String job, String organizationName) {
        // An ACTION_INSERT intent on the contacts URI opens the system contact editor with the
        // given fields filled in.
        Intent contact = new Intent(
                Intent.ACTION_INSERT,
                Uri.withAppendedPath(
                        Uri.parse("content://com.android.contacts"),
                        "contacts"));

        // Only the first two numbers are used, as primary and secondary phone; any further entries
        // are ignored.
        if (phone != null) {
            if (phone.length >= 1) {
                contact.putExtra(ContactsContract.Intents.Insert.PHONE, phone[0]);
            }
            if (phone.length >= 2) {
                contact.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone[1]);
            }
        }
        if (name != null) {
            contact.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (email != null) {
            contact.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        }
        if (job != null) {
            contact.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, job.replaceAll("null", ""));
        }
        // Unlike the other fields, an empty company name is skipped as well as a null one.
        if (!TextUtils.isEmpty(organizationName)) {
            contact.putExtra(ContactsContract.Intents.Insert.COMPANY, organizationName);
        }
        context.startActivity(contact);
    }

    public static void showContactOptions(final FragmentActivity activity, final int userId) {
        User curUser = MetaDataConfig.getOptions().getAccount().getCurrentUser();
        int curUserId = curUser.getId();
        // Asking to contact yourself does nothing.
        if (userId == curUserId) {
            return;
        }

        // A user not found locally ends the call silently, with no dialog.
        final User user = MetaDataConfig.getOptions().getAccount().getUser(userId);
        if (user != null) {
            // Either number is enough to show the dialog from local data without a network fetch.
            if (!TextUtils.isEmpty(user.getMobile()) || !TextUtils.isEmpty(user.getBizPhone())) {// 本地存在并且手机号码不为空
                showContactDialog(activity, userId, user);
            } else {// 手机号码为空，联网获取
                // The loading indicator is shown only when the activity implements ILoadingView,
                // and it is dismissed the same way in the callback.
                if (activity instanceof ILoadingView) {
                    ((ILoadingView) activity).showLoading();
                }
                FSContextManager.getCurUserContext().getContactCache().getUserWithMobileOrTel(new GetUserArgs.Builder().setId(userId).build(), new GetUserCallback() {

                    @Override
                    public void onUserGot(User user) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }

                        // The dialog is built from the fetched user, which may carry numbers that
                        // the local copy lacked.
                        showContactDialog(activity, userId, user);
                    }
                });
            }

        }
    }

    private static void showContactDialog(final FragmentActivity activity, final int userId, final User user) {
        String nameDesc = "联系  " + user.getName();
        // Three layouts, checked in order: a mobile gives four items (chat, call, SMS, save), a
        // business phone alone gives three (chat, call, save), and neither gives chat alone. The
        // mobile wins when both numbers exist.
        if (hasMobile(user)) {
            DialogFragmentWrapper.showListDialog(activity, nameDesc, new String[]{activity.getResources().getString(R.string.people_phone_communicate_by_weixin), activity.getResources().getString(R.string.people_phone_communicate_by_phone) + user.getMobile(), activity.getResources().getString(R.string.people_phone_communicate_by_msm) + user.getMobile(), activity.getResources().getString(R.string.people_phone_communicate_store_to_phone)}, new MaterialDialog.ListCallback() {

                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence cs) {
                    // Cases follow array positions, so adding or reordering items means changing
                    // both the array and this switch.
                    switch (index) {
                        case 0:// by weixin
                            communicateByWeixin((Activity) activity, userId);
                            break;
                        case 1:// tel
                            String phone = user.getMobile();
                            // Hands the mobile number to SystemActionsUtils.delPhone, the same
                            // call used for the business phone below.
                            SystemActionsUtils.delPhone(activity, phone);
                            break;
                        case 2:// SMS
                            SystemActionsUtils.sendSMS(activity, user.getMobile());

                            break;
                        case 3:// save to phone
                            addContact(activity, user);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (hasBizPhone(user)) {
            DialogFragmentWrapper.showListDialog(activity, nameDesc, new String[]{activity.getResources().getString(R.string.people_phone_communicate_by_weixin), activity.getResources().getString(R.string.people_phone_communicate_by_phone) + user.getBizPhone(), activity.getResources().getString(R.string.people_phone_communicate_store_to_phone)}, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence cs) {
                    // In this list index 2 is save, not SMS, because the list has no SMS item.
                    if (index == 0) { //by weixin
                        communicateByWeixin((Activity) activity, userId);
                    } else {
                        switch (index) {
                            case 0: //by weixin
                                communicateByWeixin((Activity) activity, userId);
                                break;
                            case 1: // tel
                                String tel = user.getBizPhone();
                                SystemActionsUtils.delPhone(activity, tel);
                                break;
                            case 2: //save to phone
                                addContact(activity, user);
                                break;
                        }
                    }
                }
            });
        } else {
            // Any selection in this one-item list starts a chat.
            DialogFragmentWrapper.showListDialog(activity, nameDesc, new String[]{activity.getResources().getString(R.string.people_phone_communicate_by_weixin)}, new MaterialDialog.ListCallback() {

                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int index, CharSequence cs) {
                    // by weixin
                    communicateByWeixin((Activity) activity, userId);
                }
            });
        }
    }

    /**
     * Both checks accept a null user; an empty string counts as no number.
     */
    private static boolean hasMobile(User user) {
        return user != null && !TextUtils.isEmpty(user.getMobile());
    }

    private static boolean hasBizPhone(User user) {
        return user != null && !TextUtils.isEmpty(user.getBizPhone());
    }
}
