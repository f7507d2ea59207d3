/*
 * Shows the order summary board with three rows: product total, whole-order discount and the order
 * amount due. refreshCounts pulls the product_amount count value, then reads discount and
 * order_amount either from the object data passed in or, in edit mode, from the master fragment's
 * data, before redrawing through refreshViews. In edit mode the board also registers a
 * CountManager listener to recompute on changes and opens a summary editor on click, whose result
 * is applied in onActivityResult. Text watchers on the discount and amount views post change
 * events whenever their text is set.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.modify.count.CountListener;
import com.mibetra.fs.metadata.modify.count.CountManager;
import com.mibetra.fs.metadata.modify.count.CountResult;
import com.mibetra.fs.metadata.modify.master_detail.IMetaModifyFragContainer;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.metadata.orderproduct.events.OrderDiscountChangeEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.events.OrderTradeMoneyChangeEvent;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.product.EditOrderProductsSummaryActivity;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易产品统计栏
 *
 */
public class OrderProductCountBoardView extends ModelView {
    /**
     * Copy of the most recent field list given to refreshCounts; isEmpty reports on this list, so
     * the board counts as empty until refreshCounts receives at least one field.
     */
    private List<CountFormField> countFields;
    /**
     * Set only when the constructing context is an IMetaModifyFragContainer; otherwise null, and
     * edit-mode calculations then read discount and order amount from null data.
     */
    private IModifyMasterFrag masterFragment;
    /**
     * Any non-zero value shows the arrow, registers the count listener and makes the board
     * clickable.
     */
    private int displayMode;//0为非编辑模式 其他为编辑模式
    private LinearLayout statisLayout;
    /**
     * Indices 0, 1 and 2 govern the total, discount and order-amount rows: 0 hides the row, 2
     * gives it the second colour in setTextColors and any other value the first.
     */
    private int[] displayRules;
    private TextView totalMoneyView;
    private TextView discountView;
    public TextView shouldPayMoneyView;//产品合计 折扣 应收订单金额
    public double totalMoney;//产品合计
    /**
     * Starts at 100 and is overwritten from object data, the summary editor result or setDiscount;
     * a value below zero is shown as empty text.
     */
    public double discount = 100;
    public double shouldPayMoney;
    private BasicSettingHelper.OrderRule orderRule;
    private LinearLayout totalLayout;
    private LinearLayout discountLayout;
    private LinearLayout statisMoneyLayout;
    private ImageView arrowView;
    private TextView totalTitleView;
    private TextView discountTitleView;
    private TextView statisTitleView;

    /**
     * Taken from the product_amount count field's configured decimal places, while
     * shouldPayDecimalPlaces is counted from the raw order_amount string.
     */
    private int decimalPlaces;
    private int shouldPayDecimalPlaces;

    public OrderProductCountBoardView(Context context, int displayMode, int[] displayRules, BasicSettingHelper.OrderRule orderRule) {
        super(context);
        this.displayMode = displayMode;
        this.displayRules = displayRules;
        this.orderRule = orderRule;
        countFields = new ArrayList<>();
        // The master fragment is looked up once here, so a board built with a plain context never
        // gains one later.
        if (context instanceof IMetaModifyFragContainer) {
            masterFragment = ((IMetaModifyFragContainer) context).getMasterFragment();
        }
    }

