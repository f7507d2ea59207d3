/*
 * A single-row view that inflates its own layout to show a title, an amount and a unit, with a
 * masked or zero fallback when the amount is hidden or absent.
 */
package com.sybefen.plugin.crm.customer.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;

public class BalanceItemView extends LinearLayout {
    private TextView titleView;
    private TextView amountView;
    private TextView unitView;

    public BalanceItemView(Context context) {
        this(context, null);
    }

    public BalanceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_customer_balance_item, this, true);
        titleView = (TextView) findViewById(R.id.title);
        amountView = (TextView) findViewById(R.id.amount);
        unitView = (TextView) findViewById(R.id.unit);
    }

    /**
     * When hidden, it always shows *** 元, whatever the entity holds; when visible, a null entity
     * shows 0 元 and otherwise the entity's own amount and unit show.
     */
    public void showBalance(String title, BalanceFormatHelper.BalanceEntity balanceEntity, boolean visible){
        setTitle(title);
        if(visible){
            if(balanceEntity==null){
                setAmount("0");
                setUnit("元");
            }else{
                setAmount(balanceEntity.amount);
                setUnit(balanceEntity.unit);
            }
        }else{
            setAmount("***");
            setUnit("元");
        }
    }

    /**
     * Null or empty input is ignored and the previous text stays, so an entity with an empty unit
     * leaves the unit shown before rather than a blank one.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
    }

    public void setAmount(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            this.amountView.setText(amount);
        }
    }

    public void setUnit(String unit) {
        if (!TextUtils.isEmpty(unit)) {
            this.unitView.setText(unit);
        }
    }
}
