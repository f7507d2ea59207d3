// Stand-in for the host app's look-up of a customer's team chat session in the messenger data.
package com.sybefen.lib.qixin.biz_ctrl;

import android.content.Context;

import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fxdblib.beans.SessionListRec;

public class CrmBizUtils {
    private static String subCategory(String customerId) {
        return "CrmCustomer-" + customerId;
    }

    /** The customer's session kept on this side, or a question whether to get it from the network. */
    public static void getLocalCrmCustomerSession(Context context, String customerId, boolean isTeam, IGetLocalCrmSessionLis lis) {
        SessionListRec s = MsgDataController.getInstace(context).getSessionBySubCategory(subCategory(customerId));
        if (s != null) lis.onSuccess(s);
        else lis.onGetNetSessionConfirm("客户群", "本地没有该客户的群，是否从网络获取？");
    }

    /** The messenger server makes the customer's team session; here it is made in the messenger data. */
    public static void getNetCrmCustomerSession(Context context, String customerId, IGetNetCrmSessionLis lis) {
        MsgDataController data = MsgDataController.getInstace(context);
        SessionListRec s = data.getSessionBySubCategory(subCategory(customerId));
        if (s == null) {
            s = new SessionListRec();
            s.setSessionId(s.makeTempSessionId(subCategory(customerId)));
            s.setSessionCategory("CRM");
            s.setSessionSubCategory(subCategory(customerId));
            s.setOrderingTime(System.currentTimeMillis());
            data.addSession(s);
        }
        lis.onSuccess(s);
    }
}
