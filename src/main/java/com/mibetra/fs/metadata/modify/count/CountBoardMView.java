/*
 * Shows computed count fields either as fixed rows in a LinearLayout (show mode) or as a capped
 * list backed by CountBoardAdapter (edit mode). setData builds one CountResult per field. In show
 * mode it renders those results once, and it relies on onCreateView having already set the
 * container. In edit mode it shows the results and then registers a CountManager listener for this
 * context, which replaces the adapter's items whenever the related sub-object data is
 * recalculated. The adapter's items survive recreation through the Bundle key.
 */
package com.mibetra.fs.metadata.modify.count;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.CountField;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.commonviews.MaxItemListView;
import com.mibetra.fs.metadata.dataconverter.converter.CountConverter;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContext;
import com.mibetra.fs.modelviews.ModelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountBoardMView extends ModelView {
    /**
     * Fixed at construction. It chooses the layout and whether values are later pushed by
     * CountManager or formatted once from the object data.
     */
    private boolean editMode;
    private List<CountFormField> formFields;
    private LinearLayout container;
    private CountConverter converter = new CountConverter();
    private CountBoardAdapter adapter;

    public CountBoardMView(Context context, boolean editMode) {
        super(context);
        this.editMode = editMode;
        formFields = new ArrayList<>();
        adapter = new CountBoardAdapter(context);
    }

    private final String saveKey = "KEY_SAVE_LIST_DATA";
    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // Nothing is written when the adapter has no items.
        if(adapter != null && !adapter.isEmpty()){
            bundle.putSerializable(saveKey, (ArrayList<CountResult>) adapter.getResults());
        }
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if(savedInstanceState != null && adapter != null){
            // Reads back the list written by assembleInstanceState under the same key.
            adapter.updateItems((List<CountResult>) savedInstanceState.getSerializable(saveKey));
        }
    }

    @Override
    protected View onCreateView(Context context) {
        View rootView;
        // Show mode fills the container by hand in renderResults. Edit mode uses a list view given
        // a maximum item count of 5.
        if (!editMode) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_count_board_show_mview, null);
            container = (LinearLayout) rootView.findViewById(R.id.container);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_count_board_edit_mview, null);
            MaxItemListView listView = (MaxItemListView) rootView.findViewById(R.id.list);
            listView.setMaxItemCount(5);
            listView.setAdapter(adapter);
        }
        return rootView;
    }
    
    /**
     * Returns "--" when either the data or the field is null. Otherwise the converter formats the
     * stored value, reading the field definition through a context that exposes the form field as
     * a CountField.
     */
    private String formatFieldValue(ObjectData objectData, final CountFormField field) {
        if (objectData != null && field != null) {
            return converter.convert(objectData.get(field.getFieldName()), new IFieldContext() {
                @Override
                public Field getField() {
                    return field.to(CountField.class);
                }
            });
        } else {
            return "--";
        }
    }

    /**
     * Copies the given fields, so passing null or an empty list clears them and isEmpty turns
     * true.
     */
    public void setData(List<CountFormField> countFormFields, ObjectData objectData) {
        formFields.clear();
        if (countFormFields != null && !countFormFields.isEmpty()) {
            formFields.addAll(countFormFields);
        }
        List<CountResult> results = new ArrayList<>();
        for (CountFormField field : formFields) {
            results.add(new CountResult(field, formatFieldValue(objectData, field)));
        }
        // 编辑时从CountManager拿
        if (editMode) {
            adapter.updateItems(results);
            // A new anonymous listener is created on every call. addListener only rejects the same
            // instance, so each setData call in edit mode registers one more listener.
            CountListener listener = new CountListener() {
                @Override
                public void onResultsChanged(List<CountResult> results) {
                    adapter.updateItems(results);
                }
            };
            // The listener receives the caller's list, not the copy. If countFormFields is null,
            // containsSubObj always returns false and this listener is never notified.
            listener.setFormFields(countFormFields);
            CountManager.getInstance(getContext()).addListener(listener);
        } else {
            container.removeAllViews();
            // The board is hidden when there are no fields, and it is shown again on the next call
            // that supplies fields.
            container.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
            renderResults(results);
        }
    }

    /**
     * Places a divider only between rows, never after the last one. For example, three results
     * give three rows and two dividers.
     */
    private void renderResults(List<CountResult> results) {
        for (Iterator<CountResult> iterator = results.iterator(); iterator.hasNext(); ) {
            final CountResult result = iterator.next();
            CountBoardAdapter.Holder holder = adapter.createBoundHolder(result);
            container.addView(holder.rootView);
            if (iterator.hasNext()) {
                container.addView(createDivider());
            }
        }
    }

    /**
     * Creates a full-width view 4dp tall with no background set, so it appears as a gap between
     * rows.
     */
    protected View createDivider() {
        View divider = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                FSScreen.dip2px(4)
        );
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * Emptiness depends on the configured fields, not on whether any value was computed.
     */
    @Override
    public boolean isEmpty() {
        return formFields.isEmpty();
    }
}
