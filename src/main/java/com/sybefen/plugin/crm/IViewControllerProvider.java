/*
 * Supplies the CRM object list, detail, related-object, related-list-item and select-object view
 * controllers; only the related-object controller takes a view to build.
 */
package com.sybefen.plugin.crm;

import com.sybefen.plugin.crm.commondetail.ObjDetailViewController;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.relationobj.RelationObjController;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;

public interface IViewControllerProvider {

    ObjListViewController getObjListViewController();

    ObjDetailViewController getDetailObjViewController();

    RelationObjController getRelationObjViewController(RelationObjContract.View view);

    ObjListViewController getRelationListItemViewController();

    ObjListViewController getSelectObjectViewController();

}
