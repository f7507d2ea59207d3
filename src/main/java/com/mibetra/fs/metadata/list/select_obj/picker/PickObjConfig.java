/*
 * Carries the settings for one object-pick session: target apiName, search params, pick mode,
 * preselected, black and white lists, scene and lookup, source and back-fill data. It is
 * Serializable, and instances come only from Builder.build, because the constructor is private.
 * build checks apiName through MetaDataUtils.requireNonNull and replaces null params and null
 * lists with fresh defaults. The lists are stored and returned as the same references the builder
 * was given, so a caller that changes its list after build also changes this config.
 */
package com.mibetra.fs.metadata.list.select_obj.picker;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置类
 */
public class PickObjConfig implements Serializable {
    /**
     * Values for scene; the builder starts at SCENE_NORMAL and setScene accepts any int without a
     * range check.
     */
    public static final int  SCENE_NORMAL = 0;
    public static final int  SCENE_RELATED = 1;

    private final String title;
    /**
     * These three are never null on an instance from build, which swaps null for an empty
     * ArrayList.
     */
    private final List<ObjectData> initDatas;
    private final List<ObjectData> blackDatas;
    private final List<ObjectData> whiteDatas;
    private final SearchQueryInfo params;
    /**
     * May be null if setMode(null) was called, since build does not fill in a default mode.
     */
    private final PickMode mode;
    private final String apiName;
    private final int scene;
    private final String lookupRelatedListName;
    private final String lookupFieldName;
    private final ObjectData sourceData;
    private final BackFillInfos backFillInfos;
    private ObjectData backFillObjectData;
    private final String selectedObjectName;
    private ObjectData associatedObjectData;

    /**
     * Copies every builder field as it stands after build has applied its defaults.
     */
    private PickObjConfig(Builder builder) {
        this.title = builder.title;
        this.apiName = builder.apiName;
        this.params = builder.params;
        this.initDatas = builder.initDatas;
        this.blackDatas = builder.blackDatas;
        this.whiteDatas = builder.whiteDatas;
        this.mode = builder.mode;
        this.scene = builder.scene;
        this.lookupRelatedListName = builder.lookupRelatedListName;
        this.lookupFieldName = builder.lookupFieldName;
        this.sourceData = builder.sourceData;
        this.backFillInfos = builder.backFillInfos;
        this.backFillObjectData = builder.backFillObjectData;
        this.selectedObjectName = builder.selectedObjectName;
        this.associatedObjectData = builder.associatedObjectData;

    }



    public static Builder builder(){
        return new Builder();
    }



    public String getTitle() {
        // A null title is returned as "", so callers need no null check here.
        return title == null ? "" : title;
    }

    public List<ObjectData> getInitDatas() {
        return initDatas;
    }

    public List<ObjectData> getBlackDatas() {
        return blackDatas;
    }

    public List<ObjectData> getWhiteDatas() {
        return whiteDatas;
    }

    public PickMode getMode() {
        return mode;
    }

    public SearchQueryInfo getParams() {
        return params;
    }

    public String getApiName() {
        return apiName;
    }

    public String getLookupRelatedListName() {
        return lookupRelatedListName;
    }

    public String getLookupFieldName() {
        return lookupFieldName;
    }

    public int getScene() {
        return scene;
    }

    public ObjectData getSourceData() {
        return sourceData;
    }

    public BackFillInfos getBackFillInfos() {
        return backFillInfos;
    }

    public ObjectData getBackFillObjectData() {
        return backFillObjectData;
    }

    public String getSelectedObjectName() {
        return selectedObjectName;
    }



    public ObjectData getAssociatedObjectData() {
        return associatedObjectData;
    }


    /**
     * Builder类
     */
    public static class Builder {
        private String title;
        private String apiName;
        /**
         * This SINGLE initializer is overwritten by the constructor, so a new Builder starts in
         * MULTI.
         */
        private PickMode mode = PickMode.SINGLE;
        /**
         * Gives a default search query, so omitting setParams still yields non-null params.
         */
        private SearchQueryInfo params = new SearchQueryInfo.Builder().build();
        private List<ObjectData> initDatas;
        private List<ObjectData> blackDatas;
        private List<ObjectData> whiteDatas;
        private int scene = SCENE_NORMAL;
        private String lookupRelatedListName;
        private String lookupFieldName;
        private ObjectData sourceData;
        private BackFillInfos backFillInfos;
        private ObjectData backFillObjectData;
        private String selectedObjectName;
        private ObjectData associatedObjectData;


        /**
         * Starts with MULTI mode and three empty lists, so setApiName alone then build yields a
         * multi-select config with nothing preselected, blacklisted or whitelisted.
         */
        public Builder() {
            this.mode = PickMode.MULTI;
            initDatas = new ArrayList<>();
            blackDatas = new ArrayList<>();
            whiteDatas = new ArrayList<>();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectedObjectName(String name) {
            this.selectedObjectName = name;
            return this;
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setParams(SearchQueryInfo params) {
            this.params = params;
            return this;
        }

        public Builder setMode(PickMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Null is accepted here and turned into an empty list by build.
         */
        public Builder setInitDatas(List<ObjectData> initDatas) {
            this.initDatas = initDatas;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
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

        public Builder setSourceData(ObjectData sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public Builder setBackFillInfos(BackFillInfos backFillInfos) {
            this.backFillInfos = backFillInfos;
            return this;
        }

        public Builder setBackFillObjectData(ObjectData backFillObjectData) {
            this.backFillObjectData = backFillObjectData;
            return this;
        }

        public Builder setAssociatedObjectData(ObjectData associatedObjectData){
            this.associatedObjectData = associatedObjectData;
            return this;
        }


        public PickObjConfig build() {
            // apiName is the only field checked this way; every other field may stay null, except
            // params and the three lists handled below.
            MetaDataUtils.requireNonNull(this.apiName);

            // setParams(null) would otherwise clear the default set by the field initializer.
            if (params == null) {
                params = new SearchQueryInfo.Builder().build();
            }

            if (null == initDatas) {
                initDatas = new ArrayList<>();
            }

            if (null == whiteDatas) {
                whiteDatas = new ArrayList<>();
            }
            if (null == blackDatas) {
                blackDatas = new ArrayList<>();
            }
            return new PickObjConfig(this);
        }

    }
}
