/*
 * Shows the detail screen for one bill. An intent carries the bill id and may also carry the bill.
 * initView attaches a BillDetailFrag, and getFragments builds three tabs whose titles getTitles
 * returns in the same order. createPresenter hands the activity, objsFragment and
 * mOtherInfoFragment to a BillDetailPresenter and also injects that presenter into mDetailFrag, so
 * those fields must be set before it runs. The presenter reports back through updateUI,
 * updateEditView, toEditAct and close, and bottom-menu taps reach it through
 * mBottomActionCallback. A BillUpdateEvent is turned into a deferred REFRESH_UPDATE_EVENT that
 * reloads the bill in doOnResume.
 */
package com.sybefen.plugin.crm.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.bill.authority.BillAuthUtils;
import com.sybefen.plugin.crm.bill.contract.BillDetailContract;
import com.sybefen.plugin.crm.bill.controller.BillMoreOpsWMController;
import com.sybefen.plugin.crm.bill.event.BillUpdateEvent;
import com.sybefen.plugin.crm.bill.presenter.BillDetailPresenter;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class BillDetailAct extends BaseDetailAct<TradeBillInfo, BillDetailContract.Presenter> implements BillDetailContract.View {

    private BillDetailFrag mDetailFrag;
    private BillInfoFrag mInfoFrag;
    private BaseOtherInfosFrag mOtherInfoFragment;

    /**
     * Marker value that onGetEvents passes to postOnResume and that doOnResume compares against.
     * Any other value only reaches the base class.
     */
    public static final int REFRESH_UPDATE_EVENT = 0x100;

    private ArrayList<UserDefineFieldDataInfo> mDataInfos;

    @Override
    public void setPresenter(BillDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public BillDetailAct() {
    }

    /**
     * Works like the id-only overload but also stores the bill under detail_obj. Both overloads
     * use the same detail_id key.
     */
    public static Intent getIntent(Context context, String billId, TradeBillInfo billInfo) {
        Intent intent = new Intent(context, BillDetailAct.class);
        intent.putExtra("detail_id", billId);
        intent.putExtra("detail_obj", billInfo);
        return intent;
    }

    public static Intent getIntent(Context context, String billId) {
        Intent intent = new Intent(context, BillDetailAct.class);
        intent.putExtra("detail_id", billId);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Looks for an existing fragment first, so a recreated activity reuses the one the
        // FragmentManager restored instead of adding a second copy. A new fragment is built from
        // mObj only when none is found.
        mDetailFrag = (BillDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = BillDetailFrag.newInstance(mObj);
            replaceDetailFrag(mDetailFrag);
        }
        // Every method of this callback forwards to one presenter call with no arguments.
        setBottomActionCallback(mBottomActionCallback);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // The list order is the tab order and must match getTitles: related objects, info, other
        // infos.
        List<IDetailScrollFragment> fragmentList = new ArrayList<>();
        // objsFragment and mOtherInfoFragment are kept in fields because createPresenter passes
        // both to the presenter. mInfoFrag starts with empty field lists, and updateUI fills it
        // later.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Bill, mObj, mId));

        mInfoFrag = BillInfoFrag.newInstance(mObj, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());

        fragmentList.add(objsFragment);
        fragmentList.add(mInfoFrag);
        fragmentList.add(mOtherInfoFragment);
        return fragmentList;
    }

    @Override
    protected List<String> getTitles() {
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.relation_objs_title));
        labels.add(getString(R.string.info_title));
        labels.add(getString(R.string.other_Infos));
        return labels;
    }

    /**
     * mPresenter is read when a tap happens, not when this field is initialized, so building the
     * callback before any presenter exists is fine. onDisable maps to abolish.
     */
    private BillMoreOpsWMController mBottomActionCallback = new BillMoreOpsWMController() {
        @Override
        public void onSchedule() {
            mPresenter.schedule();
        }

        @Override
        public void onDisable() {
            mPresenter.abolish();
        }

        @Override
        public void onRecover() {
            mPresenter.recover();
        }

        @Override
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onAddSaleRecord() {
            mPresenter.sendSalesRecord();
        }

        @Override
        public void onCall() {
            mPresenter.telephone();
        }

        @Override
        public void onEmail() {
            mPresenter.email();
        }

        @Override
        public void onDiscuss() {
            mPresenter.discuss();
        }

        @Override
        public void onRemind() {
            mPresenter.remindStep1();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void startBpmFlow() {
            mPresenter.startBpmFlow();
        }

        @Override
        public void onLock() {
            mPresenter.lock();
        }

        @Override
        public void onUnLock() {
            mPresenter.unLock();
        }
    };

    @Override
    protected BillDetailContract.Presenter createPresenter() {
        // Needs mDetailFrag to be set already, because its confirm and reject actions call this
        // same presenter.
        BillDetailPresenter presenter = new BillDetailPresenter(mContext, mId, this, objsFragment, mOtherInfoFragment);
        mDetailFrag.setPresenter(presenter);
        return presenter;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("开票详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillDetailAct.this.finish();
            }

        });
    }

    @Override
    public void updateUI(TradeBillInfo obj, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos, List<WorkFlowDataInfo> list, List<AllAuthData> allAuthDatas) {
        // Keeps mObj in step with the latest loaded bill, then pushes the same data to the header
        // fragment and the info tab. The bottom menu shows only the items BillAuthUtils derives
        // from allAuthDatas. The header's flow buttons are told whether Bill_Confirm is among
        // those permissions.
        mObj = obj;
        mDetailFrag.setDetailData(obj, fieldInfos, fieldDataInfos);
        List<WebMenuItem2> authMenuItems = BillAuthUtils.getAuthMenuItems(allAuthDatas);
        mBottomActionFrag.updateItems(authMenuItems);
        boolean containPermission = AllAuthUtils.isContainPermission(allAuthDatas, AllAuthEnum.Bill_Confirm);
        mDetailFrag.setWorkFlowData(list, containPermission);
        mInfoFrag.bindData(obj, fieldInfos, fieldDataInfos);
    }


    @Override
    public void updateEditView(boolean shouldEnEdit) {
        // Clears the title's right area on every call, so repeated calls never stack edit buttons.
        // When shouldEnEdit is false the area stays empty.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (shouldEnEdit) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void toEditAct(TradeBillInfo object, ArrayList<UserDefineFieldDataInfo> dataFieldInfos) {
        // Uses startActivity, not startActivityForResult, so onActivityResult receives nothing
        // from the edit screen.
        startActivity(AddOrEditBillActivity.getEditIntent(BillDetailAct.this, object, dataFieldInfos));

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum type) {
        super.pageFinish(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        // Does not reload right away; it posts REFRESH_UPDATE_EVENT through postOnResume, and
        // doOnResume below acts on that value.
        list.add(new MainSubscriber<BillUpdateEvent>() {
            @Override
            public void onEventMainThread(BillUpdateEvent event) {
                postOnResume(REFRESH_UPDATE_EVENT);
            }
        });
        return list;
    }

    @Override
    protected void doOnResume(int type) {
        super.doOnResume(type);
        if (type == REFRESH_UPDATE_EVENT) {
            // super runs first, so the base class handles its own resume types before the bill
            // reload.
            mPresenter.refreshDetail(true, true, true, false);
        }
    }

    @Override
    public String getApiName() {
        return CoreObjType.Bill.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Resolves through the inherited lookup by mId, not through mObj.
        return getObjectData(mId);
    }

    @Override
    public boolean haveMasterDetailField() {
        // Bills report no master-detail fields, and getObjectDescribe supplies no describe, so
        // callers get null from it.
        return false;
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        return null;
    }
}
