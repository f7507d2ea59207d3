/*
 * Callback that receives the SelectObjectBean of a clicked item.
 */
package com.sybefen.plugin.crm.commonlist;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;

public interface CommonObjSelectCallback{
    void onItemClick(SelectObjectBean objectBean);
}
