/*
 * Caches the views of one search result row for SearchOpporOfSomeCustomerListAdapter, including
 * the row's root view.
 */
package com.sybefen.plugin.crm.opportunity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 搜索某客户下商机
 */

public class SearchOpporOfSomeCustomerListViewHolder{
    public TextView opportunityName; //商机名称
    public TextView ownerName;//负责人
    public TextView createTime;//创建时间
    public ImageView bottomLine;
    public View itemView;
}
