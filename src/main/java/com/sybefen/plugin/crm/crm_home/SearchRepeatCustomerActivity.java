/*
 * Provides the duplicate-name customer search screen on top of BaseWebSearchActivity. It supplies
 * the hint and tip text, a lazily created result fragment and the REPEAT search type. Submitted
 * text goes to the fragment only when it is non-empty and not a single character after trimming.
 * Pressing Enter or Search hides the keyboard and clicks the base class's cancel-or-search button.
 * A successful return from the request code KEY_ADD_NEW_CM clicks the same button again, so the
 * search runs once more.
 */
package com.sybefen.plugin.crm.crm_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.fragment.SearchRepeatCustomerFragment;

/**
 * 重名查重
 */

public class SearchRepeatCustomerActivity extends BaseWebSearchActivity {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply carrying this code reruns the
     * current search.
     */
    public static final int KEY_ADD_NEW_CM = 8201;

    private SearchRepeatCustomerFragment mSearchRepeatCustomerFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleEx();
        setTipText("通过客户名称查询客户是否已存在");
        setSearchHintStr("查询");
    }

    @Override
    protected String getHintStr() {
        return getString(R.string.customer_search_repeat_hint);
    }

    @Override
    protected Fragment getContentFragment() {
        // The fragment is created once and cached, so later calls return the same instance that
        // onSearchContent forwards searches to.
        if (mSearchRepeatCustomerFragment == null) {
            mSearchRepeatCustomerFragment = SearchRepeatCustomerFragment.newInstance();
        }
        return mSearchRepeatCustomerFragment;
    }

    @Override
    protected void onSearchContent(String searchContent) {
        if (!TextUtils.isEmpty(searchContent)) {
            // Null or empty input is ignored. Input such as "a" or " a " trims to one character
            // and only shows a toast. Anything longer is passed to the fragment untrimmed.
            if (searchContent.trim().length() == 1) {
                ToastUtils.show("请输入两个以上的关键字");
            } else if (mSearchRepeatCustomerFragment != null) {
                mSearchRepeatCustomerFragment.search(searchContent);
            }
        }
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.REPEAT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getEditText may return null, and watchInput tolerates that by installing no listener.
        watchInput(getEditText());
    }

    private void watchInput(EditText editText) {
        if (null != editText) {
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Enter or Search is consumed, so the matching key-up and
                    // every other key fall through to normal handling.
                    boolean consume = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        final TextView cancelOrSearchBtn = getCancelOrSearchBtn();
                        if(null != cancelOrSearchBtn){
                            // Clicking the button reuses the base class's click handling instead
                            // of calling onSearchContent directly.
                            cancelOrSearchBtn.performClick();
                        }
                        consume = true;
                    }
                    return consume;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, and any request code other than KEY_ADD_NEW_CM, leaves the screen
        // unchanged.
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case KEY_ADD_NEW_CM:
                    final TextView cancelOrSearchBtn = getCancelOrSearchBtn();
                    if(null != cancelOrSearchBtn){
                        cancelOrSearchBtn.performClick();
                    }
                    break;
            }
        }
    }
}
