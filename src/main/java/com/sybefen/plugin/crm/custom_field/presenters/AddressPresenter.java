/*
 * Presents the field whose type is 11 as a SelectAddressModel in both edit and show modes. The two
 * modes differ only in the style flag and in the show view being made non-editable. The create
 * methods build a view and seed it from dataInfo. The fill methods refresh an existing view and
 * clear it to empty text when dataInfo is absent. readValue copies getLonLatAddress back into the
 * data bean.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

/**
 * 地址型字段。
 */
public class AddressPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        // Casts the argument without a type check. A null arg and a null fieldInfo are rejected by
        // isAddressField.
        return isAddressField((FieldModelViewArg) o);
    }

    public boolean isAddressField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 11;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        SelectAddressModel modelView = new SelectAddressModel(context);
        modelView.applyStyle(false);
        // Only dataInfo is checked for null here. With no data the content is not set, and only
        // the hint below applies.
        if (arg.dataInfo != null) {
            modelView.setContentText(arg.dataInfo.mFieldvalue.mValue);
        }
        // This is the same hint string used by createShowView, so both modes carry the same hint.
        modelView.setHint("\u8bf7\u8f93\u5165\u5199\u5b57\u697c\u3001\u8857\u9053\u3001\u516c\u53f8\u540d\u79f0");
        return modelView;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        SelectAddressModel modelView = new SelectAddressModel(context);
        modelView.applyStyle(true);
        // Uses the show style and makes the address not editable.
        modelView.setEditable(false);
        if (arg.dataInfo != null) {
            modelView.setContentText(arg.dataInfo.mFieldvalue.mValue);
        }
        modelView.setHint("\u8bf7\u8f93\u5165\u5199\u5b57\u697c\u3001\u8857\u9053\u3001\u516c\u53f8\u540d\u79f0");
        return modelView;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // Views of any other type are ignored rather than refilled.
        if (modelView instanceof SelectAddressModel) {
            // Setting empty text matters when a reused view is refilled for a record without data;
            // otherwise the previous record's address would stay visible.
            if (arg.dataInfo != null) {
                ((SelectAddressModel) modelView).setContentText(arg.dataInfo.mFieldvalue.mValue);
            } else {
                ((SelectAddressModel) modelView).setContentText("");
            }
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof SelectAddressModel) {
            if (arg.dataInfo != null) {
                ((SelectAddressModel) modelView).setContentText(arg.dataInfo.mFieldvalue.mValue);
            } else {
                ((SelectAddressModel) modelView).setContentText("");
            }
        }
    }

    /**
     * 结合fillEditView方法来看，显然本方法是把表单上控件的值同步到必要的原始数据类型上去。
     */
    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        if (customFieldModelView != null && customFieldModelView instanceof SelectAddressModel) {
            SelectAddressModel addressModelView = (SelectAddressModel) customFieldModelView;
            // Writes the value from getLonLatAddress, not the visible content text, into
            // mFieldvalue.mValue. The bean and its mFieldvalue must both be non-null.
            userDefineFieldDataInfo.mFieldvalue.mValue = addressModelView.getLonLatAddress();
        }
    }
}
