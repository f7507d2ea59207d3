/*
 * Shows one customer's location on a map, with a card at the bottom, and adds the device's own
 * position once a fix arrives. onCreate reads the extras that the getIntent overloads put in, then
 * sets up the title, card and customer marker. Each onResume ensures coarse-location permission
 * and starts location. The first result hides the progress bar, stops listening and redraws all
 * markers. Tapping a marker switches the card between the customer and the user by comparing the
 * object attached to that marker. The card's navigate action passes both points to FsMapUtils,
 * which offers installed map apps, or download pages when none is installed.
 */
package com.sybefen.plugin.crm.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.map.views.CustomerAddressCardView;

import java.util.List;

/**
 * 客户地址详情
 */
public class CustomerAddressDetailActivity extends BaseAMapActivity {
    private static final String TAG = CustomerAddressDetailActivity.class.getSimpleName().toString();

    /**
     * These are the extra keys read back in parseIntent; SHOW_ARROW falls back to false when
     * absent.
     */
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_CUSTOMER_NAME = "customer_name";
    public static final String KEY_LOCATION_ADDRESS = "location_address";
    public static final String SHOW_ARROW = "show_arrow";

    private ProgressBar mProgressBar;
    private CustomerAddressCardView mCustomerCardView;

    private String mCustomerID;
    private String mCustomerName;
    /**
     * Comes from the intent and may be null. Then no customer marker is drawn and the
     * nearby-customers search uses 0, 0.
     */
    private FsLocationResult mCustomerLocation;
    /**
     * Stays null until the first successful fix, and navigation is refused until then.
     */
    private FsLocationResult mMyLocation;

    private Marker mCustomerMarker;
    /**
     * The marker currently shown with the focused icon, or null after the own-location marker was
     * tapped.
     */
    private Marker mLastFocusedMarker;
    private boolean showArrow;

    /**
     * Set by the locate button so the next fix also moves the camera and the card to the user's
     * position. This class does not clear it afterwards.
     */
    private boolean mIsMyLocation = false;
    /**
     * updateMarkerOptions clears the map and recreates the customer marker with the plain icon, so
     * the first fix reapplies the focused icon once. On later fixes the recreated customer marker
     * keeps the plain icon.
     */
    private boolean mIsFirstIn = true;

    public static final Intent getIntent(Context context, FsLocationResult customerLocation, String customerID, String customerName) {
        final Intent intent = new Intent(context, CustomerAddressDetailActivity.class);
        intent.putExtra(KEY_LOCATION_ADDRESS, customerLocation);
        intent.putExtra(KEY_CUSTOMER_ID, customerID);
        intent.putExtra(KEY_CUSTOMER_NAME, customerName);
        return intent;
    }

    /**
     * Unlike the shorter overload, this one sets SHOW_ARROW, which enables the card's drill icon
     * and its tap-through to customer details.
     */
    public static final Intent getIntent(Context context, FsLocationResult customerLocation, String customerID, String customerName, boolean showArrow) {
        final Intent intent = new Intent(context, CustomerAddressDetailActivity.class);
        intent.putExtra(KEY_LOCATION_ADDRESS, customerLocation);
        intent.putExtra(KEY_CUSTOMER_ID, customerID);
        intent.putExtra(KEY_CUSTOMER_NAME, customerName);
        intent.putExtra(SHOW_ARROW, showArrow);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrmLog.d(TAG, "onCreate");
        // The order matters: initView reads showArrow from parseIntent, and initData needs the
        // card view created by initView.
        parseIntent();
        initView();
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_customer_address_detail_map;
    }

    @Override
    protected int getMapView() {
        return R.id.mapView;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mCustomerID = intent.getStringExtra(KEY_CUSTOMER_ID);
        mCustomerName = intent.getStringExtra(KEY_CUSTOMER_NAME);
        mCustomerLocation = intent.getParcelableExtra(KEY_LOCATION_ADDRESS);
        showArrow = intent.getBooleanExtra(SHOW_ARROW, false);
        CrmLog.d(TAG, mCustomerID + ", " + mCustomerName + ", " + mCustomerLocation);
    }

