// Stand-in for the host app's CrmBizUtils.
package com.sybefen.lib.qixin.biz_ctrl;

public class CrmBizUtils {
    public static Object getLocalCrmCustomerSession(android.content.Context a0, String a1, boolean a2, com.sybefen.lib.qixin.biz_ctrl.IGetLocalCrmSessionLis a3) {
        return null;
    }
    public static Object getNetCrmCustomerSession(android.content.Context a0, String a1, com.sybefen.lib.qixin.biz_ctrl.IGetNetCrmSessionLis a2) {
        return null;
    }
}
