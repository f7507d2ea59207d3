/*
 * Answers one of three device queries from the web bridge: a device id, the current Wi-Fi SSID
 * with a MAC address, or a coarse network label. handle compares the action name without regard to
 * case, fills one JSON object, then adds a success code and sends the object through the callback.
 * getNetworkType turns the availability, APN type and speed values from FSNetUtils into that
 * label.
 */
package com.mibetra.fs.js.handler.device;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.lidroid.xutils.util.FSDeviceID;
import com.lidroid.xutils.util.FSNetUtils;

/**
 * 设备相关API
 */

public class GetDeviceInfoActionHandler extends BaseActionHandler {

    public static final String DEVICE_GET_UUID = "device.getUUID";
    public static final String DEVICE_GET_AP = "device.getAP";
    public static final String DEVICE_GET_NETWORK_TYPE = "device.getNetworkType";


    @Override
    public void handle(Activity context, String action, String param, int requestCode, WebViewJavascriptBridge.WVJBResponseCallback responseCallback) {
        JSONObject jsonObject = new JSONObject();
        // An action matching none of the three names still gets a reply, holding only errorCode 0
        // and the success message.
        if (action.equalsIgnoreCase(DEVICE_GET_UUID)) {
            String uuid = FSDeviceID.getDeviceID(context);
            jsonObject.put("uuid", uuid);
        } else if (action.equalsIgnoreCase(DEVICE_GET_AP)) {
            String ssid = FSNetUtils.getInstance().getWifiInfo().getSSID();
            String macAddress = FSNetUtils.getInstance().getMacAddress1();
            jsonObject.put("ssid", ssid);
            jsonObject.put("macAddress", macAddress);
        } else if (action.equalsIgnoreCase(DEVICE_GET_NETWORK_TYPE)) {
            jsonObject.put("network", getNetworkType(context));
        }

        jsonObject.put("errorCode", 0);
        jsonObject.put("errorMessage", "操作成功");
        responseCallback.callback(JSONObject.toJSONString(jsonObject));
    }

    private String getNetworkType(Context context) {
        // Stays "unknown" when a network is available but the APN type is neither 1 nor 2, or the
        // speed is not 3, 4 or 5; e.g. apnType 2 with speed 6 returns "unknown".
        String networkType = "unknown";
        if (FSNetUtils.getInstance().isAvailable()) {
            int apnType = FSNetUtils.getInstance().getAPNType();
            if (apnType == 2) {
                int speed = FSNetUtils.getInstance().getConnectSpeed(context);
                if (speed == 3) {
                    networkType = "2g";
                } else if (speed == 4) {
                    networkType = "3g";
                } else if (speed == 5) {
                    networkType = "4g";
                }
            } else if (apnType == 1) {
                networkType = "wifi";
            }


        } else {
            // No available network gives "none", which is kept apart from "unknown".
            networkType = "none";
        }
        return networkType;

    }
}
