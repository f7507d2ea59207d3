/*
 * Lets the filter UI read the current query and report a reset click.
 */
package com.sybefen.plugin.crm.selectobject.customer.contract;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;

/**
 * 用户选择客户页面的过滤器逻辑回调
 */

public interface FilterCallback {
    CommonQueryInfo getCurrQueryInfo();

    void onFilterResetClick();
}
