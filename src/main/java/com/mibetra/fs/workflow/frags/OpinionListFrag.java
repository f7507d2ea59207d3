/*
 * Shows a title above a full-height list of approval opinions. The title and opinion list come in
 * through the arguments and are read in onCreateView, which also creates the adapter.
 * onViewCreated binds the adapter and loads the opinions. Each row shows who gave the opinion,
 * their department, the time, the text and the status, with a divider under every row except the
 * last.
 */
package com.mibetra.fs.workflow.frags;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveOpinion;
import com.mibetra.fs.workflow.views.ApproveFlowNodeOpinionView;
import com.mibetra.fs.workflow.views.FullListView;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.cmviews.custom_fragment.FsFragment;

import java.util.ArrayList;

public class OpinionListFrag extends FsFragment {
    private String title;
    private ArrayList<ApproveOpinion> opinions;
    private TextView titleView;
    private FullListView listView;
    private ListAdapter adapter;


    public static OpinionListFrag newInstance(String title, ArrayList<ApproveOpinion> opinions) {
        OpinionListFrag frag = new OpinionListFrag();
        Bundle args = new Bundle();
        args.putString("key_title", title);
        // The opinions are stored under "key_datas", so ApproveOpinion must be Serializable.
        args.putSerializable("key_datas", opinions);
        frag.setArguments(args);
        return frag;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("key_title");
            opinions = (ArrayList<ApproveOpinion>) args.getSerializable("key_datas");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments();
        adapter = new ListAdapter(activity);
        return inflater.inflate(R.layout.layout_approve_opinion_list_with_title, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.title);
        listView = (FullListView)view.findViewById(R.id.full_list);
        titleView.setText(title);
        listView.setAdapter(adapter);
        // A transparent selector means tapping a row shows no highlight.
        listView.setSelector(android.R.color.transparent);
        adapter.setItems(opinions);
    }


    class ListAdapter extends BaseListAdapter<ApproveOpinion, ViewHolder> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(Context context, int position, ApproveOpinion opinion) {
            return LayoutInflater.from(context).inflate(R.layout.item_opinion_with_bottom_line, null, false);
        }

        @Override
        protected void bindHolder(ViewHolder holder, int position, ApproveOpinion item) {
            // Both branches set the visibility so a reused row gets the right state back. With 3
            // opinions, rows 0 and 1 show the line and row 2 hides it.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // The opinion's time2 field is what is shown as the time.
            holder.opinionView.setNodeInfo(item.userName, item.departmentName, item.time2, item.opinion);
            holder.opinionView.setCompactStyle();
            holder.opinionView.setStatus(item.status);
        }

        @Override
        protected ViewHolder createHolder(View convertView, int position, ApproveOpinion item) {
            // The holder keeps the opinion view and the divider so bindHolder can reach them
            // without looking them up again.
            ViewHolder holder = new ViewHolder();
            holder.opinionView = (ApproveFlowNodeOpinionView) convertView.findViewById(R.id.opinion);
            holder.dividerView = convertView.findViewById(R.id.line);
            return holder;
        }
    }

    class ViewHolder {
        ApproveFlowNodeOpinionView opinionView;
        View dividerView;
    }


}
