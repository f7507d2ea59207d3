// Stand-in for the host app's CheckAppUpgradeCallBack.
package com.mibetra.fs.pluginapi.app_upgrade;

public interface CheckAppUpgradeCallBack {
    Object onSuccess(com.mibetra.fs.pluginapi.app_upgrade.AntaeusInfoResult a0);
    Object onFailed(String a0);
}
