/*
 * Carries the settings for a list of related records as one Serializable value built through
 * Builder. The constructor copies the builder's title, action flags, source record, tab object,
 * action type and lookup names into final fields, so they cannot change after build. Builder
 * starts with all three actions hidden, the action type set to ACTION_TYPE_SEE and no tab object.
 */
package com.mibetra.fs.metadata.detail;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;

import java.io.Serializable;

public class RelationObjListConfig implements Serializable {

    public final String mTitle;
    public final boolean mShowRelAction;
    public final boolean mShowNewAction;
    public final boolean mShowUnRelAction;
    public SearchQueryInfo mSearchQueryInfo;
    public final String mLookupRelatedListName;
    public final String mLookupFieldName;
    public final ObjectData mSourceData;
    public final RefTabObject mRefTabObject;
    /**
     * Holds the value given to setActionType; only ACTION_TYPE_SEE, ACTION_TYPE_UNRELATION and
     * ACTION_TYPE_SELECT are declared.
     */
    public final int mActionType;

    //查看
    public static final int ACTION_TYPE_SEE = 0;
    //解除
    public static final int ACTION_TYPE_UNRELATION = 1;
    //关联选择
    public static final int ACTION_TYPE_SELECT = 2;

    /**
     * Private, so instances come only from Builder.build.
     */
    private RelationObjListConfig(Builder builder) {

        mTitle = builder.title;
        mShowRelAction = builder.showRelAction;
        mShowNewAction = builder.showNewAction;
        mSourceData = builder.sourceData;
        mRefTabObject = builder.refTabObject;
        mActionType = builder.actionType;
        mLookupRelatedListName = builder.lookupRelatedListName;
        mShowUnRelAction = builder.showUnRelAction;
        mLookupFieldName = builder.lookupFieldName;

    }

    /**
     * Returns a new Builder on each call; build can run more than once, and each run gives a new
     * config from the builder's current values.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String title;
        private boolean showRelAction = false;
        private boolean showNewAction = false;
        private boolean showUnRelAction = false;
        private ObjectData sourceData;
        private int actionType = ACTION_TYPE_SEE;
        private RefTabObject refTabObject = null;
        private String lookupRelatedListName;
        private String lookupFieldName;
        private SearchQueryInfo searchQueryInfo = new SearchQueryInfo.Builder().build();

        public RelationObjListConfig build() {
            return new RelationObjListConfig(this);
        }

        public Builder setTitle(String title) {
            // A null title becomes an empty string, but if setTitle is never called the title
            // stays null.
            this.title = title == null ? "" : title;
            return this;
        }

        /**
         * Any int is stored as given, with no check against the three ACTION_TYPE constants.
         */
        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }


        /**
         * Each of the three flag setters stores its boolean, which build then copies into the
         * matching mShow field.
         */
        public Builder setShowRelAction(boolean showRelAction) {
            this.showRelAction = showRelAction;
            return this;
        }

        public Builder setShowNewAction(boolean newButtonVisible) {
            this.showNewAction = newButtonVisible;
            return this;
        }

        public Builder setShowUnRelAction(boolean unrelationButtonVisible) {
            this.showUnRelAction = unrelationButtonVisible;
            return this;
        }

        public Builder setSourceData(ObjectData sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public Builder setRefTabObject(RefTabObject refTabObject) {
            this.refTabObject = refTabObject;
            return this;
        }

        public Builder setLookupRelatedListName(String lookupRelatedListName) {
            this.lookupRelatedListName = lookupRelatedListName;
            return this;
        }

        public Builder setLookupFieldName(String lookupFieldName) {
            this.lookupFieldName = lookupFieldName;
            return this;
        }

    }

}
