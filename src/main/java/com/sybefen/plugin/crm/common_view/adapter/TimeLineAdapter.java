/*
 * Binds a list of TimeLineItem records into a sticky-header list. Each row shows an item's clock
 * time, name and content. Rows are grouped under a date header whose id is the start of the item's
 * calendar day. setItems supplies the list and refreshes the view, and the list view then asks for
 * counts, rows, header ids and headers by position. Row and header views are reused through holder
 * objects kept in each view's tag.
 */
package com.sybefen.plugin.crm.common_view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.sticky_listview.StickyListHeadersAdapter;
import com.sybefen.cmviews.sticky_listview.StickyListHeadersListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TimeLineAdapter extends BaseAdapter implements StickyListHeadersAdapter, StickyListHeadersListView.OnStickyHeadChangedListener {
    private List<TimeLineItem> items;
    private Context context;
    /**
     * Day-level format. getHeaderId relies on it dropping hours and minutes so that all items of
     * one day collapse to one header.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * Shows only hour and minute, because the date is already shown in the header.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private OnContentClickListener contentClickListener;

    @Override
    public Object getItem(int position) {
        return getTimeLineItem(position);
    }

    public TimeLineAdapter(Context context) {
        this.context = context;
        init();
    }

    private void init() {

    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    /**
     * The list is kept by reference, so later edits to it need another notifyDataSetChanged before
     * they show.
     */
    public void setItems(List<TimeLineItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line_header, null);
            holder = new HeadHolder();
            holder.headTimeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.headLineImage = (ImageView) convertView.findViewById(R.id.line_img);
            // The holder is stored in the tag so a recycled header skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (HeadHolder) convertView.getTag();
        }

        holder.headTimeText.setText(dateFormat.format(getTimeLineItem(position).time));
        // The first header's line image runs only downward, and every later header's runs both
        // ways, so the timeline reads as one line.
        if (position == 0) {
            holder.headLineImage.setImageResource(R.drawable.time_line_green_bottom);
        } else {
            holder.headLineImage.setImageResource(R.drawable.time_line_green_top_bottom);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // Positions past the end all share header id 0 instead of reading outside the list.
        if (position >= getCount()) {
            return 0;
        }

        // Formatting to the day string and parsing it back cuts the timestamp to midnight of that
        // day in the device time zone. For example, items at 09:15 and 17:40 on the same day get
        // the same id and sit under one header.
        String s = dateFormat.format(getTimeLineItem(position).time);
        long time = 0;
        try {
            time = dateFormat.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = getTimeLineItem(position).time;
        }
        return time;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no positions before setItems.
        return items == null ? 0 : items.size();
    }

    /**
     * There is no bounds or null check, so callers pass only positions below getCount().
     */
    public TimeLineItem getTimeLineItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.timeText.setText(timeFormat.format(getTimeLineItem(position).time));
        holder.contentText.setText(getTimeLineItem(position).content);
        holder.nameText.setText(getTimeLineItem(position).name);
        //set spanable click listener here
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //personName clicked
                if (getTimeLineItem(position).relatedId != 0) {
                    // Runs only for a non-zero relatedId. The adapter's context must be an
                    // Activity here, or the cast throws.
                    Shell.sendMsg((Activity) context, getTimeLineItem(position).relatedId);
                }
            }
        });

        // Both click listeners are rebuilt on every bind and look the item up by the captured
        // position, so a recycled row acts on the item it now shows. Content taps reach the
        // listener only when one is registered and the item is clickable.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null && getTimeLineItem(position).clickable) {
                    contentClickListener.onContentClick(position, getTimeLineItem(position));
                }
            }
        });

        // Clickable items show the right-hand row and clear the movement method, so a tap falls
        // through to contentLayout. Other items use LinkMovementMethod so that clickable spans in
        // the content respond.
        if (getTimeLineItem(position).clickable) {
            holder.rightRow.setVisibility(View.VISIBLE);
            holder.contentText.setMovementMethod(null);
        } else {
            holder.rightRow.setVisibility(View.GONE);
            //set spanable click listener here
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        setDividerVisibility(holder, position);
        return convertView;
    }

    /**
     * The last row hides its lower line. INVISIBLE keeps the space the line takes, so the row
     * height stays the same.
     */
    private void setDividerVisibility(Holder holder, int position) {
        if (position == getCount() - 1) {
            holder.lineDown.setVisibility(View.INVISIBLE);
        } else {
            holder.lineDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the child views once per inflated row, so getView only rebinds data.
     */
    private Holder createHolder(View convertView) {
        Holder holder = new Holder();
        holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
        holder.contentText = (TextView) convertView.findViewById(R.id.content_text);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
        holder.rightRow = convertView.findViewById(R.id.right_row);
        holder.contentLayout = convertView.findViewById(R.id.content_layout);
        holder.lineImage = (ImageView) convertView.findViewById(R.id.line_img);
        holder.lineDown = (ImageView) convertView.findViewById(R.id.line_down);
        return holder;
    }

    @Override
    public void onStickyHeadChanged(View header, int headerPosition, int currentScrollY) {

    }

    @Override
    public void onStickyHeadScrolled(View stickyHead, View headPlaceHolder, int offset, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    class HeadHolder {
        TextView headTimeText;
        ImageView headLineImage;
    }

    class Holder {
        TextView timeText;
        TextView contentText;
        TextView nameText;
        View rightRow;
        View contentLayout;
        ImageView lineImage;
        ImageView lineDown;
    }

    /**
     * onContentClick receives the tapped row's position and its item from getView.
     */
    public interface OnContentClickListener {
        public void onHeadClick(int position, TimeLineItem item);

        public void onContentClick(int position, TimeLineItem item);
    }
}
