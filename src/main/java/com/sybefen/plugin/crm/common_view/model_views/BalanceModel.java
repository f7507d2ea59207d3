/*
 * Model view that shows a balance value with either a title or a unit label beside it.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

/***
 * 余额
 */

public class BalanceModel extends CrmModelView {

    private TextView balanceText;
    private TextView titleText;
    private TextView unitText;

    public BalanceModel(Context context) {
        super(context);
    }

    /**
     * Must run before setTitle, setBalance or reset, since those methods use the text views found
     * here.
     */
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_balance,null);
        balanceText = (TextView) view.findViewById(R.id.balance_text);
        titleText= (TextView) view.findViewById(R.id.title);
        unitText= (TextView) view.findViewById(R.id.unit);
        return view;
    }

    /**
     * Always reports non-empty, whatever the balance text holds.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
        // Title and unit are shown one at a time. A non-empty title hides the unit, while an empty
        // or null title hides itself and shows the unit.
        if (!TextUtils.isEmpty(title)){
            titleText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
        }else {
            titleText.setVisibility(View.GONE);
            unitText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHint(String hint) {

    }

    public void setBalance(String text){
        balanceText.setText(text);
    }

    @Override
    public void reset() {
        // Clears only the balance, so the title and unit visibility stay as they were last set.
        balanceText.setText("");
    }

}
