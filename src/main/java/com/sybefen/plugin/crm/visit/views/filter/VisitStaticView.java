/*
 * A list-style filter that offers three fixed statistic options and preselects the first one when
 * it is built. The adapter shows each option string as both its key and its display name. When the
 * user picks an item, the base class calls onItemChosen, which forwards the item to the optional
 * callback.
 */
package com.sybefen.plugin.crm.visit.views.filter;

import android.content.Context;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.adapter.CrmListStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.filterviews.CrmListStyleFilterView;

import java.util.Arrays;

public class VisitStaticView extends CrmListStyleFilterView<String> {
    public static final String[] options = new String[]{"客户统计", "签到统计", "签退统计"};
    private Callback callback;

    public VisitStaticView(Context context) {
        super(context);
        init();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void init() {
        // Runs from the constructor after super(context), so options[0] is the selection before
        // any user input.
        setSelectedItem(options[0]);
    }

    @Override
    protected void onItemChosen(String item) {
        // No callback means the choice is simply dropped; callers set it through setCallback.
        if(callback != null){
            callback.onItemSelect(item);
        }
    }

    @Override
    public String getTitle() {
        // The title stays options[0] whichever item is currently selected.
        return options[0];
    }

    @Override
    public String getItemTitle(String item) {
        return item;
    }

    @Override
    public CrmListStyleFilterAdapter<String> getAdapter() {
        // Each call builds a new adapter over the fixed options array, using the string itself as
        // both key and label.
        return new CrmListStyleFilterAdapter(getContext(), Arrays.asList(options)){
            @Override
            public String getKey(Object item) {
                return keyOf((String) item);
            }

            @Override
            public String getDisplayName(Object item) {
                return displayNameOf((String) item);
            }

            public String displayNameOf(String s) {
                return s;
            }

            public String keyOf(String s) {
                return s;
            }
        };
    }

    @Override
    public int getIconResId(boolean selected) {
        return selected ? R.drawable.salestage_change_check : R.drawable.salestage_change_uncheck;
    }

    public interface Callback{
        void onItemSelect(String filter);
    }
}
