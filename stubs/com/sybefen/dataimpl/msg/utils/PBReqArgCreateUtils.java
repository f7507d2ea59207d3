// Stand-in for the host app's builder of messenger request messages.
package com.sybefen.dataimpl.msg.utils;

import com.fs.fsprobuf.ServerProtobuf;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.sybefen.fxdblib.beans.SessionListRec;

import java.util.List;

public class PBReqArgCreateUtils {
    public static ServerProtobuf.CreateDiscussionSessionArg bulidCreateDiscussionSessionArg(List<Integer> employeeIds,
            List<ServerProtobuf.SessionParticipant> participants, String targetEAccount, SessionListRec.EnterpriseEnv env,
            int category, String announcement, CrmDiscussType discussType) {
        return ServerProtobuf.CreateDiscussionSessionArg.newBuilder()
                .addAllEmployeeIds(employeeIds)
                .addAllParticipants(participants)
                .setTargetEnterpriseAccount(targetEAccount)
                .setEnv(env == SessionListRec.EnterpriseEnv.CROSS ? ServerProtobuf.EnterpriseEnv.CROSS : ServerProtobuf.EnterpriseEnv.INNER)
                .setCategory(category)
                .setAnnouncement(announcement)
                .setDiscussType(discussType)
                .build();
    }
}
