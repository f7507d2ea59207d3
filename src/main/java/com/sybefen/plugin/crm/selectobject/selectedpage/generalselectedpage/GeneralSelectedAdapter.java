/*
 * Shows each selected SelectObjectBean as a row whose body is a model view from the shared
 * select-object view controller. createItemView inflates a generic row, and createHolder places
 * the controller's view in the row's container and binds the check box and divider. updateItem
 * then rebinds that same model view to a fresh ListBean for the current position.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;

public class GeneralSelectedAdapter extends BaseSelectedObjAdapter<SelectObjectBean, GeneralSelectedHolder> {
    private ObjListViewController viewController;

    public GeneralSelectedAdapter(Context context, IRemoveSelectedData<SelectObjectBean> callback) {
        super(context, callback);
        // The controller is fetched once per adapter from CrmConfig's provider and reused for
        // every row.
        viewController = CrmConfig.viewControllerProvider.getSelectObjectViewController();
    }

    @Override
    protected View createItemView(Context context, int position, SelectObjectBean itemData) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_object, null, false);
        return view;
    }

    @Override
    protected GeneralSelectedHolder createHolder(View convertView, int position, SelectObjectBean itemData) {
        GeneralSelectedHolder holder = new GeneralSelectedHolder();
        // The ListBean combines the bean's mType, the bean itself and the item id as a decimal
        // string; updateItem builds it the same way, so creation and rebinding agree.
        holder.modelView = viewController.createModelView(context, new ListBean(itemData.mType, itemData, getItemId(position) + ""));
        holder.container = (ViewGroup) convertView.findViewById(R.id.item_container);
        // If the controller returns no model view, the container is left empty.
        if (holder.modelView != null) {
            holder.container.addView(holder.modelView.getView());
        }
        holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_select);
        holder.itemContainer = holder.container;
        holder.divider = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
        return holder;
    }

    @Override
    protected void updateItem(GeneralSelectedHolder holder, int position, SelectObjectBean itemData) {
        viewController.updateModelView(holder.modelView, new ListBean(itemData.mType, itemData, getItemId(position) + ""));
    }

}
