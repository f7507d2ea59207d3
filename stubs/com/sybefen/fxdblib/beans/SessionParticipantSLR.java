// Stand-in for the host app's SessionParticipantSLR.
package com.sybefen.fxdblib.beans;

public class SessionParticipantSLR {
    private int participantId;
    public int getParticipantId() {
        return participantId;
    }
}
