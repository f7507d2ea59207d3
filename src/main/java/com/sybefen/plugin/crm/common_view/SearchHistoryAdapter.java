/*
 * List adapter that shows history strings, one TextView per row, and colours each occurrence of a
 * highlight key inside them. The owner sets the items and the key and then calls
 * notifyDataSetChanged, and getView reads both each time it binds a row.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private String highlightKey = "";
    private Context context;
    private List<String> items;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<String>();
    }

    public void setItems(List<String> items) {
        // The list is kept by reference and may be null, in which case getCount reports 0.
        this.items = items;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public String getItemAt(int position) {
        // Needs 0 <= position < getCount(); getItem delegates here.
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled: a new row gets a ViewHolder stored in its tag and a reused row takes
        // it back, so findViewById runs only once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.searchhistory_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.textView = (TextView)convertView.findViewById(R.id.textView_string);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        highlightText(holder.textView, highlightKey, items.get(position).toString());
        return convertView;
    }

    public void setHighlightKey(String key) {
        highlightKey = key;
    }

    public void highlightText(TextView textView, String key, String content) {
        // An empty key shows the text plain; matching is case-sensitive.
        if (key.length() != 0) {
            int startPos = 0;
            int foundIndex;
            int keyLen = key.length();
            SpannableStringBuilder stylas = new SpannableStringBuilder(content);

            // Color every occurrence of the key in red.
            while ((foundIndex = content.indexOf(key, startPos)) != -1) {
                // Each match needs its own span object, because setting the same span again would
                // move it instead of adding another.
                CharacterStyle span = new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setColor(Color.RED);
                    }
                };

                stylas.setSpan(span, foundIndex, foundIndex + keyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so matches never overlap: key "ab" in
                // "abxab" colours 0–2 and 3–5, while "aa" in "aaa" colours only 0–2.
                startPos = foundIndex + keyLen;
            }

            textView.setText(stylas);
        } else {
            textView.setText(content);
        }
    }

    static class ViewHolder {
        TextView textView;
    }
}
