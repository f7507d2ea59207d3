// Stand-in for the host app's ISessionMsg.
package com.mibetra.fs.pluginapi;

public interface ISessionMsg {
    void go2SendMsg(android.app.Activity a0, int a1);
    void go2SendMsg(android.app.Activity a0, com.sybefen.fxdblib.beans.SessionListRec a1, int a2, com.sybefen.fxdblib.beans.SessionMessageTemp a3);
    void go2SendMsg(android.app.Activity a0, java.util.List<Integer> a1, com.mibetra.fs.pluginapi.crm.CrmDiscussType a2, int a3, com.sybefen.fxdblib.beans.SessionMessageTemp a4);
    void go2QixinWithTeamMembers(android.app.Activity a0, int a1, com.mibetra.fs.pluginapi.msg.beans.SelectSessionArgs a2);
    void go2QixinWithTeamMembers(com.mibetra.fs.pluginapi.IStartActForResult a0, int a1, com.mibetra.fs.pluginapi.msg.beans.SelectSessionArgs a2);
}
