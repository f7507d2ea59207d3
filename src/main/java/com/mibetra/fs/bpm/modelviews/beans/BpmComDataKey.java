/*
 * Key names for the entries of BpmBaseData's map. Common holds the shared keys, and the three
 * nested interfaces add none of their own. They only extend Common, so a bean implementing any of
 * them sees the same constants.
 */
package com.mibetra.fs.bpm.modelviews.beans;

public interface BpmComDataKey {

    interface Common {
        String COMMON_apiName = "apiName";//元数据对象apiName
        String COMMON_object_id = "object_id";//元数据实体的ID，也就是流程绑定的数据
        String COMMON_owner_id = "object_owner_id";//数据拥有者ID
        String COMMON_button_options = "button_options";//流程当前节点的可操作按钮

    }

    interface TodoTaskComponent extends Common {
    }

    interface TaskItem extends Common {
    }

    interface RelatedComponent extends Common {

    }
}
