/*
 * Shows a pull-to-refresh list of customers near a map position and turns list actions into
 * navigation, visit or detail screens. A host calls updateLocation or updateLocationAndRefresh to
 * set the coordinates, search scope and device location. onRefresh then cancels any request still
 * running, sends the coordinates to CustomerService and, on success, stores the customers in
 * infosManager, fills the adapter and reports them through OnCustomerChangeListener. Tapping a row
 * records selectedInfo, and the adapter's navigate, visit and detail buttons act on that row. The
 * customer type, fixed at creation, decides whether high-sea info is shown and whether a visit
 * first needs a high-sea check.
 */
package com.sybefen.plugin.crm.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.AvbCustomerConfig;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasByIDsResult;
import com.sybefen.plugin.crm.customer.beans.GetNearbyFCustomersExResult;
import com.sybefen.plugin.crm.customer.beans.NearCustomerType;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.highsea.api.HighSeasService;
import com.sybefen.plugin.crm.map.adapter.NearCustomerListAdapter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.CrmViewUtil;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.AddOrEditVisitAct;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NearCustomerListFrag extends XListFragment {
    private static final String TAG = NearCustomerListFrag.class.getSimpleName();
    private static final String KEY_CUSTOMER_TYPE = "key_near_customer_type";
    private static final String KEY_SCOPE = "key_scope";
    private static final String KEY_LOCATION = "key_location";
    private static final String KEY_LAT_LNG = "key_lat_lng";


    /**
     * Holds the customers from the last successful refresh; isEmpty reads its size, so the empty
     * view follows this list rather than the adapter.
     */
    private RefreshInfosManager<CustomerAddressInfo> infosManager = new RefreshInfosManager<>();
    private NearCustomerListAdapter adapter;

    private NearCustomerType customerType;

    private int scope;
    private FsLocationResult location;

    private LatLng latLng;
    private UeEventSession ueSession;

    /**
     * Row last tapped; the adapter's button callbacks all act on it, so it stays null until a row
     * is tapped.
     */
    private CustomerAddressInfo selectedInfo;
    /**
     * Callback of the newest request, kept together with ueSession so the next onRefresh can
     * cancel both while the request is still running.
     */
    private WebApiExecutionCallbackWrapper<GetNearbyFCustomersExResult> requestCallback;

    private OnCustomerChangeListener changeListener;

    /**
     * Lets a host mirror the list: onCustomerLoaded receives each freshly fetched list, and
     * onCustomerSelected receives each tapped row.
     */
    public interface OnCustomerChangeListener {
        void onCustomerLoaded(List<CustomerAddressInfo> customers);

        void onCustomerSelected(CustomerAddressInfo info);
    }

    /**
     * The type is the only value stored in the arguments; coordinates, scope and location arrive
     * later through updateLocation or updateLocationAndRefresh.
     */
    public static NearCustomerListFrag newInstance(NearCustomerType customerType) {
        NearCustomerListFrag frag = new NearCustomerListFrag();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CUSTOMER_TYPE, customerType);
        frag.setArguments(args);
        return frag;
    }

    public void updateLocation(LatLng latLng, int scope, FsLocationResult location) {
        updateLocationAndRefresh(latLng, scope, location, true);
    }

    /**
     * 位置更新，刷新列表
     *
     * @param refresh  true:立即刷新,false:不刷新
     */
    public void updateLocationAndRefresh(LatLng latLng, int scope, FsLocationResult location, boolean refresh) {
        // With refresh false the values are only stored, and they take effect on the next
        // onRefresh, for example one started by a pull-down.
        this.latLng = latLng;
        this.scope = scope;
        this.location = location;
        if (refresh) {
            startRefresh();
        }
    }

    /**
     * 显示客户列表
     */
    public void showCustomers(List<CustomerAddressInfo> infos, FsLocationResult location) {
        // Calls made before onListReady has built the adapter, or made without a location, are
        // dropped; the location goes to the adapter along with the list.
        if (adapter != null && location != null) {
            adapter.setData(infos, location);
            refreshView();
        }
    }

    /**
     * 选中某个对象
     */
    public void selectPosition(int position) {
        // position is an adapter index, and the list view is scrolled to position + 1 because its
        // positions run one ahead of adapter indexes, as the position - 1 in onItemClick also
        // assumes; for example, -1 after a load scrolls to list position 0.
        adapter.setSelectedPosition(position);
        CrmViewUtil.scrollToPositionFromTop(getListView(), position + 1);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Saved state wins over the arguments because after recreation it also carries the scope,
        // coordinates and location set by updateLocation, while the arguments hold only the type.
        if (savedInstanceState != null) {
            customerType = (NearCustomerType) savedInstanceState.getSerializable(KEY_CUSTOMER_TYPE);
            scope = savedInstanceState.getInt(KEY_SCOPE);
            latLng = savedInstanceState.getParcelable(KEY_LAT_LNG);
            location = savedInstanceState.getParcelable(KEY_LOCATION);
        } else if (getArguments() != null) {
            customerType = (NearCustomerType) getArguments().getSerializable(KEY_CUSTOMER_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SCOPE, scope);
        outState.putSerializable(KEY_CUSTOMER_TYPE, customerType);
        outState.putParcelable(KEY_LOCATION, location);
        outState.putParcelable(KEY_LAT_LNG, latLng);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        adapter = new NearCustomerListAdapter(getContext());
        adapter.setListener(new NearCustomerListAdapter.Listener() {
            @Override
            public void onNaviClick(View v) {
                goToNaviApp(selectedInfo);
            }

            @Override
            public void onTemporaryClick(View v) {
                // Customers not yet received must pass the high-sea check in checkHighSeaAndVisit
                // before a visit; other types go straight to the authority check in startVisit.
                if (customerType == NearCustomerType.NO_RECEIVE) {
                    checkHighSeaAndVisit(selectedInfo);
                } else {
                    startVisit(ServiceObjectType.Visit, selectedInfo);
                }
            }

            @Override
            public void onDetailClick(View view) {
                openCustomerDetail(selectedInfo);
            }
        });
        // High-sea info is hidden only for FOLLOWING customers.
        if (customerType == NearCustomerType.FOLLOWING) {
            adapter.setShowHighSea(false);
        } else {
            adapter.setShowHighSea(true);
        }
        setAdapter(adapter);
        // Paging is off, which matches canLoadMore and the empty onLoadMore, so a refresh shows
        // only the single page it fetched.
        getListView().setPullLoadEnable(false);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition takes the list view position, while the adapter's selection is
                // given position - 1.
                selectedInfo = (CustomerAddressInfo) parent.getItemAtPosition(position);
                selectPosition(position - 1);
                if (changeListener != null) {
                    changeListener.onCustomerSelected(selectedInfo);
                }
            }
        });

        getEmptyView().setImageMarginTop(60);

    }

    @Override
    public void onRefresh() {
        // A request that is still running is cancelled along with its timing tick, so an older
        // response cannot overwrite the list after a newer refresh has started.
        if (requestCallback != null && !requestCallback.isFinished()) {
            requestCallback.cancel();
            CrmLog.d(TAG, "取消上次网络操作");
            if (ueSession != null) {
                ueSession.cancelTick();
                CrmLog.d(TAG, "取消上次打点");
            }
        }

        // Without coordinates there is nothing to search around, so the refresh ends as
        // unsuccessful until updateLocation supplies them.
        if (latLng == null) {
            stopRefresh(false);
            return;
        }

        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopRefresh(false);
            CrmLog.d(TAG, "无网络");
        } else {

            // Each request gets its own timing session: it is started here, ended on success,
            // marked as an error on failure, or cancelled by the next refresh.
            final UeEventSession session = StatEvent.ueEventSession(AvbCustomerConfig.getNearbyKey());
            session.startTick();
            // This local variable shadows the field; it is copied into the field before the
            // request is sent so that a later refresh can cancel it.
            WebApiExecutionCallbackWrapper<GetNearbyFCustomersExResult> requestCallback = new WebApiExecutionCallbackWrapper<GetNearbyFCustomersExResult>
                    (GetNearbyFCustomersExResult.class) {

                @Override
                public void handleResult(GetNearbyFCustomersExResult result) {
                    stopRefresh(true);
                    CrmLog.d(TAG, "附近客户列表请求成功。response: " + result);
                    session.endTick();
                    // A null result or null list leaves the previous customers on screen, and only
                    // the refresh indicator stops.
                    if (result != null && result.mCustomerList != null) {
                        infosManager.setInfos(result.mCustomerList);
                        showCustomers(infosManager.getInfos(), location);
                        // Resets the selection because the new list replaces the rows the old
                        // selection pointed at; -1 also scrolls the list to its top row.
                        selectPosition(-1);
                        if (changeListener != null) {
                            changeListener.onCustomerLoaded(result.mCustomerList);
                        }
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int i, String s,
                                   int errorCode, int region) {
                    super.failed(failureType, i, s, errorCode, region);
                    stopRefresh(false);
                    CrmLog.d(TAG, "附近客户列表请求失败。error: " + s + "errorCode:" + errorCode);
                    session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                    ToastUtils.show(s);
                }
            };
            String latFormat = CrmStrUtils.formatTrimmedDouble(latLng.latitude);
            String lngFormat = CrmStrUtils.formatTrimmedDouble(latLng.longitude);
            // Longitude comes first, joined to latitude by the literal separator; for example,
            // 116.4 and 39.9 give "116.4#%$39.9" if formatTrimmedDouble yields those digits.
            String latAndLng = lngFormat + "#%$" + latFormat;
            this.requestCallback = requestCallback;
            this.ueSession = session;
            // Per call, only the coordinates, the scope and the type vary; the other arguments are
            // constants.
            CustomerService.getNearbyCustomersEx("", latAndLng, 100, 1, scope, customerType, requestCallback);

        }
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // Checks the stored list rather than the adapter, so showCustomers calls made by a host do
        // not change this answer.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    /**
     * 拜访
     */
    private void startVisit(ServiceObjectType type, final CustomerAddressInfo info) {
        // The loading indicator stays visible until the authority check reports either success or
        // failure.
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.showLoading();
        CrmCommonAction.checkAddAuthority(type, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                activity.dismissLoading();
                // Once the authority check passes, a new visit screen opens for the customer, with
                // its date set to the start of today.
                if (info != null) {
                    long millis = getDayStartMillis();
                    activity.startActivity(AddOrEditVisitAct.getAddIntent(activity, DateTimeUtils.toDate(millis), info, true));
                }
            }

            @Override
            public void onFail(String msg) {
                activity.dismissLoading();
                // On failure, the returned message is shown in a dialog whose confirm button only
                // closes it.
                DialogFragmentWrapper.showMessageDialog(activity, msg, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                });
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 公海信息校验以后进行拜访
     */
    private void checkHighSeaAndVisit(final CustomerAddressInfo info) {
        // A null customer does nothing; otherwise, only this customer's high-sea ID is looked up.
        if (info != null) {
            final BaseActivity activity = (BaseActivity) getActivity();
            activity.showLoading();
            List<String> list = new ArrayList<>();
            list.add(info.highSeaID);
            HighSeasService.getHighSeasByIDs(list, new WebApiExecutionCallbackWrapper<GetHighSeasByIDsResult
                    >(GetHighSeasByIDsResult.class) {

                @Override
                public void handleResult(GetHighSeasByIDsResult result) {
                    activity.dismissLoading();
                    if (result != null && result.getHighSeasList() != null && !result.getHighSeasList().isEmpty()) {
                        // Only the first returned high-sea entry is checked: if it allows member
                        // relation the visit proceeds, otherwise a dialog offers to open the
                        // customer detail so the customer can be claimed.
                        if (result.getHighSeasList().get(0).mAllowMemberRelation) {
                            startVisit(ServiceObjectType.Visit, info);
                        } else {
                            DialogFragmentWrapper.showNonCancelableDialog(activity, "请先领取客户，再进行拜访",
                                    "暂不领取", "去领取", new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                            activity.startActivity(CustomerDetailAct.getIntent(activity, info
                                                    .customerID));
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                            super.onNegative(dialog);
                                        }
                                    });
                        }
                    } else {
                        // An empty or missing high-sea list ends the flow with a toast and no
                        // visit.
                        ToastUtils.show("获取公海信息失败");
                    }
                }

                @Override
                public void showToast(String s) {
                    // This is the wrapper's error path, so loading must be dismissed here too,
                    // since handleResult is not reached.
                    super.showToast(s);
                    activity.dismissLoading();
                    ToastUtils.show(s);
                }
            });
        }
    }

    /**
     * 打开客户详情页
     */
    private void openCustomerDetail(CustomerAddressInfo info) {
        // A null customer or an empty ID shows an error toast instead of opening the detail
        // screen.
        String customerId = info != null ? info.customerID : "";
        if (!TextUtils.isEmpty(customerId)) {
            startActivity(CustomerDetailAct.getArroundCustomerIntent(getActivity(), customerId));
        } else {
            ToastUtils.show("客户信息错误");
        }
    }

    /**
     * 跳转导航地图
     */

    private void goToNaviApp(final CustomerAddressInfo info) {
        // Both the device location (the start point) and the customer are needed; if either is
        // missing, the method only logs and returns.
        if (location == null) {
            CrmLog.w(TAG, "fail goToNaviApp, mCurrentLocation = null");
            return;
        }

        if (info == null) {
            CrmLog.w(TAG, "fail goToNaviApp, info = null");
            return;
        }

        final FsMapUtils.NaviParam currentParam = new FsMapUtils.NaviParam(location.getAddress(), location.getLatitude(), location.getLongitude());
        LatLng targetLatLng = FsMapUtils.parseLatLng(info.geo);
        // target is null when the customer's geo string cannot be parsed, and navigation then gets
        // a null name and 0,0 as its destination.
        final FsMapUtils.NaviParam target = targetLatLng != null ? new FsMapUtils.NaviParam(info.address, targetLatLng.latitude,
                targetLatLng.longitude) : null;
        FsMapUtils.startNavi(getActivity(), currentParam, target, new FsMapUtils.OpenMapNaviListener() {
            // The available map apps are offered in a list; the chosen index picks the matching
            // entry of mapTypes, so names and mapTypes must stay in the same order.
            @Override
            public void onMapTypesFound(final List<FsMapUtils.MapType> mapTypes, List<String> names) {
                DialogFragmentWrapper.showListDialog(getActivity(), "选择地图", names.toArray(new String[names.size()]),
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                String name = target == null ? null : target.address;
                                double latitude = target == null ? 0 : target.latitude;
                                double longitude = target == null ? 0 : target.longitude;
                                FsMapUtils.startNaviApp(getActivity(), mapTypes.get(which),
                                        currentParam.address, currentParam.latitude, currentParam.longitude,
                                        name, latitude, longitude);
                            }
                        });
            }

            // When no map app is available, the list instead opens the chosen map's website.
            @Override
            public void onDefaultMapTypes(final List<FsMapUtils.MapType> mapTypes, List<String> names) {
                DialogFragmentWrapper.showListDialog(getActivity(), "无可用地图，去下载", names.toArray(new String[names
                        .size()]), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        FsMapUtils.openMapWebsite(getActivity(), mapTypes.get(which));
                    }
                });
            }
        });
    }

    /**
     * 获取当天开始时间毫秒数
     */
    private long getDayStartMillis() {
        // Takes the current local time and zeroes the clock fields; for example, 15:42:10.500
        // today becomes 00:00:00.000 today, returned as epoch milliseconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    /**
     * Only one listener is kept, so a new call replaces the previous one, and passing null stops
     * notifications.
     */
    public void setOnCustomerChangeListener(OnCustomerChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
