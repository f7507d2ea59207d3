// Stand-in for the host app's SessionListRec.
package com.sybefen.fxdblib.beans;

public class SessionListRec {
    public static Object EnterpriseEnv;
    private String portraitPath;
    private Object lastMessageSummary;
    private String sessionName;
    private java.util.List<com.sybefen.fxdblib.beans.SessionParticipantSLR> participants;
    private String sessionCategory;
    private String sessionSubCategory;
    private long orderingTime;
    private int status;
    private Object sessionId;
    private Object targetUserId;
    private java.util.List batchOfChildrenItem;
    private Object sessionSummary;
    private int batchItemNotReadCount;
    private int notReadCount;
    public String getPortraitPath() {
        return portraitPath;
    }
    public Object getLastMessageSummary() {
        return lastMessageSummary;
    }
    public String getSessionName() {
        return sessionName;
    }
    public java.util.List<com.sybefen.fxdblib.beans.SessionParticipantSLR> getParticipants() {
        return participants;
    }
    public void setSessionCategory(String a0) {
        sessionCategory = a0;
    }
    public void setSessionSubCategory(String a0) {
        sessionSubCategory = a0;
    }
    public Object makeTempSessionId(String a0) {
        return null;
    }
    public void setOrderingTime(long a0) {
        orderingTime = a0;
    }
    public String getSessionCategory() {
        return sessionCategory;
    }
    public int getStatus() {
        return status;
    }
    public Object getSessionId() {
        return sessionId;
    }
    public Object getTargetUserId() {
        return targetUserId;
    }
    public java.util.List getBatchOfChildrenItem() {
        return batchOfChildrenItem;
    }
    public Object getSessionSummary() {
        return sessionSummary;
    }
    public int getBatchItemNotReadCount() {
        return batchItemNotReadCount;
    }
    public void setNotReadCount(int a0) {
        notReadCount = a0;
    }
    public int getNotReadCount() {
        return notReadCount;
    }
    public void setSessionId(Object a0) {
        sessionId = a0;
    }
    public void setSessionSummary(Object a0) {
        sessionSummary = a0;
    }
    public void setBatchOfChildrenItem(Object a0) {
        batchOfChildrenItem = a0;
    }
    public static class EnterpriseEnv {
    }
}
