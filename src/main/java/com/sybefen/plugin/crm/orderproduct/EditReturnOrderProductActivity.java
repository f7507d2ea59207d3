/*
 * Builds the screen for editing the products of a return order, where each product card shows a
 * read-only sale unit price and lets the user edit the return unit price, quantity and subtotal.
 * The base activity calls the hooks here: updateSingleProductItemView renders each card,
 * handleFieldLinkage wires custom-field views, and setProductOrtherResult and SynchronousData move
 * values between EditTexts, UserDefineFieldDataListInfo records and RelativeProductsData. Text
 * watchers keep subtotal equal to price times quantity, and derive price from subtotal divided by
 * quantity. Field permissions decide which rows show and whether price and subtotal can be edited.
 * isSpecialModelPrepared rejects return quantities above a product's limitOrderAmount.
 */
package com.sybefen.plugin.crm.orderproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.orderproduct.adapter.BaseEditOrderProductAdapter;
import com.sybefen.plugin.crm.orderproduct.adapter.EditReturnOrderProductAdapter;
import com.sybefen.plugin.crm.product.RelativeProductTextWatcher;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑退货单产品 (可以编辑的是退货单价,数量,小计)
 */

public class EditReturnOrderProductActivity extends BaseEditOrderProductActivity {

    /**
     * Serves as the key both for the intent extra written in getIntent and for the saved-state
     * Bundle read in initData.
     */
    public static final String TRADE_PRODUCT_INFOS = "field_info_Lists";
    public static final int KEY_CODE = 4097;
    /**
     * Always formats with two decimals, so a limit of 5 prints as "5.00"; within this class it is
     * used only for the over-limit message in isAmountMatch.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private EditReturnOrderProductAdapter adapter;
    public  List<EditTextModel> mSalePriceModelList = new ArrayList<>();
    /**
     * Set in initData from the OrderProduct Price permission, not the return-order one; 0 hides
     * the sale price row and stops dealModelBeforeRenderForSubclass from adding the SalePrice
     * model.
     */
    private int saleAuth;
    private List<TradeProductInfo> mTradeProductInfos;
    /**
     * The three decimal limits are defaults; handleBaseLayoutTextDecimalWatcher overwrites them
     * from field definitions before setWatcher reads them for new watchers.
     */
    private int returnMaxDecimal = 2;
    private int amountMaxDecimal = 6;
    private int summaryMaxDecimal = 2;

    /**
     * Each list is cast to Serializable, so a List implementation that is not Serializable fails
     * here with ClassCastException. is_edit_model is always true for this screen.
     */
    public static Intent getIntent(Context context, List<RelativeProductsData> mList, List<UserDefinedFieldInfo> mFieldInfoList, List<TradeProductInfo> tradeProductInfos, boolean is_has_other_not_null) {
        Intent intent = new Intent(context, EditReturnOrderProductActivity.class);
        intent.putExtra("product_info_list", (Serializable) mList);
        intent.putExtra("field_info_List", (Serializable) mFieldInfoList);
        intent.putExtra("is_edit_model", true);
        intent.putExtra(TRADE_PRODUCT_INFOS, (Serializable) tradeProductInfos);
        intent.putExtra("is_has_other_not_null", is_has_other_not_null);
        return intent;
    }

    @Override
    protected FieldOwnerType getfieldType() {
        return FieldOwnerType.RETURNORDER_PRODUCT;
    }

    @Override
    protected String gettitle() {
        return "编辑退单产品";
    }

    @Override
    protected String getBottomTitle() {
        return "从退货单产品中移除";
    }

