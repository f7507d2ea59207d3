// Stand-in for the host app's ICrmBizDesc.
package com.mibetra.fs.pluginapi.crm.beans;

public interface ICrmBizDesc {
    String customerId();
    String customerName();
    com.mibetra.fs.pluginapi.crm.type.CoreObjType objType();
    String id();
    String mainField();
}
