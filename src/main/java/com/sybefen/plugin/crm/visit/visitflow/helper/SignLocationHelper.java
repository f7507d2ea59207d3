/*
 * Fetches one location fix for signing. requestLocation first makes sure coarse location
 * permission is granted and calls itself again once the grant arrives. It then gets the location
 * manager from Shell on first use and registers this listener. The first result unregisters the
 * listener, then either passes a successful, non-null result to the callback or shows a failure
 * toast. Owners call release to unregister and drop both the manager and the callback.
 */
package com.sybefen.plugin.crm.visit.visitflow.helper;

import android.Manifest;
import android.content.Context;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.Shell;

/**
 * 定位使用。请创建实例，请记得在onDestory里面调用release方法释放；
 */
public class SignLocationHelper extends FsLocationListener{
    /**
     * Fetched lazily and set back to null by release, so a requestLocation after release fetches
     * it again.
     */
    private IFsMultiLocationManager locationManager = null;
    private OnLocationReceivedCallback callback;

    /**
     * The listener is unregistered before the result is examined, so each request delivers at most
     * one fix. Error code 0 means success, and a null result with code 0 is dropped without any
     * toast. Any other code shows a toast, and the callback is not called.
     */
    public void onLocationReceived(FsLocationResult result, int errorCode) {
        stopLocationListening();
        switch (errorCode){
            case 0:
                if (result != null && callback != null) {
                    callback.onLocationReceived(result);
                }
                break;
            default:
                ToastUtils.show("定位失败，无法获取当前位置信息");
        }
    }

    public void requestLocation(final Context context) {
        if (!PermissionExecuter.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // When permission is granted, exe re-enters requestLocation, which now takes the
            // branch that registers the listener.
            new PermissionExecuter().requestPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION
                    , new GrantedExecuter() {
                        @Override
                        public void exe() {
                            requestLocation(context);
                        }
                    });
        } else {
            if (locationManager == null) {
                locationManager = Shell.getLocationManager();
            }
            locationManager.registerLocationListener(this);
        }
    }

    public void stopLocationListening(){
        if(locationManager!=null) {
            locationManager.unRegisterLocationListener(this);
        }
    }

    public void setCallback(OnLocationReceivedCallback callback){
        this.callback = callback;
    }

    /**
     * After release, a late result finds the callback null and is ignored.
     */
    public void release(){
        if(locationManager!=null){
            locationManager.unRegisterLocationListener(this);
            locationManager = null;
        }
        if(callback!=null){
            callback=null;
        }
    }

    public interface OnLocationReceivedCallback {
        void onLocationReceived(FsLocationResult result);
    }
}
