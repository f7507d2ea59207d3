/*
 * Builds a home-screen card showing this month's sales orders, payments and refunds. Each section
 * has a total plus confirmed and pending amounts, along with their counts. The constructor
 * inflates the layout and caches every text and container view. bindData then reads a
 * GetTradeInfoResult from the SmartCard, formats the nine amounts through BalanceFormatHelper,
 * masks any the user may not see, and writes counts and amounts into the cached views. Tapping a
 * section or the title goes through openSubTradePage, which picks the target from pageType and the
 * user or organization stored by setContext, so setContext must run before such a tap on
 * non-default pages.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.helper.RobotoLightHelper;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubTradeActivity;
import com.sybefen.plugin.crm.crm_sub_page.datactrl.CrmSubTradeHelper;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

/**
 * All three sections use the same views: a count line with bold digits, a large amount with a
 * separate unit view, and confirmed and pending rows, each with its own count text and amount.
 */
public class SCMonthTradeView extends SCViewBase {
    private TextView tradeTotalText;
    private TextView tradeTotalValue;
    private TextView tradeTotalUnit;
    private TextView tradeConfirmText;
    private TextView tradeConfirmValue;
    private TextView tradeWaitText;
    private TextView tradeWaitValue;

    private TextView paymentText;
    private TextView paymentValue;
    private TextView paymentUnit;
    private TextView paymentConfirmText;
    private TextView paymentConfirmValue;
    private TextView paymentWaitText;
    private TextView paymentWaitValue;

    private TextView refundText;
    private TextView refundValue;
    private TextView refundUnit;
    private TextView refundConfirmText;
    private TextView refundConfirmValue;
    private TextView refundWaitText;
    private TextView refundWaitValue;

    private LinearLayout tradeTotalContainer;
    private LinearLayout paymentTotalContainer;
    private LinearLayout refundTotalContainer;

    private View tradeContainerLine;
    private View paymentContainerLine;


    /**
     * These three stay null until setContext is called, and openSubTradePage reads them on every
     * tap.
     */
    private User currentUser;
    private Organization currentOrganization;
    private HomePageType pageType;

    /**
     * Only stores the values and redraws nothing, so a new context takes effect at the next tap
     * rather than on screen.
     */
    public void setContext(User currentUser, Organization currentOrganization,
                           HomePageType pageType) {
        this.currentUser = currentUser;
        this.currentOrganization = currentOrganization;
        this.pageType = pageType;
    }

