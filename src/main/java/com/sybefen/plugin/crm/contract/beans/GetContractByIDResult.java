/*
 * Reply to GetContractByID: fastjson binds keys M1 to M8 onto the public fields by name through
 * the @JSONCreator constructor. That constructor also converts each CrmFunctionRightInfo from M4
 * into an AllAuthData, keeping their order, and stores the results in mAuthList. This is the list
 * type that the ContractUtils methods take.
 */
package com.sybefen.plugin.crm.contract.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetContractByIDResult implements Serializable {
    @JSONField(name = "M1")
    public ContractInfo contractInfo;  //合同实体信息
    @JSONField(name = "M6")
    public int attachNumber;  //附件数量
    @JSONField(name = "M7")
    public long serverTime;
    @JSONField(name = "M8")
    public boolean isDiscountAutoCalculated;  //discount是否自动计算
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations;
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;

    /**
     * These are the raw rights as received; mAuthList holds the same entries after
     * AllAuthData.transAuthData.
     */
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    public GetContractByIDResult() {

    }

    /**
     * Parameters bind by their M-key names, not by position, so their order need not match the
     * order of the field declarations.
     */
    @JSONCreator
    public GetContractByIDResult(@JSONField(name = "M1") ContractInfo contractInfo,
                                 @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                 @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                 @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                 @JSONField(name = "M5") List<ObjectWithFunc> objectRelations,
                                 @JSONField(name = "M6") int attachNumber,
                                 @JSONField(name = "M7") long serverTime,
                                 @JSONField(name = "M8") boolean isDiscountAutoCalculated) {
        this.contractInfo = contractInfo;
        this.attachNumber = attachNumber;
        this.serverTime = serverTime;
        this.isDiscountAutoCalculated = isDiscountAutoCalculated;
        this.objectRelations = objectRelations;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.userDefinedFields = userDefinedFields;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

        // The list is always created, so a missing or empty M4 gives an empty list rather than
        // null, and ContractUtils.hasEditAuth can iterate it.
        mAuthList = new ArrayList<>();

        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo info : crmFunctionRightInfoDatas) {
                AllAuthData data = AllAuthData.transAuthData(info);
                mAuthList.add(data);
            }
        }
    }
}
