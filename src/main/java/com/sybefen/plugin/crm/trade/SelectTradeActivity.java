/*
 * Hosts SelectTradeFragment so the user can pick one trade of the customer whose id arrives in the
 * intent. On create it clears TradePicker's selection. It returns the chosen trade as the "trade"
 * extra with RESULT_OK, or RESULT_CANCELED from the title's cancel action, and finishes in both
 * cases.
 */
package com.sybefen.plugin.crm.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.controller.TradePicker;

public class SelectTradeActivity extends BaseActivity {
    private static final String KEY_ID = "id";
    private String mCustomerId;
    private SelectTradeFragment mFrag;

    /**
     * The choice only comes back through setResult, so callers start this intent for a result and
     * read the "trade" extra.
     */
    public static Intent getIntent(Context context, String customerId) {
        Intent intent = new Intent(context, SelectTradeActivity.class);
        intent.putExtra(KEY_ID, customerId);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trade);
        // Clearing happens before the fragment is added, so no earlier selection survives into
        // this pick.
        TradePicker.clearSelected();
        initData();
        initView();
    }

    private void initData() {
        Intent it = getIntent();
        mCustomerId = it.getStringExtra(KEY_ID);
    }

    private void initView() {
        initTitle();
        mFrag = SelectTradeFragment.newInstance(mCustomerId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frag_container, mFrag);
        // Allowing state loss lets the commit run even if the activity state was already saved.
        ft.commitAllowingStateLoss();
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("选择成交");
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Called by the fragment when a trade is tapped. putExtra accepts the item, so
     * CustomerTradeCardInfo is Serializable or Parcelable.
     */
    public void setSelectedItem(CustomerTradeCardInfo item) {
        Intent it = new Intent();
        it.putExtra("trade", item);
        setResult(RESULT_OK, it);
        finish();
    }
}
