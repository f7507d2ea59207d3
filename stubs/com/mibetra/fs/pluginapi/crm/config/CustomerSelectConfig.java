// Stand-in for the host app's settings of the CRM customer picker.
package com.mibetra.fs.pluginapi.crm.config;

import com.mibetra.fs.pluginapi.crm.beans.ExtraInfos;
import com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerSelectConfig implements Serializable {
    public String title;
    public boolean onlyChooseOne;
    public int multiChoiceMaxCount;
    public String multiChoicePrompt;
    public boolean mAutoHideBar;
    public int mFrom;
    public int mFollowFrom;
    public int mServeFrom;
    public int bizType;
    public int mOwnerId;
    public boolean mHasCrm;
    public ExtraInfos mExtraInfos;
    /** Customers already chosen (AShortFCustomer), shown checked. */
    public ArrayList<?> mRecoverList;

    public static class Builder {
        protected CustomerSelectConfig c = create();

        protected CustomerSelectConfig create() { return new CustomerSelectConfig(); }

        public Builder title(String v) { c.title = v; return this; }
        public Builder singleChoice(boolean v) { c.onlyChooseOne = v; return this; }
        public Builder multiChoiceMaxCount(int v) { c.multiChoiceMaxCount = v; return this; }
        public Builder multiChoicePrompt(String v) { c.multiChoicePrompt = v; return this; }
        public Builder autoHideBar(boolean v) { c.mAutoHideBar = v; return this; }
        public Builder from(int v) { c.mFrom = v; return this; }
        public Builder followFrom(int v) { c.mFollowFrom = v; return this; }
        public Builder serveFrom(int v) { c.mServeFrom = v; return this; }
        public Builder setBizType(int v) { c.bizType = v; return this; }
        public Builder setOwnerId(int v) { c.mOwnerId = v; return this; }
        public Builder hasCrm(boolean v) { c.mHasCrm = v; return this; }
        public Builder extraInfos(ExtraInfos v) { c.mExtraInfos = v; return this; }
        /** The customers already chosen; the picker checks them by id. */
        public Builder recoverIds(ArrayList<AShortFCustomer> v) { c.mRecoverList = v; return this; }

        public CustomerSelectConfig build() { return c; }
    }
}
