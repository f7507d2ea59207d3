package com.sybefen.plugin.crm.custom_field.beans;

/**
 * 单个自定义字段权限
 */
public class ObjectUDFAuth {

}
