/*
 * Base activity for AMap screens: a subclass supplies its layout and the id of its MapView, and
 * onCreate inflates the layout, hands savedInstanceState to the MapView, then styles the map and
 * turns its controls off. getAMap therefore returns null until onCreate has run. The lifecycle
 * overrides forward each event to the MapView. The camera helpers share isFirstMove, so the first
 * moveToSpecifiedLocation uses the default zoom, and moveToLocation or zoomToBounds clear that
 * flag too. The activity also serves as the map's info window adapter, and it registers location
 * listeners through a manager fetched on first use.
 */
package com.sybefen.plugin.crm.map;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;

import java.util.List;

/**
 * @Description 针对高德地图的基类Activity，它对高德地图的常用操作做了封装，如：
 *              1、移动到特定位置
 *              2、添加marker点
 *              3、刷新被选中的marker
 *              4、有关定位功能
 *              建议继承高德地图的Activity都可以继承该基类
 */
public abstract class BaseAMapActivity extends BaseActivity implements AMap.InfoWindowAdapter {

   /**
    * Tag for the CrmLog warnings written when map setup or a marker add is skipped.
    */
   private static final String TAG = BaseAMapActivity.class.getSimpleName();

   /**
    * Protected so that subclasses can reach the map view; it stays null until onCreate finds it.
    */
   protected MapView mMapView = null;
   private AMap mAMap;
   private UiSettings mUiSettings;

   // 存放注册的定位监听器
   private IFsMultiLocationManager mFsMultiLocationManager = null;
   /**
    * Created with the activity and left for subclasses to use.
    */
   protected PermissionExecuter permissionExecuter = new PermissionExecuter();

   // 地图放大级别
   private final int DEFAULT_ZOOM = 16;

