/*
 * Lists team member types as checkable rows. The adapter stores no selection of its own: each bind
 * reads the checked state from SalesMemberTypePicker. A tap on a row asks the picker to flip that
 * type's state, so the picker alone holds what is selected.
 */
package com.sybefen.plugin.crm.customer.salesgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesMemberTypePicker;

public class SaleGroupSelectMemberAdapter extends BaseListAdapter<TeamMemberTypeEnum,SaleGroupSelectMemberAdapter.MemberTypeHolder> {

    /**
     * Reassigned on every createItemView call.
     */
    private LayoutInflater inflater;

    public SaleGroupSelectMemberAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates with a null parent; the type argument is not used here.
     */
    @Override
    protected View createItemView(Context context, int position, final TeamMemberTypeEnum type) {
        inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.layout_select_sale_member_type_item, null);
    }

    @Override
    protected void bindHolder(MemberTypeHolder holder, int position, final TeamMemberTypeEnum type) {

        holder.typeName.setText(type.description);
        // The check image is recomputed on every bind from the picker, so a recycled row never
        // keeps an old state.
        if (SalesMemberTypePicker.isTypeSelected(type)) {
            holder.checkbox.setImageResource(R.drawable.common_checkbox_selected);
        } else {
            holder.checkbox.setImageResource(R.drawable.common_checkbox_normal);
        }
        // With 3 types, rows 0 and 1 show the divider and the last row hides it.
        if (position < (items.size() - 1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // The state is read again at tap time, not at bind time, so the toggle follows the
        // picker's current selection even if the row was not rebound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SalesMemberTypePicker.isTypeSelected(type)){
                    SalesMemberTypePicker.setType(type, false, true);
                }else{
                    SalesMemberTypePicker.setType(type, true, true);
                }
            }
        });
    }

    @Override
    protected MemberTypeHolder createHolder(View convertView, int pos, TeamMemberTypeEnum item) {
        MemberTypeHolder holder = new MemberTypeHolder();
        holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
        holder.typeName = (TextView) convertView.findViewById(R.id.text_type_name);
        holder.divider =  convertView.findViewById(R.id.divider);
        holder.container=(LinearLayout)convertView.findViewById(R.id.layout_container);
        return holder;
    }

    /**
     * Holds the row views found in createHolder.
     */
    class MemberTypeHolder {
        ImageView checkbox;
        TextView typeName;
        View divider;
        LinearLayout container;
    }
}
