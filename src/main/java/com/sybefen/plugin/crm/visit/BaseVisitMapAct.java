/*
 * Shows a list of visit points on an AMap map, draws driving routes between consecutive points and
 * numbered markers for each visit, and keeps a marker for the user's current location. Event-bus
 * subscribers call refreshMap, which parses each visit's geo string into parallel lists of points
 * and visits and then starts one asynchronous drive-route query per segment. Route callbacks count
 * down mCount, and the visit markers are added once the last callback arrives. Marker clicks (or
 * list clicks) re-style the focused marker and the previous one, and report the visit through
 * MarkerClickCallback. A second event leads through employee or department pickers to
 * onActivityResult, which hands the first chosen user to the subclass's onChooseUser.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.map.BaseAMapActivity;
import com.sybefen.plugin.crm.map.views.CrmDrivingRouteOverlay;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;
import com.sybefen.plugin.crm.visit.event.DVisitChoosePersonEvent;
import com.sybefen.plugin.crm.visit.event.VisitMapRefreshEvent;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for the visit route map; subclasses supply onChooseUser and may add views below
 * the map through initExtraView.
 */
public abstract class BaseVisitMapAct extends BaseAMapActivity implements AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, BasicSettingHelper.getEmpListCallback {
    /**
     * Last fix from a successful location callback; it stays null until the first one arrives, and
     * updateMarker reads it.
     */
    protected FsLocationResult mCurrentLocation;
    /**
     * Marker drawn in the focused style, so refreshFocusedMarker can restore its normal icon when
     * another marker is clicked.
     */
    private Marker mLastFocusedMarker;
    /**
     * Current-location marker; clicking it starts a new location request instead of selecting a
     * visit.
     */
    private Marker mMyLocationMarker;
    /**
     * Parsed visit positions; entry i always belongs to mAddrVisitList entry i, because refreshMap
     * adds to both lists together.
     */
    private ArrayList<LatLonPoint> mAddrList;
    /**
     * Segment endpoints keyed by segment number: key i + 1 holds the route from point i to point i
     * + 1.
     */
    private SparseArray<RouteSearch.FromAndTo> mQueryMap;
    /**
     * Drawn route overlays keyed like mQueryMap; refreshFocusedMarker looks them up by a marker's
     * title parsed as a number.
     */
    private SparseArray<CrmDrivingRouteOverlay> mResultMap;
    private RouteSearch mRouteSearch;
    private List<Marker> markerList;
    private ArrayList<VisitInfoWrapper> mAddrVisitList;
    /**
     * Countdown of route callbacks still due. It starts at the point count, so with N points and N
     * - 1 queries it reaches 1 after the last reply.
     */
    private int mCount;
    /**
     * Incremented at the start of every route query; a callback is only handled if its captured
     * value still equals this field.
     */
    private int mQueryGeneration;
    private LinearLayout mExtraContainer;
    public MapView mapView;

