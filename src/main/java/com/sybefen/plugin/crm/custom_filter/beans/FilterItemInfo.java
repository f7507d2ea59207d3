/*
 * Describes one field that can be filtered on, read from JSON keys M1 to M8 through the
 * @JSONCreator constructor, whose parameters are bound by those key names. As a
 * DuplicateFieldInfo, it answers findFieldCaption with its caption and findEnumDetailInfos with
 * its enum detail list, both returned as stored.
 */
package com.sybefen.plugin.crm.custom_filter.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.List;

public class FilterItemInfo implements DuplicateFieldInfo {
	@JSONField(name = "M1")
	public String fieldName;
	@JSONField(name = "M2")
	public String fieldCaption;
	@JSONField(name = "M3")
	public int fieldType;
	@JSONField(name = "M4")
	public String referRule;
	/**
	 * The list is kept exactly as given and may be null. With a null list,
	 * FilterUtils.getItemNames returns null and FilterUtils.indexOfItemCode returns -1.
	 */
	@JSONField(name = "M5")
	public List<EnumDetailInfo> enumDetails;
	@JSONField(name = "M6")
	public boolean isCommon;
	@JSONField(name = "M7")
	public int commonFilterOrder;
	/**
	 * Read from key M8. This class only stores it and does not interpret it.
	 */
	@JSONField(name = "M8")
	public String tableDetailID;

	public FilterItemInfo() {
	}

	@JSONCreator
	public FilterItemInfo(@JSONField(name = "M1") String fieldName, @JSONField(name = "M2") String fieldCaption,
						  @JSONField(name = "M3") int fieldType, @JSONField(name = "M4") String referRule,
						  @JSONField(name = "M5") List<EnumDetailInfo> enumDetails,
						  @JSONField(name = "M6") boolean isCommon,
						  @JSONField(name = "M7") int commonFilterOrder,
						  @JSONField(name = "M8") String tableDetailID) {
		this.fieldName = fieldName;
		this.fieldCaption = fieldCaption;
		this.fieldType = fieldType;
		this.referRule = referRule;
		this.enumDetails = enumDetails;
		this.isCommon = isCommon;
		this.commonFilterOrder = commonFilterOrder;
		this.tableDetailID = tableDetailID;
	}

	@Override
	public String findFieldCaption() {
		return fieldCaption;
	}

	@Override
	public List<EnumDetailInfo> findEnumDetailInfos() {
		return enumDetails;
	}
}
