/*
 * Renders a lookup value as text, preferring a display string stored in the context's data record
 * over the raw value.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

public class LookupConverter implements IFieldContentConverter {


	@Override
	public String convert(Object originValue, IFieldContext fieldContext) {
		if (MetaDataUtils.isEmptyValue(originValue)) {
			return "";
		}
		if (fieldContext instanceof IObjectDataFieldContext) {
			ObjectData objectData = ((IObjectDataFieldContext) fieldContext).getObjectData();
			if (objectData != null) {
				// Reads the companion key apiName + "__r", e.g. owner__r for a field named owner.
				return objectData.getString(fieldContext.getField().getApiName() + "__r");
			}
		}
		return originValue.toString();
	}
}
