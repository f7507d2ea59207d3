// Stand-in for the host app's AssistVisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class AssistVisitInfo {
    private int stayTime;
    private String assistantName;
    private int assistantID;
    private String feedback;
    private long finishTime;
    private int assistVisitStatus;
    private int signInTime;
    private int signoutTime;
    private boolean signInLocation;
    private boolean signOutLocation;
    private String assistVisitID;
    private int assistSignStatus;
    public int getStayTime() {
        return stayTime;
    }
    public String getAssistantName() {
        return assistantName;
    }
    public int getAssistantID() {
        return assistantID;
    }
    public String getFeedback() {
        return feedback;
    }
    public long getFinishTime() {
        return finishTime;
    }
    public int getAssistVisitStatus() {
        return assistVisitStatus;
    }
    public int getSignInTime() {
        return signInTime;
    }
    public int getSignoutTime() {
        return signoutTime;
    }
    public boolean getSignInLocation() {
        return signInLocation;
    }
    public boolean getSignOutLocation() {
        return signOutLocation;
    }
    public String getAssistVisitID() {
        return assistVisitID;
    }
    public int getAssistSignStatus() {
        return assistSignStatus;
    }
}
