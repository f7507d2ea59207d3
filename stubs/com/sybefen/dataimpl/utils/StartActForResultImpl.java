// Stand-in for the host app's StartActForResultImpl.
package com.sybefen.dataimpl.utils;

public class StartActForResultImpl {
}
