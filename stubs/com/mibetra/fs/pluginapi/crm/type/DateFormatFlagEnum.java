// Stand-in for the host app's DateFormatFlagEnum.
package com.mibetra.fs.pluginapi.crm.type;

public enum DateFormatFlagEnum {
}
