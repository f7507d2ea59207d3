/*
 * Renders a list of selectable products where each row shows a name, a checkbox, a price label and
 * an optional quantity stepper. bindHolder fills each row from its SelectProductInfo, takes the
 * price from the sale price or the list price according to priceType, and masks it as asterisks
 * when field authorization returns 0. bindAmountControls then wires the minus and plus buttons and
 * a text watcher, and all three write the quantity into info.mExtraInfo.mAmount. Picked state
 * lives in the ISelectProduct listener: the adapter only asks onIsPicked, and it calls
 * onSelectProduct when a row is tapped or when the quantity crosses 1. In SALE_PRICE mode a
 * positive limitOrderAmount caps the quantity, and subclasses get the onBindExtra hook after each
 * row is bound.
 */
package com.sybefen.plugin.crm.selectobject.product.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

public class NewSelectProductAdapter extends BaseListAdapter<SelectProductInfo, SelectProductHolder> {
    /**
     * Owns picked state: the adapter stores no selection of its own and asks onIsPicked on every
     * bind and click.
     */
    private ISelectProduct selectListener;
    private boolean showAmountControl;
    private boolean showTotalPrice;
    private OrderProductPriceType priceType = OrderProductPriceType.PRODUCT_PRICE;
    /**
     * Remembers the watcher attached to each quantity field so the next bind can remove it; weak
     * keys let the fields of discarded rows be collected.
     */
    private final Map<EditText, TextWatcher> numberWatchers = new WeakHashMap<EditText, TextWatcher>();

    /**
     * Leaves showTotalPrice false and priceType at PRODUCT_PRICE. A null listener is only
     * reported, and construction continues.
     */
    public NewSelectProductAdapter(Context context, boolean showAmountControl, ISelectProduct selectListener) {
        super(context);
        this.showAmountControl = showAmountControl;
        this.selectListener = selectListener;
        if (selectListener == null) {
            RunTimeParamCheckUtil.reportIllegalParam("SelectProductAdapter mSelectProduct == null.");
        }
    }

    public NewSelectProductAdapter(Context context, boolean showAmountControl, boolean showTotalPrice, OrderProductPriceType priceType, ISelectProduct selectListener) {
        super(context);
        this.showAmountControl = showAmountControl;
        this.selectListener = selectListener;
        this.priceType = priceType;
        this.showTotalPrice = showTotalPrice;
        if (selectListener == null) {
            RunTimeParamCheckUtil.reportIllegalParam("SelectProductAdapter mSelectProduct == null.");
        }
    }

