/*
 * Binds the read-only team-member rows, grouped by each member's nameSpell. A row shows a group
 * header when its spelling differs from the previous row, and a divider when the next row shares
 * it. Owner rows show a fixed role and permission label; other rows show the descriptions of their
 * role and permission values. Rows with employee details get a head image, department or post,
 * name, and a call button for anyone but the current user. Rows without those details fall back to
 * placeholders. The base adapter is typed here, so the hooks receive TeamMemberInfo and Holder
 * directly.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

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

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberPermissionTypeEnum;
import com.mibetra.fs.metadata.utils.ConnectUserAction;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeamMemberInfoAdapter extends BaseListAdapter<TeamMemberInfo, TeamMemberInfoAdapter.Holder> {

    /**
     * One row's child views, looked up once per inflated row by createHolder.
     */
    class Holder {
        TextView sideBarIndex;
        CheckBox selectBox;
        TextView nameText;
        ImageView headImage;
        TextView posText;

        //role
        TextView memberTypeText;
        ImageView callIcon;
        //permission
        TextView permissionText;
        ImageView bottomLine;
        LinearLayout container;
        RelativeLayout bodyLayout;
    }

    public TeamMemberInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int position, TeamMemberInfo item) {
        // Every row uses the same layout; grouping is done only by toggling the header and divider
        // in bindHolder.
        return LayoutInflater.from(context).inflate(R.layout.meta_item_related_member_list, null);
    }

    @Override
    protected void bindHolder(Holder holder, int position, TeamMemberInfo item) {
        setSideBarIndex(holder.sideBarIndex, position);

        if (TeamMemberUtils.isOwner(item.teamMemberType)) {
            //负责人
            holder.permissionText.setText("\u8d1f\u8d23\u4eba");//负责人
            holder.memberTypeText.setText("\u8d1f\u8d23\u4eba");//负责人
        } else {
            //permission
            holder.permissionText.setText(TeamMemberPermissionTypeEnum.get(item.permissionTypeEnum).description);

            //role
            holder.memberTypeText.setText(TeamMemberUtils.getTypeDescription(item.teamMemberType));
        }

        if(null != item.employeeInfo) {
            ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(item.employeeInfo.mProfileImage,
                    4),
                    holder.headImage,
                    MultiImageUtils.buildDisplayOptions(context, R.drawable.meta_icon_people, true));
            MetaDataUtils.setRemarkAndDepNamesText(holder.posText, item.employeeInfo.mDepartment, item.employeeInfo.mPost);

        // Called only inside this branch, because bindCallButton reads employeeInfo without a null
        // check.
        bindCallButton(holder.callIcon, item);
            if (!TextUtils.isEmpty(item.employeeInfo.mName)) {
                holder.nameText.setText(item.employeeInfo.mName);
            } else {
                holder.nameText.setText("");
            }
        } else {
            // Without employee details the call button is hidden and its listener cleared, so a
            // recycled row cannot open contacts for the member it showed before.
            holder.posText.setText("--");
            ImageLoader.getInstance().cancelDisplayTask(holder.headImage);
            holder.headImage.setImageResource(R.drawable.meta_icon_people);
            holder.nameText.setText("");
            holder.callIcon.setVisibility(View.GONE);
            holder.callIcon.setOnClickListener(null);
        }
        setDividerVisibility(holder.bottomLine, position);
        holder.container.setBackgroundResource(R.drawable.invitation_no_semicircle_selector);
    }

    @Override
    protected Holder createHolder(View convertView, int position, TeamMemberInfo item) {
        Holder holder = new Holder();
        holder.container = (LinearLayout) convertView.findViewById(R.id.container_ll);
        holder.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_body);
        holder.sideBarIndex = (TextView) convertView.findViewById(R.id.txtSideBarIndex);
        holder.permissionText = (TextView) convertView.findViewById(R.id.text_member_permission);
        holder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        holder.headImage = (ImageView) convertView.findViewById(R.id.iv_person_head);
        holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
        holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_person_name);
        holder.posText = (TextView) convertView.findViewById(R.id.tv_pos_desc);
        holder.memberTypeText = (TextView) convertView.findViewById(R.id.text_member_type);
        return holder;
    }

    /**
     * Shows the nameSpell header on the first row of each group. Example: spellings A, A, B give
     * headers on rows 0 and 2 and none on row 1.
     */
    private void setSideBarIndex(TextView indexTxt, int position) {
        TeamMemberInfo obj = getItem(position);
        if (isSameNameAsPrevious(position)) {
            indexTxt.setVisibility(View.GONE);
        } else {
            indexTxt.setVisibility(View.VISIBLE);
            indexTxt.setText(obj.nameSpell);
        }
    }

    /**
     * Shows the divider only between two rows of the same group: with A, A, B only row 0 shows it,
     * and the last row never does.
     */
    private void setDividerVisibility(ImageView divider, int position) {
        if (isSameNameAsNext(position)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: cell.employeeInfo is not null. The current user's id comes from MetaDataConfig
     * and is compared with the employee id as text, ignoring case. A match hides the button;
     * otherwise a tap opens contact options, which requires the adapter's context to be a
     * FragmentActivity.
     */
    private void bindCallButton(ImageView callIcon, final TeamMemberInfo cell) {
        //do not show call icon on current employee
        String currentUserId = "" + MetaDataConfig.getOptions().getAccount().getCurrentUser().getId();
        if (String.valueOf(cell.employeeInfo.mEmployeeID).equalsIgnoreCase(currentUserId)) {
            callIcon.setVisibility(View.GONE);
        } else {
            callIcon.setVisibility(View.VISIBLE);
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectUserAction.showContactOptions((FragmentActivity) context, cell.employeeInfo.mEmployeeID);
                }
            });
        }
    }

    /**
     * False for the last row and for an empty adapter. A missing item counts as an empty spelling,
     * and TextUtils.equals treats two null spellings as equal.
     */
    private boolean isSameNameAsNext(int position) {
        if (position >= getCount() - 1)
            return false;
        else {
            TeamMemberInfo obj = getItem(position);
            TeamMemberInfo next = getItem(position + 1);
            String name1 = obj == null ? "" : obj.nameSpell;
            String name2 = next == null ? "" : next.nameSpell;
            return TextUtils.equals(name1, name2);
        }
    }

    /**
     * Row 0 never matches a previous row, so it always shows its header.
     */
    private boolean isSameNameAsPrevious(int position) {
        if (position == 0)
            return false;
        else {
            TeamMemberInfo obj = getItem(position);
            TeamMemberInfo prev = getItem(position - 1);
            String name1 = obj == null ? "" : obj.nameSpell;
            String name2 = prev == null ? "" : prev.nameSpell;
            return TextUtils.equals(name1, name2);
        }
    }

}
