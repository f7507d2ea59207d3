/*
 * Shows a change log for one detail object as a list. The DetailBean arrives through fragment
 * arguments or saved state, and the adapter renders the latest result handed in by the presenter.
 * After each update the list height is reported to the host detail activity. The presenter is
 * asked to load the first time the fragment becomes current after its view is created.
 */
package com.sybefen.plugin.crm.commondetail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.BasePresenter;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class BaseOtherInfosFrag extends BaseScrollFragment implements OtherInfoContract.View {
    private OtherInfosAdapter adapter;
    private OtherInfoContract.Presenter presenter;
    private DetailBean detailBean;

    @Override
    public void setPresenter(OtherInfoContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * The bean is stored under the same key that restoreDetailBean and onSaveInstanceState use, so
     * it survives recreation.
     */
    public static BaseOtherInfosFrag newInstance(DetailBean detailBean) {
        BaseOtherInfosFrag frag = new BaseOtherInfosFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_bean", detailBean);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Saved state takes priority; the arguments are used on first creation.
     */
    private void restoreDetailBean(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            detailBean = (DetailBean) savedInstanceState.getSerializable("detail_bean");
        } else {
            detailBean = (DetailBean) getArguments().getSerializable("detail_bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("detail_bean", detailBean);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the new adapter is set, so this first height report is based on whatever
        // adapter the list had before.
        updateListHeight();
        restoreDetailBean(savedInstanceState);
        adapter = new OtherInfosAdapter(activity, detailBean);
        // Reset for every new view, so a recreated view loads again.
        needsLoad = true;
        setListAdapter(adapter);

        if (getScrollListView() != null) {
            getScrollListView().setDivider(new ColorDrawable(0));
        }
    }

    private boolean needsLoad = true;
    private boolean isResumed = false;

    /**
     * Holds at most one result; each new non-null result replaces the previous one.
     */
    List<GetLogListForMobileResult> logResults = new ArrayList<>(1);

    @Override
    public void updateOtherInfosView(GetLogListForMobileResult result) {
        // A null result keeps the earlier data but still triggers the re-render below.
        if (result != null) {
            needsLoad = false;
            logResults.clear();
            logResults.add(result);
        }

        // When inactive the result is kept, but the list is not updated.
        if (!isActive()) {
            return;
        }

        if (adapter == null) {
            adapter = new OtherInfosAdapter(activity, detailBean);
        }

        // The adapter receives the data in onDeferredAction, not here.
        deferAction(1);
        updateListHeight();
    }

    @Override
    protected void onDeferredAction(int order) {
        super.onDeferredAction(order);
        adapter.setDataList(logResults);
    }

    public void bindPresenter(OtherInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        return super.createSubscribers();
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        isResumed = true;
        // This requests data only once per created view. The flag is cleared when the request is
        // made, so later visits do not ask again, even if no result arrives.
        if (needsLoad && presenter != null) {
            presenter.updateOtherInfos();
            needsLoad = false;
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        isResumed = false;
    }
}
