// Stand-in for the host app's SessionMessageTemp.
package com.sybefen.fxdblib.beans;

public class SessionMessageTemp {
    private String messageType;
    private com.sybefen.fxdblib.beans.ExternalNewsMsgData externalNewsMsgData;
    private int senderId;
    private com.sybefen.fxdblib.beans.CRMContact crmContact;
    private Object sessionid;
    private Object targetUserId;
    public void setMessageType(String a0) {
        messageType = a0;
    }
    public void setExternalNewsMsgData(com.sybefen.fxdblib.beans.ExternalNewsMsgData a0) {
        externalNewsMsgData = a0;
    }
    public void setSenderId(int a0) {
        senderId = a0;
    }
    public void setUgtMsgContent(com.sybefen.fxdblib.beans.SessionMessageTemp a0, String a1, String a2, String a3, String a4, String a5, java.util.Map<String,String> a6, String a7, String a8) {
        
    }
    public void setCrmContact(com.sybefen.fxdblib.beans.CRMContact a0) {
        crmContact = a0;
    }
    public void setSessionid(Object a0) {
        sessionid = a0;
    }
    public void setTargetUserId(Object a0) {
        targetUserId = a0;
    }
}
