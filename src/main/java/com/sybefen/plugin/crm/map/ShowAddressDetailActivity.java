/*
 * Shows customer addresses on an AMap map with a detail panel for the focused one, finds the
 * device location, and offers navigation from the device to the focused address. The static
 * getIntent methods put the addresses in a list extra; onCreate reads it, focuses the first
 * address, fills the panel, moves or fits the camera, draws markers and starts one location
 * request. mFocusedLocation, mLastFocusedMarker and mMyLocation are shared by the location
 * callback, the marker click listener and the buttons, and every change that adds or removes a
 * marker redraws all markers through updateMarkerOptions.
 */
package com.sybefen.plugin.crm.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.location.FsLocationListener;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.map.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowAddressDetailActivity extends BaseAMapActivity {
    static final String TAG = ShowAddressDetailActivity.class.getSimpleName();
    public static final String KEY_ADDRESS_LIST = "address_list";

    /**
     * Wraps a single result in a one-element list so the activity always reads the same list
     * extra, whichever overload built the intent.
     */
    public static final Intent getIntent(Context context, FsLocationResult result) {
        Intent intent = new Intent(context, ShowAddressDetailActivity.class);
        ArrayList<FsLocationResult> addressList = new ArrayList<>();
        addressList.add(result);
        intent.putParcelableArrayListExtra(KEY_ADDRESS_LIST, addressList);
        return intent;
    }

    public static final Intent getIntent(Context context, ArrayList<FsLocationResult> list) {
        Intent intent = new Intent(context, ShowAddressDetailActivity.class);
        intent.putParcelableArrayListExtra(KEY_ADDRESS_LIST, list);
        return intent;
    }

    private TextView mNavigateTextView;
    private TextView mNameTextView;
    private TextView mAddressTextView;

    /**
     * Null when the extra is absent; the first entry becomes the focused address.
     */
    List<FsLocationResult> mCustomerAddressList;
    /**
     * Null until the first successful location fix arrives.
     */
    FsLocationResult mMyLocation;
    /**
     * The customer address shown in the panel, or null once the device location has taken focus.
     */
    FsLocationResult mFocusedLocation;
    /**
     * Points at the marker object from the latest redraw, since getAMap().clear() removes the
     * earlier ones.
     */
    Marker mLastFocusedMarker;

    /**
     * Set by the locate button so that the next fix takes focus even when a customer address is
     * focused.
     */
    boolean mIsMyLocation = false;
    /**
     * Records whether the panel shows the device location, so tapping the panel recentres on the
     * right place.
     */
    private boolean mShowMyLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrmLog.d(TAG, "onCreate");

        // parseIntent must run first because initView reads mFocusedLocation, which parseIntent
        // sets.
        parseIntent();
        initView();

        if (mCustomerAddressList != null) {
            // A list of one or zero addresses centres the camera directly; with two or more, the
            // bounds fit waits for the map to load.
            if (mCustomerAddressList.size() <= 1) {
                moveToSpecifiedLocation(mFocusedLocation);
            } else {
                //fit all addresses into view once the map has loaded
                getAMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        // The bounds include every address; if building or zooming throws, the
                        // camera centres on the first address instead.
                        try {
                            final int offset = 300;
                            LatLngBounds.Builder builder = LatLngBounds.builder();
                            for (FsLocationResult locationResult : mCustomerAddressList) {
                                LatLng latLng = new LatLng(locationResult.getLatitude(), locationResult.getLongitude());
                                builder.include(latLng);
                            }
                            zoomToBounds(builder.build(), offset);
                        } catch (Exception e) {
                            CrmLog.w(TAG, "zoomToBounds," + e);
                            moveToSpecifiedLocation(mFocusedLocation);
                        }
                    }
                });
            }
        }

        // At this point mMyLocation is still null, so only customer markers are drawn; the
        // location callback redraws them with the device marker.
        updateMarkerOptions();

        // The listener stops location updates on its first callback, so each startLocation call
        // yields a single result.
        startLocation(mFsLocationListener);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_show_address_detail_map;
    }

    @Override
    protected int getMapView() {
        return R.id.mapView;
    }

    private void parseIntent() {
        mCustomerAddressList = getIntent().getParcelableArrayListExtra(KEY_ADDRESS_LIST);
        if ((mCustomerAddressList != null) && !mCustomerAddressList.isEmpty()) {
            mFocusedLocation = mCustomerAddressList.get(0);
        }
        CrmLog.d(TAG, "mCustomerAddressList = " + mCustomerAddressList);
    }

    private void initView() {
        getAMap().setOnMarkerClickListener(mOnMarkerClickListener);

        mNavigateTextView = (TextView) findViewById(R.id.navigate_textView);
        mNameTextView = (TextView) findViewById(R.id.name_textView);
        mAddressTextView = (TextView) findViewById(R.id.address_textView);

        if (mFocusedLocation != null) {
            updateAddressView(mFocusedLocation, false, true);
        }
    }

    /**
     * The name is the fixed label for the device location or the address's feature name, and it
     * falls back to the address when empty. When name and address are equal, the address line is
     * hidden and the name may wrap to two lines; for example, a null feature name with address "A
     * Road 5" gives one two-line name and, if needSearchAddress is set, starts a search for a
     * better name.
     */
    final void updateAddressView(FsLocationResult result, boolean isMyLocation, boolean needSearchAddress) {
        mShowMyLocation = isMyLocation;

        mNavigateTextView.setVisibility(isMyLocation ? View.GONE : View.VISIBLE);

        String name;
        if (isMyLocation) {
            name = "我的位置";
        } else {
            name = result.getFeatureName();
        }
        String address = result.getAddress();
        if (TextUtils.isEmpty(name)) {
            name = address;
        }

        //update textViews
        mNameTextView.setText(name);
        mAddressTextView.setText(address);

        //update visibility
        boolean onlyName = false;
        // The null check is needed because the fallback can copy a null address into name.
        if ((name != null) && (name.equals(address))) {
            onlyName = true;
        }
        mAddressTextView.setVisibility(onlyName ? View.GONE : View.VISIBLE);
        mNameTextView.setMaxLines(onlyName ? 2 : 1);

        if (needSearchAddress && onlyName) {
            searchBestAddress(result);
        }
    }

    /**
     * Navigation needs both ends; while the device location has focus, mFocusedLocation is null
     * and the navigate text is hidden.
     */
    public void onOpenNaviClick() {
        if (mMyLocation == null) {
            CrmLog.w(TAG, "fail onOpenNaviClick mMyLocation = null");
            return;
        }

        if (mFocusedLocation == null) {
            CrmLog.w(TAG, "fail onOpenNaviClick mFocusedLocation = null");
            return;
        }

        MapUtils.showNaviChooser(this,
                new MapUtils.NaviParam(mMyLocation.getAddress(), mMyLocation.getLatitude(), mMyLocation.getLongitude()),
                new MapUtils.NaviParam(mFocusedLocation.getAddress(), mFocusedLocation.getLatitude(), mFocusedLocation.getLongitude()));
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.action_back_imageView:
                this.finish();
                break;
            case R.id.start_location_view:
                // Marks the coming fix as user-requested so it moves focus to the device location.
                mIsMyLocation = true;
                startLocation(mFsLocationListener);
                break;
            case R.id.navigate_textView:
                onOpenNaviClick();
                break;
            case R.id.location_detail_info_layout:
                moveToSpecifiedLocation(mShowMyLocation ? mMyLocation : mFocusedLocation);
                break;
            default:
        }
    }

    /**
     * Clears all map overlays and re-adds every marker, attaching each location as the marker
     * object so click handling can match it by identity. The focused address is found with ==
     * rather than equals, so it must be the same object taken from mCustomerAddressList.
     */
    final void updateMarkerOptions() {
        getAMap().clear();
        if (mMyLocation != null) {
            Marker myMarker = addMyLocationMarker(mMyLocation);
            myMarker.setObject(mMyLocation);
        }

        if (mCustomerAddressList != null) {
            for (FsLocationResult result : mCustomerAddressList) {
                Marker customerMarker = addOneMarker(result, result.getAddress(), R.drawable.fcrm_icon_coordinate);
                customerMarker.setObject(result);

                if (result == mFocusedLocation) {
                    mLastFocusedMarker = customerMarker;
                    refreshFocusedMarker(customerMarker, null);
                }
            }
        }
    }

    /**
     * Runs the lookup on a new thread and applies the result on the UI thread. The first candidate
     * whose feature name ends the known address wins; for address "X Street 12 Tower B", a
     * candidate named "Tower B" matches. That name is written into the passed result object, and
     * the panel is refreshed with needSearchAddress false so no second search starts.
     */
    private void searchBestAddress(final FsLocationResult result) {
        if (result == null) {
            CrmLog.d(TAG, "fail to searchAddressList, address is null");
            return;
        }

        /*
         *  Look up a more detailed place name whose text ends the known address
         */
        final String address = result.getAddress();
        if (TextUtils.isEmpty(address)) {
            CrmLog.d(TAG, "fail to searchAddressList, shareAddress is null");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fully qualified because this FsLocationResult type shares its simple name with
                // the imported plugin one.
                final ArrayList<com.sybefen.location.api.FsLocationResult> list = Shell.getLocationManager().searchAddress(result);
                if ((list == null) || list.isEmpty()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (com.sybefen.location.api.FsLocationResult locationResult : list) {
                            if ((locationResult.getFeatureName() != null) && address.endsWith(locationResult.getFeatureName())) {
                                result.setFeatureName(locationResult.getFeatureName());
                                updateAddressView(result, false, false);
                                break;
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrmLog.d(TAG, "onDestroy");
        // Stops the request in case no callback has arrived to stop it already.
        stopLocation(mFsLocationListener);
    }

    FsLocationListener mFsLocationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult result, int resultCode) {
            stopLocation(mFsLocationListener);

            // A result code of 0 counts as success; any other code leaves the focus and markers
            // unchanged and shows a toast.
            if (resultCode == 0) {
                mMyLocation = result;
                // Focus moves to the device when the user asked for it or when no customer address
                // is focused.
                if (mIsMyLocation || (mFocusedLocation == null)) {
                    mFocusedLocation = null;

                    moveToSpecifiedLocation(result);
                    updateAddressView(result, true, false);
                }

                updateMarkerOptions();
            } else {
                CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + resultCode);
                ToastUtils.show(getResources().getString(R.string.locate_failed_error));
            }
        }
    };

    private AMap.OnMarkerClickListener mOnMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            // Markers are matched by comparing their attached object by identity with the stored
            // locations. A click on the device marker drops customer focus, while a click on a
            // customer marker highlights it and passes the previously focused marker to
            // refreshFocusedMarker.
            if (mMyLocation == marker.getObject()) {
                moveToSpecifiedLocation(mMyLocation);
                updateAddressView(mMyLocation, true, false);

                //恢复以前的选中的marker
                refreshFocusedMarker(null, mLastFocusedMarker);
                mFocusedLocation = null;
                mLastFocusedMarker = null;
            } else if (mCustomerAddressList != null) {

                for (FsLocationResult result : mCustomerAddressList) {
                    if (result == marker.getObject()) {
                        moveToSpecifiedLocation(result);
                        updateAddressView(result, false, true);

                        refreshFocusedMarker(marker, mLastFocusedMarker);
                        mFocusedLocation = result;
                        mLastFocusedMarker = marker;
                    }
                }
            }
            // Returning true marks the click as handled by this listener.
            return true;
        }
    };
}
