/*
 * Presents the field whose type is 14 and whose name is exactly "Area". Both modes take the
 * selected codes from CityCascadeHandler.getValueCodes(arg). Edit mode fills a
 * CityDuplicateSeletedModel, and show mode fills a TextModel. Edit mode casts the view's context
 * to BaseActivity, while show mode fills only when the context is one. readValue stores the
 * model's getPathText as the new mValue.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CityDuplicateSeletedModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeHandler;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.List;

/**
 * 城市级联的底层逻辑通过 {@link CityCascadeHandler} 类来代理。
 */
public class CityDuplicateSelectedPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isCityField((FieldModelViewArg) o);
    }

    public boolean isCityField(FieldModelViewArg arg) {
        // Both conditions must hold. A type-14 field with any other name, or with a null name, is
        // not accepted, because TextUtils.equals treats null safely.
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 14 && TextUtils.equals(arg.fieldInfo.mFieldname, "Area");
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        // The edit view is created empty apart from its hint. Selected values arrive only through
        // fillEditView.
        CityDuplicateSeletedModel modelView = new CityDuplicateSeletedModel(context);
        modelView.setTag(arg.fieldInfo);
        modelView.setHint("\u8bf7\u9009\u62e9");
        return modelView;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        TextModel textModel = new TextModel(context);
        textModel.setTag(arg.fieldInfo);

        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("\u672a\u9009\u62e9");
        // Unlike createEditView, the show view is already filled at creation.
        bindCascade(context, textModel, arg);
        return textModel;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof CityDuplicateSeletedModel) {
            // Casts the view's context directly, so an edit view must sit in a BaseActivity.
            // bindCascade checks this instead of casting.
            BaseActivity baseActivity = (BaseActivity) modelView.getContext();
            List<String> valueCodes = CityCascadeHandler.getValueCodes(arg);
            CityCascadeHandler.fillCityDuplicateModel(baseActivity, (CityDuplicateSeletedModel) modelView, valueCodes);
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            bindCascade(modelView.getContext(), (TextModel) modelView, arg);
        }
    }

    private void bindCascade(Context context, TextModel modelView, FieldModelViewArg arg) {
        // When the context is not a BaseActivity or there is no value, the TextModel is left
        // untouched and keeps any earlier text or its hint.
        if (context instanceof BaseActivity && arg.dataInfo != null && arg.dataInfo.mFieldvalue != null) {
            BaseActivity baseActivity = (BaseActivity) context;
            List<String> cityCodes = CityCascadeHandler.getValueCodes(arg);
            CityCascadeHandler.fillTextModel(baseActivity, modelView, cityCodes);
        }
    }

    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        // Only a null check precedes the cast, so this method expects the edit-mode
        // CityDuplicateSeletedModel.
        if (customFieldModelView != null) {
            CityDuplicateSeletedModel citySelectModel = (CityDuplicateSeletedModel) customFieldModelView;
            userDefineFieldDataInfo.mFieldvalue.mValue = citySelectModel.getPathText();
        }
    }
}
