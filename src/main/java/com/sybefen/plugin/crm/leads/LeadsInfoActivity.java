/*
 * Shows the detail screen for one sales lead and runs the actions a user can take on it. The
 * screen is launched with a serialized lead wrapper and an admin flag. It fetches the full record
 * through LeadsService and caches the returned field definitions and lead. It then fills a
 * three-slot header, a list of custom-field views and a fixed footer of common properties. The
 * bottom action bar sends menu choices to mWMControler, whose handlers call LeadsAction helpers,
 * show progress, post refresh events and then reload or finish. LeadsEvent and
 * CustomerInfoAddEvent only set mRefresh, so the reload happens in onResume.
 */
package com.sybefen.plugin.crm.leads;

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
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;
import com.sybefen.plugin.crm.authority.leads.LeadsAuthData;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.common_controller.LeadsAction$LeadsMoreOpsListner;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.common_view.CrmHeadProgressLayout;
import com.sybefen.plugin.crm.common_view.ObservableScrollView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.DivTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AllocateSalesCluesToEmployeeResult;
import com.sybefen.plugin.crm.leads.beans.GetLeadsInfoResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.leads.controller.LeadsMoreOpsWMController;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsAllocEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsDelEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsRecycleEvent;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsTransferEvent;
import com.sybefen.plugin.crm.utils.HelperDocManager;

