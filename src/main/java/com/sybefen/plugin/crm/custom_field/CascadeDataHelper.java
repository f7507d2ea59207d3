/*
 * Renders a stored country cascade value as readable path names in a field view, fetching the
 * country list when none is cached. fillCascadeData reads the cached CASCADE_COUNTRY list first.
 * With a cached list it fills the view at once. Without one it shows a loading indicator and calls
 * updateCountryCascadeData, whose reply handler refreshes the cache and then hands the items to a
 * callback that fills the same view.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DuplicateSeletedModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.api.CascadeDataService;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.List;

public class CascadeDataHelper {
    /**
     * Log tag, also used by the reply handler.
     */
    public static final String TAG = CascadeDataHelper.class.getSimpleName().toString();

    /**
     * onSuccess may receive a null or empty list, and onFailed covers both a null result and a
     * failed request.
     */
    public interface UpdateCascadeDataCallback {
        void onSuccess(List<EnumDetailInfo> itemsBack);

        void onFailed();
    }

    public static void updateCountryCascadeData(final UpdateCascadeDataCallback callback) {
        CascadeDataService.queryCrmAreaEnum(new CascadeDataHelper$1(callback), true);

    }

    /**
     * 获取级联国家文字并填充到视图, 如果有缓存则直接填充，如果没缓存，查询服务端。
     */
    public static void fillCascadeData(final BaseActivity activity, final CrmModelView view, final String currentValue) {
        List<EnumDetailInfo> items = DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
        // Built before the branch, so the asynchronous callback can load items into this same
        // object later.
        final CascadeCountryInfo info = new CascadeCountryInfo(items);
        // Only a null list triggers a fetch, so an empty cached list is rendered directly without
        // contacting the server.
        if (items == null) {
            activity.showLoading();
            updateCountryCascadeData(new CascadeDataHelper$2(activity, info, view, currentValue));
        } else {
            if (view instanceof TextModel) {
                ((TextModel) view).setContentText(OldCascadeDataHelper.joinPathNames(currentValue, info.findEnumDetailInfos()));
            } else if (view instanceof DuplicateSeletedModel) {
                ((DuplicateSeletedModel) view).setCascadeCountryInfo(info);
                ((DuplicateSeletedModel) view).setSelection(currentValue, OldCascadeDataHelper.joinPathNames(currentValue, info.findEnumDetailInfos()));
            }
        }
    }


}
