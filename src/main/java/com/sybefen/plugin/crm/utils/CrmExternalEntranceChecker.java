/*
 * Gives two independent hooks for entering the CRM from elsewhere. checkLicenceRemind shows the
 * licence reminder unless the current activity's simple class name is HomeActivity's.
 * syncPendingData starts the contact sync and the field-permission sync, each only when
 * SFASyncInfoManager reports it is needed.
 */
package com.sybefen.plugin.crm.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.sybefen.plugin.crm.contact.sync.ContactSyncController;
import com.sybefen.plugin.crm.crm_home.HomeActivity;
import com.sybefen.plugin.crm.crmlayoutconfig.CrmLicenceRemindHelper;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthSyncController;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;

public class CrmExternalEntranceChecker {
	private static final String logTag = CrmExternalEntranceChecker.class.getSimpleName().toString();

	 /**
     * 弹出license到期提醒，当前Activity为HomeActivity时不弹出
     * @param currentActivity 当前正在操作的activity
     */
	public static void checkLicenceRemind(Activity currentActivity) {
        if (!TextUtils.equals(currentActivity.getClass().getSimpleName().toString(), HomeActivity.class.getSimpleName().toString())) {
            CrmLicenceRemindHelper.showLicenceRemindDialog(currentActivity);
        }
    }
	
	//同步字段权限
	//同步联系人
	public static void syncPendingData(){
		//同步crm联系人
		if (SFASyncInfoManager.contactNeedSync()){
			ContactSyncController.getInstance().syncContacts();
		}
		//同步对象字段权限
		if (SFASyncInfoManager.getObjectFieldAuthNeedSync()){
			// The stored sync time is passed along with the request.
			UDFAuthSyncController.getInstance().syncAuth(SFASyncInfoManager.getObjectFieldAuthSyncTime());
		}
	}
}
