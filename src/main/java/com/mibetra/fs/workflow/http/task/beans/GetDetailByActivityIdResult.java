/*
 * Response bean for the activity-detail call, filled by fastjson from JSON keys M1 to M3 into the
 * opinions, the uncompleted person ids and an error message, each exposed through a plain getter.
 */
package com.mibetra.fs.workflow.http.task.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetDetailByActivityIdResult implements Serializable {

    @JSONField(name = "M1")
    public List<MOpinion> opinions;
    @JSONField(name = "M2")
    public List<Integer> unCompletedPersons;
    @JSONField(name = "M3")
    public String errorMessage;

    public List<MOpinion> getOpinions() {
        return opinions;
    }

    public List<Integer> getUnCompletedPersons() {
        return unCompletedPersons;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * One entry of the opinions list, mapped from keys M1 to M4; as a non-static inner class, each
     * instance holds a reference to an enclosing result object.
     */
    public class MOpinion implements Serializable {

        @JSONField(name = "M1")
        public String userId;
        @JSONField(name = "M2")
        public String actionType;
        @JSONField(name = "M3")
        public String opinion;
        @JSONField(name = "M4")
        public long replyTime;

        public String getUserId() {
            return userId;
        }

        public String getActionType() {
            return actionType;
        }

        public String getOpinion() {
            return opinion;
        }

        public long getReplyTime() {
            return replyTime;
        }
    }
}
