// Stand-in for the host app's PBReqArgCreateUtils.
package com.sybefen.dataimpl.msg.utils;

public class PBReqArgCreateUtils {
    public static com.fs.fsprobuf.ServerProtobuf.CreateDiscussionSessionArg bulidCreateDiscussionSessionArg(java.util.List<Integer> a0, java.util.List<com.fs.fsprobuf.ServerProtobuf.SessionParticipant> a1, String a2, Object a3, int a4, String a5, com.mibetra.fs.pluginapi.crm.CrmDiscussType a6) {
        return null;
    }
}
