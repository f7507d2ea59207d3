/*
 * Adapts object fields into list rows. Each row has a checkbox image, a field view and a divider
 * line. createHolder runs once per inflated row: it looks up the row's views and adds a field view
 * from the creator to the row container. bindHolder then updates a row for its position. It sets
 * the checkbox from ICheckedInspector, hides the divider on the last row and refreshes the field
 * view with the item.
 */
package com.sybefen.plugin.crm.selectfield.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.mibetra.fs.pluginapi.crm.controller.objfield.view.IObjFieldView;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

public class SelectObjFieldAdapter extends BaseListAdapter<IObjFieldInfo, SelectObjFieldAdapter.ViewHolder> {

    static class ViewHolder {
        ImageView checkBox;
        ViewGroup container;
        IObjFieldView<IObjFieldInfo> objFieldView;
        View bottomLine;
    }

    private ICheckedInspector checkedInspector;
    private IObjFieldViewCreator viewCreator;

    public SelectObjFieldAdapter(Context context, ICheckedInspector inspector, IObjFieldViewCreator creator) {
        super(context);
        checkedInspector = inspector;
        viewCreator = creator;
    }

    @Override
    protected View createItemView(Context context, int position, IObjFieldInfo obj) {
        // Inflates with no parent, so the row's layout params are not resolved against the list.
        return LayoutInflater.from(context).inflate(R.layout.item_obj_field_layout, null);
    }

    @Override
    protected void bindHolder(ViewHolder holder, int position, IObjFieldInfo obj) {
        // For a null item, bindHolder changes nothing, so a reused row keeps its previous content.
        if (obj != null) {
            // With no inspector, every row shows the unchecked image.
            boolean selected = checkedInspector != null && checkedInspector.isFieldSelected(obj);
            holder.checkBox.setBackgroundResource(selected ? R.drawable.common_checkbox_selected : R.drawable.common_checkbox_normal);
            // The divider is hidden only on the final row. For example, with getCount() 5,
            // position 4 hides it and positions 0 to 3 show it.
            holder.bottomLine.setVisibility(position == (getCount() - 1) ? View.GONE : View.VISIBLE);
            if (holder.objFieldView != null) {
                holder.objFieldView.updateObjFieldView(obj);
            }
        }
    }

    @Override
    protected ViewHolder createHolder(View convertView, int position, IObjFieldInfo obj) {
        ViewHolder holder = new ViewHolder();
        holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_select);
        holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);
        holder.container = (ViewGroup) convertView.findViewById(R.id.item_view_container);
        if (viewCreator != null) {
            // One field view is made per holder and reused across binds. updateObjFieldView swaps
            // in each row's item.
            holder.objFieldView = viewCreator.createObjFieldView();
        }
        if (holder.objFieldView != null && holder.objFieldView.getObjFieldView() != null) {
            View mainView = holder.objFieldView.getObjFieldView();
            // A text-based field view is kept to one line and ends with an ellipsis when it is too
            // long.
            if (mainView instanceof TextView) {
                ((TextView) mainView).setSingleLine(true);
                ((TextView) mainView).setEllipsize(TextUtils.TruncateAt.END);
            }
            // The view is added only once, at holder creation. This relies on the layout providing
            // item_view_container.
            holder.container.addView(mainView);
        }
        return holder;
    }

    public interface ICheckedInspector {
        boolean isFieldSelected(IObjFieldInfo obj);
    }

    public interface IObjFieldViewCreator {
        IObjFieldView<IObjFieldInfo> createObjFieldView();
    }
}
