/*
 * Mutable holder with public fields for displaying one duplicate hit. It keeps the raw
 * CheckRepeatResultInfo alongside its object type, a primary and a secondary field view argument,
 * and a list of field view arguments. Unlike the JSON beans, it is not Serializable and has no
 * JSONField mapping.
 */
package com.sybefen.plugin.crm.checkrepeat.beans;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.List;

/**
 * CheckRepeatResultInfo 的前端友好的封装
 */
public class CheckResultItemBean {

    public ServiceObjectType objectType;

    public FieldModelViewArg primaryField;
    public FieldModelViewArg secondaryField;
    public List<FieldModelViewArg> fieldList;
    public CheckRepeatResultInfo resultInfo;
}
