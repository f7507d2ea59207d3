/*
 * Backs the visit flow list with one row per VisitFlowEntity. Each entity's VisitFlowType code
 * doubles as the row's view type. Both action types get an ActionViewHolder and every other type
 * gets a SignViewHolder. A holder is created for a new row and read back from the recycled view's
 * tag afterwards. setEntities swaps the backing list and refreshes the list, and
 * setOnItemClickListener supplies the listener that each new holder receives.
 */
package com.sybefen.plugin.crm.visit.visitflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybefen.plugin.crm.visit.visitflow.OnVisitFlowItemClickListener;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;
import com.sybefen.plugin.crm.visit.visitflow.holder.ActionViewHolder;
import com.sybefen.plugin.crm.visit.visitflow.holder.BaseVisitViewHolder;
import com.sybefen.plugin.crm.visit.visitflow.holder.SignViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VisitFlowAdapter extends BaseAdapter {

    /**
     * Starts empty; setEntities can replace it with any list, including null, which getCount
     * reports as zero rows.
     */
    private List<VisitFlowEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Passed to each holder only when the holder is created, so set it before rows are first
     * built; later changes do not reach holders that already exist.
     */
    private OnVisitFlowItemClickListener listener;


    public VisitFlowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public VisitFlowEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final VisitFlowType nodeType = getEntity(position).type;
        // Codes run from 0 to 4 and getViewTypeCount returns 5, so every type falls in the range
        // the adapter contract needs; for example, ActionInventory gives 4.
        return nodeType.type;
    }

    @Override
    public int getViewTypeCount() {
        return VisitFlowType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VisitFlowEntity entity = entities.get(position);
        final VisitFlowType type = VisitFlowType.getVisitFlowType(getItemViewType(position));
        BaseVisitViewHolder viewHolder;
        // A recycled view comes from the same view-type pool, so the holder in its tag is already
        // the right kind for this type.
        if (convertView == null) {
            viewHolder = createViewHolder(type, parent);
        } else {
            viewHolder = (BaseVisitViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled holders alike, with the row position and the total row
        // count.
        viewHolder.bindEntity(entity, position, getCount());
        return viewHolder.getItemView();
    }

    private BaseVisitViewHolder createViewHolder(VisitFlowType type, ViewGroup parent) {
        // Sign-in, sign-out and Unknown all fall through to the sign holder.
        if (type == VisitFlowType.ActionVisit || type == VisitFlowType.ActionInventory) {
            return new ActionViewHolder(inflater, parent, listener);
        } else {
            return new SignViewHolder(inflater, parent, listener);
        }
    }

    public void setEntities(List<VisitFlowEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnVisitFlowItemClickListener listener) {
        this.listener = listener;
    }
}
