// Stand-in for the host app's settings of its chat-session picker (pick a session or team members to talk to).
package com.mibetra.fs.pluginapi.msg.beans;

import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.sybefen.fxdblib.beans.SessionListRec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SelectSessionArgs implements Serializable {
    public String title;
    public boolean chooseOne;
    public boolean requestSession;
    /** Members already chosen (id to name). */
    public Map<Integer, String> empsMap;
    public int[] filtEmpIds;
    public CrmDiscussConfig crmDiscussConfig;
    public String customerId;
    public String customerName;
    public ArrayList<Integer> newTabSpecifiedEmpList;
    public String newTabName;
    public boolean newTabShowChooseByCircle;
    public ArrayList<SessionListRec> preferredSessions;

    public static class Builder {
        private final SelectSessionArgs a = new SelectSessionArgs();

        public Builder setTitle(String v) { a.title = v; return this; }
        public Builder setChooseOne(boolean v) { a.chooseOne = v; return this; }
        public Builder setRequestSession(boolean v) { a.requestSession = v; return this; }
        public Builder setEmpsMap(Map<Integer, String> v) { a.empsMap = v; return this; }
        public Builder setFiltEmpIds(int[] v) { a.filtEmpIds = v; return this; }
        public Builder setCrmDiscussConfig(CrmDiscussConfig v) { a.crmDiscussConfig = v; return this; }
        public Builder setCustomerId(String v) { a.customerId = v; return this; }
        public Builder setCustomerName(String v) { a.customerName = v; return this; }
        public Builder setNewTabSpecifiedEmpList(ArrayList<Integer> v) { a.newTabSpecifiedEmpList = v; return this; }
        public Builder setNewTabName(String v) { a.newTabName = v; return this; }
        public Builder setNewTabShowChooseByCircle(boolean v) { a.newTabShowChooseByCircle = v; return this; }
        public Builder setPreferredSessions(ArrayList<SessionListRec> v) { a.preferredSessions = v; return this; }
        public SelectSessionArgs build() { return a; }
    }
}
