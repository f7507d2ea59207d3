/*
 * Shows a record's team read-only. setMembers stores an owner and members, and refreshView gives a
 * TeamMemberInfoAdapter the owner first followed by the members. Tapping a row opens that
 * employee's user page through Shell. Data may be set before or after the view exists, because
 * onCreateView refreshes again once the views are found. With no rows, the empty view replaces the
 * list.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberInfoFragment extends FsFragment {

    // view
    private ListView memberListView;
    private NoContentView emptyView;
    private TeamMemberInfoAdapter memberAdapter;

    //数据
    private TeamMemberInfo ownerInfo;
    /**
     * Owner first, then members; refreshView hands this list itself to the adapter.
     */
    private List<TeamMemberInfo> displayList = new ArrayList<>();
    private List<TeamMemberInfo> memberList = new ArrayList<>();
    public String emptyText = "\u6682\u65e0\u56e2\u961f\u6210\u5458";//"暂无团队成员"

    public static TeamMemberInfoFragment newInstance(String objectType) {
        TeamMemberInfoFragment fragment = new TeamMemberInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("source_object_type", objectType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.meta_layout_team_member_info_frag, container, false);

        initView(rootView);
        refreshView();

        return rootView;
    }
    private void initView(View void_view) {
        //ListView
        memberListView = (ListView) void_view.findViewById(R.id.lv_sales_group);
        // A transparent selector gives rows no visible pressed highlight from the ListView.
        memberListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        memberAdapter = new TeamMemberInfoAdapter(activity);
        memberListView.setAdapter(memberAdapter);
        //listener
        memberListView.setOnItemClickListener(itemClickListener);

        emptyView = (NoContentView) void_view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setImageResource(R.drawable.empty_icon_new);
            emptyView.setText(emptyText);
        }
    }

    private void initLists() {
        if (displayList == null) {
            displayList = new ArrayList<>();
        }
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
    }

    /**
     * 更新团队成员列表数据
     */
    public void setMembers(TeamMemberInfo owner, List<TeamMemberInfo> user) {
        // Clearing first makes each call replace the data. The owner and member objects are kept
        // as given, not cloned, and a null owner leaves only the members.
        displayList.clear();
        memberList.clear();

        ownerInfo = owner;

        if (user != null && user.size() > 0) {
            memberList.addAll(user);
        }

        if(null != ownerInfo) {
            displayList.add(ownerInfo);
        }
        displayList.addAll(memberList);

        refreshView();
    }

    private void refreshView() {
        // Nothing is drawn while emptyView is null, that is before onCreateView; onCreateView
        // calls this again, so data set earlier still appears.
        if (emptyView != null) {
            boolean hasData = displayList != null && displayList.size() > 0;
            if (hasData) {
                emptyView.setVisibility(View.GONE);
                memberListView.setVisibility(View.VISIBLE);
                memberAdapter.updateItems(displayList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                memberListView.setVisibility(View.GONE);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition asks the adapter, whose getItem may return null, and a null item
            // opens no page.
            TeamMemberInfo item = (TeamMemberInfo) parent.getItemAtPosition(position);
            if (item != null) {
			Shell.openUserPage((Context) activity,
					item.getEmployeeId());
            }
        }
    };

}
