// Stand-in for the host app's groups of date ranges a range picker offers, as bit flags.
package com.mibetra.fs.pluginapi.crm.type;

public enum DateGroupEnum {
    YEAR(1), SEASON(2), MONTH(4);

    public final int flag;

    DateGroupEnum(int flag) {
        this.flag = flag;
    }
}
