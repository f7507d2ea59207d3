// Stand-in for the host app's location service: the location library's manager, plus the host's
// place data (the country of a city code: the enterprise's country from the host data file).
package com.mibetra.fs.pluginapi.host;

import android.content.Context;

import com.mibetra.fs.pluginapi.location.IFsMultieLocationManager;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.impl.FsMultiLocationManager;

import java.util.ArrayList;

public class HostLocation implements IFsMultieLocationManager {
    private FsMultiLocationManager lib() {
        return FsMultiLocationManager.getInstance();
    }

    @Override
    public void registerLocationListener(FsLocationListener listener) { lib().registerLocationListener(listener); }

    @Override
    public void unRegisterLocationListener(FsLocationListener listener) { lib().unRegisterLocationListener(listener); }

    @Override
    public FsLocationResult getLastLocation() { return lib().getLastLocation(); }

    @Override
    public boolean isGpsLocationEnable(Context context) { return lib().isGpsLocationEnable(context); }

    @Override
    public boolean isNetLocationEnable(Context context) { return lib().isNetLocationEnable(context); }

    @Override
    public ArrayList<FsLocationResult> searchAddress(FsLocationResult location) { return lib().searchAddress(location); }

    @Override
    public void fillInLocationInfo(FsLocationResult location, String cityCode) {
        String country = HostData.enterprise().getString("country");
        if (country != null) location.setCountryName(country);
    }
}
