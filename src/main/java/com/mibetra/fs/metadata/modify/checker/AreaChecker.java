/*
 * Checks an area group for required sub-fields that have no value. It runs only when emptiness
 * checks are requested and the context is an IAreaCheckerContext. contentTag is the ObjectData
 * holding the sub-field values keyed by API name. An ext entry "is_need_check_notnull" set to
 * false turns the check off.
 */
package com.mibetra.fs.metadata.modify.checker;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地域检查器
 */

public class AreaChecker extends DefaultFieldMViewChecker {
    @Override
    public boolean checkField(Object contentTag, IFieldCheckerContext context, boolean flagNeedCheckEmpty) {
        boolean result = true;
        // Unlike the other checkers, this one never calls the base required check.
        if (context != null && flagNeedCheckEmpty && context instanceof IAreaCheckerContext) {
            AreaGroupField field = ((IAreaCheckerContext) context).getAreaField();
            if (field != null) {
                List<Field> allFields = field.getUsableFieldList();
                ObjectData data = (ObjectData) contentTag;
                StringBuilder stringBuilder = new StringBuilder(field.getLabel() + "中 ");
                List<String> errors = new ArrayList<>();
                boolean needNotNull = true;
                // The ext value must be a Boolean when present.
                if (data != null && data.getExtMap() != null && data.getExtMap().containsKey("is_need_check_notnull")) {
                    Boolean value = (Boolean) data.getExtValue("is_need_check_notnull");
                    needNotNull = value.booleanValue();
                }
                boolean flagNotNull = true;
                // The loop stops at the first missing required sub-field, so the message names
                // only that one. Example: group label Region with City missing gives "Region中 City
                // 未选择".
                for (Field fd : allFields) {
                    if (fd != null && fd.isRequired()) {
                        // A null data makes every required sub-field count as missing.
                        if (data == null || (data != null && MetaDataUtils.isEmptyValue(data.get(fd.getApiName())))) {
                            if (needNotNull) {
                                errors.add(fd.getLabel());
                                result = false;
                                flagNotNull = false;
                                break;
                            }
                        }
                    }
                }

                if (!flagNotNull) {
                    stringBuilder.append(TextUtils.join("、", errors)).append(" 未选择");
                    errorMessage = stringBuilder.toString();
                }
            }
        }
        return result;
    }
}
