/*
 * Starts building cascade data for one area level on a background task.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;

public interface IAsyncTaskCreator {
    /**
     * 在异步线程中运行
     */
    void runOnAsyncTask(AreaNode areaNode);
}
