/*
 * Detail screen for rebate income records that adds nothing to the base detail activity except a
 * factory intent carrying detail_api_name and detail_id.
 */
package com.sybefen.plugin.crm.metadata.rebate.income;

import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.detail.MetaDataDetailAct;

public class RebateIncomeDetailActivity extends MetaDataDetailAct {
   public static Intent getIntent(Context context, String apiName, String id) {
        Intent intent = new Intent(context, RebateIncomeDetailActivity.class);
        intent.putExtra("detail_api_name", apiName);
        intent.putExtra("detail_id", id);
        return intent;
    }
}
