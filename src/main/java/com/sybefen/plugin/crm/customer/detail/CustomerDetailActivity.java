/*
 * Shows one customer's detail screen, driven by a customer id and CustomerEnterType read from the
 * launch Intent. onCreate closes the screen when either value is missing; otherwise it hands both
 * to the detail fragment and wires the bottom bar and the title "+" popup to the shared menu
 * controller mWMControler. Menu actions open other screens or an employee picker, and the picked
 * results come back through onActivityResult, which matches the request code and calls
 * CustomerAction with a CustomerMoreOpsCallBack or saves the data directly. Fragment refreshes go
 * through getNWData, which refreshes now or defers a reload to onResumeFragments. Event-bus
 * subscribers registered in onCreate and unregistered in onDestroy trigger most of these
 * refreshes.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.feed.beans.RemindRawData;
import com.mibetra.fs.pluginapi.refresh_event.crm.SalesRecordEvent;
import com.mibetra.fs.pluginapi.refresh_event.crm.ServiceRecordEvent;
import com.mibetra.fs.pluginapi.refresh_event.crm.UpdateCMDetailEvent;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.common_view.web_menu.WebMenuProvider2;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussData;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.sybefen.plugin.crm.customer.api.CustomerFeedService;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.controller.CustomerDetailMoreOpsWMController;
import com.sybefen.plugin.crm.customer.detail.beans.CustomerDetailActivityData;
import com.sybefen.plugin.crm.customer.detail.fragments.CustomerDetailFrag;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.contact.ContactDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.contact.ContactUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.customer.contact_list.CustomerContactListEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailActivityDataEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAssignEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailAttachEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailCombineSalerEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailContactEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailNetWorkEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailTipCloseEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.customer.sale_action.StartSaleAfterActionEvent;
import com.sybefen.plugin.crm.refresh_event.opportunity.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.refresh_event.opportunity.UpdateOpportunityMsg;
import com.sybefen.plugin.crm.trade.AddTradeOption;
import com.sybefen.plugin.crm.utils.CallContactUtil;

import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

public class CustomerDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys: every factory below writes both, and parseIntent reads both.
	 */
	private static final String CUSTOMER_ENTER_TYPE = "customer_enter_type";
	private static final String CUSTOMER_ID = "customer_id";
	/**
	 * Request code used by onSelectContact and matched by the add-contacts branch of
	 * onActivityResult.
	 */
	private static final int REQUEST_SELECT_CONTACT = 22;
	private static final int REQUEST_TRADE_SELECT_LEADER = 32;
	CustomerEnterType mEnterType;
	String mCustomerId;
	CustomerDetailActivity mContext;
	/**
	 * Supplies the add-menu and bottom-menu items for the entry type; refreshMenu, showMoreOps and
	 * the approve action need it set.
	 */
	PermissionController mJudger;
	/**
	 * Loaded customer data. Most handlers dereference it without a null check, so they rely on it
	 * being loaded before the user can trigger them.
	 */
	CustomerDetailActivityData mActivityData;

	private ImageView mBg;
	private WebMenuProvider2 mWebMenuProvider2;
	private BottomActionBarFrag mBottomActionFrag;
	private CustomerDetailFrag mDetailFrag;
	/**
	 * Set by getNWData(2) and consumed in onResumeFragments, which turns it into a full reload.
	 */
	private boolean isRefreshWhenResume = false;
	/**
	 * Paired with mChoosedUser: onActivityResult sets both, and the allocation confirm dialog is
	 * then shown from onResumeFragments.
	 */
	private boolean isDialogInActivityResult = false;
	User mChoosedUser;
	/**
	 * Kept so that onActivityResult can forward every result to the opportunity flow it started.
	 */
	AddTradeOption mAddTradeOption;

	/**
	 * Each factory stores the same customer id under a different CustomerEnterType. The type later
	 * picks the menus through mJudger, and APPROVER also selects the confirm-free transfer path.
	 */
	public static Intent getIntent(Context context, String customerId) {
		Intent intent = new Intent(context, CustomerDetailActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.DEFAULT);
		return intent;
	}

	public static Intent getHighseaIntent(Context context, String customerId) {
		Intent intent = new Intent(context, CustomerDetailActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.HIGH_SEA);
		return intent;
	}

	public static Intent getApproveIntent(Context context, String customerId) {
		Intent intent = new Intent(context, CustomerDetailActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.APPROVER);
		return intent;
	}

	public static Intent getArroundCustomerIntent(Context context, String customerId) {
		Intent intent = new Intent(context, CustomerDetailActivity.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.ARROUND_CUSTOMER);
		return intent;
	}

	/**
	 * A null Intent leaves both fields null, and onCreate then rejects them.
	 */
	private void parseIntent(Intent intent) {
		if (intent != null){
			mCustomerId = intent.getStringExtra(CUSTOMER_ID);
			mEnterType = (CustomerEnterType) intent.getSerializableExtra(CUSTOMER_ENTER_TYPE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered before the argument check, so an early finish() still reaches onDestroy with
		// every subscriber field non-null for unregisterEB.
		registerEB();
		setContentView(R.layout.crm_activity_customer_detail);
		parseIntent(getIntent());
		// A missing id or entry type shows a toast and closes the screen before any fragment is
		// touched.
		if (TextUtils.isEmpty(mCustomerId) || mEnterType == null) {
			ToastUtils.show("不正确的入口参数");
			finish();
			return;
		}
		mBg = (ImageView) findViewById(R.id.iv_bg);
		mDetailFrag = (CustomerDetailFrag) getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
		mDetailFrag.init(this, mCustomerId, mEnterType);
		mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_action);
		// mWMControler is a field initializer, so it already exists here; the bottom bar and the
		// "+" popup share this one controller.
		mBottomActionFrag.setMenuController(mWMControler);
		initTitleEx();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while no customer data is loaded yet.
		if (mActivityData != null) {
			CallContactUtil.setCallContext(this, null, mActivityData.mCustomerId, mActivityData.mCustomerName);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		if (isRefreshWhenResume) {
			// 在启动的activity关闭时，同步绑定等操作导致的关联数据改变时在这里刷新
			getNWData(1);
		}
		if (isDialogInActivityResult) {
			// Cleared first so the dialog appears once per selection; a null user shows nothing.
			isDialogInActivityResult = false;
			if (mChoosedUser != null) {
				String message = "分配后将无法继续跟进,确认分配吗？";
				DialogFragmentWrapper.a(CustomerDetailActivity.this, message, "取消", "确定", new MethodComplet() {
					@Override
					public void doExecut() {
						// On confirm, transfers with code 2 to the stored user. isAllocate=true
						// selects the allocation toast, and the reload is deferred.
						CustomerAction.transferCustomer(CustomerDetailActivity.this, mCustomerId, 2, mChoosedUser.getId(), null, null, new CustomerMoreOpsCallBack(CustomerDetailActivity.this, true));
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors registerEB, which always runs in onCreate before any early exit.
		unregisterEB();
	}

	@Override
	protected void initTitleEx() {
		super.initTitleEx();
		mCommonTitleView.setTitle(getString(R.string.myMenuItem23));
		mCommonTitleView.addLeftBackAction(new OnGoBackLinister() {
			@Override
			public void onBack(View view) {
				finish();
			}
		});
	}

	/**
	 * Rebuilds both menus from mJudger for the current entry type and data; needs mJudger and
	 * mBottomActionFrag set.
	 */
	public void refreshMenu() {
		if (this.mCommonTitleView != null) {
			// Cleared first so that repeated calls don't stack "+" buttons.
			this.mCommonTitleView.getRightLayout().removeAllViews();
		}
		// 1、重新设置右上角的“+”
		if (this.mJudger.getCustomerAddMenu(mEnterType).size() > 0) {
			mCommonTitleView.addRightAction(R.drawable.btn_actionbar_add_normal, new PerformClick() {
				@Override
				public void performClickAction(View v) {
					showMoreOps();
				}
			});
		}
		// 2、重新设置底部菜单
		mBottomActionFrag.setMenuItems(mJudger.getCustomerBottomMenu(mEnterType, mActivityData));

	}

	/**
	 * Creates the popup provider once and reuses it with fresh items on later calls; does nothing
	 * when the add menu is null or empty.
	 */
	final void showMoreOps() {
		List<WebMenuItem2> menus = this.mJudger.getCustomerAddMenu(mEnterType);
		if ((menus != null) && (menus.size() >= 1)) {
			if (this.mWebMenuProvider2 == null) {
				mWebMenuProvider2 = new WebMenuProvider2(this, menus);
				mWebMenuProvider2.setMenuController(this.mWMControler);
			} else {
				mWebMenuProvider2.setMenuItems(menus);
			}
			mWebMenuProvider2.showAtAnchor(this.mCommonTitleView);
		}
	}

	/**
	 * Any value other than 1 or 2 acts like 3 and refreshes without the loading indicator. For
	 * example, getNWData(2) followed by onResumeFragments leads to getNWData(1): the flag is
	 * reset, loading is shown and the fragment refreshes.
	 */
	final void getNWData(int type) {
		// 1直接网络获取,（显示加载圈圈,然后进行网络加载）; 2 通知详情活动先记录下先，等到返回时自动刷新; 3 仅仅通知详情下部刷新
		isRefreshWhenResume = false;
		if (type == 2) {
			isRefreshWhenResume = true;
		} else {
			if (type == 1) {
				showLoading();
			}
			mDetailFrag.onRefresh();
		}
	}


	/**
	 * Joins the mEmps entries with commas, so [12, 34] gives "12,34" and an empty list gives "",
	 * and sends the date as epoch milliseconds. Loading is dismissed on both outcomes, and success
	 * toasts only for a non-null result.
	 */
	private void saveTimelyRemindInfo(RemindRawData remindData) {
		showLoading();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < remindData.mEmps.size(); i++) {
			if (i > 0) {
				stringBuffer.append(",");
			}
			stringBuffer.append(remindData.mEmps.get(i));
		}
		CustomerFeedService.insertRemind(remindData.mDate.getTime(), remindData.mContent, mCustomerId, stringBuffer.toString(), new CrmApiExecutionCallback<InsertRemindVersion2Result>(CustomerDetailActivity.this) {
			@Override
			public void completed(Date time, InsertRemindVersion2Result result) {
				dismissLoading();
				if (result != null) {
					ToastUtils.show("创建成功");
				}
			}

			@Override
			public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
				dismissLoading();
				ToastUtils.show(errorMessage);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the opportunity flow first, whatever its request code, before the
		// branches below.
		if(mAddTradeOption!= null){
			mAddTradeOption.handleActivityResult(requestCode, resultCode, data);
		}
		//客户分享时，选完人后
		if (resultCode == Activity.RESULT_OK && requestCode == CustomerAction.shareRequestCode) {
			List<Integer> chooseUserIDs = Shell.getSelectedEmployeeIds();
			// Only the first selected employee is used; a null or empty selection does nothing.
			if (chooseUserIDs != null && chooseUserIDs.size() > 0) {
				User user = Shell.getUserById(chooseUserIDs.get(0));
				// 直接发送网络请求，在回调中处理响应
				CustomerAction.allocateCustomerWithReason(mContext, mCustomerId, user.getId(), mActivityData.mHighSeaId, new CustomerMoreOpsCallBack(CustomerDetailActivity.this));
			}
		}
		//客户归档时，选完人后
		else if (resultCode == Activity.RESULT_OK && requestCode == CustomerAction.customerFilingRequestCode) {
			List<Integer> chooseUserIDs = Shell.getSelectedEmployeeIds();
			if (chooseUserIDs != null && chooseUserIDs.size() > 0) {
				// Filing passes the raw employee id, with no User lookup.
				int objectID = chooseUserIDs.get(0);
				CustomerAction.setFilingChecker(CustomerDetailActivity.this, mCustomerId, objectID, new CustomerMoreOpsCallBack(CustomerDetailActivity.this));
			}
		}
		//客户转让时，选完人后
		else if (resultCode == Activity.RESULT_OK && requestCode == CustomerAction.allocateRequestCode) {
			List<Integer> chooseUserIDs = Shell.getSelectedEmployeeIds();
			if (chooseUserIDs != null && chooseUserIDs.size() > 0) {
				User user = Shell.getUserById(chooseUserIDs.get(0));
				if (mEnterType == CustomerEnterType.APPROVER) {
					//审批转让是不需要确认提示框的；直接发起转让请去；
					CustomerAction.transferCustomer(CustomerDetailActivity.this, mCustomerId, 3, user.getId(), null, null, new CustomerMoreOpsCallBack(CustomerDetailActivity.this, true));
				} else {
					// 确认框在onResumeFragments中弹出
					isDialogInActivityResult = true;
					// Stored for onResumeFragments, which asks for confirmation and then transfers
					// to this user.
					mChoosedUser = user;
				}
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == CustomerAction.returnRequestCode) {
			RemindRawData remindData = (RemindRawData) data.getSerializableExtra("remind_data");
			// Saves the returned remind data against mCustomerId.
			saveTimelyRemindInfo(remindData);
		} else if (requestCode == CrmDiscussMsgHelper.CrmDiscussT.Customer.getRequestCode() && resultCode == Activity.RESULT_OK) {
			if(data != null){
				SessionListRec rec = (SessionListRec) data.getSerializableExtra("sessioninfo");
				String entityId = mActivityData.mCustomerId;
				String mManagerName = mActivityData.mOwner.mName;
				String status = mActivityData.mDealStatus.getDes();
				// A missing stage becomes an empty string; the owner and deal status are read
				// directly, so they must be loaded.
				String mStageName = TextUtils.isEmpty(mActivityData.mCurrentStageInfo) ? "": mActivityData.mCurrentStageInfo;
				String entityName =  mActivityData.mCustomerName;
				CrmDiscussData crmDiscussData = new CrmDiscussData(entityId, entityName);
				crmDiscussData.setCustomerData(mManagerName, status, mStageName);
				boolean b = CrmDiscussHelper.shareToSession(CrmDiscussMsgHelper.CrmDiscussT.Customer,  this, rec, crmDiscussData);
				// A false return is the only failure reported here.
				if(!b){
					ToastUtils.show("发送失败");
				}					
			}
		} 
		//add contact
		 else if (requestCode == 1023 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				LocalContactEntity localContact = (LocalContactEntity) data.getSerializableExtra("local_contact");
				String photoPath = data.getStringExtra("photo_path");
				// Converts the local contact and its photo path into a prefilled add-contact
				// screen for this customer's owner.
				Intent intent = AddOrEditContactActivity.getAddIntent(mContext, mCustomerId, mActivityData.mOwner.mEmployeeID, ContactUtils.fromLocalContact(localContact, photoPath));
				startActivity(intent);
				FCLog.d("KEY_REQUEST_MP 联系人：" + localContact.getName());
			}
		} else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// Any non-null result triggers a full reload.
				getNWData(1);
			}
		} else if (requestCode == REQUEST_SELECT_CONTACT && resultCode == Activity.RESULT_OK){
		    List<String> objectIds = (List<String>)data.getSerializableExtra("contactIds");
		    // Adds the selected contacts to this customer; the toast formats the number of ids
		    // sent.
		    CustomerService.addContactsToCustomer(objectIds, mActivityData.mCustomerId, new CrmApiExecutionCallback<ApiResultData>(CustomerDetailActivity.this) {
                @Override
                public void completed(Date time, ApiResultData result) {
                    ToastUtils.show(String.format(I18NStringUtils.getText(R.string.crm_contactExHasBeenAddTo), objectIds.size()));
                    dismissLoading();
                }
            });
		}
	}

	/**
	 * Shared callback for customer operations. On success, a CustomerFilingCheckerResult gives the
	 * reviewer-changed toast, null gives the added or allocated toast depending on isAllocate, and
	 * any other object gives no toast. Both outcomes dismiss loading and call getNWData(2), so the
	 * screen reloads only when its fragments next resume.
	 */
	class CustomerMoreOpsCallBack implements CustomerAction$CustomerMoreOpsListner {
		CustomerDetailActivity ctx;
		/**
		 * False unless the two-argument constructor sets it; it only changes the toast for a null
		 * success result.
		 */
		boolean isAllocate;

		public CustomerMoreOpsCallBack(CustomerDetailActivity ctx) {
			this.ctx = ctx;
		}

		public CustomerMoreOpsCallBack(CustomerDetailActivity ctx, boolean isAllocate) {
			this.ctx = ctx;
			this.isAllocate = isAllocate;
		}

		@Override
		public void onSuccess(Object obj) {
			dismissLoading();
			if (obj instanceof CustomerFilingCheckerResult) {
				// 归档审核
				ToastUtils.show("成功更改审核人");
			}
			else if (obj == null) {
				String toast = "已添加到我的客户";
				if (isAllocate) {
					toast = "已转让至公海";
				}
				ToastUtils.show(toast);
			}
			getNWData(2);
		}

		@Override
		public void onFailure(String message) {
			dismissLoading();
			ToastUtils.show(message);
			getNWData(2);
		}

		@Override
		public void onStart() {
			ctx.showLoading();
		}
	}

	// 底部菜单项回调
	CustomerDetailMoreOpsWMController mWMControler = new CustomerDetailMoreOpsWMController(CustomerDetailActivity.this) {

		// Keeps the AddTradeOption so onActivityResult can forward results to it; the owner's uid
		// and nickname come from mActivityData.
		@Override
		public void onAddOpportunity(WebMenuItem2 item, String customerId) {
			showLoading();
			mAddTradeOption = new AddTradeOption(CustomerDetailActivity.this, customerId);
			mAddTradeOption.addTrade(customerId, mActivityData.mOwner.getUid(), mActivityData.mOwner.mNickName);
		}

		@Override
		public void onAddContact(WebMenuItem2 item, String customerId) {
			// 添加联系人
			GyToast.show(mContext, R.drawable.i_icon_reminds, "添加联系人");
			Intent intent = AddOrEditContactActivity.getAddIntent(mContext, mCustomerId, mActivityData.mOwner.mEmployeeID);
			startActivity(intent);
		}

		@Override
		public void onAddRecommend(WebMenuItem2 item, String customerId) {
			// 填推荐意见
			GyToast.show(mContext, R.drawable.i_icon_recommend, "建议");
			Intent intent = new Intent(mContext, AddSuggestionActivity.class);
			intent.putExtra(AddSuggestionActivity.KEY_GET_CUSTOMER_INFO_ID, mActivityData.mCustomerId);
			intent.putExtra(AddSuggestionActivity.KEY_IS_EDIT_MODE, false);
			startActivity(intent);
		}

		@Override
		public void onAddRecord(WebMenuItem2 item, String customerId) {

			AddRecordActivity.start(mContext, customerId);
		}

		// 添加工作计划
		@Override
		public void onAddRemind(WebMenuItem2 item, String customerId) {
			// Unlike the other actions that read mActivityData, this one checks that the data and
			// the owner are loaded, and otherwise does nothing.
			if (mActivityData != null && mActivityData.mOwner != null) {
				String ownerName = mActivityData.mOwner.mName;
				int managerId = mActivityData.mOwner.mEmployeeID;
				String mealName = mActivityData.mName;
				TimelyRemindCreateActivity.startForResult(mContext, ownerName, managerId, mActivityData.mCustomerId, mealName, true);
			}
		}

		@Override
		public void onAddWebService(WebMenuItem2 item, String customerId) {
			// 填写售后服务单
			GyToast.show(mContext, R.drawable.i_icon_service, item.name);
			ServiceRecordCreateActivity.start(mContext, item.label, mActivityData.mCustomerId, mActivityData.mName, mActivityData.mOwner.getUid(), mActivityData.mOwner.mName);
		}

		@Override
		public void onAllocate_Customer(WebMenuItem2 item, String customerId) {
			// 转让客户给同事
			GyToast.show(mContext, R.drawable.i_icon_allocate, item.name);
			// With a positive mHighSeaId, member ids are fetched first to feed the picker;
			// otherwise the plain picker opens with allocateRequestCode.
			if (mActivityData.mHighSeaId > 0) {
				this.getHighSeasIDListAndSelectEmployee();
			} else {
				Shell.selectEmployeeForResult(CustomerDetailActivity.this, CustomerAction.allocateRequestCode, null);
			}
		}

		// 获取公海成员后选择员工
		@Override
		public void getHighSeasIDListAndSelectEmployee() {
			// HighSeasMemberIdCallback dismisses this loading indicator on either outcome.
			showLoading();
			final HttpUtils httpUtils = new HttpUtils();
			WebApiParameterList pm = WebApiParameterList.param("highSeaId", Integer.valueOf(CustomerDetailActivity.this.mActivityData.mHighSeaId));
			httpUtils.getApiClient().postAsync(WebApiUtils.HIGH_SEAS_MEMBER_ID_LIST_URL, pm, new HighSeasMemberIdCallback(CustomerDetailActivity.this));
		}

		@Override
		public void onApprove_Customer(WebMenuItem2 item, String customerId) {
			GyToast.show(mContext, R.drawable.i_icon_approve, item.name);
			// Managers approve directly, and ApproveResultListener toasts and closes the screen on
			// success. Everyone else gets a pass or reject dialog with a reason.
			Boolean isManager = mJudger.isManager();
			if (isManager) {
				showLoading();
				CustomerAction.approveCustomer(mContext, customerId, new ApproveResultListener(CustomerDetailActivity.this));
			}
			else {
				ApproveDiallog.show(mContext, new ApproveDiallog.ApproveCallBack() {
					@Override
					public void onSubmit(String reason, boolean isPass) {
						//同意；
						if (isPass) {
							//获取公海列表；
							final HttpUtils httpUtils = new HttpUtils();
							// The pass path fetches the first page of high seas (index 0, up to
							// 20) and hands the reason to AllHighSeasCallBack.
							final WebApiParameterList pm = WebApiParameterList.param("pageIndex", Integer.valueOf(0), "limit", Integer.valueOf(20));
							httpUtils.getApiClient().postAsync(WebApiUtils.ALL_HIGH_SEAS_LIST_URL, pm, new AllHighSeasCallBack(CustomerDetailActivity.this, reason));
						} else {
							showLoading();
							// The reject path refuses with the reason; the shared callback toasts
							// and defers the reload.
							CustomerAction.refuseCustomer(CustomerDetailActivity.this, mCustomerId, reason, new CustomerMoreOpsCallBack(CustomerDetailActivity.this));
						}
					}
				});
			}
		}

		@Override
		public void onSelectContact(WebMenuItem2 item, String customerId) {
			// The last argument is the negation of the deal status's isBig(); the selection comes
			// back under REQUEST_SELECT_CONTACT.
			SelectContactFromLocalHelper.startActForResult(CustomerDetailActivity.this,mActivityData.mOwner.mEmployeeID, 
					mActivityData.mCustomerId, REQUEST_SELECT_CONTACT, !mActivityData.mDealStatus.isBig());
		}

		@Override
		public void onTransfer_Customer(WebMenuItem2 item, String customerId) {
			GyToast.show(mContext, R.drawable.i_icon_moving, I18NHelper.getText("ba8b4454bb46978d05c1316cfb56cd4c"));
			// Same selection flow as onAllocate_Customer.
			if (mActivityData.mHighSeaId > 0) {
				this.getHighSeasIDListAndSelectEmployee();
			} else {
				Shell.selectEmployeeForResult(CustomerDetailActivity.this, CustomerAction.allocateRequestCode, null);
			}
		}

		@Override
		public void onFileing_Customer(WebMenuItem2 item, String customerId) {
			GyToast.show(CustomerDetailActivity.this, R.drawable.i_icon_file, "客户归档设置审核人");
			// The chosen reviewer arrives in the customerFilingRequestCode branch of
			// onActivityResult.
			Shell.selectEmployeeForResult(CustomerDetailActivity.this, CustomerAction.customerFilingRequestCode, null);
		}

		@Override
		public void onModifyIntentionAndFollowUpStatus(WebMenuItem2 item, String customerId) {
			ModifyIntentionAndFollowUpStatusActivity.start(CustomerDetailActivity.this, customerId);
		}

		@Override
		public void onShareFs(WebMenuItem2 item, String customerId) {
			// The chosen colleague arrives in the shareRequestCode branch of onActivityResult.
			Shell.selectEmployeeForResult(CustomerDetailActivity.this, CustomerAction.shareRequestCode, null);
		}

		@Override
		public void onRecordReturn(WebMenuItem2 item, String customerId) {
			TimelyRemindCreateActivity.startForResult(mContext, mActivityData.mOwner.getName(), mActivityData.mOwner.mEmployeeID, mActivityData.mCustomerId, mActivityData.mName, null, TimelyRemindCreateActivity.objectTypeKey_Customer);
		}
	};

	/**
	 * One subscriber per event type; each is created and registered in registerEB and unregistered
	 * in unregisterEB.
	 */
	private MainSubscriber<CustomerDetailCombineSalerEvent> mMainSubscriber1;
	private MainSubscriber<CustomerDetailAttachEvent> mMainSubscriber2;
	private MainSubscriber<CustomerDetailContactEvent> mMainSubscriber3;
	private MainSubscriber<CustomerDetailNetWorkEvent> mMainSubscriber4;
	private MainSubscriber<CustomerDetailTipCloseEvent> mMainSubscriber5;
	private MainSubscriber<CustomerDetailAssignEvent> mMainSubscriber6;
	private MainSubscriber<DeleteOpportunityMsg> mMainSubscriber7;
	private MainSubscriber<UpdateOpportunityMsg> mMainSubscriber8;
	private MainSubscriber<CustomerContactListEvent> mMainSubscriber9;
	private MainSubscriber<SalesRecordEvent> mMainSubscriber10;
	private MainSubscriber<CustomerInfoUpdateEvent> mMainSubscriber11;
	private MainSubscriber<CustomerDetailActivityDataEvent> mMainSubscriber13;
	private MainSubscriber<ContactDeleteEvent> mMainSubscriber14;
	private MainSubscriber<ContactUpdateEvent> mMainSubscriber15;
	private MainSubscriber<ServiceRecordEvent> mMainSubscriber16;
	private MainSubscriber<StartSaleAfterActionEvent> mMainSubscriber17;
	private MainSubscriber<UpdateCMDetailEvent> mMainSubscriber18;

	/**
	 * Most handlers just reload with getNWData(1). The exceptions pass a refresh type through,
	 * filter by customer id, or update the view without a network call.
	 */
	private void registerEB() {
		mMainSubscriber1 = new MainSubscriber<CustomerDetailCombineSalerEvent>() {
			@Override
			public void onEvent(CustomerDetailCombineSalerEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber2 = new MainSubscriber<CustomerDetailAttachEvent>() {
			@Override
			public void onEvent(CustomerDetailAttachEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber3 = new MainSubscriber<CustomerDetailContactEvent>() {
			@Override
			public void onEvent(CustomerDetailContactEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber4 = new MainSubscriber<CustomerDetailNetWorkEvent>() {
			@Override
			public void onEvent(CustomerDetailNetWorkEvent event) {
				// The event chooses the mode: 1 reloads with loading, 2 defers to resume, and
				// other values refresh quietly.
				getNWData(event.getRefreshType());
			}
		};
		mMainSubscriber5 = new MainSubscriber<CustomerDetailTipCloseEvent>() {
			@Override
			public void onEvent(CustomerDetailTipCloseEvent event) {
				// Does nothing before both the data and mJudger are set. When isUnAuditRight holds
				// it reloads from the network; otherwise it only clears mIsBossCanSee and
				// re-renders the fragment.
				if (mActivityData != null && mJudger != null) {
					if (mActivityData.isUnAuditRight(mJudger)) {
						getNWData(1);
						return;
					}
					mActivityData.mIsBossCanSee = false;
					mDetailFrag.reloadViewWhenCustomerInfoChanged();
				}
			}
		};
		mMainSubscriber6 = new MainSubscriber<CustomerDetailAssignEvent>() {
			@Override
			public void onEvent(CustomerDetailAssignEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber7 = new MainSubscriber<DeleteOpportunityMsg>() {
			@Override
			public void onEvent(DeleteOpportunityMsg event) {
				getNWData(1);
			}
		};
		mMainSubscriber8 = new MainSubscriber<UpdateOpportunityMsg>() {
			@Override
			public void onEvent(UpdateOpportunityMsg event) {
				getNWData(1);
			}
		};
		mMainSubscriber9 = new MainSubscriber<CustomerContactListEvent>() {
			@Override
			public void onEvent(CustomerContactListEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber10 = new MainSubscriber<SalesRecordEvent>() {
			@Override
			public void onEvent(SalesRecordEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber11 = new MainSubscriber<CustomerInfoUpdateEvent>() {
			@Override
			public void onEvent(CustomerInfoUpdateEvent event) {
                // Only events for this customer reload; events that arrive before the data loads
                // are ignored.
                if (mActivityData != null && event.customerId.equals(mActivityData.mCustomerId)) {
                    getNWData(1);
                }
			}
		};
		mMainSubscriber13 = new MainSubscriber<CustomerDetailActivityDataEvent>() {
			@Override
			public void onEvent(CustomerDetailActivityDataEvent event) {
			}
		};
		mMainSubscriber14 = new MainSubscriber<ContactDeleteEvent>() {
			@Override
			public void onEvent(ContactDeleteEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber15 = new MainSubscriber<ContactUpdateEvent>() {
			@Override
			public void onEvent(ContactUpdateEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber16 = new MainSubscriber<ServiceRecordEvent>() {
			@Override
			public void onEvent(ServiceRecordEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber17 = new MainSubscriber<StartSaleAfterActionEvent>() {
			@Override
			public void onEvent(StartSaleAfterActionEvent event) {
				getNWData(1);
			}
		};
		mMainSubscriber18 = new MainSubscriber<UpdateCMDetailEvent>() {
			@Override
			public void onEvent(UpdateCMDetailEvent event) {
				// Values 1 and -37 reload. -45 enables the recommend view and drops the recommend
				// menu item when mManagerOrOwnerID differs from mOwnerID. -46 disables the view,
				// and any other value is ignored.
				int refreshType = event.refreshType;
				if (refreshType == 1 || refreshType == -37) {
					getNWData(1);
				} else if (refreshType == -45) {
					if (!mActivityData.mManagerOrOwnerID.equals(mActivityData.mOwnerID))
						mBottomActionFrag.mWebMenuAdp.removeItem(WebMenuItem2.MENU_RECOMMOND);
					mDetailFrag.adapteRecommand(true);
				} else if (refreshType == -46) {
					mDetailFrag.adapteRecommand(false);
				}
			}
		};

		mMainSubscriber1.register();
		mMainSubscriber2.register();
		mMainSubscriber3.register();
		mMainSubscriber4.register();
		mMainSubscriber5.register();
		mMainSubscriber6.register();
		mMainSubscriber7.register();
		mMainSubscriber8.register();
		mMainSubscriber9.register();
		mMainSubscriber10.register();
		mMainSubscriber11.register();
		mMainSubscriber13.register();
		mMainSubscriber14.register();
		mMainSubscriber15.register();
		mMainSubscriber16.register();
		mMainSubscriber17.register();
		mMainSubscriber18.register();
	}

	private void unregisterEB() {
		mMainSubscriber1.unregister();
		mMainSubscriber2.unregister();
		mMainSubscriber3.unregister();
		mMainSubscriber4.unregister();
		mMainSubscriber5.unregister();
		mMainSubscriber6.unregister();
		mMainSubscriber7.unregister();
		mMainSubscriber8.unregister();
		mMainSubscriber9.unregister();
		mMainSubscriber10.unregister();
		mMainSubscriber11.unregister();
		mMainSubscriber13.unregister();
		mMainSubscriber14.unregister();
		mMainSubscriber15.unregister();
		mMainSubscriber16.unregister();
		mMainSubscriber17.unregister();
		mMainSubscriber18.unregister();
	}
}
