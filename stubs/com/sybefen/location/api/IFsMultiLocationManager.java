// Replaces the maker's location library IFsMultiLocationManager: the location service the screens use.
package com.sybefen.location.api;

import android.content.Context;

import java.util.ArrayList;

public interface IFsMultiLocationManager {
    void registerLocationListener(FsLocationListener listener);

    void unRegisterLocationListener(FsLocationListener listener);

    FsLocationResult getLastLocation();

    boolean isGpsLocationEnable(Context context);

    boolean isNetLocationEnable(Context context);

    ArrayList<FsLocationResult> searchAddress(FsLocationResult location);
}
