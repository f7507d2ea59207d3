/*
 * Displays a chosen location as a tappable row and keeps its longitude, latitude and address. When
 * the row is clickable, a tap asks the host map to select an address with request code 311 and
 * marks a request as pending. onActivityResult accepts that code only while the request is
 * pending, stores the returned location, and may pass it to an OnChangeLocationListner, behind a
 * confirmation dialog when overwriteAddress is true. When the row is not clickable, a tap on a
 * non-empty row opens ShowAddressDetailActivity instead. The value is stored as longitude,
 * latitude and address joined by "#%$", the same format that setValue parses.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.mibetra.fs.pluginapi.location.PluginFsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.map.ShowAddressDetailActivity;
import com.lidroid.xutils.util.ReflectXUtils;

public class SelectAddressModel extends ModelView {
    private TextView titleView;
    private View arrowView;
    private TextView contentView;
    /**
     * Optional listener that receives the chosen location after a successful map selection.
     */
    OnChangeLocationListner changeLocationListener;
    /**
     * Request code sent with the map selection and matched in onActivityResult.
     */
    public final int requestCode = 311;
    /**
     * Both coordinates at zero mean "no location". isEmpty and the tap handler both treat (0, 0)
     * as unset.
     */
    double longitude, latitude;
    String address;
    /**
     * When true, the listener runs only after the user confirms the dialog. When false, it runs
     * immediately.
     */
    private boolean overwriteAddress = true;
    /**
     * Set when this instance launches the map picker. Results with this request code are therefore
     * handled only after this row started a selection, and only once.
     */
    boolean awaitingResult = false;

    public void setOnChangeLocationListener(OnChangeLocationListner listener) {
        this.changeLocationListener = listener;
    }

    public SelectAddressModel(Context context) {
        super(context);
    }

    /**
     * True opens the map picker on tap. False makes the row read-only, and a tap only opens the
     * detail screen.
     */
    boolean clickable = true;

    @Override
    public View inflateView(View convertView) {
        View contentView = convertView;
        if (convertView == null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //地位中选择/修改地址
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        PluginFsLocationResult location = null;
                        // A stored location is passed as the starting point only if it is not the
                        // (0, 0) "unset" value. Otherwise null is passed.
                        if (latitude != 0 || longitude != 0) {
                            location = new PluginFsLocationResult(latitude, longitude);
                            location.setAddress(address);
                        }
                        if (clickable) {
                            awaitingResult = true;
                            HostInterfaceManager.getIMap().selectAddress(activity, location, false, requestCode);
                        } else if (!isEmpty()) {
                            Intent intent = ShowAddressDetailActivity.getIntent(context, location);
                            activity.startActivity(intent);
                        }
                    }

                }
            };
            contentView = LayoutInflater.from(context).inflate(R.layout.item_crm_model_address, null);
            // The row and the text view share one listener, so a tap on either one starts the same
            // action.
            contentView.setOnClickListener(onClickListener);
            titleView = (TextView) contentView.findViewById(R.id.title);
            arrowView = contentView.findViewById(R.id.address_icon);
            this.contentView = (TextView) contentView.findViewById(R.id.content_text);
            // Stops the text from taking focus on touch, so the first tap goes to the click
            // listener.
            this.contentView.setFocusableInTouchMode(false);
            this.contentView.setOnClickListener(onClickListener);
        }
        return contentView;
    }

    @Override
    public boolean isEmpty() {
        // The row is empty if the coordinates are unset or the shown text is blank; either one
        // alone is enough.
        return (latitude == 0 && longitude == 0) || TextUtils.isEmpty(contentView.getText().toString());
    }

    public String toValueString() {
        if (isEmpty()) {
            return null;
        }
        // The address is read again from the text view, and this also overwrites the stored
        // address.
        address = contentView.getText().toString();
        // For example, longitude 116.4, latitude 39.9 and address "X" give "116.4#%$39.9#%$X".
        return longitude + "#%$" + latitude + "#%$" + address;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        // Passes the inverted flag (!clickable) to applyTextSizes together with the title and
        // content views.
        applyTextSizes(!clickable, titleView, contentView);
    }

    public void setValue(String valueStr) {
        // Does nothing before the view is inflated.
        if (this.contentView != null) {
            if (!TextUtils.isEmpty(valueStr)) {
                // TextUtils.split takes a regular expression, so the separator characters are
                // escaped to match "#%$" literally.
                String[] values = TextUtils.split(valueStr, "\\#\\%\\$");
                // With fewer than two parts, the stored values and the shown text stay unchanged.
                if (values.length < 2) {
                    return;
                }
                longitude = ReflectXUtils.parseDouble(values[0]);
                latitude = ReflectXUtils.parseDouble(values[1]);
                // Without a third part, the previously stored address is kept and shown.
                if (values.length >= 3) {
                    address = values[2];
                }
            }
            // This also runs for an empty valueStr, which shows the stored address again and
            // refreshes the arrow.
            this.contentView.setText(address);
            // The arrow is hidden only for a read-only row with no location, which is the case
            // where a tap does nothing.
            if (!clickable && latitude == 0 && longitude == 0) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setArrowVisible(boolean value) {
        if (value) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHint(String hint) {
        if (titleView != null) {
            titleView.setText(hint);
        }
    }

    public void setOverwriteAddress(boolean overwriteAddress) {
        this.overwriteAddress = overwriteAddress;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.contentView.setHint(subtitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the field, not the parameter that has the same name.
        if (requestCode == SelectAddressModel.this.requestCode) {
            //地图选择返回地址
            if (!awaitingResult) {
                return;
            }
            awaitingResult = false;
            if (resultCode == Activity.RESULT_OK) {
                // Coordinates and text are updated first, so the isEmpty check below sees the new
                // pick.
                applyLocation(data);
                if (data != null && !isEmpty()) {
                    if (changeLocationListener != null) {
                        if (overwriteAddress) {
                            // Casts context to FragmentActivity to host the dialog. On the
                            // positive button the listener gets the location. On cancel, the
                            // stored values are already updated but the listener is not called.
                            DialogFragmentWrapper.showConfirmDialog((FragmentActivity) context,
                                    "是否用定位地址覆盖省、市、区及详细地址？",
                                    context.getString(R.string.cancel), context.getString(R.string.ok),
                                    new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                            FsLocationResult location = data.getParcelableExtra("select_address");
                                            changeLocationListener.changeLocation(location);
                                        }
                                    }
                            );
                        } else {
                            // Reads the same "select_address" extra that applyLocation used.
                            FsLocationResult location = data.getParcelableExtra("select_address");
                            changeLocationListener.changeLocation(location);
                        }
                    }
                }
            }

        }
    }


    public interface OnChangeLocationListner {
        public void changeLocation(FsLocationResult result);
    }

    private void applyLocation(Intent data) {
        // Null data or a missing extra leaves the previous location in place.
        if (data != null) {
            FsLocationResult location = data.getParcelableExtra("select_address");
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                address = location.getAddress();
                contentView.setText(address);
            }
        }
    }

}
