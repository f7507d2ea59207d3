/*
 * Carries a core object type, an API name, a related list name and a sort index as public fields.
 */
package com.sybefen.plugin.crm.customobject.bean;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

/**
 * TAB传递参数
 */

public class ComponentsRelatedParams {
    public CoreObjType coreObjType;
    public String apiName;
    public String relatedListName;
    public int sortIndex;
}
