/*
 * Base for visit flow rows. The constructor inflates the layout without attaching it, caches the
 * right-hand layout and the status image, and tags the root view with the holder. bindEntity picks
 * the status icon and sets the background, margin and left padding by status: in-progress rows get
 * the highlighted background, a 6dp margin and 18dp padding, and other rows get a 12dp margin and
 * 12dp padding. The margin plus padding puts the content 24dp from the left in both cases.
 */
package com.sybefen.plugin.crm.visit.visitflow.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.visit.visitflow.OnVisitFlowItemClickListener;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowStatusType;

public abstract class BaseVisitViewHolder {
    protected View itemView;//每项的view
    private View rightLayout;
    protected ImageView statusImage;
    protected OnVisitFlowItemClickListener clickListener;

    public BaseVisitViewHolder(LayoutInflater inflater, int layoutResId, ViewGroup rootView,
                               OnVisitFlowItemClickListener listener) {
        this.clickListener = listener;
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // the view itself.
        this.itemView = inflater.inflate(layoutResId, rootView, false);
        rightLayout = findView(R.id.right_layout);
        statusImage = (ImageView) itemView.findViewById(R.id.img_middle_status);
        // This lets code that has only the row view get its holder back through getTag.
        itemView.setTag(this);
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * A status other than the three handled leaves the previous image in place.
     */
    public void bindEntity(VisitFlowEntity entity, int statusImageRes, int statusIconRes) {
        VisitFlowStatusType statusType = entity.status;
        if (statusType == VisitFlowStatusType.Completed) {
            statusImage.setImageResource(R.drawable.kuaixiao_visit_status_finish);
        } else if (statusType == VisitFlowStatusType.InProgress) {
            statusImage.setImageResource(R.drawable.kuaixiao_visit_status_going);
        } else if (statusType == VisitFlowStatusType.NotStarted) {
            statusImage.setImageResource(R.drawable.kuaixiao_visit_status_not_start);
        }
        rightLayout.setBackgroundResource(statusType == VisitFlowStatusType.InProgress ? R.drawable.crm_visit_flow_item_bg : R.drawable.shape_visit_flow_item_bg);
        rightLayout.setLayoutParams(buildMarginParams(rightLayout.getLayoutParams(), statusType));
        int padLeft = FSScreen.dip2px(statusType == VisitFlowStatusType.InProgress ? 18.0F : 12.0F);
        // Top, right and bottom padding are set to 0 on every bind.
        rightLayout.setPadding(padLeft, 0, 0, 0);
    }

    /**
     * Existing MarginLayoutParams are changed in place, and any other params are wrapped in a new
     * copy. The margins come out as left 6dp or 12dp, top 6dp, right 0 and bottom 6dp.
     */
    private ViewGroup.MarginLayoutParams buildMarginParams(ViewGroup.LayoutParams layoutParams, VisitFlowStatusType
            statusType) {
        ViewGroup.MarginLayoutParams marginLayoutParams;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.setMargins(FSScreen.dip2px(statusType == VisitFlowStatusType.InProgress ? 6.0F : 12.0F),
                FSScreen.dip2px(6.0F), 0, FSScreen.dip2px(6.0F));
        return marginLayoutParams;
    }
}
