/*
 * Static helpers that pass a person's details to other Android apps through intents: dialing,
 * texting, email, and the system contact editor filled in with name, numbers, email, job title and
 * company. showContactDialog offers a list of actions for a colleague; which entries it shows
 * depends on the phone numbers available, and each choice calls one of these helpers. The last two
 * methods write job and department text into a TextView and treat null or whitespace-only strings
 * as absent.
 */
package com.sybefen.plugin.crm.common_controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.ContactUtils;

public class ConnectUserAction {

    public static void showContactDetail(Activity host, int id) {
        Shell.showUserDetail(host, id);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. The number is appended as-is:
     * 12345 becomes tel:12345.
     */
    public static void dialPhone(final Context context, final String number) {
        Uri uri = Uri.parse("tel:" + number);
        Intent call = new Intent(Intent.ACTION_DIAL, uri);
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(call);
    }

    /**
     * smsto with ACTION_SENDTO opens a messaging app addressed to the number, with no body. The
     * flag is set for the same reason as in dialPhone.
     */
    public static void sendSms(Context context, String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The address goes into the mailto data URI, so only apps that handle that scheme are offered.
     * No subject or body is set.
     */
    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only one number is passed: the mobile when hasMobile allows it, otherwise the business
     * phone, and none when that is empty too. The toast branch runs only if isAlreadyAdded returns
     * true.
     */
    public static void addUserToContacts(Context context, User user) {
        if (!isAlreadyAdded(context, user.getName())) {
            String phoneNumber = hasMobile(user) ? user.getMobile() : user.getBizPhone();
            String[] numbers = TextUtils.isEmpty(phoneNumber) ? null : new String[] { phoneNumber };
            // Joining a null department name or position gives the text null, so two nulls make
            // "null null". insertContact strips those and leaves " ".
            insertContact(context, numbers, user.getName(), user.getEmail(), HostInterfaceManager.getUserContext().getContactsDataDelegate().getDepNames(user.getOrg()) + " " + user.getPosition(), Shell.getCompanyName());
        } else {
            ToastUtils.show(user.getName() + "已添加");
        }
    }

    /**
     * A null contactInfo is ignored with no feedback. Every number from
     * ContactUtils.getPhoneNumbers is passed, though insertContact keeps at most two, and no
     * company is sent.
     */
    public static void addContactInfoToContacts(Context context, ContactInfo contactInfo) {
        if (contactInfo != null) {
            if (!isAlreadyAdded(context, contactInfo.mName)) {
                // Nulls become empty strings before joining, and trim removes the extra space:
                // department null with post Sales gives " Sales", trimmed to Sales.
                String job = (contactInfo.mDepartment == null ? "" : contactInfo.mDepartment) + " " + (contactInfo.mPost == null ? "" : contactInfo.mPost);
                insertContact(context, ContactUtils.getPhoneNumbers(contactInfo), contactInfo.mName, contactInfo.mEmail, job.trim(), null);
            } else {
                ToastUtils.show(contactInfo.mName + "已添加");
            }
        }
    }

    // No duplicate check is done; always reports the contact as not yet added.
    public static boolean isAlreadyAdded(Context mContext, String fullName) {
        return false;
    }

    /**
     * ACTION_INSERT on the contacts URI opens the system editor filled in from the extras, so the
     * user still confirms the save. Each extra is added only when its value is present, and
     * company must also be non-empty.
     */
    public static void insertContact(Context mContext, String[] numbers, String fullName, String email, String jobTitle, String company) {
        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        if (numbers != null) {
            // One number sets PHONE, two or more also set SECONDARY_PHONE, and any past the second
            // are dropped.
            if (numbers.length >= 1)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, numbers[0]);
            if (numbers.length >= 2)
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, numbers[1]);
        }
        if (fullName != null)
            intent.putExtra(ContactsContract.Intents.Insert.NAME, fullName);
        if (email != null)
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        // replaceAll removes every literal null substring, such as those the callers leave when
        // they join null values.
        if (jobTitle != null)
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle.replaceAll("null", ""));
        if (!TextUtils.isEmpty(company))
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);

        mContext.startActivity(intent);
    }

    /**
     * A mobile counts only when it is non-empty and isOpen is true, so a hidden mobile falls back
     * to the business phone. A null user gives false.
     */
    private static boolean hasMobile(User user) {
        return user != null && !TextUtils.isEmpty(user.getMobile()) && user.isOpen();
    }

    private static boolean hasBizPhone(User user) {
        return user != null && !TextUtils.isEmpty(user.getBizPhone());
    }

    /**
     * Does nothing for the current employee, whose id is compared as text ignoring case, or when
     * Shell.getUserById returns null. The menu has four, three or one entries, depending on
     * hasMobile and then hasBizPhone.
     */
    public static void showContactDialog(final FragmentActivity activity, final int id) {
        if (!(String.valueOf(id)).equalsIgnoreCase(Shell.getCurrentEmployeeId())) {
            final User user = Shell.getUserById(id);
            if (user != null) {
                String title = "联系" + "  " + user.getName();
                // The entries are, in order: profile, call, message, add to contacts. The call and
                // message labels end with the mobile number.
                if (hasMobile(user)) {
                    DialogFragmentWrapper.showListDialog(activity, title,
                            new String[]{activity.getResources().getString(R.string.xc_email_profile), activity.getResources().getString(R.string.xc_phone_call) + user.getMobile(), activity.getResources().getString(R.string.xc_phone_message) + user.getMobile(), activity.getResources().getString(R.string.xc_contact_add)}, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // which is the zero-based position in the array above, so
                                    // reordering the entries means changing these cases.
                                    switch (which) {
                                        case 0:
                                            Shell.showUserDetail(activity, id);
                                            break;
                                        case 1:
                                            String mobile = user.getMobile();
                                            dialPhone(activity, mobile);
                                            break;
                                        case 2:
                                            sendSms(activity, user.getMobile());
                                            break;
                                        case 3:
                                            addUserToContacts(activity, user);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else if (hasBizPhone(user)) {
                    // There is no message entry here, so index 2 means add to contacts, and the
                    // number dialed is the business phone.
                    DialogFragmentWrapper.showListDialog(activity, title,
                            new String[]{activity.getResources().getString(R.string.xc_email_profile), activity.getResources().getString(R.string.xc_phone_call) + user.getBizPhone(), activity.getResources().getString(R.string.xc_contact_add)}, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    if (which == 0) {
                                        Shell.showUserDetail(activity, id);
                                    } else {
                                        switch (which) {
                                            case 0:
                                                Shell.showUserDetail(activity, id);
                                                break;
                                            case 1:
                                                String bizPhone = user.getBizPhone();
                                                dialPhone(activity, bizPhone);
                                                break;
                                            case 2:
                                                addUserToContacts(activity, user);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                } else {
                    // With no usable number only the profile entry is shown, so any selection
                    // opens the detail screen.
                    DialogFragmentWrapper.showListDialog(activity, title,
                            new String[]{activity.getResources().getString(R.string.xc_email_profile)}, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    showContactDetail(activity, id);
                                }
                            });
                }
            }
        }
    }

    /**
     * Builds the job, then " - ", then the department names looked up for departmentId, skipping
     * blank parts. Engineer and R&D give "Engineer - R&D", a blank job gives "R&D", and both blank
     * give empty text.
     */
    public static void setDepartmentText(TextView textView, String departmentId, String job) {
        StringBuilder jobTitle = new StringBuilder();
        String depStr = HostInterfaceManager.getUserContext().getContactsDataDelegate().getDepNames(departmentId);
        // Whitespace-only values are skipped, but kept values are appended untrimmed.
        if (!TextUtils.isEmpty(job) && job.trim().length() > 0) {
            jobTitle.append(job);
        }
        if (!TextUtils.isEmpty(depStr) && depStr.trim().length() > 0) {
            if (jobTitle.length() > 0) {
                jobTitle.append(" - ");
            }
            jobTitle.append(depStr);
        }
        textView.setText(jobTitle.toString());
    }

    /**
     * Always sets the view: null or whitespace-only text clears it to an empty string, and
     * anything else is shown unchanged.
     */
    public static void setTextIfNotEmpty(TextView textView, String text) {
        StringBuilder jobTitle = new StringBuilder();
        if (!TextUtils.isEmpty(text) && text.trim().length() > 0) {
            jobTitle.append(text);
        }
        textView.setText(jobTitle.toString());
    }
}
