/*
 * Contract for file handling. The picker and sender methods start through IStartActForResult with
 * a class clz and a reqCode. saveFile stores one file described by id, path, name, size, group
 * flag and project type.
 */
package com.mibetra.fs.metadata.config.contract;

import android.app.Activity;

import com.mibetra.fs.pluginapi.IStartActForResult;

public interface IMetaDataOperateFileService {
    void startFilePicker(IStartActForResult startAct, int reqCode, Class clz);

    void startFileSender(IStartActForResult startAct, int reqCode, Class clz);

    void saveFile(Activity context, String fsId, String filePath, String fileName, long fileSize, boolean isGroupFile, int projectType);
}