    @Override
    protected View createItemView(Context context, int i, SelectProductInfo selectProductInfo) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because no parent is passed, the layout params on the row's root element are not
        // applied.
        View convertView = inflater.inflate(R.layout.item_select_order_product, null);
        return convertView;
    }

    @Override
    protected void bindHolder(final SelectProductHolder holder, final int position, final SelectProductInfo info) {
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on fake placeholder items are ignored.
                if (!info.isFakeProduct) {
                    selectListener.onSelectProduct(info);
                }
            }
        });

        // Only the last row hides its divider; the else restores it because row views are reused.
        if (position == this.getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(info.mProductInfo.mShowName);

        if (selectListener.onIsPicked(info)) {
            holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_selected);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
        }

        // The select-all sentinel row shows only its name and checkbox, with no price text or
        // quantity controls.
        if (TextUtils.equals("select_all_product", info.mProductInfo.productID)) {
            holder.unit1Text.setVisibility(View.GONE);
            holder.unit2Text.setVisibility(View.GONE);
            holder.addMinusLayout.setVisibility(View.GONE);
        } else {
            String pricePrefix = "价格(元/" + info.mProductInfo.mShowUnit + ")  ";
            SpannableStringBuilder showPriceStr = new SpannableStringBuilder();
            String price;
            // SALE_PRICE reads the sale price and switches to the sale-price label; PRODUCT_PRICE
            // and any other type use the product's list price with the plain label.
            switch (priceType) {
                case SALE_PRICE:
                    price = info.mExtraInfo.salePrice;
                    pricePrefix = "销售单价(元/" + info.mProductInfo.mShowUnit + ")  ";
                    break;
                case PRODUCT_PRICE:
                default:
                    price = info.mProductInfo.price;
                    break;
            }

            String priceStr ;

            // An auth result of 0 masks the price as asterisks. Sale prices need auth on the
            // order-product Price field. Other modes need auth on the product Price field and use
            // the product's own price when the order-product field returns 0.
            if (priceType == OrderProductPriceType.SALE_PRICE) {
                if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price") != 0) {
                    priceStr = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(price));
                } else {
                    priceStr = "*****";
                }
            } else {
                if (UDFAuthDataHelper.findFieldAuth(ServiceObjectType.Product.value, "Price") != 0) {
                    priceStr = UDFAuthDataHelper.findFieldAuth(ServiceObjectType.OrderProduct.value, "Price") == 0 ? info.mProductInfo.price : price;
                    priceStr = CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(priceStr));
                } else {
                    priceStr = "*****";
                }
            }

            // A null formatted price leaves the price text empty.
            showPriceStr.append((priceStr == null ? "" : priceStr));

            // With totals on, " * " and the trimmed quantity are appended after the price, so a
            // picked row with amount 3 reads as its price times 3.
            if (showTotalPrice) {
                String numPrefix = " * ";
                showPriceStr.append(numPrefix + CrmStrUtils.formatTrimmedDouble(info.mExtraInfo.mAmount));
            }

            holder.unit1Text.setVisibility(View.VISIBLE);
            holder.unit1Text.setText(pricePrefix);
            holder.unit1Text.getPaint().setFakeBoldText(true);
            holder.unit2Text.setVisibility(View.VISIBLE);
            holder.unit2Text.setText(showPriceStr);
            // Quantity controls are bound only for real product rows, and only after both labels
            // are set.
            bindAmountControls(holder, info, position);
        }


        // Runs for every row, including the select-all row, so subclasses can decorate a row after
        // the base binding.
        onBindExtra(holder, position, info);
    }

    @Override
    protected SelectProductHolder createHolder(View mView, int itemViewType, SelectProductInfo item) {
        SelectProductHolder holder = new SelectProductHolder();
        holder.itemLayout = (LinearLayout) mView.findViewById(R.id.item_select_product);
        holder.nameText = (TextView) mView.findViewById(R.id.tv_select_product_name);
        holder.unit1Text = (TextView) mView.findViewById(R.id.tv_select_product_unit1);
        holder.unit1Text.getPaint().setFakeBoldText(true);
        holder.unit2Text = (TextView) mView.findViewById(R.id.tv_select_product_unit2);
        holder.checkBox = (ImageView) mView.findViewById(R.id.cb_select);

        holder.bottomLine = (ImageView) mView.findViewById(R.id.iv_bottom_line);
        holder.addMinusLayout = (RelativeLayout) mView.findViewById(R.id.rl_add_minus_product);
        holder.minusButton = (ImageView) mView.findViewById(R.id.btn_minus_product);
        holder.addButton = (ImageView) mView.findViewById(R.id.btn_add_product);
        holder.numberEdit = (EditText) mView.findViewById(R.id.et_number_product);
        holder.indexLayout = (LinearLayout) mView.findViewById(R.id.layout_index);
        holder.indexText = (TextView) mView.findViewById(R.id.text_index);

        holder.noContentText = (TextView) mView.findViewById(R.id.text_no_content_item);
        holder.productItemLayout = (LinearLayout) mView.findViewById(R.id.layout_product_item);
        return holder;
    }

    /**
     * Shows or hides the stepper and wires its buttons and text field. Each of them writes the
     * quantity into info.mExtraInfo.mAmount, and the buttons then refresh the whole list.
     */
    private void bindAmountControls(final SelectProductHolder holder, final SelectProductInfo info, final int position) {
        if (!showAmountControl) {
            holder.addMinusLayout.setVisibility(View.GONE);
        } else {

            holder.addMinusLayout.setVisibility(View.VISIBLE);
            // A no-op listener makes the layout clickable, so taps on the stepper area are
            // consumed here instead of reaching an enclosing clickable view.
            holder.addMinusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A picked item never binds with a quantity of 0 or less: the quantity is raised to 1
            // and stored.
            if (info.mExtraInfo.mAmount <= 0) {
                if (selectListener.onIsPicked(info)) {
                    info.mExtraInfo.mAmount = 1;
                }
            }


            EditInputUtils.setIntegerInput(holder.numberEdit);
            EditInputUtils.setDecimalInput(holder.numberEdit, 6);
            EditInputUtils.setMaxIntegerDigits(holder.numberEdit, 10);
            // The tag is set before setText, so the previous watcher, which is still attached,
            // sees the new position and skips the update unless it was bound to this same
            // position.
            holder.numberEdit.setTag(position);
            // In SALE_PRICE mode the stored amount is always shown; in other modes an unpicked row
            // shows 0 whatever amount it holds.
            if (priceType == OrderProductPriceType.SALE_PRICE) {
                holder.numberEdit.setText(CrmStrUtils.formatTrimmedDouble(info.mExtraInfo.mAmount));
            } else {
                if (selectListener.onIsPicked(info)) {
                    holder.numberEdit.setText(CrmStrUtils.formatTrimmedDouble(info.mExtraInfo.mAmount));
                } else {
                    holder.numberEdit.setText("0");
                }
            }

            // Only picked rows can take focus for typing a quantity.
            if (selectListener.onIsPicked(info)) {
                holder.numberEdit.setFocusableInTouchMode(true);
            } else {
                holder.numberEdit.setFocusableInTouchMode(false);
            }

            // Each bind replaces the watcher on the EditText. The tag check makes a watcher
            // bound to an earlier position do nothing.
            TextWatcher oldWatcher = numberWatchers.get(holder.numberEdit);
            if (oldWatcher != null) {
                holder.numberEdit.removeTextChangedListener(oldWatcher);
            }
            TextWatcher numberWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int tempPosition = (Integer) holder.numberEdit.getTag();//防止复用item导致的位置识别错误
                    if (tempPosition == position) {
                        try {

                            // Reads the item from the adapter's list at the captured position,
                            // which the tag check has confirmed still belongs to this field.
                            SelectProductInfo pu = NewSelectProductAdapter.this.items.get(position);
                            pu.mExtraInfo.mAmount = SafeStrUtils.parseDoubleSafe(s.toString());
                            // For a picked item, an entry that parses to 0 or less is stored as 1,
                            // but the field text is not rewritten here.
                            if (pu.mExtraInfo.mAmount <= 0) {
                                if (selectListener.onIsPicked(pu)) {
                                    pu.mExtraInfo.mAmount = 1;
                                }
                            }
                            // A limit of 0 or less means no cap. With a limit of 5, typing 8 shows
                            // the toast and rewrites the field to 5, which fires this watcher
                            // again and stores 5 without exceeding the cap.
                            if (priceType == OrderProductPriceType.SALE_PRICE &&
                                    pu.mExtraInfo.mAmount > pu.mExtraInfo.limitOrderAmount &&
                                    pu.mExtraInfo.limitOrderAmount > 0) {
                                ToastUtils.show("退货数量不得超过总购买数" + pu.mExtraInfo.limitOrderAmount);
                                holder.numberEdit.setText(CrmStrUtils.formatTrimmedDouble(pu.mExtraInfo.limitOrderAmount));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            holder.numberEdit.addTextChangedListener(numberWatcher);
            numberWatchers.put(holder.numberEdit, numberWatcher);

            // The minus button is disabled below 1, for example at 0 or 0.5.
            if (info.mExtraInfo.mAmount < 1) {
                holder.minusButton.setEnabled(false);
            } else {
                holder.minusButton.setEnabled(true);
            }

            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going from 1 to 0 disables minus and, if the item is picked, reports it
                    // through onSelectProduct. Starting from 0.5 gives -0.5.
                    info.mExtraInfo.mAmount--;
                    if (info.mExtraInfo.mAmount < 1) {
                        holder.minusButton.setEnabled(false);
                        if (selectListener.onIsPicked(info)) {
                            selectListener.onSelectProduct(info);
                        }
                    } else {
                        holder.minusButton.setEnabled(true);
                    }
                    // Rebinding every row reapplies the quantity rules, the checkbox and the
                    // button states from the updated amount.
                    NewSelectProductAdapter.this.notifyDataSetChanged();
                }
            });
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In SALE_PRICE mode with a limit of 3, pressing plus at 3 gives 4, which is
                    // clamped back to 3 with a toast.
                    info.mExtraInfo.mAmount++;
                    if (priceType == OrderProductPriceType.SALE_PRICE &&
                            info.mExtraInfo.mAmount > info.mExtraInfo.limitOrderAmount &&
                            info.mExtraInfo.limitOrderAmount > 0) {
                        info.mExtraInfo.mAmount = info.mExtraInfo.limitOrderAmount;
                        ToastUtils.show("退货数量不得超过总购买数" + info.mExtraInfo.limitOrderAmount);
                    }
                    if (info.mExtraInfo.mAmount < 1) {
                        holder.minusButton.setEnabled(false);
                    } else {
                        holder.minusButton.setEnabled(true);
                        // Once the quantity reaches 1 or more, an unpicked item is reported
                        // through onSelectProduct.
                        if (!selectListener.onIsPicked(info)) {
                            selectListener.onSelectProduct(info);
                        }
                    }
                    NewSelectProductAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Hook called at the end of every bind; it does nothing here.
     */
    protected void onBindExtra(SelectProductHolder holder, int position, SelectProductInfo info) {
    }

    /**
     * Callbacks from the adapter: onIsPicked is queried on each bind, click and text change, and
     * onSelectProduct is called on row taps and when the stepper crosses 1.
     */
    public interface ISelectProduct {
        boolean onIsPicked(SelectProductInfo info);

        void onSelectProduct(SelectProductInfo info);

        boolean onlyChooseOne();

    }

}
