/*
 * Renders customer rows, each with the customer's name and a nested list of that customer's
 * opportunities. createHolder looks up the name view and two containers, createItemView inflates
 * the row and keeps the inflater, and bindHolder fills the row. The customer area opens the
 * customer detail screen and each opportunity row opens its own opportunity detail screen.
 */
package com.sybefen.plugin.crm.data_board.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.data_board.beans.DataBoardSASOpportunityInfo;
import com.sybefen.plugin.crm.data_board.beans.DataboardSASCustomerInfo;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;

public class CustomerOpportunityAdapter extends BaseListAdapter<DataboardSASCustomerInfo, CustomerOpportunityViewHolder> {


    private LayoutInflater inflater;

    public CustomerOpportunityAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View createItemView(Context context, int position, final DataboardSASCustomerInfo info) {
        // The inflater is kept in a field because bindHolder uses it for the nested opportunity
        // rows, so an item view has to be created before any bind.
        inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.item_customer_opportunity, null);
    }

    @Override
    protected void bindHolder(CustomerOpportunityViewHolder holder, int position, final DataboardSASCustomerInfo info) {
        holder.nameView.setText(info.getName());
        // The listener is set again on every bind so that a reused row opens the customer it
        // currently shows.
        holder.customerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CustomerDetailAct.getIntent(context, info.getCustomerID()));
            }
        });

        // Clears the nested rows first so a reused row doesn't keep a previous customer's
        // opportunities; a null opportunity list leaves the container empty.
        holder.oppContainer.removeAllViews();
        if (null != info.getDataBoardSASOpportunityInfos()) {
            for (int i = 0; i < info.getDataBoardSASOpportunityInfos().size(); i++) {
                View view = inflater.inflate(R.layout.item_customer_opportunity_sub, null);
                TextView title = ((TextView) view.findViewById(R.id.title));
                TextView contentText = (TextView) view.findViewById(R.id.content_text);
                // Labels are numbered from one: the first opportunity is labelled "商机1" and the
                // third "商机3".
                title.setText("商机" + (i + 1));
                final DataBoardSASOpportunityInfo oppInfo = info.getDataBoardSASOpportunityInfos().get(i);
                contentText.setText(oppInfo.getName());
                holder.oppContainer.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(OpportunityDetailAct.getIntent(context, oppInfo.getOpportunityID()));
                    }
                });
            }
        }
    }

    @Override
    protected CustomerOpportunityViewHolder createHolder(View convertView, int position, DataboardSASCustomerInfo info) {
        CustomerOpportunityViewHolder holder = new CustomerOpportunityViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.customer_name);
        holder.oppContainer = (LinearLayout) convertView.findViewById(R.id.opp_container);
        holder.customerContainer = (LinearLayout) convertView.findViewById(R.id.customer_container);
        return holder;
    }
}
