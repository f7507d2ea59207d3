/*
 * Hosts an expense-list fragment for one customer id. The id comes from the intent extra set by
 * getIntent on first creation, and from the saved-state bundle after recreation. The fragment is
 * created and committed only on first creation. After recreation the fragment manager restores it,
 * so the existing instance is looked up in frag_container rather than adding a second copy.
 */
package com.sybefen.plugin.crm.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

public class ExpenseListAct extends BaseActivity {
    private static final String CUSTOMER_ID = "customer_id";
    private String mCustomerId;
    private ExpenseListFrag mExpenseFrag;

    public static Intent getIntent(Context context, String customerId) {
        Intent intent = new Intent(context, ExpenseListAct.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_expense_list);
        // initData must come first because initView passes mCustomerId to the fragment factory.
        initData(savedInstanceState);
        initView(savedInstanceState);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The id may be null if the intent lacked it; putString stores null as is.
            outState.putString(CUSTOMER_ID, mCustomerId);
        }
    }

    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mCustomerId = getIntent().getStringExtra(CUSTOMER_ID);
        } else {
            mCustomerId = savedInstanceState.getString(CUSTOMER_ID);
        }
    }

    private void initView(Bundle savedInstanceState) {
        initTitleEx();
        mCommonTitleView.setTitle("费用信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            mExpenseFrag = ExpenseListFrag.newInstance(mCustomerId);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frag_container, mExpenseFrag);
            // Unlike commit, this does not throw if the activity state has already been saved, but
            // the transaction can then be lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            mExpenseFrag = (ExpenseListFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        }
    }


}
