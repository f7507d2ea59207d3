/*
 * An area filter row. Tapping the select area shows a loading state while the cascade region list
 * loads, then starts a region chooser for request code 17. The chooser gets the current selectedId
 * and the depth of the field's area. A successful result with a non-empty id comes back through
 * onActivityResult and is stored with setSelection in mode 3. selectDefault clears the id, and
 * getSelectedId and getLastUsableFieldName give callers the values they need to build the filter.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.modify.modelviews.field.AreaMView;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public class AreaFilterModel extends AbsEmptySelectFilterModel {
    private AreaGroupField areaField;
    /**
     * Id of the chosen region. It is null until a region comes back from the chooser, and null
     * again after selectDefault.
     */
    private String selectedId;

    public AreaFilterModel(Context context, AreaGroupField areaField) {
        super(context);
        this.areaField = areaField;
    }

    @Override
    protected void onSelectClick() {
        showLoading();
        MetaDataConfig.getOptions().getCascadeRegionCache().loadRegions(new MetaDataSource.GetCascadeRegionInfoCallBack() {
            @Override
            public void onSuccess(List<EnumDetailInfo> regionEnumDetailInfos) {
                dismissLoading();
                startRegionChooser(regionEnumDetailInfos);
            }

            @Override
            public void onFailure(String err) {
                // On failure the error text is toasted and loading is dismissed, and the current
                // selection is left unchanged.
                ToastUtils.show(err);
                dismissLoading();
            }
        });
    }

    public void setSelection(int mode, String selectedId, String text) {
        this.selectedId = selectedId;
        setMode(mode);
        // Only mode 3 shows the text. Other modes clear it, but selectedId is still stored as
        // passed in.
        if (mode == 3) {
            setText(text);
        } else {
            setText((String) null);
        }
    }

    private void startRegionChooser(List<EnumDetailInfo> allRegionData) {
        tickBeforeStartActByInterface();
        AreaMView.AreaDuplicateFieldInfo data = new AreaMView.AreaDuplicateFieldInfo(null, allRegionData);
        // The cast needs the model to have been built with an Activity context, or it throws
        // ClassCastException. Request code 17 must match the check in onActivityResult.
        MetaDataConfig.getOptions().getCascadeRegionCache().selectRegion(new StartActForResultImpl((Activity) getContext()), data, selectedId,
                AreaNode.findByValue(areaField.getAreaDeep()), 17);
    }

    @Override
    public void selectDefault() {
        super.selectDefault();
        this.selectedId = null;
    }

    public String getLastUsableFieldName() {
        List<String> usableFields = areaField.getUsableFieldNameList();
        // Returns the last usable field name, or null for an empty list. For example,
        // ["a","b","c"] gives "c".
        return usableFields.isEmpty() ? null : usableFields.get(usableFields.size() - 1);
    }

    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            String regionName = data.getStringExtra("name");
            String regionId = data.getStringExtra("id");
            // A missing or empty id keeps the previous selection. Results with another request
            // code or a non-OK result code are ignored entirely.
            if (!TextUtils.isEmpty(regionId)) {
                setSelection(3, regionId, regionName);
            }
        }
    }
}
