/*
 * Shows the current month's sales figures as four columns (target, forecast, order and payment
 * return), each with an amount, a unit, a percentage of target and a bar. bindData parses the four
 * amount strings and formats them through BalanceFormatHelper into amount and unit. It masks any
 * amount the field-auth check denies, writes the month's date range from the server time, and then
 * calls updatePercentBars, which sizes the bars against the largest value and the percentages
 * against the target. A server time of -1 marks missing data throughout. Row and title taps open
 * the trade sub-page for the subject given by setPageParams.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.helper.RobotoLightHelper;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubTradeActivity;
import com.sybefen.plugin.crm.crm_sub_page.datactrl.CrmSubTotleIntentHelper;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 本月指标
 */
public class SCMonthTargetView extends SCViewBase {
    private TextView targetValueView;
    private TextView forecastValueView;
    private TextView tradeValueView;
    private TextView returnValueView;

    private TextView targetUnitView;
    private TextView forecastUnitView;
    private TextView tradeUnitView;
    private TextView returnUnitView;

    private TextView targetPercentView;
    private TextView forecastPercentView;
    private TextView tradePercentView;
    private TextView returnPercentView;

    private TextView targetBarView;
    private TextView forecastBarView;
    private TextView tradeBarView;
    private TextView returnBarView;

    private TextView dateView;
    /**
     * Kept from the last bindData: updatePercentBars reads its server time and openTradeDetail its
     * sale goal.
     */
    private GetSaleInfoResult saleInfo;
    /**
     * These four come only from setPageParams and decide whose data openTradeDetail opens; they
     * stay null until it is called.
     */
    private User user;
    private Organization organization;
    private HomePageType pageType;
    private GetHomePermissionsResult permissions;

    /**
     * user is read for LOWER, OWNED_EMP and SHARE_EMP pages and organization for SHARE_DEP and
     * OWNED_DEP; nothing here checks the arguments, so the one a page type needs must be non-null
     * before the card is tapped.
     */
    public void setPageParams(User user, Organization organization, HomePageType pageType, GetHomePermissionsResult permissions) {
        this.user = user;
        this.organization = organization;
        this.pageType = pageType;
        this.permissions = permissions;
    }

    public SCMonthTargetView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitleVisible(true);
        setHeader(R.drawable.fcrm_cards_icon_index_of_this_month, "本月指标", "");
        typeText.setTextColor(Color.parseColor("#62A2E4"));

        View view = layoutInflater.inflate(R.layout.layout_smartcard_month_target, null);
        targetValueView = (TextView) view.findViewById(R.id.tv_target_value);
        forecastValueView = (TextView) view.findViewById(R.id.tv_forecast_value);
        tradeValueView = (TextView) view.findViewById(R.id.tv_trade_value);
        returnValueView = (TextView) view.findViewById(R.id.tv_returnmoney_value);

        targetUnitView = (TextView) view.findViewById(R.id.tv_target_value_U);
        forecastUnitView = (TextView) view.findViewById(R.id.tv_forecast_value_U);
        tradeUnitView = (TextView) view.findViewById(R.id.tv_trade_value_U);
        returnUnitView = (TextView) view.findViewById(R.id.tv_returnmoney_value_U);

        targetPercentView = (TextView) view.findViewById(R.id.tv_target_percent_value);
        forecastPercentView = (TextView) view.findViewById(R.id.tv_forecast_percent_value);
        tradePercentView = (TextView) view.findViewById(R.id.tv_trade_percent_value);
        returnPercentView = (TextView) view.findViewById(R.id.tv_returnmoney_percent_value);

        targetBarView = (TextView) view.findViewById(R.id.tv_target_percent_height);
        forecastBarView = (TextView) view.findViewById(R.id.tv_forecast_percent_height);
        tradeBarView = (TextView) view.findViewById(R.id.tv_trade_percent_height);
        returnBarView = (TextView) view.findViewById(R.id.tv_returnmoney_percent_height);

        // Only the four amount views get the light Roboto face; units and percentages keep the
        // layout's font.
        RobotoLightHelper.applyRobotoLight(targetValueView);
        RobotoLightHelper.applyRobotoLight(forecastValueView);
        RobotoLightHelper.applyRobotoLight(tradeValueView);
        RobotoLightHelper.applyRobotoLight(returnValueView);
        dateView = (TextView) view.findViewById(R.id.tv_date_value);

