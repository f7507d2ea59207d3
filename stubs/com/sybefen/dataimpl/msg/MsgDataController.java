// Stand-in for the host app's MsgDataController.
package com.sybefen.dataimpl.msg;

public class MsgDataController {
    public static Object getInstace(android.app.Activity a0) {
        return null;
    }
    public static Object getInstace(com.sybefen.plugin.crm.crmremind.CrmRemindAct a0) {
        return null;
    }
    public static Object getInstace(android.content.Context a0) {
        return null;
    }
}
