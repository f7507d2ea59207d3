/*
 * Base view that receives the items for its bottom action menu as a list.
 */
package com.sybefen.plugin.crm.commondetail.contract;

import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.List;

public interface BottomActionView extends BaseView {
    void updateItems(List<WebMenuItem2> menus);
}
