// Stand-in for the host app's AssistVisitInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class AssistVisitInfo implements java.io.Serializable {
    public int stayTime;
    public String assistantName;
    public int assistantID;
    public String feedback;
    public long finishTime;
    public int assistVisitStatus;
    public int signInTime;
    public int signoutTime;
    public SignLocationInfo signInLocation;
    public SignLocationInfo signOutLocation;
    public String assistVisitID;
    public int assistSignStatus;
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
    public SignLocationInfo getSignInLocation() {
        return signInLocation;
    }
    public SignLocationInfo getSignOutLocation() {
        return signOutLocation;
    }
    public String getAssistVisitID() {
        return assistVisitID;
    }
    public int getAssistSignStatus() {
        return assistSignStatus;
    }
}
