/*
 * Answers a web page's location request with one address fix. handle() first makes sure coarse
 * location permission is held; if it is not, it requests the permission and runs itself again once
 * it is granted, while a denial answers the page as canceled by the user. With permission, it
 * registers a listener with FsMultiLocationManager. The first result that listener receives
 * unregisters it and is turned into a JSON object of accuracy, address parts and a derived street.
 */
package com.mibetra.fs.js.handler.service.geo;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.js.BaseActionHandler;
import com.mibetra.fs.js.BaseJavascriptBridge;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.impl.FsMultiLocationManager;

import java.util.List;

/**
 * 获取定位
 */
public class GetLocationActionHandler extends BaseActionHandler {

    /**
     * The answer is sent later, from the location listener or the permission dialog, not when
     * handle() returns, so this returns false.
     */
    @Override
    protected boolean needAutoConsumeCallbackAfterHandle() {
        return false;
    }

    @Override
    public void handle(final Activity activity, final String action, final JSONObject params, final int type, final BaseJavascriptBridge.WVJBResponseCallback callback) {

        boolean hasCoarsePermission = PermissionExecuter.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!hasCoarsePermission) {
            PermissionExecuter execteur = new PermissionExecuter() {
                @Override
                public void showPermissionDialog(Activity activity, List<String> deniedPermissionList, boolean finishOnCancel) {
                    // Shown when the user denies the permission: the page's call is answered too.
                    super.showPermissionDialog(activity, deniedPermissionList, finishOnCancel);
                    sendCallbackOfCanceledByUser();
                }
            };
            // On grant, handle() runs again with the same arguments; the second pass finds the
            // permission held and goes on to register the listener.
            execteur.requestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {
                @Override
                public void exe() {
                    handle(activity, action, params, type, callback);
                }
            });
            return;
        }

        FsLocationListener locationListener = new FsLocationListener() {

            @Override
            public void onLocationReceived(FsLocationResult fsLocationResult, int errorCode) {
                // Unregistering first makes the listener one-shot, so later fixes do not send a
                // second answer to the same call.
                FsMultiLocationManager.getInstance().unRegisterLocationListener(this);
                if (errorCode != 0) {
                    sendCallbackOfInvalidParameter();
                    return;
                }

                String address = fsLocationResult.getAddress();
                String district = fsLocationResult.getDistrict();
                JSONObject obj = new JSONObject();
                obj.put("accuracy", fsLocationResult.getAccuracy());
                obj.put("address", address);
                obj.put("country", fsLocationResult.getCountryName());
                obj.put("province", fsLocationResult.getProvince());
                obj.put("city", fsLocationResult.getCity());
                obj.put("district", district);
                // The street is the part of the address after the district: for address "Xcity
                // Ydistrict Zroad 5" and district "Ydistrict", indexOf gives 6, streetStart is 6 +
                // 9 = 15 and the street is " Zroad 5".
                int distrctInStreetIndex = address.indexOf(district);
                // 地址中不含区县时，整个地址作为街道
                int streetStart = distrctInStreetIndex < 0 ? 0 : distrctInStreetIndex + district.length();
                obj.put("street", address.substring(streetStart, address.length()));
                obj.put("errorCode", 0);
                obj.put("errorMessage", "操作成功");
                sendCallback(obj);
            }
        };
        FsMultiLocationManager.getInstance().registerLocationListener(locationListener);
    }
}
