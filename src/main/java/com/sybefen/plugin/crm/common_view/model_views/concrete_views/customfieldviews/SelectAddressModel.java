/*
 * A form field holding a location as longitude, latitude and address text. Tapping the row or the
 * text opens an address picker when the field is editable, or shows the address on a map when it
 * is read-only and not empty. A result with requestCode flows through onActivityResult,
 * handleSelectResult and applyLocation, which stores the location and may pass it to the listener
 * to fill province, city and district fields. The value is written as a "lon#%$lat#%$address"
 * string by getLonLatAddress and read back by setContentText.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.lidroid.xutils.util.ReflectXUtils;

/**
 * 地址选择组件
 */
public class SelectAddressModel extends CustomFieldModelView {

    private TextView        titleView;
    private TextView        contentView;
    private View            addressIcon;

    /**
     * Coordinates of 0,0 mean "no location" in the click handler, isEmpty and setContentText.
     */
    double longitude, latitude;
    String address;

    public final int requestCode = 311;
    private boolean editable = true;
    /**
     * Optional; when it is null, applyLocation only updates this field.
     */
    private OnChangeLocationListner changeListener;

    public void setChangeLocationListener(OnChangeLocationListner changeListener) {
        this.changeListener = changeListener;
    }

    public SelectAddressModel(Context context) {
        super(context);
    }

    public View onCreateView(Context parent) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    PluginFsLocationResult currLoc = null;

                    // currLoc stays null unless a coordinate is non-zero, so the picker or map
                    // opens without a preset location.
                    if (latitude != 0 || longitude != 0) {
                        currLoc = new PluginFsLocationResult(latitude, longitude);
                        currLoc.setAddress(address);
                    }
                    if (editable) {
                        setPending(true);
                        // The intent-action path is used when startActForResult is set; otherwise
                        // the host map API launches the picker with the same request code.
                        if (startActForResult != null) {
                            Intent intent = new Intent();
                            intent.putExtra("out_second_address", currLoc);
                            intent.putExtra("add_second_address_marker", false);
                            intent.setAction("com.sybefen.plugin.commonfunc.selectAddress");
                            startActForResult.startActivityForResult(intent, requestCode);
                        } else {
                            HostInterfaceManager.getIMap().selectAddress(activity, currLoc, false, requestCode);
                        }
                    } else {
                        if (!isEmpty()) {
                            HostInterfaceManager.getIMap().showAddress(activity, currLoc);
                        }

                    }

                }
            }
        };

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_address, null);
        view.setOnClickListener(listener);
        titleView = ((TextView) view.findViewById(R.id.title));
        addressIcon = view.findViewById(R.id.address_icon);
        contentView = ((TextView) view.findViewById(R.id.content_text));
        // Not focusable in touch mode, so taps reach the click listener instead of placing a
        // cursor.
        contentView.setFocusableInTouchMode(false);
        contentView.setOnClickListener(listener);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including those from setContentText, reset and applyLocation,
                // notifies listeners.
                notifyChanged();
            }
        });

        return view;
    }

    public void applyStyle(boolean horizontal) {
        setStyle(horizontal, titleView, contentView);
    }

    @Override
    public void updateEditable(boolean editable) {
        super.updateEditable(editable);
        // Stored for the click listener, which chooses between picking and viewing.
        this.editable = editable;

        setEditAbleStyle(editable, titleView, contentView);

        setAddressIconVisible(editable);
    }

    @Override
    public boolean isEmpty() {
        // The field is empty if both coordinates are 0 or the trimmed text is blank. For example,
        // a stored location shown as "  " still counts as empty.
        if ((latitude == 0 && longitude == 0) || TextUtils.isEmpty(contentView.getText().toString().trim()))
            return true;

        return false;
    }

    public String getLonLatAddress() {
        if (isEmpty())
            return null;
        // Refreshed from the displayed text, so the returned string matches what the user sees.
        address = contentView.getText().toString();
        // Format is longitude#%$latitude#%$address, for example "116.4#%$39.9#%$Main St".
        // setContentText parses the same format.
        String lonLatAddr = longitude + "#%$" + latitude + "#%$" + address;
        return lonLatAddr;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Only the editable flag and style change here, with horizontal style when read-only; the
        // icon and the base class are not touched, unlike updateEditable.
        setStyle(!editable, titleView, contentView);
    }

    public void setContentText(String tag) {
        if (contentView != null) {
            if (!TextUtils.isEmpty(tag)) {
                // Splits on the literal separator, escaped as a regex. With fewer than two parts
                // the method returns without touching the view. With exactly two, such as
                // "116.4#%$39.9", the previous address is kept.
                String[] longLatAddress = TextUtils.split(tag, "\\#\\%\\$");
                if (longLatAddress.length < 2)
                    return;
                longitude = ReflectXUtils.parseDouble(longLatAddress[0]);
                latitude = ReflectXUtils.parseDouble(longLatAddress[1]);
                if (longLatAddress.length >= 3) {
                    address = longLatAddress[2];
                }
            }
            // For an empty tag, the view shows the address already stored.
            contentView.setText(address);

            // The icon is hidden only when the field is read-only and has no coordinates.
            if(!editable && (latitude == 0 && longitude == 0)){
                addressIcon.setVisibility(View.GONE);
            }else {
                addressIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setAddressIconVisible(boolean visible) {
        if (visible)
            addressIcon.setVisibility(View.VISIBLE);
        else
            addressIcon.setVisibility(View.GONE);

    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            checkIsNullable(titleView);
        }

    }

    @Override
    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    @Override
    public void reset() {
        contentView.setText(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                handleSelectResult(data);
            }
        }
    }

    public void applyLocation(final FsLocationResult address){
        // Ignored when field permissions forbid editing or when there is no result.
        if (!isEditAbleByFieldAuth() || address == null) {
            return;
        }

        latitude = address.getLatitude();
        longitude = address.getLongitude();
        this.address = address.getAddress();
        contentView.setText(this.address);

        // The listener is consulted only if the new location makes the field non-empty. If its
        // cascade fields are all empty, the location is applied at once; otherwise a dialog asks
        // whether to overwrite province, city, district and detailed address, and the location is
        // applied only on OK.
        if (!isEmpty() && changeListener != null) {
            if(!changeListener.cityCascadeAndAddressEmpty()){
                DialogFragmentWrapper.showConfirmDialog((FragmentActivity) mContext, "是否用定位地址覆盖省、市、区及详细地址？"
                        , mContext.getString(R.string.cancel)
                        , mContext.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        changeListener.changeLocation(address);
                    }
                });
            }else{
                changeListener.changeLocation(address);
            }
        }
    }

    private void handleSelectResult(Intent data) {
        if (data != null) {
            FsLocationResult address = data.getParcelableExtra("select_address");
            applyLocation(address);
        }
    }

    /**
     * Implemented by the form holding the cascading region fields; it reports whether they are
     * empty and receives the location to copy in.
     */
    public interface OnChangeLocationListner {
        boolean cityCascadeAndAddressEmpty();
        void changeLocation(FsLocationResult address);
    }
}
