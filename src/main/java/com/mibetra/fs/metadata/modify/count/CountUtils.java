/*
 * Reads count fields from a layout and merges in their definitions from the object describe. It
 * can also filter them by sub-object, and it compares nullable decimals.
 */
package com.mibetra.fs.metadata.modify.count;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CountUtils {


    /**
     * A null value ranks below any value. The sign of the difference ignores scale, so 2.50
     * against 2.5 gives 0, unlike BigDecimal.equals.
     */
    public static int compareNullable(BigDecimal val, BigDecimal val2) {
        if (val == null && val2 == null) {
            return 0;
        } else if (val == null) {
            return -1;
        } else if (val2 == null) {
            return 1;
        } else {
            return val.subtract(val2).signum();
        }
    }

    @NonNull
    public static List<CountFormField> getCountFormFields(Layout layout, ObjectDescribe describe) {
        List<CountFormField> totalFields = new ArrayList<>();
        final List<FormField> formFields = MetaDataUtils.getLayoutFormFieldsByRenderType(layout, RenderType.COUNT);
        for (FormField field : formFields) {
            CountFormField countFormField = field.to(CountFormField.class);
            if (describe != null && describe.getFieldMaps().get(countFormField.getFieldName()) != null) {
                countFormField.getMap().putAll(describe.getFieldMaps().get(countFormField.getFieldName()));
            }
            totalFields.add(countFormField);
        }
        return totalFields;
    }

    @NonNull
    public static List<CountFormField> getCountFormFieldsBySubObj(Layout layout, ObjectDescribe describe, String subObjApiName) {
        List<CountFormField> result = new ArrayList<>();
        final List<CountFormField> countFormFields = getCountFormFields(layout, describe);
        for (CountFormField countFormField : countFormFields) {
            if (TextUtils.equals(countFormField.getSubObjApiName(), subObjApiName)) {
                result.add(countFormField);
            }
        }
        return result;
    }
}
