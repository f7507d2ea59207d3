/*
 * Master-detail tab fragment for price book products under a price book, with a fixed page size
 * and a table adapter that can show a footer. newInstance checks the argument type, stores the
 * reference tab objects and the show-all flag, and puts the argument into the fragment's bundle.
 */
package com.sybefen.plugin.crm.metadata.pricebook;

import android.os.Bundle;

import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragArg;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.metadata.CommonDetailMDTabFrag;
import com.sybefen.plugin.crm.metadata.baseview.TableListWithFooterAdapter;

import java.util.List;

/**
 * 价格表 -> 价格表产品
 *
 */
public class PriceBookDetailMDTabFrag extends CommonDetailMDTabFrag {

    /**
     * Page size returned by getPageSize: 20 rows per page.
     */
    protected int pageSize3 = 20;

    public static PriceBookDetailMDTabFrag newInstance(DetailTabFragArg arg, List<RefTabObject> refTabObjects, boolean isI_RemoteTab) {

        PriceBookDetailMDTabFrag detailMDTabFrag = new PriceBookDetailMDTabFrag();
        // A null arg returns a bare fragment with no arguments, no reference tabs and no show-all
        // flag set.
        if (arg != null) {
            // Any arg that is not a DetailMDFragArg fails at once with IllegalArgumentException.
            if (!(arg instanceof DetailMDTabFrag.DetailMDFragArg)) {
                throw new IllegalArgumentException("arg must be instanceof DetailMDFragArg");
            }
            detailMDTabFrag.setRefTabObjects(refTabObjects);
            detailMDTabFrag.setShowAll(isI_RemoteTab);

            Bundle args = new Bundle();
            args.putSerializable("key_frag_arg", arg);
            detailMDTabFrag.setArguments(args);
        }

        return detailMDTabFrag;
    }

    @Override
    protected int getPageSize() {
        return pageSize3;
    }

    @Override
    protected TableListAdapter createAdapter() {

        // The adapter is built with the price book api name.
        return new TableListWithFooterAdapter(getContext(), false, CoreObjType.PriceBook.apiName);
    }

}
