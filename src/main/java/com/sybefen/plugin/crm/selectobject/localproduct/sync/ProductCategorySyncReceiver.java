/*
 * Forwards the host's product-category sync command to ProductCategorySyncController.requestSync,
 * which syncs in the background and notifies observers.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.sync;

import com.mibetra.fs.pluginapi.crm.biz_api.session_command.IProductCategorySyncListener;

public class ProductCategorySyncReceiver implements IProductCategorySyncListener {

    @Override
    public void synProductCategory() {
        ProductCategorySyncController.getInstance().requestSync();
    }

}
