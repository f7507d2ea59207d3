/*
 * Caches the views of one pipe list row. One set of fields is for the before-sale layout and one
 * for the after-sale layout. PipeListAdapter fills both sets and shows one of them.
 */
package com.sybefen.plugin.crm.opportunity.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PipeListItemHolder {
    public TextView companyName;
    public TextView customerName;
    public TextView expectedDealTime;
    public TextView expectedAmount;
    public TextView unitText;
    public ImageView bottomLine;

    public LinearLayout beforeSaleLayout; //售前商机布局
    /**
     * The container for the after-sale fields below. PipeListAdapter switches its visibility
     * against beforeSaleLayout.
     */
    public LinearLayout afterSaleLayout;
    public TextView afterOpportunityName;
    public TextView afterCustomerName;
    public TextView lastFollowTime;
    public TextView pauseTime;

}
