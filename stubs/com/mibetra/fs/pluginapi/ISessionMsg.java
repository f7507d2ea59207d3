// Stand-in for the host app's messenger (chat sessions) service.
package com.mibetra.fs.pluginapi;

import android.app.Activity;

import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.msg.beans.SelectSessionArgs;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionMessageTemp;

import java.util.List;

public interface ISessionMsg {
    void go2SendMsg(Activity activity, int maxNumber);

    void go2SendMsg(Activity activity, SessionListRec session, int sessionId, SessionMessageTemp message);

    void go2SendMsg(Activity activity, List<Integer> members, CrmDiscussType type, int sessionId, SessionMessageTemp message);

    void go2QixinWithTeamMembers(Activity activity, int requestCode, SelectSessionArgs args);

    void go2QixinWithTeamMembers(IStartActForResult starter, int requestCode, SelectSessionArgs args);
}
