/*
 * Drives the detail screen for one sales order. refreshDetail first loads the order record and
 * stores its results in fields that later code reads: orderInfo, authDataList, serverTime,
 * relatedObjects and the approval steps. It then loads the metadata describe, data and layout, and
 * only after those are cached can the product lines load. Approval actions, delivery and receipt
 * confirmations and restore each call refreshDetail again with a narrower set of flags once they
 * succeed. Menu actions such as edit, copy, discuss, schedule and sales record build their
 * payloads from the cached fields, so most of them expect a load to have completed first.
 */
package com.sybefen.plugin.crm.order.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.BottomActionView;
import com.sybefen.plugin.crm.commondetail.contract.ObjectDataCopyAction;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.MetaDataProductInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.contract.MDDetailRelationProductContract;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.order.OrderUtils;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.ConfirmDeliveryResult;
import com.sybefen.plugin.crm.order.beans.ConfirmReceiveResult;
import com.sybefen.plugin.crm.order.beans.CustomerOrderDeliveryInfo;
import com.sybefen.plugin.crm.order.beans.DealTradeAction;
import com.sybefen.plugin.crm.order.beans.GetCustomerOrderByIDResult;
import com.sybefen.plugin.crm.order.beans.OrderCopyVo;
import com.sybefen.plugin.crm.order.beans.SetOrderStatusResult;
import com.sybefen.plugin.crm.order.contracts.OrderDetailContract;
import com.sybefen.plugin.crm.order.events.OrderDealEvent;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.remind.event.RemindListRefreshEvent;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves four view contracts at once. activity, cardListView, otherInfoView, authDataList,
 * relatedObjects, currentTab and the user-defined field lists are assigned here but not declared,
 * so they are inherited from BaseCommonMenuPresenter.
 */
