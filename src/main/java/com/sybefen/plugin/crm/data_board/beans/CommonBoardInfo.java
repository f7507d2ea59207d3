/*
 * Bundles an x axis object, a y axis string and a list of series for a board under keys M1 to M3.
 * Only the y axis is a plain value; the other two are nested beans that fastjson maps by their own
 * annotations.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CommonBoardInfo implements Serializable {
    @JSONField(name = "M1")
    public XaxisInfo mXaxis;
    @JSONField(name = "M2")
    public String mYaxis;
    @JSONField(name = "M3")
    public List<YaxisAccumulationInfo> mSeries;

    public CommonBoardInfo() {
    }

    /**
     * Each parameter takes the key of the field it fills, so M1 fills mXaxis, M2 fills mYaxis and
     * M3 fills mSeries.
     */
    @JSONCreator
    public CommonBoardInfo(
            @JSONField(name = "M1") XaxisInfo mXaxis,
            @JSONField(name = "M2") String mYaxis,
            @JSONField(name = "M3") List<YaxisAccumulationInfo> mSeries) {
        this.mXaxis = mXaxis;
        this.mYaxis = mYaxis;
        this.mSeries = mSeries;
    }
}
