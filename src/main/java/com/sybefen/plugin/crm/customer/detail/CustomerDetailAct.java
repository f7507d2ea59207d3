/*
 * Shows one CRM customer's detail page and routes its actions. parseIntent reads the customer id,
 * entry mode, role type and high sea id from the launching intent or from saved state.
 * createPresenter hands those values and the objsFragment and mOtherInfoFrag fragments to the
 * presenter, so it depends on parseIntent and getFragments having run. The presenter then pushes
 * overview data, account-tab data and a tab-visibility setting back through the view methods, and
 * updateTabShowSettings rebuilds the pager from that setting. Bottom-bar clicks call the
 * presenter, and user-picker results start customer service calls. Address, approval and account
 * events queue a refresh that runs on resume.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.GroupComponent;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragArg;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.events.ApproveInstanceStateEvent;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabLayoutUtils;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commonlist.event.ListRefreshEvent;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AllocateHSCustomerToEmployeeResult;
import com.sybefen.plugin.crm.customer.beans.SetCustomerFilingCheckerIDResult;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.customer.controller.NewCustomerDetailMoreOpsWMController;
import com.sybefen.plugin.crm.customer.detail.contracts.CustomerDetailContract;
import com.sybefen.plugin.crm.customer.detail.frags.CustomerDetailFrag;
import com.sybefen.plugin.crm.customer.detail.presenters.CustomerDetailPresenter;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailApproveAndChangeOwnerSuccessEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailAssignToOthersEvent;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailChangeApproverEvent;
import com.sybefen.plugin.crm.metadata.customeraccount.events.CustomerAccountUpdateEvent;
import com.sybefen.plugin.crm.multiaddress.event.AddressAddEvent;
import com.sybefen.plugin.crm.multiaddress.event.AddressDeleteEvent;
import com.sybefen.plugin.crm.multiaddress.event.AddressEditEvent;
import com.sybefen.plugin.crm.multiaddress.event.AddressTagChangeEvent;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 *CRM 详情页面
 */
