/*
 * Creates a new customer trade or edits an existing one, along with its optional contract,
 * products, attachments, payment method, owner and confirmation workflow. The activity reads its
 * state from the launching intent or a saved bundle, builds the custom-field model views and binds
 * the file-upload service. It then loads payment types, and that callback goes on to load the
 * workflow steps whether or not it succeeds. Submitting runs checkAllInfos, collects field data
 * into trade and contract requests, and calls the add or update service with the picked products,
 * the uploader's attachment requests and the workflow. Child screens for products, attachments,
 * customer, owner and approvers report back through onActivityResult, which updates the fields and
 * the AddFlowLayout that submission later reads.
 */
package com.sybefen.plugin.crm.trade;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CustomTagInfo;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.common_view.ObservableScrollView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.ContractInfo;
import com.sybefen.plugin.crm.trade.beans.ContractRequest;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeInfo;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeRequest;
import com.sybefen.plugin.crm.trade.beans.GetWorkFlowDefinitionResult;
import com.sybefen.plugin.crm.trade.beans.TradeProductRequest;
import com.sybefen.plugin.crm.trade.beans.TradeStatus;
import com.sybefen.plugin.crm.trade.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.trade.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.trade.controller.AddTradeEvent;
import com.sybefen.plugin.crm.trade.controller.PaymentTypeUtil;
import com.sybefen.plugin.crm.trade.product.ProductDataPicker;
import com.sybefen.plugin.crm.trade.views.AddFlowLayout;
import com.sybefen.plugin.crm.utils.CrmPreference;
import com.sybefen.plugin.crm.utils.FSScreen;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The screen has three modes: edit when a trade info is supplied, quick add when there is neither
 * a trade nor a customer id, and plain add otherwise.
 */
public class AddOrEditTradeActivity extends BaseActivity {

	/**
	 * Request code for the owner picker; onActivityResult takes the picked owner from
	 * Shell.getSelectedUsers rather than from the result intent.
	 */
	private static final int REQUEST_SELECT_OWNER = 0x12;
	/**
	 * Product requests taken from ProductDataPicker after the product screen returns; null until
	 * then and passed unchanged to addTrade or updateTrade.
	 */
	private List<TradeProductRequest> mPDDatas;
	
	/**
	 * These keys serve as both intent extras and saved-state keys, so initData reads both sources
	 * with the same names.
	 */
	public static final String CONTRACT_INFO = "contract_info";

	public static final String TRADE_INFO = "trade_info";
	/**
	 * Written only to the saved bundle; on first launch initData derives the flag from ATTACH_NUM
	 * being above zero.
	 */
	public static final String HAS_ATTACH = "has_attach";
	public static final String PRODUCT_NUM = "product_num";
	public static final String ATTACH_NUM = "attach_num";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String ROLE_TYPE = "roleType";
	public static final String WORK_FLOW_INFO = "work_flow_info";
	public static final String OWNER_NAME = "ownerName";
	public static final String OWNER_ID = "ownerId";

	/**
	 * Request codes for appending a colleague approver step and for replacing the step at
	 * mEditFlowPosition.
	 */
	private static final int REQUEST_ADD_FLOW = 0x13;
	private static final int REQUEST_EDIT_FLOW = 0x14;

	/**
	 * Workflow passed in for an edit. It is drawn into the layout in edit mode and sent back
	 * unchanged when shouldShowWorkFlow is false.
	 */
	private WorkFlowInfo mWorkFlowInfo;

	/**
	 * Opens add mode for a known customer; an ownerId of 0 means no preset owner, because initData
	 * only builds mOwner when the id is non-zero.
	 */
	public static Intent getAddIntent(Context context, String customerId, final int ownerId,
			final String ownerName, final PermissionController roleType) {
		Intent intent = new Intent(context, AddOrEditTradeActivity.class);
		intent.putExtra(AddOrEditTradeActivity.CUSTOMER_ID, customerId);
		intent.putExtra(AddOrEditTradeActivity.ROLE_TYPE, roleType);
		intent.putExtra(AddOrEditTradeActivity.OWNER_ID, ownerId);
		intent.putExtra(AddOrEditTradeActivity.OWNER_NAME, ownerName);
		return intent;
	}

	/**
	 * Carries no extras, so initData finds no trade and no customer id and switches on quick add,
	 * which shows the customer picker header.
	 */
	public static Intent getAddIntent(Context context) {
		return new Intent(context, AddOrEditTradeActivity.class);
	}

	/**
	 * Opens edit mode, because a non-null trade info sets mIsEditType. An attachNum above 0 marks
	 * the contract as already having an attachment.
	 */
	public static Intent getEditIntent(Context context, CustomerTradeInfo tradeInfo, ContractInfo contractInfo,
			int productNum, int attachNum, WorkFlowInfo workFlowInfo) {
		Intent intent = new Intent(context, AddOrEditTradeActivity.class);
		intent.putExtra(AddOrEditTradeActivity.TRADE_INFO, tradeInfo);
		intent.putExtra(AddOrEditTradeActivity.CONTRACT_INFO, contractInfo);
		intent.putExtra(AddOrEditTradeActivity.PRODUCT_NUM, productNum);
		intent.putExtra(AddOrEditTradeActivity.ATTACH_NUM, attachNum);
		intent.putExtra(AddOrEditTradeActivity.WORK_FLOW_INFO, workFlowInfo);
		return intent;
	}

	/**
	 * Extra key used to read the chosen customer from the customer picker's result.
	 */
	public static final String KEY_CUSTOMER = "customer";

	ClickModel mCustomerModel;
	ClickModel mOwnerModel;

