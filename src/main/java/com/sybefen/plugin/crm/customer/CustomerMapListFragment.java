/*
 * Shows customers as markers on an AMap map above a list control view, keeping markers, list
 * selection and camera in step. The presenter loads customers and calls refreshCustomers, which
 * stores the list and rebuilds markers from each customer's address string. Location fixes from
 * locationListener add a my-location marker and move the camera. Clicking a marker selects the
 * matching list row. List actions move the camera, open details, start navigation, or open an
 * address picker whose result goes to the presenter and comes back through onSetMainAddressResult.
 * customerList, markerList, selectedMarker and currentLocation are shared by all these paths.
 */
package com.sybefen.plugin.crm.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListAbstract;
import com.sybefen.plugin.crm.customer.contract.CustomerMapListContract;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.presenter.CustomerMapListPresenter;
import com.sybefen.plugin.crm.customer.views.CustomerListMapModelView;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerMapListFragment extends CrmBaseMapListFragment implements AMap.OnMarkerClickListener,
        CustomerMapListContract.View, CustomerListMapModelView.OnMapActionListener {
    private CustomerListMapModelView controlView;
    private List<CustomerInfo> customerList = new ArrayList<>();
    private FsLocationResult currentLocation;
    /**
     * First location fix, kept as a camera target; it is assigned only while still null, so later
     * fixes never replace it.
     */
    private LatLng currentLatLng;
    /**
     * locationMarker is the my-location marker that refreshMarkers recreates; selectedMarker is
     * the last customer marker passed to focusMarker, and can become null when moveToCustomer
     * finds no marker.
     */
    private Marker locationMarker, selectedMarker;
    private List<Marker> markerList = new ArrayList<>();
    private FilterMainInfo filterInfo;
    /**
     * Only read by the zoom choices in locationListener and never assigned in this class, so it
     * stays 5.
     */
    private int zoomType = 5;
    private CustomerInfo selectedCustomer;
    private CustomerLocationInfo selectedAddress;
    /**
     * Stays true until the second successful fix, so exactly that fix animates to the saved
     * position instead of moving to the new one.
     */
    private boolean firstLocate = true;
    private FsLocationListener locationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult location, int resultCode) {
            CrmLog.d(tag, "onLocationReceived: " + location);
            //删除侦听器
            removeLocationListener(locationListener);

            switch (resultCode) {
                case 0:
                    //定位成功
                    if (location != null) {
                        currentLocation = location;
                        // Markers are rebuilt first so the my-location marker shows the new fix
                        // before the camera moves.
                        refreshMarkers();
                        LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // With zoomType at 5, the first fix sets currentLatLng and animates there
                        // at zoom 12.8; the second fix animates back to that same first position
                        // at 12.8 (5 != 10); every later fix only moves the camera to the new
                        // position.
                        if (currentLatLng == null) {
                            currentLatLng = locationLatLng;
                            animateCameraTo(currentLatLng, (zoomType != 5 ? 11.8F : 12.8F));
                        } else {
                            if (firstLocate) {
                                firstLocate = false;
                                animateCameraTo(currentLatLng, (zoomType != 10 ? 12.8F : 11.8F));
                            } else {
                                moveCameraTo(locationLatLng);
                            }
                        }
                    }
                    break;
                default:
                    // Any nonzero resultCode is a failure; currentLocation keeps its previous
                    // value, so navigation still starts from the last good fix.
                    CrmLog.w(tag, "onLocationReceived fail, resultCode= " + resultCode);
                    ToastUtils.show("定位失败，无法获取当前位置信息");
                    break;
            }
        }
    };

    @Override
    protected CrmBaseListAbstract.Presenter buildPresenter() {
        return getPresenter();
    }

    /**
     * Creates the presenter lazily and pushes filterInfo on every call, so a filter given through
     * setFilterInfo reaches the presenter the next time this runs; buildPresenter also goes
     * through here.
     */
    protected CustomerMapListPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CustomerMapListPresenter(this);
        }
        ((CustomerMapListPresenter) presenter).setFilterInfo(filterInfo);
        return (CustomerMapListPresenter) presenter;
    }
    public static CustomerMapListFragment newInstance(GetFiltersByTableNameResult obj, boolean isShowSearchBtn) {
        CustomerMapListFragment fragment = new CustomerMapListFragment();
        fragment.setArguments(createArguments(obj, isShowSearchBtn));
        return fragment;
    }

    @Override
    protected int getMapLayoutId() {
        return R.layout.layout_customerlist_mapview;
    }

    @Override
    protected int getMapViewId() {
        return R.id.map_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controlView = (CustomerListMapModelView) mRootView.findViewById(R.id.control_view);
        controlView.setOnMapActionListener(this);
        // Marker taps land in onMarkerClick, which maps them back to list rows.
        getAMap().setOnMarkerClickListener(this);

        int screenHeight = FSScreen.getScreenHeight(fragmentActivity);
        // The map gets half the screen height minus 84 dp; for example a screen height of 1920 px
        // with 84 dp converting to 252 px gives 960 - 252 = 708 px.
        int height = (screenHeight / 2 - FSScreen.dip2px(fragmentActivity, 84.0F));
        ViewGroup.LayoutParams params = mapView.getLayoutParams();
        // A view without layout params gets new MATCH_PARENT-wide params before the height is
        // applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        mapView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 5416 is the request code passed in onChooseAddress, so this branch receives the
                // address picked in SelectAddressAct.
                case 5416:
                    CustomerLocationInfo address = (CustomerLocationInfo) data
                            .getSerializableExtra("address_data");
                    // Stored even when it is already the main address; only a non-main address is
                    // sent to the presenter, whose reply arrives in onSetMainAddressResult and
                    // reads this field.
                    selectedAddress = address;
                    if (address != null && !address.isMainAddress()) {
                        ((CustomerMapListPresenter) presenter).setMainAddress(address.getDataID(),
                                address.getLocationID());
                    }
                    break;
            }
        }
    }

    @Override
    public void onSearchScopeChoose(int selection) {

    }

    @Override
    public void onLocateClick(View v) {
        addLocationListener(locationListener);
        // Passes -1, the same value findCustomerIndex gives when no row matches.
        controlView.setListViewSelection(-1);
    }

    @Override
    public void onNaviClick(View view, CustomerInfo info) {
        navigateTo(info);
    }

    @Override
    public void onChooseAddress(View view, CustomerInfo info) {
        selectedCustomer = info;
        // selectedCustomer is remembered here because the picker's result in onActivityResult
        // carries only the address.
        startActivityForResult(SelectAddressAct.getIntent(
                fragmentActivity, info.customerID,
                info.name, "提示：被选中的地址将变更为客户的主地址", true), 5416);
    }

    @Override
    public void onCustomerItemClick(View convertView, CustomerInfo info, CustomerListMapModelView
            .ItemClickAction action) {
        if (action == CustomerListMapModelView.ItemClickAction.GO_TO_DETAIL) {
            // A null info or an empty ID shows an error toast instead of opening the detail
            // screen.
            String customerId = info != null ? info.customerID : "";
            if (!TextUtils.isEmpty(customerId)) {
                startActivity(CustomerDetailAct.getIntent(fragmentActivity, customerId));
            } else {
                ToastUtils.show("客户信息错误");
            }
        } else if (action == CustomerListMapModelView.ItemClickAction.MOVE_TO_LOCATION) {
            moveToCustomer(info);
        }
    }

    private void moveToCustomer(CustomerInfo info) {
        if (info != null) {
            LatLng coordinate = FsMapUtils.parseLatLng(info.address);
            // A zero latitude or longitude counts as no location, the same rule addMarkers uses,
            // so the camera stays put.
            if (coordinate != null && coordinate.latitude != 0 && coordinate.longitude != 0) {
                moveCameraTo(coordinate);
                if (markerList != null) {
                    // findMarker compares exact coordinates; with no match newMarker is null, and
                    // selectedMarker becomes null too.
                    Marker newMarker = findMarker(markerList, coordinate);
                    focusMarker(newMarker, selectedMarker);
                    selectedMarker = newMarker;
                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.setToTop();
        moveCameraTo(marker.getPosition());
        // Tapping the my-location marker requests a fresh fix instead of selecting a customer.
        if (marker.equals(locationMarker)) {
            addLocationListener(locationListener);
            controlView.setListViewSelection(-1);
        } else {
            focusMarker(marker, selectedMarker);
            selectedMarker = marker;
            Object obj = marker.getObject();
            // The customer attached in addMarkers is looked up by ID in customerList; -1 goes to
            // the list when it is no longer there.
            if (obj != null && obj instanceof CustomerInfo) {
                CustomerInfo info = (CustomerInfo) obj;
                int offset = findCustomerIndex(customerList, info.customerID);
                controlView.setListViewSelection(offset);
            }
        }
        // Returning true tells AMap this listener handled the click.
        return true;
    }

    public void setFilterInfo(FilterMainInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    /**
     * Called with the presenter's result; the given list replaces customerList by reference.
     */
    public void refreshCustomers(List<CustomerInfo> customerList) {
        dismissLoading();
        this.customerList = customerList;
        if (customerList == null || customerList.size() == 0) {
            getEmptyView().setVisibility(View.VISIBLE);
            getEmptyView().setImageMarginTop(15);
            controlView.setVisibility(View.GONE);
        } else {
            getEmptyView().setVisibility(View.GONE);
            controlView.setVisibility(View.VISIBLE);
            controlView.refreshCustomers(this.customerList, currentLocation);
            refreshMarkers();
            // Fits the camera to the customer markers just rebuilt; the my-location marker is not
            // in markerList.
            zoomToBounds(getBoundsOfMarkers(markerList));
        }
    }

    @Override
    public void onFilterCompleteClick(boolean isAdd, FilterMainInfo filterInfo, List searchQueryInfos) {
        super.onFilterCompleteClick(isAdd, filterInfo, searchQueryInfos);
        // Runs after the base handler and sets the empty-view image margin to 35; refreshCustomers
        // sets it back to 15 when a result is empty.
        getEmptyView().setImageMarginTop(35);
    }

    private void refreshMarkers() {
        // clear removes every marker, including the my-location one, so both kinds are added back
        // below.
        getAMap().clear();
        if (markerList != null)
            markerList.clear();
        addMarkers(customerList);
        locationMarker = addMyLocationMarker(currentLocation);
        if (locationMarker != null)
            locationMarker.setToTop();
    }

    /**
     * Appends to markerList and the map without clearing either; refreshMarkers clears first.
     */
    private void addMarkers(List<CustomerInfo> customerList) {
        if (customerList != null) {
            if (markerList == null)
                markerList = new ArrayList<>();
            for (int index = 0; index < customerList.size(); index++) {
                CustomerInfo customer = customerList.get(index);
                // Skips empty addresses and the literal "0#%$0" before parsing.
                if (!TextUtils.isEmpty(customer.address) && !"0#%$0".equals(customer.address)) {
                    LatLng latLng = FsMapUtils.parseLatLng(customer.address);
                    // A parsed coordinate with a zero latitude or longitude also gets no marker.
                    if (latLng != null && latLng.longitude != 0 && latLng.latitude != 0) {
                        Marker marker = addMarker(customer.name, R.drawable.fcrm_icon_coordinate, latLng);
                        if (marker != null) {
                            // The customer rides on the marker so onMarkerClick can find its list
                            // row.
                            marker.setObject(customer);
                            markerList.add(marker);
                        }
                    }
                }
            }
        }
    }

    private void navigateTo(CustomerInfo customer) {

        // The current fix is the start point; without one a dialog is shown and navigation does
        // not start.
        if (currentLocation == null) {
            DialogFragmentWrapper.showOkDialog(fragmentActivity, "定位失败，无法导航");
            CrmLog.w(tag, "fail goToNaviApp, mCurrentLocation = null");
            return;
        }
        // hasAddress only needs at least one "#%$" separator, so getNaviParam can still return
        // null when the address does not parse to a coordinate.
        if (customer != null && hasAddress(customer)) {
            final FsMapUtils.NaviParam startNavi = new FsMapUtils.NaviParam(currentLocation.getAddress(),
                    currentLocation.getLatitude(), currentLocation.getLongitude());
            final FsMapUtils.NaviParam endNavi = getNaviParam(customer);
            if (endNavi == null) {
                DialogFragmentWrapper.showOkDialog(fragmentActivity, "客户没有地址，无法导航");
                CrmLog.w(tag, "fail goToNaviApp, endNavi = null");
                return;
            }
            FsMapUtils.startNavi(fragmentActivity, startNavi, endNavi, new FsMapUtils.OpenMapNaviListener() {
                @Override
                public void onMapTypesFound(final List<FsMapUtils.MapType> mapTypes, final List<String> mapTypeNames) {
                    DialogFragmentWrapper.showListDialog(fragmentActivity, "选择地图",
                            mapTypeNames.toArray(new String[mapTypeNames.size()]),
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                        CharSequence text) {
                                    // position indexes both mapTypeNames and mapTypes, so the two
                                    // lists must share the same order.
                                    FsMapUtils.MapType mapType = mapTypes.get(position);
                                    FsMapUtils.startNaviApp(fragmentActivity, mapType, startNavi.address,
                                            startNavi
                                                    .latitude, startNavi.longitude, endNavi.address, endNavi.latitude,
                                            endNavi.longitude);
                                }
                            });
                }

                @Override
                public void onDefaultMapTypes(final List<FsMapUtils.MapType> mapTypes,
                                              final List<String> mapTypeNames) {
                    DialogFragmentWrapper.showListDialog(fragmentActivity, "无可用地图，去下载",
                            mapTypeNames.toArray(new String[mapTypeNames.size()]),
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                        CharSequence text) {
                                    // This branch opens the chosen map's website instead of
                                    // starting navigation.
                                    FsMapUtils.openMapWebsite(fragmentActivity, mapTypes.get(position));
                                }
                            });
                }
            });
        } else {
            DialogFragmentWrapper.showOkDialog(fragmentActivity, "客户没有地址，无法导航");
            CrmLog.w(tag, "fail goToNaviApp, info = null");
        }
    }

    private FsMapUtils.NaviParam getNaviParam(CustomerInfo customer) {
        FsMapUtils.NaviParam endNavi = null;
        // The coordinate comes from parseLatLng and the label from findLastNonNumeric on the same
        // raw string; a failed parse returns null, which navigateTo reports.
        LatLng end = FsMapUtils.parseLatLng(customer.address);
        if (end != null) {
            String info = FsMapUtils.findLastNonNumeric(customer.address);
            endNavi = new FsMapUtils.NaviParam(info, end.latitude, end.longitude);
        }
        return endNavi;
    }

    public FilterMainInfo getFilterInfo() {
        return ((CustomerMapListPresenter) presenter).getFilterInfo();
    }

    /**
     * Returns the first marker whose position equals latLng exactly in both fields, or null for a
     * null or empty list, a null latLng, or no match.
     */
    public Marker findMarker(List<Marker> markers, LatLng latLng) {
        Marker result = null;
        if (markers != null && latLng != null && !markers.isEmpty()) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                LatLng pos = marker.getPosition();
                if (latLng.latitude == pos.latitude && latLng.longitude == pos.longitude) {
                    result = marker;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Linear search for the first entry whose customerID equals customerId; returns -1 for a null
     * or empty list, an empty ID, or no match.
     */
    private int findCustomerIndex(List<CustomerInfo> customerList, String customerId) {
        int result = -1;
        if (customerList != null && customerList.size() > 0 && !TextUtils.isEmpty(customerId)) {
            for (int i = 0; i < customerList.size(); i++) {
                CustomerInfo info = customerList.get(i);
                if (customerId.equals(info.customerID)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Stops both the loading indicator and pull-to-refresh before showing the message, then
     * redraws the view state.
     */
    public void onLoadError(String msg) {
        dismissLoading();
        stopRefresh();
        ToastUtils.show(msg);
        refreshView();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a CustomerListActivity or this cast throws; the first location request
        // also starts here.
        this.hostActivity = (CustomerListActivity) context;
        addLocationListener(locationListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Customer data is requested once the view exists; loadMapData does nothing until a
        // presenter has been built.
        loadMapData();
    }

    public void loadMapData(){
        if (presenter != null) {
            ((CustomerMapListPresenter) presenter).pullToRefresh();
        }
    }

    public boolean hasAddress(CustomerInfo info) {
        if (info.address == null || info.address.equals("")) {
            return false;
        }
        // The separator is used as a regex, so #, % and $ are escaped; "116.3#%$39.9#%$Road"
        // splits into 3 parts and returns true, while "Road" gives 1 part and returns false.
        String[] array = info.address.split("\\#\\%\\$");
        if (array == null || array.length <= 1) {
            return false;
        }
        return true;
    }

    @Override
    public void onSetMainAddressResult(boolean isSuccess) {
        // Only a successful call with a picked address whose text is non-empty changes anything.
        if (isSuccess && isValidAddress(selectedAddress)) {
            // Builds the stored format of longitude, latitude and text joined by "#%$"; 116.3,
            // 39.9 and Road give "116.3#%$39.9#%$Road".
            String address = selectedAddress.getLongitude() + "#%$" +
                    selectedAddress.getLatitude() + "#%$" + selectedAddress.getAddress();
            controlView.updateCustomerAddress(selectedCustomer, address);
            // Copies selectedCustomer's address into every customerList entry with the same ID, so
            // the markers rebuilt below use it.
            for (CustomerInfo customerInfo : customerList) {
                if (TextUtils.equals(customerInfo.customerID, selectedCustomer.customerID)) {
                    customerInfo.address = selectedCustomer.address;
                }
            }
            // Markers are rebuilt so the changed customer gets a marker at its new position
            // before the camera moves there.
            refreshMarkers();
            moveToCustomer(selectedCustomer);
        }
    }

    private boolean isValidAddress(CustomerLocationInfo address) {
        if (address != null && !TextUtils.isEmpty(address.getAddress())) {
            return true;
        }
        return false;
    }

    public boolean hasData() {
        if (customerList != null && customerList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
