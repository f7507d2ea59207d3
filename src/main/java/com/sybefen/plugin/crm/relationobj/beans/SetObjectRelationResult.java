/*
 * Empty result type; UnRelationObjPresenter uses it only as the callback's parse target.
 */
package com.sybefen.plugin.crm.relationobj.beans;

import com.alibaba.fastjson.annotation.JSONCreator;

import java.io.Serializable;

public class SetObjectRelationResult implements Serializable {
    @JSONCreator
    public SetObjectRelationResult() {
    }
}
