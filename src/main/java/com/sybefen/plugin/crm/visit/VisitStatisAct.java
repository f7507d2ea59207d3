/*
 * Shows visit statistics for a chosen set of employees or departments as markers on an AMap map,
 * together with a summary line, a bottom detail panel and marker info windows. Three filter views
 * (statistic type, time range and common filters) and the viewing range held in mIds and mDataType
 * feed refreshData. refreshData clears the map, queries VisitService, plots the result and focuses
 * the first marker. Range choices go through BasicSettingHelper fetches into onSuccess or
 * onFailed, sometimes via a picker and onActivityResult, and end in onChooseId when a selection is
 * made. Marker taps move the focus icons, refill the bottom panel and toggle info windows built in
 * getInfoWindow, while a one-shot location request keeps the user's own marker current.
 */
package com.sybefen.plugin.crm.visit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.api.DataPermissionService;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.basic_setting.beans.GetSharedOrganizationSharedToMeResult;
import com.sybefen.plugin.crm.basic_setting.beans.SharedObjectInfo;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonlist.CustomFilterActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;
import com.sybefen.plugin.crm.filter.filterviews.CrmBaseFilterView;
import com.sybefen.plugin.crm.filter.filterviews.CrmFilterBar;
import com.sybefen.plugin.crm.map.BaseAMapActivity;
import com.sybefen.plugin.crm.utils.SelectEmpDepAction;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.GetVisitCustomerSummaryResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitSignSummaryResult;
import com.sybefen.plugin.crm.visit.beans.VisitCustomerSummaryInfo;
import com.sybefen.plugin.crm.visit.beans.VisitFilterScene;
import com.sybefen.plugin.crm.visit.views.VisitStatisBottomView;
import com.sybefen.plugin.crm.visit.views.VisitStatisPopView;
import com.sybefen.plugin.crm.visit.views.filter.VisitStaticView;
import com.sybefen.plugin.crm.visit.views.filter.VisitTimeView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the map's marker-tap listener and as the callback target for both the
 * BasicSettingHelper range fetches and the three filter views. Map access, marker creation, camera
 * moves, loading indicators and location requests come from inherited helpers such as getAMap,
 * addOneMarker, moveToLocation and startLocation.
 */
public class VisitStatisAct extends BaseAMapActivity implements AMap.OnMarkerClickListener, BasicSettingHelper.getEmpListCallback, CommonFilterView.Callback,VisitStaticView.Callback, VisitTimeView.Callback{

    private static final String KEY_FILTER = "filter";
    /**
     * Largest info-window width as a fraction of the screen width. On a screen 1080 pixels wide, a
     * wider pop view is clamped to 756 pixels.
     */
    private static final float RATIO = 0.7f;

    private CrmFilterBar mFilterBar;
    private VisitTimeView mVisitTimeView;

    private GetFiltersByTableNameResult mGetFiltersByTableNameResult;

    /**
     * Shared by getFormatTime and by the sign-in and sign-out time rows of the info window. It
     * renders year, month, day, hour and minute.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Gives the finish rate exactly two decimals before the percent sign is appended, so 66.666 is
     * shown as 66.67%.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    /**
     * Key under which the customer-detail operation is registered in the bottom panel. The same
     * key is used when the panel is built after loading and when it is refilled on marker focus.
     */
    private static final String CUSTOMER_STATIS_KEY = "customer_statis_key";
    /**
     * These labels double as the keys passed to setInfoValue, setInfos, setOperation and
     * setOperations. The panel is filled with one set of calls after loading and another on focus,
     * so both must use the same constant for each row.
     */
    private static final String CUSTOMER_ADDR = "客户地址";
    private static final String CUSTOMER_VISIT_TIME = "最后拜访完成时间";

    private static final String CUSTOMER_GEO = "查看客户定位";
    private static final String VISIT_OWNER = "负责人";
    private static final String VISIT_DETAIL = "查看拜访详情";

    private VisitStatisPopView mPopView;
    private VisitStatisBottomView mStatisBottomView;
    private CommonFilterView mCommonFilterView;
    private VisitStaticView mVisitStaticView;

    /**
     * Range text used by getMyName when no current user is available.
     */
    private static final String VIEW_RANGE_MYSELF="我自己";
    private LinearLayout mStatisRangeView;
    private TextView mStatisCountTv;
    private LinearLayout mStatisTopBar;
    private TextView mStatisRangeTv;

    /**
     * Title given to the department picker opened for the responsible-department range in
     * onSuccess.
     */
    private final static String RESPONSIBLE_DEP = "我负责部门的";
    /**
     * Request code for CustomFilterActivity. Its result replaces the common filter items in
     * onActivityResult.
     */
    private final static int GO_TO_EDIT_FILTER = 1208;
    private List<CrmBaseFilterView> mButtonList = new ArrayList<>();

    /**
     * Builds the launch intent. The filter result travels as a Serializable extra under "filter",
     * the same key that initData reads and onSaveInstanceState writes.
     */
    public static Intent getIntent(Context cnx, GetFiltersByTableNameResult crmFilterResponse) {
        Intent intent = new Intent(cnx, VisitStatisAct.class);
        intent.putExtra("filter", crmFilterResponse);
        return intent;
    }

    /**
     * Marker for the device position. It stays null until addMyLocationMarker has returned one.
     */
    private Marker mMyLocationMarker;
    /**
     * Latest fix stored by mLocationListener. It is read whenever the own-position marker is
     * placed or moved.
     */
    private FsLocationResult mCurrentLocation;

