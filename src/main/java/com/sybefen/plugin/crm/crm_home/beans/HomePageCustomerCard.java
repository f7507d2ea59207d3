/*
 * Describes one customer entry on the home page as received under keys M1 to M16, plus display
 * copies of the name, waiting payment and title. The JSON creator constructor fills the raw
 * fields, derives each display copy from its raw value through FieldAuthUtils.getShowStr, and
 * guarantees a filing checker object; the no-argument constructor leaves all of that unset. As an
 * IGetCardSummaryHelper each card counts as one and contributes its waiting payment as a number.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetCardSummaryHelper;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.io.Serializable;

public class HomePageCustomerCard implements IGetCardSummaryHelper, Serializable {

    /**
     * 客户ID
     */
    @JSONField(name = "M1")
    public String mCustomerID;

    /**
     * 客户名称
     */
    @JSONField(name = "M2")
    public String mCustomerName;
    /**
     * Not a JSON key; set only by the creator constructor from mCustomerName, so it is null on an
     * instance built with the no-argument constructor.
     */
    public String mShowCustomerName;
    /**
     * 上次跟进时间
     */
    @JSONField(name = "M3")
    public long mCustomerFollowTime;
    /**
     * 距离回收时间还有多少天
     */
    @JSONField(name = "M4")
    public int mRemainingTime;

    /**
     * 合同到期时间
     */
    @JSONField(name = "M5")
    public long mContractEndTime;

    /**
     * 合同距离到期时间天数
     */
    @JSONField(name = "M6")
    public int mContractRemainingDays;

    /**
     * 待回款金额
     */
    @JSONField(name = "M7")
    public String mWaitingPayment;
    public String mShowWaitingPayment;

    /**
     * 待检查ID
     */
    @JSONField(name = "M8")
    public int mFilingCheckerID;
    /**
     * 待检查名称
     */
    @JSONField(name = "M9")
    public String mFilingCheckerName;

    /**
     * 创建时间
     */
    @JSONField(name = "M10")
    public long mCreateTime;

    /**
     * 客户信息完善度
     */
    @JSONField(name = "M11")
    public String mPercentOfCustomerInfo;

    @JSONField(name = "M12")
    public String mCustomerTradeID;
    @JSONField(name = "M13")
    public String mTitle;
    public String mShowTitle;

    /**
     * 待检查
     */
    @JSONField(name = "M14")
    public AEmpShortEntity mFilingChecker;

    /**
     * 上次跟进距离当前时间 已经多少天
     */
    @JSONField(name = "M15")
    public int mDaysOfLastFollowDay;

    /**
     * 未完成数量
     */
    @JSONField(name = "M16")
    public int mUnFinishedCount;

    public HomePageCustomerCard() {

    }

    @JSONCreator
    public HomePageCustomerCard(@JSONField(name = "M1") String customerID,
                                @JSONField(name = "M2") String customerName,
                                @JSONField(name = "M3") long customerFollowTime,
                                @JSONField(name = "M4") int remainingTime,
                                @JSONField(name = "M5") long contractEndTime,
                                @JSONField(name = "M6") int contractRemainingTime,
                                @JSONField(name = "M7") String waitingPayment,
                                @JSONField(name = "M8") int filingCheckerID,
                                @JSONField(name = "M9") String filingCheckerName,
                                @JSONField(name = "M10") long createTime,
                                @JSONField(name = "M11") String percentInfo,
                                @JSONField(name = "M12") String customerTradeID,
                                @JSONField(name = "M13") String title,
                                @JSONField(name = "M14") AEmpShortEntity empEntity,
                                @JSONField(name = "M15") int daysOfLastFollowDay,
                                @JSONField(name = "M16") int unFinishedCount) {
        this.mCustomerID = customerID;
        this.mCustomerName = customerName;
        // Reads the field assigned just above, so moving this line before that assignment would
        // pass null to getShowStr; the payment and title copies below depend on the same order.
        this.mShowCustomerName = FieldAuthUtils.getShowStr(this.mCustomerName);
        this.mCustomerFollowTime = customerFollowTime;
        this.mRemainingTime = remainingTime;
        this.mContractEndTime = contractEndTime;
        this.mContractRemainingDays = contractRemainingTime;
        this.mWaitingPayment = waitingPayment;
        this.mShowWaitingPayment = FieldAuthUtils.getShowStr(this.mWaitingPayment);
        this.mFilingCheckerID = filingCheckerID;
        this.mFilingCheckerName = filingCheckerName;
        this.mCreateTime = createTime;
        this.mPercentOfCustomerInfo = percentInfo;
        this.mCustomerTradeID = customerTradeID;
        this.mTitle = title;
        this.mShowTitle = FieldAuthUtils.getShowStr(this.mTitle);
        // Uses the checker entity from key M14 when present; otherwise the fallback below builds
        // one from keys M8 and M9, which is why those two fields must already be assigned at this
        // point.
        mFilingChecker = empEntity;
        // For example, with M14 absent, M8 = 42 and M9 = "A" yield a new entity whose employeeID
        // is 42 and name is "A", so an instance from the creator constructor never has a null
        // checker.
        if (empEntity == null) {
            mFilingChecker = new AEmpShortEntity();
            mFilingChecker.employeeID = mFilingCheckerID;
            mFilingChecker.name = mFilingCheckerName;
        }
        mDaysOfLastFollowDay = daysOfLastFollowDay;
        mUnFinishedCount = unFinishedCount;
    }

    /**
     * Each card counts as a single item, so summing counts over a list gives the number of cards.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public double getSingleSum() {
        // TextUtils.isEmpty is true for null and for "", so both return 0.0 without calling the
        // parser; any other string, such as "1200.50", goes to SafeStrUtils.parseDoubleSafe.
        return !TextUtils.isEmpty(mWaitingPayment) ? SafeStrUtils.parseDoubleSafe(mWaitingPayment) : 0.0;
    }
}
