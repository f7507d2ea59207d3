/*
 * Smart card for birthday reminders that shows only the first contact in the bound result.
 * bindData fills name, post, company, masked or plain birth month and day, and a total count in
 * the header. It then shows either the number of days left or a today, tomorrow or day-after icon.
 * Tapping the card opens that contact's detail, and the title opens the birthday sub page.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubPageBaseActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class SCBirthdayView extends SCViewBase {

    private TextView personNameView;
    private TextView personPostView;
    private View personDividerView;
    private TextView personCompanyView;

    private TextView monthValueView;
    private TextView dayValueView;

    private TextView leaveDateValueView;
    private TextView leaveDateTextView;
    private TextView leaveDateUnitView;

    private ImageView reminderIconView;

    /**
     * Result of the last bind; onListItemClick replaces it from its own argument.
     */
    private GetBirthdayListResult birthdayResult;

    public SCBirthdayView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        setTitleVisible(true);
        setHeader(R.drawable.fcrm_cards_icon_birthday_reminder, "生日关怀", "");
        typeText.setTextColor(Color.rgb(128, 137, 182));

        View root = inflater.inflate(R.layout.layout_smartcard_birday, null);

        personNameView = (TextView) root.findViewById(R.id.tv_birthday_person_name);
        personPostView = (TextView) root.findViewById(R.id.tv_birthday_person_post);
        personDividerView = root.findViewById(R.id.tv_birthday_person_divider);
        personCompanyView = (TextView) root.findViewById(R.id.tv_birthday_person_company);

        monthValueView = (TextView) root.findViewById(R.id.tv_birthday_person_date_month_value);
        dayValueView = (TextView) root.findViewById(R.id.tv_birthday_person_date_day_value);

        leaveDateValueView = (TextView) root.findViewById(R.id.tv_birthday_person_leave_date_value);
        leaveDateTextView = (TextView) root.findViewById(R.id.tv_birthday_person_leave_date_text);
        leaveDateUnitView = (TextView) root.findViewById(R.id.tv_birthday_person_leave_date_textU);

        reminderIconView = (ImageView) root.findViewById(R.id.iv_reminder_day);
        RobotoThinHelper.applyRobotoThin(leaveDateValueView);  	//转换字体

        contentLayout.addView(root);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data) {
        SmartCard card = (SmartCard) data;
        birthdayResult = (GetBirthdayListResult) card.getData();

        // Empty data clears the texts and the header count, but visibilities and the reminder icon
        // keep their state from the previous bind.
        if (birthdayResult == null || birthdayResult.mCards == null || birthdayResult.mCards.size() == 0) {
            personNameView.setText("");
            personPostView.setText("");
            personCompanyView.setText("");
            monthValueView.setText("");
            dayValueView.setText("");
            leaveDateValueView.setText("");
            setHeader(R.drawable.fcrm_cards_icon_birthday_reminder, "生日关怀", "");
            return;
        }

        personNameView.setText(birthdayResult.mCards.get(0).mShowName);

        // Visibility is decided by the raw post field, while the text shown comes from mShowPost;
        // company below works the same way.
        if (TextUtils.isEmpty(birthdayResult.mCards.get(0).post)) {
            personPostView.setVisibility(View.GONE);
        } else {
            personPostView.setVisibility(View.VISIBLE);
            personPostView.setText(birthdayResult.mCards.get(0).mShowPost);
        }

        if (TextUtils.isEmpty(birthdayResult.mCards.get(0).customerName)) {
            personCompanyView.setVisibility(View.GONE);
        } else {
            personCompanyView.setVisibility(View.VISIBLE);
            personCompanyView.setText(birthdayResult.mCards.get(0).mShowCustomerName);
        }

        // The divider appears only when both post and company are shown.
        if (TextUtils.isEmpty(birthdayResult.mCards.get(0).post) || TextUtils.isEmpty(birthdayResult.mCards.get(0).customerName)) {
            personDividerView.setVisibility(View.GONE);
        } else {
            personDividerView.setVisibility(View.VISIBLE);
        }

        // The header shows the total entry count, such as "3条", even though only the first entry
        // is displayed.
        setHeader(R.drawable.fcrm_cards_icon_birthday_reminder, "生日关怀", birthdayResult.mCount + "条");

        // A field without view permission is shown as "*****".
        monthValueView.setText(FieldAuthUtils.isHasShowRight(birthdayResult.mCards.get(0).monthOfBirth) ? ("" +
                birthdayResult.mCards.get(0).monthOfBirth) : "*****");
        dayValueView.setText(FieldAuthUtils.isHasShowRight(birthdayResult.mCards.get(0).dayOfBirth) ? ("" +
                birthdayResult.mCards.get(0).dayOfBirth) : "*****");

        if (!FieldAuthUtils.isHasShowRight(birthdayResult.mCards.get(0).monthOfBirth) && !FieldAuthUtils.isHasShowRight(birthdayResult.mCards.get(0).dayOfBirth)) {
            // 月和日都无权限时，隐藏剩余天数
            leaveDateTextView.setVisibility(View.INVISIBLE);
            leaveDateValueView.setVisibility(View.INVISIBLE);
            leaveDateUnitView.setVisibility(View.VISIBLE);
            leaveDateValueView.setText("**");

        } else {

            // The server time is read in the device's time zone, and only its day of month and the
            // month's length are used.
            Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
            c.setTimeInMillis(birthdayResult.mServerTime);
            int today = c.get(Calendar.DATE);
            int max = c.getActualMaximum(Calendar.DATE);

            int day = birthdayResult.mCards.get(0).dayOfBirth;
            int result = 0;
            // Example: today is the 28th of a 30-day month. A birthday on day 2 gives 2 + (30 −
            // 28) = 4, and a birthday on day 28 gives 0.
            if (day >= today) {
                result = day - today;
            } else {
                result = day + (max - today);
            }

            // More than two days shows the number; 0, 1 and 2 hide it and show the today, tomorrow
            // and day-after icon instead. The icon is not reset when the number is shown.
            if (result > 2) {
                leaveDateTextView.setVisibility(View.VISIBLE);
                leaveDateUnitView.setVisibility(View.VISIBLE);
                leaveDateValueView.setVisibility(View.VISIBLE);
                leaveDateValueView.setText(result + "");
            } else {
                leaveDateTextView.setVisibility(View.INVISIBLE);
                leaveDateValueView.setVisibility(View.INVISIBLE);
                leaveDateUnitView.setVisibility(View.INVISIBLE);
                if (result == 0) {
                    reminderIconView.setImageResource(R.drawable.fcrm_cards_birthday_reminder_today);
                } else if (result == 1) {
                    reminderIconView.setImageResource(R.drawable.fcrm_cards_birthday_reminder_tomorrow);
                } else {
                    reminderIconView.setImageResource(R.drawable.fcrm_cards_birthday_reminder_after_tomorrow);
                }
            }
        }

    }

    @Override
    public void onListItemClick(XListView listView, Object data) {
        if (data != null) {
            SmartCard card = (SmartCard) data;
            birthdayResult = (GetBirthdayListResult) card.getData();
            // A missing contact entry in the returned data surfaces as a NullPointerException
            // or an IndexOutOfBoundsException, which is turned into a toast.
            try {
                context.startActivity(ContactDetailAct.getIntent(context, birthdayResult.mCards.get(0).contactID, null));
            } catch (NullPointerException e) {
                ToastUtils.show("生日关怀:网络返回数据错误");
            } catch (IndexOutOfBoundsException e) {
                ToastUtils.show("生日关怀:网络返回数据错误");
            }
        }
    }

    @Override
    public void onTitleClick(View v) {
        // Opens the sub page by passing the birthday card type value and the localized title.
        CrmSubPageBaseActivity.startCrmSubPageBaseActivity(context, SmartCardType.BIRTHDAY.getValue(), context.getString(R.string
                .crm_subpage_birthday_ttile));
    }
}
