/*
 * Edits the totals of a return order, showing the total amount and the amount to refund, both read
 * from an OrderTotalInfoBean. Save rejects an empty refund amount, parses both fields without
 * grouping commas, and returns them as doubles under TOTAL_MONEY and SHOULD_RETURN_MONEY; Cancel
 * only closes the screen. The bean is kept across recreation through onSaveInstanceState.
 */
package com.sybefen.plugin.crm.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

/**
 * 编辑退货单汇总
 */

public class EditReturnOrderSummaryActivity extends BaseActivity {
    public static final String RETURN_ORDER_TOTAL_INFO = "return_order_info_total";
    public static final String TOTAL_MONEY = "total_money";
    public static final String SHOULD_RETURN_MONEY = "should_return_money";
    /**
     * Request code for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE = 0x367;

    private EditText totalET;
    private EditText shouldReturnET;
    private RelativeProductTextWatcher shouldReturnTextWatcher;

    /**
     * Parsed in parseIntent and shown once in setTitle; both stay 0 when the bean or its strings
     * are missing.
     */
    private double totalMoney = 0;
    private double shouldReturnMoney = 0;

    private OrderTotalInfoBean mInfoBean;

    public static Intent getIntent(Context context, OrderTotalInfoBean mInfoBean) {
        Intent intent = new Intent(context, EditReturnOrderSummaryActivity.class);
        intent.putExtra(RETURN_ORDER_TOTAL_INFO, mInfoBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setTitle looks up the two edit fields, and parseIntent
        // must run first so the fields show the parsed amounts.
        setContentView(R.layout.layout_edit_returnorder_summary);
        parseIntent(savedInstanceState);
        initTitleEx();
        setTitle();
    }

    public void parseIntent(Bundle savedIntanceState) {
        if (savedIntanceState == null) {
            mInfoBean = (OrderTotalInfoBean) getIntent().getSerializableExtra(RETURN_ORDER_TOTAL_INFO);
        } else {
            mInfoBean = (OrderTotalInfoBean) savedIntanceState.getSerializable(RETURN_ORDER_TOTAL_INFO);
        }
        if (mInfoBean != null) {
            try {
                // Commas are removed before parsing, so "1,250.00" becomes 1250.0. A null string
                // throws inside the try, and the total then stays 0.
                totalMoney = SafeStrUtils.parseDoubleSafe(mInfoBean.totalMoney.replace(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The refund amount is read from the bean's shouldPayMoney and handled the same
                // way.
                shouldReturnMoney = SafeStrUtils.parseDoubleSafe(mInfoBean.shouldPayMoney.replace(",", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(RETURN_ORDER_TOTAL_INFO, mInfoBean);
        super.onSaveInstanceState(outState);
    }

    public void setTitle() {
        mCommonTitleView.setTitle("退单产品");
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current field text is read at the time of saving, not the values parsed at
                // start.
                String total = totalET.getText().toString().trim();
                String shouldReturn = shouldReturnET.getText().toString().trim();
                // Only the refund amount is required; an empty total is parsed and returned like
                // any other value.
                if (shouldReturn.equals("")) {
                    ToastUtils.show("请填写退货金额");
                } else {
                    double srtotal = 0;
                    double ssRuturn = 0;
                    try {
                        // Parse failures are caught here, so an unparsable field is returned as 0.
                        srtotal = SafeStrUtils.parseDoubleSafe(total.replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ssRuturn = SafeStrUtils.parseDoubleSafe(shouldReturn.replace(",", ""));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(TOTAL_MONEY, srtotal);
                    intent.putExtra(SHOULD_RETURN_MONEY, ssRuturn);
                    // The refund amount is returned under SHOULD_RETURN_MONEY even though the bean
                    // calls it shouldPayMoney.
                    EditReturnOrderSummaryActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });


        totalET = (EditText) findViewById(R.id.total_et);
        shouldReturnET = (EditText) findViewById(R.id.shouldreturn_et);
        totalET.setText(CrmStrUtils.formatGroupedDouble(totalMoney));
        shouldReturnET.setText(CrmStrUtils.formatGroupedDouble(shouldReturnMoney));
        // The phone input class limits the total field to the phone keypad.
        totalET.setInputType(InputType.TYPE_CLASS_PHONE);
        shouldReturnET.requestFocus();
        // Nothing is recomputed when the refund amount changes, so onValueChanged is empty.
        shouldReturnTextWatcher = new RelativeProductTextWatcher(shouldReturnET, this) {
            @Override
            public void onValueChanged(String s) {

            }
        };
        shouldReturnET.addTextChangedListener(shouldReturnTextWatcher);
    }

}
