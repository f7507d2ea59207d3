/*
 * Defines the contract between a duplicate-check result list and its presenter: the View shows
 * results and reports its object type, and the Presenter pages in more results and reports whether
 * data is empty or exhausted.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.contract;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatResultInfo;
import com.sybefen.plugin.crm.BasePresenter;

import java.util.List;

public interface CheckResultContract {
	interface View {
		ServiceObjectType getServiceObjType();

		void startRefresh();

		void stopLoadMore();

		void updateDataList(List<CheckRepeatResultInfo> itemList);

		void stopRefresh(boolean isHaveMoreData);
	}

	interface Presenter extends BasePresenter {
		void pullToLoadMore();

		boolean isDataEmpty();

		boolean haveMoreData();
	}
}
