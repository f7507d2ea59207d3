/*
 * Shows a visit's steps as a list of sign rows and action rows, with a footer for completing the
 * visit. The presenter pushes data through updateVisitAction, updateSignView and
 * updateObjectAndAuth, which either rebuild flowEntities or patch them in place and then refresh
 * the adapter. Rows and footer call back into the click methods, which start sign, selection or
 * edit screens. Location fixes come back through handleLocationResult, which stores them by the
 * current flowType and writes place names into unfinished sign rows. onViewCreated must run before
 * the update methods, because it creates the adapter and footer; bindPresenter must run before
 * tracking, finishing or signing can reach the presenter.
 */
package com.sybefen.plugin.crm.visit.visitflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.inventory.InventoryDetailActivity;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.visit.AddOrEditVisitActionAct;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;
import com.sybefen.plugin.crm.visit.contracts.VisitDetailContract;
import com.sybefen.plugin.crm.visit.event.SelectCustomerAddressEvent;
import com.sybefen.plugin.crm.visit.reconstruct.UpdateFeatureNameTask;
import com.sybefen.plugin.crm.visit.reconstruct.VisitCheckDistanceHelper;
import com.sybefen.plugin.crm.visit.visitaction.select.VisitActionSelectAct;
import com.sybefen.plugin.crm.visit.visitflow.adapter.VisitFlowAdapter;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowActionEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowSignEntity;
import com.sybefen.plugin.crm.visit.visitflow.bean.VisitFlowType;
import com.sybefen.plugin.crm.visit.visitflow.contract.VisitFlowContract;
import com.sybefen.plugin.crm.visit.visitflow.helper.BatchEditHelper;
import com.sybefen.plugin.crm.visit.visitflow.helper.DataTransformHelper;
import com.sybefen.plugin.crm.visit.visitflow.helper.SignHelper;
import com.sybefen.plugin.crm.visit.visitflow.helper.SignLocationHelper;
import com.sybefen.plugin.crm.visit.visitflow.helper.VisitCompleteHelper;
import com.sybefen.plugin.crm.visit.visitflow.view.VisitFlowFooterView;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情 带流程 fragment
 */

public class VisitFlowFragment extends CrmObjsFragment implements OnVisitFlowItemClickListener,VisitFlowContract.View {
    private VisitFlowAdapter adapter;
    private VisitFlowFooterView footerView;

    /**
     * Set from DataTransformHelper.isClosed on each visit update. When true, the complete button
     * is hidden, inventory opens with its last flag false, and visit actions open in the info view
     * instead of the edit screen.
     */
    private boolean closed;
    private VisitInfo visitInfo;
    /**
     * The rows on screen. updateVisitAction replaces the whole list, the sign and auth refreshes
     * and updateFeatureName change it in place, and completeVisit hands it to the completion
     * check.
     */
    private List<VisitFlowEntity> flowEntities=new ArrayList<>();
    private SignLocationHelper signLocationHelper=new SignLocationHelper();
    private SignHelper signHelper=new SignHelper();
    private VisitCompleteHelper completeHelper=new VisitCompleteHelper();

    /**
     * Latest fixes for the sign-in and sign-out steps. While one is null, changeLocation for that
     * step requests a new fix instead of opening the address picker.
     */
    private FsLocationResult signInLocation;
    private FsLocationResult signOutLocation;
    /**
     * Step that the next location result belongs to. It stays null until a sign or change-location
     * click, so an earlier fix is stored in both location slots.
     */
    private VisitFlowType flowType;
    /**
     * Set only by signIn and signOut. checkDistance and the address-event subscriber read it, and
     * it is null before either click.
     */
    private SignStatus signStatus;
    /**
     * Null until bindPresenter; tracking calls and finish are skipped while it is null.
     */
    private VisitDetailContract.Presenter presenter;

