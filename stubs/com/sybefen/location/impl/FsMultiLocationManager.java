// Stand-in for the maker's location service (a device): the position comes from the system property crm.location.
package com.sybefen.location.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Setting: -Dcrm.location=latitude,longitude[,address], for example
 * -Dcrm.location=39.9087,116.3975,北京市东城区天安门. Each registration of a listener then gets
 * that position once, with result code 0, on the main thread; the setting names no country, province,
 * city or district, so these parts (and an address it doesn't give) are empty. Without the setting there is no position: listeners
 * get result code 1 and null.
 */
public class FsMultiLocationManager implements IFsMultiLocationManager {
    public static final String SETTING = "crm.location";
    private static final int NO_POSITION = 1;
    private static final FsMultiLocationManager INSTANCE = new FsMultiLocationManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FsLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FsLocationResult lastLocation;

    public static FsMultiLocationManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerLocationListener(final FsLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                FsLocationResult result = readSetting();
                if (result != null) {
                    lastLocation = result;
                }
                listener.onLocationReceived(result, result != null ? 0 : NO_POSITION);
            }
        });
    }

    @Override
    public void unRegisterLocationListener(FsLocationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public FsLocationResult getLastLocation() {
        return lastLocation;
    }

    @Override
    public boolean isGpsLocationEnable(Context context) {
        return readSetting() != null;
    }

    @Override
    public boolean isNetLocationEnable(Context context) {
        return readSetting() != null;
    }

    /** No geocoder here: the only place known is the position itself, named by its address. */
    @Override
    public ArrayList<FsLocationResult> searchAddress(FsLocationResult location) {
        ArrayList<FsLocationResult> list = new ArrayList<>();
        if (location != null) {
            FsLocationResult place = new FsLocationResult(location.getLatitude(), location.getLongitude());
            place.setAddress(location.getAddress());
            place.setFeatureName(TextUtils.isEmpty(location.getFeatureName()) ? location.getAddress() : location.getFeatureName());
            list.add(place);
        }
        return list;
    }

    private static FsLocationResult readSetting() {
        String value = System.getProperty(SETTING);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(",", 3);
        try {
            FsLocationResult result = new FsLocationResult(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            result.setCountryName("");
            result.setProvince("");
            result.setCity("");
            result.setDistrict("");
            result.setAddress("");
            if (parts.length > 2) {
                result.setAddress(parts[2].trim());
                result.setFeatureName(parts[2].trim());
            }
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
