// Stand-in for the host app's chat session record (messenger database).
package com.sybefen.fxdblib.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionListRec implements Serializable {
    public enum EnterpriseEnv { INNER, CROSS }

    private String sessionId;
    private String sessionName;
    private String sessionCategory;
    private String sessionSubCategory;
    private String sessionSummary;
    private String lastMessageSummary;
    private String portraitPath;
    private String targetUserId;
    private int status;
    private long orderingTime;
    private int notReadCount;
    private int batchItemNotReadCount;
    private List<SessionParticipantSLR> participants = new ArrayList<>();
    private List<BatchOfChildrenItem> batchOfChildrenItem;

    /** Id of a session made on this side before the server knows it: "T-" and the key it is made for. */
    public String makeTempSessionId(String key) {
        return "T-" + key;
    }

    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { sessionId = v; }
    public String getSessionName() { return sessionName; }
    public void setSessionName(String v) { sessionName = v; }
    public String getSessionCategory() { return sessionCategory; }
    public void setSessionCategory(String v) { sessionCategory = v; }
    public String getSessionSubCategory() { return sessionSubCategory; }
    public void setSessionSubCategory(String v) { sessionSubCategory = v; }
    public String getSessionSummary() { return sessionSummary; }
    public void setSessionSummary(String v) { sessionSummary = v; }
    public String getLastMessageSummary() { return lastMessageSummary; }
    public void setLastMessageSummary(String v) { lastMessageSummary = v; }
    public String getPortraitPath() { return portraitPath; }
    public void setPortraitPath(String v) { portraitPath = v; }
    public String getTargetUserId() { return targetUserId; }
    public void setTargetUserId(String v) { targetUserId = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public long getOrderingTime() { return orderingTime; }
    public void setOrderingTime(long v) { orderingTime = v; }
    public int getNotReadCount() { return notReadCount; }
    public void setNotReadCount(int v) { notReadCount = v; }
    public int getBatchItemNotReadCount() { return batchItemNotReadCount; }
    public void setBatchItemNotReadCount(int v) { batchItemNotReadCount = v; }
    public List<SessionParticipantSLR> getParticipants() { return participants; }
    public void setParticipants(List<SessionParticipantSLR> v) { participants = v; }
    public List<BatchOfChildrenItem> getBatchOfChildrenItem() { return batchOfChildrenItem; }
    public void setBatchOfChildrenItem(List<BatchOfChildrenItem> v) { batchOfChildrenItem = v; }
}
