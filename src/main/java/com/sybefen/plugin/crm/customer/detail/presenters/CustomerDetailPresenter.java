/*
 * Drives a customer detail screen: one detail request fills shared fields, then starts follow-up
 * loads for components, related objects, price books, logs, the customer account and the metadata
 * layout, each feeding a view. State from that first request (customerInfo, the auth list,
 * ownerEmpty, allowMemberRelation) stays in fields, and many action handlers read it, so they
 * expect a completed load before the user acts. The action handlers wrap a CustomerAction,
 * CrmCommonAction or service call with loading feedback. On success they finish the activity,
 * refresh the detail data or post a PublisherEvent so other screens can react.
 */
package com.sybefen.plugin.crm.customer.detail.presenters;

import android.content.Intent;
import android.location.Address;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmComponentInfo;
import com.mibetra.fs.metadata.ModelViewFactories;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.RelatedListComponent;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedListComMView;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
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
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.BottomActionView;
import com.sybefen.plugin.crm.commondetail.contract.ObjectDataCopyAction;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.CustomerCopyVo;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerDetailsByIDResult;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasMemberIDListResult;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customer.detail.contracts.CustomerDetailContract;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailApproveSuccessEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailAssignToOthersEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailBackHighseaEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailReceiveEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoDeleteEvent;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;
import com.sybefen.plugin.crm.metadata.customeraccount.CustomerAccountService;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.CustomerAccountInfoResult;
import com.sybefen.plugin.crm.network.module.ObjRelationListHelper;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.FSNetUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object serves as presenter for three views (detail, related-object card list and
 * other-info), so a single refresh can update all of them from the same loaded customer.
 */
