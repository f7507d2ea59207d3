/*
 * Detail-page tab that lists an order's products. A presenter supplies the detail describe, the
 * rows and the tab arg through updateMDProducts, and loadData shows them once both rows and
 * describe are set. A header board shows the master's count fields. A return-order event on the
 * bus asks the presenter to refresh the products.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.fragment;

import android.content.Context;
import android.os.Bundle;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.modify.modelviews.table.TableListAdapter;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.metadata.orderproduct.adapter.ProductTabListAdapter;
import com.sybefen.plugin.crm.metadata.orderproduct.contract.MDDetailRelationProductContract;
import com.sybefen.plugin.crm.metadata.orderproduct.views.OrderProductDetailTabBoardView;
import com.sybefen.plugin.crm.returnorder.events.AddReturnOrder;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class MDOrderProductDetailTabFrag extends DetailMDTabFrag implements MDDetailRelationProductContract.View {

    private MDDetailRelationProductContract.Presenter presenter;

    @Override
    public void setPresenter(MDDetailRelationProductContract.Presenter presenter) {
        // setPresenter only delegates to bindPresenter, which stores the presenter.
        bindPresenter(presenter);
    }

    public static MDOrderProductDetailTabFrag newInstance(DetailMDFragArg tabFragArg) {
        MDOrderProductDetailTabFrag frag = new MDOrderProductDetailTabFrag();
        Bundle args = new Bundle();
        args.putSerializable("key_frag_arg", tabFragArg);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected TableListAdapter createAdapter() {
        return new ProductTabListAdapter(getContext(), false);
    }

    @Override
    protected void loadData() {
        // Nothing is shown until updateMDProducts has supplied both the rows and the describe.
        if (dataList != null && objectDescribe != null) {
            showData(dataList, objectDescribe, false);
        }
    }

    @Override
    public void updateMDProducts(ObjectDescribe detailDescribe, List<ObjectData> objectDataList, DetailMDFragArg arg) {
        // The data is only stored here; it is displayed later by loadData.
        this.dataList = objectDataList;
        this.objectDescribe = detailDescribe;
        setTabArg(arg);
    }

    public void bindPresenter(MDDetailRelationProductContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        // This relies on a presenter having been bound before any AddReturnOrder event arrives,
        // because it is called without a null check.
        subscribers.add(new MainSubscriber<AddReturnOrder>() {
            @Override
            public void onEventMainThread(AddReturnOrder addReturnOrder) {
                //退货
                presenter.refreshMDProducts();
            }
        });
        return subscribers;
    }

    @Override
    protected ModelView createHeaderView(Context context) {
        return new OrderProductDetailTabBoardView(context);
    }

    /**
     * The cast relies on headerView having been created by createHeaderView as an
     * OrderProductDetailTabBoardView.
     */
    @Override
    protected void updateCountBoard(List<CountFormField> countFields, ObjectData masterObjectData) {
        ((OrderProductDetailTabBoardView)headerView).refreshCounts(countFields, masterObjectData);
    }
}
