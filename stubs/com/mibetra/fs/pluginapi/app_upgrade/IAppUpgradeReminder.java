// Stand-in for the host app's upgrade check.
package com.mibetra.fs.pluginapi.app_upgrade;

public interface IAppUpgradeReminder {
    void manualCheckUpgrade(CheckAppUpgradeCallBack callBack);

    void showUpdateDialogInMainTabAct(AntaeusInfoResult info, boolean force);
}