    /**
     * Stops location updates as soon as any result arrives, whether it succeeded or not, so each
     * startLocation call acts as a single request. On success it stores the fix, updates the own
     * marker and centers the map on it.
     */
    private FsLocationListener mLocationListener = new FsLocationListener() {
        public void onLocationReceived(FsLocationResult result, int errorCode) {
            stopLocation(mLocationListener);
            // A zero error code with a null result is ignored without a message. Any non-zero code
            // only shows the failure toast.
            if (errorCode == 0) {
                if (result != null) {
                    mCurrentLocation = result;
                    updateMyLocationMarker();
                    LatLng latLng = new LatLng(result.getLatitude(), result.getLongitude());
                    moveToLocation(latLng);
                }
            } else {
                ToastUtils.show(getResources().getString(R.string.locate_failed_error));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is requested on every resume, and a location request starts once it is
        // granted. Returning to the screen therefore refreshes the own-position marker.
        permissionExecuter.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true, new GrantedExecuter() {
            @Override
            public void exe() {
                startLocation(mLocationListener);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView binds the pruned filter list to
        // mCommonFilterView and refreshData reads the filter views that initView creates.
        initData(savedInstanceState);
        initView();
        // The starting range is the signed-in employee alone, which matches the name initView
        // writes into the range text.
        mIds.add(Shell.getEmployeeIntId());
        refreshData();
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_visit_statis;
    }

    @Override
    protected int getMapView() {
        return R.id.map_view;
    }

    /**
     * On first creation the filter result is read from the launch intent; after recreation it
     * comes from the saved state. In both cases the list is then pruned in place.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mGetFiltersByTableNameResult = (GetFiltersByTableNameResult) getIntent().getSerializableExtra("filter");
        }else{
            mGetFiltersByTableNameResult =  (GetFiltersByTableNameResult) savedInstanceState.getSerializable("filter");
        }
        if(mGetFiltersByTableNameResult != null && mGetFiltersByTableNameResult.filterMains != null){
            List<FilterMainInfo> filterMainInfos = mGetFiltersByTableNameResult.filterMains;
            // The index advances only when nothing was removed, because remove shifts the next
            // item into slot i. Example: for [ALL, MY_ASSIST, MY_VISIT], ALL is kept at i=0,
            // MY_ASSIST is removed at i=1, and MY_VISIT, now at i=1, is checked next.
            for(int i=0;i<filterMainInfos.size();){
                final FilterMainInfo filterMainInfo = filterMainInfos.get(i);
                // Every entry has its default flag cleared first, so only the ALL scene ends up
                // marked as default.
                filterMainInfo.isDefault = false;
                if(filterMainInfo.FilterKey == VisitFilterScene.ALL.filterKey){
                    filterMainInfo.isDefault = true;
                }
                //把一下四个筛选项删除
                if(filterMainInfo.FilterKey == VisitFilterScene.MY_ASSIST.filterKey ||
                        filterMainInfo.FilterKey == VisitFilterScene.MY_SUB_ASSIST.filterKey ||
                        filterMainInfo.FilterKey == VisitFilterScene.MY_JOIN.filterKey ||
                        filterMainInfo.FilterKey == VisitFilterScene.MY_SUB_JOIN.filterKey
                        ){
                    filterMainInfos.remove(filterMainInfo);
                }else{
                    i++;
                }
            }
        }
        // The starting scene is ALL whether or not the list contains it. This scene decides which
        // options showSelectRangeDialog offers until the user picks a filter.
        mCurrFilterScene = VisitFilterScene.ALL;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the already pruned result. initData prunes it again on restore, which removes
        // nothing the second time.
        outState.putSerializable("filter", mGetFiltersByTableNameResult);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("拜访统计");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFilterBar = (CrmFilterBar) findViewById(R.id.filter_bar);

        // The three filter views are subclassed only to log a tracking action each time their
        // filter panel is opened. Their own behaviour stays in the superclass.
        mVisitStaticView = new VisitStaticView(mContext){
            @Override
            public void showFilter() {
                super.showFilter();
                BizHelper.trackListAction(ServiceObjectType.Visit, BizAction.VisitStatistics_StatisticsType);
            }
        };
        mVisitTimeView = new VisitTimeView(mContext){
            @Override
            public void showFilter() {
                super.showFilter();
                BizHelper.trackListAction(ServiceObjectType.Visit, BizAction.VisitStatistics_TimeFilter);
            }
        };
        mCommonFilterView = new CommonFilterView(mContext){
            @Override
            public void showFilter() {
                super.showFilter();
                BizHelper.trackListAction(ServiceObjectType.Visit, BizAction.VisitStatistics_Filter);
            }
        };
        // This activity is the callback target for all three views. Their selections come back
        // through onItemSelect, onCompleteClick, onFilterCompleteClick and onCustomFilterClick.
        mVisitStaticView.setCallback(this);
        mVisitTimeView.setCallback(this);
        mCommonFilterView.setCallback(this);

        // Without a filter result, no items are bound to the common filter view.
        if(mGetFiltersByTableNameResult != null) {
            mCommonFilterView.bindFilterData(mGetFiltersByTableNameResult.filterMains, null);
        }
        // The order of this list is the order of the buttons in the filter bar: statistic type,
        // time, then common filters.
        mButtonList = new ArrayList<>();
        mButtonList.add(mVisitStaticView);
        mButtonList.add(mVisitTimeView);
        mButtonList.add(mCommonFilterView);
        mFilterBar.setButtons(mButtonList);

        mStatisTopBar = (LinearLayout) findViewById(R.id.statis_top_bar);
        mStatisRangeView = (LinearLayout) findViewById(R.id.statis_range);

        mStatisRangeTv = (TextView) findViewById(R.id.statis_range_tv);
        // The range text starts with the current user's name, matching the initial contents of
        // mIds set in onCreate.
        mStatisRangeTv.setText(Shell.getCurrentUser().getName());
        mStatisCountTv = (TextView) findViewById(R.id.statis_count);

        // Tapping the range row opens range choices that depend on the current filter scene.
        mStatisRangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectRangeDialog();
            }
        });

        mStatisBottomView = (VisitStatisBottomView) findViewById(R.id.statis_bottom_view);

        // Routes every marker tap to onMarkerClick, including taps on the own-position marker.
        getAMap().setOnMarkerClickListener(this);

        // The locate button asks for a new fix, which mLocationListener handles.
        findViewById(R.id.start_location_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation(mLocationListener);
            }
        });
    }

    /**
     * Offers range choices based on mCurrFilterScene. ALL lists six options and MY_OBSERVE_VISIT
     * only the two shared ones. MY_SUB_VISIT and MY_DEPT_VISIT skip the dialog and fetch straight
     * away. Any other scene does nothing here, and for those scenes onFilterCompleteClick has
     * already hidden the range row.
     */
    private void showSelectRangeDialog(){
        final String mineStr[] = {"我自己", "我的全部下属", "我的单个下属", "共享给我的部门", "共享给我的员工","我负责部门的"};
        final String mineStr2[] = {"共享给我的部门", "共享给我的员工"};
        switch (mCurrFilterScene){
            case ALL:
                DialogFragmentWrapper.showListDialog(this, "查看范围", mineStr, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Choosing oneself needs no fetch: the query runs at once with the own
                        // employee id.
                        if (TextUtils.equals(text, "我自己")) {
                            List<Integer> list = new ArrayList<>();
                            list.add(Shell.getEmployeeIntId());
                            onChooseId(list);
                            mStatisRangeTv.setText(getMyName());
                        } else if (TextUtils.equals(text, "我的全部下属")) {
                            // Both subordinate choices use the same fetch. mIsShowAllSubs tells
                            // onSuccess case 0 whether to query all returned subordinates directly
                            // or to open a picker.
                            mIsShowAllSubs = true;
                            BasicSettingHelper.fetchLowerEmployees(0, VisitStatisAct.this);
                        } else if (TextUtils.equals(text, "我的单个下属")) {
                            mIsShowAllSubs = false;
                            BasicSettingHelper.fetchLowerEmployees(0, VisitStatisAct.this);
                        } else if (TextUtils.equals(text, "共享给我的部门")) {
                            // Setting mIsJump2PickDep makes onSuccess case 1 open the
                            // shared-department picker instead of choosing automatically.
                            mIsJump2PickDep = true;
                            BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), 1, DataShareRangeType.DEP, VisitStatisAct.this);
                        } else if (TextUtils.equals(text, "共享给我的员工")) {
                            mIsShowAllSubs = false;
                            BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), 2, DataShareRangeType.EMP, VisitStatisAct.this);
                        } else if (TextUtils.equals(text, "我负责部门的")) {
                            mIsShowAllSubs = false;
                            // Type 3 equals FROM_RESPONSIBLE_DEP, so its result opens the
                            // responsible-department picker in onSuccess.
                            BasicSettingHelper.fetchOwnedCircleIds(3, VisitStatisAct.this);
                        }
                    }
                });
                break;
            case MY_OBSERVE_VISIT:
                DialogFragmentWrapper.showListDialog(this, "查看范围", mineStr2, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (TextUtils.equals(text, "共享给我的部门")) {
                            mIsJump2PickDep = true;
                            BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), 1, DataShareRangeType.DEP, VisitStatisAct.this);
                        } else if (TextUtils.equals(text, "共享给我的员工")) {
                            mIsShowAllSubs = false;
                            BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), 2, DataShareRangeType.EMP, VisitStatisAct.this);
                        }
                    }
                });
                break;
            case MY_SUB_VISIT:
                mIsShowAllSubs = false;
                BasicSettingHelper.fetchLowerEmployees(0, this);
                break;
            case MY_DEPT_VISIT:
                mIsShowAllSubs = false;
                BasicSettingHelper.fetchOwnedCircleIds(3, VisitStatisAct.this);
                break;
        }
    }

    /**
     * Replaces the whole range with the given ids and queries again, treating null as an empty
     * list. mDataType is not changed here, so callers that switch between employees and
     * departments set it first.
     */
    private void onChooseId(List<Integer> selectIds) {
        if (selectIds == null) {
            selectIds = new ArrayList<>();
        }
        mIds.clear();
        mIds.addAll(selectIds);
        refreshData();
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * Scene last chosen in the common filter. It starts as ALL in initData and decides what
     * showSelectRangeDialog offers.
     */
    private VisitFilterScene mCurrFilterScene;

    /**
     * Maps the chosen scene to a range. MY_VISIT locks the range to oneself and hides the row, and
     * MY_OBSERVE_VISIT fetches shared departments. MY_SUB_VISIT queries all subordinates, while
     * ALL and MY_DEPT_VISIT reset to oneself with the row shown. Any other scene hides the row and
     * reruns the query with the current ids. A null info changes nothing.
     */
    @Override
    public void onFilterCompleteClick(boolean compute, FilterMainInfo info, List<FilterConditionInfo> filterConditionInfos) {
        if(info != null) {
            mCurrFilterScene = VisitFilterScene.getEnumByKey(info.FilterKey);
            if(info.FilterKey == VisitFilterScene.MY_VISIT.filterKey){
                setViewRangeEnable(false);
                mStatisRangeTv.setText(getMyName());
                List<Integer> list = new ArrayList<>();
                list.add(Shell.getEmployeeIntId());
                onChooseId(list);
            }else if(info.FilterKey == VisitFilterScene.MY_OBSERVE_VISIT.filterKey){
                // With the flag cleared, the type-1 result in onSuccess chooses a user from the
                // first returned id instead of opening the department picker.
                mIsJump2PickDep = false;
                setViewRangeEnable(true);
                BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), 1, DataShareRangeType.DEP, this);
            }else if(info.FilterKey == VisitFilterScene.MY_SUB_VISIT.filterKey){
                mIsShowAllSubs = true;
                setViewRangeEnable(true);
                BasicSettingHelper.fetchLowerEmployees(0, this);
                // The text is set before the fetch finishes. onSuccess case 0 sets the same text
                // again when the ids arrive.
                mStatisRangeTv.setText("全部下属");
            }else if(info.FilterKey == VisitFilterScene.ALL.filterKey || info.FilterKey == VisitFilterScene.MY_DEPT_VISIT.filterKey){
                setViewRangeEnable(true);
                mStatisRangeTv.setText(getMyName());
                List<Integer> list = new ArrayList<>();
                list.add(Shell.getEmployeeIntId());
                onChooseId(list);
            }else{
                setViewRangeEnable(false);
                refreshData();
            }
        }
    }




    /**
     * Hiding the row stops the user from changing the range for the current scene.
     */
    private void setViewRangeEnable(boolean isShow){
        mStatisRangeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCustomFilterClick(List<FilterItemInfo> filterList) {
        // Opens the custom filter editor with the current items. The edited lists come back in
        // onActivityResult under GO_TO_EDIT_FILTER.
        startActivityForResult(CustomFilterActivity.getIntent(mContext, filterList, CustomFilterType.VISIT.key()), GO_TO_EDIT_FILTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored completely, including the forwarding to the
        // filter model views below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GO_TO_EDIT_FILTER) {
                if (data == null) {
                    return;
                }

                // The editor returns the full item list and the list shown in the header, and both
                // replace the common filter view's items.
                List new_all_list = (List) data
                        .getSerializableExtra("filteritem_list");

                List new_head_List = (List) data
                        .getSerializableExtra("common_list");

                mCommonFilterView.setCommonItems(new_all_list, new_head_List);
            } else if (requestCode == 1001 || requestCode == 1003) {
                // Codes 1001 (the subordinate picker opened in onSuccess) and 1003 read the
                // selection back from Shell. Only the first user is used, and an empty selection
                // leaves the range unchanged.
                List<User> selectuserinfos = Shell.getSelectedUsers();

                if (selectuserinfos != null && selectuserinfos.size() > 0) {
                    mDataType = 1;
                    User user = selectuserinfos.get(0);
                    mStatisRangeTv.setText(user.getName());
                    List<Integer> selectIds = new ArrayList<>();
                    selectIds.add(user.getId());
                    onChooseId(selectIds);
                }
            } else if (requestCode == 1004 || requestCode == 1006) {
                List<Organization> selectOrgInfos = Shell.getSelectedOrgs();
                List<User> selectUserInfos = Shell.getSelectedUsers();

                // Departments take precedence over users when both are selected. The early return
                // also skips forwarding this result to the filter model views.
                if (selectOrgInfos != null && selectOrgInfos.size() > 0) {
                    // A department id is sent with data type 2, whereas every user selection uses
                    // type 1.
                    mDataType = 2;
                    Organization organization = selectOrgInfos.get(0);
                    mStatisRangeTv.setText(organization.getName());
                    List<Integer> selectIds = new ArrayList<>();
                    selectIds.add(organization.getId());
                    onChooseId(selectIds);
                    return;
                } else if (selectUserInfos != null && selectUserInfos.size() > 0) {
                    mDataType = 1;
                    User user = selectUserInfos.get(0);
                    mStatisRangeTv.setText(user.getName());
                    List<Integer> selectIds = new ArrayList<>();
                    selectIds.add(user.getId());
                    onChooseId(selectIds);
                }
            }
            // Any other OK result with data, including the branches above apart from the
            // department early return, goes to every model view of the common filter so their own
            // pickers can read it.
            if(data != null) {
                List<CrmModelView> modelViewList = mCommonFilterView.getModelViewList();
                if (modelViewList.size() > 0) {
                    for (CrmModelView crmModelView : modelViewList) {
                        crmModelView.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFilterBar.refresh();
        // Stops location updates for mLocationListener as the screen is destroyed.
        stopLocation(mLocationListener);
    }

    /**
     * Markers of the latest query in the order they were added. Index 0 is the first result entry
     * with a usable position, and it is focused after loading.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Runs before every query. It clears all map overlays, then asks updateMyLocationMarker to
     * place or move the own-position marker.
     */
    private void updateMarker() {
        mMarkerList.clear();
        getAMap().clear();
        updateMyLocationMarker();
    }

    /**
     * Moves the own marker when it exists and is visible; otherwise it creates one from
     * mCurrentLocation. Either way the marker is raised above the result markers.
     */
    private void updateMyLocationMarker(){
        if(mMyLocationMarker != null && mMyLocationMarker.isVisible()) {
            mMyLocationMarker.setPosition(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        }else{
            mMyLocationMarker = addMyLocationMarker(mCurrentLocation);
        }
        if(mMyLocationMarker != null){
            mMyLocationMarker.setToTop();
        }
    }

    /**
     * Marker whose details currently fill the bottom panel. The next tapped marker is compared
     * with it to choose between toggling and refocusing.
     */
    private Marker mLastFocusedMarker;
    /**
     * Marker added by onCustomerLocateClick. It is hidden again when another visit marker gains
     * focus.
     */
    private Marker mCustomerGeoMarker;
    /**
     * Tapping the own-position marker only requests a new fix. Any other tap updates focus against
     * the previous marker, plays the focus animation with the marker's first icon, remembers the
     * marker and centers the map on it. Returning true tells AMap the tap has been handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.setToTop();
        if(marker.equals(mMyLocationMarker)){
            startLocation(mLocationListener);
            return true;
        }
        refreshFocusedMarker(marker, mLastFocusedMarker);
        if (marker.getIcons() != null && marker.getIcons().size() > 0) {
            BitmapDescriptor bitmapDescriptor = marker.getIcons().get(0);
            animateFocusedMarker(marker, bitmapDescriptor);
        }
        mLastFocusedMarker = marker;
        moveToLocation(marker.getPosition());
        return true;
    }

    /**
     * Tapping the already focused marker (same id) only toggles its info window. Otherwise the
     * bottom panel is refilled from the marker's data, the marker gets its focus icon, the
     * previous marker gets its unfocused icon and the info window is toggled. For customers, 3 of
     * 3 visits finished picks the finish drawables and 2 of 3 picks the unfinish ones.
     */
    @Override
    public void refreshFocusedMarker(Marker marker, Marker mLastFocusedMarker) {
        if(marker != null && mLastFocusedMarker != null && TextUtils.equals(marker.getId(), mLastFocusedMarker.getId())){
            if((marker.getObject() instanceof VisitCustomerSummaryInfo)|| (marker.getObject() instanceof VisitInfo)) {
                reverseInfoWindowVisibility(marker);
            }
        }else if(marker.getObject() instanceof VisitCustomerSummaryInfo){
            final VisitCustomerSummaryInfo customerInfo = (VisitCustomerSummaryInfo) marker.getObject();
            mStatisBottomView.setTitle(customerInfo.getCustomerName());
            mStatisBottomView.setInfoValue(CUSTOMER_ADDR, customerInfo.getCustomerAddress());
            mStatisBottomView.setInfoValue(CUSTOMER_VISIT_TIME, getFormatTime(customerInfo.getLastFinishTime()));
            mStatisBottomView.setOperation(CUSTOMER_STATIS_KEY, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomerDetailClick(customerInfo);
                }
            });
            if(customerInfo.getFinishCount() == customerInfo.getVisitCount()){
                if(marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.statis_customer_finish_focus));
                }
            }else{
                if(marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.statis_customer_unfinish_focus));
                }
            }
            // Each query plots markers of one data type, so the previous marker is reset only when
            // it holds the same kind of data as the new one.
            if (mLastFocusedMarker != null && mLastFocusedMarker.getObject() instanceof VisitCustomerSummaryInfo) {
                VisitCustomerSummaryInfo customerInfo2 = (VisitCustomerSummaryInfo) mLastFocusedMarker.getObject();
                if (customerInfo2.getFinishCount() == customerInfo2.getVisitCount()) {
                    mLastFocusedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.statis_customer_finish_unfocus));
                } else {
                    mLastFocusedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.statis_customer_unfinish_unfocus));
                }
            }
            reverseInfoWindowVisibility(marker);
        }else if(marker.getObject() instanceof VisitInfo){
            final VisitInfo visitInfo = (VisitInfo) marker.getObject();
            mStatisBottomView.setTitle(visitInfo.visitName);
            mStatisBottomView.setInfoValue(VISIT_OWNER, visitInfo.ownerName);
            mStatisBottomView.setOperation(CUSTOMER_GEO, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomerLocateClick(visitInfo);
                }
            });
            mStatisBottomView.setOperation(VISIT_DETAIL, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVisitDetailClick(visitInfo);
                }
            });
            if(marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.sign_focus));
            }
            if (mLastFocusedMarker != null && mLastFocusedMarker.getObject() instanceof VisitInfo) {
                mLastFocusedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.sign_unfocus));
            }
            // Focusing another visit hides the customer-position marker shown for the previous
            // visit.
            if (mCustomerGeoMarker != null && mCustomerGeoMarker.isVisible()) {
                mCustomerGeoMarker.setVisible(false);
            }
            reverseInfoWindowVisibility(marker);
        }
    }

    /**
     * Returns "--" for any time at or below the fixed cutoff, which also covers zero and negative
     * values; for example, 0 gives "--". Later epoch milliseconds are formatted with
     * mSimpleDateFormat.
     */
    private String getFormatTime(long time) {
        if(time <= 946656000000L){
            return "--";
        }
        return mSimpleDateFormat.format(new Date(time));
    }

    private void reverseInfoWindowVisibility(Marker marker){
        if(marker.isInfoWindowShown()){
            marker.hideInfoWindow();
        }else{
            marker.showInfoWindow();
        }
    }

    /**
     * Builds a fresh pop view for each marker that carries a data object. Markers with no attached
     * object, and any other object types, use the base implementation.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (marker.getObject() != null) {
            mPopView = new VisitStatisPopView(mContext);
            // The width check is posted so that it runs after the pop view has been measured. A
            // view wider than RATIO times the screen width is clamped to that width.
            mPopView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mPopView.getLayoutParams();
                    if (mPopView.getMeasuredWidth() > FSScreen.getScreenWidth() * RATIO) {
                        layoutParams.width = (int) (FSScreen.getScreenWidth() * RATIO);
                        mPopView.setLayoutParams(layoutParams);
                    }
                }
            });
            if (marker.getObject() instanceof VisitCustomerSummaryInfo) {
                VisitCustomerSummaryInfo customerInfo = (VisitCustomerSummaryInfo) marker.getObject();
                // Customer markers show the planned and finished visit counts.
                mPopView.setContents("计划拜访", "" + customerInfo.getVisitCount(), "完成拜访", "" + customerInfo.getFinishCount());
                return mPopView;
            } else if (marker.getObject() instanceof VisitInfo) {
                VisitInfo visitInfo = (VisitInfo) marker.getObject();
                // isSignIn is false only for the third statistic option, which is the sign-out
                // query in refreshData.
                boolean isSignIn = mVisitStaticView.getCurrFilterInfo().equals(VisitStaticView.options[2]) ? false : true;
                if (isSignIn) {
                    String distance = VisitUtils.formatDistance(visitInfo.signInLocation.distance);
                    // The distance suffix is appended only when formatDistance returns a non-empty
                    // string. A missing location gives an empty address.
                    mPopView.setContents("签到时间", mSimpleDateFormat.format(new Date(visitInfo.signInTime)),
                            "签到地址", visitInfo.signInLocation == null ? "" : visitInfo.signInLocation.address + (TextUtils.isEmpty(distance) ? "" : "(签到距离:" + distance + ")"));
                } else {
                    String distance = VisitUtils.formatDistance(visitInfo.signOutLocation.distance);
                    mPopView.setContents("签退时间", mSimpleDateFormat.format(new Date(visitInfo.signOutTime)),
                            "签退地址", visitInfo.signOutLocation == null ? "" : visitInfo.signOutLocation.address + (TextUtils.isEmpty(distance) ? "" : "(签退距离:" + distance + ")"));
                }
                return mPopView;
            }
        }
        return super.getInfoWindow(marker);
    }

    /**
     * Ids sent with every query: employee ids when mDataType is 1, or a department id when it is
     * 2. A single -1 is used when an empty or unmatched range has to be sent.
     */
    private List<Integer> mIds = new ArrayList<>();

    @Override
    public void onItemSelect(String text) {
        // refreshData reads the new statistic choice back from mVisitStaticView.
        refreshData();
    }

    @Override
    public void onCompleteClick(long[] timeStr) {
        // refreshData reads the chosen time range back from mVisitTimeView.
        refreshData();
    }

    /**
     * Clears the map, shows loading and sends one of three queries chosen by the statistic option.
     * Option 0 asks for the customer summary, option 1 for the sign summary with type 1 (shown as
     * sign-in) and option 2 for it with type 2 (shown as sign-out). Each query carries the common
     * filter state, the three time values, mIds and mDataType.
     */
    private void refreshData() {
        updateMarker();
        showLoading();
        String filterInfo = mVisitStaticView.getCurrFilterInfo();
        if (!TextUtils.isEmpty(filterInfo)) {
            // The first of the three time values is sent as an int, and the other two as longs.
            long[] timeArr = mVisitTimeView.getCurrFilterInfo();
            if (filterInfo.equals(VisitStaticView.options[0])) {
                VisitService.getVisitCustomerSummary(mCommonFilterView.getCurrFilterInfo(),
                        (int) timeArr[0], timeArr[1], timeArr[2], mIds, 0, 0, "", mDataType,
                        new WebApiExecutionCallbackWrapper<GetVisitCustomerSummaryResult>(GetVisitCustomerSummaryResult.class) {
                    @Override
                    public void showToast(final String msg) {
                        // On error the loading indicator is dismissed before the toast. The old
                        // markers were already cleared, so the map stays empty apart from the own
                        // marker.
                        dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(GetVisitCustomerSummaryResult result) {
                        dismissLoading();
                        // A null result dismisses loading and leaves the map empty without a
                        // message.
                        if (result != null) {
                            dealCustomerStatisResult(result);
                        }
                    }
                });
            } else if (filterInfo.equals(VisitStaticView.options[1])) {
                VisitService.getVisitSignSummary(mCommonFilterView.getCurrFilterInfo(),
                        1, (int) timeArr[0], timeArr[1], timeArr[2], mIds, 0, 0, "", mDataType,
                        new WebApiExecutionCallbackWrapper<GetVisitSignSummaryResult>(GetVisitSignSummaryResult.class) {
                    @Override
                    public void showToast(final String msg) {
                        dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(GetVisitSignSummaryResult result) {
                        dismissLoading();
                        if (result != null) {
                            dealSignStatisResult(result, true);
                        }
                    }
                });
            } else if (filterInfo.equals(VisitStaticView.options[2])) {
                VisitService.getVisitSignSummary(mCommonFilterView.getCurrFilterInfo(),
                        2, (int) timeArr[0], timeArr[1], timeArr[2], mIds, 0, 0, "", mDataType,
                        new WebApiExecutionCallbackWrapper<GetVisitSignSummaryResult>(GetVisitSignSummaryResult.class) {
                    @Override
                    public void showToast(final String msg) {
                        dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(GetVisitSignSummaryResult result) {
                        dismissLoading();
                        if (result != null) {
                            dealSignStatisResult(result, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the summary line with the total, the customer count, the finished count and the rate.
     * It then plots one marker per customer with a parsable position. The first plotted customer
     * gets a focus icon and the others unfocused ones, each chosen by whether finished visits
     * equal planned visits. Customers without a position are skipped, so marker and list indexes
     * can differ.
     */
    private void dealCustomerStatisResult(GetVisitCustomerSummaryResult statisResult) {
        mStatisCountTv.setText(getString(R.string.visit_statis_customer, statisResult.getTotalCount(), statisResult.getCustomerCount(), statisResult.getFinishCount(), mDecimalFormat.format(statisResult.getFinishRate()) + "%"));
        List<VisitCustomerSummaryInfo> visitCustomerSummaryInfos = statisResult.getVisitCustomerSummaryInfos();
        if (visitCustomerSummaryInfos != null && visitCustomerSummaryInfos.size() > 0) {
            boolean firstCustomer = true;
            for (int i = 0; i < visitCustomerSummaryInfos.size(); i++) {
                final VisitCustomerSummaryInfo visitCustomerSummaryInfo = visitCustomerSummaryInfos.get(i);
                LatLng visitCustomerPos = VisitUtils.parseLatLng(visitCustomerSummaryInfo.getGeo());
                if (visitCustomerPos != null) {
                    Marker marker = null;
                    if (firstCustomer) {
                        firstCustomer = false;
                        if (visitCustomerSummaryInfo.getFinishCount() == visitCustomerSummaryInfo.getVisitCount()) {
                            marker = addOneMarker("", R.drawable.statis_customer_finish_focus, visitCustomerPos);
                        } else {
                            marker = addOneMarker("", R.drawable.statis_customer_unfinish_focus, visitCustomerPos);
                        }
                    } else {
                        if (visitCustomerSummaryInfo.getFinishCount() == visitCustomerSummaryInfo.getVisitCount()) {
                            marker = addOneMarker("", R.drawable.statis_customer_finish_unfocus, visitCustomerPos);
                        } else {
                            marker = addOneMarker("", R.drawable.statis_customer_unfinish_unfocus, visitCustomerPos);
                        }
                    }
                    // The summary object is attached to the marker so that focus handling and
                    // getInfoWindow can read it back.
                    marker.setObject(visitCustomerSummaryInfo);
                    mMarkerList.add(marker);
                }
            }
            // Tapping the first marker programmatically makes it the focused marker and toggles
            // its info window. The panel is then shown and filled through setInfos and
            // setOperations for that customer.
            if (mMarkerList.size() > 0) {
                mMarkerList.get(0).setToTop();
                onMarkerClick(mMarkerList.get(0));
                if (mMarkerList.get(0).getObject() != null && mMarkerList.get(0).getObject() instanceof VisitCustomerSummaryInfo) {
                    final VisitCustomerSummaryInfo customerInfo = (VisitCustomerSummaryInfo) mMarkerList.get(0).getObject();
                    mStatisBottomView.setVisibility(View.VISIBLE);
                    mStatisBottomView.setTitle(customerInfo.getCustomerName());
                    LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
                    infoMap.put(CUSTOMER_ADDR, customerInfo.getCustomerAddress());
                    infoMap.put(CUSTOMER_VISIT_TIME, getFormatTime(customerInfo.getLastFinishTime()));
                    mStatisBottomView.setInfos(infoMap);
                    LinkedHashMap<String, View.OnClickListener> listenerMap = new LinkedHashMap<String, View.OnClickListener>();
                    listenerMap.put(CUSTOMER_STATIS_KEY, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCustomerDetailClick(customerInfo);
                        }
                    });
                    mStatisBottomView.setOperations(listenerMap);
                }
            }
        } else {
            // A null or empty list hides the bottom panel. If entries exist but none has a
            // position, the panel keeps its previous state.
            mStatisBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same flow as the customer result, but for visit sign records. The summary uses
     * the sign-in or sign-out string, positions come from VisitUtils.getLatLng for the chosen
     * direction, and the panel shows the owner plus the locate and detail actions.
     */
    private void dealSignStatisResult(GetVisitSignSummaryResult statisResult, boolean isSignIn) {
        if (isSignIn) {
            mStatisCountTv.setText(getString(R.string.visit_statis_sign_in, statisResult.getTotalCount(), statisResult.getSignCount()));
        } else {
            mStatisCountTv.setText(getString(R.string.visit_statis_sign_out, statisResult.getTotalCount(), statisResult.getSignCount()));
        }
        List<VisitInfo> visitInfos = statisResult.getVisitInfos();
        if (visitInfos != null && visitInfos.size() > 0) {
            boolean firstCustomer = true;
            for (int j = 0; j < visitInfos.size(); j++) {
                final VisitInfo visitInfo = visitInfos.get(j);
                LatLng visitCustomerPos = VisitUtils.getLatLng(visitInfo, isSignIn);
                if (visitCustomerPos != null) {
                    Marker marker = null;
                    if (firstCustomer) {
                        firstCustomer = false;
                        marker = addOneMarker("", R.drawable.sign_focus, visitCustomerPos);
                    } else {
                        marker = addOneMarker("", R.drawable.sign_unfocus, visitCustomerPos);
                    }
                    // The VisitInfo is attached so refreshFocusedMarker and getInfoWindow can
                    // rebuild the panel and pop view for this marker.
                    marker.setObject(visitInfo);
                    mMarkerList.add(marker);
                }
            }
            if (mMarkerList.size() > 0) {
                mMarkerList.get(0).setToTop();
                onMarkerClick(mMarkerList.get(0));
                if (mMarkerList.get(0).getObject() != null && mMarkerList.get(0).getObject() instanceof VisitInfo) {
                    final VisitInfo visitInfo = (VisitInfo) mMarkerList.get(0).getObject();
                    mStatisBottomView.setVisibility(View.VISIBLE);
                    mStatisBottomView.setTitle(visitInfo.visitName);
                    LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
                    infoMap.put(VISIT_OWNER, visitInfo.ownerName);
                    mStatisBottomView.setInfos(infoMap);
                    LinkedHashMap<String, View.OnClickListener> listenerMap = new LinkedHashMap<String, View.OnClickListener>();
                    listenerMap.put(CUSTOMER_GEO, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCustomerLocateClick(visitInfo);
                        }
                    });
                    listenerMap.put(VISIT_DETAIL, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onVisitDetailClick(visitInfo);
                        }
                    });
                    mStatisBottomView.setOperations(listenerMap);
                }
            }
        } else {
            mStatisBottomView.setVisibility(View.GONE);
        }
    }


    private void onCustomerDetailClick(VisitCustomerSummaryInfo customerInfo) {
        // Opens the customer detail screen using the customer id.
        Intent intent = CustomerDetailAct.getIntent(mContext, customerInfo.getCustomerID());
        startActivity(intent);
    }

    /**
     * When the visit has a location and a parsable customer position, it adds a customer-position
     * marker and centers on it; otherwise it shows a toast. mCustomerGeoMarker keeps the most
     * recent marker so that focus changes can hide it.
     */
    private void onCustomerLocateClick(VisitInfo visitInfo) {
        if (VisitUtils.hasLocation(visitInfo, null)) {
            LatLng geo = VisitUtils.parseLatLng(visitInfo.geo);
            if (geo != null) {
                mCustomerGeoMarker = addOneMarker("", R.drawable.customer_geo, geo);
                if (mCustomerGeoMarker != null) {
                    mCustomerGeoMarker.setVisible(true);
                    mCustomerGeoMarker.setToTop();
                }
                moveToLocation(geo);
            }
        } else {
            ToastUtils.show("当前客户无定位信息");
        }
    }

    private void onVisitDetailClick(VisitInfo visitInfo) {
        // Opens the visit detail screen using the visit id.
        Intent intent = VisitDetailAct.getIntent(mContext, visitInfo.visitId);
        startActivity(intent);
    }

    /**
     * Kind of ids in mIds sent to VisitService: 1 for employees and 2 for departments. Every
     * selection path that changes the kind sets it before calling onChooseId.
     */
    private int mDataType = 1;

    /**
     * Type number of the responsible-department fetch. showSelectRangeDialog passes it as the
     * literal 3.
     */
    private final static int FROM_RESPONSIBLE_DEP = 0x00000003;
    /**
     * Read in onSuccess case 0: true queries all returned subordinates, and false opens the
     * subordinate picker.
     */
    private boolean mIsShowAllSubs= false;
    /**
     * Read in onSuccess case 1: true opens the shared-department picker, and false chooses a user
     * automatically.
     */
    private boolean mIsJump2PickDep = false;

    /**
     * The case values equal the type numbers this class passes to BasicSettingHelper. 0 is for
     * lower employees, 1 for shared departments with DEP, 2 for shared employees with EMP and 3
     * for owned departments. Any other type is ignored.
     */
    @Override
    public void onSuccess(int resultType, List<Integer> resultData) {
        switch (resultType) {
            case FROM_RESPONSIBLE_DEP:
                // Opens the department picker for the returned ids under request code 1006.
                // onActivityResult handles that code as either a department or a user choice.
                SelectEmpDepAction.openDepSelect(RESPONSIBLE_DEP, 1006, 1, true, this, resultData);
                break;
            case 0: {
                if(mIsShowAllSubs) {
                    mStatisRangeTv.setText("全部下属");
                    // When there are no subordinates, a single -1 id is sent instead of an empty
                    // list.
                    if (resultData == null || resultData.isEmpty()) {
                        List<Integer> selectIds = new ArrayList<>();
                        selectIds.add(-1);
                        onChooseId(selectIds);
                    }else{
                        onChooseId(resultData);
                    }

                }else {
                    // Opens the employee picker with the returned ids. The choice comes back
                    // through request code 1001 in onActivityResult.
                    Shell.selectEmployees(mContext, 1001, "请选择下属", false, false, true, -1, null, null, null, (ArrayList) resultData, false);
                }
            }
            break;
            case 1: {
                if(mIsJump2PickDep){
                    SelectEmpDepAction.openDeptShareSelect(this, resultData);
                }else {
                    boolean isGetFromOtherApi = true;
                    if (resultData != null && resultData.size() > 0) {
                        try {
                            // Only the first returned id is passed to
                            // VisitUtils.getFirstSortedUser. A database error is printed and
                            // leaves the flag set, so the fallback request below still runs.
                            List<Integer> datas = resultData.subList(0, 1);
                            User user = VisitUtils.getFirstSortedUser(datas);
                            if (user != null) {
                                mStatisRangeTv.setText(user.getName());
                                isGetFromOtherApi = false;
                                mDataType = 1;
                                List<Integer> selectIds = new ArrayList<>();
                                selectIds.add(user.getId());
                                onChooseId(selectIds);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                    // Fallback when no local user was found. It asks DataPermissionService for the
                    // objects shared with the user and takes the first entry whose type is EMP.
                    if (isGetFromOtherApi) {
                        DataPermissionService.getSharedOrganizationSharedToMe(VisitUtils.getDefaultEmployeeIds(),
                                new WebApiExecutionCallbackWrapper<GetSharedOrganizationSharedToMeResult>(GetSharedOrganizationSharedToMeResult.class) {
                                    @Override
                                    public void showToast(String s) {
                                        ToastUtils.show(s);
                                    }

                                    @Override
                                    public void handleResult(GetSharedOrganizationSharedToMeResult result) {
                                        SharedObjectInfo info = null;
                                        if (result != null && result != null && result.getSharedObjectInfos() != null) {
                                            for (SharedObjectInfo objectInfo : result.getSharedObjectInfos()) {
                                                if (DataShareRangeType.valueOf(objectInfo.getDataSourceType()) == DataShareRangeType.EMP) {
                                                    info = objectInfo;
                                                    break;
                                                }

                                            }

                                        }
                                        mDataType = 1;
                                        // With no shared employee, the range row is hidden, its
                                        // text is blanked and the query runs with a single -1 id.
                                        if(info == null){
                                            setViewRangeEnable(false);
                                            mStatisRangeTv.setText("");
                                            List<Integer> selectIds = new ArrayList<>();
                                            selectIds.add(-1);
                                            onChooseId(selectIds);
                                        }else{
                                            setViewRangeEnable(true);
                                            mStatisRangeTv.setText(info.getDataSourceName());
                                            List<Integer> selectIds = new ArrayList<>();
                                            // The shared object's id arrives as a string and is
                                            // parsed into an int for mIds.
                                            selectIds.add(ReflectXUtils.parseInt(info.getDataSourceID()));
                                            onChooseId(selectIds);
                                        }
                                    }
                                });
                    }
                }
            }
            break;
            case 2:
                // Opens the shared-colleague picker for the returned ids.
                SelectEmpDepAction.openColleagueShareSelect(this, resultData);
                break;
        }
    }

    @Override
    public void onFailed(int requestType, String msg) {
        switch (requestType) {
            case FROM_RESPONSIBLE_DEP:
                ToastUtils.show(getString(R.string.get_responsible_dep_fail) + msg);
                break;
            case 1:
                ToastUtils.show("获取共享员工列表失败:" + msg);
                break;
            case 0:
                ToastUtils.show("获取下属列表失败:"+msg);
                break;
            case 2:
                ToastUtils.show("获取共享部门列表失败:"+msg);
                break;
        }
    }
    
    private String getMyName(){
        // Falls back to the constant text when Shell has no current user.
        return Shell.getCurrentUser() != null ? Shell.getCurrentUser().getName() : VIEW_RANGE_MYSELF;
    }
}
