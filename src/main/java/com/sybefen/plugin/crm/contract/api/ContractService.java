/*
 * Static entry points for four contract web calls. Each packs its arguments into a
 * WebApiParameterList under the positional keys M1, M2 and so on. It then posts the list
 * asynchronously to FHE/EM1ACRM under a Contract/ operation name, with a callback typed by the
 * expected result bean.
 */
package com.sybefen.plugin.crm.contract.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.contract.beans.AddContractResult;
import com.sybefen.plugin.crm.contract.beans.GetContractByIDResult;
import com.sybefen.plugin.crm.contract.beans.GetContractListResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.List;

public class ContractService {

    public static void addContract(List<UserDefineFieldDataInfo> inDatas, WebApiExecutionCallback<AddContractResult> callback) {
        // The field list goes under M1, and AddContractResult reads the new contract's ID from M1
        // of the reply.
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", inDatas);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Contract/AddContract",
                webApiParameterList, callback);
    }

    public static void modifyContract(String contractID, List<UserDefineFieldDataInfo> inDatas, WebApiExecutionCallback<Object> callback) {
        // The ID under M1 selects the contract and the field values go under M2; the reply is
        // typed only as Object.
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", contractID).with("M2", inDatas);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Contract/ModifyContract",
                webApiParameterList, callback);
    }

    public static void getContractList(CommonQueryInfo inData, int mode, long lastTime, String orderBy, WebApiExecutionCallback<GetContractListResult> callback) {
        // The keys carry a fixed order: M1 is the query, M2 the mode, M3 lastTime and M4 orderBy.
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", inData).with("M2", mode).with("M3", lastTime).with("M4", orderBy);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Contract/GetContractList",
                webApiParameterList, callback);
    }

    public static void getContractByID(String contractID, WebApiExecutionCallback<GetContractByIDResult> callback) {
        WebApiParameterList webApiParameterList = WebApiParameterList.create().with("M1", contractID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Contract/GetContractByID",
                webApiParameterList, callback);
    }
}
