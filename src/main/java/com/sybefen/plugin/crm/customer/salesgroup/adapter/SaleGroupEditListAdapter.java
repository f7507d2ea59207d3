/*
 * Builds the editable rows of a team member list from TeamMemberInfo items. The base adapter's
 * Object-typed hooks cast their arguments and forward to the typed inflateView, createHolder and
 * bindHolder. Owner rows show a fixed label and no working edit controls. Other rows pass delete,
 * permission and (for customers and opportunities) member-type taps to an OnEditTeamGroupLisener.
 * The caller then applies the result through updatePermission, updateMemberType or removeMember,
 * which change the item in items and then hand the list or the member to SalesGroupPicker.
 */
package com.sybefen.plugin.crm.customer.salesgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberPermissionTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 此列表的适配器
 */
public class SaleGroupEditListAdapter extends BaseListAdapter {

    /**
     * Reassigned on every inflateView call and only used there.
     */
    private LayoutInflater inflater;
    /**
     * One list is reused for every delete tap: it is cleared and refilled with one employee ID, so
     * the listener always gets this same instance, holding exactly one ID.
     */
    private List<Integer> selectedIds;
    /**
     * Chooses whether non-owner rows can open the member-type editor; only Customer and
     * Opportunity enable it.
     */
    private ServiceObjectType objectType;
    private OnEditTeamGroupLisener listener;

    /**
     * The listener may be null; every click handler checks it before calling.
     */
    public SaleGroupEditListAdapter(Context context, ServiceObjectType objectType, OnEditTeamGroupLisener listener) {
        super(context);
        this.objectType = objectType;
        this.listener = listener;
        if (selectedIds == null)
            selectedIds = new ArrayList<>();
    }


