/*
 * Immutable, serializable set of options for a relation-object list screen, assembled through the
 * nested Builder. Every field is final and copied once from the builder at build time. Unset
 * options default to ACTION_TYPE_SEE, both action flags off, and null for the rest.
 */
package com.sybefen.plugin.crm.relationobj;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;

import java.io.Serializable;

public class RelationObjListConfig implements Serializable {
    /**
     * Action type values. The builder accepts any int without checking it against these.
     */
    public final static int ACTION_TYPE_SEE = 0;
    public final static int ACTION_TYPE_UNRELATION = 1;

    public final String mDataId;
    public final String mTitle;

    public final int mActionType;

    public final ServiceObjectType mSourceObjType;
    public final ServiceObjectType mTargetObjType;

    public final boolean mShowRelAction;
    public final boolean mShowNewAction;

    /**
     * Serializing a config succeeds only when this object and the other referenced values are
     * Serializable at run time.
     */
    public final Object mSourceData;
    public final RelationObjBean mRelationObjBean;

    private RelationObjListConfig(Builder builder) {
        mTitle = builder.title;
        mSourceObjType = builder.sourceObjType;
        mTargetObjType = builder.targetObjType;
        mDataId = builder.dataId;
        mActionType = builder.actionType;
        mShowRelAction = builder.showRelAction;
        mShowNewAction = builder.showNewAction;
        mSourceData = builder.sourceData;
        mRelationObjBean = builder.relationObjBean;
    }

    public static class Builder {
        private String title;
        private ServiceObjectType sourceObjType;
        private ServiceObjectType targetObjType;
        private String dataId;

        private Object sourceData;
        private int actionType = ACTION_TYPE_SEE;
        private boolean showRelAction = false;
        private boolean showNewAction = false;

        private RelationObjBean relationObjBean = null;

        public Builder() {

        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public RelationObjListConfig build() {
            return new RelationObjListConfig(this);
        }

        public Builder setSourceObjType(ServiceObjectType type) {
            sourceObjType = type;
            return this;
        }

        public Builder setTargetObjType(ServiceObjectType type) {
            targetObjType = type;
            return this;
        }

        public Builder setDataId(String dataId) {
            this.dataId = dataId;
            return this;
        }

        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setShowRelAction(boolean showRelAction) {
            this.showRelAction = showRelAction;
            return this;
        }

        public Builder setShowNewAction(boolean showNewAction) {
            this.showNewAction = showNewAction;
            return this;
        }

        public Builder setSourceData(Object sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public Builder setRelationObjBean(RelationObjBean relationObjBean) {
            this.relationObjBean = relationObjBean;
            return this;
        }
    }
}
