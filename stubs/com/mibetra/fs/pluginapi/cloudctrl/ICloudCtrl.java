// Stand-in for the host app's ICloudCtrl.
package com.mibetra.fs.pluginapi.cloudctrl;

public interface ICloudCtrl {
}
