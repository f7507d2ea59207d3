/*
 * Presents address fields: it accepts form fields of the address type and builds an
 * AddressModelView in read-only or editable mode. Both modes split the stored string into two
 * coordinates and a text and pass them to the view. Edit mode also links the view's value view to
 * remote expression recalculation.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.AddressModelView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

/**
 * 地址字段
 * Presenter
 */
public class AddressMViewPresenter extends BaseFieldMViewPresenter {
    @Override
    public boolean accept(Object arg) {
        return isAddressField((FormFieldViewArg) arg);
    }

    public boolean isAddressField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null
                && arg.formField.getFieldType() == FieldType.ADDRESS;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        AddressModelView addressModelView = new AddressModelView(context, false);
        return addressModelView;
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        AddressModelView addressModelView = new AddressModelView(context, true);
        return addressModelView;
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        AddressModelView addressModelView = (AddressModelView) modelView;
        fillAddress(addressModelView, arg.value);
    }

    private void fillAddress(AddressModelView addressModelView,
                                Object value) {
        if (value != null && value instanceof String) {
            String addressValue = (String) value;
            if (!TextUtils.isEmpty(addressValue)) {
                // The pattern matches the literal separator #%$. Example: "30.5#%$114.3#%$Main St"
                // splits into 30.5, 114.3 and "Main St".
                String[] sss = TextUtils.split(addressValue, "\\#\\%\\$");

                // Any other number of parts leaves the view untouched.
                if (sss.length == 3) {
                    addressModelView.setLocation(parseCoordinate(sss[0]),
                            parseCoordinate(sss[1]), sss[2]);
                }
            }
        }
    }

    private double parseCoordinate(String latitude) {
        double _latitude = 0.0d;
        // A null or unparsable coordinate is logged and yields 0.0 instead of failing the whole
        // fill.
        try {
            _latitude = Double.parseDouble(latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _latitude;
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        AddressModelView addressModelView = (AddressModelView) modelView;
        fillAddress(addressModelView, arg.value);
        // Only the edit path binds the remote calculation watcher; it is attached after the
        // location has been filled.
        RemoteExpressionExecutor.bindTextWatcher(addressModelView.getRemoteCalculable(), addressModelView.getValueView());
    }
}
