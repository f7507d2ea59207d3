/*
 * Serializable carrier for how the modify screen opens: api name, record type, edit and navigation
 * flags, back-fill info, and the master and detail data, assembled through Builder. The getters
 * for api name and record type prefer values in the master data over the configured ones.
 */
package com.mibetra.fs.metadata.modify;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It implements Serializable so the whole object can travel as an Intent extra, which requires its
 * field values to be serializable too.
 */
public class MetaModifyConfig implements Serializable{

    public String mApiName;

    public String mRecordTypeId;

    public boolean mIsEditType;

    public boolean mToDetailAct;

    public BackFillInfos mBackFillInfos;

    public ObjectData mMasterObjectData;

    public Map<String, List<ObjectData>> mDetailObjectData;

    public String getApiName() {
        // Example: if the master data has describe api name "A" and mApiName is "B", this returns
        // "A"; if the master's value is null or empty, it returns "B".
        return mMasterObjectData != null && !TextUtils.isEmpty(mMasterObjectData.getObjectDescribeApiName()) ? mMasterObjectData.getObjectDescribeApiName() : mApiName;
    }

    public String getRecordTypeId() {
        return mMasterObjectData != null && !TextUtils.isEmpty(mMasterObjectData.getRecordType()) ? mMasterObjectData.getRecordType() : mRecordTypeId;
    }

    public boolean isEditType() {
        return mIsEditType;
    }

    public boolean isToDetailAct() {
        return mToDetailAct;
    }

    public BackFillInfos getBackFillInfos() {
        return mBackFillInfos;
    }

    /**
     * This getter mutates the config: it creates an empty master map on first use and, whenever
     * mRecordTypeId is non-empty, overwrites the master's record_type with it.
     */
    public ObjectData getObjectData() {
        if (mMasterObjectData == null)
            mMasterObjectData = new ObjectData(new HashMap<String, Object>());
        if (!TextUtils.isEmpty(mRecordTypeId))
            mMasterObjectData.put("record_type", mRecordTypeId);
        return mMasterObjectData;
    }

    public Map<String, List<ObjectData>> getDetailObjectData() {
        return mDetailObjectData;
    }

    /**
     * Copies the builder fields as they are, with no checks, so any setter not called leaves null
     * or false.
     */
    private MetaModifyConfig(Builder builder) {
        mApiName = builder.apiName;
        mRecordTypeId = builder.recordTypeId;
        mIsEditType = builder.editType;
        mToDetailAct = builder.toDetailAct;
        mBackFillInfos = builder.backFillInfos;
        mMasterObjectData = builder.masterObjectData;
        mDetailObjectData = builder.detailObjectData;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter returns the builder so calls can chain; build can run at any point.
     */
    public static class Builder {

        private String apiName;

        private String recordTypeId;

        private boolean editType;

        private boolean toDetailAct;

        private BackFillInfos backFillInfos;

        private ObjectData masterObjectData;

        private Map<String, List<ObjectData>> detailObjectData;

        public MetaModifyConfig build() {
            return new MetaModifyConfig(this);
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setRecordTypeId(String recordTypeId) {
            this.recordTypeId = recordTypeId;
            return this;
        }

        public Builder setEditType(boolean editType) {
            this.editType = editType;
            return this;
        }

        public Builder setBackFillInfos(BackFillInfos backFillInfos) {
            this.backFillInfos = backFillInfos;
            return this;
        }

        public Builder setToDetailAct(boolean toDetailAct) {
            this.toDetailAct = toDetailAct;
            return this;
        }

        public Builder setMasterObjectData(ObjectData masterObjectData) {
            this.masterObjectData = masterObjectData;
            return this;
        }

        public Builder setDetailObjectData(Map<String, List<ObjectData>> detailObjectData) {
            this.detailObjectData = detailObjectData;
            return this;
        }
    }

}
