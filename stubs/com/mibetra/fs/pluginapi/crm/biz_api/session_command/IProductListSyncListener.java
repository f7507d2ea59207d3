// Stand-in for the host app's listener of the session command that asks for a product list sync.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface IProductListSyncListener {
    void synProductList();
}
