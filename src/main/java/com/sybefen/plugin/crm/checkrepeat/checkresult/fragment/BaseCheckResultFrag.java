/*
 * Shows a paged list of duplicate-check results for one object type and lets the user message the
 * owner or managers of a matched record. onCreate restores isFromAdd, fieldDataList and
 * searchResult, then asks the subclass for the presenter. onListReady sets up the empty view, the
 * adapter and its action listener, then renders the first page from searchResult. Later pages
 * arrive through updateDataList, which converts raw results to item beans and appends them to
 * items. The messaging path stores the tapped item and discuss type in currentItem and
 * discussType, which sendDiscussMessage reads whether it is called directly or later through
 * onEmployeesSelected.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckRepeatResultInfo;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateMode;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchObjectInfo;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatFieldUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.checkrepeat.checkresult.RepeatActionListener;
import com.sybefen.plugin.crm.checkrepeat.checkresult.adapter.CheckResultAdapter;
import com.sybefen.plugin.crm.checkrepeat.checkresult.contract.CheckResultContract;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查重结果列表
 */
public abstract class BaseCheckResultFrag<T extends CheckResultContract.Presenter> extends XListFragment implements CheckResultContract.View {
	/**
	 * When true, onListReady keeps the default empty view, with no custom text, image or create
	 * button.
	 */
	protected boolean isFromAdd;
	protected ArrayList<UserDefineFieldDataInfo> fieldDataList;
	protected DuplicateSearchByTypeResult searchResult;
	protected ServiceObjectType objectType;
	protected T presenter;
	protected DuplicateSearchObjectInfo duplicateObjectInfo;
	/**
	 * Holds every converted result across all pages; the adapter is always given this same list,
	 * so pages accumulate rather than replace each other.
	 */
	protected List<CheckResultItemBean> items = new ArrayList<>();
	/**
	 * Set by the action listener before any message is sent, so sendDiscussMessage and
	 * onEmployeesSelected use the last tapped item and channel.
	 */
	CheckResultItemBean currentItem;
	CrmDiscussMsgHelper.CrmDiscussT discussType;
	protected CheckResultAdapter resultAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContent must run before buildPresenter, because subclasses build the
		// presenter from fieldDataList and searchResult.
		initContent(savedInstanceState);
		// showSearchResult and convertToItems read objectType to pick and build this fragment's
		// results, so it must be set before onListReady runs.
		objectType = getServiceObjType();
		presenter = buildPresenter();
	}

	/**
	 * Uses the same three keys that initContent and onSaveInstanceState read and write; the keys
	 * must stay in sync across all three methods.
	 */
	public static Bundle newInstance(boolean isFromAdd, ArrayList<UserDefineFieldDataInfo> fieldDataList, DuplicateSearchByTypeResult searchResult) {
		Bundle data = new Bundle();
		data.putBoolean("is_from_add", isFromAdd);
		data.putSerializable("check_repeat_field_data", fieldDataList);
		data.putSerializable("check_repeat_result", searchResult);
		return data;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// Saved state takes priority over arguments so a recreated fragment keeps its data. With
		// neither, the fields keep their defaults of false, null and null.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				isFromAdd = getArguments().getBoolean("is_from_add");
				fieldDataList = (ArrayList<UserDefineFieldDataInfo>) getArguments().getSerializable("check_repeat_field_data");
				searchResult = (DuplicateSearchByTypeResult) getArguments().getSerializable("check_repeat_result");
			}
		} else {
			isFromAdd = savedInstanceState.getBoolean("is_from_add");
			fieldDataList = (ArrayList<UserDefineFieldDataInfo>) savedInstanceState.getSerializable("check_repeat_field_data");
			searchResult = (DuplicateSearchByTypeResult) savedInstanceState.getSerializable("check_repeat_result");
		}
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		// Pull-to-refresh is off and onRefresh is empty, so only loading more pages is supported.
		getListView().setPullRefreshEnable(false);
		if (!isFromAdd) {
			// The empty text joins the duplicate mode's description with the object type's
			// description, after the fixed "not found" prefix.
			String desc = DuplicateMode.valueOf(searchResult.getDuplicateMode()).description;
			setEmptyText("未查询到" + desc + getServiceObjType().description);
			// getEmptyView can return null, and in that case the image and button are skipped.
			NoContentView view = getEmptyView();
			if (view != null) {
				view.setImageResource(R.drawable.search_empty);
				// The create button is shown only if the result grants create permission. It runs
				// the subclass's go2AddAct, and only while the fragment is active.
				if (searchResult.isCreatePermission()) {
					view.showButton("新建" + getServiceObjType().description, new View.OnClickListener() {
						@Override
						public void onClick(android.view.View view) {
							if (isActive()) {
								go2AddAct();
							}
						}
					});
				}
			}
		}
		// The listener picks the recipients: the managers parsed from the result, or the single
		// owner.
		resultAdapter = new CheckResultAdapter(fragmentActivity);
		resultAdapter.setActionListener(new RepeatActionListener() {
			@Override
			public void onQiXin2Employee(android.view.View view, CheckResultItemBean bean, CrmDiscussMsgHelper.CrmDiscussT discussT) {
				currentItem = bean;
				discussType = discussT;
				ArrayList<Integer> selectEmployees = new ArrayList<>();
				if (bean != null && bean.resultInfo != null) {
					selectEmployees = CheckRepeatUtils.parseIntList(bean.resultInfo.getManagerIds());
				}
				// One manager is messaged directly, and several open a picker preselected with all
				// of them. For example, managers parsed to [12] go straight to sendDiscussMessage,
				// [12, 34] go to chooseManagers, and an empty list sends nothing.
				if (selectEmployees.size() == 1) {
					sendDiscussMessage(selectEmployees);
				} else if (selectEmployees.size() > 1) {
					chooseManagers(selectEmployees);
				}
			}

			@Override
			public void onQiXin2Charger(android.view.View view, CheckResultItemBean bean, CrmDiscussMsgHelper.CrmDiscussT discussT) {
				currentItem = bean;
				discussType = discussT;
				ArrayList<Integer> selectEmployees = new ArrayList<>();
				if (bean != null && bean.resultInfo != null) {
					// A null bean or result leaves the list empty, and sendDiscussMessage then
					// sends nothing.
					selectEmployees.add(bean.resultInfo.getOwnerID());
				}
				sendDiscussMessage(selectEmployees);
			}
		});
		setAdapter(resultAdapter);
		showSearchResult(searchResult);
	}

	/**
	 * Takes the first object info whose type equals this fragment's type, records it in
	 * duplicateObjectInfo for its field definitions, and appends its results. With no data or no
	 * match, it still binds the empty items list so the empty view can appear.
	 */
	private void showSearchResult(DuplicateSearchByTypeResult searchResult) {
		if (searchResult == null || searchResult.getDsObjectInfos() == null || searchResult.getDsObjectInfos().size() == 0) {
			resultAdapter.setDataList(items);
			refreshView();
			return;
		}
		List<DuplicateSearchObjectInfo> objectInfos = searchResult.getDsObjectInfos();
		for (int i = 0; i < objectInfos.size(); i++) {
			DuplicateSearchObjectInfo obj = objectInfos.get(i);
			ServiceObjectType infoType = ServiceObjectType.valueOf(obj.getObjectType());
			if (objectType == infoType) {
				duplicateObjectInfo = obj;
				List<CheckRepeatResultInfo> actualList = obj.getSearchInfo();
				updateDataList(actualList);
				return;
			}
		}
		resultAdapter.setDataList(items);
		refreshView();
	}

	/**
	 * This is also the presenter's callback for later pages. It does nothing until onListReady has
	 * created the adapter, and new items are only ever appended.
	 */
	@Override
	public void updateDataList(List<CheckRepeatResultInfo> dataList) {
		if (resultAdapter != null) {
			ArrayList<CheckResultItemBean> newItems = convertToItems(dataList);
			// convertToItems returns null for empty or missing input, so this check is needed
			// before addAll.
			if (newItems != null && newItems.size() > 0) {
				items.addAll(newItems);
			}
			resultAdapter.setDataList(items);
			refreshView();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Without a presenter, the load-more state is stopped at once so the list does not stay in
		// loading.
		if (presenter != null) {
			presenter.pullToLoadMore();
		} else {
			stopLoadMore();
		}
	}

	@Override
	public boolean isEmpty() {
		// With no presenter, the list counts as non-empty and as having no more data.
		return presenter != null ? presenter.isDataEmpty() : false;
	}

	@Override
	public boolean canLoadMore() {
		return presenter != null ? presenter.haveMoreData() : false;
	}

	@Override
	public void startRefresh() {
		super.startRefresh();
	}

	@Override
	public void stopLoadMore() {
		super.stopLoadMore();
	}

	/**
	 * This needs duplicateObjectInfo, which showSearchResult sets, for the field definitions. It
	 * returns null, not an empty list, when that object or the data is missing. The local list
	 * shadows the items field.
	 */
	private ArrayList<CheckResultItemBean> convertToItems(List<CheckRepeatResultInfo> dataList) {
		ArrayList<CheckResultItemBean> items = null;
		if (duplicateObjectInfo != null && dataList != null && !dataList.isEmpty()) {
			items = new ArrayList<>();
			for (CheckRepeatResultInfo doData : dataList) {
				CheckResultItemBean bean = CheckRepeatFieldUtils.buildResultItem(objectType, (ArrayList) duplicateObjectInfo.getDuplicateSearchFields(), doData);
				items.add(bean);
			}
		}
		return items;
	}

	protected abstract T buildPresenter();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These are the same three keys that initContent reads back when the fragment is
		// recreated.
		super.onSaveInstanceState(outState);
		outState.putBoolean("is_from_add", isFromAdd);
		outState.putSerializable("check_repeat_field_data", fieldDataList);
		outState.putSerializable("check_repeat_result", searchResult);
	}

	/**
	 * It is called only from the empty view's create button, and only while the fragment is
	 * active.
	 */
	protected abstract void go2AddAct();

	/**
	 * 发送讨论消息给选中的员工
	 */
	public void onEmployeesSelected(List<Integer> checkedList) {
		sendDiscussMessage(checkedList);
	}

	/**
	 * A null or empty receiver list sends nothing. The object ID and the title, which is the
	 * primary field's value, come from currentItem and fall back to empty strings. When
	 * CrmDiscussHelper returns false, a failure toast is shown.
	 */
	private void sendDiscussMessage(List<Integer> receivers) {
		if (receivers != null && receivers.size() > 0) {
			String objectID = currentItem != null && currentItem.resultInfo != null ? currentItem.resultInfo.getObjectID() : "";
			String title = currentItem != null && currentItem.primaryField != null ? currentItem.primaryField.dataInfo.mFieldvalue.mValue : "";
			CrmDiscussData param = new CrmDiscussData(objectID, title);
			boolean ret = CrmDiscussHelper.sendToMembers(discussType, fragmentActivity, receivers, param);
			if (!ret) {
				ToastUtils.show("发送失败");
			}
		}
	}

	/**
	 * Opens the employee picker with request code 7978, with all managers preselected and none
	 * excluded. Sending happens only if onEmployeesSelected is later called with the chosen IDs.
	 */
	private void chooseManagers(ArrayList<Integer> selectEmployees) {
		int[] unCheckedList = new int[0];
		int requestCode = 7978;
		Shell.selectEmployees(fragmentActivity, requestCode, "选择管理员", false, false, true, -1, null, null, unCheckedList, selectEmployees, false);
	}
}
