/*
 * Provides a screen for editing an order's total amount, discount percentage and amount payable,
 * and returns the three edited numbers as doubles through setResult. Starting values come from
 * separate extras, from an order total bean, or from saved state after recreation. They are
 * written into three text fields whose watchers, when the order rule forbids editing the total,
 * keep payable equal to total times discount over 100, and the reverse. A permission array then
 * hides, locks or enables each field.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.text.DecimalFormat;

/**
 * Keeps the parsed amounts in fields that the save button and all three watchers share; the extra
 * key constants double as saved-state keys and result keys.
 */
public class EditOrderProductsSummaryActivity extends BaseActivity {
    private EditText totalMoneyET;
    private EditText discountET;
    private EditText shouldPayET;
    private String titleName;
    private double total_money;
    private double discount;
    private double shouldPay;
    private TextWatcher textWatcherTotal;
    private TextWatcher textWatcherDiscount;
    private TextWatcher textWatcherShouldPay;
    /**
     * Always gives two decimal places before grouping, e.g. 1234.5 becomes "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    public static final int REQUEST_FOR_EDIT_TITLE = 0x334;
    public static final int REQUEST_FOR_EDIT_ITEM = 0x335;
    public static final String TITLE_NAME = "title_name";
    public static final String TOTAL_MONEY = "total_money";
    public static final String DISCOUNT = "discount";
    public static final String SHOULDPAY_MONY = "shouldpay_money";
    /**
     * False only when the order rule is AmountAutoProductMust; every watcher does nothing while it
     * is true.
     */
    private boolean canTotalEdit;
    public static final String CAN_TOTAL_EDIT = "can_total_edit";
    private OrderTotalInfoBean mOrderTotalInfoBean;
    private BasicSettingHelper.OrderRule mOrderRule;
    public static final String ORDER_TOTAL_INFO = "order_info_total";
    /**
     * Three display flags: index 0 for the total, 1 for the discount, 2 for the payable amount;
     * see handleAuth.
     */
    private int[] mAuth;
    public static final String AUTH = "auth";
    private RelativeLayout mLayoutTotal;
    private RelativeLayout mLayoutDiscount;
    private RelativeLayout mLayoutShouldpay;

    /**
     * 合计金额编辑
     */
    public static Intent getIntent(Context context, double totalMoney, double shouldPayMoney, double discount, String totalCnt, BasicSettingHelper.OrderRule canTotalEdit) {
        // The OrderRule passed as canTotalEdit is stored under CAN_TOTAL_EDIT, and totalCnt
        // becomes the screen title; no AUTH extra is put, so handleAuth leaves every view
        // unchanged.
        Intent intent = new Intent(context, EditOrderProductsSummaryActivity.class);
        intent.putExtra(TOTAL_MONEY, totalMoney);
        intent.putExtra(SHOULDPAY_MONY, shouldPayMoney);
        intent.putExtra(DISCOUNT, discount);
        intent.putExtra(TITLE_NAME, totalCnt);
        intent.putExtra(CAN_TOTAL_EDIT, canTotalEdit);
        return intent;
    }

    /**
     * 合计金额编辑
     */
    public static Intent getIntent(Context context, double totalMoney, double shouldPayMoney, double discount, String totalCnt, BasicSettingHelper.OrderRule canTotalEdit, int[] auth) {
        // Puts the same extras as the overload above plus the auth array, which must have at least
        // three entries because handleAuth reads indexes 0 to 2.
        Intent intent = new Intent(context, EditOrderProductsSummaryActivity.class);
        intent.putExtra(TOTAL_MONEY, totalMoney);
        intent.putExtra(SHOULDPAY_MONY, shouldPayMoney);
        intent.putExtra(DISCOUNT, discount);
        intent.putExtra(TITLE_NAME, totalCnt);
        intent.putExtra(CAN_TOTAL_EDIT, canTotalEdit);
        intent.putExtra(AUTH, auth);
        return intent;
    }

