/*
 * Holds the shared debug event tag used for smart-form logging.
 */
package com.mibetra.fs.metadata.smartform;

import com.sybefen.fxlog.DebugEvent;

public class SmartFormConst {
    public static final DebugEvent TAG = new DebugEvent("SmartForm");
}
