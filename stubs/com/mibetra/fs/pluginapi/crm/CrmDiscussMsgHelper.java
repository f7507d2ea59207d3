// Stand-in for the host app's CrmDiscussMsgHelper.
package com.mibetra.fs.pluginapi.crm;

public class CrmDiscussMsgHelper {
    public static Object CrmDiscussT;
    public static com.sybefen.fxdblib.beans.SessionMessageTemp buildMessageTemp(String a0, String a1, com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper.CrmDiscussT a2, com.sybefen.plugin.crm.crm_discuss.CrmDiscussData a3) {
        return null;
    }
    public static class CrmDiscussT {
        public static com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper.CrmDiscussT Customer;
        public static com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper.CrmDiscussT Contact;
        public static com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper.CrmDiscussT Leads;
        public static com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper.CrmDiscussT Opportunity;
        private int requestCode;
        private String title;
        private Object ty;
        public int getRequestCode() {
            return requestCode;
        }
        public String getTitle() {
            return title;
        }
        public Object getTy() {
            return ty;
        }
    }
}
