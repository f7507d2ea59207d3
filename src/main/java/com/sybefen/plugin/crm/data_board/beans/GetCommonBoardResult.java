/*
 * Wraps the list of common boards under key M1, filled by fastjson through the annotated
 * constructor and null when the response carries no M1.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCommonBoardResult implements Serializable
{
    @JSONField(name = "M1")
    public List<CommonBoardInfo> mItems;

    public GetCommonBoardResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetCommonBoardResult(@JSONField(name = "M1") List<CommonBoardInfo> items)
    {
        this.mItems = items;
    }
}
