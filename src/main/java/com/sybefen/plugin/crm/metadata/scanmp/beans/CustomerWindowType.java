/*
 * Names the three customer screens a card scan can lead to, each pairing a numeric value with a
 * Chinese label in public, non-final fields.
 */
package com.sybefen.plugin.crm.metadata.scanmp.beans;

public enum  CustomerWindowType {
    /**
     * 客户名称不存在，需要新建客户时的补充信息：存在相关的负责人信息和不能为空的字段信息，需要补充完毕
     */
    DESCRIBE(1, "字段列表"),
    /**
     * 客户存在，且未和当前扫描的联系人构成相关关系，可以建立相关关系
     */
    RELATED(2, "关联客户"),
    /**
     * 客户已存在，且已和当前扫描的联系人构成相关关系，输出重复相关的信息
     */
    EXIST(3, "客户重复"),

    ;

    public  int value;
    public String description;

    CustomerWindowType(int value, String description){
        this.value = value;
        this.description = description;
    }
}
