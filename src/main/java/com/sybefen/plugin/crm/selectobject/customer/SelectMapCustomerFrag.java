/*
 * Shows customers near a map point as map markers and as a list, and keeps the two in step.
 * Entering the screen starts a location request. The first fix sets the search center and starts a
 * server query. The query result replaces the customer list, redraws the markers and, on the first
 * result, fits the camera to them. A drag whose finger travel passes the touch slop and whose
 * camera target then lands at least 200 meters from the center sets a new center and queries
 * again. Marker taps highlight the matching list row, row taps pan the map, and the host activity
 * owns the picked state.
 */
package com.sybefen.plugin.crm.selectobject.customer;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListResult;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.map.BaseAMapFragment;
import com.sybefen.plugin.crm.selectobject.customer.adapter.SelectMapCustomerAdapter;
import com.sybefen.plugin.crm.selectobject.customer.contract.FilterCallback;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the map's marker, touch, camera and load listener and as the list adapter's callback.
 * The host activity supplies filters and picked state through the interfaces captured in onAttach.
 */
public class SelectMapCustomerFrag extends BaseAMapFragment implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, Clearable, SelectMapCustomerAdapter.Callback {
    /**
     * Customer to report as clicked once the next non-empty query result arrives. After one
     * matching attempt it is cleared, whether or not a match was found.
     */
    private String pendingCustomerId;
    /**
     * Set only when the host activity implements FilterCallback, and null after detach. Without
     * it, non-search queries are dropped.
     */
    private FilterCallback filterCallback;
    /**
     * Host that owns the picked customers and the data observers. When it is null, no customer
     * counts as picked and clicks are not reported anywhere.
     */
    private ISelectCustomerAction customerSelectAction;
    /**
     * Read from the arguments. Its mSelectEntry goes into every query, and null is sent when no
     * config was supplied.
     */
    private SelectVisitCustomerConfig visitConfig;

    /**
     * Recreated by each refreshMarkers. onMarkerClick compares against it to tell a tap on the
     * own-position marker from a tap on a customer.
     */
    private Marker currentLocationMarker;
    private ListView customerListView;
    private SelectMapCustomerAdapter adapter;
    private ImageView locationIconView;
    private NoContentView noContentView;

    /**
     * Center for nearby queries. It is null until the first location fix, and later it moves to
     * the camera target after a long enough drag.
     */
    private LatLng searchCenter;
    /**
     * Last successful fix. It is sent with each query as a second location, longitude first.
     */
    private FsLocationResult currentLocation;
    /**
     * Last tapped customer marker. It is passed as lastMarker so its icon can be reset when
     * another marker is tapped.
     */
    private Marker selectedMarker;
    /**
     * Sent as-is as an argument of every query.
     */
    private int selectedIndex = -1;
    /**
     * Location string of the most recent query that passed the mode and keyword check.
     */
    private String lastLocationParam;
    private boolean searchMode = false;  //是否是搜索模式
    /**
     * In search mode, queries are skipped while this is empty. setKeyword ignores empty values, so
     * it cannot reset this to empty.
     */
    private String keyword = "";
    /**
     * Non-null only from the one-time bounds fit until the next camera-change finish. That finish
     * clears it and pans back to searchCenter.
     */
    private LatLngBounds fitBounds;

    /**
     * System touch slop in pixels, scaled for screen density. Finger travel must exceed it before
     * a camera move may re-query.
     */
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    private boolean touchMovedFar; //是否滑动得离中心点够远， 防止无论什么滑动都刷新GPS列表

    /**
     * Registered with the host in onCreate and removed in onDestroy. Any change the host reports,
     * such as a changed pick, makes the list redraw.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Latest query result, cleared and refilled on each successful response. The adapter, the
     * markers and the index lookup all share it.
     */
    private List<CustomerInfo> customers = new ArrayList<>();
    /**
     * One marker per customer with usable coordinates. Customers can be skipped, so indexes here
     * do not line up with customers, and lookups go by ID instead.
     */
    private List<Marker> customerMarkers = new ArrayList<>();
    /**
     * Read only when a fix arrives after searchCenter is already set. It makes the first such fix
     * pan to searchCenter rather than to the device position.
     */
    private boolean firstLocationFix = true;
    /**
     * Makes the camera fit to all markers happen at most once per fragment instance.
     */
    private boolean initialBoundsPending = true;

