/*
 * Stateless helpers for the filter panel. They give the hint for an empty field by its type, turn
 * a field's options into display names, and find an option's position by its code. They also
 * normalise the server's scene list so that exactly one scene is marked default.
 */
package com.sybefen.plugin.crm.filter;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {

    /**
     * Choice fields (types 4 to 8, 10, 11) ask to pick, the others to type.
     */
    public static String getHintByFieldType(int fieldType) {
        // Types not listed, such as 9, fall through to the typing hint.
        switch (fieldType) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
                return "请选择";
            default:
                return "请输入";
        }
    }

    /**
     * The option names of a choice field, in order; null for no options.
     */
    public static List<String> toOptions(List<EnumDetailInfo> enumDetails) {
        if (enumDetails == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (EnumDetailInfo detail : enumDetails) {
            // Names keep the list order, so position i here matches the position indexOfItemCode
            // returns. A null name is added as null.
            names.add(detail.mItemname);
        }
        return names;
    }

    /**
     * The position of the option with this code, or -1.
     */
    public static int indexOfItemCode(List<EnumDetailInfo> enumDetails, String itemCode) {
        if (enumDetails != null) {
            for (int i = 0; i < enumDetails.size(); i++) {
                // Options with a null code never match, so a null itemCode gives -1. When codes
                // repeat, the first option wins.
                if (enumDetails.get(i).mItemcode != null && enumDetails.get(i).mItemcode.equals(itemCode)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Leaves exactly one default scene: the first one the server flagged, else the first scene.
     */
    public static void prepareFilterMains(List<FilterMainInfo> filterMains) {
        if (filterMains == null || filterMains.isEmpty()) {
            return;
        }
        FilterMainInfo defaultScene = null;
        for (FilterMainInfo scene : filterMains) {
            // The flags are rewritten in place. For three scenes flagged true, false, true, the
            // first stays default and the third is cleared.
            if (scene.isDefault && defaultScene == null) {
                defaultScene = scene;
            } else {
                scene.isDefault = false;
            }
        }
        if (defaultScene == null) {
            // When no scene was flagged, the first scene becomes the default.
            filterMains.get(0).isDefault = true;
        }
    }
}
