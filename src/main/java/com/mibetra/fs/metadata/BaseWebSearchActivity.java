/*
 * Abstract search screen built on one layout holding a search bar, a history list, an empty-state
 * view and a content fragment. onCreate sets the layout, runs the initData hook, then
 * initViewInter sets up the views in a fixed order. Typing or clearing the query hides the content
 * fragment and shows the empty view. Submitting a query or tapping a history entry saves it to
 * history, shows the fragment and passes the text to onSearchContent. Subclasses supply the
 * history key, the fragment, the hint text and the search handling.
 */
package com.mibetra.fs.metadata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fscommon_res.view.FCSearchBar;
import com.sybefen.fscommon_res.view.FCSearchListener;
import com.sybefen.plugin.crm.common_view.search.CrmHistoryListView;

public abstract class BaseWebSearchActivity extends BaseActivity {

    /**
     * After recreation this is the fragment the fragment manager restored; otherwise it is the one
     * from getContentFragment.
     */
    protected Fragment contentFragment;//显示内容的fragment

    private NoContentView mNoContentView;

    private CrmHistoryListView historyListView;

    private FCSearchBar mSearchBar;
    /**
     * Applied to the bar in initViewInter, or at once when changed later through setSearchHintStr.
     */
    private String mSearchHintStr = "搜索";
    private String mCancelHintStr = "取消";
    protected static final String KEY_FILTER_SCENE = "key_filter_scene";

    /**
     * Appended to getSearchKey to form the history key, so one screen type can keep separate
     * histories; empty by default.
     */
    protected String getSubSearchKey(){
        return "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_meta_base_websearch);
        initData(savedInstanceState);
        initViewInter(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * initViewInter calls this before anything that uses the empty view, so an override needs to
     * call super to keep mNoContentView set.
     */
    protected void initView(Bundle savedInstanceState) {
        mNoContentView = (NoContentView) findViewById(R.id.empty_view);
        mNoContentView.setImageMarginTop(160);
        mNoContentView.getTextView().setText("请输入搜索内容");
    }

    public void setBottomFrag(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment the bottom container holds.
        fragmentTransaction.replace(R.id.bottom_frag_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initContentFrag(Bundle savedInstanceState) {
        // A fragment restored into the container is reused, so getContentFragment is only called
        // when none exists.
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (contentFragment == null) {
            contentFragment = getContentFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_container, contentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void initViewInter(Bundle savedInstanceState) {
        { //初始化视图
            // Order matters: the empty view must exist and the content fragment must be attached
            // before showContentFrag below touches them.
            initView(savedInstanceState);
        }
        {//初始化内容frag
            initContentFrag(savedInstanceState);
        }

        mSearchBar = (FCSearchBar) findViewById(R.id.search_bar);
        mSearchBar.getSearchOrCancelBtn().setText(mCancelHintStr);
        mSearchBar.setSearchText(mSearchHintStr);
        { //初始化历史记录
            historyListView = (CrmHistoryListView) findViewById(R.id.history_listview);
            // History entries are stored under the module name plus getSearchKey and
            // getSubSearchKey.
            historyListView.updateHistoryKey(MetaDataConfig.getName(), getSearchKey() + getSubSearchKey());
            historyListView.setOnHistoryClickListener(new CrmHistoryListView.OnHistoryClickListener() {
                @Override
                public void onHistoryClick(String historyText) {
                    mSearchBar.setText(historyText);
                    searchContents(historyText);
                }
            });
        }

        {
            mSearchBar.setSearchHintText(getHintStr());

            mSearchBar.getSearchEditTextView().requestFocus();
            mSearchBar.setFCSearchListener(new FCSearchListener() {
                @Override
                public void onSearch(String searchStr) {
                    // A submitted search closes the keyboard and hides the history list before the
                    // results are shown.
                    hideInput();
                    historyListView.setVisibility(View.GONE);
                    searchContents(searchStr);
                }

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onTextChanged(CharSequence charSequence) {
                    historyListView.onSearchTextChanged(charSequence);
                    // Editing the query hides the results again until the next submit.
                    showContentFrag(false);
                }

                @Override
                public void onClear() {
                    showContentFrag(false);
                }
            });

            // The screen opens with results hidden, the empty view shown and the keyboard up on
            // the search field.
            showContentFrag(false);
            mSearchBar.getSearchEditTextView().requestFocus();
            showInput();
        }

    }

    public NoContentView getEmptyView() {
        return mNoContentView;
    }

    public void setNoInfosResId(int resId) {
        if (mNoContentView != null)
            mNoContentView.setImageResource(resId);
    }

    /**
     * These search bar accessors need initViewInter to have run, since mSearchBar is set there.
     */
    protected EditText getEditText() {
        return mSearchBar.getSearchEditTextView();
    }

    protected TextView getCancelOrSearchBtn() {
        return mSearchBar.getSearchOrCancelBtn();
    }

    private void showContentFrag(boolean show) {
        // Returns early when there is no fragment or it is already in the requested state.
        // Example: show false with a hidden fragment returns at once; show true with that same
        // fragment shows it and hides the empty view.
        if (contentFragment == null || (contentFragment.isHidden() == true && show == false) || (contentFragment.isHidden() == false && show == true)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (show) {
            fragmentTransaction.show(contentFragment);
            mNoContentView.setVisibility(View.GONE);
        } else {
            fragmentTransaction.hide(contentFragment);
            mNoContentView.setVisibility(View.VISIBLE);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void searchContents(String searchStr) {
        // The query is added to history before the results appear and before the subclass handles
        // it.
        historyListView.addHistory(searchStr);
        showContentFrag(true);
        onSearchContent(searchStr);
    }

    protected abstract String getSearchKey();

    protected abstract Fragment getContentFragment();

    protected abstract String getHintStr();

    protected abstract void onSearchContent(String searchStr);

    public void setTipText(CharSequence text) {
        mNoContentView.setText(text);
    }

    public void setTipImg(int resId) {
        mNoContentView.setImageResource(resId);
    }

    public NoContentView setTipView() {
        return mNoContentView;
    }

    protected void setSearchHintStr(String str) {
        this.mSearchHintStr = str;
        if (mSearchBar != null) {
            mSearchBar.setSearchText(mSearchHintStr);
        }
    }

    protected void setCancelHintStr(String str) {
        this.mCancelHintStr = str;
        if (mSearchBar != null) {
        }
    }

    /**
     * Needs initView to have run, since it changes the empty view.
     */
    protected void setLightBgStyle() {
        mNoContentView.setImageResource(R.drawable.search_empty_icon_new);
        mNoContentView.getTextView().setTextColor(getResources().getColor(R.color.empty_view_txt_color));
    }

    /**
     * Needs initViewInter to have run, since the history list is found there.
     */
    protected void clearSearchHistory() {
        historyListView.clearHistory();
    }
}
