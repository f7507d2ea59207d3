/*
 * Drives a CrmHeadProgressLayout header strip. It passes the progress on and centers the first two
 * items when progress is 2, and it sets each item's status icon. It also fills item labels,
 * cutting them to fit beside their titles within a third of the strip. It keeps no state beyond
 * the layout and context, so every call reads the layout's current measured sizes and holders.
 */
package com.sybefen.plugin.crm.trade.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.CrmHeadProgressLayout;
import com.sybefen.plugin.crm.utils.FSScreen;
import com.sybefen.plugin.crm.utils.StringUtils;

public class HeaderProgressController {
    /**
     * Each status maps to the drawable shown on an item's status icon.
     */
    public enum ItemStatus {
        UN_KNOWN(R.drawable.approve_unknown),
        REFUSE(R.drawable.approve_refuse),
        CONFIRM(R.drawable.approve_confirm);

        public int resId;

        ItemStatus(int resId) {
            this.resId = resId;
        }
    }

    private CrmHeadProgressLayout progressLayout;
    private Context context;

    public HeaderProgressController(Context context, CrmHeadProgressLayout progressLayout) {
        this.context = context;
        this.progressLayout = progressLayout;
    }

    public void resetProgress() {
        progressLayout.reset();
    }

    public void setProgress(int progress) {
        progressLayout.setProgress(progress);
        // Only a progress of 2 gets this centering; for other values, padding and gravity are left
        // unchanged.
        if (progress == 2) {
            int listWidth = progressLayout.getMeasuredWidth();
            //先measure再取宽度
            progressLayout.getDetailView(0).measure(0, 0);
            int orderDetailWidth = progressLayout.getDetailView(0).getMeasuredWidth();
            // Centers the first detail view within half of the strip. For example, width 1000 and
            // detail width 300 give side padding of (500 - 300) / 2 = 100.
            int padding = (listWidth / 2 - orderDetailWidth) / 2;
            progressLayout.itemContainer.setPadding(padding, 0, padding, 0);
            progressLayout.getHolder(0).textContainer.setGravity(Gravity.CENTER);
            progressLayout.getHolder(1).textContainer.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Items before position - 1 get the confirm icon, item position - 1 gets the given status, and
     * the rest get unknown. For example, position 2 with four items gives confirm, status,
     * unknown, unknown; position 0 marks every item unknown.
     */
    public void updateItemStatus(int position, ItemStatus status) {
        for (int i = 0; i < progressLayout.getHolderCount(); i++) {
            final CrmHeadProgressLayout.Holder holder = progressLayout.getHolder(i);
            if (i < position) {
                if (i == position - 1) {
                    holder.statusIcon.setImageResource(status.resId);
                } else {
                    holder.statusIcon.setImageResource(ItemStatus.CONFIRM.resId);
                }
            } else {
                holder.statusIcon.setImageResource(ItemStatus.UN_KNOWN.resId);
            }
        }
    }

    public CrmHeadProgressLayout.Holder getHolder(int position) {
        return progressLayout.getHolder(position);
    }

    public View getItemView(int position) {
        return progressLayout.getItemView(position);
    }

    public TextView getItemTextView(int position) {
        return progressLayout.getItemTextView(position);
    }

    /**
     * Does nothing when there is no holder at position; otherwise the label is cut to the width
     * left beside the item's title.
     */
    public void setItemLabel(int position, String url, String label) {
        CrmHeadProgressLayout.Holder detailHolder = getHolder(position);
        if (detailHolder != null) {
            progressLayout.updateItem(position, url);
            detailHolder.valueText.setText(StringUtils.truncateText(context, label,
                    FSScreen.px2dip(context, detailHolder.valueText.getTextSize()), availableTextWidth(detailHolder)));
        }
    }

    /**
     * A third of the strip's measured width, minus the title's drawn width at its text size, minus
     * a 4dp margin.
     */
    private int availableTextWidth(CrmHeadProgressLayout.Holder detailHolder) {
        return progressLayout.getMeasuredWidth() / 3 -
                StringUtils.measureTextWidth(context, detailHolder.titleText.getText().toString(), FSScreen.px2dip(context, detailHolder.titleText.getTextSize())) -
                FSScreen.dip2px(context, 4);
    }
}
