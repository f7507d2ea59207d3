/*
 * Base for search screens built from a search bar, a history list, a content fragment and an
 * empty-state view. Subclasses supply the content fragment, hint text, search type and the
 * onSearchContent action. Typing hides the content and shows the empty view. Submitting a key, or
 * tapping a history entry, records it in the history, shows the content fragment, calls
 * onSearchContent and then clears the fragment if it is Clearable. A filter result passed in the
 * intent is kept across recreation through the saved state.
 */
package com.sybefen.plugin.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fscommon_res.view.FCSearchBar;
import com.sybefen.fscommon_res.view.FCSearchListener;
import com.sybefen.plugin.crm.common_view.search.CrmHistoryListView;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

public abstract class BaseWebSearchActivity extends BaseActivity {
    protected static final String KEY_FILTER_SCENE = "key_filter_scene";

    protected FCSearchBar mSearchBar;
    /**
     * Default text applied to the bar in initViewInter; setSearchHintStr replaces it, even after
     * the bar exists.
     */
    private String mSearchHintStr = "搜索";
    protected GetFiltersByTableNameResult mGetFiltersByTableNameResult;
    private Fragment contentFragment;
    private CrmHistoryListView historyListView;
    private NoContentView mNoContentView;

    /**
     * 得到内容页
     *
     * @return
     */
    protected abstract Fragment getContentFragment();

    /**
     * 得到搜索框提示
     *
     * @return
     */
    protected abstract String getHintStr();

    /**
     * 执行搜索
     *
     * @param key
     */
    protected abstract void onSearchContent(String key);

    /**
     * 得到搜索类型
     *
     * @return
     */
    protected abstract SearchType getSearchKey();

    protected String getSubSearchKey() {
        return "";
    }

    /**
     * Launch intent for a concrete subclass; initData reads the filter result back under
     * KEY_FILTER_SCENE.
     */
    protected static Intent getFilterIntent(Context context, Class<? extends BaseWebSearchActivity> cls, GetFiltersByTableNameResult getFiltersByTableNameResult) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_FILTER_SCENE, getFiltersByTableNameResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViewInter, which finds every view by id.
        setContentView(getLayoutResId());
        initData(savedInstanceState);
        initViewInter(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; initData reads it back on recreation.
        outState.putSerializable(KEY_FILTER_SCENE, mGetFiltersByTableNameResult);
    }

