/*
 * Lays out a timeline with sticky headers. Each TimeLineItem becomes a row with its clock time,
 * content, optional description and extra text, a name, and the right_row view when the item is
 * selectable. Rows from the same calendar day sit under one date header. Grouping works through
 * getHeaderId, which maps each item's time to the start of its day, so the header list groups
 * consecutive rows with the same ID. Taps on the content area of a selectable item go to an
 * OnContentClickListener.
 */
package com.mibetra.fs.bpm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.sybefen.cmviews.sticky_listview.StickyListHeadersAdapter;
import com.sybefen.cmviews.sticky_listview.StickyListHeadersListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TimeLineAdapter extends BaseAdapter implements StickyListHeadersAdapter,
        StickyListHeadersListView.OnStickyHeadChangedListener {
    /**
     * This formatter is used both for header text and, by formatting and then parsing, to compute
     * header IDs; both steps use the default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private Context context;
    private List<TimeLineItem> items;
    /**
     * May be null, in which case content taps are ignored.
     */
    private OnContentClickListener listener;

    public TimeLineAdapter(Context context) {
        this.context = context;
        setup();
    }

    private void setup(){

    }

    public void setOnContentClickListener(OnContentClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onStickyHeadScrolled(View v, View header, int orientation, int l, int t, int oldl) {

    }

    /**
     * Replaces the list and redraws; null clears the timeline.
     */
    public void setItems(List<TimeLineItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadHolder headHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.bpm_item_time_line_header,null);
            headHolder = new HeadHolder();
            headHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            headHolder.lineImg = (ImageView) convertView.findViewById(R.id.line_img);
            convertView.setTag(headHolder);
        }else {
            headHolder = (HeadHolder) convertView.getTag();
        }
        headHolder.timeText.setText(dateFormat.format(getTimeLineItem(position).time));
        // The first header uses the bottom-only line image and later ones use the top-and-bottom
        // image, so no line appears above the first date.
        if(position==0){
            headHolder.lineImg.setImageResource(R.drawable.bpm_time_line_green_bottom);
        }else {
            headHolder.lineImg.setImageResource(R.drawable.bpm_time_line_green_top_bottom);
        }
        return convertView;
    }

    // items of the same day share one header: the id is the start of that day
    @Override
    public long getHeaderId(int position) {
        // An out-of-range position returns 0 instead of reading past the list.
        if(position>=getCount()){
            return 0L;
        }
        // Formatting to the date and parsing back drops the time of day. For example, items at
        // 09:00 and 18:00 on the same day both map to that day's midnight and share one header.
        String dateText = dateFormat.format(getTimeLineItem(position).time);
        long stamp;
        try {
            stamp = dateFormat.parse(dateText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the raw time is used, which gives that item a header ID of its
            // own.
            stamp = getTimeLineItem(position).time;
        }
        return stamp;
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    public TimeLineItem getTimeLineItem(int position){
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTimeLineItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.bpm_item_time_line,parent,false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        TimeLineItem item = getTimeLineItem(position);
        holder.timeText.setText(timeFormat.format(item.time));
        holder.contentText.setText(item.content);
        holder.nameText.setText(item.name);
        // The divider is hidden when the name is empty.
        holder.divView.setVisibility(TextUtils.isEmpty(item.name)?View.GONE:View.VISIBLE);
        if(TextUtils.isEmpty(item.contentDes)){
            holder.contentDes.setVisibility(View.GONE);
        }else {
            holder.contentDes.setText(item.contentDes);
            holder.contentDes.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(item.extraContent)){
            holder.extraContent.setVisibility(View.GONE);
        }else {
            holder.extraContent.setText(item.extraContent);
            holder.extraContent.setVisibility(View.VISIBLE);
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getTimeLineItem(position).status==0){

                }else {

                }
            }
        });
        // A new listener is set on each bind. It reads the item at this position when tapped and
        // fires only if a listener is set and the item is selectable.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null && getTimeLineItem(position).selectable){
                    listener.onContentClick(position,getTimeLineItem(position));
                }
            }
        });
        // right_row is shown under the same selectable condition that enables the content tap.
        if(getTimeLineItem(position).selectable){
            holder.rightRow.setVisibility(View.VISIBLE);
        }else {
            holder.rightRow.setVisibility(View.GONE);
        }
        updateLineVisibility(holder,position);
        return convertView;
    }

    private void updateLineVisibility(Holder holder,int position){
        // The downward line is hidden on the last row so the timeline ends at the final entry;
        // INVISIBLE keeps its space.
        if(position==getCount()-1){
            holder.lineDown.setVisibility(View.INVISIBLE);
        }else {
            holder.lineDown.setVisibility(View.VISIBLE);
        }
    }

    private Holder createHolder(View rootView){
        Holder holder = new Holder();
        holder.timeText = (TextView) rootView.findViewById(R.id.time_text);
        holder.contentText = (TextView) rootView.findViewById(R.id.content_text);
        holder.contentDes = (TextView) rootView.findViewById(R.id.content_des);
        holder.extraContent = (TextView) rootView.findViewById(R.id.extra_content);
        holder.nameText = (TextView) rootView.findViewById(R.id.name_text);
        holder.rightRow = rootView.findViewById(R.id.right_row);
        holder.contentLayout = rootView.findViewById(R.id.content_layout);
        holder.lineImg = (ImageView) rootView.findViewById(R.id.line_img);
        holder.lineDown = (ImageView) rootView.findViewById(R.id.line_down);
        holder.divView = rootView.findViewById(R.id.div_view);
        return holder;
    }

    @Override
    public void onStickyHeadChanged(View header, int index, int offset) {

    }

    /**
     * Receives the tapped position together with its item.
     */
    public interface OnContentClickListener{
        void onContentClick(int position, TimeLineItem item);
    }

    private class HeadHolder{
        TextView timeText;
        ImageView lineImg;
    }

    private class Holder{
        TextView timeText, contentText,contentDes,extraContent, nameText;
        View contentLayout, rightRow,divView;
        ImageView lineImg,lineDown;
    }
}
