// Stand-in for the host app's older name of the contact picker settings; the same settings as config.ContactSelectConfig.
package com.mibetra.fs.pluginapi.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectConfig extends com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig {
    public static class Builder extends com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig.Builder {
        @Override
        protected com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig create() { return new ContactSelectConfig(); }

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
        public Builder type(int v) { super.type(v); return this; }
        @Override
        public Builder customerOwnerId(int v) { super.customerOwnerId(v); return this; }
        @Override
        public Builder customerIds(List<String> v) { super.customerIds(v); return this; }
        @Override
        public Builder designatedList(List<String> v) { super.designatedList(v); return this; }
        @Override
        public Builder filterIds(List<String> v) { super.filterIds(v); return this; }
        @Override
        public Builder recoverList(ArrayList<?> v) { super.recoverList(v); return this; }
        @Override
        public Builder showMyContacts(boolean v) { super.showMyContacts(v); return this; }
        @Override
        public Builder showCustomerContacts(boolean v) { super.showCustomerContacts(v); return this; }
        @Override
        public Builder showContactsForAssociate(boolean v) { super.showContactsForAssociate(v); return this; }

        @Override
        public ContactSelectConfig build() { return (ContactSelectConfig) c; }
    }
}
