/*
 * Hosts an AMap map inside a subclass-supplied layout and gives subclasses helpers for the camera,
 * markers, location updates and a loading indicator. onCreateView inflates the layout, finds the
 * MapView by the subclass's id, creates it, then styles the map and turns off its built-in
 * controls. Every later helper works through the aMap field set there, so none of them may be
 * called before the view exists. Location listeners go to a location manager fetched once and
 * kept, but only after coarse-location permission is held. The fragment is also the map's
 * info-window adapter.
 */
package com.sybefen.plugin.crm.map;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.metadata.ILoadingView;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;

public abstract class BaseAMapFragment extends FsFragment implements AMap.InfoWindowAdapter {
    /**
     * Holds the last inflated info window; when the fragment is inactive this old view, or null if
     * none was ever inflated, is returned again.
     */
    private View infoWindowView;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * Used only when the map has no camera position to take a zoom level from.
     */
    private final int defaultZoom = 16;
    private IFsMultiLocationManager locationManager = null;

    /**
     * Starts true and is set false by moveToLocation once the camera has been moved explicitly.
     */
    private boolean autoCenter = true;

    protected abstract int getLayoutResId();

    protected abstract int getMapViewId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutResId(), null);
        // A view recreated on the same fragment instance would leave the old MapView running, so
        // it is destroyed before the field is pointed at the new one.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = (MapView) v.findViewById(getMapViewId());
        // The MapView must receive onCreate with the saved state before initMap asks it for its
        // map.
        mapView.onCreate(savedInstanceState);
        // initMap must run first because initUiSettings reads the aMap field it sets.
        initMap();
        initUiSettings();
        return v;
    }

    private void initMap() {
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_signin_positioning));
        // The stroke uses alpha 90 of 255 and the fill alpha 20, so the accuracy area stays
        // see-through over the map.
        myLocationStyle.strokeColor(Color.argb(90, 0, 90, 1));
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 90, 1));
        myLocationStyle.strokeWidth(1f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setInfoWindowAdapter(this);// use the custom infoWindow
    }

    /**
     * init settings for map view
     */
    private void initUiSettings() {
        // Guards against a MapView that returned no map; the built-in controls are then left as
        // they are.
        if (aMap == null) {
            CrmLog.w(tag, "fail initGdMapUiSettings, mAMap is null.");
            return;
        }
        uiSettings = aMap.getUiSettings();
        // 禁用自带的定位功能
        uiSettings.setMyLocationButtonEnabled(false);// 判断是否显示定位按钮
        uiSettings.setZoomControlsEnabled(false);// 是否显示缩放按钮
        uiSettings.setScaleControlsEnabled(false);// 是否显示比例尺控制
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);// 设置logo位置
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflating needs the host activity, so a fresh view is built only while the fragment is
        // active.
        if (isActive()) {
            infoWindowView = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.nearby_infowindow_layout, null);
            // The shared info-window layout is reused here with its address-more icon hidden,
            // leaving only the marker title.
            infoWindowView.findViewById(R.id.iv_more_address).setVisibility(View.GONE);
            TextView tvMark = (TextView) infoWindowView.findViewById(R.id.marker_text);
            tvMark.setText(marker.getTitle());
            infoWindowView.setBackgroundColor(Color.TRANSPARENT);
        }
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole window.
        return null;
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * Without permission it asks for it and calls itself again once it is granted, which then
     * takes the registration branch. A denied request registers nothing.
     */
    public void startLocation(final FsLocationListener listener) {
        if (!PermissionExecuter.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
            new PermissionExecuter().requestPermission(this, "android.permission.ACCESS_COARSE_LOCATION", new GrantedExecuter() {
                @Override
                public void exe() {
                    startLocation(listener);
                }
            });
        } else {
            if (locationManager == null) {
                locationManager = Shell.getLocationManager();
            }
            locationManager.registerLocationListener(listener);
        }
    }

    /**
     * Does nothing if startLocation never reached the registration step, because the manager is
     * still null then.
     */
    public void stopLocation(FsLocationListener lr) {
        if (locationManager != null) {
            locationManager.unRegisterLocationListener(lr);
        }
    }

    /**
     * Keeps the current zoom. For example, a map at zoom 12 is recentred at 12, and 16 is used
     * only when there is no camera position.
     */
    public void moveToLocation(LatLng latLng) {
        CameraPosition camera = aMap.getCameraPosition();
        float zoom = (camera != null) ? camera.zoom : defaultZoom;
        moveToLocation(latLng, zoom);
    }

    /**
     * A null position is ignored and leaves autoCenter unchanged.
     */
    public void moveToLocation(LatLng latLng, float zoom) {
        if (latLng != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            autoCenter = false;
        }
    }

    /**
     * add my location Marker
     *
     * @param myLocation my location
     */
    public Marker addMyLocationMarker(FsLocationResult myLocation) {
        Marker myLocationMarker = null;
        if (myLocation == null) {
            CrmLog.w(tag, "fail to addMyLocationMarker, myLocation = null");
        } else {
            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            myLocationMarker = addMyLocationMarker(latLng);
        }
        return myLocationMarker;
    }

    /**
     * add my location Marker
     *
     * @param latLng my location
     */
    public Marker addMyLocationMarker(LatLng latLng) {
        Marker myLocationMarker = null;
        if (latLng == null) {
            CrmLog.w(tag, "fail to addMyLocationMarker, myLocation = null");
        } else {
            // A translucent circle is drawn under the point first. Only the marker is returned, so
            // the circle goes away only when the map is cleared.
            CircleOptions circleOptions = new CircleOptions()
                    .strokeWidth(1f)
                    .fillColor(Color.argb(20, 0, 90, 210))
                    .strokeColor(Color.argb(90, 0, 90, 210))
                    .radius(FSScreen.dip2px(50))
                    .center(new LatLng(latLng.latitude, latLng.longitude));
            aMap.addCircle(circleOptions);

            // Anchor 0.5, 0.5 centres the icon on the position instead of standing it on its
            // bottom edge.
            MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_my_location));
            myLocationMarker = aMap.addMarker(markerOption);
        }
        return myLocationMarker;
    }

    public Marker addOneMarker(String title, int iconResId, LatLng latLng) {
        Marker marker = null;
        // Resource id 0 is rejected because there would be no icon to load.
        if (latLng == null || iconResId == 0) {
            CrmLog.w(tag, "not add marker, latLng= " + latLng + ",iconResId= " + iconResId);
        } else {
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconResId))
                    .setInfoWindowOffset(0, FSScreen.dip2px(-5))
                    .position(latLng)
                    .title(title);

            marker = aMap.addMarker(markerOption);
        }
        return marker;
    }

    /**
     * Swaps focus icons between two markers. When both are the same marker (same id) nothing
     * changes, so tapping the focused marker again keeps it focused. Either may be null: (marker,
     * null) only focuses, and (null, last) only unfocuses the previous one.
     */
    public void refreshFocusedMarker(Marker currentMarker, Marker lastMarker) {
        if (currentMarker == null || lastMarker == null || !TextUtils.equals(currentMarker.getId(), lastMarker.getId())) {
            if (currentMarker != null) {
                currentMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
                // Brings the focused marker above any overlapping markers.
                currentMarker.setToTop();
            }

            if (lastMarker != null) {
                lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or the host activity does not implement
     * ILoadingView; dismissLoading follows the same rule.
     */
    protected void showLoading() {
        if (isActive() && activity instanceof ILoadingView) {
            ((ILoadingView) activity).showLoading();
        }
    }

    protected void dismissLoading() {
        if (isActive() && activity instanceof ILoadingView) {
            ((ILoadingView) activity).dismissLoading();
        }
    }

    /**
     * The MapView must get each lifecycle callback forwarded to it. These overrides expect
     * onCreateView to have set mapView already.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
