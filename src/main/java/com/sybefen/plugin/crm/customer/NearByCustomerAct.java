/*
 * Shows customers near a point, on an AMap map and in a list. The starting point comes from an
 * Address in the launch intent or saved state; without one, the screen waits for a single location
 * fix from the plugin location manager. In TYPE_CUSTOMER_AROUND the map container is hidden and
 * one search runs at the starting point. In TYPE_AROUND a new search runs each time the camera
 * stops, centred on the map. A title popup switches the radius between 5 and 10 km and searches
 * again. Results become markers and list rows, and tapping a row or an info window opens the
 * customer detail screen.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.location.FsLocationListener;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.mibetra.fs.pluginapi.location.IFsMultieLocationManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.adapter.ContractSelectListAdapter;
import com.sybefen.plugin.crm.customer.adapter.NearByCustomerAdapter;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.beans.GetNearbyFCustomersExResult;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.customer.views.CrmListPopWindow;
import com.sybefen.plugin.crm.customer.views.MapSelectedController;
import com.sybefen.plugin.crm.utils.FSScreen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity registers itself as the map's camera, marker, info-window click and info-window
 * view callback in setUpMap.
 */
public class NearByCustomerAct extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {
    /**
     * Keys shared by the launch intent and the saved-state bundle, so both paths in initData read
     * the same values.
     */
    private static final String ADDRESS = "address";
    private static final String TYPE = "type";
    /**
     * TYPE_CUSTOMER_AROUND searches once around the starting point with the map hidden, while
     * TYPE_AROUND searches again whenever the camera stops moving.
     */
    public static final int TYPE_CUSTOMER_AROUND = 0;
    public static final
    int TYPE_AROUND = 1;

    private TextView mCenterTxt;
    private CrmListPopWindow mMenuPop;
    ContractSelectListAdapter mMenuAdapter;

    private ListView mListView;
    private NearByCustomerAdapter mNearByCustomerAdapter;

    private MapView mMapView;
    private ProgressBar mProgressBar;
    private AMap aMap;
    private TextView mEmptyText;
    /**
     * Used on the first camera move, and later whenever the current zoom is not strictly between
     * 13 and 21.
     */
    private final int DEFAULT_ZOOM = 16;

    private IFsMultieLocationManager mMultieLocationManager;
    /**
     * mCurrentLatLng is the centre for searches started from the radius menu and follows the map
     * centre after each camera move; mCustomerLatLng is the starting point, drawn with its own
     * marker icon.
     */
    LatLng mCurrentLatLng;
    LatLng mCustomerLatLng;
    /**
     * Only 5 or 10 is ever assigned; it is sent as the search radius and picks the title label.
     */
    int mKilometers = 5;
    int mType;
    private MapSelectedController mController;

    private Address mCustomerAddress;

    /**
     * The type is read back with TYPE_CUSTOMER_AROUND as the default when the extra is missing.
     */
    public static Intent getIntent(Context context, Address address, int type) {
        Intent intent = new Intent(context, NearByCustomerAct.class);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_customer_map_select);

