/*
 * Edits a record's team: setMembers loads a leader plus members, a TeamMemberEditListAdapter shows
 * them, and this fragment implements the adapter's delete, role and permission callbacks to change
 * them in place. The object type comes from the arguments, or from the saved state under the same
 * key after recreation. It is passed to the adapter and to the role picker. Edits land on the
 * objects held in leaderInfo and memberList. getMembers rebuilds the leader-first list from them,
 * and each change pushes that list back to the adapter. Role changes round-trip through
 * TeamMemberTypeListActivity with request code 17, carrying the row position out and back.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberPermissionTypeEnum;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberEditFragment extends FsFragment implements TeamMemberEditListAdapter.OnEditTeamGroupLisener {

    //对象类型
	private String sourceObjectType;

    // view
    private ListView memberListView;
    private NoContentView emptyView;
    private TeamMemberEditListAdapter memberAdapter;

    //数据
    private TeamMemberInfo leaderInfo;
    /**
     * Leader, if any, followed by members; refreshView uses it only to choose between the list and
     * the empty view, while the adapter is fed from getMembers.
     */
    private List<TeamMemberInfo> displayList = new ArrayList<>();
    /**
     * Non-leader members in display order; the leader is kept apart in leaderInfo, so the delete
     * callback acts only on this list.
     */
    private List<TeamMemberInfo> memberList = new ArrayList<>();
    public String emptyText = "\u6682\u65e0\u56e2\u961f\u6210\u5458";//"暂无团队成员"

    /**
     * The object type goes in under "source_object_type", the same key that onSaveInstanceState
     * writes and initData reads.
     */
    public static final TeamMemberEditFragment newInstance(String objectType) {
        TeamMemberEditFragment fragment = new TeamMemberEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("source_object_type", objectType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("source_object_type", sourceObjectType);
    }

    /**
     * On first creation the type is read from the arguments, and on recreation from the state
     * saved by onSaveInstanceState; with no arguments it stays null.
     */
    private void initData(Bundle savedInstanceState) {
        if (displayList == null) {
            displayList = new ArrayList<>();
        }

        if (memberList == null) {
            memberList = new ArrayList<>();
        }

        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                sourceObjectType = args.getString("source_object_type");

            }
        } else {
            sourceObjectType = savedInstanceState.getString("source_object_type");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.meta_layout_team_member_info_frag, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View void_view) {
        memberListView = (ListView) void_view.findViewById(R.id.lv_sales_group);

        // The adapter receives the type read in onCreate, so onCreate must have run before this;
        // the fragment itself is the listener for row actions.
        memberAdapter = new TeamMemberEditListAdapter(activity, sourceObjectType, this);
        memberListView.setAdapter(memberAdapter);

        emptyView = (NoContentView) void_view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setImageResource(R.drawable.empty_icon_new);
            emptyView.setText(emptyText);
        }

    }

    /**
     * Replaces all data: the previous leader and members are dropped first, so repeated calls do
     * not pile up rows. A null leader leaves only members, null or empty members leave only the
     * leader, and both null shows the empty view. The stored objects are those returned by
     * clone(), and later edits change them.
     */
    public void setMembers(TeamMemberInfo leader, List<TeamMemberInfo> members) {
        leaderInfo = null;
        memberList.clear();
        displayList.clear();

        if (leader != null) {
        	 //cell 不要改变
            leaderInfo = leader.clone();
            displayList.add(leaderInfo);
        }
        if (members != null && members.size() > 0) {
        	 //cell 不要改变
        	for(TeamMemberInfo member: members) {
        		memberList.add(member.clone());
        	}
        	
        }
        displayList.addAll(memberList);

        refreshView();
    }

    /**
     * Does nothing until initView has found the empty view; with rows the list is shown and
     * refreshed from getMembers, otherwise the empty view takes its place.
     */
    private void refreshView() {
        if (emptyView != null) {
            boolean hasData = displayList != null && displayList.size() > 0;
            if (hasData) {
                emptyView.setVisibility(View.GONE);
                memberListView.setVisibility(View.VISIBLE);
                refreshAdapter();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                memberListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMemberDelete(TeamMemberInfo item, int position) {
        if (memberList != null) {
            memberList.remove(item);
            refreshAdapter();
        }
    }

    @Override
    public void onMemberTypeClick(TeamMemberInfo item, int position) {
        // At most the member's current role is passed as preselected; an empty role sends an empty
        // list.
        List<String> selectedList = new ArrayList<>();
        if (!TextUtils.isEmpty(item.teamMemberType)) {
        	selectedList.add(item.teamMemberType);
        }

        // The position goes into the picker's intent and must come back as the "key_position"
        // extra for onActivityResult to find the row.
        startActivityForResult(TeamMemberTypeListActivity.getIntent(activity, selectedList,
        		sourceObjectType, position), 17);
    }

    /**
     * Builds a new list on each call, leader first and then members, so index 0 is the leader
     * whenever one exists; the elements are the stored objects themselves, so changing one changes
     * the fragment's data.
     */
    public List<TeamMemberInfo> getMembers() {
        List<TeamMemberInfo> list = new ArrayList<>();
        if (leaderInfo != null) {
            list.add(leaderInfo);
        }
        if (memberList != null) {
            list.addAll(memberList);
        }
        return list;
    }

    /**
     * Skipped while isActive() is false; the adapter then keeps its old rows until a later
     * refresh.
     */
    private void refreshAdapter() {
        if (isActive()) {
            memberAdapter.updateItems(getMembers());
        }
    }

    @Override
    public void onPermissionClick(final TeamMemberInfo item, int position) {
        // item is the adapter's object for the row, which is one of the objects getMembers
        // returns, so setting its permission edits the fragment's data directly.
        DialogFragmentWrapper.showListDialog((FragmentActivity) activity, TeamMemberUtils.getReadWriteOptions(),
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Selected text that matches neither description leaves the permission
                        // unchanged but still refreshes the list.
                        if (TextUtils.equals(text, TeamMemberPermissionTypeEnum.ReadOnly.description)) {
                            item.permissionTypeEnum = "" + TeamMemberPermissionTypeEnum.ReadOnly.value;
                        } else if (TextUtils.equals(text, TeamMemberPermissionTypeEnum.ReadAndWrite.description)) {
                            item.permissionTypeEnum = "" + TeamMemberPermissionTypeEnum.ReadAndWrite.value;
                        }
                        refreshAdapter();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 17 and non-null data is handled; the chosen roles
        // are read from TeamMemberTypePicker, not from the returned intent, and a missing position
        // becomes -1, which setMemberType rejects.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17 && data != null) {
                int position = data.getIntExtra("key_position", -1);
                List typeList = TeamMemberTypePicker.getSelectedTypes();
                if (typeList != null && typeList.size() > 0) {
                    setMemberType(position, TeamMemberUtils.toValueList(typeList));
                }
            }
        }
    }

    /**
     * Position indexes the leader-first list from getMembers, matching the adapter rows. Example:
     * with a leader and two members, position 2 is the second member, while 3 or -1 returns
     * without change. Only the first entry of typeList is kept; a null or empty list sets the role
     * to an empty string.
     */
    public void setMemberType(int position, List<String> typeList) {
        List<TeamMemberInfo> list = getMembers();
        if (position >= list.size() || position < 0) {
            return;
        }
        list.get(position).teamMemberType = (typeList != null && !typeList.isEmpty())
                ? typeList.get(0) : "";
        refreshAdapter();
    }
}
