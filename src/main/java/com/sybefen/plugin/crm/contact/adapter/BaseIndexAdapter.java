/*
 * Base list adapter that wraps each row built by a subclass inside a shared outer layout, which
 * holds an index divider that is shown or hidden per row. getView inflates the outer layout once
 * per recycled view and caches its parts in a holder. It then asks createContentView for the inner
 * row: the first time it passes null, and afterwards it passes the content view built earlier so
 * the subclass can rebind it. Sections come from the subclass's getSectionForPosition. A row opens
 * a section when it is the first row or its section differs from the row before, and only then
 * does its divider show.
 */
package com.sybefen.plugin.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public abstract class BaseIndexAdapter extends BaseAdapter implements SectionIndexer {
    protected final int normalType = 0;
    protected final int sectionType = 1;
    protected Context context;
    //分割线背景资源id
    private int backgroundRes;

    public BaseIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only views inflated after this call pick up the background, because getView applies it only
     * when it creates a new outer view; zero leaves the layout's own background.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_base_index, null);
            holder = new Holder();
            holder.rootLayout = (ViewGroup) convertView.findViewById(R.id.root_view);
            // The subclass gets null here, so it builds a fresh content view, which is kept in the
            // holder for later rebinding.
            holder.contentView = createContentView(position, null, holder.rootLayout);
            holder.rootLayout.addView(holder.contentView);
            holder.dividerLayout = convertView.findViewById(R.id.dividerLayout);
            holder.indexText = (TextView) convertView.findViewById(R.id.txtSideBarIndex);
            if (backgroundRes != 0) {
                holder.dividerLayout.setBackgroundResource(backgroundRes);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // The return value is ignored, so the subclass must rebind the passed content view in
            // place; a new view returned here would never be shown.
            createContentView(position, holder.contentView, holder.rootLayout);
        }
        if (getItemType(position) == sectionType) {
            holder.dividerLayout.setVisibility(View.VISIBLE);
            // Section values are character codes, e.g. 65 is printed as "A".
            holder.indexText.setText("" + (char) getSectionForPosition(position));
        } else {
            holder.dividerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public abstract View createContentView(int position, View convertView, ViewGroup parent);

    public int getItemType(int position) {
        if (position == 0) {
            return sectionType;
        }
        // Example: rows whose sections are A, A, B get the types section, normal, section.
        if (getSectionForPosition(position - 1) != getSectionForPosition(position)) {
            return sectionType;
        }
        return normalType;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first row with the requested section, or -1 when no row has
        // it.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getSectionForPosition(i) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    private class Holder{
        ViewGroup rootLayout;//最外部layout
        View contentView;
        View dividerLayout;//分割线布局，包括索引
        TextView indexText;
    }
}
