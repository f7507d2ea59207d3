/*
 * Wraps a list of circle IDs under JSON key M1; fastjson builds it through the annotated
 * constructor, while the no-argument constructor leaves the list null.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetCRMObserverCircleByIDResult {
    @JSONField(name = "M1")
    public List<Integer> circleIDList;

    public GetCRMObserverCircleByIDResult() {
    }

    @JSONCreator
    public GetCRMObserverCircleByIDResult(@JSONField(name = "M1") List<Integer> circleIDList) {
        this.circleIDList = circleIDList;
    }
}
