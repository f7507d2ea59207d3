// Stand-in for the host app's SessionListRec.
package com.sybefen.fxdblib.beans;

public class SessionListRec {
}