public class CustomerDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter,
		CustomerDetailContract.Presenter, RelationObjContract.Presenter {
	/**
	 * Detail view; several methods cast it to BaseDetailAct, CustomerDetailAct or BaseActivity, so
	 * the concrete view must be an activity of those types.
	 */
	private CustomerDetailContract.View view;
	/**
	 * Null until the first detail request succeeds; replaced on every successful refresh and read
	 * by most action handlers.
	 */
	private CustomerOverviewInfo customerInfo;
	/**
	 * Cached result of isOwnerEmpty(), recomputed after each successful detail load; it decides
	 * the confirm view state and the menu built for the bottom bar.
	 */
	private boolean ownerEmpty;
	/**
	 * Metadata record set by loadMetaDetail(); edit() and copy() pass it on, so it is null until
	 * that second request succeeds.
	 */
	private ObjectData customerData;
	private Layout layout;
	/**
	 * High-sea id given at construction, as opposed to customerInfo.highSeasID from the server;
	 * receive() and getBizTickObjectType() use this one.
	 */
	private String highSeasId;
	/**
	 * Starts true so component and other-info loads are allowed before the first result; each
	 * successful load overwrites it from the server flag.
	 */
	private boolean allowMemberRelation = true;
	private BottomActionView bottomActionView;
	private String customerId;
	private CustomerEnterType customerEnterType;
	/**
	 * Only isOwnerEmpty() reads this; the owner counts as empty only when it is 0.
	 */
	private int customerDetailType;

	/**
	 * The super call receives the customer id, and the presenter registers itself on all three
	 * views here, so views can call back as soon as the constructor returns.
	 */
	public CustomerDetailPresenter(BaseActivity activity, CustomerDetailContract.View view, RelationObjContract.CardListView cardListView,
								   BottomActionView bottomActionView, OtherInfoContract.View otherInfoView,
								   String customerId, CustomerEnterType customerEnterType, int customerDetailType, String highSeasId) {
		super(customerId);
		this.activity = activity;
		this.bottomActionView = bottomActionView;
		this.cardListView = cardListView;
		this.view = view;
		this.otherInfoView = otherInfoView;
		this.customerId = customerId;
		this.customerEnterType = customerEnterType;
		this.view.setPresenter(this);
		cardListView.setPresenter(this);
		this.otherInfoView.setPresenter(this);
		this.customerDetailType = customerDetailType;
		this.highSeasId = highSeasId;
	}

	@Override
	public void start() {
		refreshAllDetailData();
	}

	@Override
	public void pullToRefreshDetail() {
		// Same refresh as refreshAllDetailData() but with showErrorBanner false, so a failed
		// pull-to-refresh is reported without the error banner.
		refreshDetailInfos(true, true, true, false);
	}

	@Override
	public void refreshAllDetailData() {
		refreshDetailInfos(true, true, true, true);
	}

	/**
	 * The four flags only gate the follow-up loads and the banner; the customer detail request
	 * itself always runs, and loadMetaDetail() always follows a non-null result.
	 */
	@Override
	public void refreshDetailInfos(final boolean refreshComponents, final boolean refreshRelatedObjs, final boolean refreshOtherInfos, final boolean showErrorBanner) {
		// Offline, the request is skipped but the pull-to-refresh spinner is still stopped,
		// otherwise it would keep spinning.
		if (CrmUtils.isNetworkUnavailable()) {
			CrmUtils.showNetInvalidToast();
			view.onPullToRefreshComplete();
			return;
		}

		// The request sends 3 when the screen was entered from a high sea and 4 otherwise.
		int detailType = 4;
		if (customerEnterType == CustomerEnterType.HIGH_SEA) {
			detailType = 3;
		}

		// The loading dialog is skipped during a pull-to-refresh because the pull gesture already
		// shows progress.
		if (!((BaseDetailAct) view).mPullToRefresh)
			view.showLoading();
		// Timing session for the detail request: started here, ended in handleResult and marked as
		// an error in failed.
		final UeEventSession ueEventSession =
				StatEvent.ueEventSession(SFAAvbTickConfig.getDetailKey(ServiceObjectType.Customer));
		ueEventSession.startTick();
		CustomerService.getCustomerDetailsById(customerId, detailType,
				new WebApiExecutionCallbackWrapper<GetCustomerDetailsByIDResult>(GetCustomerDetailsByIDResult.class) {

					@Override
					public void handleResult(GetCustomerDetailsByIDResult result) {
						ueEventSession.endTick();
						view.onPullToRefreshComplete();
						view.dismissLoadingDelay();
						if (result == null) {
							ToastUtils.show(App.getInstance().getString(R.string.no_data));
						} else {
							// These fields come from the base presenter and are shared with its
							// component, phone and email helpers, so they must be replaced before
							// any follow-up load starts.
							userDefinedFields = result.userDefinedFields;
							userDefinedFieldData = result.userDefineFieldDatas;
							relatedObjects = result.objectRelations;
							authDataList = result.mAuthList;
							customerInfo = result.customer;
							// Must run after customerInfo is assigned, since isOwnerEmpty() reads
							// it; computing it earlier would use the previous customer or null.
							ownerEmpty = isOwnerEmpty();
							allowMemberRelation = result.allowMemberRelation;
							// The object tab shows when CrmUtils.anyTrue finds either flag set for
							// the customer type, e.g. allowMemberRelation false and
							// allowMemberViewFeed true still shows it; the same value gates
							// updateObjs() below.
							boolean showObjTab = CrmUtils.anyTrue(CoreObjType.Customer,
									new boolean[]{result.allowMemberRelation, result.allowMemberViewFeed});
							view.updateTabShowSettings(new CustomerDetailContract.TabShowSetting(showObjTab,
									result.isCustomerAccountEnabled, true, result.allowMemberRelation));
							// Needs ownerEmpty, customerInfo and authDataList already set from
							// this result, which is why it comes after them.
							updateConfirmView();
							// authDataList must already hold the fresh result here, because both the
							// menu items and the edit flag below are derived from it.
							List<WebMenuItem2> commonMenuItems = CustomerUtils.buildMoreOpsMenu(authDataList, ownerEmpty, customerEnterType);
							if (bottomActionView instanceof BottomActionBarFrag) {
								BottomActionBarFrag bottomActionBarFrag = (BottomActionBarFrag) bottomActionView;
								bottomActionBarFrag.setShowDivider(false);
								// When "领取" is the only available action, it is shown as text
								// without icon. Any other menu, including an empty or null one,
								// shows icons without text.
								if (commonMenuItems != null && commonMenuItems.size() == 1 && "领取".equals(commonMenuItems.get(0).getTitle())) {
									bottomActionBarFrag.setShowText(true);
									bottomActionBarFrag.setShowIcon(false);
								} else {
									bottomActionBarFrag.setShowText(false);
									bottomActionBarFrag.setShowIcon(true);
								}
							}
							bottomActionView.updateItems(commonMenuItems);
							// Passes the raw relations from the result, which are the same list
							// just stored in relatedObjects.
							view.updateDetailView(customerInfo, userDefinedFields, userDefinedFieldData, result.objectRelations);
							view.updateEditView(CustomerUtils.hasEditAuth(authDataList));
							if (refreshComponents) {
								refreshComponentInfos();
							}
							// Related objects load only when the caller asked for them and the
							// object tab is visible; a hidden tab gets no request.
							if (refreshRelatedObjs && showObjTab) updateObjs();
							// Log entries need both the member-relation permission and the
							// caller's flag.
							if (allowMemberRelation && refreshOtherInfos) {
								updateOtherInfos();
							}
							// The customer account is fetched only when the server reports the
							// feature enabled for this customer.
							if (result.isCustomerAccountEnabled) {
								loadCustomerAccount();
							}
							loadMetaDetail();
						}
					}

					@Override
					public void failed(WebApiFailureType failType, int errorCode, String errorMessage) {
						// The failure detail and code go to the timing session so the failed load
						// is counted separately from successful ones.
						ueEventSession.errorTick(ErrorType.newInstance(errorCode, failType.getDetailFailDesc()));
						view.onPullToRefreshComplete();
						view.dismissLoading();
						// Whether a banner appears depends on the caller: refreshAllDetailData()
						// passes true, pullToRefreshDetail() false.
						view.showErrorInfo(showErrorBanner, errorMessage);
					}
				});
	}

	/**
	 * Two-step load: the account is first looked up by customer id, then its own detail is fetched
	 * by the account id found in "_id". Each exit path dismisses the loading dialog shown here.
	 */
	private void loadCustomerAccount() {
		view.showLoading();
		CustomerAccountService.getByCustomerId(customerId, new WebApiExecutionCallbackWrapper<CustomerAccountInfoResult>(CustomerAccountInfoResult.class) {
			@Override
			public void handleResult(CustomerAccountInfoResult customerAccountInfoResult) {
				if (customerAccountInfoResult != null && customerAccountInfoResult.objectData != null) {
					Object objectIdObj = customerAccountInfoResult.objectData.get("_id");
					// Only a String id is accepted; a missing or non-string "_id" ends the load
					// without touching the account tab.
					if (objectIdObj != null && objectIdObj instanceof String) {
						String objectId = (String) objectIdObj;
						loadCustomerAccountDetail(objectId);
					} else {
						view.dismissLoading();
					}
				} else {
					view.dismissLoading();
				}
			}

			@Override
			public void showToast(String toastTxt) {
				super.showToast(toastTxt);
				view.dismissLoading();
				ToastUtils.show(toastTxt);
			}
		});
	}

	/**
	 * Fetches the account record with the CustomerAccount api name and hands describe, data and
	 * layout to the account tab in one call.
	 */
	private void loadCustomerAccountDetail(String id) {
		this.getMetaObjectDetail(id, ServiceObjectType.CustomerAccount.apiName, new MetaDataSource.GetObjectDetailCallBack() {
			@Override
			public void onSuccess(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, boolean isReadOnly) {
				view.dismissLoading();
				view.updateCustomerAccountTabInfo(objectDescribe, objectData, layout);
			}

			@Override
			public void onFailure(String errorMsg) {
				view.dismissLoading();
				ToastUtils.show(errorMsg);
			}
		});

	}

	/**
	 * Loads the customer's metadata describe, data and layout; the data and layout are kept for
	 * edit() and copy(), not only shown.
	 */
	private void loadMetaDetail() {
		if (!((BaseDetailAct) view).mPullToRefresh)
			view.showLoading();
		getMetaObjectDetail(customerId, getObjectType().apiName, new MetaDataSource.GetObjectDetailCallBack() {
			@Override
			public void onSuccess(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, boolean isReadOnly) {
				// Dismisses only when it was shown, mirroring the check at the start so
				// pull-to-refresh never closes a dialog it did not open.
				if (!((BaseDetailAct) view).mPullToRefresh)
					view.dismissLoading();
				customerData = objectData;
				// Qualified because the callback's own parameter is also named layout and would
				// otherwise shadow the field.
				CustomerDetailPresenter.this.layout = layout;
				view.updateMetaInfoFrag(objectDescribe, objectData, layout);
			}

			@Override
			public void onFailure(String errorMsg) {
				if (!((BaseDetailAct) view).mPullToRefresh)
					view.dismissLoading();
				ToastUtils.show(errorMsg);
			}
		});
	}

	/**
	 * The workflow component and approval instances always refresh. Custom-object, mail and BPM
	 * components need both the licence switch and allowMemberRelation, and otherwise their footers
	 * and header view are hidden so stale cards do not remain.
	 */
	@Override
	public void refreshComponentInfos() {
		CrmComponentInfo customerLicenceInfo = CrmLicenceDataManager.getInstance()
				.getCrmComponentConfigByObjType(getComponentsRelatedParams().coreObjType);
		refreshWorkflowComponent();
		if (customerLicenceInfo.isEnabledUserDefinedObject() && allowMemberRelation) {
			refreshUdoComponent();
			getRelatedMailComponents();
		} else {
			cardListView.hideUDOFooter();
			cardListView.hideMailFooter();
		}

		if (customerLicenceInfo.isEnabledBPM() && allowMemberRelation) {
			refreshBpmTodoTasks();
			refreshBpmInstanceList();
		} else {
			view.hideHeadBpmComponentView();
			cardListView.hideBPMFooter();
		}

		loadApproveInstances(customerId, CoreObjType.Customer.apiName);
	}


	@Override
	public void updateObjs() {
		// Two independent requests; each updates its own card when it returns, in any order.
		loadRelatedObjects();
		loadRelatedPriceBooks();
	}

	/**
	 * Loads the related-object lists described by relatedObjects, so it relies on a detail load
	 * having filled that field first.
	 */
	private void loadRelatedObjects() {
		boolean needStat = false;
		UeEventSession ueEventSession = null;
		// Timing is only collected when FSNetUtils reports network type 2; for any other type no
		// session is created and both tick calls are skipped.
		if (activity != null && FSNetUtils.getNetType(activity) == 2) {
			needStat = true;
			ueEventSession = StatEvent.ueEventSession("CRM_Avb_Customer_Relatedobject");
			ueEventSession.startTick();
		}

		// Final copies let the anonymous callback below capture the possibly-null session and
		// flag.
		final boolean tickEnabled = needStat;
		final UeEventSession tickSession = ueEventSession;
		WebApiExecutionCallback<GetObjectRelationListsResult> webApiExecutionCallback = new WebApiExecutionCallback<GetObjectRelationListsResult>() {
			@Override
			public void completed(Date date, GetObjectRelationListsResult response) {
				handleRelations(date, response);
			}

			@Override
			public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
				if (tickEnabled && tickSession != null)
					tickSession.errorTick(ErrorType.newInstance(httpStatusCode, failureType.getDetailFailDesc()));
				ToastUtils.show(errorMessage);
			}

			// Gives the HTTP layer the full generic response type so the JSON body is parsed into
			// GetObjectRelationListsResult.
			public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
				return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
				};
			}

			@Override
			public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
				return GetObjectRelationListsResult.class;
			}

			public void handleRelations(Date date, GetObjectRelationListsResult response) {
				// Sale record times are formatted against the response date before the view sees
				// the data, and the tick ends only after that work.
				CrmUtils.formatSaleRecordTimes(date, response);
				if (tickEnabled && tickSession != null)
					tickSession.endTick();
				cardListView.updateObjsView(ServiceObjectType.Customer, customerId,
						customerInfo, customerInfo == null ? "" : customerInfo.name, relatedObjects, authDataList, response);
			}
		};
		// 网络类型为2时统计耗时并通过 ObjRelationListHelper 请求
		if (needStat) {
			ObjRelationListHelper.queryRelationLists(ServiceObjectType.Customer.value, customerId, ObjRelationUtils.toListParams(relatedObjects),
					webApiExecutionCallback);
		} else {
			ObjRelationService.loadObjectRelationLists(ServiceObjectType.Customer.value, customerId, ObjRelationUtils.toListParams(relatedObjects),
					webApiExecutionCallback);
		}
	}

	/**
	 * Fetches at most two price books related to this customer and builds a related-list card for
	 * them by hand: a component description, a stub parent record and a RefTabObject holding the
	 * rows and the total.
	 */
	private void loadRelatedPriceBooks() {
		SearchQueryInfo searchQueryInfo = new SearchQueryInfo.Builder().
				offset(0).limit(2).build();
		MetaDataRepository.getInstance().getRelatedList(customerId,CoreObjType.Customer.apiName,true,
						CoreObjType.PriceBook.apiName,"price_book_list",searchQueryInfo,
						null, null, new MetaDataSource.GetRelatedListCallBack() {
					@Override
					public void onSuccess(List<ObjectData> relatedObjectDatas, ObjectDescribe relatedRefObjectDescribe, Layout relatedLayout, int total) {
				// Hand-built component map in the shape RelatedListComponent reads: referenced api
				// name, header, lookup field account_id, list name and type.
				ObjectData objectData = new ObjectData();
				objectData.put("ref_object_api_name", CoreObjType.PriceBook.apiName);
				objectData.put("header", CoreObjType.PriceBook.description);
				objectData.put("field_api_name", "account_id");
				objectData.put("related_list_name", "price_book_list");
				if(relatedLayout != null){
					List<Component> components = relatedLayout.getComponentsWithoutCheckType();
					if(components != null && !components.isEmpty()) {
						// Field definitions come from the first component of the returned layout;
						// each one gets field_name copied from api_name so the related-list view
						// can find the column.
						List<Map<String, Object>> include_fields = (List<Map<String, Object>>) components.get(0).get("include_fields");
						Map<String, Object> include_field = include_fields.get(0);
						for (Map<String, Object> stringObjectMap : include_fields) {
							include_field = stringObjectMap;
							include_field.put("field_name", include_field.get("api_name"));
						}
						objectData.put("include_fields", include_fields);
					}
				}
				objectData.put("type", ComponentType.RELATED_LIST.key);
				RelatedListComponent component = new RelatedListComponent(objectData.getMap());
				// Stub parent record carrying only id, name and api name, enough for the card to
				// link the price books back to this customer.
				ObjectData related_object = new ObjectData(new HashMap<String, Object>());
				related_object.setId(customerId);
				related_object.setName(customerInfo != null ? customerInfo.name: "");
				related_object.setObjectDescribeApiName(CoreObjType.Customer.apiName);
				ObjectDescribe objectDescribe = new ObjectDescribe();
				objectDescribe.setApiName(CoreObjType.Customer.apiName);
				objectDescribe.setDisplayName(CoreObjType.Customer.description);
				RefTabObject refTabObject = new RefTabObject();
				refTabObject.setApiName(CoreObjType.PriceBook.apiName);
				if (relatedObjectDatas != null && !relatedObjectDatas.isEmpty()) {
					//超过两条取前两条
					List<RefObjectData> refObjectDatas = new ArrayList<>();
					// The bound is the smaller of size and 2, e.g. 5 results give 2 rows and 1
					// result gives 1.
					for(int i = 0; i < (relatedObjectDatas.size() >= 2 ? 2 : relatedObjectDatas.size()); i++) {
						ObjectData relatedData = relatedObjectDatas.get(i);
						RefObjectData data = new RefObjectData();
						data.setObjectData(relatedData.getMap());
						refObjectDatas.add(data);
					}
					refTabObject.setRefObjectDatas(refObjectDatas);
				}
				refTabObject.setObjectDescribe(relatedRefObjectDescribe);
				// Total is the server count, not the number of rows kept, so 5 matches show two
				// rows with a total of "5".
				refTabObject.setTotal(String.valueOf(total));
				refTabObject.setRelatedListName("price_book_list");

				RelatedListComMView pricebook= ModelViewFactories.newDefaultFactory().createRelatedListView(activity,component,
						related_object, objectDescribe,
						refTabObject);
				cardListView.updateRelatePriceBookComponentView(pricebook);
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});
	}

	@Override
	public void updateOtherInfos() {
		// Requests 2 log entries for this customer, passing 0 as the last transaction id; the
		// result goes straight to the other-info view.
		ServiceObjectType relativeObjectType = ServiceObjectType.Customer;
		long lastTransId = 0L;
		int queryItemsCount = 2;
		if (customerId != null)
			CrmCommonService.getLogListForMobile(customerId, relativeObjectType, queryItemsCount, lastTransId,
					new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
						@Override
						public void showToast(String toastText) {
							ToastUtils.show(toastText);
						}

						@Override
						public void handleResult(GetLogListForMobileResult response) {
							otherInfoView.updateOtherInfosView(response);
						}

					});
	}

	/**
	 * True only for detail type 0 with a loaded customer whose owner is missing or has employeeID
	 * 0; e.g. type 0 with owner id 0 gives true, type 1 gives false whatever the owner.
	 */
	public boolean isOwnerEmpty() {
		return customerDetailType == 0 && customerInfo != null
				&& (customerInfo.owner == null || customerInfo.owner.employeeID == 0);
	}

	@Override
	public BaseDetailContract.View getDetailView() {
		return view;
	}

	@Override
	public ComponentsRelatedParams getComponentsRelatedParams() {
		// The generic params are filled with customer values: apiName holds the customer id and
		// relatedListName the customer's mShowName, or null before the first load.
		ComponentsRelatedParams params = new ComponentsRelatedParams();
		params.coreObjType = CoreObjType.Customer;
		params.apiName = customerId;
		params.relatedListName = customerInfo == null ? null : customerInfo.mShowName;
		// sortIndex carries the owner id; it keeps its default when the customer has no owner or
		// has not loaded yet.
		if (customerInfo != null && customerInfo.owner != null)
			params.sortIndex = customerInfo.owner.employeeID;
		return params;
	}

	@Override
	public void edit() {
		// Tracking uses getBizTickObjectType(), so a screen opened with a high-sea id reports as
		// HighSeas.
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Edit,
                getObjApiName(), getObjectId());
		// Opens the editor with the metadata record from loadMetaDetail(), which is still null if
		// that load has not finished.
		activity.startActivity(AddOrEditCustomerAct.getEditIntent(activity, customerData));
	}

	@Override
	public void abolish() {
		// The super call runs before the server call; on success the page closes with the abolish
		// result so the caller can react.
		super.abolish();
		CrmCommonAction.invalidateObject((CustomerDetailAct) view, ServiceObjectType.Customer,
				customerId, new CrmCommonAction.CommonOpsListner() {
					@Override
					public void onSuccess() {
						view.dismissLoading();
						ToastUtils.show(((CustomerDetailAct) view).getString(R.string.disable_succ));
						view.pageFinish(CrmCommonOpsEnum.abolish);
					}

					@Override
					public void onFail(String errorMessage) {
						view.dismissLoading();
						ToastUtils.show(((CustomerDetailAct) view).getString(R.string.disable_fail) + errorMessage);
					}

					@Override
					public void onStart() {
						view.showLoading();
					}
				});
	}

	@Override
	public void recover() {
		super.recover();

		// Unlike abolish and delete, a successful restore keeps the page open and reloads
		// everything, and onStart shows no loading dialog.
		CrmCommonAction.restoreObject(view, ServiceObjectType.Customer, customerId,
				new CrmCommonAction.CommonOpsListner() {
					@Override
					public void onSuccess() {
						refreshAllDetailData();
					}

					@Override
					public void onFail(String errorMessage) {
						ToastUtils.show(errorMessage);
					}

					@Override
					public void onStart() {
					}
				});
	}

	@Override
	public void delete() {
		// Deletion ends the page on success with the delete result; a failure keeps it open and
		// appends the server message to the failure text.
		super.delete();
		CrmCommonAction.deleteObject((CustomerDetailAct) view, ServiceObjectType.Customer,
				customerId, new CrmCommonAction.CommonOpsListner() {
					@Override
					public void onSuccess() {
						view.dismissLoading();
						ToastUtils.show(((CustomerDetailAct) view).getString(R.string.delete_succ));
						view.pageFinish(CrmCommonOpsEnum.delete);
					}

					@Override
					public void onFail(String errorMessage) {
						view.dismissLoading();
						ToastUtils.show(((CustomerDetailAct) view).getString(R.string.delete_fail) + errorMessage);
					}

					@Override
					public void onStart() {
						view.showLoading();
					}
				});
	}


	@Override
	public void sendSalesRecord() {
		super.sendSalesRecord();
		// currentTab records which action asked for team members; onTeamMembersSelected() reads it
		// once the selection returns, so it must be set before loadTeamMembers().
		currentTab = 2;
		loadTeamMembers(ServiceObjectType.Customer, customerId, view);
	}

	/**
	 * Runs after the team picker returns; tab 1 (from discuss()) starts a discussion with the
	 * chosen ids, tab 2 (from sendSalesRecord()) opens a sales record carrying the team data.
	 */
	@Override
	protected void onTeamMembersSelected(SelectTeamMemData mTeamData) {
		super.onTeamMembersSelected(mTeamData);
		if (currentTab == 1) {
			CrmDiscussData discussData = buildDiscussData();
			CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Customer,
					activity, new CrmDiscussConfig(CrmDiscussType.CLIENTELE, discussData.getCrmId()),
					discussData, mTeamData.getIds());
		} else if (currentTab == 2) {
			ArrayList<FeedExResForCrmWrapper> wrappers = new ArrayList<>();
			FeedExResForCrmData data = new FeedExResForCrmData();
			// Reads customerInfo without a null check, so this path needs a completed detail load.
			data.mName = customerInfo.mShowName;
			data.mContent = "这是一个crm客户";
			data.mTeamData = mTeamData;
			wrappers.add(new FeedExResForCrmWrapper(customerId, data, CoreObjType.Customer));
			Shell.sendSalesRecordGeneral((CustomerDetailAct) view, wrappers);
		}
	}

	@Override
	public void go2InfoPage() {

	}

	@Override
	public void changeOwnerStep1() {
		super.changeOwnerStep1();
		// -1 is passed to the owner chooser when the customer has no owner.
		int currentOwnerId = -1;
		if (customerInfo.owner != null)
			currentOwnerId = customerInfo.owner.employeeID;
		CrmCommonAction.chooseOwner((CustomerDetailAct) view, currentOwnerId);
	}

	@Override
	public void changeOwnerStep2(int selectOwnerId, int actionFlag, List<Integer>
			transOwnerIds, int ownerAuthority, List<String> recordTypes) {
		// The base call gets every argument except recordTypes, which only the tagged data request
		// below receives.
		super.changeOwnerStep2(selectOwnerId, actionFlag, transOwnerIds, ownerAuthority);
		CrmCommonAction.addObjectDataWithTags((CustomerDetailAct) view, ServiceObjectType.Customer, customerId,
				selectOwnerId, actionFlag, transOwnerIds, ownerAuthority, recordTypes,
				new CrmCommonAction.CommonOpsListner() {

					@Override
					public void onSuccess() {
						view.dismissLoading();
						ToastUtils.show(((CustomerDetailAct) view).getString(R.string.change_owner_succ));
						// A successful owner change closes the page with the changeOwner result
						// instead of refreshing.
						view.pageFinish(CrmCommonOpsEnum.changeOwner);
					}

					@Override
					public void onFail(String errorMessage) {
						view.dismissLoading();
						ToastUtils.show(((CustomerDetailAct) view).getString(R.string.change_owner_fail) + errorMessage);
					}

					@Override
					public void onStart() {
						view.showLoading();
					}
				});
	}

	@Override
	public int getDiscussRequestCode() {
		return CrmDiscussMsgHelper.CrmDiscussT.Customer.getRequestCode();
	}

	@Override
	public void discuss() {
		super.discuss();
		currentTab = 1;
		loadTeamMembers(ServiceObjectType.Customer, customerId, view);
	}

	@Override
	public void onDiscussChooseResult(Intent data) {
		super.onDiscussChooseResult(data);
		// The chosen session arrives as the serialized "sessioninfo" extra; sendToSession returns
		// false when the send fails, which triggers the toast.
		SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
		CrmDiscussData discussData = buildDiscussData();
		boolean result = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Customer, activity, sessionListRec, discussData);
		if (!result)
			ToastUtils.show("发送失败");
	}

	/**
	 * Builds discussion data from customerInfo: id and display name, the feature name of the
	 * address converted by CrmUtils.toAddress, then the remaining fields filled by
	 * CrmDiscussHelper.
	 */
	public CrmDiscussData buildDiscussData() {
		CrmDiscussData discussData = new CrmDiscussData(customerId, customerInfo.mShowName);
		Address address = CrmUtils.toAddress(customerInfo.address);
		discussData.setCustomerData(address.getFeatureName());
		CrmDiscussHelper.fillCustomerInfo(customerInfo, discussData);
		return discussData;
	}

	@Override
	public void schedule() {
		super.schedule();
		ArrayList<FeedExResForCrmWrapper> wrappers = new ArrayList<>();
		FeedExResForCrmData data = new FeedExResForCrmData();
		// The schedule card uses name, while the sales record path uses mShowName.
		data.mName = customerInfo.name;
		data.mContent = "这是一条crm客户";
		wrappers.add(new FeedExResForCrmWrapper(customerId, data, CoreObjType.Customer));
		Shell.sendScheduleGeneral((CustomerDetailAct) view, wrappers);
	}

	@Override
	public void telephone() {
		super.telephone();
		view.showCallDialog(ServiceObjectType.Customer, CustomFieldUtils.getPhoneValues(ServiceObjectType.Customer, userDefinedFieldData));
	}

	@Override
	public void email() {
		super.email();
		view.showEmailDialog(ServiceObjectType.Customer, CustomFieldUtils.getEmailValues(ServiceObjectType.Customer, userDefinedFieldData));
	}

	/**
	 * Returns the customer to a high sea: directly to its own high sea when the server gave one,
	 * otherwise the user picks from the full list first.
	 */
	@Override
	public void returnBack() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Return,
                getObjApiName(), getObjectId());
		CustomerAction.CustomerMoreOpsListner customerMoreOpsListener = new CustomerAction.CustomerMoreOpsListner() {
			@Override
			public void onSuccess(Object rawData) {
				BackHSCustomerToHighSeasResult result = (BackHSCustomerToHighSeasResult) rawData;
				view.dismissLoading();
				ToastUtils.show("退回成功");
				PublisherEvent.post(new CustomerDetailBackHighseaEvent());
				// After a successful return the event lets other screens update, and this page
				// closes because the customer has left the user's list.
				activity.finish();
			}

			@Override
			public void onFail(ErrorType failType, String errorMessage) {
				view.dismissLoading();
				ToastUtils.show(errorMessage);
			}

			@Override
			public void onStart() {
				view.showLoading();
			}
		};
		final List<String> customerIds = new ArrayList<>();
		customerIds.add(customerId);

		if (!TextUtils.isEmpty(customerInfo.highSeasID)) {
			CustomerAction.backHSCustomerWithReason(activity, customerIds, customerInfo.highSeasID, customerMoreOpsListener);
		} else {
			CustomerService.getAllHighSeasList(new WebApiExecutionCallbackWrapper<GetAllHighSeasListResult>(GetAllHighSeasListResult.class) {
				@Override
				public void handleResult(GetAllHighSeasListResult result) {
					final List<HighSeasInfo> highSeasInfos = result.mHighSeasList;
					// An empty list ends here with a toast and no dialog.
					if (highSeasInfos.size() == 0) {
						ToastUtils.show("无其它公海，无法退回");
					} else {
						// Items are added in list order with none skipped, so a dialog position
						// maps straight back to the same index in highSeasInfos.
						List<String> items = new ArrayList<>();
						for (int i = 0; i < highSeasInfos.size(); i++)
							items.add(highSeasInfos.get(i).mName);
						DialogFragmentWrapper.showListDialog(activity,
								"退回到公海", items.toArray(new String[0]),
								FSScreen.getMaxListHeight(),
								new MaterialDialog.ListCallback() {
									@Override
									public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
										CustomerAction.backHSCustomerWithReason(activity, customerIds, highSeasInfos.get(position).mHighSeasID, customerMoreOpsListener);
										dialog.dismiss();
									}
								});
					}
				}

				@Override
				public void showToast(String toastTxt) {
					ToastUtils.show(toastTxt);
				}
			});
		}
	}

	@Override
	public void delay() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Delay,
				getObjApiName(), getObjectId());
		// The current deadline comes from expireTime in epoch milliseconds; it is kept to measure
		// how far the deadline moved.
		final Date deadline = new Date(customerInfo.expireTime);
		CustomerAction.delayCustomerDeadline(activity, customerId, deadline,
				new CustomerAction.CustomerMoreOpsListner() {
					@Override
					public void onSuccess(Object rawData) {
						handleDelay(((Date) rawData));
					}

					public void handleDelay(Date newDeadline) {
						view.dismissLoading();
						// -1 marks a failed day count; in that case neither the refresh nor the
						// success toast happens, only the dialog is dismissed.
						int delayDays = -1;
						try {
							// E.g. an old deadline of the 1st and a new one of the 8th give 7, so
							// the toast reports 7 days.
							delayDays = DateTimeUtils.daysBetween(deadline, newDeadline);
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
						if (delayDays != -1) {
							refreshAllDetailData();
							ToastUtils.show(String.format("延期%d天,延期成功", delayDays));
						}
					}

					@Override
					public void onFail(ErrorType failType, String errorMessage) {
						view.dismissLoading();
					}

					@Override
					public void onStart() {
						view.showLoading();
					}
				});
	}

	@Override
	public void dealWith() {
	}

	@Override
	public void receive() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Receive,
				getObjApiName(), getObjectId());
		// Uses the high-sea id given at construction, not the one from the loaded customer.
		CustomerAction.operateSingleCustomer(customerId, highSeasId, new CustomerAction.CustomerMoreOpsListner<Object>() {
			@Override
			public void onSuccess(Object result) {
				view.dismissLoading();
				ToastUtils.show("领取成功");
				// On success the page stays open; the event lets listeners update.
				PublisherEvent.post(new CustomerDetailReceiveEvent());
			}

			@Override
			public void onFail(ErrorType failType, String errorMessage) {
				view.dismissLoading();
				DialogFragmentWrapper.showOkDialog(activity, errorMessage);
			}

			@Override
			public void onStart() {
				view.showLoading();
			}
		});
	}

	@Override
	public void lookUpCustomerLoaction() {
	}

	/**
	 * Audit choice dialog with three positions: 0 approves directly, 1 opens an employee picker
	 * for a new owner, 2 lists the other high seas to move the customer to.
	 */
	@Override
	public void confirm() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Confirm,
				getObjApiName(), getObjectId());
		DialogFragmentWrapper.showListDialog(activity, new String[]{"直接通过", "通过并更换负责人", "通过并转移到公海"},
				new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
						switch (position) {
							case 0:
								// 通过
								final UeEventSession ueEventSession = 
										StatEvent.ueEventSession(SFAAvbTickConfig.getCustomerApprovalConfirmKey());
								ueEventSession.startTick();
								// Audit request with operation code 1, 0, and no target high sea
								// or reason; success posts the approval event and closes the page.
								CustomerAction.auditCustomer(activity, customerId, 1,
										0, null, null,
										new CustomerAction.CustomerMoreOpsListner<Object>() {
											@Override
											public void onSuccess(Object result) {
												ueEventSession.endTick();
												view.dismissLoading();
												ToastUtils.show("审核成功");
												PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
												activity.finish();
											}

											@Override
											public void onFail(ErrorType failType, String errorMessage) {
												ueEventSession.errorTick(failType);
												view.dismissLoading();
												ToastUtils.show(errorMessage);
											}

											@Override
											public void onStart() {
												view.showLoading();
											}
										});
								break;
							case 1:
								// 通过并更换负责人
								int[] employeeIDs = null;
								if (customerInfo.creator != null) {
									employeeIDs = new int[]{customerInfo.creator.employeeID};
								}
								Shell.selectEmployees(activity, CustomerAction.REQUEST_CODE_CHANGE_OWNER,
										"更换负责人", false, false, true, -1, null, null, employeeIDs, null, false);
								break;
							case 2:
								CustomerService.getAllHighSeasList(new WebApiExecutionCallbackWrapper<GetAllHighSeasListResult>(GetAllHighSeasListResult.class) {
									@Override
									public void handleResult(GetAllHighSeasListResult result) {
										final List<HighSeasInfo> highSeasInfos = result.mHighSeasList;
										// With exactly one high sea there is nothing to move to,
										// so a toast ends it.
										if (highSeasInfos.size() == 1) {
											ToastUtils.show("无其它公海，无法转移");
										} else {
											List<String> items = new ArrayList<>();
											// Integer.MAX_VALUE means the current high sea was not
											// found; then no position is shifted in the mapping
											// below.
											int excludeIndex = Integer.MAX_VALUE;
											for (int i = 0; i < highSeasInfos.size(); i++)
												if (!highSeasInfos.get(i).mHighSeasID.equals(customerInfo.highSeasID))
													items.add(highSeasInfos.get(i).mName);
												else
													excludeIndex = i;
											final int finalExcludeIndex = excludeIndex;
											DialogFragmentWrapper.showListDialog(activity, items.toArray(new String[0]),
													new MaterialDialog.ListCallback() {
														@Override
														public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
															if (position < 0) {
																ToastUtils.show("没有选择任何公海");
																return;
															}
															// Dialog positions skip the excluded high sea, so
															// positions at or past it shift up by one; e.g. list
															// [A, B, C] with current B gives items [A, C], and
															// picking C (position 1) maps to index 2.
															int highseaIndex = position;
															if (highseaIndex >= finalExcludeIndex)
																highseaIndex += 1;
															String toHighSeaId = highSeasInfos.get(highseaIndex).mHighSeasID;
															final UeEventSession ueEventSession = 
																	StatEvent.ueEventSession(SFAAvbTickConfig.getCustomerApprovalConfirmKey());
															ueEventSession.startTick();
															// Audit with operation code 4, -1 and the chosen
															// target high sea; this callback shows no loading
															// dialog.
															CustomerAction.auditCustomer(activity, customerId,
																	4,
																	-1, toHighSeaId, null,
																	new CustomerAction.CustomerMoreOpsListner<Object>() {
																		@Override
																		public void onSuccess(Object result) {
																			ueEventSession.endTick();
																			ToastUtils.show("审核成功");
																			PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
																			activity.finish();
																		}

																		@Override
																		public void onFail(ErrorType failType, String errorMessage) {
																			ueEventSession.errorTick(failType);
																			ToastUtils.show(errorMessage);
																		}

																		@Override
																		public void onStart() {
																		}
																	});
															dialog.dismiss();
														}
													});
										}
									}

									@Override
									public void showToast(String toastTxt) {
										ToastUtils.show(toastTxt);
									}
								});
								break;
						}
					}
				});
	}

	@Override
	public void reject() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Reject,
				getObjApiName(), getObjectId());
		// Input dialog with a 20-character limit; the reason is read in the InputCallback, and the
		// ButtonCallback only forwards to the default.
		DialogFragmentWrapper.showInputDialog(activity, 
				"填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", 
				true, 20, 
				new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                }, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String reason = input.toString();
                        final UeEventSession ueEventSession = 
								StatEvent.ueEventSession(SFAAvbTickConfig.getCustomerApprovalRejectKey());
                        ueEventSession.startTick();
                        // Audit with operation code 2, 0, no high sea and the typed reason;
                        // success closes the page like the approve path.
                        CustomerAction.auditCustomer(activity, customerId,
                                2, 0, null,
                                reason, new CustomerAction.CustomerMoreOpsListner<Object>() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        ueEventSession.endTick();
                                        view.dismissLoading();
                                        ToastUtils.show("审核成功");
                                        PublisherEvent.post(new CustomerDetailApproveSuccessEvent());
                                        activity.finish();
                                    }

                                    @Override
                                    public void onFail(ErrorType failType, String errorMessage) {
                                        ueEventSession.errorTick(failType);
                                        view.dismissLoading();
                                        ToastUtils.show(errorMessage);
                                    }

                                    @Override
                                    public void onStart() {
                                        view.showLoading();
                                    }
                                });
                    }
                });

	}

	@Override
	public void updateConfirmView() {
		// Without an owner, the confirm view gets status -1 and both confirm and reject are
		// disabled. Otherwise the status comes from the customer and both flags from authDataList.
		if (ownerEmpty) {
			// These values depend on ownerEmpty and authDataList, so this runs after each detail
			// load stores them.
			view.updateConfirmView(-1, false, false);
		} else {
			view.updateConfirmView(customerInfo.status, CustomerUtils.hasAuditAuth(authDataList),
					CustomerUtils.hasChangeAuditorAuth(authDataList));
		}

	}

	@Override
	public List<AllAuthData> getAuthList() {
		return authDataList;
	}

	@Override
	public void changeConfirmPerson() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.ChangeConfirmPerson,
				getObjApiName(), getObjectId());
		// The current filing checker is required; without one the user only sees a toast and no
		// request is sent.
		AEmpShortEntity auditEmployee = customerInfo.filingChecker;
		if (auditEmployee == null) {
			ToastUtils.show("审核人为空");
		} else {
			CustomerAction.fetchFilingCheckerIDs(activity, customerId,
					auditEmployee.employeeID, new CustomerAction.CustomerMoreOpsListner() {
						@Override
						public void onSuccess(Object rawData) {
							onFilingCheckerIds((GetCustomerFilingCheckerIDsResult) rawData);
						}

						public void onFilingCheckerIds(GetCustomerFilingCheckerIDsResult result) {
							view.dismissLoading();
							// With one id or none the user is told there is no other checker; in
							// every case the loading dialog closes first.
							if (result.mEmployeeIDs.size() <= 1)
								ToastUtils.show("没有其他审核人");
						}

						@Override
						public void onFail(ErrorType failType, String errorMessage) {
							ToastUtils.show(errorMessage);
							view.dismissLoading();
						}

						@Override
						public void onStart() {
							view.showLoading();
						}
					});
		}
	}

	@Override
	public void assign() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Assign,
				getObjApiName(), getObjectId());
		view.showLoading();
		// Fetches the member ids of the customer's high sea, which feed the assign dialog as the
		// choosable owners.
		CustomerService.getHighSeasMemberIdList(customerInfo.highSeasID,
				new WebApiExecutionCallbackWrapper<GetHighSeasMemberIDListResult>(GetHighSeasMemberIDListResult.class) {

					@Override
					public void failed(WebApiFailureType failType, int httpStatusCode, String reason) {
						view.dismissLoading();
						ToastUtils.show(reason);

					}

					@Override
					public void handleResult(GetHighSeasMemberIDListResult response) {
						view.dismissLoading();
						if (response != null) {
							// Without an owner the dialog gets a null name and -1 as the current
							// owner id.
							if (customerInfo.owner == null) {
								CustomerAction.showAssignOwnerDialog(activity, null, -1,
										response.mDataIDList);
							} else {
								CustomerAction.showAssignOwnerDialog(activity, customerInfo.owner.name,
										customerInfo.owner.employeeID,
										response.mDataIDList);
							}
						}
					}
				});
	}

	@Override
	public void transfer() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Transfer,
				getObjApiName(), getObjectId());
		// Two choices: position 0 moves the customer to another high sea via transferToHighSeas(),
		// position 1 opens the employee picker under REQUEST_CODE_ASSIGN_OWNER.
		DialogFragmentWrapper.showListDialog(activity,
				new String[]{"转移到公海", "从公海移除，分配责任人"}, new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
						switch (position) {
							case 0:
								transferToHighSeas();
								break;
							case 1:
								if (customerInfo.owner != null) {
									// The current owner goes into the map passed as
									// allowUnSelectedEmployeeIDs, keyed by employee id with the
									// owner's name; with no owner null is passed instead.
									Map<Integer, String> allowUnSelectedEmployeeIDs = new HashMap<>();
									allowUnSelectedEmployeeIDs.put(customerInfo.owner.employeeID, customerInfo.owner.name);
									Shell.selectEmployees(activity, CustomerAction.REQUEST_CODE_ASSIGN_OWNER, "分配责任人", false, false, true,
											-1, null, allowUnSelectedEmployeeIDs, null, null, false);
								} else {
									Shell.selectEmployees(activity, CustomerAction.REQUEST_CODE_ASSIGN_OWNER, "分配责任人", false, false, true,
											-1, null, null, null, null, false);
								}
								break;
						}
					}
				});
	}

	@Override
	public void recycle() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Recycle,
				getObjApiName(), getObjectId());
		final List<String> customerIds = new ArrayList<>();
		customerIds.add(customerId);
		// Sends the customer back to its own high sea after confirmation; unlike returnBack(),
		// success keeps the page open and reloads it.
		CustomerAction.backHSCustomerWithConfirm(activity, customerIds,
				customerInfo.highSeasID, new CustomerAction.CustomerMoreOpsListner() {
					@Override
					public void onSuccess(Object rawData) {
						onRecycled((BackHSCustomerToHighSeasResult) rawData);
					}

					public void onRecycled(BackHSCustomerToHighSeasResult result) {
						view.dismissLoading();
						ToastUtils.show("收回成功");
						PublisherEvent.post(new CustomerDetailAssignToOthersEvent());
						refreshAllDetailData();
					}

					@Override
					public void onFail(ErrorType failType, String errorMessage) {
						view.dismissLoading();
						ToastUtils.show(errorMessage);
					}

					@Override
					public void onStart() {
						view.showLoading();
					}
				});
	}

	@Override
	public void copy() {
		BizHelper.trackDetailActionWithApiName(getBizTickObjectType(), BizAction.Copy,
				getObjApiName(), getObjectId());
		final CustomerCopyVo customerCopyVo = new CustomerCopyVo();
		// Fields dropped from the copy: number, phone, URL, remark and email.
		final List<String> excludeFields = Arrays.asList("CustomerNo",
				"Tel","URL", "Remark", "Email");
		CrmCommonAction.copyObjectData(activity, ServiceObjectType.Customer,
				customerData, layout, new ObjectDataCopyAction() {

					@Override
					public ObjectData filterRedundantInfos(ObjectData objectData) {
						// Keys are removed from the record's map in place, and the same record is
						// returned; a record with a null map is returned unchanged.
						Map<String, Object> map = objectData.getMap();
						if (map != null) {
							for (int i = 0; i < excludeFields.size(); i++) {
								if (map.containsKey(excludeFields.get(i)))
									map.remove(excludeFields.get(i));
							}
						}
						return objectData;
					}

					@Override
					public ObjectData dealSpecialInfos(ObjectData objectData) {
						return objectData;
					}

					@Override
					public ObjectData addExtraInfos(ObjectData objectData) {
						return objectData;
					}
				}, customerCopyVo);
	}

	@Override
	public void remindStep1() {
		super.remindStep1();
		// The reminder list opens from the view cast to BaseActivity; remindStep2 saves the result
		// the list returns.
		CrmRemindHelper.openRemindList((BaseActivity) view);
	}

	@Override
	public void remindStep2(Intent data) {
		super.remindStep2(data);
		CrmRemindHelper.saveRemind((BaseActivity) view, data, customerId,
				ServiceObjectType.Customer);
	}

	/**
	 * Moves the customer from its current high sea to another one the user picks; the list, index
	 * mapping and single-high-sea toast follow the same rules as the third confirm() option.
	 */
	private void transferToHighSeas() {
		CustomerService.getAllHighSeasList(new WebApiExecutionCallbackWrapper<GetAllHighSeasListResult>(GetAllHighSeasListResult.class) {
			@Override
			public void handleResult(GetAllHighSeasListResult result) {
				final List<HighSeasInfo> highSeasInfos = result.mHighSeasList;
				if (highSeasInfos.size() == 1) {
					ToastUtils.show("无其它公海，无法转移");
				} else {
					List<String> items = new ArrayList<>();
					int excludeIndex = Integer.MAX_VALUE;
					for (int i = 0; i < highSeasInfos.size(); i++)
						if (!highSeasInfos.get(i).mHighSeasID.equals(customerInfo.highSeasID))
							items.add(highSeasInfos.get(i).mName);
						else
							excludeIndex = i;
					final int finalExcludeIndex = excludeIndex;
					DialogFragmentWrapper.showListDialog(activity, items.toArray(new String[0]),
							new MaterialDialog.ListCallback() {
								@Override
								public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
									if (position < 0) {
										ToastUtils.show("没有选择任何公海");
										return;
									}
									int highseaIndex = position;
									if (highseaIndex >= finalExcludeIndex)
										highseaIndex += 1;
									List<String> ids = new ArrayList<>(1);
									ids.add(customerId);
									String toHighSeaId = highSeasInfos.get(highseaIndex).mHighSeasID;
									// Batch operation on a one-element id list, from the
									// customer's current high sea to the chosen one.
									CustomerAction.batchCustomerOp(activity, ids, customerInfo.highSeasID, toHighSeaId,
											new CustomerAction.CustomerMoreOpsListner() {
												@Override
												public void onSuccess(Object rawData) {
													view.dismissLoading();
													ToastUtils.show("转移成功");
													// The page closes first, then listeners are told the
													// customer left this list through the delete event.
													activity.finish();
													PublisherEvent.post(new CustomerInfoDeleteEvent(customerId));
												}

												@Override
												public void onFail(ErrorType failType, String errorMessage) {
													view.dismissLoading();
													ToastUtils.show(errorMessage);
												}

												@Override
												public void onStart() {
													view.showLoading();
												}
											});
									dialog.dismiss();
								}
							});
				}
			}

			@Override
			public void showToast(String toastTxt) {
				ToastUtils.show(toastTxt);
			}
		});
	}

	@Override
	public ServiceObjectType getObjectType() {
		return ServiceObjectType.Customer;
	}

	@Override
	public ServiceObjectType getBizTickObjectType() {
		// A non-empty high-sea id from construction makes tracking report the action as a HighSeas
		// one; otherwise it is a Customer one.
		return TextUtils.isEmpty(highSeasId) ? ServiceObjectType.Customer : ServiceObjectType.HighSeas;
	}

	@Override
	public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean freeRelationObjBean) {
		CrmObjectSelectConfig.Builder configBuilder;
		if (customerInfo == null) {
			configBuilder = new CrmObjectSelectConfig.Builder();
		} else {
			configBuilder = ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Customer, customerInfo.customerID, customerInfo.name);
			if (freeRelationObjBean.objectType == ServiceObjectType.Contact)
				configBuilder.scene(ServiceSelectType.NoCustomerContact);
		}
		return configBuilder;
	}

	@Override
	protected boolean isApproveFlowEnabled() {
		return true;
	}

	@Override
	public boolean isNeedGetApproveFlow() {
		// True when the filing checker is missing or fake and the screen was not entered from a
		// high sea; e.g. a fake checker on normal entry gives true, any checker on high-sea entry
		// gives false.
		return (customerInfo.filingChecker == null || customerInfo.filingChecker.isFake())
				&& customerEnterType != CustomerEnterType.HIGH_SEA;
	}

	@Override
	public List<String> getCrmObjectEmails() {
		// Starts from the base list, then adds the customer's own email if set and the email
		// values from user-defined fields, in that order.
		List<String> emails = super.getCrmObjectEmails();
		if (customerInfo != null && !TextUtils.isEmpty(customerInfo.email)) {
			emails.add(customerInfo.email);
		}
		List<String> mEmails = CustomFieldUtils.getEmailValues(ServiceObjectType.Customer, userDefinedFieldData);
		if (mEmails != null) {
			emails.addAll(mEmails);
		}
		return emails;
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
}
