/*
 * Adapts a list of WebMenuItem2 to a ListView with two row layouts, one for ITEM and one for
 * SEPARATOR, chosen by each item's type. The view type is the enum ordinal and the type count is
 * the enum size, so the ListView hands back recycled rows built for the same type. Item rows keep
 * their TextView in an ItemViewHolder stored as the view tag, and separator rows are reused as
 * they are. A null list behaves as empty.
 */
package com.sybefen.plugin.crm.webmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.crmstyleviews.R;

import java.util.List;

public class WebMenuListAdapter2 extends BaseAdapter {

    private static final String TAG = WebMenuListAdapter2.class.getSimpleName().toString();

    private LayoutInflater inflater;
    private List<WebMenuItem2> items;

    /**
     * The list is kept as passed, not copied.
     */
    WebMenuListAdapter2(Context context, List<WebMenuItem2> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int i) {
        return items!=null?items.get(i):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or past the count returns 0, the SEPARATOR ordinal.
        return getCount()>position?items.get(position).getType().ordinal():0;
    }

    @Override
    public int getViewTypeCount() {
        // This is 2 with the two ItemType constants.
        return WebMenuItem2.ItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position is treated as ITEM, and getItemView then returns convertView
        // unchanged, possibly null.
        WebMenuItem2.ItemType type = WebMenuItem2.ItemType.ITEM;
        if(getCount()>position){
            type = items.get(position).getType();
        }
        switch (type){
            case ITEM:{
                convertView = getItemView(position, convertView);
                break;
            }
            case SEPARATOR:{
                convertView = getSeparatorView(convertView);
                break;
            }
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    private View getItemView(int position, View convertView){
        ItemViewHolder holder;
        if(getCount()>position){
            if(convertView == null){
                holder = new ItemViewHolder();
                // Inflated with no parent, so layout_ attributes on the XML root are not applied.
                convertView = inflater.inflate(R.layout.web_menu_item, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.tv_web_menu_item);
                convertView.setTag(holder);
            }
            else{
                holder = (ItemViewHolder)convertView.getTag();
            }
            if(items!=null && items.size()>0) {
                WebMenuItem2 item = items.get(position);
                holder.textView.setText(item.getTitle());
            }
        }
        return convertView;
    }

    private View getSeparatorView(View convertView){
        // Separators bind no data, so a recycled separator row is returned as is.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.web_menu_separator,null);
        }
        return convertView;
    }

    public static class ItemViewHolder {
        TextView textView;
    }
}
