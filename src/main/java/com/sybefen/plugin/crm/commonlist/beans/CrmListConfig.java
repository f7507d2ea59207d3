/*
 * Immutable, serializable set of display flags for a list screen, built through a nested Builder
 * whose setters chain and whose build() copies the current values into final fields. The
 * view-switch and classify flags are kept mutually exclusive: turning either one on turns the
 * other off, so the last one enabled wins. Pure-list defaults to true and every other flag
 * defaults to false.
 */
package com.sybefen.plugin.crm.commonlist.beans;

import java.io.Serializable;

public class CrmListConfig implements Serializable {
    public final boolean mIsShowViewSwitch;
    public final boolean mIsShowClassify;
    public final boolean mIsPureList;
    public final boolean mIsShowFlowChange;
    public final boolean mShowSlaeBeforeOrAfter;

    public static class Builder {
        private boolean showViewSwitch = false;
        private boolean showClassify = false;
        private boolean pureList = true;
        private boolean showFlowChange = false;
        private boolean showSlaeBeforeOrAfter = false;

        public Builder setShowViewSwitch(final boolean showViewSwitch) {
            this.showViewSwitch = showViewSwitch;
            // Example: setShowClassify(true).setShowViewSwitch(true) ends with viewSwitch true and
            // classify false. Passing false leaves the other flag unchanged.
            if (showViewSwitch) {
                showClassify = false;
            }
            return this;
        }

        public Builder setShowClassify(final boolean showClassify) {
            this.showClassify = showClassify;
            if (showClassify) {
                showViewSwitch = false;
            }
            return this;
        }

        /**
         * 切换流程
         */
        public Builder setShowFlowChange(final boolean showFlowChange) {
            this.showFlowChange = showFlowChange;
            return this;
        }

        /**
         * 是否纯列表形式
         */
        public Builder setPureList(final boolean pureList) {
            this.pureList = pureList;
            return this;
        }

        public Builder setShowSlaeBeforeOrAfter(final boolean showSlaeBeforeOrAfter) {
            this.showSlaeBeforeOrAfter = showSlaeBeforeOrAfter;
            return this;
        }

        public CrmListConfig build() {
            return new CrmListConfig(this);
        }

    }


    /**
     * Values are copied when the object is built, so changing the Builder later does not affect an
     * already built config.
     */
    public CrmListConfig(final Builder builder) {
        mIsShowViewSwitch = builder.showViewSwitch;
        mIsShowClassify = builder.showClassify;
        mIsPureList = builder.pureList;
        mIsShowFlowChange = builder.showFlowChange;
        mShowSlaeBeforeOrAfter = builder.showSlaeBeforeOrAfter;
    }

}
