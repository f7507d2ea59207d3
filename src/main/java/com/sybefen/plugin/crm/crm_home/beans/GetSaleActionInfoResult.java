/*
 * Holds the sales action stage data that fastjson decodes from keys M1 to M5: a list of
 * HomePageSaleActionInfo, a count, a stage total, a card order and a sale action ID. Through
 * IComparisHelper, getSerialNumber exposes the card order, which is the only one of the five
 * values that leaves this bean through a method.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;

import java.io.Serializable;
import java.util.List;

//销售行动阶段
public class GetSaleActionInfoResult implements IComparisHelper,Serializable {

    //销售行动
    @JSONField(name = "M1")
    public List<HomePageSaleActionInfo> mSaleActionInfoInfoList;
    //总各阶段销售机会数量
    @JSONField(name = "M2")
    public int mCount;
    //阶段
    @JSONField(name = "M3")
    public int mTotleStage;
    @JSONField(name = "M4")
    public int mCardOrder;
    @JSONField(name = "M5")
    public String mSaleActionID;

    public GetSaleActionInfoResult() {
    }

    /**
     * fastjson binds each parameter to the field with the same M key. Renaming a Java parameter
     * therefore has no effect, but changing an M name breaks parsing.
     */
    @JSONCreator
    public GetSaleActionInfoResult(@JSONField(name = "M1")List<HomePageSaleActionInfo> saleActionInfoInfoList,
                                   @JSONField(name = "M2")int count, @JSONField(name = "M3")int totleStage,
                                   @JSONField(name = "M4")int cardOrder, @JSONField(name = "M5")String saleActionID) {
        mSaleActionInfoInfoList = saleActionInfoInfoList;
        mCount = count;
        mTotleStage = totleStage;
        mCardOrder = cardOrder;
        mSaleActionID = saleActionID;
    }

    /**
     * Returns the M4 card order as is. A response without M4 leaves it at zero.
     */
    @Override
    public int getSerialNumber() {
        return mCardOrder;
    }

}
