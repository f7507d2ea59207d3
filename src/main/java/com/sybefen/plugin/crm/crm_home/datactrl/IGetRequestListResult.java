/*
 * Receives each load outcome: a ResultInfo on success, null on failure.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

public interface IGetRequestListResult {
    void exeDone(CrmSubDelegateBase.ResultInfo resultInfo);
}
