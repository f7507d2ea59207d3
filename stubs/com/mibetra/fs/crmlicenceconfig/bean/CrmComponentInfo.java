// Stand-in for the maker's CRM licence library: which add-on components an object type is licensed for; here none.
package com.mibetra.fs.crmlicenceconfig.bean;

public final class CrmComponentInfo {

    public boolean isEnabledBPM() {
        return false;
    }

    public boolean isEnabledWorkflow() {
        return false;
    }

    public boolean isEnabledUserDefinedObject() {
        return false;
    }
}
