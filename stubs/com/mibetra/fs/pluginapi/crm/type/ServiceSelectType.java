// Stand-in for the host app's ServiceSelectType: the scenes (record sets) an object picker lists, with the filter key the server reads.
package com.mibetra.fs.pluginapi.crm.type;

public enum ServiceSelectType {
    AllSaleAction(1, "全部销售流程"), My(2, "我负责的"), NoCustomerContact(3, "无客户的联系人"), All(4, "全部"), AllContact(5, "全部联系人");

    public final int value;
    public final String description;

    ServiceSelectType(int value, String description) {
        this.value = value;
        this.description = description;
    }
}
