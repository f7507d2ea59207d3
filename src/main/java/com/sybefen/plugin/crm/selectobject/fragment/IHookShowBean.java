/*
 * Single-method callback that receives one SelectObjectBean.
 */
package com.sybefen.plugin.crm.selectobject.fragment;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;

public interface IHookShowBean {
    void hookShowBean(SelectObjectBean bean);
}
