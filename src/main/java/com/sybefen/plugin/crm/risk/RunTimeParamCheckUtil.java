/*
 * Checks runtime parameters and reports bad ones. Every check logs an error through CrmLog. Only
 * when Shell.isDevRelease() is true does a check go further: it throws or shows a dialog. In other
 * builds, checks without an activity only log, and the activity overload quietly finishes the
 * screen.
 */
package com.sybefen.plugin.crm.risk;

import android.text.TextUtils;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.utils.CrmUtils;

public class RunTimeParamCheckUtil {

    private static final String logTag = RunTimeParamCheckUtil.class.getSimpleName();

  /**
   * In dev builds the message goes to CrmUtils.showDialogThenFinish. In other builds the activity
   * finishes at once, with no dialog.
   */
  public static void reportIllegalParam(BaseActivity act, String msg) {
    CrmLog.e(logTag, "illegalParam " + msg);
    if (Shell.isDevRelease()) {
      CrmUtils.showDialogThenFinish(act, msg);
    } else {
      act.finish();
    }
  }

  /**
   * In non-dev builds this only logs, so the caller keeps running with the bad value.
   */
  public static void reportIllegalParam(String msg) {
    CrmLog.e(logTag, "illegalParam " + msg);
    if (Shell.isDevRelease()) {
      throw new IllegalArgumentException(msg);
    }
  }

  /**
   * The msg parts are joined with no separator, so ("id", "=null") logs "checkNull id=null". A
   * null or empty msg array logs just "checkNull ".
   */
  public static void checkNotNull(Object obj, String... msg) {
    if (obj == null) {
      StringBuilder sb = new StringBuilder();
      if (msg != null && msg.length > 0) {
        for (String s : msg) {
          sb.append(s);
        }
      }
      CrmLog.e(logTag, "checkNull " + sb.toString());
      if (Shell.isDevRelease()) {
        // The thrown exception has no message, so the context appears only in the log line.
        throw new NullPointerException();
      }
    }
  }

  /**
   * TextUtils.isEmpty treats both null and "" as empty, so either one triggers the report.
   */
  public static void checkNotEmpty(String param, String... msg) {
    if (TextUtils.isEmpty(param)) {
      StringBuilder sb = new StringBuilder();
      if (msg != null && msg.length > 0) {
        for (String s : msg) {
          sb.append(s);
        }
      }
      CrmLog.e(logTag, "checkEmpty " + sb.toString());
      if (Shell.isDevRelease()) {
        throw new NullPointerException();
      }
    }
  }
}
