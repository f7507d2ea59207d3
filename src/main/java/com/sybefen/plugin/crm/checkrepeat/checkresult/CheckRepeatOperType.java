/*
 * Maps numeric operation codes from duplicate-check results to enum constants, each carrying its
 * code and a Chinese display label; getOperateType does the lookup.
 */
package com.sybefen.plugin.crm.checkrepeat.checkresult;

/**
 * 查重结果操作类型枚举
 */
public enum CheckRepeatOperType {
    DEFAULT(0, "其他"), //其他
    CUSTOMER_VIEW(1, "查看"),

    CUSTOMER_GET(2, "领取"),
    CUSTOMER_CONTACT_CHARGER(3, "企信联系负责人"),
    CUSTOMER_CONTACT_MANAGER(4, "企信联系管理员"),
    CUSTOMER_OTHERS(5, "没有领取权限"),

    /**联系人*/
    CONTACT_VIEW(6, "查看"),
    CONTACT_CONTACT_CHARGER(7, "企信联系负责人"),
    CONTACT_OTHERS(8, "没有领取权限"),
    CONTACT_CONTACT_MANAGER(9, "企信联系管理员"),

    SALES_CLUE_VIEW(10, "查看"),
    SALES_CLUE_GET(11, "领取"),
    SALES_CLUE_CONTACT_CHARGER(12, "企信联系负责人"),
    SALES_CLUE_CONTACT_MANAGER(13, "企信联系管理员"),
    SALES_CLUE_OTHERS(14, "没有领取权限"),

    /**
     * This is the only constant with an empty label, so any view showing des displays nothing for
     * it.
     */
    CONTACT_CHARGER_OTHER(15, ""),

    OPPORTUNITY_VIEW(16, "查看"),
    OPPORTUNITY_CONTACT_CHARGER(17, "企信联系负责人"),
    OPPORTUNITY_OTHERS(18, "没有领取权限"),
    OPPORTUNITY_CONTACT_MANAGER(19, "企信联系管理员");

    /**类型*/
    public int type;
    /**描述*/
    public String des;

    public int getType() {
        return type;
    }

    /**
     * The setters change a shared enum constant for every user, and getOperateType matches against
     * the current type value.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    CheckRepeatOperType(int type, String des) {
        this.type = type;
        this.des = des;
    }

    /**
     * 获取操作类型
     * @param type 类型值
     * @return 实体类型
     * */
    public static CheckRepeatOperType getOperateType(int type) {
        // A linear scan where the first constant whose code equals type wins; codes without a
        // match fall back to DEFAULT rather than null.
        CheckRepeatOperType operType = DEFAULT; //默认为其他
        CheckRepeatOperType[] values = CheckRepeatOperType.values();
        for (CheckRepeatOperType i : values) {
            if (type == i.getType()) {
                operType = i;
                break;
            }
        }
        return operType;
    }
}
