package com.sybefen.plugin.crm.contact;

//联系人字段名称
public class ContactFieldNames {
}