    @Override
    protected ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.ReturnOrderProduct;
    }

    @Override
    protected BaseEditOrderProductAdapter getAdapter() {
        return adapter;
    }

    /**
     * Renders one product card: sets decimal limits, label, switch and delete handling. It then
     * either shows only custom fields (list-compose mode) or applies permissions, fills the base
     * fields and attaches the linked watchers. A null data leaves the view untouched.
     */
    @Override
    protected void updateSingleProductItemView(final int pos, final View view, final RelativeProductsData data, boolean isListViewCompose) {
        if (data == null) return;
        final SelectProductInfo selectProductInfo = data.getInfo();
        final String productName = selectProductInfo.mProductInfo.name;
        final String unitPrice = selectProductInfo.mExtraInfo.salePrice; //单价
        final String discount = selectProductInfo.mExtraInfo.mDiscount; // 折扣 例如 0.80
        final String returnPrice = data.returnPrice; // 退单单价
        final double am = selectProductInfo.mExtraInfo.mAmount;
        try {
            SafeStrUtils.parseDoubleSafe(unitPrice);
        } catch (Exception e) {
            // 解析失败时忽略, 继续渲染
        }

        final UserDefineFieldDataListInfo dataListInfo = data.dataListInfo;
        //base layout
        final LinearLayout ll_user_defined_container = (LinearLayout) view.findViewById(R.id.user_defined_container);
        final LinearLayout layout_base_field = (LinearLayout) view.findViewById(R.id.layout_base_field);
        LinearLayout switchLayout = (LinearLayout) view.findViewById(R.id.switch_layout);
        LinearLayout discount_layout = (LinearLayout) view.findViewById(R.id.layout_discount);
        View divider_discount = view.findViewById(R.id.divider_discount);
        TextView dividername = (TextView) view.findViewById(R.id.dividername);
        final TextView title_product_price = (TextView) view.findViewById(R.id.title_product_price);
        TextView edit_product_name = (TextView) view.findViewById(R.id.edit_product_name);
        final EditText edit_product_price = (EditText) view.findViewById(R.id.edit_product_price);
        final EditText edit_price = (EditText) view.findViewById(R.id.edit_price);//退货单价
        final EditText edit_amount = (EditText) view.findViewById(R.id.edit_amount); //数量
        final EditText edit_summary = (EditText) view.findViewById(R.id.edit_summary); //小计

        // Runs for every card and re-reads mFieldInfoList, so the decimal limits are current
        // before setWatcher builds watchers with them.
        handleBaseLayoutTextDecimalWatcher(edit_price, edit_amount, edit_summary);

        discount_layout.setVisibility(View.GONE);
        divider_discount.setVisibility(View.GONE);
        // pos is zero-based, so the first card is labelled with number 1.
        dividername.setText("产品" + CrmStrUtils.toChineseNumber(pos + 1));

        // Clicking the switch hides the base fields and writes their edited values into the card's
        // custom-field records before showing them as a list.
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spreadProductItemLayout(v, layout_base_field, edit_price, edit_amount, edit_summary, data, pos, ll_user_defined_container);
            }
        });

        handleDelete(pos, view, data);

        // In list-compose mode the method returns before permissions, base values and watchers are
        // set up, so only the custom-field list is visible.
        if (isListViewCompose) {
            switchLayout.setVisibility(View.GONE);
            layout_base_field.setVisibility(View.GONE);
            updateListItemView(pos, ll_user_defined_container, data.dataListInfo);
            return;
        }

        handleAuthView(view, edit_price, edit_summary);

        setBaseEditResult(data.getInfo().uniqueId(), layout_base_field);
        title_product_price.setText("销售单价(元)");
        edit_product_name.setText(productName);
        // Prices go through formatMoney and then grouping; quantity goes through
        // formatTrimmedDouble only, because it allows more decimals than money.
        setText(edit_product_price, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(unitPrice)));
        setText(edit_price, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(returnPrice)));
        setText(edit_amount, CrmStrUtils.formatTrimmedDouble(am));

        SafeStrUtils.parseDoubleSafe(returnPrice);
        setText(edit_summary, CrmStrUtils.formatGrouped(data.getInfo().mExtraInfo.summary));
        // Watchers are attached after the stored values are filled in, so loading a card does not
        // recompute its stored subtotal or price.
        setWatcher(edit_price, edit_amount, edit_summary);


    }

    /**
     * Scans field definitions by name (Price, Amount, SubTotal) and takes each decimalDigits
     * value. A missing definition keeps the earlier value, starting from 2, 6 and 2. Then it
     * applies the limits to the EditTexts that are not null.
     */
    private void handleBaseLayoutTextDecimalWatcher(EditText edit_price, EditText edit_amount, EditText edit_summary) {
        if (mFieldInfoList != null) {
            for (UserDefinedFieldInfo fieldInfo : mFieldInfoList) {
                if (TextUtils.equals(fieldInfo.mFieldname, "Price")) {
                    returnMaxDecimal = fieldInfo.decimalDigits;
                } else if (TextUtils.equals(fieldInfo.mFieldname, "Amount")) {
                    amountMaxDecimal = fieldInfo.decimalDigits;
                } else if (TextUtils.equals(fieldInfo.mFieldname, "SubTotal")) {
                    summaryMaxDecimal = fieldInfo.decimalDigits;
                }
            }
        }
        if (edit_price != null) {
            EditInputUtils.setDecimalInput(edit_price, returnMaxDecimal);
        }
        if (edit_amount != null) {
            EditInputUtils.setDecimalInput(edit_amount, amountMaxDecimal);
        }
        if (edit_summary != null) {
            EditInputUtils.setDecimalInput(edit_summary, summaryMaxDecimal);
        }

    }


    /**
     * Hides the switch and base layout, strips commas from the three inputs and writes them into
     * dataListInfo. Only then does it re-render the custom-field list, so the list shows the
     * edited values rather than stale ones.
     */
    private void spreadProductItemLayout(View v, LinearLayout layout_base_field, EditText edit_price, EditText edit_amount, EditText edit_summary, RelativeProductsData productInfo, int pos, LinearLayout ll_user_defined_container) {
        v.setVisibility(View.GONE);
        layout_base_field.setVisibility(View.GONE);
        String price = deleteComma(edit_price.getText().toString().trim());
        String amount = deleteComma(edit_amount.getText().toString().trim());
        String summary = deleteComma(edit_summary.getText().toString().trim());
        changeDataInfos(price, amount, summary, productInfo.dataListInfo);
        updateListItemView(pos, ll_user_defined_container, productInfo.dataListInfo);
    }

    /**
     * Copies values from the custom-field records back into the product: Price to returnPrice,
     * Amount to mAmount and SubTotal to summary, with commas removed ("1,234.50" becomes
     * "1234.50"). If either argument is null, nothing is changed.
     */
    @Override
    protected void setProductOrtherResult(RelativeProductsData productsData, UserDefineFieldDataListInfo listInfo) {
        if (listInfo != null && productsData != null) {
            List<UserDefineFieldDataInfo> field = listInfo.mUdfielddatas;
            for (UserDefineFieldDataInfo d : field) {
                if (TextUtils.equals(d.mFieldname, "Price")) {
                    productsData.returnPrice = d.mFieldvalue.mValue.replace(",", "");
                } else if (TextUtils.equals(d.mFieldname, "Amount")) {
                    String am = d.mFieldvalue.mValue.replace(",", "");
                    // An empty quantity string becomes 0 instead of being parsed.
                    productsData.getInfo().mExtraInfo.mAmount = am.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(am);
                }
                if (TextUtils.equals(d.mFieldname, "SubTotal")) {
                    productsData.getInfo().mExtraInfo.summary = d.mFieldvalue.mValue.replace(",", "");
                }
            }
        }
    }

    /**
     * Returns the permission of the return-order-product Price field, as opposed to saleAuth,
     * which comes from the order-product one.
     */
    @Override
    protected int getFieldAuth() {
        return UDFAuthDataHelper.findFieldAuth(ServiceObjectType.ReturnOrderProduct.value, "Price");
    }

    /**
     * Overwrites the values of the Price, Amount and SubTotal records in place and leaves other
     * fields untouched; listInfo must not be null.
     */
    private void changeDataInfos(String price, String amount, String summary, UserDefineFieldDataListInfo listInfo) {
        List<UserDefineFieldDataInfo> dataInfos = listInfo.mUdfielddatas;
        for (UserDefineFieldDataInfo d : dataInfos) {
            if (TextUtils.equals(d.mFieldname, "Price")) {
                d.mFieldvalue.mValue = price;
            } else if (TextUtils.equals(d.mFieldname, "Amount")) {
                d.mFieldvalue.mValue = amount;
            } else if (TextUtils.equals(d.mFieldname, "SubTotal")) {
                d.mFieldvalue.mValue = summary;
            }
        }
    }

    /**
     * Finds the EditTexts of the Price, Amount and SubTotal custom fields among the rendered
     * models and links them with the same watchers as the base layout. A field that is missing or
     * is not an EditTextModel stays null, and any watcher that needs it returns early.
     */
    @Override
    protected void handleFieldLinkage(List<CustomFieldModelView> mAllLayouts) {
        //返回小计联动
        //返回小计 = 退货单价 * 数量
        //退货单价 = 返回小计 /数量 （数量!=0）
        if (mAllLayouts != null) {
            EditText edit_price = null;
            EditText edit_amount = null;
            EditText edit_summary = null;
            for (CustomFieldModelView layout : mAllLayouts) {
                if (TextUtils.equals(layout.getTag().mFieldname, "Price")) {
                    if (layout instanceof EditTextModel) {
                        edit_price = ((EditTextModel) layout).getContentEdit();
                        edit_price.setInputType(0x00002002);
                    }
                } else if (TextUtils.equals(layout.getTag().mFieldname, "Amount")) {
                    if (layout instanceof EditTextModel) {
                        edit_amount = ((EditTextModel) layout).getContentEdit();
                    }
                } else if (TextUtils.equals(layout.getTag().mFieldname, "SubTotal")) {
                    if (layout instanceof EditTextModel) {
                        edit_summary = ((EditTextModel) layout).getContentEdit();
                    }
                }

            }
            setWatcher(edit_price, edit_amount, edit_summary);
        }


    }

    /**
     * Creates three watchers that each read the other fields with commas removed. A change to
     * quantity or price sets the subtotal to their product: price 12.5 and quantity 4 give 50. A
     * change to subtotal sets the price to subtotal divided by quantity: subtotal 50 and quantity
     * 4 give 12.5. Each watcher is attached only when its own field is not null.
     */
    private void setWatcher(final EditText edit_price, final EditText edit_amount, final EditText edit_summary) {
        RelativeProductTextWatcher watcher_amount = new RelativeProductTextWatcher(edit_amount, 10, amountMaxDecimal, this) {
            @Override
            public void onValueChanged(String newStr) {
                if (edit_price == null || edit_summary == null) {
                    return;
                }
                String am = removeCommas(edit_amount.getText().toString().trim());
                double amount = SafeStrUtils.parseDoubleSafe(am);
                String pr = removeCommas(edit_price.getText().toString().trim());
                double price = SafeStrUtils.parseDoubleSafe(pr);
                double summary = amount * price;
                // The product is trimmed of trailing zeros and then grouped before it is written
                // into the subtotal field.
                EditReturnOrderProductActivity.this.setText(edit_summary, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatTrimmedDouble(summary)));
            }
        };
        RelativeProductTextWatcher watcher_price = new RelativeProductTextWatcher(edit_price, 10, returnMaxDecimal, this) {
            @Override
            public void onValueChanged(String newStr) {
                if (edit_amount == null || edit_summary == null) {
                    return;
                }
                String pr = removeCommas(edit_price.getText().toString().trim());
                double price = SafeStrUtils.parseDoubleSafe(pr);
                double am = SafeStrUtils.parseDoubleSafe(removeCommas(edit_amount.getText().toString().trim()));
                double summary = price * am;
                EditReturnOrderProductActivity.this.setText(edit_summary, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatTrimmedDouble(summary)));
            }
        };
        RelativeProductTextWatcher watcher_summary = new RelativeProductTextWatcher(edit_summary, 10, summaryMaxDecimal, this) {
            @Override
            public void onValueChanged(String newStr) {
                if (edit_amount == null || edit_price == null) {
                    return;
                }
                String summarys = removeCommas(edit_summary.getText().toString().trim());
                double summary = SafeStrUtils.parseDoubleSafe(summarys);
                String am = removeCommas(edit_amount.getText().toString().trim());
                double amount = SafeStrUtils.parseDoubleSafe(am);
                // A quantity of zero, or text that parses to zero, leaves the price unchanged to
                // avoid dividing by zero.
                if (amount == 0) {
                    return;
                }
                double pr = summary / amount;
                EditReturnOrderProductActivity.this.setText(edit_price, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatTrimmedDouble(pr)));
            }
        };

        if (edit_amount != null) {
            edit_amount.addTextChangedListener(watcher_amount);
        }

        if (edit_price != null) {
            edit_price.addTextChangedListener(watcher_price);
        }
        if (edit_summary != null) {
            edit_summary.addTextChangedListener(watcher_summary);
        }
    }

    /**
     * The super call runs first, then trade product infos come from the saved Bundle when
     * restoring and from the intent otherwise. getAdapter returns null until the adapter is built
     * here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            mTradeProductInfos = (List<TradeProductInfo>) getIntent().getSerializableExtra(TRADE_PRODUCT_INFOS);
        } else {
            mTradeProductInfos = (List<TradeProductInfo>) savedInstanceState.getSerializable(TRADE_PRODUCT_INFOS);
        }
        adapter = new EditReturnOrderProductAdapter(mContext, this, this);
        saleAuth = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price");
    }

    /**
     * Copies the field models into a new list. When saleAuth is non-zero, it inserts a read-only
     * SalePrice model straight after each ProductID field, so [ProductID, Amount] becomes
     * [ProductID, SalePrice, Amount].
     */
    @Override
    protected List<CustomFieldModelView> dealModelBeforeRenderForSubclass(List<CustomFieldModelView> fields, final int pos) {
        List<CustomFieldModelView> fieldsInternal = new ArrayList<>();
        for (CustomFieldModelView field : fields) {
            fieldsInternal.add(field);
            UserDefinedFieldInfo tag = field.getTag();
            if (tag != null) {
                if (TextUtils.equals("ProductID", tag.mFieldname) && saleAuth != 0) {
                    final EditTextModel salePriceView = new EditTextModel(mContext);
                    salePriceView.setTitle("销售单价(元)");
                    salePriceView.setHint("请输入");
                    UserDefinedFieldInfo info = new UserDefinedFieldInfo();
                    info.mFieldname = "SalePrice";
                    salePriceView.setTag(info);
                    fieldsInternal.add(salePriceView);
                    setModelReadOnlyStyle(salePriceView);
                    // pos must be a valid index into mProductDataList; the value shown is that
                    // product's mExtraInfo.salePrice, formatted as money.
                    String discount = mProductDataList.get(pos).getInfo().mExtraInfo.salePrice;
                    salePriceView.getContentEdit().setText(CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(discount)));
                }
            }
        }
        return fieldsInternal;
    }

    /**
     * Reads the three base EditTexts from parent by id and writes their comma-free values into the
     * records; parent must contain views with these ids.
     */
    @Override
    protected void SynchronousData(UserDefineFieldDataListInfo userDefineFieldDataListInfo, ViewGroup parent) {
        EditText edit_price = (EditText) parent.findViewById(R.id.edit_price);
        EditText edit_amount = (EditText) parent.findViewById(R.id.edit_amount);
        EditText edit_summary = (EditText) parent.findViewById(R.id.edit_summary);
        String price = deleteComma(edit_price.getText().toString().trim());
        String amount = deleteComma(edit_amount.getText().toString().trim());
        String summary = deleteComma(edit_summary.getText().toString().trim());
        changeDataInfos(price, amount, summary, userDefineFieldDataListInfo);

    }

    /**
     * Sets the price titles and visibility from permissions. saleAuth 0 hides the sale/return
     * price container. The inherited fieldAuth 0 hides the return price, its divider and the
     * subtotal. fieldAuth 1 shows them but disables price and subtotal and greys their titles and
     * text. Any other non-zero value leaves them editable.
     */
    private void handleAuthView(View view, EditText edit_price, EditText edit_summary) {

        View divider_return_price = view.findViewById(R.id.divider_return_price);
        LinearLayout layout_price_or_saleprice = (LinearLayout) view.findViewById(R.id.layout_price_or_saleprice);//销售单价和退货单价
        LinearLayout layout_price = (LinearLayout) view.findViewById(R.id.layout_price);
        LinearLayout layout_summary_auth_view = (LinearLayout) view.findViewById(R.id.layout_summary_auth_view);

        TextView title_price = (TextView) view.findViewById(R.id.title_price);
        title_price.setText("退货单价(元)");
        TextView title_summary = (TextView) view.findViewById(R.id.title_summary);

        if (saleAuth == 0) {
            layout_price_or_saleprice.setVisibility(View.GONE);
        } else {
            layout_price_or_saleprice.setVisibility(View.VISIBLE);
        }

        if (fieldAuth == 0) {
            layout_price.setVisibility(View.GONE);
            divider_return_price.setVisibility(View.GONE);
            layout_summary_auth_view.setVisibility(View.GONE);
        } else {
            layout_price.setVisibility(View.VISIBLE);
            divider_return_price.setVisibility(View.VISIBLE);
            layout_summary_auth_view.setVisibility(View.VISIBLE);
            if (fieldAuth == 1) {  //只读
                //退货单价和小计只读
                edit_price.setEnabled(false);
                edit_summary.setEnabled(false);
                title_price.setTextColor(Color.parseColor("#bdc2c7"));
                title_summary.setTextColor(Color.parseColor("#bdc2c7"));
                edit_price.setTextColor(Color.parseColor("#bdc2c7"));
                edit_summary.setTextColor(Color.parseColor("#bdc2c7"));
            }
        }
    }

    /**
     * Checks each record's first Amount field against its product limit through isAmountMatch and
     * returns false at the first one over the limit. Records with an empty keyId or empty quantity
     * are skipped. A null list gives false, and an empty list gives true.
     */
    @Override
    public boolean isSpecialModelPrepared(List<UserDefineFieldDataListInfo> dataListInfos) {
        String am = "";
        if (dataListInfos != null) {
            for (UserDefineFieldDataListInfo listInfo : dataListInfos) {
                List<UserDefineFieldDataInfo> udfielddatas = listInfo.mUdfielddatas;
                if (udfielddatas != null) {
                    for (UserDefineFieldDataInfo dataInfo : udfielddatas) {
                        if (TextUtils.equals(dataInfo.mFieldname, "Amount")) {
                            String keyId = listInfo.keyId;
                            am = dataInfo.mFieldvalue.mValue;
                            if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(am)) {
                                continue;
                            }
                            if (!isAmountMatch(keyId, am)) {
                                return false;
                            } else {
                                // After a passing check, break leaves only the inner loop, so
                                // checking moves on to the next record.
                                break;
                            }
                        }
                        am = "";
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the product whose uniqueId equals keyId and passes only if the parsed quantity does
     * not exceed its limitOrderAmount. With a limit of 3 and a quantity of "5", it shows a toast
     * ending in "3.00" and returns false. A keyId with no matching product passes, and a null
     * product list shows a toast and fails.
     */
    private boolean isAmountMatch(String keyId, String am) {

        if (mProductDataList != null) {

            for (RelativeProductsData info : mProductDataList) {
                if (info.getInfo() == null) break;
                //keyId 唯一的，相同时比较
                if (TextUtils.equals(keyId, info.getInfo().uniqueId())) {
                    if (info.getInfo().mExtraInfo != null && SafeStrUtils.parseDoubleSafe(am) > info.getInfo().mExtraInfo.limitOrderAmount) {
                        ToastUtils.show("产品 " + info.getInfo().mProductInfo.mShowName + " 退货数量不得超过总购买数" + df.format(info.getInfo().mExtraInfo.limitOrderAmount));
                        return false;
                    } else
                        return true;
                }
            }
            //新添加的产品 跳过校验
            return true;
        } else {
            ToastUtils.show("没有订单产品列表进行数量匹配");
            return false;
        }

    }


}