    public static VisitFlowFragment newInstance() {
        VisitFlowFragment fragment = new VisitFlowFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Transparent divider and selector, so rows show no separator lines and no press
        // highlight.
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter=createAdapter();
        footerView = createFooterView();

        // 列表最上面，以及footer view与相关视图之间，有间隔
        ViewGroup.MarginLayoutParams lp= (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
        lp.setMargins(0, FSScreen.dip2px(6),0,FSScreen.dip2px(19));
        getListView().setLayoutParams(lp);

        // The footer is added before setListAdapter, which older ListView versions require.
        getListView().addFooterView(footerView);

        setListAdapter(adapter);

        // init location helper
        signLocationHelper.setCallback(new SignLocationHelper.OnLocationReceivedCallback() {
            @Override
            public void onLocationReceived(FsLocationResult result) {
                // Fixes from the helper carry no place name, so passing false makes
                // handleLocationResult look one up with UpdateFeatureNameTask.
                handleLocationResult(result,false);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        signLocationHelper.release();
    }

    //========================  接口：点击
    @Override
    public void changeLocation(VisitFlowType visitFlowType) {
        // Recorded before the request so the fix that comes back is stored in the matching sign
        // slot. Types other than SignIn and SignOut only overwrite flowType and request nothing.
        flowType=visitFlowType;
        if (presenter!=null){
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.Location,
                    presenter.getObjApiName(), presenter.getObjectId());
        }
        if (visitFlowType==VisitFlowType.SignIn){
            requestLocation(signInLocation);
        }else if (visitFlowType==VisitFlowType.SignOut){
            requestLocation(signOutLocation);
        }
    }

    @Override
    public void signIn() {
        // flowType and signStatus are set before startSign because later location results,
        // checkDistance and the address event all read them.
        flowType=VisitFlowType.SignIn;
        signStatus=SignStatus.WAIT_SIGN_IN;
        signHelper.startSign(getActivity(),this,signStatus,signInLocation,visitInfo);

    }

    @Override
    public void signOut() {
        // Mirrors signIn, but uses the sign-out status and location.
        flowType=VisitFlowType.SignOut;
        signStatus=SignStatus.WAIT_SIGN_OUT;
        signHelper.startSign(getActivity(),this,signStatus,signOutLocation,visitInfo);

    }

    @Override
    public void batchEditAction(VisitFlowActionEntity relationInfo) {
        if (relationInfo!=null){
            BatchEditHelper.batchEdit(getActivity(),relationInfo);
        }
    }

    @Override
    public void addAction(VisitFlowActionEntity visitFlowType) {
        if (visitFlowType!=null){
            // Converts the row's type so it can be tracked and passed to the selector as its
            // value.
            ServiceObjectType serviceObjectType= DataTransformHelper.toServiceObjectType(visitFlowType.type);
            if (presenter!=null){
                BizHelper.trackDetailActionWithCardTypeAndId(
                        ServiceObjectType.Visit, BizAction.CardRelate,
                        serviceObjectType,
                        presenter.getObjApiName(), presenter.getObjectId());
            }
            // Ids of the forms already linked to this row go to the selector.
            List<String> relationIds= DataTransformHelper.getActionIds(visitFlowType.relationInfos);
            // Request code 170 is used for visit actions and 171 for any other type. Because
            // startActivityForResult is called on the activity, the result goes to the activity,
            // not to this fragment's onActivityResult.
            int requestCode=serviceObjectType==ServiceObjectType.VisitAction? 170:171;
            Intent intent = VisitActionSelectAct.getIntent(getActivity(), serviceObjectType.value, relationIds);
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void editAction(VisitFlowType visitFlowType,VisitFormRelationInfo relationInfo) {
        // Nothing happens unless both the visit id and the form template id are non-empty.
        if (relationInfo!=null&&!TextUtils.isEmpty(relationInfo.visitId)&&!TextUtils.isEmpty(relationInfo.formTemplateId)){
            if (visitFlowType==VisitFlowType.ActionInventory){
                Intent intent= InventoryDetailActivity.getIntent(
                        getActivity(),relationInfo.visitId,relationInfo.formTemplateId,
                        false,!closed);
                // Inventory and visit-action edits both use request code 172.
                getActivity().startActivityForResult(intent,172);
            }else if (visitFlowType==VisitFlowType.ActionVisit){
                // A closed visit opens the action read-only through BatchEditHelper. An open one
                // goes to the edit screen. Other flow types do nothing.
                if (closed){
                    BatchEditHelper.openActionInfo(getActivity(),relationInfo.visitId,relationInfo);
                }else {
                    getActivity().startActivityForResult(
                            AddOrEditVisitActionAct.getEditIntent(getActivity(),relationInfo.visitId,relationInfo.formTemplateId),
                            172);
                }
            }
        }
    }

    @Override
    public void completeVisit() {
        if (presenter!=null){
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.Finish,
                    presenter.getObjApiName(), presenter.getObjectId());
        }
        // presenter.finish runs only when completeHelper calls back after checking flowEntities.
        // Before the first updateVisitAction, that list is empty.
        completeHelper.prepareCompleteCheck(getActivity(), flowEntities, new VisitCompleteHelper.OnVisitCompleteClickListener() {
            @Override
            public void onVisitCompleteClick() {
                if (presenter!=null){
                    presenter.finish();
                }
            }
        });
    }

    //===================================  接口：视图
    @Override
    public void updateVisitAction(VisitInfo visitInfo, VisitExtendBean visitExtendBean, List<ObjectWithFunc> objectWithFuncs, List<AllAuthData> authDatas, GetObjectRelationListsResult result) {
        // Needs onViewCreated to have run first, since footerView and adapter are created there.
        this.visitInfo = visitInfo;
        this.closed= DataTransformHelper.isClosed(visitInfo);
        footerView.setCompleteVisible(!closed);
        // The list is rebuilt from scratch, so any place names written earlier by
        // updateFeatureName are replaced by what the builder produces.
        flowEntities= DataTransformHelper.buildFlowEntities(visitInfo,visitExtendBean,result,authDatas,objectWithFuncs);
        adapter.setEntities(flowEntities);
        updateListHeight();
        // Locating starts only while a sign step is unfinished. If no step has been clicked yet,
        // flowType is null and the fix fills both sign slots.
        if (DataTransformHelper.hasIncompleteSign(flowEntities)){
            startLocating();
        }
    }

    @Override
    public void updateSignView(VisitInfo visitInfo, VisitExtendBean visitExtendBean) {
        this.visitInfo=visitInfo;
        this.closed=DataTransformHelper.isClosed(visitInfo);
        // Sign rows are patched in place on the current list. Unlike updateVisitAction, this does
        // not touch the footer's complete button.
        DataTransformHelper.refreshSignEntities(this.flowEntities,visitInfo,visitExtendBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateObjectAndAuth(List<ObjectWithFunc> objectWithFuncs, List<AllAuthData> authDatas) {
        // Without finish-visit auth the whole footer is hidden. This is separate from closed,
        // which only toggles the complete button.
        boolean hasAuthFinishVisit= DataTransformHelper.hasFinishVisitAuth(authDatas);
        footerView.setVisibility(hasAuthFinishVisit ? View.VISIBLE : View.GONE);

        DataTransformHelper.applyAuthToActions(this.flowEntities,objectWithFuncs,authDatas);
        adapter.notifyDataSetChanged();

    }

    //======================  私有方法
    private VisitFlowAdapter createAdapter() {
        VisitFlowAdapter mAdapter = new VisitFlowAdapter(getActivity());
        // Every row click is routed to this fragment's OnVisitFlowItemClickListener methods.
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    private VisitFlowFooterView createFooterView() {
        VisitFlowFooterView footerView = new VisitFlowFooterView(getActivity());
        footerView.setClickListener(this);
        return footerView;
    }

    public void handleLocationResult(final FsLocationResult result, boolean hasFeatureName) {
        // flowType is captured on entry, so the asynchronous name lookup updates the step that was
        // current when the fix arrived, even if flowType changes meanwhile.
        final VisitFlowType type = flowType;
        if (result != null) {
            //更新定位信息
            if (type == VisitFlowType.SignIn) {
                signInLocation = result;
            } else if (type == VisitFlowType.SignOut) {
                signOutLocation = result;
            } else if (type == null) {
                //initialized signInLocation and signOutLocation, same time.
                signInLocation = signOutLocation = result;
            }

            // A fix that already has its name is applied directly to the rows, with no lookup.
            if (hasFeatureName) {
                this.updateFeatureName(type, result.getFeatureName());
            } else { //额外计算一次featureName
                new UpdateFeatureNameTask(Shell.getLocationManager(), new UpdateFeatureNameTask.IGetFeatureName() {
                    @Override
                    public void onGetFeatureName(String featureName) {
                        // With type null, neither stored location gets the name, but
                        // updateFeatureName(null, name) still writes it into every unfinished sign
                        // row. In that case both slots hold the same result object.
                        if (!TextUtils.isEmpty(featureName)) {
                            if (type == VisitFlowType.SignIn) {
                                signInLocation.setFeatureName(featureName);
                            } else if (type == VisitFlowType.SignOut) {
                                signOutLocation.setFeatureName(featureName);
                            }
                            updateFeatureName(type, featureName);
                        } else { //如果提取信息，就使用地址就好了，地址肯定优先于经纬度的
                            updateFeatureName(type, result.getAddress());
                        }
                    }
                }).execute(result);
            }
        }
    }

    private void requestLocation(FsLocationResult locationResult) {
        if (locationResult == null) {//之前请求定位未返回
            // The new fix returns through the helper callback set in onViewCreated and is stored
            // under the flowType that changeLocation set.
            signLocationHelper.requestLocation(getActivity());
        } else {
            // With a fix already stored, the sign address picker opens with request code 32
            // instead of locating again.
            Shell.selectSignAddress(getActivity(), locationResult, 32);
        }
    }

    private void updateFeatureName(VisitFlowType type, String featureName) {
        //更新未完成的签到签退项的featureName
        for (VisitFlowEntity entity : flowEntities) {
            if (entity instanceof VisitFlowSignEntity) {
                // With type null, every unfinished sign row gets the name. Otherwise only
                // unfinished rows of that type do, so a SignOut fix leaves a finished sign-in
                // row's address untouched.
                if (type == null) {
                    if (!((VisitFlowSignEntity) entity).isDone) {
                        ((VisitFlowSignEntity) entity). address= featureName;
                    }
                } else if (type == entity.type) {
                    if (!((VisitFlowSignEntity) entity).isDone) {
                        ((VisitFlowSignEntity) entity). address= featureName;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
    //==============================  签到
    public void startLocating(){
        if (signLocationHelper!=null){
            // The result is handled through the callback set in onViewCreated, with hasFeatureName
            // false.
            signLocationHelper.requestLocation(getActivity());
        }
    }



    public void checkDistance(double distance,int signRange) {
        // Confirming signs with the stored location for the current signStatus; cancelling does
        // nothing. signStatus is read again when the dialog is confirmed, not when it opens.
        VisitCheckDistanceHelper.showSignDistanceDialog(getActivity(), distance, signRange,signStatus, new VisitCheckDistanceHelper.IVisitCheckDistance() {
            @Override
            public void onConfirm() {
                signHelper.doSignInOut(signStatus, getLocationByStatus(signStatus));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * WAIT_SIGN_IN maps to the sign-in fix and WAIT_SIGN_OUT to the sign-out fix. Any other
     * status, or null, gives null.
     */
    private FsLocationResult getLocationByStatus(SignStatus signStatus) {
        FsLocationResult locationResult = null;
        if (signStatus==SignStatus.WAIT_SIGN_IN){
            locationResult = signInLocation;
        }else if (signStatus==SignStatus.WAIT_SIGN_OUT){
            locationResult = signOutLocation;
        }
        return locationResult;
    }

    //===================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 16385 that carries data is handled. The chosen
        // address is re-posted as an event so the subscriber in getSubscribers signs with it.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 16385) {
            if (data != null) {
                // If the extra is absent, getSerializableExtra returns null and the event is
                // posted with a null location.
                CustomerLocationInfo mCustomerLocationInfo = (CustomerLocationInfo) data.getSerializableExtra("address_data");
                PublisherEvent.post(new SelectCustomerAddressEvent(mCustomerLocationInfo));
            }
        }
    }
    //========================   事件
    public void bindPresenter(VisitDetailContract.Presenter presenter) {
        this.presenter=presenter;
        // signHelper also needs the presenter, so bind it before any sign click.
        signHelper.setPresenter(presenter);
    }

    @Override
    protected List<ISubscriber> getSubscribers() {
        // Adds to the parent's subscriber list rather than replacing it.
        List<ISubscriber> subscribers = super.getSubscribers();
        subscribers.add(new MainSubscriber<SelectCustomerAddressEvent>() {
            @Override
            public void onEventMainThread(SelectCustomerAddressEvent event) {
                // The customer location is set first so updateLocationThenSign can use it. The
                // sign step comes from the last signIn or signOut click.
                signHelper.setCustomerLocation(event.getLocation());
                signHelper.updateLocationThenSign(signStatus, getLocationByStatus(signStatus));
            }
        });
        return subscribers;
    }
}
