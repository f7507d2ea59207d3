/*
 * Starts CRM forwarding flows and sends CRM cards to chat sessions. The Activity entry points
 * check the CRM id, then gather candidate sessions on a background AsyncTask before Shell opens
 * the member picker. Those sessions are the customer's group, or a temporary one for customer-type
 * configs, plus sessions linked to the config's CRM id. The for-result entry point skips that
 * lookup and opens the picker directly. Once a target is chosen, sendToSession or sendToMembers
 * builds a message from the current user and the data and passes it to Shell.
 */
package com.sybefen.plugin.crm.crm_discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionMessageTemp;
import com.sybefen.plugin.crm.Shell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:CRM转发信息助手类
 */
public class CrmDiscussHelper {

    /**
     * Opens the picker with no members preselected, because ids is null.
     */
    public static void startDiscuss(CrmDiscussMsgHelper.CrmDiscussT crmDiscussT, Activity activity, CrmDiscussConfig crmDiscussConfig, CrmDiscussData crmDiscussData) {
        openDiscussAsync(crmDiscussT, activity, crmDiscussConfig, crmDiscussData, null);
    }

    public static void startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT crmDiscussT, Activity activity, CrmDiscussConfig crmDiscussConfig, CrmDiscussData crmDiscussData, ArrayList<Integer> ids) {
        openDiscussAsync(crmDiscussT, activity, crmDiscussConfig, crmDiscussData, ids);
    }

    public static void startDiscussForResult(CrmDiscussMsgHelper.CrmDiscussT crmDiscussT, IStartActForResult activity, CrmDiscussConfig crmDiscussConfig, CrmDiscussData crmDiscussData, ArrayList<Integer> ids) {
        checkAndStartDiscuss(crmDiscussT, activity, crmDiscussConfig, crmDiscussData, ids);
    }

    /**
     * The activity is cast to ILoadingView to show and hide a loading indicator around the lookup,
     * so it must implement that interface.
     */
    private static void openDiscussAsync(final CrmDiscussMsgHelper.CrmDiscussT t, final Activity activity, final CrmDiscussConfig config, final CrmDiscussData data, final ArrayList<Integer> ids) {
        // Null data passes this check. Only data that is present but has an empty CRM id is
        // refused with a toast.
        if (data != null && TextUtils.isEmpty(data.getCrmId())) {
            ToastUtils.show("对象id为空,无法转发");
            return;
        }

        new AsyncTask<Void, Void, ArrayList<SessionListRec>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((ILoadingView) activity).showLoading();
            }

            @Override
            protected ArrayList<SessionListRec> doInBackground(Void... params) {
                // The customer's own session, when there is one, is added first, ahead of the
                // sessions linked to the record.
                ArrayList<SessionListRec> sessions = new ArrayList<>();
                if (data != null) {
                    String customerNameId = data.getString("customer_id");
                    if (!TextUtils.isEmpty(customerNameId)) {
                        // Sessions are looked up by sub-category key. For example, customer id
                        // "42" gives "CrmCustomer-42".
                        String customerSessionCategory = "CrmCustomer-" + customerNameId;
                        SessionListRec currentSession = MsgDataController.getInstace(activity).getSessionBySubCategory(customerSessionCategory);
                        // 根据客户Id没有找到群可以新建
                        if (currentSession == null && config != null && CrmDiscussType.CLIENTELE.equals(config.getType())) {
                            // The temporary session is built only in memory here, with category
                            // "T", an id from makeTempSessionId and the current time for ordering.
                            currentSession = new SessionListRec();
                            currentSession.setSessionCategory("T");
                            currentSession.setSessionSubCategory("CrmCustomer-" + customerNameId);
                            currentSession.setSessionId(currentSession.makeTempSessionId(customerNameId));
                            currentSession.setSessionName(data.getString("customer_name"));
                            currentSession.setOrderingTime(System.currentTimeMillis());
                        }
                        if (currentSession != null) {
                            sessions.add(currentSession);
                        }
                    }
                }
                // config is required at this step: its CRM id selects the sessions already linked
                // to the record.
                List<SessionListRec> relatedSession = MsgDataController.getInstace(activity).getSessionListByCRMInfo(config.getCrmId());
                // A null or empty result adds nothing, so the list may still be empty when it
                // reaches the picker.
                if (relatedSession != null && relatedSession.size() > 0) {
                    sessions.addAll(relatedSession);
                }
                return sessions;
            }

            @Override
            protected void onPostExecute(ArrayList<SessionListRec> sessionListRecs) {
                super.onPostExecute(sessionListRecs);
                ((ILoadingView) activity).dismissLoading();

                // Runs on the main thread after the loading indicator is dismissed, and passes the
                // gathered sessions on to the picker.
                launchShell(t, activity, config, data, ids, sessionListRecs);
            }
        }.execute();
    }


    /**
     * Applies the same empty-id check as openDiscussAsync, but shows no loading indicator and does
     * no session lookup.
     */
    private static void checkAndStartDiscuss(CrmDiscussMsgHelper.CrmDiscussT t, final IStartActForResult activity, final CrmDiscussConfig config, final CrmDiscussData data, final ArrayList<Integer> ids) {
        if (data != null && TextUtils.isEmpty(data.getCrmId())) {
            ToastUtils.show("对象id为空,无法转发");
            return;
        }

        startShell(t, activity, config, data, ids);
    }

    private static void launchShell(CrmDiscussMsgHelper.CrmDiscussT t, Activity activity,
                                    CrmDiscussConfig config, CrmDiscussData data,
                                    ArrayList<Integer> ids, ArrayList<SessionListRec> sessions) {
        // Each id becomes a preselected key with an empty value. Duplicate ids collapse into one
        // entry, and a null ids gives an empty map.
        Map<Integer, String> selectedMap = new HashMap<>();
        if (ids != null) {
            for (Integer id : ids) {
                selectedMap.put(id, "");
            }
        }
        int requestCode = t.getRequestCode();
        String subTitle = "";
        String customerName = "";
        if (data != null) {
            // The data's request code wins only when it is positive. For example, if the data
            // holds 0 and the type's code is 100, 100 is used; if the data holds 7, 7 is used.
            requestCode = data.getRequestCode() > 0 ? data.getRequestCode() : requestCode;
            // The customer id is passed as the picker's subtitle argument, and empty strings
            // remain when data is null.
            subTitle = data.getString("customer_id");
            customerName = data.getString("customer_name");
        }

        Shell.selectQixinMembers(activity, requestCode, t.getTitle(), false,
                true, selectedMap, null, config, subTitle, customerName, ids, "相关团队", true, sessions);

    }

    private static void startShell(CrmDiscussMsgHelper.CrmDiscussT t, IStartActForResult activity,
                                   CrmDiscussConfig config, CrmDiscussData data, ArrayList<Integer> ids) {
        Map<Integer, String> selectedMap = new HashMap<>();
        // Unlike launchShell, ids is iterated here without a null check, so callers must pass a
        // list.
        for (Integer id : ids) {
            selectedMap.put(id, "");
        }
        int requestCode = t.getRequestCode();
        String subTitle = "";
        String customerName = "";
        if (data != null) {
            requestCode = data.getRequestCode() > 0 ? data.getRequestCode() : requestCode;
            subTitle = data.getString("customer_id");
            customerName = data.getString("customer_name");
        }

        Shell.selectQixinMembersForResult(activity, requestCode, t.getTitle(), false,
                true, selectedMap, null, config, subTitle, customerName, ids, "相关团队", true);

    }

    /**
     * 根据会话id是否可用状态和会话类别 判断是否能发消息
     */
    public static final boolean canSendMessage(SessionListRec sessionListRec) {
        // Only sessions in categories D, G and PM are checked; every other category can always
        // send. In those three, status 0 or 80 allows sending. For example, category "G" with
        // status 5 returns false and shows a toast.
        boolean canSendMsg = true;
        if (sessionListRec.getSessionCategory().equals("D")
                || sessionListRec.getSessionCategory().equals("G")
                || sessionListRec.getSessionCategory().equals("PM")) {
            if ((sessionListRec.getStatus() != 0)
                    && (sessionListRec.getStatus() != 80)) {
                canSendMsg = false;
                ToastUtils.show("该群不能发消息");
            }
        }

        return canSendMsg;
    }

    public static boolean sendToSession(CrmDiscussMsgHelper.CrmDiscussT t, Context context, SessionListRec session, CrmDiscussData crmDiscussData) {
        // The checks short-circuit in order, so canSendMessage and its toast run only when both
        // data and session are present.
        if (crmDiscussData != null && session != null && canSendMessage(session)) {
            SessionMessageTemp temp = buildMessageTemp(t, crmDiscussData);
            temp.setSessionid(session.getSessionId());
            temp.setTargetUserId(session.getTargetUserId());
            // context is cast to Activity, so it must be one.
            Shell.sendMsgToSession((Activity) context, session, 1, temp);

            return true;
        } else {
            return false;
        }
    }

    public static boolean sendToMembers(CrmDiscussMsgHelper.CrmDiscussT t, Context context, List<Integer> selectedList, CrmDiscussData crmDiscussData) {
        if (crmDiscussData != null && selectedList != null) {
            SessionMessageTemp temp = buildMessageTemp(t, crmDiscussData);
            // The discussion type passed on is derived from t.getTy() through getCrmType, called
            // on the CLIENTELE constant.
            CrmDiscussType type = CrmDiscussType.CLIENTELE.getCrmType(t.getTy());
            Shell.sendMsgToMembers((Activity) context, selectedList, type, 1, temp);

            return true;
        } else {
            return false;
        }
    }

    public static SessionMessageTemp buildMessageTemp(CrmDiscussMsgHelper.CrmDiscussT t, CrmDiscussData crmDiscussData) {
        // The current employee's id and name become the message's sender fields.
        String employeeId = Shell.getEmployeeId();
        String employeeName = Shell.getCurrentUser().getName();
        return CrmDiscussMsgHelper.buildMessageTemp(employeeId, employeeName, t, crmDiscussData);

    }


    public static String getCrmIdFromIntent(Intent intent) {
        String crmId = "";
        // A null intent throws inside the try, which is caught, so the method returns the empty
        // string. A missing extra gives null from getStringExtra.
        try {
            crmId = intent.getStringExtra("crmId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crmId;
    }

    public static String getCrmIdOrDetailId(Intent intent) {
        String crmId = "";
        try {
            crmId = intent.getStringExtra("crmId");
        } catch (Exception e) {

        }
        // crmId 为空时取 detail_id
        if (TextUtils.isEmpty(crmId)) {
            try {
                crmId = intent.getStringExtra("detail_id");
            } catch (Exception e) {

            }
        }
        return crmId;
    }

    /**
     * 填充客户信息
     */
    public static void fillCustomerInfo(ICrmBizDesc info, CrmDiscussData data) {
        // Only non-empty values are written, so existing customer entries in data survive when
        // info lacks them.
        if (info != null && data != null) {
            if (!TextUtils.isEmpty(info.customerId())) {
                data.putString("customer_id", info.customerId());
            }
            if (!TextUtils.isEmpty(info.customerName())) {
                data.putString("customer_name", info.customerName());
            }
        }
    }
}
