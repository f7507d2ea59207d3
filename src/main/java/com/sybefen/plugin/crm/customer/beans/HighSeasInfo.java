/*
 * Describes one high-seas pool with twenty values under JSON keys M1 to M20: ID and name, claim
 * and recycling settings, counts, creator and updater data, the caller's role, and member
 * permission flags. fastjson builds it through the twenty-argument constructor, which copies each
 * parameter to its matching field without checks.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HighSeasInfo  implements Serializable {

    @JSONField(name = "M1")
    public String mHighSeasID;
    @JSONField(name = "M2")
    public String mName;
    /**
     * Claim and recycling settings are raw ints, and no range checks apply here, so negative or
     * zero values pass through unchanged.
     */
    @JSONField(name = "M3")
    public int mClaimLimitNum;
    @JSONField(name = "M4")
    public int mRecyclingRuleType;

	@JSONField(name = "M5")
    public int mDealDays;
    @JSONField(name = "M6")
    public int mFollowUpDays;
    /**
     * mCustomerCounts and mUnAllocatedCustomerCount are separate fields, and nothing here keeps
     * one within the other.
     */
    @JSONField(name = "M7")
    public int mCustomerCounts;

    @JSONField(name = "M8")
    public int mCreatorID;
    @JSONField(name = "M9")
    public long mCreateTime;
    @JSONField(name = "M10")
    public int mUpdatorID;
    @JSONField(name = "M11")
    public long mUpdateTime;



    @JSONField(name = "M12")
    public int mRoleType;
    @JSONField(name = "M13")
    public int mUnAllocatedCustomerCount;
    @JSONField(name = "M14")
    public int mClaimIntervalDays;

    /**
     * Unlike the boolean flags M16 to M20, this visibility value is an int, so its values are not
     * limited to two states.
     */
    @JSONField(name = "M15")
    public int mIsVisibleToMember;

    /**
     * These flags are stored here, and this class acts on none of them.
     */
    @JSONField(name = "M16")
    public boolean mAllowMemberRelation;
    @JSONField(name = "M17")
    public boolean mAllowMemberViewFeed;
    @JSONField(name = "M18")
    public boolean mAllowMemberSendFeed;
    @JSONField(name = "M19")
    public boolean mIsClaimLimitIncludeDealedCustomers;
    @JSONField(name = "M20")
    public boolean mAllowMemberMove;


      /**
       * Leaves strings null, numbers 0 and every flag false, for code that fills the fields by
       * hand.
       */
      public HighSeasInfo(){
      }

    /**
     * Parameter order mirrors keys M1 to M20. fastjson matches parameters by annotated name, and
     * any key absent from the JSON arrives as 0, false or null.
     */
    @JSONCreator
    public HighSeasInfo(
        @JSONField(name = "M1")String  highSeasID,
        @JSONField(name = "M2")String  name,
          @JSONField(name = "M3")int  claimLimitNum,
          @JSONField(name = "M4")int  recyclingRuleType,
          @JSONField(name = "M5")int  dealDays,
          @JSONField(name = "M6")int  followUpDays,
          @JSONField(name = "M7")int  customerCounts,
        @JSONField(name = "M8")int  creatorID,
        @JSONField(name = "M9")long  createTime,
        @JSONField(name = "M10")int  updatorID,
        @JSONField(name = "M11")long  updateTime,
         @JSONField(name = "M12")int  roleType,
          @JSONField(name = "M13")int  unAllocatedCustomerCount,
          @JSONField(name = "M14")int  claimIntervalDays,
          @JSONField(name = "M15")int  isVisibleToMember,

          @JSONField(name = "M16")boolean  allowMemberRelation,
          @JSONField(name = "M17")boolean  allowMemberViewFeed,
          @JSONField(name = "M18")boolean  allowMemberSendFeed,
          @JSONField(name = "M19")boolean  isClaimLimitIncludeDealedCustomers,
          @JSONField(name = "M20")boolean  allowMemberMove   ) {

          this.mHighSeasID = highSeasID;
          this.mName = name;

          this.mClaimLimitNum = claimLimitNum;
          this.mRecyclingRuleType = recyclingRuleType;
          this.mDealDays = dealDays;
          this.mFollowUpDays = followUpDays;
          this.mCustomerCounts = customerCounts;

          this.mCreatorID = creatorID;
          this.mCreateTime = createTime;
          this.mUpdatorID = updatorID;
          this.mUpdateTime = updateTime;
          this.mRoleType = roleType;
          this.mUnAllocatedCustomerCount = unAllocatedCustomerCount;
          this.mClaimIntervalDays = claimIntervalDays;
          this.mIsVisibleToMember = isVisibleToMember;
          this.mAllowMemberRelation = allowMemberRelation;
          this.mAllowMemberViewFeed = allowMemberViewFeed;
          this.mAllowMemberSendFeed= allowMemberSendFeed;
          this.mIsClaimLimitIncludeDealedCustomers= isClaimLimitIncludeDealedCustomers;
          this.mAllowMemberMove= allowMemberMove;
    }
}
