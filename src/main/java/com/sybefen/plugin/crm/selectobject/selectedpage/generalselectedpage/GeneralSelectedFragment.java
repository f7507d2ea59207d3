/*
 * Shows the general picker's current selection and lets the user remove items from it. The
 * MOPCounter arrives in the fragment arguments, and initContent resolves the matching
 * CrmMultiObjectPicker from it. The presenter reads and changes the selection through getPicker.
 * Rows the adapter removes reach presenter.deleteList through its callback.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.generalselectedpage;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

import java.util.List;

public class GeneralSelectedFragment extends BaseSelectedObjFragment<SelectObjectBean> implements GeneralSelectedPageContract.GeneralSelectedPageView {

    private CrmMultiObjectPicker picker;
    private MOPCounter counter;

    public GeneralSelectedFragment() {
    }

    public static GeneralSelectedFragment newInstance(MOPCounter mopCounter) {
        GeneralSelectedFragment fragment = new GeneralSelectedFragment();
        Bundle args = new Bundle();
        // Storing the counter in the arguments lets it survive the fragment being recreated from
        // them.
        args.putSerializable("key_counter", mopCounter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Without arguments, counter and picker both stay null, and the presenter's deleteList
        // then logs and returns without changing anything.
        if (getArguments() != null) {
            counter = (MOPCounter) getArguments().getSerializable("key_counter");
            picker = MOPController.obtainCrmPicker(counter);
        }
    }

    @Override
    protected SelectedPageContract.SelectedPagePresenter<SelectObjectBean> createPresenter() {
        return new GeneralSelectedPresenter(this);
    }

    @Override
    protected BaseSelectedObjAdapter createAdapter() {
        // The callback forwards removed rows to the presenter, which updates the picker and
        // redraws the list.
        return new GeneralSelectedAdapter(fragmentActivity, new BaseSelectedObjAdapter.IRemoveSelectedData<SelectObjectBean>() {
            @Override
            public void remove(List<SelectObjectBean> list) {
                presenter.deleteList(list);
            }
        });
    }

    @Override
    public CrmMultiObjectPicker getPicker() {
        return picker;
    }
}
