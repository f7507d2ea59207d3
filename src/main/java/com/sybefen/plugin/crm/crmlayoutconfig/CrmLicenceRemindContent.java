/*
 * Holds the fixed title, message and button label that CrmLicenceRemindHelper shows when a higher
 * CRM version has been bought.
 */
package com.sybefen.plugin.crm.crmlayoutconfig;

import java.io.Serializable;

public class CrmLicenceRemindContent implements Serializable {
    public static final String TITLE = "CRM应用版本变化";

    public static final String CONTENT = "您所在企业已购买更高版本的CRM应用，请重新加载CRM应用。";

    public static final String ACTION = "确定";
}
