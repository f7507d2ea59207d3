/*
 * Holds the list of simple visit form entries under key M1; fastjson fills it through the
 * annotated constructor.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访表单列表
 */
public class GetVisitFormListResult implements Serializable {

    public GetVisitFormListResult() {
    }

    @JSONCreator
    public GetVisitFormListResult(@JSONField(name = "M1") List<SimpleVisitFormInfo> visitForms) {
        this.visitForms = visitForms;
    }

    @JSONField(name = "M1")
    public List<SimpleVisitFormInfo> visitForms;

}
