/*
 * Turns a stored cascade value (a slash-separated path of item codes) into a slash-joined path of
 * display names, using the country/region enum tree cached by the data manager. When that cache is
 * empty or flagged for sync, the tree is fetched with updateCountryCascadeData first. The fill
 * methods then finish in its callback, so the result arrives asynchronously. TransformCompleteImpl
 * writes each fetched list back into the cache and clears the sync flag when the replace succeeds.
 * bindAddressListeners links a customer's Address picker to its HouseNo and Area fields, so that
 * picking a location fills both.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CityDuplicateSeletedModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.SelectAddressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.api.CascadeDataService;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CityCascadeHandler {

    /**
     * Tag for the error logged when the server returns no enum items.
     */
    private static final String logTag = CityCascadeHandler.class.getSimpleName();

    /**
     * Shows a loading indicator only while a fetch runs. On failure the model is left untouched
     * and only the indicator is dismissed. On success the model gets the tree and the selected
     * codes with their name path.
     */
    public static void fillCityDuplicateModel(final BaseActivity activity, final CityDuplicateSeletedModel model, final List<String> valueCodes) {
        if (activity == null || model == null)
            return;
        final List<EnumDetailInfo> countries = getCachedCountries();
        final CascadeCountryInfo info = new CascadeCountryInfo(countries);
        // The cached list is reused without a request only when it is non-empty and no sync is
        // pending.
        if (isEmptyList(countries) || SFASyncInfoManager.needSyncInner(SyncInfoType.CASCADE_COUNTRY)) {
            activity.showLoading();
            updateCountryCascadeData(new UpdateCascadeDataCallback() {
                @Override
                public void onSuccess(List<EnumDetailInfo> countryList) {
                    activity.dismissLoading();
                    // info was built from the stale or empty cache, so it must take the fetched
                    // list before any lookup, or the name path comes out empty.
                    info.updateEnumDetailInfo(countryList);
                    model.setCountryInfo(info);
                    // Only the last code is searched for, and the full path is rebuilt from the
                    // tree. For codes ["1","12","123"], the result is the names of the nodes from
                    // the root down to "123", joined by "/".
                    model.setSelected(valueCodes, OldCascadeDataHelper.joinPathNames(getLastCode(valueCodes), info.findEnumDetailInfos()));
                }

                @Override
                public void onFailed() {
                    activity.dismissLoading();
                }
            }, true);
        } else {
            model.setCountryInfo(info);
            model.setSelected(valueCodes, OldCascadeDataHelper.joinPathNames(getLastCode(valueCodes), info.findEnumDetailInfos()));
        }
    }

    /**
     * Same cache-or-fetch flow as fillCityDuplicateModel, but it only sets the display text and
     * attaches no tree to the model.
     */
    public static void fillTextModel(final BaseActivity activity, final TextModel model, final List<String> valueCodes) {
        if (activity == null || model == null)
            return;
        final List<EnumDetailInfo> countries = getCachedCountries();
        final CascadeCountryInfo info = new CascadeCountryInfo(countries);
        if (isEmptyList(countries) || SFASyncInfoManager.needSyncInner(SyncInfoType.CASCADE_COUNTRY)) {
            activity.showLoading();
            updateCountryCascadeData(new UpdateCascadeDataCallback() {
                @Override
                public void onSuccess(List<EnumDetailInfo> countryList) {
                    activity.dismissLoading();
                    info.updateEnumDetailInfo(countryList);
                    model.setContentText(OldCascadeDataHelper.joinPathNames(getLastCode(valueCodes), info.findEnumDetailInfos()));
                }

                @Override
                public void onFailed() {
                    activity.dismissLoading();
                }
            }, true);
        } else {
            model.setContentText(OldCascadeDataHelper.joinPathNames(getLastCode(valueCodes), info.findEnumDetailInfos()));
        }
    }

    /**
     * Replaces the field's stored code path with its name path, and shows no loading UI. An empty
     * stored value gives no codes, so getLastCode returns "" and the value becomes "".
     */
    public static void fillFieldValue(final FieldModelViewArg arg) {
        final List<String> codes = getValueCodes(arg);
        final List<EnumDetailInfo> countries = getCachedCountries();
        final CascadeCountryInfo info = new CascadeCountryInfo(countries);
        if (isEmptyList(countries) || SFASyncInfoManager.needSyncInner(SyncInfoType.CASCADE_COUNTRY)) {
            updateCountryCascadeData(new UpdateCascadeDataCallback() {

                @Override
                public void onSuccess(List<EnumDetailInfo> countryList) {
                    info.updateEnumDetailInfo(countryList);
                    // Runs after the request completes, so until then the field still holds the
                    // code path. On failure it keeps that path.
                    arg.dataInfo.mFieldvalue.mValue = OldCascadeDataHelper.joinPathNames(getLastCode(codes), info.findEnumDetailInfos());
                }

                @Override
                public void onFailed() {
                }
            }, true);
        } else {
            arg.dataInfo.mFieldvalue.mValue = OldCascadeDataHelper.joinPathNames(getLastCode(codes), info.findEnumDetailInfos());
        }
    }

    /**
     * Scans the views for the customer object's Address picker, HouseNo edit text and Area
     * cascade. If several views match a role, the last one wins. The HouseNo hint is set during
     * the scan even when no Address picker exists, but the listener is attached only when one
     * does.
     */
    public static void bindAddressListeners(List<CustomFieldModelView> modelViewList) {
        SelectAddressModel model = null;
        CityDuplicateSeletedModel cityDuplicationSelectModel = null;
        EditTextModel houseNoEditModel = null;

        for (CustomFieldModelView modelView : modelViewList) {
            UserDefinedFieldInfo tag = modelView.getTag();
            if ((modelView instanceof SelectAddressModel) && isAddressField(tag.mFieldname, tag.mOwnertype)) {
                model = (SelectAddressModel) modelView;
            } else if ((modelView instanceof EditTextModel) && isHouseNoField(tag.mFieldname, tag.mOwnertype)) {
                modelView.safeSetHint(App.getInstance().getResources().getString(R.string.field_hint_house_no));
                houseNoEditModel = (EditTextModel) modelView;
            } else if ((modelView instanceof CityDuplicateSeletedModel) && isAreaField(tag.mFieldname, tag.mOwnertype)) {
                cityDuplicationSelectModel = (CityDuplicateSeletedModel) modelView;
            }
        }

        if (model != null) {
            // Copied into final locals so the anonymous listener can capture them.
            final EditTextModel editTextModel = houseNoEditModel;
            final CityDuplicateSeletedModel cityCapture = cityDuplicationSelectModel;
            model.setChangeLocationListener(new SelectAddressModel.OnChangeLocationListner() {
                @Override
                public void changeLocation(final FsLocationResult result) {
                    // The house-number field receives the location's full address text.
                    if (editTextModel != null)
                        editTextModel.setContentText(result.getAddress());
                    if (cityCapture != null) {
                        // The Area model has no tree until a fill method sets it, so the cache is
                        // used instead, with a fetch when it is empty. Unlike the fill methods,
                        // the sync flag is not checked here.
                        if (cityCapture.getCountryInfo() == null) {
                            List<EnumDetailInfo> countries = getCachedCountries();
                            if (isEmptyList(countries)) {
                                updateCountryCascadeData(new UpdateCascadeDataCallback() {
                                    @Override
                                    public void onSuccess(List<EnumDetailInfo> infos) {
                                        applyLocation(cityCapture, result, infos);
                                    }

                                    @Override
                                    public void onFailed() {
                                    }
                                }, true);
                            } else {
                                applyLocation(cityCapture, result, countries);
                            }
                        } else {
                            // Reuses the tree already attached to the Area model, with no cache
                            // read or request.
                            List<EnumDetailInfo> countries = cityCapture.getCountryInfo().findEnumDetailInfos();
                            applyLocation(cityCapture, result, countries);
                        }
                    }
                }

                @Override
                public boolean cityCascadeAndAddressEmpty() {
                    return editTextModel == null || editTextModel.isEmpty()
                            || cityCapture == null || cityCapture.isEmpty();
                }
            });
        }
    }

    /**
     * Requests the area enum and hands the result to CascadeDataTransform. defaultDataForX is
     * passed to the query and also picks transform over transformAndStore. A null result or a
     * failed request calls onFailed directly; otherwise TransformCompleteImpl decides the outcome.
     */
    static void updateCountryCascadeData(final UpdateCascadeDataCallback callback, boolean defaultDataForX) {
        CascadeDataService.queryCrmAreaEnum(new WebApiExecutionCallback<GetEnumByNamesResult>() {
            @Override
            public void completed(Date time, GetEnumByNamesResult result) {
                handleEnumResult(time, result);
            }

            @Override
            public Class<GetEnumByNamesResult> getTypeReferenceFHE() {
                return GetEnumByNamesResult.class;
            }

            public TypeReference<WebApiResponse<GetEnumByNamesResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetEnumByNamesResult>>() {
                };
            }

            public void handleEnumResult(Date time, GetEnumByNamesResult result) {
                if (result != null) {
                    // An empty item list is only logged; the transform still runs on it.
                    if (result.mItems == null || result.mItems.size() < 1) {
                        CrmLog.e(logTag, "updateCountryCascadeData items null !");
                    }
                    if (defaultDataForX)
                        CascadeDataTransform.transform(result, new TransformCompleteImpl(callback));
                    else
                        CascadeDataTransform.transformAndStore(result, new TransformCompleteImpl(callback));
                } else {
                    if (callback != null)
                        callback.onFailed();
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                // The base failure handling runs before the caller is notified.
                super.failed(failureType, httpCode, errorMessage);
                if (callback != null)
                    callback.onFailed();
            }
        }, defaultDataForX);
    }

    /**
     * Receives the transformed country list. It hands the list to the cache manager whatever the
     * success flag, then reports to the caller, which may be null.
     */
    static class TransformCompleteImpl implements CascadeDataTransform.TransformCompleteCallBack {
        private UpdateCascadeDataCallback callback;

        public TransformCompleteImpl(UpdateCascadeDataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTransformComplete(List<EnumDetailInfo> countryList, boolean success) {
            // The sync-needed flag is cleared only when the cache manager reports that the list
            // was replaced, so a failed replace leaves the next fill method fetching again.
            if (DataManager.getInstance().getOldCascadeDataManager()
                    .replaceDataList(SyncInfoType.CASCADE_COUNTRY, countryList)) {
                SFASyncInfoManager.setNeedSyncInner(SyncInfoType.CASCADE_COUNTRY, false);
            }
            if (callback != null)
                if (success)
                    callback.onSuccess(countryList);
                else
                    callback.onFailed();
        }
    }

    /**
     * Result of a country-tree fetch. Exactly one method is called per completed request or
     * failure.
     */
    public interface UpdateCascadeDataCallback {
        void onSuccess(List<EnumDetailInfo> countryList);

        void onFailed();
    }

    public static boolean hasItems(List<String> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Returns "" for a null or empty list. For ["1","12"] it returns "12".
     */
    public static String getLastCode(List<String> valueCodes) {
        return hasItems(valueCodes) ? valueCodes.get(valueCodes.size() - 1) : "";
    }

    /**
     * Returns null when the arg, its data info or its field value is missing, or when the value is
     * empty.
     */
    public static List<String> getValueCodes(FieldModelViewArg arg) {
        return arg != null && arg.dataInfo != null && arg.dataInfo.mFieldvalue != null
                ? splitPath(arg.dataInfo.mFieldvalue.mValue) : null;
    }

    /**
     * Splits on "/": "1/12/123" gives ["1","12","123"]. The list is fixed-size, and an empty path
     * gives null, not an empty list.
     */
    public static List<String> splitPath(String path) {
        return !TextUtils.isEmpty(path) ? Arrays.asList(path.split("/")) : null;
    }

    /**
     * Each field matcher requires the exact field name and the Customer object type.
     */
    private static boolean isAddressField(String fieldName, int objectType) {
        return TextUtils.equals(fieldName, "Address") && ServiceObjectType.Customer.value == objectType;
    }

    private static boolean isHouseNoField(String fieldName, int objectType) {
        return TextUtils.equals(fieldName, "HouseNo") && ServiceObjectType.Customer.value == objectType;
    }

    private static boolean isAreaField(String fieldName, int objectType) {
        return TextUtils.equals(fieldName, "Area") && ServiceObjectType.Customer.value == objectType;
    }

    private static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    private static List<EnumDetailInfo> getCachedCountries() {
        return DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
    }

    /**
     * The matched nodes run from root to deepest, so the codes and names stay paired by index.
     * When nothing matches, the model's selection is left unchanged.
     */
    private static void applyLocation(CityDuplicateSeletedModel model, FsLocationResult result, List<EnumDetailInfo> countryInfos) {
        ArrayList<String> code_list = new ArrayList<>();
        ArrayList<String> item_name_list = new ArrayList<>();
        List<EnumDetailInfo> enumList = OldCascadeDataHelper.matchLocation(countryInfos, result);
        if (enumList != null && enumList.size() > 0) {
            for (EnumDetailInfo info : enumList) {
                code_list.add(info.mItemcode);
                item_name_list.add(info.mItemname);
            }
            model.setSelected(code_list, TextUtils.join("/", item_name_list));
        }
    }
}
