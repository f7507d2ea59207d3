/*
 * Wraps three attachment endpoints that share one service path: add, list and delete. Each method
 * packs its arguments as positional parameters M1, M2 and M3 and posts them asynchronously. The
 * result or failure reaches the caller only through the supplied callback.
 */
package com.sybefen.plugin.crm.attach.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;
import com.sybefen.plugin.crm.attach.beans.UploadAttachInfo;

import java.util.List;

public class AttachService {
    //添加附件
    public static void addAttach(String objID, List<UploadAttachInfo> addInfos, WebApiExecutionCallback<Object> callback) {
        // U is the service path shared by all three methods, and v selects the action.
        String U = "FHE/EM1ACRM";
        String v = "Attach/AddAttach";
        WebApiParameterList args = WebApiParameterList.create()
                .with("M1", objID)//数据ID
                .with("M2", addInfos);//上传附件列表
        // Returns at once; the callback fires later with the outcome.
        WebApiUtils.postAsync(U, v, args, callback);
    }

    //获取附件列表
    public static void getAttachList(String objID, int pageSize, int pageNumber, WebApiExecutionCallback<GetAttachListResult> callback) {
        String U = "FHE/EM1ACRM";
        String v = "Attach/GetAttachList";
        WebApiParameterList args = WebApiParameterList.create()
                .with("M1", objID)//数据ID
                .with("M2", pageSize)//每页大小
                .with("M3", pageNumber);//页码
        WebApiUtils.postAsync(U, v, args, callback);
    }

    //删除附件
    public static void deleteAttach(String attaID, WebApiExecutionCallback<Object> callback) {
        String U = "FHE/EM1ACRM";
        String v = "Attach/DeleteAttach";
        WebApiParameterList args = WebApiParameterList.create()
                .with("M1", attaID);//附件ID
        WebApiUtils.postAsync(U, v, args, callback);
    }
}
