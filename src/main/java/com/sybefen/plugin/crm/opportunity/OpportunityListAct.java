/*
 * Hosts the opportunity list and can swap it for a pipe view on the same container. When a refresh
 * is due, getSortAndFilterItems first asks the server which of the two sale-action view rights the
 * user holds, then lets the base class load filters, which in turn builds the list fragment
 * through loadFragment. afterUpdateActionBar loads the sale-flow choices into the flow picker and
 * forwards each pick to whichever fragment is visible. isAfterSale is shared by the before/after
 * toggle and the pipe fragment, and is pushed to the pipe fragment on every toggle and every
 * switch back to the list.
 */
package com.sybefen.plugin.crm.opportunity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightByFunctionNosResult;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CommonObjSelectCallback;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.selectobject.api.SelectObjectService;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpportunityListAct extends CrmBaseListActivity {
    /**
     * Bundle keys used to keep the two permission flags across recreation of the activity.
     */
    private static final String SHOW_BEFORE_SALEACTION_PERMISSION = "show_before_saleaction_permission";
    private static final String SHOW_AFTER_SALEACTION_PERMISSION = "show_after_saleaction_permission";

    private OpportunityListFrag mListFrag;
    private OpportunityPipeFrag mPipeFrag;
    /**
     * Both permission flags start as true, so the before/after toggle works until the rights
     * response replaces them.
     */
    private boolean isShowBeforePermission = true;
    private boolean isShowAfterPermission = true;
    /**
     * True when the pipe view shows after-sale stages; it is handed to the pipe fragment when that
     * fragment is created and on each change.
     */
    private boolean isAfterSale;

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    public void onViewSwitchClick() {
        // When neither fragment is visible, the transaction is begun but nothing is replaced or
        // committed.
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        if (mListFrag != null && mListFrag.isVisible()) {
            // Leaving the list: the flow picker's options are turned off and the pipe fragment is
            // built once, then reused on later switches.
            mCrmChangeFlowView.toggleAllOption(false);
            if (mPipeFrag == null) {
                mPipeFrag = OpportunityPipeFrag.newInstance(isAfterSale);
            }
            fragTransaction.replace(R.id.container, mPipeFrag);
            fragTransaction.commitAllowingStateLoss();
            mCrmSwitchView.setImageResId(R.drawable.switch_list);
            // The before/after toggle exists only in pipe mode, and its label is set from
            // isAfterSale so it matches what the pipe fragment loads.
            mCrmSaleBeforeOrAfterView.setVisibility(View.VISIBLE);
            if(isAfterSale) {
                mCrmSaleBeforeOrAfterView.setAfterSale();
            } else {
                mCrmSaleBeforeOrAfterView.setBeforeSale();
            }
        } else if (mPipeFrag != null && mPipeFrag.isVisible()) {
            // Going back to the list turns the flow options back on and hides the toggle;
            // setAfterSale also resets the pipe fragment to its first page and reloads it.
            mCrmChangeFlowView.toggleAllOption(true);
            fragTransaction.replace(R.id.container, mListFrag);
            fragTransaction.commitAllowingStateLoss();
            mCrmSwitchView.setImageResId(R.drawable.switch_pipe);
            mCrmSaleBeforeOrAfterView.setVisibility(View.GONE);
            mPipeFrag.setAfterSale(isAfterSale);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCrmSwitchView.setImageResId(R.drawable.switch_pipe);
        // Only the permission flags are read back here; isAfterSale starts as false again and is
        // set once the rights response arrives.
        if (savedInstanceState != null) {
            isShowBeforePermission = savedInstanceState.getBoolean(SHOW_BEFORE_SALEACTION_PERMISSION);
            isShowAfterPermission = savedInstanceState.getBoolean(SHOW_AFTER_SALEACTION_PERMISSION);
        }
        // The view switch stays hidden until the rights response shows at least one sale-action
        // right.
        mCrmSwitchView.setVisibility(View.GONE);
        mCrmSaleBeforeOrAfterView.setVisibility(View.GONE);
        //切换售前售后视图
        mCrmSaleBeforeOrAfterView.getBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizHelper.trackListAction(getObjType(), BizAction.ChangeFlowType);
                // The toggle flips only when both rights are held; with one right, taps are
                // tracked but the side does not change.
                if (isShowBeforePermission && isShowAfterPermission) {
                    if (isAfterSale) {
                        mCrmSaleBeforeOrAfterView.setBeforeSale();
                        isAfterSale = false;
                        mPipeFrag.setAfterSale(isAfterSale);
                    } else {
                        mCrmSaleBeforeOrAfterView.setAfterSale();
                        isAfterSale = true;
                        mPipeFrag.setAfterSale(isAfterSale);

                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOW_BEFORE_SALEACTION_PERMISSION, isShowBeforePermission);
        outState.putBoolean(SHOW_AFTER_SALEACTION_PERMISSION, isShowAfterPermission);
    }

    @Override
    public void getSortAndFilterItems() {
        // Rights are fetched only when the base class reports a refresh is due; otherwise nothing
        // is loaded here.
        if (isRefreshNow()) {
            showLoading();
            List<Integer> authIds = Arrays.asList(AllAuthEnum.Opportunity_ViewBeforeSaleAction.value, AllAuthEnum.Opportunity_ViewAfterSaleAction.value);
            CrmCommonService.getFunctionRightByFunctionNos(authIds, new WebApiExecutionCallbackWrapper<GetFunctionRightByFunctionNosResult>(GetFunctionRightByFunctionNosResult.class) {
                @Override
                public void handleResult(GetFunctionRightByFunctionNosResult arg) {
                    dismissLoading();
                    // Each flag is true only if the returned auth list contains that right.
                    isShowBeforePermission = AllAuthUtils.isContainPermission(arg.mAuthList, AllAuthEnum.Opportunity_ViewBeforeSaleAction);
                    isShowAfterPermission = AllAuthUtils.isContainPermission(arg.mAuthList, AllAuthEnum.Opportunity_ViewAfterSaleAction);
                    if(isShowBeforePermission || isShowAfterPermission) {
                        mCrmSwitchView.setVisibility(View.VISIBLE);
                    } else {
                        mCrmSwitchView.setVisibility(View.GONE);
                    }
                    //判断默认值 如果售前没有权限，就切换成售后
                    if (isShowAfterPermission && !isShowBeforePermission) {
                        isAfterSale = true;
                    } else {
                        isAfterSale = false;
                    }
                    // The base filter loading continues only from this success path; the error
                    // path below just hides the loading indicator and shows the message.
                    OpportunityListAct.super.getSortAndFilterItems();
                }

                @Override
                public void showToast(String errMsg) {
                    super.showToast(errMsg);
                    dismissLoading();
                    ToastUtils.show(errMsg);
                }
            });
        }
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return new CrmListConfig.Builder().setShowViewSwitch(true)
                .setShowFlowChange(true)
                .setShowSlaeBeforeOrAfter(true).build();
    }

    @Override
    protected String getSearchHint() {
        return "搜索商机";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult data) {
        startActivity(OpportunitySearchAct.getIntent(mContext, data));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.OPPORTUNITY;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int containerid, GetFiltersByTableNameResult data) {
        // The list fragment is created in normal mode, not search mode, and its reference is kept
        // so the view switch and flow picker can reach it.
        mListFrag = OpportunityListFrag.newInstance(data, false);
        getSupportFragmentManager().beginTransaction().replace(containerid, mListFrag).commitAllowingStateLoss();
        return mListFrag;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Registers the add right, which the base class checks and then passes to
        // specifyTitleRightOpsViews.
        mWantAuthsForAdd.add(AllAuthEnum.Opportunity_Add);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> authsForAdd) {
        // Returns an empty list when the add right is missing, so no add button is shown.
        List<TitleButtonDesc> titleBtnDescs = new ArrayList<TitleButtonDesc>();
        if (authsForAdd.contains(AllAuthEnum.Opportunity_Add)) {
            titleBtnDescs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    startActivity(AddOrEditOpportunityWithCheckAct.getAddedToDetailIntent(mContext));
                }
            }));
        }
        return titleBtnDescs;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Opportunity;
    }

    @Override
    public void afterUpdateActionBar() {
        super.afterUpdateActionBar();
        //切换流程订阅
        mCrmChangeFlowView.addCallback(new CommonObjSelectCallback() {
            @Override
            public void onItemClick(SelectObjectBean data) {
                if (mListFrag != null && mListFrag.isVisible()) {
                    mListFrag.applySelectObject(data);
                }
                if (mPipeFrag != null && mPipeFrag.isVisible()) {
                    mPipeFrag.reloadOnSelect(data);
                }
            }
        });
        getSaleActionList();
    }


    private final static String FAKE_SALE_ACTION = "20857whfdfh1dhgu23rDFHGWF34";

    public void getSaleActionList() {
        showLoading();
        // The request asks for all sale actions, with a fixed ID as the filter main ID.
        FilterMainInfo mainInfo = new FilterMainInfo();
        ServiceSelectType type = ServiceSelectType.AllSaleAction;
        mainInfo.FilterMainID = FAKE_SALE_ACTION;
        mainInfo.FilterKey = type.value;
        mainInfo.FilterName = type.description;
        SelectObjectService.getSelectObjectList(ServiceObjectType.SaleAction, mainInfo, null, "", 100, 0L, null, null, new WebApiExecutionCallbackWrapper<GetSelectObjectListResult>(GetSelectObjectListResult.class) {
            @Override
            public void showToast(String errMsg) {
                dismissLoading();
                // On failure, checked is cleared so the flow picker is marked as having no loaded
                // data.
                mCrmChangeFlowView.checked = false;
                ToastUtils.show(errMsg);
            }

            @Override
            public void handleResult(GetSelectObjectListResult arg) {
                dismissLoading();
                if (arg != null) {
                    List<SelectObjectBean> objects = arg.convert();
                    // An entry labelled "全部" (all) with an empty ID is put at index 0. For
                    // example, 3 flows from the server give 4 picker entries.
                    SelectObjFieldItem fieldItem = new SelectObjFieldItem(ServiceObjectType.SaleAction.value, "Name", "全部", "全部");
                    objects.add(0, SelectObjectBean.createExpandedBeanBySingleField("", ServiceObjectType.SaleAction.value, fieldItem, 0L));
                    mCrmChangeFlowView.setData(objects);
                    mCrmChangeFlowView.checked = true;
                    // The action bar gets the server's count only, without the added "全部" entry,
                    // so 3 flows report 3, and a null response reports 0.
                    mCrmListActionBar.setChangeFlowListSize(arg.mResponse != null ? arg.mResponse.size() : 0);
                } else {
                    mCrmChangeFlowView.checked = false;
                    ToastUtils.show("获取销售流程列表失败");
                }
            }
        });

    }
}
