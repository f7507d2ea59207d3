/*
 * Renders contract reminders for the customer detail screen as rows added straight into
 * outerLayout, with the inner layout hidden. bindData inflates one row for each already-expired
 * contract and then one for each soon-to-expire contract. It keeps the row views and their
 * ContractTipInfo objects in two lists filled in the same order. Each row and its close icon carry
 * that shared position as a tag, so openTradeInfo and closeTip can map a clicked view back to its
 * tip. Closing a row detaches it and posts a CustomerDetailTipCloseEvent with the contract ID.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.ContractTipInfo;
import com.sybefen.plugin.crm.customer.detail.beans.CDNotificationData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailTipCloseEvent;
import com.sybefen.plugin.crm.trade.TradeInfoActivity;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒模块，这里只显示消息提醒数据，类似合同到期等
 */
public class CDNotificationView extends CDViewBase {

    /**
     * Kept after binding so openTradeInfo can build permissions from its auth data at click time.
     */
    private CDNotificationData notificationData;
    /**
     * Rows currently attached to outerLayout; position i here matches position i in contractTips
     * and the tag stored on the row.
     */
    private List<LinearLayout> contractRowViews;
    private List<ContractTipInfo> contractTips;

    public CDNotificationView(Context context, LayoutInflater inflater) {
        super(context, inflater);

        // Only outerLayout is used; reminder rows are appended below whatever it already holds.
        innerLayout.setVisibility(View.GONE);
        rootView.setTag(this);

        outerLayout.setBackgroundResource(R.color.item_bg_color);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType) {
        this.enterType = enterType;
        // With null data nothing is rebuilt, so rows from an earlier bind stay on screen.
        if (data != null) {
            notificationData = (CDNotificationData) data;

            // 合同过期提醒
            if (contractRowViews == null)
                contractRowViews = new ArrayList<>();
            else {
                // Rows from a previous bind are detached before the list is cleared, otherwise a
                // second bindData would show every reminder twice.
                for (LinearLayout layout : contractRowViews)
                    outerLayout.removeView(layout);

                contractRowViews.clear();
            }
            if (contractTips == null)
                contractTips = new ArrayList<>();
            else
                contractTips.clear();

            // One counter runs across both lists, so will-expire rows continue the numbering: with
            // 2 expired and 1 will-expire tip the tags are 0, 1 and 2, and tag 2 selects
            // contractTips.get(2).
            int index = 0;
            if (notificationData.mContractHasExpireList != null) {
                for (ContractTipInfo tipInfo : notificationData.mContractHasExpireList) {
                    contractTips.add(tipInfo);
                    // Inflated without a parent; the row is attached later with addView.
                    LinearLayout rowView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cd_notification_view_contract_has_expire_cell, null);
                    ((LinearLayout) rowView.findViewById(R.id.special_tip_layout)).setBackgroundResource(R.drawable.has_been_expired_tip_bg);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTradeInfo(v);
                        }
                    });

                    TextView contractInfoText = (TextView) rowView.findViewById(R.id.text);
                    ImageView closeImage = (ImageView) rowView.findViewById(R.id.close);

                    contractInfoText.setText(tipInfo.mInfo);
                    contractInfoText.setTextColor(Color.parseColor("#cccccc"));
                    closeImage.setTag(index);
                    // The row copies the close icon's tag, so a click on either view yields the
                    // same index.
                    rowView.setTag(closeImage.getTag());
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeTip(v);
                        }
                    });

                    contractRowViews.add(rowView);
                    outerLayout.addView(rowView);
                    index++;
                }
            }

            if (notificationData.mContractWillExpireList != null) {
                for (ContractTipInfo tipInfo : notificationData.mContractWillExpireList) {
                    contractTips.add(tipInfo);
                    // Uses the same cell layout as expired rows.
                    LinearLayout rowView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cd_notification_view_contract_has_expire_cell, null);
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTradeInfo(v);
                        }
                    });

                    TextView contractInfoText = (TextView) rowView.findViewById(R.id.text);
                    ImageView closeImage = (ImageView) rowView.findViewById(R.id.close);

                    contractInfoText.setText(tipInfo.mInfo);
                    closeImage.setTag(index);
                    rowView.setTag(closeImage.getTag());
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeTip(v);
                        }
                    });

                    contractRowViews.add(rowView);
                    outerLayout.addView(rowView);
                    index++;
                }
            }
        }
    }

    @Override
    public void onRootClick(View v) {
    }

    @Override
    public void onInnerClick(View v) {
    }

    /**
     * Expects the Integer tag set in bindData; the cast unboxes it into a position in
     * contractTips.
     */
    final void openTradeInfo(View v) {
        int index = (int) v.getTag();
        ContractTipInfo info = contractTips.get(index);
        // The permission controller is rebuilt from the current notificationData and enterType on
        // each click.
        context.startActivity(TradeInfoActivity.getIntent(context, info.mCustomerTradeID, new PermissionController(notificationData.mAuthData, enterType)));
    }

    /**
     * Only the row view is detached and both lists keep their entries, so the tags of the
     * remaining rows still index correctly.
     */
    final void closeTip(View v) {
        int index = (int) v.getTag();
        outerLayout.removeView(contractRowViews.get(index));

        // 销毁当前tip
        CustomerDetailTipCloseEvent event = new CustomerDetailTipCloseEvent(contractTips.get(index).mContractID);
        // Any further handling of the closed contract is left to subscribers of this event.
        PublisherEvent.post(event);
    }
}
