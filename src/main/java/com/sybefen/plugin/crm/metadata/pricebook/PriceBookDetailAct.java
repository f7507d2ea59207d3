/*
 * Detail screen for price book records that differs from the base detail activity only by
 * supplying PriceBookDetailTabFragProvider to choose each tab's fragment. getIntent packs the api
 * name and id as detail_api_name and detail_id.
 */
package com.sybefen.plugin.crm.metadata.pricebook;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.detail.MetaDataDetailAct;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;

public class PriceBookDetailAct extends MetaDataDetailAct {

    public static Intent getIntent(Context context, String apiName, String id) {
        Intent intent = new Intent(context, PriceBookDetailAct.class);
        intent.putExtra("detail_api_name", apiName);
        intent.putExtra("detail_id", id);
        return intent;
    }

    @Override
    protected DetailTabFragProvider createFragmentProvider() {
        return new PriceBookDetailTabFragProvider();
    }

}
