/*
 * A ListView that shows saved search strings below a search box, filters them as the user types,
 * and ends with a footer row that clears them. init reads an optional key attribute, inflates the
 * footer, and builds the adapter and a SearchHistoryController for that key, then loads the full
 * list. The host passes text changes to onSearchTextChanged, which calls refreshList. Picking a
 * row hides the keyboard and the list, sets itemClicked so that the next text change is skipped
 * once, and hands the string to the listener.
 */
package com.sybefen.plugin.crm.common_view.search;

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

import com.sybefen.crmstyleviews.R;

import java.util.List;
import com.sybefen.plugin.crm.common_view.SearchHistoryAdapter;

public class CrmHistoryListView extends ListView {
    /**
     * One-shot flag. A row click sets it, and the next onSearchTextChanged call resets it instead
     * of refreshing the list.
     */
    public boolean itemClicked = false;
    private SearchHistoryAdapter adapter;
    private OnHistoryClickListener historyClickListener;
    private SearchHistoryController controller;
    private View footerView;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            hideKeyboard();
            //点击底部项时清空记录
            if (position == adapter.getCount()) {
                clearHistory();
                refreshList(null);
            } else {
                setVisibility(GONE);
                itemClicked = true;
                // A listener must be set with setOnHistoryClickListener before any history row is
                // clicked.
                historyClickListener.onHistoryClick(adapter.getItemAt(position));
            }
        }
    };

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

    private void init(AttributeSet attrs) {
        // Falls back to an empty key when the attribute is absent or empty.
        String key = "";
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CrmHistoryListView);
            key = ta.getString(R.styleable.CrmHistoryListView_key_2);
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            // Returns the TypedArray to the framework once the key is read.
            ta.recycle();
        }
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_list_foot, null);
        adapter = new SearchHistoryAdapter(getContext());
        controller = new SearchHistoryController(getContext(), key);
        // The footer is added before setAdapter, because older platform versions accept footers
        // only in that order.
        addFooterView(footerView);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
        // Starts unfiltered, so the full history and the clear footer show, or the view is hidden
        // if nothing is stored.
        refreshList(null);
    }

    public int getHistoryCount() {
        return adapter.getCount();
    }

    public void setOnHistoryClickListener(OnHistoryClickListener listener) {
        this.historyClickListener = listener;
    }

    /**
     * Reloads history from storage under the new tag and key, then shows it unfiltered.
     */
    public void updateHistoryKey(String tag, String key) {
        controller.setKey(tag, key);
        if (getContext() != null) {
            refreshList(null);
        }
    }

    //当搜索框文字改变时，显示历史记录列表
    //不显示空历史记录
    public void onSearchTextChanged(CharSequence s) {
        if (itemClicked) {
            itemClicked = false;
        } else {
            refreshList(s);
        }
    }

    private void refreshList(CharSequence s) {
        List<String> data = null;
        boolean footerShow = false;
        //如果输入框为空则加载所有的搜索记录，否则过滤出包含已有搜索记录
        if (TextUtils.isEmpty(s)) {
            data = controller.getHistory();
            footerShow = true;
        } else {
            data = controller.filterHistory(s);
        }
        adapter.setItems(data);
        // The highlight key is blank when no filter text is given.
        adapter.setHighlightKey(s == null ? "" : s.toString());
        adapter.notifyDataSetChanged();
        // Hides the whole view when nothing matches, so no empty list is shown.
        if (adapter.getCount() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        updateFooter(footerShow);
    }

    public void addHistory(String history) {
        controller.addHistory(history);
    }

    private void updateFooter(boolean show) {
        //隐藏时用负的上内边距收起底部项
        if (show) {
            footerView.setVisibility(VISIBLE);
            footerView.setPadding(0, 0, 0, 0);
        } else {
            footerView.setVisibility(GONE);
            // Collapses the footer with a negative top padding equal to its height. A 48 px footer
            // gets padding -48. Before layout the height is 0, so the padding is 0.
            footerView.setPadding(0, -1 * (footerView.getHeight()), 0, 0);
        }
    }

    //清空搜索历史记录
    public void clearHistory() {
        // Only storage and the in-memory list are cleared. The click handler calls refreshList
        // afterwards to update the view.
        controller.clearHistory();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(String history);
    }
}