    private void initView() {
        initTitleEx();
        // The listener is set before any marker exists, so the first markers are already
        // clickable.
        getAMap().setOnMarkerClickListener(mOnMarkerClickListener);
        mCustomerCardView = (CustomerAddressCardView) findViewById(R.id.bottomLayout);
        mCustomerCardView.setOnCardClickListener(new CustomerAddressCardView.OnCardClickListener() {
            @Override
            public void onNaviClick() {
                // Navigation needs both a start and an end point, so a tap before the first fix is
                // only logged.
                if (mMyLocation == null) {
                    CrmLog.w(TAG, "onNaviClick mMyLocation = null");
                    return;
                }

                if (mCustomerLocation == null) {
                    CrmLog.w(TAG, "onNaviClick mCustomerLocation = null");
                    return;
                }

                //起点
                final FsMapUtils.NaviParam myParam = new FsMapUtils.NaviParam(mMyLocation.getAddress(), mMyLocation.getLatitude(), mMyLocation.getLongitude());
                //终点
                final FsMapUtils.NaviParam customerParam = new FsMapUtils.NaviParam(mCustomerLocation.getAddress(), mCustomerLocation.getLatitude(), mCustomerLocation.getLongitude());
                FsMapUtils.startNavi(CustomerAddressDetailActivity.this, myParam, customerParam, new FsMapUtils.OpenMapNaviListener() {
                    @Override
                    public void onMapTypesFound(final List<FsMapUtils.MapType> availableList, List<String> nameList) {
                        DialogFragmentWrapper.showListDialog(CustomerAddressDetailActivity.this, "选择地图", nameList.toArray(new String[nameList.size()]),
                                new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        FsMapUtils.startNaviApp(CustomerAddressDetailActivity.this, availableList.get(which), myParam.address, myParam.latitude, myParam.longitude,
                                                customerParam.address, customerParam.latitude, customerParam.longitude);
                                    }
                                });
                    }

                    @Override
                    public void onDefaultMapTypes(final List<FsMapUtils.MapType> typeNoInstall, List<String> nameList) {
                        DialogFragmentWrapper.showListDialog(CustomerAddressDetailActivity.this, "无可用地图，去下载", nameList.toArray(new String[nameList.size()]),
                                new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        FsMapUtils.openMapWebsite(CustomerAddressDetailActivity.this, typeNoInstall.get(which));
                                    }
                                });
                    }
                });
            }

            @Override
            public void onCardClick() {
                // Opening customer details is allowed only when the arrow is shown.
                if (showArrow)
                    startActivity(CustomerDetailAct.getArroundCustomerIntent(CustomerAddressDetailActivity.this, mCustomerID));
            }
        });
        mCustomerCardView.setDrillIconVisible(showArrow);
    }

    private void initData() {
        mCustomerCardView.setCustomerID(mCustomerID);
        mCustomerCardView.setCustomerName(mCustomerName);
        // Without a customer location the card gets only the id and name, and the map keeps its
        // starting camera.
        if (mCustomerLocation != null) {
            moveToSpecifiedLocation(mCustomerLocation);
            updateMarkerOptions();
            // mLastFocusedMarker is still null here, so only the customer marker switches to the
            // focused icon.
            refreshFocusedMarker(mCustomerMarker, mLastFocusedMarker);
            mLastFocusedMarker = mCustomerMarker;
            mCustomerCardView.updateLocation(mCustomerLocation, false);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mProgressBar = mCommonTitleView.getProgressBar();

        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCommonTitleView.setTitle("地图");
        mCommonTitleView.addRightAction("附近客户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 0, 0 when the customer has no location.
                double latitude = 0, longitude = 0;
                if (mCustomerLocation != null) {
                    latitude = mCustomerLocation.getLatitude();
                    longitude = mCustomerLocation.getLongitude();
                }
                startActivity(NearCustomerActivity.getIntent(CustomerAddressDetailActivity.this, latitude, longitude, 5));
            }
        });
    }

    private AMap.OnMarkerClickListener mOnMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The match is by reference, against the objects attached in updateMarkerOptions.
            // Markers are rebuilt on every fix, so they always carry the current location objects.
            Object infoWindow = marker.getObject();

            if (mCustomerLocation == infoWindow) {
                updateUi(mCustomerLocation, false);
                moveToSpecifiedLocation(mCustomerLocation);
                refreshFocusedMarker(marker, mLastFocusedMarker);
                mLastFocusedMarker = marker;
            } else if (mMyLocation == infoWindow) {
                updateUi(mMyLocation, true);
                moveToSpecifiedLocation(mMyLocation);
                // Selecting the user's position unfocuses the customer marker and focuses nothing.
                refreshFocusedMarker(null, mLastFocusedMarker);
                mLastFocusedMarker = null;
            }
            // Returning true consumes the tap, so AMap does not also run its default marker
            // handling.
            return true;
        }
    };

    private FsLocationListener mFsLocationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult fsLocationResult, int i) {
            // The progress bar is hidden and the listener removed on every callback, success or
            // failure, so each start yields at most one handled result.
            mProgressBar.setVisibility(View.GONE);
            stopLocation(mFsLocationListener);
            // Only result code 0 is treated as a fix; any other code is just logged.
            if (i == 0) {
                mMyLocation = fsLocationResult;
                updateMarkerOptions();
                mCustomerCardView.setMyLocation(mMyLocation);
                if (mIsMyLocation) {
                    updateUi(mMyLocation, true);
                    moveToSpecifiedLocation(mMyLocation);
                }

                if (mIsFirstIn) {
                    mIsFirstIn = false;
                    refreshFocusedMarker(mCustomerMarker, mLastFocusedMarker);
                    mLastFocusedMarker = mCustomerMarker;
                }
            } else {
                CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + i);
            }
        }
    };

    private void updateUi(FsLocationResult location, boolean isFromMyLocation) {
        mCustomerCardView.updateLocation(location, isFromMyLocation);
        mCustomerCardView.setDrillIconVisible(showArrow);
    }

    private void updateMarkerOptions() {
        // Clearing also removes the old own-location marker and circle, so repeated fixes do not
        // pile up overlays.
        getAMap().clear();

        if (mMyLocation != null) {
            // The attached object is what the marker-click listener compares against.
            addMyLocationMarker(mMyLocation).setObject(mMyLocation);
        }

        if (mCustomerLocation != null) {
            mCustomerMarker = addOneMarker(mCustomerLocation, mCustomerName, R.drawable.fcrm_icon_coordinate);
            mCustomerMarker.setObject(mCustomerLocation);
        }
    }

    public void onBtnClick(View view) {
        int viewId = view.getId();
        // Only the locate button is handled; it forces the next fix to recentre on the user.
        if (viewId == R.id.start_location_view) {
            mIsMyLocation = true;
            mProgressBar.setVisibility(View.VISIBLE);
            startLocation(mFsLocationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches a fresh fix, provided the
        // permission is granted.
        permissionExecuter.requestPermissionIfNotGranted(CustomerAddressDetailActivity.this, "android.permission.ACCESS_COARSE_LOCATION", true, new GrantedExecuter() {
            @Override
            public void exe() {
                startLocation(mFsLocationListener);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrmLog.d(TAG, "onDestroy");
        // Removes the listener in case no location result arrived to unregister it earlier.
        stopLocation(mFsLocationListener);
    }
}
