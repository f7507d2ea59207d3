/*
 * Builds the shared screen for a CRM list: a title bar with a search box and permission-gated add
 * buttons, an action bar of sort, filter and optional views, and a body filled by a subclass's
 * fragment or extra views. On creation it reads the list config, builds the title and action bar,
 * and requests the sort and filter definitions for the subclass's list type. When that response
 * arrives, the result is stored, given to the sort and filter views, and used to load the body; an
 * update event is then posted. Subclasses supply the config, object type, list type, search
 * behaviour, wanted add permissions and title buttons through the abstract hooks. The stored
 * filter result also gates the search box, and the current sort and filter selections are read
 * back as a query object.
 */
package com.sybefen.plugin.crm.commonlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightListForListResult;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.commonlist.view.CrmListActionBar;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmChangeFlowView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmClassifyView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmHighSeaRuleView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSaleBeforeOrAfterView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSortView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSwitchView;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.api.CrmFilterService;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;
import com.sybefen.plugin.crm.filter.filterviews.base.IconButton;
import com.sybefen.plugin.crm.leads.LeadsPoolAct;
import com.sybefen.plugin.crm.leads.event.UpdateSortAndFilterEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also receives action bar callbacks and the filter view's request to open the custom filter
 * editor.
 */
public abstract class CrmBaseListActivity extends BaseActivity implements CrmListActionBar.Callback, CrmFilterView.EditFilterCallback{
    protected CrmListActionBar mCrmListActionBar;
    public CrmChangeFlowView mCrmChangeFlowView;
    public CrmSaleBeforeOrAfterView mCrmSaleBeforeOrAfterView;
    protected CrmHighSeaRuleView mCrmHighSeaRuleView;
    private CrmSortView mCrmSortView;
    protected CrmSwitchView mCrmSwitchView;
    private CrmFilterView mCrmFilterView;
    private LinearLayout mContainer;
    private LinearLayout mClassifyView;
    protected View mMaskView;
    private LinearLayout mTitleMiddleLayout;
    /**
     * Request code for the custom filter editor; onActivityResult applies its result only when it
     * comes back with RESULT_OK and data.
     */
    private final static int GO_TO_EDIT_FILTER = 1368;
    private final static int GO_TO_SELECT_EMP = 1644;
    private final static int GO_TO_SELECT_DEP = 1645;
    /**
     * Null until a filter request succeeds with a body, and reset to null when one returns none;
     * the search box uses null as the signal to reload instead of searching.
     */
    private GetFiltersByTableNameResult mGetFiltersByTableNameResult;
    /**
     * Holds the action bar's views in display order; onDestroy refreshes every entry.
     */
    private List<CrmActionView> mActionViewList;
    protected LinearLayout mHeaderContainer;

    private CrmBaseListFragment mFragment;
    /**
     * Permissions a subclass asks for in registerAuthsForAdd; the rights response is intersected
     * with this list.
     */
    protected List<AllAuthEnum> mWantAuthsForAdd = new ArrayList<>();
    /**
     * Rebuilt on each rights response to hold only the wanted permissions the server reports as
     * valid.
     */
    protected List<AllAuthEnum> mMatchAuthsForAdd = new ArrayList<>();
    private CrmListConfig mConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is read before any view is built because initView uses it to decide which
        // optional action views exist.
        mConfig = getCrmListConfig(savedInstanceState);
        setContentView(R.layout.activity_crm_base_list);
        // Filled before initView because the title setup there can start the rights request, whose
        // callback compares results against mWantAuthsForAdd.
        registerAuthsForAdd();

