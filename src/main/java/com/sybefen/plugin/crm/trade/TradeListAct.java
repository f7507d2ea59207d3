package com.sybefen.plugin.crm.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;

/**
 * A customer's trades: hosts TradeListFragment for the customer and permissions it is opened with.
 */
public class TradeListAct extends BaseActivity {
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_PERMISSION = "permission";

    public static Intent getIntent(Context context, String customerId, int ownerId, String ownerName,
                                   PermissionController permissionController) {
        Intent intent = new Intent(context, TradeListAct.class);
        intent.putExtra(KEY_CUSTOMER_ID, customerId);
        intent.putExtra(KEY_PERMISSION, permissionController);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trade);
        initTitleCommon();
        mCommonTitleView.setTitle("成交列表");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            String customerId = getIntent().getStringExtra(KEY_CUSTOMER_ID);
            PermissionController permission = (PermissionController) getIntent().getSerializableExtra(KEY_PERMISSION);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frag_container, TradeListFragment.newInstance(customerId, permission))
                    .commitAllowingStateLoss();
        }
    }
}