   // 是否第一次移动地图
   private boolean isFirstMove = true;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getContentView());
      mMapView = (MapView) findViewById(getMapView());
      // The MapView must get onCreate before getMap is called and before any later lifecycle call
      // is forwarded to it.
      mMapView.onCreate(savedInstanceState);
      initAMap();
      initGdMapUiSettings();
   }

   private void initAMap() {
      mAMap = mMapView.getMap();
      mAMap.setMapType(1);
      MyLocationStyle mMyLocationStyle = new MyLocationStyle();
      mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_signin_positioning));
      // Stroke and fill share the same RGB; the stroke uses alpha 90 of 255 and the fill uses 20,
      // so the fill is fainter.
      mMyLocationStyle.strokeColor(Color.argb(90, 0, 90, 1));
      mMyLocationStyle.radiusFillColor(Color.argb(20, 0, 90, 1));
      mMyLocationStyle.strokeWidth(1f);
      mAMap.setMyLocationStyle(mMyLocationStyle);
      // Registering this activity makes getInfoWindow build the popup for every marker on this
      // map.
      mAMap.setInfoWindowAdapter(this);
   }

   /**
    * 初始化GdMapUi设置
    */
   private void initGdMapUiSettings() {
      // Guards against a map that could not be obtained; the UI settings then stay null.
      if (mAMap == null) {
         CrmLog.w(TAG, "fail initGdMapUiSettings, mAMap is null.");
         return;
      }
      mUiSettings = mAMap.getUiSettings();
      mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
      mUiSettings.setZoomControlsEnabled(false);//设置缩放按钮不是否显示
      mUiSettings.setScaleControlsEnabled(false);//设置比例尺不是否显示
      mUiSettings.setLogoPosition(0);
   }

   public AMap getAMap() {
      return mAMap;
   }

   public UiSettings getUiSettings() {
      return mUiSettings;
   }

   /**
    * 开始定位
    */
   public void startLocation(FsLocationListener mLocationListener) {
      // The manager is fetched on the first start only; calling stopLocation before any start does
      // nothing.
      if (mFsMultiLocationManager == null) {
         mFsMultiLocationManager = Shell.getLocationManager();
      }
      mFsMultiLocationManager.registerLocationListener(mLocationListener);
   }

   /**
    * 停止定位
    */
   public void stopLocation(FsLocationListener mLocationListener) {
      if (mFsMultiLocationManager != null) {
         mFsMultiLocationManager.unRegisterLocationListener(mLocationListener);
      }
   }

   /**
    * 移动到指定的位置，FsLocationResult
    * 
    * @param location
    *           location是通过定位获取的,需要重写
    *           FsLocationListener的onLocationFinish方法
    *           ，然后在一个位置用一个变量接住，调用此方法
    */
   public void moveToSpecifiedLocation(FsLocationResult location) {
      if (location != null) {
         moveToSpecifiedLocation(new LatLng(location.getLatitude(), location.getLongitude()));
      }
   }

   /**
    * 移动到指定的位置，latLng
    * 
    * @param latLng
    *           location是通过定位获取的,需要重写
    *           FsLocationListener
    *           的onLocationFinish方法，然后在一个位置new一个变量接住，调用此方法
    */
   public void moveToSpecifiedLocation(LatLng latLng) {
      CameraPosition cameraPosition = mAMap.getCameraPosition();

      // The first call always zooms to 16. Later calls keep the current zoom if it lies strictly
      // between 13 and 21: zoom 18 stays 18, while zoom 13 or 21 goes back to 16.
      if (isFirstMove) {
         // 如果没有移动地图时，进行地图的中心移动且zoon为规定的值
         isFirstMove = false;
         mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
      } else {
         if (cameraPosition != null) {
            float myZoom = cameraPosition.zoom;
            if (myZoom > 13 && myZoom < 21) { // zoon在14～20时移动地图
               mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, myZoom));
            } else {
               mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            }
         } else {
            // Without a camera position there is no current zoom to keep, so the default is used.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
         }
      }
   }

   /**
    * 移动到指定的位置
    */
   public void moveToLocation(LatLng desLatLng) {
      CameraPosition cameraPosition = mAMap.getCameraPosition();
      float myZoom;

      // Keeps the current zoom when the map has one, for example 17.5, and falls back to 16
      // otherwise.
      myZoom = cameraPosition != null ? cameraPosition.zoom : DEFAULT_ZOOM;
      moveToLocation(desLatLng, myZoom);
   }

   /**
    * 移动到指定的位置
    */
   public void moveToLocation(LatLng desLatLng, float zoom) {
      if (desLatLng != null) {
         mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(desLatLng, zoom));
         // Clearing the flag here means a later moveToSpecifiedLocation keeps the current zoom
         // instead of resetting it to 16.
         isFirstMove = false;
      }
   }

   /**
    * 移动到指定边界
    */
   public void zoomToBounds(LatLngBounds bounds) {
      // Uses a padding of 10 around the bounds.
      zoomToBounds(bounds, 10);
   }

   /**
    * 移动到指定边界
    */
   public void zoomToBounds(LatLngBounds bounds, int padding) {
      if (bounds != null) {
         // Unlike the other camera helpers, this jumps to the bounds without animating.
         mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
         isFirstMove = false;
      }
   }

   /**
    * 获取到标记边界
    */
   public LatLngBounds getMarkerBounds(List<Marker> markers) {
      LatLngBounds markerBounds = null;
      LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

      // Returns null for a null or empty list; zoomToBounds ignores a null bounds, so the two can
      // be chained safely.
      if (markers == null || markers.size() == 0)
         return markerBounds;

      // Widens the bounds to take in each marker's position, so the result encloses every marker
      // in the list.
      for (int i = 0; i < markers.size(); i++) {
         boundsBuilder.include(markers.get(i).getPosition());
      }
      markerBounds = boundsBuilder.build();

      return markerBounds;
   }

   /**
    * 添加自己地址的标记
    */
   public Marker addMyLocationMarker(FsLocationResult myLocation) {
      if (myLocation == null) {
         CrmLog.w(TAG, "fail to addMyLocationMarker, myLocation = null");
         return null;
      }

      return addMyLocationMarker(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
   }

   /**
    * 添加自己地址的标记
    */
   public Marker addMyLocationMarker(LatLng latLng) {
      Marker myMarker = null;

      if (latLng == null) {
         CrmLog.w(TAG, "fail to addMyLocationMarker, myLocation = null");
         return null;
      }
      // 添加范围圈
      CircleOptions circleOption = new CircleOptions().strokeWidth(1.0f).fillColor(Color.argb(20, 0, 90, 210))
              .strokeColor(Color.argb(90, 0, 90, 210)).radius(FSScreen.dip2px(this, 50))
              .center(new LatLng(latLng.latitude, latLng.longitude));
      // Each call adds a new circle and marker; nothing shown here removes the ones from earlier
      // calls.
      mAMap.addCircle(circleOption);

      // 添加定位大头针
      BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_my_location);
      // 在指定位置画一个图片的覆盖物
      MarkerOptions mp = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).icon(mBitmapDescriptor);
      // An anchor of 0.5, 0.5 centres the icon on the location, not on its bottom edge.
      myMarker = mAMap.addMarker(mp);

      return myMarker;
   }

   /**
    * 添加一个Marker标记
    */
   public Marker addOneMarker(FsLocationResult location, String markerTitle, int defaultIconRes) {
      Marker marker = null;

      if (location != null) {
         LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
         marker = addOneMarker(markerTitle, defaultIconRes, latLng);
      }// if

      return marker;
   }// addOneMarker

   /**
    * 添加一个Marker标记
    */
   public Marker addOneMarker(String markerTitle, int defaultIconRes, LatLng latLng) {
      Marker marker = null;
      // A zero resource id is treated as having no icon, so no marker is added and null is
      // returned.
      if (latLng == null || defaultIconRes == 0) {
         CrmLog.w(TAG, "not add marker, latLng= " + latLng + ",iconResId= " + defaultIconRes);
         return marker;
      }

      // The title set here is what getInfoWindow shows; the popup is shifted by 5 dp.
      marker = mAMap.addMarker(new MarkerOptions()
              .icon(BitmapDescriptorFactory.fromResource(defaultIconRes))
              .setInfoWindowOffset(0, FSScreen.dip2px(this, -5))
              .position(latLng).title(markerTitle));

      return marker;
   }// addOneMarker
   /**
    * 刷新被选择的Marker，重新赋值给mMarker
    * @param newFocusedMarker
    * @param lastMarker
    */
   public void refreshFocusedMarker(Marker newFocusedMarker, Marker lastMarker) {
      // Acts unless both markers exist and share an id. Tapping the marker that is already focused
      // therefore changes nothing. Otherwise the new marker gets the focused icon and is raised
      // above the others, and the old marker goes back to the plain icon.
      if (newFocusedMarker == null || lastMarker == null || !TextUtils.equals(newFocusedMarker.getId(), lastMarker.getId())) {
         if (newFocusedMarker != null) {
            newFocusedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
            // 被选择的，放在最上面
            newFocusedMarker.setToTop();
         }
         if (lastMarker != null) {
            // 将老的换成普通大头针
            lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
         }
      }
   }

   @Override
   public View getInfoWindow(Marker marker) {
      final LayoutInflater mInflater = getLayoutInflater();
      // A fresh popup view is inflated for each request, with its more-address icon hidden and the
      // marker title as its only text.
      View myInfoWindow = mInflater.inflate(R.layout.nearby_infowindow_layout, null);

      View mIvMoreAddress = myInfoWindow.findViewById(R.id.iv_more_address);
      mIvMoreAddress.setVisibility(View.GONE);

      TextView markerName = (TextView) myInfoWindow.findViewById(R.id.marker_text);
      markerName.setText(marker.getTitle());
      myInfoWindow.setBackgroundColor(Color.TRANSPARENT);
      return myInfoWindow;
   }

   @Override
   public View getInfoContents(Marker marker) {
      // getInfoWindow always supplies the complete view, so no separate contents view is built.
      return null;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
      mMapView.onResume();
   }

   /**
    * 方法必须重写
    */
   @Override
   protected void onPause() {
      super.onPause();
      // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
      mMapView.onPause();
   }

   /**
    * 方法必须重写
    */
   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Lets the map save its own state into the same bundle that onCreate later hands back to it.
      mMapView.onSaveInstanceState(outState);
   }

   /**
    * 方法必须重写
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Forwards destruction to the map after the base class has finished its own teardown.
      mMapView.onDestroy();
   }

   /**
    * 方法必须重写
    */
   @Override
   public void onLowMemory() {
      super.onLowMemory();
      // Forwards the low-memory signal to the map.
      mMapView.onLowMemory();
   }

   @Override
   protected boolean isSwipeBack() {
      // Every map activity answers false here.
      return false;
   }

   /**
    * Layout resource that onCreate passes to setContentView.
    */
   protected abstract int getContentView();

   /**
    * Id of the MapView inside that layout; onCreate casts the view it finds to MapView.
    */
   protected abstract int getMapView();

   /**
    * 对被选中的Marker做动画，一去一返，类似于PopupView
    */
   protected void animateFocusedMarker(final Marker animationMarker, final BitmapDescriptor lastBitmapDescriptor) {
      // 被选中的图标变大
      final ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1.0f, 1.2f);
      // 图片变大后还原
      final ScaleAnimation animation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f);
      // Each step lasts 200 ms: the icon grows to 1.2 times its size, shrinks back, and then
      // lastBitmapDescriptor is restored, about 400 ms in all.
      animation.setDuration(200);
      animation2.setDuration(200);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart() {}

         @Override
         public void onAnimationEnd() {
            // The second animation is started only from the end of the first, which makes the two
            // run one after the other.
            animationMarker.setAnimation(animation2);
            animationMarker.startAnimation();
         }
      });

      animation2.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart() {
         }

         @Override
         public void onAnimationEnd() {
            animationMarker.setIcon(lastBitmapDescriptor);
         }
      });
      animationMarker.setAnimation(animation);
      animationMarker.startAnimation();
   }

}
