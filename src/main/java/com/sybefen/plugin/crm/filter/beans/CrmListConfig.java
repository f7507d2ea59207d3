/*
 * Holds read-only switches for how a list screen is laid out, created through the nested Builder.
 * The constructor copies each builder flag into a final boolean field, so later builder calls
 * never change a config that is already built.
 */
package com.sybefen.plugin.crm.filter.beans;

import java.io.Serializable;

/**
 * 功能描述: crm列表界面配置（是否右上角显示切换，左侧显示分类筛选，纯列表）
 *
 */
public class CrmListConfig implements Serializable {

    // 是否右上角显示切换标签
    public final boolean mIsShowViewSwitch;
    // 是否左侧显示分类筛选
    public final boolean mIsShowClassify;
    // 是否纯列表，常规左右筛选
    public final boolean mIsPureList;
    // 是否显示转交操作
    public final boolean mIsShowFlowChange;
    public final boolean mShowSlaeBeforeOrAfter;
    //  是否显示公海规则
    public final boolean mIsShowHighSeaRule;

    /**
     * The constructor is public, so a config can also be created straight from a Builder without
     * calling build().
     */
    public CrmListConfig(Builder builder) {
        mIsShowViewSwitch = builder.showViewSwitch;
        mIsShowClassify = builder.showClassify;
        mIsPureList = builder.pureList;
        mIsShowFlowChange = builder.showFlowChange;
        mShowSlaeBeforeOrAfter = builder.showSlaeBeforeOrAfter;
        mIsShowHighSeaRule = builder.showHighSeaRule;
    }

    public static class Builder {
        private boolean showViewSwitch = false;    // 默认不显示，显示的话就不显示左侧分类
        private boolean showClassify = false;          // 默认不显示，显示分类的话默认不显示切换
        private boolean pureList = true;               // 默认为true
        private boolean showFlowChange = false; // 默认不显示转交操作
        private boolean showSlaeBeforeOrAfter = false;//默认不显示
        private boolean showHighSeaRule = false;//默认不显示公海规则

        /**
         * Turning the switch on clears showClassify, and setShowClassify does the reverse, so the
         * last call wins. For example, setShowClassify(true).setShowViewSwitch(true) builds with
         * the view switch on and classify off. Passing false clears only this flag and never turns
         * the other one back on.
         */
        public Builder setShowViewSwitch(boolean viewSwitch) {
            this.showViewSwitch = viewSwitch;
            if (viewSwitch) {
                showClassify = false;
            }
            return this;
        }

        public Builder setShowClassify(boolean classify) {
            this.showClassify = classify;
            if (classify) {
                showViewSwitch = false;
            }
            return this;
        }

        public Builder setShowFlowChange(boolean showFlowChange) {
            this.showFlowChange = showFlowChange;
            return this;
        }

        public Builder setPureList(boolean pureList) {
            this.pureList = pureList;
            return this;
        }

        public Builder setShowSlaeBeforeOrAfter(boolean showSlaeBeforeOrAfter) {
            this.showSlaeBeforeOrAfter = showSlaeBeforeOrAfter;
            return this;
        }

        public Builder setShowHighSeaRule(boolean showHighSeaRule) {
            this.showHighSeaRule = showHighSeaRule;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current flags, so one builder can
         * produce several configs.
         */
        public CrmListConfig build() {
            return new CrmListConfig(this);
        }
    }
}
