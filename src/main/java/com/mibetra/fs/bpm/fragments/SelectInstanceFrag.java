/*
 * Shows the workflows the user can start as a refreshable list whose contents live in a
 * RefreshInfosManager. A refresh asks the injected presenter to load workflows. The presenter
 * answers through showWorkflows or refreshFailed, and both change the view only while the fragment
 * is active. Tapping a row marks that workflow selected, redraws the rows and passes its outline
 * id to the IClickConfirm listener. setPresenter and setClickConfirm must be called before those
 * paths can do anything; without them a refresh and the listener step are skipped.
 */
package com.mibetra.fs.bpm.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.bpm.IClickConfirm;
import com.mibetra.fs.bpm.adapters.SelectInstanceAdapter;
import com.mibetra.fs.bpm.beans.MAvailableWorkflow;
import com.mibetra.fs.bpm.contracts.StartInstanceContract;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;

import java.util.List;

public class SelectInstanceFrag extends XListFragment
 {

    public static SelectInstanceFrag newInstance() {
        SelectInstanceFrag selectInstanceFrag = new SelectInstanceFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_now", true);
        selectInstanceFrag.setArguments(bundle);
        return selectInstanceFrag;
    }

    private ListView listView;
    private SelectInstanceAdapter adapter;
    /**
     * Holds the current workflow list. The adapter is handed this manager's list, and isEmpty
     * reads its size.
     */
    private RefreshInfosManager<MAvailableWorkflow> infosManager = new RefreshInfosManager<>();

    private IClickConfirm clickConfirm;

    private StartInstanceContract.Presenter presenter;

    public void setPresenter(StartInstanceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setClickConfirm(IClickConfirm clickConfirm) {
        this.clickConfirm = clickConfirm;
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        // onListReady attaches this adapter and the click listener redraws it, so it must be
        // created here first.
        adapter = new SelectInstanceAdapter(getActivity());
        adapter.setWorkflows(infosManager.getInfos());

    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getListView().setDividerHeight(1);
        getListView().setDivider(null);
        getListView().setVerticalScrollBarEnabled(true);

        this.listView = getListView();
        setEmptyText("无可发起流程");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter. It is marked selected and the rows are
                // redrawn before the listener runs, so with no listener set a tap only changes the
                // highlight.
                MAvailableWorkflow mAvailableWorkflow = (MAvailableWorkflow) parent.getAdapter().getItem(position);
                mAvailableWorkflow.select(true);
                adapter.notifyDataSetChanged();
                if (clickConfirm != null) {
                    clickConfirm.onClickConfirm(mAvailableWorkflow.getOutlineId());
                }
            }
        });

        setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.loadWorkflows();
        }
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public boolean isEmpty() {
        // The empty state follows the manager's count rather than the adapter.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    public void showWorkflows(List<MAvailableWorkflow> list) {
        // Results that arrive after the fragment is no longer active are dropped. The refresh is
        // then not stopped here either.
        if (isActive()) {
            infosManager.setInfos(list);
            adapter.updateWorkflows(infosManager.getInfos());
            // Ends the refresh as successful, then redraws the whole view so the empty text or the
            // list shows.
            stopRefresh(true);
            refreshView();
        }
    }


    public void refreshFailed() {
        // Ends the refresh as failed and keeps whatever list was shown before.
        if (isActive()) {
            stopRefresh(false);
        }
    }

}
