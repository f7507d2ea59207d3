/*
 * Returns int data IDs under JSON key M1, built by fastjson through the annotated constructor. The
 * empty constructor leaves the list null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetHighSeasMemberIDListResult  {

    @JSONField(name = "M1")
    public List<Integer> mDataIDList;

    public GetHighSeasMemberIDListResult(){}

    @JSONCreator
    public GetHighSeasMemberIDListResult(
        @JSONField(name = "M1")List<Integer>  dataIDList){
            this.mDataIDList = dataIDList;
    }

}