        this.contentLayout.addView(view);
        this.rootView.setTag(this);
    }

    @Override
    public void bindData(Object cardDataObj) {
        SmartCard smartCar = (SmartCard) cardDataObj;
        saleInfo = (GetSaleInfoResult) smartCar.getData();
        // A server time of -1 means no data and sends all four values to the dash branch below.
        if (saleInfo.mServerTime != -1) {
            BalanceFormatHelper.BalanceEntity targetEntity;
            BalanceFormatHelper.BalanceEntity forecastEntity;
            BalanceFormatHelper.BalanceEntity tradeEntity;
            BalanceFormatHelper.BalanceEntity returnEntity;
            try {
                // A null amount string formats as 0.0; a NumberFormatException from any of the
                // four leaves the method before units, values, date or bars are touched, so the
                // card keeps what the previous bind showed.
                if (saleInfo.mSaleGoal != null) {
                    targetEntity = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(saleInfo.mSaleGoal));
                } else {
                    targetEntity = BalanceFormatHelper.format(0.0);
                }
                if (saleInfo.mTotleOpportunity != null) {
                    forecastEntity = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(saleInfo.mTotleOpportunity));
                } else {
                    forecastEntity = BalanceFormatHelper.format(0.0);
                }
                if (saleInfo.mTotleTrade != null) {
                    tradeEntity = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(saleInfo.mTotleTrade));
                } else {
                    tradeEntity = BalanceFormatHelper.format(0.0);
                }
                if (saleInfo.mTotlePayment != null) {
                    returnEntity = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(saleInfo.mTotlePayment));
                } else {
                    returnEntity = BalanceFormatHelper.format(0.0);
                }
            } catch (NumberFormatException e) {
                ToastUtils.show("服务器传入错误的金额格式");
                return;
            }
            // Units are made visible again first because the masked and dash branches hide them,
            // and a card bound again must not keep a unit hidden from an earlier bind.
            targetUnitView.setVisibility(View.VISIBLE);
            forecastUnitView.setVisibility(View.VISIBLE);
            tradeUnitView.setVisibility(View.VISIBLE);
            returnUnitView.setVisibility(View.VISIBLE);

            //销售目标：有权限看则显示目标值，没权限则显示*****
            if(FieldAuthUtils.isHasShowRight(saleInfo.mSaleGoal)){
                targetValueView.setText(targetEntity.amount);
                // The leading space keeps the unit apart from the amount.
                targetUnitView.setText(" " + targetEntity.unit);
            }else{
                targetValueView.setText("*****");
                targetUnitView.setVisibility(View.GONE);
            }

            //预测商机金额"*****"  ：TotleOpportunity
            if(FieldAuthUtils.isHasShowRight(saleInfo.mTotleOpportunity)){
                forecastValueView.setText(forecastEntity.amount);
                forecastUnitView.setText(" "+forecastEntity.unit);
            }else{
                forecastValueView.setText("*****");
                forecastUnitView.setVisibility(View.GONE);
            }

            //订单金额    "*****"
            if(FieldAuthUtils.isHasShowRight(saleInfo.mTotleTrade)){
                tradeValueView.setText(tradeEntity.amount);
                tradeUnitView.setText(" "+tradeEntity.unit);
            }else{
                tradeValueView.setText("*****");
                tradeUnitView.setVisibility(View.GONE);
            }

            //回款金额 "*****"
            if(FieldAuthUtils.isHasShowRight(saleInfo.mTotlePayment)){
                returnValueView.setText(returnEntity.amount);
                returnUnitView.setText(" "+returnEntity.unit);
            }else{
                returnValueView.setText("*****");
                returnUnitView.setVisibility(View.GONE);
            }

        } else {
            // Without server data every amount reads - and its unit is hidden.
            targetValueView.setText("-");
            targetUnitView.setVisibility(View.GONE);
            forecastValueView.setText("-");
            forecastUnitView.setVisibility(View.GONE);
            tradeValueView.setText("-");
            tradeUnitView.setVisibility(View.GONE);
            returnValueView.setText("-");
            returnUnitView.setVisibility(View.GONE);
        }

        if (saleInfo.mServerTime != -1) {
            // The month comes from the server time, not the device clock; Calendar.MONTH is
            // zero-based, hence the +1, and getActualMaximum gives that month's length, so a
            // 30-day month ends the range at day 30.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(saleInfo.mServerTime);
            int month = calendar.get(Calendar.MONTH) + 1;
            String dateText = String.format("%d月%d日 - %d月%d日", month, 1, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            dateView.setText(dateText);
        } else {
            dateView.setText("");
        }
        // Bars and percentages are refreshed in both the data and the no-data case.
        updatePercentBars(saleInfo.mSaleGoal, saleInfo.mTotleOpportunity, saleInfo.mTotleTrade, saleInfo.mTotlePayment);
    }

    /**
     * Percentages are measured against the target a, and bar heights against the largest of the
     * four values.
     */
    private void updatePercentBars(String mSaleGoal, String mTotleOpportunity, String mTotleTrade, String mTotlePayment) {
        double a = SafeStrUtils.parseDoubleSafe(mSaleGoal);
        double b = SafeStrUtils.parseDoubleSafe(mTotleOpportunity);
        double c = SafeStrUtils.parseDoubleSafe(mTotleTrade);
        double d = SafeStrUtils.parseDoubleSafe(mTotlePayment);
        // Anything below 0.001, negatives included, counts as zero, which keeps every ratio
        // non-negative and stops tiny amounts from counting as real.
        if (a < 0.001) {
            a = 0;
        }
        if (b < 0.001) {
            b = 0;
        }
        if (c < 0.001) {
            c = 0;
        }
        if (d < 0.001) {
            d = 0;
        }
        // Without server time only the target is zeroed, which blanks the percentages; forecast,
        // order and return still size their bars.
        if (saleInfo.mServerTime == -1) {
            a = 0;
        }
        // The maximum is taken after the no-server-time check, so one of the bars below is its base.
        double max = Math.max(Math.max(a, b), Math.max(c, d));

        //设置百分比
        if (a == 0) {
            // A zero target leaves all four percentages blank, so no division by zero happens.
            targetPercentView.setText("");
            forecastPercentView.setText("");
            tradePercentView.setText("");
            returnPercentView.setText("");
        } else {
            // Each percentage is truncated, not rounded: a=300000 and b=250000 give 83.33, shown
            // as 83%, and a value above target shows more than 100%.
            targetPercentView.setText(100 + "%");
            forecastPercentView.setText((int) (b / a * 100) + "%");
            tradePercentView.setText((int) (c / a * 100) + "%");
            returnPercentView.setText((int) (d / a * 100) + "%");
        }

        //设置四柱高度，以最大值为基准
        double targetRate;
        double forecastRate;
        double tradeRate;
        double returnRate;

        // When all four are zero, every bar gets only its minimum height.
        if (max == 0) {
            targetRate = 0;
            forecastRate = 0;
            tradeRate = 0;
            returnRate = 0;
        } else if (a == max) {
            targetRate = 1.0;
            forecastRate = b / a;
            tradeRate = c / a;
            returnRate = d / a;
        } else if (b == max) {
            targetRate = a / b;
            forecastRate = 1.0;
            tradeRate = c / b;
            returnRate = d / b;
        } else if (c == max) {
            targetRate = a / c;
            forecastRate = b / c;
            tradeRate = 1.0;
            returnRate = d / c;
        } else {
            targetRate = a / d;
            forecastRate = b / d;
            tradeRate = c / d;
            returnRate = 1.0;
        }
        // Heights run from 12 dp at rate 0 to 170 dp at rate 1 before conversion to pixels; for
        // example, rate 0.5 gives 0.5*158+12 = 91 dp.
        setViewHeight(targetBarView, FSScreen.dip2px((float) (targetRate * 158 + 12)));
        setViewHeight(forecastBarView, FSScreen.dip2px((float) (forecastRate * 158 + 12)));
        setViewHeight(tradeBarView, FSScreen.dip2px((float) (tradeRate * 158 + 12)));
        setViewHeight(returnBarView, FSScreen.dip2px((float) (returnRate * 158 + 12)));
    }

    /**
     * Writes the height into the view's existing layout params, truncated to whole pixels, and
     * sets them back so the new height takes effect.
     */
    private void setViewHeight(View view, float px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) px;
        view.setLayoutParams(params);
    }

    @Override
    public void onListItemClick(XListView listView, Object cardDataObj) {
        // Row taps and title taps share one handler.
        openTradeDetail(listView);
    }

    @Override
    public void onTitleClick(View tvopt) {
        openTradeDetail(tvopt);
    }

    private void openTradeDetail(View view) {
        CrmSubTotleIntentHelper intentHelper = null;
        // The default page parses the id from Shell.getEmployeeId as an integer; the other page
        // types take the id from user or organization, each with its own third constructor
        // argument as written.
        if (pageType == HomePageType.DEFAULT) {
            intentHelper = new CrmSubTotleIntentHelper(Integer.parseInt(Shell.getEmployeeId()), 0, 1);
        } else if (pageType == HomePageType.LOWER || pageType == HomePageType.OWNED_EMP) {
            intentHelper = new CrmSubTotleIntentHelper(user.getId(), 0, 1);
        } else if (pageType == HomePageType.SHARE_DEP) {
            intentHelper = new CrmSubTotleIntentHelper(organization.getId(), 0, 2);
        } else if (pageType == HomePageType.SHARE_EMP) {
            intentHelper = new CrmSubTotleIntentHelper(user.getId(), 0, 3);
        } else if (pageType == HomePageType.OWNED_DEP) {
            intentHelper = new CrmSubTotleIntentHelper(organization.getId(), 0, 4);
        }

        // A null page type, or one not listed above, opens nothing.
        if (intentHelper != null) {
            intentHelper.setPermission(permissions);
            // Before any bindData the month goal falls back to --.
            intentHelper.setMonthGoal(saleInfo != null ? saleInfo.mSaleGoal : "--");
            intentHelper.setHomePageType(pageType);
            context.startActivity(CrmSubTradeActivity.getIntent(context, intentHelper));
        }
        // The detail action is tracked even when no page was opened.
        BizHelper.trackCardAction(BizAction.Target_ViewDetail);
    }
}
