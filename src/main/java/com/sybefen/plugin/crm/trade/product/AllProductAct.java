/*
 * Hosts the product list. It reads browse or pick mode and any earlier selection from the
 * launching intent. It gets the product filters from the local store, or from the server when the
 * sync manager reports them stale, picks a starting filter and loads the list fragment with it.
 * Later filter changes arrive through onActivityResult or resetFilter and go to the existing
 * fragment instead of replacing it. The title bar holds a back action and two right actions, and
 * the right-layout child at index 1 is switched between the checked and unchecked filter icons.
 */
package com.sybefen.plugin.crm.trade.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_filter.FilterHelper;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;

import java.util.ArrayList;
import java.util.List;

public class AllProductAct extends BaseActivity implements FilterResetListener {

    private static final String KEY_SELECTED_DATAS = "selected_datas";
    private static final String KEY_ONLY_VIEW = "only_view";
    public static final int KEY_REQUEST_SELECT_ONE = 4235;
    /**
     * Request code for the filter screen; 0x11 is 17, the literal the filter button handler
     * passes.
     */
    public static final int GO_TO_FILTER = 0x11;
    /**
     * Products the caller has already chosen; null in browse mode because getViewIntent never sets
     * that extra.
     */
    List<TradeProductInfo> mSelectedDatas;
    /**
     * True when opened through getViewIntent; it changes how the starting filter is chosen, which
     * filter and search screens open, and how the fragment behaves.
     */
    boolean mOnlyView;
    //选中的过滤器
    FilterMainInfo mProductFilter;
    //默认的产品过滤器
    FilterMainInfo mDefaultFilter;
    //选中的过滤器条件
    ArrayList<FilterConditionInfo> mFilterConditionList;
    CustomFilterType mCustomFilterType = CustomFilterType.PRODUCT;
    private String mTitle = "产品列表";
    /**
     * The full filter list last received; null until onGetFilterSuccess runs, and checked in
     * onActivityResult.
     */
    private List<FilterMainInfo> mFilterInfos;
    /**
     * Created by the first onFilterClick; every later filter change reuses it through applyFilter.
     */
    private AllProductFrag mFragment;

    /**
     * Pick-mode entry point. The list is cast to Serializable for the extra, so it must be a
     * serializable List such as ArrayList or the cast throws.
     */
    public static Intent getIntent(Context context, List<TradeProductInfo> selectedDatas) {
        Intent intent = new Intent(context, AllProductAct.class);
        intent.putExtra(KEY_SELECTED_DATAS, (java.io.Serializable) selectedDatas);
        intent.putExtra(KEY_ONLY_VIEW, false);
        return intent;
    }

