/*
 * Shows one CRM customer's details as form-like model views, either live or as a saved history
 * snapshot of that customer. The activity takes a customer id, a PermissionController and, for
 * snapshots, a modify-record id from its intent or saved state. It first renders cached field
 * definitions and a cached customer, then replaces them with a network load. A successful live
 * load fills the custom-field section, the fixed footer of owner, status, times and completion,
 * and the title's edit action. Edits return through onActivityResult, and CustomerInfoUpdateEvent
 * posts refresh the footer while the screen is registered.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_view.ObservableScrollView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ProgressModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerInfo;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.beans.GetCustomerDetailInfoByIDResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSnapshotByIDResult;
import com.sybefen.plugin.crm.customer.beans.RestoreCustomerSnapshotResult;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.CrmUtils;

import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerInfoAct extends BaseActivity {
	/**
	 * Extra keys shared by the intent factories and by onSaveInstanceState/initData, so a
	 * recreated activity reads its arguments back under the same names.
	 */
	private static final String CUSTOMER_ID = "customer_id";
	private static final String USER_TYPE = "user_type";
	private static final String CUSTOMER_ENTER_TYPE = "customer_enter_type";
	public static final String MODIFY_RECORD_ID = "modify_record_id";
	public static final String IS_SNAP_SHORT = "is_snap_short";
	/**
	 * Request code for the edit screen; onActivityResult only reads returned field data when this
	 * code comes back with RESULT_OK.
	 */
	private final int EDIT_REQUST = 17;
	private ModelViewsController mViewsController;
	/**
	 * Field definitions, field values, customer and auth list start from the caches (or null) and
	 * are replaced as a group when a load succeeds.
	 */
	List<UserDefinedFieldInfo> mFieldInfos;
	List<UserDefineFieldDataInfo> mUserDataInfos;
	CustomerInfo mCustomer;
	List<CustomerAuthData> mAuthList;
	private ClickModel mOwnerModel;
	private TextModel mStatModel;
	private ClickModel mCreatorModel;
	private TextModel mCreateTimeModel;
	private TextModel mHighSeaModel;
	private TextModel mGetTimeModel;
	private TextModel mCountModel;
	private TextModel mUpdateTimeModel;
	String mCustomerId;
	private ProgressModel mProgressModel;
	private MainSubscriber<CustomerInfoAddEvent> mMainSubscriber1;
	private MainSubscriber<CustomerInfoDeleteEvent> mMainSubscriber2;
	private MainSubscriber<CustomerInfoUpdateEvent> mMainSubscriber3;
	View mBgView;
	private List<ModelView> mModelViews;
	/**
	 * Custom fields whose mFieldname appears in this list are left out by getFilterFieldInfos.
	 */
	private List<String> mFilterNameList = new ArrayList<>();
	private PermissionController mUserType;
	private boolean mContactCalled;
	/**
	 * Picks the snapshot load path in onCreate, and also skips building and filling the footer
	 * section.
	 */
	private boolean mIsSnapShort = false;
	private String mModifyRecordId;
	/**
	 * CLEAR_TOP together with SINGLE_TOP reuses an instance already in the task and drops the
	 * activities above it instead of stacking a new copy; a null bundle just adds no extras.
	 */
	public static Intent getReuseIntent(Context context, Bundle bundle) {
		Intent intent = new Intent(context, CustomerInfoAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	/**
	 * enterType should be non-null: getCustomerInfos calls isFromHighSea on mUserType without a
	 * null check.
	 */
	public static Intent getIntent(Context context, String customerId, PermissionController enterType) {
		Intent intent = new Intent(context, CustomerInfoAct.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(USER_TYPE, enterType);
		return intent;
	}

	/**
	 * Snapshot intents also carry the modify-record id, which selects the snapshot to fetch and to
	 * restore.
	 */
	public static Intent getSnapShortIntent(Context context, String customerId, String modifyRecordId,
			PermissionController enterType) {
		Intent intent = new Intent(context, CustomerInfoAct.class);
		intent.putExtra(CUSTOMER_ID, customerId);
		intent.putExtra(IS_SNAP_SHORT, true);
		intent.putExtra(MODIFY_RECORD_ID, modifyRecordId);
		intent.putExtra(USER_TYPE, enterType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_info);
		// Subscribers are registered before any load starts, initData runs before initView because
		// initView reads mIsSnapShort and mFieldInfos, and the load runs last because its
		// callbacks update the views built here.
		registerEB();
		initData(savedInstanceState);
		initView(savedInstanceState);
		if (mIsSnapShort) {
			getSnapShortInfos();
		} else {
			getCustomerInfos();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The contact-call check needs the customer's id and name, so it is skipped until a cached
		// or loaded customer exists.
		if (null != mCustomer)
			CallContactUtil.checkContactCalled(this, null, mCustomer.mCustomerID, mCustomer.mName);
	}

	/**
	 * Saved state takes priority over the intent, so a recreated activity keeps its original
	 * arguments. Both branches then seed the customer and field definitions from DataManager
	 * caches, so the screen has content before the network replies.
	 */
	private void initData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
			mUserType = (PermissionController) savedInstanceState.getSerializable(USER_TYPE);
			mIsSnapShort = savedInstanceState.getBoolean(IS_SNAP_SHORT);
			mModifyRecordId = savedInstanceState.getString(MODIFY_RECORD_ID);
		} else {
			mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
			mUserType = (PermissionController) getIntent().getSerializableExtra(USER_TYPE);
			mIsSnapShort = getIntent().getBooleanExtra(IS_SNAP_SHORT, false);
			mModifyRecordId = getIntent().getStringExtra(MODIFY_RECORD_ID);
		}
		mCustomer = DataManager.getInstance().getCustomerCache().getCustomer(mCustomerId);
		mFieldInfos = DataManager.getInstance().getFieldCache().getFieldInfos(FieldOwnerType.CUSTOMER);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only ids and flags are saved; the customer data itself is reloaded after recreation.
		outState.putString(CUSTOMER_ID, mCustomerId);
		outState.putSerializable(USER_TYPE, mUserType);
		outState.putBoolean(IS_SNAP_SHORT, mIsSnapShort);
		outState.putString(MODIFY_RECORD_ID, mModifyRecordId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops update events from reaching a destroyed activity.
		unregisterEB();
	}

	private void initView(Bundle savedInstanceState) {
		initTitleEx();
		ObservableScrollView scrollView = (ObservableScrollView) this.findViewById(R.id.sv);
		mBgView = findViewById(R.id.v_bg);
		// Moves the background view up by the scroll offset so it scrolls with the content: a
		// scroll y of 120 sets a top margin of -120.
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBgView.getLayoutParams();
				lp.setMargins(0, -y, 0, 0);
				mBgView.setLayoutParams(lp);
			}
		});

		mViewsController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.ll_custom_content));
		ModelViewsController footController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.ll_foot));
		// The first build passes null field data, so only the definitions shape the section until
		// values arrive.
		mModelViews = CustomFieldUtils.createModelViews(this, getFilterFieldInfos(), null, CustomerInfoAct.class);
		mViewsController.addModelViews(mModelViews);
		// The footer models exist only in live mode; refreshFoot checks mIsSnapShort before
		// touching them.
		if (!mIsSnapShort) {
			List<ModelView> list = new ArrayList<>();
			DivTextModel divTextModel = new DivTextModel(this);
			divTextModel.setTitle("其它");
			mModelViews.add(divTextModel);
			list.add(divTextModel);

			mOwnerModel = createClickModel("负责人");
			mOwnerModel.getClickView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Before the first load, or when the customer has no owner, the tap does
					// nothing.
					if (mCustomer == null || mCustomer.mOwner == null) {
						return;
					}
					Shell.showEmployeeInfo(CustomerInfoAct.this, mCustomer.mOwner.employeeID);
				}
			});
			mStatModel = getTextModel("状态");

			mCreatorModel = createClickModel("创建人");
			mCreatorModel.getClickView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same guard as the owner row, this time for a missing creator.
					if (mCustomer == null || mCustomer.mCreator == null) {
						return;
					}
					Shell.showEmployeeInfo(CustomerInfoAct.this, mCustomer.mCreator.employeeID);
				}
			});
			mCreateTimeModel = getTextModel("创建时间");

			mHighSeaModel = getTextModel("所属公海");
			mGetTimeModel = getTextModel("领取时间");

			mCountModel = getTextModel("转手次数");
			mUpdateTimeModel = getTextModel("最后变化的时间");

			mProgressModel = new ProgressModel(this);
			mProgressModel.setTitle("客户资料完整度");
			list.add(mOwnerModel);
			list.add(mStatModel);
			list.add(mCreatorModel);
			list.add(mCreateTimeModel);
			list.add(mHighSeaModel);
			list.add(mGetTimeModel);
			list.add(mCountModel);
			list.add(mUpdateTimeModel);
			list.add(mProgressModel);
			footController.addModelViews(list);
		}
	}

	/**
	 * Rebuilds the custom-field section from scratch with new values, using the current
	 * mFieldInfos filtered by getFilterFieldInfos, and replaces the tracked model list.
	 */
	final synchronized void refreshCustomView(List<UserDefineFieldDataInfo> fieldDataInfos) {
		mModelViews.clear();
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ll_custom_content);
		// Old views must be removed first, otherwise the new models would be appended after the
		// stale ones.
		viewGroup.removeAllViews();
		mModelViews = CustomFieldUtils.createModelViews(this, getFilterFieldInfos(), fieldDataInfos, CustomerInfoAct.class);
		mViewsController.addModelViews(mModelViews);
	}

	final void refreshFoot() {
		// Also returns early in snapshot mode, where the footer models were never created.
		if (mCustomer == null || mIsSnapShort) {
			return;
		}
		// The status code is mapped to a CustomerStat; an unknown code gives null, which is passed
		// on as a null status text.
		CustomerStat stat = CustomerStat.getCustomerStat(mCustomer.mStatus);
		// A missing owner shows as an empty value rather than failing on the null owner.
		CustomFieldUtils.setModelValue(mOwnerModel, mCustomer.mOwner == null ? "" : mCustomer.mOwner.name);
		CustomFieldUtils.setModelValue(mStatModel, stat == null ? null : stat.getDes());
		CustomFieldUtils.setModelValue(mCreatorModel, mCustomer.mCreatorName);
		CustomFieldUtils.setModelValue(mCreateTimeModel, CustomFieldUtils.formatDateTime(this, mCustomer.mCreateTime));
		CustomFieldUtils.setModelValue(mHighSeaModel, mCustomer.mHighSeasName);
		CustomFieldUtils.setModelValue(mGetTimeModel, CustomFieldUtils.formatDateTime(this, mCustomer.mClaimTime));

		// The resale count is concatenated into a string, so zero shows as "0" rather than the
		// hint.
		mCountModel.setContentText("" + mCustomer.mResaleCount);
		CustomFieldUtils.setModelValue(mUpdateTimeModel, CustomFieldUtils.formatDateTime(this, mCustomer.mUpdateTime));
		// The completion rate is read as a fraction, scaled by 100 and truncated: "0.857" becomes
		// 85.
		mProgressModel.setProgress((int) (CrmUtils.parseFloat(mCustomer.mCompletionRate) * 100));
		int progress = (int) (CrmUtils.parseFloat(mCustomer.mCompletionRate) * 100);
		mProgressModel.setProgress(progress);
	}

	@Override
	protected void initTitleEx() {
		super.initTitleEx();
		mCommonTitleView.setTitle("客户信息");

		mCommonTitleView.addLeftBackAction(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshTitle();
	}

	/**
	 * Operations are hidden only when the screen was opened from the high sea; a missing user type
	 * still shows them.
	 */
	private boolean showOps() {
		return mUserType == null || !mUserType.isFromHighSea();
	}

	/**
	 * Called once while the title is built and again after a live load; clearing the right layout
	 * first keeps repeat calls from stacking actions. mAuthList is only set by the live load.
	 */
	final void refreshTitle() {
		if (showOps()) {
			mCommonTitleView.getRightLayout().removeAllViews();
			if (mIsSnapShort) {
				initSnapShortTitle();
			} else if (CustomerAction.hasCustomerEditAuth(mAuthList)) {
				initNormalTitle();
			}
		}
	}

	private void initSnapShortTitle() {
	}

	private void initNormalTitle() {
		mCommonTitleView.addRightAction(R.drawable.customer_info_edit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the editor the current field values and name; the result arrives under
				// EDIT_REQUST.
				startActivityForResult(
						CompleteAddOrEditCustomerAct.getEditIntent(CustomerInfoAct.this, mCustomerId,
								mCustomer == null ? null : mCustomer.mName, (ArrayList<UserDefineFieldDataInfo>) mUserDataInfos),
						EDIT_REQUST);
			}
		});
	}

	/**
	 * Read-only text row whose hint shows while the value is empty.
	 */
	private TextModel getTextModel(String label) {
		TextModel textModel = new TextModel(this);
		textModel.setTitle(label);
		textModel.getEditText().setHint("未填写");
		textModel.setEditable(false);
		return textModel;
	}

	/**
	 * Tappable row with a hint shown until a value is set.
	 */
	private ClickModel createClickModel(String label) {
		ClickModel model = new ClickModel(this);
		model.setTitle(label);
		model.setHint("未选择");
		return model;
	}

	/**
	 * Returns a new list, so callers can change it without touching mFieldInfos; null definitions
	 * give an empty list.
	 */
	private List<UserDefinedFieldInfo> getFilterFieldInfos() {
		List<UserDefinedFieldInfo> list = new ArrayList<>();
		if (mFieldInfos != null) {
			for (UserDefinedFieldInfo info : mFieldInfos) {
				if (!mFilterNameList.contains(info.mFieldname)) {
					list.add(info);
				}
			}
		}
		return list;
	}

	private void getCustomerInfos() {
		showLoading();
		// The detail request sends type 3 when opened from the high sea and 4 otherwise.
		int type = mUserType.isFromHighSea() ? 3 : 4;
		CustomerService.getCustomerDetailInfoByID(mCustomerId, type, new WebApiExecutionCallback<GetCustomerDetailInfoByIDResult>() {

			@Override
			public TypeReference<WebApiResponse<GetCustomerDetailInfoByIDResult>> getTypeReference() {
				return new TypeReference<WebApiResponse<GetCustomerDetailInfoByIDResult>>() {
				};
			}

			@Override
			public Class<GetCustomerDetailInfoByIDResult> getTypeReferenceFHE() {
				return GetCustomerDetailInfoByIDResult.class;
			}

			@Override
			public void completed(Date time, GetCustomerDetailInfoByIDResult result) {
				onDetailLoaded(time, result);
			}

			public void onDetailLoaded(Date time, GetCustomerDetailInfoByIDResult result) {
				dismissLoading();
				// A result without a customer is handled like a failure, using the default
				// message.
				if (result != null && result.mCustomer != null) {
					// Fresh definitions and customer are cached so the next open starts from them.
					DataManager.getInstance().getFieldCache().saveFieldInfos(FieldOwnerType.CUSTOMER, result.mUserDefinedFields);
					mFieldInfos = result.mUserDefinedFields;
					mUserDataInfos = result.mUserDefineFieldDatas;
					mCustomer = result.mCustomer;
					mAuthList = result.mAuthList;
					DataManager.getInstance().getCustomerCache().saveCustomer(result.mCustomer);
					// The title is refreshed first because it depends on the auth list just
					// stored; the custom fields and footer then read the new customer.
					refreshTitle();
					refreshCustomView(result.mUserDefineFieldDatas);
					refreshFoot();
				} else {
					doGetCustomerInfoFailed(null);
				}
			}

			@Override
			public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
				super.failed(failureType, httpStatusCode, errorMessage);
				dismissLoading();
				doGetCustomerInfoFailed(errorMessage);
			}
		});
	}

	/**
	 * Shows the server message, or a default string when it is empty. Confirming closes the
	 * screen, because there is nothing to display.
	 */
	final void doGetCustomerInfoFailed(String msg) {
		DialogFragmentWrapper.showMessageDialog(this,
				TextUtils.isEmpty(msg) ? getString(R.string.crm_get_customer_info_failed) : msg,
				new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						finish();
					}

				});
	}

	private void getSnapShortInfos() {
		// 获取历史快照
		showLoading();
		// The snapshot is fetched by modify-record id alone; unlike the live load it writes no
		// cache, auth list or footer.
		CustomerService.getCustomerSnapshotByID(mModifyRecordId, new WebApiExecutionCallback<GetCustomerSnapshotByIDResult>() {

			@Override
			public TypeReference<WebApiResponse<GetCustomerSnapshotByIDResult>> getTypeReference() {
				return new TypeReference<WebApiResponse<GetCustomerSnapshotByIDResult>>() {
				};
			}

			@Override
			public Class<GetCustomerSnapshotByIDResult> getTypeReferenceFHE() {
				return GetCustomerSnapshotByIDResult.class;
			}

			@Override
			public void completed(Date time, GetCustomerSnapshotByIDResult result) {
				onSnapShotLoaded(time, result);
			}

			void onSnapShotLoaded(Date time, GetCustomerSnapshotByIDResult result) {
				dismissLoading();
				if (result != null && result.mCustomer != null) {
					mFieldInfos = result.mUserDefinedFields;
					mUserDataInfos = result.mUserDefineFieldDatas;
					mCustomer = result.mCustomer;
					refreshCustomView(result.mUserDefineFieldDatas);
				} else {
					doGetCustomerInfoFailed(null);
				}
			}

			@Override
			public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
				super.failed(failureType, httpStatusCode, errorMessage);
				dismissLoading();
				doGetCustomerInfoFailed(errorMessage);
			}
		});
	}

	/**
	 * Restores the shown snapshot over the live customer, then reports success with RESULT_OK and
	 * closes. On failure it only toasts any message and stays open.
	 */
	private void recoverCustomer() {
		showLoading();
		CustomerService.restoreCustomerSnapshot(mCustomerId, mModifyRecordId, new WebApiExecutionCallback<RestoreCustomerSnapshotResult>() {

			@Override
			public TypeReference<WebApiResponse<RestoreCustomerSnapshotResult>> getTypeReference() {
				return new TypeReference<WebApiResponse<RestoreCustomerSnapshotResult>>() {
				};
			}

			@Override
			public Class<RestoreCustomerSnapshotResult> getTypeReferenceFHE() {
				return RestoreCustomerSnapshotResult.class;
			}

			@Override
			public void completed(Date time, RestoreCustomerSnapshotResult result) {
				onSnapShotRestored(time, result);
			}

			void onSnapShotRestored(Date time, RestoreCustomerSnapshotResult result) {
				dismissLoading();
				if (result != null) {
					// 更新本地缓存的客户数据
					DataManager.getInstance().getCustomerCache().saveCustomer(result.mCustomer);
				}
				ToastUtils.show(getString(R.string.customer_recover_success));
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
				super.failed(failureType, httpStatusCode, errorMessage);
				dismissLoading();
				if (!TextUtils.isEmpty(errorMessage)) {
					ToastUtils.show(errorMessage);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the model views first so that field pickers started from them receive
		// their data.
		if (mViewsController != null) {
			mViewsController.dispatchActivityResult(requestCode, resultCode, data);
		}
		// A successful edit returns the new field values under "defined_data_infos"; only the
		// custom section is rebuilt, and the footer waits for an update event.
		if (requestCode == EDIT_REQUST && resultCode == RESULT_OK) {
			mUserDataInfos = (ArrayList<UserDefineFieldDataInfo>) data.getSerializableExtra("defined_data_infos");
			refreshCustomView(mUserDataInfos);
		}
	}

	private void registerEB() {
		mMainSubscriber1 = new MainSubscriber<CustomerInfoAddEvent>() {

			@Override
			public void onEventMainThread(CustomerInfoAddEvent event) {
			}
		};
		mMainSubscriber2 = new MainSubscriber<CustomerInfoDeleteEvent>() {

			@Override
			public void onEventMainThread(CustomerInfoDeleteEvent event) {
			}
		};
		mMainSubscriber3 = new MainSubscriber<CustomerInfoUpdateEvent>() {

			@Override
			public void onEventMainThread(CustomerInfoUpdateEvent event) {
				// Events reaching a finishing activity are ignored.
				if (isFinishing()) {
					return;
				}
				if (event != null) {
					if (event.customerInfo != null) {
						// The footer is the only part refreshed from the event's customer.
						mCustomer = event.customerInfo;
						refreshFoot();
					}
				}
			}
		};
		// Every subscriber must be registered here so unregisterEB can release all of them in
		// onDestroy.
		mMainSubscriber1.register();
		mMainSubscriber2.register();
		mMainSubscriber3.register();
	}

	private void unregisterEB() {
		mMainSubscriber1.unregister();
		mMainSubscriber2.unregister();
		mMainSubscriber3.unregister();
	}
}
