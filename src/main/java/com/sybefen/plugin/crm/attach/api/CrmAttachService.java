/*
 * Wraps the attachment web calls. Most methods put their arguments in a WebApiParameterList under
 * the positional keys M1 to M4 and post them asynchronously to FHE/EM1ACRM. shareFileForFeed
 * instead sends a protobuf argument to FHE/EM1ANDL/NetDisk. No method returns a value, so results
 * reach the caller only through its callback.
 */
package com.sybefen.plugin.crm.attach.api;

import android.text.TextUtils;

import com.fs.fsprobuf.FSNetDiskProtobuf;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.attach.beans.CrmUploadAttachInfo;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;

import java.util.List;

public class CrmAttachService {

    /**
     * 添加附件
     */
    public static void addAttach(String objectApiName, List<CrmUploadAttachInfo> attachs, int isVisitor, String description, final WebApiExecutionCallback<Object> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // M1 holds the object API name, M2 the attachment list and M3 the visitor flag. M4 is sent
        // only for a non-empty description, so null and "" are treated alike.
        parameterList.with("M1", objectApiName).with("M2", attachs).with("M3", isVisitor);
        if (!TextUtils.isEmpty(description)) {
            parameterList.with("M4", description);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Attach/AddAttach", parameterList, callback);
    }

    public static void getAttachList(String objectApiName, int isExternal, final int searchId, final WebApiExecutionCallback<GetAttachListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1", objectApiName).with("M2", isExternal);
        // A searchId of 0 or below leaves M3 out; for example, 0 sends only M1 and M2.
        if (searchId >= 1) {
            parameterList.with("M3", searchId);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Attach/GetAttachList", parameterList, callback);
    }

    /**
     * Sends the same request as getAttachList and adds M4 only when the filter is non-empty.
     */
    public static void getAttachListFiltered(String objectApiName, int isExternal, final int searchId, final String filter, final WebApiExecutionCallback<GetAttachListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        parameterList.with("M1", objectApiName).with("M2", isExternal);
        if (searchId >= 1) {
            parameterList.with("M3", searchId);
        }
        if (!TextUtils.isEmpty(filter)) {
            parameterList.with("M4", filter);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Attach/GetAttachList", parameterList, callback);
    }

    public static void deleteAttach(String ids, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // All ids travel as one string in M1.
        parameterList.with("M1", ids);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Attach/DeleteAttach", parameterList, callback);
    }

    public static void shareFileForFeed(String fileID, final WebApiExecutionCallback<FSNetDiskProtobuf.ShareFileForFeedResult> cb, boolean... syncMode) {
        FSNetDiskProtobuf.ShareFileForFeedArg.Builder argBuilder = FSNetDiskProtobuf.ShareFileForFeedArg.newBuilder();
        argBuilder.setFileID(fileID);
        WebApiParameterList params = WebApiParameterList.create();
        // The protobuf argument travels under FHE_Data, and buildFHEDataType is applied to the
        // list before either post.
        params.add("FHE_Data", argBuilder.build());
        WebApiUtils.buildFHEDataType(params);
        // Only a first syncMode value of true selects post; no flags, a null array or false select
        // postAsync.
        if (syncMode != null && syncMode.length > 0 && syncMode[0]) {
            WebApiUtils.post("FHE/EM1ANDL/NetDisk", "ShareFileForFeed", params, cb);
        } else {
            WebApiUtils.postAsync("FHE/EM1ANDL/NetDisk", "ShareFileForFeed", params, cb);
        }
    }

    public static void renameAttach(final String attachId, final String filename, WebApiExecutionCallback<Object> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create();
        // M1 carries the attachment id and M2 the new file name, both sent as given.
        parameterList.with("M1", attachId).with("M2", filename);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Attach/RenameAttach", parameterList, callback);
    }
}
