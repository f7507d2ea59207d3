/*
 * Groups the cards of one sales action stage under its ID, name and order from keys M1 to M4. The
 * creator constructor stores the card list as given and derives the display stage name from the
 * raw name with FieldAuthUtils.getShowStr.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;
import java.util.List;

public class HomePageSaleActionInfo implements Serializable {

    @JSONField(name = "M1")
    public String mSaleActionStageID;

    @JSONField(name = "M2")
    public String mSaleActionStageName;
    public String mShowSaleActionStageName;

    @JSONField(name = "M3")
    public int mStageOrder;

    @JSONField(name = "M4")
    public List<HomePageSaleActionCard> mCards;

    public HomePageSaleActionInfo() {

    }

    @JSONCreator
    public HomePageSaleActionInfo(@JSONField(name = "M1") String id,
                                  @JSONField(name = "M2") String name,
                                  @JSONField(name = "M3") int order,
                                  @JSONField(name = "M4") List<HomePageSaleActionCard> cards) {
        this.mSaleActionStageID = id;
        this.mSaleActionStageName = name;
        this.mShowSaleActionStageName = FieldAuthUtils.getShowStr(this.mSaleActionStageName);
        this.mStageOrder = order;
        // The list is stored by reference, so later changes to the passed list show up here.
        this.mCards = cards;
    }
}
