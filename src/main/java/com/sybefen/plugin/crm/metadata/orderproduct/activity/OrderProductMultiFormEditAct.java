/*
 * A multi-form editor for order product rows that links the price fields inside each rendered row.
 * After each row group renders, it finds that group's price, discount, sales price, quantity and
 * subtotal edit views and attaches text watchers. Editing the sales price recomputes the discount
 * as sales price / price × 100. Editing the subtotal recomputes the sales price as subtotal /
 * quantity, then the discount. initData loads the MultiEditConfig and rules config from the Intent
 * or saved state; with price books on, it makes the product field read-only in the layout before
 * the view arguments are built.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mibetra.fs.metadata.modify.master_detail.MetaMultiFormEditAct;
import com.mibetra.fs.metadata.modify.master_detail.MultiEditConfig;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.MultiFormMViewGroup;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.metadata.orderproduct.OrderProductTextWatcher;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.metadata.orderproduct.views.OrderProductMultiFormMViewGroup;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderProductMultiFormEditAct extends MetaMultiFormEditAct {
    /**
     * Shared by getIntent, initData and onSaveInstanceState; changing it in one place breaks
     * restoring the rules.
     */
    private static final String KEY_RULE_CONFIG = "rule_config";
    private RulesCallBackConfig mRulesCallBackConfig;
    /**
     * Derived in initData from the rules config; it is false when that config is missing.
     */
    private boolean isOpenPriceBook;
    /**
     * Field API names looked up in each row group; any that are missing disable the links that
     * need them.
     */
    private static final String KEY_FIELD_PRICE = "product_price";
    private static final String KEY_FIELD_DISCOUNT = "discount";
    private static final String KEY_FIELD_SALE_PRICE = "sales_price";
    private static final String KEY_FIELD_AMOUNT = "quantity";
    private static final String KEY_FIELD_SUBTOTAL = "subtotal";

    @Override
    protected MultiFormMViewGroup createMultiFormMViewGroup(ViewGroup parent) {
        return new OrderProductMultiFormMViewGroup(this, parent);
    }

    /**
     * Runs once per rendered row group, so each row's watchers only read and write that row's own
     * fields.
     */
    @Override
    public void onOneEditGroupRenderEnd(AddOrEditMViewGroup viewGroup) {
        super.onOneEditGroupRenderEnd(viewGroup);
        handleFormLink(viewGroup);
    }

    private void handleFormLink(AddOrEditMViewGroup viewGroup) {
        // A field that is absent, or is not an EditTextMView, becomes null.
        EditTextMView priceEditTextMView = viewGroup.findView(KEY_FIELD_PRICE) instanceof EditTextMView ? (EditTextMView) viewGroup.findView(KEY_FIELD_PRICE) : null;
        EditTextMView discountEditTextMView = viewGroup.findView(KEY_FIELD_DISCOUNT) instanceof EditTextMView ? (EditTextMView) viewGroup.findView(KEY_FIELD_DISCOUNT) : null;
        EditTextMView salePriceEditTextMView = viewGroup.findView(KEY_FIELD_SALE_PRICE) instanceof EditTextMView ? (EditTextMView) viewGroup.findView(KEY_FIELD_SALE_PRICE) : null;
        EditTextMView amountEditTextMView = viewGroup.findView(KEY_FIELD_AMOUNT) instanceof EditTextMView ? (EditTextMView) viewGroup.findView(KEY_FIELD_AMOUNT) : null;
        EditTextMView subtotalEditTextMView = viewGroup.findView(KEY_FIELD_SUBTOTAL) instanceof EditTextMView ? (EditTextMView) viewGroup.findView(KEY_FIELD_SUBTOTAL) : null;
        setTextWatcher(priceEditTextMView, discountEditTextMView, salePriceEditTextMView, amountEditTextMView, subtotalEditTextMView);
    }

    private void setTextWatcher(EditTextMView priceEditTextMView, EditTextMView discountEditTextMView, EditTextMView salePriceEditTextMView, EditTextMView amountEditTextMView, EditTextMView subtotalEditTextMView) {
        // Sales price to discount link. Example: price 200 and sales price "150" give a discount
        // of 150 / 200 × 100 = 75.
        if (priceEditTextMView != null && discountEditTextMView != null && salePriceEditTextMView != null) {
            final EditText priceEditText = priceEditTextMView.getEditText();
            final EditText salePriceEditText = salePriceEditTextMView.getEditText();
            OrderProductTextWatcher salePriceTextWatcher = new OrderProductTextWatcher(salePriceEditText, this) {
                @Override
                public void onTrimmedTextChanged(String s) {
                    String salePrice = deleteComma(salePriceEditText.getText().toString().trim());
                    String price = deleteComma(priceEditText.getText().toString().trim());
                    double salePriceDouble = SafeStrUtils.parseDoubleSafe(salePrice);
                    double priceDouble = SafeStrUtils.parseDoubleSafe(price);
                    // A zero price leaves the discount unchanged instead of dividing by zero.
                    if (priceDouble != 0) {
                        double discountDouble = salePriceDouble / priceDouble * 100;
                        String discount = CrmStrUtils.formatTrimmedDouble(discountDouble);
                        MDOrderProductUtils.setEditTextFormatted(discountEditTextMView, discount, false);
                    }
                }
            };
            if (salePriceEditText != null)
                salePriceEditText.addTextChangedListener(salePriceTextWatcher);

        }
        // Subtotal link: it needs price, quantity and subtotal, and writes back into the sales
        // price and discount views.
        if (priceEditTextMView != null && amountEditTextMView != null && subtotalEditTextMView != null) {
            final EditText priceEditText = priceEditTextMView.getEditText();
            final EditText amountEditText = amountEditTextMView.getEditText();
            final EditText subTotalEditText = subtotalEditTextMView.getEditText();
            OrderProductTextWatcher subtotalTextWatcher = new OrderProductTextWatcher(subTotalEditText, this) {
                @Override
                public void onTrimmedTextChanged(String s) {
                    String subtotal = deleteComma(subTotalEditText.getText().toString().trim());
                    double subtotalDouble = SafeStrUtils.parseDoubleSafe(subtotal);
                    String amount = deleteComma(amountEditText.getText().toString().trim());
                    double amountDouble = SafeStrUtils.parseDoubleSafe(amount);
                    // Example: subtotal "1,000" and quantity 4 give 1000 / 4 = 250, written as
                    // "250.00" before grouping. With price 500 the discount becomes 50. A zero
                    // quantity changes nothing.
                    if (amountDouble != 0) {
                        //算 销售单价, 算 折扣
                        double salePriceDouble = subtotalDouble / amountDouble;
                        // Locale.US keeps a dot as the decimal mark whatever the device locale, so
                        // this string never uses a comma as the decimal separator.
                        String salePrice = String.format(Locale.US, "%.2f", salePriceDouble);
                        salePrice = CrmStrUtils.formatGroupedInteger(salePrice);
                        MDOrderProductUtils.setEditTextFormatted(salePriceEditTextMView, salePrice, true);

                        String price = deleteComma(priceEditText.getText().toString().trim());
                        double priceDouble = SafeStrUtils.parseDoubleSafe(price);
                        if (priceDouble != 0) {
                            // The discount uses the unrounded quotient, not the two-decimal text
                            // just written to the sales price field.
                            double discountDouble = salePriceDouble / priceDouble * 100;
                            String discount = CrmStrUtils.formatTrimmedDouble(discountDouble);
                            MDOrderProductUtils.setEditTextFormatted(discountEditTextMView, discount, false);
                        }

                    }
                }
            };
            if (subTotalEditText != null)
                subTotalEditText.addTextChangedListener(subtotalTextWatcher);

        }

    }

    /**
     * 删除逗号
     */
    public String deleteComma(String str) {
        // Removes every comma, for example "1,234.5" becomes "1234.5". A null argument throws
        // NullPointerException, so callers pass the trimmed text of the edit fields.
        return str.replace(",", "");
    }

    @Override
    protected void initData(Bundle savedInstance) {
        Intent intent = getIntent();
        if (savedInstance == null) {
            mConfig = (MultiEditConfig) intent.getSerializableExtra("multi_edit_config");
            mRulesCallBackConfig = (RulesCallBackConfig) intent.getSerializableExtra(KEY_RULE_CONFIG);
        } else {
            mConfig = (MultiEditConfig) savedInstance.getSerializable("multi_edit_config");
            mRulesCallBackConfig = (RulesCallBackConfig) savedInstance.getSerializable(KEY_RULE_CONFIG);
        }
        isOpenPriceBook = mRulesCallBackConfig != null && mRulesCallBackConfig.isOpenPriceBook;
        handleConfigBeforeCreateView(mConfig);
        if (mConfig != null) this.mAddOrEditMViewArgs = mConfig.createEditMViewArgs();

    }

    /**
     * 配置检查
     */
    private void handleConfigBeforeCreateView(MultiEditConfig config) {
        // Walks component maps, then field_section, then form_fields, and marks the first
        // product_id or price_book_product_id field read-only. The unchecked casts throw
        // ClassCastException if the layout holds other types under these keys.
        if (config == null || config.layout == null || config.layout.getComponentMaps() == null || !isOpenPriceBook)
            return;
        List<Map<String, Object>> componentMaps = config.layout.getComponentMaps();
        for (Map<String, Object> mapMap : componentMaps) {
            List<Map<String, Object>> fieldSectinonList = (List<Map<String, Object>>) mapMap.get("field_section");
            if (fieldSectinonList == null || fieldSectinonList.isEmpty() )
                continue;
            for (Map<String, Object> selctionMap : fieldSectinonList) {
                List<Map<String, Object>> formFields = (List<Map<String, Object>>) selctionMap.get("form_fields");
                if (formFields == null || formFields.isEmpty()) continue;
                for (Map<String, Object> fieldMap : formFields) {
                    if (fieldMap.get("field_name") != null && (TextUtils.equals(fieldMap.get("field_name").toString(), "product_id")
                            || TextUtils.equals(fieldMap.get("field_name").toString(), "price_book_product_id"))) {//如果开启了价目表,设置产品只读
                        // Mutates the layout map in place, and the return stops the whole walk, so
                        // at most one field is changed even if both names appear.
                        fieldMap.put("is_readonly", true);
                        return;
                    }
                }


            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the rules config under the same key initData reads after recreation.
        outState.putSerializable(KEY_RULE_CONFIG, mRulesCallBackConfig);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the Intent carrying the two extras that initData reads on a fresh start.
     */
    public static Intent getIntent(Context context, MultiEditConfig multiEditConfig, RulesCallBackConfig rulesCallBackConfig) {
        Intent intent = new Intent(context, OrderProductMultiFormEditAct.class);
        intent.putExtra("multi_edit_config", multiEditConfig);
        intent.putExtra(KEY_RULE_CONFIG, rulesCallBackConfig);
        return intent;
    }

}
