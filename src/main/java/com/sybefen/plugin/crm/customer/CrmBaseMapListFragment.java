/*
 * Abstract list fragment that pairs the inherited list behaviour with an AMap MapView.
 * onCreateView inflates the subclass layout, creates the MapView, prepares the empty view and
 * refresh state, and then styles the map and its UI controls. Subclasses place markers with
 * addMarker, addLocationMarker and addMyLocationMarker, frame them with getBoundsOfMarkers and
 * zoomToBounds, and swap focus icons with focusMarker. The fragment is also the map's info-window
 * adapter and draws each marker's title in a custom layout. Lifecycle callbacks forward to
 * mapView, so it must be set in onCreateView before any of them run.
 */
package com.sybefen.plugin.crm.customer;

import android.Manifest.permission;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;

import java.util.List;

/**
 * 带地图显示的列表基类
 */
public abstract class CrmBaseMapListFragment<T extends CrmBaseListAbstract.Presenter> extends CrmBaseListFragment<T> implements AMap.InfoWindowAdapter {

    /**
     * Root view inflated in onCreateView and returned as the fragment's view.
     */
    protected View mRootView;
    /**
     * Public so the host can assign it; addLocationMarker passes it to FSScreen.dip2px, so it must
     * be set before that method runs.
     */
    public CustomerListActivity hostActivity;
    /**
     * Taken from mapView in initMap; the camera and marker methods dereference it, so they must
     * run after onCreateView.
     */
    private AMap mAMap;
    private UiSettings mUiSettings;
    /**
     * Zoom used by moveCameraTo when the map reports no current camera position.
     */
    private final int mDefaultZoom = 16;
    /**
     * Padding that zoomToBounds hands to CameraUpdateFactory.newLatLngBounds.
     */
    private final int mDefaultBoundsPadding =10;

    protected MapView mapView = null;
    /**
     * Created from Shell on the first addLocationListener call that holds permission; until then
     * removeLocationListener does nothing.
     */
    private IFsMultiLocationManager locationManager = null;
    private boolean enabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getMapLayoutId() returns the layout resource. It must contain the view id from
        // getMapViewId() and R.id.empty_view, which onListReady reads.
        mRootView = inflater.inflate(getMapLayoutId(), null);
        // When the view is rebuilt while an earlier MapView exists, that old map is destroyed
        // before the field is replaced, so its resources are released.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = (MapView) mRootView.findViewById(getMapViewId());
        // The MapView needs onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);

        initContent(savedInstanceState);
        emptyView = (NoContentView) mRootView.findViewById(R.id.empty_view);
        // The layout may omit the empty view; then no icon or text is applied.
        if (emptyView != null) {
            emptyView.setImageResource(emptyIcon);
            emptyView.setText(emptyText);
        }

        Bundle bundle = getArguments();
        // The refresh_now argument defaults to true when absent; with no arguments, refreshOnStart
        // keeps its inherited value.
        if (bundle != null) {
            refreshOnStart = bundle.getBoolean("refresh_now", true);
        }
        if (this.refreshOnStart) {
            listState = XListFragment.XListStat.WAIT_REFRESHING;
        }

        // On first creation onListReady runs before initMap, so getAMap still returns null during
        // it.
        onListReady();

        initMap();
        initUiSettings();
        
