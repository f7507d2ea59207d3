/*
 * One named y axis series, with its name under M1 and its data under M2 as a single String, built
 * through the annotated constructor. The class does not split or parse that string.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class YaxisAccumulationInfo implements Serializable
{
    @JSONField(name = "M1")
    public String mName;

    @JSONField(name = "M2")
    public String mData;

    public YaxisAccumulationInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public YaxisAccumulationInfo(@JSONField(name = "M1") String name,
                                 @JSONField(name = "M2") String data)
    {
        this.mName = name;
        this.mData = data;
    }
}
