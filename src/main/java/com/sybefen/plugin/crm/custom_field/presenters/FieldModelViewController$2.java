/*
 * Lets a field argument through unless its field name is in excludedNames; a null list excludes
 * nothing.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import com.sybefen.plugin.crm.common_view.model_views.basic.ResultFilter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.List;

class FieldModelViewController$2 implements ResultFilter {
    List excludedNames;

    @Override
    public boolean accept(Object arg) {
        return isNotExcluded((FieldModelViewArg) arg);
    }

    public boolean isNotExcluded(FieldModelViewArg arg) {
        // List.contains compares each entry with mFieldname using equals, so the match is exact
        // and case-sensitive.
        return excludedNames == null || !excludedNames.contains(arg.fieldInfo.mFieldname);
    }
}
