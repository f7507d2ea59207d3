/*
 * Adds the detail records needed when editing, grouped under string keys, to the shared context.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.ObjectData;

import java.util.List;
import java.util.Map;

public interface MetaDataEditContext extends MetaDataContext{
    /**
     * 编辑时需要的主从对象数据集
     */
    Map<String, List<ObjectData>> getDetailObjectData();
}