    /**
     * Packs the search flag and the optional config into the arguments that onCreate reads back.
     */
    public static SelectMapCustomerFrag newInstance(boolean search, SelectVisitCustomerConfig config) {
        SelectMapCustomerFrag fragment = new SelectMapCustomerFrag();
        Bundle args = new Bundle();
        args.putBoolean("search", search);
        if (config != null) {
            args.putSerializable("key_config", config);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FilterCallback) {
            filterCallback = (FilterCallback) activity;
        }
        if (activity instanceof ISelectCustomerAction) {
            customerSelectAction = (ISelectCustomerAction) activity;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the host references means a query result that arrives late finds no filter
        // source and no host.
        super.onDetach();
        filterCallback = null;
        customerSelectAction = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            searchMode = savedInstanceState.getBoolean("search");
        } else if (getArguments() != null) {
            searchMode = getArguments().getBoolean("search", false);
        }
        if (getArguments() != null) {
            visitConfig = (SelectVisitCustomerConfig) getArguments().getSerializable("key_config");
        }

        // 不论是否搜索模式都要监听
        if (customerSelectAction != null) {
            customerSelectAction.addObserver(adapterObserver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the mode after the fragment is recreated.
        outState.putBoolean("search", searchMode);
    }

    @Override
    public void onDestroy() {
        // Stops any location request still running so the listener cannot fire after destruction.
        super.onDestroy();
        stopLocation(locationListener);
        if (customerSelectAction != null) {
            customerSelectAction.removeObserver(adapterObserver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map listeners are set once the base view exists. A tap on start_location_view takes
        // a new fix and resets the list scroll and highlight.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapTouchListener(this);
        getAMap().setOnCameraChangeListener(this);
        getAMap().setOnMapLoadedListener(this);
        //定位当前位置
        view.findViewById(R.id.start_location_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation(locationListener);
                scrollListToTop();
            }
        });

        locationIconView = (ImageView) view.findViewById(R.id.location_view);
        noContentView = (NoContentView) view.findViewById(R.id.no_content_view);
        noContentView.setText(getResources().getString(R.string.no_content_view));
        noContentView.setImageMarginTop(36);

        // In search mode the no-content view shows until a keyword query returns a result.
        if (searchMode) {
            setEmptyViewVisible(true);
        } else {
            setEmptyViewVisible(false);
        }

        //客户列表
        customerListView = (ListView) view.findViewById(R.id.customer_list);
        // This list empty view is separate from noContentView, which the query callbacks switch on
        // and off.
        customerListView.setEmptyView(createEmptyView());
        // The adapter reports row and checkbox taps back through this fragment's callback methods.
        adapter = new SelectMapCustomerAdapter(activity);
        adapter.setCallback(this);
        customerListView.setAdapter(adapter);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        // 进入页面自动定位
        startLocation(locationListener);

        return view;
    }

    /**
     * Builds the list's empty view in code, filling its parent with centered gray text on the
     * location-card background.
     */
    private View createEmptyView() {
        TextView textView = new SizeControlTextView(activity);
        textView.setText("没有附近客户");
        textView.setTextColor(getResources().getColor(R.color.font_gray_1));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_location_card);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    //请求附近客户数据--start
    private void searchCustomersAround(LatLng latlng) {
        String latStr = "";
        String lngStr = "";
        if (latlng != null) {
            latStr = CrmStrUtils.formatTrimmedDouble(latlng.latitude);
            lngStr = CrmStrUtils.formatTrimmedDouble(latlng.longitude);
        }
        queryCustomersByCoords(latStr, lngStr);
    }

    private void queryCustomersByCoords(String latitude, String longitude) {
        // The location parameter puts longitude first, then latitude, joined by "#%$". The caller
        // passes latitude first, then longitude. For example, latitude 30.5 and
        // longitude 120.1 give "120.1#%$30.5", with the numbers formatted by CrmStrUtils.
        queryCustomers(longitude + "#%$" + latitude);
    }

    /**
     * Sends a request only outside search mode, or in search mode once a keyword is set. Otherwise
     * it returns silently. Search mode sends a blank query info with no filter. Normal mode uses
     * the host's current filter and returns without a request when no host filter is attached. The
     * fixed arguments 100 and 0L go with every call.
     */
    private void queryCustomers(final String locationParam) {
        if (!searchMode || !TextUtils.isEmpty(keyword)) {
            lastLocationParam = locationParam;
            CommonQueryInfo info;
            if (searchMode) {
                info = new CommonQueryInfo("", null);
            } else {
                if (filterCallback == null) {
                    return;
                }
                info = filterCallback.getCurrQueryInfo();
            }

            String currentLocationParam = "";
            // Uses the same longitude-first order and separator as the search location, and stays
            // empty before any fix.
            if (currentLocation != null) {
                currentLocationParam = currentLocation.getLongitude() + "#%$" + currentLocation.getLatitude();
            }
            // Both callbacks dismiss this loading indicator before doing anything else.
            showLoading();

            CustomerService.getCustomerListWithFilter(info, 100, 0L, keyword, selectedIndex, locationParam, currentLocationParam, false, visitConfig != null ? visitConfig.mSelectEntry : null, "", new WebApiExecutionCallbackWrapper<GetCustomerListResult>(GetCustomerListResult.class) {
                @Override
                public void showToast(String msg) {
                    // On error the message is shown along with the no-content view. The previous
                    // customers and markers stay as they were.
                    dismissLoading();
                    ToastUtils.show(msg);
                    setEmptyViewVisible(true);
                }

                @Override
                public void handleResult(GetCustomerListResult result) {
                    dismissLoading();
                    // The no-content view shows for a null result, a missing list or an empty
                    // list.
                    setEmptyViewVisible(result == null || result.customerList == null || result.customerList.size() == 0);
                    // A null result leaves customers and the markers untouched.
                    if (result != null) {
                        customers.clear();
                        if (result.customerList != null) {
                            customers.addAll(result.customerList);
                        }
                        // The pending pick is made before the markers are rebuilt, so
                        // refreshMarkers already sees the new picked state and draws the focused
                        // icon. Calling onMapLoaded here lets the one-time bounds fit run as soon
                        // as markers exist.
                        updateCustomerList(currentLocation, customers);
                        selectPendingCustomer();
                        refreshMarkers();
                        moveToLocation(searchCenter);
                        onMapLoaded();
                    }
                }
            });
        }
    }

    // 直接选中该条数据
    private void selectPendingCustomer() {
        if (TextUtils.isEmpty(pendingCustomerId) || customers == null || customers.isEmpty()) {
            return;
        }
        for (CustomerInfo info : customers) {
            if (info.customerID.equals(pendingCustomerId) && customerSelectAction != null) {
                customerSelectAction.onCustomerClick(info);
                break;
            }
        }
        pendingCustomerId = null;
    }

    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.GONE);
        }
    }
    //请求附近客户数据--end

    //刷新--start
    private void refreshMarkers() {
        // Clearing the map also removes the own-position marker, so it is added again. Putting it
        // on top keeps customer markers from hiding it.
        getAMap().clear();
        customerMarkers.clear();
        addCustomerMarkers(customers);
        currentLocationMarker = addMyLocationMarker(currentLocation);
        if (currentLocationMarker != null) {
            currentLocationMarker.setToTop();
        }
    }

    /**
     * address holds a coordinate string that FsMapUtils parses. A customer gets no marker when the
     * address is empty, equals the zero pair, cannot be parsed, or has a zero latitude or
     * longitude. So customerMarkers can be shorter than customers.
     */
    private void addCustomerMarkers(List<CustomerInfo> customers) {
        if (customers != null) {
            customerMarkers.clear();
            for (int i = 0; i < customers.size(); i++) {
                CustomerInfo visitDTO = customers.get(i);
                if (!TextUtils.isEmpty(visitDTO.address) && !"0#%$0".equals(visitDTO.address)) {
                    LatLng latLng = FsMapUtils.parseLatLng(visitDTO.address);
                    if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
                        continue;
                    }
                    Marker marker;
                    if (isCustomerPicked(visitDTO)) {
                        marker = addOneMarker(visitDTO.name, R.drawable.fcrm_icon_coordinate_focused, latLng);
                    } else {
                        marker = addOneMarker(visitDTO.name, R.drawable.fcrm_icon_coordinate, latLng);
                    }
                    if (marker != null) {
                        // Links the marker back to its customer for clicks, for the end of the
                        // bounce and for findMarker.
                        marker.setObject(visitDTO);
                        customerMarkers.add(marker);

                        // Each new marker grows from zero to full size over 300 ms.
                        Animation animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f);
                        animation.setDuration(300);
                        marker.setAnimation(animation);
                        marker.startAnimation();
                    }
                }
            }
        }
    }

    private void updateCustomerList(FsLocationResult currentLocation, List<CustomerInfo> customers) {
        // The adapter gets the shared customers list itself, so later clears and refills of that
        // list show up on the next redraw.
        adapter.setItems(customers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Queries again around the current search center.
     */
    public void refresh(boolean showLoadingAnim) {
        searchCustomersAroundCenter();
    }

    public void searchCustomersAroundCenter() {
        searchCustomersAround(searchCenter);
    }

    /**
     * An empty value is ignored, with no query and the old keyword kept. A non-empty one is stored
     * and queried, which is what lets search mode send its first request.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            searchCustomersAroundCenter();
        }
    }

    //刷新--end
    @Override
    protected int getLayoutResId() {
        return R.layout.frag_select_map_customer;
    }

    @Override
    protected int getMapViewId() {
        return R.id.map_view;
    }

    //刷新--start
    public void clearItems() {
        scrollListToTop();
        adapter.setItems(new ArrayList());
        setEmptyViewVisible(false);
    }
    //刷新--end

    //回调方法--start
    @Override
    public boolean onMarkerClick(final Marker marker) {
        marker.setToTop();
        moveToLocation(marker.getPosition());

        boolean isCurrentLocation = marker.equals(currentLocationMarker);
        if (isCurrentLocation) {
            startLocation(locationListener);
            scrollListToTop();
        } else {
            refreshFocusedMarker(marker, selectedMarker);
            animateMarkerBounce(marker);
            selectedMarker = marker;
            Object obj = marker.getObject();
            if (obj != null && obj instanceof CustomerInfo) {
                CustomerInfo visitDTO = (CustomerInfo) obj;
                int index = indexOfCustomer(customers, visitDTO);
                // A customer missing from the list resets the scroll and clears the highlight. An
                // index at or past the adapter count is ignored.
                if (index < 0) {
                    scrollListToTop();
                } else if (index < adapter.getCount()) {
                    scrollToPosition(index);
                    adapter.setSelectedPosition(index);
                }
            }
        }
        return true;
    }

    /**
     * Scales the marker up to 1.2 over 200 ms, and the end of that step starts the scale back to 1
     * over 200 ms. When the shrink ends, the icon is set from the current picked state.
     */
    private void animateMarkerBounce(final Marker marker) {
        final Animation zoomIn = new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
        final Animation zoomOut = new ScaleAnimation(1.2f, 1f, 1.2f, 1f);
        zoomIn.setDuration(200);
        zoomOut.setDuration(200);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                marker.setAnimation(zoomOut);
                marker.startAnimation();
            }
        });
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                if (marker.getObject() instanceof CustomerInfo) {
                    CustomerInfo customerDTO = (CustomerInfo) marker.getObject();
                    if (isCustomerPicked(customerDTO)) {
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
                    } else {
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
                    }
                }
            }
        });
        marker.setAnimation(zoomIn);
        marker.startAnimation();
    }

    /**
     * Position -1 clears the adapter's highlighted row.
     */
    private void scrollListToTop() {
        customerListView.setSelection(0);
        adapter.setSelectedPosition(-1);
    }

    //实现ListView的条目点击选择相同的effect
    @Override
    public void refreshFocusedMarker(Marker thisMarker, Marker lastMarker) {
        if (thisMarker == null || lastMarker == null || !TextUtils.equals(thisMarker.getId(), lastMarker.getId())) {
            if (thisMarker != null && thisMarker.getObject() != null && thisMarker.getObject() instanceof CustomerInfo) {
                if (lastMarker != null && lastMarker.getObject() != null && lastMarker.getObject() instanceof CustomerInfo) {
                    CustomerInfo thisVisitDTO = (CustomerInfo) thisMarker.getObject();
                    CustomerInfo lastVisitDTO = (CustomerInfo) lastMarker.getObject();
                    if (isCustomerPicked(thisVisitDTO)) {
                        thisMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
                    } else {
                        thisMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
                    }
                    thisMarker.setToTop();
                    if (isCustomerPicked(lastVisitDTO)) {
                        lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
                    } else {
                        lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
                    }
                }
            }
        }
    }

    /**
     * When the item has no locationID, the first row with the same customerID wins. When it has
     * one, the row must match both customerID and a non-empty locationID, so a customer listed at
     * several locations maps to the right row. An empty list, a null item or an empty customerID
     * gives -1.
     */
    private int indexOfCustomer(List<CustomerInfo> customers, CustomerInfo item) {
        if (customers != null && customers.size() > 0) {
            if (item != null && !TextUtils.isEmpty(item.customerID)) {
                int index;
                if(TextUtils.isEmpty(item.locationID)){
                    for (index = 0; index < customers.size(); ++index) {
                        if (item.customerID.equals(customers.get(index).customerID)) {
                            return index;
                        }
                    }
                } else {
                    //比较customerID和locationID
                    for (index = 0; index < customers.size(); ++index) {
                        if (item.customerID.equals(customers.get(index).customerID) && !TextUtils.isEmpty(customers.get(index).locationID) && item.locationID.equals(customers.get(index).locationID)) {
                            return index;
                        }
                    }
                }
                return -1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
    //回调--end

    //点击Marker滚动到相应ListView的Item
    private void scrollToPosition(final int tarPosition) {
        // Posted so the scroll runs after any pending list layout. It brings the row to the top
        // over 100 ms.
        customerListView.post(new Runnable() {
            @Override
            public void run() {
                customerListView.smoothScrollToPositionFromTop(tarPosition, 0, 100);
            }
        });
    }

    //监听地图的一些操作
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (fitBounds != null) {
            fitBounds = null;
            moveToLocation(searchCenter);
        }
        if (touchMovedFar) {
            if (AMapUtils.calculateLineDistance(searchCenter, cameraPosition.target) >= 200.0f) {
                shakeLocationIcon();
                searchCenter = cameraPosition.target;
                searchCustomersAround(searchCenter);
            }
            touchMovedFar = false;
        }

    }

    /**
     * Sets a 300 ms translation of up to 30 pixels upward with one repeat. Repeat mode 2 is
     * Android's reverse mode.
     */
    private void shakeLocationIcon() {
        android.view.animation.Animation shake = new TranslateAnimation(0, 0, 0, -30);
        shake.setRepeatCount(1);
        shake.setRepeatMode(2);
        shake.setDuration(300);
        locationIconView.setAnimation(shake);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getRawX();
                touchDownY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getRawX();
                float upY = motionEvent.getRawY();
                double distance              = Math.sqrt((upX - touchDownX) * (upX - touchDownX) + (upY - touchDownY) * (upY - touchDownY));
                touchMovedFar = distance > touchSlop;
                break;
        }
    }

    //定位展示后的回调
    private FsLocationListener locationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult fsLocationResult, int resultCode) {
            CrmLog.d(tag, "onLocationReceived: " + fsLocationResult);
            stopLocation(SelectMapCustomerFrag.this.locationListener);
            switch (resultCode) {
                case 0:
                    if (fsLocationResult != null) {
                        currentLocation = fsLocationResult;
                        refreshMarkers();
                        updateCustomerList(fsLocationResult, customers);

                        LatLng locationLatlng = new LatLng(fsLocationResult.getLatitude(), fsLocationResult.getLongitude());
                        if (searchCenter == null) {
                            searchCenter = locationLatlng;
                            moveToLocation(searchCenter);
                            searchCustomersAround(searchCenter);
                        } else if (firstLocationFix) {
                            firstLocationFix = false;
                            moveToLocation(searchCenter);
                        } else {
                            moveToLocation(locationLatlng);
                        }
                    }
                    break;
                default:
                    // Any nonzero code only logs and shows a toast, and keeps the earlier location
                    // and markers.
                    CrmLog.w(tag, "onLocationReceived fail, resultCode= " + resultCode);
                    ToastUtils.show(getResources().getString(R.string.locate_failed_error));
                    break;
            }
        }
    };

    @Override
    public void onMapLoaded() {
        if (customerMarkers.size() > 0) {
            ArrayList<LatLng> latLngs = new ArrayList();

            for (Marker marker : customerMarkers) {
                LatLng latLng = marker.getPosition();
                latLngs.add(latLng);
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Iterator<LatLng> iterator = latLngs.iterator();

            while (iterator.hasNext()) {
                LatLng v = iterator.next();
                builder.include(v);
            }

            if (initialBoundsPending) {
                initialBoundsPending = false;
                fitBounds = builder.build();
                getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            }
        }
    }

    @Override
    public void clear() {
        // Clearable hook, the same as clearItems.
        clearItems();
    }

    /**
     * Consumed by the next non-empty query result, which reports a matching customer to the host
     * as a click.
     */
    public void setPendingCustomerId(String customerId) {
        this.pendingCustomerId = customerId;
    }

    @Override
    public boolean isCustomerPicked(CustomerInfo customerDTO) {
        return customerSelectAction != null && customerSelectAction.isCustomerPicked(customerDTO);
    }

    @Override
    public void onCheckBoxClick(int itemPosition, CustomerInfo customerDTO) {
        if (customerSelectAction != null) {
            customerSelectAction.onCustomerClick(customerDTO);
        }
        Marker marker = findMarker(customerDTO);
        if (marker != null) {
            // The icon follows the picked state as read after the host handles the click.
            if (isCustomerPicked(customerDTO)) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate_focused));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.fcrm_icon_coordinate));
            }
        }
    }

    @Override
    public void onCustomerLayoutClick(int itemPosition, CustomerInfo customerDTO) {
        scrollToPosition(itemPosition);
        Marker marker = findMarker(customerDTO);
        if (marker != null) {
            LatLng latLng = FsMapUtils.parseLatLng(((CustomerInfo) marker.getObject()).address);
            moveToLocation(latLng);
        }
    }

    /**
     * Returns the first marker whose customer shares the customerID, ignoring locationID. It
     * returns null when there is none.
     */
    private Marker findMarker(CustomerInfo customerDTO) {
        Marker marker = null;
        for (Marker marker1 : customerMarkers) {
            if (marker1.getObject() != null && marker1.getObject() instanceof CustomerInfo) {
                CustomerInfo customerInfo = (CustomerInfo) marker1.getObject();
                if (customerInfo.customerID.equals(customerDTO.customerID)) {
                    marker = marker1;
                    break;
                }
            }
        }
        return marker;
    }
}
