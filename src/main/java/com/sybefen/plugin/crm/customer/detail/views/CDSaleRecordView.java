/*
 * Shows a customer's latest sales record with the record count as subtitle, or a placeholder when
 * there is none. The record shows sender, feed type, time and content on one line. Both click
 * callbacks go through openSaleRecordFeed. That method derives add permission, the feed origin and
 * tag visibility from PermissionController, then passes a CrmFeedConfig to Shell.b together with
 * the hosting Activity.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.crm.CrmFeedConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.customer.detail.beans.CDSaleRecordData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客户详情销售记录
 */
public class CDSaleRecordView extends CDViewBase {
    /**
     * bindData may write a normalized mContent back into this object.
     */
    private CDSaleRecordData saleRecordData;
    private TextView senderNameText, feedTypeText, sendTimeText, contentText;

    public CDSaleRecordView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        setTitle("销售记录");

        View contentView = inflater.inflate(R.layout.cd_sale_record_content, null);
        senderNameText = (TextView) contentView.findViewById(R.id.sender_name);
        feedTypeText = (TextView) contentView.findViewById(R.id.feed_type);
        sendTimeText = (TextView) contentView.findViewById(R.id.send_time);
        contentText = (TextView) contentView.findViewById(R.id.content);
        outerLayout.addView(contentView);

        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (data != null) {
            saleRecordData = (CDSaleRecordData) data;

            // mHasRecord alone chooses the state; the count and texts are not consulted for it.
            if (saleRecordData.mHasRecord) {
                senderNameText.setText(saleRecordData.mSenderName);
                feedTypeText.setText(saleRecordData.mFeedType);

                // Null or empty content is stored back as "" so the replaceAll calls below never
                // run on null.
                if (TextUtils.isEmpty(saleRecordData.mContent))
                    saleRecordData.mContent = "";
                String content = saleRecordData.mContent;
                // Newlines and tabs become spaces so multi-line content shows on one line, e.g.
                // "a\nb\tc" becomes "a b c".
                content = content.replaceAll("\n", " ");
                content = content.replaceAll("\t", " ");
                contentText.setText(content);

                // mSendTime is treated as milliseconds since the epoch and formatted in the
                // device's default time zone and locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                sendTimeText.setText(format.format(new Date(saleRecordData.mSendTime)));

                setSubtitle(saleRecordData.mSaleRecordCount + "个");

                feedTypeText.setVisibility(View.VISIBLE);
                sendTimeText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
            } else {
                // The sender name view holds the placeholder, so it stays visible while the other
                // three views hide.
                senderNameText.setText("暂无销售记录");
                feedTypeText.setVisibility(View.GONE);
                sendTimeText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);

                setSubtitle("0个");
            }
        }
    }

    @Override
    public void onRootClick(View v) {
        openSaleRecordFeed();
    }

    @Override
    public void onInnerClick(View v) {
        openSaleRecordFeed();
    }

    private void openSaleRecordFeed() {
        PermissionController controller = new PermissionController(saleRecordData.mAuthData, CDSaleRecordView.this.enterType);
        // Either add permission enables adding. With only Customer_AddService, canAdd is true and
        // from stays SERVE_RECORD; Customer_AddEvent switches from to SALES_RECORD.
        boolean canAdd = controller.isContainPermission(CustomerAuthEnum.Customer_AddEvent) || controller.isContainPermission(CustomerAuthEnum.Customer_AddService);
        int from = CrmFeedConfig.SERVE_RECORD;
        if (controller.isContainPermission(CustomerAuthEnum.Customer_AddEvent))
            from = CrmFeedConfig.SALES_RECORD;

        // 是否展示全部标签：有查看全部的特殊权限，或来自公海
        boolean isShowAllTag = controller.isContainPermission(CustomerAuthEnum.Customer_ViewFeedCard)
                || controller.isFromHighSea();

        // The title and disabled time selection are fixed; the customer ID and name come from the
        // bound data, so a non-null bind must come before any click.
        CrmFeedConfig config = new CrmFeedConfig.Builder()
                .setTitle("销售记录")
                .setFrom(from)
                .setCustomerId(saleRecordData.mCustomerID)
                .setChooseTime(false)
                .setCustomerName(saleRecordData.mCustomerName)
                .setCanAdd(canAdd)
                .setShowAllTag(isShowAllTag)
                .build();
        // The cast requires the view to have been created with an Activity context.
        Shell.b((Activity) context, config);
    }
}
