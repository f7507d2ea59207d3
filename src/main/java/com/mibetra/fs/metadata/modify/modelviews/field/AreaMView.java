/*
 * Lets the user choose a country, province, city and district for an area group field, and keeps
 * the chosen codes as ObjectData keyed by the group's area field names. When region loading is on,
 * a click takes the region tree from the enabled cache, or loads it behind a loading indicator,
 * and starts the cascade region picker. The picker's answer arrives in onActivityResult, which
 * shows the chosen name and fills objectData level by level. setLocation goes the other way,
 * matching place names against the loaded tree to build codes and then calling setValue(null) so
 * the area convert runner refreshes the display. Selection state is saved to and restored from the
 * instance-state bundle.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.dataconverter.IDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.converter.IAreaFieldContext;
import com.mibetra.fs.metadata.modify.checker.IAreaCheckerContext;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.relation.ModelRelation;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.filter.DuplicateFieldInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaMView extends AbsClickableItemMView implements IAreaFieldContext, IAreaCheckerContext {
    /**
     * Must be set through setGroupField before clicks, getDetailAddressView or location matching,
     * because they read it without a null check.
     */
    private AreaGroupField groupField;
    /**
     * Region codes keyed by area field name; a picker result or a matched location replaces it
     * rather than merging into it.
     */
    private ObjectData objectData;
    /**
     * Controls both whether the arrow shows and whether a click opens the region picker.
     */
    private boolean loadRegionsOnShow;

    public AreaMView(Context context, boolean loadRegionsOnShow) {
        super(context);
        this.loadRegionsOnShow = loadRegionsOnShow;
        setArrowShown(loadRegionsOnShow);
    }

    /**
     * Defaults to loading regions on click.
     */
    public AreaMView(Context context) {
        this(context, true);
    }

    public void setGroupField(AreaGroupField groupField) {
        this.groupField = groupField;
    }

    /**
     * Clicks do nothing when region loading is off; cached details are used when the cache is
     * enabled, otherwise the regions are loaded first.
     */
    @Override
    protected void onItemClick() {
        if (loadRegionsOnShow) {
            if (MetaDataConfig.getOptions().getCascadeRegionCache().isEnabled()) {
                showRegionPicker(MetaDataConfig.getOptions().getCascadeRegionCache().getEnumDetails());
            } else {
                fetchRegionList();
            }
        }
    }

    /**
     * Both callbacks dismiss the loading indicator; a failure shows its message as a toast instead
     * of opening the picker.
     */
    private void fetchRegionList() {
        showLoading();
        MetaDataConfig.getOptions().getCascadeRegionCache().loadRegions(new MetaDataSource.GetCascadeRegionInfoCallBack() {
            @Override
            public void onSuccess(List<EnumDetailInfo> list) {
                dismissLoading();
                showRegionPicker(list);
            }

            @Override
            public void onFailure(String s) {
                ToastUtils.show(s);
                dismissLoading();
            }
        });
    }

    /**
     * Returns the first child model view whose form field name equals the group's detail-address
     * field name and which is an EditTextMView; null when there are no children or no match.
     */
    public EditTextMView getDetailAddressView() {
        String detailAddressFieldName = groupField.getAreaDetailAddressFieldName();
        ModelRelation modelRelation = getModelRelation();
        if (modelRelation == null || modelRelation.getChildModelViews() == null || modelRelation.getChildModelViews().isEmpty()) {
            return null;
        }
        for (ModelView modelView : modelRelation.getChildModelViews()) {
            FormFieldViewArg formFieldViewArg = (FormFieldViewArg) modelView.getArg();
            if (formFieldViewArg != null && formFieldViewArg.formField != null &&
                    TextUtils.equals(formFieldViewArg.formField.getFieldName(), detailAddressFieldName) &&
                    modelView instanceof EditTextMView) {
                return (EditTextMView) modelView;
            }
        }
        return null;
    }

    /**
     * The region list is wrapped with no caption, the picker starts at the node
     * AreaNode.findByValue gives for the group's area depth, and selectedId is passed as the
     * current selection.
     */
    private void showRegionPicker(List<EnumDetailInfo> enumDetailInfos) {
        tickBeforeStartActByInterface();
        AreaDuplicateFieldInfo duplicateFieldInfo = new AreaDuplicateFieldInfo(null, enumDetailInfos);
        AreaNode startNode = AreaNode.findByValue(groupField.getAreaDeep());
        MetaDataConfig.getOptions().getCascadeRegionCache().selectRegion(activityLauncher, duplicateFieldInfo, selectedId, startNode, REQUEST_CODE_PICK_REGION);
    }

    /**
     * Serializable carrier that hands the region list and an optional caption to the picker.
     */
    public static class AreaDuplicateFieldInfo implements DuplicateFieldInfo, Serializable {
        public String caption;
        public List<EnumDetailInfo> infos;

        public AreaDuplicateFieldInfo(String fieldCaption, List<EnumDetailInfo> infos) {
            this.caption = fieldCaption;
            this.infos = infos;
        }

        @Override
        public String findFieldCaption() {
            return caption;
        }

        @Override
        public List<EnumDetailInfo> findEnumDetailInfos() {
            return infos;
        }
    }

    private static final int REQUEST_CODE_PICK_REGION = 17;
    /**
     * Code of the deepest selected level, from the picker's id extra or from location matching;
     * sent back to the picker as its current selection.
     */
    private String selectedId;
    /**
     * Region ids in level order as returned by the picker; used to fill objectData.
     */
    private List<String> selectedIdList;
    private final String selectedIdKey = "Key_Save_Selected_ID";
    private final String selectedListKey = "Key_Save_Selected_List";
    private final String selectedDataKey = "Key_Save_Selected_Data";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_PICK_REGION) {
            return;
        }
        // The chosen name is written straight to contentView, bypassing setValue and the convert
        // runner.
        String selectedName = data.getStringExtra("name");
        contentView.setText(selectedName);

        selectedId = data.getStringExtra("id");
        selectedIdList = data.getStringArrayListExtra("id_list");
        // A fresh ObjectData is made even when no id list comes back, which leaves every region
        // field unset.
        objectData = new ObjectData();

        if (selectedIdList != null) {
            // map the selected ids level by level onto the usable area field names
            List<String> fieldNameList = groupField.getUsableFieldNameList();
            // Example: usable fields [country, province, city] with ids [c1, p1] store country=c1,
            // province=p1 and city=null, so a deeper level from an earlier pick is cleared.
            for (int i = 0; i < fieldNameList.size(); i++) {
                String id = i < selectedIdList.size() ? selectedIdList.get(i) : null;
                objectData.put(fieldNameList.get(i), id);
            }
            // The not-null check flag defaults to true when the picker omits it and is stored as
            // an extension value.
            boolean isNotNull = data.getBooleanExtra("is_need_check_notnull", true);
            objectData.putExtValue("is_need_check_notnull", isNotNull);
        }
    }

    @Override
    public AreaGroupField getAreaField() {
        return groupField;
    }

    /**
     * Reports the area group field itself instead of converting the bound form field.
     */
    @Override
    public Field getField() {
        return getAreaField();
    }

    /**
     * The object data is this view's own selection, not the one carried by the view argument.
     */
    @Override
    public ObjectData getObjectData() {
        return objectData;
    }

    /**
     * Area values use the area-specific convert runner instead of the synchronous default.
     */
    @Override
    public IDataConvertRunner createDataConvertRunner() {
        return AreaDataConvertRunner.getInstance();
    }

    /**
     * setValue(null) runs the area runner so the display is rebuilt from the new object data; the
     * stored raw value stays null.
     */
    public void setObjectData(ObjectData objectData) {
        this.objectData = objectData;
        setValue(null);
    }

    /**
     * Returns the four level values keyed by field name; the map is empty with no object data, and
     * unset levels map to null.
     */
    public Map<String, Object> getRegionValues() {
        Map<String, Object> values = new HashMap<>();
        if (objectData != null) {
            values.put(groupField.getAreaCountryFieldName(), objectData.get(groupField.getAreaCountryFieldName()));
            values.put(groupField.getAreaProvinceFieldName(), objectData.get(groupField.getAreaProvinceFieldName()));
            values.put(groupField.getAreaCityFieldName(), objectData.get(groupField.getAreaCityFieldName()));
            values.put(groupField.getAreaDistrictFieldName(), objectData.get(groupField.getAreaDistrictFieldName()));
        }
        return values;
    }

    /**
     * Null results are ignored. Otherwise names are matched in the load callback, and a load
     * failure leaves the selection unchanged.
     */
    public void setLocation(FsLocationResult locationResult) {
        if (locationResult != null) {
            final String countryName = locationResult.getCountryName();
            final String provinceName = locationResult.getProvince();
            final String cityName = locationResult.getCity();
            final String districtName = locationResult.getDistrict();
            MetaDataConfig.getOptions().getCascadeRegionCache().loadRegions(new MetaDataSource.GetCascadeRegionInfoCallBack() {
                @Override
                public void onSuccess(List<EnumDetailInfo> countryList) {
                    resolveRegionCodes(countryName, provinceName, cityName, districtName, countryList);
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }

    }

    /**
     * Descends while each level matches and the area depth allows it. Example: areaDeep 3 with all
     * four names matching stores country, province and city codes but not the district, and
     * selectedId becomes the city code. An unmatched country changes nothing.
     */
    private void resolveRegionCodes(String countryName, String provinceName, String cityName, String districtName, List<EnumDetailInfo> countryList) {
        EnumDetailInfo countryInfo = findRegionInfo(countryName, countryList);
        int areaDeep = groupField.getAreaDeep();
        if (countryInfo != null) {
            objectData = new ObjectData();
            objectData.put(groupField.getAreaCountryFieldName(), countryInfo.mItemcode);
            EnumDetailInfo provinceInfo = findRegionInfo(provinceName, countryInfo.mChildren);
            if (provinceInfo != null && 1 < areaDeep) {
                objectData.put(groupField.getAreaProvinceFieldName(), provinceInfo.mItemcode);
                EnumDetailInfo cityInfo = findRegionInfo(cityName, provinceInfo.mChildren);
                if (cityInfo != null && 2 < areaDeep) {
                    objectData.put(groupField.getAreaCityFieldName(), cityInfo.mItemcode);
                    EnumDetailInfo districtInfo = findRegionInfo(districtName, cityInfo.mChildren);
                    if (districtInfo != null && 3 < areaDeep) {
                        objectData.put(groupField.getAreaDistrictFieldName(), districtInfo.mItemcode);
                        selectedId = districtInfo.mItemcode;
                        setValue(null);
                    } else {
                        selectedId = cityInfo.mItemcode;
                        setValue(null);
                    }
                } else {
                    selectedId = provinceInfo.mItemcode;
                    setValue(null);
                }
            } else {
                selectedId = countryInfo.mItemcode;
                setValue(null);
            }
        }
    }

    /**
     * Exact name match against mItemname, first match wins; null for an empty name or an empty or
     * null list.
     */
    private EnumDetailInfo findRegionInfo(String name, List<EnumDetailInfo> infos) {
        if (TextUtils.isEmpty(name) || infos == null || infos.isEmpty()) {
            return null;
        }
        for (EnumDetailInfo info : infos) {
            if (TextUtils.equals(name, info.mItemname)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Children are always notified with a null tag, whatever tag is passed in.
     */
    @Override
    public void notifyChildrenChanged(Object tag) {
        super.notifyChildrenChanged(null);
    }

    /**
     * The checker receives objectData, not the displayed text; with no checker the field always
     * passes.
     */
    @Override
    public boolean check(boolean showError) {
        return getContentChecker() == null || getContentChecker().checkField(objectData, this, showError);
    }

    /**
     * Saves the selected id, id list and object data; the id list comes from
     * getStringArrayListExtra or getStringArrayList, so the cast to ArrayList holds.
     */
    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        bundle.putString(selectedIdKey, selectedId);
        bundle.putStringArrayList(selectedListKey, (ArrayList<String>) selectedIdList);
        bundle.putSerializable(selectedDataKey, objectData);
        return bundle;
    }

    /**
     * The three saved fields are restored only when a bundle is given, and conversion is not
     * re-run here.
     */
    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedId = savedInstanceState.getString(selectedIdKey);
            selectedIdList = savedInstanceState.getStringArrayList(selectedListKey);
            objectData = (ObjectData) savedInstanceState.getSerializable(selectedDataKey);
        }

    }
}
