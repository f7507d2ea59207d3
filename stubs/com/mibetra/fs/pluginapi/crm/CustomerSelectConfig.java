// Stand-in for the host app's older name of the customer picker settings; the same settings as config.CustomerSelectConfig.
package com.mibetra.fs.pluginapi.crm;

import com.mibetra.fs.pluginapi.crm.beans.ExtraInfos;
import java.io.Serializable;
import java.util.ArrayList;

public class CustomerSelectConfig extends com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig {
    public static class Builder extends com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig.Builder {
        @Override
        protected com.mibetra.fs.pluginapi.crm.config.CustomerSelectConfig create() { return new CustomerSelectConfig(); }

        @Override
        public Builder title(String v) { super.title(v); return this; }
        @Override
        public Builder singleChoice(boolean v) { super.singleChoice(v); return this; }
        @Override
        public Builder multiChoiceMaxCount(int v) { super.multiChoiceMaxCount(v); return this; }
        @Override
        public Builder multiChoicePrompt(String v) { super.multiChoicePrompt(v); return this; }
        @Override
        public Builder autoHideBar(boolean v) { super.autoHideBar(v); return this; }
        @Override
        public Builder from(int v) { super.from(v); return this; }
        @Override
        public Builder followFrom(int v) { super.followFrom(v); return this; }
        @Override
        public Builder serveFrom(int v) { super.serveFrom(v); return this; }
        @Override
        public Builder setBizType(int v) { super.setBizType(v); return this; }
        @Override
        public Builder setOwnerId(int v) { super.setOwnerId(v); return this; }
        @Override
        public Builder hasCrm(boolean v) { super.hasCrm(v); return this; }
        @Override
        public Builder extraInfos(ExtraInfos v) { super.extraInfos(v); return this; }
        @Override
        public Builder recoverIds(ArrayList<com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer> v) { super.recoverIds(v); return this; }

        @Override
        public CustomerSelectConfig build() { return (CustomerSelectConfig) c; }
    }
}
