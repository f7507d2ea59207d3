/*
 * Helpers for handing a route to an installed navigation app, and for working with AMap
 * coordinates. startNavi scans the installed packages for the three MapType apps and reports
 * either the ones found or a default list of all three to an OpenMapNaviListener. The caller then
 * picks a type and calls startNaviApp, which builds an app-specific URI with buildNaviUri and
 * starts the matching intent; openMapWebsite opens a web page for a type instead. The remaining
 * static methods convert or parse LatLng values and measure the distance between two points.
 */
package com.sybefen.fscommon_res.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class FsMapUtils {

    private static final  String TAG = FsMapUtils.class.getSimpleName().toString();

    public static void startNavi(Activity activity, NaviParam startParam, NaviParam endParam, final OpenMapNaviListener l) {
        if(startParam == null || endParam == null)
            return;

        // getInstalledMapTypes returns a new ArrayList, so the default types can be added to it
        // here.
        final List<MapType> mapTypes = getInstalledMapTypes(activity);
        final List<String>  stringTypes = new ArrayList<>();
        // No supported app was found: the listener gets all three types through onDefaultMapTypes,
        // so the caller can offer them anyway, for example with openMapWebsite.
        if(mapTypes.isEmpty()) {
            mapTypes.add(MapType.GAO_DE);
            mapTypes.add(MapType.BAI_DU);
            mapTypes.add(MapType.TENG_XUN);
            stringTypes.add(MapType.GAO_DE.name);
            stringTypes.add(MapType.BAI_DU.name);
            stringTypes.add(MapType.TENG_XUN.name);
            if(l != null) {
                l.onDefaultMapTypes(mapTypes, stringTypes);
            }
        }else {
            // The display names are built in the same order as the types, so index i of
            // stringTypes belongs to index i of mapTypes.
            for (MapType type : mapTypes) {
                stringTypes.add(type.name);
            }

            if(l != null) {
                l.onMapTypesFound(mapTypes, stringTypes);
            }
        }
    }

    /**
     * 获取手机安装的地图信息
     */
    public static List<MapType> getInstalledMapTypes(Context context) {
        final List<MapType> mapTypes = new ArrayList<>();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        // Matching uses contains on each package name, and each matching package adds an entry, so
        // one type can be listed more than once.
        for(PackageInfo p : packageInfos) {
            String name = p.packageName;
            if(name.contains(MapType.GAO_DE.pckName)) {
                mapTypes.add(MapType.GAO_DE);
            }
            if(name.contains(MapType.BAI_DU.pckName)) {
                mapTypes.add(MapType.BAI_DU);
            }
            if(name.contains(MapType.TENG_XUN.pckName)) {
                mapTypes.add(MapType.TENG_XUN);
            }
        }
        return mapTypes;
    }

    public static  String buildNaviUri(MapType mapType, String sName, double sLatitude, double sLongitude,
                                          String dName, double dLatitude, double dLongitude) {
        String uri = null;
        if(mapType == null) {
            return uri;
        }

        switch (mapType) {
            case GAO_DE:
                // Only this branch replaces empty start and destination names; the other branches
                // format the name arguments as they are.
                if(TextUtils.isEmpty(sName)) {
                    sName = "";
                }
                if(TextUtils.isEmpty(dName)) {
                    dName = "";
                }
                // Arguments are picked by index: %1$f and %2$f are the start latitude and
                // longitude, and %3$f and %4$f are the destination's; %f prints six decimals, so
                // 39.9 becomes 39.900000.
                uri = String.format("androidamap://route?sourceApplication=%7$s&dev=0&m=0&t=1&slat=%1$f&slon=%2$f&dlat=%3$f&dlon=%4$f&sname=%5$s&dname=%6$s",
                        sLatitude, sLongitude, dLatitude, dLongitude, sName, dName, "");
                break;
            case BAI_DU:
                // The result is an intent: URI with a #Intent;…;end suffix and coord_type=gcj02;
                // startNaviApp turns it into an Intent with Intent.getIntent instead of using it
                // as plain data.
                uri = String.format("intent://map/direction?coord_type=gcj02&origin=latlng:%1$f,%2$f|name:%3$s&destination=latlng:%4$f,%5$f|name:%6$s&src=%7$s|%8$s#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                        sLatitude, sLongitude, sName,dLatitude, dLongitude, dName,
                        "ExampleCorp", "");
                break;
            case TENG_XUN:
                // Here the names come first (%1$s, %4$s) and the coordinates after them, each pair
                // joined by a comma, with the route type fixed to bus.
                uri = String.format("qqmap://map/routeplan?type=bus&coord_type=1&referer=%7$s&from=%1$s&fromcoord=%2$f,%3$f&to=%4$s&tocoord=%5$f,%6$f",
                        sName, sLatitude, sLongitude, dName,dLatitude, dLongitude, "");
                break;
        }

        return uri;
    }

    public static void openMapWebsite(Activity activity, MapType mapType) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // A null type or an unknown type falls back to the same page as GAO_DE.
        Uri content_url = Uri.parse(MapType.GAO_DE.equals(mapType) ? "http://mobile.amap.com" :
                MapType.BAI_DU.equals(mapType) ? "http://shouji.baidu.com" :
                        MapType.TENG_XUN.equals(mapType) ? "http://map.qq.com/mobile" : "http://mobile.amap.com");
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    public static boolean startNaviApp(Context context,  MapType mapType, String sName, double sLatitude, double sLongitude,
                                       String dName, double dLatitude, double dLongitude) {
        if(mapType == null) {
            return false;
        }

        String uri = buildNaviUri(mapType, sName, sLatitude, sLongitude, dName, dLatitude, dLongitude);
        Intent intent = null;
        switch (mapType) {
            case GAO_DE:
                intent = new Intent();
                intent.setData(Uri.parse(uri));
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // setPackage restricts the VIEW intent to the GAO_DE package, so no other app can
                // take the route.
                intent.setPackage("com.autonavi.minimap");
                break;
            case BAI_DU:
                try {
                    // If parsing fails, the exception is only printed and intent stays null;
                    // nothing is started below.
                    intent = Intent.getIntent(uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case TENG_XUN:
                intent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse(uri));
                break;
        }

        // success becomes false only when startActivity throws, for example when no installed app
        // handles the intent; a null intent starts nothing and still returns true.
        boolean success = true;
        try {
            if(intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    public static float calculateDistance(LatLng startLatLng, LatLng endLatLng) {
        if(startLatLng == null || endLatLng == null || endLatLng == null) {
            return 0.0f;
        }

        // The straight-line distance is computed by AMapUtils; when either point is null, 0 is
        // returned instead.
        float distance = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
        return distance;
    }

    public static LatLng parseLatLng(String latLng) {
        if(TextUtils.isEmpty(latLng)) {
            return null;
        }

        // The input is split on the literal separator "#%$", with the longitude first, so
        // "116.4#%$39.9" gives LatLng(39.9, 116.4); a missing or empty part becomes 0.0, and text
        // that is not a number makes the result null.
        String[] values= latLng.split("\\#\\%\\$", -1);
        try {
            return new LatLng(Double.parseDouble(values.length < 2 || values[1].equals("") ? "0.0" : values[1]),
                    Double.parseDouble(values[0].equals("") ? "0.0" : values[0]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Converts each point in order, keeping the list length; toLatLng does not check for null
     * points.
     */
    public static ArrayList<LatLng> toLatLngList (List<LatLonPoint> allRoutePlanLatLonPoint) {
        final ArrayList<LatLng> mAllRoutePlanLatlngList = new ArrayList<>();
        for(LatLonPoint point: allRoutePlanLatLonPoint) {
            mAllRoutePlanLatlngList.add(toLatLng(point));
        }

        return mAllRoutePlanLatlngList;
    }

    public static String findLastNonNumeric(String string){
        String suffixString = "";
        if (!TextUtils.isEmpty(string)) {
            // Splitting on an empty pattern gives single characters; the isEmpty check skips any
            // empty leading element.
            String[] values= string.split("");
            // Scans from the end and returns the first character that Double.valueOf rejects, e.g.
            // "A12B3" gives "B"; if every character parses, or the input is empty, the result is
            // the empty string.
            for (int i = values.length - 1; i >= 0; i--){
                String s = values[i];
                if (TextUtils.isEmpty(s)) {
                    continue;
                }

                try {
                    Double.valueOf(s);
                } catch (NumberFormatException e) {
                    suffixString = s;
                    break;
                }
            }
        }

        return suffixString;
    }

    /**
     * pckName is the package name matched against installed packages, and it is also what
     * startNaviApp sets for GAO_DE; name is the display text handed to the listener.
     */
    public enum MapType{
        GAO_DE("", "com.autonavi.minimap"),
        BAI_DU("", "com.baidu.BaiduMap"),
        TENG_XUN("", "com.tencent.map");

        public String name;
        public String pckName;

        MapType(String name, String pckName) {
            this.name = name;
            this.pckName = pckName;
        }
    }


    public static class NaviParam {
        public String address;
        public double latitude;
        public double longitude;

        public NaviParam(String address, double latitude, double longitude) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * startNavi calls exactly one of these methods, and only when both NaviParams are non-null:
     * onMapTypesFound for installed apps, onDefaultMapTypes for the fallback list.
     */
    public interface OpenMapNaviListener {
        void onMapTypesFound(List<MapType> mapTypes, List<String> stringTypes);
        void onDefaultMapTypes(List<MapType> mapTypes, List<String> stringTypes);
    }
}
