// Stand-in for the host app's answer callback of the upgrade check.
package com.mibetra.fs.pluginapi.app_upgrade;

public interface CheckAppUpgradeCallBack {
    void onSuccess(AntaeusInfoResult info);

    void onFailed(String message);
}
