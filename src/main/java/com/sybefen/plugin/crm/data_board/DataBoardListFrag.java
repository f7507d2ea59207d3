/*
 * Shows one category's data-board items as a list and opens DataBoardDisplayAct for the tapped
 * item. newInstance packs the category and the item list into the fragment arguments. initList
 * reads them back when the view is created, fills a ListView through MyAdapter and ViewHolder, and
 * forwards the tapped item's id, title and category as intent extras.
 */
package com.sybefen.plugin.crm.data_board;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.adapter.CrmAbstractViewHolder;
import com.sybefen.plugin.crm.data_board.adapter.DataBoardBaseAdapter;
import com.sybefen.plugin.crm.data_board.item.DataBoardHomeListItem;
import com.sybefen.stat_engine.StatEngine;

import java.util.ArrayList;
import java.util.List;

public class DataBoardListFrag extends Fragment {

    private ListView listView;

    public DataBoardListFrag() {

    }

    /**
     * The list goes in as a Serializable under "data_list" and the category as an int under
     * "category"; initList reads both keys back.
     */
    public static DataBoardListFrag newInstance(int category, ArrayList<DataBoardHomeListItem> data) {
        DataBoardListFrag frag = new DataBoardListFrag();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("data_list", data);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_databoard_list, null);
        initList(rootView);
        return rootView;
    }

    /**
     * Starts empty so the adapter has a list even when no arguments were set; it is replaced by
     * the argument list in initList.
     */
    ArrayList<DataBoardHomeListItem> items = new ArrayList<>();
    int category;

    private void initList(View rootView) {

        Bundle args = getArguments();
        // Without arguments the list stays empty and category stays 0.
        if (args != null) {
            items = (ArrayList) args.getSerializable("data_list");
            category = args.getInt("category");
        }

        listView = (ListView) rootView.findViewById(R.id.listView_dataBoard);
        // The adapter receives the same list object that the click handler indexes, so click
        // positions match the rows shown.
        listView.setAdapter(new MyAdapter(getActivity(), items, R.layout.frag_databoard_list_item));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DataBoardDisplayAct.class);
                intent.putExtra("chart_id", items.get(position).id);
                intent.putExtra("chart_name", items.get(position).title);
                intent.putExtra("category", category);
                // Logs a stat event under a fixed tag, carrying the tapped item's icon code.
                StatEngine.tick("CRM_183",items.get(position).icon);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Binds a list row: the title and description as text, and an icon picked from the item's icon
     * code.
     */
    private class ViewHolder extends CrmAbstractViewHolder<DataBoardHomeListItem> {

        private ImageView iconView;
        private TextView titleView;
        private TextView descView;

        public void bindViews(View convertView) {
            iconView = (ImageView) convertView.findViewById(R.id.imageView_icon);
            titleView = (TextView) convertView.findViewById(R.id.textView_title);
            descView = (TextView) convertView.findViewById(R.id.textView_desc);
        }

        public void bindItem(DataBoardHomeListItem listItem) {
            titleView.setText(listItem.title);
            descView.setText(listItem.desc);

            // Codes 1, 2, 4, 5 and 6 each pick their own drawable; any other code, such as 3 or 0,
            // falls back to the vertical-bar image used for 1.
            if (listItem.icon == 1) {
                iconView.setImageResource(R.drawable.databoard_vbar);
            } else if (listItem.icon == 2) {
                iconView.setImageResource(R.drawable.databoard_pie);
            } else if (listItem.icon == 4) {
                iconView.setImageResource(R.drawable.databoard_funnel);
            } else if (listItem.icon == 5) {
                iconView.setImageResource(R.drawable.databoard_hbar);
            } else if (listItem.icon == 6) {
                iconView.setImageResource(R.drawable.databoard_trend);
            } else {
                iconView.setImageResource(R.drawable.databoard_vbar);
            }
        }
    }

    private class MyAdapter extends DataBoardBaseAdapter<DataBoardHomeListItem> {

        public MyAdapter(Context context, List<DataBoardHomeListItem> items, int... layoutRid) {
            super(context, items, layoutRid);
        }

        @Override
        protected void bindView(View convertView, int position, DataBoardHomeListItem item) {
            // Reuses a holder stored as the row's tag when there is one; otherwise it looks up the
            // row's views into a new holder before binding.
            ViewHolder vh = (ViewHolder) convertView.getTag();
            if (vh == null) {
                vh = new ViewHolder();
                vh.bindViews(convertView);
            }
            vh.bindItem(item);
        }
    }
}
