/*
 * One x axis entry with an int type under M1, an int ID under M2 and a name under M3, built by
 * fastjson through the annotated constructor. Missing int keys read as 0.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class XaxisInfo implements Serializable
{
    @JSONField(name = "M1")
    public int mType;

    @JSONField(name = "M2")
    public int mID;

    @JSONField(name = "M3")
    public String mName;

    public XaxisInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public XaxisInfo(@JSONField(name = "M1") int type,
                     @JSONField(name = "M2") int ID,
                     @JSONField(name = "M3") String name)
    {
        this.mType = type;
        this.mID = ID;
        this.mName = name;
    }
}
