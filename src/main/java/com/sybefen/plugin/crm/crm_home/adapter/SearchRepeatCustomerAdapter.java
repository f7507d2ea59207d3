/*
 * Renders a list of CustomerInfo records, one row per customer, with name, deal status, owner,
 * create time, last follow time and high-seas name, plus an optional pick row and a cancel icon.
 * getView inflates a row or reuses a recycled one through ViewHolder, then applies the showFields
 * visibility filter. bindViewHolder then writes the texts and the pick-row click handler, and
 * isChooseCustomerShown and isSpecialStatus set the pick row, the spacer height and the cancel
 * icon. getView reads the list, date format, activity, inflater, field filter and callback fields
 * on every call, so they must be set before the list is drawn.
 */
package com.sybefen.plugin.crm.crm_home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.CustomerClickCallback;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchRepeatCustomerAdapter extends BaseAdapter {


    /**
     * Backing list that getCount and getItem read directly, so it must be non-null once the
     * adapter is attached.
     */
    List<CustomerInfo> customerInfos;
    /**
     * Formats createTime and lastFollowTime, which pass through new Date(long) and so are read as
     * epoch milliseconds.
     */
    SimpleDateFormat dateFormat;
    /**
     * Used only as the context for converting the spacer height from dp to pixels.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Names of the fields to show. When null, each row keeps the visibility it was inflated with,
     * or the visibility it last had when recycled.
     */
    List<String> showFields;
    /**
     * May be null, in which case taps on the pick row do nothing.
     */
    private CustomerClickCallback clickCallback;

    @Override
    public int getCount() {
        return customerInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return customerInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with a customer when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without attaching it to the parent (false), and every subview
        // lookup is cached in a holder stored as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.crm_customer_searchrepeat_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.repeat_customer_name);
            holder.ownerContainer = convertView.findViewById(R.id.customer_judege_persion);
            holder.highSeasContainer = convertView.findViewById(R.id.customer_highsea);
            holder.createTimeContainer = convertView.findViewById(R.id.customer_create_time);
            holder.followTimeContainer = convertView.findViewById(R.id.follow_visit_time_ll);
            // The owner, create-time and high-seas containers reuse the same key and value ids, so
            // these lookups are scoped to each container rather than to the whole row.
            holder.ownerKeyView = (TextView) holder.ownerContainer.findViewById(R.id.tv_leads_item_part_key);
            holder.ownerValueView = (TextView) holder.ownerContainer.findViewById(R.id.tv_leads_item_part_value);
            holder.createTimeKeyView = (TextView) holder.createTimeContainer.findViewById(R.id.tv_leads_item_part_key);
            holder.createTimeValueView = (TextView) holder.createTimeContainer.findViewById(R.id.tv_leads_item_part_value);
            holder.followTimeLabelView = (TextView) holder.followTimeContainer.findViewById(R.id.crm_search_repeate_time_label);
            holder.followTimeView = (TextView) holder.followTimeContainer.findViewById(R.id.crm_search_repeate_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.repeat_customer_status);
            holder.highSeasKeyView = (TextView) holder.highSeasContainer.findViewById(R.id.tv_leads_item_part_key);
            holder.highSeasValueView = (TextView) holder.highSeasContainer.findViewById(R.id.tv_leads_item_part_value);
            holder.stubView = convertView.findViewById(R.id.stub_view);
            holder.pickCustomerContainer = convertView.findViewById(R.id.search_pick_customer_ll);
            holder.cancelView = convertView.findViewById(R.id.iv_repeat_customer_cancel);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each block hides a view when its field name is absent from showFields and shows it when
        // present; the current-visibility test only skips redundant calls. Example:
        // ["Name","OwnerID"] keeps the name and owner visible and hides status, create time,
        // follow time and high seas.
        if(showFields != null){
            if(!showFields.contains("Name") && holder.nameView.getVisibility() != View.GONE){
                holder.nameView.setVisibility(View.GONE);
            }else if(showFields.contains("Name") && holder.nameView.getVisibility() == View.GONE){
                holder.nameView.setVisibility(View.VISIBLE);
            }
            if(!showFields.contains("DealStatus") && holder.statusView.getVisibility() != View.GONE){
                holder.statusView.setVisibility(View.GONE);
            }else if(showFields.contains("DealStatus") && holder.statusView.getVisibility() == View.GONE){
                holder.statusView.setVisibility(View.VISIBLE);
            }
            if(!showFields.contains("OwnerID") && holder.ownerContainer.getVisibility() != View.GONE){
                holder.ownerContainer.setVisibility(View.GONE);
            } else if(showFields.contains("OwnerID") && holder.ownerContainer.getVisibility() == View.GONE){
                holder.ownerContainer.setVisibility(View.VISIBLE);
            }
            if(!showFields.contains("CreateTime") && holder.createTimeContainer.getVisibility() != View.GONE){
                holder.createTimeContainer.setVisibility(View.GONE);
            }else if(showFields.contains("CreateTime") && holder.createTimeContainer.getVisibility() == View.GONE){
                holder.createTimeContainer.setVisibility(View.VISIBLE);
            }
            if(!showFields.contains("LastFollowTime") && holder.followTimeContainer.getVisibility() != View.GONE){
                holder.followTimeContainer.setVisibility(View.GONE);
            }else if(showFields.contains("LastFollowTime") && holder.followTimeContainer.getVisibility() == View.GONE){
                holder.followTimeContainer.setVisibility(View.VISIBLE);
            }
            if(!showFields.contains("HighSeasName") && holder.highSeasContainer.getVisibility() != View.GONE){
                holder.highSeasContainer.setVisibility(View.GONE);
            }else if(showFields.contains("HighSeasName") && holder.highSeasContainer.getVisibility() == View.GONE){
                holder.highSeasContainer.setVisibility(View.VISIBLE);
            }

        }
        CustomerInfo customerInfo = (CustomerInfo) getItem(position);
        bindViewHolder(holder, customerInfo);
        // The spacer's layout params are edited in place and reassigned so the new height takes
        // effect. The spacer is 11dp when the pick row is visible and 22dp when it is gone.
        ViewGroup.LayoutParams layoutParams = holder.stubView.getLayoutParams();
        if(isChooseCustomerShown(customerInfo)){
            holder.pickCustomerContainer.setVisibility(View.VISIBLE);
            layoutParams.height = FSScreen.dip2px(activity, 11);
            holder.stubView.setLayoutParams(layoutParams);
        }else{
            holder.pickCustomerContainer.setVisibility(View.GONE);
            layoutParams.height = FSScreen.dip2px(activity, 22);
            holder.stubView.setLayoutParams(layoutParams);
        }
        // The cancel icon appears only for status 4.
        if(isSpecialStatus(customerInfo)){
            holder.cancelView.setVisibility(View.VISIBLE);
        }else{
            holder.cancelView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Every text is rewritten on each call, because a recycled row still shows the previous
     * customer's values.
     */
    private void bindViewHolder(ViewHolder holder, final CustomerInfo customer) {
        holder.nameView.setText(customer.mShowName);
        holder.ownerKeyView.setText("负责人");
        if (customer != null && customer.owner != null) {
            holder.ownerValueView.setText(customer.owner.name);
        } else {
            holder.ownerValueView.setText("");
        }
        holder.createTimeKeyView.setText("创建时间");
        // The time and deal-status values are shown only when FieldAuthUtils.isHasShowRight
        // accepts the raw value; otherwise five asterisks replace them.
        holder.createTimeValueView.setText(FieldAuthUtils.isHasShowRight(customer.createTime) ? dateFormat.format(new Date(customer.createTime)) : "*****");
        holder.followTimeLabelView.setText("最后跟进时间");
        holder.followTimeView.setText(FieldAuthUtils.isHasShowRight(customer.lastFollowTime)?dateFormat.format(new Date(customer.lastFollowTime)):"*****");
        // The deal-status code is mapped through CustomerDealStat to its description text.
        holder.statusView.setText(FieldAuthUtils.isHasShowRight(customer.dealStatus)?CustomerDealStat.getDealStat(customer.dealStatus).getDes() : "*****");
        holder.highSeasKeyView.setText("所属公海");
        // The check uses highSeasName, but the text shown is mShowHighSeasName; an empty name
        // clears the value.
        if (customer != null && !TextUtils.isEmpty(customer.highSeasName)) {
            holder.highSeasValueView.setText(customer.mShowHighSeasName);
        } else {
            holder.highSeasValueView.setText("");
        }
        if(customer != null){
            // The listener is replaced on every bind so that a recycled row reports the customer
            // it now shows, which is captured as the final parameter.
            holder.pickCustomerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickCallback != null){
                        clickCallback.onReceiveClick(customer);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when isShowChooseCustomer is exactly 1L; 0 or any other value hides the
     * pick row.
     */
    private boolean isChooseCustomerShown(CustomerInfo customer){
        if(customer != null && 1L == customer.isShowChooseCustomer){
            return true;
        }
        return false;
    }

    /**
     * Returns true only for status 4; any other status, or a null customer, gives false.
     */
    private boolean isSpecialStatus(CustomerInfo customer){
        if(customer != null && 4 == customer.status){
            return true;
        }
        return false;
    }


    /**
     * Caches the subview lookups for one row and is stored as that row's tag.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView ownerKeyView;
        TextView ownerValueView;
        TextView createTimeKeyView;
        TextView createTimeValueView;
        TextView followTimeLabelView;
        TextView followTimeView;
        TextView statusView;
        TextView highSeasKeyView;
        TextView highSeasValueView;
        View ownerContainer;
        View highSeasContainer;
        View createTimeContainer;
        View followTimeContainer;
        View stubView;
        View pickCustomerContainer;
        View cancelView;
    }
}
