/*
 * A serializable contract for a field that supplies its enum detail entries and its caption text.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.io.Serializable;
import java.util.List;

public interface DuplicateFieldInfo extends Serializable {
    
    List<EnumDetailInfo> findEnumDetailInfos();
    
    String findFieldCaption();

}