    public SCMonthTradeView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);

        setTitleVisible(true);
        // The header's third argument starts empty, and no other code in this class sets the
        // header again.
        setHeader(R.drawable.fcrm_cards_icon_trading_this_month, "本月交易", "");
        typeText.setTextColor(Color.rgb(125, 144, 169));

        // Inflated without a parent and attached to contentLayout below, so the layout root's own
        // layout params are not applied from a parent at inflate time.
        View view = layoutInflater.inflate(R.layout.layout_smartcard_month_trade, null);

        tradeTotalText = (TextView) view.findViewById(R.id.tv_trade_total_text);
        tradeTotalValue = (TextView) view.findViewById(R.id.tv_trade_total_value);
        tradeTotalUnit = (TextView) view.findViewById(R.id.tv_trade_total_value_unit);
        tradeConfirmText = (TextView) view.findViewById(R.id.tv_trade_confirm_text);
        tradeConfirmValue = (TextView) view.findViewById(R.id.tv_trade_confirm_value);
        tradeWaitText = (TextView) view.findViewById(R.id.tv_trade_wait_text);
        tradeWaitValue = (TextView) view.findViewById(R.id.tv_trade_wait_value);

        paymentText = (TextView) view.findViewById(R.id.tv_payment_text);
        paymentValue = (TextView) view.findViewById(R.id.tv_payment_value);
        paymentUnit = (TextView) view.findViewById(R.id.tv_payment_value_unit);
        paymentConfirmText = (TextView) view.findViewById(R.id.tv_payment_confrim_text);
        paymentConfirmValue = (TextView) view.findViewById(R.id.tv_payment_confrim_value);
        paymentWaitText = (TextView) view.findViewById(R.id.tv_payment_wait_text);
        paymentWaitValue = (TextView) view.findViewById(R.id.tv_payment_wait_value);

        refundText = (TextView) view.findViewById(R.id.tv_refund_text);
        refundValue = (TextView) view.findViewById(R.id.tv_refund_value);
        refundUnit = (TextView) view.findViewById(R.id.tv_refund_value_unit);
        refundConfirmText = (TextView) view.findViewById(R.id.tv_refund_confrim_text);
        refundConfirmValue = (TextView) view.findViewById(R.id.tv_refund_confrim_value);
        refundWaitText = (TextView) view.findViewById(R.id.tv_refund_wait_text);
        refundWaitValue = (TextView) view.findViewById(R.id.tv_refund_wait_value);

        tradeTotalContainer = (LinearLayout) view.findViewById(R.id.ll_trade_total_container);
        paymentTotalContainer = (LinearLayout) view.findViewById(R.id.ll_payment_total_container);
        refundTotalContainer = (LinearLayout) view.findViewById(R.id.ll_refund_total_container);

        tradeContainerLine = view.findViewById(R.id.v_trade_container_line);
        paymentContainerLine = view.findViewById(R.id.v_payment_container_line);
        contentLayout.addView(view);
        // Stores the card on its root view, so code that holds only the view can get this object
        // back through getTag().
        rootView.setTag(this);
    }


    @Override
    public void bindData(Object data) {
        // Expects data to be a SmartCard whose getData() is a GetTradeInfoResult; any other type
        // fails the casts with ClassCastException.
        SmartCard card = (SmartCard) data;
        tradeInfo = (GetTradeInfoResult) card.getData();
        // These nine initial objects are never displayed: the try block below either replaces all
        // of them or returns.
        BalanceFormatHelper.BalanceEntity tradeTotle = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity tradeConfirm = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity tradeUnConfirm = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity paymentTotle = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity paymentConfirm = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity paymentUnConfirm = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity refundTotle = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity refundConfirm = new BalanceFormatHelper.BalanceEntity();
        BalanceFormatHelper.BalanceEntity refundUnConfirm = new BalanceFormatHelper.BalanceEntity();

        // Each amount is formatted first and masked afterwards; in the other order the format
        // result would overwrite the mask. The show-right check is made on the raw server string,
        // not on the parsed number. For example, if FieldAuthUtils rejects mTradeTotleMoney,
        // tradeTotle gets amount "*****" and an empty unit, so the large total shows five
        // asterisks with no unit.
        try {
            tradeTotle = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mTradeTotleMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mTradeTotleMoney)) {
                tradeTotle.amount = "*****";
                tradeTotle.unit = "";
            }
            tradeConfirm = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mTradeConfirmMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mTradeConfirmMoney)) {
                tradeConfirm.amount = "*****";
                tradeConfirm.unit = "";
            }
            tradeUnConfirm = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mTradeUnConfirmMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mTradeUnConfirmMoney)) {
                tradeUnConfirm.amount = "*****";
                tradeUnConfirm.unit = "";
            }
            paymentTotle = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mPaymentTotleMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mPaymentTotleMoney)) {
                paymentTotle.amount = "*****";
                paymentTotle.unit = "";
            }
            paymentConfirm = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mPaymentConfirmMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mPaymentConfirmMoney)) {
                paymentConfirm.amount = "*****";
                paymentConfirm.unit = "";
            }
            paymentUnConfirm = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mPaymentUnConfirmMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mPaymentUnConfirmMoney)) {
                paymentUnConfirm.amount = "*****";
                paymentUnConfirm.unit = "";
            }
            refundTotle = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mRefundTotleMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mRefundTotleMoney)) {
                refundTotle.amount = "*****";
                refundTotle.unit = "";
            }
            refundConfirm = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mRefundConfirmMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mRefundConfirmMoney)) {
                refundConfirm.amount = "*****";
                refundConfirm.unit = "";
            }
            refundUnConfirm = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(tradeInfo.mRefundUnConfirmMoney));
            if (!FieldAuthUtils.isHasShowRight(tradeInfo.mRefundUnConfirmMoney)) {
                refundUnConfirm.amount = "*****";
                refundUnConfirm.unit = "";
            }

        } catch (NumberFormatException e) {
            // A NumberFormatException from any of the nine conversions aborts the whole bind. A
            // toast is shown and the method returns before listeners or texts are set, so the card
            // keeps its earlier content and click handlers.
            ToastUtils.show("服务器传入错误的金额格式");
            return;
        }

        // Listeners are set again on every bind, and setOnClickListener replaces the earlier one,
        // so handlers do not stack. The order total opens sub-page type 0, payments type 1 and
        // refunds type 2.
        tradeTotalContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTradeTotalClick();
            }
        });
        paymentTotalContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPaymentClick();
            }
        });
        refundTotalContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefundClick();
            }
        });

        // The count itself is passed so setBoldCountText can bold exactly its digits; this relies
        // on the format string beginning with %d.
        setBoldCountText(tradeTotalText, String.format("%d笔销售订单", tradeInfo.mTradeTotleCount), tradeInfo.mTradeTotleCount);
        // Totals split amount and unit across two views and apply the Roboto light face to the
        // amount. The confirmed and pending rows below instead put the entity's toString() into a
        // single view.
        tradeTotalValue.setText(tradeTotle.amount);
        RobotoLightHelper.applyRobotoLight(tradeTotalValue);
        tradeTotalUnit.setText(tradeTotle.unit);
        // Sub-row counts are plain text with no bold span.
        tradeConfirmText.setText(String.format("%d笔已确认", tradeInfo.mTradeConfirmCount));
        tradeConfirmValue.setText(tradeConfirm.toString());
        tradeWaitText.setText(String.format("%d笔待确认", tradeInfo.mTradeUnConfirmCount));
        tradeWaitValue.setText(tradeUnConfirm.toString());

        // Same layout as the order section, fed from the payment fields.
        setBoldCountText(paymentText, String.format("%d笔回款", tradeInfo.mPaymentTotleCount), tradeInfo.mPaymentTotleCount);
        paymentValue.setText(paymentTotle.amount);
        RobotoLightHelper.applyRobotoLight(paymentValue);
        paymentUnit.setText(paymentTotle.unit);
        paymentConfirmText.setText(String.format("%d笔已确认", tradeInfo.mPaymentConfirmCount));
        paymentConfirmValue.setText(paymentConfirm.toString());
        paymentWaitText.setText(String.format("%d笔待确认", tradeInfo.mPaymentUnConfirmCount));
        paymentWaitValue.setText(paymentUnConfirm.toString());

        // Same again for refunds.
        setBoldCountText(refundText, String.format("%d笔退款", tradeInfo.mRefundTotleCount), tradeInfo.mRefundTotleCount);
        refundValue.setText(refundTotle.amount);
        RobotoLightHelper.applyRobotoLight(refundValue);
        refundUnit.setText(refundTotle.unit);
        refundConfirmText.setText(String.format("%d笔已确认", tradeInfo.mRefundConfirmCount));
        refundConfirmValue.setText(refundConfirm.toString());
        refundWaitText.setText(String.format("%d笔待确认", tradeInfo.mRefundUnConfirmCount));
        refundWaitValue.setText(refundUnConfirm.toString());

    }

    /**
     * Holds the last bound result; it is set and read only inside bindData.
     */
    private GetTradeInfoResult tradeInfo;


    private void onTradeTotalClick() {
        openSubTradePage(0);
    }

    private void onPaymentClick() {
        openSubTradePage(1);
    }

    private void onRefundClick() {
        openSubTradePage(2);
    }

    @Override
    public void onListItemClick(XListView listView, Object data) {

    }

    @Override
    public void onTitleClick(View v) {
        // The title opens the same type 0 page as the order total container.
        openSubTradePage(0);
    }

    /**
     * Builds a CrmSubTradeHelper from an ID, the type passed by the caller, and a scope number
     * chosen by pageType: 1 for DEFAULT, LOWER and OWNED_EMP, 2 for SHARE_DEP, 3 for SHARE_EMP and
     * 4 for OWNED_DEP. For example, a payment tap on a SHARE_DEP page starts CrmSubTradeActivity
     * with currentOrganization's ID, type 1 and scope 2.
     */
    private void openSubTradePage(int type) {
        CrmSubTradeHelper tradeHelper;

        if (pageType == HomePageType.DEFAULT) {
            // DEFAULT takes the signed-in employee ID from Shell as a string, which must be a
            // decimal integer for Integer.parseInt.
            tradeHelper = new CrmSubTradeHelper(Integer.parseInt(Shell.getEmployeeId()), type, 1);
            context.startActivity(CrmSubTradeActivity.getIntent(context, tradeHelper));
        } else if (pageType == HomePageType.LOWER || pageType == HomePageType.OWNED_EMP) {
            // LOWER and OWNED_EMP share scope 1 with DEFAULT but take the ID from the currentUser
            // supplied through setContext.
            tradeHelper = new CrmSubTradeHelper(currentUser.getId(), type, 1);
            context.startActivity(CrmSubTradeActivity.getIntent(context, tradeHelper));
        } else if (pageType == HomePageType.SHARE_DEP) {
            tradeHelper = new CrmSubTradeHelper(currentOrganization.getId(), type, 2);
            context.startActivity(CrmSubTradeActivity.getIntent(context, tradeHelper));
        } else if (pageType == HomePageType.SHARE_EMP) {
            tradeHelper = new CrmSubTradeHelper(currentUser.getId(), type, 3);
            context.startActivity(CrmSubTradeActivity.getIntent(context, tradeHelper));
        } else if (pageType == HomePageType.OWNED_DEP) {
            tradeHelper = new CrmSubTradeHelper(currentOrganization.getId(), type, 4);
            context.startActivity(CrmSubTradeActivity.getIntent(context, tradeHelper));
        }

        // Runs for every pageType. A tap on a page type that matches no branch, including a null
        // pageType, opens nothing but is still tracked.
        BizHelper.trackCardAction(BizAction.Trade_ViewDetail);
    }


    // Makes the leading count digits of the text bold
    private void setBoldCountText(TextView tv, String text, int tradeTotleCount) {
        SpannableString span = SpannableString.valueOf(text);
        // The span covers as many characters as the count has when printed. For example, a count
        // of 12 formats to "12…" and gets bold on [0, 2); a count of -3 also gives length 2, so
        // the minus sign is bold too.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(tradeTotleCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

}
