// Stand-in for the host app's chat message being composed: its type, sender, target and content.
package com.sybefen.fxdblib.beans;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class SessionMessageTemp implements Serializable {
    private String messageType;
    private int senderId;
    private String sessionid;
    private String targetUserId;
    /** The message body as JSON text. */
    private String content;
    private ExternalNewsMsgData externalNewsMsgData;
    private CRMContact crmContact;

    public String getMessageType() { return messageType; }
    public void setMessageType(String v) { messageType = v; }
    public int getSenderId() { return senderId; }
    public void setSenderId(int v) { senderId = v; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String v) { sessionid = v; }
    public String getTargetUserId() { return targetUserId; }
    public void setTargetUserId(String v) { targetUserId = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public ExternalNewsMsgData getExternalNewsMsgData() { return externalNewsMsgData; }
    public void setExternalNewsMsgData(ExternalNewsMsgData v) { externalNewsMsgData = v; }
    public CRMContact getCrmContact() { return crmContact; }
    public void setCrmContact(CRMContact v) { crmContact = v; }

    /** Fills the message's content with a card: the app that sends it, its look, title, lines and link. */
    public void setUgtMsgContent(SessionMessageTemp msg, String appName, String icon, String color, String action, String title,
                                 Map<String, String> info, String timeTitle, String linkUrl) {
        JSONObject o = new JSONObject(true);
        o.put("appName", appName);
        o.put("icon", icon);
        o.put("color", color);
        o.put("action", action);
        o.put("title", title);
        o.put("info", info);
        o.put("timeTitle", timeTitle);
        o.put("url", linkUrl);
        msg.setContent(o.toJSONString());
    }
}
