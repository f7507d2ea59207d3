/*
 * Keys each cached EnumDetailInfo by its mItemcode field, which getId returns through getItemCode.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

final class CascadeDataManager$1 implements ICacheDataIdentifier<EnumDetailInfo> {
	public Object getId(EnumDetailInfo data) {
		return getItemCode(data);
	}

	public Object getItemCode(EnumDetailInfo data) {
		return data.mItemcode;
	}
}
