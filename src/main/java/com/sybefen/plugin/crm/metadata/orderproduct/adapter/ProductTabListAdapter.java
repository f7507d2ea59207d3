/*
 * Supplies the table rows for order products. Each row is an OrderProductTableItemMVGroup built
 * with the adapter's edit mode. Each rebind runs the base update first and then hides the row's
 * right container when not in edit mode.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.adapter;

import android.content.Context;

import com.mibetra.fs.metadata.modify.modelviews.table.TableItemMVGroup;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListItemArg;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.metadata.orderproduct.views.OrderProductTableItemMVGroup;

public class ProductTabListAdapter extends TableListAdapter {

    @Override
    public ModelView createModelView(Context context, int position, TableListItemArg arg) {
        // Creation goes through newItemView, which uses neither position nor arg.
        return newItemView(context, position, arg);
    }

    @Override
    public void updateModelView(ModelView itemView, int position, TableListItemArg arg) {
        bindModelView(itemView, position, arg);
    }

    public ProductTabListAdapter(Context context, boolean editMode) {
        super(context, editMode);
    }

    public void bindModelView(ModelView view, int position, TableListItemArg arg) {
        // This calls the base method directly, because calling this.updateModelView here would
        // re-enter bindModelView and recurse without end.
        super.updateModelView(view, position, arg);
        // A view that is not a TableItemMVGroup gets only the base binding.
        if (view instanceof TableItemMVGroup) {
            TableItemMVGroup itemView = (TableItemMVGroup)view;
            if (!editMode) {
                itemView.setRightContainerVisible(false);
            }
        }
    }

    public ModelView newItemView(Context context, int position, TableListItemArg arg) {
        return new OrderProductTableItemMVGroup(context, editMode);
    }
}
