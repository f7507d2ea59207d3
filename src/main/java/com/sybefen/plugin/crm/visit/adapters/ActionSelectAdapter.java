/*
 * Renders a list of visit actions as selectable rows, each with the action name, a checkbox image
 * and a status label. The base list adapter creates each row through createItemView and
 * createHolder, then fills it through bindHolder. Checked state is not stored here. It is asked
 * for at bind time from the ICheckedInspector passed to the constructor, so the caller owns the
 * selection.
 */
package com.sybefen.plugin.crm.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.visit.beans.ActionStatus;

public class ActionSelectAdapter extends BaseListAdapter<IVisitActionBean, ActionSelectViewHolder> {
    public ActionSelectAdapter(Context context, ICheckedInspector checkInspector) {
        super(context);
        this.checkedInspector = checkInspector;
    }

    @Override
    protected View createItemView(Context context, int position, IVisitActionBean bean) {
        return LayoutInflater.from(context).inflate(R.layout.item_action_select, null);
    }

    @Override
    protected void bindHolder(ActionSelectViewHolder holder, int position, IVisitActionBean bean) {
        if (bean != null) {
            holder.nameView.setText(bean.getActionName());
            // With no inspector, every row shows the normal, unchecked image.
            if ((this.checkedInspector == null || !this.checkedInspector.isActionChecked(bean))) {
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
            } else {
                boolean isDisable = false;
                // A checked action is drawn gray when it is necessary and the inspector says it
                // cannot be unchecked; any other checked action uses the selected image.
                if ((bean.isNecessary()) && (!this.checkedInspector.isActionCanReversed(bean))) isDisable = true;

                holder.checkBox.setBackgroundResource(isDisable?R.drawable.common_checkbox_gray : R.drawable.common_checkbox_selected);
            }

            String statusDes = ActionStatus.getStatusByKey(bean.getActionStatus()).des;
            holder.statusView.setText(statusDes);
            // An empty description hides the label instead of leaving a blank gap.
            holder.statusView.setVisibility( TextUtils.isEmpty(statusDes)? View.GONE: View.VISIBLE);

            // The divider is hidden only on the last row: with 5 items, position 4 gets GONE and
            // positions 0 to 3 stay visible.
            holder.bottomLine.setVisibility(position != getCount() - 1? View.VISIBLE: View.GONE);
        }
    }

    @Override
    protected ActionSelectViewHolder createHolder(View view, int position, IVisitActionBean bean) {
        ActionSelectViewHolder holder = new ActionSelectViewHolder();
        holder.checkBox = (ImageView) view.findViewById(R.id.cb_select);
        holder.nameView = ((TextView) view.findViewById(R.id.tv_name));
        holder.bottomLine = ((ImageView) view.findViewById(R.id.iv_bottom_line));
        holder.statusView = ((TextView) view.findViewById(R.id.text_status));
        return holder;
    }

    private ICheckedInspector checkedInspector;


    /**
     * Supplies selection state from outside the adapter; bindHolder calls isActionCanReversed only
     * for actions that are both checked and necessary.
     */
    public interface ICheckedInspector {
        boolean isActionChecked(IVisitActionBean bean);

        boolean isActionCanReversed(IVisitActionBean bean);
    }
}
