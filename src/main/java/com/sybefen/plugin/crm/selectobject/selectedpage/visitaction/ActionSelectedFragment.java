/*
 * Shows the visit-action picker's current selection and lets the user remove entries. The
 * MOPCounter travels in the fragment arguments, and initContent looks up the matching
 * CrmVisitActionPicker by counter and class. The presenter reads and updates the selection through
 * getPicker. Rows the adapter removes reach presenter.deleteList through its callback.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.visitaction;

import android.os.Bundle;

import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.visitaction.CrmVisitActionPicker;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjAdapter;
import com.sybefen.plugin.crm.selectobject.selectedpage.framework.BaseSelectedObjFragment;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

import java.util.List;

public class ActionSelectedFragment extends BaseSelectedObjFragment<IVisitActionBean> implements ActionSelectedContract.ActionSelectedView {

    private CrmVisitActionPicker picker;

    public ActionSelectedFragment() {
    }

    public static ActionSelectedFragment newInstance(MOPCounter counter) {
        ActionSelectedFragment fragment = new ActionSelectedFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_counter", counter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // Each row draws its own bottom line through iv_bottom_line, so the list's built-in
        // divider is set to zero height.
        getListView().setDividerHeight(0);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Without arguments the picker stays null, and the presenter's deleteList returns without
        // changing anything.
        if (getArguments() != null) {
            MOPCounter mopCounter = (MOPCounter) getArguments().getSerializable("key_counter");
            // The lookup asks for CrmVisitActionPicker specifically, not the generic picker the
            // general page obtains.
            picker = MOPController.obtainPickerByCounter(mopCounter, CrmVisitActionPicker.class);
        }
    }

    @Override
    protected SelectedPageContract.SelectedPagePresenter<IVisitActionBean> createPresenter() {
        return new ActionSelectedPresenter(this);
    }

    @Override
    protected BaseSelectedObjAdapter createAdapter() {
        return new ActionSelectedAdapter(fragmentActivity, new BaseSelectedObjAdapter.IRemoveSelectedData<IVisitActionBean>() {
            @Override
            public void remove(List<IVisitActionBean> list) {
                presenter.deleteList(list);
            }
        });
    }

    @Override
    public CrmVisitActionPicker getPicker() {
        return picker;
    }
}
