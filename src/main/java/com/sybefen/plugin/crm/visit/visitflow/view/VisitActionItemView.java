/*
 * Row view for one visit-flow action. bind stores the VisitFlowType and VisitFormRelationInfo as
 * view tags and draws the status dot, the required marker and the name. A click on the row reads
 * both tags back and passes them to the listener's editAction. If a listener is set and a click
 * arrives before bind, editAction receives null for both.
 */
package com.sybefen.plugin.crm.visit.visitflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.visit.visitflow.OnVisitFlowItemClickListener;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;

public class VisitActionItemView extends FrameLayout implements View.OnClickListener {
    private View statusView;
    private View notNullView;
    private TextView actionNameView;

    private OnVisitFlowItemClickListener clickListener;

    public VisitActionItemView(Context context) {
        this(context, null);
    }

    public VisitActionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitActionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated with attachToRoot true, so the returned root is this FrameLayout,
        // and each lookup searches the inflated children.
        View view_root = LayoutInflater.from(context).inflate(R.layout.item_visit_flow_action_item_layout, this, true);
        statusView = view_root.findViewById(R.id.status);
        notNullView = view_root.findViewById(R.id.tv_not_null);
        actionNameView = (TextView) view_root.findViewById(R.id.tv_action_name);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag keys are resource ids: R.id.status holds the type and R.id.item_root holds
            // the info, and they must match the keys used in bind.
            final VisitFlowType type = (VisitFlowType) getTag(R.id.status);
            VisitFormRelationInfo info = (VisitFormRelationInfo) getTag(R.id.item_root);
            clickListener.editAction(type, info);
        }
    }

    /**
     * info must not be null, since its fields are read directly.
     */
    public void bind(VisitFlowType type, VisitFormRelationInfo info) {
        setTag(R.id.item_root, info);
        setTag(R.id.status, type);
        // An actionStatus of 1 gives the green dot, and any other value gives gray. The marker is
        // GONE unless isNecessary is set, so it takes no space.
        statusView.setBackgroundResource(info.actionStatus == 1 ? R.drawable.circle_visit_flow_action_status_bg_green : R.drawable.circle_visit_flow_action_status_bg_gray);
        notNullView.setVisibility(info.isNecessary ? View.VISIBLE : View.GONE);
        actionNameView.setText(info.formName);
    }

    public void setClickListener(OnVisitFlowItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
