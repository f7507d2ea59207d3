/*
 * A single-method contract that lets implementers be ordered by an integer.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

public interface IComparisHelper {
    int getSerialNumber();//用于排序的序列号
}
