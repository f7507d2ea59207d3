/*
 * Detail response for one product, under keys M1 to M5: the product record, custom field
 * definitions and values, the current user's function rights and object relations. When fastjson
 * builds it through the annotated constructor, it also turns each right into an AllAuthData entry
 * and stores it in mAuthList.
 */
package com.sybefen.plugin.crm.product.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class GetProductByIDResult {

    @JSONField(name = "M1")
    public ProductInfo product; //产品详细信息
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields; //自定义字段信息
    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas; //自定义字段的数据
    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas; // 产品当前操作人权限
    /**
     * Excluded from JSON in both directions and filled only by the annotated constructor, so it
     * stays null after the no-argument constructor.
     */
    @JSONField(deserialize = false, serialize = false)
    public List<AllAuthData> mAuthList;
    @JSONField(name = "M5")
    public List<ObjectWithFunc> objectRelations; // 对象关联关系

    public GetProductByIDResult() {
    }

    @JSONCreator
    public GetProductByIDResult(@JSONField(name = "M1") ProductInfo product,
                                @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                @JSONField(name = "M5") List<ObjectWithFunc> objectRelations) {
        this.product = product;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;
        // Created even when no rights arrive, so after parsing callers get an empty list rather
        // than null.
        this.mAuthList = new ArrayList<>();
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo functionRightInfo : crmFunctionRightInfoDatas) {
                // Adds one converted entry per right, in input order, without checking what
                // transAuthData returns.
                AllAuthData temp = AllAuthData.transAuthData(functionRightInfo);
                mAuthList.add(temp);
            }
        }
        this.objectRelations = objectRelations;
    }
}
