/*
 * Keys each cached UserDefinedFieldInfo by its mUserdefinedfieldid field, which getId returns
 * through getFieldId, so both yield the same identifier.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

final class CustomFieldManager$1 implements ICacheDataIdentifier<UserDefinedFieldInfo> {
	public Object getId(UserDefinedFieldInfo data) {
		return getFieldId(data);
	}

	public Object getFieldId(UserDefinedFieldInfo data) {
		return data.mUserdefinedfieldid;
	}
}
