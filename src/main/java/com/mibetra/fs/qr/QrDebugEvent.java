/*
 * Holds one shared DebugEvent, tagged QrScan, for the log calls of the QR flow.
 */
package com.mibetra.fs.qr;

import com.sybefen.fxlog.DebugEvent;

/** The log event of the QR scanning flow. */
public class QrDebugEvent {
    public static final DebugEvent DEBUG_EVENT = new DebugEvent("QrScan");
}
