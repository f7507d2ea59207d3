/*
 * Keeps a newest-first list of up to ten search strings in memory and mirrors it in a private
 * SharedPreferences file. The file name joins the current enterprise employee key with the
 * caller's key, so each pair of keys has its own history. The file holds an int "size" and the
 * entries under "0", "1", and so on; setKey reloads from it, addHistory rewrites all of it and
 * clearHistory empties it.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.Shell;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryController {
    private List<String> history;
    private String prefsName;

    public SearchHistoryController(String key) {
        setKey(key);
    }

    public void setKey(String key) {
        // Changing the key switches files and replaces the in-memory list with the one loaded from
        // the new file.
        prefsName = Shell.getEnterpriseEmployeeKey() + "_" + key;
        history = loadHistory();
    }

    public List<String> getHistory() {
        return history;
    }

    private List<String> loadHistory() {
        List<String> result = new ArrayList<String>();
        SharedPreferences preferences = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing or cleared file gives size 0 and an empty list.
        int size = preferences.getInt("size", 0);

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                result.add(preferences.getString("" + i, null));
            }
        }

        return result;
    }

    public List<String> filterHistory(CharSequence s) {
        if (history == null) {
            return null;
        }

        List<String> result = new ArrayList<String>();

        for (String item : history) {
            // A plain case-sensitive substring test; getHistory returns the live list, while this
            // method returns a new one.
            if (item.contains(s)) {
                result.add(item);
            }
        }

        return result;
    }

    public void clearHistory() {
        if (history != null) {
            history.clear();
        }

        Editor editor = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public void addHistory(String item) {
        // An exact duplicate is ignored and keeps its old position instead of moving to the front.
        if (containsHistory(item)) {
            return;
        }

        if (history == null) {
            history = new ArrayList<String>();
        }

        // The newest entry goes first; when the list holds 10 entries, an insert makes 11 and the
        // oldest one, now at index 10, is dropped.
        history.add(0, item.trim());

        // Keep at most ten entries.
        if (history.size() == 11) {
            history.remove(10);
        }

        saveHistory(history);
    }


    private boolean containsHistory(String item) {
        if (TextUtils.isEmpty(item) || history == null || history.size() <= 0) {
            return false;
        }

        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(item)) {
                return true;
            }
        }

        return false;
    }

    private void saveHistory(List<String> history) {
        Editor editor = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The file is cleared and rewritten, so dropped trailing entries leave no stale keys; an
        // empty list leaves the file empty, which loads as size 0.
        editor.clear();

        if (history != null && history.size() > 0) {
            int size = history.size();
            editor.putInt("size", size);

            for (int i = 0; i < size; i++) {
                editor.putString("" + i, history.get(i).toString());
            }
        }

        // commit writes at once, while clearHistory uses apply and writes in the background.
        editor.commit();
    }
}
