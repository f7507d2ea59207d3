// Stand-in for the host app's SettleTypeEnum.
package com.mibetra.fs.pluginapi.crm.beans;

public enum SettleTypeEnum {
    Prepay, Credit;
    public String value;
    public static Object getSettleType(String value) {
        return null;
    }
}