public class OrderDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter
		, MDDetailRelationProductContract.Presenter, OrderDetailContract.Presenter, RelationObjContract.Presenter
{
	/**
	 * Every method casts this view to BaseDetailAct to read mPullToRefresh, so the view passed in
	 * must be that activity.
	 */
	private OrderDetailContract.View detailView;
	private BottomActionView bottomActionView;
	private MDDetailRelationProductContract.View productView;

	/* 订单信息 */
	private CustomerOrderInfo orderInfo;
	/* 请求订单详情的时间 */
	private long serverTime;
	private boolean isUserDefineWorkFlow;

	/* 产品列表 */
	private List<ObjectData> relatedObjectDataList;
	/**
	 * This field, objectDescribe and objectData are written together by cacheMetaInfo.
	 * loadProductList returns early unless all three are non-null.
	 */
	private Layout layout;
	private ObjectDescribe objectDescribe;
	private ObjectData objectData;
	private String orderId;

	/**
	 * copy() assigns it the same reference as orderInfo, so no separate order object is created.
	 */
	private CustomerOrderInfo orderInfoCopy;
	/* 审批流 */
	protected List<WorkFlowDataInfo> workFlowDataInfos;

	/**
	 * Used as the limit of the single product request, which always uses offset 0. Rows past this
	 * count are never requested.
	 */
	private final int pageSize = 1000; // 默认查询1000条

	/**
	 * Registers itself as presenter on all four views right away, so none of them may be null.
	 * orderId goes to the base class and is also kept here for the requests.
	 */
	public OrderDetailPresenter(BaseActivity activity,
	                            OrderDetailContract.View view,
	                            RelationObjContract.CardListView cardListView,
	                            MDDetailRelationProductContract.View productView,
	                            BottomActionView bottomActionView,
	                            OtherInfoContract.View otherInfoView,
	                            String orderId) {
		super(orderId);
		this.activity = activity;
		detailView = view;
		this.bottomActionView = bottomActionView;
		this.cardListView = cardListView;
		this.productView = productView;
		this.otherInfoView = otherInfoView;
		this.orderId = orderId;

		detailView.setPresenter(this);
		this.productView.setPresenter(this);
		this.otherInfoView.setPresenter(this);
		this.cardListView.setPresenter(this);
	}
	/**
	 * The first load refreshes every section and reports errors.
	 */
	@Override
	public void start() {
		refreshAllDetailData();
	}

	/**
	 * Reloads the same sections as the full load, but passes showError false so a failed request
	 * is not reported through showErrorInfo.
	 */
	@Override
	public void pullToRefreshDetail() {
		refreshDetail(true, true, true, true, false);
	}

	@Override
	public void refreshAllDetailData() {
		refreshDetail(true, true, true, true, true);
	}

	/**
	 * One flag covers components, relations, products and logs. Even when it is false, the order
	 * record, the workflow display and the metadata fragment are still refreshed.
	 */
	@Override
	public void refreshDetail( boolean components) {
		refreshDetail(components, components, components, components, false);
	}

	/**
	 * 显示详情时，会同时请求很多数据，这里记录哪些数据需要重新请求服务器
	 * @param components 相关的控件
	 * @param objects 相关的对象
	 * @param products 产品列表
	 * @param otherInfos 沟通记录，日志，变更记录等
	 * @param showError 网络请求失败的时候是否要提示
	 */
	@Override
	public void refreshDetail(final boolean components, final boolean objects, final boolean products, final boolean otherInfos, final boolean showError) {
		// Returning here before any request must still end the pull-to-refresh state, or the
		// refresh indicator would stay active.
		if (CrmUtils.isNetworkUnavailable()) {
			CrmUtils.showNetInvalidToast();
			detailView.onPullToRefreshComplete();
			return;
		}
		// The loading dialog is shown only when the refresh did not come from a pull gesture.
		// Every dismiss below checks the same condition.
		if (!((BaseDetailAct) detailView).mPullToRefresh) {
			detailView.showLoading();
		}

		// The timing session starts before the request. It is closed with endTick on success or
		// errorTick on failure, so each request records exactly one outcome.
		final UeEventSession tickSession = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getDetailKey(ServiceObjectType.Order)});
		tickSession.startTick();

		// Steps that depend on earlier data run only inside this success callback, in the order
		// written below.
		OrderService.getCustomerOrderById(orderId, new WebApiExecutionCallbackWrapper<GetCustomerOrderByIDResult>(GetCustomerOrderByIDResult.class) {

			@Override
			public void failed(WebApiFailureType failureType, int i, String errorMessage) {
				tickSession.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));

				detailView.onPullToRefreshComplete();
				detailView.dismissLoading();
				detailView.showErrorInfo(showError, errorMessage);
			}

			@Override
			public void handleResult(GetCustomerOrderByIDResult result) {
				tickSession.endTick();

				detailView.onPullToRefreshComplete();
				// The dialog closes here, with a delay, and opens again below for the metadata
				// request, which keeps the loading state visible across the two chained requests.
				detailView.dismissLoadingDelay();
				if(result != null) {
					orderInfo = result.orderInfo;
					authDataList = result.authDataList;
					isUserDefineWorkFlow = result.isUserDefineWorkFlow;
					userDefinedFieldData = (ArrayList) result.userDefineFieldDatas;
					userDefinedFields = (ArrayList) result.userDefinedFields;
					workFlowDataInfos = result.workFlowDataInfoList;
					// updateWorkFlows reads orderInfo, workFlowDataInfos and authDataList, so it
					// must run after all three have been assigned above.
					updateWorkFlows();
					detailView.updateDetailView(orderInfo, userDefinedFields, userDefinedFieldData);
					// relatedObjects must be set before loadObjectRelations below, which does
					// nothing while it is null.
					relatedObjects = result.objectRelations;
					// The edit button and the more-operations menu are both derived from the
					// permissions list that was just received.
					detailView.updateEditView(OrderUtils.hasEditAuth(result.authDataList));
					bottomActionView.updateItems(OrderUtils.buildMoreOpsMenu(result.authDataList));
					serverTime = result.serverTime;

					// These three sections load in parallel and independently of the metadata
					// request below. A failure in one does not stop the others.
					if(components) // 加载底部组件内容
						refreshComponentInfos();
					if(objects) // 加载关联对象
						loadObjectRelations();
					if(otherInfos) // 加载日志等
						updateOtherInfos();

					if(!((BaseDetailAct) detailView).mPullToRefresh){
						detailView.showLoading();
					}
					// Products are requested only from this success path, because loadProductList
					// needs the describe, data and layout that are cached first.
					getMetaObjectDetail(orderId, getObjectType().apiName, new MetaDataSource.GetObjectDetailCallBack() {
						@Override
						public void onSuccess(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, boolean useLocal) {
							if(!((BaseDetailAct) detailView).mPullToRefresh){
								detailView.dismissLoading();
							}
							// Caching must come before loadProductList on the next lines, since
							// that method reads these fields and returns early while any of them
							// is null.
							cacheMetaInfo(objectDescribe, objectData, layout);
							detailView.updateMetaInfoFrag(objectDescribe, objectData, layout);

							if(products) loadProductList();
						}

						@Override
						public void onFailure(String errMess) {
							if(!((BaseDetailAct) detailView).mPullToRefresh){
								detailView.dismissLoading();
							}
							ToastUtils.show(errMess);
						}
					});
				} else {
					// A null result leaves every field from the previous load as it was and only
					// shows a toast.
					ToastUtils.show(App.getInstance().getString(R.string.no_data));
				}
			}
		});
	}

	/**
	 * Stores the three metadata pieces that loadProductList, metadateEdit and copy read later.
	 */
	private void cacheMetaInfo(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout) {
		this.objectDescribe = objectDescribe;
		this.objectData = objectData;
		this.layout = layout;
	}
	/**
	 * Fetches the order's product detail lines through the metadata repository and shows them in
	 * the product view. It only works after refreshDetail has cached the metadata.
	 */
	private void loadProductList() {
		if(objectDescribe==null||objectData==null||layout==null)return;

		final String detailObjectApiName;
		final String relatedListName;
		final SearchQueryInfo searchQueryInfo = new SearchQueryInfo.Builder().limit(pageSize).offset(0).build();
		// When no detail-tab argument can be derived, the request is still sent, with empty
		// strings for both the object API name and the related list name.
		final DetailMDTabFrag.DetailMDFragArg fragArg = MDOrderProductUtils.getDetailFragArg(objectDescribe, objectData, layout);
		if (fragArg != null) {
			detailObjectApiName = fragArg.component.getRefObjectApiName();
			relatedListName = fragArg.component.getRelatedListName();
		}else{
			detailObjectApiName = "";
			relatedListName = "";
		}

		if(!((BaseDetailAct) detailView).mPullToRefresh){
			detailView.showLoading();
		}

		// The order's own ID and describe API name select the parent record. The ObjectData list
		// in the callback becomes relatedObjectDataList.
		MetaDataRepository.getInstance().getRelatedList(objectData.getID(), objectData.getObjectDescribeApiName(), true,
				detailObjectApiName, relatedListName,
				searchQueryInfo, null, null, new MetaDataSource.GetRelatedListCallBack() {
			@Override
			public void onSuccess(List<ObjectData> objectDataList, ObjectDescribe objectDescribe, Layout layout, int count) {
				if(!((BaseDetailAct) detailView).mPullToRefresh){
					detailView.dismissLoading();
				}
				relatedObjectDataList = objectDataList;
				// The callback's parameters shadow the presenter fields, so
				// OrderDetailPresenter.this is used to build the tab arguments from the cached
				// order metadata, not from the describe returned with the list.
				List<DetailMDTabFrag.DetailMDFragArg> mdTabArg = DetailTabFragProvider.getMDTabArgs(OrderDetailPresenter.this.layout, OrderDetailPresenter.this.objectDescribe, OrderDetailPresenter.this.objectData);
				if (mdTabArg != null && !mdTabArg.isEmpty()) {
					// The product_id field is removed from the first tab's component before that
					// component is passed to the view.
					MDOrderProductUtils.removeFieldsFromComponent(mdTabArg.get(0).component, "product_id");
				}
				// The view receives the first tab argument, or null when there are none.
				productView.updateMDProducts(objectDescribe, objectDataList, mdTabArg != null && !mdTabArg.isEmpty() ? mdTabArg.get(0) : null);
			}

			@Override
			public void onFailure(String errMess) {
				if(!((BaseDetailAct) detailView).mPullToRefresh){
					detailView.dismissLoading();
				}
				ToastUtils.show(errMess);
			}
		});
	}

	/**
	 * Reloads only the relation cards, using the relatedObjects from the last order load.
	 */
	@Override
	public void updateObjs() {
		loadObjectRelations();
	}
	/**
	 * 加载相关对象
	 */
	private void loadObjectRelations() {
		if (null != relatedObjects){
			// Relation cards are loaded only once a detail load has supplied relatedObjects.
			ObjRelationService.loadObjectRelationLists(ServiceObjectType.Order.value, orderId, ObjRelationUtils.toListParams(relatedObjects), new WebApiExecutionCallback<GetObjectRelationListsResult>(){
				@Override
				public void completed(Date time, GetObjectRelationListsResult result) {
					updateRelations(time, result);
				}

				public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
					return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
					};
				}

				@Override
				public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
					return GetObjectRelationListsResult.class;
				}

				// The server time of the response is used to format the sales record times before
				// display. The trade code falls back to an empty string while orderInfo is null.
				public void updateRelations(Date time, GetObjectRelationListsResult result) {
					CrmUtils.formatSaleRecordTimes(time, result);
					cardListView.updateObjsView(ServiceObjectType.Order, orderId, orderInfo,orderInfo==null?"":orderInfo.tradeCode, relatedObjects, authDataList, result);
				}

				@Override
				public void failed(WebApiFailureType failureType, int i, String errorMessage) {
					ToastUtils.show(errorMessage);
				}
			});
		}
	}
	/**
	 * Loads the log list for the order into the other-info view. It does nothing when orderId is
	 * null, and failures only show a toast.
	 */
	@Override
	public void updateOtherInfos() {
		if(orderId!=null){
			CrmCommonService.getLogListForMobile(orderId, ServiceObjectType.Order,2,0L,new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class){

				@Override
				public void showToast(String errMsg) {
					ToastUtils.show(errMsg);
				}

				@Override
				public void handleResult(GetLogListForMobileResult result) {
					otherInfoView.updateOtherInfosView(result);
				}
			});
		}
	}
	/**
	 * Passes the cached object data, product lines and order to the edit screen, together with a
	 * WorkFlowInfo of type 2 that holds one step for every approval entry. Unlike copy, it keeps
	 * steps whose approver has stopped.
	 */
	@Override
	public void metadateEdit() {
		BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Edit, getObjApiName(), getObjectId());

		WorkFlowInfo workFlowInfo = new WorkFlowInfo();
		workFlowInfo.type = 2;
		workFlowInfo.workFlowSteps = new ArrayList<>();
		if(workFlowDataInfos!=null){
			for (WorkFlowDataInfo info : workFlowDataInfos) {
				WorkFlowStepInfo wf = new WorkFlowStepInfo(info);
				workFlowInfo.workFlowSteps.add(wf);
			}
		}

		detailView.toEditMDAct(objectData, relatedObjectDataList, orderInfo, workFlowInfo);
	}
	//==============================================工作流相关start====================================================
	@Override
	public void confirm() {
		dealTradeAction(DealTradeAction.CONFIRM, null);
	}

	@Override
	public void refuse(String msg) {
		dealTradeAction(DealTradeAction.REFUSE, msg);
	}

	@Override
	public void revocation() {
		dealTradeAction(DealTradeAction.REVOCATION, null);
	}

	/**
	 * Sends a confirm, refuse or revocation status change for the order. Both timing sessions are
	 * created on every call, but only the one that matches the action is started and closed.
	 * REVOCATION is not timed at all.
	 */
	private void dealTradeAction(final DealTradeAction action, final String reason) {
		detailView.showLoading();

		final UeEventSession confirmSession = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getOrderApprovalConfirmKey()});
		final UeEventSession refuseSession = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getOrderApprovalRejectKey()});
		if (action == DealTradeAction.CONFIRM) {
			confirmSession.startTick();
		}else if (action == DealTradeAction.REFUSE) {
			refuseSession.startTick();
		}
		// serverTime comes from the last successful order load. reason is non-null only for
		// REFUSE.
		OrderService.setOrderStatus(orderId, action.key, serverTime, reason,
				new WebApiExecutionCallbackWrapper<SetOrderStatusResult>(
						SetOrderStatusResult.class) {

					@Override
					public void failed(WebApiFailureType failureType, int i, String errorMessage) {
						if (action == DealTradeAction.CONFIRM) {
							confirmSession.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
						}else if (action == DealTradeAction.REFUSE) {
							refuseSession.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
						}
						onDealFailed(action, errorMessage);
					}

					@Override
					public void handleResult(SetOrderStatusResult result) {
						if (action == DealTradeAction.CONFIRM) {
							confirmSession.endTick();
						}else if (action == DealTradeAction.REFUSE) {
							refuseSession.endTick();
						}
						onDealSucceeded(action, result);
					}

				});
	}

	/**
	 * Posts the deal event and a remind-list refresh for other screens, then reloads only the
	 * components and other infos, with errors not shown. Relations and products are not reloaded.
	 */
	private void onDealSucceeded(DealTradeAction action, SetOrderStatusResult result) {
		detailView.dismissLoading();
		
		ToastUtils.show(action.successStr);
		PublisherEvent.post(new OrderDealEvent(orderId, action));

		PublisherEvent.post(new RemindListRefreshEvent());

		/* 重新请求数据 */
		refreshDetail(true,false, false, true, false);
	}

	/**
	 * Shows the server message, or the action's default error text when that message is null or
	 * empty.
	 */
	private void onDealFailed(DealTradeAction action, String errorMsg) {
		detailView.dismissLoading();
		if (TextUtils.isEmpty(errorMsg)) {
			ToastUtils.show(action.defaultErrorStr);
		} else {
			ToastUtils.show(errorMsg);
		}
	}
