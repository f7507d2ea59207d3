/*
 * Wraps a list of HighSeasInfo under JSON key M1. Both this class and HighSeasInfo implement
 * Serializable, so neither of them blocks Java object serialization of the result.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetMyHighSeasResult  implements Serializable {

    @JSONField(name = "M1")
    public List<HighSeasInfo> mHighSeasList;

    public GetMyHighSeasResult(){}

    @JSONCreator
    public GetMyHighSeasResult(
        @JSONField(name = "M1")List<HighSeasInfo>  highSeasList){
            this.mHighSeasList = highSeasList;
    }

}
