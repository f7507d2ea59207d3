/*
 * Turns a numeric lead status code into its Chinese display label.
 */
package com.sybefen.plugin.crm.leads;

public class LeadsStatusUtils {
    /**
     * Codes 1 to 5 and 99 have labels; any other value, such as 0 or 6, falls to the default
     * branch and returns an empty string rather than null.
     */
    public static String getStatusName(int nStatus) {
        String statusName = "";
        switch (nStatus) {
            case 1:
                statusName = "未分配";
                break;
            case 2:
                statusName = "待处理";
                break;
            case 3:
                statusName = "已转换";
                break;
            case 4:
                statusName = "已处理";
                break;
            case 5:
                statusName = "无效";
                break;
            case 99:
                statusName = "已作废";
                break;
            default:
        }
        return statusName;
    }
}
