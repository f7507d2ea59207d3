/*
 * Base list adapter that draws each item as a title with an optional arrow and checkbox.
 * Subclasses override the protected hooks to supply labels, values, child status, checkability and
 * the checkbox click action. By default every row shows an arrow and no row shows a checkbox, and
 * labels and values come from toString.
 */
package com.mibetra.fs.metadata.modify.duplicate_select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;

import java.util.List;

/**
 * 多级枚举项伪选点击详情弹出层适配器
 */
public class ListSelectedAdapter extends BaseAdapter {
    private List items;
    private boolean showChildArrow=true;
    private boolean showCheckbox=false;
    private Context context;
    /**
     * Value of the checked item; a row shows the selected checkbox when its item value equals
     * this, and a null value matches an item whose value is also null.
     */
    private String selectedValue;

    public ListSelectedAdapter(Context context){
        this.context=context;
    }
    /**
     * Replaces the items and the selection together and redraws; a null list shows no rows.
     */
    public void setData(List items,String selectedVal) {
        this.items = items;
        this.selectedValue=selectedVal;
        notifyDataSetChanged();
    }

    /**
     * 重新单选显示
     */
    public void setSelectedValue(String selectedId){
        this.selectedValue = selectedId;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected String getItemLabel(Object item, int position){
        return item.toString();
    }

    /**
     * The value to be selected
     */
    protected String getItemValue(Object item, int position){
        return item.toString();
    }
    protected boolean hasChildren(Object item, int position){
        return showChildArrow;
    }
    protected boolean isCheckable(Object item, int position){
        return showCheckbox;
    }
    /**
     * Called only from a checkbox tap, never from a row tap; empty by default.
     */
    protected void onItemClicked(Object item, int position){

    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // Rows are inflated once and reused with their view holder kept in the tag, so every
        // visibility and background below must be reset on each bind.
        if (view == null) {
            view= LayoutInflater.from(context).inflate(R.layout.meta_item_model_seleted,null);
            holder=createHolder(view);
            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }
        if (hasChildren(getItem(position),position)){
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }else{
            holder.arrowIcon.setVisibility(View.GONE);
        }

        if (isCheckable(getItem(position),position)){
            holder.checkBox.setVisibility(View.VISIBLE);
            if (TextUtils.equals(getItemValue(getItem(position), position),selectedValue)){
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_selected);
            }else{
                holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
            }
            // The listener is set again on every bind so that a reused row reports its current
            // position, not the one it was first made for.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(getItem(position),position);
                }
            });
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.title.setText(getItemLabel(getItem(position),position));
        return view;
    }

    private Holder createHolder(View view) {
        Holder result=new Holder();
        result.title=(TextView)view.findViewById(R.id.content_textView);
        result.arrowIcon=view.findViewById(R.id.icon_image);
        result.checkBox=(ImageView) view.findViewById(R.id.cb_select);
        return result;
    }
    class Holder{
        TextView title;
        View arrowIcon;
        ImageView checkBox;
    }
}
