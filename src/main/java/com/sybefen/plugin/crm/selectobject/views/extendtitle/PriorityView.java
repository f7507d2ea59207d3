/*
 * Pairs a view with an integer priority, built only through create, plus a shared comparator that
 * orders lists so higher priorities come first.
 */
package com.sybefen.plugin.crm.selectobject.views.extendtitle;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PriorityView {
    private View view;
    private int priority;

    private PriorityView() {}

    public static PriorityView create(View view,int priority) {
        PriorityView instance = new PriorityView();
        instance.view = view;
        instance.priority = priority;
        return instance;
    }
    public View getView() {
        return view;
    }

    public int getPriority() {
        return priority;
    }

    private static Comparator<PriorityView> comparator = new Comparator<PriorityView>() {
        @Override
        public int compare(PriorityView o1, PriorityView o2) {
            // Subtracting o1 from o2 gives descending order: priorities 1 and 5 compare to 4, so
            // the view with 5 sorts ahead.
            return o2.getPriority() - o1.getPriority();
        }
    };

    public static void sortByPriority(ArrayList<PriorityView> list) {
        Collections.sort(list,comparator);
    }
}
