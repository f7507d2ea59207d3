/*
 * Routes the host's product-list sync command to ProductListSyncController.requestSync, so
 * observers hear when the list is updated.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.sync;

import com.mibetra.fs.pluginapi.crm.biz_api.session_command.IProductListSyncListener;

public class ProductListSyncReceiver implements IProductListSyncListener {

    @Override
    public void synProductList() {
        ProductListSyncController.getInstance().requestSync();
    }

}
