/*
 * Implements the metadata address contract through the host map interface. locateForResult opens
 * an address picker whose choice returns under the given request code, and locate only shows the
 * given location result.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.content.Context;

import com.mibetra.fs.metadata.config.contract.IAddressService;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;

public class AddressService implements IAddressService {
    @Override
    public void locateForResult(IStartActForResult iStartActForResult, PluginFsLocationResult result,
                                int requestCode) {
        HostInterfaceManager.getIMap().selectAddress(iStartActForResult, result, false, requestCode);
    }

    @Override
    public void locate(Context context, PluginFsLocationResult result) {
        HostInterfaceManager.getIMap().showAddress(context, result);
    }
}
