/*
 * Smart card listing customers whose profiles are incomplete, showing the first entry's name,
 * unfinished field count and completion percentage. bindData stores the result that the button and
 * title handlers later read. The button publishes a card-delete event that carries the first
 * customer's ID and name. Tapping the card or title opens the customer's detail and publishes a
 * delete event carrying only the card type.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeDeleteCardEvent;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import de.greenrobot.event.core.PublisherEvent;

public class SCCompleteInfoView extends SCViewBase {

    private TextView customerNameView;
    private TextView customerCountView;
    private TextView deadlineValueView;
    private TextView completeInfoButton;

    /**
     * Result of the last bind; the button and the title click act on its first entry.
     */
    private GetToBeFinishedCustomerListResult completeInfoResult;

    public SCCompleteInfoView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.setTitleVisible(true);
        arrowView.setVisibility(View.GONE);
        setHeader(R.drawable.fcrm_cards_icon_incomplete_customer_information, "待完善资料的客户", "");
        typeText.setTextColor(Color.rgb(139, 125, 125));

        View root = inflater.inflate(R.layout.layout_smartcard_complete_info, null);
        customerNameView = (TextView) root.findViewById(R.id.tv_customer_name);
        customerCountView = (TextView) root.findViewById(R.id.tv_customer_info_num);
        deadlineValueView = (TextView) root.findViewById(R.id.tv_compact_deadline_leave_date_value);

        completeInfoButton = (TextView) root.findViewById(R.id.tv_to_complete_info);
        // Uses the first entry of the last bound result, if it has one. The delete
        // event carries the customer ID and name.
        completeInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeInfoResult != null && completeInfoResult.mCards != null && completeInfoResult.mCards.size() > 0) {
                    PublisherEvent.post(new CRMHomeDeleteCardEvent(SmartCardType.COMPLETE_INFO, completeInfoResult.mCards.get(0).mCustomerID, completeInfoResult.mCards.get(0).mCustomerName));
                }
            }
        });

        RobotoThinHelper.applyRobotoThin(deadlineValueView);  	//转换字体
        contentLayout.addView(root);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data) {
        SmartCard card = (SmartCard) data;
        completeInfoResult = (GetToBeFinishedCustomerListResult) card.getData();

        // Empty data clears the texts and returns, leaving the result for the click handlers
        // empty.
        if (completeInfoResult == null || completeInfoResult.mCards == null || completeInfoResult.mCards.size() == 0) {
            customerNameView.setText("");
            customerCountView.setText("");
            deadlineValueView.setText("");
            return;
        }

        customerNameView.setText(completeInfoResult.mCards.get(0).mShowCustomerName);
        // Number of unfinished fields for the first customer.
        customerCountView.setText("" + completeInfoResult.mCards.get(0).mUnFinishedCount);

        // The server sends a fraction. Example: "0.756" × 100 is cast to int, giving 75. If
        // parsing throws NumberFormatException, a toast is shown and 0 is displayed.
        String percentStr = completeInfoResult.mCards.get(0).mPercentOfCustomerInfo;
        int percent = 0;
        try {
            percent = (int) (SafeStrUtils.parseDoubleSafe(percentStr) * 100);
        } catch (NumberFormatException e) {
            ToastUtils.show("服务器传来错误的百分比格式");
        }
        deadlineValueView.setText(percent + "");
    }

    @Override
    public void onListItemClick(XListView listView, Object data) {
        if (data != null) {
            SmartCard card = (SmartCard) data;
            completeInfoResult = (GetToBeFinishedCustomerListResult) card.getData();
            try {
                context.startActivity(CustomerDetailAct.getIntent(context, completeInfoResult.mCards.get(0).mCustomerID));
            } catch (NullPointerException e) {
                ToastUtils.show("待完善资料的客户:网络返回数据错误");
            } catch (IndexOutOfBoundsException e) {
                ToastUtils.show("待完善资料的客户:网络返回数据错误");
            }
            // Posted after trying to open the detail screen, including when that attempt failed
            // and showed a toast.
            PublisherEvent.post(new CRMHomeDeleteCardEvent(SmartCardType.COMPLETE_INFO));
        }
    }

    @Override
    public void onTitleClick(View v) {
        // Does nothing unless a prior bindData supplied at least one entry.
        if (completeInfoResult == null || completeInfoResult.mCards == null || completeInfoResult.mCards.size() == 0) {
            return;
        }
        context.startActivity(CustomerDetailAct.getIntent(context, completeInfoResult.mCards.get(0).mCustomerID));
        PublisherEvent.post(new CRMHomeDeleteCardEvent(SmartCardType.COMPLETE_INFO));
    }
}
