/*
 * Opens a CRM object's detail page through the host CRM interface, after matching the object API
 * name against the apiName of each CoreObjType.
 */
package com.mibetra.fs.workflow.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

public class JumpDetailUtil {

    public static void openCrmDetail(Context context, String objectAPIName, String objectId) {
        // With no matching apiName the type stays UnKnow, and the API name and id are then passed
        // together as apiName|objectId.
        CoreObjType type = CoreObjType.UnKnow;
        for (CoreObjType value : CoreObjType.values()) {
            if (TextUtils.equals(value.apiName, objectAPIName)) {
                type = value;
                break;
            }
        }
        // A context that is not an Activity opens nothing.
        if (context instanceof Activity) {
            HostInterfaceManager.getICrm().go2ViewCrmObject((Activity) context, type, type == CoreObjType.UnKnow ? objectAPIName + "|" + objectId : objectId);
        }
    }
}