    /**
     * 编辑关联产品
     */
    public static Intent getIntent(Context context, OrderTotalInfoBean mOrderTotalInfoBean, BasicSettingHelper.OrderRule canTotalEdit) {
        // Passes the whole bean instead of separate amounts; parseIntent then uses a fixed title
        // and reads the discount, total and payable amounts from the bean.
        Intent intent = new Intent(context, EditOrderProductsSummaryActivity.class);
        intent.putExtra(ORDER_TOTAL_INFO, mOrderTotalInfoBean);
        intent.putExtra(CAN_TOTAL_EDIT, canTotalEdit);
        return intent;
    }

    /**
     * Order matters: parseIntent fills the amounts that setTitle writes into the fields, and
     * handleAuth needs the views that setTitle looks up, so it must run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_relative_product_title);
        parseIntent(savedInstanceState);
        initTitleEx();
        setTitle();
        handleAuth();
    }

    /**
     * On a fresh start it reads the launch intent and prefers the bean when one is present; after
     * recreation it restores what onSaveInstanceState wrote. If the intent is null nothing is set,
     * and the fields stay at 0, null and false.
     */
    public void parseIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                mOrderTotalInfoBean = (OrderTotalInfoBean) intent.getSerializableExtra(ORDER_TOTAL_INFO);
                if (mOrderTotalInfoBean == null) {
                    titleName = intent.getStringExtra(TITLE_NAME);
                    total_money = intent.getDoubleExtra(TOTAL_MONEY, 0);
                    discount = intent.getDoubleExtra(DISCOUNT, 0);
                    shouldPay = intent.getDoubleExtra(SHOULDPAY_MONY, 0);
                } else {
                    titleName = "关联产品";
                    discount = mOrderTotalInfoBean.discount;
                    try {
                        // Grouping commas are stripped before parsing, e.g. "1,234.50" becomes
                        // "1234.50"; an empty string gives 0, and a thrown exception leaves
                        // total_money at its default of 0.
                        total_money = mOrderTotalInfoBean.totalMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(mOrderTotalInfoBean.totalMoney.replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        shouldPay = mOrderTotalInfoBean.shouldPayMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(mOrderTotalInfoBean.shouldPayMoney.replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A missing rule is not AmountAutoProductMust, so it leaves the total editable and
                // the watchers inactive.
                mOrderRule = (BasicSettingHelper.OrderRule) intent.getSerializableExtra(CAN_TOTAL_EDIT);
                if (mOrderRule == BasicSettingHelper.OrderRule.AmountAutoProductMust) {
                    canTotalEdit = false;
                } else {
                    canTotalEdit = true;
                }
                // May be null when the screen was started through an overload that puts no AUTH
                // extra.
                mAuth = intent.getIntArrayExtra(AUTH);

            }
        } else {
            // Only canTotalEdit is restored, not the rule it came from; it is the only value
            // derived from the rule that later code reads.
            titleName = savedInstanceState.getString(TITLE_NAME);
            total_money = savedInstanceState.getDouble(TOTAL_MONEY, 0);
            discount = savedInstanceState.getDouble(DISCOUNT, 0);
            shouldPay = savedInstanceState.getDouble(SHOULDPAY_MONY, 0);
            canTotalEdit = savedInstanceState.getBoolean(CAN_TOTAL_EDIT);
            mAuth = savedInstanceState.getIntArray(AUTH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same keys that parseIntent reads back when savedInstanceState is not
        // null.
        outState.putString(TITLE_NAME, titleName);
        outState.putDouble(TOTAL_MONEY, total_money);
        outState.putDouble(DISCOUNT, discount);
        outState.putDouble(SHOULDPAY_MONY, shouldPay);
        outState.putBoolean(CAN_TOTAL_EDIT, canTotalEdit);
        outState.putIntArray(AUTH, mAuth);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the title and both buttons, binds the six views, shows the starting amounts, and only
     * then attaches the watchers, so the initial setText calls trigger no recalculation.
     */
    public void setTitle() {
        //标题
        mCommonTitleView.setTitle(titleName == null ? "" : titleName);
        //导航栏左按钮
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //导航栏右按钮
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shouldPay;
                String discount;
                String totalMoney;
                shouldPay = shouldPayET.getText().toString().trim();
                discount = discountET.getText().toString().trim();
                totalMoney = totalMoneyET.getText().toString().trim();
                // A lone "." counts as empty; the total is not checked here, and an empty total is
                // returned as 0.
                if (discount.equals("") || discount.equals(".")) {
                    ToastUtils.show("请填写折扣信息");
                } else if (shouldPay.equals("") || shouldPay.equals(".")) {
                    ToastUtils.show("请填写应付总额");
                } else {
                    Intent intent = new Intent();
                    double shouldPayDouble;
                    double discountDouble;
                    double totalMoneyDouble;
                    try {
                        shouldPayDouble = shouldPay.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(shouldPay.trim().replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        shouldPayDouble = 0;
                    }
                    try {
                        // Falls back to 100, meaning no discount, when parsing throws.
                        discountDouble = discount.equals("") ? 100d : SafeStrUtils.parseDoubleSafe(discount.trim().replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        discountDouble = 100d;
                    }

                    try {
                        totalMoneyDouble = totalMoney.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(totalMoney.trim().replace(",", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        totalMoneyDouble = 0;
                    }

                    // Uses the same keys as the launch extras, so the caller reads the results
                    // with the constants it used to start this screen.
                    intent.putExtra(SHOULDPAY_MONY, shouldPayDouble);
                    intent.putExtra(DISCOUNT, discountDouble);
                    intent.putExtra(TOTAL_MONEY, totalMoneyDouble);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        totalMoneyET = (EditText) findViewById(R.id.order_total_money);
        discountET = (EditText) findViewById(R.id.discount_et);
        shouldPayET = (EditText) findViewById(R.id.shouldpay_et);
        mLayoutTotal = (RelativeLayout) findViewById(R.id.title_layout);
        mLayoutDiscount = (RelativeLayout) findViewById(R.id.discount_layout);
        mLayoutShouldpay = (RelativeLayout) findViewById(R.id.shouldpay_layout);
        try {
            // If formatting throws, the total field is left blank.
            totalMoneyET.setText(CrmStrUtils.formatGrouped(df.format(total_money)));
        } catch (Exception e) {
            totalMoneyET.setText("");
            e.printStackTrace();
        }
        // A negative discount is shown as an empty field, which the save button then rejects until
        // a value is typed.
        discountET.setText(discount < 0 ? "" : CrmStrUtils.formatTrimmedDouble(discount));
        shouldPayET.setText(CrmStrUtils.formatGrouped(df.format(shouldPay)));
        discountET.requestFocus();
        // 不能修改合计金额时，修改其中一项会联动重新计算应付总额或折扣
        //合计金额输入格式校验工具类
        textWatcherTotal = new RelativeProductTextWatcher(totalMoneyET, this) {
            @Override
            public void onValueChanged(String result) {
                if (!canTotalEdit) {
                    String totalMoney = totalMoneyET.getText().toString().trim();
                    // Commas are removed only when one is present, e.g. "2,000" becomes "2000"
                    // before parsing.
                    String removeCommaMoney = totalMoney.contains(",") ? removeCommas(totalMoney) : totalMoney;
                    double total_money = SafeStrUtils.parseDoubleSafe(removeCommaMoney);
                    EditOrderProductsSummaryActivity.this.total_money = total_money;
                    String dis = discountET.getText().toString();
                    // With an empty discount the payable field is left unchanged. Example: a total
                    // of 2000 and a discount of 85 give 2000 * 85 / 100 = 1700.
                    if (!dis.equals("")) {
                        String discount = removeCommas(dis);
                        double discount_dou = SafeStrUtils.parseDoubleSafe(discount);
                        double should_pay = total_money * discount_dou / 100;
                        shouldPayET.setText(CrmStrUtils.formatGroupedDouble(should_pay));
                    }
                }
            }
        };
        // Uses the total_money field, which the total watcher keeps in step with the total field.
        textWatcherDiscount = new RelativeProductTextWatcher(discountET, 10, 6, this, true) {
            @Override
            public void onValueChanged(String result) {
                if (!canTotalEdit) {
                    String discount = discountET.getText().toString().trim();
                    String removeCommaDiscount = discount.contains(",") ? removeCommas(discount) : discount;
                    Double d = SafeStrUtils.parseDoubleSafe(removeCommaDiscount);
                    // Example: a discount of 90 with total_money 500 gives 90 * 500 / 100 = 450 in
                    // the payable field.
                    double shouldPayMoney = d * total_money / 100;
                    shouldPayET.setText(formatTwoDecimals(shouldPayMoney));
                }
            }
        };
        textWatcherShouldPay = new RelativeProductTextWatcher(shouldPayET, this) {
            @Override
            public void onValueChanged(String result) {
                if (!canTotalEdit) {
                    String shouldPay = shouldPayET.getText().toString().trim();
                    String removeCommaShouldPay = shouldPay.contains(",") ? removeCommas(shouldPay) : shouldPay;
                    Double d = SafeStrUtils.parseDoubleSafe(removeCommaShouldPay);
                    // A zero total would make the division give Infinity or NaN, so the discount
                    // is left as it is in that case. Example: a payable amount of 450 over a total
                    // of 500 gives 450 / 500 * 100 = 90.
                    if (total_money != 0) {
                        double discountMoney = d.doubleValue() / total_money * 100;
                        discountET.setText(CrmStrUtils.formatTrimmedDouble(discountMoney));
                    }
                }
            }
        };
        // Added only after the fields were filled above, so the starting values do not rewrite one
        // another.
        discountET.addTextChangedListener(textWatcherDiscount);
        shouldPayET.addTextChangedListener(textWatcherShouldPay);
        totalMoneyET.addTextChangedListener(textWatcherTotal);
    }

    /**
     * For each field, flag 1 disables the input and greys its text, and 0 hides the whole row. Any
     * other value shows the row; in that case the total stays disabled, while the discount and
     * payable fields are enabled with dark text. A null array leaves every view unchanged.
     */
    private void handleAuth() {
        if (mAuth != null) {
            if (mAuth[0] == 1) {
                totalMoneyET.setEnabled(false);
                totalMoneyET.setTextColor(0xffbdc2c7);
            } else if (mAuth[0] == 0) {
                mLayoutTotal.setVisibility(View.GONE);
            } else {
                mLayoutTotal.setVisibility(View.VISIBLE);
                totalMoneyET.setEnabled(false);
                totalMoneyET.setTextColor(0xffbdc2c7);
            }
            if (mAuth[1] == 1) {
                discountET.setEnabled(false);
                discountET.setTextColor(0xffbdc2c7);
            } else if (mAuth[1] == 0) {
                mLayoutDiscount.setVisibility(View.GONE);
            } else {
                mLayoutDiscount.setVisibility(View.VISIBLE);
                discountET.setTextColor(Color.parseColor("#333333"));
                discountET.setEnabled(true);
            }
            if (mAuth[2] == 1) {
                shouldPayET.setEnabled(false);
                shouldPayET.setTextColor(0xffbdc2c7);
            } else if (mAuth[2] == 0) {
                mLayoutShouldpay.setVisibility(View.GONE);
            } else {
                mLayoutShouldpay.setVisibility(View.VISIBLE);
                shouldPayET.setTextColor(Color.parseColor("#333333"));
                shouldPayET.setEnabled(true);
            }
        }
    }
}
