/*
 * Helpers that connect CRM address data with AMap coordinates and with external navigation apps.
 * Customer coordinates arrive as a single geo string that parseLatLng turns into a LatLng, which
 * the card and distance methods measure against the device location. For navigation,
 * showNaviChooser asks getInstalledMapTypes which of the three supported apps are present and
 * shows a list dialog. The picked MapType goes either to startNavi, which builds the app-specific
 * URI through buildNaviUri and launches it, or to openMapDownloadPage when no app is installed.
 */
package com.sybefen.plugin.crm.map.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.map.beans.LocationCardData;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    private static final String TAG = MapUtils.class.getSimpleName().toString();

    /**
     * Builds a card with the customer's name, address and straight-line distance from the current
     * position; returns null if either input is null.
     */
    public static LocationCardData createLocationCard(FsLocationResult myLocation, CustomerAddressInfo locationInfo) {
        if (myLocation == null || locationInfo == null) {
            return null;
        }
        LocationCardData data = new LocationCardData();
        LatLng latLng1 = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        LatLng latLng2 = parseLatLng(locationInfo.geo);
        data.name = locationInfo.name;
        data.address = locationInfo.address;
        data.distance = AMapUtils.calculateLineDistance(latLng1, latLng2);
        return data;
    }

    /**
     * Card for the device's own location: only the address is filled, the distance is fixed at 0
     * and name is left unset.
     */
    public static LocationCardData createLocationCardFromResult(FsLocationResult myLocation) {
        if (myLocation == null) {
            return null;
        }
        LocationCardData data = new LocationCardData();
        data.address = myLocation.getAddress();
        data.distance = 0;
        return data;
    }

    /**
     * Returns 0 both for null inputs and for an empty geo string, so callers cannot tell these
     * cases from a real zero distance.
     */
    public static float calculateDistance(FsLocationResult myLocation, CustomerAddressInfo locationInfo) {
        if (myLocation == null || locationInfo == null) {
            return 0;
        }
        LatLng latLng1 = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        LatLng latLng2 = parseLatLng(locationInfo.geo);
        if (latLng2 == null) {
            return 0;
        }
        return AMapUtils.calculateLineDistance(latLng1, latLng2);
    }


    /**
     * Decodes a geo string of the form longitude#%$latitude, with longitude first, and returns
     * null for null or empty input. Example: "116.4#%$39.9" splits into ["116.4", "39.9"] and
     * yields LatLng(39.9, 116.4).
     */
    public static LatLng parseLatLng(String latLng) {
        if (TextUtils.isEmpty(latLng)) {
            return null;
        }

        // The -1 limit keeps trailing empty fields, so "116.4#%$" gives ["116.4", ""] and the
        // empty latitude falls back to 0.0; input with no separator gives one item and also gets
        // latitude 0.0.
        String[] items = latLng.split("\\#\\%\\$", -1);
        String latitude = items.length < 2 || items[1].equals("") ? "0.0" : items[1]; // 纬度
        String longitude = items[0].equals("") ? "0.0" : items[0]; // 经度
        // A part that is not a number makes parseDouble throw NumberFormatException.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    /**
     * A dialog position indexes straight into execApps because names is filled in the same order.
     * When start or end is null the method only logs a warning.
     */
    public static void showNaviChooser(final FragmentActivity activity, final NaviParam start, final NaviParam end) {
        if (start == null || end == null) {
            CrmLog.w(TAG, "startParam and endParam can not null.");
            return;
        }
        final List<MapType> execApps = getInstalledMapTypes(activity);
        final List<String> names = new ArrayList<>();
        // With no map app installed, all three types are offered and the selection opens that
        // app's download page instead of navigating; adding here relies on getInstalledMapTypes
        // returning a mutable ArrayList.
        if (execApps.isEmpty()) {
            execApps.add(MapType.GAO_DE);
            execApps.add(MapType.BAI_DU);
            execApps.add(MapType.TENG_XUN);

            names.add(MapType.GAO_DE.name);
            names.add(MapType.BAI_DU.name);
            names.add(MapType.TENG_XUN.name);

            DialogFragmentWrapper.showListDialog(activity, "无可用地图，去下载",
                    names.toArray(new String[names.size()]), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View v, int position, CharSequence title) {
                            openMapDownloadPage(activity, execApps.get(position));
                        }
                    });
        } else {
            for (MapType app : execApps) {
                names.add(app.name);
            }
            DialogFragmentWrapper.showListDialog(activity, "选择地图",
                    names.toArray(new String[names.size()]), new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View v, int position, CharSequence title) {
                            startNavi(activity, execApps.get(position),
                                    start.name, start.latitude, start.longitude, end.name, end.latitude, end.longitude);
                        }
                    });
        }
    }

    /**
     * Scans every installed package and adds a MapType whenever the package name contains its
     * pckName, so the result follows package-list order and can hold the same type more than once
     * if several packages match.
     */
    @NonNull
    public static List<MapType> getInstalledMapTypes(Context context) {
        final List<MapType> execApps = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> apps = manager.getInstalledPackages(0);

        for (PackageInfo app : apps) {
            String pkgName = app.packageName;
            if (pkgName.contains(MapType.GAO_DE.pckName)) {
                execApps.add(MapType.GAO_DE);
            }
            if (pkgName.contains(MapType.BAI_DU.pckName)) {
                execApps.add(MapType.BAI_DU);
            }
            if (pkgName.contains(MapType.TENG_XUN.pckName)) {
                execApps.add(MapType.TENG_XUN);
            }
        }
        return execApps;
    }

    /**
     * Builds the deep-link URI for the chosen app from positional format arguments, or returns
     * null for a null type. Each %f prints six decimals using the default locale, so 39.9 becomes
     * 39.900000.
     */
    public static String buildNaviUri(MapType mapType,
                                      String startName, double startLatitude, double startLongitude,
                                      String endName, double endLatitude, double endLongitude) {
        if (mapType == null) {
            return null;
        }
        String uri = null;
        switch (mapType) {
            case GAO_DE:
                // Only the GAO_DE branch substitutes a placeholder for empty start or end names;
                // the other two branches insert the names as given.
                if (TextUtils.isEmpty(startName)) {
                    startName = "未知地址";
                }
                if (TextUtils.isEmpty(endName)) {
                    endName = "未知地址";
                }
                // The %n$ indexes pick arguments by position, so %7$s is the trailing app label
                // and the coordinates are %1$ to %4$.
                uri = String.format("androidamap://route?" + //URI前缀
                                "sourceApplication=%7$s&" + //开发者应用名称
                                "dev=0&" +
                                "m=0&" +
                                "t=1&" +
                                "slat=%1$f&slon=%2$f&dlat=%3$f&dlon=%4$f&" +
                                "sname=%5$s&dname=%6$s",
                        startLatitude, startLongitude, endLatitude, endLongitude, startName, endName, "示例应用");
                break;
            case BAI_DU:
                // An intent: URI that names the scheme and target package itself; startNavi parses
                // it with Intent.getIntent rather than wrapping it in a plain VIEW intent.
                uri = String.format("intent://map/direction?" +
                                "coord_type=gcj02&" +
                                "origin=latlng:%1$f,%2$f|name:%3$s&" +
                                "destination=latlng:%4$f,%5$f|name:%6$s&" +
                                "src=%7$s|%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                        startLatitude, startLongitude, startName, endLatitude, endLongitude, endName, "示例公司", "示例应用");

                break;
            case TENG_XUN:
                // Here the names come first in the argument list: %1$s is startName and %2$f,%3$f
                // are the start coordinates.
                uri = String.format("qqmap://map/routeplan?" +
                                "type=bus&" +
                                "coord_type=1&" +
                                "referer=%7$s&" +
                                "from=%1$s&fromcoord=%2$f,%3$f&" +
                                "to=%4$s&tocoord=%5$f,%6$f",
                        startName, startLatitude, startLongitude, endName, endLatitude, endLongitude, "示例应用");

                break;
        }
        return uri;
    }

    /**
     * Opens the store or web page for the given app through a VIEW intent; a null or unmatched
     * type falls back to the first URL.
     */
    public static void openMapDownloadPage(Activity activity, MapType mapType) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String url = "http://mobile.amap.com";
        if (MapType.GAO_DE.equals(mapType)) {
            url = "http://mobile.amap.com";
        } else if (MapType.BAI_DU.equals(mapType)) {
            url = "http://shouji.baidu.com";
        } else if (MapType.TENG_XUN.equals(mapType)) {
            url = "http://map.qq.com/mobile";
        }
        Uri data = Uri.parse(url);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * Launches the chosen app with the URI from buildNaviUri, building a different intent form for
     * each app. A null type does nothing.
     */
    public static void startNavi(Context context, MapType mapType,
                                 String startName, double startLatitude, double startLongitude,
                                 String endName, double endLatitude, double endLongitude) {
        if (mapType == null) {
            return;
        }
        String uri = buildNaviUri(mapType, startName, startLatitude, startLongitude, endName, endLatitude, endLongitude);
        CrmLog.d(TAG, "mapType= " + mapType.name + ", uri= " + uri);
        Intent intent = null;
        switch (mapType) {
            case GAO_DE:
                intent = new Intent();
                intent.setData(Uri.parse(uri));
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                // Restricting the intent to this package means only that app can resolve it.
                intent.setPackage("com.autonavi.minimap");
                break;
            case BAI_DU:
                try {
                    // On a URISyntaxException intent stays null, and the null check below skips
                    // launching without any message to the user.
                    intent = Intent.getIntent(uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case TENG_XUN:
                intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                break;
        }
        if (intent != null) {
            // A failure to start, such as no activity handling the intent, is caught and reported
            // as a toast.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("启动地图失败");
            }
        }
    }

    /**
     * Holder for one navigation endpoint; showNaviChooser copies its fields into startNavi's
     * arguments.
     */
    public static class NaviParam {
        public String name;
        public double latitude;
        public double longitude;

        public NaviParam(String name, double latitude, double longitude) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }


    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Converts each search point in list order; a null list throws NullPointerException.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> points) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngList.add(toLatLng(point));
        }
        return latLngList;
    }

    /**
     * Supported navigation apps: name is the label shown in the chooser dialog and pckName is the
     * substring matched against installed package names.
     */
    public enum MapType {
        GAO_DE("高德地图", "com.autonavi.minimap"),
        BAI_DU("百度地图", "com.baidu.BaiduMap"),
        TENG_XUN("腾讯地图", "com.tencent.map");

        public String name;
        public String pckName;

        MapType(String name, String pckName) {
            this.name = name;
            this.pckName = pckName;
        }
    }
}
