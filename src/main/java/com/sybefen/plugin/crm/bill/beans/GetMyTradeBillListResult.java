/*
 * Holds the current user's bill list as parsed from the list endpoint reply. The bills are under
 * M1, the subordinates the user may view under M2, and two display flags under M3 and M4. fastjson
 * builds it through the annotated constructor. Because it implements Serializable, the
 * TradeBillInfo objects and list implementations it holds must also be serializable for
 * serialization to succeed.
 */
package com.sybefen.plugin.crm.bill.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;

import java.io.Serializable;
import java.util.List;

public class GetMyTradeBillListResult implements Serializable {


    /**
     * Stored exactly as received, so it is null when the reply lacks M1.
     */
    @JSONField(name = "M1")
    public List<TradeBillInfo> mTradeBills;
    /**
     * 可查看的下属
     */
    @JSONField(name = "M2")
    public List<Integer> mLowers;
    /**
     * 是否展示下属
     */
    @JSONField(name = "M3")
    public boolean mShowLowers;
    /**
     * The flag is only stored here; this bean does not act on it.
     */
    @JSONField(name = "M4")
    public boolean mShowObserverCircle;

    public GetMyTradeBillListResult() {
    }

    @JSONCreator
    public GetMyTradeBillListResult(@JSONField(name = "M1") List<TradeBillInfo> mTradeBills,
                                    @JSONField(name = "M2") List<Integer> mLowers,
                                    @JSONField(name = "M3") boolean mShowLowers,
                                    @JSONField(name = "M4") boolean mShowObserverCircle) {
        this.mTradeBills = mTradeBills;
        this.mLowers = mLowers;
        this.mShowLowers = mShowLowers;
        this.mShowObserverCircle = mShowObserverCircle;
    }
}
