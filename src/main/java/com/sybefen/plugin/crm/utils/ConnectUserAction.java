/*
 * Offers the ways to reach a colleague or customer: a list dialog to chat, call, text or save them
 * to the phone's contacts, plus a "post - department" label helper. communicateWithUser first
 * leaves out the current user and unknown ids. If the cached User has no number, it fetches one
 * asynchronously and then calls showCommunicateDialog. The dialog's items call Shell.sendMsg,
 * SystemActionsUtils or addUserToContacts. addUserToContacts, addContactInfo and addLocalContact
 * each map their own record type to phone numbers, a name, an email, a job title and a company,
 * and pass these to insertContact, which opens the system contact-insert screen. No state is
 * shared between calls.
 */
package com.sybefen.plugin.crm.utils;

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
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.GetUserArgs;
import com.mibetra.fs.pluginapi.GetUserCallback;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.lidroid.xutils.util.SystemActionsUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectUserAction {

	private static final String logTag = ConnectUserAction.class.getSimpleName();

	/**
	 * 开启微信聊天
	 */
	public static void startChat(Activity activity, int userId) {
		// Passes straight to Shell.sendMsg. The chat item of the one-item dialog uses this method,
		// while the larger dialogs call Shell.sendMsg directly, so both lead to the same call.
		Shell.sendMsg(activity, userId);
	}

	/**
	 * 添加到通讯录
	 */
	public static void addUserToContacts(Context context, User user) {
		// isAlreadyAdded returns false for any name, so this path always goes on to insertContact.
		boolean isAlreadyAdded = isAlreadyAdded(context, user.getName());
		if (!isAlreadyAdded) {
			// The mobile number is preferred over the business phone. If both are empty, the array
			// is null and insertContact adds no phone extra.
			String phone = hasMobile(user) ? user.getMobile() : user.getBizPhone();
			String[] phoneNums = TextUtils.isEmpty(phone) ? null : new String[]{phone};
			String department = FSContextManager.getCurUserContext().getContactsDataDelegate().getDepNames(user.getOrg());
			// In insertContact the fifth argument becomes JOB_TITLE and the sixth becomes COMPANY.
			// A null position is concatenated as the text "null", which insertContact strips out.
			insertContact(context, phoneNums, user.getName(), user.getEmail(), department + " "
					+ user.getPosition(), Shell.getEnterpriseAccount());
		} else {
			ToastUtils.show(user.getName() + "已添加");
		}

	}

	/**
	 * 添加Contact表中的人员
	 */
	public static void addContactInfo(Context context, ContactInfo contactInfo) {
		if(contactInfo != null){
			boolean isAlreadyAdded = isAlreadyAdded(context, contactInfo.mName);
			if (!isAlreadyAdded) {
				String department = "";
				// Each field is passed on only when FieldAuthUtils grants the show right for its
				// value.
				if (contactInfo.mDepartment != null && FieldAuthUtils.isHasShowRight(contactInfo.mDepartment)) {
					department = contactInfo.mDepartment;
				}
				// The space is always added and the result trimmed afterward. "Sales" with no post
				// gives "Sales", a post alone gives just the post, and both give "Sales Manager".
				department += " ";
				if (contactInfo.mPost != null && FieldAuthUtils.isHasShowRight(contactInfo.mPost)) {
					department += contactInfo.mPost;
				}
				department = department.trim();
				String enterprise = "";
				if (FieldAuthUtils.isHasShowRight(contactInfo.mCompany)) {
					enterprise = contactInfo.mCompany;
				}
				// A hidden name or email is replaced by "" rather than null, so insertContact
				// still sets those extras, with empty text.
				insertContact(context, ContactUtils.getPhoneNumbers(contactInfo),
						FieldAuthUtils.isHasShowRight(contactInfo.mName) ? contactInfo.mName : "",
						FieldAuthUtils.isHasShowRight(contactInfo.mEmail) ? contactInfo.mEmail : "", department, enterprise);
			} else {
				ToastUtils.show(contactInfo.mName + "已添加");
			}
		}
	}

	public static void addLocalContact(Context context, LocalContactEntity localContactEntity){
		if(localContactEntity != null){
			String phone = localContactEntity.getHomePhone();
			String tel = localContactEntity.getWorKPhone();
			List<String> tels = new ArrayList<>();
			// The order of these checks decides priority, because insertContact uses only the
			// first two numbers. With mobile, work and car numbers set, only the mobile and work
			// numbers reach the form.
			if(!TextUtils.isEmpty(localContactEntity.getMobile())){
				tels.add(localContactEntity.getMobile());
			}if(!TextUtils.isEmpty(localContactEntity.getCompanyPhone())){
				tels.add(localContactEntity.getCompanyPhone());
			}if(!TextUtils.isEmpty(tel)){
				tels.add(tel);
			}if(!TextUtils.isEmpty(phone)){
				tels.add(phone);
			}if(!TextUtils.isEmpty(localContactEntity.getCallbackPhone())){
				tels.add(localContactEntity.getCallbackPhone());
			}if(!TextUtils.isEmpty(localContactEntity.getCompanyMainPhone())){
				tels.add(localContactEntity.getCompanyMainPhone());
			}if(!TextUtils.isEmpty(localContactEntity.getCarPhone())){
				tels.add(localContactEntity.getCarPhone());
			}
			// Unlike the other two add methods, this one does not call isAlreadyAdded. The post is
			// used as the job title and the company as COMPANY.
			insertContact(context, tels.toArray(new String[tels.size()]),
					localContactEntity.getName(),localContactEntity.getEmail(),localContactEntity.getPost(),localContactEntity.getCompany());
		}
	}

	/**
	 * 判断联系人是否已经添加
	 */
	public static boolean isAlreadyAdded(Context context, String name) {
		boolean isAlreadyAdded = false;
		return isAlreadyAdded;
	}


	public static void insertContact(Context context, String[] phones,
									  String name, String email,
									  String position, String department) {

		// The insert action with the contacts content URI opens the system new-contact editor with
		// the extras below filled in.
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION,
				Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));

		if (phones != null) {
			// Only the first two entries are used, as the primary and secondary phone. An empty
			// array adds no phone at all.
			if (phones.length >= 1 ) {
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, phones[0]);
			}if (phones.length >= 2 ) {
				intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phones[1]);
			}
		}
		if (name != null) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		}
		if (email != null) {
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		}
		if (position != null) {
			// Removes every occurrence of the text "null", which appears when callers concatenate
			// null parts: "Sales null" becomes "Sales ".
			intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, position.replaceAll("null", ""));
		}
		// Unlike name and email, an empty company is left out entirely instead of being set to "".
		if (!TextUtils.isEmpty(department)) {
			intent.putExtra(ContactsContract.Intents.Insert.COMPANY, department);
		}

		context.startActivity(intent);
	}

	public static void communicateWithUser(final FragmentActivity activity, final int userId) {
		// The employee id is compared to the int id as text, so the current user never gets the
		// dialog.
		if (String.valueOf(userId).equalsIgnoreCase(Shell.getEmployeeId())) {
			return;
		}
		final User user = Shell.getUser(userId);
		if (user == null) {
			return;
		}
		// The dialog needs a number only when one exists. If neither is cached, a loading
		// indicator is shown while the contact cache fetches the user with mobile or telephone.
		if (TextUtils.isEmpty(user.getMobile()) && TextUtils.isEmpty(user.getBizPhone())) {
			if (activity instanceof ILoadingView) {
				((ILoadingView) activity).showLoading();
			}
			FSContextManager.getCurUserContext().getContactCache().getUserWithMobileOrTel(new GetUserArgs.Builder().setId(userId).build(),
					new GetUserCallback() {
						@Override
						public void onUserGot(User user) {
							if (activity instanceof ILoadingView) {
								((ILoadingView) activity).dismissLoading();
							}
							// The callback's user parameter hides the outer one, so the dialog is
							// built from the fetched record.
							showCommunicateDialog(activity, userId, user);
						}
					});
		} else {
			showCommunicateDialog(activity, userId, user);
		}
	}

	private static void showCommunicateDialog(final FragmentActivity activity, final int userId, final User user) {
		final String dialogTitle = "联系" + "  " + user.getName();
		// There are three dialog layouts: four items with a mobile, three with only a business
		// phone, and chat alone otherwise. The `which` index in each callback is the item's
		// position in its array, so reordering items requires changing the switch.
		if (hasMobile(user)) {
			DialogFragmentWrapper
					.showListDialog(activity, dialogTitle, new String[]{
									activity.getResources().getString(R.string.people_phone_communicate_by_weixin),
									activity.getResources().getString(R.string.people_phone_communicate_by_phone) + user.getMobile(),
									activity.getResources().getString(R.string.people_phone_communicate_by_msm) + user.getMobile(),
									activity.getResources().getString(R.string.people_phone_communicate_store_to_phone)},
							new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
									switch (which) {
										case 0:
											Shell.sendMsg(activity, userId);
											break;
										case 1:
											final String phoneNumber = user.getMobile();
											// The mobile number shown in the item label is passed
											// to SystemActionsUtils.delPhone.
											SystemActionsUtils.delPhone(activity, phoneNumber);
											break;
										case 2:
											SystemActionsUtils.sendSMS(activity, user.getMobile());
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
			DialogFragmentWrapper
					.showListDialog(activity, dialogTitle, new String[]{
									activity.getResources().getString(R.string.people_phone_communicate_by_weixin),
									activity.getResources().getString(R.string.people_phone_communicate_by_phone) + user.getBizPhone(),
									activity.getResources().getString(R.string.people_phone_communicate_store_to_phone)},
							new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
									if (which == 0) {
										Shell.sendMsg(activity, userId);
									} else {
										switch (which) {
											case 0:
												Shell.sendMsg(activity, userId);
												break;
											case 1:
												final String phoneNumber = user.getBizPhone();
												SystemActionsUtils.delPhone(activity, phoneNumber);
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
			DialogFragmentWrapper
					.showListDialog(activity, dialogTitle, new String[]{
									activity.getResources().getString(R.string.people_phone_communicate_by_weixin)},
							new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
									// The list has one item, so any selection starts chat.
									startChat(activity, userId);
								}
							});
		}
	}

	private static boolean hasMobile(User user) {
		return user != null && !TextUtils.isEmpty(user.getMobile());
	}

	private static boolean hasBizPhone(User user) {
		return user != null && !TextUtils.isEmpty(user.getBizPhone());
	}

	public static void setDepartmentPosition(TextView textView, String org, String post) {
		// Builds "post - departments". If only one is present, it appears alone, and if neither
		// is, "--" is shown.
		StringBuilder department_position = new StringBuilder();
		String departmentString = FSContextManager.getCurUserContext().getContactsDataDelegate().getDepNames(org);
		// Whitespace-only values count as absent because of the trim check.
		if (!TextUtils.isEmpty(post) && post.trim().length() > 0) {
			department_position.append(post);
		}

		if (!TextUtils.isEmpty(departmentString) && departmentString.trim().length() > 0) {
			if (department_position.length() > 0) {
				department_position.append(" - ");
			}
			department_position.append(departmentString);
		}
		if (TextUtils.isEmpty(department_position)) {
			textView.setText("--");
		} else {
			textView.setText(department_position.toString());
		}
	}
}
