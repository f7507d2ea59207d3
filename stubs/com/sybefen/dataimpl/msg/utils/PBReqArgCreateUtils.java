// Stand-in for the host app's PBReqArgCreateUtils.
package com.sybefen.dataimpl.msg.utils;

public class PBReqArgCreateUtils {
}
