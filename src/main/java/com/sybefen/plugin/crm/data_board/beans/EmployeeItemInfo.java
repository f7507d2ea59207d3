/*
 * Pairs an int ID under key M1 with a name under M2. fastjson fills it through the annotated
 * constructor, and the empty constructor serves callers that set the public fields directly.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EmployeeItemInfo implements Serializable
{
    @JSONField(name = "M1")
    public int mID;

    @JSONField(name = "M2")
    public String mName;

    public EmployeeItemInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public EmployeeItemInfo(@JSONField(name = "M1") int ID, @JSONField(name = "M2") String name)
    {
        this.mID = ID;
        this.mName = name;
    }
}
