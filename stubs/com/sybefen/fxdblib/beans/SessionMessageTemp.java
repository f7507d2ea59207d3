// Stand-in for the host app's SessionMessageTemp.
package com.sybefen.fxdblib.beans;

public class SessionMessageTemp {
}
