/*
 * Lets the user choose among available workflows. Each row shows a checkbox image matching the
 * item's selected flag, the workflow name, and a divider that stays invisible on the last row. The
 * list is held by reference: setWorkflows swaps it without notifying, while updateWorkflows also
 * calls notifyDataSetChanged. Selection lives in the MAvailableWorkflow items themselves, so
 * changing a flag needs a notify before the rows redraw.
 */
package com.mibetra.fs.bpm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.bpm.beans.MAvailableWorkflow;
import com.mibetra.fs.metadata.R;
import com.sybefen.fscommon.view.CommonViewHolder;

import java.util.List;

public class SelectInstanceAdapter extends BaseAdapter {
    private Context context;
    private List<MAvailableWorkflow> workflows;
    public SelectInstanceAdapter(Context context) {
        this.context = context;
    }

    public void setWorkflows(List<MAvailableWorkflow> workflows) {
        this.workflows = workflows;
    }

    public void updateWorkflows(List<MAvailableWorkflow> workflows){
        this.workflows = workflows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return workflows==null?0:workflows.size();
    }

    public MAvailableWorkflow getWorkflow(int position){
        // No guard here: a null list or an out-of-range position throws.
        return workflows.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getWorkflow(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflating with the parent and false applies the row's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.bpm_select_instance_list_item,parent,false);
        }
        bindItem((ImageView) CommonViewHolder.get(convertView,R.id.bpm_item_list_select),
                (TextView) CommonViewHolder.get(convertView,R.id.bpm_item_textView),
                CommonViewHolder.get(convertView,R.id.divider),
                position);
        return convertView;
    }

    private void bindItem(ImageView imgSelect, TextView textView, View divider, int position) {
        MAvailableWorkflow workflow = getWorkflow(position);
        if(workflow.isSelected()){
            imgSelect.setImageResource(R.drawable.common_checkbox_selected);
        }else {
            imgSelect.setImageResource(R.drawable.common_checkbox_normal);
        }
        if(position==getCount()-1){
            // INVISIBLE keeps the divider's space on the last row, so it stays the same height as
            // the others.
            divider.setVisibility(View.INVISIBLE);
        }else {
            divider.setVisibility(View.VISIBLE);
        }
        textView.setText(workflow.getName());
    }
}