    /**
     * One-shot location listener: it stops updates on the first callback, then on success stores
     * the fix, moves or creates the location marker and centres the camera there.
     */
    private FsLocationListener mLocationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult fsLocationResult, int errorCode) {
            stopLocation(mLocationListener);
            // An error code of 0 counts as success here; any other code only shows the
            // locate-failed toast and leaves mCurrentLocation unchanged.
            switch (errorCode) {
                case 0:
                    if (fsLocationResult != null) {
                        mCurrentLocation = fsLocationResult;
                        updateMarker();
                        LatLng mylocation = new LatLng(fsLocationResult.getLatitude(), fsLocationResult.getLongitude());
                        moveToLocation(mylocation);
                    }
                    break;
                default:
                    ToastUtils.show(getResources().getString(R.string.locate_failed_error));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created before initView so refreshMap and onMapLoaded never see them as
        // null after creation.
        mAddrList = new ArrayList<>();
        mAddrVisitList = new ArrayList<>();
        initView();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("路线规划");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_base_visit_map_act;
    }

    @Override
    protected int getMapView() {
        return R.id.map_view;
    }

    /**
     * Wires map listeners, sizes the map to half the screen height, hooks the locate button and
     * creates the route search before subclasses add their extra views.
     */
    private void initView() {
        initTitleEx();
        getAMap().setOnMarkerClickListener(this);
        getAMap().setOnMapLoadedListener(this);
        mapView = (MapView) findViewById(R.id.map_view);
        int height = FSScreen.getScreenHeight(this) / 2;
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        // Builds layout params when the view has none, so the half-screen height can be applied
        // either way.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        mapView.setLayoutParams(params);
        findViewById(R.id.start_locate_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation(mLocationListener);
            }
        });
        // This search instance and listener are replaced by startRouteQuery on every refresh.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        mExtraContainer = (LinearLayout) findViewById(R.id.ll_extra_container);

        initExtraView(mExtraContainer);
    }

    /**
     * Empty hook called once at the end of initView; subclasses override it to fill the container
     * under the map.
     */
    protected void initExtraView(LinearLayout container) {

    }

    /**
     * A null list clears the stored points but starts no query, so the map keeps what it last
     * drew; visits with an empty geo are skipped and get no marker.
     */
    public void refreshMap(List<VisitInfoWrapper> infoWrappers, boolean isStartEnd) {
        mAddrList.clear();
        mAddrVisitList.clear();
        if (infoWrappers != null) {
            for (VisitInfoWrapper visitInfo : infoWrappers) {
                if (!TextUtils.isEmpty(visitInfo.visitInfo.geo)) {
                    // geo holds longitude and latitude joined by the literal separator "#%$",
                    // longitude first; "116.3#%$39.9" gives latitude 39.9, longitude 116.3. A geo
                    // string without the separator gives latitude 0.
                    String[] split = visitInfo.visitInfo.geo.split("\\#\\%\\$", -1);
                    mAddrList.add(new LatLonPoint(split.length < 2 ? 0 : ReflectXUtils.parseDouble(split[1]), ReflectXUtils.parseDouble(split[0])));
                    mAddrVisitList.add(visitInfo);
                }
            }
            startRouteQuery(isStartEnd);
        }
    }

    /**
     * Needs markerList to have been built by startRouteQuery; every marker whose visit has the
     * same index is treated as clicked.
     */
    public void onListItemClick(VisitInfoWrapper visitInfo) {
        for (Marker marker : markerList) {
            VisitInfoWrapper object = (VisitInfoWrapper) marker.getObject();
            if (object != null && object.index == visitInfo.index) {
                onMarkerClick(marker);
            }
        }
    }

    private MarkerClickCallback mCallback;

    public void setCallback(MarkerClickCallback callback) {
        mCallback = callback;
    }

    /**
     * With isStartEnd false and at least two points, only routes are requested here and the
     * markers wait for the route callbacks; otherwise markers are added at once.
     */
    private void startRouteQuery(boolean isStartEnd) {
        // Captured per query so that the listener below drops replies to an earlier query, whose
        // maps and counter have since been replaced.
        final int generation = ++mQueryGeneration;
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                if (generation == mQueryGeneration) {
                    BaseVisitMapAct.this.onDriveRouteSearched(result, errorCode);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
            }
        });
        // Example: three points give mCount 3, two queries (keys 1 and 2), and after two callbacks
        // mCount is 1, which triggers the marker pass.
        mCount = mAddrList.size();
        markerList = new ArrayList<>();
        mQueryMap = new SparseArray<>();
        mResultMap = new SparseArray<>();
        // Clearing the map drops the previous overlays and markers, and the maps are recreated.
        // Callbacks from an earlier query are ignored by the per-query listener above.
        getAMap().clear();

        if (!isStartEnd && mCount > 1) {
            //路线查询
            for (int i = 0; i < mAddrList.size() - 1; i++) {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mAddrList.get(i), mAddrList.get(i + 1));
                mQueryMap.put(i + 1, fromAndTo);
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询
            }
        } else {
            // Marker pass used for a single point or when isStartEnd is true; the visit status
            // picks the completed or pending icon, and the visit index is both the label and the
            // title.
            for (int i = 0; i < mCount; i++) {
                VisitInfoWrapper visitInfo = mAddrVisitList.get(i);
                BitmapDescriptor bitmapDescriptor;
                if (visitInfo.visitInfo != null && visitInfo.visitInfo.status == 1) {
                    View view = getMarkerView(R.mipmap.route_complete, 25, 30, visitInfo.index + "", Color.parseColor("#ffffff"));
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                } else {
                    View view = getMarkerView(R.mipmap.route_uncomplete, 25, 30, visitInfo.index + "", Color.parseColor("#ffffff"));
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                }
                Marker marker = getAMap().addMarker(new MarkerOptions().position(new LatLng(mAddrList.get(i).getLatitude(), mAddrList.get(i)
                        .getLongitude())).title(visitInfo.index + "").icon(bitmapDescriptor));
                // The visit is attached to the marker so clicks and refreshFocusedMarker can read
                // its index and status.
                marker.setObject(visitInfo);
                markerList.add(marker);
            }
            // Puts the current-location marker back on top of the new visit markers.
            updateMarker();
        }
    }

    @Override
    public void onMapLoaded() {
        if (mAddrList == null || mAddrList.size() == 0) {
            return;
        }
        ArrayList<LatLng> latlngs = FsMapUtils.toLatLngList(mAddrList);
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : latlngs) {
            b.include(p);
        }
        getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    /**
     * 标记点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // The clicked marker is raised and centred before the branch, whichever kind it is.
        marker.setToTop();
        moveToLocation(marker.getPosition());

        if (marker.equals(mMyLocationMarker)) {
            //只有点进当前标记才触发位置刷新
            startLocation(mLocationListener);
        } else {
            refreshFocusedMarker(marker, mLastFocusedMarker);
            mLastFocusedMarker = marker;
            if (mCallback != null && marker.getObject() != null) {
                mCallback.onMarkerClick((VisitInfoWrapper) marker.getObject());
            }
        }

        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionExecuter.requestPermissionIfNotGranted(this, "android.permission.ACCESS_COARSE_LOCATION", true, new GrantedExecuter() {
            @Override
            public void exe() {
                startLocation(mLocationListener);
            }
        });
    }

    /**
     * mMyLocationMarker更新
     */
    private void updateMarker() {
        if (mMyLocationMarker != null && mMyLocationMarker.isVisible()) {
            mMyLocationMarker.setPosition(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        } else {
            mMyLocationMarker = addMyLocationMarker(mCurrentLocation);
        }
        mMyLocationMarker.setToTop();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        mCount--;
        // Both 0 and 1000 are accepted as success codes.
        if (errorCode == 0 || errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // The key is found by matching the query's FromAndTo among the stored values;
                // without a match key stays -1 and the overlay is drawn but not stored.
                int index = mQueryMap.indexOfValue(result.getDriveQuery().getFromAndTo());
                int key = -1;
                if (index != -1 && mQueryMap.size() > index) {
                    key = mQueryMap.keyAt(index);
                }
                // Only the first returned path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                CrmDrivingRouteOverlay drivingRouteOverlay = new CrmDrivingRouteOverlay(
                        this, getAMap(), drivePath, result.getStartPos(),
                        result.getTargetPos());
                // The overlay is removed before it is added, so it is drawn only once.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                if (key >= 0) {
                    mResultMap.put(key, drivingRouteOverlay);
                }
            } else {
                updateMarker();
                dismissLoading();
                ToastUtils.show("路线规划失败");
            }
        } else {
            updateMarker();
            dismissLoading();
            ToastUtils.show("发生未知异常，errorCode:" + errorCode);
        }
        // Only the reply that brings the countdown to 1 runs this pass, so the visit markers are
        // added once, above all drawn routes.
        if (mCount == 1) {
            for (int i = 0; i < mAddrList.size(); i++) {
                VisitInfoWrapper visitInfo = mAddrVisitList.get(i);
                BitmapDescriptor bitmapDescriptor;
                if (visitInfo.visitInfo != null && visitInfo.visitInfo.status == 1) {    //已拜访成功
                    View view = getMarkerView(R.mipmap.route_complete, 25, 30, visitInfo.index + "", Color.parseColor("#ffffff"));
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                } else {
                    View view = getMarkerView(R.mipmap.route_uncomplete, 25, 30, visitInfo.index + "", Color.parseColor("#ffffff"));
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                }
                Marker marker = getAMap().addMarker(new MarkerOptions().position(new LatLng(mAddrList.get(i).getLatitude(),
                        mAddrList.get(i).getLongitude())).title(visitInfo.index + "").icon(bitmapDescriptor));
                marker.setObject(visitInfo);
                markerList.add(marker);
            }
            dismissLoading();
            updateMarker();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void refreshFocusedMarker(Marker focusedMarker, Marker lastFocusedMarker) {
        if (focusedMarker == null || lastFocusedMarker == null || focusedMarker.getId() != lastFocusedMarker.getId()) {
            if (lastFocusedMarker != null) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.route_uncomplete, 25,
                        30, lastFocusedMarker.getTitle(), Color.parseColor("#ffffff")));
                if (lastFocusedMarker.getObject() != null && lastFocusedMarker.getObject() instanceof VisitInfoWrapper) {
                    VisitInfoWrapper objWrapper = (VisitInfoWrapper) lastFocusedMarker.getObject();
                    if (objWrapper.visitInfo != null && objWrapper.visitInfo.status == 1) {
                        // 已签到
                        bitmapDescriptor = BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.route_complete, 25,
                                30, lastFocusedMarker.getTitle(), Color.parseColor("#ffffff")));
                    }
                }
                lastFocusedMarker.setIcon(bitmapDescriptor);

                // The title holds the visit index; it is parsed as an int and used as a key into
                // mResultMap to refresh that route overlay's colour.
                if (mResultMap != null && !TextUtils.isEmpty(lastFocusedMarker.getTitle())) {
                    int index = Integer.valueOf(lastFocusedMarker.getTitle());
                    CrmDrivingRouteOverlay result = mResultMap.get(index);
                    if (result != null) {
                        result.refreshColor();
                    }
                }
            }

            if (focusedMarker != null && focusedMarker.getObject() != null && focusedMarker.getObject() instanceof VisitInfoWrapper) {
                VisitInfoWrapper objWrapper = (VisitInfoWrapper) focusedMarker.getObject();
                if (objWrapper.visitInfo != null && objWrapper.visitInfo.status == 1) {
                    // 选点已签到
                    focusedMarker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.route_complete_focused,
                            25, 30, focusedMarker.getTitle(), Color.parseColor("#5cb843"))));
                    focusedMarker.setToTop();
                } else {
                    focusedMarker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.mipmap.route_uncomplete_focused,
                            25, 30, focusedMarker.getTitle(), Color.parseColor("#f48d41"))));
                    focusedMarker.setToTop();
                }
                if (mResultMap != null && !TextUtils.isEmpty(focusedMarker.getTitle())) {
                    int index = Integer.valueOf(focusedMarker.getTitle());
                    CrmDrivingRouteOverlay result = mResultMap.get(index);
                    if (result != null) {
                        result.refreshColor();
                    }
                }
            }
        }
    }

    /**
     * Inflates a fresh marker view each time, with the icon at its own size and the label pushed
     * 4dp down; callers turn it into a bitmap with BitmapDescriptorFactory.fromView.
     */
    private View getMarkerView(int iconId, int width, int height, String title, int textColor) {
        View view = getLayoutInflater().inflate(R.layout.layout_route_marker, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.marker_img);
        imgView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = (TextView) view.findViewById(R.id.marker_tv);
        textView.setTextColor(textColor);
        imgView.setImageResource(iconId);
        textView.setText(title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.setMargins(0, FSScreen.dip2px(4.0F), 0, 0);
        textView.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List subscribers = super.onGetEvents();
        ISubscriber visitMapRefreshEvent = new MainSubscriber<VisitMapRefreshEvent>() {
            @Override
            public void onEventMainThread(VisitMapRefreshEvent event) {
                refreshMap(event.infoWrappers, event.reload);
            }
        };
        ISubscriber choosePersonEvent = new MainSubscriber<DVisitChoosePersonEvent>() {
            @Override
            public void onEventMainThread(DVisitChoosePersonEvent event) {
                // personType 1 lets the user pick between self, subordinates and observed
                // departments; 3 and 4 go straight to the subordinate or department fetch; any
                // other value does nothing.
                switch (event.personType) {
                    case 1:
                        final String []options = {"我","我的下属","我观察的部门"};
                        DialogFragmentWrapper.showListDialog(BaseVisitMapAct.this,"查看范围",options,new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                                if (TextUtils.equals(charSequence,"我")) {
                                    // Choosing self skips the pickers and passes the current user
                                    // to the subclass directly.
                                    onChooseUser(Shell.getCurrentUser());
                                } else if (TextUtils.equals(charSequence,"我的下属")){
                                    // The numbers 0 and 1 passed to the fetches come back as
                                    // bizType in onSuccess and pick which picker opens.
                                    BasicSettingHelper.fetchLowerEmployees(0, BaseVisitMapAct.this);
                                } else if (TextUtils.equals(charSequence,"我观察的部门")) {
                                    BasicSettingHelper.fetchObserverCircles(1, BaseVisitMapAct.this);
                                }
                            }
                        });
                        break;
                    case 3:
                        BasicSettingHelper.fetchLowerEmployees(0, BaseVisitMapAct.this);
                        break;
                    case 4:
                        BasicSettingHelper.fetchObserverCircles(1, BaseVisitMapAct.this);
                        break;
                }
            }
        };
        subscribers.add(visitMapRefreshEvent);
        subscribers.add(choosePersonEvent);
        return subscribers;
    }

    @Override
    public void onSuccess(int bizType, List<Integer> resultList) {
        switch (bizType) {
            case 0:
                Shell.selectEmployees(mContext, 1001,
                        "请选择下属",
                        false,
                        false,
                        true,
                        -1, null, null, null,
                        (ArrayList<Integer>) resultList, false);

                break;
            case 1:
                SelectInDepLevelConfig inDepLevelConfig = new SelectInDepLevelConfig.Builder().setTitle("我观察的部门")
                        .setMultiChoosePrompt("所选数量已超限制")
                        .setSingleChoose(true)
                        .setShowDepIds((ArrayList<Integer>) resultList)
                        .setFrom(2)
                        .setShowCheckbox(false)//不显示复选框
                        .build();
                Shell.selectInDepLevel(mContext, 1002, inDepLevelConfig);
                break;
        }
    }

    @Override
    public void onFailed(int errorCode, String errMsg) {
        // Cases 0 and 1 show the failure messages for the subordinate fetch and the
        // observed-department fetch; any other code shows nothing.
        switch (errorCode) {
            case 0:
                ToastUtils.show("获取下属列表失败:" + errMsg);
                break;
            case 1:
                ToastUtils.show("获取我观察的部门列表失败:" + errMsg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker requests read the shared selection from Shell and pass only its first user
        // on; an empty or null selection does nothing.
        switch (requestCode) {
            case 1001: //我的下属
            case 1002: //我观察的部门
                List<User> selectedUser = Shell.getSelectedUsers();
                if(selectedUser != null && selectedUser.size() > 0){
                    onChooseUser(selectedUser.get(0));
                }
                break;
        }
    }

    /**
     * Called with the single user whose visits should be shown, from the self option or after
     * either picker returns.
     */
    public abstract void onChooseUser(User user);
}
