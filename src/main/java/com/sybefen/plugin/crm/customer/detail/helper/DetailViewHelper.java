/*
 * Turns the raw customer overview attached to a DetailCard into a typed data object for that
 * card's type, and creates the matching card view. buildCardData reads the overview and derives
 * the owner and sale-stage values that several cards share. It then fills one card-specific bean
 * and stores it back on the same DetailCard, replacing the overview. createCardView picks the view
 * class from the same card type. Both switches list the same fourteen card types, so a new type
 * needs a case in each, and a type missing from a switch yields null data or a null view.
 */
package com.sybefen.plugin.crm.customer.detail.helper;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.beans.GetCustomerOverviewBySignResult;
import com.sybefen.plugin.crm.customer.detail.beans.BaseDetailCardData;
import com.sybefen.plugin.crm.customer.detail.beans.CDApproverAnsweringData;
import com.sybefen.plugin.crm.customer.detail.beans.CDApproverCustomerInfoData;
import com.sybefen.plugin.crm.customer.detail.beans.CDContactsData;
import com.sybefen.plugin.crm.customer.detail.beans.CDCustomerInfoData;
import com.sybefen.plugin.crm.customer.detail.beans.CDExpenseData;
import com.sybefen.plugin.crm.customer.detail.beans.CDForcastOrChanceData;
import com.sybefen.plugin.crm.customer.detail.beans.CDMonthTradeData;
import com.sybefen.plugin.crm.customer.detail.beans.CDNotificationData;
import com.sybefen.plugin.crm.customer.detail.beans.CDOtherData;
import com.sybefen.plugin.crm.customer.detail.beans.CDSaleFlowData;
import com.sybefen.plugin.crm.customer.detail.beans.CDSaleGroupData;
import com.sybefen.plugin.crm.customer.detail.beans.CDSaleRecordData;
import com.sybefen.plugin.crm.customer.detail.beans.CDSubmitterAnsweringData;
import com.sybefen.plugin.crm.customer.detail.beans.CDTitleData;
import com.sybefen.plugin.crm.customer.detail.beans.DetailCard;
import com.sybefen.plugin.crm.customer.detail.views.CDApproverAnsweringView;
import com.sybefen.plugin.crm.customer.detail.views.CDApproverCustomerInfoView;
import com.sybefen.plugin.crm.customer.detail.views.CDContactsView;
import com.sybefen.plugin.crm.customer.detail.views.CDCustomerInfoView;
import com.sybefen.plugin.crm.customer.detail.views.CDExpenseView;
import com.sybefen.plugin.crm.customer.detail.views.CDForcastOrChanceView;
import com.sybefen.plugin.crm.customer.detail.views.CDMonthTradeView;
import com.sybefen.plugin.crm.customer.detail.views.CDNotificationView;
import com.sybefen.plugin.crm.customer.detail.views.CDOtherView;
import com.sybefen.plugin.crm.customer.detail.views.CDSaleFlowView;
import com.sybefen.plugin.crm.customer.detail.views.CDSaleGroupView;
import com.sybefen.plugin.crm.customer.detail.views.CDSaleRecordView;
import com.sybefen.plugin.crm.customer.detail.views.CDSubmitterAnsweringView;
import com.sybefen.plugin.crm.customer.detail.views.CDTitleView;
import com.sybefen.plugin.crm.customer.detail.views.CDViewBase;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so it keeps no state between calls.
 */
public class DetailViewHelper {


