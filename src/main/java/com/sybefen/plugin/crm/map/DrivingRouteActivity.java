/*
 * Shows driving routes between consecutive points of a list on an AMap map and reports how long
 * the whole run took. The points arrive through the intent built by getIntent, and onCreate
 * rejects lists with fewer than two, wires both buttons and registers this activity as the
 * route-search and marker-click listener. doRouteQuery clears the map and fires one asynchronous
 * drive query per consecutive pair, keeping each pair under a 1-based key. onDriveRouteSearched
 * draws each returned route and files its overlay under the same key; after the last reply it adds
 * numbered markers and re-enables the buttons. Marker clicks swap focused icons and call
 * refreshColor on the overlay of the leg that starts at that marker.
 */
package com.sybefen.plugin.crm.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.map.views.CrmDrivingRouteOverlay;

import java.util.ArrayList;
import java.util.Random;

public class DrivingRouteActivity extends BaseAMapActivity implements AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
    /**
     * The same key is used to write the list in getIntent and to read it back in onCreate, so both
     * must stay in step.
     */
    private static final String KEY_ADDRESS_LIST = "addr_list";
    Button btn_reselect_addr;
    Button btn_start_route;
    TextView tv_selected_addr;

    private Context mContext;
    private ArrayList<LatLonPoint> mAddrList;
    /**
     * Countdown of pending drive replies for the current run, reset in doRouteQuery and
     * decremented in onDriveRouteSearched.
     */
    private int mCount;
    /**
     * Point count shown and edited in the reselect dialog; it starts as the size of the passed
     * list and later holds the dialog's last accepted value.
     */
    private int mPointCount;
    /**
     * Marker focused by the previous click, so refreshFocusedMarker can give it back its normal
     * icon.
     */
    private Marker mLastFocusedMarker;
    private RouteSearch mRouteSearch;
    /**
     * Route overlays keyed like mQueryMap, 1 to size - 1. The overlay under key k is the leg from
     * the point titled k to the point titled k + 1.
     */
    private SparseArray<CrmDrivingRouteOverlay> mResultMap;
    /**
     * Each queried start/end pair under its 1-based key, used to map a reply back to its leg.
     */
    private SparseArray<RouteSearch.FromAndTo> mQueryMap;
    private long mStartTime;
    /**
     * Bounding box for random points; the same four defaults are written again by the dialog's
     * reset button.
     */
    private float mMinLat = 39.670216f;
    private float mMaxLat = 40.132570f;
    private float mMinLon = 116.177780f;
    private float mMaxLon = 116.684950f;
    /**
     * Scale for drawing random offsets as integers, which gives six decimal places of coordinate
     * resolution.
     */
    private static final int RANDOM_DIV = 1000000;
    /**
     * Point count the reset button restores, instead of the size of the passed list.
     */
    private static final int RANDOM_COUNT = 10;

    /**
     * The list is stored as a Serializable extra because ArrayList is Serializable, which matches
     * the getSerializableExtra read in onCreate.
     */
    public static Intent getIntent(Context context, ArrayList<LatLonPoint> list) {
        Intent intent = new Intent(context, DrivingRouteActivity.class);
        intent.putExtra(KEY_ADDRESS_LIST, list);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        tv_selected_addr = (TextView) findViewById(R.id.tv_selected_addr);
        btn_reselect_addr = (Button) findViewById(R.id.btn_reselect_addr);
        btn_start_route = (Button) findViewById(R.id.btn_start_route);

        // The cast is unchecked; the list must come from getIntent or from an extra of the same
        // type under this key.
        mAddrList = (ArrayList<LatLonPoint>) getIntent().getSerializableExtra(KEY_ADDRESS_LIST);

        // A route needs at least one leg, so a null list, an empty list or a single point closes
        // the screen before any view is wired.
        if (mAddrList == null || mAddrList.size() <= 1) {
            ToastUtils.show("传入的位置少于2个，无法做路径规划");
            finish();
            return;
        }


        tv_selected_addr.setText("共传入" + mAddrList.size() + "个点，第1个点作为起点，第" + mAddrList.size() + "个点作为终点");
        mPointCount = mAddrList.size();

        btn_start_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRouteQuery();
            }
        });


        btn_reselect_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view is inflated anew on each click, so its fields always start from
                // the current box and count.
                final View view = getLayoutInflater().inflate(R.layout.layout_route_config, null);
                final EditText et_min_lat = (EditText) view.findViewById(R.id.et_min_lat);
                final EditText et_max_lat = (EditText) view.findViewById(R.id.et_max_lat);
                final EditText et_min_lon = (EditText) view.findViewById(R.id.et_min_lon);
                final EditText et_max_lon = (EditText) view.findViewById(R.id.et_max_lon);
                final EditText et_count = (EditText) view.findViewById(R.id.et_route_count);
                final Button btn_reset = (Button) view.findViewById(R.id.btn_route_reset);

                et_min_lat.setText(mMinLat + "");
                et_max_lat.setText(mMaxLat + "");
                et_min_lon.setText(mMinLon + "");
                et_max_lon.setText(mMaxLon + "");
                et_count.setText(mPointCount + "");

                btn_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset changes both the fields and the stored values at once, so the
                        // stored defaults apply even if the dialog is then cancelled.
                        mPointCount = RANDOM_COUNT;
                        mMinLat = 39.670216f;
                        mMinLon = 116.177780f;
                        mMaxLat = 40.132570f;
                        mMaxLon = 116.684950f;

                        et_min_lat.setText(mMinLat + "");
                        et_max_lat.setText(mMaxLat + "");
                        et_min_lon.setText(mMinLon + "");
                        et_max_lon.setText(mMaxLon + "");
                        et_count.setText(mPointCount + "");
                    }
                });

                AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String strMinLat = et_min_lat.getText().toString();
                                String strMinLon = et_min_lon.getText().toString();
                                String strMaxLat = et_max_lat.getText().toString();
                                String strMaxLon = et_max_lon.getText().toString();
                                String strCount = et_count.getText().toString();
                                if (TextUtils.isEmpty(strMinLat) || TextUtils.isEmpty(strMinLon)
                                        || TextUtils.isEmpty(strMaxLat) || TextUtils.isEmpty(strMaxLon)
                                        || TextUtils.isEmpty(strCount)) {
                                    ToastUtils.show("请补充未填信息");
                                    return;
                                }
                                float minLat;
                                float minLon;
                                float maxLat;
                                float maxLon;
                                int count;
                                try {
                                    minLat = Float.valueOf(strMinLat);
                                    minLon = Float.valueOf(strMinLon);
                                    maxLat = Float.valueOf(strMaxLat);
                                    maxLon = Float.valueOf(strMaxLon);
                                    count = Integer.valueOf(strCount);
                                } catch (NumberFormatException e) {
                                    ToastUtils.show("输入格式不正确");
                                    return;
                                }
                                // Only latitudes 30 to 45 and longitudes 110 to 120 are accepted;
                                // any value outside those ranges rejects the whole input.
                                if (minLat < 30 || minLat > 45 || maxLat < 30 || maxLat > 45) {
                                    ToastUtils.show("纬度范围不符合条件");
                                    return;
                                }
                                if (minLon < 110 || minLon > 120 || maxLon < 110 || maxLon > 120) {
                                    ToastUtils.show("经度范围不符合条件");
                                    return;
                                }
                                // Two points are needed for one leg, and the upper limit of 99
                                // caps the number of queries one run fires at 98.
                                if (count < 2 || count > 99) {
                                    ToastUtils.show("位置个数不符合条件");
                                    return;
                                }

                                // After these swaps min ≤ max, which the gap and bound
                                // computations below depend on.
                                if (minLat > maxLat) {//保证纬度小在前面
                                    float temp = minLat;
                                    minLat = maxLat;
                                    maxLat = temp;
                                }
                                if (minLon > maxLon) {//保证经度小的在前面
                                    float temp = minLon;
                                    minLon = maxLon;
                                    maxLon = temp;
                                }

                                //参数都符合条件，加载随机数作为坐标
                                mPointCount = count;
                                mMinLon = minLon;
                                mMinLat = minLat;
                                mMaxLon = maxLon;
                                mMaxLat = maxLat;

                                // The passed points are replaced in place by random ones, so later
                                // runs of the start button also use the random set.
                                mAddrList.clear();
                                float latGap = mMaxLat - mMinLat;
                                float lonGap = mMaxLon - mMinLon;
                                Random r = new Random();
                                for (int i = 0; i < mPointCount; i++) {
                                    // Example with the default box: the latitude gap of about
                                    // 0.462354 gives a bound of about 462354. nextInt returns 0 up
                                    // to the bound minus 1, and dividing by RANDOM_DIV and adding
                                    // mMinLat puts each point in [min, max).
                                    int latBound = (int) (latGap * RANDOM_DIV);
                                    int lonBound = (int) (lonGap * RANDOM_DIV);
                                    // A zero bound, as when min equals max or the gap is below one
                                    // millionth, would make nextInt throw, so the offset is then 0
                                    // and the point sits on the minimum.
                                    int nextLat = latBound > 0 ? r.nextInt(latBound) : 0;
                                    int nextLon = lonBound > 0 ? r.nextInt(lonBound) : 0;
                                    float aimLat = nextLat / (float) RANDOM_DIV + mMinLat;
                                    float aimLon = nextLon / (float) RANDOM_DIV + mMinLon;
                                    mAddrList.add(new LatLonPoint(aimLat, aimLon));
                                }
                                // After the random points are built, routing starts at once
                                // without another press of the start button.
                                doRouteQuery();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                dialog.show();
            }
        });

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        getAMap().setOnMarkerClickListener(this);
    }

    private void doRouteQuery() {
        // The countdown starts at the point count rather than the leg count; the check in
        // onDriveRouteSearched for 1 relies on this offset.
        mCount = mAddrList.size();
        // Fresh maps for each run, so overlays from the previous run can no longer be found by
        // marker clicks.
        mQueryMap = new SparseArray<>();
        mResultMap = new SparseArray<>();

        tv_selected_addr.setText("共传入" + mAddrList.size() + "个点，第1个点作为起点，第" + mAddrList.size() + "个点作为终点");

        // The buttons stay disabled until the final reply, which stops a second run from resetting
        // the countdown and maps mid-flight.
        btn_start_route.setEnabled(false);
        btn_reselect_addr.setEnabled(false);

        mStartTime = System.currentTimeMillis();
        // Clears every overlay and marker already on the map, including routes and markers from
        // the previous run.
        getAMap().clear();
        for (int i = 0; i < mAddrList.size() - 1; i++) {
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mAddrList.get(i), mAddrList.get(i + 1));
            // The key is i + 1, so the leg from point index i to i + 1 is stored under the title
            // of its start marker, i + 1.
            mQueryMap.put(i + 1, fromAndTo);

            // Passes drive mode 0, null for the next two arguments and an empty string for the
            // last; each query is sent at once without waiting for earlier replies.
            RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(driveQuery);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_driving_route;
    }

    @Override
    protected int getMapView() {
        return R.id.map_view;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Replies can arrive in any order. synchronized keeps the countdown and map updates of one
     * reply from interleaving with another's.
     */
    @Override
    public synchronized void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // mCount starts at mAddrList.size() and the run issues mAddrList.size() - 1 queries, so it
        // reaches 1 only after the last reply. For example, 5 points give 4 queries, and mCount goes
        // 5, 4, 3, 2, 1.
        mCount--;
        if (errorCode != 0) {
            ToastUtils.show("发生未知异常，errorCode:" + errorCode);
        } else if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            //搜索结果
            int index = mQueryMap.indexOfValue(result.getDriveQuery().getFromAndTo());
            final int id;
            if (index != -1 && mQueryMap.size() > index) {
                id = mQueryMap.keyAt(index);
            } else {
                id = -1;
            }
            // Only the first returned path is drawn for each leg.
            DrivePath drivePath = result.getPaths().get(0);
            CrmDrivingRouteOverlay drivingRouteOverlay = new CrmDrivingRouteOverlay(
                    DrivingRouteActivity.this, getAMap(), drivePath, result.getStartPos(),
                    result.getTargetPos());
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
            // Each reply zooms to its own leg, so the view ends on whichever reply arrived last.
            drivingRouteOverlay.zoomToSpan();
            if (id >= 0) {
                mResultMap.put(id, drivingRouteOverlay);
            }
        } else {
            ToastUtils.show("路线规划失败");
        }
        // Runs once per batch, after the last reply, whether that reply succeeded or failed.
        if (mCount == 1) {
            //刷新marker
            for (int i = 0; i < mAddrList.size(); i++) {
                // Markers are titled 1 to n in list order. refreshFocusedMarker parses these
                // titles back into mResultMap keys.
                getAMap().addMarker(new MarkerOptions()
                        .position(new LatLng(mAddrList.get(i).getLatitude(), mAddrList.get(i).getLongitude()))
                        .title((i + 1) + "")
                        .icon(BitmapDescriptorFactory.fromView(getMarkerView(R.drawable.fcrm_icon_coordinate, (i + 1) + ""))));
            }
            btn_start_route.setEnabled(true);
            btn_reselect_addr.setEnabled(true);
            // Elapsed time covers the span from the first query to the last reply and is formatted
            // into the route_result string resource.
            tv_selected_addr.setText(getString(R.string.route_result, System.currentTimeMillis() - mStartTime));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Builds a new view on each call so the icon can be rendered to a bitmap with its own number
     * text.
     */
    private View getMarkerView(int imgRid, String text) {
        View view = getLayoutInflater().inflate(R.layout.layout_route_marker, null);
        ImageView markerImg = (ImageView) view.findViewById(R.id.marker_img);
        TextView markerTv = (TextView) view.findViewById(R.id.marker_tv);
        markerImg.setImageResource(imgRid);
        markerTv.setText(text);
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.setToTop();
        moveToLocation(marker.getPosition());
        // Passes the previous focus so its icon and route can be restored before the new marker is
        // highlighted.
        refreshFocusedMarker(marker, mLastFocusedMarker);
        mLastFocusedMarker = marker;
        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    public void refreshFocusedMarker(Marker marker, Marker lastMarker) {
        // A repeat click on the focused marker changes nothing, which avoids rebuilding both
        // icons.
        if (marker != null && lastMarker != null && marker.getId() == lastMarker.getId()) {
            return;
        }
        if (lastMarker != null) {
            // Restores the normal icon with the marker's own number before any overlay lookup.
            lastMarker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.drawable.fcrm_icon_coordinate, lastMarker.getTitle())));
            if (mResultMap != null && !TextUtils.isEmpty(lastMarker.getTitle())) {
                // Titles are always the numbers set in onDriveRouteSearched, so this parse maps
                // the marker to the leg it starts. The last marker has no such leg, so its lookup
                // returns null and nothing is refreshed.
                int i = Integer.valueOf(lastMarker.getTitle());
                CrmDrivingRouteOverlay overlay = mResultMap.get(i);
                if (overlay != null) {
                    overlay.refreshColor();
                }
            }
        }
        if (marker != null) {
            // The focused icon keeps the same number text; setToTop keeps the focused marker above
            // overlapping ones.
            marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(R.drawable.fcrm_icon_coordinate_focused, marker.getTitle())));
            marker.setToTop();
            if (mResultMap != null && !TextUtils.isEmpty(marker.getTitle())) {
                int i = Integer.valueOf(marker.getTitle());
                CrmDrivingRouteOverlay overlay = mResultMap.get(i);
                if (overlay != null) {
                    overlay.refreshColor();
                }
            }
        }
    }
}
