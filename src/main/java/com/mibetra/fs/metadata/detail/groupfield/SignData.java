/*
 * Builds the record submitted for a sign group field, writing each value under the field name that
 * SignGroupField supplies. Sign-in and sign-out locations are stored as one joined string each.
 * Risk details are collected into the first map of the sign-in info list.
 */
package com.mibetra.fs.metadata.detail.groupfield;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.group.SignGroupField;
import com.sybefen.location.api.FsLocationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignData extends ObjectData {
    private static final String DEVICE_ID = "device_no__c";
    private static final String SYSTEM_RISK_TYPE_DESC = "system_risk__c";
    private SignGroupField mSignGroupField;

    public SignData(SignGroupField signGroupField) {
        mSignGroupField = signGroupField;
    }

    public void setSignInLocationInfo(FsLocationResult fsLocationResult) {
        // A null location stores null under the sign-in location field.
        put(mSignGroupField.getSignInLocationField(), getLocationStr(fsLocationResult));
    }

    public void setSignOutLocationInfo(FsLocationResult fsLocationResult) {
        put(mSignGroupField.getSignOutLocationField(), getLocationStr(fsLocationResult));
    }

    public void setDeviceId(String deviceId) {
        putToRiskInfo(DEVICE_ID, deviceId);
    }

    public void setSystemRiskTypeDesc(String systemRiskTypeDesc) {
        putToRiskInfo(SYSTEM_RISK_TYPE_DESC, systemRiskTypeDesc);
    }

    public void putToRiskInfo(String key, Object value) {
        List<Map<String, Object>> maps = (List<Map<String, Object>>) get(mSignGroupField.getSignInInfoList());
        if (maps == null) {
            maps = new ArrayList<>();
            put(mSignGroupField.getSignInInfoList(), maps);
        }
        // Every risk value goes into the first map, so repeated calls merge keys into one map and
        // a repeated key overwrites the earlier value.
        if (maps.isEmpty())
            maps.add(new HashMap<String, Object>());

        Map<String, Object> map = maps.get(0);
        map.put(key, value);
    }

    public String getLocationStr(FsLocationResult fsLocationResult) {
        if (fsLocationResult == null)
            return null;
        String address = fsLocationResult.getAddress();
        // For longitude 120.1, latitude 30.2 and no address this gives 120.1#%$30.2#%$; an empty
        // or null address becomes an empty tail.
        return fsLocationResult.getLongitude() + "#%$" + fsLocationResult.getLatitude() + "#%$" +
                (TextUtils.isEmpty(address) ? "" : address);
    }
}
