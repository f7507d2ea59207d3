/*
 * Shows a home card for a contract nearing its end. The constructor builds the header and inflates
 * the card body, and bindData fills the body from the first entry of the card's result list, with
 * the total count in the header. A row tap opens that entry's contract detail, and a title tap
 * opens a sub-page for the DEADLINE_COMPACT card type. The contractResult field is written by both
 * bindData and onListItemClick from the SmartCard passed in, so it holds whichever card was bound
 * or tapped last.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubPageBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 合同到期提醒
 */
public class SCDeadlineCompactView extends SCViewBase {
    private TextView customerNameView;
    private TextView deadlineValueView;
    private TextView leaveDateView;
    private TextView contractNameView;
    /**
     * Only the first entry of this result's card list is ever shown or opened.
     */
    private GetPreExpireContractCustomerListResult contractResult;

    public SCDeadlineCompactView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitleVisible(true);
        setHeader(R.drawable.fcrm_cards_icon_expiring_contracts, "即将到期的合同", "");
        typeText.setTextColor(Color.parseColor("#F98083"));

        // Inflated without a parent and added to contentLayout below; with a null parent the
        // layout root's own layout_ attributes are not applied.
        View view = layoutInflater.inflate(R.layout.layout_smartcard_deadline_compact, null);
        customerNameView = (TextView) view.findViewById(R.id.tv_customer_name);
        deadlineValueView = (TextView) view.findViewById(R.id.tv_compact_deadline_value);
        leaveDateView = (TextView) view.findViewById(R.id.tv_compact_deadline_leave_date_value);
        contractNameView = (TextView) view.findViewById(R.id.tv_compact_name);

        RobotoThinHelper.applyRobotoThin(leaveDateView);

        this.contentLayout.addView(view);
        // Tagging the root view with this object lets code that only holds the view get back to
        // the card.
        this.rootView.setTag(this);
    }

    @Override
    public void bindData(Object cardDataObj) {
        SmartCard smartCar = (SmartCard) cardDataObj;
        contractResult = (GetPreExpireContractCustomerListResult) smartCar.getData();
        // A null result, a missing list or an empty list blanks every field and the header count,
        // so no text from an earlier bind is left behind.
        if (contractResult == null || contractResult.mCards == null || contractResult.mCards.size() == 0) {
            customerNameView.setText("");
            deadlineValueView.setText("");
            leaveDateView.setText("");
            contractNameView.setText("");
            setHeader(R.drawable.fcrm_cards_icon_expiring_contracts, "即将到期的合同", "");
        } else {
            customerNameView.setText(contractResult.mCards.get(0).mShowCustomerName);
            SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日");
            // mContractEndTime is read as epoch milliseconds and formatted with zero-padded year,
            // month and day; when the field-auth check denies it, five asterisks replace the date.
            deadlineValueView.setText(FieldAuthUtils.isHasShowRight(contractResult.mCards.get(0).mContractEndTime) ? s.format(new Date(contractResult.mCards.get(0).mContractEndTime)) : "*****");
            leaveDateView.setText((FieldAuthUtils.isHasShowRight(contractResult.mCards.get(0).mContractRemainingDays) ? "" + contractResult.mCards.get(0).mContractRemainingDays : "*****"));
            contractNameView.setText(contractResult.mCards.get(0).mShowTitle);
            // The header count comes from mCount, not from the list size, so a count of 3 shows as
            // 3单 even if fewer entries arrived.
            setHeader(R.drawable.fcrm_cards_icon_expiring_contracts, "即将到期的合同", contractResult.mCount + "单");
        }
    }

    @Override
    public void onListItemClick(XListView listView, Object cardDataObj) {
        if (cardDataObj != null) {
            SmartCard smartCar = (SmartCard) cardDataObj;
            contractResult = (GetPreExpireContractCustomerListResult) smartCar.getData();
            try {
                // A null result, null list or empty list surfaces here as NullPointerException or
                // IndexOutOfBoundsException, which is caught and turned into a toast instead of
                // opening anything.
                context.startActivity(ContractDetailActivity.getIntent(context, contractResult.mCards.get(0).mCustomerTradeID));
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                ToastUtils.show("即将到期的合同:网络返回数据错误");
            }
        }
    }

    @Override
    public void onTitleClick(View tvopt) {
        // The sub-page is chosen by card type and a title string only, so a title tap works even
        // before any data is bound.
        CrmSubPageBaseActivity.startCrmSubPageBaseActivity(context, SmartCardType.DEADLINE_COMPACT.getValue(), context.getString(R.string.crm_subpage_deadline_compact_title));
    }
}
