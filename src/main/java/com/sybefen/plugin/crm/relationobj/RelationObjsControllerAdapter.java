/*
 * List adapter for relation-object beans. It gets its row controller from the configured
 * controller provider, passing in the contract view, and sorts rows into view types by object
 * type.
 */
package com.sybefen.plugin.crm.relationobj;

import android.content.Context;

import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.common_view.BaseModelControllerAdapter;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public class RelationObjsControllerAdapter extends BaseModelControllerAdapter<RelationObjBean, Object> {

    private RelationObjContract.View contractView;

    public RelationObjsControllerAdapter(Context context, RelationObjContract.View contractView) {
        super(context);
        this.contractView = contractView;
    }

    @Override
    public IModelViewController<RelationObjBean, Object> createController() {
        return CrmConfig.viewControllerProvider.getRelationObjViewController(contractView);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose beans share an objectType value share a view type, so recycled row views stay
        // with one object type.
        return getItem(position).objectType.value;
    }
}
