/*
 * Normalizes percent values by stripping percent signs, printing decimals plainly and appending
 * one sign.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.math.BigDecimal;

public class PercentConverter implements IFieldContentConverter {

	@Override
	public String convert(Object originValue, IFieldContext fieldContext) {
		if (MetaDataUtils.isEmptyValue(originValue)) {
			return "";
		}
		// Removing every '%' first makes "12.5%" and "12.5" give the same result; text that is not
		// a decimal comes back with its signs stripped.
		String dataStr = originValue.toString().replace("%", "");
		if (MetaDataUtils.isDecimal(dataStr)) {
			BigDecimal bigDecimal = new BigDecimal(dataStr);
			dataStr = bigDecimal.toPlainString() + "%";
		}
		return dataStr;
	}
}
