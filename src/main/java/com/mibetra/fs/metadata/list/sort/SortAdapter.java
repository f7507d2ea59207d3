/*
 * Backs a list of sort labels, marking one selected row with a status icon and hiding the divider
 * under the last row. The selected index starts at SortType.getDefaultPos() unless given, and
 * setSelectedPosition moves it and redraws. Rows are recycled through a ViewHolder kept in each
 * row's tag.
 */
package com.mibetra.fs.metadata.list.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;

import java.util.List;

public class SortAdapter extends BaseAdapter {
        private Context context;
        private List<String> items;
        private int selectedPos;
        public SortAdapter(Context context, List<String> items) {
            // With SortType.getSortStrings() as items, the default index is 3, the
            // last-modified-descending label; if getDefaultPos returns -1, no row is marked.
            this(context, items, SortType.getDefaultPos());
        }

        public SortAdapter(Context context, List<String> items, int defaultSelectedPos) {
            this.context = context;
            this.items = items;
            // No bounds check: a position outside 0 to count-1 means no row shows the icon.
            selectedPos = defaultSelectedPos;
        }

        public void setSelectedPosition(int pos) {
            selectedPos = pos;
            // Makes the list call getView again so the icon moves to the new row.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The first inflate caches the three child views in a holder on the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sort, parent, false);
                holder = new ViewHolder();
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_list_sort_status);
                holder.text = (TextView) convertView.findViewById(R.id.tv_list_sort_string);
                holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set visibility because a recycled row keeps the state of the row it
            // last showed.
            if (position == selectedPos) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }

            holder.text.setText(items.get(position));

            // With 4 items, only position 3 hides its bottom line.
            if (position == this.getCount() -1){
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView statusIcon;
            TextView text;
            View bottomLine;
        }
    }
