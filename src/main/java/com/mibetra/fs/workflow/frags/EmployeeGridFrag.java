/*
 * Shows a titled grid of approver heads, with the grid sized to show every row without scrolling.
 * The title and approver list arrive through the arguments and are read in onCreateView, where the
 * adapter is also created. onViewCreated binds the adapter and computes the grid height from the
 * item count and the measured height of the first item. Employees open their user profile when
 * tapped. Department or role approvers in error state show an error cover and a dialog with their
 * name.
 */
package com.mibetra.fs.workflow.frags;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.Approver;
import com.mibetra.fs.workflow.beans.ApproverStatus;
import com.mibetra.fs.workflow.beans.ApproverType;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.views.EmployeeHeadView;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;

public class EmployeeGridFrag extends FsFragment {


    private String title;
    private ArrayList<Approver> approvers;
    private TextView titleView;
    private GridView gridView;
    private GridAdapter adapter;

    /**
     * The approver list is stored under "key_ids", so Approver must be Serializable.
     */
    public static EmployeeGridFrag newInstance(String title, ArrayList<Approver> approvers) {
        EmployeeGridFrag frag = new EmployeeGridFrag();
        Bundle args = new Bundle();
        args.putString("key_title", title);
        args.putSerializable("key_ids", approvers);
        frag.setArguments(args);
        return frag;
    }

    /**
     * With no arguments, title and approvers stay null. A null title shows as empty text, and a
     * null list hides the grid.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("key_title");
            approvers = (ArrayList<Approver>) args.getSerializable("key_ids");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments();
        // The adapter exists before the view, so onViewCreated can bind it right away.
        adapter = new GridAdapter(activity);
        return inflater.inflate(R.layout.layout_approve_employee_grid_with_title, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.title);
        gridView = (GridView) view.findViewById(R.id.grid);
        titleView.setText(title);
        gridView.setAdapter(adapter);
        adapter.setItems(approvers);
        // An empty grid is hidden, and the height computed below is also 0.
        if (approvers == null || approvers.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
        //resize gridview height
        int totalHeight = 0;
        if (adapter.getCount() != 0) {
            // The code assumes five columns and rounds the row count up. For example, 12 items
            // give 12/5 + 1 = 3 rows, while 10 items give exactly 2.
            int col = 5;
            int r = adapter.getCount() % col == 0 ? adapter.getCount() / col : adapter.getCount() / col + 1;
            // A throwaway view is built for item 0 and measured unconstrained, since measure(0, 0)
            // passes UNSPECIFIED specs. Every row is taken to be that tall, with no spacing added.
            View view0 = adapter.getView(0, null, gridView);
            view0.measure(0, 0);
            totalHeight = r * view0.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The fixed height makes the grid show all rows at once instead of scrolling inside its
        // parent.
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    class GridAdapter extends BaseListAdapter<Approver, ViewHolder> {

        public GridAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(Context context, final int position, final Approver approver) {
            return LayoutInflater.from(context).inflate(R.layout.item_grid_employee, null, false);
        }

        @Override
        protected void bindHolder(ViewHolder holder, int position, final Approver approver) {
            // Employee ids are strings and are converted with ReflectXUtils.parseInt before
            // opening the user profile.
            if (approver.type == ApproverType.EMPLOYEE) {
                holder.headView.setEmployeeId(approver.id);
                holder.headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Shell.openUserInfo(activity, ReflectXUtils.parseInt(approver.id));
                    }
                });
            } else {
                // Non-employee approvers get a cover, name and click handler only when their
                // status is ERROR.
                if (approver.status == ApproverStatus.ERROR) {
                    holder.headView.setHeadViewCover(R.drawable.approve_flow_cover_error);
                    holder.headView.setText(approver.name);
                    // Department approvers get the department message. Any other non-employee type
                    // gets the role message.
                    if (approver.type == ApproverType.DEP) {
                        holder.headView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The active check stops a dialog from being shown once the
                                // fragment is no longer active.
                                if (isActive()) {
                                    DialogFragmentWrapper.showOkDialog(getActivity(), "部门异常:" + approver.name);
                                }
                            }
                        });
                    } else {
                        holder.headView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isActive()) {
                                    DialogFragmentWrapper.showOkDialog(getActivity(), "角色异常:" + approver.name);
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        protected ViewHolder createHolder(View convertView, int position, Approver approver) {
            ViewHolder holder = new ViewHolder();
            holder.headView = (EmployeeHeadView) convertView.findViewById(R.id.head);
            return holder;
        }
    }

    class ViewHolder {
        EmployeeHeadView headView;
    }


    public enum ItemStatus {
        NORMAL, ERROR
    }

    public enum ItemType {
        SINGLE, DEP, ROLE
    }

}
