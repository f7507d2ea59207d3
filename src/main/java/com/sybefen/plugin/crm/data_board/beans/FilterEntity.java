/*
 * Same shape as the employee item but with a String ID under M1 and a name under M2, filled by
 * fastjson through the annotated constructor.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FilterEntity implements Serializable
{
    @JSONField(name = "M1")
    public String mID;

    @JSONField(name = "M2")
    public String mName;

    public FilterEntity()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public FilterEntity(@JSONField(name = "M1") String ID, @JSONField(name = "M2") String name)
    {
        this.mID = ID;
        this.mName = name;
    }
}
