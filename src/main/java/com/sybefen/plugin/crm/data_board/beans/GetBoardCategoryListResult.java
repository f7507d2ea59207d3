/*
 * Wraps the list of board categories returned under key M1. fastjson builds it through the
 * annotated constructor, and the list is null when the response has no M1.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetBoardCategoryListResult implements Serializable
{
    @JSONField(name = "M1")
    public List<BoardCategoryInfo> mCategorys;

    public GetBoardCategoryListResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetBoardCategoryListResult(@JSONField(name = "M1") List<BoardCategoryInfo> categorys)
    {
        this.mCategorys = categorys;
    }
}
