// Stand-in for the host app's CrmBizUtils.
package com.sybefen.lib.qixin.biz_ctrl;

public class CrmBizUtils {
}
