/*
 * Supplies the tab fragment for master-detail tabs, returning a CustomerAccountDetailMDTabFrag
 * built from the tab argument and the related tab objects instead of the generic fragment.
 */
package com.sybefen.plugin.crm.metadata.customeraccount;

import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragArg;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;

import java.util.List;

public class CustomerAccountDetailTabFragProvider extends DetailTabFragProvider {
    @Override
    protected DetailMDTabFrag createMDTabFragment(DetailTabFragArg arg, List<RefTabObject> refTabObjects) {
        return CustomerAccountDetailMDTabFrag.newInstance(arg, refTabObjects);
    }
}