    @Override
    protected View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_order_product_count_board, null);
        statisLayout = (LinearLayout) view.findViewById(R.id.product_view_statis_view);
        totalMoneyView = (TextView) view.findViewById(R.id.product_view_total_money);
        discountView = (TextView) view.findViewById(R.id.product_view_discount);
        shouldPayMoneyView = (TextView) view.findViewById(R.id.product_view_statis_money);
        totalTitleView = (TextView) view.findViewById(R.id.total_title);
        discountTitleView = (TextView) view.findViewById(R.id.discount_title);
        statisTitleView = (TextView) view.findViewById(R.id.order_statis_title);
        totalLayout = (LinearLayout) view.findViewById(R.id.layout_total);
        discountLayout = (LinearLayout) view.findViewById(R.id.layout_discount);
        statisMoneyLayout = (LinearLayout) view.findViewById(R.id.layout_statis_money);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        bindTextWatchers();
        // The whole board is hidden only when all three rules are 0; null rules leave it visible.
        if (displayRules != null && displayRules[0] == 0 && displayRules[1] == 0 && displayRules[2] == 0) {
            statisLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Because TextWatchers also fire on setText, every programmatic update from refreshViews,
     * setDiscount or setShouldPayMoney also posts an event, not only user edits.
     */
    private void bindTextWatchers() {
        if (discountView != null)
            discountView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String discountStr = s.toString();
                    // A trailing percent sign is removed before parsing, so "85%" becomes "85" and
                    // posts 85.0; text that cannot be parsed posts 0.
                    if (discountStr.endsWith("%")) {
                        discountStr = discountStr.replace("%", "");
                    }
                    double discountCount = ReflectXUtils.parseDouble(discountStr, 0F);
                    PublisherEvent.post(new OrderDiscountChangeEvent(discountCount));

                }
            });
        if (shouldPayMoneyView != null) {
            shouldPayMoneyView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both the parsed number and the unparsed text are posted, so subscribers can
                    // keep the exact text the user entered.
                    double shouldPayMoney = ReflectXUtils.parseDouble(CrmStrUtils.stripTrailingDot(s.toString()), 0F);
                    PublisherEvent.post(new OrderTradeMoneyChangeEvent(shouldPayMoney, s.toString()));
                }
            });
        }
    }

    @Override
    public boolean isEmpty() {
        return countFields.isEmpty();
    }

    /**
     * 刷新计数项
     *
     * @param formFieldList
     * @param objectData
     */
    public void refreshCounts(List<CountFormField> formFieldList, ObjectData objectData) {
        countFields.clear();
        if (formFieldList != null && !formFieldList.isEmpty()) {
            countFields.addAll(formFieldList);
        }
        List<CountResult> results = new ArrayList<>();
        // Each field's value comes from the passed object data, with "--" standing in for a
        // missing value.
        for (CountFormField field : countFields) {
            String fieldValue = getFieldValue(objectData, field.getFieldName());
            CountResult result = new CountResult(field, fieldValue);
            results.add(result);
        }
        if (displayMode != 0) {
            arrowView.setVisibility(View.VISIBLE);
            // In edit mode the count results still come from the passed data, but discount and
            // order amount are read from the master fragment's current data.
            computeCounts(results, (masterFragment != null) ? masterFragment.getObjectData() : null);
            // Recomputes whenever CountManager reports new results for these form fields, keeping
            // the board in step with product edits.
            CountListener listener = new CountListener() {
                @Override
                public void onResultsChanged(List<CountResult> countResults) {
                    computeCounts(countResults, (masterFragment != null) ? masterFragment.getObjectData() : null);
                }
            };
            listener.setFormFields(formFieldList);
            CountManager.getInstance(getContext()).addListener(listener);
            if (statisLayout != null) {
                statisLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current amounts and discount seed the editor; the same request code
                        // 210 is matched in onActivityResult.
                        Intent intent = EditOrderProductsSummaryActivity.getIntent(mContext, totalMoney, shouldPayMoney, discount, "", orderRule, displayRules);
                        startActivityForResult(intent, 210);
                    }
                });
            }
        } else {
            arrowView.setVisibility(View.GONE);
            // Outside edit mode all three values come from the passed object data.
            computeCounts(results, objectData);
        }
    }

    /**
     * Returns null for an empty field name and "--" when there is no data or the stored value is
     * empty.
     */
    private String getFieldValue(ObjectData objectData, String fieldName) {
        String fieldValue;
        if (TextUtils.isEmpty(fieldName)) {
            fieldValue = null;
        } else {
            fieldValue = "--";
            if (objectData != null) {
                fieldValue = objectData.getString(fieldName);
                if (TextUtils.isEmpty(fieldValue))
                    fieldValue = "--";
            }
        }
        return fieldValue;
    }

    /**
     * Only overwrites a stored value when its source is present, so a result list without
     * product_amount or data without discount or order_amount keeps the earlier figures before
     * redrawing.
     */
    private void computeCounts(List<CountResult> countResults, ObjectData objectData) {
        Object discount;
        Object shouldPayMoneyStr;
        if (countResults != null) {
            for (CountResult result : countResults) {
                // If several results carry product_amount, the last one wins.
                if (TextUtils.equals(result.cuntFormField.getFieldName(), "product_amount")) {
                    this.totalMoney = ReflectXUtils.parseDouble(CrmStrUtils.stripTrailingDot(result.value), 0F);
                    this.decimalPlaces = result.cuntFormField.getDecimalPlaces();
                }
            }
        }

        discount = MDOrderProductUtils.getDataValue("discount", objectData);
        if (discount != null)
            this.discount = ReflectXUtils.parseDouble(discount.toString(), 100F);

        shouldPayMoneyStr = MDOrderProductUtils.getDataValue("order_amount", objectData);
        if (shouldPayMoneyStr != null) {
            this.shouldPayMoney = ReflectXUtils.parseDouble(CrmStrUtils.stripTrailingDot(shouldPayMoneyStr.toString()), 0F);
            // Decimal places are counted on the unstripped string.
            this.shouldPayDecimalPlaces = MDOrderProductUtils.countDecimalPlaces(shouldPayMoneyStr.toString());
        }
        refreshViews();
    }

    private void refreshViews() {
        applyVisibility();
        // The total passes "--" as its fallback text while the order amount passes null.
        MDOrderProductUtils.setFormattedNumber(totalMoneyView, totalMoney, true, decimalPlaces, "--");
        if (this.discountView != null) {
            // Negative discounts show as empty text.
            this.discountView.setText(discount < 0 ? "" : CrmStrUtils.formatTrimmedDouble(discount));
        }
        MDOrderProductUtils.setFormattedNumber(shouldPayMoneyView, this.shouldPayMoney, true, shouldPayDecimalPlaces, null);
    }

    /**
     * Applies displayRules to each row; a row whose layout is missing is left untouched.
     */
    private void applyVisibility() {
        if (totalLayout != null) {
            if (displayRules[0] == 0) {
                totalLayout.setVisibility(View.GONE);
            } else {
                totalLayout.setVisibility(View.VISIBLE);
                if (displayRules[0] != 2) {
                    setTextColors(totalTitleView, totalMoneyView, true);
                } else {
                    setTextColors(totalTitleView, totalMoneyView, false);
                }
            }
        }
        if (discountLayout != null) {
            if (displayRules[1] == 0) {
                discountLayout.setVisibility(View.GONE);
            } else {
                discountLayout.setVisibility(View.VISIBLE);
                if (displayRules[1] != 2) {
                    setTextColors(discountTitleView, discountView, true);
                } else {
                    setTextColors(discountTitleView, discountView, false);
                }
            }
        }
        if (this.statisMoneyLayout != null) {
            if (displayRules[2] == 0) {
                statisMoneyLayout.setVisibility(View.GONE);
            } else {
                statisMoneyLayout.setVisibility(View.VISIBLE);
                if (displayRules[2] != 2) {
                    setTextColors(statisTitleView, shouldPayMoneyView, true);
                } else {
                    setTextColors(statisTitleView, shouldPayMoneyView, false);
                }
            }
        }
    }

    /**
     * true paints both views #bdc2c7 and false paints them #3b4047; null views are skipped.
     */
    private void setTextColors(TextView titleView, TextView textView, boolean isBlank) {
        if (isBlank) {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor("#bdc2c7"));
            if (textView != null)
                textView.setTextColor(Color.parseColor("#bdc2c7"));

        } else {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor("#3b4047"));
            if (textView != null)
                textView.setTextColor(Color.parseColor("#3b4047"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 210 with RESULT_OK is handled; a missing extra keeps the current value, and
        // the product total is never changed here.
        if (resultCode == Activity.RESULT_OK && requestCode == 210) {
            shouldPayMoney = data.getDoubleExtra("shouldpay_money", shouldPayMoney);
            discount = data.getDoubleExtra("discount", discount);
            refreshViews();
        }
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        bundle.putDouble("key_total_money", totalMoney);
        bundle.putDouble("key_discount", discount);
        bundle.putDouble("key_shouldPayMoney", shouldPayMoney);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getDouble returns 0 for an absent key, so a bundle without the discount entry
            // restores 0, not the default 100.
            totalMoney = savedInstanceState.getDouble("key_total_money");
            discount = savedInstanceState.getDouble("key_discount");
            shouldPayMoney = savedInstanceState.getDouble("key_shouldPayMoney");
            refreshViews();
        }
    }

    public void setDiscount(double discount) {
        this.discount = discount;
        if (discountView != null) {
            // BigDecimal keeps the text out of scientific notation: 1.0E-4 is shown as "0.00010".
            discountView.setText(discount < 0 ? "" : new BigDecimal(Double.toString(discount)).toPlainString());
        }
    }

    public void setShouldPayMoney(double shouldPayMoney, String shouldPayMoneyStr) {
        // The caller's string is shown exactly as given, without decimal formatting, and setting
        // it posts an OrderTradeMoneyChangeEvent through the watcher.
        this.shouldPayMoney = shouldPayMoney;
        if (shouldPayMoneyView != null) {
            shouldPayMoneyView.setText(shouldPayMoneyStr);
        }
    }

    public void setOrderRule(BasicSettingHelper.OrderRule orderRule) {
        // Only affects intents built on later clicks of the board.
        this.orderRule = orderRule;
    }
}