        return mRootView;
    }

    /**
     * Sets the normal map type and a custom location-dot icon with a translucent accuracy circle.
     */
    private void initMap(){
        mAMap = mapView.getMap();
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_signin_positioning));//设置连续定位模式下的定位标志
        myLocationStyle.strokeColor(Color.argb(90, 0, 90, 1));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.argb(20,0,90,1));// 设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(1.0f);// 设置定位蓝点精度圆圈的边框宽度的方法。
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setInfoWindowAdapter(this);// 设置自定义弹窗信息
    }

    private void initUiSettings(){
        // Logs and returns if initMap left no map; otherwise it hides the built-in location
        // button, zoom buttons and scale bar.
        if (mAMap == null) {
            CrmLog.w(tag, "fail initGdMapUiSettings, mAMap is null.");
            return;
        }

        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);//设置是否显示缩放按钮
        mUiSettings.setScaleControlsEnabled(false);//显示比例尺控件
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);//设置高德地图logo位置
    }

    public AMap getAMap(){
        return mAMap;
    }

    /**
     * 添加位置监听器
     * */
    public void addLocationListener(final FsLocationListener listener){
        // Without coarse location permission a request is made, and the granted callback calls
        // this method again, which then takes the register branch.
        if (!PermissionExecuter.hasPermission(fragmentActivity,permission.ACCESS_COARSE_LOCATION)) {
            PermissionExecuter permissionExecuter=new PermissionExecuter();
            permissionExecuter.requestPermission(this, permission.ACCESS_COARSE_LOCATION,new GrantedExecuter() {
                @Override
                public void exe() {
                    addLocationListener(listener);
                }
            });
        }else {
            if (locationManager == null) {
                locationManager = Shell.getLocationManager();
            }
            locationManager.registerLocationListener(listener);
        }
    }

    /**
     * 移除位置监听器
     * */
    public void removeLocationListener(FsLocationListener listener){
        if (locationManager!=null){
            locationManager.unRegisterLocationListener(listener);
        }
    }

    /**
     * 移动地图到某位置
     */
    public void moveCameraTo(LatLng position) {
        CameraPosition cameraPosition = mAMap.getCameraPosition();
        // Keeps the current zoom when the camera position is known; otherwise it falls back to 16.
        float zoom = cameraPosition != null ? cameraPosition.zoom : mDefaultZoom;
        animateCameraTo(position, zoom);
    }

    /**
     * 移动地图到某位置
     */
    public void animateCameraTo(LatLng latLng, float zoom) {
        // A null target is ignored and never passed to CameraUpdateFactory.
        if (latLng != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * 移动地图的可视区域到给定的范围。注:参数内部 padding 传参为默认值：10
     */
    public void zoomToBounds(LatLngBounds bounds) {
        zoomToBoundsWithPadding(bounds, mDefaultBoundsPadding);
    }

    /**
     * 移动地图的可视区域到给定的范围
     */
    public void zoomToBoundsWithPadding(LatLngBounds bounds, int padding) {
        if (bounds != null) {
            // Unlike animateCameraTo, this moves the camera at once, with no animation.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    public LatLngBounds getBoundsOfMarkers(List<Marker> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds bounds = null;
        // A null or empty list returns null, which zoomToBounds ignores, so the result can be
        // passed straight on; otherwise the bounds enclose every marker position.
        if (markers != null && markers.size() != 0) {
            for (int i = 0; i < markers.size(); ++i) {
                builder.include(markers.get(i).getPosition());
            }
            bounds = builder.build();
        }
        return bounds;
    }

    public Marker addMyLocationMarker(FsLocationResult myLocation) {
        if (myLocation == null) {
            CrmLog.w(tag, "fail to addMyLocationMarker, myLocation = null");
            return null;
        } else {
            // Only latitude and longitude are taken from the location result.
            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            return addLocationMarker(latLng);
        }
    }

    public Marker addLocationMarker(LatLng latLng) {
        if (latLng == null) {
            CrmLog.w(tag, "fail to addMyLocationMarker, myLocation = null");
            return null;
        } else {
            // 精度圈
            CircleOptions circlePptions = new CircleOptions().strokeWidth(1.0f)
                    .fillColor(Color.argb(20, 0, 90, 210))
                    .strokeColor(Color.argb(90, 0, 90, 210))
                    .radius(FSScreen.dip2px(hostActivity,50));
            circlePptions.center(new LatLng(latLng.latitude, latLng.longitude));
            mAMap.addCircle(circlePptions);

            // 位置点
            MarkerOptions options = new MarkerOptions().anchor(0.5F, 0.5F).position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_my_location));
            return mAMap.addMarker(options);
        }
    }

    /**
     * 添加 marker
     */
    public Marker addMarker(String title, int iconResId, LatLng position) {
        Marker marker = null;
        // A null position or a zero icon id skips the marker and returns null, since 0 is never a
        // valid resource id.
        if (position == null || iconResId == 0) {
            CrmLog.w(tag, "not add marker, latLng= " + position + ",iconResId= " + iconResId);
        } else {
            // The title set here is the text getInfoWindow later shows in the popup.
            marker = mAMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(iconResId))
                    .setInfoWindowOffset(0, FSScreen.dip2px(fragmentActivity, -5)) // marker 和 弹出框的偏移
                    .position(position)
                    .title(title));
        }
        return marker;
    }

    /**
     * 设置某个 marker 被选中状态，并调整上个被选中的 marker
     */
    public void focusMarker(Marker focusedMarker, Marker oldFocusedMarker) {
        // Icons change only when either marker is null or their ids differ; the focused one also
        // moves above the other markers.
        if (focusedMarker == null || oldFocusedMarker == null || focusedMarker.getId() != oldFocusedMarker.getId()) {
            if (focusedMarker != null) {
                focusedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
                focusedMarker.setToTop();
            }
            if (oldFocusedMarker != null) {
                oldFocusedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) { // 自定义弹窗信息：自定义信息窗口视图.如果返回非空，则该视图将被用作信息窗口的整个视图.如果返回为空，则默认使用 getInfoContents(Marker)
        // A fresh popup view is inflated on each call; the more-address icon is hidden and only
        // the marker title is shown.
        View view = LayoutInflater.from(this.fragmentActivity).inflate(R.layout.nearby_infowindow_layout, (ViewGroup) null);
        view.findViewById(R.id.iv_more_address).setVisibility(View.GONE);

        TextView tv = (TextView) view.findViewById(R.id.marker_text);
        String title = marker.getTitle();
        tv.setText(title);// 修改布局中显示的内容

        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each host lifecycle event forwarded; these overrides assume onCreateView
        // has already set mapView.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to PermissionExecuter, which made the request in
        // addLocationListener; super is not called.
        PermissionExecuter.notifyPermissionsChange(permissions,grantResults);
    }

    protected abstract int getMapLayoutId();
    /**
     * Id of the MapView inside the layout from getMapLayoutId(). If it is absent, onCreateView
     * fails at mapView.onCreate.
     */
    protected abstract int getMapViewId();

}