import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeadsInfoActivity extends BaseActivity {
    /**
     * Extra keys that getIntent and getReuseIntent callers write and parseIntent reads; both sides
     * must use the same keys.
     */
    private static final String KEY_LEADS = "leads";
    private static final String KEY_IS_ADMIN = "is_admin";
    /**
     * Passed to startActivityForResult by onHandle and matched in onActivityResult to link the
     * lead to a chosen customer.
     */
    private static final int REQUEST_CODE_DISPATCH_LEADS = 8790;
    /**
     * Reapplied by updateTitle after every load, because that method clears and rebuilds the title
     * bar.
     */
    private String mTitle = "线索详情";

    /**
     * Lead being shown. It starts as the intent extra and is replaced by update() after each
     * successful load, so later clicks and actions read the freshest copy.
     */
    LeadsEntityWrapper mLeads;
    /**
     * Sent with each getLeadsInfo request and used to decide which bottom-menu items are built.
     */
    private boolean mIsAdmin;

    private CrmHeadProgressLayout mProgressLayout;
    /*底部操作*/
    private BottomActionBarFrag mBottomActionFrag;

    /**
     * Controller for the custom-field section. It is null until initView runs, which is why
     * onNewIntent and onActivityResult check it first.
     */
    private ModelViewsController viewsController;
    private List<UserDefinedFieldInfo> fieldInfos;
    /**
     * Custom-field views currently shown. Each rebuild replaces this list, and resortModelViews
     * then places dealResultItem inside it.
     */
    private List<ModelView> modelViews = new ArrayList<>();

    /*公共属性*/
    private ClickModel dealResultItem;
    /**
     * Controller for the footer. It is built once in initView and never cleared, so the footer
     * models below are reused and only refilled on each load.
     */
    private ModelViewsController footerViewsController;
    private TextModel statItem;
    private TextModel leadsPoolItem;
    private ClickModel creatorItem;
    private TextModel createTimeItem;
    private ClickModel managerItem;
    private TextModel assignTimeItem;
    private TextModel lastTimeItem;
    private MainSubscriber<LeadsEvent> mMainSubscriber;
    private MainSubscriber<CustomerInfoAddEvent> mAddCustomerEvent;
    private DivTextModel mFirstDivTextModel;

    // 不在自定义属性中显示的字段
    private List<String> mFilterNames = new ArrayList<>();
    {
        // The pool field is kept out of the custom-field list; the pool name appears in the footer
        // through leadsPoolItem.
        mFilterNames.add("SalesCluePoolID");
    }
    /**
     * Returns a new list of the cached definitions minus any name in mFilterNames, keeping their
     * order. For example, [Name, SalesCluePoolID, Remark] becomes [Name, Remark]. When fieldInfos
     * is null, the result is an empty list rather than null.
     */
    private List<UserDefinedFieldInfo> getFilterFieldInfos() {
        List<UserDefinedFieldInfo> result = new ArrayList<>();
        if (fieldInfos != null) {
            for (UserDefinedFieldInfo fieldInfo : fieldInfos) {
                if (!mFilterNames.contains(fieldInfo.mFieldname)) {
                    result.add(fieldInfo);
                }
            }
        }

        return result;
    }

    /**
     * Builds the normal launch intent; the wrapper must be Serializable because parseIntent reads
     * it back with getSerializableExtra.
     */
    public static Intent getIntent(Context c, boolean isAdmin, LeadsEntityWrapper leadsEntityWrapper) {
        Intent intent = new Intent(c, LeadsInfoActivity.class);
        intent.putExtra(KEY_IS_ADMIN, isAdmin);
        intent.putExtra(KEY_LEADS, leadsEntityWrapper);

        return intent;
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP makes Android reuse an existing instance in the task.
     * Activities above it are cleared and onNewIntent is called instead of creating a new screen.
     * When arguments is null, the intent carries no extras.
     */
    public static Intent getReuseIntent(Context c, Bundle arguments) {
        Intent intent = new Intent(c, LeadsInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (arguments != null) {
            intent.putExtras(arguments);
        }

        return intent;
    }

    /**
     * Only the custom-field views see the new intent; parseIntent is not run again, so mLeads and
     * mIsAdmin keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewsController != null) {
            viewsController.dispatchIntent(intent);
        }
    }

    /**
     * The order matters. initData fills fieldInfos before initView builds the first custom-field
     * views. initView creates every view and mProgressLayout before getLeadsInfo's callback fills
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lead_info);

        registerEvents();
        initTitleEx();
        parseIntent(getIntent());
        initData();
        initView();
        getLeadsInfo();
    }

    /**
     * Both subscribers only set a flag instead of reloading, so any number of events received
     * while away leads to a single reload in onResume.
     */
    private void registerEvents() {
        mMainSubscriber = new MainSubscriber<LeadsEvent>() {
            @Override
            public void onEventMainThread(LeadsEvent event) {
                mRefresh = true;
            }
        };
        mMainSubscriber.register();

        mAddCustomerEvent = new MainSubscriber<CustomerInfoAddEvent>() {
            @Override
            public void onEventMainThread(CustomerInfoAddEvent event) {
                mRefresh = true;
            }
        };
        mAddCustomerEvent.register();
    }

    /**
     * Must match registerEvents; it runs in onDestroy so the subscribers stop holding this
     * activity.
     */
    private void unRegisterEvents() {
        mMainSubscriber.unregister();
        mAddCustomerEvent.unregister();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the request is sent, so an event arriving during the load
        // schedules one more reload on the next resume.
        if (mRefresh) {
            mRefresh = false;
            getLeadsInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unRegisterEvents();
        super.onDestroy();
    }

    /**
     * Set by the event subscribers and consumed in onResume.
     */
    boolean mRefresh = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Custom-field views get every result first, whatever the request code, before the
        // lead-specific branches below.
        if (viewsController != null) {
            viewsController.dispatchActivityResult(requestCode, resultCode, data);
        }

        // This branch reads the picked employees from Shell instead of from the intent. Nothing
        // happens for a null or empty selection, and only the first id is used.
        if (requestCode == 11) {
            //分配负责人
            List<Integer> ids = Shell.getSelectedEmployeeIds();
            if (ids != null && ids.size() > 0) {
                final int id = ids.get(0);
                FCLog.d("ASSGIN_LEADS user id " + id + " name " + Shell.getEmployee(id).getName());
                // showLoading is paired with dismissLoading in both the success and failure
                // callbacks, so the indicator is always removed.
                showLoading();
                LeadsService.allocateToEmployee(mLeads.mSalesClueId, id, new WebApiExecutionCallback<AllocateSalesCluesToEmployeeResult>() {
                    @Override
                    public void completed(Date t, AllocateSalesCluesToEmployeeResult result) {
                        ToastUtils.show(getString(R.string.assign_succ));
                        // After a successful assignment, a general leads event and an allocation
                        // event for this id are posted, and the lead is reloaded so the header
                        // shows the new owner.
                        LeadsAction.postLeadsEvent();
                        dismissLoading();
                        PublisherEvent.post(new LeadsAllocEvent(mLeads.mSalesClueId));
                        getLeadsInfo();
                    }

                    @Override
                    public void failed(WebApiFailureType type, int errCode, String errMsg) {
                        FCLog.e("onAssign error " + errMsg);
                        dismissLoading();
                        // The server's message is shown when present; otherwise the generic
                        // assign-failure string is used.
                        ToastUtils.show(TextUtils.isEmpty(errMsg) ? getString(R.string.assign_fail) : errMsg);
                    }

                    // An anonymous TypeReference subclass keeps the full generic type, so the
                    // response body can be parsed as WebApiResponse of
                    // AllocateSalesCluesToEmployeeResult.
                    public TypeReference<WebApiResponse<AllocateSalesCluesToEmployeeResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<AllocateSalesCluesToEmployeeResult>>() {
                        };
                    }

                    public Class<AllocateSalesCluesToEmployeeResult> getTypeReferenceFHE() {
                        return AllocateSalesCluesToEmployeeResult.class;
                    }
                });
            }

        } else if (requestCode == REQUEST_CODE_DISPATCH_LEADS) {
            // This path needs RESULT_OK, non-null data and a "choosedCustomerInfo" extra; if any
            // is missing, it silently does nothing.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CustomerSimpleInfo selectedCustomerSimpleInfo = (CustomerSimpleInfo) data.getSerializableExtra("choosedCustomerInfo");

                    if (selectedCustomerSimpleInfo != null) {
                        // Links this lead to the chosen customer. The listener brackets the call
                        // with showLoading and dismissLoading and reloads on success.
                        LeadsAction.addCustomerFromLeads(mLeads.mSalesClueId, selectedCustomerSimpleInfo.customerID, new LeadsAction$LeadsMoreOpsListner() {
                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            @Override
                            public void onSuccess(LeadsEntityWrapper leadsEntityLiteWrapper) {
                                dismissLoading();
                                ToastUtils.show("转客户成功");
                                getLeadsInfo();// refresh leads info
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                dismissLoading();
                                ToastUtils.show(errMsg);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Replaces mLeads before refreshing. refreshFooterView reads mLeads directly for the status
     * branch, so the order keeps both in step. Custom fields are refreshed separately by the
     * caller.
     */
    final void update(LeadsEntityWrapper leads) {
        mLeads = leads;
        refreshHeader(mLeads);
        refreshFooterView(mLeads);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        // Adds the help action for the first display; updateTitle later clears the bar and adds it
        // again.
        mCommonTitleView.addRightAction(R.drawable.crm_tips, getResources().getDimensionPixelSize(R.dimen.crm_titlebar_right_dp), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperDocManager.showHelperDoc(LeadsInfoActivity.this, HelperDocManager.HelperDoc.LEADS_INFO);
            }
        });
    }

    final void updateTitle() {
        // Both sides are cleared before the back and help actions are re-added. Calling this after
        // every load therefore never stacks duplicate buttons.
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();

        mCommonTitleView.setTitle(mTitle);

        // The left side was cleared above, so the back action has to be added again here.
        mCommonTitleView.addLeftAction(R.drawable.crm_con_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mCommonTitleView.addRightAction(R.drawable.crm_tips, getResources().getDimensionPixelSize(R.dimen.crm_titlebar_right_dp), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperDocManager.showHelperDoc(LeadsInfoActivity.this, HelperDocManager.HelperDoc.LEADS_INFO);
            }
        });
    }

    View mBgView;
    /**
     * A missing admin flag defaults to false. A missing lead leaves mLeads null, which makes
     * getLeadsInfo do nothing.
     */
    private void parseIntent(Intent intent) {
        mIsAdmin = intent.getBooleanExtra(KEY_IS_ADMIN, false);
        mLeads = (LeadsEntityWrapper) intent.getSerializableExtra(KEY_LEADS);
    }

    private void initView() {
        updateTitle();
        // Created before the custom-field views because resortModelViews inserts this item into
        // that list. It is multi-line so long results can wrap.
        dealResultItem = getNewClickModel("处理结果");
        dealResultItem.getContentTextView().setSingleLine(false);

        /*scroll view*/
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.view_float_scroll_view);
        mBgView = findViewById(R.id.view_float_bg_view);
        // Shifts the background's top margin by the negative scroll offset so it moves with the
        // content. For example, y = 120 gives a margin of -120.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBgView.getLayoutParams();
                layoutParams.setMargins(0, -y, 0, 0);
                mBgView.setLayoutParams(layoutParams);
            }
        });

        /*底部操作*/
        mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bab_frag);
        // The bottom bar sends menu choices to mWMControler; its items are filled later by
        // updateMoreOps.
        mBottomActionFrag.setWebMenuController(mWMControler);
        /*progress*/
        mProgressLayout = (CrmHeadProgressLayout) findViewById(R.id.view_progress);
        // Three slots: 0 for the creator, 1 for the assigner and 2 for the owner. They must match
        // the indexes used in refreshHeader.
        mProgressLayout.setItemCount(3);

        // Opens the creator's profile only when the loaded lead has a creator object.
        mProgressLayout.getItemView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeads.mCreator != null) {
                    Shell.showEmployeeInfo(LeadsInfoActivity.this, mLeads.mCreator.employeeID);
                }

            }
        });

        mProgressLayout.getItemView(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeads.mAssigner != null) {
                    Shell.showEmployeeInfo(LeadsInfoActivity.this, mLeads.mAssigner.employeeID);
                }
            }
        });

        mProgressLayout.getItemView(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeads.mOwner != null) {
                    Shell.showEmployeeInfo(LeadsInfoActivity.this, mLeads.mOwner.employeeID);
                }

            }
        });

        /*线索自定属性*/
        viewsController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.view_model_views_user_defined));
        // The first build uses cached definitions and no values. refreshCustomFieldView replaces
        // these views once the server answers.
        modelViews = CustomFieldUtils.createModelViews(this, getFilterFieldInfos(), null, LeadsInfoActivity.class);
        resortModelViews();
        viewsController.addModelViews(modelViews, false);

        /*公共属性*/
        /*footer*/
        footerViewsController = new ModelViewsController(this, (ViewGroup) findViewById(R.id.view_model_views_footer));
        // The footer is built in a fixed order: divider, status, pool, creator, create time,
        // assigner, assign time and last-change time.
        List<ModelView> footerViews = new ArrayList<>();
        /*其它*/
        DivTextModel divTextModel = new DivTextModel(this);
        divTextModel.setTitle("其它");
        footerViews.add(divTextModel);
        /*状态*/
        statItem = getNewTextModel("状态");
        footerViews.add(statItem);
        /*线索池*/
        leadsPoolItem = getNewTextModel("线索池");
        footerViews.add(leadsPoolItem);
        /*创建人*/
        creatorItem = getNewClickModel("创建人");
        footerViews.add(creatorItem);
        creatorItem.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 is treated as "no creator", so the tap does nothing.
                if (mLeads != null && mLeads.mCreatorId != 0) {
                    Shell.showEmployeeInfo(LeadsInfoActivity.this, mLeads.mCreatorId);
                }
            }
        });

        /*创建时间*/
        createTimeItem = getNewTextModel("创建时间");
        footerViews.add(createTimeItem);
        // 分配管理员
        managerItem = getNewClickModel("分配管理员");
        footerViews.add(managerItem);
        managerItem.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same zero-id rule applies to the assigner.
                if (mLeads != null && mLeads.mAssignerId != 0) {
                    Shell.showEmployeeInfo(LeadsInfoActivity.this, mLeads.mAssignerId);
                }
            }
        });

        /*分配时间*/
        assignTimeItem = getNewTextModel("分配时间");
        footerViews.add(assignTimeItem);
        /*最后变化时间*/
        lastTimeItem = getNewTextModel("最后变化时间");
        footerViews.add(lastTimeItem);
        footerViewsController.addModelViews(footerViews, false);
    }

    /**
     * Read-only text row whose hint appears while the value is empty.
     */
    private TextModel getNewTextModel(String name) {
        TextModel model = new TextModel(mContext);
        model.setTitle(name);
        model.getContentView().setHint("未填写");
        model.setEditable(false);

        return model;
    }

    /**
     * Clickable row. Unlike getNewTextModel, it leaves editability at the model's default, and
     * callers turn it off where needed.
     */
    private ClickModel getNewClickModel(String name) {
        ClickModel model = new ClickModel(mContext);
        model.setTitle(name);
        model.getContentTextView().setHint("未选择");

        return model;
    }

    private void refreshFooterView(LeadsEntityWrapper leads) {
        // A null lead leaves the footer and dealResultItem untouched.
        if (leads != null) {
            //处理结果
            dealResultItem.getView().setVisibility(View.VISIBLE);

            // For leads turned into customers, the result row links to the customer detail. The
            // link works only when a customer name is present.
            if (mLeads.mStatus == LeadsEntityWrapper.Status.TURNCUSTOMER) {
                dealResultItem.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mLeads.mCustomerName)) {
                            startActivity(CustomerDetailActivity.getIntent(mContext, mLeads.mCustomerId));
                        }
                    }
                });

                // With a name, the row shows the label plus the name. Without one, it shows only
                // the label and is made non-editable.
                if (!TextUtils.isEmpty(mLeads.mCustomerName)) { // 转客户更新结果的时候
                    dealResultItem.setDisplayText("转客户 " + mLeads.mCustomerName);
                } else {
                    dealResultItem.setDisplayText("转客户");
                    dealResultItem.setEditable(false);
                }
            } else {
                // For other statuses, the free-text deal result is shown and the row is read-only.
                CustomFieldUtils.setModelValue(dealResultItem, leads.mDealResult);
                dealResultItem.setEditable(false);
            }

            //状态
            statItem.setContentText(getString(leads.mStatus.getStringId()));

            //创建人
            CustomFieldUtils.setModelValue(creatorItem, leads.mCreator == null ? "" : leads.mCreator.name);
            //创建时间
            CustomFieldUtils.setModelValue(createTimeItem, CustomFieldUtils.formatTime(this, leads.mCreateTime));

            //分配时间
            CustomFieldUtils.setModelValue(assignTimeItem, CustomFieldUtils.formatTime(this, leads.mAssignTime));

            //分配管理员
            CustomFieldUtils.setModelValue(managerItem, leads.mAssigner == null ? "" : leads.mAssigner.name);
            //最后变化时间
            CustomFieldUtils.setModelValue(lastTimeItem, CustomFieldUtils.formatTime(this, leads.mUpdateTime));

            //线索池
            CustomFieldUtils.setModelValue(leadsPoolItem, leads.SalesCluePoolName);
        }
    }

    /**
     * Rebuilds the custom-field section from scratch. It re-reads the definitions from the cache,
     * which onLeadsInfoLoaded has just updated, so new or removed fields appear. It also puts
     * dealResultItem back after Remark.
     */
    final synchronized void refreshCustomFieldView(List<UserDefineFieldDataInfo> values) {
        this.viewsController.clearViews();
        this.fieldInfos = DataManager.getInstance().getCustomFieldCache().getFieldInfos(FieldOwnerType.LEADS);
        modelViews = CustomFieldUtils.createModelViews(this, getFilterFieldInfos(), values, LeadsInfoActivity.class);
        resortModelViews();
        viewsController.addModelViews(modelViews, false);

        mFirstDivTextModel = viewsController.findFirstDivTextModel();
    }

    /**
     * Places dealResultItem right after the view for the Remark field. For example, with Remark at
     * index 2, it goes to index 3. If no view carries Remark, dealResultItem is not added to this
     * list at all.
     */
    private void resortModelViews() {
        if (this.modelViews != null) {
            int index = getPosition("Remark");
            if (index != -1) {
                modelViews.add(index + 1, dealResultItem);
            }
        }
    }

    /**
     * Each view's tag is cast to UserDefinedFieldInfo, and views with a null tag are skipped. It
     * returns the index of the first view whose field name matches. It returns -1 for an empty
     * name or when nothing matches.
     */
    private int getPosition(String nameTag) {
        if (!TextUtils.isEmpty(nameTag)) {
            for (int i = 0; i < modelViews.size(); i++) {
                ModelView modelView = modelViews.get(i);
                UserDefinedFieldInfo userDefinedFieldInfo = (UserDefinedFieldInfo) modelView.getTag();

                if (userDefinedFieldInfo != null) {
                    if (nameTag.equals(userDefinedFieldInfo.mFieldname)) { // 找出其在 modelView的位置
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    private void initData() {
        // Loads cached definitions so the first build in initView has fields before the network
        // replies.
        fieldInfos = DataManager.getInstance().getCustomFieldCache().getFieldInfos(FieldOwnerType.LEADS);
    }

    final void getLeadsInfo() {
        // Without a lead from the intent, there is no id to request, so nothing is loaded.
        if (mLeads != null) {
            showLoading();
            LeadsService.getLeadsInfo(mLeads.mSalesClueId, mIsAdmin, new WebApiExecutionCallback<GetLeadsInfoResult>() {

                @Override
                public void completed(Date date, GetLeadsInfoResult result) {
                    onLeadsInfoLoaded(date, result);
                }

                // Field definitions are saved before refreshCustomFieldView because that method
                // reads them back from the cache. The lead is cached, shown, and then used for the
                // menu. A null result or entity shows the error dialog. The title is rebuilt in
                // every case.
                public void onLeadsInfoLoaded(Date date, GetLeadsInfoResult result) {
                    dismissLoading();

                    if (result != null && result.leadsEntity != null) {
                        DataManager.getInstance().getCustomFieldCache().saveFieldInfos(FieldOwnerType.LEADS, result.UserDefinedFields);
                        // 更新详情
                        LeadsEntityWrapper leads = LeadsEntityWrapper.createFromLeadsBean(result.leadsEntity);
                        DataManager.getInstance().getLeadsCache().saveLeads(leads);
                        update(leads);

                        //自定义属性数据
                        refreshCustomFieldView(result.UserDefineFieldDatas);
                        //更新更多操作
                        updateMoreOps(result.mAuthList);
                    } else {
                        doGetLeadsFailed(null);
                    }

                    updateTitle();
                }

                @Override
                public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                    // On failure, a delete event for the current id is posted before the error
                    // dialog is shown.
                    super.failed(failureType, errCode, errMessage);
                    dismissLoading();
                    PublisherEvent.post(new LeadsDelEvent(mLeads.mSalesClueId));
                    doGetLeadsFailed(errMessage);
                }

                public TypeReference<WebApiResponse<GetLeadsInfoResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetLeadsInfoResult>>() {
                    };
                }

                public Class<GetLeadsInfoResult> getTypeReferenceFHE() {
                    return GetLeadsInfoResult.class;
                }
            });
        }

    }

    /**
     * Shows the given message, or a generic retry string when it is empty. Pressing the positive
     * button closes the screen.
     */
    final void doGetLeadsFailed(String errMessage) {
        DialogFragmentWrapper.showMessageDialog(this, TextUtils.isEmpty(errMessage) ? getString(R.string.error_try_again) : errMessage, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                finish();
            }
        });
    }


    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    /**
     * Each slot shows the person's image, name and a role label. A missing person gets an empty
     * name, and slots 1 and 2 show a placeholder role label instead.
     */
    private void refreshHeader(LeadsEntityWrapper leadsEntity) {
        if (leadsEntity != null && leadsEntity.mCreator != null) {
            mProgressLayout.setItemData(0, leadsEntity.mCreator.profileImage, leadsEntity.mCreator.name, "提供");
        } else {
            mProgressLayout.setItemData(0, null, "", "");
        }

        if (leadsEntity != null && leadsEntity.mAssigner != null) {
            mProgressLayout.setItemData(1, leadsEntity.mAssigner.profileImage, leadsEntity.mAssigner.name, "分配");
        } else {
            mProgressLayout.setItemData(1, null, "", "管理员");
        }

        if (leadsEntity != null && leadsEntity.mOwner != null) {
            mProgressLayout.setItemData(2, leadsEntity.mOwner.profileImage, leadsEntity.mOwner.name, "负责");
        } else {
            mProgressLayout.setItemData(2, null, "", "负责人");
        }

        mFirstDivTextModel = viewsController.findFirstDivTextModel();
    }

    /**
     * Receives the bottom-bar menu actions. Each handler passes mLeads to a LeadsAction helper
     * with a listener that shows progress on start and hides it on success or failure.
     */
    private LeadsMoreOpsWMController mWMControler = new LeadsMoreOpsWMController() {
        @Override
        @NoProguard
        public void onAssign() {
            // Passes the current owner's name, or an empty string when there is none, so the
            // picker can show it.
            LeadsAction.selectOwner(LeadsInfoActivity.this, mLeads.mOwner != null ? mLeads.mOwner.name : "", mLeads);
        }

        @Override
        @NoProguard
        public void onRecycle() {
            // After a successful recycle, the lead stays on screen and is reloaded.
            LeadsAction.confirmRecover(LeadsInfoActivity.this, mLeads, new LeadsAction$LeadsMoreOpsListner() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(LeadsEntityWrapper leads) {
                    dismissLoading();
                    ToastUtils.show("收回成功");
                    PublisherEvent.post(new LeadsRecycleEvent(mLeads.mSalesClueId));
                    getLeadsInfo();
                }

                @Override
                public void onFailure(String errMsg) {
                    FCLog.e("onRecycle error " + errMsg);
                    ToastUtils.show(errMsg);
                    dismissLoading();
                }


            });
        }

        @Override
        @NoProguard
        public void onTransfer() {
            // After a successful transfer, a transfer event is posted and the screen closes
            // instead of reloading.
            LeadsAction.chooseMovePool(LeadsInfoActivity.this, mLeads, new LeadsAction$LeadsMoreOpsListner() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(LeadsEntityWrapper leads) {
                    dismissLoading();
                    ToastUtils.show("转移成功");
                    PublisherEvent.post(new LeadsTransferEvent(mLeads.mSalesClueId));
                    finish();
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtils.show(errMsg);
                    dismissLoading();
                }
            });
        }

        @Override
        @NoProguard
        public void onDelete() {
            // After a successful delete, the lead is removed from the local cache before the
            // delete event is posted and the screen closes.
            LeadsAction.confirmDelete(LeadsInfoActivity.this, mLeads, new LeadsAction$LeadsMoreOpsListner() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(LeadsEntityWrapper leads) {
                    dismissLoading();
                    DataManager.getInstance().getLeadsCache().deleteLeads(mLeads);
                    ToastUtils.show("删除成功");
                    PublisherEvent.post(new LeadsDelEvent(mLeads.mSalesClueId));
                    finish();
                }

                @Override
                public void onFailure(String errMsg) {
                    FCLog.e("onRecycle error " + errMsg);
                    ToastUtils.show(errMsg);
                    dismissLoading();
                }
            });
        }

        @Override
        @NoProguard
        public void onHandle() {
            FCLog.d("onHandle");
            // The chosen customer comes back through the REQUEST_CODE_DISPATCH_LEADS branch of
            // onActivityResult.
            startActivityForResult(DispatchLeadsHandleAct.getIntent(LeadsInfoActivity.this, mLeads), REQUEST_CODE_DISPATCH_LEADS);
        }
    };

    final void updateMoreOps(List<LeadsAuthData> list) {
        // Menu items depend on the server's permission list for this lead and on the admin flag
        // from the intent.
        List<WebMenuItem2> items = LeadsAction.buildMenuItems(list, mIsAdmin);
        mBottomActionFrag.setWebMenuItems(items);
    }
}
