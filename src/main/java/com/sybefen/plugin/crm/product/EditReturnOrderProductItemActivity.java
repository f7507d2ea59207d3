/*
 * Edits one product line of a return order, with fields for quantity, discount, return unit price
 * and a subtotal that is inserted into the form. Four text watchers keep these fields consistent:
 * quantity or return price recompute the subtotal, a discount percentage recomputes return price
 * and subtotal, and a typed subtotal is divided back into return price and discount. Field
 * permission levels decide whether the sale price is masked and whether the subtotal is hidden or
 * read-only. On save, the form is checked and the quantity must not exceed the purchased amount.
 * The cleaned values are then written back into mData and its custom-field list and returned as an
 * OK result.
 */
package com.sybefen.plugin.crm.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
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
 * 添加退货单产品
 */

public class EditReturnOrderProductItemActivity extends BaseAddOrEditRelativeProductAct {

    /**
     * Extra and saved-state key for the purchased line; its mAmount caps the return quantity in
     * isDataPrepared.
     */
    public static final String TRADE_PRODUCT_INFO = "trade_product_info";
    public static final int REQUEST_FROM_RELATIVEACTIVITY = 1110;

    private TextView productNameTW;//产品名称
    private TextView priceTW;//销售单价
    private EditText amountET;//数量
    private TextWatcher amountWatcher;
    private EditText discountET;//折扣
    private TextWatcher discountWatcher;
    private EditText returnPriceET;//退货单价
    private TextWatcher returnPriceWatcher;
    private EditText summaryET;//小计
    private TextWatcher summaryWatcher;
    private TradeProductInfo tradeProductInfo;

    /**
     * Pattern "0.00" prints the purchased amount in the over-limit message; for example, 3 prints
     * as "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");//保留两位小数
    private EditTextModel mRetutnPriceModel;
    private EditTextModel mAmountModel;
    private EditTextModel mSummaryModel;

    /**
     * Permission levels read from UDFAuthDataHelper in updateCustomViews: 0 hides the subtotal and
     * 1 makes it read-only. The default of 2 leaves the subtotal editable when no Price or Amount
     * field view is found.
     */
    private int mAuthReturnPrice = 2;
    private int mAuthAmount = 2;

    public static final double MAX = 1e10;
    /**
     * Packs everything the screen reads from its Intent. The same "product_info", "product_index"
     * and "user_defined_field_data_list_info" keys are used again for the result Intent in
     * setResult.
     */
    public static Intent getIntent(Context context, RelativeProductsData relativeProductsData
            , String title_name, int product_index, UserDefineFieldDataListInfo mUserDefineFieldDataListInfo
            , List<UserDefinedFieldInfo> mUserDefinedFieldInfos, boolean mIsEditModel, TradeProductInfo info) {
        Intent intent = new Intent(context, EditReturnOrderProductItemActivity.class);
        intent.putExtra("product_info", relativeProductsData);
        intent.putExtra("title_name", "退单产品");
        intent.putExtra("product_index", product_index);
        intent.putExtra("user_defined_filed_infos", (Serializable) mUserDefinedFieldInfos);
        intent.putExtra("user_defined_field_data_list_info", mUserDefineFieldDataListInfo);
        intent.putExtra("is_edit_model", mIsEditModel);
        intent.putExtra(TRADE_PRODUCT_INFO, info);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_edit_returnorder_product_item;
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.RETURNORDER_PRODUCT;
    }

    @Override
    protected String getAttachDataId() {
        // An empty id is returned when mData or its returnOrderProductId is null, so the attach
        // lookup never receives null.
        return mData == null ? "" : mData.returnOrderProductId == null ? "" : mData.returnOrderProductId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productNameTW = (TextView) findViewById(R.id.product_name);
        priceTW = (TextView) findViewById(R.id.product_price);
        // Reads mAuthReturnPrice and mAuthAmount, so it only has an effect once updateCustomViews
        // has stored them and dealModelViewsBeforeRender has created mSummaryModel.
        controlltSummaryTextForAuth();

        /**设置默认值*/
        //设置产品名称
        productNameTW.setText(mData.getInfo().mProductInfo.mShowName);

        //设置参考售价,判断有没有显示的权限
        String priceText = "*****";
        // A level of 0 means no view right, so the sale price stays masked as "*****".
        int auth = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price");
        if (auth != 0) {
            priceText = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(mData.getInfo().mExtraInfo.salePrice));
        }
        priceTW.setText("销售单价(元) " + priceText);

