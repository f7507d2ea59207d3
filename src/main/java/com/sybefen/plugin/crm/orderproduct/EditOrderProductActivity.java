/*
 * Handles editing an order's products by giving the shared base editing activity its order-product
 * field type, titles, adapter and field-permission lookup. Each product row shows either a block
 * of base inputs (discount, unit price, quantity, subtotal) or, in special model, the generic
 * user-defined field list for that product. Text watchers link the four numeric inputs, so editing
 * one recomputes the others from the product's list price. Values move both ways: typed base
 * values are written into the row's user-defined field data before that list is shown or synced,
 * and field results are copied back into the product's extra info.
 */
package com.sybefen.plugin.crm.orderproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.orderproduct.adapter.BaseEditOrderProductAdapter;
import com.sybefen.plugin.crm.orderproduct.adapter.EditOrderProductAdapter;
import com.sybefen.plugin.crm.product.RelativeProductTextWatcher;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.io.Serializable;
import java.util.List;

public class EditOrderProductActivity extends BaseEditOrderProductActivity {

    public static final int KEY_CODE = 4096;

    private EditOrderProductAdapter adapter;

    /**
     * Builds the launch intent; the product and field lists travel as Serializable extras, so the
     * concrete list objects passed in must be serializable at runtime or the cast throws
     * ClassCastException.
     */
    public static Intent getIntent(Context context, List<RelativeProductsData> product_info_list,
                                   List<UserDefinedFieldInfo> field_info_List,
                                   List<UserDefineFieldDataListInfo> order_field_info_List,
                                   boolean is_has_other_not_null) {
        Intent intent = new Intent(context, EditOrderProductActivity.class);
        intent.putExtra("product_info_list", ((Serializable) product_info_list));
        intent.putExtra("field_info_List", ((Serializable) field_info_List));
        // The edit-mode flag is always set to true by this factory.
        intent.putExtra("is_edit_model", true);
        intent.putExtra("is_has_other_not_null", is_has_other_not_null);
        return intent;
    }

    @Override
    protected FieldOwnerType getfieldType() {
        return FieldOwnerType.ORDER_PRODUCT;
    }

    @Override
    protected String gettitle() {
        return "编辑产品";
    }

    @Override
    protected String getBottomTitle() {
        return "从销售订单中移除";
    }