	View mBgView;
	/**
	 * Assigned by the onModelViewCreate callback in initView, which dereferences them right after
	 * addModelViews, so the field lists must contain the matching field names.
	 */
	ClickModel mProductModel, mAttachModel, mPayTypeModel;
	AddFlowLayout mAddLayout;
	/**
	 * Built the first time the dialog is needed and shown again as-is on later calls.
	 */
	private DialogFragment payTypeDialog;
	CustomerTradeInfo mTradeInfo;
	ContractInfo mContractInfo;

	/**
	 * Their hints switch between optional and required wording in updateContractHints.
	 */
	ModelView mStartTimeModel, mEndTimeModel, mContractNameModel;

	/**
	 * Trade belonger. addNewTrade sends nothing while it is null, and onSaveInstanceState stores
	 * it as an id and name pair.
	 */
	User mOwner;
	/**
	 * Chosen payment type. In edit mode it is seeded from the trade's receipt type, and
	 * checkAllInfos refuses to submit while it is null.
	 */
	CustomTagInfo mSelectedTagInfo;
	/**
	 * Product count shown on the product row; it is replaced by the picker count when the product
	 * screen returns.
	 */
	private int mProductNum;
	/**
	 * Attachment count, adjusted by the net change of the upload requests before an update and
	 * returned to the caller in the result intent.
	 */
	private int mAttachNum;
	private boolean mHasAttach = false;

	private View mHeadView;

	boolean mIsEditType = false;

	/**
	 * Payment types from the last successful load; getPayTypeStrs and the dialog's selection share
	 * their order.
	 */
	List<CustomTagInfo> mTagInfos;
	/**
	 * Customer the trade belongs to. Edit mode takes it from the trade, and quick add fills it
	 * only after the picked customer loads.
	 */
	String mCustomerId;
	CustomerSimpleInfo mCustomerInfo = null;
	PermissionController mRoleType;
	boolean mIsFromQuickAdd = false;

