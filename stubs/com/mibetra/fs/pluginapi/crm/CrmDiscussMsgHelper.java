// Stand-in for the host app's builder of the chat card that shares a CRM record.
package com.mibetra.fs.pluginapi.crm;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.sybefen.fxdblib.beans.SessionMessageTemp;

public class CrmDiscussMsgHelper {
    /** The record kinds a discussion is started from: the request code of their member picker, its title and the discussion type. */
    public enum CrmDiscussT {
        Customer(2101, CrmDiscussType.CLIENTELE), Contact(2102, CrmDiscussType.CONTACT), Leads(2103, CrmDiscussType.LEADS),
        Opportunity(2104, CrmDiscussType.CHANCE), Order(2105, CrmDiscussType.ORDER), Payment(2106, CrmDiscussType.BACKMONEY),
        Refund(2107, CrmDiscussType.REFUND), ReturnOrder(2108, CrmDiscussType.BACKORDER), Product(2109, CrmDiscussType.PRODUCT),
        Visit(2110, CrmDiscussType.VISIT), Billing(2111, CrmDiscussType.INVOICE), Compact(2112, CrmDiscussType.COMPACT),
        Inventory(2113, CrmDiscussType.INVENTORY), MarketingEvent(2114, CrmDiscussType.MARKETINGEVENT),
        MetaObject(2115, CrmDiscussType.UNKNOW);

        private final int requestCode;
        private final CrmDiscussType ty;

        CrmDiscussT(int requestCode, CrmDiscussType ty) {
            this.requestCode = requestCode;
            this.ty = ty;
        }

        public int getRequestCode() { return requestCode; }
        public String getTitle() { return "选择同事"; }
        public CrmDiscussType getTy() { return ty; }
    }

    /** A card message from the employee that names the record (kind, id, name and its other shown values). */
    public static SessionMessageTemp buildMessageTemp(String employeeId, String employeeName, CrmDiscussT t, CrmDiscussData data) {
        SessionMessageTemp temp = new SessionMessageTemp();
        temp.setMessageType("CRM");
        try {
            temp.setSenderId(Integer.parseInt(employeeId));
        } catch (NumberFormatException ignored) {
        }
        JSONObject o = (JSONObject) JSONObject.toJSON(data);
        o.put("kind", t.name());
        o.put("sender", employeeName);
        temp.setContent(o.toJSONString());
        return temp;
    }
}