public class CustomerDetailAct extends BaseDetailAct<CustomerOverviewInfo, CustomerDetailContract.Presenter>
        implements BaseDetailAct.OnPageTickedListener, CustomerDetailContract.View {

    /**
     * Header fragment in detail_frag_container; it receives balances, the refreshed overview, the
     * confirm-flow state and the presenter.
     */
    private CustomerDetailFrag mDetailFrag;
    /**
     * Entry mode passed to the presenter; parseIntent replaces null with DEFAULT, and APPROVER
     * changes what happens after an approver change succeeds.
     */
    private CustomerEnterType mEnterType;
    /**
     * The same key names the intent extra and the saved-state entry, so both restore paths read
     * one name.
     */
    private static final String CUSTOMER_ENTER_TYPE = "customer_enter_type";

    /**
     * Read only from plain-extras launches, 0 when absent; saved and restored across recreation
     * and passed to the presenter.
     */
    private int mRoleType;
    /**
     * High sea id used as the pool id when allocating a customer to an employee; null unless the
     * four-argument high sea factory was used.
     */
    private String mHighSeaId;
    /**
     * Public so other screens can build intents carrying these extras.
     */
    public static final String ROLE_TYPE = "role_type";
    public static final String HIGH_SEA_ID = "high_sea_id";
    //供列表调用的打开客户详情页面的方法
    public static Intent getIntent(Context activity, String dataId) {
        Intent intent = new Intent(activity, CustomerDetailAct.class);
        intent.putExtra("detail_id", dataId);
        intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.DEFAULT);
        return intent;
    }

    /**
     * Marks the launch as HIGH_SEA but adds no role type or high sea id, so those fields stay at 0
     * and null.
     */
    public static Intent getHighseaIntent(Context activity, String dataId) {
        Intent intent = new Intent(activity, CustomerDetailAct.class);
        intent.putExtra("detail_id", dataId);
        intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.HIGH_SEA);
        return intent;
    }

    /**
     * High sea launch that also carries the role type and high sea id read in parseIntent's
     * plain-extras branch.
     */
    public static Intent getHighseaIntent(Context activity, String dataId, int roleType, String id) {
        Intent intent = new Intent(activity, CustomerDetailAct.class);
        intent.putExtra("detail_id", dataId);
        intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.HIGH_SEA);
        intent.putExtra(ROLE_TYPE, roleType);
        intent.putExtra(HIGH_SEA_ID, id);
        return intent;
    }

    //供审批调用的打开客户详情页面的方法
    public static Intent getApproveIntent(Context activity, String dataId) {
        Intent intent = new Intent(activity, CustomerDetailAct.class);
        intent.putExtra("detail_id", dataId);
        intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.APPROVER);
        return intent;
    }

    //获取打开附近客户的意图
    public static Intent getArroundCustomerIntent(Context activity, String dataId) {
        Intent intent = new Intent(activity, CustomerDetailAct.class);
        intent.putExtra("detail_id", dataId);
        intent.putExtra(CUSTOMER_ENTER_TYPE, CustomerEnterType.ARROUND_CUSTOMER);
        return intent;
    }

    /**
     * Action codes queued through postOnResume and handled in doOnResume; the two codes differ
     * only in the last flag passed to refreshDetailInfos.
     */
    public final static int REFRESH_DATA = 256;
    public final static int APPROVAL_WANT_REFRESH_DATA = 257;

    /**
     * Created in getFragments and shown as the last tab when showTabD is set; the presenter also
     * receives it.
     */
    private BaseOtherInfosFrag mOtherInfoFrag;

    @Override
    protected boolean forceKillWhenIllegalParam() {
        //不appHaltApp
        return false;
    }

    /**
     * Id sources in priority order: the action string with the "customerId" extra, then a
     * discussion object id, then the plain extras. Only the first two set the enter type to
     * SYBEFEN. Only the third reads role type and high sea id.
     */
    private void parseIntent(Bundle savedInstanceState) {
        //从系统静置中恢复第一步，恢复数据，第二步接着走原来的流程
        if (savedInstanceState == null) {
            // The action match is checked before the discussion id, so a discussion id is ignored
            // when the action matches.
            if (getIntent() != null) {
                if (TextUtils.equals(getIntent().getAction(), "fs.intent.action.fs_crm_kehu_customerinfo")) {//检查企信调用
                    mId = getIntent().getStringExtra("customerId");
                    mEnterType = CustomerEnterType.SYBEFEN;
                } else if (!TextUtils.isEmpty(CrmDiscussHelper.getCrmIdFromIntent(getIntent()))) {
                    //点讨论调转到详情出现的这个情况
                    mId = CrmDiscussHelper.getCrmIdFromIntent(getIntent());
                    mEnterType = CustomerEnterType.SYBEFEN;
                } else {
                    mEnterType = (CustomerEnterType) getIntent().getSerializableExtra(CUSTOMER_ENTER_TYPE);
                    mRoleType = getIntent().getIntExtra(ROLE_TYPE, 0);
                    mHighSeaId = getIntent().getStringExtra(HIGH_SEA_ID);
                }

                // The plain-extras branch assigns no id, so mId keeps any earlier value or falls
                // back to the "customerId" extra.
                if (TextUtils.isEmpty(mId)) {
                    mId = getIntent().getStringExtra("customerId");
                }
            }
        } else {
            // After recreation the enter type, role type and high sea id are read from the saved state.
            mEnterType = (CustomerEnterType) savedInstanceState.getSerializable(CUSTOMER_ENTER_TYPE);
            // mId is not read from the bundle, so the empty-id check below reports it unless it
            // was set elsewhere.
            mRoleType = savedInstanceState.getInt(ROLE_TYPE, 0);
            mHighSeaId = savedInstanceState.getString(HIGH_SEA_ID);
        }

        // The value is null when the extra or saved entry is missing; defaulting keeps the
        // presenter and the == checks on a known value.
        if (this.mEnterType == null) {
            this.mEnterType = CustomerEnterType.DEFAULT;
        }
        if (TextUtils.isEmpty(mId)) {
            // The problem is reported but the method does not return, so the page continues with
            // an empty id.
            RunTimeParamCheckUtil.reportIllegalParam(this, "传入id不能为空！");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones parseIntent reads from savedInstanceState, or the entry
        // mode, role type and high sea id are lost on recreation.
        outState.putSerializable(CUSTOMER_ENTER_TYPE, mEnterType);
        outState.putInt(ROLE_TYPE, mRoleType);
        outState.putString(HIGH_SEA_ID, mHighSeaId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The enter type and ids are parsed after the base initData, before anything in this class
        // reads them.
        parseIntent(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mCommonTitleView.setTitle("客户详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁当前页
                finish();
            }
        });


        // After recreation the fragment manager already holds the header fragment, so it is reused
        // to avoid adding a second one.
        mDetailFrag = (CustomerDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            // Created with a null overview; updateDetailView fills it once the presenter loads
            // data.
            mDetailFrag = CustomerDetailFrag.newInstance((CustomerOverviewInfo) null);
            replaceDetailFrag(mDetailFrag);
        }


        setBottomActionCallback(mBottomActionCallback);
        setOnPageTickedListener(this);

    }

    /**
     * The list of tabs now shown. getFragmentsAfterNet clears and refills it, and
     * updateTabShowSettings uses it to remove old fragments and find the current tab.
     */
    private ArrayList<IDetailScrollFragment> mFragments = new ArrayList<>();

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // All four candidate tabs are built here, before any is shown. The presenter receives
        // these instances, and getFragmentsAfterNet picks from the same objects, so the identity
        // checks in updateTabShowSettings and onPageTick hold.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFrag = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Customer, mObj, mId));
        mNewInfoFrag = DetailTabFrag.newInstance((DetailTabFragArg) null);
        mCustomerAccountTabFrag = DetailTabFrag.newInstance((DetailTabFragArg) null);
        // 实际展示的tab在拿到TabShowSetting后由getFragmentsAfterNet决定
        return null;
    }

    /**
     * Adds tabs in the fixed order A, B, C, D (related objects, account, info, other), the same
     * order getTitlesAfterNet uses, so fragment i matches title i. For example, showTabA and
     * showTabD give [objsFragment, mOtherInfoFrag]. A null setting gives an empty list. It returns
     * the shared mFragments, not a copy.
     */
    private List<IDetailScrollFragment> getFragmentsAfterNet(CustomerDetailContract.TabShowSetting tabShowSetting) {
        mFragments.clear();
        if (tabShowSetting != null) {
            if (tabShowSetting.showTabA) {
                mFragments.add(objsFragment);
            }
            if (tabShowSetting.showTabB) {
                mFragments.add(mCustomerAccountTabFrag);
            }
            if (tabShowSetting.showTabC) {
                mFragments.add(mNewInfoFrag);
            }
            if (tabShowSetting.showTabD) {
                mFragments.add(mOtherInfoFrag);
            }
        }
        return mFragments;
    }

    @Override
    protected List<String> getTitles() {
        // No titles exist before the tab setting arrives; updateTabShowSettings sets them later.
        return null;
    }

    /**
     * Must keep the same flags and order as getFragmentsAfterNet, or tab titles point at the wrong
     * pages.
     */
    private List<String> getTitlesAfterNet(CustomerDetailContract.TabShowSetting tabShowSetting) {
        List<String> titles = new ArrayList<>();
        if (tabShowSetting != null) {
            if (tabShowSetting.showTabA) {
                titles.add(getString(R.string.relation_objs_title));
            }
            if (tabShowSetting.showTabB) {
                titles.add("账户信息");
            }
            if (tabShowSetting.showTabC) {
                titles.add(getString(R.string.info_title));
            }
            if (tabShowSetting.showTabD) {
                titles.add(getString(R.string.other_Infos));
            }
        }
        return titles;
    }

    @Override
    public void updateDetailView(CustomerOverviewInfo master,
                                 List<UserDefinedFieldInfo> customFieldList,
                                 List<UserDefineFieldDataInfo> userDefineFieldInfos, List<ObjectWithFunc> functions) {
        // mObj is assigned here; the REQUEST_CODE_ASSIGN_OWNER branch of onActivityResult casts mObj to
        // CustomerOverviewInfo and reads its highSeasID.
        mDetailFrag.updateBalances(master, functions);
        mDetailFrag.refreshDetail(master);

        this.mObj = master;
    }


    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void updateEditView(boolean showEdit) {
        // Right-side actions are cleared on every call so repeated updates don't stack edit icons;
        // the icon returns only when showEdit is true.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (showEdit) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void toEditAct(CustomerOverviewInfo master, ArrayList<UserDefineFieldDataInfo> dataInfos) {

    }

    /**
     * Account tab, created in getFragments with no argument and filled by
     * updateCustomerAccountTabInfo; onPageTick compares it by identity.
     */
    protected DetailTabFrag mCustomerAccountTabFrag;

    @Override
    public void updateCustomerAccountTabInfo(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout) {
        // The update is dropped when getFragments has not yet created the tab.
        if (mCustomerAccountTabFrag != null) {
            DetailTabFrag.DetailNormalTabArg detailTabFragArg = new DetailTabFrag.DetailNormalTabArg();
            detailTabFragArg.groupComponent = (GroupComponent) getInfoComponent(layout.getComponents());
            detailTabFragArg.masterObjectData = objectData;
            detailTabFragArg.masterObjectDescribe = objectDescribe;
            // reDefineSomeFields changes the group component, data and describe in place; if it
            // throws, the exception is logged and the tab still gets the argument, possibly only
            // partly rewritten.
            try {
                reDefineSomeFields(detailTabFragArg.groupComponent, objectData, objectDescribe);
            } catch (Exception e) {
                CrmLog.w(TAG, "reDefineSomeFields, " + e.getMessage());
            }
            mCustomerAccountTabFrag.setTabArg(detailTabFragArg);
        }
    }

    /**
     * Rewrites the account tab's layout, data and describe in place. The "name" field then renders
     * as a master-detail link to CustomerAccountObj that stores the record _id and shows the
     * original name, and the "customer_id" field is removed from the form.
     */
    private void reDefineSomeFields(GroupComponent groupComponent, ObjectData objectData, ObjectDescribe objectDescribe) {
        Map<String, Object> map = null;
        JSONArray childrenField = null;
        if (groupComponent != null && groupComponent.getMap() != null) {
            map = groupComponent.getMap();
            // Only the first child component and its field sections are examined.
            childrenField = (JSONArray) map.get("child_components");
            JSONObject childField = (JSONObject) childrenField.get(0);
            JSONArray fieldSections = (JSONArray) childField.get("field_section");
            int fieldSectionsSize = fieldSections.size();
            // Scans sections in order and stops after the first one holding "name" or
            // "customer_id". For example, with s0 holding neither and s1 holding both, s1's name
            // gets the new render type, its customer_id is dropped, and the loop ends.
            for (int i = 0; i < fieldSectionsSize; i++) {
                JSONArray formFields = (JSONArray) ((JSONObject) fieldSections.get(i)).get("form_fields");
                if (formFields != null) {
                    Iterator<Object> iterator = formFields.iterator();
                    boolean existed = false;
                    while (iterator.hasNext()) {
                        JSONObject sonField = (JSONObject) iterator.next();
                        String fieldName = sonField.getString("field_name");
                        if ("name".equalsIgnoreCase(fieldName)) {
                            sonField.put("render_type", RenderType.MASTER_DETAIL.key);
                            existed = true;
                        } else if ("customer_id".equalsIgnoreCase(fieldName)) {
                            // Removing through the iterator keeps the ongoing iteration valid.
                            iterator.remove();
                            existed = true;
                        }
                    }
                    if (existed) {
                        break;
                    }
                }
            }
        }
        // Moves the display name to name__r and puts the _id into name; for example, name "Acme"
        // with _id "c1" becomes name__r "Acme" and name "c1". A second pass on the same map would
        // copy the id into name__r.
        if (objectData != null && objectData.getMap() != null) {
            Map<String, Object> objectDataMap = objectData.getMap();
            Object nameToShow = objectDataMap.get("name");
            objectDataMap.put("name__r", nameToShow);
            objectDataMap.put("name", objectDataMap.get("_id"));
        }
        if (objectDescribe != null && objectDescribe.getFieldMaps() != null) {
            // Changes the describe's "name" field to a master-detail type that targets
            // CustomerAccountObj, matching the data swap above.
            Map<String, Object> cusFieldMap = (Map<String, Object>) objectDescribe.getFieldMaps().get("name");
            cusFieldMap.put("type", RenderType.MASTER_DETAIL.key);
            cusFieldMap.put("target_api_name", "CustomerAccountObj");
        }
    }

    @Override
    public void updateConfirmView(int stepNum, boolean needConfirm, boolean hasNextStep) {
        mDetailFrag.updateConfirmFlow(stepNum, needConfirm, hasNextStep);
    }

    @Override
    public void jumpToOpinionWrite(ApproveNodeData approveNodeData, ApproveNodeStatus status, TriggerType type) {

    }

    /**
     * The last setting applied; an equal setting skips the rebuild, and it stays null until the
     * first one arrives.
     */
    private CustomerDetailContract.TabShowSetting mTabSetting;

    /**
     * 当分组setting发生变化，就要去重新摆放顺序
     *
     * @param tabShowSetting
     */
    @Override
    public void updateTabShowSettings(CustomerDetailContract.TabShowSetting tabShowSetting) {
        // A setting arriving after destruction is ignored, since fragment transactions and view
        // changes would act on a dead activity.
        if (isDestroyed()) {
            return;
        }
        // The first call always rebuilds because mTabSetting starts null.
        if (mTabSetting != null && mTabSetting.equals(tabShowSetting)) {
            return;
        }
        // The selected fragment is captured before mFragments is refilled, because the pager's
        // current index refers to the old list.
        Fragment currentFragment = mFragments.size() > 0 ? (Fragment) mFragments.get(mTabs.getCurrentItem()) : null;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            // Old tab fragments are removed from the manager before the adapter gets the new set;
            // commitAllowingStateLoss lets this run even after state was saved.
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            for (IDetailScrollFragment temp : mFragments) {
                fragmentTransaction.remove((Fragment) temp);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
        // getFragmentsAfterNet refills mFragments in place, so from here on it holds the new tab
        // set.
        mAdapter.setFragments(IDetailScrollFragment.helper.toFragments(getFragmentsAfterNet(tabShowSetting)));
        mViewPager.setAdapter(mAdapter);

        mTabs.getTabTitleLayout().removeAllViews();
        TabLayoutUtils.applyDefaultStyle(mTabs);
        mTabs.setBottomDivierBg(mContext.getResources().getColor(R.color.divider_gray_1));
        List<String> currentTitles = getTitlesAfterNet(tabShowSetting);
        mTabs.setTitles(currentTitles);
        mTabs.updateCursorWidth();

        // Reselects the previously shown tab at its new index, or the first tab if it is gone. For
        // example, old [A, C, D] on C (index 1) with new [A, C] gives 1, and old on D gives 0.
        int currentItem = 0;
        for (IDetailScrollFragment temp : mFragments) {
            if (temp == currentFragment) {
                currentItem = mFragments.indexOf(temp);
                break;
            }
        }
        mTabs.setCurrentItem(currentItem);

        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(mTabs.getLayoutParams());
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(mViewPager.getLayoutParams());
        // With exactly one title, negative margins equal to the tab strip height hide the strip
        // under the pager. Otherwise margins reset to zero, so a later multi-tab setting shows the
        // strip again.
        if (currentTitles.size() == 1) {
            // 如果只有一个tab，处理ViewPager布局和负责Tab的布局高度
            tabLayoutParams.setMargins(0, 0, 0, -mTabs.getHeight());
            mTabs.setLayoutParams(tabLayoutParams);
            viewPagerParams.setMargins(0, -mTabs.getHeight(), 0, 0);
            mViewPager.setLayoutParams(viewPagerParams);
        } else {
            tabLayoutParams.setMargins(0, 0, 0, 0);
            mTabs.setLayoutParams(tabLayoutParams);
            viewPagerParams.setMargins(0, 0, 0, 0);
            mViewPager.setLayoutParams(viewPagerParams);
        }

        // Stored only after a full rebuild; the early returns above leave it unchanged.
        mTabSetting = tabShowSetting;
    }

    @Override
    public void setPresenter(CustomerDetailContract.Presenter presenter) {
        //暂时没有使用这个方法。
    }

    @Override
    protected CustomerDetailContract.Presenter createPresenter() {
        // Values are passed once at construction, so mId, mEnterType, mRoleType, mHighSeaId,
        // objsFragment and mOtherInfoFrag must already be set by parseIntent and getFragments.
        CustomerDetailPresenter customerPresenter = new CustomerDetailPresenter(mContext, this,
                objsFragment, getBottomActionFrag(), mOtherInfoFrag, mId, mEnterType, mRoleType, mHighSeaId);
        // The header fragment from initView also gets the presenter, so initView must run before
        // this.
        mDetailFrag.setPresenter(customerPresenter);
        return customerPresenter;
    }

    /**
     * Maps each bottom-bar or more-ops entry to one presenter call, looked up in mPresenter at
     * click time. Several handlers do nothing. onDelete and onDeleteCustomer both call delete, and
     * onDisable and onAbolish both call abolish.
     */
    private NewCustomerDetailMoreOpsWMController mBottomActionCallback = new NewCustomerDetailMoreOpsWMController() {

        @Override
        public void onAddSaleRecord() {
            mPresenter.sendSalesRecord();
        }

        @Override
        public void onCall() {
            mPresenter.telephone();
        }

        @Override
        public void onEmail() {
            mPresenter.email();
        }

        @Override
        public void onDiscuss() {
            mPresenter.discuss();
        }

        @Override
        public void onRemind() {
            mPresenter.remindStep1();
        }

        @Override
        public void onSchedule() {
            mPresenter.schedule();
        }


        @Override
        public void onDisable() {
            mPresenter.abolish();
        }

        @Override
        public void onRecover() {
            mPresenter.recover();
        }

        @Override
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onHighseaGAssign() {
            mPresenter.assign();
        }

        @Override
        public void onHighseaGTransfer() {
            mPresenter.transfer();
        }

        @Override
        public void onHighseaGRecycle() {
            mPresenter.recycle();
        }

        @Override
        public void onHighseaGDelay() {
            mPresenter.delay();
        }

        @Override
        public void onHighseaURequest() {
            mPresenter.receive();
        }

        @Override
        public void onHighseaUReject() {
            mPresenter.returnBack();
        }

        @Override
        public void onUserAddTrade() {

        }

        @Override
        public void onUserAddOpp() {

        }

        @Override
        public void onUserAddService() {

        }

        @Override
        public void onUserAddContact() {

        }

        @Override
        public void onSubmitterChangeApprover() {

        }

        @Override
        public void onApproverPassMore() {

        }

        @Override
        public void onApproverReject() {

        }

        @Override
        public void onApproverMore() {

        }

        @Override
        public void onDeleteCustomer() {
            mPresenter.delete();
        }

        @Override
        public void onAbolish() {
            mPresenter.abolish();

        }

        @Override
        public void onChangeOwner() {
            // The second step, changeOwnerStep2, is called from onActivityResult for request code
            // 2222.
            mPresenter.changeOwnerStep1();
        }


        @Override
        public void onCopy() {
            mPresenter.copy();
        }

        @Override
        public void startBpmFlow() {
            mPresenter.startBpmFlow();
        }

        @Override
        public void onLock() {
            mPresenter.lock();
        }

        @Override
        public void onUnLock() {
            mPresenter.unLock();
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch handles a user-picker result and uses only the first selected id from Shell.
        // A null or empty selection does nothing.
        if (resultCode == RESULT_OK && requestCode == CustomerAction.assignOwnerRequestCode) {
            List<Integer> list = Shell.getSelectedUserIds();
            if (list != null && list.size() > 0) {
                User selectedUser = Shell.getUser(list.get(0));

                // Loading appears in onStart and is dismissed on success or failure. Success posts
                // CustomerDetailAssignToOthersEvent and keeps the page open, and failure shows the
                // message in a dialog.
                CustomerAction.allocateHSCustomerToEmployee(mContext, mId, selectedUser.getId(), mHighSeaId,
                        new CustomerAction.CustomerMoreOpsListner<AllocateHSCustomerToEmployeeResult>() {
                            @Override
                            public void onSuccess(AllocateHSCustomerToEmployeeResult o) {
                                onAllocateSuccess(o);
                            }

                            @Override
                            public void onFail(ErrorType errorType, String message) {
                                DialogFragmentWrapper.showOkDialog(CustomerDetailAct.this, message);
                                dismissLoading();
                            }

                            @Override
                            public void onStart() {
                                showLoading();
                            }

                            public void onAllocateSuccess(AllocateHSCustomerToEmployeeResult result) {
                                ToastUtils.show("分配成功");
                                PublisherEvent.post(new CustomerDetailAssignToOthersEvent());
                                dismissLoading();
                            }
                        });
            }
        } else if (resultCode == RESULT_OK && requestCode == CustomerAction.filingRequestCode) {
            //变更审核人
            List<Integer> list = Shell.getSelectedUserIds();
            if (list != null && list.size() > 0) {
                // This call shows no loading in onStart, and a failure only shows a toast.
                CustomerAction.setFilingCheckerID(CustomerDetailAct.this, mId, list.get(0), new CustomerAction.CustomerMoreOpsListner<SetCustomerFilingCheckerIDResult>() {
                    @Override
                    public void onSuccess(SetCustomerFilingCheckerIDResult changeApproverResult) {
                        onChangeApproverSuccess(changeApproverResult);
                    }

                    @Override
                    public void onFail(ErrorType errorType, String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onStart() {

                    }

                    public void onChangeApproverSuccess(SetCustomerFilingCheckerIDResult changeApproverResult) {
                        ToastUtils.show("更换审核人成功");
                        // The page closes in both branches; only non-approver entries first post
                        // CustomerDetailChangeApproverEvent.
                        if (mEnterType == CustomerEnterType.APPROVER) {
                            finish();
                        } else {
                            PublisherEvent.post(new CustomerDetailChangeApproverEvent());
                            finish();
                        }
                    }
                });
            }
        } else if (requestCode == CustomerAction.REQUEST_CODE_CHANGE_OWNER && resultCode == RESULT_OK) {
            //通过并更换负责人
            List<Integer> list = Shell.getSelectedUserIds();
            if (list != null && list.size() > 0) {
                User selectedUser = Shell.getUser(list.get(0));
                // Success posts CustomerDetailApproveAndChangeOwnerSuccessEvent and closes the
                // page; the showToast path only dismisses loading and shows the message.
                CustomerService.changeFilingStatus(mId, 3, selectedUser.getId(), null, null, new WebApiExecutionCallbackWrapper<Object>(Object.class) {

                    @Override
                    public void showToast(String s) {
                        dismissLoading();
                        ToastUtils.show(s);
                    }

                    @Override
                    public void handleResult(Object result) {
                        dismissLoading();
                        ToastUtils.show("通过并更换负责人成功！");
                        PublisherEvent.post(new CustomerDetailApproveAndChangeOwnerSuccessEvent());
                        finish();
                    }
                });
            }
        } else if (requestCode == CustomerAction.REQUEST_CODE_ASSIGN_OWNER && resultCode == RESULT_OK) {
            List<Integer> list = Shell.getSelectedUserIds();
            if (list != null && list.size() > 0) {
                User user = Shell.getUser(list.get(0));
                // Uses mObj set by updateDetailView. Success posts ListRefreshEvent and closes the
                // page.
                CustomerService.removeCustomerFromHighSeas(mId, user.getId(), mObj.highSeasID, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void showToast(String s) {
                        dismissLoading();
                        ToastUtils.show(s);
                    }

                    @Override
                    public void handleResult(Object result) {
                        dismissLoading();
                        ToastUtils.show("操作成功！");
                        PublisherEvent.post(new ListRefreshEvent());
                        finish();
                    }
                });
            }
        } else if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            //选人操作
            int newOwnerIdType = data.getIntExtra("key_new_owner_id_type", -1);
            // Missing extras fall back to -1 for owner type and 1 for option and permission. The
            // two lists stay null when absent, and all values go unchanged to changeOwnerStep2.
            int optionType = data.getIntExtra("key_option_type", 1);
            ArrayList<Integer>  users   = data.getIntegerArrayListExtra("key_team_member_type");
            int changeScopePermission = data.getIntExtra("key_team_member_permission", 1);
            ArrayList<String> changeScope = data.getStringArrayListExtra("key_change_scope");
            mPresenter.changeOwnerStep2(newOwnerIdType, optionType, users, changeScopePermission, changeScope);


        }
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum ops) {
        super.pageFinish(ops);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Adds to the base subscriber list. Each handler only queues REFRESH_DATA, so the refresh
        // runs in doOnResume instead of while another screen is in front.
        List<ISubscriber> events = super.onGetEvents();
        //地址收货点详情添加收货点
        events.add(new MainSubscriber<AddressAddEvent>() {
            @Override
            public void onEventMainThread(AddressAddEvent addressAddEvent) {
                postOnResume(REFRESH_DATA);
            }
        });
        //地址收货点详情编辑收货点
        events.add(new MainSubscriber<AddressEditEvent>() {
            @Override
            public void onEventMainThread(AddressEditEvent addressEditEvent) {
                postOnResume(REFRESH_DATA);
            }
        });
        //地址收货点详情删除收货点
        events.add(new MainSubscriber<AddressDeleteEvent>() {
            @Override
            public void onEventMainThread(AddressDeleteEvent addressDeleteEvent) {
                postOnResume(REFRESH_DATA);
            }
        });
        //修改了地址收货点的标签
        events.add(new MainSubscriber<AddressTagChangeEvent>() {
            @Override
            public void onEventMainThread(AddressTagChangeEvent addressTagChangeEvent) {
                postOnResume(REFRESH_DATA);
            }
        });
        //审批后刷新界面
        events.add(new MainSubscriber<ApproveInstanceStateEvent>() {
            @Override
            public void onEventMainThread(ApproveInstanceStateEvent approveInstanceStateEvent) {
                // Approval events refresh only when needRefresh is set and the instance has left
                // IN_PROGRESS.
                if (approveInstanceStateEvent.needRefresh && approveInstanceStateEvent.state != ApproveInstanceStateEnum.IN_PROGRESS) {
                    postOnResume(REFRESH_DATA);
                }
            }
        });

        //编辑了客户账户
        events.add(new MainSubscriber<CustomerAccountUpdateEvent>() {
            @Override
            public void onEventMainThread(CustomerAccountUpdateEvent event) {
                postOnResume(REFRESH_DATA);
            }
        });

        return events;
    }

    @Override
    protected void doOnResume(int actionCode) {
        super.doOnResume(actionCode);
        // Unknown codes are left to the base doOnResume, which always runs first.
        if (actionCode == REFRESH_DATA) {
            //刷新组件和数据
            mPresenter.refreshDetailInfos(false, false, true, true);
        } else if (actionCode == APPROVAL_WANT_REFRESH_DATA) {
            //刷新组件和数据
            mPresenter.refreshDetailInfos(false, false, true, false);
        }
    }

    @Override
    protected boolean isUseFsMail() {
        return true;
    }

    @Override
    public String getApiName() {
        return CoreObjType.Customer.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up object data by the current customer id through the base class overload.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }

    @Override
    public boolean onPageTick(Fragment fragment, int position) {
        if (mPresenter != null) {
            // Only the account tab is tracked, and only once the presenter exists; it returns true
            // in that case and false for every other tab.
            if (fragment == mCustomerAccountTabFrag) {
                BizHelper.trackDetailActionWithApiName(mPresenter.getBizTickObjectType(),
                        BizAction.AccountInfoTab, mPresenter.getObjApiName(), mPresenter.getObjectId());
                return true;
            }
        }
        return false;
    }
}
