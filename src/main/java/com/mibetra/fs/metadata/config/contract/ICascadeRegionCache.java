/*
 * Contract for cascading regions. isEnabled reports whether the feature is on, loadRegions
 * delivers data through a MetaDataSource callback, getEnumDetails returns enum entries, and
 * selectRegion starts a choice from an AreaNode under requestCode.
 */
package com.mibetra.fs.metadata.config.contract;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.filter.DuplicateFieldInfo;

import java.util.List;

public interface ICascadeRegionCache {

    boolean isEnabled();

    void loadRegions(MetaDataSource.GetCascadeRegionInfoCallBack callBack);

    List<EnumDetailInfo> getEnumDetails();

    void selectRegion( IStartActForResult startAct,  DuplicateFieldInfo info, String enterpriseId, AreaNode node, int requestCode);
}
