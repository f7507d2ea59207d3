// Stand-in for the host app's FSApplicationLike.
package com.sybefen.fscommon.base;

public class FSApplicationLike {
}