    /**
     * Expects dc.getData() to hold a GetCustomerOverviewBySignResult, which it replaces, so the
     * overview is no longer on dc afterwards; returns the same dc instance it was given.
     */
    public static DetailCard buildCardData(DetailCard dc, CustomerEnterType enterType) {
        // Defaults used when the sale team has no owner: ownerId is -1 and ownerName is empty, and
        // CONTACTS turns the empty name into a false flag.
        int ownerId = -1;
        String ownerName = "";
        GetCustomerOverviewBySignResult data = (GetCustomerOverviewBySignResult) dc.getData();
        String customerName = data.mCustomer.mName;
        // The deal and customer status codes are mapped to enums once here; SALE_FLOW, SALE_GROUP
        // and TOP_TITLE all use customerDealStat, and only TOP_TITLE uses state.
        CustomerDealStat customerDealStat = CustomerDealStat.getDealStat(data.mCustomer.mDealStatus);
        CustomerStat state = CustomerStat.getCustomerStat(data.mCustomer.mStatus);
        String currentStageInfo = "";
        String saleActionName = "";
        // Only these shared stage values are guarded; without sale-process content they stay empty
        // strings and are passed to SALE_GROUP as such.
        if(data.mSaleProcessContent!=null) {
            currentStageInfo = data.mSaleProcessContent.mCurrentStageInfo;
            saleActionName = data.mSaleProcessContent.mSaleActionName;
        }
        // The owner values come only from an existing owner, so without one FORCAST_CHANCE, TRADE,
        // CONTACTS and TOP_TITLE receive the defaults above.
        if (data.mSaleTeamContent.mOwner != null) {
            ownerId = data.mSaleTeamContent.mOwner.mEmployeeID;
            ownerName = data.mSaleTeamContent.mOwner.mName;
        }
        BaseDetailCardData cardData = null;
        switch (dc.getCardType()) {
            // Each case builds its bean from the customer ID and mAuthList, then calls that bean's
            // own setData with the fields the card shows.
            case FORCAST_CHANCE://销售机会
                cardData = new CDForcastOrChanceData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDForcastOrChanceData) cardData).setData(data.mOpportunityContent.mMonthExpectedSalesAmount,
                        data.mOpportunityContent.mFutureExpectedSalesAmount, ownerId, ownerName);
                break;
            case TRADE://交易
                cardData = new CDMonthTradeData(data.mCustomer.mCustomerID, data.mAuthList);
                // No trade content gives a card with four zero amounts, and the break skips the
                // parsing below.
                if(data.mCustomerTradeContent==null) {
                    ((CDMonthTradeData) cardData).setData(0,0,0,0,ownerId, ownerName);
                    break;
                }
                // The amounts arrive as strings and are converted with CrmUtils.parseDouble, then
                // passed on in the order month order, month payment, history order, history
                // payment.
                double orderAmount = CrmUtils.parseDouble(data.mCustomerTradeContent.mMonthTradeMoney);
                double payment = CrmUtils.parseDouble(data.mCustomerTradeContent.mMonthPaymentMoney);
                double historyTradeAmount = CrmUtils.parseDouble(data.mCustomerTradeContent.mHistoryTradeMoney);
                double historyPayment = CrmUtils.parseDouble(data.mCustomerTradeContent.mHistoryPaymentMoney);
                ((CDMonthTradeData) cardData).setData(orderAmount, payment, historyTradeAmount, historyPayment, ownerId, ownerName);
                break;
            case CONTACTS://联系人
                cardData = new CDContactsData(data.mCustomer.mCustomerID, data.mAuthList);
                // Without contact content the card gets a zero count and a null list, but it still
                // receives the customer name, the owner ID and the owner flag.
                if (data.mContactContent != null) {
                    ((CDContactsData) cardData).setData(data.mContactContent.mCount, data.mContactContent.mContactList, customerName, ownerId, !TextUtils.isEmpty(ownerName));
                } else {
                    ((CDContactsData) cardData).setData(0, null, customerName, ownerId, !TextUtils.isEmpty(ownerName));
                }
                break;
            case SALE_FLOW://销售流程
                cardData = new CDSaleFlowData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDSaleFlowData) cardData).setData(data.mSaleProcessContent.mSaleStageType == 2 ? "售后" : "售前",
                        data.mSaleProcessContent.mCurrentStage, data.mSaleProcessContent.mEndStage, data.mSaleProcessContent.mCurrentStageInfo
                        , data.mSaleProcessContent.mSaleActionName, data.mSaleProcessContent.mIsComplete, customerDealStat);
                break;
            case CUSTOMER_INFO://客户基本信息
                cardData = new CDCustomerInfoData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDCustomerInfoData) cardData).setData(data.mCustomer.mHighSeasName, data.mCustomer.mClaimTime,
                        data.mCustomer.mSource, data.mCustomer.mIndustry, data.mCustomer.mTel);
                break;
            case SALE_GROUP://销售团队
                // This card receives the owner object itself, so the ownerId and ownerName
                // defaults do not apply to it.
                cardData = new CDSaleGroupData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDSaleGroupData) cardData).setData(data.mSaleTeamContent.mOwner, data.mSaleTeamContent.mCombineSaler, data.mSaleTeamContent.mAfterSaler,
                        customerName, customerDealStat, currentStageInfo, data.mSaleTeamContent.mCount);
                break;
            case OTHER://其他信息
                cardData = new CDOtherData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDOtherData) cardData).setData(data.mOtherContent.mChangeRecordCount, data.mOtherContent.mAttachCount, data.mOtherContent.mVisitCount);
                break;
            case NOTIFICATION://通知
                cardData = new CDNotificationData(data.mCustomer.mCustomerID, data.mAuthList);
                // Null tip content becomes two empty lists, so the card receives lists rather than
                // null.
                if(data.mTipContent==null) {
                    ((CDNotificationData) cardData).setData(new ArrayList<>(), new ArrayList<>());
                    break;
                }
                ((CDNotificationData) cardData).setData(data.mTipContent.mContractHasExpireList, data.mTipContent.mContractWillExpireList);
                break;
            case SUBMITTER_ANSWERING://回访日志
                // The submitter and approver answering cards are filled from the same three
                // customer fields: creator, filing checker and create time.
                cardData = new CDSubmitterAnsweringData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDSubmitterAnsweringData) cardData).setData(data.mCustomer.mCreator, data.mCustomer.mFilingChecker, data.mCustomer.mCreateTime);
                break;
            case APPROVER_ANSWERING://审批者提问日志
                cardData = new CDApproverAnsweringData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDApproverAnsweringData) cardData).setData(data.mCustomer.mCreator, data.mCustomer.mFilingChecker, data.mCustomer.mCreateTime);
                break;
            case APPROVER_CUSTOMER_INFO://审批者视角基本信息
                // The approver info card receives the customer's user-defined field list and their
                // values as they are.
                cardData = new CDApproverCustomerInfoData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDApproverCustomerInfoData) cardData).setData(data.mCustomer.mUserDefinedFields, data.mCustomer.mUserDefineFieldDatas);
                break;
            case SALE_RECORD://销售记录
                // With no sale record, the card is filled with zero and empty values and a final
                // false flag; the filled path below passes true.
                if (data.mSaleRecord == null) {
                    cardData = new CDSaleRecordData(data.mCustomer.mCustomerID, data.mAuthList);
                    ((CDSaleRecordData) cardData).setData(0, "", 0, "", "", customerName,false);
                    break;
                }
                // This starting label stays for any feed type not listed below, so for example 42
                // gives 分享.
                String typeText = "分享";
                // Maps the numeric feed type to its display label, and several codes share a
                // label: both 5 and 2001 give 销售记录, and both 1 and 2002 give 分享.
                switch (data.mSaleRecord.mFeedType) {
                    case 1:// 1:分享
                        typeText = "分享";
                        break;
                    case 2:// 2:日志
                        typeText = "日志";
                        break;
                    case 3:// 3:指令
                        typeText = "指令";
                        break;
                    case 4:// 4:审批
                        typeText = "审批";
                        break;
                    case 5:// 5:销售记录
                        typeText = "销售记录";
                        break;
                    case 6:// 6:任务
                        typeText = "任务";
                        break;
                    case 7:// 7:日程
                        typeText = "日程";
                        break;
                    case 8:// 8:服务记录
                        typeText = "服务记录";
                        break;
                    case 9:// 9:销售流程
                        typeText = "销售流程";
                        break;
                    case 10000:// 10000:公告
                        typeText = "公告";
                        break;
                    case 99:// 99:外勤签到
                        typeText = "外勤签到";
                        break;
                    case 0:// 0:全部
                        typeText = "全部";
                        break;
                    case 101:// 101：互动
                        typeText = "互动";
                        break;
                    case 2001:// 2001:销售记录
                        typeText = "销售记录";
                        break;
                    case 2002:// 2002:分享
                        typeText = "分享";
                        break;
                    case 9998:// 9998:CRM信息
                        typeText = "CRM信息";
                        break;
                    case 151:// 151:日程里的定时提醒
                        typeText = "日程里的定时提醒";
                        break;
                }
                cardData = new CDSaleRecordData(data.mCustomer.mCustomerID, data.mAuthList);
                ((CDSaleRecordData) cardData).setData(data.mSaleRecord.mNumber, data.mSaleRecord.mEmployeeName, data.mSaleRecord.mSendTime, typeText, data.mSaleRecord.mSendContent, customerName,true);
                break;
            case EXPENSE://应收款(款项，发票)
                cardData = new CDExpenseData(data.mCustomer.mCustomerID, data.mAuthList);
                // Without cost content, both amounts are parsed from the string "0" instead of
                // being read from the response.
                if (data.mCostContent != null) {
                    ((CDExpenseData) cardData).setData(CrmUtils.parseDouble(data.mCostContent.mRefundAmount), CrmUtils.parseDouble(data.mCostContent.mNoRefundAmount));
                } else {
                    ((CDExpenseData) cardData).setData(CrmUtils.parseDouble("0"), CrmUtils.parseDouble("0"));
                }
                break;
            case TOP_TITLE://头部
                cardData = new CDTitleData(data.mCustomer.mCustomerID, data.mAuthList);
                boolean hasLocation ;
                // Cards opened through the ARROUND_CUSTOMER entry type never report a location,
                // and their address is not parsed.
                if (enterType == CustomerEnterType.ARROUND_CUSTOMER) {
                    hasLocation = false;
                } else {
                    Address address = CrmUtils.parseAddress(data.mCustomer.mAddress);
                    // A location counts as present when either coordinate is non-zero; for
                    // example, latitude 0 with longitude 116.4 gives true, while 0 and 0 gives
                    // false.
                    hasLocation = (address.getLatitude() != 0 || address.getLongitude() != 0);
                }
                ((CDTitleData) cardData).setData(data.mCustomer.mName, hasLocation, data.mCustomer.mCustomerNo,
                        ownerName, customerDealStat, data.mCustomer.mLevel, data.mCustomer.mRemainingTime, data.mCustomer.mLastFollowTime, state);
                break;
        }
        // Replaces the overview with the built bean; for a card type with no case above, cardData
        // is still null and null is stored.
        dc.setData(cardData);
        return dc;
    }

    /**
     * Builds an unbound view for the card's type from the given context and inflater, and returns
     * null for a type with no case.
     */
    public static CDViewBase createCardView(Context context, LayoutInflater inflater, DetailCard dc) {
        CDViewBase cardView = null;
        // Chooses one view class per card type, covering the same cases as buildCardData.
        switch (dc.getCardType()) {
            case FORCAST_CHANCE://销售机会
                cardView = new CDForcastOrChanceView(context, inflater);
                break;
            case TRADE://交易
                cardView = new CDMonthTradeView(context, inflater);
                break;
            case CONTACTS://联系人
                cardView = new CDContactsView(context, inflater);
                break;
            case SALE_FLOW://销售流程
                cardView = new CDSaleFlowView(context, inflater);
                break;
            case CUSTOMER_INFO://客户基本信息
                cardView = new CDCustomerInfoView(context, inflater);
                break;
            case SALE_GROUP://销售团队
                cardView = new CDSaleGroupView(context, inflater);
                break;
            case OTHER://其他信息
                cardView = new CDOtherView(context, inflater);
                break;
            case NOTIFICATION://通知
                cardView = new CDNotificationView(context, inflater);
                break;
            case SUBMITTER_ANSWERING://回访日志
                cardView = new CDSubmitterAnsweringView(context, inflater);
                break;
            case APPROVER_ANSWERING://审批者提问日志
                cardView = new CDApproverAnsweringView(context, inflater);
                break;
            case APPROVER_CUSTOMER_INFO://审批者视角基本信息
                cardView = new CDApproverCustomerInfoView(context, inflater);
                break;
            case SALE_RECORD://销售记录
                cardView = new CDSaleRecordView(context, inflater);
                break;
            case EXPENSE://应收款(款项，发票)
                cardView = new CDExpenseView(context, inflater);
                break;
            case TOP_TITLE://头部
                cardView = new CDTitleView(context, inflater);
                break;
        }
        return cardView;
    }
}
