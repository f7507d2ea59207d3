/*
 * Sends verbose log lines to CrmLog, tagged with this class's simple name, as step, then a space,
 * then msg.
 */
package com.sybefen.plugin.crm.risk;

import com.sybefen.fxlog.module.CrmLog;

public class ComplexLog {

  private static final String logTag = ComplexLog.class.getSimpleName();

  public static void logVerbose(String step, String msg) {
    CrmLog.v(logTag, step + " " + msg);
  }
}
