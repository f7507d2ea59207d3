/*
 * Edits one product line of an order: it shows the product name and list price, and lets the user
 * edit quantity, discount, sale unit price and a subtotal that this class adds itself. The
 * overridden field hooks (resetFieldInfos, dealModelViewsBeforeRender, updateCustomViews,
 * onModelViewDisplayed) capture the EditTexts, per-field auth levels and the subtotal divider into
 * fields. onCreate fills the inputs and then attaches text watchers that recompute the other
 * fields from whichever one changed. isDataPrepared rejects blank inputs, and setResult writes the
 * cleaned values back into mData and the user-defined field list, then returns them to the caller
 * with RESULT_OK.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 订单添加/编辑产品页面
 */
public class EditOrderProductsItemActivity extends BaseAddOrEditRelativeProductAct {

    public static final int REQUEST_FROM_RELATIVEACTIVITY = 1110;

    public static final int INVISIBLE_SHOW_DEFAULT_INT = 0;

    public static final String INVISIBLE_SHOW_DEFAULT_STR = "0.00";

    public static final double MAX = 10000000000d;

    /**
     * Builds the launch intent. "product_info", "title_name" and "product_index" are the same keys
     * that onSaveInstanceState writes, and setResult reuses "product_info", "product_index" and
     * "user_defined_field_data_list_info", so any rename must be made in all three places.
     */
    public static Intent getIntent(Context context, RelativeProductsData productsData, String titleName, int position,
                                   UserDefineFieldDataListInfo info, List<UserDefinedFieldInfo> fieldInfos,
                                   boolean isDetailToEdit) {
        Intent intent = new Intent(context, EditOrderProductsItemActivity.class);
        intent.putExtra("product_info", productsData);
        intent.putExtra("title_name", titleName);
        intent.putExtra("product_index", position);
        intent.putExtra("user_defined_filed_infos", (Serializable) fieldInfos);
        intent.putExtra("user_defined_field_data_list_info", info);
        intent.putExtra("is_edit_model", isDetailToEdit);
        return intent;
    }

    /**
     * The four EditTexts below are not inflated from the layout. updateCustomViews and
     * dealModelViewsBeforeRender take them from custom field model views, so any of them may stay
     * null, and every use checks for that.
     */
    private TextView productNameTW;
    private TextView priceTW;
    private EditText discountET;
    private EditText salePriceET;
    private EditText amountET;
    private EditText summaryET;

    private TextWatcher amountWatcher;
    private TextWatcher discountWatcher;
    private TextWatcher salePriceWatcher;
    private TextWatcher summaryWatcher;

    private DecimalFormat df = new DecimalFormat("0.00000000");
    private DecimalFormat format = new DecimalFormat("0.00000000");

    /**
     * Numeric list price parsed in initData, with 0 when parsing fails. The summary watcher uses
     * it to derive the discount.
     */
    private double price;

    private EditTextModel mDiscountModel;
    private EditTextModel mSaleModel;
    private EditTextModel mAmountModel;
    private EditTextModel mSummaryModel;

    private View mSummaryDivider;

