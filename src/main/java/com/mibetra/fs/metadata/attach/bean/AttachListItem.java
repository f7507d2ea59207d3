package com.mibetra.fs.metadata.attach.bean;

import com.mibetra.fs.metadata.beans.fields.RefDocument;

/**
 * One list row. A divider uses only title; a file row uses the other fields.
 */
public class AttachListItem {

    // 1已上传, 2上传中, 3等待上传, 4上传失败, 5其他
    public int state;

    public String title;
    public boolean isDivider;

    // 上传文件的id
    public int taskId;
    // 文件路径
    public String path;
    public String name;

    // 云端数据
    public RefDocument refDocument;
}
