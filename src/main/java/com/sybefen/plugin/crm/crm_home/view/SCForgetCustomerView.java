/*
 * Shows a home card about the first customer left without follow-up. The constructor builds the
 * header with the title arrow hidden and inflates the body. bindData fills the customer name, last
 * follow time and days since then from the first entry of the result list, and puts the total
 * count in the header. A row tap or a title tap opens that customer's detail and posts a
 * CRMHomeDeleteCardEvent for FORGET_CUSTOMER. The unfollowedResult field is overwritten by
 * bindData and by a row tap, and the title tap reads whatever was stored last.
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
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeDeleteCardEvent;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;

import de.greenrobot.event.core.PublisherEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 遗忘客户提醒
 */
public class SCForgetCustomerView extends SCViewBase {
    private TextView customerNameView;
    private TextView lastFollowTimeView;
    private TextView lastFollowDaysView;
    /**
     * onTitleClick depends on this having been set by an earlier bindData or row tap; while it is
     * null a title tap does nothing.
     */
    private GetUnFollowedCustomerListResult unfollowedResult;

    public SCForgetCustomerView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitleVisible(true);
        arrowView.setVisibility(View.GONE);
        setHeader(R.drawable.fcrm_cards_icon_forgotten_customers, "遗忘客户提醒", "");
        typeText.setTextColor(Color.parseColor("#FCB970"));

        View view = layoutInflater.inflate(R.layout.layout_smartcard_forget_customer, null);
        customerNameView = (TextView) view.findViewById(R.id.tv_customer_name);
        // The last follow time and the day count sit in views with ids tv_compact_deadline_value
        // and tv_compact_deadline_leave_date_value inside this card's own layout.
        lastFollowTimeView = (TextView) view.findViewById(R.id.tv_compact_deadline_value);
        lastFollowDaysView = (TextView) view.findViewById(R.id.tv_compact_deadline_leave_date_value);

        RobotoThinHelper.applyRobotoThin(lastFollowDaysView);

        this.contentLayout.addView(view);
        this.rootView.setTag(this);
    }

    @Override
    public void bindData(Object cardDataObj) {
        SmartCard smartCar = (SmartCard) cardDataObj;
        unfollowedResult = (GetUnFollowedCustomerListResult) smartCar.getData();
        // A null result, null list or empty list clears all three fields and the header count.
        if (unfollowedResult == null || unfollowedResult.mCards == null || unfollowedResult.mCards.size() == 0) {
            customerNameView.setText("");
            lastFollowTimeView.setText("");
            lastFollowDaysView.setText("");
            setHeader(R.drawable.fcrm_cards_icon_forgotten_customers, "遗忘客户提醒", "");
        } else {
            customerNameView.setText(unfollowedResult.mCards.get(0).mShowCustomerName);
            // Unlike the contract card, this pattern adds hours and minutes; mCustomerFollowTime
            // is read as epoch milliseconds.
            SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            if (FieldAuthUtils.isHasShowRight(unfollowedResult.mCards.get(0).mCustomerFollowTime)) {
                lastFollowTimeView.setText(s.format(new Date(unfollowedResult.mCards.get(0).mCustomerFollowTime)));
            } else {
                lastFollowTimeView.setText("*****");
            }
            // Days since the last follow are masked with asterisks when the field-auth check
            // denies them; otherwise string concatenation turns them into text.
            if (FieldAuthUtils.isHasShowRight(unfollowedResult.mCards.get(0).mDaysOfLastFollowDay)) {
                lastFollowDaysView.setText("" + unfollowedResult.mCards.get(0).mDaysOfLastFollowDay);
            } else {
                lastFollowDaysView.setText("*****");
            }
            // The header count comes from mCount, so 5 shows as 5个.
            setHeader(R.drawable.fcrm_cards_icon_forgotten_customers, "遗忘客户提醒", unfollowedResult.mCount + "个");
        }
    }

    @Override
    public void onListItemClick(XListView listView, Object cardDataObj) {
        if (cardDataObj != null) {
            SmartCard smartCar = (SmartCard) cardDataObj;
            unfollowedResult = (GetUnFollowedCustomerListResult) smartCar.getData();
            try {
                // Missing or empty data raises one of the two caught exceptions, and each of them
                // shows the same toast.
                context.startActivity(CustomerDetailAct.getIntent(context, unfollowedResult.mCards.get(0).mCustomerID));
            } catch (NullPointerException e) {
                ToastUtils.show("遗忘客户提醒:网络返回数据错误");
            } catch (IndexOutOfBoundsException e) {
                ToastUtils.show("遗忘客户提醒:网络返回数据错误");
            }
            // This post sits after the try, so the delete event goes out whether the detail page
            // opened or the toast was shown.
            PublisherEvent.post(new CRMHomeDeleteCardEvent(SmartCardType.FORGET_CUSTOMER));
        }
    }

    @Override
    public void onTitleClick(View tvopt) {
        // The title tap checks the stored result up front rather than catching exceptions; with no
        // first entry it neither opens anything nor posts the delete event.
        if (unfollowedResult != null && unfollowedResult.mCards != null && unfollowedResult.mCards.size() > 0) {
            context.startActivity(CustomerDetailAct.getIntent(context, unfollowedResult.mCards.get(0).mCustomerID));
            PublisherEvent.post(new CRMHomeDeleteCardEvent(SmartCardType.FORGET_CUSTOMER));
        }
    }
}
