/*
 * Builds the cascade item list for one area level; LoadCascadeDataTask calls it during its
 * background step.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public interface ICityCascadeDataCreator {
    /**
     * 创建城市联动数据
     */
    List<EnumDetailInfo> createCityCascadeData(AreaNode areaNode);
}
