/*
 * Finishes fillCascadeData after the country list arrives from the server, and dismisses the
 * loading indicator on both outcomes. It loads the fetched items into the shared
 * CascadeCountryInfo, then shows the current value's joined path names. A TextModel gets only that
 * text. A DuplicateSeletedModel also receives the info object and the raw value along with the
 * text. Other view types are left unchanged.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DuplicateSeletedModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

final class CascadeDataHelper$2 implements CascadeDataHelper.UpdateCascadeDataCallback {
    final BaseActivity activity;
    final String currentValue;
    final CascadeCountryInfo info;
    final CrmModelView view;

    CascadeDataHelper$2(BaseActivity activity, CascadeCountryInfo info, CrmModelView view, String currentValue) {
        this.activity = activity;
        this.info = info;
        this.view = view;
        this.currentValue = currentValue;
    }

    @Override
    public void onSuccess(List<EnumDetailInfo> itemsBack) {
        activity.dismissLoading();
        // This must run before findEnumDetailInfos, because the info object was built from a null
        // cached list and holds no items until now.
        info.updateEnumDetailInfo(itemsBack);
        if ((view instanceof TextModel)) {
            ((TextModel) view).setContentText(OldCascadeDataHelper.joinPathNames(currentValue, info.findEnumDetailInfos()));
        } else if ((view instanceof DuplicateSeletedModel)) {
            ((DuplicateSeletedModel) view).setCascadeCountryInfo(info);
            ((DuplicateSeletedModel) view).setSelection(currentValue, OldCascadeDataHelper.joinPathNames(currentValue, info.findEnumDetailInfos()));
        }
    }

    @Override
    public void onFailed() {
        // On failure the view keeps whatever content it had, and only the loading indicator is
        // removed.
        activity.dismissLoading();
    }
}
