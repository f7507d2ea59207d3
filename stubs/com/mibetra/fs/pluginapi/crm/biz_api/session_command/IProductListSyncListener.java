// Stand-in for the host app's IProductListSyncListener.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface IProductListSyncListener {
    Object synProductList();
}
