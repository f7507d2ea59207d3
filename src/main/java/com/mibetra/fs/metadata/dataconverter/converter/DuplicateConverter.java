/*
 * Shows the label path of the option whose value equals the field value. It searches the field's
 * option tree depth first and joins the labels from the root down to the match with "/".
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.fields.DuplicateField;
import com.mibetra.fs.metadata.beans.fields.DuplicateOption;

import java.util.ArrayList;
import java.util.List;

public class DuplicateConverter implements IFieldContentConverter {
    @Override
    public String convert(Object data, IFieldContext fieldContext) {
        DuplicateField dpField = fieldContext.getField().to(DuplicateField.class);
        List<DuplicateOption> duplicateOptions = dpField.getOptions();
        String refValue = data == null ? null : data.toString();
        ArrayList<String> labels = new ArrayList<>();
        // No options, a null value or no matching option gives "".
        return findOption(duplicateOptions, refValue, labels) == null ? "" : TextUtils.join("/", labels);
    }

    /**
     * labels works as a stack: each option's label is pushed, kept if the option or a descendant
     * matches, and popped otherwise. With options A (child A1 with value "x") and B, the value "x"
     * pushes A, then A1 matches, giving labels [A, A1] and the result "A/A1".
     */
    private DuplicateOption findOption(List<DuplicateOption> options, String refValue, List<String> labels) {
        if (options == null || options.isEmpty() || refValue == null) {
            return null;
        }
        for (int i = 0, size = options.size(); i < size; i++) {
            DuplicateOption option = options.get(i);
            labels.add(option.getLabel());
            if (TextUtils.equals(refValue, option.getValue())) {
                return option;
            }
            if ((option = findOption(option.getChildOptions(), refValue, labels)) != null) {
                return option;
            } else {
                if (labels.size() > 0) {
                    labels.remove(labels.size() - 1);
                }
            }
        }
        return null;
    }
}
