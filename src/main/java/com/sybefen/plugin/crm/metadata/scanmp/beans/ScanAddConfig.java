/*
 * Holds the options for one business-card scan session: whether to add a customer, whether to add
 * a contact, the scanned contact entity and a customer record type. Instances come from the nested
 * Builder, whose setters each return the same builder so calls chain until build passes it to the
 * constructor. The built config can still be changed through its own setters, and it implements
 * Serializable.
 */
package com.sybefen.plugin.crm.metadata.scanmp.beans;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;

import java.io.Serializable;

/**
 * 扫名片功能所站参数的配置，将各个配置参数看成一个view的属性的形式，在进入扫名片的情况下，可以有不同的配置参数
 */

public class ScanAddConfig implements Serializable {

    private boolean addCustomer;
    private boolean addContact;
    private LocalContactEntity localContactEntity;
    private String customerRecordType;

    /**
     * Copies the four builder values once, so later builder changes don't reach this config,
     * though the contact entity object is shared by reference.
     */
    public ScanAddConfig(Builder builder){
        this.addCustomer = builder.addCustomer;
        this.addContact = builder.addContact;
        this.localContactEntity = builder.localContactEntity;
        this.customerRecordType = builder.customerRecordType;
    }

    public void setAddCustomer(boolean addCustomer) {
        this.addCustomer = addCustomer;
    }

    public void setAddContact(boolean addContact) {
        this.addContact = addContact;
    }

    public void setLocalContactEntity(LocalContactEntity localContactEntity) {
        this.localContactEntity = localContactEntity;
    }

    public void setCustomerRecordType(String customerRecordType) {
        this.customerRecordType = customerRecordType;
    }

    public boolean isAddCustomer() {
        return addCustomer;
    }

    public boolean isAddContact() {
        return addContact;
    }

    public LocalContactEntity getLocalContactEntity() {
        return localContactEntity;
    }

    public String getCustomerRecordType() {
        return customerRecordType;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unset fields stay false or null, so a build with no setter calls gives a config that adds
     * nothing and has no entity or record type.
     */
    public static class Builder {
        private boolean addCustomer;
        private boolean addContact;
        private LocalContactEntity localContactEntity;
        private String customerRecordType;

        public Builder() {
        }

        /**
         * Each call makes a separate config from the builder's current values.
         */
        public ScanAddConfig build () {
            return new ScanAddConfig(this);
        }

        public Builder addCustomer(boolean addCustomer) {
            this.addCustomer = addCustomer;
            return this;
        }

        public Builder addContact(boolean addContact) {
            this.addContact = addContact;
            return this;
        }

        public Builder localContactEntity(LocalContactEntity localContactEntity) {
            this.localContactEntity = localContactEntity;
            return this;
        }

        public Builder customerRecordType(String customerRecordType) {
            this.customerRecordType = customerRecordType;
            return this;
        }
    }
}
