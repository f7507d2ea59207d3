// Stand-in for the host app's IAppUpgradeReminder.
package com.mibetra.fs.pluginapi.app_upgrade;

public interface IAppUpgradeReminder {
    void showUpdateDialogInMainTabAct(com.mibetra.fs.pluginapi.app_upgrade.AntaeusInfoResult a0, boolean a1);
    Object manualCheckUpgrade(com.mibetra.fs.pluginapi.app_upgrade.CheckAppUpgradeCallBack a0);
}
