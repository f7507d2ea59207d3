/*
 * Carries one boolean outcome under wire key M1, which fastjson fills through the annotated
 * constructor; the no-arg constructor leaves it false.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddCrmRemaindResult implements Serializable {

    @JSONField(name = "M1")
    public boolean response;

    public AddCrmRemaindResult() {
    }

    @JSONCreator
    public AddCrmRemaindResult(@JSONField(name = "M1") boolean response) {
        this.response = response;
    }
}
