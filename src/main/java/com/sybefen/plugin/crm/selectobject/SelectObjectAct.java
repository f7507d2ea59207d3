/*
 * Runs the screen for picking CRM objects, reading its config and picker counter from the
 * launching intent or from saved state. onCreate fills the data, builds the title and the list and
 * bar fragments, then creates the presenter and a SelectObjFilterDecorator that passes this
 * activity the chosen scene. The picker found through mCounter holds the selection shared with the
 * fragments, the search screen and the add flow. Confirm, search success, and single-pick events
 * all end in handleNormalFinish, which returns the selection. Back restores the picker as it was
 * before. For products, a classify panel narrows the query through dataSelected and onReset.
 */
package com.sybefen.plugin.crm.selectobject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.selectobject.add.AddSelectObjectFactory;
import com.sybefen.plugin.crm.selectobject.add.BaseAddSelectObject;
import com.sybefen.plugin.crm.selectobject.event.MultiSelectObjEvent;
import com.sybefen.plugin.crm.selectobject.filter.SelectObjFilterContract;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.fragment.IHookShowBean;
import com.sybefen.plugin.crm.selectobject.fragment.SelectObjectBarFrag;
import com.sybefen.plugin.crm.selectobject.fragment.SelectObjectFrag;
import com.sybefen.plugin.crm.selectobject.product.ProductClassifyDecorator;
import com.sybefen.plugin.crm.selectobject.product.mvp.GetProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.SelectProductPstSpecial;
import com.sybefen.plugin.crm.selectobject.views.CommonSelectFilterView;
import com.sybefen.plugin.crm.selectobject.views.extendtitle.IExtendTitle;
import com.sybefen.plugin.crm.selectobject.views.extendtitle.PriorityView;
import com.sybefen.plugin.crm.selectobject.views.extendtitle.SelectObjectExtendTitle;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class SelectObjectAct extends BaseActivity implements SelectObjFilterContract.View,
        IBarConfirm, IHookShowBean, GetProductClassifyContract.View<GetProductClassifyContract.Presenter> {

    private static final int SEARCH_REQUEST_CODE = 8621; //到搜索界面的请求码

    public static final int SELECT_OBJECT_REQUEST_CODE = 8645;

    /**
     * Result extras set by handleNormalFinish; the title back arrow sets only the selected list,
     * with RESULT_CANCELED.
     */
    public static final String KEY_SELECTED_OBJ_LIST = "selected_obj_list";
    public static final String KEY_SELECTED_OBJ_ID_LIST = "selected_obj_id_list";
    public static final String KEY_SELECTED_OBJ_TYPE = "selected_obj_type";
    private static final String TAG_SelectObjectFrag = "SelectObjectFrag";
    private static final String TAG_SelectObjectBarFrag = "SelectObjectBarFrag";

    private CrmObjectSelectConfig mConfig;
    /**
     * Used to look up the shared picker; replaced whenever a new picker has to be obtained.
     */
    private MOPCounter mCounter;
    /**
     * True when state came from savedInstanceState, which stops initPresenter from resetting the
     * picker.
     */
    private boolean mRecovered;
    private CrmMultiObjectPicker mPicker;
    private BaseAddSelectObject mAddProcessor;

    private IExtendTitle mExtendTitle;

    private SelectObjectFrag mFrag;
    private SelectObjectBarFrag mBarFrag;

    private String mTitleText;
    /**
     * The last scene given by the filter decorator, passed to the search screen; it may be null
     * until a scene arrives.
     */
    private FilterMainInfo mSelectedFilterMainInfo;

    private SelectObjectContract.Presenter mPresenter;
    private ProductClassifyDecorator mPCDecorator;

    private SelectObjFilterDecorator mSOFDecorator;

    /**
     * The extra keys here must match those read in initData and written in onSaveInstanceState.
     */
    static Intent getIntent(Context context, CrmObjectSelectConfig config, MOPCounter counter) {
        Intent intent = new Intent(context, SelectObjectAct.class);
        intent.putExtra("key_crm_os_config", config);
        intent.putExtra("key_counter", counter);
        return intent;
    }

    public static Intent getIntent(Context context, CrmObjectSelectConfig config) {
        // Without a counter from the caller, a new picker is obtained and its counter is passed
        // along.
        return getIntent(context, config, MOPController.obtainCrmNewPicker().mCounter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView reads mConfig and mTitleText and initPresenter
        // needs mFrag and mPicker.
        setContentView(R.layout.layout_select_object);
        initData(savedInstanceState);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whatever the type's add processor holds once the screen is gone.
        SelectObjectByAddUtil.releaseAddResources(mAddProcessor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same keys that initData reads, so a recreated activity finds the same picker.
        outState.putSerializable("key_crm_os_config", mConfig);
        outState.putSerializable("key_counter", mCounter);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mExtendTitle = new SelectObjectExtendTitle(mContext);
        // Every title control below goes through mExtendTitle, so it must be set up before them.
        mExtendTitle.init(mCommonTitleView);
        //添加返回事件
        mExtendTitle.addLeftView(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //restore as pre-picker
                mPresenter.restorePicker();

                // Returns the current selection with RESULT_CANCELED after the presenter restores
                // the picker.
                Intent data = new Intent();
                data.putExtra(KEY_SELECTED_OBJ_LIST, mPicker.getSelectedList());
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        mExtendTitle.registerViewTreeListner();

        // The add buttons are added only for supported types, unless the config turns the check
        // off. They appear only after the authority check succeeds, with loading shown while it
        // runs.
        if (SelectObjectByAddUtil.isSupportedType(mConfig.mSelectObjectType.value) && !mConfig.mDisableCheckAddObject) {
            CrmCommonAction.checkAddAuthority(ServiceObjectType.valueOfCore(mConfig.mSelectObjectType),
                    new CrmCommonAction.CommonOpsListner() {
                        @Override
                        public void onSuccess() {
                            SelectObjectAct.this.dismissLoading();
                            addTitleAddOps();
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            SelectObjectAct.this.dismissLoading();
                        }

                        @Override
                        public void onStart() {
                            SelectObjectAct.this.showLoading();
                        }
                    });
        }

        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current scene so the search uses the same filter; the result comes
                // back through SEARCH_REQUEST_CODE.
                Intent intent = SearchObjectAct.getIntent(mContext, mConfig, mCounter, mSelectedFilterMainInfo);
                startActivityForResult(intent, SEARCH_REQUEST_CODE);
            }
        });
    }

    private void addTitleAddOps() {
        List<TitleButtonDesc> titleEntries = null;
        // If the processor throws, titleEntries stays null and no buttons are added.
        try {
            titleEntries = mAddProcessor.specifyTitleRightOpsViews(this, mConfig);
        } catch (Exception e) {
        }

        if (titleEntries != null && titleEntries.size() > 0) {
            for (int i = 0; i < titleEntries.size(); i++) {
                TitleButtonDesc titleEntry = titleEntries.get(i);
                // Entries get priorities 1000, 1001 and so on, apart from the 0 for the classify
                // button and -1000 for the filter view.
                PriorityView view = PriorityView.create(mCommonTitleView.addRightAction(titleEntry.iconRes, titleEntry.clickListener), 1000 + i);
                mExtendTitle.addRightView(view);
            }
        }
    }

    private void initData(Bundle savedInstanceState) {
        //恢复或初始化
        if (savedInstanceState != null) {
            // A recreated activity reads from saved state instead of the intent, so the config and
            // counter survive recreation.
            mConfig = (CrmObjectSelectConfig) savedInstanceState.getSerializable("key_crm_os_config");
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
            mRecovered = true;
        } else {
            mConfig = (CrmObjectSelectConfig) getIntent().getSerializableExtra("key_crm_os_config");
            mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
            mRecovered = false;
        }

        // Everything else here needs a config with an object type.
        if (mConfig != null && mConfig.mSelectObjectType != null) {
            if (mCounter == null) {
                mCounter = MOPController.obtainCrmNewPicker().mCounter;
            }

            if (TextUtils.isEmpty(mConfig.mTitle)) {
                // Without a configured title, the text is built from the type's description.
                mTitleText = "选择" + mConfig.mSelectObjectType.description;
            } else {
                mTitleText = mConfig.mTitle;
            }

            mPicker = MOPController.obtainCrmPicker(mCounter);
            // If the counter no longer leads to a picker, a new one is used and mCounter follows
            // it, so later results and saved state point to the live picker.
            if (mPicker == null) {
                mPicker = MOPController.obtainCrmNewPicker();
                mCounter = mPicker.mCounter;
            }
            mAddProcessor = AddSelectObjectFactory.create(mConfig.mSelectObjectType);
        } else {
            RunTimeParamCheckUtil.checkNotNull(SelectObjectAct.this,
                    "mConfig == null || mConfig.mSelectObjectType == null");
        }
    }

    @Override
    public void updateTitle(String title) {
        mExtendTitle.setText(title);
    }

    private void initView() {
        initTitleEx();
        updateTitle(mTitleText);

        FragmentManager fm = getSupportFragmentManager();
        // Fragments kept by the FragmentManager after recreation are found by tag and reused, and
        // new ones are made only when missing.
        mFrag = (SelectObjectFrag) fm.findFragmentByTag(TAG_SelectObjectFrag);
        if (mFrag == null) {
            mFrag = SelectObjectFrag.newInstance(mConfig, mCounter);
        }

        mBarFrag = (SelectObjectBarFrag) fm.findFragmentByTag(TAG_SelectObjectBarFrag);
        if (mBarFrag == null) {
            mBarFrag = SelectObjectBarFrag.newInstance(mConfig, mCounter);
        }

        // commitAllowingStateLoss lets these transactions run even when the state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mFrag).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_fragment, mBarFrag).commitAllowingStateLoss();
    }

    private void initPresenter() {
        // ChoosePstUtil picks the presenter from the config, the list fragment and the picker.
        mPresenter = ChoosePstUtil.createPresenter(this, mFrag, mConfig, mPicker);
        // On a fresh start the picker is cleared and set up from the config; on recreation it
        // keeps its selection.
        if (!mRecovered) { //非恢复状态时重置picker
            mPresenter.releasePickerRes();
            mPresenter.preparePicker(mConfig);
        }
        //场景切换
        mSOFDecorator = new SelectObjFilterDecorator(this, this, mConfig);
        mSOFDecorator.start();
    }

    @Override
    public void onClickConfirm(View view) {
        // A config handler takes over the decision: notifyGoOn finishes with the selection, and
        // notifyKeep leaves the screen open.
        if (mConfig.mISelectHandler != null) {
            //有透传处理器
            mConfig.mISelectHandler.onClickConfirm(mPicker.getSelectedList(), new CrmObjectSelectConfig.ISelectHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    handleNormalFinish();
                }

                @Override
                public void notifyKeep() {

                }

                @Override
                public FragmentActivity getActivity() {
                    return SelectObjectAct.this.mContext;
                }
            });
        } else if (mPresenter.curPickCheck()) {
            //业务校验通过
            handleNormalFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search has already updated the shared picker, so the selection is returned
        // at once.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            //搜索模块得到更新 这里表示一个完整的选择过程已经走完
            handleNormalFinish();
        } else {
            // All other results go to the add flow, including a cancelled search.
            SelectObjectByAddUtil.dispatchAddResult(requestCode, resultCode, data, mPresenter, mAddProcessor);
        }
    }

    private void handleNormalFinish() {
        Intent data = new Intent();
        data.putExtra(KEY_SELECTED_OBJ_LIST, mPicker.getSelectedList());
        data.putExtra(KEY_SELECTED_OBJ_ID_LIST, mPicker.getSelectedIdList());
        data.putExtra(KEY_SELECTED_OBJ_TYPE, mConfig.mSelectObjectType);
        // The counter is returned so the caller can find the same picker.
        data.putExtra("key_counter", mCounter);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void hookShowBean(SelectObjectBean oldBean) {
        //已选对象与展示对象之间互相同步非空字段
        SelectObjectBean migthBean = mPicker.getSelectedById(oldBean.mId);//之前被选择的
        // The two copies run with the shown bean and the selected bean swapped, so non-null fields
        // move both ways.
        SelectObjectBean.copyAllValuesIgnoreNull(migthBean, oldBean);
        SelectObjectBean.copyAllValuesIgnoreNull(oldBean, mPicker.getSelectedById(oldBean.mId));
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> events = super.onGetEvents();
        events.add(new MainSubscriber<MultiSelectObjEvent>() {
            @Override
            public void onEventMainThread(MultiSelectObjEvent event) {
                if (event != null) {
                    // A cancelled event is handled by calling the normal confirm path.
                    if (event.cancelled) {
                        onClickConfirm(null);
                    } else {
                        if (event.selectedObjects != null && !event.selectedObjects.isEmpty()) {
                            for (SelectObjectBean bean : event.selectedObjects) {
                                // Each bean in the event toggles its selection in the presenter.
                                mPresenter.reversePick(bean);                      //通知选中对象改变了
                            }
                        }
                        // The refresh runs even for an empty event, so the list shows the latest
                        // selection state.
                        mFrag.startRefresh();//反选后最新的选中状态
                        // In single-choice mode, an event marked dismissOnSelect that has a
                        // selection confirms right away.
                        if (mConfig.mOnlyChooseOne && event.dismissOnSelect && event.hasSelection()) {
                            onClickConfirm(null);
                        }
                    }
                }
            }
        });
        return events;
    }

    /******************************************选品联动******************************************/
    @Override
    public void updateFilterDatas(List<FilterMainInfo> datas) {

    }

    @Override
    public void startGetFilterData() {
        showLoading();
    }

    @Override
    public void getFilterDataSucc() {
        dismissLoading();
    }

    @Override
    public void getFilterDataFail(String failReason) {
        dismissLoading();
    }

    @Override
    public void addFilterView(CommonSelectFilterView filterView) {
        // The decorator calls this only when more than one scene survives filtering, so for
        // products the classify button appears only then.
        if (mConfig.mSelectObjectType == CoreObjType.Product) {
            //产品新增分类切换按钮
            mExtendTitle.addRightView(PriorityView.create(mCommonTitleView
                    .addRightAction(R.drawable.classify_icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first click creates the classify panel, and later clicks switch
                            // its visibility.
                            if (mPCDecorator == null) {
                                mPCDecorator = new ProductClassifyDecorator(SelectObjectAct.this, SelectObjectAct.this);
                            } else {
                                mPCDecorator.updateVisibility();
                            }
                        }
                    }), 0));
        }
        if (filterView != null) {
            // The filter view gets priority -1000, the lowest of the title entries added here.
            mExtendTitle.addRightView(PriorityView.create(filterView, -1000));
        }
    }

    @Override
    public void updateSelectedFilterData(FilterMainInfo selectedInfo) {
        // Stored even when null, so a later search gets no scene.
        mSelectedFilterMainInfo = selectedInfo;
        if (selectedInfo != null) {
            // The presenter switches to the chosen scene and the list reloads with it.
            mPresenter.updateSelectType(selectedInfo);
            mFrag.startRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        //选品分类未收起时先收起
        if (mPCDecorator != null && mPCDecorator.dismissIfShowing()) {
            return;
        }
        //restore as pre-picker
        mPresenter.restorePicker();
        finish();
    }

    /******************************************选品分类******************************************/

    @Override
    public void setPresenter(GetProductClassifyContract.Presenter presenter) {

    }

    @Override
    public void showLoading(boolean flag) {
        if (flag) {
            // Maps the classify contract's flag onto the activity's own loading methods.
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void updateViews(List<ProductEnumDetailInfo> productClassifyList) {

    }

    @Override
    public void getDataFail(String msg, int code) {

    }

    /**
     * 选品分类筛选回调
     */
    @Override
    public void dataSelected(List<ProductEnumDetailInfo> result) {
        // The chosen categories become the presenter's common query, and the list reloads.
        mPresenter.updateCommonQueryInfo(SelectProductPstSpecial.buildCategoryQuery(result));
        mFrag.startRefresh();
    }

    @Override
    public void onReset() {
        // A null query clears the category filter before reloading.
        mPresenter.updateCommonQueryInfo(null);
        mFrag.startRefresh();
    }
    /******************************************选品分类******************************************/
}
