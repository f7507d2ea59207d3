/*
 * Wraps a list of CircleSolidInfo entries under JSON key M1, bound through the getter and setter
 * rather than a constructor; the list stays null until set.
 */
package com.sybefen.plugin.crm.basic_setting.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetCirclesByCircleOwnerIDResult {
    private List<CircleSolidInfo> circleList;

    @JSONField(name = "M1")
    public List<CircleSolidInfo> getCircleList() {
        return circleList;
    }

    @JSONField(name = "M1")
    public void setCircleList(List<CircleSolidInfo> circleList) {
        this.circleList = circleList;
    }
}
