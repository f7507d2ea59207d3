/*
 * Base for list adapters that applies the view-holder pattern: getView creates an item view and a
 * holder only when no recycled view is offered, stores the holder as that view's tag, and binds
 * the item on every call. Subclasses supply createItemView, createHolder and bindHolder.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<Data,Holder> extends BaseAdapter{

    protected Context context;

    protected List<Data> items;

    public BaseListAdapter(Context context){
        this.context=context;
    }

    public BaseListAdapter(Context context,List<Data> items){
        this.context=context;
        this.items=items;
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged for the change to show.
     */
    public void setItems(List<Data> items){
        this.items=items;
    }

    public void updateItems(List<Data> items){
        this.items=items;
        notifyDataSetChanged();
    }

    /**
     * Adds into the list object held by the adapter, so a list passed in earlier is itself
     * modified.
     */
    public void appendItems(List<Data> _list){
        if(items == null){
            items=new ArrayList<>();
        }
        items.addAll(_list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return items==null? 0 :items.size();
    }

    @Override
    public Data getItem(int position){
        return items.size()> position ? items.get(position): null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position,View convertview,ViewGroup group){
        Holder holder=null;
        Data item=getItem(position);
        if(convertview==null){
            View itemView=createItemView(context,position,item);
            holder= createHolder(itemView,position,item);
            // attachHolder may wrap itemView; the tag goes on the returned view, which is what
            // comes back as convertview on reuse.
            convertview=attachHolder(itemView, holder);
            convertview.setTag(holder);
        }else{
            holder=(Holder)convertview.getTag();
        }

        bindHolder(holder,position,item);
        return convertview;
    }

    protected View attachHolder(View itemView, Holder holder) {
        return itemView;
    }

    protected abstract View createItemView(Context context,int postion,Data item);

    protected abstract Holder createHolder(View view,int postion,Data item);

    protected abstract void bindHolder(Holder holder,int postion,Data item);

}
