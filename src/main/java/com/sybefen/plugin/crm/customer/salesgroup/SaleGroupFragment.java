/*
 * Shows a read-only list of sales team members, where tapping a row opens that member's profile
 * through Shell. setMembers merges the selected member and the other members into the displayed
 * list, toggles an empty-state view, and, if the host activity implements NoContentCallBack,
 * reports whether the list is empty. A DataSetObserver registered with SalesGroupPicker when the
 * view is created refreshes the adapter when the picker signals a change, and is unregistered in
 * onDestroy. Unlike the edit list, any Activity can host this fragment.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.salesgroup.adapter.SaleGroupListAdapter;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看销售团队页面的列表Fragment
 */
public class SaleGroupFragment extends FsFragment {

    private View rootView;
    private ListView listView;
    private TeamMemberInfo selectedMember;
    private Activity hostActivity;
    private List<TeamMemberInfo> selectedMembers = new ArrayList<>(); //显示的成员
    private List<TeamMemberInfo> pendingMembers = new ArrayList<>();
    private List<TeamMemberInfo> extraMembers = new ArrayList<>();
    /**
     * Copy of the others passed to setMembers, cleared on each call.
     */
    private List<TeamMemberInfo> incomingMembers = new ArrayList<>();
    private ServiceObjectType objectType;
    private SaleGroupListAdapter adapter;
    private DataSetObserver dataObserver;
    private NoContentView emptyView;
    /**
     * Non-null only when the host activity implements NoContentCallBack.
     */
    private NoContentCallBack callBack;

    public String emptyHint = "暂无销售团队成员";


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listView.getAdapter() != null) {
                // The row object comes from the adapter attached to the list, so the position maps
                // to the same list that was handed to updateItems.
                TeamMemberInfo teamMember = (TeamMemberInfo) listView.getAdapter().getItem(position);
                Shell.go2UserProfile((Context) hostActivity, teamMember.getEmployeeID());
            }
        }
    };


    public static final SaleGroupFragment newInstance(ServiceObjectType objectType) {
        SaleGroupFragment fragment = new SaleGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("source_object_type", objectType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        // If the host does not implement the callback, setMembers just skips the empty-state
        // notification.
        if (this.hostActivity instanceof NoContentCallBack) {
            callBack = (NoContentCallBack) hostActivity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SalesGroupPicker.unregisterObserver(dataObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same order as the edit list: arguments first, then the adapter that depends on the views
        // from onCreateView, then the empty view that uses the adapter.
        loadArguments();
        setupAdapter();
        updateEmptyView();
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_sales_group_fragment, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_sales_group);

        // If the view is created again, the earlier observer is removed so that only one stays
        // registered with SalesGroupPicker.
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
        // Reads the type stored by newInstance. A fragment created without arguments fails here.
        objectType = (ServiceObjectType) args.getSerializable("source_object_type");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        if (pendingMembers == null) {
            pendingMembers = new ArrayList<>();
        }
        if (extraMembers == null) {
            extraMembers = new ArrayList<>();
        }
        if (incomingMembers == null) {
            incomingMembers = new ArrayList<>();
        }
    }

    private void setupAdapter() {
        // The click listener is attached together with the adapter, so taps only work once
        // onActivityCreated has run.
        adapter = new SaleGroupListAdapter(hostActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Puts the selected member first, followed by the others. For example, A with [B] gives [A,
     * B], and null with [B] gives [B].
     */
    public void setMembers(TeamMemberInfo selectMember, List<TeamMemberInfo> others) {
        selectedMembers.clear();
        incomingMembers.clear();

        selectedMember = selectMember;
        if (others != null && others.size() > 0) {
            incomingMembers.addAll(others);
        }

        if (selectedMember != null) {
            selectedMembers.add(selectedMember);
        }
        selectedMembers.addAll(incomingMembers);

        updateEmptyView();

        // onNoContent receives true when there are no members. It fires even before the view
        // is created.
        boolean hasMembers = selectedMembers != null && selectedMembers.size() > 0;
        // For example, a null member and an empty list of others leave the list empty, so the host
        // receives onNoContent(true).
        if (callBack != null){
            callBack.onNoContent(!hasMembers);
        }

    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // The adapter only receives a non-empty list. An empty list shows the empty view and
            // hides the list.
            boolean hasMembers = selectedMembers != null && selectedMembers.size() > 0;
            if (hasMembers) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.updateItems(selectedMembers);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    public void notifyAdapter() {
        // Skipped until setupAdapter has run, because picker notifications can arrive earlier.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by a host activity that wants to react when the member list is empty. It is
     * picked up in onAttach.
     */
    public interface NoContentCallBack {
        void onNoContent(boolean isEmpty);
    }
}
