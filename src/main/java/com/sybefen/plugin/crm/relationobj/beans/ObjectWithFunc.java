/*
 * Bean for one related-object type plus the rights that go with it, read from JSON whose keys are
 * M1, M2 and M3. On parse, the M2 entries arrive as CrmFunctionRightInfo and are converted one by
 * one into AllAuthData, so authDataList never holds the raw wire type.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ObjectWithFunc implements Serializable {
    @JSONField(name = "M1")
    public int type;
    @JSONField(name = "M2")
    public List<AllAuthData> authDataList;
    @JSONField(name = "M3")
    public int relationType;

    public ObjectWithFunc() {
    }

    /**
     * Used by fastjson on parse. authDataList always ends up non-null here: a null or empty
     * funcRightInfos yields an empty list. The no-arg constructor, by contrast, leaves
     * authDataList null. Each input entry maps to exactly one AllAuthData via transAuthData, in
     * input order.
     */
    @JSONCreator
    public ObjectWithFunc(@JSONField(name = "M1") int type, @JSONField(name = "M2") List<CrmFunctionRightInfo> funcRightInfos, @JSONField(name = "M3") int relationType) {
        this.type = type;
        this.relationType = relationType;
        this.authDataList = new ArrayList<>();
        if (funcRightInfos != null && funcRightInfos.size() > 0) {
            for (CrmFunctionRightInfo info : funcRightInfos) {
                AllAuthData allAuthData = AllAuthData.transAuthData(info);
                authDataList.add(allAuthData);
            }
        }
    }
}
