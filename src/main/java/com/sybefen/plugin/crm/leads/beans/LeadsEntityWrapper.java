/*
 * Turns a LeadsEntity bean into a Serializable wrapper with m-prefixed public fields, decoding the
 * raw status code into the Status enum and two int flags into booleans along the way.
 * createFromLeadsBeans applies createFromLeadsBean to each element of a list. Status pairs each
 * numeric code with a string resource id for display. The wrapper holds the same AEmpShortEntity
 * references as the source bean.
 */
package com.sybefen.plugin.crm.leads.beans;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.R;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeadsEntityWrapper implements Serializable {
    /**
     * Fixed serialization version; changing it makes wrappers serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1646619950134635703L;

    public String mSalesClueId;
    public String mSalesCluePoolId;
    public String SalesCluePoolName;
    /**
     * Never null when built by createFromLeadsBean, since unknown codes map to SERVER_ERROR.
     */
    public Status mStatus;
    public String mContactWay;
    public String mSource;
    public String mRemark;
    public boolean mIsOverTime;
    public int mAssignerId;
    /**
     * Java serialization of the wrapper succeeds only if the AEmpShortEntity values held in these
     * fields are serializable.
     */
    public AEmpShortEntity mAssigner;
    public long mAssignTime;
    public int mOwnerId;
    public AEmpShortEntity mOwner;
    public String mDealResult;
    public long mDoneTime;
    public int mCreatorId;
    public AEmpShortEntity mCreator;
    public long mCreateTime;
    public int mUpdatorId;
    public String mUpdatorName;
    public long mUpdateTime;
    public String mCustomerId;
    public boolean mIsOverOneDay;
    public String mCustomerName;
    public int mLeaderID;
    public int mCustomerStatus;
    public boolean mIsUnRead;
    public int mCreatorLeaderID;

    /**
     * Returns null for null input; otherwise returns a new wrapper with each field copied or
     * decoded from the bean.
     */
    public static LeadsEntityWrapper createFromLeadsBean(LeadsEntity leadsEntity) {
        if (leadsEntity == null) {
            return null;
        } else {
            LeadsEntityWrapper leadsEntityWrapper = new LeadsEntityWrapper();
            leadsEntityWrapper.mSalesClueId = leadsEntity.salesClueID;
            leadsEntityWrapper.mSalesCluePoolId = leadsEntity.salesCluePoolID;
            leadsEntityWrapper.SalesCluePoolName = leadsEntity.salesCluePoolName;
            leadsEntityWrapper.mStatus = Status.getEnumByValue(leadsEntity.status);
            leadsEntityWrapper.mContactWay = leadsEntity.contactWay;
            leadsEntityWrapper.mAssignerId = leadsEntity.assignerID;
            leadsEntityWrapper.mOwnerId = leadsEntity.ownerID;
            leadsEntityWrapper.mCreatorId = leadsEntity.creatorID;
            leadsEntityWrapper.mSource = leadsEntity.source;
            leadsEntityWrapper.mRemark = leadsEntity.remark;
            // Any nonzero isOverTime counts as true, so 1, 2 or -1 all give true and only 0 gives
            // false.
            leadsEntityWrapper.mIsOverTime = (leadsEntity.isOverTime != 0);
            leadsEntityWrapper.mAssigner = leadsEntity.assigner;
            leadsEntityWrapper.mAssignTime = leadsEntity.assignTime;
            leadsEntityWrapper.mOwner = leadsEntity.owner;
            leadsEntityWrapper.mDealResult = leadsEntity.dealResult;
            leadsEntityWrapper.mDoneTime = leadsEntity.doneTime;
            leadsEntityWrapper.mCreator = leadsEntity.creator;
            leadsEntityWrapper.mCreateTime = leadsEntity.createTime;
            leadsEntityWrapper.mUpdatorId = leadsEntity.updatorID;
            leadsEntityWrapper.mUpdatorName = leadsEntity.updatorName;
            leadsEntityWrapper.mUpdateTime = leadsEntity.updateTime;
            leadsEntityWrapper.mCustomerId = leadsEntity.customerID;
            // Unlike mIsOverTime, only exactly 1 gives true here, so a source value of 2 yields
            // false.
            leadsEntityWrapper.mIsOverOneDay = (leadsEntity.isOverOneDay == 1);
            leadsEntityWrapper.mCustomerName = leadsEntity.customerName;
            leadsEntityWrapper.mLeaderID = leadsEntity.leaderID;
            leadsEntityWrapper.mCustomerStatus = leadsEntity.customerStatus;
            leadsEntityWrapper.mIsUnRead = leadsEntity.isUnRead;
            leadsEntityWrapper.mCreatorLeaderID = leadsEntity.creatorLeaderID;
            return leadsEntityWrapper;
        }
    }

    /**
     * Returns null for a null list, and an empty list for an empty one. Otherwise the result has
     * the same size and order, and a null element becomes a null entry because createFromLeadsBean
     * returns null for it.
     */
    public static List<LeadsEntityWrapper> createFromLeadsBeans(List<LeadsEntity> leadsEntities) {
        if (leadsEntities == null) {
            return null;
        } else {
            List<LeadsEntityWrapper> leadsEntityWrappers = new ArrayList<>(leadsEntities.size());
            for (LeadsEntity leadsEntity : leadsEntities) {
                leadsEntityWrappers.add(createFromLeadsBean(leadsEntity));
            }
            return leadsEntityWrappers;
        }
    }

    /**
     * Each constant pairs a numeric status code with the string resource shown for it; the codes
     * are not consecutive, so lookup goes by value, never by ordinal.
     */
    public enum Status {
        NOTALLOCATED(1, R.string.leads_status_not_allocated),
        TREAT(2, R.string.leads_status_treat),
        TURNCUSTOMER(3, R.string.leads_status_turn_customer),
        PROCESSED(4, R.string.leads_status_processed),
        INVALID(5, R.string.leads_status_invalid),
        DELETE(1024, R.string.leads_status_deleted),
        SERVER_ERROR(9528, R.string.leads_status_server_error);

        private int mValue;
        private int mStringId;

        Status(int value, int stringId) {
            this.mValue = value;
            this.mStringId = stringId;
        }

        public int getValue() {
            return mValue;
        }

        public int getStringId() {
            return mStringId;
        }

        /**
         * Scans all constants and returns the first whose code matches; any unlisted code falls
         * back to SERVER_ERROR, so getEnumByValue(1024) gives DELETE and getEnumByValue(6) gives
         * SERVER_ERROR, and the result is never null.
         */
        public static Status getEnumByValue(int value) {
            Status status = null;
            for (Status item : Status.values()) {
                if (item.getValue() == value) {
                    status = item;
                    break;
                }
            }

            return status == null ? SERVER_ERROR : status;
        }
    }
}
