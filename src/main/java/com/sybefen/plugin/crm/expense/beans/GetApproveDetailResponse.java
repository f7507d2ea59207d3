package com.sybefen.plugin.crm.expense.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetApproveDetailResponse extends MiltiPageInfo {

    @JSONField(name = "a1")
    public final List<ApproveDetailResponse> approveDetailInfos;

    @JSONCreator
    public GetApproveDetailResponse(@JSONField(name = "a1") List<ApproveDetailResponse> approveDetailInfos){
        // The creator binds only "a1". The inherited paging fields are given zero, false and null
        // here.
        super(0, 0, 0, 0, false, 0, null, null, null);
        this.approveDetailInfos = approveDetailInfos;
    }
}
