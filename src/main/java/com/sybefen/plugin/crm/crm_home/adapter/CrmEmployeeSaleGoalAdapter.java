/*
 * Adapts sale-goal items (CrmEmployeeSaleGoalActivity.KeyValue) into rows with a month label and
 * an editable amount. Each row's EditText writes its text straight back into the goal field of the
 * item its holder currently points to. That way the items themselves hold the user's edits.
 */
package com.sybefen.plugin.crm.crm_home.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.CrmEmployeeSaleGoalActivity;

import java.util.List;

public class CrmEmployeeSaleGoalAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to KeyValue in getView.
     */
    List goals;
    LayoutInflater inflater;

    public CrmEmployeeSaleGoalAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goals.size();
    }

    @Override
    public Object getItem(int position) {
        return goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.crm_employee_sale_goal_item, parent,
                    false);
            holder.monthView = (TextView) convertView.findViewById(R.id.sale_goal_month);
            holder.moneyView = (EditText) convertView.findViewById(R.id.sale_goal_money);
            // The watcher is attached once, when the row is created, and reads the holder's
            // current item on each change, so it follows the row through recycling.
            final ViewHolder watched = holder;
            holder.moneyView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null only before the row's first bind.
                    if (watched.item != null) {
                        watched.item.goal = s.toString();
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CrmEmployeeSaleGoalActivity.KeyValue kv = (CrmEmployeeSaleGoalActivity.KeyValue) getItem(position);
        holder.monthView.setText(kv.label);
        // Typed text is stored back into the bound item, so rebinding shows the user's value.
        holder.item = kv;
        // Runs after holder.item is set, so the change callback this setText fires writes into
        // this item, not the row's previous one. A null goal is shown as empty and stored back as
        // an empty string.
        holder.moneyView.setText(kv.goal);
        return convertView;
    }


    static class ViewHolder {
        TextView monthView;
        EditText moneyView;
        CrmEmployeeSaleGoalActivity.KeyValue item;
    }

}
