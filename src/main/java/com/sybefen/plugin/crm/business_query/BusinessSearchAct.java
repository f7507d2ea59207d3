/*
 * Search screen for business queries. It hosts a BusinessListFrag and feeds it the keyword from
 * the search bar, with search history turned off. initData reads the keyword and fill-back flag
 * from the launch intent, or from the saved bundle after recreation, and builds the fragment. When
 * a keyword was passed in, onCreate fills the edit text and runs the search at once. In fill-back
 * mode a RESULT_OK from the detail screen is passed straight back to this activity's caller, so
 * the chosen number travels up two screens.
 */
package com.sybefen.plugin.crm.business_query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;

public class BusinessSearchAct extends BaseWebSearchActivity {

    public static final String KEY_WORD = "key_word";
    public static final String KEY_NEED_BACK_FILL = "key_need_back_fill";


    public  static final  String TITLE="工商查询";

    public static final String SEARCH_HINT="搜索公司名称";


    /**
     * Request code BusinessListFrag uses to start the detail screen; onActivityResult relays only
     * results carrying it.
     */
    public static final int REQUEST_CODE_BUSINESS_INFO_ACT=8945;

    private BusinessListFrag mFrag;
    /**
     * Initial keyword; null when the activity is opened through the no-argument getIntent.
     */
    private String mKey;
    private boolean mNeedBackFill;

    public static Intent getIntent(Context context, String key, boolean needBackFill) {
        Intent intent = new Intent(context, BusinessSearchAct.class);
        intent.putExtra(BusinessSearchAct.KEY_WORD, key);
        intent.putExtra(BusinessSearchAct.KEY_NEED_BACK_FILL, needBackFill);
        return intent;
    }

    public static Intent getIntent(Context context) {
        // A plain search with no keyword and no fill-back, so tapping a result only shows its
        // details.
        return getIntent(context,null,false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleCommon();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle(TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchBar.setShowCancelButton(false);
        // Only a keyword passed in takes this path; otherwise the bar waits for input.
        if (!TextUtils.isEmpty(mKey)) {
            onSearchContent(mKey);
            EditText editText = getEditText();
            editText.setText(mKey);
            // The cursor goes after the last character, for example index 4 for a four-character
            // keyword.
            editText.setSelection(mKey.length());
            showHistory(false);
            hideInput();
            // After onSearchContent has already handed the keyword to the fragment, searchContents
            // runs again after a 100 ms delay posted on the edit text.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchContents(mKey);
                }
            }, 100);
        }
    }

    @Override
    protected boolean isHistoryEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass; a cancelled detail screen or another request code leaves this
        // screen open.
        if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE_BUSINESS_INFO_ACT){
            // The detail screen's intent, with the number under BusinessInfoAct.QUERY_NO, is
            // forwarded unchanged.
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_WORD, mKey);
        outState.putBoolean(KEY_NEED_BACK_FILL, mNeedBackFill);
    }

    @Override
    protected Fragment getContentFragment() {
        return mFrag;
    }

    @Override
    protected void onSearchContent(String key) {
        // mFrag is created in initData, so this relies on initData having run first.
        mFrag.setKeyWord(key);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.BUSINESS_INFO;
    }

    @Override
    protected String getHintStr() {
        return SEARCH_HINT;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mKey = getIntent().getStringExtra(KEY_WORD);
                mNeedBackFill = getIntent().getBooleanExtra(KEY_NEED_BACK_FILL, false);
            }
        } else {
            mKey = savedInstanceState.getString(KEY_WORD);
            mNeedBackFill = savedInstanceState.getBoolean(KEY_NEED_BACK_FILL, false);

        }
        // A new fragment is built on every initData call, including after recreation, with the
        // keyword and flag just read.
        mFrag = BusinessListFrag.newInstance(mKey, mNeedBackFill);
    }
}
