// Stand-in for the host app's CheckAppUpgradeCallBack.
package com.mibetra.fs.pluginapi.app_upgrade;

public interface CheckAppUpgradeCallBack {
}
