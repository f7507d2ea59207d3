/*
 * One statistic item choice held in a filter panel's M12 list, with a String ID under M1 and a
 * name under M2. It is distinct from StatisticsItemInfo, which has a different shape.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StatisticItemInfo implements Serializable
{
    @JSONField(name = "M1")
    public String mID;

    @JSONField(name = "M2")
    public String mName;

    public StatisticItemInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public StatisticItemInfo(@JSONField(name = "M1") String ID, @JSONField(name = "M2") String name)
    {
        this.mID = ID;
        this.mName = name;
    }
}
