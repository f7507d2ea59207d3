/*
 * Holds one row of a select-object result as mapped by fastjson: an id under key M1, five text
 * slots under M2 to M6, and a long value under M7. Either the no-argument constructor with direct
 * field assignment or the annotated constructor fills the fields.
 */
package com.sybefen.plugin.crm.selectobject.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ObjectSelectResponse implements Serializable {
    @JSONField(name = "M1")
    public String mDataID;
    @JSONField(name = "M2")
    public String mP1;
    @JSONField(name = "M3")
    public String mP2;
    @JSONField(name = "M4")
    public String mP3;
    @JSONField(name = "M5")
    public String mP4;
    @JSONField(name = "M6")
    public String mP5;
    @JSONField(name = "M7")
    public long mPageTime;
    public ObjectSelectResponse(){}
    /**
     * fastjson calls this constructor during parsing, matching each argument to its key; an absent
     * M7 key passes 0 for pageTime.
     */
    @JSONCreator
    public ObjectSelectResponse(@JSONField(name = "M1") String dataId,
                                @JSONField(name = "M2") String p1,
                                @JSONField(name = "M3") String p2,
                                @JSONField(name = "M4") String p3,
                                @JSONField(name = "M5") String p4,
                                @JSONField(name = "M6") String p5,
                                @JSONField(name ="M7") long pageTime){
        this.mDataID = dataId;
        this.mP1 = p1;
        this.mP2 = p2;
        this.mP3 = p3;
        this.mP4 = p4;
        this.mP5 = p5;
        this.mPageTime = pageTime;
    }
}
