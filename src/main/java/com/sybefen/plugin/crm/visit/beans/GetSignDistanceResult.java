/*
 * Holds a sign-in distance that arrives as a JSON string under M1. When fastjson calls the
 * annotated constructor, the string is parsed to a double by ReflectXUtils.parseDouble, with -1
 * passed as its second argument.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.util.ReflectXUtils;

import java.io.Serializable;

public class GetSignDistanceResult implements Serializable {
    public GetSignDistanceResult() {
    }

    @JSONCreator
    public GetSignDistanceResult(@JSONField(name = "M1") String distance) {
        this.distance = ReflectXUtils.parseDouble(distance, -1.0F);
    }

    @JSONField(name = "M1")
    public double distance;
}
