/*
 * Adds a single ContractInfo field to what BaseCheckBoxData already carries.
 */
package com.sybefen.plugin.crm.contract.beans;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.inventory.bean.BaseCheckBoxData;

import java.io.Serializable;

public class ContractInfoData extends BaseCheckBoxData implements Serializable{
    public ContractInfo contractInfo;
}
