/*
 * Shows nearby customers on an AMap map, with two customer-list fragments in a tabbed view pager.
 * A one-shot location fix sets the reference point, and the current fragment is then handed that
 * point, the search scope and the device fix. Loaded customer lists come back through
 * onCustomerLoaded, which redraws all markers. A user drag of 200 m or more, a scope change, a tab
 * switch or a new fix hands the fragment fresh parameters. Marker taps, list selections and search
 * results all keep the focused marker, the camera and the list selection in step through the
 * shared fields mReferenceLatLng, mSearchScope, mCurrentLocation and mCurrentFrag.
 */
package com.sybefen.plugin.crm.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.beans.NearCustomerType;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailReceiveEvent;
import com.sybefen.plugin.crm.map.views.MapControlView;
import com.sybefen.plugin.crm.map.views.MapSearchTitleBar;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearCustomerActivity extends BaseAMapActivity implements AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, AMap.OnMarkerClickListener, NearCustomerListFrag.OnCustomerChangeListener, MapControlView.OnMapActionListener {
    private static final String TAG = NearCustomerActivity.class.getSimpleName();
    private int mTouchSlop;
    private MapControlView mControlView;
    private ViewPagerCtrl mViewPager;
    private LatLng mReferenceLatLng;
    /**
     * Only the first fix keeps a reference point preset from the intent or saved state and zooms
     * by scope; later fixes replace the reference with the device position.
     */
    private boolean mFirstIn = true;
    private Marker mLastFocusedMarker;
    private float mDownX;
    private float mDownY;
    /**
     * Set by a scope change so the next onCustomerLoaded recentres the camera with the scope's
     * zoom, then cleared there.
     */
    private boolean mMoveToCenter;
    /**
     * Set only in onTouch on ACTION_UP, so camera moves made in code never trigger a reload in
     * onCameraChangeFinish.
     */
    private boolean mIsDragged;
    private List<Marker> mCustomerMarker;
    private List<CustomerAddressInfo> mCustomerList;
    private Marker mMyLocationMarker;
    private FsLocationResult mCurrentLocation;
    private NearCustomerListFrag mFollowFrag;
    private NearCustomerListFrag mNoReceiveFrag;
    private MapSearchTitleBar mTopBar;
    private NearCustomerListFrag mCurrentFrag;
    private static final String TAG_FRAG_FOLLOW = "frag_follow";
    private static final String TAG_FRAG_NO_RECEIVE = "frag_no_receive";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String SCOPE = "scope";
    private static final float SCOPE_TEN_ZOOM = 11.8f;
    private static final float SCOPE_FIVE_ZOOM = 12.8f;
    /**
     * Metres, compared against AMapUtils.calculateLineDistance between the reference point and the
     * new camera target.
     */
    public static final int TRIGGER_RELOAD_DISTANCE = 200;
    public static final int SEARCH_NEAR_CUSTOMER = 1;
    private static final String SELECTED_CUSTOMER = "selected_customer";
    /**
     * Kilometres, as the empty-result toast in onCustomerLoaded words it.
     */
    public static final int DEFAULT_SEARCH_SCOPE = 5;
    private int mSearchScope = DEFAULT_SEARCH_SCOPE;

    private FsLocationListener mLocationListener = new FsLocationListener() {

        @Override
        public void onLocationReceived(FsLocationResult result, int resultCode) {
            CrmLog.d(TAG, "onLocationReceived: " + result);
            // Stopping on the first callback makes each startLocation a single fix, whatever the
            // result code.
            stopLocation(mLocationListener);
            // Clears the spinner that startLocation turned on, for success and failure alike.
            mControlView.setLoading(false);
            switch (resultCode) {
                case 0:
                    if (result != null) {
                        mCurrentLocation = result;
                        LatLng latLng = new LatLng(result.getLatitude(), result.getLongitude());
                        if (mFirstIn) {
                            mFirstIn = false;
                            if (mReferenceLatLng == null) {
                                mReferenceLatLng = latLng;
                            }
                            // Scope 10 zooms to 11.8 and any other scope to 12.8, so the default
                            // scope 5 gives 12.8.
                            moveToLocation(mReferenceLatLng, mSearchScope == 10 ? SCOPE_TEN_ZOOM : SCOPE_FIVE_ZOOM);
                        } else {
                            mReferenceLatLng = latLng;
                            moveToLocation(mReferenceLatLng);
                        }
                        // A null result with code 0 skips this, leaving the fragment with its
                        // previous parameters.
                        mCurrentFrag.updateLocation(mReferenceLatLng, mSearchScope, mCurrentLocation);
                    }
                    break;
                default:
                    CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + resultCode);
                    ToastUtils.show(getResources().getString(R.string.locate_failed_error));
                    break;
            }
        }
    };

    @Override
    public void startLocation(FsLocationListener listener) {
        super.startLocation(listener);
        // The spinner is cleared only in the listener callback, so a request that never answers
        // leaves it showing.
        mControlView.setLoading(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new fix is requested on every resume once the permission is granted, so coming back to
        // the screen moves the reference point to the device position.
        permissionExecuter.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true, new GrantedExecuter() {
            @Override
            public void exe() {
                startLocation(mLocationListener);
            }
        });
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, NearCustomerActivity.class);
        return intent;
    }

    /**
     * The three extras are read back by initData when there is no saved state.
     */
    public static Intent getIntent(Context context, double latitude, double longitude, int scope) {
        Intent intent = new Intent(context, NearCustomerActivity.class);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        intent.putExtra(SCOPE, scope);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView();
        initTitle();
        setUpViewPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Scope is saved only together with a reference point, matching initData, which restores
        // only when the latitude key is present.
        if (mReferenceLatLng != null) {
            outState.putDouble(LATITUDE, mReferenceLatLng.latitude);
            outState.putDouble(LONGITUDE, mReferenceLatLng.longitude);
            outState.putInt(SCOPE, mSearchScope);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a fix that may still be pending so the listener cannot touch views after destroy.
        stopLocation(mLocationListener);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<CustomerDetailReceiveEvent>() {
            @Override
            public void onEventMainThread(CustomerDetailReceiveEvent event) {
                // A customer-detail receive event switches the pager back to the first tab.
                mViewPager.setCurrentItem(0);
            }
        });
        return list;
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (SEARCH_NEAR_CUSTOMER == requestCode) {
                // A RESULT_OK reply is assumed to carry an intent; only a missing customer extra
                // is tolerated.
                CustomerAddressInfo customerAddressInfo = (CustomerAddressInfo) data.getSerializableExtra(SELECTED_CUSTOMER);
                if (customerAddressInfo != null) {
                    LatLng latLng = FsMapUtils.parseLatLng(customerAddressInfo.geo);
                    moveToLocation(latLng);
                    // Yields -1 when the customer is not in the loaded list, and that value goes
                    // to selectPosition unchanged.
                    int position = getCustomerPosition(mCustomerList, customerAddressInfo);
                    mCurrentFrag.selectPosition(position);
                    // Exact coordinate equality works here because markers were placed from the
                    // same geo string parsed by the same utility.
                    Marker focusedMarker = findMarkerByLatlng(mCustomerMarker, latLng);
                    if (focusedMarker != null) {
                        // The old focus is passed before mLastFocusedMarker is overwritten, so
                        // both markers can be redrawn.
                        refreshFocusedMarker(focusedMarker, mLastFocusedMarker);
                        mLastFocusedMarker = focusedMarker;
                    }
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_near_customer;
    }

    @Override
    protected int getMapView() {
        return R.id.map_view;
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state wins over intent extras, so a recreated activity keeps the point the user
        // last dragged to.
        if (savedInstanceState != null && savedInstanceState.containsKey(LATITUDE)) {
            mReferenceLatLng = new LatLng(savedInstanceState.getDouble(LATITUDE), savedInstanceState.getDouble(LONGITUDE));
            mSearchScope = savedInstanceState.getInt(SCOPE);
        } else if (getIntent() != null) {
            Intent intent = getIntent();
            mSearchScope = intent.getIntExtra(SCOPE, DEFAULT_SEARCH_SCOPE);
            double latitude = intent.getDoubleExtra(LATITUDE, 0);
            double longitude = intent.getDoubleExtra(LONGITUDE, 0);
            // Both coordinates must be positive. Missing extras default to 0, which leaves the
            // reference null until the first fix supplies it.
            if (latitude > 0 && longitude > 0) {
                mReferenceLatLng = new LatLng(latitude, longitude);
            }
        }
        // Scaled slop in pixels, used by onTouch to tell a drag from a tap.
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    private void initView() {
        mViewPager = (ViewPagerCtrl) findViewById(R.id.view_pager);
        mControlView = (MapControlView) findViewById(R.id.control_view);
        mControlView.setOnMapActionListener(this);
        // The activity handles marker clicks, raw touches and camera changes itself.
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapTouchListener(this);
        getAMap().setOnCameraChangeListener(this);
    }

    private void initTitle() {
        mTopBar = mControlView.getMapTopBar();
        // mCustomerList is still null here, since only onCustomerLoaded assigns it.
        mTopBar.setListData(mCustomerList);
        mTopBar.setRightLayoutVisibility(View.GONE);
        mTopBar.setOnSearchTitleClickListener(new MapSearchTitleBar.OnSearchTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onSearchClick() {
                // Without a reference point the search screen gets empty coordinate strings; a
                // non-positive scope falls back to 5.
                double lat = 0, lon = 0;
                String strLat = "", strLon = "";
                if (mReferenceLatLng != null) {
                    lat = mReferenceLatLng.latitude;
                    lon = mReferenceLatLng.longitude;
                    strLat = CrmStrUtils.formatTrimmedDouble(lat);
                    strLon = CrmStrUtils.formatTrimmedDouble(lon);
                }
                int scope = mSearchScope > 0 ? mSearchScope : DEFAULT_SEARCH_SCOPE;

                //选中“搜索”后跳转的页面
                Intent intent = NearCustomerSearchAct.getIntent(mContext, strLat, strLon, scope, mCurrentLocation);
                startActivityForResult(intent, SEARCH_NEAR_CUSTOMER);
            }

            @Override
            public void onListItemClick(CustomerAddressInfo customerAddressInfo, int position) {
            }
        });
    }

    private void setUpViewPager() {
        if (mFollowFrag == null) {
            mFollowFrag = NearCustomerListFrag.newInstance(NearCustomerType.FOLLOWING);
            mFollowFrag.setOnCustomerChangeListener(this);
        }
        if (mNoReceiveFrag == null) {
            mNoReceiveFrag = NearCustomerListFrag.newInstance(NearCustomerType.NO_RECEIVE);
            mNoReceiveFrag.setOnCustomerChangeListener(this);
        }
        // Matches page 0 as the initially shown tab.
        mCurrentFrag = mFollowFrag;
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this, mViewPager);
        mViewPager.addTab(0, "跟进中", mFollowFrag);
        mViewPager.addTab(1, "未领取", mNoReceiveFrag);
        mViewPager.setupViewPager();

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    BizHelper.trackListAction(ServiceObjectType.NearbyCustomer, BizAction.Following);
                    mCurrentFrag = mFollowFrag;
                } else if (position == 1) {
                    BizHelper.trackListAction(ServiceObjectType.NearbyCustomer, BizAction.UnReceive);
                    mCurrentFrag = mNoReceiveFrag;
                }
                // Every tab switch hands the newly selected fragment the same reference, scope and
                // fix.
                mCurrentFrag.updateLocation(mReferenceLatLng, mSearchScope, mCurrentLocation);
            }
        });
    }

    /**
     * Returns the first marker whose position equals the point exactly; with duplicate coordinates
     * the earlier marker wins. Null, empty or no match gives null.
     */
    public Marker findMarkerByLatlng(List<Marker> markers, LatLng latLng) {
        if (markers == null || latLng == null || markers.isEmpty()) {
            return null;
        }

        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            LatLng markerLatLng = marker.getPosition();
            if (latLng.latitude == markerLatLng.latitude && latLng.longitude == markerLatLng.longitude) {
                return marker;
            }
        }
        return null;
    }

    private int getCustomerPosition(List<CustomerAddressInfo> customerList, CustomerAddressInfo customer) {
        // Returns -1 for null or empty input as well as for no match; matching relies on
        // CustomerAddressInfo.equals.
        if (customerList == null || customer == null || customerList.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < customerList.size(); i++) {
            CustomerAddressInfo customerAddressInfo = customerList.get(i);
            if (customer.equals(customerAddressInfo)) {
                return i;
            }
        }
        return -1;
    }

    private void updateMarker() {
        // Clearing the map also removes the own-location marker, so it is re-added after the
        // customer markers and raised to the top to stay visible over them.
        getAMap().clear();
        if (mCustomerMarker != null) {
            mCustomerMarker.clear();
        }
        drawCustomerMarker(mCustomerList);
        mMyLocationMarker = addMyLocationMarker(mCurrentLocation);
        if (mMyLocationMarker != null) {
            mMyLocationMarker.setToTop();
        }
    }

    private void drawCustomerMarker(List<CustomerAddressInfo> customerList) {
        if (customerList != null) {
            if (mCustomerMarker == null) {
                mCustomerMarker = new ArrayList<>();
            }
            for (int i = 0; i < customerList.size(); i++) {
                CustomerAddressInfo cl = customerList.get(i);
                // Skips customers with an empty geo or one equal to this literal, and below also
                // those that parse to null or to a zero latitude or longitude.
                if (!TextUtils.isEmpty(cl.geo) && !"0#%$0".equals(cl.geo)) {
                    LatLng latLng = FsMapUtils.parseLatLng(cl.geo);
                    if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
                        continue;
                    }
                    Marker locMarker = addOneMarker(cl.name, R.drawable.fcrm_icon_coordinate, latLng);
                    if (locMarker != null) {
                        // The customer is attached to the marker so a click can map back to its
                        // list position.
                        locMarker.setObject(cl);
                        mCustomerMarker.add(locMarker);

                        // Scales from 0 to full size over 300 ms, so each redraw pops the markers
                        // in.
                        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
                        scaleAnimation.setDuration(300);
                        locMarker.setAnimation(scaleAnimation);
                        locMarker.startAnimation();

                    }
                }
            }
        }
    }

    /**
     * Re-parses each customer's geo and returns the first whose coordinates exactly equal the
     * marker's position, or null.
     */
    private CustomerAddressInfo getCustomerByMarker(Marker marker) {
        if (marker == null || mCustomerList == null) {
            return null;
        }
        for (int i = 0; i < mCustomerList.size(); i++) {
            CustomerAddressInfo cl = mCustomerList.get(i);
            LatLng latLng = FsMapUtils.parseLatLng(cl.geo);
            LatLng markerLatLng = marker.getPosition();
            if (latLng != null && latLng.latitude == markerLatLng.latitude && latLng.longitude == markerLatLng.longitude) {
                return cl;
            }
        }
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Raising the tapped marker keeps it drawn above overlapping neighbours.
        marker.setToTop();
        // Tapping the own-location marker requests a new fix and clears the list selection with
        // -1.
        if (marker.equals(mMyLocationMarker)) {
            startLocation(mLocationListener);
            mCurrentFrag.selectPosition(-1);
        } else {
            // The previous focus must be handed over before mLastFocusedMarker is replaced, or the
            // old marker would keep its focused look.
            refreshFocusedMarker(marker, mLastFocusedMarker);
            animateFocusedMarker(marker, BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
            mLastFocusedMarker = marker;

            moveToLocation(marker.getPosition());
            Object object = marker.getObject();
            // Only customer markers carry a CustomerAddressInfo object; anything else leaves the
            // list selection unchanged.
            if (object != null && object instanceof CustomerAddressInfo) {
                CustomerAddressInfo customer = (CustomerAddressInfo) object;
                int position = getCustomerPosition(mCustomerList, customer);
                mCurrentFrag.selectPosition(position);
            }
        }
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The drag flag is cleared whether or not the move was far enough, so a short drag never
        // carries over to a later programmatic move.
        if (mIsDragged) {
            float distance = AMapUtils.calculateLineDistance(mReferenceLatLng, cameraPosition.target);
            // For example, a drag that ends 150 m away keeps the old reference; one that ends 250
            // m away adopts the camera target and reloads.
            if (distance >= TRIGGER_RELOAD_DISTANCE) {
                mControlView.animatePin();
                mReferenceLatLng = cameraPosition.target;
                if (mCurrentFrag != null) {
                    mCurrentFrag.updateLocation(mReferenceLatLng, mSearchScope, mCurrentLocation);
                }
            }
            mIsDragged = false;
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the down and up points comparable even if the map
                // view moves.
                mDownX = motionEvent.getRawX();
                mDownY = motionEvent.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                /* 移动距离超过 touch slop 时视为拖动地图 */
                float upX = motionEvent.getRawX();
                float upY = motionEvent.getRawY();
                // Squared distance between down and up. For example, down (100,100) and up
                // (103,104) give 9 + 16 = 25, a 5 px move, which counts as a drag only if the slop
                // is under 5.
                float distance = (upX - mDownX) * (upX - mDownX) + (upY - mDownY) * (upY - mDownY);
                mIsDragged = Math.sqrt(distance) > mTouchSlop;
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocateClick(View view) {
        startLocation(mLocationListener);
    }

    @Override
    public void onSearchScopeChoose(int scope) {
        // The new scope is stored first so both branches use it.
        mSearchScope = scope;
        if (mReferenceLatLng != null) {
            if (mCurrentFrag != null) {
                // With a reference point known, the list reloads around it and the next load
                // recentres the camera; without one, a fix is requested and its callback feeds the
                // fragment.
                mMoveToCenter = true;
                mCurrentFrag.updateLocation(mReferenceLatLng, mSearchScope, mCurrentLocation);
            }
        } else {
            startLocation(mLocationListener);
        }
    }

    @Override
    public void onCustomerLoaded(List<CustomerAddressInfo> list) {
        // Any non-null list, empty ones included, redraws the markers; only a null list shows the
        // no-customers toast with the scope in kilometres.
        mCustomerList = list;
        if (mCustomerList != null && mCustomerList.size() >= 0) {
            updateMarker();
            if (mMoveToCenter) {
                mMoveToCenter = false;
                // Here scope 5 zooms to 12.8 and any other scope to 11.8.
                moveToLocation(mReferenceLatLng, mSearchScope == 5 ? SCOPE_FIVE_ZOOM : SCOPE_TEN_ZOOM);
            }
            // Only the second tab's title shows a count; for example 7 loaded customers give the
            // title with "(7)" appended.
            if (mCurrentFrag == mNoReceiveFrag) {
                mViewPager.setTabTitle(1, "未领取" + "(" + mCustomerList.size() + ")");
            }
        } else {
            ToastUtils.show(String.format(Locale.getDefault(), "附近%d公里内没有客户", mSearchScope));
        }
    }

    @Override
    public void onCustomerSelected(CustomerAddressInfo customerAddressInfo) {
        // A list selection pans the map to that customer and moves marker focus to the marker at
        // the same exact coordinates, if markers exist.
        if (customerAddressInfo != null) {
            LatLng latLng = FsMapUtils.parseLatLng(customerAddressInfo.geo);
            moveToLocation(latLng);
            if (mCustomerMarker != null) {
                Marker focusedMarker = findMarkerByLatlng(mCustomerMarker, latLng);
                refreshFocusedMarker(focusedMarker, mLastFocusedMarker);
                mLastFocusedMarker = focusedMarker;
            }
        }
    }
}
