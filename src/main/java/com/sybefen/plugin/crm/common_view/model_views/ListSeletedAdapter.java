/*
 * An adapter that shows a list of arbitrary objects, each row with text and either an expand icon
 * or a checkbox. Subclasses override getItemText, getItemCode and isExpandable to read their own
 * item type; by default, text and code both use toString. A checkbox is ticked when the item's
 * code equals selectedCode.
 */
package com.sybefen.plugin.crm.common_view.model_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

import java.util.List;

public class ListSeletedAdapter extends BaseAdapter {

    private List items;
    /**
     * Never reassigned, so the default isExpandable always returns true and the base class shows
     * icons on every row.
     */
    private boolean expandable = true;

    private Context context;
    private String selectedCode;

    public ListSeletedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the list; call it before the adapter is set on a list, or follow it with
     * notifyDataSetChanged.
     */
    public void setData(List items, String selectedCode) {
        this.items = items;
        this.selectedCode = selectedCode;
    }

    /**
     * Also does not notify, so callers must call notifyDataSetChanged afterwards, as
     * DuplicateSeletedFragment does.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    protected String getItemText(Object obj, int position) {
        return obj.toString();
    }

    protected String getItemCode(Object obj, int position) {
        return obj.toString();
    }

    protected boolean isExpandable(Object obj, int position) {
        return expandable;

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_model_seleted, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Expandable rows hide the checkbox and leave its checked state untouched.
        if (isExpandable(getItem(position), position)) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // TextUtils.equals treats two nulls as equal, so a null code matches a null selection.
            holder.checkBox.setChecked(TextUtils.equals(getItemCode(getItem(position), position), selectedCode));
        }

        holder.textView.setText(getItemText(getItem(position), position));

        return convertView;
    }

    class Holder {
        TextView textView;
        View iconView;
        CheckBox checkBox;
    }

    private Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.textView = (TextView) view.findViewById(R.id.content_textView);
        holder.iconView = view.findViewById(R.id.icon_image);
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        return holder;

    }
}
