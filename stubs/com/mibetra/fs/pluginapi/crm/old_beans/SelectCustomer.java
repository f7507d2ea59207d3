// Stand-in for the host app's SelectCustomer: the customers a picker returns, by customer id in selection order.
package com.mibetra.fs.pluginapi.crm.old_beans;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectCustomer implements Serializable {
    public LinkedHashMap<String, AShortFCustomer> customers;

    public SelectCustomer(Map<String, AShortFCustomer> customers) {
        this.customers = customers == null ? null : new LinkedHashMap<>(customers);
    }

    public SelectCustomer() {
    }
}
