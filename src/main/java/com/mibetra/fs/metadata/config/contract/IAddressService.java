/*
 * Contract for getting a location. locate reports through a callback, while locateForResult goes
 * through an IStartActForResult and carries mDestId.
 */
package com.mibetra.fs.metadata.config.contract;

import android.content.Context;

import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;

public interface IAddressService {
    void locate(Context context, PluginFsLocationResult callback);

    void locateForResult(IStartActForResult startAct, PluginFsLocationResult callback, int mDestId);
}
