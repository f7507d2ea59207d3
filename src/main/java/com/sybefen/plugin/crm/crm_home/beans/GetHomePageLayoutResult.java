/*
 * Decodes the home page layout response, a list of layout entries under key M1.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetHomePageLayoutResult implements Serializable{
    @JSONField(name="M1")
    public List<HomePageLayoutsInfo> mCards;
    /**
     * fastjson constructor; the list is stored as given and may be null.
     */
    @JSONCreator
    public GetHomePageLayoutResult(@JSONField(name="M1")
                                           List<HomePageLayoutsInfo> cards) {
        this.mCards = cards;
    }
    public GetHomePageLayoutResult() {
    }

}
