/*
 * One row of an attachment list, holding either a divider title or a file with its upload state
 * and paths.
 */
package com.sybefen.plugin.crm.attach.beans;

import java.io.Serializable;

/**
 * One row of an attachment list: a divider (title) or a file. state is the row type NewAttachAdapter
 * shows: 1 uploaded, 2 uploading, 3 waiting, 4 failed, 5 other.
 */
public class AttachListItem implements Serializable {

    public boolean isDivider;
    public String title;
    public int state;

    // upload task of a pending file
    public int taskId;
    public String path;
    public String name;

    // name the server gave a file uploaded to its temporary store
    public String tempFileName;

    public AttachInfo attachInfo;
}
