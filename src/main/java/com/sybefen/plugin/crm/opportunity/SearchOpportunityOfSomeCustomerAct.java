/*
 * Hosts a search screen for opportunities under one customer. It takes the customer id and a
 * starting name from the launching intent or from saved state, and passes both to a list fragment
 * that it creates lazily. Queries are forwarded to that fragment's search. The 完成 action returns
 * the search bar's current text as the result, while back returns a cancel with no data.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;

/**
 * @des    搜索某一客户下的商机信息
 */
public class SearchOpportunityOfSomeCustomerAct extends BaseWebSearchActivity {

    /**
     * These keys name the intent extras, the saved-state entries, the fragment arguments and the
     * result extra, so every reader and writer must use these same constants.
     */
    public static final String CUSTOMER_ID = "customer_id";
    public static final String OPPORTUNITY_NAME = "opportunity_name";

    private String customerID;
    private String opporName;
    private SearchOpportunityOfSomeCustomerFrag mFragment;

    /**
     * Builds the launch intent. Either value may be null; initData then reads null and the prefill
     * branch in onCreate is skipped.
     */
    public static Intent getIntent(Context context, String cusID, String oppName) {
        Intent intent = new Intent(context, SearchOpportunityOfSomeCustomerAct.class);
        intent.putExtra(CUSTOMER_ID, cusID);
        intent.putExtra(OPPORTUNITY_NAME, oppName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchBar.setShowCancelButton(false);
        // opporName is read after super.onCreate, so it must already be filled from the intent or
        // saved state by then. An empty or null name leaves the screen blank with no search.
        if (!TextUtils.isEmpty(opporName)) {
            onSearchContent(opporName);
            EditText editText = getEditText();
            editText.setText(opporName);
            editText.setSelection(opporName.length());
            showHistory(false);
            hideInput();
            // searchContents is posted with a 100 ms delay on the edit text's queue, so it runs
            // after onCreate has returned rather than during it.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchContents(opporName);
                }
            }, 100);
        }
    }

    /**
     * @return false 不需要显示搜索历史
     */
    @Override
    protected boolean isHistoryEnabled() {
        return false;
    }

    @Override
    protected Fragment getContentFragment() {
        // The fragment is created once and reused, so later calls return the same instance that
        // onSearchContent talks to.
        if(mFragment == null) {
            mFragment = SearchOpportunityOfSomeCustomerFrag.newInstance(customerID, opporName);
        }
        return mFragment;
    }

    @Override
    protected void onSearchContent(String queryString) {
        // Queries that arrive before getContentFragment has created the fragment are dropped.
        if(mFragment != null)
            mFragment.search(queryString);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.OPPORTUNITY;
    }

    @Override
    protected String getHintStr() {
        return "请输入商机名称";
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleEx();
        mCommonTitleView.setTitle("商机名称查询");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sets no data, so the caller gets RESULT_CANCELED and a null intent.
                setResult(RESULT_CANCELED,null);finish();
            }
        });
        mCommonTitleView.addRightAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The bar's raw text is returned, even if it was typed but never searched.
                intent.putExtra(OPPORTUNITY_NAME,mSearchBar.getText());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        mSearchBar.setShowCancelButton(false);
        if(!TextUtils.isEmpty(opporName)){
            mSearchBar.setText(opporName);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_search_opportunity_in_onecustomer_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fresh launch reads the intent. A recreated activity reads the values that
        // onSaveInstanceState stored, so a restore keeps the last customer and name.
        if(savedInstanceState == null){
            Intent intent = getIntent();
            customerID = intent.getStringExtra(CUSTOMER_ID);
            opporName = intent.getStringExtra(OPPORTUNITY_NAME);
        }else{
            customerID = savedInstanceState.getString(CUSTOMER_ID);
            opporName  = savedInstanceState.getString(OPPORTUNITY_NAME);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The Strings are stored as Serializable, and getString in initData still reads them back
        // as Strings.
        outState.putSerializable(CUSTOMER_ID, customerID);
        outState.putSerializable(OPPORTUNITY_NAME, opporName);
        super.onSaveInstanceState(outState);
    }
}