        initView();
        // Runs after initView since the response handler writes into the action bar, sort view and
        // filter view created there.
        getSortAndFilterItems();
        // The leads pool screen reports the sales clue pool type to the action bar rather than its
        // own getObjType value.
        if (this instanceof LeadsPoolAct) {
            mCrmListActionBar.setObjType(ServiceObjectType.SalesCluePool);
        } else {
            mCrmListActionBar.setObjType(getObjType());
        }
    }

    protected abstract void registerAuthsForAdd();


    protected abstract CrmListConfig getCrmListConfig(Bundle savedInstanceState);


    @Override
    protected void initTitleCommon() {
        super.initTitleCommon();
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrmBaseListActivity.this.finish();
            }
        });

        // Horizontal row that holds the search box and, after the rights response, any title
        // buttons beyond the first.
        mTitleMiddleLayout = new LinearLayout(mContext);
        mTitleMiddleLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTitleMiddleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleMiddleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        IconButton iconButton = new IconButton(mContext);
        iconButton.setBackgroundResource(R.drawable.bg_list_title_search);
        // Zero width with weight 1 makes the search box fill whatever width the extra buttons
        // leave.
        iconButton.setLayoutParams(new LinearLayout.LayoutParams(0, FSScreen.dip2px(28), 1));
        iconButton.setGravity(Gravity.CENTER);
        iconButton.setText(getSearchHint());
        iconButton.setTextColor(Color.parseColor("#a2a2a9"));
        iconButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        iconButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.crm_list_search), null, null, null);
        iconButton.setIconPadding(FSScreen.dip2px(6));
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no filter data loaded yet, a tap starts a new filter request and skips the
                // search, so the search screen never gets a null result.
                if (mGetFiltersByTableNameResult == null) {
                    updateSortAndFilterItems();
                    return;
                }
                // Tracking uses the sales clue pool type on the leads pool screen, matching the
                // type set on the action bar in onCreate.
                if(CrmBaseListActivity.this instanceof LeadsPoolAct){
                    BizHelper.trackListAction(ServiceObjectType.SalesCluePool, BizAction.Search);
                }else {
                    BizHelper.trackListAction(getObjType(), BizAction.Search);
                }
                onTitleBarSearchClick(mGetFiltersByTableNameResult);
            }
        });

        mTitleMiddleLayout.addView(iconButton);
        mCommonTitleView.setMiddleView(mTitleMiddleLayout);

        // Subclasses can override needTitleBarAdd to skip the rights request, which leaves the
        // title with no add buttons.
        if (needTitleBarAdd()) {
            getFunctionRightListForList();
        }
    }

    /**
     * Default is true, so every list requests function rights unless a subclass opts out.
     */
    protected boolean needTitleBarAdd() {
        return true;
    }


    /**
     * Hook called with the rights list, or with an empty list when the server returns none, before
     * add buttons are chosen.
     */
    protected void onGetFunctionList(List<AllAuthData> authDatas) {
    }

    protected abstract String getSearchHint();

    protected abstract void onTitleBarSearchClick(GetFiltersByTableNameResult tableNameResult);

    protected void getFunctionRightListForList() {
        // Asks the server which functions the current user may use for this object type, then
        // turns the permitted ones into title buttons.
        CrmCommonService.getFunctionRightListForList(getObjType(), new WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult>(GetFunctionRightListForListResult.class) {
            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(GetFunctionRightListForListResult result) {
                List<AllAuthData> authList = new ArrayList<>();
                // A null result or a missing or empty list leaves authList empty, so the subclass
                // hook always gets a non-null list.
                if (result != null && result.mAuthList != null && result.mAuthList.size() > 0) {
                    authList = result.mAuthList;
                }
                onGetFunctionList(authList);

                mMatchAuthsForAdd.clear();
                // authList is non-empty only when it is result.mAuthList, so reading
                // result.mAuthList here cannot hit a null. Example: wanted [A, B] and a response
                // of valid A, invalid B and valid C gives matches [A].
                if (mWantAuthsForAdd.size() > 0 && authList.size() > 0) {
                    for (AllAuthData data : result.mAuthList) {
                        if (data.goodData() && mWantAuthsForAdd.contains(data.mAuthType)) {
                            mMatchAuthsForAdd.add(data.mAuthType);
                        }
                    }
                }
                if (mMatchAuthsForAdd.size() > 0) {
                    List<TitleButtonDesc> buttons = specifyTitleRightOpsViews(mMatchAuthsForAdd);
                    if (buttons != null && buttons.size() > 0) {
                        for (int i = 0; i < buttons.size(); i++) {
                            TitleButtonDesc buttonDesc = buttons.get(i);
                            // The first button becomes the title's right action; every later one
                            // is placed in the middle row beside the search box.
                            if (i == 0) {
                                mCommonTitleView.addRightAction(buttonDesc.iconRes, buttonDesc.clickListener);
                            } else {
                                View childView = mCommonTitleView.createActionView(buttonDesc.iconRes, buttonDesc.clickListener);
                                mTitleMiddleLayout.addView(childView);
                            }
                        }
                    }
                }
            }
        });
    }

    protected abstract List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> authEnums);


    /**
     * Builds the title, finds the layout views and assembles the action bar's views from the
     * config.
     */
    private void initView() {
        initTitleCommon();
        mHeaderContainer = (LinearLayout) findViewById(R.id.header_container);
        mMaskView = findViewById(R.id.view_mask);
        mClassifyView = (LinearLayout) findViewById(R.id.view_classify);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mCrmListActionBar = (CrmListActionBar) findViewById(R.id.action_bar);
        mCrmListActionBar.setCallback(this);

        mActionViewList = new ArrayList<>();

        mCrmFilterView = new CrmFilterView(mContext);
        mCrmFilterView.setEditFilterCallback(this);

        mCrmSortView = new CrmSortView(mContext);

        //明确传参才让显示
        if(mConfig != null && mConfig.mShowSlaeBeforeOrAfter){
            mCrmSaleBeforeOrAfterView = new CrmSaleBeforeOrAfterView(mContext);
            mActionViewList.add(mCrmSaleBeforeOrAfterView);
        }

        if(mConfig != null && mConfig.mIsShowFlowChange){
            mCrmChangeFlowView = new CrmChangeFlowView(mContext);
            mActionViewList.add(mCrmChangeFlowView);
        }

        if(mConfig != null&&mConfig.mIsShowHighSeaRule){
            mCrmHighSeaRuleView=new CrmHighSeaRuleView(this);
            mActionViewList.add(mCrmHighSeaRuleView);
        }

        // Sort and filter are always present and come after the optional views above, so the list
        // order sets their position in the bar.
        mActionViewList.add(mCrmSortView);
        mActionViewList.add(mCrmFilterView);

        if (mConfig != null) {
            if (mConfig.mIsShowClassify) {
                CrmClassifyView classifyView = new CrmClassifyView(mContext);
                mActionViewList.add(classifyView);
                // The classify container is sized to the action bar's popup height so the classify
                // content fills the same area a popup would.
                ViewGroup.LayoutParams layoutParams = mClassifyView.getLayoutParams();
                layoutParams.height = mCrmListActionBar.getPopupWindowHeight();
                mClassifyView.setLayoutParams(layoutParams);
            }
            if (mConfig.mIsShowViewSwitch) {
                mCrmSwitchView = new CrmSwitchView(mContext);
                mActionViewList.add(mCrmSwitchView);
            }
        }
        mCrmListActionBar.setViews(mActionViewList);
    }


    @Override
    public void hideClassifyFrag() {

    }

    @Override
    public boolean reverseClassifyFrag() {
        return false;
    }

    @Override
    public void getSortAndFilterItems() {
        // Subclasses override isRefreshNow to delay the first filter request; the search box tap
        // can still trigger it later.
        if (isRefreshNow()) {
            updateSortAndFilterItems();
        }
    }

    protected boolean isRefreshNow() {
        return true;
    }

    /**
     * Uses the subclass's list type; the public overload lets callers reload filters for another
     * type.
     */
    private void updateSortAndFilterItems() {
       updateSortAndFilterItems(getListType());
    }

    public void updateSortAndFilterItems(final CustomFilterType customFilterType) {
        // Every path through the callback below calls dismissLoading, so the loading indicator is
        // always closed.
        showLoading();
        CrmFilterService.getFiltersByTableName(customFilterType, new WebApiExecutionCallback<GetFiltersByTableNameResult>() {
            @Override
            public void completed(Date expiredTime, GetFiltersByTableNameResult result) {
                onFiltersLoaded(expiredTime, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetFiltersByTableNameResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetFiltersByTableNameResult>>() {
                };
            }

            @Override
            public Class<GetFiltersByTableNameResult> getTypeReferenceFHE() {
                return GetFiltersByTableNameResult.class;
            }

            public void onFiltersLoaded(Date expiredTime, GetFiltersByTableNameResult result) {
                // Stored even when null, which sends later search taps back into a reload.
                mGetFiltersByTableNameResult = result;
                if (result != null) {
                    FilterUtils.prepareFilterMains(result.filterMains);
                    loadFragment(result);
                    // Posted only after the body has been loaded, so subscribers see the action
                    // bar already filled with the new data.
                    PublisherEvent.post(new UpdateSortAndFilterEvent(customFilterType));
                } else {
                    // With no filter data the action bar must not open its sort and filter popups.
                    mCrmListActionBar.setShowPopupWindow(false);
                }
                dismissLoading();
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                super.failed(failureType, httpStatusCode, errorMessage);
                ToastUtils.show(errorMessage);
                dismissLoading();
                // Popups are disabled on failure too, because the sort and filter views were not
                // given new data.
                mCrmListActionBar.setShowPopupWindow(false);
            }
        });
    }

    protected abstract ServiceObjectType getObjType();

    private void loadFragment(GetFiltersByTableNameResult result) {
        // A subclass may replace or trim the result in resetFilters, and everything after this
        // line uses the returned value.
        result = resetFilters(result);
        setDataToActionBar(result);
        afterUpdateActionBar();
        mCrmListActionBar.setShowPopupWindow(true);
        // A config with mIsPureList false gets custom views from initExtraView; a null config or a
        // pure list gets a fragment in the container.
        if (mConfig != null && !mConfig.mIsPureList) {
            initExtraView(mContainer, result);
        } else {
            mFragment = loadFragment(R.id.container, result);
        }

    }

    protected void initExtraView(LinearLayout container, GetFiltersByTableNameResult result) {
    }

    protected abstract CustomFilterType getListType();

    protected abstract CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult result);

    public void afterUpdateActionBar() {
    }

    /**
     * Default returns the result unchanged.
     */
    protected GetFiltersByTableNameResult resetFilters(GetFiltersByTableNameResult result) {
        return result;
    }

    private void setDataToActionBar(GetFiltersByTableNameResult result) {
        mCrmSortView.setSortData(result.orderbys);
        mCrmFilterView.setFilterData(result);
        mCrmListActionBar.setShowPopupWindow(true);
    }

    @Override
    public void onEditFilterCallback(List<FilterItemInfo> itemList) {
        // A null list type passes an empty key to the editor.
        Intent intent = CustomFilterActivity.getIntent(mContext, itemList, (getListType() == null ? "" : getListType().key()));
        startActivityForResult(intent, GO_TO_EDIT_FILTER);
    }

    @Override
    public void onMaskViewChanged(boolean isVisible) {
        // Gone instead of invisible, so a hidden mask takes no layout space.
        mMaskView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onViewSwitchClick() {

    }

    public CrmSortView getCrmSortView() {
        return mCrmSortView;
    }

    public CrmFilterView getCrmFilterView() {
        return mCrmFilterView;
    }

    /**
     * Builds the query from the current filter scene, its conditions and, when a sort is chosen,
     * the sort field and direction.
     */
    public CommonQueryInfo getCommonQueryInfo() {
        final OrderbyInfo info = mCrmSortView.getCurrOrderbyInfo();
        final FilterMainInfo filterMainInfo = mCrmFilterView.getCurrFilterScene();
        final List<FilterConditionInfo> itemInfos = mCrmFilterView.getCurrFilterConditions();
        // With no sort chosen, the query is built without sort fields; a missing filter scene
        // gives an empty scene id in both cases.
        if (info == null) {
            return new CommonQueryInfo(filterMainInfo == null ? "" : filterMainInfo.FilterMainID, itemInfos);
        }
        return new CommonQueryInfo(filterMainInfo == null ? "" : filterMainInfo.FilterMainID, itemInfos, info.sortField, info.sortType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the edited filter items and common items from the custom filter editor.
        if (requestCode == GO_TO_EDIT_FILTER && resultCode == RESULT_OK && data != null) {
            List<FilterItemInfo> filterList = (List<FilterItemInfo>) data.getSerializableExtra("filteritem_list");
            List<FilterItemInfo> commonList = (List<FilterItemInfo>) data.getSerializableExtra("common_list");
            mCrmFilterView.setFilterItems(filterList, commonList);
        }
        // Any result with data, whatever its request code, is also passed to each model view in
        // the filter panel, so pickers those views started can receive their selections.
        if(data!=null){
            List<CrmModelView> modelViewList=mCrmFilterView.getModelViewList();
            if(modelViewList.size()>0){
                for(CrmModelView modelView:modelViewList){
                    modelView.onActivityResult(requestCode,resultCode,data);
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is closed on destroy so it is not left showing after the activity ends; each
        // action view is then refreshed.
        mCrmListActionBar.dismissPopup();
        for(CrmActionView actionView:mActionViewList){
            actionView.refresh();
        }
    }

    /**
     * Inflates the layout into the header container and attaches it there; with attachToRoot true
     * the inflater returns the container, not the new child.
     */
    protected View addCenterHeader(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId,mHeaderContainer,true);
    }
}
