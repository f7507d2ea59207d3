/*
 * Models one page of sales clues: the M1 list of SalesClueResult entries and the M2 PageInfo
 * paging block. hasSalesClueResult and haveMoreData let a caller decide whether to show entries
 * and whether to ask for another page. Entries compare equal by salesClueId alone, so two records
 * with the same ID count as one even if their other fields differ.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: GetSalesClueListResult
 */
public class GetSalesClueListResult implements Serializable {

    @JSONField(name = "M1")
    public List<SalesClueResult> reportInfos;
    @JSONField(name = "M2")
    public PageInfo pageInfo;

    /**
     * Returns false when the list is null or empty.
     */
    public boolean hasSalesClueResult() {
        return reportInfos != null && !reportInfos.isEmpty();
    }

    /**
     * A null pageInfo means there are no more pages. For example, pageCount 5 with pageNumber 3
     * gives true, and pageNumber 5 gives false.
     */
    public boolean haveMoreData() {
        return pageInfo != null && pageInfo.pageCount > pageInfo.pageNumber;
    }

    /**
     * Paging fields, with key M1 as the page count and key M2 as the current page number, which
     * haveMoreData compares.
     */
    public class PageInfo implements Serializable {

        @JSONField(name = "M1")
        public int pageCount;
        @JSONField(name = "M2")
        public int pageNumber;
        @JSONField(name = "M3")
        public int pageSize;
        @JSONField(name = "M4")
        public int totalCount;

    }

    /**
     * One sales clue entry. The is…Type checks each test whether one linked field holds text.
     */
    public class SalesClueResult implements Serializable {

        @JSONField(name = "M1")
        public String salesClueId;
        @JSONField(name = "M2")
        public String salesClueName;
        @JSONField(name = "M3")
        public String salesClueSource;
        @JSONField(name = "M4")
        public String customerName;
        @JSONField(name = "M5")
        public String opportunityName;
        @JSONField(name = "M6")
        public String tradeId;
        @JSONField(name = "M7")
        public String salesAmount;
        @JSONField(name = "M8")
        public String tradeMoney;
        @JSONField(name = "M9")
        public String paymentMoney;

        /**
         * 有客户的判断
         *
         * @return
         */
        public boolean isCustomerType() {
            return !TextUtils.isEmpty(customerName);
        }

        /**
         * 有商机的判断
         *
         * @return
         */
        public boolean isOpportunityType() {
            return !TextUtils.isEmpty(opportunityName);
        }

        /**
         * True when tradeId is neither null nor empty.
         */
        public boolean isTradeType() {
            return !TextUtils.isEmpty(tradeId);
        }

        /**
         * Only salesClueId is compared. TextUtils.equals also treats two null IDs as equal, and
         * any non-SalesClueResult object gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof SalesClueResult) {
                SalesClueResult cutSalesClue = (SalesClueResult) obj;
                return TextUtils.equals(this.salesClueId, cutSalesClue.salesClueId);
            }
            return false;
        }

        /**
         * Shows only the ID and the name. The other fields are left out of the string.
         */
        @Override
        public String toString() {
            return "SalesClueResult{" +
                    "salesClueId=" + salesClueId +
                    ", salesClueName=" + salesClueName +
                    '}';

        }
    }
}
