// Stand-in for the host app's BusinessCardInfo.
package com.mibetra.fs.pluginapi.account.bean;

public class BusinessCardInfo {
    public int bCardBalance;
}
