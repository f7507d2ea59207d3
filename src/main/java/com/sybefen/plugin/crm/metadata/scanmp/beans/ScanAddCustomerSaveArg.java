/*
 * Carries, in public mutable fields, what one customer screen hands to the next: the last
 * duplicate-name check result, whether adding is allowed, the window to show, the customer name
 * and ID, and the scanned contact.
 */
package com.sybefen.plugin.crm.metadata.scanmp.beans;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;

import java.io.Serializable;

/**
 * 用于保存Create界面进入Describe界面时的参数
 */

public class ScanAddCustomerSaveArg implements Serializable{
    /**
     * 记录扫名片建联系人界面，保存重复调用检查重复最后一次检查重复的结果，用于在从添加和编辑客户界面返回时，通过此针对不同情况的进入不同的界面
     */
    public CheckCustomerNameForScanCardResult result;
    public boolean hasAddRight;

    public CustomerWindowType windowType;
    public String customerName;//在DESCRIBE模式下显示客户名称的保存
    public String customerID;//非DESCRIBE模式下选择的客户的customerID保存，DESCRIBE在保存时建立的客户保存
    /**
     * 用于Describe界面，在保存的时候，relatedCustomer和这个记录时扫描名片得到的localContact对象以后，能够建立相关
     */
    public LocalContactEntity localContactEntity;

}
