// Stand-in for the host app's SessionParticipantSLR.
package com.sybefen.fxdblib.beans;

public class SessionParticipantSLR {
}
