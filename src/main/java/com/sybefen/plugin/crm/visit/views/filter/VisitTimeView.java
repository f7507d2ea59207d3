/*
 * A two-pane time filter. The left pane has two entries, one for preset ranges and one for a
 * custom date interval. Selecting an entry builds its right-side content lazily and caches it on
 * the entry's wrapper: a ListView over rangeAdapter, or a DateIntervalModel. On completion,
 * hasChanges rejects an empty custom interval and otherwise hands the three longs from
 * getCurrFilterInfo to the callback. The adapter, listView, container, modelViewsRenderer and
 * context fields used here are inherited from CrmLRStyleFilterView.
 */
package com.sybefen.plugin.crm.visit.views.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.adapter.CrmLRStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.adapter.CrmListStyleFilterAdapter;
import com.sybefen.plugin.crm.filter.filterviews.CrmLRStyleFilterView;
import com.sybefen.plugin.crm.filter.modelviews.DateIntervalModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisitTimeView extends CrmLRStyleFilterView {

    public static final String[] leftItems = new String[]{"常用时间", "自定义时间"};
    public static final String[] rangeOptions = new String[]{"今天", "本周", "本月"};
    private CrmListStyleFilterAdapter<String> rangeAdapter;
    private Callback callback;

    public VisitTimeView(Context context) {
        super(context);
        // One wrapper per left label; its listView and model stay null until showContent first
        // displays that entry.
        List<VisitTimeFilterWrapper> wrappers = new ArrayList<>();
        for(int i = 0; i < leftItems.length; i++) {
            VisitTimeFilterWrapper wrapper = new VisitTimeFilterWrapper();
            wrapper.label = leftItems[i];
            wrappers.add(wrapper);
        }
        adapter.setItems(wrappers);
        // Preset ranges are plain strings, so each one serves as its own key and display name.
        rangeAdapter = new CrmListStyleFilterAdapter(this.context){
            @Override
            public String getKey(Object item) {
                return keyOf((String) item);
            }

            @Override
            public String getDisplayName(Object item) {
                return displayNameOf((String) item);
            }

            public String displayNameOf(String item) {
                return item;
            }

            public String keyOf(String item) {
                return item;
            }
        };

        rangeAdapter.setItems(Arrays.asList(rangeOptions));
        rangeAdapter.setSelectedItem(rangeOptions[0]);
        // Simulates a click on left row 0 so the preset entry starts selected and its content is
        // shown; this needs adapter.setItems above to have run first.
        listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public CrmLRStyleFilterAdapter<VisitTimeFilterWrapper> getLeftAdapter() {
        return new CrmLRStyleFilterAdapter(context){
            @Override
            public boolean isHighlighted(Object item) {
                return isItemHighlighted((VisitTimeFilterWrapper) item);
            }

            @Override
            public String getLabel(Object item) {
                return labelOf((VisitTimeFilterWrapper) item);
            }

            public String labelOf(VisitTimeFilterWrapper item) {
                return item.label;
            }

            public boolean isItemHighlighted(VisitTimeFilterWrapper item) {
                return false;
            }
        };
    }

    @Override
    public void onItemSelected(Object item) {
        showContent((VisitTimeFilterWrapper) item);
    }

    /**
     * Only the two known labels produce content; any other label, or an empty one, adds nothing to
     * the right pane.
     */
    public void showContent(VisitTimeFilterWrapper wrapper) {
        String label = wrapper.label;
        if(!TextUtils.isEmpty(label)){
            if(label.equals(leftItems[0])){
                final ListView listView;
                // The ListView is built once and cached on the wrapper until clearContent nulls
                // it, so the preset list keeps its listener and adapter between switches.
                if(wrapper.listView == null){
                    listView = new ListView(context);
                    listView.setDivider(null);
                    listView.setAdapter(rangeAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A row click only records the choice in rangeAdapter;
                            // getCurrFilterInfo reads it from there later.
                            String obj = (String) listView.getItemAtPosition(position);
                            rangeAdapter.setSelectedItem(obj);
                        }
                    });
                    wrapper.listView = listView;
                }
                // The cached view is added to the container on every show, whether or not it was
                // just built.
                container.addView(wrapper.listView);
            }else if(label.equals(leftItems[1])) {
                // An existing DateIntervalModel is reused, so dates already entered survive
                // switching away and back.
                if (wrapper.model == null || !(wrapper.model instanceof DateIntervalModel)) {
                    wrapper.model = new DateIntervalModel(context, false);
                }
                modelViewsRenderer.addModelView(wrapper.model);
            }
        }
    }

    @Override
    protected void onFilterConfirm(boolean reset) {
        super.onFilterConfirm(reset);
        // After a confirm or reset, the preset list goes back to rangeOptions[0] for the next
        // opening.
        rangeAdapter.setSelectedItem(rangeOptions[0]);
    }

    @Override
    public void deselectItem(Object item) {
        clearContent((VisitTimeFilterWrapper) item);
    }

    /**
     * Dropping both cached pieces makes the next showContent for this wrapper build fresh content.
     */
    public void clearContent(VisitTimeFilterWrapper wrapper) {
        wrapper.listView = null;
        wrapper.model = null;
    }

    public static class VisitTimeFilterWrapper{
        public String label;
        public ListView listView;
        public CrmModelView model;
    }

    /**
     * True only when the selected left entry is the custom one and its DateIntervalModel reports
     * empty; with no selection (position below 0) it is false.
     */
    private boolean isIntervalEmpty(){
        boolean invalid = false;
        VisitTimeFilterWrapper wrapper = (VisitTimeFilterWrapper) (adapter.getSelectedPosition() < 0 ? null : adapter.getItem(adapter.getSelectedPosition()));
        if(wrapper != null
                && wrapper.label.equals(leftItems[1])
                && wrapper.model != null
                && wrapper.model  instanceof DateIntervalModel
                && ((DateIntervalModel) wrapper.model).isEmpty()){
            invalid = true;
        }
        return invalid;
    }

    @Override
    public boolean hasChanges() {
        boolean result = false;
        // Returns true only when the interval is not empty and a callback exists; an empty
        // interval shows a toast and reports no changes.
        if (isIntervalEmpty()) {
            ToastUtils.show("请选择开始日期或结束日期");
        }else {
            if (callback != null) {
                callback.onCompleteClick(getCurrFilterInfo());
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Leaving with an empty custom interval reselects left row 0, so the view falls back to
        // the presets.
        if (isIntervalEmpty()) {
            listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        }
    }


    @Override
    public String getTitle() {
        return "时间";
    }

    // info[0] is the range type; info[1] and info[2] hold the custom interval
    @Override
    public long[] getCurrFilterInfo() {
        // Codes in info[0]: 1, 2 and 3 for rangeOptions[0..2], 4 for custom, and 0 when nothing is
        // selected or no preset matches. For example, the second preset gives {2, 0, 0}, and the
        // custom entry with no model yet gives {4, 0, 0}.
        long[] info = new long[]{0, 0, 0};
        VisitTimeFilterWrapper wrapper = (VisitTimeFilterWrapper) (adapter.getSelectedPosition() < 0 ? null : adapter.getItem(adapter.getSelectedPosition()));
        if(wrapper != null){
            if(wrapper.label.equals(leftItems[1])){
                info[0] = 4L;
                if(wrapper.model != null
                        && wrapper.model instanceof DateIntervalModel){

                    DateIntervalModel model = (DateIntervalModel) wrapper.model;
                    // The model's first two time values fill info[1] and info[2]; info[0] is
                    // already 4 even if they are zero.
                    info[1] = model.getTimeMillis()[0];
                    info[2] = model.getTimeMillis()[1];
                }
            }else {
                String option = rangeAdapter.getSelectedItem();
                if(!TextUtils.isEmpty(option)){
                    if(option.equals(rangeOptions[0])){
                        info[0] = 1L;
                    }else if(option.equals(rangeOptions[1])){
                        info[0] = 2L;
                    }else if(option.equals(rangeOptions[2])){
                        info[0] = 3L;
                    }
                }
            }
        }
        return info;
    }

    @Override
    public int getIconResId(boolean selected) {
        return selected ? R.drawable.salestage_change_check : R.drawable.salestage_change_uncheck;
    }

    public interface Callback{
        void onCompleteClick(long[] filter);
    }
}