//	===============================================工作流相关end================================================================

	//==============================================底部菜单相关start================================================================
	@Override
	public void delete() {
		super.delete();
		CrmCommonAction.deleteObject(activity, ServiceObjectType.Order, orderId, new CrmCommonAction.CommonOpsListner() {
			@Override
			public void onStart() {
				detailView.showLoading();
			}

			@Override
			public void onSuccess() {
				detailView.dismissLoading();
				ToastUtils.show(activity.getString(R.string.delete_succ));
				detailView.pageFinish(CrmCommonOpsEnum.delete);
			}

			@Override
			public void onFail(String errMessage) {
				detailView.dismissLoading();
				ToastUtils.show(activity.getString(R.string.delete_fail) + errMessage);
			}
		});
	}

	/**
	 * Opens the owner picker with the current owner's ID, so orderInfo must already be loaded.
	 */
	@Override
	public void changeOwnerStep1() {
		super.changeOwnerStep1();
		CrmCommonAction.chooseOwner(activity, orderInfo.belongerID);
	}

	/**
	 * Passes the chosen owner data unchanged to the shared reassignment call. Success closes the
	 * page with the changeOwner result.
	 */
	@Override
	public void changeOwnerStep2(int roleID, int secondLevelID, List<Integer> sencondLevelEmployeeList, int idRepead) {
		super.changeOwnerStep2(roleID, secondLevelID, sencondLevelEmployeeList, idRepead);
		CrmCommonAction.addObjectData(activity, ServiceObjectType.Order, orderId, roleID, secondLevelID, sencondLevelEmployeeList, idRepead, new CrmCommonAction.CommonOpsListner() {
			@Override
			public void onStart() {
				detailView.showLoading();
			}

			@Override
			public void onSuccess() {
				detailView.dismissLoading();
				ToastUtils.show(activity.getString(R.string.change_owner_succ));
				detailView.pageFinish(CrmCommonOpsEnum.changeOwner);
			}

			@Override
			public void onFail(String errMessage) {
				detailView.dismissLoading();
				ToastUtils.show(activity.getString(R.string.change_owner_fail) + errMessage);
			}
		});
	}

	/**
	 * currentTab is set to 2 before the member picker opens, because onTeamMembersSelected decides
	 * what to send by reading it.
	 */
	@Override
	public void sendSalesRecord() {
		super.sendSalesRecord();
		currentTab = 2;
		loadTeamMembers(ServiceObjectType.Order, orderId, detailView);
	}

	/**
	 * Handles the team members picked after discuss (tab 1) or sendSalesRecord (tab 2). Tab 1
	 * starts a discussion with the chosen IDs; tab 2 builds a sales record entry.
	 */
	@Override
	protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
		super.onTeamMembersSelected(mTeamData);
		// Any other value of currentTab does nothing beyond the base handling.
		if (currentTab == 1) {
			CrmDiscussData crmDiscussData = buildDiscussData();
			CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Order, activity, new CrmDiscussConfig(CrmDiscussType.ORDER, crmDiscussData.getCrmId()), crmDiscussData, mTeamData.getIds());
		} else if (currentTab == 2) {
			ArrayList<FeedExResForCrmWrapper> feedExResForCrmDatas = new ArrayList<FeedExResForCrmWrapper>();
			FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
			// The sales record entry is named with mShowTradeCode, while schedule below uses
			// tradeCode.
			feedExResForCrmData.mName = orderInfo.mShowTradeCode;
			feedExResForCrmData.mContent = "这是一条crm订单";
			feedExResForCrmData.mTeamData = mTeamData;
			FeedExResForCrmWrapper feedExResForCrmWrapper = new FeedExResForCrmWrapper(orderId, feedExResForCrmData, CoreObjType.Order);
			feedExResForCrmDatas.add(feedExResForCrmWrapper);

			// A customer feed entry is added to the same list, so the sales record is sent for
			// both the order and its customer.
			CrmCommonAction.addCustomerFeedFromObject(feedExResForCrmDatas, orderInfo);//客户的销售记录
			Shell.sendSalesRecordGeneral(activity, feedExResForCrmDatas);
		}
	}

	/**
	 * Builds one order entry named with tradeCode and opens the schedule flow. It needs orderInfo
	 * to be loaded.
	 */
	@Override
	public void schedule() {
		super.schedule();
		ArrayList<FeedExResForCrmWrapper> feedExResForCrmDatas = new ArrayList<FeedExResForCrmWrapper>();
		FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
		feedExResForCrmData.mName = orderInfo.tradeCode;
		feedExResForCrmData.mContent = "这是一条crm订单";
		FeedExResForCrmWrapper feedExResForCrmWrapper = new FeedExResForCrmWrapper(orderId, feedExResForCrmData, CoreObjType.Order);
		feedExResForCrmDatas.add(feedExResForCrmWrapper);
		Shell.sendScheduleGeneral(activity,feedExResForCrmDatas);

	}

	/**
	 * Offers the phone values found in the order's user-defined field data.
	 */
	@Override
	public void telephone() {
		super.telephone();
		detailView.showCallDialog(ServiceObjectType.Order, CustomFieldUtils.getPhoneValues(ServiceObjectType.Order, userDefinedFieldData));
	}

	@Override
	public void email() {
		super.email();
		detailView.showEmailDialog(ServiceObjectType.Order, CustomFieldUtils.getEmailValues(ServiceObjectType.Order, userDefinedFieldData));
	}

	/**
	 * currentTab is set to 1 so that the later member selection starts a discussion.
	 */
	@Override
	public void discuss() {
		super.discuss();
		currentTab = 1;
		loadTeamMembers(ServiceObjectType.Order, orderId, detailView);
	}

	/**
	 * Builds the discussion card from the loaded order. The trade date is replaced by a mask when
	 * the user has no right to see it, then customer details are filled in.
	 */
	private CrmDiscussData buildDiscussData() {
		String crmId = orderId;
		String crmName = orderInfo.mShowCustomerName;
		String money = orderInfo.mShowTradeMoney;
		String date;
		if (FieldAuthUtils.isHasShowRight(orderInfo.tradeTime)) {
			date = DateTimeUtils.formatTime5(activity, orderInfo.tradeTime);
		} else {
			date = "*****";
		}
		String orderCode = orderInfo.mShowTradeCode;
		CrmDiscussData crmDiscussData = new CrmDiscussData(crmId, crmName);
		crmDiscussData.setOrderData(orderCode, money, date);
		CrmDiscussHelper.fillCustomerInfo(orderInfo, crmDiscussData);
		return crmDiscussData;
	}
	/**
	 * Reads the chosen session from the "sessioninfo" extra, so data must not be null. A failed
	 * send only shows a toast.
	 */
	@Override
	public void onDiscussChooseResult(Intent data) {
		super.onDiscussChooseResult(data);
		SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
		CrmDiscussData crmDiscussData = buildDiscussData();
		boolean sendResult = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Order, activity, sessionListRec, crmDiscussData);
		if (!sendResult) {
			ToastUtils.show("发送失败");
		}
	}

	@Override
	public void addReturnOrder() {
		detailView.toAddReturnOrderAct(orderInfo);
	}
	/**
	 * Prepares a new order from this one. The copy gets the order info, the active priced products
	 * and the approval steps that are still running, and a list of fields is stripped from the
	 * copied object data.
	 */
	@Override
	public void copy() {
		OrderCopyVo orderCopyVo = new OrderCopyVo();
		orderInfoCopy = orderInfo;
		orderCopyVo.setmCustomerOrderInfo(orderInfoCopy);

		// 设置产品信息列表
		List<ObjectData> productList = filterAndPriceProducts(relatedObjectDataList);
		orderCopyVo.setmOrderProductList(productList);

		WorkFlowInfo workFlowInfo = new WorkFlowInfo();
		workFlowInfo.type = 2;
		workFlowInfo.workFlowSteps = new ArrayList<>();
		// Steps whose approver has stopped are dropped, so the copy carries only the remaining
		// approval chain.
		if(workFlowDataInfos!=null){
			for (WorkFlowDataInfo info : workFlowDataInfos) {
				if (!info.isApproverStopped) {
					WorkFlowStepInfo wf = new WorkFlowStepInfo(info);
					workFlowInfo.workFlowSteps.add(wf);
				}
			}
		}
		orderCopyVo.setmApprovalInfo(workFlowInfo);
		// These amounts, dates and the name are removed from the copied object data so that they
		// do not carry over to the new order.
		final List<String> fieldNames = Arrays.asList("name", "product_amount", "order_amount", "returned_goods_amount", "payment_amount", "refund_amount", "invoice_amount", "receivable_amount", "delivery_date", "delivery_comment");
		CrmCommonAction.copyObjectData(activity, ServiceObjectType.Order, objectData, layout, new ObjectDataCopyAction() {
			@Override
			public ObjectData filterRedundantInfos(ObjectData objectData) {
				Map<String, Object> objectDataMap = objectData.getMap();
				if(objectDataMap != null) {
					for(int i=0;i<fieldNames.size();i++) {
						if(objectDataMap.containsKey(fieldNames.get(i))) {
							objectDataMap.remove(fieldNames.get(i));
						}
					}
				}
				return objectData;
			}

			@Override
			public ObjectData dealSpecialInfos(ObjectData objectData) {
				Map<String, Object> objectDataMap = objectData.getMap();
				if(objectDataMap != null) {
					if(objectDataMap.containsKey("order_time")) {
						objectDataMap.put("order_time",String.valueOf(System.currentTimeMillis()));
					}
					if(objectDataMap.containsKey("owner")) {
						objectDataMap.put("owner",Shell.getEmployeeId());
					}
				}
				return objectData;
			}

			@Override
			public ObjectData addExtraInfos(ObjectData objectData) {
				return objectData;
			}
		},orderCopyVo);
	}
