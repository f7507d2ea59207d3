/*
 * Turns a file id into a ShareFileForFeed request on the net-disk endpoint and posts it, blocking
 * or not according to the optional flag. The result or failure reaches the caller only through the
 * given callback.
 */
package com.mibetra.fs.metadata.api;

import com.fs.fsprobuf.FSNetDiskProtobuf;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

public class MetaDataAttachService {

    /**
     * 转成网盘文件
     *
     * @param isSync   是否为同步
     */
    public static void shareFileForFeed(String fileId, WebApiExecutionCallback<FSNetDiskProtobuf.ShareFileForFeedResult> callback, boolean... isSync) {
        FSNetDiskProtobuf.ShareFileForFeedArg.Builder ab = FSNetDiskProtobuf.ShareFileForFeedArg.newBuilder();
        ab.setFileID(fileId);
        WebApiParameterList pl = WebApiParameterList.create();
        pl.add("FHE_Data", ab.build());
        WebApiUtils.buildFHEDataType(pl);
        // Only a first vararg of true picks the blocking post; null, empty or false all fall
        // through to postAsync.
        if (isSync != null && isSync.length > 0 && isSync[0]) {
            WebApiUtils.post("FHE/EM1ANDL/NetDisk", "ShareFileForFeed", pl, callback);
        } else {
            WebApiUtils.postAsync("FHE/EM1ANDL/NetDisk", "ShareFileForFeed", pl, callback);
        }

    }
}
