// Stand-in for the host app's member of a chat session.
package com.sybefen.fxdblib.beans;

import java.io.Serializable;

public class SessionParticipantSLR implements Serializable {
    private int participantId;

    public SessionParticipantSLR() {
    }

    public SessionParticipantSLR(int participantId) {
        this.participantId = participantId;
    }

    public int getParticipantId() {
        return participantId;
    }
}
