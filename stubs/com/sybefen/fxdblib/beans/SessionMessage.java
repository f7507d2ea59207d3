// Stand-in for the host app's SessionMessage.
package com.sybefen.fxdblib.beans;

public class SessionMessage {
}
