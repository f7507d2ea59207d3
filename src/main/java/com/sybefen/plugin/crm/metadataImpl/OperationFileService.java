/*
 * Passes the metadata attachment requests to Shell. Each method forwards its arguments unchanged
 * and keeps no state. The two pickers return their result through startAct under the given request
 * code.
 */
package com.sybefen.plugin.crm.metadataImpl;

import android.app.Activity;

import com.mibetra.fs.metadata.config.contract.IMetaDataOperateFileService;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.plugin.crm.Shell;

/**
 * Attachments of metadata objects through the host's file pickers and viewer.
 */
public class OperationFileService implements IMetaDataOperateFileService {

    /**
     * A local file; the host answers reqCode.
     */
    @Override
    public void startFilePicker(IStartActForResult startAct, int reqCode, Class clz) {
        // clz is forwarded as given, along with the request code, to the local attachment picker.
        Shell.goToAttachFileForResult(startAct, reqCode, clz);
    }

    /**
     * A file of the net disk.
     */
    @Override
    public void startFileSender(IStartActForResult startAct, int reqCode, Class clz) {
        // Same arguments as startFilePicker, but the files are picked from the net disk.
        Shell.selectNetDiskFileForResult(startAct, reqCode, clz);
    }

    /**
     * Opens an attachment in the host's file viewer, which offers to save it.
     */
    @Override
    public void saveFile(Activity context, String fsId, String filePath, String fileName, long fileSize, boolean isGroupFile, int projectType) {
        Shell.viewFile(context, fsId, filePath, fileName, fileSize, isGroupFile, projectType);
    }
}
