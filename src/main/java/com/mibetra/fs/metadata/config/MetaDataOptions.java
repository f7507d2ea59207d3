/*
 * Bundles the service implementations that the metadata module calls into: account lookup, picture
 * picking and upload, file handling, addresses, object operations, cascading regions, field
 * selection and mail. A caller fills the nested Builder, whose setters each return the builder for
 * chaining. build() then copies every slot into an object that exposes only getters. A service
 * left unset stays null, except the navigator, which defaults to a DefaultNavigator. The getters
 * return the stored references without checks. The result can be attached to a MetaDataConfig
 * through its Builder's setOptions.
 */
package com.mibetra.fs.metadata.config;

import com.mibetra.fs.metadata.actions.IMetadataActions;
import com.mibetra.fs.metadata.config.contract.IAddressService;
import com.mibetra.fs.metadata.config.contract.ICascadeRegionCache;
import com.mibetra.fs.metadata.config.contract.IMetaDataAccount;
import com.mibetra.fs.metadata.config.contract.IMetaDataLocationService;
import com.mibetra.fs.metadata.config.contract.IMetaDataOperateFileService;
import com.mibetra.fs.metadata.config.contract.IMetaDataPicService;
import com.mibetra.fs.metadata.config.contract.IOperationService;
import com.mibetra.fs.metadata.config.contract.IPicUploadService;
import com.mibetra.fs.metadata.config.contract.ISelectObjFieldService;
import com.mibetra.fs.metadata.config.contract.ISendMailService;
import com.mibetra.fs.metadata.navigator.DefaultNavigator;
import com.mibetra.fs.metadata.navigator.INavigator;

public final class MetaDataOptions {
    private IMetaDataPicService picService;
    private IMetaDataAccount account;
    private IMetaDataLocationService location;
    private IMetaDataOperateFileService fileOperate;
    private IPicUploadService picUpload;
    private INavigator navigator;
    private IAddressService address;
    private IMetadataActions actions;
    private IOperationService operation;
    private ICascadeRegionCache cascadeRegionCache;
    private ISelectObjFieldService selectObjField;
    private ISendMailService sendMail;

    /**
     * Copies the builder's references when build() runs, so later setter calls on the same builder
     * do not change options that were already built. The service objects themselves are shared
     * between the builder and the options rather than duplicated.
     */
    private MetaDataOptions(MetaDataOptions.Builder builder) {
        this.account = builder.account;
        this.location = builder.location;
        fileOperate = builder.fileOperate;
        picService = builder.picService;
        picUpload = builder.picUpload;
        navigator = builder.navigator;
        address = builder.address;
        actions = builder.actions;
        operation = builder.operation;
        cascadeRegionCache = builder.cascadeRegionCache;
        selectObjField = builder.selectObjField;
        sendMail = builder.sendMail;
    }

    /**
     * This and the other service getters return null when the matching builder setter was never
     * called. Callers should handle a missing service.
     */
    public IMetaDataPicService getPicService() {
        return picService;
    }

    public IMetaDataAccount getAccount() {
        return account;
    }

    public IAddressService getAddress() {
        return address;
    }

    public IMetaDataOperateFileService getFileOperate() {
        return fileOperate;
    }

    public IPicUploadService getPicUpload() {
        return picUpload;
    }

    /**
     * This is non-null unless setNavigator(null) was called, because the builder starts with a
     * DefaultNavigator.
     */
    public INavigator getNavigator() {
        return navigator;
    }

    public IMetadataActions getActions() {
        return actions;
    }

    public IOperationService getOperation() {
        return operation;
    }

    public ICascadeRegionCache getCascadeRegionCache() {
        return cascadeRegionCache;
    }

    public ISelectObjFieldService getSelectObjField() {
        return selectObjField;
    }

    public ISendMailService getSendMail() {
        return sendMail;
    }

    public static class Builder {
        private IMetaDataPicService picService;
        private IMetaDataAccount account;
        private IMetaDataLocationService location;
        private IMetaDataOperateFileService fileOperate;
        private IPicUploadService picUpload;
        /**
         * This default means options built without setNavigator still have a navigator. Passing
         * null to setNavigator removes it.
         */
        private INavigator navigator = new DefaultNavigator();
        private IAddressService address;
        private IOperationService operation;
        private IMetadataActions actions;
        private ICascadeRegionCache cascadeRegionCache;
        private ISelectObjFieldService selectObjField;
        private ISendMailService sendMail;

        /**
         * Can be called more than once. Each call makes a separate options object from the
         * builder's current values, so one builder can produce variants.
         */
        public MetaDataOptions build() {
            return new MetaDataOptions(this);
        }

        public Builder setPicService(IMetaDataPicService picService) {
            this.picService = picService;
            return this;
        }

        public Builder setAccount(IMetaDataAccount account) {
            this.account = account;
            return this;
        }

        public Builder setLocation(IMetaDataLocationService location) {
            this.location = location;
            return this;
        }

        public Builder setFileOperate(IMetaDataOperateFileService fileOperate) {
            this.fileOperate = fileOperate;
            return this;
        }

        public Builder setPicUpload(IPicUploadService picUpload) {
            this.picUpload = picUpload;
            return this;
        }

        /**
         * Replaces the DefaultNavigator default. As with every setter here, the last call before
         * build() wins.
         */
        public Builder setNavigator(INavigator navigator) {
            this.navigator = navigator;
            return this;
        }


        public Builder setAddress(IAddressService address) {
            this.address = address;
            return this;
        }

        public Builder setActions(IMetadataActions actions) {
            this.actions = actions;
            return this;
        }

        public Builder setOperation(IOperationService operation) {
            this.operation = operation;
            return this;
        }

        public Builder setCascadeRegionCache(ICascadeRegionCache cascadeRegionCache) {
            this.cascadeRegionCache = cascadeRegionCache;
            return this;
        }

        public Builder setSelectObjField(ISelectObjFieldService selectObjField) {
            this.selectObjField = selectObjField;
            return this;
        }

        public Builder setSendMail(ISendMailService sendMail) {
            this.sendMail = sendMail;
            return this;
        }
    }
}