    public static Intent getViewIntent(Context context) {
        Intent intent = new Intent(context, AllProductAct.class);
        intent.putExtra(KEY_ONLY_VIEW, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_act_alldata);

        // Parsing has to come before initData, because initData may create the fragment, and the
        // fragment needs mOnlyView and mSelectedDatas.
        initTitleEx();
        parseIntent(getIntent());
        initView();
        bindView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        getFilterList();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mSelectedDatas = (List<TradeProductInfo>) intent.getSerializableExtra(KEY_SELECTED_DATAS);
            mOnlyView = intent.getBooleanExtra(KEY_ONLY_VIEW, false);
        }
    }

    private void getFilterList() {
        // A server refresh shows a loading indicator and answers later through AllProductAct$1;
        // otherwise the cached filters are applied at once.
        if (SyncInfoManager.needUpdateFilter(mCustomFilterType)) {
            updateFilters();
        } else {
            onGetFilterSuccess(DataManager.getInstance().getFilterStore().getFilters(mCustomFilterType));
        }
    }

    private void updateFilters() {
        showLoading();
        FilterHelper.updateFilters(mCustomFilterType, new AllProductAct$1(this));
    }

    /**
     * Receives both cached and freshly downloaded filters; a null or empty list returns early and
     * loads no fragment.
     */
    final void onGetFilterSuccess(List<FilterMainInfo> filterInfos) {
        mFilterInfos = filterInfos;
        if (mFilterInfos == null || mFilterInfos.isEmpty())
            return;

        // Pick mode prefers the filter whose FilterKey is 2 and falls back to the first entry. For
        // example, keys [1, 2, 3] select the second entry. Browse mode always takes the first.
        if (!mOnlyView) {
            mProductFilter = mFilterInfos.get(0);
            for (FilterMainInfo filter : mFilterInfos) {
                if (filter != null && 2 == filter.FilterKey) {
                    mProductFilter = filter;
                    break;
                }
            }
        } else {
            mProductFilter = mFilterInfos.get(0);
        }
        // The starting filter is kept as the default so that resetFilter can restore it and
        // onActivityResult can compare against it.
        mDefaultFilter = mProductFilter;
        if (null != mProductFilter)
            onFilterClick(mProductFilter, null);
    }

    /**
     * On the first call it creates the fragment with only the filter id, so any conditions passed
     * then are not sent. Later calls pass the id and the conditions to the existing fragment,
     * which reloads its first page.
     */
    private void onFilterClick(FilterMainInfo filter, List<FilterConditionInfo> list) {
        if (filter == null) {
            return;
        }
        if (null == mFragment) {
            loadFragment(filter.FilterMainID);
        } else {
            mFragment.applyFilter(filter.FilterMainID, list);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // This title is replaced by mTitle when showNormalTitle runs just after.
        mCommonTitleView.setTitle("产品");
        showNormalTitle();
    }

    private void showNormalTitle() {
        // Both sides are cleared first, so calling this again does not stack duplicate actions.
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();
        mCommonTitleView.addLeftAction(R.mipmap.btn_top_back, new AllProductAct$2(this));
        mCommonTitleView.setTitle(mTitle);

        mCommonTitleView.addRightAction(R.mipmap.btn_filter_uncheck, new AllProductAct$3(this));

        mCommonTitleView.addRightAction(R.mipmap.select_search, new AllProductAct$4(this));
    }

    private void bindView() {
    }

    private void initView() {
        if (mOnlyView) {
        }
    }

    /**
     * The page size of 20 is fixed here. replace swaps out any fragment already in act_allData_fl.
     */
    private void loadFragment(String filterMainId) {
        mFragment = AllProductFrag.newFilterInstance(20, mSelectedDatas, mOnlyView, filterMainId);
        getSupportFragmentManager().beginTransaction().replace(R.id.act_allData_fl, mFragment).commit();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer from the filter screen is handled; a cancelled filter screen
        // leaves the current filter as it was.
        if(GO_TO_FILTER == requestCode&&resultCode == Activity.RESULT_OK){
            // The chosen filter and its conditions come back in the extras "filter" and
            // "filter_condition".
            mProductFilter = (FilterMainInfo) data.getSerializableExtra("filter");
            mFilterConditionList =(ArrayList<FilterConditionInfo>)data.getSerializableExtra("filter_condition");

            onFilterClick(mProductFilter,mFilterConditionList);

            // The icon shows checked when a filter other than the default is chosen, or when the
            // default is kept with at least one condition. For example, the default kept with an
            // empty condition list shows unchecked.
            if(null!=mFilterInfos&&null!=mDefaultFilter&&!mDefaultFilter.FilterMainID.equals(mProductFilter.FilterMainID)){
                ((ImageView)(mCommonTitleView.getRightLayout().getChildAt(1))).setImageResource(R.mipmap.btn_filter_check);
            }else{
                if(null!=mFilterConditionList&&mFilterConditionList.size()>0){
                    ((ImageView)(mCommonTitleView.getRightLayout().getChildAt(1))).setImageResource(R.mipmap.btn_filter_check);
                }else{
                    ((ImageView)(mCommonTitleView.getRightLayout().getChildAt(1))).setImageResource(R.mipmap.btn_filter_uncheck);
                }
            }
        }
    }

    @Override
    public void resetFilter() {
        //点击了重置过滤条件
        ((ImageView)(mCommonTitleView.getRightLayout().getChildAt(1))).setImageResource(R.mipmap.btn_filter_uncheck);
        // Restores the starting filter with no conditions, and the fragment then reloads with only
        // the default filter id.
        mProductFilter = mDefaultFilter;
        mFilterConditionList = null;
        onFilterClick(mProductFilter,mFilterConditionList);

    }
}
