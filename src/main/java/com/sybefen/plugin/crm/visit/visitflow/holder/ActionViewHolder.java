/*
 * Holds one action row of the visit flow. It binds the action label, the edit and add buttons, and
 * one VisitActionItemView per related form. Taps on either button go to the shared listener, which
 * receives the entity recovered from that button's tag.
 */
package com.sybefen.plugin.crm.visit.visitflow.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.visit.visitflow.OnVisitFlowItemClickListener;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowActionEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.view.VisitActionItemView;

public class ActionViewHolder extends BaseVisitViewHolder implements View.OnClickListener {

    private TextView actionNameView;
    private ImageView editButton;
    private ImageView addButton;
    private LinearLayout actionContainer;

    public ActionViewHolder(LayoutInflater inflater, ViewGroup parent, OnVisitFlowItemClickListener listener) {
        super(inflater, R.layout.item_visit_flow_action_layout, parent, listener);
        actionNameView = (TextView) findView(R.id.tv_action_name);
        editButton = (ImageView) findView(R.id.img_edit_action);
        addButton = (ImageView) findView(R.id.img_add_action);
        actionContainer = (LinearLayout) findView(R.id.action_container);
    }

    @Override
    public void bindEntity(VisitFlowEntity entity, int statusImageRes, int statusIconRes) {
        super.bindEntity(entity, statusImageRes, statusIconRes);

        // The base bind has already styled the status and layout. An entity that is not an action
        // entity leaves the action widgets as they were.
        if (entity == null || !(entity instanceof VisitFlowActionEntity)) {
            return;
        }
        VisitFlowActionEntity actionEntity = (VisitFlowActionEntity) entity;
        actionNameView.setText(actionEntity.label);
        boolean isListEmpty = (actionEntity.relationInfos == null || actionEntity.relationInfos.size() == 0);
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        // Edit appears only when there are relations and canEdit is true.
        editButton.setVisibility(!isListEmpty && actionEntity.canEdit ? View.VISIBLE : View.INVISIBLE);
        editButton.setOnClickListener(this);
        // The entity is stored under the button's own id, so the shared onClick reads whichever
        // entity was bound most recently.
        editButton.setTag(R.id.img_edit_action, actionEntity);

        addButton.setVisibility(actionEntity.canRelate ? View.VISIBLE : View.INVISIBLE);
        addButton.setOnClickListener(this);
        addButton.setTag(R.id.img_add_action, actionEntity);

        // Cleared on every bind so item views from an earlier bind do not pile up in the
        // container.
        actionContainer.removeAllViews();
        if (!isListEmpty) {
            for (VisitFormRelationInfo relationInfo : actionEntity.relationInfos) {
                VisitActionItemView visitActionItemView = new VisitActionItemView(getContext());
                visitActionItemView.bind(actionEntity.type, relationInfo);
                // Each item view reports its taps to the same listener as the holder.
                visitActionItemView.setClickListener(clickListener);
                actionContainer.addView(visitActionItemView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either button are ignored.
        if (clickListener != null) {
            switch (v.getId()) {
                case R.id.img_edit_action://编辑
                    clickListener.batchEditAction((VisitFlowActionEntity) editButton.getTag(R.id.img_edit_action));
                    break;
                case R.id.img_add_action://添加动作
                    clickListener.addAction((VisitFlowActionEntity) addButton.getTag(R.id.img_add_action));
                    break;
            }
        }
    }
}
