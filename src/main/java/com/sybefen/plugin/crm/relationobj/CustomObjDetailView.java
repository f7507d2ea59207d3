/*
 * Declares a view contract whose one extra call refreshes a detail screen from its source object.
 */
package com.sybefen.plugin.crm.relationobj;

import com.sybefen.plugin.crm.BaseView;

public interface CustomObjDetailView extends BaseView {
    void updateDetailView(Object sourceData);
}
