// Stand-in for the host app's settings of the CRM contact picker.
package com.mibetra.fs.pluginapi.crm.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectConfig implements Serializable {
    public String title;
    public boolean onlyChooseOne;
    public int multiChoiceMaxCount;
    public String multiChoicePrompt;
    public boolean mAutoHideBar;
    /** 1: contacts with a mobile number only; 3: contacts of the given customers. */
    public int mType;
    public int mCustomerOwnerId;
    public List<String> mCustomerIds;
    public List<String> mDesignatedList;
    public List<String> mFilterIds;
    public ArrayList<?> mRecoverList;
    public boolean mShowMyContacts = true;
    public boolean mShowCustomerContacts = true;
    public boolean mShowContactForAssociate;

    public static class Builder {
        protected ContactSelectConfig c = create();

        protected ContactSelectConfig create() { return new ContactSelectConfig(); }

        public Builder title(String v) { c.title = v; return this; }
        public Builder singleChoice(boolean v) { c.onlyChooseOne = v; return this; }
        public Builder multiChoiceMaxCount(int v) { c.multiChoiceMaxCount = v; return this; }
        public Builder multiChoicePrompt(String v) { c.multiChoicePrompt = v; return this; }
        public Builder autoHideBar(boolean v) { c.mAutoHideBar = v; return this; }
        public Builder type(int v) { c.mType = v; return this; }
        public Builder customerOwnerId(int v) { c.mCustomerOwnerId = v; return this; }
        public Builder customerIds(List<String> v) { c.mCustomerIds = v; return this; }
        public Builder designatedList(List<String> v) { c.mDesignatedList = v; return this; }
        public Builder filterIds(List<String> v) { c.mFilterIds = v; return this; }
        public Builder recoverList(ArrayList<?> v) { c.mRecoverList = v; return this; }
        public Builder showMyContacts(boolean v) { c.mShowMyContacts = v; return this; }
        public Builder showCustomerContacts(boolean v) { c.mShowCustomerContacts = v; return this; }
        public Builder showContactsForAssociate(boolean v) { c.mShowContactForAssociate = v; return this; }

        public ContactSelectConfig build() { return c; }
    }
}
