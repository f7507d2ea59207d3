/*
 * BaseAdapter that draws customer rows, each with name, level, status text, owner and last
 * follow-up time, plus one action button. The button's label and callback depend on
 * allocationMode. updateData swaps the list and the mode together and triggers a redraw. Row and
 * button taps go to the single OnCustomerClickListener. Holder caches a row's child views on the
 * recycled View through its tag.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class NewCustomerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty. updateData may set it to null, in which case getCount reports 0 rows.
     */
    private List<CustomerInfo> customers = new ArrayList<>();
    /**
     * While null, taps on rows and buttons do nothing.
     */
    OnCustomerClickListener listener = null;
    /**
     * When true, every row shows the allocate button. When false, only rows with status 2 show the
     * receive button.
     */
    boolean allocationMode = false;

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    /**
     * onContentClick fires for a tap on the row itself. The other two methods fire for the action
     * button, depending on allocationMode at the moment of the tap.
     */
    public interface OnCustomerClickListener {
        void onContentClick(CustomerInfo customer, int position);

        void onAllocationClick(CustomerInfo customer, int position);

        void onReceiveClick(CustomerInfo customer);
    }

    public NewCustomerAdapter(Context context, boolean allocationMode) {
        this.context = context;
        this.allocationMode = allocationMode;
    }

    public void setOnCustomerClickListener(OnCustomerClickListener l) {
        listener = l;
    }

    /**
     * Stores the given list itself and redraws the list.
     */
    public void updateData(List<CustomerInfo> customers, boolean allocationMode) {
        this.customers = customers;
        this.allocationMode = allocationMode;
        notifyDataSetChanged();
    }

    /**
     * When true, this hides the action button on every row and turns on the top line of the first
     * row.
     */
    private boolean hideAssign = false;
    private boolean topLineVisible = false;

    /**
     * Does not call notifyDataSetChanged, so the change shows only when rows are next bound.
     */
    public void setShowTopLine(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    @Override
    public int getCount() {
        return customers == null ? 0 : customers.size();
    }

    public CustomerInfo getCustomer(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a customer when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomerInfo info = getCustomer(position);

        Holder holder;
        // Inflates a new row only when nothing can be recycled. A recycled row reuses the Holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_customer_new, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (info.isUnRead) {
            holder.newNotifyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newNotifyIcon.setVisibility(View.GONE);
        }

        // Status 1 shows the pending label whatever the deal status. Otherwise the label comes
        // from getDealStatusText, which gives an empty string for values outside 1 to 3.
        if (info.status == 1) {
            holder.statText.setText("报备中");
        } else if (info.dealStatus == 1) {
            holder.statText.setText(getDealStatusText(info.dealStatus));
        } else {
            holder.statText.setText(getDealStatusText(info.dealStatus));
        }


        holder.chargerKeyText.setText("负责人");
        // A missing owner shows "--" instead of throwing.
        holder.chargerValueText.setText(info.owner == null ? "--" : info.owner.name);

        holder.timeKeyText.setText("最后跟进时间");
        holder.timeValueText.setText(DateTimeUtils.formatTime(context, info.lastFollowTime));

        // The trade and stage sections are always hidden and the owner and time sections always
        // shown. This must be set on each bind because recycled rows keep old visibility.
        holder.tradeLayout.setVisibility(View.GONE);
        holder.stageLayout.setVisibility(View.GONE);
        holder.chargerLayout.setVisibility(View.VISIBLE);
        holder.timeLayout.setVisibility(View.VISIBLE);

        holder.nameText.setText(info.name);

        if (!TextUtils.isEmpty(info.level)) {
            holder.levelText.setVisibility(TextView.VISIBLE);
            holder.levelText.setText(info.level);
        } else {
            // INVISIBLE rather than GONE keeps the level's space, so row layout stays aligned.
            holder.levelText.setVisibility(TextView.INVISIBLE);
        }
        // Worked case: with allocationMode false, a status 2 row shows the receive label and a
        // status 1 row shows no button. With allocationMode true, every row shows the allocate
        // label.
        if (!hideAssign) {
            if (allocationMode) {
                holder.assignButton.setText("分配");
                holder.assignButton.setVisibility(View.VISIBLE);
            } else {
                if (info.status == 2) {
                    holder.assignButton.setText("领取");
                    holder.assignButton.setVisibility(View.VISIBLE);
                } else {
                    holder.assignButton.setVisibility(View.GONE);
                }
            }
        } else {
            holder.assignButton.setVisibility(View.GONE);
        }
        // 设置点击监听事件
        holder.assignButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (allocationMode) {
                    if (listener != null) {
                        listener.onAllocationClick(info, position);
                    }
                } else {
                    if (listener != null) {
                        listener.onReceiveClick(info);
                    }
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(info, position);
                }
            }
        });

        // The top line shows only above the first row, and only when hideAssign or topLineVisible
        // is set.
        if (position == 0 && (hideAssign || topLineVisible)) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps deal status 1, 2 and 3 to their labels; any other value yields "".
     */
    private String getDealStatusText(int dealStatus) {
        String str = "";
        switch (dealStatus) {
            case 1:
                str = "未成交";
                break;

            case 2:
                str = "已成交";
                break;

            case 3:
                str = "多次成交";
                break;
        }
        return str;
    }

    class Holder {
        TextView userNameText, updateTimeText, nameText, statText, levelText,
                tradeKeyText, tradeValueText, stageKeyText, stageValueText, chargerKeyText, chargerValueText, timeKeyText, timeValueText,
                assignButton;
        ImageView newNotifyIcon;
        ViewGroup tradeLayout, stageLayout, chargerLayout, timeLayout;
        View topLine, bottomLine;
    }


    /**
     * The four part layouts use the same child ids for their key and value texts, so those lookups
     * are scoped to each layout rather than to the whole row.
     */
    private Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.userNameText = (TextView) view.findViewById(R.id.user_name_text);
        holder.updateTimeText = (TextView) view
                .findViewById(R.id.update_time_text);
        holder.nameText = (TextView) view.findViewById(R.id.name_text);
        holder.statText = (TextView) view.findViewById(R.id.stat_text);
        holder.levelText = (TextView) view
                .findViewById(R.id.tv_customer_level);
        holder.newNotifyIcon = (ImageView) view
                .findViewById(R.id.item_customer_newnotify);

        holder.tradeLayout = (ViewGroup) view
                .findViewById(R.id.layout_customer_item_trade);
        holder.stageLayout = (ViewGroup) view
                .findViewById(R.id.layout_customer_item_stage);
        holder.chargerLayout = (ViewGroup) view
                .findViewById(R.id.layout_customer_item_charger);
        holder.timeLayout = (ViewGroup) view
                .findViewById(R.id.layout_customer_item_time);


        holder.tradeKeyText = (TextView) holder.tradeLayout.findViewById(R.id.tv_customers_item_part_key);
        holder.tradeValueText = (TextView) holder.tradeLayout.findViewById(R.id.tv_customers_item_part_value);
        holder.stageKeyText = (TextView) holder.stageLayout.findViewById(R.id.tv_customers_item_part_key);
        holder.stageValueText = (TextView) holder.stageLayout.findViewById(R.id.tv_customers_item_part_value);
        holder.chargerKeyText = (TextView) holder.chargerLayout.findViewById(R.id.tv_customers_item_part_key);
        holder.chargerValueText = (TextView) holder.chargerLayout.findViewById(R.id.tv_customers_item_part_value);
        holder.timeKeyText = (TextView) holder.timeLayout.findViewById(R.id.tv_customers_item_part_key);
        holder.timeValueText = (TextView) holder.timeLayout.findViewById(R.id.tv_customers_item_part_value);

        holder.assignButton = (TextView) view
                .findViewById(R.id.customer_item_assign);

        holder.topLine = view.findViewById(R.id.iv_top_line);
        holder.bottomLine = view.findViewById(R.id.iv_bottom_line);

        return holder;
    }
}