	/**
	 * initData must run before initView, because the title, header and workflow card depend on the
	 * mode flags and mTradeInfo. getPayTypes starts the chain that later loads the workflow steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_trade);
		initData(savedInstanceState);
		initView(savedInstanceState);
		bindUploaderService();
		getPayTypes();
		CrmPreference.getInstance().init(this);
	}

	/**
	 * Reads every value from the intent on first launch or from the saved bundle on recreation,
	 * with 0 or null defaults. The mode is then derived from the result: for example,
	 * getAddIntent(context) leaves both the trade and the customer id null, which yields quick
	 * add.
	 */
	private void initData(Bundle savedInstanceState) {
		int ownerId = 0;
		String ownerName = null;
		if (savedInstanceState == null) {
			this.mTradeInfo = (CustomerTradeInfo) getIntent().getSerializableExtra(TRADE_INFO);
			this.mContractInfo = (ContractInfo) getIntent().getSerializableExtra(CONTRACT_INFO);
			this.mProductNum = getIntent().getIntExtra(PRODUCT_NUM, 0);
			this.mAttachNum = getIntent().getIntExtra(ATTACH_NUM, 0);
			// Example: an attachNum of 3 gives true. On recreation the boolean is restored
			// directly, because the attachment screen may have changed it since launch.
			this.mHasAttach = this.mAttachNum > 0;
			this.mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
			this.mRoleType = (PermissionController) getIntent().getSerializableExtra(ROLE_TYPE);
			this.mWorkFlowInfo = (WorkFlowInfo) getIntent().getSerializableExtra(WORK_FLOW_INFO);
			ownerId = getIntent().getIntExtra(OWNER_ID, 0);
			ownerName = getIntent().getStringExtra(OWNER_NAME);
		} else {
			this.mTradeInfo = (CustomerTradeInfo) savedInstanceState.getSerializable(TRADE_INFO);
			this.mContractInfo = (ContractInfo) savedInstanceState.getSerializable(CONTRACT_INFO);
			this.mProductNum = savedInstanceState.getInt(PRODUCT_NUM);
			this.mAttachNum = savedInstanceState.getInt(ATTACH_NUM);
			this.mHasAttach = savedInstanceState.getBoolean(HAS_ATTACH);
			this.mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
			this.mRoleType = (PermissionController) savedInstanceState.getSerializable(ROLE_TYPE);
			this.mWorkFlowInfo = (WorkFlowInfo) savedInstanceState.getSerializable(WORK_FLOW_INFO);
			ownerId = savedInstanceState.getInt(OWNER_ID);
			ownerName = savedInstanceState.getString(OWNER_NAME);
		}
		if (mTradeInfo != null) {
			mIsEditType = true;
			// In edit mode the trade's customer id overrides whatever id came from the extras or
			// the bundle.
			this.mCustomerId = this.mTradeInfo.mCustomerID;
			this.mSelectedTagInfo = new CustomTagInfo();
			mSelectedTagInfo.customTagID = mTradeInfo.mReceiptType;
			mSelectedTagInfo.name = mTradeInfo.mReceiptTypeName;
			// Owner is looked up by the trade's belonger id, so after recreation in edit mode it
			// comes from the trade rather than from the saved owner id.
			mOwner = Shell.getUser(mTradeInfo.mBelongerID);
		} else if (ownerId != 0){
			AEmpSimpleEntity employee = new AEmpSimpleEntity();
			employee.employeeID = ownerId;
			employee.name = ownerName;
			mOwner = new User(employee);
		}
		if (!mIsEditType && TextUtils.isEmpty(this.mCustomerId)) {
			this.mIsFromQuickAdd = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(TRADE_INFO, this.mTradeInfo);
		outState.putSerializable(CONTRACT_INFO, this.mContractInfo);
		outState.putInt(PRODUCT_NUM, this.mProductNum);
		outState.putBoolean(HAS_ATTACH, this.mHasAttach);
		outState.putString(CUSTOMER_ID, this.mCustomerId);
		outState.putInt(ATTACH_NUM, this.mAttachNum);
		outState.putSerializable(ROLE_TYPE, this.mRoleType);
		outState.putSerializable(WORK_FLOW_INFO, this.mWorkFlowInfo);
		if (this.mOwner != null) {
			outState.putInt(OWNER_ID, this.mOwner.getId());
			outState.putString(OWNER_NAME, this.mOwner.getName());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * The title is set up first because its actions depend on the mode. The model views combine
	 * the base trade fields with the contract fields, and the contract views are also kept
	 * separately for the hint and validation logic.
	 */
	private void initView(Bundle savedInstanceState) {
		initTitleEx();
		mAddLayout = (AddFlowLayout) findViewById(R.id.add_flow_layout);
		mAddLayout.setHeaderClickCallback(new AddFlowLayout.OnHeaderItemClickListener() {
			@Override
			public void onHeaderClickListener(int position) {
				// Remembers which step was tapped, so that both the finance choice and the
				// REQUEST_EDIT_FLOW result replace the step at that position.
				mEditFlowPosition = position;
				editFlow();
			}
		});
		((ObservableScrollView) findViewById(R.id.scroll_view)).setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int x, int y) {
				// Parallax for the header background
				mBgView.setTranslationY(y / 2f);
			}
		});
		mBgView = findViewById(R.id.iv_pic);
		this.mHeadView = findViewById(R.id.layout_head_view);
		// Only quick add shows the customer header, since the other modes already have a customer
		// id.
		if (mIsFromQuickAdd) {
			this.mHeadView.setVisibility(View.VISIBLE);
			addSelectCustomerView();
		} else {
			this.mHeadView.setVisibility(View.GONE);
		}

		TradeFieldInfos fieldInfos = new TradeFieldInfos(this);
		ModelViewsController viewsController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.mv_container));
		this.mModelViews = new ArrayList<ModelView>();
		// Base fields are prefilled from mTradeInfo, which is null in add mode.
		this.mModelViews.addAll(CustomFieldUtils.createModelViews(this, fieldInfos.baseFieldInfos, TradeFieldUtils.buildTradeFields(mTradeInfo), AddOrEditTradeActivity.class));
		mContractModelViews = CustomFieldUtils.createModelViews(this, fieldInfos.contractFieldInfos, TradeFieldUtils.buildContractFields(mContractInfo), AddOrEditTradeActivity.class);
		this.mModelViews.addAll(this.mContractModelViews);

		// Keeps references to the model views this screen updates later
		viewsController.setOnModelViewCreateListener(new ModelViewsController.OnModelViewCreateListener() {
			@Override
			public void onModelViewCreate(ModelView modelView, UserDefinedFieldInfo fieldInfo) {
				// Matches fields by name to keep references to the rows that this screen later
				// fills, hints or reads.
				if ("trade_contract_name".equals(fieldInfo.mFieldname)) {
					mContractNameModel = modelView;
				} else if ("trade_contract_start_date".equals(fieldInfo.mFieldname)) {
					mStartTimeModel = modelView;
				} else if ("trade_contract_end_date".equals(fieldInfo.mFieldname)) {
					mEndTimeModel = modelView;
				} else if ("trade_contract_product".equals(fieldInfo.mFieldname)) {
					mProductModel = (ClickModel) modelView;
				} else if ("trade_contract_attach".equals(fieldInfo.mFieldname)) {
					mAttachModel = (ClickModel) modelView;
				} else if ("trade_payment_method".equals(fieldInfo.mFieldname)) {
					mPayTypeModel = (ClickModel) modelView;
				} else if ("trade_belonger".equals(fieldInfo.mFieldname)) {
					mOwnerModel = (ClickModel) modelView;
				}
			}
		});
		viewsController.addModelViews(mModelViews, true);

		// Example: a mProductNum of 2 shows the "chosen products" text with 2, while 0 leaves the
		// row blank.
		mProductModel.getContentView().setText(mProductNum == 0 ? "" : getString(R.string.trade_had_chose_product, "" + mProductNum));
		mAttachModel.getContentView().setText(this.mHasAttach ? getString(R.string.contract_had_attach) : "");
		mPayTypeModel.getContentView().setText(mSelectedTagInfo == null ? "" : mSelectedTagInfo.name);
		// The listeners are attached and the hints computed once up front, so an edited contract
		// that already has content shows the required wording immediately.
		setContractContentChangeListener();
		this.updateContractHints();
		mOwnerModel.setContentText(mOwner == null ? "" : mOwner.getName());
		// The workflow card is hidden only when editing a trade whose status is CONFIRMING.
		if (!shouldShowWorkFlow()) {
			findViewById(R.id.layout_add_flow_card).setVisibility(View.GONE);
		}
	}

	/**
	 * True in add mode; the short-circuit means mTradeInfo is only read in edit mode. Submission
	 * uses the same test to choose between the layout's steps and the original workflow.
	 */
	private boolean shouldShowWorkFlow() {
		return !mIsEditType || mTradeInfo.mStatus != TradeStatus.CONFIRMING.key;
	}

	/**
	 * Each contract field re-runs the hint check whenever its content changes.
	 */
	private void setContractContentChangeListener() {
		if (mContractModelViews != null) {
			for (ModelView view : mContractModelViews) {
				view.addOnContentChangeListener(new ModelView.OnContentChangeListener() {
					@Override
					public void onContentChange() {
						updateContractHints();
					}
				});
			}
		}
	}

	TextWatcher mContractTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateContractHints();
		}
	};

	/**
	 * Shows the required wording on name, start date and end date once any contract item has
	 * content, matching the rule that checkAllInfos enforces when submitting.
	 */
	final void updateContractHints() {
		if (isContractItemHaveContent()) {
			mStartTimeModel.setHint("请选择（必填）");
			mEndTimeModel.setHint("请选择（必填）");
			mContractNameModel.setHint("请输入（必填）");
		} else {
			mStartTimeModel.setHint("请选择");
			mEndTimeModel.setHint("请选择");
			mContractNameModel.setHint("请输入");
		}
	}

	/**
	 * DivTextModel rows are section dividers and are skipped. The result is false when the list is
	 * null or every other row is empty.
	 */
	private boolean isContractItemHaveContent() {
		if (this.mContractModelViews != null) {
			for (ModelView modelView : this.mContractModelViews) {
				if (!(modelView instanceof DivTextModel) && !modelView.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds the quick-add header: a divider titled for customer info and a required customer row
	 * that opens the customer picker under GO_TO_SELECT_CUSTOMER.
	 */
	private void addSelectCustomerView() {
		ModelViewsController viewsController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.layout_head_view));
		List<ModelView> modelViewList = new ArrayList<>();
		DivTextModel divTextModel = new DivTextModel(this);
		divTextModel.setTitle("客户信息");
		modelViewList.add(divTextModel);
		mCustomerModel = createClickModel("客户名称");
		mCustomerModel.setHint("请选择(必填)");
		mCustomerModel.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomerAction.goToSelectCustomer(AddOrEditTradeActivity.this, GO_TO_SELECT_CUSTOMER);
			}
		});
		modelViewList.add(mCustomerModel);
		viewsController.addModelViews(modelViewList);

	}

	private ClickModel createClickModel(String s) {
		ClickModel model = new ClickModel(this);
		model.setTitle(s);
		return model;
	}

	@Override
	protected void initTitleEx() {
		super.initTitleEx();
		if (!mIsEditType) {
			mCommonTitleView.addLeftIconAction(R.drawable.selector_title_close,
					getResources().getDimensionPixelSize(R.dimen.text_size_18),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		}
		mCommonTitleView.setTitle(getString(mIsEditType ? R.string.edit_trade_title : R.string.add_trade_title));
		mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCommonTitleView.addRightAction("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsEditType) {
					updateTradeInfo();
				} else if (mIsFromQuickAdd && TextUtils.isEmpty(mCustomerId)) {
					ToastUtils.show("请选择客户");
				} else {
					addNewTrade();
				}
			}
		});
	}

	private static final int ADD_OR_EDIT_ATTACH_REQUEST = 17;
	private static final int GO_TO_SELECT_CUSTOMER = 200;

	/**
	 * Binds the file server service. On connection it registers a TradeUploadImpl under a fixed
	 * key unless one already exists, and isAttachAllUpload, getUploadResultList and onDestroy look
	 * it up again by that key. mFileServer stays null until the connection arrives.
	 */
	private void bindUploaderService() {
		Intent intent = new Intent();
		intent.setAction("com.mibetra.fs.pluginapi.fileserver_SERVICE");
		intent.setComponent(IFileServer.g_FileServiceComponentName);
		mUploadServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mFileServer = (IFileServer) service;
				if (mFileServer.getFileUploader("FileUploader_CRM_Trade") == null) {
					mFileServer.registerFileUpLoder("FileUploader_CRM_Trade", new TradeUploadImpl(AddOrEditTradeActivity.this));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		bindService(intent, mUploadServiceConnection, 1);// BIND_AUTO_CREATE
	}

	private ServiceConnection mUploadServiceConnection;

	/**
	 * Unbinds only when a connection object was created by bindUploaderService.
	 */
	private void unBindUploaderService() {
		if (mUploadServiceConnection != null) {
			unbindService(mUploadServiceConnection);
		}
	}

	/**
	 * Edit mode draws the workflow it was given without any request. Add mode fetches the workflow
	 * definition and, on success, shows the first-use tip and the steps; on failure it only shows
	 * a toast.
	 */
	private void getFlowInfos() {
		if (this.mIsEditType) {
			showFirstTip();
			updateAddLayout(mWorkFlowInfo);
		} else {
			showLoading();
			CustomerTradeService.getWorkFlowDefinition(new WebApiExecutionCallback<GetWorkFlowDefinitionResult>() {
				@Override
				public void completed(Date expireTime, GetWorkFlowDefinitionResult result) {
					onGetFlowInfosSuccess(result);
				}

				@Override
				public void failed(String errMsg) {
					ToastUtils.show(errMsg);
					dismissLoading();
				}

				@Override
				public Class<GetWorkFlowDefinitionResult> getTypeReference() {
					return GetWorkFlowDefinitionResult.class;
				}
			});
		}
	}

	final void onGetFlowInfosSuccess(GetWorkFlowDefinitionResult result) {
		dismissLoading();
		showFirstTip();
		updateAddLayout(result.workFlowInfo);
	}

	/**
	 * Removes existing step items while leaving the last child, then binds each step in order. A
	 * null info or a null step list leaves the layout untouched.
	 */
	private void updateAddLayout(WorkFlowInfo flowInfo) {
		if (flowInfo != null && flowInfo.workFlowSteps != null) {
			for (int i = 0; i < mAddLayout.getChildCount() - 1; i++) {
				mAddLayout.removeItem(i);
			}
			for (WorkFlowStepInfo flowInfo2 : flowInfo.workFlowSteps) {
				mAddLayout.bindStep(flowInfo2);
			}

		}
	}

	/**
	 * Appears only in add mode and only while the preference flag is set. The flag is cleared
	 * before the dialog shows, so the tip appears once. The tip says to configure the confirmation
	 * flow at the bottom, that it cannot be changed after submission, and that the next new trade
	 * reuses it.
	 */
	final void showFirstTip() {
		if (!this.mIsEditType && CrmPreference.getInstance().getBoolean(CrmPreference.PrefID.CRM_TRADE_FIRST)) {
			CrmPreference.getInstance().putBoolean(CrmPreference.PrefID.CRM_TRADE_FIRST, false);
			String tip = "请在成交详情底部配置确认流程，提交成功后不可更改,下次新建成交会沿用上次配置的流程";
			MaterialDialog dialog = new MaterialDialog.Builder(this)
					.b(tip).c(
							"确定").e();
			DialogFragmentWrapper.FsDialogFragment dialogFragment = new DialogFragmentWrapper.FsDialogFragment();
			dialogFragment.a(dialog);
			dialogFragment.show(getSupportFragmentManager(), null);
		}
	}

	/**
	 * Returns the names in mTagInfos order, or an empty list while nothing has loaded, so index i
	 * here matches mTagInfos.get(i).
	 */
	private List<String> getPayTypeStrs() {
		List<String> result = new ArrayList<>();
		if (mTagInfos != null) {
			for (CustomTagInfo customTagInfo : mTagInfos) {
				result.add(customTagInfo.name);
			}
		}
		return result;
	}

	/**
	 * Both outcomes go on to getFlowInfos, so the workflow still loads when payment types fail.
	 */
	private void getPayTypes() {
		PaymentTypeUtil.loadPaymentTypes(this, new PaymentTypeUtil.OnPaymentTypeCallback() {
			@Override
			public void onSuccess(List<CustomTagInfo> infos) {
				onGetPayTypeSucess(infos);
			}

			@Override
			public void onFailed(String strErr) {
				onGetPayTypeFailed(strErr);
			}
		});
	}

	/**
	 * Reloads the payment types and then opens the choice dialog on success; on failure it only
	 * shows a toast.
	 */
	final void getPayTypesWithShowSingleChoice() {
		PaymentTypeUtil.loadPaymentTypes(this, new PaymentTypeUtil.OnPaymentTypeCallback() {
			@Override
			public void onSuccess(List<CustomTagInfo> infos) {
				dismissLoading();
				mTagInfos = infos;
				showChoicePayTypeDialog();
			}

			@Override
			public void onFailed(String strErr) {
				dismissLoading();
				ToastUtils.show(strErr);
			}
		});
	}

	final void onGetPayTypeSucess(List<CustomTagInfo> payInfos) {
		dismissLoading();
		mTagInfos = payInfos;
		getFlowInfos();
	}

	final void onGetPayTypeFailed(String errMsg) {
		dismissLoading();
		ToastUtils.show(errMsg);
		getFlowInfos();
	}

	/**
	 * Inserts the placeholder at position 0, which shifts every real type down by one.
	 */
	final void showChoicePayTypeDialog() {
		List<String> payTypes = getPayTypeStrs();
		payTypes.add(0, "请选择");
		if (payTypeDialog == null) {
			payTypeDialog = DialogFragmentWrapper.showSingleChoiceListDialog(this, payTypes.toArray(new String[payTypes.size()]),
					FSScreen.getTwoThirdsScreenHeight(this),
					new MaterialDialog.ListCallbackSingleChoice() {
						@Override
						public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
							// Position 0 is the "please select" placeholder
							if (which > 0) {
								// Example: which = 2 selects mTagInfos.get(1), the second type.
								// Choosing the placeholder keeps the previous selection.
								mSelectedTagInfo = mTagInfos.get(which - 1);
								mPayTypeModel.getContentView().setText(mSelectedTagInfo.name);
							}
							return true;
						}
					});
		} else {
			// Shows again the dialog that was built on first use.
			payTypeDialog.show(getSupportFragmentManager(), "");
		}
	}

	IFileServer mFileServer;

	/**
	 * Sends nothing unless validation passes and an owner is set. The requests are built from
	 * every model view, then filled with the owner, the customer id and the payment type. In add
	 * mode shouldShowWorkFlow is always true, so the steps come from the layout.
	 */
	final void addNewTrade() {
		if (checkAllInfos() && mOwner != null) {
			showLoading();
			List<UserDefineFieldDataInfo> fieldDataInfos = CustomFieldUtils.getFieldDataInfos(mModelViews);
			CustomerTradeRequest tradeRequest = TradeFieldUtils.toTradeRequest(fieldDataInfos);
			tradeRequest.mBelongerId = mOwner.getId();
			ContractRequest contractRequest = TradeFieldUtils.toContractRequest(fieldDataInfos);
			tradeRequest.mCustomerID = this.mCustomerId;
			tradeRequest.mReceiptType = mSelectedTagInfo.customTagID;
			WorkFlowInfo flowInfo;
			if (shouldShowWorkFlow()) {
				flowInfo = new WorkFlowInfo();
				flowInfo.workFlowSteps = mAddLayout.getStepInfos();
				flowInfo.type = 1;
			} else {
				flowInfo = mWorkFlowInfo;
			}
			// Attachments are the uploader's request list, which may be null when no uploader is
			// registered.
			CustomerTradeService.addTrade(tradeRequest, contractRequest, mPDDatas, getUploadResultList(), flowInfo, new WebApiExecutionCallback<CustomerTradeInfo>() {
				@Override
				public void completed(Date expireTime, CustomerTradeInfo result) {
					onAddSuccess(result);
				}

				@Override
				public void failed(String errMsg) {
					onAddFailed(errMsg);
				}

				@Override
				public Class<CustomerTradeInfo> getTypeReference() {
					return CustomerTradeInfo.class;
				}
			});
		}
	}

	/**
	 * Posts an AddTradeEvent, then requests opportunities for the customer. The screen finishes
	 * whether that request completes or fails, and its response is not used.
	 */
	final void onAddSuccess(final CustomerTradeInfo result) {
		PublisherEvent.post(new AddTradeEvent(result));
		OpportunityService.getOpportunities(1, 0L, mCustomerId, new WebApiExecutionCallback<Object>() {
			@Override
			public void completed(Date expireTime, Object response) {
				dismissLoading();
				finishOnSuccess(result);
			}

			@Override
			public void failed(String errMsg) {
				dismissLoading();
				finishOnSuccess(result);
			}

			@Override
			public Class<Object> getTypeReference() {
				return Object.class;
			}
		});
	}

	/**
	 * Indexes the layout's steps by level. An empty list or an out-of-range level gives null, an
	 * approver type of 2 gives the finance staff label, and anything else gives the user's name,
	 * or "" when Shell knows no such user. Example: steps [finance, user A] with level 1 give A's
	 * name.
	 */
	final String getCurrentLevelName(int level) {
		String name = null;
		List<WorkFlowStepInfo> steps = this.mAddLayout.getStepInfos();
		if (!steps.isEmpty() && level >= 0 && level <= steps.size() - 1) {
			WorkFlowStepInfo flowStepInfo = steps.get(level);
			if (flowStepInfo.approverType == 2) {
				name = "财务人员";
			} else {
				User user = Shell.getUser(flowStepInfo.approverID);
				if (user == null) {
					name = "";
				} else {
					name = user.getName();
				}
			}
		}
		return name;
	}

	/**
	 * Marks the result OK and shows a toast naming the current approver level from the server
	 * result before closing.
	 */
	final void finishOnSuccess(CustomerTradeInfo result) {
		setResult(Activity.RESULT_OK);
		ToastUtils.show(getString(R.string.contract_will_check_by_leader, getCurrentLevelName(result.mCurrentLevel)));
		finish();
	}

	private boolean isNoLeader(CustomerTradeInfo info) {
		return info != null && info.mUpperEmployeeID <= 0;
	}

	/**
	 * Falls back to a generic failure message when the server error is empty.
	 */
	final void onAddFailed(String errMsg) {
		dismissLoading();
		if (TextUtils.isEmpty(errMsg)) {
			ToastUtils.show(getString(R.string.add_trade_failed));
		} else {
			ToastUtils.show(errMsg);
		}

	}

	/**
	 * Returns true when no uploader is registered or its task list is null or empty; any pending
	 * task gives false, which blocks submission in checkAllInfos.
	 */
	private boolean isAttachAllUpload() {
		boolean isAllUpload = true;
		TradeUploadImpl fileUploader = (TradeUploadImpl) mFileServer.getFileUploader("FileUploader_CRM_Trade");
		if (fileUploader != null) {
			List<FileUploadTaskInfo> taskInfos = fileUploader.getUploadTaskList();
			if (taskInfos == null || taskInfos.size() == 0) {
				isAllUpload = true;
			} else {
				isAllUpload = false;
			}
		}
		return isAllUpload;
	}

	/**
	 * Returns null when no uploader is registered under the trade key.
	 */
	private List<UploadAttachRequest> getUploadResultList() {
		TradeUploadImpl fileUploader = (TradeUploadImpl) mFileServer.getFileUploader("FileUploader_CRM_Trade");
		if (fileUploader == null) {
			return null;
		}
		return fileUploader.getAttachRequests();
	}

	/**
	 * Computes the net attachment change: each request with operation type 1 counts +1 and any
	 * other counts −1. Example: types [1, 1, 2] give 1; a null list gives 0.
	 */
	private int getAttachNum(List<UploadAttachRequest> resultList) {
		int num = 0;
		if (resultList != null) {
			for (UploadAttachRequest attachRequest : resultList) {
				if (attachRequest.mAttachOperType == 1) {
					num++;
				} else {
					num--;
				}
			}
		}
		return num;
	}

	private List<ModelView> mModelViews;
	private List<ModelView> mContractModelViews;

	/**
	 * Each check runs in order, and the first one that fails shows a toast: at least one confirmer
	 * step, then the required custom fields, then the contract rule, then the payment type, then
	 * finished uploads. The result is true only when all of them pass.
	 */
	private boolean checkAllInfos() {
		boolean isOk = false;
		if (mAddLayout.getStepInfos().size() == 0) {
			ToastUtils.show("请至少选择一个确认人");
		} else {
			String errorMsg = CustomFieldUtils.findEmptyRequiredField(mModelViews);
			if (errorMsg != null) {
				ToastUtils.show(getString(R.string.format_commit_msg, errorMsg));
			} else {
				// Slots 0 to 2 hold name, start date and end date in view order, and slots 3 to 5
				// hold code, product and attachment, so the loop over the first three checks only
				// the fields that become required. Example: a filled contract code with an empty
				// name shows the name's caption.
				boolean[] needs = new boolean[6];
				UserDefinedFieldInfo[] fields = new UserDefinedFieldInfo[6];
				int index = 0;
				for (ModelView view : mModelViews) {
					UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) view.getData();
					if (fieldInfo.mFieldname.equals("trade_contract_name")
							|| fieldInfo.mFieldname.equals("trade_contract_start_date")
							|| fieldInfo.mFieldname.equals("trade_contract_end_date")) {
						fields[index] = fieldInfo;
						if (view.isEmpty()) {
							needs[index] = false;
						} else {
							needs[index] = true;
						}
						index++;
					}
				}
				for (ModelView view : mModelViews) {
					UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) view.getData();
					if (fieldInfo.mFieldname.equals("trade_contract_code")
							|| fieldInfo.mFieldname.equals("trade_contract_product")
							|| fieldInfo.mFieldname.equals("trade_contract_attach")) {
						fields[index] = fieldInfo;
						if (view.isEmpty()) {
							needs[index] = false;
						} else {
							needs[index] = true;
						}
						index++;
					}
				}
				// Once any contract item is filled, name, start and end date become required
				if ((needs[0] || needs[1] || needs[2] || needs[3] || needs[4] || needs[5])) {
					for (int i = 0; i < 3; i++) {
						if (!needs[i]) {
							ToastUtils.show(getString(R.string.format_commit_msg, fields[i].mFieldcaption));
							return false;
						}
					}
				}
				if (mSelectedTagInfo == null) {
					ToastUtils.show(getString(R.string.format_commit_msg, getString(R.string.payment_method)));
				} else if (!isAttachAllUpload()) {
					ToastUtils.show("请等待合同附件上传完毕");
				} else {
					isOk = true;
				}
			}
		}
		return isOk;
	}

	/**
	 * Builds the same requests as addNewTrade, but takes the customer and trade ids from
	 * mTradeInfo and carries over the existing contract id. mContractInfo and mAttachNum are
	 * updated first so that the result intent returns the edited values.
	 */
	final void updateTradeInfo() {
		if (checkAllInfos()) {
			showLoading();
			List<UserDefineFieldDataInfo> fieldDataInfos = CustomFieldUtils.getFieldDataInfos(mModelViews);
			CustomerTradeRequest tradeRequest = TradeFieldUtils.toTradeRequest(fieldDataInfos);
			if (tradeRequest != null) {
				tradeRequest.mBelongerId = mOwner.getId();
				tradeRequest.mCustomerID = mTradeInfo == null ? "" : mTradeInfo.mCustomerID;
				tradeRequest.mCustomerTradeID = mTradeInfo == null ? "" : mTradeInfo.mCustomerTradeID;
				tradeRequest.mReceiptType = mSelectedTagInfo.customTagID;
			}
			ContractRequest contractRequest = TradeFieldUtils.toContractRequest(fieldDataInfos);
			if (contractRequest != null && mContractInfo != null) {
				contractRequest.mContractID = mContractInfo.mContractID;
			}
			updateContractInfo(contractRequest);
			List<UploadAttachRequest> resultList = getUploadResultList();
			int upDateNum = getAttachNum(resultList);
			// Example: mAttachNum 2 plus a net change of +1 gives 3.
			this.mAttachNum += upDateNum;
			WorkFlowInfo flowInfo;
			if (shouldShowWorkFlow()) {
				flowInfo = new WorkFlowInfo();
				flowInfo.workFlowSteps = mAddLayout.getStepInfos();
				flowInfo.type = 1;
			} else {
				flowInfo = mWorkFlowInfo;
			}
			CustomerTradeService.updateTrade(tradeRequest, contractRequest, mPDDatas, resultList, flowInfo, new WebApiExecutionCallback<CustomerTradeInfo>() {
				@Override
				public void completed(Date expireTime, CustomerTradeInfo result) {
					onUpdateSuccess(result);
				}

				@Override
				public void failed(String errMsg) {
					onUpdateFailed(errMsg);
				}

				@Override
				public Class<CustomerTradeInfo> getTypeReference() {
					return CustomerTradeInfo.class;
				}
			});
		}
	}

	/**
	 * Returns the updated trade, the contract and the counts under the same keys getEditIntent
	 * uses, so the caller can read them back the same way.
	 */
	final void onUpdateSuccess(CustomerTradeInfo result) {
		dismissLoading();
		this.mTradeInfo = result;
		ToastUtils.show(getString(R.string.contract_will_check_by_leader, getCurrentLevelName(mTradeInfo.mCurrentLevel)));
		Intent intent = new Intent();
		intent.putExtra(AddOrEditTradeActivity.TRADE_INFO, this.mTradeInfo);
		intent.putExtra(AddOrEditTradeActivity.CONTRACT_INFO, this.mContractInfo);
		intent.putExtra(AddOrEditTradeActivity.PRODUCT_NUM, this.mProductNum);
		intent.putExtra(AddOrEditTradeActivity.ATTACH_NUM, this.mAttachNum);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	final void onUpdateFailed(String errMsg) {
		dismissLoading();
		if (TextUtils.isEmpty(errMsg)) {
			ToastUtils.show(getString(R.string.edit_trade_failed));
		} else {
			ToastUtils.show(errMsg);
		}

	}

	/**
	 * Mirrors the submitted title, times and contract number into mContractInfo, creating it when
	 * the trade had no contract. A null request leaves the current value unchanged.
	 */
	private void updateContractInfo(ContractRequest contractRequest) {
		if (contractRequest != null) {
			if (mContractInfo == null) {
				mContractInfo = new ContractInfo();
			}
			mContractInfo.mTitle = contractRequest.mTitle;
			mContractInfo.mEndTime = contractRequest.mEndTime;
			mContractInfo.mStartTime = contractRequest.mStartTime;
			mContractInfo.mContractNo = contractRequest.mContractNo;
		}
	}

	/**
	 * Each branch handles one request code and only an OK result; any other result leaves the
	 * screen unchanged.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// 4234: product selection
		if (request == 4234 && result == Activity.RESULT_OK && data != null) {
			// The product requests and count are read from ProductDataPicker's shared state, which
			// onDestroy resets.
			mPDDatas = ProductDataPicker.getRequests();
			int num = ProductDataPicker.getPickedCount();
			mProductNum = num;
			this.mProductModel.getContentView().setText(num == 0 ? "" : getString(R.string.trade_had_chose_product, num));
			FCLog.d("选取产品返回 size " + (mPDDatas == null ? "null" : mPDDatas.size()));
		} else if (request == ADD_OR_EDIT_ATTACH_REQUEST && result == Activity.RESULT_OK) {
			// The attachment screen reports whether any attachment exists through the
			// mIsAttachExist extra.
			mHasAttach = data.getBooleanExtra("mIsAttachExist", false);
			this.mAttachModel.getContentView().setText(mHasAttach ? getString(R.string.contract_had_attach) : "");
		} else if (request == GO_TO_SELECT_CUSTOMER && result == Activity.RESULT_OK) {
			mCustomerInfo = (CustomerSimpleInfo) data.getSerializableExtra(KEY_CUSTOMER);
			// The customer id and name are set only after the customer's trades load, so a failure
			// leaves the customer unset and quick-add submit stays blocked.
			CustomerAction.loadCustomerTrades(mContext, mCustomerInfo.customerID, new WebApiExecutionCallback<Object>() {
				@Override
				public void completed(Date expireTime, Object response) {
					mCustomerId = mCustomerInfo.customerID;
					mCustomerModel.getContentView().setText(mCustomerInfo.customerName);
				}

				@Override
				public void failed(String errMsg) {
					ToastUtils.show(errMsg);
				}

				@Override
				public Class<Object> getTypeReference() {
					return Object.class;
				}
			});
		} else if (request == REQUEST_SELECT_OWNER && result == Activity.RESULT_OK) {
			List<User> owners = Shell.getSelectedUsers();
			if (owners != null && !owners.isEmpty()) {
				// The first selected user becomes the owner.
				this.mOwner = owners.get(0);
				this.mOwnerModel.setContentText(mOwner == null ? null : mOwner.getName());
			}
		} else if (request == REQUEST_ADD_FLOW && result == Activity.RESULT_OK) {
			List<User> users = Shell.getSelectedUsers();
			if (users != null && !users.isEmpty()) {
				User user = users.get(0);
				String url = WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4);
				// Appends a colleague approver step with the user's id, avatar URL and name.
				mAddLayout.addApproverStep(user.getId(), url, user.getName());
			}
		} else if (request == REQUEST_EDIT_FLOW && result == Activity.RESULT_OK) {
			List<User> users = Shell.getSelectedUsers();
			if (users != null && !users.isEmpty()) {
				User user = users.get(0);
				String url = WebApiUtils.getDownloadUrlForImg(user.getImageUrl(), 4);
				// Replaces the tapped step with approver type 1 and the chosen colleague.
				mAddLayout.updateStep(mEditFlowPosition, 1, user.getId(), url, user.getName());
			}
		}
	}

	/**
	 * Index of the step last tapped in the workflow layout, read when the edit result or the
	 * finance choice arrives.
	 */
	int mEditFlowPosition;

	/**
	 * Offers finance staff or a colleague for the tapped step. Finance updates it in place with
	 * type 2 and id 0, while a colleague opens the employee picker with the ids of colleague
	 * approvers already in the flow.
	 */
	final void editFlow() {
		DialogFragmentWrapper.showListDialog(this, new String[]{"财务人员", "选同事"},
				new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						if (which == 0) {
							// Approver type 2 is the finance staff
							mAddLayout.updateStep(mEditFlowPosition, 2, 0, "", "财务人员");
						} else if (which == 1) {
							Shell.selectEmployees(AddOrEditTradeActivity.this, getFlowEmps(), REQUEST_EDIT_FLOW);
						}
					}
				});
	}

	/**
	 * Finance appends a new step with approver type 2 at once, while a colleague is appended later
	 * through the REQUEST_ADD_FLOW result.
	 */
	final void addFlow() {
		DialogFragmentWrapper.showListDialog(this, new String[]{"财务人员", "选同事"},
				new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
						if (which == 0) {
							// Approver type 2 is the finance staff
							WorkFlowStepInfo stepInfo = new WorkFlowStepInfo();
							stepInfo.approverType = 2;
							mAddLayout.bindStep(stepInfo);
						} else if (which == 1) {
							Shell.selectEmployees(AddOrEditTradeActivity.this, getFlowEmps(), REQUEST_ADD_FLOW);
						}
					}
				});
	}

	/**
	 * Collects the approver ids of type 1 steps in layout order. Example: steps [type 2, type 1 id
	 * 7, type 1 id 9] give {7, 9}.
	 */
	final int[] getFlowEmps() {
		List<Integer> empIds = new ArrayList<Integer>();
		List<WorkFlowStepInfo> stepInfos = mAddLayout.getStepInfos();
		for (WorkFlowStepInfo flowInfo : stepInfos) {
			if (flowInfo.approverType == 1) {
				empIds.add(flowInfo.approverID);
			}
		}
		int[] ids = new int[empIds.size()];
		for (int i = 0; i < empIds.size(); ++i) {
			ids[i] = empIds.get(i);
		}
		return ids;
	}

	/**
	 * Unbinds the service, cancels any pending uploads, unregisters the trade uploader and resets
	 * ProductDataPicker, so the next opening of this screen starts with no picked products.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unBindUploaderService();
		if (mFileServer != null) {
			TradeUploadImpl fileUploader = (TradeUploadImpl) mFileServer.getFileUploader("FileUploader_CRM_Trade");
			if (fileUploader != null) {
				fileUploader.cancelAll();
			}
			mFileServer.unRegisterFileUpLoder("FileUploader_CRM_Trade");
		}
		ProductDataPicker.reset();
	}
}
