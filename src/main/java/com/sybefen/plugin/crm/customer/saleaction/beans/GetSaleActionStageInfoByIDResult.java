/*
 * Carries one sale stage's details: the stage itself, its user-defined field definitions and
 * values, the same pairs for the customer and the opportunity, the process's stages, a target
 * stage, confirmation info and rights. fastjson builds it through the @JSONCreator constructor
 * from keys M1 to M16. That constructor also derives mAuthList from the rights list.
 * SaleStageInfoFrag casts its inherited info to this type to build its presenter.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;
import com.sybefen.plugin.crm.remind.beans.SaleActionConfirmInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSaleActionStageInfoByIDResult implements Serializable {

    /**
     * Fixes the Java serialization id; changing it stops instances serialized earlier from being
     * read back.
     */
    private static final long serialVersionUID = 6424028459595324984L;

    @JSONField(name = "M1")
    public OpportunitySaleActionStageInfo saleActionStageInfo;

    /**
     * M2 holds field definitions and M3 their data; M5 and M6, and M14 and M15, repeat this split
     * for the customer and the opportunity.
     */
    @JSONField(name = "M2")
    public List<UserDefinedFieldInfo> userDefinedFields;

    @JSONField(name = "M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    @JSONField(name = "M5")
    public List<UserDefinedFieldInfo> customerFields;

    @JSONField(name = "M6")
    public List<UserDefineFieldDataInfo> customerFieldDatas;

    @JSONField(name = "M7")
    public String saleActionStageUDefID; //销售阶段ID

    @JSONField(name = "M8")
    public int leaderID;

    @JSONField(name = "M9")
    public OpportunityInfo opportunity;

    @JSONField(name = "M10")
    public boolean isAllowTradeIfWin; //是否允许成交

    @JSONField(name = "M11")
    public List<OpportunitySaleActionStageInfo> saleActionStages;

    @JSONField(name = "M12")
    public OpportunitySaleActionStageInfo targetSaleActionStageInfo;

    @JSONField(name = "M13")
    public SaleActionConfirmInfo saleActionConfirmInfo;

    @JSONField(name = "M14")
    public List<UserDefinedFieldInfo> oppoFields; //销售机会自定义字段

    @JSONField(name = "M15")
    public List<UserDefineFieldDataInfo> oppoFieldDatas;

    @JSONField(name = "M16")
    public CustomerInfo customerInfo;

    public GetSaleActionStageInfoByIDResult(){}

    /**
     * Each parameter is bound by its key name, so M1 to M16 map one to one onto the fields
     * whatever the parameter order.
     */
    @JSONCreator
    public GetSaleActionStageInfoByIDResult(@JSONField(name = "M1") OpportunitySaleActionStageInfo saleActionStageInfo,
                                            @JSONField(name = "M2") List<UserDefinedFieldInfo> userDefinedFields,
                                            @JSONField(name = "M3") List<UserDefineFieldDataInfo> userDefineFieldDatas,
                                            @JSONField(name = "M4") List<CrmFunctionRightInfo> crmFunctionRightInfoDatas,
                                            @JSONField(name = "M5") List<UserDefinedFieldInfo> customerFields,
                                            @JSONField(name = "M6") List<UserDefineFieldDataInfo> customerFieldDatas,
                                            @JSONField(name = "M7") String saleActionStageUDefID, @JSONField(name = "M8") int leaderID,
                                            @JSONField(name = "M9") OpportunityInfo opportunity, @JSONField(name = "M10") boolean isAllowTradeIfWin,
                                            @JSONField(name = "M11") List<OpportunitySaleActionStageInfo> saleActionStages,
                                            @JSONField(name = "M12") OpportunitySaleActionStageInfo targetSaleActionStageInfo,
                                            @JSONField(name = "M13") SaleActionConfirmInfo saleActionConfirmInfo,
                                            @JSONField(name = "M14") List<UserDefinedFieldInfo> oppoFields,
                                            @JSONField(name = "M15") List<UserDefineFieldDataInfo> oppoFieldDatas,
                                            @JSONField(name = "M16") CustomerInfo customerInfo) {
        this.saleActionStageInfo = saleActionStageInfo;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

        // Always starts as a new list, so it is empty rather than null when M4 is missing or
        // empty.
        this.mAuthList = new ArrayList<>();
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            // One entry per right, in M4's order: three rights give a three-entry list, each
            // converted by AllAuthData.transAuthData.
            for (CrmFunctionRightInfo info : crmFunctionRightInfoDatas) {
                AllAuthData allAuthData = AllAuthData.transAuthData(info);
                mAuthList.add(allAuthData);
            }
        }

        this.customerFields = customerFields;
        this.customerFieldDatas = customerFieldDatas;
        this.saleActionStageUDefID = saleActionStageUDefID;
        this.leaderID = leaderID;
        this.opportunity = opportunity;
        this.isAllowTradeIfWin = isAllowTradeIfWin;
        this.saleActionStages = saleActionStages;
        this.targetSaleActionStageInfo = targetSaleActionStageInfo;
        this.saleActionConfirmInfo = saleActionConfirmInfo;
        this.oppoFields = oppoFields;
        this.oppoFieldDatas = oppoFieldDatas;
        this.customerInfo = customerInfo;
    }

}
