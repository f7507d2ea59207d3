/*
 * Maps approval id 1 to PASS and 2 to REJECT, each with a Chinese label. getCustomerApproveStat
 * scans the values in order and returns null for any other id, such as 0, so callers must handle
 * null.
 */
package com.sybefen.plugin.crm.customer.beans;

public enum CustomerApproveStat
{
    PASS(1, "通过"), REJECT(2, "拒绝"),
    ;
    private int id;
    private String des;

    private CustomerApproveStat(int id, String des)
    {
        this.id = id;
        this.des = des;
    }

    public int getId()
    {
        return id;
    }

    public String getDes()
    {
        return des;
    }

    public static CustomerApproveStat getCustomerApproveStat(int id)
    {
        for (CustomerApproveStat s : CustomerApproveStat.values())
        {
            if (s.getId() == id)
                return s;
        }
        return null;
    }
}
