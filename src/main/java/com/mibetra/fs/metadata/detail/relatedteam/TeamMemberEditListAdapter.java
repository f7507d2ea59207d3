/*
 * Binds the editable team-member rows: each row shows name, department or post, role and
 * permission, and forwards delete, role and permission taps to an OnEditTeamGroupLisener.
 * BaseListAdapter calls createItemView, createHolder and bindHolder, which cast to the row types
 * and hand off to createView, createViewHolder and bindView. Owner rows are locked. Other rows get
 * delete and permission actions, and role picking is offered only for the AccountObj and
 * OpportunityObj object types. Items are read from the base class's items list, with bounds
 * checked through getMemberAt.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberPermissionTypeEnum;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeamMemberEditListAdapter extends BaseListAdapter {

    /**
     * Reassigned on each createView call from the context passed in.
     */
    private LayoutInflater inflater;
    private OnEditTeamGroupLisener listener;
    /**
     * Compared in bindView to decide whether a non-owner row's role can be picked.
     */
    private String objectType;

    /**
     * Cached child views of one row, looked up once per inflated view by createViewHolder and
     * rebound for each position.
     */
    class TeamGroupEditListViewHolder {
        TextView nameText;
        ImageView headImage;
        TextView posText;

        // member type
        TextView memberTypeText;
        ImageView memberTypeArrow;

        //permission type
        TextView permissionText;
        ImageView permissionArrow;
        ImageView deleteIcon;

        ImageView bottomLine;
    }

    public TeamMemberEditListAdapter(Context context, String objectType, OnEditTeamGroupLisener listener) {
        super(context);
        this.objectType = objectType;
        this.listener = listener;
    }

    /**
     * Returns null for an empty list or a position outside 0 to getCount()-1 instead of throwing;
     * getItem and the delete and permission taps all go through here.
     */
    public TeamMemberInfo getMemberAt(int position) {
        if (items != null && items.size() > 0 && position > -1 && position < getCount()) {
            return (TeamMemberInfo) items.get(position);
        }
        return null;
    }

    @Override
    protected View createItemView(Context context, int position, Object item) {
        // The base adapter is used untyped, so items must be TeamMemberInfo or this cast throws
        // ClassCastException.
        return createView(context, position, (TeamMemberInfo) item);
    }

    @Override
    protected void bindHolder(Object holder, int position, Object item) {
        bindView((TeamGroupEditListViewHolder)holder, position, (TeamMemberInfo) item);
    }

    @Override
    public Object getItem(int position) {
        return getMemberAt(position);
    }

    @Override
    protected Object createHolder(View convertView, int position, Object item) {
        return createViewHolder(convertView, position, (TeamMemberInfo) item);
    }

    protected View createView(Context context, int position, TeamMemberInfo cell) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout_ attributes on the row's root view are not applied
        // by the inflater.
        return inflater.inflate(R.layout.meta_item_team_member_list_edit, null);
    }

    /*
    姓名，岗位，角色，读写权限
     */
    protected void bindView(TeamGroupEditListViewHolder holder, final int position, final TeamMemberInfo cell) {

        // Owner rows show a fixed label for both role and permission, hide the delete icon and
        // both arrows, and have the role and permission click listeners cleared here.
        if (TeamMemberUtils.isOwner(cell.teamMemberType)) {
            //负责人: member type and permission can not be edited
            holder.memberTypeText.setText("\u8d1f\u8d23\u4eba");//负责人
            holder.permissionText.setText("\u8d1f\u8d23\u4eba");//负责人
            holder.memberTypeText.setOnClickListener(null);
            holder.permissionText.setOnClickListener(null);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.memberTypeArrow.setVisibility(View.GONE);
            holder.permissionArrow.setVisibility(View.GONE);
        } else {
            //role
            holder.memberTypeText.setText(TeamMemberUtils.getTypeDescription(cell.teamMemberType));

            //permission
            holder.permissionText.setText(TeamMemberPermissionTypeEnum.get(cell.permissionTypeEnum).description);

            // Visibility is set on every bind because a recycled row may last have been an owner
            // row, which hid these views.
            holder.permissionArrow.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);

            //delete
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMemberDelete(getMemberAt(position), position);
                    }
                }
            });

            //permission
            holder.permissionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPermissionClick(getMemberAt(position), position);
                    }
                }
            });
            // Only AccountObj and OpportunityObj rows get a visible role arrow and a role click;
            // for other types the arrow is INVISIBLE, which keeps its space in the layout.
            if (!"AccountObj".equals(objectType)
            		&& !"OpportunityObj".equals(objectType)) {
                holder.memberTypeArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.memberTypeArrow.setVisibility(View.VISIBLE);
                holder.memberTypeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Unlike the delete and permission taps, this passes the item captured
                            // at bind time rather than looking it up again.
                            listener.onMemberTypeClick(cell, position);
                        }
                    }
                });
            }
        }

        //member info
        if (cell.employeeInfo != null) {
            ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(cell.employeeInfo.mProfileImage,
                    4),
                    holder.headImage,
                    MultiImageUtils.buildDisplayOptions(context, R.drawable.meta_icon_people, true));
            MetaDataUtils.setRemarkAndDepNamesText(holder.posText, cell.employeeInfo.mDepartment, cell.employeeInfo.mPost);
            holder.nameText.setText(TextUtils.isEmpty(cell.employeeInfo.mName) ? "" : cell.employeeInfo.mName);
        } else {
            // Without employeeInfo the row shows no name and the default head image.
            holder.posText.setText("--");
            // Any pending load for this view is cancelled first, so an image requested for the
            // row's earlier item cannot replace the default icon afterwards.
            ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
            holder.headImage.setImageResource(R.drawable.meta_icon_people);
            holder.nameText.setText("");
        }

        setBottomLineVisibility(holder.bottomLine, position);
    }

    protected TeamGroupEditListViewHolder createViewHolder(View view, int position, TeamMemberInfo cell) {
        TeamGroupEditListViewHolder holder = new TeamGroupEditListViewHolder();
        holder.permissionText = (TextView) view.findViewById(R.id.text_member_permission);
        holder.memberTypeText = (TextView) view.findViewById(R.id.tv_member_type);
        holder.headImage = (ImageView) view.findViewById(R.id.iv_person_head);
        holder.bottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
        holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delete_icon);
        holder.memberTypeArrow = (ImageView) view.findViewById(R.id.arrow_member_type);
        holder.permissionArrow = (ImageView) view.findViewById(R.id.arrow_permission);
        holder.nameText = (TextView) view.findViewById(R.id.tv_person_name);
        holder.posText = (TextView) view.findViewById(R.id.tv_pos_desc);
        return holder;
    }

    /**
     * Hides the divider only on the last row: with 3 items, positions 0 and 1 show it and position
     * 2 hides it.
     */
    private void setBottomLineVisibility(ImageView bottomLineImage, int position) {
        if (position < items.size() - 1) {
            bottomLineImage.setVisibility(View.VISIBLE);
        } else {
            bottomLineImage.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by TeamMemberEditFragment; each callback receives the row's item and its adapter
     * position.
     */
    public interface OnEditTeamGroupLisener {

        void onMemberDelete(TeamMemberInfo item, int position); //删除

        void onMemberTypeClick(TeamMemberInfo item, int position); //选择成员角色

        void onPermissionClick(TeamMemberInfo item, int position); //选择读写权限
    }

}
