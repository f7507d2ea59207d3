/*
 * Bridges the generic ModelViewPresenter hooks to field-specific steps. Creation picks a show or
 * edit view from the arg's mode, binding refills the view through the matching fill method, and
 * extraction builds a new UserDefineFieldDataInfo and lets the subclass read the value into it.
 * Subclasses supply only the abstract create, fill and read methods, and each hook casts its
 * incoming object to FieldModelViewArg. After creation, edit views get their editability from
 * UDFAuthDataHelper. Every non-null view then gets its arg, tag, title and visibility from the
 * field's definition.
 */
package com.sybefen.plugin.crm.custom_field.presenters.basic;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;

public abstract class BaseFieldModelViewPresenter extends ModelViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object object) {
        FieldModelViewArg arg = (FieldModelViewArg) object;
        // The object must be a FieldModelViewArg; anything else throws ClassCastException here, as
        // it does in the other two hooks.
        return createViewForMode(context, arg);
    }

    @Override
    protected void bindView(CrmModelView view, Object object) {
        FieldModelViewArg arg = (FieldModelViewArg) object;
        fillView(view, arg);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object object) {
        FieldModelViewArg arg = (FieldModelViewArg) object;
        return createDataInfo(view, arg);
    }


    protected CustomFieldModelView createViewForMode(Context context, FieldModelViewArg arg) {
        CustomFieldModelView modelView = null;
        // A null mode matches neither branch and leaves the view null. applyVisibility then skips
        // it, and null is returned.
        if (arg.mode == FieldModelViewArg.Type.SHOW) {
            modelView = createShowView(context, arg);
        } else if (arg.mode == FieldModelViewArg.Type.EDIT) {
            modelView = createEditView(context, arg);
            // Editability is applied only to edit views, after the subclass has created the view
            // and before visibility is set.
            applyEditable(modelView, arg);
        }
        applyVisibility(modelView, arg);
        return modelView;
    }


    protected CustomFieldModelView createViewWithAuth(Context context, FieldModelViewArg arg) {
        CustomFieldModelView modelView = null;
        // Unlike createViewForMode, here the field's auth code can override the mode. The mode is
        // followed as usual only when fieldInfo is null or fieldAuth is 2.
        if (arg.fieldInfo == null || arg.fieldInfo.fieldAuth == 2) {
            // any fieldAuth other than 2 falls through to the read-only view below
            if (arg.mode == FieldModelViewArg.Type.SHOW) {
                modelView = createShowView(context, arg);
            } else if (arg.mode == FieldModelViewArg.Type.EDIT) {
                modelView = createEditView(context, arg);
                applyEditable(modelView, arg);
            }
        } else {
            modelView = createShowView(context, arg);
        }
        applyVisibility(modelView, arg);
        return modelView;
    }


    /**
     * Sets arg, tag and title on every view, then sets visibility per mode. A null fieldInfo
     * leaves the title unset and hides the view; otherwise show mode also needs extendPropEntity.
     */
    private void applyVisibility(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView != null && arg != null) {
            modelView.setArg(arg);
            modelView.setTag(arg.fieldInfo);
            if (arg.fieldInfo != null) {
                modelView.setTitle(arg.fieldInfo.mFieldcaption);
            }
            if (arg.mode == FieldModelViewArg.Type.SHOW) {
                modelView.setVisible(arg.fieldInfo != null && arg.fieldInfo.extendPropEntity.view_IsVisible);
            } else if (arg.mode == FieldModelViewArg.Type.EDIT) {
                // Example: when editing an existing record (isNewRecord false) with
                // modify_IsVisible true, the view is shown whatever new_IsVisible says. A null
                // extendPropEntity hides the view in edit mode.
                boolean visible = (arg.isNewRecord && arg.fieldInfo != null && arg.fieldInfo.extendPropEntity != null && arg.fieldInfo.extendPropEntity.new_IsVisible)
                        || !arg.isNewRecord && arg.fieldInfo != null && arg.fieldInfo.extendPropEntity != null && arg.fieldInfo.extendPropEntity.modify_IsVisible;
                modelView.setVisible(visible);
            }
        }
    }

    private void applyEditable(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView != null && arg.fieldInfo != null) {
            // Skipped when fieldInfo is null, which leaves the view's editability unchanged.
            modelView.updateEditable(UDFAuthDataHelper.isEditable(arg));
        }
    }


    /**
     * Called from createViewForMode and createViewWithAuth for EDIT mode. The result then passes
     * through applyEditable and applyVisibility.
     */
    protected abstract CustomFieldModelView createEditView(Context context, FieldModelViewArg arg);

    /**
     * Called from createDataInfo after mFieldvalue has been created, so implementations can assign
     * mValue directly.
     */
    protected abstract void readValue(CustomFieldModelView view, UserDefineFieldDataInfo dataInfo);

    /**
     * Called on bind in EDIT mode, with the view this presenter created for that arg.
     */
    protected abstract void fillEditView(CustomFieldModelView editView, FieldModelViewArg arg);

    protected abstract CustomFieldModelView createShowView(Context context, FieldModelViewArg arg);

    protected abstract void fillShowView(CustomFieldModelView showView, FieldModelViewArg arg);

    /**
     * Views that are not a CustomFieldModelView are ignored without error, and so is a null mode.
     */
    protected void fillView(CrmModelView modelView, FieldModelViewArg arg) {
        if (modelView != null && modelView instanceof CustomFieldModelView) {
            CustomFieldModelView customFieldModelView = (CustomFieldModelView) modelView;
            if (arg.mode == FieldModelViewArg.Type.SHOW) {
                fillShowView(customFieldModelView, arg);
            } else if (arg.mode == FieldModelViewArg.Type.EDIT) {
                fillEditView(customFieldModelView, arg);
            }
        }
    }

    protected UserDefineFieldDataInfo createDataInfo(CrmModelView modelView, FieldModelViewArg arg) {
        UserDefineFieldDataInfo dataInfo = null;
        // Returns null unless arg, fieldInfo and a CustomFieldModelView are all present. The mode
        // is not checked, so show views are read too, and each subclass's readValue decides by the
        // view's class.
        if (arg != null && arg.fieldInfo != null && modelView != null && modelView instanceof CustomFieldModelView) {
            CustomFieldModelView editModelView = (CustomFieldModelView) modelView;
            dataInfo = new UserDefineFieldDataInfo();
            dataInfo.mFieldtype = arg.fieldInfo.mFieldtype;
            dataInfo.mFieldproperty = arg.fieldInfo.mFieldproperty;
            // A fresh value object is created on each call. If readValue writes nothing, the value
            // stays at that object's defaults.
            dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
            dataInfo.mFieldname = arg.fieldInfo.mFieldname;
            dataInfo.mOwnerType = arg.fieldInfo.mOwnertype;
            readValue(editModelView, dataInfo);
        }
        return dataInfo;
    }


}