        // Order matters: initView reads mType from initData, initAMap needs the MapView found in
        // initView, and moveToCustomerPosition animates the AMap created by initAMap.
        initData(savedInstanceState);
        initView(savedInstanceState);
        initAMap();
        moveToCustomerPosition();
    }

    /**
     * With an address, mCustomerLatLng was already set from it by initLocation, so the search uses
     * the same point the camera moves to; without an address, the location listener later does the
     * same steps with the fix it receives.
     */
    private void moveToCustomerPosition() {
        if (mCustomerAddress != null) {
            moveLocation(new LatLng(mCustomerAddress.getLatitude(), mCustomerAddress.getLongitude()));
            if (mType == TYPE_CUSTOMER_AROUND) {
                searchNearByCustomer(mCustomerLatLng);
            }
        } else {
            startLocation();
        }
    }

    @Override
    protected void onResume() {
        // The MapView must get the activity's lifecycle calls to pause and resume its rendering.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * The intent is read on first creation and the bundle after recreation, so onSaveInstanceState
     * must write both keys for state to survive.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mCustomerAddress = getIntent().getParcelableExtra(ADDRESS);
            mType = getIntent().getIntExtra(TYPE, TYPE_CUSTOMER_AROUND);
        } else {
            mCustomerAddress = savedInstanceState.getParcelable(ADDRESS);
            mType = savedInstanceState.getInt(TYPE);
        }
        // Must run after mCustomerAddress is assigned, because it copies that address into both
        // LatLng fields.
        initLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the same keys initData reads, and passes the bundle to the MapView so the map
        // restores its own state.
        outState.putParcelable(ADDRESS, mCustomerAddress);
        outState.putInt(TYPE, mType);
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Both points start as the same LatLng; with no address both stay null until a location fix or
     * a camera change fills them.
     */
    private void initLocation() {
        if (mCustomerAddress != null) {
            mCurrentLatLng = new LatLng(mCustomerAddress.getLatitude(), mCustomerAddress.getLongitude());
            mCustomerLatLng = mCurrentLatLng;
        }
    }

    private void initView(Bundle savedInstanceState) {
        initTitleCommon();
        initTitle();

        mController = (MapSelectedController) findViewById(R.id.controller);
        // In TYPE_CUSTOMER_AROUND only the list is shown; the MapView is still created and used
        // for markers.
        if (mType == TYPE_CUSTOMER_AROUND) {
            mController.hideMapContainer();
        } else {
            mController.showMapContainer();
        }
        mProgressBar = mController.getProgressBar();
        mMapView = mController.getMapView();
        // The MapView has to receive onCreate before getMap is called in initAMap.
        mMapView.onCreate(savedInstanceState);
        mEmptyText = (TextView) mController.findViewById(R.id.empty);
        mListView = mController.getListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerAddressInfo item = (CustomerAddressInfo) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = CustomerDetailActivity.getArroundCustomerIntent(NearByCustomerAct.this, item.customerID);
                    startActivity(intent);
                }
            }
        });

        // mCenterTxt is assigned in initTitle, so this call depends on initTitle having run above.
        refreshCenterTextStateDrawable(R.drawable.crm_common_down);
    }

    /**
     * Any radius other than 5 shows the 10 km label. Bounds are set from the drawable's minimum
     * size because setCompoundDrawables draws with the bounds already on the drawable.
     */
    final void refreshCenterTextStateDrawable(int resId) {
        mCenterTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
        if (mKilometers == 5) {
            mCenterTxt.setText("附近5公里的客户 ");
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCenterTxt.setCompoundDrawables(null, null, drawable, null);
        } else {
            mCenterTxt.setText("附近10公里的客户 ");
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mCenterTxt.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private void initTitle() {
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCenterTxt = mCommonTitleView.getCenterTxtView();
        mCenterTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterMenu();
            }
        });
    }

    /**
     * The popup and its adapter are built on first use and then reused. Picking item 0 sets 5 km
     * and item 1 sets 10 km, then a search runs at mCurrentLatLng, which does nothing while that
     * point is still null.
     */
    final void showCenterMenu() {
        if (mMenuPop == null) {
            List<String> menuList = new ArrayList<>();
            menuList.add("附近5公里的客户");
            menuList.add("附近10公里的客户");
            mMenuAdapter = new ContractSelectListAdapter(this, menuList);
            // Matches the initial mKilometers value of 5, so the highlighted item agrees with the
            // title on first open.
            mMenuAdapter.setSelectedText("附近5公里的客户");
            mMenuPop = new CrmListPopWindow(this, mMenuAdapter);
            mMenuPop.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        mMenuAdapter.setSelectedText("附近5公里的客户");
                        mKilometers = 5;
                    } else if (position == 1) {
                        mMenuAdapter.setSelectedText("附近10公里的客户");
                        mKilometers = 10;
                    }
                    searchNearByCustomer(mCurrentLatLng);
                    hideCenterMenu();
                }
            });
            mMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs after each dismissal, including the one after a selection, so the title
                    // label follows the new mKilometers.
                    refreshCenterTextStateDrawable(R.drawable.crm_common_down);
                }
            });
        }
        mMenuPop.showAsDropDown(mCenterTxt);
    }

    final void hideCenterMenu() {
        if (mMenuPop != null) {
            mMenuPop.dismiss();
        }
    }

    /**
     * The guard keeps setUpMap to a single run per AMap instance.
     */
    private void initAMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.crm_customer_locator_rect));
        myLocationStyle.strokeColor(Color.argb(90, 0, 90, 1));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 90, 1));
        // Location style is set before enabling my-location so the marker and accuracy circle use
        // these colours.
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

        aMap.setMyLocationStyle(myLocationStyle);
        // The camera is moved here only when a starting point is already known from the address.
        if (mCurrentLatLng != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, DEFAULT_ZOOM));
        }

        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);

        // Zoom buttons, rotation, tilt and the built-in locate button are turned off; the settings
        // object is checked for null before use.
        UiSettings settings = aMap.getUiSettings();
        if (settings != null) {
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(false);
        }
    }

    /**
     * A null point is ignored. For example, LatLng(31.2, 121.5) is sent as longitude "121.5" and
     * latitude "31.2".
     */
    final void searchNearByCustomer(LatLng latLng) {
        if (latLng != null) {
            searchNearByCustomer(latLng.longitude + "", latLng.latitude + "");
        }
    }

    /**
     * The progress bar shows until a callback hides it. The location is sent as
     * "longitude#%$latitude", the same format drawMarkers parses, with the radius read from
     * mKilometers at call time.
     */
    public void searchNearByCustomer(String longitude, String latitude) {
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.GONE);
        CustomerService.getNearbyFCustomersEx("", longitude + "#%$" + latitude, 100, 1, mKilometers, new WebApiExecutionCallback<GetNearbyFCustomersExResult>() {
            @Override
            public void completed(Date time, GetNearbyFCustomersExResult result) {
                handleResult(time, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetNearbyFCustomersExResult>> getTypeReference() {
                // Gives the HTTP layer the full generic type so the response body can be
                // deserialised into the result bean.
                return new TypeReference<WebApiResponse<GetNearbyFCustomersExResult>>() {
                };
            }

            @Override
            public Class<GetNearbyFCustomersExResult> getTypeReferenceFHE() {
                return GetNearbyFCustomersExResult.class;
            }

            // A null result is ignored, so neither the list nor the markers change.
            public void handleResult(Date time, GetNearbyFCustomersExResult result) {
                if (result != null) {
                    onGetNearCustomerSuccess(result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int statusCode, String message) {
                // After the base handling, the progress bar is hidden and a non-empty message is
                // shown as a toast.
                super.failed(failureType, statusCode, message);
                onGetNearCustomerFailed(message);
            }
        });
    }

    /**
     * An empty or null list draws only the starting-point marker and shows the empty text; the
     * list is made INVISIBLE so it keeps its layout space. Otherwise the adapter is created on the
     * first success and given the new list afterwards.
     */
    final void onGetNearCustomerSuccess(GetNearbyFCustomersExResult result) {
        mProgressBar.setVisibility(View.GONE);
        if (result.mCustomerList == null || result.mCustomerList.isEmpty()) {
            updateCurrentCustomerMarkView();
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText("附近没有客户或没有有效坐标客户");
            mListView.setVisibility(View.INVISIBLE);
        } else {
            drawMarkers(result.mCustomerList);
            mEmptyText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mNearByCustomerAdapter == null) {
                mNearByCustomerAdapter = new NearByCustomerAdapter(this, result.mCustomerList);
                mListView.setAdapter(mNearByCustomerAdapter);
            } else {
                mNearByCustomerAdapter.setAddresses(result.mCustomerList);
            }
        }
    }

    final void onGetNearCustomerFailed(String message) {
        mProgressBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here keeps location callbacks from reaching the activity after it is
        // destroyed.
        mMapView.onDestroy();
        stopLocation();
        mMultieLocationManager = null;
        super.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * The centre pixel is converted to a map coordinate; for example, a 1080x600 view gives the
     * point (540, 300). In TYPE_AROUND this searches after every camera stop, including stops
     * caused by moveLocation.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //找到地图中间坐标
        Point notLocatePoint = new Point(mMapView.getMeasuredWidth() / 2, mMapView.getMeasuredHeight() / 2);
        mCurrentLatLng = aMap.getProjection().fromScreenLocation(notLocatePoint);
        if (mType == TYPE_AROUND) {
            searchNearByCustomer(mCurrentLatLng);
        }
    }

    /**
     * Returning true consumes the tap, so the map's default marker handling is skipped and the tap
     * only toggles the info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return true;
    }

    /**
     * 根据动态数据绘制界面
     *
     */
    public void drawMarkers(List<CustomerAddressInfo> list) {
        // Clearing removes every marker, including the previous starting-point marker, which is
        // added again right after.
        aMap.clear();
        LatLng latLng = null;
        updateCurrentCustomerMarkView();
        for (int i = list.size() - 1; i >= 0; i--) {
            CustomerAddressInfo customer = (CustomerAddressInfo) list.get(i);
            latLng = null;
            // Entries with an empty geo or the exact value "0#%$0" get no marker.
            if (!TextUtils.isEmpty(customer.geo) && !"0#%$0".equals(customer.geo)) {
                // geo is "longitude#%$latitude"
                String[] latlons = customer.geo.split("\\#\\%\\$", -1);
                // The -1 limit keeps empty trailing parts. For example, "121.5#%$31.2" gives
                // LatLng(31.2, 121.5), and "121.5#%$" gives latitude 0.0. A part that is not a
                // number throws NumberFormatException.
                latLng = new LatLng(Double.parseDouble(latlons.length < 2 || latlons[1].equals("") ? "0.0" : latlons[1]), Double
                        .parseDouble(latlons[0].equals("") ? "0.0" : latlons[0]));
            }
            if (latLng == null) {
                continue;
            }
            // A customer whose coordinates exactly equal the launch address gets the
            // source-customer icon; the others get the default marker.
            if (isSourceCustomer(latLng)) {
                aMap.addMarker(new MarkerOptions().position(latLng).title(customer.name).icon(BitmapDescriptorFactory.fromResource(R.drawable.crm_customer_source_customer)).draggable(true));
            } else {
                aMap.addMarker(new MarkerOptions().position(latLng).title(customer.name).icon(BitmapDescriptorFactory.fromResource(R.drawable.crm_customer_marker)).draggable(true));
            }
        }
    }

    /**
     * This is always false when the screen started from a location fix, because no address is set.
     */
    private boolean isSourceCustomer(LatLng latLng) {
        return mCustomerAddress != null && latLng != null && latLng.latitude == mCustomerAddress.getLatitude() && latLng.longitude == mCustomerAddress.getLongitude();
    }

    /**
     * The centre anchor places the middle of the icon on the point; nothing is drawn while
     * mCustomerLatLng is null.
     */
    public void updateCurrentCustomerMarkView() {
        if (mCustomerLatLng != null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.anchor(0.5f, 0.5f);
            markerOption.position(mCustomerLatLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.crm_customer_point_find_customer));
            aMap.addMarker(markerOption);
        }
    }


    /**
     * 定位监听
     */
    private FsLocationListener mLocationListener = new FsLocationListener() {

        // Only code 0 is handled; any other code is ignored and the listener stays registered. On
        // success the listener is removed, so only one fix is used.
        @Override
        public void onLocationReceived(FsLocationResult location, int code) {
            if (code == 0) {
                FCLog.i("location success : ");
                // This sets the starting point only; mCurrentLatLng follows once the camera stops
                // at this point.
                mCustomerLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                moveLocation(mCustomerLatLng);

                if (mType == TYPE_CUSTOMER_AROUND) {
                    searchNearByCustomer(mCustomerLatLng);
                }
                stopLocation();
            }

        }
    };

    /**
     * 启动定位
     */
    private void startLocation() {
        // The manager is fetched lazily and kept so stopLocation can unregister the same listener.
        if (mMultieLocationManager == null) {
            mMultieLocationManager = Shell.getMultieLocationManager();
        }
        mMultieLocationManager.registerLocationListener(mLocationListener);
    }

    /**
     * 定位停止
     */
    final void stopLocation() {
        // This does nothing when location was never started, for example when an address was
        // supplied.
        if (mMultieLocationManager != null) {
            mMultieLocationManager.unRegisterLocationListener(mLocationListener);
        }
    }

    /**
     * Makes the first camera move always use DEFAULT_ZOOM, whatever the map's initial zoom is.
     */
    private boolean first = true;

    /**
     * A null point is ignored. On later calls a zoom of 18 is kept, while a zoom of 10 or 21 is
     * reset to 16.
     */
    public void moveLocation(LatLng latLng) {
        if (latLng != null) {
            CameraPosition cp = aMap.getCameraPosition();
            if (first) {
                first = false;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            } else if (cp != null) {
                float oldZoom = cp.zoom;
                if (oldZoom > 13 && oldZoom < 21) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, oldZoom));
                } else {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
                }
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The current-location action runs the start-up positioning again: it re-centres on the
        // address and searches, or asks for a new fix.
        switch (v.getId()) {
            case R.id.current_location:
                moveToCustomerPosition();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Customers are matched by comparing the marker title with each adapter item's name, and
        // the loop stops at the first match, so duplicate names open the first one. Nothing opens
        // before the adapter exists.
        marker.hideInfoWindow();
        if (mNearByCustomerAdapter == null) {
            return;
        }
        CustomerAddressInfo customer = null;
        for (int i = 0; i < mNearByCustomerAdapter.getCount(); i++) {
            customer = (CustomerAddressInfo) mNearByCustomerAdapter.getItem(i);
            if (marker.getTitle().equals(customer.name)) {
                break;
            }
        }
        if (customer != null) {
            Intent intent = CustomerDetailActivity.getArroundCustomerIntent(this, customer.customerID);
            startActivity(intent);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The inflated view replaces the whole info window frame and shows only the marker title
        // on a transparent background.
        View view = getLayoutInflater().inflate(R.layout.crm_customer_title_info_window, null);
        TextView title = (TextView) view.findViewById(R.id.customer_title);
        title.setText(marker.getTitle());
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
