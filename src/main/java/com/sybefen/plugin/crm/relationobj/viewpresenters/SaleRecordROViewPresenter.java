/*
 * Presents the sales record card. Rows are SaleRecordInfo items that open their feed detail when
 * clicked, and adding a record composes a feed post about the source object. openAddPage first
 * fetches all team members of the source record through SaleTeamService. It then builds a one-item
 * feed payload with the source's name, a content line, the team member ids and the core object
 * type, and passes the resulting intent to the contract view. buildAddIntent builds the same
 * payload at once, without the team fetch. The right to add comes from the source's auth data, and
 * relating is always refused.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.beans.SaleRecordInfo;
import com.sybefen.plugin.crm.customer.salesgroup.api.SaleTeamService;
import com.sybefen.plugin.crm.customer.salesgroup.beans.GetAllTeamMembersResult;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;

import java.util.ArrayList;

public class SaleRecordROViewPresenter extends BaseRelationObjViewPresenter {

	public SaleRecordROViewPresenter(RelationObjContract.View view) {
		super(view);
	}

	@Override
	public void bindInnerData(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		onRecordAction(context, view, itemView, (SaleRecordInfo) data, position);
	}

	@Override
	public void handleInnerClick(Context context, ObjListModelView view, CrmModelView itemView, Object data, int position) {
		openFeed(context, view, itemView, (SaleRecordInfo) data, position);
	}

	@Override
	public boolean accepts(Object obj) {
		RelationObjBean relationObjBean = (RelationObjBean) obj;
		return isSaleRecord(relationObjBean);
	}

	/**
	 * Outside an Activity context the click is ignored and nothing opens.
	 */
	public void openFeed(Context context, ObjListModelView view, CrmModelView itemView, SaleRecordInfo data, int position) {
		if (context instanceof Activity)
			Shell.goFeedDetail(((Activity) context), data.feedID);
	}

	public void onRecordAction(Context context, ObjListModelView view, CrmModelView itemView, SaleRecordInfo data, int position) {
	}

	/**
	 * Both the bean and its auth list must be non-null. For example, with an auth list present the
	 * answer is CustomerUtils.hasAddEventAuth for the source type, and with a null list it is
	 * false.
	 */
	@Override
	public boolean hasAddAuth(RelationObjBean relationObjBean) {
		return relationObjBean != null && relationObjBean.objectWithFunc.authDataList != null ? CustomerUtils.hasAddEventAuth(relationObjBean.objectWithFunc.authDataList, relationObjBean.sourceObjType) : false;
	}

	@Override
	public boolean hasRelateAuth(RelationObjBean relationObjBean) {
		return false;
	}

	/**
	 * The action is tracked as CardAdd before any network call. The loading indicator is shown
	 * only when the context implements ILoadingView, and both callback paths below dismiss it
	 * again.
	 */
	@Override
	public void openAddPage(final Context context, final RelationObjBean relationObjBean) {
		BizHelper.trackDetailActionWithCardType(relationObjBean.sourceObjType, BizAction.CardAdd, relationObjBean.objectType, relationObjBean.sourceDataId);
		if (context instanceof ILoadingView)
			((ILoadingView) context).showLoading();
		// The team request is keyed by the source object's type and id, and the wrapper parses the
		// reply into GetAllTeamMembersResult.
		SaleTeamService.getAllTeamMembers(relationObjBean.sourceObjType, relationObjBean.sourceDataId, new WebApiExecutionCallbackWrapper<GetAllTeamMembersResult>(GetAllTeamMembersResult.class) {
			// On the error path the base handling runs first, then the loader is dismissed and the
			// message is shown as a toast. No add page opens on this path.
			@Override
			public void showToast(final String msg) {
				super.showToast(msg);
				if (context instanceof ILoadingView)
					((ILoadingView) context).dismissLoading();
				ToastUtils.show(msg);
			}

			@Override
			public void handleResult(GetAllTeamMembersResult result) {
				if (context instanceof ILoadingView)
					((ILoadingView) context).dismissLoading();
				// On the success path a list is built holding exactly one wrapper, for the source
				// record.
				final ArrayList<FeedExResForCrmWrapper> exResArrayList = new ArrayList<>();
				final FeedExResForCrmData data = new FeedExResForCrmData();
				data.mName = relationObjBean.sourceDataName;
				data.mContent = "这是一条crm" + relationObjBean.sourceObjType.description;
				// mTeamData stays null when the result or its member list is null.
				data.mTeamData = convertTeamMembers(result);
				exResArrayList.add(new FeedExResForCrmWrapper(relationObjBean.sourceDataId, data, relationObjBean.sourceObjType.coreObjType));
				// The payload list goes to CrmCommonAction together with the raw source data
				// before the intent reads it.
				CrmCommonAction.addCustomerFeedFromObject(exResArrayList, relationObjBean.sourceData);
				// With no contract view, the fetched data is dropped and nothing opens.
				if(contractView != null) {
					// The context is cast to Activity here, so openAddPage needs an Activity context.
					final Intent intent = Shell.sendSalesRecordGeneralIntent((Activity) context, exResArrayList);
					Object source = relationObjBean.sourceData;
					// The visit pre-process handler is attached only when four things hold: the
					// source is a Visit backed by a VisitInfo, its visitSettingId is non-empty,
					// and the target card is none of Order, Opportunity or SaleRecord.
					if (relationObjBean.sourceObjType == ServiceObjectType.Visit && source instanceof VisitInfo
							&& relationObjBean.objectType != ServiceObjectType.Order
							&& relationObjBean.objectType != ServiceObjectType.Opportunity
							&& relationObjBean.objectType != ServiceObjectType.SaleRecord
							&& !TextUtils.isEmpty(((VisitInfo) source).visitSettingId)) {
						AddOrEditObjPreProcessUtil.attachHandlerToIntent(intent, new VisitPreProcessHandler());
					}
					contractView.toAddObj(intent, relationObjBean.objectWithFunc);
				}
			}
		});
	}

	/**
	 * A null bean gives false.
	 */
	public boolean isSaleRecord(RelationObjBean relationObjBean) {
		return relationObjBean != null ? relationObjBean.objectType == ServiceObjectType.SaleRecord : false;
	}

	@Override
	protected Intent buildAddIntent(Context context, RelationObjBean relationObjBean) {
		// Builds the same feed payload as openAddPage, but synchronously and without team data.
		final ArrayList<FeedExResForCrmWrapper> exResArrayList = new ArrayList<>();
		final FeedExResForCrmData data = new FeedExResForCrmData();
		data.mName = relationObjBean.sourceDataName;
		data.mContent = "这是一条crm" + relationObjBean.sourceObjType.description;
		exResArrayList.add(new FeedExResForCrmWrapper(relationObjBean.sourceDataId, data, relationObjBean.sourceObjType.coreObjType));
		CrmCommonAction.addCustomerFeedFromObject(exResArrayList, relationObjBean.sourceData);
		// This cast has no instanceof check, so a context that is not an Activity throws
		// ClassCastException.
		return Shell.sendSalesRecordGeneralIntent(((Activity) context), exResArrayList);
	}

	/**
	 * Returns null when the result or its member list is null. Otherwise the title is set to a
	 * fixed label and the employee ids are copied in list order. For example, members with ids 5,
	 * 9 and 12 give [5, 9, 12], and an empty member list gives an empty id list rather than null.
	 */
	private SelectTeamMemData convertTeamMembers(GetAllTeamMembersResult result) {
		SelectTeamMemData selectTeamMemData = null;
		if (result != null && result.teamMemberInfos != null) {
			selectTeamMemData = new SelectTeamMemData();
			selectTeamMemData.setTitle("相关团队");
			ArrayList<Integer> employeeIds = new ArrayList<>();
			for (int i = 0; i < result.teamMemberInfos.size(); i++) {
				employeeIds.add(result.teamMemberInfos.get(i).getEmployeeID());
			}
			selectTeamMemData.setIds(employeeIds);
		}
		return selectTeamMemData;
	}
}
