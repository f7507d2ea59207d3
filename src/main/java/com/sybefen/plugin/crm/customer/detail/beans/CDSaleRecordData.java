/*
 * Card data for the field record card, holding the record count, the latest sender, send time,
 * feed type and content, the customer name and a has-record flag. The constructor sets only the
 * base fields; setData fills the seven added ones.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDSaleRecordData extends BaseDetailCardData {

    /**
     * 外勤记录个数
     */
    public int mSaleRecordCount;
    /**
     * 最后发布人
     */
    public String mSenderName;
    /**
     * 最后发布时间
     */
    public long mSendTime;
    /**
     * 记录类型
     */
    public String mFeedType;
    /**
     * 内容
     */
    public String mContent;
    /**
     * 客户名
     */
    public String mCustomerName;
    /**
     * 有无外勤记录
     */
    public boolean mHasRecord;

    public CDSaleRecordData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * mHasRecord is passed separately rather than computed from saleRecordCount, so a count of 0
     * with true is stored as given; only the caller keeps them consistent.
     */
    public void setData(int saleRecordCount,
                        String senderName,
                        long sendTime,
                        String feedType,
                        String content,
                        String customerName,
                        boolean hasRecord) {
        mSaleRecordCount = saleRecordCount;
        mSenderName = senderName;
        // Send time is a long stored unchanged, with no unit conversion here.
        mSendTime = sendTime;
        mFeedType = feedType;
        mContent = content;
        mCustomerName = customerName;
        mHasRecord = hasRecord;
    }
}
