/*
 * Order product table component that swaps in the product list adapter and a SelectProductAction
 * as its lookup action, wiring them to the base class's edit listener and lookup callback. Rules
 * configuration set later is kept for edit intents and forwarded to the selection action.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.metadata.modify.master_detail.MultiEditConfig;
import com.mibetra.fs.metadata.modify.modelviews.componts.TableComponentMView;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.metadata.orderproduct.action.SelectProductAction;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.OrderProductMultiFormEditAct;
import com.sybefen.plugin.crm.metadata.orderproduct.adapter.ProductTabListAdapter;

public class OrderProductTableComponentMView extends TableComponentMView {
    private RulesCallBackConfig rulesConfig;
    private SelectProductAction selectProductAction;

    public OrderProductTableComponentMView(Context context) {
        super(context);
        listAdapter = new ProductTabListAdapter(context, true);
        listAdapter.setEditListener(editListener);

        // The context is cast to Activity, so this view must be built with an Activity context.
        selectProductAction = new SelectProductAction((Activity)context);
        lookupAction = selectProductAction;
        lookupAction.setCallBack(lookupCallBack);
    }

    @Override
    protected Intent createEditIntent(MultiEditConfig editConfig) {
        // Passes whatever rules config was last set, which is null until setRulesConfig is called.
        return OrderProductMultiFormEditAct.getIntent(getContext(), editConfig, rulesConfig);
    }

    public void setRulesConfig(RulesCallBackConfig config) {
        this.rulesConfig = config;
        // The config is also applied to the selection action while it is still the lookup action.
        if(lookupAction instanceof SelectProductAction)
            selectProductAction.applyRulesConfig(config);
    }

    public void refreshOnVisible(boolean isVisible) {
        // Items are cleared only when the view becomes visible; becoming hidden keeps them.
        if (selectProductAction != null && isVisible) {
            clearItems();
        }
    }

}
