// Stand-in for the host app's IProductCategorySyncListener.
package com.mibetra.fs.pluginapi.crm.biz_api.session_command;

public interface IProductCategorySyncListener {
    Object synProductCategory();
}