//	==================================================底部菜单相关end================================================================

	@Override
	public void confirmDelivery(String content) {
		final List<CustomerOrderDeliveryInfo> list = new ArrayList<>();
		final CustomerOrderDeliveryInfo coDeliveryVo = new CustomerOrderDeliveryInfo();
		coDeliveryVo.setCustomerOrderID(orderId);
		coDeliveryVo.setDeliveryMemo(content);
		list.add(coDeliveryVo);
		detailView.showLoading();
		OrderService.confirmDelivery(list, new WebApiExecutionCallbackWrapper<ConfirmDeliveryResult>(ConfirmDeliveryResult.class) {

			@Override
			public void handleResult(ConfirmDeliveryResult result) {
				detailView.dismissLoading();
				ToastUtils.show("操作成功");
				refreshDetail(false, false, false, true, false);
			}

			// The error path closes the loading dialog as well as showing the toast, since
			// handleResult is not called on failure.
			@Override
			public void showToast(String errMsg) {
				super.showToast(errMsg);
				detailView.dismissLoading();
				ToastUtils.show(errMsg);
			}
		});
	}

	@Override
	public void confirmReceive() {
		List<String> ids = new ArrayList<>();
		ids.add(orderId);
		detailView.showLoading();
		OrderService.confirmReceive(ids, new WebApiExecutionCallbackWrapper<ConfirmReceiveResult>(ConfirmReceiveResult.class) {
			@Override
			public void handleResult(ConfirmReceiveResult result) {
				detailView.dismissLoading();
				ToastUtils.show("操作成功");
				refreshDetail(false, false, false, true, false);
			}

			@Override
			public void showToast(String errMsg) {
				super.showToast(errMsg);
				detailView.dismissLoading();
				ToastUtils.show(errMsg);
			}
		});
	}

	/**
	 * Prepends a synthetic confirmed step for the order's creator to the approval steps. Two
	 * server steps, for example, give a history of three with the creator first. With no steps or
	 * no creator, an empty list is shown.
	 */
	@Override
	public void updateWorkFlows() {
		List<WorkFlowDataInfo> history = new ArrayList<>();
		if(workFlowDataInfos!=null&&!workFlowDataInfos.isEmpty()&&orderInfo.creator!=null){
			WorkFlowDataInfo create = new WorkFlowDataInfo();
			create.status = TradeFlowStepStatus.CONFIRM.key;
			create.aEmpShortEntity = new AEmpShortEntity();
			create.aEmpShortEntity.employeeID = orderInfo.creator.mEmployeeID;
			create.aEmpShortEntity.profileImage = orderInfo.creator.mProfileImage;
			create.aEmpShortEntity.name = orderInfo.creator.mName;
			history.add(create);

			history.addAll(workFlowDataInfos);
		}

		detailView.updateWorkFlows(history, OrderUtils.hasConfirmAuth(authDataList), OrderUtils.hasChangeConfirmorAuth(authDataList));
	}

	@Override
	public int getDiscussRequestCode() {
		return CrmDiscussMsgHelper.CrmDiscussT.Order.getRequestCode();
	}

	@Override
	public void remindStep1() {
		super.remindStep1();
		CrmRemindHelper.openRemindList(activity);
	}

	@Override
	public void remindStep2(Intent data) {
		super.remindStep2(data);
		CrmRemindHelper.saveRemind(activity, data, orderId, ServiceObjectType.Order);
	}

	/**
	 * Asks for confirmation with a fixed message, then invalidates the order. Success closes the
	 * page with the abolish result.
	 */
	@Override
	public void abolish() {
		super.abolish();
		CrmCommonAction.invalidateObjectWithMessage(activity, "确定要作废这个销售订单吗？", ServiceObjectType.Order, orderId, new CrmCommonAction.CommonOpsListner() {
			@Override
			public void onStart() {
				detailView.showLoading();
			}

			@Override
			public void onSuccess() {
				detailView.dismissLoading();
				ToastUtils.show(activity.getString(R.string.disable_succ));
				detailView.pageFinish(CrmCommonOpsEnum.abolish);
			}

			@Override
			public void onFail(String errMessage) {
				detailView.dismissLoading();
				ToastUtils.show(activity.getString(R.string.disable_fail) + errMessage);
			}
		});
	}
	/**
	 * Restores the order without a loading dialog. Success reloads only the other-info section,
	 * and failure shows the server message.
	 */
	@Override
	public void recover() {
		super.recover();
		CrmCommonAction.restoreObject(detailView, ServiceObjectType.Order, orderId, new CrmCommonAction.CommonOpsListner() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess() {
				refreshDetail(false, false, false, true, false);
			}

			@Override
			public void onFail(String errMessage) {
				ToastUtils.show(errMessage);
			}
		});
	}

	@Override
	public BaseDetailContract.View getDetailView() {
		return detailView;
	}

	/**
	 * Before the order has loaded, relatedListName is null and sortIndex is 0. apiName is always
	 * the order ID.
	 */
	@Override
	public ComponentsRelatedParams getComponentsRelatedParams() {
		ComponentsRelatedParams params = new ComponentsRelatedParams();
		params.coreObjType = CoreObjType.Order;
		params.apiName = orderId;
		params.relatedListName = orderInfo==null?null:orderInfo.mShowTradeCode;
		params.sortIndex = orderInfo==null?0:orderInfo.belongerID;
		return params;
	}

	@Override
	public ServiceObjectType getObjectType() {
		return  ServiceObjectType.Order;
	}
	@Override
	protected boolean isApproveFlowEnabled() {
		return true;
	}
	/**
	 * The item argument is ignored. The builder is preset with this order's customer once the
	 * order has loaded, and is empty before that.
	 */
	@Override
	public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean item) {
		return orderInfo == null ? new CrmObjectSelectConfig.Builder()
			: ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Order, orderInfo.customerID, orderInfo.customerName);
	}


	/**
	 * Reloads the product lines with the cached metadata. It does nothing until refreshDetail has
	 * cached it.
	 */
	@Override
	public void refreshMDProducts() {
		loadProductList();
	}

	@Override
	public void lock() {
		super.lock();
		CrmCommonAction.lockMetaData(activity);
	}

	@Override
	public void unLock() {
		super.unLock();
		CrmCommonAction.unlockMetaData(activity);
	}

	/**
	 * Records the payment action for tracking, then opens the add-payment screen.
	 */
	@Override
	public void receipt() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Payment, getObjApiName(), getObjectId());
		detailView.toAddPaymentAndPay();
	}
	/**
	 * sourceData is null when this is called before the first order load.
	 */
	@Override
	public CrmSourceObject getSourceObject() {
		CrmSourceObject crmSourceObject = new CrmSourceObject();
		crmSourceObject.sourceID = orderId;
		crmSourceObject.sourceType = ServiceObjectType.Order;
		crmSourceObject.sourceData = orderInfo;
		return crmSourceObject;
	}

	/**
	 * 过滤掉已停用的产品，并计算产品的折后价和小计
	 */
	private List<ObjectData> filterAndPriceProducts(List<ObjectData> products) {
		if (products == null) {
			return null;
		}

		// Rows are removed from this new list, so the caller's list keeps all its rows.
		List<ObjectData> productList = new ArrayList<>();
		productList.addAll(products);
		DecimalFormat df = new DecimalFormat("0.00000000");
		new DecimalFormat("0.00");
		df.format(0L);
		df.format(0L);
		double productAmount = 0d;

		// 过滤停用产品，计算折后价、金额等
		for (Iterator<ObjectData> iterator = productList.iterator(); iterator.hasNext(); ) {
			ObjectData objectData = iterator.next();
			// Null rows are skipped and stay in the result.
			if (objectData == null) continue;

			Map<String, Object> map = objectData.getMap();
			MetaDataProductInfo metaDataProductInfo = MDOrderProductUtils.parseProductMetaData(objectData);
			// Rows that cannot be parsed, or whose status is not 1, are removed.
			if (metaDataProductInfo == null || metaDataProductInfo.mStatus != 1) {
				iterator.remove();
				continue;
			}

			double price = 0;
			MetaDataProductInfo productInfo = MDOrderProductUtils.parseProductMetaData(objectData);
			if (productInfo != null) {
				price = productInfo.mPrice;
				map.put("product_price", CrmStrUtils.formatMoneyDouble(price));
			}

			// The discount is read as a percentage: price 200 with discount 85 gives a sales price
			// of 200 * 85 / 100 = 170. Missing "discount" and "quantity" entries are read as
			// the string "null" and parsed safely.
			double discount = SafeStrUtils.parseDoubleSafe(String.valueOf(map.get("discount")));
			double salesPrice = price * discount / 100.0;
			map.put("sales_price", CrmStrUtils.formatMoneyDouble(salesPrice));
			String quantity = String.valueOf(map.get("quantity"));

			// The subtotal is computed from the formatted sales price parsed back, so it uses the
			// same formatted value that was stored. With quantity 3 and a sales price of 170, the
			// subtotal is 510.
			double subtotal = SafeStrUtils.parseDoubleSafe(quantity) * SafeStrUtils.parseDoubleSafe(CrmStrUtils.formatMoneyDouble(salesPrice));
			map.put("subtotal", CrmStrUtils.formatMoneyDouble(subtotal));
			productAmount += subtotal;
		}
		return productList;
	}
}
