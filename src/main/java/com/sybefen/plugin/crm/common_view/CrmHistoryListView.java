/*
 * Shows saved search history as a list under a search box, with a footer row that wipes it. A
 * SearchHistoryController loads and stores entries under a key taken from the view's XML attribute
 * or from setHistoryKey, and a SearchHistoryAdapter draws them with the search text highlighted.
 * refreshList is the one path that moves entries into the adapter: it takes the full history when
 * the text is empty and otherwise only the entries containing it, and it hides the list when
 * nothing is left. The owner calls onSearchTextChanged as the text changes and addHistory for new
 * searches.
 */
package com.sybefen.plugin.crm.common_view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.plugin.crm.R;

import java.util.List;

public class CrmHistoryListView extends ListView {
    SearchHistoryAdapter adapter;
    private View footerView;
    OnHistoryClickListener historyClickListener;
    private SearchHistoryController historyController;
    /**
     * Set when an entry is picked so that the next onSearchTextChanged call is skipped once and
     * the list stays hidden; that call resets it.
     */
    public boolean skipRefresh = false;

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            hideKeyboard();
            // The footer sits right after the last item and clears the history.
            if (pos == adapter.getCount()) {
                clearHistory();
                // Passing null shows the now empty history, which hides the whole list.
                refreshList(null);
            } else {
                setVisibility(GONE);
                skipRefresh = true;

                // historyClickListener must be set before any entry is tapped, since it is called
                // without a check.
                historyClickListener.onHistoryClick(adapter.getItemAt(pos));
            }
        }
    };

    public interface OnHistoryClickListener {
        void onHistoryClick(String str);
    }

    public int getHistoryCount() {
        return adapter.getCount();
    }

    public CrmHistoryListView(Context context) {
        super(context);
        init(null);
    }

    public CrmHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CrmHistoryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attr)  {
        String key = "";
        if (attr != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.CrmHistoryListView);
            // Index 0 is the first attribute of the CrmHistoryListView styleable; a missing or
            // empty value falls back to "".
            key = typedArray.getString(0);

            if (TextUtils.isEmpty(key)) {
                key = "";
            }

            typedArray.recycle();
        }

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.searchhistory_list_foot, null);
        adapter = new SearchHistoryAdapter(getContext());
        historyController = new SearchHistoryController(key);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        addFooterView(footerView);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
        refreshList(null);
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listenr) {
        historyClickListener = listenr;
    }

    public void setHistoryKey(String key) {
        historyController.setKey(key);
        if (getContext() != null) {
            refreshList(null);
        }
    }

    public void onSearchTextChanged(CharSequence s) {
        if (skipRefresh) {
            skipRefresh = false;
        } else {
            refreshList(s);
        }
    }

    final void refreshList(CharSequence s) {
        boolean isEmpty = TextUtils.isEmpty(s);

        List<String> result;
        if (isEmpty) {
            result = historyController.getHistory();
        }else {
            result = historyController.filterHistory(s);
        }

        adapter.setItems(result);
        // A null text becomes "", which turns highlighting off in the adapter.
        adapter.setHighlightKey(s == null ? "" : s.toString());
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // The clear-history footer shows only on the full, unfiltered list.
        updateFooter(isEmpty);
    }

    public void addHistory(String obj) {
        historyController.addHistory(obj);
    }

    private void updateFooter(boolean show) {
        if (show) {
            footerView.setVisibility(VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        } else {
            footerView.setVisibility(GONE);
            // The negative top padding of the footer's own height collapses its row; before the
            // first layout getHeight is 0, so there is no shift.
            footerView.setPadding(0, -1 * footerView.getHeight(), 0, 0);
        }
    }

    public void clearHistory() {
        historyController.clearHistory();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's context is cast to Activity to find the focused view whose window token the
        // keyboard is hidden from; with no focus there is nothing to hide.
        Activity topActivity = (Activity)getContext();

        if (topActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(topActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
