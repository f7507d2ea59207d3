/*
 * Shows the "customers to be taken back" smart card, filled from the first entry of a
 * GetUnTakeBackCustomerListResult. bindData shows that entry's name, its follow-up deadline as a
 * formatted date, and its remaining time, and puts the result's total count in the header. When
 * FieldAuthUtils denies the right to show a field, that field is masked with asterisks. An empty
 * or missing result clears every text view. A card click opens customer detail for the first
 * entry. A title click opens the sub-page list for this card type.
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
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubPageBaseActivity;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SCRecycleCustomerView extends SCViewBase {

    private TextView customerNameView;
    private TextView deadlineView;
    private TextView leaveDateView;
    /**
     * Last result seen; both bindData and onListItemClick overwrite it.
     */
    private GetUnTakeBackCustomerListResult recycleResult;

    public SCRecycleCustomerView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.setTitleVisible(true);
        this.setHeader(R.drawable.fcrm_cards_icon_customers_will_be_recovered, "将被收回的客户", "");
        typeText.setTextColor(Color.rgb(250, 142, 74));
        View view = inflater.inflate(R.layout.layout_smartcard_recycle_customer,null);
        this.customerNameView = (TextView) view.findViewById(R.id.tv_customer_name);
        this.deadlineView = (TextView) view.findViewById(R.id.tv_compact_deadline_value);
        this.leaveDateView = (TextView) view.findViewById(R.id.tv_compact_deadline_leave_date_value);
        // Only the remaining-time value gets the Roboto Thin typeface.
        RobotoThinHelper.applyRobotoThin(this.leaveDateView);
        contentLayout.addView(view);
        rootView.setTag(this);
    }


    @Override
    public void bindData(Object resultObj) {
        this.recycleResult = (GetUnTakeBackCustomerListResult) ((SmartCard) resultObj).getData();
        // Only the first card of the list is shown. A null result, a null list or an empty list
        // falls to the else branch, which blanks the fields so stale text from an earlier bind is
        // not left behind.
        if(recycleResult != null && recycleResult.mCards != null && recycleResult.mCards.size() != 0) {
            this.customerNameView.setText(this.recycleResult.mCards.get(0).mShowCustomerName);
            // The pattern gives year, month and day with Chinese unit characters, then a 24-hour
            // hour:minute. It uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // The permission check is given the field's own value. When it fails, five asterisks
            // are shown in place of the deadline.
            if(FieldAuthUtils.isHasShowRight(this.recycleResult.mCards.get(0).mCustomerFollowTime)) {
                // mCustomerFollowTime is passed to new Date, so it is read as epoch milliseconds.
                this.deadlineView.setText(format.format(new Date(this.recycleResult.mCards.get(0).mCustomerFollowTime)));
            } else {
                this.deadlineView.setText("*****");
            }
            if(FieldAuthUtils.isHasShowRight(this.recycleResult.mCards.get(0).mRemainingTime)) {
                // The remaining time is shown as its plain number, with no unit added.
                this.leaveDateView.setText(this.recycleResult.mCards.get(0).mRemainingTime + "");
            } else {
                this.leaveDateView.setText("*****");
            }
            // The header count comes from mCount, not from the size of mCards, followed by the "个"
            // measure word.
            this.setHeader(R.drawable.fcrm_cards_icon_customers_will_be_recovered, "将被收回的客户", this.recycleResult.mCount + ("个"));
        } else {
            this.customerNameView.setText("");
            this.deadlineView.setText("");
            this.leaveDateView.setText("");
            this.setHeader(R.drawable.fcrm_cards_icon_customers_will_be_recovered, "将被收回的客户", "");
        }
    }

    /**
     * The clicked entity replaces recycleResult and is read as a SmartCard, so onListItemClick
     * does not depend on an earlier bindData call.
     */
    @Override
    public void onListItemClick(XListView listView, Object mEntity) {
        if (mEntity != null) {
            this.recycleResult = (GetUnTakeBackCustomerListResult) ((SmartCard) mEntity).getData();

            // A null data object or list throws NullPointerException, and an empty list throws
            // IndexOutOfBoundsException. Both show a data-error toast instead of opening detail.
            try {
                context.startActivity(CustomerDetailAct.getIntent(context,this.recycleResult.mCards.get(0).mCustomerID));
            } catch (NullPointerException ex) {
                ToastUtils.show("将被收回的客户:网络返回数据错误");
            } catch (IndexOutOfBoundsException ex) {
                ToastUtils.show("将被收回的客户:网络返回数据错误");
            }
        }
    }

    @Override
    public void onTitleClick(View view) {
        // Opens the sub-page keyed by the RECYCLE_CUSTOMER card type value, with its title taken
        // from resources.
        CrmSubPageBaseActivity .startCrmSubPageBaseActivity(context,SmartCardType.RECYCLE_CUSTOMER.getValue(),context.getString(R.string.crm_subpage_recyle_customer_title));
    }


}
