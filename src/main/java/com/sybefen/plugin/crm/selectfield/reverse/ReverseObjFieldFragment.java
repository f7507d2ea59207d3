/*
 * Fragment that lists the fields currently picked and lets the user remove them. Its MOPCounter
 * argument is turned into a CrmObjFieldPicker through MOPController in initContent. The presenter
 * reads the selection from that picker and writes removals back to it. When a row is removed, the
 * adapter's callback passes the new list to presenter.deleteList.
 */
package com.sybefen.plugin.crm.selectfield.reverse;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker;
import com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

import java.util.List;

/**
 * 反选字段Fragment
 */

public class ReverseObjFieldFragment extends BaseSelectedObjFragment<IObjFieldInfo> implements
        ReverseObjFieldContract.FieldReverseView {

    /**
     * Stays null if the fragment has no arguments. ReverseObjFieldPresenter skips deletes while
     * this is null.
     */
    private CrmObjFieldPicker picker;

    public static ReverseObjFieldFragment newInstance(MOPCounter counter) {
        ReverseObjFieldFragment fragment = new ReverseObjFieldFragment();
        Bundle bundle = new Bundle();
        // This uses the same "key_counter" key that initContent reads back.
        bundle.putSerializable("key_counter", counter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // Turns off the list's built-in divider. The row layout has its own iv_bottom_line view.
        getListView().setDividerHeight(0);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if(getArguments() != null){
            MOPCounter counter = (MOPCounter) getArguments().getSerializable("key_counter");
            // The counter selects which picker instance is used, so this screen edits the same
            // selection its caller set up.
            picker = MOPController.obtainPickerByCounter(counter, CrmObjFieldPicker.class);
        }
    }

    @Override
    protected SelectedPageContract.SelectedPagePresenter<IObjFieldInfo> createPresenter() {
        return new ReverseObjFieldPresenter(this);
    }

    @Override
    protected BaseSelectedObjAdapter createAdapter() {
        return new ReverseObjFieldAdapter(fragmentActivity, new BaseSelectedObjAdapter.IRemoveSelectedData<IObjFieldInfo>() {
            @Override
            public void remove(List<IObjFieldInfo> newData) {
                // `presenter` is inherited from the base fragment. Removals go through it, so the
                // picker stays the source of truth.
                presenter.deleteList(newData);
            }
        });
    }

    @Override
    public CrmObjFieldPicker getPicker() {
        return picker;
    }
}
