/*
 * Filters a list on a background thread using a caller-supplied matcher, and hands the result to a
 * callback on the main thread. With filtering disabled, the input list is passed through
 * unchanged.
 */
package com.sybefen.plugin.crm.selectfield.search;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchObjFieldTask<K, T> extends AsyncTask<Void, Void, List<T>> {

    public interface OnSearchComplete<T> {
        void onSearchComplete(List<T> data);
    }

    public interface IMatcher<K, T> {
        boolean isMatch(K key, T data);
    }

    private K key;
    private boolean filterEnabled = false;
    private List<T> items;
    private OnSearchComplete<T> callback;
    private IMatcher<K, T> matcher;

    public SearchObjFieldTask(K filterKey, boolean filterEnabled, List<T> items,
                              OnSearchComplete<T> callback, IMatcher<K, T> matcher) {
        key = filterKey;
        this.filterEnabled = filterEnabled;
        this.items = items;
        this.callback = callback;
        this.matcher = matcher;
    }

    @Override
    protected List<T> doInBackground(Void... params) {
        return doSearch(params);
    }

    @Override
    protected void onPostExecute(List<T> filterResult) {
        notifyResult(filterResult);
    }

    protected List<T> doSearch(Void... params) {
        List<T> searchResult;
        // When filtering is disabled, the same list reference is returned without a copy. A null
        // items list therefore reaches the callback as null.
        if (!filterEnabled) {
            searchResult = items;
        } else {
            // Null or empty items, a null matcher or a null key all give an immutable empty list
            // rather than null. The matcher is never called in that case.
            if (items != null && !items.isEmpty() && matcher != null && key != null) {
                // Items keep their input order. For example, items [a, b, c] where only a and c
                // match give [a, c].
                searchResult = new ArrayList<>();
                for (T t : items) {
                    if (matcher.isMatch(key, t)) {
                        searchResult.add(t);
                    }
                }
            } else {
                searchResult = Collections.emptyList();
            }
        }
        return searchResult;
    }

    protected void notifyResult(List<T> searchResult) {
        // With no callback, the result is dropped.
        if (callback != null) {
            callback.onSearchComplete(searchResult);
        }
    }
}
