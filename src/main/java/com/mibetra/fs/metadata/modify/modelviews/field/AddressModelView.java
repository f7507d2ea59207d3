/*
 * Shows an address field that holds one location and uses its address as the row's content text.
 * With autoLocate set, a click starts a location picker whose result returns through
 * onActivityResult; without it, a click opens the stored location on a map. A picked location is
 * also pushed to each parent AreaMView in the model relation and to its detail-address child, with
 * a confirmation first when that detail address already has text. The location is kept in the
 * instance-state bundle across recreation, and getValue turns it into one delimited string.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.relation.ModelRelation;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.sybefen.location.api.FsLocationResult;

import java.util.List;

public class AddressModelView extends AbsClickableItemMView {
    /**
     * Matched in onActivityResult to recognise the picker's result among other activity results.
     */
    private final int requestCode = 20;
    private final String saveKey = "KEY_SAVE_ADDRESS";

    /**
     * Current location; null means the field counts as empty.
     */
    private FsLocationResult location;
    private boolean autoLocate = false;

    public AddressModelView(Context context, boolean autoLocate) {
        super(context);
        this.autoLocate = autoLocate;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        // The arrow is always hidden. With autoLocate the locate icon shows from the start;
        // otherwise it appears only once a location is set.
        setArrowShown(false);
        if (autoLocate) {
            updateLocateIcon(true);
        }
        return view;
    }

    /**
     * Rebuilds the action area: clears all actions, then adds the locate image, with no click
     * listener, only when locateSuccess is true.
     */
    private void updateLocateIcon(boolean locateSuccess) {
        clearActions();
        if (locateSuccess) {
            addActionImage(R.drawable.address_locate, null);
        }
    }

    @Override
    protected void onItemClick() {
        if (autoLocate) {
            startLocationPicker();
        } else {
            showLocationOnMap();
        }
    }

    /**
     * Seeds the picker with the current location and address when one is set, so it can open on
     * it; otherwise null is passed.
     */
    private void startLocationPicker() {
        PluginFsLocationResult pluginFsLocationResult = null;
        if (location != null) {
            pluginFsLocationResult = new PluginFsLocationResult(location.getLatitude(), location.getLongitude());
            pluginFsLocationResult.setAddress(location.getAddress());
        }
        tickBeforeStartActByInterface();
        MetaDataConfig.getOptions().getAddress().locateForResult(activityLauncher, pluginFsLocationResult, requestCode);
    }

    /**
     * Does nothing when no location is set.
     */
    private void showLocationOnMap() {
        if (location != null) {
            PluginFsLocationResult pluginFsLocationResult = new PluginFsLocationResult(location.getLatitude(), location.getLongitude());
            pluginFsLocationResult.setAddress(location.getAddress());
            MetaDataConfig.getOptions().getAddress().locate(getContext(), pluginFsLocationResult);
        }
    }

    @Override
    public boolean isEmpty() {
        return location == null;
    }

    /**
     * Takes longitude before latitude; both are copied into a new result and routed through
     * setLocationResult.
     */
    public void setLocation(double lng, double lat, String address) {
        FsLocationResult locationResult = new FsLocationResult();
        locationResult.setLatitude(lat);
        locationResult.setLongitude(lng);
        locationResult.setAddress(address);
        setLocationResult(locationResult);
    }

    public FsLocationResult getLocation() {
        return location;
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
    }

    /**
     * Single path for changing the location: stores it, refreshes the locate icon only when
     * autoLocate is off, and sets the content text to the address, or empty for null.
     */
    public void setLocationResult(FsLocationResult location) {
        this.location = location;
        if (!autoLocate) {
            updateLocateIcon(this.location != null);
        }
        setContentText(location == null ? "" : location.getAddress());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for this view's request code that carries data; the
        // picked location is read from the extra and then also applied to related area views.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                FsLocationResult locationResult = data.getParcelableExtra("select_address");
                setLocationResult(locationResult);
                applyLocationToAreaViews();
            }
        }
    }

    /**
     * Visits every parent model view; for each AreaMView, an absent or empty detail-address child
     * gets the location applied directly, while non-empty detail text triggers a confirmation
     * before overwriting.
     */
    private void applyLocationToAreaViews() {
        ModelRelation modelRelation = getModelRelation();
        if (modelRelation != null) {
            List<ModelView> parentModelViews = modelRelation.getParentModelViews();
            if (parentModelViews != null && !parentModelViews.isEmpty()) {
                for (ModelView modelVew : parentModelViews) {
                    if (modelVew instanceof AreaMView) {
                        AreaMView areaMView = (AreaMView) modelVew;
                        EditTextMView detailAddressView = areaMView.getDetailAddressView();
                        if (detailAddressView == null || detailAddressView.isEmpty()) {
                            areaMView.setLocation(location);
                            if (detailAddressView != null) {
                                detailAddressView.setLocation(location);
                            }
                        } else {
                            showOverwriteConfirm(areaMView, detailAddressView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the positive button applies the location, to both the area view and the detail-address
     * view; the host context is cast to FragmentActivity to show the dialog.
     */
    private void showOverwriteConfirm(final AreaMView areaMView, final EditTextMView detailAddressMView) {
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) getContext(), "是否用定位地址覆盖省、市、区及详细地址？", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                areaMView.setLocation(location);
                detailAddressMView.setLocation(location);
            }
        });
    }

    /**
     * Example: longitude 116.4, latitude 39.9 and address A give "116.4#%$39.9#%$A"; an empty
     * address leaves the last part empty, and no location gives null.
     */
    @Override
    public Object getValue() {
        if (getLocation() == null) {
            return null;
        }
        FsLocationResult location = getLocation();
        // format: longitude#%$latitude#%$address
        return "" + location.getLongitude() + "#%$" + location.getLatitude() + "#%$" + (TextUtils.isEmpty(location.getAddress()) ? "" : location.getAddress());
    }

    /**
     * Saves the location under saveKey; restoreInstanceState sends it back through
     * setLocationResult, so content text and icon are rebuilt, and null when nothing was saved.
     */
    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        bundle.putParcelable(saveKey, location);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        FsLocationResult location = savedInstanceState != null ? (FsLocationResult) savedInstanceState.getParcelable(saveKey) : null;
        setLocationResult(location);
    }
}
