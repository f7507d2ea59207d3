/*
 * Reply to GetContractList: fastjson binds the M1 array to contractInfos, either through the
 * annotated constructor or through the no-arg constructor and the public field.
 */
package com.sybefen.plugin.crm.contract.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;

import java.io.Serializable;
import java.util.List;

public class GetContractListResult implements Serializable {
    @JSONField(name = "M1")
    public List<ContractInfo> contractInfos;

    public GetContractListResult() {

    }

    @JSONCreator
    public GetContractListResult(@JSONField(name = "M1") List<ContractInfo> contractInfos) {
        this.contractInfos = contractInfos;
    }
}
