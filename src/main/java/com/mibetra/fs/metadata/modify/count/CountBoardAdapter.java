/*
 * Turns CountResult items into label and value rows inflated from item_count_board. The list path
 * goes through createItemView, createHolder and bindHolder. createBoundHolder builds and fills a
 * single row outside any list, which CountBoardMView uses in show mode. Both paths look up their
 * views through findHolderViews.
 */
package com.mibetra.fs.metadata.modify.count;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.sybefen.cmviews.BaseListAdapter;

import java.util.List;

public class CountBoardAdapter extends BaseListAdapter<CountResult, CountBoardAdapter.Holder> {

    public CountBoardAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int position, CountResult item) {
        // A null parent means the layout params on the XML root are ignored, so the parent view
        // applies its own defaults.
        return LayoutInflater.from(context).inflate(R.layout.item_count_board, null);
    }

    /**
     * Returns the adapter's own items field rather than a copy, so callers see and share the live
     * list.
     */
    public List<CountResult> getResults(){
        return items;
    }

    @Override
    protected void bindHolder(Holder holder, int position, CountResult item) {
        holder.labelView.setText(item.cuntFormField.getLabel());
        holder.valueView.setText(item.value);
    }

    @Override
    protected Holder createHolder(View view, int position, CountResult item) {
        Holder holder = new Holder();
        findHolderViews(view, holder);

        return holder;
    }

    private void findHolderViews(View view, Holder holder) {
        holder.labelView = (TextView) view.findViewById(R.id.fieldName);
        holder.valueView = (TextView) view.findViewById(R.id.fieldValue);
        holder.rootView = view;
    }

    /**
     * Position is passed as 0 because createItemView ignores it. The two setText calls repeat
     * bindHolder, so a change to how a row is bound must be made in both places.
     */
    public Holder createBoundHolder(CountResult item){
        View view = createItemView(context, 0, item);
        Holder holder = new Holder();
        findHolderViews(view, holder);
        holder.labelView.setText(item.cuntFormField.getLabel());
        holder.valueView.setText(item.value);
        return holder;
    }

    public class Holder {
        public TextView labelView;
        public View rootView;
        public TextView valueView;
    }
}
