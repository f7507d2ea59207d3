/*
 * Answers the metadata area fields from the CRM's cascade region data. isEnabled and
 * getEnumDetails both read the cached list stored under CASCADE_COUNTRY. When isEnabled is false,
 * the caller is expected to fetch a fresh list with loadRegions instead. selectRegion opens the
 * CRM's own cascade picker.
 */
package com.sybefen.plugin.crm.metadataImpl;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.mibetra.fs.metadata.config.contract.ICascadeRegionCache;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateSelectedAct;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeDataProvider;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeHandler;
import com.sybefen.plugin.crm.filter.DuplicateFieldInfo;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.List;

/**
 * The country / province / city / district tree of metadata area fields, from the CRM's cached
 * cascade data.
 */
public class MetaRegionCacheService implements ICascadeRegionCache {

    /**
     * Whether the cached tree can be used as it is: present and not marked for a new fetch.
     */
    @Override
    public boolean isEnabled() {
        List<EnumDetailInfo> regions = getEnumDetails();
        // This is false for a null list, an empty list, or a CASCADE_COUNTRY sync still pending in
        // SFASyncInfoManager. A cache the server has marked as changed is therefore not used.
        return regions != null && !regions.isEmpty() && !SFASyncInfoManager.needSyncInner(SyncInfoType.CASCADE_COUNTRY);
    }

    @Override
    public void loadRegions(final MetaDataSource.GetCascadeRegionInfoCallBack callBack) {
        // The country list from the provider is passed on as it is. On failure only a fixed
        // message is given, with no cause.
        CityCascadeDataProvider.getInstance().requestCityData(new CityCascadeHandler.UpdateCascadeDataCallback() {
            @Override
            public void onSuccess(List<EnumDetailInfo> countryList) {
                callBack.onSuccess(countryList);
            }

            @Override
            public void onFailed() {
                callBack.onFailure("获取地区数据失败");
            }
        });
    }

    @Override
    public List<EnumDetailInfo> getEnumDetails() {
        // This reads the same sync type that isEnabled checks, so the two always agree on which
        // cache they mean.
        return DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
    }

    /**
     * Opens the cascade picker down to node, with selectedId chosen.
     */
    @Override
    public void selectRegion(IStartActForResult startAct, DuplicateFieldInfo info, String selectedId, AreaNode node, int requestCode) {
        // The Intent is built on the application context, and the result returns to startAct under
        // requestCode.
        startAct.startActivityForResult(DuplicateSelectedAct.getCityIntent(App.getInstance(), info, selectedId, node), requestCode);
    }
}
