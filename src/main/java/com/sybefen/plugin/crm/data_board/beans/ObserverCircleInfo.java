/*
 * One observer entry from the filter list result, with an int ID under M1, a name under M2 and an
 * int type under M3. fastjson builds it through the annotated constructor, and a missing type
 * reads as 0.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ObserverCircleInfo implements Serializable
{
    @JSONField(name = "M1")
    public int mDataID;

    @JSONField(name = "M2")
    public String mName;

    @JSONField(name = "M3")
    public int mType;

    public ObserverCircleInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public ObserverCircleInfo(@JSONField(name = "M1") int dataID,
                              @JSONField(name = "M2") String name,
                              @JSONField(name = "M3") int type)
    {
        this.mDataID = dataID;
        this.mName = name;
        this.mType = type;
    }
}
