/*
 * Binds reminder records to list rows that show an expandable title and content, a creation time
 * and a divider. setRecords and appendRecords change the backing list and call
 * notifyDataSetChanged, so the list view rebuilds its rows through getView. Each row restores its
 * record's expanded flag. Tapping the expand-more control animates both texts open and writes the
 * flag back to the record, so a recycled row redraws in the same state.
 */
package com.sybefen.plugin.crm.remind.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.fscommon_res.common_view.ExpandableTextView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.remind.beans.RemindRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RemindAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before any data arrives. setRecords swaps in the caller's
     * list itself, so that list must not be null, and appendRecords then adds into that same list.
     */
    private List<RemindRecordInfo> records = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    private Context context;

    public RemindAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List<RemindRecordInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * A null batch is ignored and no refresh happens. Otherwise the new rows go after the existing
     * ones; for example, 20 held plus 10 appended gives getCount 30.
     */
    public void appendRecords(List<RemindRecordInfo> datas) {
        if (datas != null) {
            records.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public RemindRecordInfo getRecord(int position) {
        return records.get(position);
    }

    /**
     * The id is just the position, so ids shift when records are replaced or inserted before a
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every field of the row is rebound on each call, because a recycled convertView still carries
     * the previous record's text, visibility and click listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_model_remind, null);
            holder = new Holder();
            holder.titleView = (ExpandableTextView) convertView.findViewById(R.id.tv_remind_title);
            holder.contentView = (ExpandableTextView) convertView
                    .findViewById(R.id.tv_remind_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_remind_time);
            holder.expandMoreLayout = convertView.findViewById(R.id.expand_more_layout);
            holder.dividerView = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final RemindRecordInfo recordInfo = records.get(position);
        holder.titleView.setCollapseLines(2);
        holder.titleView.setTextWithExpandState(recordInfo.mShowTitle, recordInfo.isExpand());
        holder.contentView.setTextWithExpandState(recordInfo.mShowContent, recordInfo.isExpand());
        final Holder finalHolder = holder;
        // Collapsible state is only known after layout, so check it once the view is laid out
        holder.contentView.post(new Runnable() {
            @Override
            public void run() {
                boolean collapsible = finalHolder.titleView.isCollapsible()
                        || finalHolder.contentView.isCollapsible();
                // The control shows only when some text overflows and the record is still
                // collapsed; a record that is already expanded keeps it hidden.
                finalHolder.expandMoreLayout.setVisibility(collapsible && !recordInfo.isExpand() ? View.VISIBLE : View.GONE);
                // When neither text can collapse, no listener is set and the control stays GONE,
                // so any listener left over from a recycled row cannot be tapped.
                if (collapsible) {
                    finalHolder.expandMoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One listener serves both animations, so onAnimationEnd may run
                            // twice. Both of its steps just set the same values again.
                            Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // INVISIBLE keeps the control's space until the next bind. At
                                    // that bind the stored expanded flag makes the posted check
                                    // set the control to GONE.
                                    finalHolder.expandMoreLayout.setVisibility(View.INVISIBLE);
                                    recordInfo.setExpand(true);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            };
                            finalHolder.titleView.expand(animatorListener);
                            finalHolder.contentView.expand(animatorListener);
                        }
                    });
                }
            }
        });
        // The formatted creation time is shown only when FieldAuthUtils allows the field;
        // otherwise a fixed mask of five asterisks takes its place.
        holder.timeView.setText(FieldAuthUtils.isHasShowRight(recordInfo.createTime) ? (DateTimeUtils.formatSessionDate(DateTimeUtils.toDate(recordInfo.createTime), false)) : "*****");
        // Only the last row's divider is hidden: with 5 records, position 4 gets GONE and
        // positions 0 to 3 show it.
        holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class Holder {
        ExpandableTextView titleView;
        ExpandableTextView contentView;
        TextView timeView;
        View expandMoreLayout;
        View dividerView;
    }
}
