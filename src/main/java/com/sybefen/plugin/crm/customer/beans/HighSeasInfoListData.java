/*
 * Adds a HighSeasInfo to BaseCheckBoxData for one high-seas list row.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.sybefen.plugin.crm.inventory.bean.BaseCheckBoxData;

//公海列表的item数据
public class HighSeasInfoListData extends BaseCheckBoxData {
    public HighSeasInfo highSeasInfo;
}
