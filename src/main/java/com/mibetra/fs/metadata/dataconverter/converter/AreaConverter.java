/*
 * Builds the region path for an area field from the record's country, province, city and district
 * values. The names are read from the object data through the area field's sub-field names. If the
 * cascade region cache is enabled, labels come straight from its enum details. Otherwise
 * loadRegions is called and the calling thread blocks on a lock until onSuccess or onFailure
 * signals it. AreaDataConvertRunner sends calls to a worker thread in exactly that disabled-cache
 * case.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AreaConverter implements IFieldContentConverter {
    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        final String defDisplay = "";
        // A one-element array lets the anonymous callback write the result, since captured locals
        // must be effectively final.
        final String[] result = {defDisplay};
        // The field context must be an IAreaFieldContext, otherwise this cast throws
        // ClassCastException.
        IAreaFieldContext context = (IAreaFieldContext) fieldContext;
        ObjectData objectData = context.getObjectData();
        AreaGroupField areaField = context.getAreaField();
        final List<String> regionNames = collectRegionNames(areaField, objectData);
        // No region values at all gives "" without touching the cache.
        if (regionNames.isEmpty()) {
            return result[0];
        }
        if (MetaDataConfig.getOptions().getCascadeRegionCache().isEnabled()) {
            result[0] = MetaDataUtils.getEnumLabelPath(MetaDataConfig.getOptions().getCascadeRegionCache()
                    .getEnumDetails(), regionNames);
        } else {
            // Wait on the calling thread until the region data has been loaded
            final byte[] lock = new byte[0];
            // The flag covers a callback that fires before wait is reached, for example
            // synchronously inside loadRegions; without it the thread would wait for a notify that
            // already happened.
            final AtomicBoolean done = new AtomicBoolean();
            done.set(false);
            MetaDataConfig.getOptions().getCascadeRegionCache().loadRegions(
                    new MetaDataSource.GetCascadeRegionInfoCallBack() {
                @Override
                public void onSuccess(List<EnumDetailInfo> cityInfo) {
                    synchronized (lock) {
                        done.set(true);
                        String regionPath = MetaDataUtils.getEnumLabelPath(cityInfo, regionNames);
                        result[0] = regionPath;
                        lock.notify();
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // On failure the result stays "".
                    synchronized (lock) {
                        done.set(true);
                        lock.notify();
                    }
                }
            });
            synchronized (lock) {
                if (!done.get()) {
                    try {
                        // An interrupt ends the wait early, and whatever result is set by then, ""
                        // if none, is returned.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result[0];
    }

    /**
     * Keeps the order country, province, city, district and skips empty levels, so a record with
     * only province and city yields a two-name list.
     */
    private List<String> collectRegionNames(AreaGroupField areaField, ObjectData objectData) {
        final List<String> regionNames = new ArrayList<>();
        addRegionName(regionNames, areaField.getAreaCountryFieldName(), objectData);
        addRegionName(regionNames, areaField.getAreaProvinceFieldName(), objectData);
        addRegionName(regionNames, areaField.getAreaCityFieldName(), objectData);
        addRegionName(regionNames, areaField.getAreaDistrictFieldName(), objectData);
        return regionNames;
    }

    private void addRegionName(List<String> regionNames, String field, ObjectData objectData) {
        // A null record leaves the list empty, which makes convert return "".
        if (objectData == null) {
            return;
        }
        final String regionName = objectData.getString(field);
        if (!TextUtils.isEmpty(regionName)) {
            regionNames.add(regionName);
        }
    }
}
