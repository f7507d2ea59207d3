// Stand-in for the host app's IAppUpgradeReminder.
package com.mibetra.fs.pluginapi.app_upgrade;

public interface IAppUpgradeReminder {
}
