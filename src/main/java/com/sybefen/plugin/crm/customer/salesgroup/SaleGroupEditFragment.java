/*
 * Shows the editable member list of a sales team inside SalesGroupActivity, with an empty-state
 * view when there are no members. The host calls setMembers with the chosen member and the rest.
 * The fragment merges them into one list, publishes it to SalesGroupPicker and hands it to the
 * adapter. A DataSetObserver registered with SalesGroupPicker when the view is created refreshes
 * the adapter whenever the picker signals a change, and it is unregistered in onDestroy.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.salesgroup.adapter.SaleGroupEditListAdapter;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加销售团队页面的列表Fragment
 */
public class SaleGroupEditFragment extends FsFragment {

    private View rootView;
    private ListView listView;
    private TeamMemberInfo selectedMember;
    private SalesGroupActivity salesGroupActivity;
    private List<TeamMemberInfo> selectedMembers = new ArrayList<TeamMemberInfo>();
    private List<TeamMemberInfo> otherMembers = new ArrayList<TeamMemberInfo>();
    private ServiceObjectType objectType;
    private SaleGroupEditListAdapter adapter;
    private DataSetObserver dataObserver;
    private NoContentView emptyView;

    public String emptyHint = "暂无销售团队成员";


    /**
     * Stores the object type under "source_object_type", which loadArguments reads back. The
     * fragment expects to be built here, because without arguments getArguments returns null and
     * loadArguments fails.
     */
    public static final SaleGroupEditFragment newInstance(ServiceObjectType objectType) {
        SaleGroupEditFragment fragment = new SaleGroupEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("source_object_type", objectType);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SalesGroupActivity, otherwise this cast throws. The activity is later
        // passed to the adapter both as its context and as its third argument.
        salesGroupActivity = (SalesGroupActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops SalesGroupPicker from calling notifyAdapter on a destroyed fragment.
        SalesGroupPicker.unregisterObserver(dataObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so listView and emptyView already exist. The arguments load
        // first because the adapter needs objectType. The empty view updates last because it uses
        // the adapter.
        loadArguments();
        setupAdapter();
        updateEmptyView();
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity and not attached, because the fragment manager adds the
        // returned view to the container itself.
        rootView = LayoutInflater.from(salesGroupActivity).inflate(R.layout.layout_sales_group_fragment, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_sales_group);

        // If the view is created again, the old observer is removed first, so only one observer
        // per fragment stays registered.
        if (dataObserver != null) {
            SalesGroupPicker.unregisterObserver(dataObserver);
        }
        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyAdapter();
            }
        };
        SalesGroupPicker.registerObserver(dataObserver);

        emptyView = (NoContentView) rootView.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setImageResource(R.drawable.empty_icon_new);
            emptyView.setText(emptyHint);
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        objectType = (ServiceObjectType) args.getSerializable("source_object_type");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        if (otherMembers == null) {
            otherMembers = new ArrayList<>();
        }
    }

    private void setupAdapter() {
        adapter = new SaleGroupEditListAdapter(salesGroupActivity, objectType, salesGroupActivity);
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list with the selected member first and then the others. For example, A with
     * [B, C] gives [A, B, C], and null with [B, C] gives [B, C]. Duplicates are not removed.
     */
    public void setMembers(TeamMemberInfo selectMember, List<TeamMemberInfo> others) {
        selectedMember = null;
        otherMembers.clear();
        selectedMembers.clear();

        if (selectMember != null) {
            selectedMember = selectMember;
            selectedMembers.add(selectedMember);
        }

        if (others != null && others.size() > 0) {
            otherMembers.addAll(others);
        }
        selectedMembers.addAll(otherMembers);
        SalesGroupPicker.setSelectedMembers(selectedMembers);

        // If this is called before the view exists, emptyView is null and nothing is shown yet.
        // onActivityCreated later calls updateEmptyView with the stored list.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean hasMembers = selectedMembers != null && selectedMembers.size() > 0;
            if (hasMembers) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The adapter only receives a non-empty list. An empty list just swaps the list
                // view for the empty view.
                adapter.updateItems(selectedMembers);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forces the visibility state no matter what the member list holds, then refreshes the rows.
     */
    public void setEmptyState(boolean isEmpty) {
        if (emptyView != null) {
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            notifyAdapter();
        }
    }

    public void notifyAdapter() {
        // The picker observer can fire before setupAdapter has run, so a missing adapter is
        // skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public SaleGroupEditListAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }
}
