package com.sybefen.plugin.crm;

import com.sybefen.fxlog.DebugEvent;

/**
 * 定义日志事件
 */

public class LogDefine {
    /**
     * Shared debug event tags for CRM attachment and reminder logs.
     */
    public static final DebugEvent ATTACH_EVENT = new DebugEvent("debug_crm_attach");
    public static final DebugEvent REMIND_EVENT = new DebugEvent("debug_crm_remind");
    /** Older names of the tags above, still used by the upload and attachment screens. */
    public static final DebugEvent CRM_TAG = new DebugEvent("debug_crm");
    public static final DebugEvent TAG = ATTACH_EVENT;
    public static final DebugEvent REMIND_TAG = REMIND_EVENT;
}
