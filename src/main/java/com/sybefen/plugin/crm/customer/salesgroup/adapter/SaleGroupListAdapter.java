/*
 * Builds the read-only rows of a team member list, grouped by each member's name spelling.
 * Neighbouring items are compared to decide whether a row shows the group header (first row of a
 * group) and a bottom line (only when the next row is in the same group). Display data is resolved
 * in the same order as in the edit list. A call icon is offered for every member except the
 * signed-in employee. The base adapter's untyped hooks cast their arguments and forward to the
 * typed methods.
 */
package com.sybefen.plugin.crm.customer.salesgroup.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberPermissionTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 此列表的适配器 。
 */
public class SaleGroupListAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    public SaleGroupListAdapter(Context context) {
        super(context);
    }

    protected View inflateView(Context context, int position, TeamMemberInfo item) {
        inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.item_sales_group_list, null);
    }

    /**
     * There are no null checks: a null entity or holder throws here.
     */
    protected void bindHolder(TeamGroupListViewHolder holder, final int position, final TeamMemberInfo entity) {
        updateSideBarIndex(holder.sideBarIndex, position);

        // Owner rows show the fixed label for both permission and member type. Other rows show the
        // permission enum's text and the joined member type names.
        if (SaleGroupUtils.containsOwnerType(entity.getTeamMemberType())) {
            holder.permissionText.setText("负责人");
            holder.memberTypeText.setText("负责人");
        } else {
            holder.permissionText.setText(TeamMemberPermissionTypeEnum.valueOf(entity.getPermissionTypeEnum()).description);
            holder.memberTypeText.setText(SaleGroupUtils.joinMemberTypeNames(entity.getTeamMemberType()));
        }

        String profileImg;
        String department;
        String post;
        String name;
        EmpSimpleInfo employeeInfo = entity.getEmployeeInfo();
        // Preference is the embedded EmpSimpleInfo, then the Shell user by employee ID; a missing
        // or fake user gives "--" for all four values.
        if (employeeInfo != null) {
            profileImg = employeeInfo.mProfileImage;
            department = employeeInfo.mDepartment;
            post = employeeInfo.mPost;
            name = employeeInfo.mName;
        } else {
            User user = Shell.getUser(entity.getEmployeeID());
            if (user == null || user.isFakeUser()) {
                profileImg = department = post = name = "--";
            } else {
                profileImg = user.getImageUrl();
                department = user.getOrg();
                post = user.getPosition();
                name = user.getName();
            }
        }

        ImageLoader.getInstance().displayImage(
                WebApiUtils.getDownloadUrlForImg(profileImg, 4),
                holder.headImage, Shell.getDefaultHeadOptions());

        ConnectUserAction.setDepartmentPosition(holder.positionDesc, department, post);
        bindCallIcon(holder.callIcon, entity.getEmployeeID());
        holder.personName.setText(name);

        updateBottomLine(holder.bottomLine, position);
        // The background is set on every bind, so recycled rows always get the same selector.
        holder.container.setBackgroundResource(R.drawable.invitation_no_semicircle_selector);
    }


    /**
     * Looks up every row view once per inflated row, so bindHolder does not search the view tree
     * again.
     */
    protected TeamGroupListViewHolder createHolder(View convertView, int pos, TeamMemberInfo item) {
        TeamGroupListViewHolder holder = new TeamGroupListViewHolder();
        holder.container = (LinearLayout)convertView.findViewById(R.id.container_ll);
        holder.body = (RelativeLayout) convertView.findViewById(R.id.rl_body);
        holder.sideBarIndex = (TextView) convertView.findViewById(R.id.txtSideBarIndex);
        holder.permissionText = (TextView) convertView.findViewById(R.id.text_member_permission);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        holder.headImage = (ImageView) convertView.findViewById(R.id.iv_person_head);
        holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
        holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
        holder.personName = (TextView) convertView.findViewById(R.id.tv_person_name);
        holder.positionDesc = (TextView) convertView.findViewById(R.id.tv_pos_desc);
        holder.memberTypeText = (TextView) convertView.findViewById(R.id.text_member_type);
        return holder;
    }

    /**
     * For spellings A, A, B: row 0 compares "A" with "" (no previous row) and shows header A; row
     * 1 matches row 0 and hides its header; row 2 shows header B. A first item whose spelling is
     * "" matches the "" used for a missing row, so its header is hidden.
     */
    private void updateSideBarIndex(TextView sideBarIndex, int position) {
        TeamMemberInfo memberAt = getMemberAt(position);
        if (hasSameNameAsPrevious(position)) {
            sideBarIndex.setVisibility(View.GONE);
        } else {
            sideBarIndex.setVisibility(View.VISIBLE);
            sideBarIndex.setText(memberAt.getNameSpell());
        }
    }

    /**
     * For spellings A, A, B: row 0 shows the line (next is A); rows 1 and 2 hide it, because B
     * differs and row 2 has no next row ("" vs B).
     */
    private void updateBottomLine(ImageView bottomLine, int position) {
        if (hasSameNameAsNext(position)) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * The int ID is turned into a string to compare with Shell.getEmployeeId(); for example, 123
     * becomes "123". A match hides the icon, so users cannot call themselves.
     */
    private void bindCallIcon(ImageView callIcon, final int employeeId) {
        if (TextUtils.equals(Shell.getEmployeeId(), "" + employeeId)) {
            callIcon.setVisibility(View.GONE);
        } else {
            callIcon.setVisibility(View.VISIBLE);
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is cast to FragmentActivity. This adapter must be created with a
                    // FragmentActivity, or tapping the icon throws ClassCastException.
                    ConnectUserAction.communicateWithUser((FragmentActivity) context, employeeId);
                }
            });
        }
    }

    /**
     * A position past the end gives null from getMemberAt, which is treated as "" so the last row
     * can be compared.
     */
    private boolean hasSameNameAsNext(int position) {
        TeamMemberInfo item = getMemberAt(position);
        TeamMemberInfo nextItem = getMemberAt(position + 1);
        return TextUtils.equals(item == null ? "" : item.getNameSpell(), nextItem == null ? "" : nextItem.getNameSpell());
    }

    private boolean hasSameNameAsPrevious(int position) {
        TeamMemberInfo item = getMemberAt(position);
        TeamMemberInfo preItem = getMemberAt(position - 1);
        return TextUtils.equals(item == null ? "" : item.getNameSpell(), preItem == null ? "" : preItem.getNameSpell());
    }

    /**
     * 列表适配器的Holder
     */
    class TeamGroupListViewHolder {
        TextView sideBarIndex;
        RelativeLayout body;
        CheckBox checkBox;
        ImageView headImage;
        TextView permissionText;
        TextView memberTypeText;
        TextView personName;
        TextView positionDesc;
        ImageView bottomLine;
        ImageView callIcon;
        LinearLayout container;

    }

    /**
     * Returns null outside 0..getCount()-1; the neighbour checks rely on this at the first and
     * last rows.
     */
    public TeamMemberInfo getMemberAt(int position) {
        if (items != null && items.size() > 0 && position > -1 && position < getCount()) {
            return (TeamMemberInfo) items.get(position);
        }
        return null;
    }


    /**
     * Bridges the base adapter's untyped hooks to the typed methods; a wrong type throws
     * ClassCastException.
     */
    @Override
    protected View createItemView(Context context, int pos, Object item) {
        return inflateView(context, pos, (TeamMemberInfo) item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object createHolder(View convertView, int pos, Object item) {
        return createHolder(convertView, pos, (TeamMemberInfo) item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindHolder(Object holder, int pos, Object item) {
        bindHolder((TeamGroupListViewHolder) holder, pos, (TeamMemberInfo) item);
    }

    @Override
    public Object getItem(int position) {
        return getMemberAt(position);
    }
}
