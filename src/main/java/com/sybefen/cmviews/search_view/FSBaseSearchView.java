/*
 * Vertical layout with a SearchBar on top and a ListView under it, built in code. A TextWatcher on
 * the bar's input and a click listener on its cancel text forward to whichever SearchListener is
 * set at the moment of the event. The list's adapter and item-click listener are passed straight
 * through, and the text is not filtered here.
 */
package com.sybefen.cmviews.search_view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A search bar (icon, input, cancel) over a result list. Each edit of the input and the cancel
 * button are reported to the SearchListener.
 */
public class FSBaseSearchView extends LinearLayout {
    public final SearchBar searchBar;
    public final ListView listView;
    private SearchListener listener;

    public FSBaseSearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        searchBar = new SearchBar(context);
        // The bar takes its natural height, and the list gets what is left.
        addView(searchBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        // Height 0 with weight 1 makes the list fill the rest of the layout below the bar.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        searchBar.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener is read at each event, so it can be set or replaced after
                // construction, and events before that are dropped. The callback fires on every
                // edit, including each typed character.
                if (listener != null) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBar.cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping cancel only notifies the listener; the input is not cleared here.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Horizontal row of icon, input and cancel text; its views are public so callers can restyle
     * them.
     */
    public static class SearchBar extends LinearLayout {
        public final ImageView iconView;
        public final EditText editText;
        public final TextView cancelView;

        public SearchBar(Context context) {
            super(context);
            iconView = new ImageView(context);
            iconView.setImageResource(android.R.drawable.ic_menu_search);
            addView(iconView);
            editText = new EditText(context);
            editText.setSingleLine(true);
            // Width 0 with weight 1 lets the input take all the width that the icon and cancel
            // text leave.
            addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            cancelView = new TextView(context);
            cancelView.setText("取消");
            addView(cancelView);
        }
    }
}
