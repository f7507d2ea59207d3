/*
 * A display-only row that shows a title and a balance text from an inflated vertical layout.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

/**
 * 余额垂直的模板
 */
public class BalanceVerticalModel extends CrmModelView {
    private TextView titleView;
    private TextView balanceText;

    public BalanceVerticalModel(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        // Inflates with no parent and without attaching, so the caller adds the returned view to a
        // parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_balance_vertical, null, false);
        titleView = (TextView) view.findViewById(R.id.title);
        balanceText = (TextView) view.findViewById(R.id.balance_text);
        return view;
    }

    /**
     * Never empty, so getResultListNotEmpty always asks its presenter for a result.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }
    //余额
    public void setBalance(String title) {
        // The parameter named title holds the balance text.
        balanceText.setText(title);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {

    }
}
