/*
 * Rebinds the related-list row layout for a general workflow list. Each row shows the workflow
 * name, the current task, the applicant's name, an entity/object line and the parent's status
 * badge. Each of the three lines is hidden when its source value is empty.
 */
package com.mibetra.fs.bpm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.metadata.utils.ContactUtils;

public class BpmListAdapter extends BpmRelatedListAdapter {
    public BpmListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindHolder(Holder holder, int position, WorkflowInstanceVO item) {
        holder.themeText.setText(item.getWorkflowName());
        // Visibility depends on the task name being empty, but the text is set either way.
        holder.firstLine.setVisibility(TextUtils.isEmpty(item.getTaskName())?View.GONE:View.VISIBLE);
        holder.firstValue.setText(item.getTaskName());
        holder.secondLine.setVisibility(TextUtils.isEmpty(item.getApplicantId())?View.GONE:View.VISIBLE);
        if(!TextUtils.isEmpty(item.getApplicantId())){
            // The applicant ID must parse as an int; a non-numeric value throws
            // NumberFormatException.
            holder.secondValue.setText(ContactUtils.getUserName(Integer.parseInt(item.getApplicantId())));
        }
        // Visibility follows only the object name. With entity "Order" and a null object, the text
        // is "(Order)" but the line stays hidden.
        holder.thirdLine.setVisibility(TextUtils.isEmpty(item.getObjectName())?View.GONE:View.VISIBLE);
        holder.thirdValue.setText(buildTitleText(item));
        bindStatus(item, holder);
    }

    /**
     * Entity "Order" and object "A-1" give "(Order)A-1"; a null part is simply left out, so both
     * null gives "()".
     */
    private String buildTitleText(WorkflowInstanceVO item) {
        StringBuilder builder = new StringBuilder("(");
        if(item.getEntityName()!=null){
            builder.append(item.getEntityName());
        }
        builder.append(")");
        if(item.getObjectName()!=null){
            builder.append(item.getObjectName());
        }
        return builder.toString();
    }

    @Override
    protected Holder createHolder(View rootView, int index, WorkflowInstanceVO item) {
        Holder holder = super.createHolder(rootView, index, item);
        // The parent hides the third line and labels the first line for the applicant; here the
        // third line is shown again and all three labels are replaced.
        holder.thirdLine.setVisibility(View.VISIBLE);
        holder.firstField.setText("当前任务");
        holder.secondField.setText("发  起  人");
        holder.thirdField.setText("发起数据");
        return holder;
    }
}