    /**
     * Inflated with a null parent, so the row is not attached here.
     */
    protected View inflateView(Context context, int position, TeamMemberInfo item) {
        inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.item_sales_group_list_edit, null);
    }

    /**
     * Returns without binding when the entity or holder is null or the position is negative. Click
     * handlers capture entity and position at bind time, so a row must be rebound after the list
     * changes for callbacks to get the right position.
     */
    protected void bindHolder(final TeamGroupEditListViewHolder holder, final int position, final TeamMemberInfo entity) {
        if (entity == null || holder == null || position < 0)
            return;

        // Owner rows get the fixed label for both texts and lose their click handlers. A recycled
        // row may have been bound as a non-owner before, so clearing them stops an owner row from
        // opening the editors. The delete icon keeps any old handler, but it is GONE and cannot be
        // tapped.
        if (SaleGroupUtils.containsOwnerType(entity.getTeamMemberType())) {
            holder.memberTypeText.setText("负责人");
            holder.permissionText.setText("负责人");
            holder.deleteIcon.setVisibility(View.GONE);
            holder.memberTypeArrow.setVisibility(View.GONE);
            holder.permissionArrow.setVisibility(View.GONE);
            holder.permissionText.setOnClickListener(null);
            holder.memberTypeText.setOnClickListener(null);
        } else {
            holder.memberTypeText.setText(SaleGroupUtils.joinMemberTypeNames(entity.getTeamMemberType()));
            // The label comes from the enum entry matching the stored permission value.
            holder.permissionText.setText(TeamMemberPermissionTypeEnum.valueOf(entity.getPermissionTypeEnum()).description);
            holder.permissionArrow.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps the list at exactly one ID even after earlier taps.
                    selectedIds.clear();
                    selectedIds.add(entity.getEmployeeID());
                    if (listener != null) {
                        listener.clickDelete(selectedIds, position);
                    }
                }

            });

            holder.permissionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.editPermission(position);
                    }
                }

            });
            // 只有客户和商机可以修改成员类型
            if (objectType == ServiceObjectType.Customer || objectType == ServiceObjectType.Opportunity) {
                holder.memberTypeArrow.setVisibility(View.VISIBLE);
                holder.memberTypeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.editMemberType(entity, position);
                        }
                    }
                });
            } else {
                // INVISIBLE, not GONE, so the arrow still takes up its space and the row layout
                // does not shift.
                holder.memberTypeArrow.setVisibility(View.INVISIBLE);
            }
        }

        String profileImg;
        String department;
        String post;
        String name;
        // Display data comes from the embedded EmpSimpleInfo when present. Otherwise it comes from
        // the Shell user for the employee ID. A missing or fake user sets all four values,
        // including the image path, to "--".
        EmpSimpleInfo employeeInfo = entity.getEmployeeInfo();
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
        holder.personName.setText(name);
        // The last row hides its divider line.
        updateBottomLine(holder.bottomLine, position);
    }

    /**
     * updatePermission and updateMemberType expect this holder as the row view's tag.
     */
    protected TeamGroupEditListViewHolder createHolder(View convertView, int pos, TeamMemberInfo item) {
        TeamGroupEditListViewHolder holder = new TeamGroupEditListViewHolder();
        holder.permissionText = (TextView) convertView.findViewById(R.id.text_member_permission);
        holder.memberTypeText = (TextView) convertView.findViewById(R.id.tv_member_type);
        holder.headImage = (ImageView) convertView.findViewById(R.id.iv_person_head);
        holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
        holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_icon);
        holder.memberTypeArrow = (ImageView) convertView.findViewById(R.id.arrow_member_type);
        holder.permissionArrow = (ImageView) convertView.findViewById(R.id.arrow_permission);
        holder.personName = (TextView) convertView.findViewById(R.id.tv_person_name);
        holder.positionDesc = (TextView) convertView.findViewById(R.id.tv_pos_desc);
        return holder;
    }

    /**
     * With 3 items, rows 0 and 1 show the line and row 2 (the last) hides it.
     */
    private void updateBottomLine(ImageView bottomLine, int position) {
        if (position < (items.size() - 1)) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * 列表适配器的Holder
     */
    class TeamGroupEditListViewHolder {
        TextView personName;
        ImageView headImage;
        TextView positionDesc;
        TextView memberTypeText;
        ImageView bottomLine;
        TextView permissionText;//权限
        ImageView deleteIcon;
        ImageView permissionArrow;
        ImageView memberTypeArrow;

    }

    /**
     * Returns null instead of throwing for an empty list or any position outside 0..getCount()-1,
     * for example -1 or getCount().
     */
    public TeamMemberInfo getMemberAt(int position) {
        if (items != null && items.size() > 0 && position > -1 && position < getCount()) {
            return (TeamMemberInfo) items.get(position);
        }
        return null;
    }


    /**
     * Needs the row view currently showing this position, with its holder as the tag. It changes
     * the visible text directly, without notifyDataSetChanged, then stores the new value in the
     * item and passes the whole items list to SalesGroupPicker.
     */
    public void updatePermission(int position, View view, TeamMemberPermissionTypeEnum newPermission) {
        if (view == null || view.getTag() == null)
            return;

        if (!(view.getTag() instanceof SaleGroupEditListAdapter.TeamGroupEditListViewHolder))
            return;

        TeamGroupEditListViewHolder holder = (TeamGroupEditListViewHolder) view.getTag();
        if (items == null || items.get(position) == null)
            return;

        holder.permissionText.setText(newPermission.description);
        ((TeamMemberInfo) items.get(position)).setPermissionTypeEnum(newPermission.value);
        SalesGroupPicker.setSelectedMembersAndNotify(items, true);
    }

    /**
     * Same contract as updatePermission. Here position is used directly on items, with no null
     * check on the item.
     */
    public void updateMemberType(int position, View view, List<Integer> newMemberType) {
        if (view == null || view.getTag() == null)
            return;

        if (!(view.getTag() instanceof TeamGroupEditListViewHolder))
            return;

        TeamGroupEditListViewHolder holder = (TeamGroupEditListViewHolder) view.getTag();
        // The text is built from the new type list in the same way as in bindHolder, so it matches
        // what a later rebind would show.
        holder.memberTypeText.setText(SaleGroupUtils.joinMemberTypeNames(newMemberType));
        ((TeamMemberInfo) items.get(position)).setTeamMemberType(newMemberType);
        SalesGroupPicker.setSelectedMembersAndNotify(items,true);
    }


    public void removeMember(int position) {
        // The member is read and handed to SalesGroupPicker before it is removed from items.
        // Reversing these two steps would pass a different row, or fail on the last row.
        SalesGroupPicker.removeMember((TeamMemberInfo) items.get(position));
        // items.remove(Object) drops the first element equal to this member. notifyDataSetChanged
        // rebinds every row, so the positions captured in click handlers and the last-row divider
        // are recomputed.
        items.remove(getMemberAt(position));
        notifyDataSetChanged();
    }

    /**
     * The positions passed to these callbacks are the ones captured when the row was last bound.
     */
    public interface OnEditTeamGroupLisener {

        void clickDelete(List<Integer> deleteIds, int position);

        void editPermission(int position);

        void editMemberType(TeamMemberInfo entity, int position);
    }

    /**
     * Bridges from BaseListAdapter's untyped hooks to the typed methods; a wrong item or holder
     * type throws ClassCastException.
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
        bindHolder((TeamGroupEditListViewHolder) holder, pos, (TeamMemberInfo) item);
    }

    /**
     * Delegates to getMemberAt, so an out-of-range position yields null.
     */
    @Override
    public Object getItem(int position) {
        return getMemberAt(position);
    }
}
