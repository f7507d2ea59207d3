/*
 * Carries the lead conversion settings from the menu screen to the conversion tabs and through
 * saved instance state. The mutable Builder collects the lead ID, the contact and opportunity
 * flags, the customer record type and the per-object field configurations. build() passes the
 * builder to the constructor, which copies each field once, and the result exposes only getters.
 * Because it implements Serializable it can be put into a Bundle, which also needs its field
 * values to be serializable.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转换线索的配置信息
 */
public class LeadsTransferConfig implements Serializable {

    private String leadsID;                                                                 //线索ID
    private boolean transContact;                                                           //是否创建联系人
    private boolean transOpport;                                                            //是否创建商机
    private String customerRecordType;                                                      //客户业务类型

    /**
     * 客户、联系人、商机对象的配置
     */
    private ObjectData customerObjDataInfos;
    /**
     * ArrayList, unlike the List interface, implements Serializable, which matters when this
     * object is written to a Bundle.
     */
    private ArrayList<UserDefineFieldDataInfo> contactDataInfos;
    private ArrayList<UserDefineFieldDataInfo> opportDataInfos;

    /**
     * Copies references, not contents: the lists and ObjectData are the same instances the builder
     * holds, so changing them later also changes this config. Fields never set on the builder
     * arrive as null or false.
     */
    public LeadsTransferConfig(Builder builder) {
        leadsID = builder.leadsID;
        transContact = builder.transContact;
        transOpport = builder.transOpport;
        customerRecordType = builder.customerRecordType;
        customerObjDataInfos = builder.customerObjDataInfos;
        contactDataInfos = builder.contactDataInfos;
        opportDataInfos = builder.opportDataInfos;
    }

    public String getLeadsID() {
        return leadsID;
    }

    public boolean isTransContact() {
        return transContact;
    }

    public boolean isTransOpport() {
        return transOpport;
    }

    public String getCustomerRecordType() {
        return customerRecordType;
    }

    public ObjectData getCustomerObjDataInfos() {
        return customerObjDataInfos;
    }

    public ArrayList<UserDefineFieldDataInfo> getContactDataInfos() {
        return contactDataInfos;
    }

    public ArrayList<UserDefineFieldDataInfo> getOpportDataInfos() {
        return opportDataInfos;
    }

    /**
     * builder
     */
    public static Builder builder() {
        // Returns a fresh builder with both flags false and every reference null.
        return new Builder();
    }

    /**
     * Every setter returns this so calls chain; a builder can be kept and build() called again,
     * each call making a new config from its current values.
     */
    public static class Builder {

        private String leadsID;                                                                 //线索ID
        private boolean transContact;                                                           //是否创建联系人
        private boolean transOpport;                                                            //是否创建商机
        private String customerRecordType;                                                      //客户业务类型

        /**
         * 客户、联系人、商机对象的配置
         */
        private ObjectData customerObjDataInfos;
        private ArrayList<UserDefineFieldDataInfo> contactDataInfos;
        private ArrayList<UserDefineFieldDataInfo> opportDataInfos;

        public Builder() {
        }

        public LeadsTransferConfig build() {
            return new LeadsTransferConfig(this);
        }

        public Builder setLeadsID(String leadsID) {
            this.leadsID = leadsID;
            return this;
        }

        public Builder setTransContact(boolean transContact) {
            this.transContact = transContact;
            return this;
        }

        public Builder setTransOpport(boolean transOpport) {
            this.transOpport = transOpport;
            return this;
        }

        public Builder setCustomerRecordType(String customerRecordType) {
            this.customerRecordType = customerRecordType;
            return this;
        }

        public Builder setCustomerObjDataInfos(ObjectData customerObjDataInfos) {
            this.customerObjDataInfos = customerObjDataInfos;
            return this;
        }

        public Builder setContactDataInfos(ArrayList<UserDefineFieldDataInfo> contactDataInfos) {
            this.contactDataInfos = contactDataInfos;
            return this;
        }

        public Builder setOpportDataInfos(ArrayList<UserDefineFieldDataInfo> opportDataInfos) {
            this.opportDataInfos = opportDataInfos;
            return this;
        }
    }

}
