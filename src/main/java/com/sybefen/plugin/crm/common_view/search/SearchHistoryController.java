/*
 * Keeps up to ten search strings per key in a SharedPreferences file, with an in-memory copy that
 * setKey reloads. Entries are stored as an int "size" plus strings keyed "0" to "size-1", newest
 * first. addHistory prepends and rewrites the whole file, and clearHistory empties both the list
 * and the file.
 */
package com.sybefen.plugin.crm.common_view.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryController {
    private List<String> historyList;
    private Context context;
    private String historyKey;

    public SearchHistoryController(Context context, String key) {
        this.context = context;
        setKey("", key);
    }

    public void setKey(String tag, String key) {
        // The file name is tag, underscore, key. Tag "order" and key "list" give "order_list".
        // Mode 0 is private mode.
        historyKey = tag + "_" + key;
        historyList = loadHistory();
    }

    public List<String> getHistory() {
        return historyList;
    }

    private List<String> loadHistory() {
        List<String> list = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(historyKey, 0);
        int size = prefs.getInt("size", 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Entries are read back in index order, so index 0 is the newest.
                list.add(prefs.getString(i + "", null));
            }
        }
        return list;
    }

    public List<String> filterHistory(CharSequence s) {
        List<String> data = null;
        if (historyList != null) {
            data = new ArrayList<>();
            for (String item : historyList) {
                // A case-sensitive substring match: "ab" matches "cab" but not "AB".
                if (item.contains(s)) {
                    data.add(item);
                }
            }
        }
        return data;
    }

    public void clearHistory() {
        if (historyList != null) {
            historyList.clear();
        }
        SharedPreferences prefs = context.getSharedPreferences(historyKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void addHistory(String newItem) {
        // An exact duplicate is ignored and keeps its old position. An empty string never counts
        // as a duplicate.
        if (!containsHistory(newItem)) {
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            historyList.add(0, newItem.trim());
            // Caps the list at ten entries: the eleventh insert drops the oldest, at index 10.
            if (historyList.size() == 11) {
                historyList.remove(10);
            }
            saveHistory(historyList);
        }
    }

    private boolean containsHistory(String searchContent) {
        if (TextUtils.isEmpty(searchContent) || historyList == null || historyList.size() <= 0) {
            return false;
        } else {
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).equals(searchContent)) {
                    return true;
                }
            }
            return false;
        }
    }

    //保存搜索历史记录
    private void saveHistory(List<String> data) {
        SharedPreferences prefs = context.getSharedPreferences(historyKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Clearing first removes stale index keys left over from a longer earlier list.
        editor.clear();
        // An empty list leaves the file cleared, so loadHistory reads size 0.
        if (data != null && data.size() > 0) {
            int size = data.size();
            editor.putInt("size", size);
            for (int i = 0; i < size; i++) {
                editor.putString(i + "", data.get(i));
            }
        }
        // Written synchronously with commit, unlike the apply in clearHistory.
        editor.commit();
    }
}
