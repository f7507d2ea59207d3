/*
 * Lists the fixed invoice fields, each with a field name key that custom field tags are matched
 * against and a caption for display.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

/**
 * 发票字段信息
 */
public enum InvoiceFieldInfo {
    INVOICE_TYPE("name1", "抬头类型"),
    INVOICE_TITLE("name2", "开票抬头"),
    TAX_IDENTIFICATION_NUMBER("name3", "纳税识别号"),
    BANK("name4", "开户行"),
    ACCOUNT("name5", "开户账号"),
    ACCOUNT_ADDRESS("name6", "开票地址"),
    PHONE("name7", "电话"),
    REMARK("name8", "备注");

    private String name;

    private String caption;

    /**
     * name is the key compared with UserDefinedFieldInfo.mFieldname, as InvoiceInfoAct does for
     * INVOICE_TYPE.
     */
    InvoiceFieldInfo(String name, String caption) {
        this.name = name;
        this.caption = caption;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }
}
