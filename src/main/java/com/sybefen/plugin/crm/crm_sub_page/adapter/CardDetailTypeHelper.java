/*
 * Builds and fills list rows for CRM cards, keyed by a view type number: birthday (6), unreceived
 * payments (7), customers awaiting review (8), contracts expiring (9), follow-up expiring (11),
 * orders (14), refunds (15) and payments (16). createView constructs or inflates the row and
 * stores its child views in the adapter's ViewHolder. bindView must then be called with the same
 * type, because it casts and writes the very holder fields that createView set. When
 * FieldAuthUtils denies the show right for a field, the row shows "*****" in place of its value.
 * buildSummary turns a page of results into one line of count and total text, and getResultClass
 * names the response bean to parse for each type.
 */
package com.sybefen.plugin.crm.crm_sub_page.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextSpecialForContactImg;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contract.ContractDetailActivity;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoSubResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackPaymentListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageCustomerCard;
import com.sybefen.plugin.crm.crm_home.beans.HomePageTradeInfo;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetCardSummaryHelper;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CardDetailTypeHelper {

    /**
     * Shared by every bind of types 8, 9 and 11. It formats epoch milliseconds as year-month-day
     * hour:minute, using the device's default locale and time zone.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Returns the row view for one card type and sets the holder fields that bindView later reads.
     * Types 6, 14, 15 and 16 set modelView, and the inflated layouts of 7, 8, 9 and 11 set
     * titleView, subtitleView and valueView. Any other type returns null and leaves the holder
     * unchanged. Inflating with attachToRoot false leaves attaching the row to the list.
     */
    public static View createView(Activity activity, int viewType, SmartCardDetailAdapter.ViewHolder holder, ViewGroup parent) {
        View view = null;
        switch (viewType) {
            case 6://生日
                holder.modelView = new ObjModelTextSpecialForContactImg(activity);
                view = holder.modelView.getView();
                break;
            case 7://未收回款
                view = activity.getLayoutInflater().inflate(R.layout.crm_subpage_return_money_frag_item, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.crm_return_money_firm);
                holder.subtitleView = (TextView) view.findViewById(R.id.crm_return_money_sum);
                holder.valueView = (TextView) view.findViewById(R.id.crm_return_money_unit);
                break;
            case 8://客户待审核
                view = activity.getLayoutInflater().inflate(R.layout.crm_subpage_customer_submit_frag_item, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.crm_deadline_compact_firm);
                holder.subtitleView = (TextView) view.findViewById(R.id.crm_deadline_compact_time);
                holder.valueView = (TextView) view.findViewById(R.id.crm_judge_person);
                break;
            case 9://合同到期
            // Contract expiry and follow-up expiry share one layout; only bindView gives them
            // different text.
            case 11://跟进到期
                view = activity.getLayoutInflater().inflate(R.layout.crm_subpage_deadline_compact_frag_item, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.crm_deadline_compact_firm);
                holder.subtitleView = (TextView) view.findViewById(R.id.crm_deadline_compact_time);
                holder.valueView = (TextView) view.findViewById(R.id.crm_deadline_deadtime);
                break;
            // Orders, refunds and payments all use the same status model view; only bindView tells
            // them apart.
            case 14://订单
                ObjModelTextStatus modelTextStatus = new ObjModelTextStatus(activity);
                holder.modelView = modelTextStatus;
                view = modelTextStatus.getView();
                break;
            case 15://退款
                ObjModelTextStatus refundView = new ObjModelTextStatus(activity);
                holder.modelView = refundView;
                view = refundView.getView();
                break;
            case 16://回款
                ObjModelTextStatus paymentView = new ObjModelTextStatus(activity);
                holder.modelView = paymentView;
                view = paymentView.getView();
                break;
        }
        return view;
    }

    /**
     * The suffix depends only on day of month, and today is taken from currentTime in the default
     * time zone. The month of birth is not compared. For example, on the 28th of a
     * 30-day month, birthday day 3 gives (30 - 28) + 3 = 5.
     */
    private static String getBirthdayDayLabel(int birthDay, long currentTime) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(currentTime);
        //当前时间的“每月的几号”
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        //本月最大一共有几天
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //距离生日的天数
        int remainDays;
        if (birthDay >= dayOfMonth) {
            //生日在本月: 生日日期 - 今天日期
            remainDays = birthDay - dayOfMonth;
        } else {
            //生日已过: 算到下个月的生日
            remainDays = (maxDays - dayOfMonth) + birthDay;
        }
        // The nearest three distances get word labels; any other distance shows the day count
        // itself.
        if (remainDays == 0) {
            return "（今天）";
        }
        if (remainDays == 1) {
            return "（明天）";
        }
        if (remainDays == 2) {
            return "（后天）";
        }
        return "（距离生日还有" + remainDays + "天）";
    }

    /**
     * Writes one record into a row that createView made for the same viewType. data is cast to the
     * bean that type expects: ContactShortInfo for 6, HomePageCustomerCard for 7 to 11,
     * HomePageTradeInfo for 14 to 16. Any other bean throws ClassCastException. currentTime is
     * only used for the birthday label. Click listeners are replaced on each call, so a recycled
     * row opens the record that was bound last.
     */
    public static <T> void bindView(final Context context, View view, int viewType, SmartCardDetailAdapter.ViewHolder holder, T data, long currentTime) {
        // A null record returns at once, so a recycled row keeps whatever the previous bind
        // showed.
        if (data == null) {
            return;
        }

        switch (viewType) {
            case 6: {//生日
                final ObjModelTextSpecialForContactImg modelObjText = (ObjModelTextSpecialForContactImg) holder.modelView;
                final ContactShortInfo contact = (ContactShortInfo) data;
                modelObjText.setIsShowDivider(true);
                modelObjText.setIcon(R.drawable.fcrm_icon_phone);
                modelObjText.setTitle(contact.mShowName);
                modelObjText.setSubtitle(contact.post);
                modelObjText.setContent(contact.mShowCustomerName);
                // Copies the right icon's current size into new RelativeLayout params, so the icon
                // can be centred vertically with no margin or padding.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(modelObjText.getRightIcon().getLayoutParams());
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(0, 0, 0, 0);
                modelObjText.getRightIcon().setLayoutParams(layoutParams);
                modelObjText.getRightIcon().setPadding(0, 0, 0, 0);

                List<CrmModelView> leftItemPanelInfoList = new ArrayList<>();
                // Example: a contact whose dayOfBirth is 3, with today the 28th of a 30-day month,
                // reads as monthOfBirth followed by 月3日（距离生日还有5天）.
                String birthday = contact.monthOfBirth + "月" + contact.dayOfBirth + "日" + getBirthdayDayLabel(contact.dayOfBirth, currentTime);
                leftItemPanelInfoList.add(modelObjText.addTextModel(modelObjText.getContext(), "生日", birthday));
                modelObjText.setChildViews(leftItemPanelInfoList);
                modelObjText.getRightIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's context must be a FragmentActivity, because it is cast to one
                        // to show the call dialog.
                        ContactUtils.showCallDialog((FragmentActivity) v.getContext(), ContactUtils.toContactInfo(contact));
                    }
                });
                modelObjText.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(ContactDetailAct.getIntent(context, contact.contactID, null));
                    }
                });
                break;
            }
            case 7: {//未收回款
                final HomePageCustomerCard customerCard = (HomePageCustomerCard) data;
                holder.titleView.setText(customerCard.mShowCustomerName);
                // When the amount is empty, the subtitle and value views are cleared by this bind.
                if (!TextUtils.isEmpty(customerCard.mWaitingPayment)) {
                    // Without the show right, both the amount and the unit are masked. With it,
                    // the string is parsed to a double, and BalanceFormatHelper splits it into the
                    // number for the subtitle and its unit for the value.
                    if (FieldAuthUtils.isHasShowRight(customerCard.mWaitingPayment)) {
                        String moneyStr = customerCard.mWaitingPayment;
                        holder.subtitleView.setText(BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(moneyStr)).amount);
                        holder.valueView.setText(BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(moneyStr)).unit);
                    } else {
                        holder.subtitleView.setText("*****");
                        holder.valueView.setText("*****");
                    }
                } else {
                    holder.subtitleView.setText("");
                    holder.valueView.setText("");
                }
                // A click anywhere on the row opens the customer detail for mCustomerID.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(CustomerDetailAct.getIntent(context, customerCard.mCustomerID));
                    }
                });
                break;
            }
            case 8: {//客户待审核
                final HomePageCustomerCard customerCard = (HomePageCustomerCard) data;
                holder.titleView.setText(customerCard.mShowCustomerName);
                // Without the show right, the creation time is masked instead of being formatted
                // with the shared pattern.
                String truthDate = FieldAuthUtils.isHasShowRight(customerCard.mCreateTime) ? dateFormat.format(new Date(customerCard.mCreateTime)) : "*****";
                holder.subtitleView.setText("创建时间  " + truthDate);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(CustomerDetailAct.getIntent(context, customerCard.mCustomerID));
                    }
                });
                // The reviewer name is styled in a fixed colour after the fixed label, at 14
                // converted by FSScreen.dip2px. An empty name gives an empty highlight, so the
                // label stays plain. Without a reviewer, the value is cleared so that a recycled
                // row shows no old name.
                if (customerCard.mFilingChecker != null) {
                    String name = "";
                    if (customerCard.mFilingChecker.name != null) {
                        name = customerCard.mFilingChecker.name + "";
                    }
                    String auditPerson = " 审核人 ";
                    highlightText(holder.valueView, auditPerson + name, name, FSScreen.dip2px(14.0F), Color.parseColor("#45ac88"), false);
                } else {
                    holder.valueView.setText("");
                }
                break;
            }
            case 9: {//合同到期
                final HomePageCustomerCard customerCard = (HomePageCustomerCard) data;
                holder.titleView.setText(customerCard.mShowTitle);
                String truthDate = FieldAuthUtils.isHasShowRight(customerCard.mContractEndTime) ? dateFormat.format(new Date(customerCard.mContractEndTime)) : "*****";
                String contractRemainingDate = FieldAuthUtils.isHasShowRight(customerCard.mContractRemainingDays) ? dateFormat.format(new Date(customerCard.mContractRemainingDays)) : "*****";
                holder.subtitleView.setText("合同截止日期 " + truthDate);
                holder.valueView.setText("剩余" + contractRemainingDate + "天");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other customer cards, this row opens the contract by
                        // mCustomerTradeID instead of the customer.
                        context.startActivity(ContractDetailActivity.getIntent(context, customerCard.mCustomerTradeID));
                    }
                });
                // Sets the final value text, with the remaining day count drawn larger and in a
                // fixed colour. A count of 5 gives 剩余  5 天 with only the 5 styled.
                highlightText(holder.valueView, "剩余  " + customerCard.mContractRemainingDays + " 天", customerCard.mContractRemainingDays + "", FSScreen.sp2px(16), Color.parseColor("#f46f72"), false);
                break;
            }
            case 11://跟进到期
            {
                final HomePageCustomerCard customerCard = (HomePageCustomerCard) data;
                holder.titleView.setText(customerCard.mShowCustomerName);
                String truthDate = FieldAuthUtils.isHasShowRight(customerCard.mCustomerFollowTime) ? dateFormat.format(new Date(customerCard.mCustomerFollowTime)) : "*****";
                holder.subtitleView.setText("最后跟进时间 " + truthDate);
                String remaining = "剩余";
                // Uses the same styled day count as type 9, built from mRemainingTime.
                highlightText(holder.valueView, remaining + "  " + customerCard.mRemainingTime + " 天", customerCard.mRemainingTime + "", FSScreen.sp2px(16), Color.parseColor("#f46f72"), false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(CustomerDetailAct.getIntent(context, customerCard.mCustomerID));
                    }
                });
            }
            break;
            case 14: {//订单
                final ObjModelTextStatus modelTextStatus = (ObjModelTextStatus) holder.modelView;
                final HomePageTradeInfo tradeInfo = (HomePageTradeInfo) data;
                String truthMoney = CrmStrUtils.formatGrouped(tradeInfo.mTradeMoney);
                // The status entry supplies both the icon resource and the description. The
                // description is replaced by the mask when the status is hidden.
                TradeStatus dealStatus = TradeStatus.getTradeStatus(tradeInfo.mStatus);
                String truthStatus = FieldAuthUtils.isHasShowRight(tradeInfo.mStatus) ? dealStatus.des : "*****";
                String truthDate = FieldAuthUtils.isHasShowRight(tradeInfo.mTradeTime) ? DateTimeUtils.formatTime2(modelTextStatus.getContext(), tradeInfo.mTradeTime) : "*****";
                // Applied after masking, so a hidden date stays as the mask while an empty
                // formatted date becomes --.
                truthDate = CrmStrUtils.defaultIfEmpty(truthDate, "--");
                String tradeCodeTitle = "销售订单编号：";
                // A missing trade code shows as --.
                modelTextStatus.setValues(tradeCodeTitle + CrmStrUtils.defaultIfEmpty(tradeInfo.mTradeCode, "--"), dealStatus.resId, truthStatus);
                modelTextStatus.setIsShowDivider(true);

                modelTextStatus.setAttachTitle(tradeInfo.mShowCustomerName);
                String tradeMoneyTitle = "销售订单金额（元）";
                modelTextStatus.addTextModel(modelTextStatus.getContext(), tradeMoneyTitle, truthMoney);
                modelTextStatus.setTipText("下单日期 " + truthDate);
                // A click on the whole model view opens the order detail for mTradeID.
                modelTextStatus.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(OrderDetailAct.getIntent(context, tradeInfo.mTradeID));
                    }
                });
                break;
            }
            case 15: {//退款
                final HomePageTradeInfo refundInfo = (HomePageTradeInfo) data;
                final ObjModelTextStatus modelTextStatus = (ObjModelTextStatus) holder.modelView;
                // Refund status maps to RefundStat, whose drawable field gives the status icon.
                final RefundStat refundStat = RefundStat.getStat(refundInfo.mStatus);
                String truthStatus = FieldAuthUtils.isHasShowRight(refundInfo.mStatus) ? refundStat.des : "*****";
                String truthMoney = FieldAuthUtils.isHasShowRight(refundInfo.mTradeMoney) ? CrmStrUtils.formatGrouped(refundInfo.mTradeMoney) : "*****";
                // Here the -- fallback applies only inside the visible branch: a hidden date shows
                // the mask, and an empty visible one shows --.
                String truthDate = FieldAuthUtils.isHasShowRight(refundInfo.mTradeTime) ? CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime2(modelTextStatus.getContext(), refundInfo.mTradeTime), "--") : "*****";
                modelTextStatus.setIsShowDivider(true);
                String refundCodeTitle = "退款编号：";
                modelTextStatus.setValues(refundCodeTitle + CrmStrUtils.defaultIfEmpty(refundInfo.mTradeCode, "--"), refundStat.drawable, truthStatus);
                modelTextStatus.setAttachTitle(refundInfo.mShowCustomerName);
                String refundMoneyTitle = "退款金额（元）";
                modelTextStatus.addTextModel(modelTextStatus.getContext(), refundMoneyTitle, truthMoney);
                modelTextStatus.setTipText("退款日期 " + truthDate);
                modelTextStatus.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(RefundDetailAct.getIntent(context, refundInfo.mTradeID));
                    }
                });
                break;
            }
            case 16: {//回款
                final HomePageTradeInfo paymentInfo = (HomePageTradeInfo) data;
                final ObjModelTextStatus modelTextStatus = (ObjModelTextStatus) holder.modelView;
                // Payment status maps to PaymentStat, whose resId gives the icon. Status, amount
                // and date are masked the same way as on the refund card.
                final PaymentStat paymentStat = PaymentStat.getStat(paymentInfo.mStatus);
                String truthStatus = FieldAuthUtils.isHasShowRight(paymentInfo.mStatus) ? paymentStat.des : "*****";
                String truthMoney = FieldAuthUtils.isHasShowRight(paymentInfo.mTradeMoney) ? CrmStrUtils.formatGrouped(paymentInfo.mTradeMoney) : "*****";
                String truthDate = FieldAuthUtils.isHasShowRight(paymentInfo.mTradeTime) ? CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime2(modelTextStatus.getContext(), paymentInfo.mTradeTime), "--") : "*****";
                modelTextStatus.setIsShowDivider(true);
                String cardName = "回款编号：";
                modelTextStatus.setValues(cardName + CrmStrUtils.defaultIfEmpty(paymentInfo.mTradeCode, "--"), paymentStat.resId, truthStatus);
                modelTextStatus.setAttachTitle(paymentInfo.mShowCustomerName);
                String paymentMoneyTitle = "回款金额（元）";
                modelTextStatus.addTextModel(modelTextStatus.getContext(), paymentMoneyTitle, truthMoney);
                modelTextStatus.setTipText("回款日期 " + truthDate);
                modelTextStatus.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(PaymentDetailAct.getIntent(context, paymentInfo.mTradeID));
                    }
                });
                break;
            }
        }
    }

    /**
     * Totals one page of results for the header text. Each item implementing IGetCardSummaryHelper
     * adds its getCount() to the count and its getSingleSum() to the sum; other items are skipped.
     * An empty list gives count 0 and sum 0, and a null list throws NullPointerException at
     * size(). Example: two items with counts 1 and 2 and sums 100 and 50 give count 3 and sum 150.
     */
    public static String buildSummary(int type, List sourceList) {
        int count = 0;
        double sum = 0;
        for (int i = 0; i < sourceList.size(); i++) {
            Object obj = sourceList.get(i);
            if (obj instanceof IGetCardSummaryHelper) {
                count += ((IGetCardSummaryHelper) obj).getCount();
                sum += ((IGetCardSummaryHelper) obj).getSingleSum();
            }
        }

        String summary = formatSummary(type, count, sum);
        return summary;
    }

    /**
     * Fills a template chosen by type. {0} becomes the count, and for types 7, 14, 15 and 16 {1}
     * becomes the sum formatted by BalanceFormatHelper. Types 8, 9 and 11 show only the count, and
     * birthday cards or any unknown type give an empty string. Example: type 14 with count 3 reads
     * 共3笔订单，总金额 followed by the formatted sum.
     */
    private static String formatSummary(int type, int count, double sum) {
        // The sum is turned into a string and parsed back to a double before formatting. This
        // happens even for types whose text does not show the sum.
        String formatSum = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(sum + "")).toString();

        String summary = "";
        switch (type) {
            case 14://订单
                summary = "共{0}笔订单，总金额{1}";
                summary = summary.replace("{0}", count + "").replace("{1}", formatSum);
                break;
            case 15: {//退款
                summary = "共{0}笔退款，总金额{1}";
                summary = summary.replace("{0}", count + "").replace("{1}", formatSum);
            }
            break;
            case 16: {//回款
                summary = "共{0}笔回款，总金额{1}";
                summary = summary.replace("{0}", count + "").replace("{1}", formatSum);
            }
            break;
            case 7://未收回款
                summary = "共{0}笔待收的回款，总金额{1}";
                summary = summary.replace("{0}", count + "").replace("{1}", formatSum);
                break;
            case 8://客户待审核
                summary = "共{0}个新建客户正在等待报备";
                summary = summary.replace("{0}", count + "");
                break;
            case 9://合同到期
                summary = "共{0}个客户的合同即将到期";
                summary = summary.replace("{0}", count + "");
                break;
            case 6://生日
                summary = "";
                break;
            case 11://跟进到期
                summary = "共{0}个客户被回收";
                summary = summary.replace("{0}", count + "");
                break;
        }
        return summary;
    }

    /**
     * Names the response bean to parse for each card type. The three trade types share one class,
     * and an unknown type returns null, which callers must handle.
     */
    public static Class getResultClass(int type) {
        switch (type) {
            case 7://未收回款
                return GetUnTakeBackPaymentListResult.class;
            case 8://客户待审核
                return GetFillingCustomerListResult.class;
            case 9://合同到期
                return GetPreExpireContractCustomerListResult.class;
            case 11://跟进到期
                return GetUnTakeBackCustomerListResult.class;
            case 6://生日
                return GetBirthdayListResult.class;
            case 14://订单
            case 15://退款
            case 16://回款
                return GetTradeInfoSubResult.class;
        }
        return null;
    }

    /**
     * Shows source in textView with each non-overlapping occurrence of highlight styled by
     * textColor and fakeBold. textSize, in pixels, also applies unless it is 0. An empty highlight
     * gives keyLength 0, so the text is set with no span.
     */
    public static void highlightText(TextView textView, String source, String highlight, int textSize, int textColor, boolean fakeBold) {
        int keyLength;
        if (!TextUtils.isEmpty(highlight)) {
            keyLength = highlight.length();
        } else {
            keyLength = 0;
        }

        //隐藏时不需要highlight
        if (source.contains("*****")) {
            source = "*****";
        }

        SpannableStringBuilder style = new SpannableStringBuilder(source);
        int start = 0;
        while (true) {
            // Each search starts just past the last match. Example: source 剩余  5 天 with highlight
            // 5 finds index 4 and styles [4, 5). The search then resumes at 5, and the loop stops
            // when indexOf returns -1.
            start = source.indexOf(highlight, start);
            if (start == -1 || keyLength == 0) {
                break;
            }
            // A new span is made for each match. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge unstyled.
            style.setSpan(new CharacterStyle() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (textSize != 0) {
                        ds.setTextSize(textSize);
                    }
                    ds.setColor(textColor);
                    ds.setFakeBoldText(fakeBold);
                }
            }, start, start + keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += keyLength;
        }

        textView.setText(style);
    }

}
