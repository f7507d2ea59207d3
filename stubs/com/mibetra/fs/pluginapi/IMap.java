// Stand-in for the host app's map screens.
package com.mibetra.fs.pluginapi;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;

public interface IMap {
    void selectAddress(Activity activity, PluginFsLocationResult current, boolean a2, int requestCode);

    void selectAddress(IStartActForResult starter, PluginFsLocationResult current, boolean a2, int requestCode);

    void selectSignAddress(Activity activity, PluginFsLocationResult current, int requestCode);

    void showAddress(Context context, PluginFsLocationResult location);
}