    /**
     * Auth levels for the fields. controlltSummaryTextForAuth treats 0 as hidden and 1 as
     * read-only, and leaves anything else fully shown and editable. They start at 2 and only
     * change when updateCustomViews finds the matching field.
     */
    private int mAuthDiscount = 2;
    private int mAuthSalePrice = 2;
    private int mAuthAmount = 2;
    private int mAuthProductPrice = 2;
    private int mAuthProductName = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_edit_relative_product_item;
    }

    @Override
    protected String getAttachDataId() {
        // Returns an empty string rather than null when either mData or its trade product id is
        // missing.
        return mData == null ? "" : (mData.tradeProductID == null ? "" : mData.tradeProductID);
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.ORDER_PRODUCT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productNameTW = (TextView) findViewById(R.id.product_name);
        priceTW = (TextView) findViewById(R.id.product_price);

        // Does nothing unless dealModelViewsBeforeRender has already created mSummaryModel. It
        // uses whatever auth levels updateCustomViews has stored by this point.
        controlltSummaryTextForAuth();

        productNameTW.setText(mData.getInfo().mProductInfo.mShowName);
        String showPrice;
        // Auth 0 masks the price. Without show right, the model's price string is overwritten with
        // "0.00", so setHideModelViewValue and the result sent back carry that value instead of
        // the original.
        if (mAuthProductPrice == 0) {
            showPrice = "*****";
        } else if (!FieldAuthUtils.isHasShowRight(mData.getInfo().mProductInfo.price)) {
            mData.getInfo().mProductInfo.price = "0.00";
            showPrice = CrmStrUtils.formatGrouped(mData.getInfo().mProductInfo.price);
        } else {
            showPrice = CrmStrUtils.formatGrouped(mData.getInfo().mProductInfo.price);
        }
        priceTW.setText("单价(元) " + showPrice);
        setHideModelViewValue(mData.getInfo().mProductInfo.price);

        // Initial values are set before any watcher is attached, so filling the form does not
        // start the cross-field recalculation.
        setText(amountET, CrmStrUtils.formatTrimmedDouble(mData.getInfo().mExtraInfo.mAmount));
        // 折扣
        setText(discountET, mData.getInfo().mExtraInfo.mDiscount);
        // 销售单价
        setText(salePriceET, FieldAuthUtils.isHasShowRight(mData.getInfo().mExtraInfo.salePrice) ?
                CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(mData.getInfo().mExtraInfo.salePrice)) : "0.00");
        // 小计
        setText(summaryET, CrmStrUtils.formatGrouped(mData.getInfo().mExtraInfo.summary));

        if (discountET != null)
            discountET.requestFocus();

        // Subtotal = quantity × sale unit price, each parsed after removeCommas because the
        // displayed text is digit-grouped. Example: quantity 3 and sale price "1,200.50" give 3 ×
        // 1200.5 = 3601.5.
        amountWatcher = new RelativeProductTextWatcher(amountET, 10, 6, this, true) {

            @Override
            public void onValueChanged(String data) {
                String amount = amountET.getText().toString().trim();
                String salePrice = salePriceET == null ? "" : salePriceET.getText().toString().trim();
                double result = Double.valueOf(SafeStrUtils.parseDoubleSafe(removeCommas(amount))) * SafeStrUtils.parseDoubleSafe(removeCommas(salePrice));
                setText(summaryET, CrmStrUtils.formatGroupedDouble(result));
            }
        };

        // Discount is a percentage of mShowPrice. Sale price = mShowPrice × discount / 100, and
        // subtotal = that × quantity. Example: mShowPrice 200 and discount 85 give 170, and with
        // quantity 2 the subtotal is 340. If a step throws, its text stays "*****".
        discountWatcher = new RelativeProductTextWatcher(discountET, 10, 6, this, true) {

            @Override
            public void onValueChanged(String data) {
                String discount = discountET.getText().toString().trim();
                double disCountToNumber = SafeStrUtils.parseDoubleSafe(removeCommas(discount));
                String salePriceStr = "*****";
                try {
                    double salePrice = SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.mShowPrice) * disCountToNumber / 100;
                    salePriceStr = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoneyDouble(salePrice));
                } catch (Exception ex) {

                }
                String summary = "*****";
                try {
                    summary = formatTwoDecimals(disCountToNumber *
                            SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.mShowPrice) / 100 *
                            SafeStrUtils.parseDoubleSafe(removeCommas(amountET.getText().toString().trim())));
                } catch (Exception ex) {

                }
                // setText on these fields fires the watchers registered on them, so updating the
                // sale price here also runs salePriceWatcher.
                setText(salePriceET, salePriceStr);
                setText(summaryET, summary);
            }
        };

        // Derives the discount from the sale price against the list price in mProductInfo.price,
        // and the subtotal from quantity × sale price. Example: list price 200 and sale price 150
        // give a discount of 75. With quantity 4 the subtotal is 600.00.
        salePriceWatcher = new RelativeProductTextWatcher(salePriceET, 10, 8, this) {

            @Override
            public void onValueChanged(String data) {
                double salePriceDouble = 0;

                try {
                    salePriceDouble = SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.price);
                } catch (Exception ex) {

                }
                String salePrice = salePriceET.getText().toString().trim();
                double salePriceToNumber = SafeStrUtils.parseDoubleSafe(removeCommas(salePrice));
                double discount = 0;
                // Skipped when the list price is 0, which avoids dividing by zero. The discount
                // field then keeps its previous text.
                if (salePriceDouble != 0) {
                    discount = salePriceToNumber / salePriceDouble * 100;
                    setText(discountET, CrmStrUtils.formatTrimmedDouble(discount));
                }
                String amount = amountET == null ? "" : amountET.getText().toString().trim();
                double amountToNumber = SafeStrUtils.parseDoubleSafe(removeCommas(amount));
                double result = amountToNumber * salePriceToNumber;
                String resultStr = formatTwoDecimals(result);
                setText(summaryET, resultStr);
            }
        };

        // Works backwards from an edited subtotal. Unit price = subtotal / quantity, and discount
        // = unit price / price × 100. Example: subtotal 900 and quantity 3 give a unit price of
        // 300, and with price 400 the discount is 75. Nothing is updated while the quantity is 0.
        summaryWatcher = new RelativeProductTextWatcher(summaryET, this) {

            @Override
            public void onValueChanged(String data) {
                String summary = summaryET.getText().toString().trim();
                double summaryToNumber = SafeStrUtils.parseDoubleSafe(removeCommas(summary));
                String count = amountET.getText().toString().trim();
                double countToNumber = SafeStrUtils.parseDoubleSafe(removeCommas(count));
                double result = 0;
                if (countToNumber != 0) {
                    result = summaryToNumber / countToNumber;
                    setText(salePriceET, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoneyDouble(result)));
                    if (price != 0) {
                        double discount = result / price * 100;
                        setText(discountET, CrmStrUtils.formatTrimmedDouble(discount));
                    }
                }
            }
        };
        // Watchers are attached only to the inputs that exist, and only after all initial values
        // are in place.
        if (summaryET != null)
            summaryET.addTextChangedListener(summaryWatcher);
        if (amountET != null)
            amountET.addTextChangedListener(amountWatcher);
        if (discountET != null)
            discountET.addTextChangedListener(discountWatcher);
        if (salePriceET != null)
            salePriceET.addTextChangedListener(salePriceWatcher);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves under the same keys that getIntent uses, so a recreated activity can restore the
        // product, title and index.
        outState.putSerializable("product_info", mData);
        outState.putString("title_name", mTitleName);
        outState.putInt("product_index", product_index);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Checks quantity, discount, sale price and subtotal in that order and stops at the first that
     * is empty or just ".", showing a toast. The subtotal is also rejected when it holds the
     * literal "太大啦". Inputs that were never created are skipped.
     */
    @Override
    public boolean isDataPrepared() {
        // 数量\折扣\单价\小计
        String salePrice = "";
        String amount = "";
        String discount = "";
        String summary = "";

        if (amountET != null) {
            amount = amountET.getText().toString().trim();
        }
        if (discountET != null) {
            discount = discountET.getText().toString().trim();
        }
        if (salePriceET != null) {
            salePrice = salePriceET.getText().toString().trim();
        }
        if (summaryET != null) {
            summary = summaryET.getText().toString().trim();
        }


        if (amountET != null && (amount.equals("") || amount.equals("."))) {
            ToastUtils.show("数量不能为空！");
            return false;
        } else if (discountET != null && (discount.equals("") || discount.equals("."))) {
            ToastUtils.show("折扣不能为空！");
            return false;
        } else if (salePriceET != null && (salePrice.equals("") || salePrice.equals("."))) {
            ToastUtils.show("销售单价不能为空！");
            return false;
        } else if (summaryET != null && (summary.equals("") || summary.equals(".") || summary.equals("太大啦"))) {
            ToastUtils.show("小计不能为空！");
            return false;
        }
        return true;
    }

    @Override
    public void setResult(List<UserDefineFieldDataInfo> mUdfielddatas) {
        // 数量\折扣\单价\小计
        String salePrice = "";
        String amount = "";
        String discount = "";
        String summary = "";

        if (amountET != null) {
            amount = amountET.getText().toString().trim();
        }
        if (discountET != null) {
            discount = discountET.getText().toString().trim();
        }
        if (salePriceET != null) {
            salePrice = salePriceET.getText().toString().trim();
        }
        if (summaryET != null) {
            summary = summaryET.getText().toString().trim();
        }
        mData.getInfo().mProductInfo.price = mData.getInfo().mProductInfo.price; // 折扣之前的价格
        mData.getInfo().mProductInfo.mShowPrice = mData.getInfo().mProductInfo.mShowPrice; // 折扣之前的价格
        // An empty quantity is stored as 0. Otherwise the comma-stripped text is parsed. The other
        // three values are stored as strings with grouping commas removed.
        mData.getInfo().mExtraInfo.mAmount = amount.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(amountET.getText().toString().trim().replace(",", ""));
        mData.getInfo().mExtraInfo.mDiscount = discount.replace(",", "");
        mData.getInfo().mExtraInfo.salePrice = salePrice.replace(",", "");
        mData.getInfo().mExtraInfo.summary = summary.replace(",", "");

        // Copies the quantity and the trailing-zero-trimmed discount into the user-defined entries
        // named by priceFields[2] and priceFields[3], so the field list returned matches the
        // edited values.
        for (UserDefineFieldDataInfo data : mUdfielddatas) {
            if (data.mFieldname.equals(ProductCommonDefines.priceFields[2])) {
                data.mFieldvalue.mValue = CrmStrUtils.formatTrimmedDouble(mData.getInfo().mExtraInfo.mAmount);
            } else if (data.mFieldname.equals(ProductCommonDefines.priceFields[3])) {
                data.mFieldvalue.mValue = CrmStrUtils.trimTrailingZeros(mData.getInfo().mExtraInfo.mDiscount);
            }
        }
        mUserDefineFieldDataListInfo.mUdfielddatas = mUdfielddatas;

        // The field list is attached to mData and also sent as its own extra, then the activity
        // reports RESULT_OK and closes.
        mData.dataListInfo = mUserDefineFieldDataListInfo;
        Intent intent = new Intent();
        intent.putExtra("product_info", mData);
        intent.putExtra("product_index", product_index);
        intent.putExtra("user_defined_field_data_list_info", mUserDefineFieldDataListInfo);
        setResult(RESULT_OK, intent);
        ToastUtils.show("保存成功");
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        try {
            // The catch makes sure price ends up 0 if reading mData throws, so the summary watcher
            // skips its discount step.
            price = SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.price);
        } catch (Exception ex) {
            price = 0;
        }
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos) {
        // Looks up the Discount, Price (the sale unit price) and Amount model views. For each one
        // found as an EditTextModel, it records that field's auth level for OrderProduct and takes
        // its EditText. A missing view leaves both the default auth of 2 and a null EditText.
        super.updateCustomViews(fieldInfos, fieldDataInfos);

        CustomFieldModelView modelView = getModelView("Discount");
        if (modelView != null && modelView instanceof EditTextModel) {
            mDiscountModel = (EditTextModel) modelView;
            mAuthDiscount = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value,
                    "Discount");
            discountET = mDiscountModel.getContentEdit();
        }

        modelView = getModelView("Price");
        if (modelView != null && modelView instanceof EditTextModel) {
            mSaleModel = (EditTextModel) modelView;
            mAuthSalePrice = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value,
                    "Price");

            salePriceET = mSaleModel.getContentEdit();
            // Switches the sale price input to a numeric keyboard with decimals.
            salePriceET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        modelView = getModelView("Amount");
        if (modelView != null && modelView instanceof EditTextModel) {
            mAmountModel = (EditTextModel) modelView;
            mAuthAmount = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value,
                    "Amount");
            amountET = mAmountModel.getContentEdit();
        }
    }

    /**
     * 订单添加产品的部分字段需要做展示处理
     */
    @Override
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> fieldInfos) {
        // Removes ProductID and ProductPrice entries in place from the list passed in, through the
        // iterator so removal during the loop is allowed. The list returned is the one super
        // produced before this loop ran.
        ArrayList<UserDefinedFieldInfo> result = super.resetFieldInfos(fieldInfos);
        if (fieldInfos != null) {
            Iterator<UserDefinedFieldInfo> iterator = fieldInfos.iterator();
            while (iterator.hasNext()) {
                UserDefinedFieldInfo fieldInfo = iterator.next();
                if ("ProductID".equals(fieldInfo.mFieldname) ||
                        "ProductPrice".equals(fieldInfo.mFieldname)) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    @Override
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> modelViews) {
        List<CustomFieldModelView> result;
        // For each model view whose tag is the Amount field, inserts a subtotal EditTextModel
        // right after it. The subtotal has no server field, so it gets a synthetic "Summary" tag.
        // If no Amount view exists, summaryET stays null and no subtotal is shown.
        if (modelViews == null) {
            result = super.dealModelViewsBeforeRender(modelViews);
        } else {
            result = new ArrayList<>();
            for (final CustomFieldModelView modelView : modelViews) {
                result.add(modelView);
                final UserDefinedFieldInfo fieldInfo = modelView.getTag();
                if (fieldInfo != null && "Amount".equals(fieldInfo.mFieldname)) {
                    mSummaryModel = new EditTextModel(mContext);
                    mSummaryModel.setTitle("小计(元)");
                    mSummaryModel.setHint("请输入");

                    UserDefinedFieldInfo summaryField = new UserDefinedFieldInfo();
                    summaryField.mFieldname = "Summary";
                    mSummaryModel.setTag(summaryField);
                    result.add(mSummaryModel);

                    summaryET = mSummaryModel.getContentEdit();
                    summaryET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
            }
        }
        return result;
    }

    @Override
    protected void onModelViewDisplayed(CustomFieldModelView modelView, View divider) {
        // Remembers the divider drawn for the "Summary" view, so controlltSummaryTextForAuth can
        // hide or show it along with the subtotal.
        UserDefinedFieldInfo fieldInfo = modelView.getTag();
        if (fieldInfo != null && TextUtils.equals(fieldInfo.mFieldname, "Summary") && modelView instanceof EditTextModel) {
            mSummaryDivider = divider;
        }
    }

    /**
     * Null-tolerant setter, needed because each EditText comes from an optional model view.
     */
    private void setText(EditText editText, String value) {
        if (editText != null) {
            editText.setText(value);
        }
    }

    /**
     * 根据 mAuthDiscount, mAuthSalePrice, mAuthAmount 控制小计的显示与编辑
     */
    private void controlltSummaryTextForAuth() {
        // Hidden if any of discount, sale price or quantity has auth 0. Otherwise it is read-only
        // if any has auth 1, and fully shown and editable only when none is 0 or 1. Example:
        // discount 2, sale price 1 and quantity 2 disable editing but leave the visibility
        // unchanged.
        if (mSummaryModel != null) {
            if (mAuthDiscount == 0 || mAuthSalePrice == 0 ||
                    mAuthAmount == 0) {
                mSummaryModel.getView().setVisibility(View.GONE);
                if (mSummaryDivider != null) {
                    mSummaryDivider.setVisibility(View.GONE);
                }
            } else if (mAuthDiscount == 1 ||
                    mAuthSalePrice == 1 ||
                    mAuthAmount == 1) {
                mSummaryModel.setContentEnabled(false);
            } else {
                mSummaryModel.getView().setVisibility(View.VISIBLE);
                if (mSummaryDivider != null) {
                    mSummaryDivider.setVisibility(View.VISIBLE);
                }
                mSummaryModel.setContentEnabled(true);
            }
        }
    }

    /**
     * Writes the given price, with trailing zeros trimmed, into every EditTextModel tagged
     * ProductPrice. Returns early when there are no model views.
     */
    private void setHideModelViewValue(String price) {
        if (mModelViews == null || mModelViews.isEmpty()) {
            return;
        }
        for (CustomFieldModelView modelView : mModelViews) {
            if (modelView instanceof EditTextModel) {
                EditTextModel editTextModel = (EditTextModel) modelView;
                UserDefinedFieldInfo fieldInfo = modelView.getTag();
                if ("ProductPrice".equals(fieldInfo.mFieldname)) {
                    editTextModel.setContentText(CrmStrUtils.trimTrailingZeros(price));
                    continue;
                }
            }
        }
    }
}