        //设置数量
        setText(amountET, CrmStrUtils.formatTrimmedDouble(mData.getInfo().mExtraInfo.mAmount));

        //设置退货单价
        if (FieldAuthUtils.isHasShowRight(mData.returnPrice)) {
            // The stored return price is shown grouped and money-formatted; without show right it
            // is masked instead.
            setText(returnPriceET, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(mData.returnPrice)));

        } else {
            setText(returnPriceET, "*****");
        }

        //设置小计
        setText(summaryET, CrmStrUtils.formatGrouped(mData.getInfo().mExtraInfo.summary));

        //选中 折扣框
        if (discountET != null) {
            discountET.requestFocus();
        }
        // All watchers are attached only after the default values are filled in above, so filling
        // in the defaults does not start any recomputation.
        amountWatcher = new RelativeProductTextWatcher(amountET, 10, 6, this, true) {
            @Override
            public void onValueChanged(String s) {
                // Subtotal = quantity × return price after stripping grouping commas; for example,
                // 3 × "1,200.50" gives 3601.5. A missing return-price field counts as 0.
                double returnPrice = Double.valueOf(SafeStrUtils.parseDoubleSafe(removeCommas(amountET.getText().toString().trim()))) * SafeStrUtils.parseDoubleSafe(removeCommas(returnPriceET == null ? "" : returnPriceET.getText().toString().trim()));
                String summary = CrmStrUtils.formatGroupedDouble(returnPrice);
                setText(summaryET, summary);
            }
        };

        discountWatcher = new RelativeProductTextWatcher(discountET, this, true) {
            @Override
            public void onValueChanged(String s) {
                // The discount is a percentage of mProductInfo.price, not of the displayed
                // salePrice.
                double discount = SafeStrUtils.parseDoubleSafe(removeCommas(discountET.getText().toString().trim()));
                String returnPrice = "*****";
                try {
                    //退货价格 = 折扣数*商品单价
                    returnPrice = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoneyDouble(discount * SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.price) / 100));
                } catch (Exception e) {
                }
                String summary = "*****";
                try {
                    //小计 = 折扣数*商品单价*数量 (单位是元)
                    summary = formatTwoDecimals(discount * SafeStrUtils.parseDoubleSafe(mData.getInfo().mProductInfo.price) / 100 * SafeStrUtils.parseDoubleSafe(removeCommas(amountET.getText().toString().trim())));
                } catch (Exception e) {
                }
                setText(returnPriceET, returnPrice);
                setText(summaryET, summary);
            }
        };

        returnPriceWatcher = new RelativeProductTextWatcher(returnPriceET, 10, 8, this) {
            @Override
            public void onValueChanged(String s) {
                double returnPrice = SafeStrUtils.parseDoubleSafe(removeCommas(returnPriceET.getText().toString().trim()));
                // Subtotal = return price × quantity, with the quantity taken as 0 when its field
                // is absent; for example, 25 × 4 = 100.00.
                String summary = formatTwoDecimals(returnPrice * SafeStrUtils.parseDoubleSafe(removeCommas(amountET == null ? "" : amountET.getText().toString().trim())));
                setText(summaryET, summary);
            }
        };

        summaryWatcher = new RelativeProductTextWatcher(summaryET, this) {
            @Override
            public void onValueChanged(String s) {
                double summary = SafeStrUtils.parseDoubleSafe(removeCommas(summaryET.getText().toString().trim()));
                double amount = SafeStrUtils.parseDoubleSafe(removeCommas(amountET.getText().toString().trim()));
                // Dividing by a zero quantity is skipped, so the return price and discount keep
                // their values while the quantity is empty or 0.
                if (amount != 0) {
                    //不等于零才做刷新退货单价与折扣数
                    double returnPrice = summary / amount;
                    // For example, a subtotal of 90 with quantity 3 gives a return price of 30.
                    setText(returnPriceET, CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoneyDouble(returnPrice)));
                    //当商品单价不为零才计算折扣数
                    if (EditReturnOrderProductItemActivity.this.price != 0) {
                        // Uses the inherited price field. With a return price of 30 and a price of
                        // 40, the discount is 30 / 40 × 100 = 75.
                        double disCount = returnPrice / EditReturnOrderProductItemActivity.this.price * 100;
                        setText(discountET, formatTwoDecimals(disCount));
                    }
                }
            }
        };

        // Each field is only present when its model view was found, so listeners are attached only
        // to existing fields.
        if (amountET != null) {
            amountET.addTextChangedListener(amountWatcher);
        }

        if (discountET != null) {
            discountET.addTextChangedListener(discountWatcher);
        }

        if (returnPriceET != null) {
            returnPriceET.addTextChangedListener(returnPriceWatcher);
        }

        if (summaryET != null) {
            summaryET.addTextChangedListener(summaryWatcher);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these four values are saved here; tradeProductInfo is restored from this bundle in
        // initData.
        outState.putSerializable("product_info", mData);
        outState.putString("title_name", mTitleName);
        outState.putInt("product_index", product_index);
        outState.putSerializable(TRADE_PRODUCT_INFO, tradeProductInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public boolean isDataPrepared() {
        // Each empty check applies only to fields that exist. A lone "." is rejected as well,
        // since it is not a number.
        String amount = amountET != null ? amountET.getText().toString().trim() : "";
        String returnPriceString = returnPriceET != null ? returnPriceET.getText().toString().trim() : "";
        String summaryString = summaryET != null ? summaryET.getText().toString().trim() : "";
        if (amountET != null) {
            if (amount.equals("") || amount.equals(".")) {
                ToastUtils.show("数量不能为空！");
                return false;
            }
        }
        if (returnPriceET != null) {
            if (returnPriceString.equals("") || returnPriceString.equals(".")) {
                ToastUtils.show("退货单价不能为空！");
                return false;
            }
        }
        if (summaryET != null) {
            // The subtotal is also rejected when it holds the too-large marker text.
            if (summaryString.equals("") || summaryString.equals(".") || summaryString.equals("太大啦")) {
                ToastUtils.show("小计不能为空！");
                return false;
            }
        }

        //退货数量不能大于总购买数量
        if (amountET != null) {
            // Grouping commas are removed before parsing; for example, "1,500" becomes 1500.
            double amountAllEdit = amount.equals("") ? 0 : SafeStrUtils.parseDoubleSafe(amountET.getText().toString().trim().replace(",", ""));

            // The check is skipped when the purchased amount is unknown. For example, returning 5
            // out of 3 bought is refused with a message showing 3.00.
            if (tradeProductInfo.mAmount != null && amountAllEdit > SafeStrUtils.parseDoubleSafe(tradeProductInfo.mAmount)) {
                ToastUtils.show("退货数量不得超过总购买数" + df.format(SafeStrUtils.parseDoubleSafe(tradeProductInfo.mAmount)));
                return false;
            }
        }
        return true;
    }

    @Override
    public void setResult(List<UserDefineFieldDataInfo> mUdfielddatas) {

        String amount = amountET != null ? amountET.getText().toString().trim() : "";
        String discountString = discountET != null ? discountET.getText().toString().trim() : "";
        String returnPriceString = returnPriceET != null ? returnPriceET.getText().toString().trim() : "";
        String summaryString = summaryET != null ? summaryET.getText().toString().trim() : "";

        if (amountET != null) {
            // The quantity is saved as 0 when the field is empty or FieldAuthUtils.isHasShowRight
            // rejects its text, and as 0 when the field is absent.
            mData.getInfo().mExtraInfo.mAmount = amount.equals("") ? 0 : FieldAuthUtils.isHasShowRight(amountET.getText().toString().trim().replace(",", "")) ? SafeStrUtils.parseDoubleSafe(amountET.getText().toString().trim().replace(",", "")) : 0;
        } else {
            mData.getInfo().mExtraInfo.mAmount = 0;
        }
        // Return price and subtotal are stored without grouping commas, exactly as typed
        // otherwise.
        mData.returnPrice = returnPriceString.replace(",", "");
        mData.getInfo().mExtraInfo.summary = summaryString.replace(",", "");
        // Copies the saved quantity into the custom field named subtotalFields[1] so the field
        // list matches mData; only the first match is updated.
        for (UserDefineFieldDataInfo info : mUdfielddatas) {
            if (TextUtils.equals(info.mFieldname, ProductCommonDefines.subtotalFields[1])) {
                info.mFieldvalue.mValue = CrmStrUtils.formatTrimmedDouble(mData.getInfo().mExtraInfo.mAmount);
                break;
            }
        }
        // The field list is attached to mData and also returned separately in the result Intent.
        mUserDefineFieldDataListInfo.mUdfielddatas = mUdfielddatas;
        mData.dataListInfo = mUserDefineFieldDataListInfo;

        Intent intent = new Intent();
        intent.putExtra("product_info", mData);
        intent.putExtra("product_index", product_index);
        intent.putExtra("user_defined_field_data_list_info", mUserDefineFieldDataListInfo);
        // The result is set before finish() so the caller receives it.
        setResult(Activity.RESULT_OK, intent);
        ToastUtils.show("保存成功");
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On a fresh start the purchased line comes from the launching Intent; after recreation it
        // comes from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            tradeProductInfo = (TradeProductInfo) getIntent().getSerializableExtra(TRADE_PRODUCT_INFO);
        }else{
            tradeProductInfo = (TradeProductInfo) savedInstanceState.getSerializable(TRADE_PRODUCT_INFO);
        }
    }

    @Override
    public void updateCustomViews(List<UserDefinedFieldInfo> mUserDefineFields, List<UserDefineFieldDataInfo> mUdfielddatas) {
        super.updateCustomViews(mUserDefineFields, mUdfielddatas);
        // Only an EditTextModel yields an editable field. Otherwise returnPriceET and
        // mAuthReturnPrice keep their earlier values.
        CustomFieldModelView model = getModelView("Price");//退货单价
        if (model != null) {
            if (model instanceof EditTextModel) {
                mRetutnPriceModel = (EditTextModel) model;
                mAuthReturnPrice = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price");
                returnPriceET = ((EditTextModel) model).getContentEdit();
            }
        }

        // The same lookup is done for quantity, giving amountET and mAuthAmount.
        CustomFieldModelView amountModel = getModelView("Amount");//数量
        if (amountModel != null) {
            if (amountModel instanceof EditTextModel) {
                mAmountModel = (EditTextModel) amountModel;
                mAuthAmount = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Amount");
                amountET = ((EditTextModel) amountModel).getContentEdit();
            }
        }

    }

    @Override
    protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> mUserDefineFields) {
        // The base result is computed before ProductID entries are removed from the caller's list.
        ArrayList<UserDefinedFieldInfo> result = super.resetFieldInfos(mUserDefineFields);
        //去掉产品
        if (mUserDefineFields != null) {
            Iterator<UserDefinedFieldInfo> iterator = mUserDefineFields.iterator();
            while (iterator.hasNext()) {
                UserDefinedFieldInfo info = iterator.next();
                // Only entries named ProductID are removed. The iterator is used for removal so
                // that the list can change during the loop.
                if (!"ProductID".equals(info.mFieldname)) {
                    continue;
                }
                iterator.remove();
            }
        }
        return super.resetFieldInfos(result);
    }

    @Override
    protected List<CustomFieldModelView> dealModelViewsBeforeRender(List<CustomFieldModelView> mModels) {
        List<CustomFieldModelView> result = null;
        if (mModels == null) {
            result = super.dealModelViewsBeforeRender(mModels);
        } else {
            // Copies the models in order and inserts the subtotal model directly after the Amount
            // field. If no Amount field exists, there is no subtotal view and summaryET stays
            // null.
            result = new ArrayList<>();
            for (CustomFieldModelView item : mModels) {
                result.add(item);
                UserDefinedFieldInfo tag = item.getTag();
                if (tag != null && "Amount".equals(tag.mFieldname)) {
                    mSummaryModel = new EditTextModel(mContext);
                    mSummaryModel.setTitle("小计(元)");
                    mSummaryModel.setHint("请输入");
                    result.add(mSummaryModel);
                    summaryET = mSummaryModel.getContentEdit();
                }
            }
        }
        return result;
    }

    /**
     * All field writes go through this method, so an absent field is silently ignored.
     */
    private void setText(EditText et, String value) {
        if (et != null) {
            et.setText(value);
        }
    }

    // 0: no view right, hide subtotal; 1: read only, subtotal not editable
    private void controlltSummaryTextForAuth() {
        if (mAuthReturnPrice == 0 || mAuthAmount == 0) {
            if (mSummaryModel != null) {
                mSummaryModel.getView().setVisibility(View.GONE);
            }
        } else if (mAuthReturnPrice == 1 || mAuthAmount == 1) {
            if (mSummaryModel != null) {
                mSummaryModel.getContentEdit().setFocusable(false);
            }
        }
    }
}
