/*
 * Binds WorkflowInstanceVO items into rows built from one layout. A Holder caches the row's views,
 * and subclasses override createHolder and bindHolder to relabel and refill the same slots. The
 * base binding shows the applicant name, the workflow name, the formatted end time (hidden when
 * zero), a status badge, and a divider on every row except the last. Status icons are loaded on
 * the first bindStatus call, sized to the status text, and then shared by all rows.
 */
package com.mibetra.fs.bpm.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.bpm.beans.InstanceState;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.ContactUtils;
import com.sybefen.cmviews.BaseListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class BpmRelatedListAdapter extends BaseListAdapter<WorkflowInstanceVO,BpmRelatedListAdapter.Holder> {
    /**
     * The format gives minutes precision on a 24-hour clock; a Long passed to format is read as
     * epoch milliseconds.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * These stay null until the first bindStatus call loads them.
     */
    protected Drawable passDrawable,cancelDrawable,inProgressDrawable,errorDrawable;
    /**
     * Null means the icons are not loaded yet; once set, this is the pixel size used for all icon
     * bounds.
     */
    protected Integer textSize = null;
    public BpmRelatedListAdapter(Context context) {
        super(context);
    }
    @Override
    protected View createItemView(Context context, int position, WorkflowInstanceVO item) {
        // With a null parent, the root's layout_ attributes from the XML are not applied when
        // inflating.
        View rootView = LayoutInflater.from(context).inflate(R.layout.bpm_item_related_list, null);
        return rootView;
    }

    @Override
    protected void bindHolder(Holder holder, int position, WorkflowInstanceVO item) {
        String dateText;
        long endTime = item.getEnd();
        // The applicant ID must parse as an int; null or non-numeric text throws
        // NumberFormatException.
        holder.firstValue.setText(ContactUtils.getUserName(Integer.parseInt(item.getApplicantId())));
        holder.themeText.setText(item.getWorkflowName());
        // An end time of 0 gives empty text, which hides the second line below.
        if(endTime==0){
            dateText = "";
        }else {
            dateText = dateFormat.format(endTime);
        }
        if(TextUtils.isEmpty(dateText)){
            holder.secondLine.setVisibility(View.GONE);
        }else {
            holder.secondLine.setVisibility(View.VISIBLE);
            holder.secondValue.setText(dateText);
        }
        bindStatus(item,holder);
        // The divider is hidden only on the last row, based on the current item count.
        holder.divider.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
    }

    protected void bindStatus(WorkflowInstanceVO item,Holder holder){
        // icons are sized to the status text, so they are loaded on first bind
        if(textSize==null){
            // The size is read from the first row bound and truncated to whole pixels, and every
            // later row reuses it.
            textSize = (int) holder.statText.getTextSize();
            loadStatusIcons(context);
        }
        InstanceState state = item.getState();
        // A null state throws NullPointerException at the switch. Any state other than the four
        // listed hides the status text.
        switch (state){
            case pass:
                showStatus(passDrawable,context.getString(R.string.bpm_pass),holder);
                break;
            case cancel:
                showStatus(cancelDrawable,context.getString(R.string.bpm_cancel),holder);
                break;
            case in_progress:
                showStatus(inProgressDrawable,context.getString(R.string.bpm_in_progress),holder);
                break;
            case error:
                showStatus(errorDrawable,context.getString(R.string.bpm_error),holder);
                break;
            default:
                holder.statText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * This must run after textSize is set, or unboxing it throws NullPointerException. Each icon
     * gets square bounds of textSize by textSize.
     */
    protected void loadStatusIcons(Context context){
        passDrawable = context.getResources().getDrawable(R.drawable.bpm_instance_pass);
        passDrawable.setBounds(0,0,textSize,textSize);
        cancelDrawable = context.getResources().getDrawable(R.drawable.bpm_instance_cancel);
        cancelDrawable.setBounds(0,0,textSize,textSize);
        inProgressDrawable = context.getResources().getDrawable(R.drawable.bpm_instance_in_progress);
        inProgressDrawable.setBounds(0,0,textSize,textSize);
        errorDrawable = context.getResources().getDrawable(R.drawable.bpm_instance_error);
        errorDrawable.setBounds(0,0,textSize,textSize);
    }

    protected void showStatus(Drawable drawable,CharSequence text,Holder holder){
        holder.statText.setVisibility(View.VISIBLE);
        holder.statText.setText(text);
        // setCompoundDrawables draws with the bounds already on the drawable, which is why
        // loadStatusIcons sets them; the same instance is shared by all rows.
        holder.statText.setCompoundDrawables(drawable,null,null,null);
    }

    @Override
    protected Holder createHolder(View rootView, int index, WorkflowInstanceVO item) {
        Holder holder = new Holder();
        holder.tagText = (TextView) rootView.findViewById(R.id.tag);
        holder.themeText = (TextView) rootView.findViewById(R.id.theme_text);
        holder.firstLine = rootView.findViewById(R.id.firstLine);
        holder.firstField = (TextView) rootView.findViewById(R.id.firstField);
        holder.firstField.setText("发  起  人");
        holder.firstValue = (TextView) rootView.findViewById(R.id.firstValue);
        holder.secondField = (TextView) rootView.findViewById(R.id.secondField);
        holder.secondField.setText("结束时间");
        holder.secondValue = (TextView) rootView.findViewById(R.id.secondValue);
        holder.secondLine = rootView.findViewById(R.id.secondLine);
        holder.thirdField = (TextView) rootView.findViewById(R.id.thirdField);
        holder.thirdValue = (TextView) rootView.findViewById(R.id.thirdValue);
        holder.thirdLine = rootView.findViewById(R.id.thirdLine);
        holder.thirdLine.setVisibility(View.GONE);
        holder.statText = (TextView) rootView.findViewById(R.id.stat_text);
        holder.divider = rootView.findViewById(R.id.divider_view);
        return holder;
    }

    protected class Holder{
        TextView tagText;
        TextView themeText;
        TextView firstField,firstValue;
        TextView secondField,secondValue;
        TextView thirdField,thirdValue;
        TextView statText;
        View divider;
        View firstLine,secondLine,thirdLine;
    }
}
