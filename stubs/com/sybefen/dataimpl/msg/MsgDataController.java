// Stand-in for the host app's messenger data: the sessions made while the program runs, kept in memory.
package com.sybefen.dataimpl.msg;

import android.content.Context;

import com.fs.fsprobuf.ServerProtobuf;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionParticipantSLR;

import java.util.ArrayList;
import java.util.List;

public class MsgDataController {
    private static final MsgDataController instance = new MsgDataController();
    private final List<SessionListRec> sessions = new ArrayList<>();
    private int next = 1;

    public static MsgDataController getInstace(Context context) {
        return instance;
    }

    /** The one-to-one session of the two employees, made when there is none yet. */
    public static SessionListRec createSingleSession(Context context, AEmpSimpleEntity other, int myId) {
        return instance.single(other, myId);
    }

    private synchronized SessionListRec single(AEmpSimpleEntity other, int myId) {
        String id = "S-" + Math.min(myId, other.employeeID) + "-" + Math.max(myId, other.employeeID);
        for (SessionListRec s : sessions) {
            if (id.equals(s.getSessionId())) return s;
        }
        SessionListRec s = new SessionListRec();
        s.setSessionId(id);
        s.setSessionCategory("S");
        s.setSessionName(other.name);
        s.setTargetUserId(String.valueOf(other.employeeID));
        s.getParticipants().add(new SessionParticipantSLR(myId));
        s.getParticipants().add(new SessionParticipantSLR(other.employeeID));
        s.setOrderingTime(System.currentTimeMillis());
        sessions.add(s);
        return s;
    }

    /** Makes the discussion session and answers with it. */
    public void CreateDiscussionSession(ServerProtobuf.CreateDiscussionSessionArg arg, ITaskListener listener) {
        SessionListRec s = new SessionListRec();
        synchronized (this) {
            s.setSessionId("D-" + next++);
            s.setSessionCategory("D");
            s.setSessionName(arg.getAnnouncement());
            for (Integer id : arg.getEmployeeIds()) s.getParticipants().add(new SessionParticipantSLR(id));
            s.setOrderingTime(System.currentTimeMillis());
            sessions.add(s);
        }
        listener.onSuccess(s);
    }

    public synchronized SessionListRec getSessionByCategory(String category, String subCategory) {
        for (SessionListRec s : sessions) {
            if (category.equals(s.getSessionCategory()) && (subCategory == null || subCategory.isEmpty() || subCategory.equals(s.getSessionSubCategory()))) return s;
        }
        return null;
    }

    public synchronized SessionListRec getSessionBySubCategory(String subCategory) {
        for (SessionListRec s : sessions) {
            if (subCategory.equals(s.getSessionSubCategory())) return s;
        }
        return null;
    }

    /** Sessions made for a CRM record: their sub-category names the record's id. */
    public synchronized List<SessionListRec> getSessionListByCRMInfo(String crmId) {
        List<SessionListRec> out = new ArrayList<>();
        for (SessionListRec s : sessions) {
            if (crmId != null && s.getSessionSubCategory() != null && s.getSessionSubCategory().endsWith(crmId)) out.add(s);
        }
        return out;
    }

    /** The CRM remind session; none until the server has sent one. */
    public SessionListRec getCrmRemindData() {
        return getSessionByCategory("CRMRemind", null);
    }

    /** The session last ordered (made or used), or null. */
    public synchronized SessionListRec getLatestSession() {
        SessionListRec latest = null;
        for (SessionListRec s : sessions) {
            if (latest == null || s.getOrderingTime() >= latest.getOrderingTime()) latest = s;
        }
        return latest;
    }

    public synchronized void addSession(SessionListRec s) {
        sessions.add(s);
    }
}