    protected int getLayoutResId() {
        return R.layout.layout_base_websearch;
    }

    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mGetFiltersByTableNameResult = (GetFiltersByTableNameResult) getIntent().getSerializableExtra(KEY_FILTER_SCENE);
        } else {
            mGetFiltersByTableNameResult = (GetFiltersByTableNameResult) savedInstanceState.getSerializable(KEY_FILTER_SCENE);
        }
    }

    /**
     * 初始化view
     * 子类可以重写
     *
     * @param savedInstanceState
     */
    protected void initView(Bundle savedInstanceState) {
        // Subclass overrides must still set mNoContentView, because showContentFrag uses it right
        // after initView returns.
        mNoContentView = (NoContentView) findViewById(R.id.empty_view);
        mNoContentView.setImageMarginTop(160);
        mNoContentView.getTextView().setText("请输入搜索内容");
    }

    public void setBottomFrag(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.bottom_frag_container, fragment);
        // commitAllowingStateLoss does not throw if this runs after the state was saved, at the
        // cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    private void initContentFrag(Bundle savedInstanceState) {
        contentFragment = getContentFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_container, contentFragment);
        ft.commitAllowingStateLoss();
    }

    private void initViewInter(Bundle savedInstanceState) {
        mSearchBar = (FCSearchBar) findViewById(R.id.search_bar);
        mSearchBar.setSearchText(mSearchHintStr);

        historyListView = (CrmHistoryListView) findViewById(R.id.history_listview);
        // History is keyed by the search type string plus the sub key; for example, CUSTOMER with
        // the default empty sub key gives crm_customer, and a sub key of _x gives crm_customer_x.
        historyListView.updateHistoryKey(Shell.getEnterpriseEmployeeKey(), getSearchKey().getSearchType() + getSubSearchKey());
        historyListView.setOnHistoryClickListener(new CrmHistoryListView.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(String key) {
                mSearchBar.setText(key);
                searchContents(key);
            }
        });

        mSearchBar.setSearchHintText(getHintStr());
        // Focus goes to the edit text here, so the delayed showInput below has a focused view to
        // act on.
        mSearchBar.getSearchEditTextView().requestFocus();
        mSearchBar.setFCSearchListener(new FCSearchListener() {
            @Override
            public void onSearch(String key) {
                hideInput();
                // History is hidden before the search, so the results area is not covered.
                showHistory(false);
                searchContents(key);
            }

            @Override
            public void onCancel() {
                hideInput();
                finish();
            }

            @Override
            public void onTextChanged(CharSequence key) {
                // Every keystroke updates the history list and hides the previous results.
                historyListView.onSearchTextChanged(key);
                showContentFrag(false);
                // Re-hidden on each change when history is disabled, since the list was just
                // updated.
                if (!isHistoryEnabled()) {
                    showHistory(false);
                }
            }

            @Override
            public void onClear() {
                showContentFrag(false);
            }
        });

        // With history disabled, the list starts hidden.
        if (!isHistoryEnabled()) {
            showHistory(false);
        }

        // initView must run before showContentFrag, which needs mNoContentView, and
        // initContentFrag must run before it too, to create contentFragment.
        initView(savedInstanceState);
        initContentFrag(savedInstanceState);
        // Starts with the content hidden and the empty view showing; the just-added fragment is
        // not hidden, so a hide transaction is committed.
        showContentFrag(false);
        //延迟显示输入框
        mSearchBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after being posted, by which time onCreate has returned and the edit
                // text holds focus.
                showInput();
            }
        }, 100);
    }


    public NoContentView getEmptyView() {
        return mNoContentView;
    }

    public void setNoInfosResId(int resId) {
        if (mNoContentView != null) {
            mNoContentView.setImageResource(resId);
        }
    }

    protected EditText getEditText() {
        return mSearchBar.getSearchEditTextView();
    }

    protected TextView getCancelOrSearchBtn() {
        return mSearchBar.getSearchOrCancelBtn();
    }

    /**
     * 显示内容区,or隐藏内容区
     */
    protected void showContentFrag(boolean show) {
        //是否一直显示内容页面
        if (isAlwaysShowContentFrag()) return;
        // With no content fragment nothing changes, including the empty view.
        if (contentFragment == null) return;
        // Skips when the fragment is already in the requested state; for example, hidden with show
        // false returns at once.
        if (contentFragment.isHidden() && !show
                || !contentFragment.isHidden() && show) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (show) {
            ft.show(contentFragment);
            mNoContentView.setVisibility(View.GONE);
        } else {
            ft.hide(contentFragment);
            mNoContentView.setVisibility(View.VISIBLE);
        }
        ft.commitAllowingStateLoss();
    }

    protected boolean isAlwaysShowContentFrag() {
        return false;
    }

    /**
     * Records the key first, then shows the content, runs the subclass search and only afterwards
     * clears the fragment.
     */
    protected void searchContents(String key) {
        historyListView.addHistory(key);
        showContentFrag(true);
        onSearchContent(key);
        clearContent();
    }

    /**
     * 清空contentFragment
     */
    protected void clearContent() {
        // Fragments that are not Clearable keep their content.
        if (contentFragment instanceof Clearable) {
            ((Clearable) contentFragment).clear();
        }
    }

    public void setTipText(CharSequence res) {
        mNoContentView.setText(res);
    }

    public void setTipImg(int resId) {
        mNoContentView.setImageResource(resId);
    }

    /**
     * Returns the empty view and changes nothing on it.
     */
    public NoContentView setTipView() {
        return mNoContentView;
    }

    protected void setSearchHintStr(String str) {
        mSearchHintStr = str;
        if (mSearchBar != null) {
            mSearchBar.setSearchText(mSearchHintStr);
        }
    }

    /**
     * 强制使用浅色主题风格
     */
    protected void setLightBgStyle() {
        mNoContentView.setImageResource(R.drawable.search_empty);
        mNoContentView.getTextView().setTextColor(getResources().getColor(R.color.empty_view_txt_color));
    }

    /**
     * 清空搜索历史
     */
    protected void clearSearchHistory() {
        historyListView.clearHistory();
    }

    /**
     * 控制搜索历史
     *
     * @param showHistory
     */
    protected void showHistory(boolean showHistory) {
        // Visibility is switched only through here, with GONE so the list takes no space when
        // hidden.
        if (showHistory) {
            historyListView.setVisibility(View.VISIBLE);
        } else {
            historyListView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否启动历史搜索功能
     *
     * @return
     */
    protected boolean isHistoryEnabled() {
        return true;
    }

    /**
     * Each constant carries the string that, together with getSubSearchKey, forms the history key.
     */
    public static enum SearchType {
        CONTACT("crm_contact"),
        PRODUCT("crm_trade_product"),
        REPEAT("crm_repeat_customer"),
        TRADE("crm_trade"),
        CUSTOMER("crm_customer"),
        LEADS("crm_leads"),
        OPPORTUNITY("crm_opportunity"),
        TRADE_PAYMENT("crm_trade_payment"),
        TRADE_REFUND("crm_trade_refund"),
        TRADE_COMPACT("crm_trade_compact"),
        TRADE_BILL("crm_trade_bill"),
        BUSINESS_INFO("crm_business_info"),
        MARKETING_EVENT("marketing_event"),
        SELECT_OBJECT("select_object"),
        VISIT("crm_visit"),
        ORDER("crm_order"),
        RETURN_ORDER("crm_return_order"),
        INVENTORY("crm_inventory"),
        SELECT_OBJECT_FIELD("crm_select_object_field"),
        CRM_OBJECT("crm_object");

        private SearchType(String string) {
            this.mString = string;
        }

        private String mString;

        public String getSearchType() {
            return mString;
        }
    }
}
