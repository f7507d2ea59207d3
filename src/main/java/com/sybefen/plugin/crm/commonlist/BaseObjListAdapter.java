/*
 * Generic ListView adapter that turns each data item into a CrmModelView placed inside an inflated
 * row, with an optional checkbox and a separator. A subclass supplies the ObjListViewController,
 * which creates model views from a ListBean and picks the presenter that rebinds them; buildBean
 * converts each item into that bean. getView builds a Holder only for new rows and otherwise reads
 * it back from the view tag. bindHolder then refreshes content, checkbox and separator.
 */
package com.sybefen.plugin.crm.commonlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseObjListAdapter<Data> extends BaseAdapter {
    protected Context context;
    private ServiceObjectType objectType;
    /**
     * This runs with the field initializers, before the subclass constructor body and the
     * subclass's own field initializers, so createViewController must not rely on subclass
     * instance state.
     */
    private ObjListViewController viewController = createViewController();
    protected List<Data> items;
    private boolean checkable = false;

    private CheckedPicker<Data> picker;

    public BaseObjListAdapter(Context context, ServiceObjectType objectType) {
        this(context, objectType, false, null);
    }

    public BaseObjListAdapter(Context context, ServiceObjectType objectType, boolean checkable, CheckedPicker<Data> picker) {
        this.context = context;
        this.objectType = objectType;
        this.checkable = checkable;
        this.picker = picker;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setPicker(CheckedPicker<Data> picker) {
        this.picker = picker;
    }

    public void setItems(List<Data> items) {
        this.items = items;
    }

    public void replaceItems(List<Data> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Adds to the list last given to setItems or replaceItems, so that list object itself grows
     * and must accept additions; a new ArrayList is used only when none was set.
     */
    public void appendItems(List<Data> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Data getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and buildBean turns it into the bean's string id; for
        // example, position 3 gives "3".
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Data data = getItem(position);
        Holder holder = null;
        if (convertView == null) {
            convertView = createItemView(context, position, data);
            holder = createHolder(convertView, position, data);
            // The tag is set on the view that decorateView returns, since a subclass may wrap the
            // row in a new view.
            convertView = decorateView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindHolder(holder, position, data);
        return convertView;
    }

    protected View decorateView(View convertView, Holder holder) {
        return convertView;
    }

    protected View createItemView(Context context, int position, Data data) {
        return LayoutInflater.from(context).inflate(R.layout.item_common_object, null, false);
    }

    protected ListBean buildBean(ServiceObjectType objectType, Data data, int position) {
        ListBean bean = new ListBean(objectType, data, getItemId(position) + "");
        return bean;
    }

    protected void bindHolder(Holder holder, int position, Data data) {
        // createHolder already tries to build the model view, so this branch runs only when that
        // attempt returned null. Otherwise the existing view is updated through the presenter the
        // controller picks for the row's bean.
        if (holder.modelView == null) {
            holder.modelView = viewController.createModelView(context, buildBean(objectType, data, position));
            if (holder.modelView != null) {
                holder.container.addView(holder.modelView.getView());
            }
        } else {
            ListBean b1 = buildBean(objectType, data, position);
            ListBean b2 = buildBean(objectType, data, position);
            viewController.getModelViewPresenter(b2).updateIfAccepted(holder.modelView, b1);
        }

        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Without a picker, the checkbox is shown but its background is left as it was.
            if (picker != null) {
                if (picker.isPicked(data)) {
                    holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_selected);
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.common_checkbox_normal);
                }
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (holder.modelView != null && holder.modelView.getDividerView() != null) {
            // The last row hides its separator: with 5 rows, position 4 gets none and positions 0
            // to 3 get one. A model view with its own divider uses that divider at a fixed height
            // of 1dp; otherwise the row's bottom line image is toggled.
            if (position == getCount() - 1) {
                holder.modelView.setIsShowDivider(false);
            } else {
                holder.modelView.setIsShowDivider(true);
            }
            holder.modelView.getDividerView().getLayoutParams().height = FSScreen.dip2px(holder.modelView.getContext(), 1);
        } else {
            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    protected Holder createHolder(View view, int position, Data data) {
        Holder holder = new Holder();
        holder.modelView = viewController.createModelView(context, buildBean(objectType, data, position));
        holder.container = (ViewGroup) view.findViewById(R.id.item_container);
        if (holder.modelView != null) {
            holder.container.addView(holder.modelView.getView());
        }
        holder.checkBox = (ImageView) view.findViewById(R.id.cb_select);
        holder.bottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
        return holder;
    }

    public abstract ObjListViewController createViewController();

    /**
     * Per-row references cached in the row's tag, so later binds skip findViewById.
     */
    class Holder {
        CrmModelView modelView;
        ImageView checkBox, bottomLine;
        ViewGroup container;
    }

    /**
     * Decides for each item whether its row shows the selected or the normal checkbox drawable.
     */
    public interface CheckedPicker<T> {
        boolean isPicked(T element);

        boolean onlyChooseOne();
    }
}