    @Override
    protected ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.OrderProduct;
    }

    /**
     * Returns null until initData has run, because the adapter is created there.
     */
    @Override
    protected BaseEditOrderProductAdapter getAdapter() {
        return adapter;
    }

    /**
     * Binds one product row. It reads display values from the product's info and extra info, wires
     * the expand switch and delete handling, then fills either the user-defined list or the base
     * inputs. A null data item leaves the view untouched.
     */
    @Override
    protected void updateSingleProductItemView(final int position, View view, final RelativeProductsData data, boolean isSpecialmodel) {
        if (data == null)
            return;
        SelectProductInfo productInfo = data.getInfo();
        String priceTitle = "单价" + "(元" + "/" + productInfo.mProductInfo.mShowUnit + ")";
        String showName = productInfo.mProductInfo.name;
        String productPrice = productInfo.mProductInfo.mShowPrice;
        // Without show permission only the displayed list price is masked as "0.00"; the linkage
        // below still uses the separately parsed price field.
        if (!FieldAuthUtils.isHasShowRight(productPrice))
            productPrice = "0.00";
        String discount = productInfo.mExtraInfo.mDiscount;
        String price = productInfo.mExtraInfo.salePrice;
        double amount = productInfo.mExtraInfo.mAmount;
        double getProductprice = 0;
        // Falls back to 0 on any parse failure. A list price of 0 means the price and subtotal
        // watchers never recompute the discount.
        try {
            getProductprice = SafeStrUtils.parseDoubleSafe(productInfo.mProductInfo.price);
        } catch (Exception e) {
            getProductprice = 0;
        }
        final UserDefineFieldDataListInfo dataListInfo = data.dataListInfo;
        final LinearLayout user_defined_container = (LinearLayout) view.findViewById(R.id.user_defined_container);
        final LinearLayout layout_base_field = (LinearLayout) view.findViewById(R.id.layout_base_field);
        final TextView dividername = (TextView) view.findViewById(R.id.dividername);
        final TextView title_product_price = (TextView) view.findViewById(R.id.title_product_price);
        final TextView edit_product_name = (TextView) view.findViewById(R.id.edit_product_name);
        final EditText edit_product_price = (EditText) view.findViewById(R.id.edit_product_price);
        final EditText edit_discount = (EditText) view.findViewById(R.id.edit_discount);
        final EditText edit_price = (EditText) view.findViewById(R.id.edit_price);
        final EditText edit_amount = (EditText) view.findViewById(R.id.edit_amount);
        final EditText edit_summary = (EditText) view.findViewById(R.id.edit_summary);
        final LinearLayout switch_layout = (LinearLayout) view.findViewById(R.id.switch_layout);
        // The label uses position + 1, so the first row (position 0) is numbered one.
        dividername.setText("产品" + CrmStrUtils.toChineseNumber(position + 1));
        // Tapping the switch captures the row's current base values before switching it to the
        // user-defined list.
        switch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spreadProductItemLayout(v, layout_base_field, edit_discount, edit_price, edit_amount, edit_summary,
                        data, position, user_defined_container);
            }
        });
        handleDelete(position, view, data);
        // Special model skips the base inputs entirely and renders only the user-defined fields
        // from the row's field data.
        if (isSpecialmodel) {
            switch_layout.setVisibility(View.GONE);
            layout_base_field.setVisibility(View.GONE);
            updateListItemView(position, user_defined_container, data.dataListInfo);
        } else {
            handleAuthView(view, edit_discount, edit_price, edit_summary);
            // Permission handling runs before the texts are set, so disabled fields still show
            // their stored values.
            setBaseEditResult(data.getInfo().mProductInfo.productID, layout_base_field);
            title_product_price.setText(priceTitle);
            edit_product_name.setText(showName);
            edit_product_price.setText(CrmStrUtils.formatGrouped(productPrice));
            setText(edit_discount, discount);
            // The sale price is money-formatted first and then grouped, e.g. a stored price of
            // 1500 is shown with a grouping separator and money decimals.
            setText(edit_price, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(price)));
            setText(edit_amount, CrmStrUtils.formatTrimmedDouble(amount));
            setText(edit_summary, CrmStrUtils.formatGrouped(data.getInfo().mExtraInfo.summary));
            // Watchers are attached after the initial texts are set, so filling the row does not
            // itself trigger the linked recalculations.
            setWatcher(getProductprice, edit_discount, edit_price, edit_amount, edit_summary, data.dataListInfo.mUdfielddatas);
        }
    }

    /**
     * Hides the switch and the base block, writes the four base values into the row's field data,
     * and redraws the user-defined list. The write has to happen first, or the list would show
     * stale Discount, Price, Amount and SubTotal values.
     */
    private void spreadProductItemLayout(View view, LinearLayout layout_base_field,
                                         EditText edit_discount, EditText edit_price, EditText edit_amount, EditText edit_summary,
                                         final RelativeProductsData data, int position, LinearLayout user_defined_container) {
        view.setVisibility(View.GONE);
        layout_base_field.setVisibility(View.GONE);
        // Each input is trimmed and passed through deleteComma, because the displayed texts carry
        // grouping separators.
        String discount = deleteComma(edit_discount.getText().toString().trim());
        String common_price = deleteComma(edit_price.getText().toString().trim());
        String amount = deleteComma(edit_amount.getText().toString().trim());
        String summary = deleteComma(edit_summary.getText().toString().trim());
        changeDataInfos(discount, common_price, amount, summary, data.dataListInfo);
        updateListItemView(position, user_defined_container, data.dataListInfo);
    }

    /**
     * Applies the Price field permission to this row. 0 hides both permission-controlled blocks, 1
     * shows them but disables discount, price and subtotal and recolours their titles and inputs,
     * and any other value shows them fully editable.
     */
    private void handleAuthView(View view, EditText edit_discount, EditText edit_price, EditText edit_summary) {
        LinearLayout layout_auth_view = (LinearLayout) view.findViewById(R.id.layout_auth_view);
        LinearLayout layout_summary_auth_view = (LinearLayout) view.findViewById(R.id.layout_summary_auth_view);
        TextView title_discount = (TextView) view.findViewById(R.id.title_discount);
        TextView title_price = (TextView) view.findViewById(R.id.title_price);
        TextView final_summary = (TextView) view.findViewById(R.id.title_summary);
        // 字段权限
        if (fieldAuth == 0) {
            layout_auth_view.setVisibility(View.GONE);
            layout_summary_auth_view.setVisibility(View.GONE);
        } else {
            layout_auth_view.setVisibility(View.VISIBLE);
            layout_summary_auth_view.setVisibility(View.VISIBLE);
            if (fieldAuth == 1) {
                edit_discount.setEnabled(false);
                edit_price.setEnabled(false);
                edit_summary.setEnabled(false);
                title_discount.setTextColor(Color.parseColor("#bdc2c7"));
                title_price.setTextColor(Color.parseColor("#bdc2c7"));
                final_summary.setTextColor(Color.parseColor("#bdc2c7"));
                edit_discount.setTextColor(Color.parseColor("#bdc2c7"));
                edit_price.setTextColor(Color.parseColor("#bdc2c7"));
                edit_summary.setTextColor(Color.parseColor("#bdc2c7"));
            }
        }
    }

    /**
     * Copies the four base values into matching field entries by field name. Entries with other
     * names are left unchanged, and each entry's field value object must be non-null.
     */
    private void changeDataInfos(String discount, String common_price, String amount, String summary, UserDefineFieldDataListInfo data) {
        for (UserDefineFieldDataInfo info : data.mUdfielddatas) {
            if (TextUtils.equals(info.mFieldname, "Discount")) {
                info.mFieldvalue.mValue = discount;
            } else if (TextUtils.equals(info.mFieldname, "Price")) {
                info.mFieldvalue.mValue = common_price;
            } else if (TextUtils.equals(info.mFieldname, "Amount")) {
                info.mFieldvalue.mValue = amount;
            }

            // A separate check, but since the names differ it only matches SubTotal entries.
            if (TextUtils.equals(info.mFieldname, "SubTotal")) {
                info.mFieldvalue.mValue = summary;
            }
        }
    }

    /**
     * Wires the same linkage inside the generic user-defined list. It looks up the numeric fields
     * by name, only when they are EditTextModel views, and reads the list price from the
     * ProductPrice field's current text.
     */
    @Override
    protected void handleFieldLinkage(List<CustomFieldModelView> customFieldInfoList) {
        // A null list leaves the fields without linkage.
        if (customFieldInfoList == null)
            return;
        EditText edit_discount = null;
        EditText edit_price = null;
        EditText edit_amount = null;
        EditText edit_summary = null;
        double productPrice = 0;
        // 获得产品价格
        for (CustomFieldModelView modelView : customFieldInfoList) {
            // The product price is read once as a snapshot, so later edits to ProductPrice do not
            // change the value the watchers use.
            if (TextUtils.equals(modelView.getTag().mFieldname, "ProductPrice")
                    && modelView instanceof EditTextModel) {
                String price = ((EditTextModel) (modelView)).getContentEdit().getText().toString().trim();
                try {
                    price = deleteComma(price);
                    // If parsing throws, productPrice stays 0, which turns off the discount
                    // recomputation in the price and subtotal watchers.
                    productPrice = SafeStrUtils.parseDoubleSafe(price);
                } catch (Exception e) {
                    // 解析失败时保留原值
                }
            } else if (TextUtils.equals(modelView.getTag().mFieldname, "Discount")
                    && modelView instanceof EditTextModel) {
                edit_discount = ((EditTextModel) (modelView)).getContentEdit();
            } else if (TextUtils.equals(modelView.getTag().mFieldname, "Price")
                    && modelView instanceof EditTextModel) {
                edit_price = ((EditTextModel) (modelView)).getContentEdit();
                // Allows decimal digits in the price field of the user-defined list.
                edit_price.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (TextUtils.equals(modelView.getTag().mFieldname, "Amount")
                    && modelView instanceof EditTextModel) {
                edit_amount = ((EditTextModel) (modelView)).getContentEdit();
            } else if (TextUtils.equals(modelView.getTag().mFieldname, "SubTotal")
                    && modelView instanceof EditTextModel) {
                edit_summary = ((EditTextModel) (modelView)).getContentEdit();
            }
        }
        //设置联动
        setWatcher(productPrice, edit_discount, edit_price, edit_amount, edit_summary, null);
    }

    /**
     * Builds four cross-updating watchers around the list price. Quantity changes the subtotal,
     * discount changes the price and subtotal, price changes the discount and subtotal, and
     * subtotal changes the price and discount.
     */
    private void setWatcher(final double productPrice, final EditText edit_discount, final EditText edit_price, final EditText edit_amount, final EditText edit_summary, final List<UserDefineFieldDataInfo> mUdfielddatas) {
        // Subtotal = quantity × unit price, e.g. 3 × 50 gives 150. Nothing happens when there is
        // no price field.
        RelativeProductTextWatcher amountWatcher = new RelativeProductTextWatcher(edit_amount, 10, 6, this, true) {
            @Override
            public void onValueChanged(String delComma) {
                if (edit_price == null) {
                    return;
                }
                String count = edit_amount.getText().toString().trim();
                count = removeCommas(count);
                String commonPrice = edit_price.getText().toString().trim();
                commonPrice = removeCommas(commonPrice);
                double finalPrice = SafeStrUtils.parseDoubleSafe(count) * SafeStrUtils.parseDoubleSafe(commonPrice);
                setText(edit_summary, CrmStrUtils.formatGroupedDouble(finalPrice));
            }
        };
        RelativeProductTextWatcher discountWatcher = new RelativeProductTextWatcher(edit_discount, 10, 6, this, true) {
            @Override
            public void onValueChanged(String delComma) {
                // Unit price = discount × list price / 100. For example, a discount of 80 on a
                // list price of 200 gives 160, and with a quantity of 2 the subtotal is 320.
                String inputDiscount = edit_discount.getText().toString().trim();
                // 计算折扣率
                double discount_rate = 0;
                inputDiscount = removeCommas(inputDiscount);
                discount_rate = SafeStrUtils.parseDoubleSafe(inputDiscount);
                // 计算优惠后单价
                double common_price = discount_rate * productPrice / 100;
                String finalPrice = "*****";
                // If formatting fails, the price shows "*****" instead of a number.
                try {
                    finalPrice = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoneyDouble(common_price));
                } catch (Exception e) {
                    finalPrice = "*****";
                }
                // 优惠后总价
                double summary = 0;
                String final_summary = "*****";
                // A missing quantity field or a formatting error inside this block leaves the
                // subtotal as "*****".
                try {
                    String amount = edit_amount.getText().toString().trim();
                    amount = removeCommas(amount);
                    summary = common_price * SafeStrUtils.parseDoubleSafe(amount);
                    final_summary = formatTwoDecimals(summary);
                } catch (Exception e) {
                    final_summary = "*****";
                }
                setText(edit_price, finalPrice);
                setText(edit_summary, final_summary);
            }
        };
        // The discount is derived as price / list price × 100, e.g. 150 / 200 gives 75. The
        // subtotal is price × quantity, e.g. 150 × 3 gives 450.
        RelativeProductTextWatcher priceWatcher = new RelativeProductTextWatcher(edit_price, 10, 8, this) {
            @Override
            public void onValueChanged(String delComma) {
                String commonPrice = edit_price.getText().toString().trim();
                // 计算折扣率
                double discount_rate = 0;
                double common_price = 0;
                commonPrice = removeCommas(commonPrice);
                common_price = SafeStrUtils.parseDoubleSafe(commonPrice);
                // A zero list price skips the discount update to avoid dividing by zero.
                if (productPrice != 0) {
                    discount_rate = common_price / productPrice;
                    discount_rate *= 100;
                    setText(edit_discount, CrmStrUtils.formatTrimmedDouble(discount_rate));
                }
                // 优惠后总价
                if (edit_amount == null) {
                    return;
                }
                String amount = edit_amount.getText().toString().trim();
                amount = removeCommas(amount);
                double summary = common_price * SafeStrUtils.parseDoubleSafe(amount);
                setText(edit_summary, formatTwoDecimals(summary));
            }
        };
        // Works backwards from the subtotal: unit price = subtotal / quantity, e.g. 300 / 4 gives
        // 75. With a list price of 100 the discount becomes 75.
        RelativeProductTextWatcher summaryWatcher = new RelativeProductTextWatcher(edit_summary, this) {
            @Override
            public void onValueChanged(String delComma) {
                if (edit_amount == null) {
                    return;
                }
                String summary = edit_summary.getText().toString().trim();
                // 计算折扣率
                double fact_summary = 0;
                double fact_count = 0;
                fact_summary = SafeStrUtils.parseDoubleSafe(removeCommas(summary));
                summary = edit_amount.getText().toString().trim();
                fact_count = SafeStrUtils.parseDoubleSafe(removeCommas(summary));
                // A quantity of zero or empty leaves the price and discount unchanged.
                if (fact_count != 0) {
                    double finalPrice = fact_summary / fact_count;
                    String allFinalPrice = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoneyDouble(finalPrice));
                    setText(edit_price, allFinalPrice);
                    double discount;
                    if (productPrice != 0) {
                        discount = finalPrice;
                        discount /= productPrice;
                        discount *= 100;
                        allFinalPrice = CrmStrUtils.formatTrimmedDouble(discount);
                        setText(edit_discount, allFinalPrice);
                    }
                }
            }
        };
        if (edit_summary != null)
            edit_summary.addTextChangedListener(summaryWatcher);
        if (edit_amount != null)
            edit_amount.addTextChangedListener(amountWatcher);
        if (edit_discount != null)
            edit_discount.addTextChangedListener(discountWatcher);
        if (edit_price != null) {
            edit_price.addTextChangedListener(priceWatcher);
        }
    }

    /**
     * The base initialization runs first, then the adapter is created with this activity passed
     * for both listener arguments.
     */
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        adapter = new EditOrderProductAdapter(mContext, this, this);
    }

    /**
     * Reads the current base inputs from the given row view and writes them into the field data
     * list. All four input ids must exist in parent.
     */
    @Override
    protected void SynchronousData(UserDefineFieldDataListInfo data_list, ViewGroup parent) {
        EditText edit_discount = (EditText) parent.findViewById(R.id.edit_discount);
        EditText edit_price = (EditText) parent.findViewById(R.id.edit_price);
        EditText edit_amount = (EditText) parent.findViewById(R.id.edit_amount);
        EditText edit_summary = (EditText) parent.findViewById(R.id.edit_summary);
        String discount = deleteComma(edit_discount.getText().toString().trim());
        String common_price = deleteComma(edit_price.getText().toString().trim());
        String amount = deleteComma(edit_amount.getText().toString().trim());
        String summary = deleteComma(edit_summary.getText().toString().trim());
        changeDataInfos(discount, common_price, amount, summary, data_list);
    }

    /**
     * Does the reverse of changeDataInfos. It copies Discount, Price, Amount and SubTotal values
     * from the field result into the product's extra info, with commas removed. An empty Amount
     * becomes 0, and a null data or result leaves everything unchanged.
     */
    @Override
    protected void setProductOrtherResult(RelativeProductsData data, UserDefineFieldDataListInfo result) {
        if (result == null || data == null)
            return;
        String discount = "";
        String fixPrice = "";
        String amount = "";
        String summary = "";
        for (UserDefineFieldDataInfo info : result.mUdfielddatas) {
            if (TextUtils.equals(info.mFieldname, "Discount")) {
                discount = info.mFieldvalue.mValue.replace(",", "");
                data.getInfo().mExtraInfo.mDiscount = discount;
            } else if (TextUtils.equals(info.mFieldname, "Price")) {
                fixPrice = info.mFieldvalue.mValue.replace(",", "");
                data.getInfo().mExtraInfo.salePrice = fixPrice;
            } else if (TextUtils.equals(info.mFieldname, "Amount")) {
                amount = info.mFieldvalue.mValue.replace(",", "");
                data.getInfo().mExtraInfo.mAmount = amount.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(amount);

            }

            if (TextUtils.equals(info.mFieldname, "SubTotal")) {
                summary = info.mFieldvalue.mValue.replace(",", "");
                data.getInfo().mExtraInfo.summary = summary;
            }
        }
    }

    /**
     * The permission for the Price field of order products controls the whole
     * discount/price/subtotal block in handleAuthView.
     */
    @Override
    protected int getFieldAuth() {
        return UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price");
    }

    /**
     * Always reports special model as ready, whatever list is passed.
     */
    @Override
    public boolean isSpecialModelPrepared(List<UserDefineFieldDataListInfo> order_field_info_List) {
        return true;
    }
}
