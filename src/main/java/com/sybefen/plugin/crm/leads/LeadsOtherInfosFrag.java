package com.sybefen.plugin.crm.leads;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.leads.contract.LeadsOtherInfosContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll page that shows at most one modify-log result. The load is requested the first time the
 * page becomes visible.
 */
public class LeadsOtherInfosFrag extends BaseScrollFragment implements LeadsOtherInfosContract.View {

    private LeadsOtherInfosContract.Presenter presenter;

    private LeadsOtherInfosAdapter adapter;

    private boolean visible = false;
    /**
     * Cleared by the first visible load or by a non-null result that arrives earlier. Either way,
     * no second request is made until the view is created again.
     */
    private boolean needsLoad = true;


    @Override
    public void setPresenter(LeadsOtherInfosContract.Presenter presenter) {
        this.bindPresenter(presenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new LeadsOtherInfosAdapter(getActivity());
        needsLoad = true;
        if (getListView() != null) {
            getListView().setDivider(new ColorDrawable(0));
        }
        setListAdapter(adapter);
    }

    @Override
    public void updateOtherInfosView(GetModifyLogListResult result) {
        // A null result empties the list.
        List<GetModifyLogListResult> resultList = new ArrayList<>(1);
        if (result != null) {
            needsLoad = false;
            resultList.add(result);
        }
        adapter.setDataList(resultList);

        // The height is recomputed after the items change because the list sits inside a scrolling
        // page.
        updateListHeight();
    }

    public void bindPresenter(LeadsOtherInfosContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Loads the other infos the first time the page becomes visible.
     */
    @Override
    public void onCurrent() {
        super.onCurrent();

        visible = true;

        // If no presenter is bound yet at the first visibility, the load waits for a later
        // onCurrent.
        if (presenter != null && needsLoad) {
            presenter.updateOtherInfos();
            needsLoad = false;
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        visible = false;
    }
}
