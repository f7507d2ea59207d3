/*
 * Keeps one process-wide role selection in static fields: an ordered list of selected types, a
 * comma-joined description string, and an observable that tells registered observers about
 * changes. setSelected keeps list and description in step, while setSelectedList changes only the
 * list; both notify only when asked, so callers can batch changes.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：统一选择团队角色的地方
 */
public class TeamMemberTypePicker {

    private static List<TeamMemberTypeEnum> selectedTypes = new ArrayList<>();

    private static DataSetObservable observable = new DataSetObservable();
    private static String descriptions = "";

    public static void clearSelection() {
        selectedTypes.clear();
        descriptions = "";
    }

    /**
     * Selecting removes and re-adds the type, so it appears once and moves to the end: select A,
     * then B, then A again gives [B, A].
     */
    public static void setSelected(TeamMemberTypeEnum type, boolean selected, boolean notify) {
        if (selected) {
            selectedTypes.remove(type);
            selectedTypes.add(type);
            appendDescription(type.description);
        } else {
            selectedTypes.remove(type);
            removeDescription(type.description);
        }
        if (notify) {
            notifyChanged();
        }
    }


    /**
     * true replaces the whole list rather than merging; false removes every listed type. A null
     * list does nothing, not even notify.
     */
    public static void setSelectedList(List<TeamMemberTypeEnum> types, boolean selected, boolean notify) {
        if (types != null) {
            if (selected) {
                selectedTypes.clear();
                selectedTypes.addAll(types);
            } else {
                selectedTypes.removeAll(types);
            }
            if (notify) {
                notifyChanged();
            }
        }
    }

    public static boolean isSelected(TeamMemberTypeEnum type) {
        return selectedTypes.contains(type);
    }

    public static boolean hasSelection() {
        return selectedTypes != null && selectedTypes.size() > 0;
    }

    public static void addObserver(DataSetObserver observer) {
        if (observer != null) {
            observable.registerObserver(observer);
        }
    }

    public static void removeObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                // Android's Observable throws for an unregistered observer; catching it makes a
                // second removal harmless.
                observable.unregisterObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyChanged() {
        observable.notifyChanged();
    }

    public static ArrayList<TeamMemberTypeEnum> getSelectedTypes() {
        ArrayList<TeamMemberTypeEnum> list = new ArrayList<>();
        list.addAll(selectedTypes);
        return list;
    }

    /**
     * Empty or null input is skipped; a comma goes only between items, so "A" then "B" gives
     * "A,B".
     */
    public static void appendDescription(String des) {
        if (!TextUtils.isEmpty(des)) {
            if (TextUtils.isEmpty(descriptions)) {
                descriptions += des;
            } else {
                descriptions += "," + des;
            }
        }
    }

    /**
     * Blanks each item equal to des, then rebuilds through appendDescription, which drops blanks:
     * "A,B,C" minus "B" gives "A,C". With empty descriptions the loop sees three null slots, which
     * are skipped.
     */
    public static void removeDescription(String des) {
        String[] desitems = new String[3];
        if (!TextUtils.isEmpty(descriptions)) {
            desitems = descriptions.split(",");
        }
        for (int i = 0; i < desitems.length; i++) {
            if (TextUtils.equals(desitems[i], des)) {
                desitems[i] = "";
            }
        }
        // rebuild from the remaining items, keeping their order
        descriptions = "";
        for (String desitem : desitems) {
            appendDescription(desitem);
        }
    }

    /**
     * @return 已选择列表文字
     */
    public static String getSelectedText() {
        // Two or more types give a count, e.g. three gives "3项"; exactly one gives its
        // description; none gives "".
        String text = "";
        if (selectedTypes != null && selectedTypes.size() > 0) {
            if (selectedTypes.size() > 1) {
                text = selectedTypes.size() + "项";
            } else {
                if (selectedTypes.get(0) != null) {
                    text = selectedTypes.get(0).description;
                }
            }
        }
        return text;
    }
}
