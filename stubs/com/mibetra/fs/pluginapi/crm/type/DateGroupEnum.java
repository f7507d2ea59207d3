// Stand-in for the host app's DateGroupEnum.
package com.mibetra.fs.pluginapi.crm.type;

public enum DateGroupEnum {
    YEAR, SEASON, MONTH;
    public Object flag;
}
