/*
 * Binds OpportunityInfo rows into a single item layout that holds two sub-layouts: one for
 * before-sale records and one for after-sale records. The constructor flag picks which one is
 * shown. Each field goes through FieldAuthUtils.isHasShowRight, and a field the user may not see
 * is shown as "*****". The holder finds the views of both sub-layouts once, so a single holder
 * type serves either mode.
 */
package com.sybefen.plugin.crm.opportunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.helper.RobotoLightHelper;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class PipeListAdapter extends BaseListAdapter<OpportunityInfo, PipeListItemHolder> {

    /**
     * Fixed at construction. The one-argument constructor leaves it false, which means before-sale
     * rows.
     */
    private boolean afterSale = false;

    public PipeListAdapter(Context context) {
        super(context);
    }

    public PipeListAdapter(Context context, boolean afterSale){
        super(context);
        this.afterSale = afterSale;
    }

    @Override
    protected View createItemView(Context context, int i, OpportunityInfo info) {
        // Inflates with no parent, so any layout params set on the item's root are not applied
        // against the list.
        return LayoutInflater.from(context).inflate(R.layout.item_opportunity_pipe_list, null);
    }

    @Override
    protected void bindHolder(PipeListItemHolder holder, int i, OpportunityInfo info) {
        // Both sub-layouts get their visibility set in each branch, so a view bound earlier in the
        // other mode still shows the right half.
        if(!afterSale){
            holder.beforeSaleLayout.setVisibility(View.VISIBLE);
            holder.afterSaleLayout.setVisibility(View.GONE);

            holder.companyName.setText(FieldAuthUtils.isHasShowRight(info.mName) ? info.mName : "*****");
            holder.customerName.setText(FieldAuthUtils.isHasShowRight(info.mCustomerName) ? info.mCustomerName : "*****");
            // The date is formatted with the adapter's context and the amount with grouping. Both
            // are formatted only after the permission check passes.
            holder.expectedDealTime.setText(FieldAuthUtils.isHasShowRight(info.mExpectedDealTime) ? DateTimeUtils.formatTime5(context, info.mExpectedDealTime) : "*****");
            holder.expectedAmount.setText(FieldAuthUtils.isHasShowRight(info.mExpectedSalesAmount) ? CrmStrUtils.formatGrouped(info.mExpectedSalesAmount):"*****");

            // The divider is hidden only under the last row. For example, with 4 rows it is hidden
            // at index 3 and shown at 0 to 2. The after-sale branch does not touch it.
            if(i == getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            }else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }else {
            holder.beforeSaleLayout.setVisibility(View.GONE);
            holder.afterSaleLayout.setVisibility(View.VISIBLE);

            holder.afterOpportunityName.setText(FieldAuthUtils.isHasShowRight(info.mName) ? info.mName : "*****");
            holder.afterCustomerName.setText(FieldAuthUtils.isHasShowRight(info.mCustomerName) ? info.mCustomerName : "*****");
            holder.lastFollowTime.setText(FieldAuthUtils.isHasShowRight(info.mLastFollowTime) ? CrmStrUtils.formatDate(info.mLastFollowTime) : "*****");
            // The stay duration gets 天 as a suffix, so 5 shows as "5天". A masked value still keeps
            // the suffix as "*****天".
            holder.pauseTime.setText(FieldAuthUtils.isHasShowRight(info.mAfterStageStayTime) ? info.mAfterStageStayTime + "天" : "*****天");
        }

    }

    @Override
    protected PipeListItemHolder createHolder(View view, int i, OpportunityInfo info) {
        PipeListItemHolder holder = new PipeListItemHolder();
        holder.companyName = (TextView) view.findViewById(R.id.tv_company);
        holder.customerName = (TextView) view.findViewById(R.id.tv_customer);
        holder.expectedDealTime = (TextView) view.findViewById(R.id.tv_date);
        holder.expectedAmount = (TextView) view.findViewById(R.id.tv_money);
        holder.unitText = (TextView) view.findViewById(R.id.tv_unit);
        holder.bottomLine= (ImageView) view.findViewById(R.id.iv_bottom_line);

        holder.beforeSaleLayout = (LinearLayout) view.findViewById(R.id.before_sale_layout);
        holder.afterSaleLayout = (LinearLayout) view.findViewById(R.id.after_sale_layout);
        holder.afterOpportunityName = (TextView) view.findViewById(R.id.opportunity_name);
        holder.afterCustomerName = (TextView) view.findViewById(R.id.customer_name);
        holder.lastFollowTime = (TextView) view.findViewById(R.id.last_follow_time);
        holder.pauseTime = (TextView) view.findViewById(R.id.pause_time);

        // The font is applied once, when the holder is created, not on every bind, so it stays on
        // the view through later binds.
        RobotoLightHelper.applyRobotoLight(holder.expectedAmount);

        return holder;
    }
}
