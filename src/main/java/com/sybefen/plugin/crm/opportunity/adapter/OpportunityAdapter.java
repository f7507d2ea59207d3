/*
 * Binds a list of OpportunityInfo records to list rows. Each row shows the name, the amount with
 * comma grouping, the expected date as year-month-day, a status description and a loss-type name,
 * plus an optional customer section. The list arrives later through setOpportunities, which
 * redraws the view; until then getCount reports zero rows. getView inflates a row only when no
 * recycled view is passed. It caches the row's child views in a Holder stored as the view's tag,
 * so later rebinds skip the findViewById lookups.
 */
package com.sybefen.plugin.crm.opportunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.opportunity.beans.OpportunityInfo;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OpportunityAdapter extends BaseAdapter {

    private List<OpportunityInfo> opportunities;
    private Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    /**
     * Fixed at construction; decides for every row whether the customer section is shown.
     */
    private boolean showCustomerName = false;

    public OpportunityAdapter(Context ctx, boolean showCustomerName) {
        this.showCustomerName = showCustomerName;
        context = ctx;
    }

    public OpportunityAdapter(Context ctx) {
        this(ctx, false);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list appear
     * only after another notifyDataSetChanged; passing null empties the view through getCount.
     */
    public void setOpportunities(List<OpportunityInfo> Opportunities) {

        this.opportunities = Opportunities;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return opportunities == null ? 0 : opportunities.size();
    }

    /**
     * Precondition: a list has been set and position is below getCount, otherwise the list access
     * throws.
     */
    public OpportunityInfo getOpportunity(int position) {
        return opportunities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getOpportunity(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        OpportunityInfo opportunity = getOpportunity(position);
        if (convertView == null) {

            // Inflated without a parent; the list view attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.public_row_opportunity, null);

            holder = createHolder(convertView);

            // Storing the holder as the tag lets the else branch recover the same child views from
            // a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }

        holder.nameText.setText(opportunity.mName);
        holder.amountText.setText(StringUtils.formatNumberWithCommas(opportunity.mExpectedSalesAmount));
        // mExpectedDealTime is read as epoch milliseconds by Date and formatted in the device's
        // default time zone.
        holder.dateText.setText(dateFormat.format(new Date(opportunity.mExpectedDealTime)));
        // With 5 items only position 4 shows the divider; the else branch is needed because a
        // recycled row may still carry VISIBLE from an earlier last row.
        if (position == getCount() - 1){
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // Both branches set visibility explicitly for the same recycling reason.
        if (showCustomerName) {
            holder.customerView.setVisibility(View.VISIBLE);
            holder.customerNameText.setText(opportunity.mCustomerName);
        } else {
            holder.customerView.setVisibility(View.GONE);
        }

        // The integer status code is mapped to an OpportunityStatus whose des text is displayed.
        OpportunityStatus status = OpportunityStatus.getOpportunityStatus(opportunity.mStatus);

        holder.statusText.setText(status.des);
        holder.loseTypeText.setText(opportunity.mLoseTypeName);
        // The flag layout is hidden on every row regardless of data.
        holder.flagView.setVisibility(View.GONE);
        return convertView;
    }

    private Holder createHolder(View root) {

        Holder viewHolder = new Holder();
        viewHolder.dividerView = root.findViewById(R.id.divider);

        viewHolder.nameText = (TextView) root.findViewById(R.id.opportunity_name);

        viewHolder.amountText = (TextView) root.findViewById(R.id.amount_text);

        viewHolder.dateText = (TextView) root.findViewById(R.id.expectDateText);

        viewHolder.flagView = root.findViewById(R.id.clinch_flag_layout);

        viewHolder.loseTypeText = (TextView) root.findViewById(R.id.lose_type_text);

        viewHolder.statusText = (TextView) root.findViewById(R.id.clinchStatusText);

        viewHolder.customerView = root.findViewById(R.id.Layout_customer);

        viewHolder.customerNameText = (TextView) root.findViewById(R.id.text_customer_name);

        return viewHolder;

    }

    class Holder {
        View dividerView;
        TextView nameText;
        TextView amountText;
        TextView dateText;
        View flagView;
        View customerView;
        TextView loseTypeText;
        TextView statusText;
        TextView customerNameText;
    }
}
