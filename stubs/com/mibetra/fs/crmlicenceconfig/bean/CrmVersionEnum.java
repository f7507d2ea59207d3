// Stand-in for the maker's CRM licence library: CRM editions by version number.
package com.mibetra.fs.crmlicenceconfig.bean;

public enum CrmVersionEnum {
    CRMVersionBasic(1);

    public final int version;

    CrmVersionEnum(int version) {
        this.version = version;
    }
}
