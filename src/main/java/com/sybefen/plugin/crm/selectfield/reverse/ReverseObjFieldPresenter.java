/*
 * Keeps the picker's selection and the view in sync. It registers itself as the view's presenter
 * on construction. It unpicks entries the user removes, then redraws from the picker's selected
 * list.
 */
package com.sybefen.plugin.crm.selectfield.reverse;

import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 反选的数据操作类
 */

public class ReverseObjFieldPresenter implements ReverseObjFieldContract.FieldReversePresenter {

    private ReverseObjFieldContract.FieldReverseView view;

    public ReverseObjFieldPresenter(ReverseObjFieldContract.FieldReverseView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void deleteList(List<IObjFieldInfo> newData) {
        if(view.getPicker() != null){
            // newData must be an ArrayList because of the cast. pickBatch is called with false,
            // and start() then refreshes the view from the updated selection.
            view.getPicker().pickBatch((ArrayList<IObjFieldInfo>) newData, false);
            start();
        }
    }

    @Override
    public void start() {
        // This reads getPicker() without a null check, so the picker must be set before start()
        // runs.
        view.updateView(view.getPicker().getSelectedList());
    }
}
