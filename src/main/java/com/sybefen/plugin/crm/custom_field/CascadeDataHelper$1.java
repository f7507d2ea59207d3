/*
 * Handles the server reply to the country cascade enum query. On a non-null result it replaces the
 * cached CASCADE_COUNTRY list and clears that type's need-sync flag only when the replace reports
 * success. It then passes the items to the optional callback. A null result or a request failure
 * reports onFailed instead.
 */
package com.sybefen.plugin.crm.custom_field;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.Date;

final class CascadeDataHelper$1
		extends WebApiExecutionCallback<GetEnumByNamesResult> {
	final CascadeDataHelper.UpdateCascadeDataCallback callback;

	CascadeDataHelper$1(CascadeDataHelper.UpdateCascadeDataCallback callback) {
		this.callback = callback;
	}

	public void completed(Date expiry, GetEnumByNamesResult result) {
		handleResult(expiry, result);
	}

	/**
	 * Returns the plain result class, while getTypeReference supplies the parameterized response
	 * type.
	 */
	public Class<GetEnumByNamesResult> getTypeReferenceFHE() {
		return GetEnumByNamesResult.class;
	}

	public TypeReference<WebApiResponse<GetEnumByNamesResult>> getTypeReference() {
		return new CascadeDataHelper$1$1(this);
	}

	public void handleResult(Date expiry, GetEnumByNamesResult result) {
		if (result != null) {
			// A null or empty item list is only logged, and the replace and the success callback
			// still run with it.
			if ((result.mItems == null) || (result.mItems.size() < 1)) {
				CrmLog.e(CascadeDataHelper.TAG, "updateCountryCascadeData items null !");
			}
			boolean ok = DataManager.getInstance().getOldCascadeDataManager().replaceDataList(SyncInfoType.CASCADE_COUNTRY, result.mItems);
			if (ok) {
				// When the replace fails, the need-sync flag keeps its current value.
				SyncInfoManager.setNeedSync(SyncInfoType.CASCADE_COUNTRY, false);
			}
			if (this.callback != null) {
				this.callback.onSuccess(result.mItems);
			}
		} else if (this.callback != null) {
			this.callback.onFailed();
		}
	}

	@Override
	public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
		// The base failure handling runs first, then the caller is told, and a null callback is
		// skipped.
		super.failed(failureType, errorCode, errorMessage);
		if (this.callback != null) {
			this.callback.onFailed();
		}
	}
}
