/*
 * Carries the full set of filter conditions for a board query. The service layer sends it as the
 * last request parameter, and ChartDetailInfo receives it back as the query conditions of a chart.
 * Every field maps to a short JSON key M1 to M25 through fastjson annotations. Scalar filters are
 * ints or long timestamps, and grouped selections are lists of DataItemInfo, CircleItemInfo,
 * EmployeeItemInfo and strings. Instances are filled field by field through the no-arg
 * constructor, or all at once by fastjson through the annotated constructor.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BoardFilterInfo implements Serializable {
    /**
     * Keys run M1 to M25 in declaration order; a new field needs the next free key here and a
     * matching parameter in the annotated constructor.
     */
    @JSONField(name = "M1")
    public int mGodownType;
    @JSONField(name = "M2")
    public int mCircleID;  // 圈子ID
    /**
     * Date ranges are held as begin and end long pairs (M3/M4, M5/M6, M7/M8, M15/M16, M24/M25);
     * nothing here checks that begin is not after end.
     */
    @JSONField(name = "M3")
    public long mBeginDate;  //  开始的日期
    @JSONField(name = "M4")
    public long mEndDate;  // 结束的日期
    @JSONField(name = "M5")
    public long mCustomerTradeBeginDate;
    @JSONField(name = "M6")
    public long mCustomerTradeEndDate;
    @JSONField(name = "M7")
    public long mCreateBeginDate;
    @JSONField(name = "M8")
    public long mCreateEndDate;
    @JSONField(name = "M9")
    public int mViewMode;
    @JSONField(name = "M10")
    public int mDimensionType;
    @JSONField(name = "M11")
    public int mCustomerLevel;  // 客户等级
    @JSONField(name = "M12")
    public String mCustomerIndustry;  // 客户行业
    @JSONField(name = "M13")
    public int mCustomerSource;  // 客户来源
    /**
     * Held as an int rather than a boolean, so the numeric value from JSON is kept as it is.
     */
    @JSONField(name = "M14")
    public int mIsFirstTrade;
    /**
     * The go-down pair M15/M16 and the item ID M17 sit beside the general range M3/M4 as separate
     * fields, so setting one range leaves the other untouched.
     */
    @JSONField(name = "M15")
    public long mGoDownBeginDate;  // 下钻过滤开始日期
    @JSONField(name = "M16")
    public long mGoDownEndDate;  // 下钻过滤结束日期
    @JSONField(name = "M17")
    public int mGoDownItemID;  // 下钻过滤的项ID
    /**
     * The four list fields stay null unless set or present in the JSON, so readers must check for
     * null before iterating.
     */
    @JSONField(name = "M18")
    public List<DataItemInfo> mDataItems;
    @JSONField(name = "M19")
    public List<CircleItemInfo> mCircleItems;  // 圈子列表
    @JSONField(name = "M20")
    public List<EmployeeItemInfo> mEmployeeItems;
    /**
     * Statistic item IDs are strings, like DataItemInfo.mID, not ints.
     */
    @JSONField(name = "M21")
    public List<String> mStatisticItemIDs;
    /**
     * An int flag like mIsFirstTrade, sent with the other conditions under M22.
     */
    @JSONField(name = "M22")
    public int mIsGoDownRequest;
    @JSONField(name = "M23")
    public long mCurrentServerTime;  // 当前服务器时间戳
    @JSONField(name = "M24")
    public long mOpportunityCreateBeginDate;
    @JSONField(name = "M25")
    public long mOpportunityCreateEndDate;

    public BoardFilterInfo() {
    }

    /**
     * A parameter whose JSONField name differs from its field's name would be filled from a
     * different key, so both annotations must stay in step; a key absent from the JSON reaches the
     * constructor as 0 or null.
     */
    @JSONCreator
    public BoardFilterInfo(
            @JSONField(name = "M1") int mGodownType,
            @JSONField(name = "M2") int mCircleID,
            @JSONField(name = "M3") long mBeginDate,
            @JSONField(name = "M4") long mEndDate,
            @JSONField(name = "M5") long mCustomerTradeBeginDate,
            @JSONField(name = "M6") long mCustomerTradeEndDate,
            @JSONField(name = "M7") long mCreateBeginDate,
            @JSONField(name = "M8") long mCreateEndDate,
            @JSONField(name = "M9") int mViewMode,
            @JSONField(name = "M10") int mDimensionType,
            @JSONField(name = "M11") int mCustomerLevel,
            @JSONField(name = "M12") String mCustomerIndustry,
            @JSONField(name = "M13") int mCustomerSource,
            @JSONField(name = "M14") int mIsFirstTrade,
            @JSONField(name = "M15") long mGoDownBeginDate,
            @JSONField(name = "M16") long mGoDownEndDate,
            @JSONField(name = "M17") int mGoDownItemID,
            @JSONField(name = "M18") List<DataItemInfo> mDataItems,
            @JSONField(name = "M19") List<CircleItemInfo> mCircleItems,
            @JSONField(name = "M20") List<EmployeeItemInfo> mEmployeeItems,
            @JSONField(name = "M21") List<String> mStatisticItemIDs,
            @JSONField(name = "M22") int mIsGoDownRequest,
            @JSONField(name = "M23") long mCurrentServerTime,
            @JSONField(name = "M24") long mOpportunityCreateBeginDate,
            @JSONField(name = "M25") long mOpportunityCreateEndDate
    ) {
        this.mGodownType = mGodownType;
        this.mCircleID = mCircleID;
        this.mBeginDate = mBeginDate;
        this.mEndDate = mEndDate;
        this.mCustomerTradeBeginDate = mCustomerTradeBeginDate;
        this.mCustomerTradeEndDate = mCustomerTradeEndDate;
        this.mCreateBeginDate = mCreateBeginDate;
        this.mCreateEndDate = mCreateEndDate;
        this.mViewMode = mViewMode;
        this.mDimensionType = mDimensionType;
        this.mCustomerLevel = mCustomerLevel;
        this.mCustomerIndustry = mCustomerIndustry;
        this.mCustomerSource = mCustomerSource;
        this.mIsFirstTrade = mIsFirstTrade;
        this.mGoDownBeginDate = mGoDownBeginDate;
        this.mGoDownEndDate = mGoDownEndDate;
        this.mGoDownItemID = mGoDownItemID;
        this.mDataItems = mDataItems;
        this.mCircleItems = mCircleItems;
        this.mEmployeeItems = mEmployeeItems;
        this.mStatisticItemIDs = mStatisticItemIDs;
        this.mIsGoDownRequest = mIsGoDownRequest;
        this.mCurrentServerTime = mCurrentServerTime;
        this.mOpportunityCreateBeginDate = mOpportunityCreateBeginDate;
        this.mOpportunityCreateEndDate = mOpportunityCreateEndDate;
    }
}
