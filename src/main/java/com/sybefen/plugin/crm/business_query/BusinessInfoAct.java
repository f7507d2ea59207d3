/*
 * Shows the detail page for one business-query number and, when opened in fill-back mode, lets the
 * user send that number back to the caller. getIntent packs the number and the fill-back flag as
 * extras. onCreate reads them through initData, from the saved bundle after recreation and
 * otherwise from the launching intent, then builds the title bar and hosts a BusinessInfoFrag for
 * the same number. The right-hand title action sets RESULT_OK with the number and finishes.
 */
package com.sybefen.plugin.crm.business_query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

public class BusinessInfoAct extends BaseActivity {

    /**
     * Tag given to the hosted detail fragment; onCreate replaces whatever R.id.container holds
     * with a new instance on every creation.
     */
    public static final String TAG_FRAG_INFO = "frag_info";

    /**
     * Key for the query number in the launch extras, in the saved state and in the result extra
     * fillBack returns; BusinessInfoFrag reuses it for its arguments.
     */
    public static final String QUERY_NO = "query_no";

    public static final String TITLE = "公司信息";

    public static final String ACTION_FILL_BACK = "回填";

    private String mQueryNumber;
    private boolean mNeedBackFill;


    public static Intent getIntent(Context context, String queryNumber, boolean needBackFill) {
        Intent intent = new Intent(context, BusinessInfoAct.class);
        intent.putExtra(QUERY_NO, queryNumber);
        // The flag is stored under BusinessSearchAct's key, so initData and onSaveInstanceState
        // must use that same key.
        intent.putExtra(BusinessSearchAct.KEY_NEED_BACK_FILL, needBackFill);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        // initData must run before initView, because initView reads mNeedBackFill to decide
        // whether to add the fill-back action.
        initData(savedInstanceState);
        initView();
        BusinessInfoFrag frag = BusinessInfoFrag.newInstance(mQueryNumber);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            // commitAllowingStateLoss lets the transaction proceed even after state has been
            // saved.
            fragmentTransaction.replace(R.id.container, frag, TAG_FRAG_INFO).commitAllowingStateLoss();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so initData can restore them on recreation, when the launching
        // intent is not read.
        outState.putString(QUERY_NO, mQueryNumber);
        outState.putBoolean(BusinessSearchAct.KEY_NEED_BACK_FILL, mNeedBackFill);
    }

    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle(TITLE);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mNeedBackFill) {
            mCommonTitleView.addRightAction(ACTION_FILL_BACK, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillBack();
                }
            });

        }
    }


    private void fillBack() {
        Intent intent = new Intent();
        intent.putExtra(QUERY_NO, mQueryNumber);
        // A null number, from a launch without the extra, is returned as null.
        setResult(RESULT_OK, intent);
        finish();
    }


    private void initData(Bundle savedInstanceState) {
        // With no saved state and no intent, both fields keep their defaults: a null number and no
        // fill-back.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mQueryNumber = getIntent().getStringExtra(QUERY_NO);
                mNeedBackFill = getIntent().getBooleanExtra(BusinessSearchAct.KEY_NEED_BACK_FILL, false);
            }
        } else {
            mQueryNumber = savedInstanceState.getString(QUERY_NO);
            mNeedBackFill = savedInstanceState.getBoolean(BusinessSearchAct.KEY_NEED_BACK_FILL, false);

        }
    }
}
