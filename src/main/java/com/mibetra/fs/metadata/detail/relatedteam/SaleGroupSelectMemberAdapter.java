/*
 * List adapter for choosing team member types. Each row shows a type's description and a checkbox
 * image, and tapping the row toggles whether that type is selected. The selection state is kept
 * through TeamMemberTypePicker's static methods, not in the adapter. bindHolder reads that state
 * each time a row is bound, and the click handler writes it back.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum;
import com.sybefen.cmviews.BaseListAdapter;

public class SaleGroupSelectMemberAdapter extends BaseListAdapter<TeamMemberTypeEnum, SaleGroupSelectMemberAdapter.MemberTypeHolder> {

    private LayoutInflater inflater;
    public SaleGroupSelectMemberAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int position, TeamMemberTypeEnum teamMemberTypeEnum) {
        inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.meta_item_team_member_type_select, null);

    }

    @Override
    protected void bindHolder(MemberTypeHolder holder, int position, final TeamMemberTypeEnum teamMemberTypeEnum) {
        holder.typeNameText.setText(teamMemberTypeEnum.description);
        // The checkbox image shows the selection as it stands when the row is bound.
        if (TeamMemberTypePicker.isSelected(teamMemberTypeEnum)) {
            holder.checkbox.setImageResource(R.drawable.common_checkbox_selected);
        } else {
            holder.checkbox.setImageResource(R.drawable.common_checkbox_normal);
        }
        // Every row except the last shows a divider. With 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // The listener captures this row's enum, so it is set again on every bind to match the
        // item now in the row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeamMemberTypePicker.isSelected(teamMemberTypeEnum)) {
                    TeamMemberTypePicker.setSelected(teamMemberTypeEnum, false,true);
                } else {
                    TeamMemberTypePicker.setSelected(teamMemberTypeEnum, true,true);
                }

            }
        });


    }

    @Override
    protected MemberTypeHolder createHolder(View view, int position, TeamMemberTypeEnum teamMemberTypeEnum) {
        MemberTypeHolder memberTypeHolder = new MemberTypeHolder();
        memberTypeHolder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
        memberTypeHolder.typeNameText = (TextView) view.findViewById(R.id.text_type_name);
        memberTypeHolder.divider = view.findViewById(R.id.divider);
        memberTypeHolder.container = (LinearLayout) view.findViewById(R.id.layout_container);
        return memberTypeHolder;
    }


    /**
     * The row's checkbox, type name, clickable container and divider views are found once in
     * createHolder.
     */
    class MemberTypeHolder {
        ImageView checkbox;
        TextView typeNameText;
        LinearLayout container;
        View divider;

    }
}
