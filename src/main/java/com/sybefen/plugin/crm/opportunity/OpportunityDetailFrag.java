/*
 * Extends the shared object-detail header with a sales-stage block that holds a pre-sale panel, an
 * after-sale panel and two dividers. onCreateView inflates that block into the inherited
 * middleLayout. setDetailData lets the base class bind the common data first. Then, if a presenter
 * has been set, it chooses which panels and dividers are visible, fills each panel's title,
 * progress, arc color and subtitle from OpportunityInfo, and wires or clears click listeners based
 * on the presenter's permission checks. Every listener calls back into the presenter. The
 * presenter must arrive through setPresenter before data does, or the stage block keeps its
 * inflated state.
 */
package com.sybefen.plugin.crm.opportunity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.opportunity.contract.OpportunityDetailContract;
import com.sybefen.plugin.crm.opportunity.views.SaleStagePanel;

import java.util.List;

/**
 * 商机详情页
 */
public class OpportunityDetailFrag extends BaseObjDetailFrag<OpportunityInfo> {
    /**
     * Set by the activity's createPresenter and null until then. While it is null, setDetailData
     * does only the base binding.
     */
    private OpportunityDetailContract.Presenter presenter;
    /**
     * These four views are assigned in onCreateView, so setDetailData must not run before the view
     * exists.
     */
    private SaleStagePanel salesBeforePanel;
    private SaleStagePanel salesAfterPanel;
    private View beforeDivider;
    private View afterDivider;


    public OpportunityDetailFrag() {
    }

    public static OpportunityDetailFrag newInstance() {
        OpportunityDetailFrag frag = new OpportunityDetailFrag();
        return frag;
    }

    public void setPresenter(OpportunityDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent and then appended, so the root's layout attributes from XML
        // are not applied and addView's defaults are used instead.
        View salesStageView = inflater.inflate(R.layout.view_opportunity_detail_salestage, null);
        salesBeforePanel = (SaleStagePanel) salesStageView.findViewById(R.id.sale_before);
        salesAfterPanel = (SaleStagePanel) salesStageView.findViewById(R.id.sale_after);
        // Only the second panel is flagged as the after-sale one.
        salesAfterPanel.setIsSaleAfter(true);
        beforeDivider = salesStageView.findViewById(R.id.divider1);
        afterDivider = salesStageView.findViewById(R.id.divider2);
        // Placed after whatever the base class has already put in middleLayout.
        middleLayout.addView(salesStageView);
        return view;
    }

    @Override
    public void setDetailData(OpportunityInfo data, List<UserDefinedFieldInfo> udfInfos, List<UserDefineFieldDataInfo> dataInfos) {
        // The base binding runs even when no presenter is set yet.
        super.setDetailData(data, udfInfos, dataInfos);
        OpportunityInfo mObj = data;
        if (presenter == null)
            return;

        // Visibility table: pre-sale only shows its panel and divider1. After-sale only shows its
        // panel and still divider1, not divider2. Both shows all four views, and neither hides all
        // four. So divider1 shows whenever any panel is visible, and divider2 only when both are.
        if (presenter.isShowSaleBeforePanel() && !presenter.isShowSaleAfterPanel()) {
            salesBeforePanel.setVisibility(View.VISIBLE);
            salesAfterPanel.setVisibility(View.GONE);
            beforeDivider.setVisibility(View.VISIBLE);
            afterDivider.setVisibility(View.GONE);
        } else if (!presenter.isShowSaleBeforePanel() && presenter.isShowSaleAfterPanel()) {
            salesBeforePanel.setVisibility(View.GONE);
            salesAfterPanel.setVisibility(View.VISIBLE);
            beforeDivider.setVisibility(View.VISIBLE);
            afterDivider.setVisibility(View.GONE);
        } else if (presenter.isShowSaleBeforePanel() && presenter.isShowSaleAfterPanel()) {
            salesBeforePanel.setVisibility(View.VISIBLE);
            salesAfterPanel.setVisibility(View.VISIBLE);
            beforeDivider.setVisibility(View.VISIBLE);
            afterDivider.setVisibility(View.VISIBLE);
        } else {
            salesBeforePanel.setVisibility(View.GONE);
            salesAfterPanel.setVisibility(View.GONE);
            beforeDivider.setVisibility(View.GONE);
            afterDivider.setVisibility(View.GONE);
        }

        // For stage order 3 the title reads "阶段3 (售前)". It is replaced by "售前" when there is no
        // stage id.
        if (presenter.isShowSaleBeforePanel()) {
            salesBeforePanel.setTitle("阶段" + mObj.mBeforeSaleActionStageOrder + " (售前)");
            // A null or empty stage id resets the panel to state 0 with progress 0/0. The arc
            // color is not set on this path, so it keeps its previous value.
            if (TextUtils.isEmpty(mObj.mBeforeSaleActionStageID)) {
                salesBeforePanel.setState(0);
                salesBeforePanel.setProgress(0, 0);
                salesBeforePanel.setTitle("售前");
                salesBeforePanel.setSubTitle("无售前流程");
            } else {
                // The panel state takes the opportunity status unchanged.
                salesBeforePanel.setState(mObj.mStatus);
                // Statuses 2, 3, 4 and 99 each draw a full 1/1 arc, with #7fc25d for 2, #eeeeee
                // for 3 and 99, and #f07576 for 4. Any other status draws order over count, so
                // order 2 of 5 gives setProgress(2, 5) in #7fc25d.
                switch (mObj.mStatus) {
                    case 2:
                        salesBeforePanel.setProgress(1, 1);
                        salesBeforePanel.setProgressArcColor(Color.parseColor("#7fc25d"));
                        salesBeforePanel.setSubTitle(mObj.mBeforeSaleActionStageName);
                        break;
                    case 3:
                        salesBeforePanel.setProgress(1, 1);
                        salesBeforePanel.setProgressArcColor(Color.parseColor("#eeeeee"));
                        salesBeforePanel.setSubTitle(mObj.mBeforeSaleActionStageName);
                        break;
                    case 4:
                        salesBeforePanel.setProgress(1, 1);
                        salesBeforePanel.setProgressArcColor(Color.parseColor("#f07576"));
                        salesBeforePanel.setSubTitle(mObj.mBeforeSaleActionStageName);
                        break;
                    case 99:
                        salesBeforePanel.setProgress(1, 1);
                        salesBeforePanel.setProgressArcColor(Color.parseColor("#eeeeee"));
                        salesBeforePanel.setSubTitle(mObj.mBeforeSaleActionStageName);
                        break;
                    default:
                        salesBeforePanel.setProgress(mObj.mBeforeSaleActionStageOrder, mObj.mBeforeSaleActionStageCount);
                        salesBeforePanel.setProgressArcColor(Color.parseColor("#7fc25d"));
                        salesBeforePanel.setSubTitle(mObj.mBeforeSaleActionStageName);
                        break;
                }
            }
            // Listeners are set again on every bind. Passing null in the else branch removes one
            // left over from an earlier bind where the permission was granted.
            if (presenter.canViewSaleBeforeList()) {
                salesBeforePanel.setArrowVisible(true);
                salesBeforePanel.setOnContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.viewSaleBeforeList();
                    }
                });
            } else {
                salesBeforePanel.setArrowVisible(false);
                salesBeforePanel.setOnContentClickListener(null);
            }

            // updateOp1Image gets false when the change is allowed and true when it is not. The
            // click listener is set or cleared to match.
            if (presenter.canChangeSaleBeforeStage()) {
                salesBeforePanel.updateOp1Image(false);
                salesBeforePanel.setOnOp1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.changeSaleBeforeStage();
                    }
                });
            } else {
                salesBeforePanel.updateOp1Image(true);
                salesBeforePanel.setOnOp1ClickListener(null);
            }

            // Same pattern for the second operation button, driven by the edit permission.
            if (presenter.canEditSaleBeforeStage()) {
                salesBeforePanel.updateOp2Image(false);
                salesBeforePanel.setOnOp2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.editSaleBeforeStage();
                    }
                });
            } else {
                salesBeforePanel.updateOp2Image(true);
                salesBeforePanel.setOnOp2ClickListener(null);
            }
        }
        // For stage order 2 the title reads "阶段2 (售后)". The not-bound and not-started branches
        // replace it with "售后".
        if (presenter.isShowSaleAfterPanel()) {
            salesAfterPanel.setTitle("阶段" + mObj.mAfterSaleActionStageOrder + " (售后)");
            // When not bound, the panel shows state 0, progress 0/0 and "无售后流程". The arc color is
            // left unchanged on this path.
            if (!mObj.mIsBindAfterSale) {
                salesAfterPanel.setState(0);
                salesAfterPanel.setProgress(0, 0);
                salesAfterPanel.setTitle("售后");
                salesAfterPanel.setSubTitle("无售后流程");
            } else {
                // Bound but not started shows state 0, progress 0/0, a #eeeeee arc and "未开启".
                if (!mObj.mIsStartAfterSale) {
                    salesAfterPanel.setState(0);
                    salesAfterPanel.setProgress(0, 0);
                    salesAfterPanel.setProgressArcColor(Color.parseColor("#eeeeee"));
                    salesAfterPanel.setTitle("售后");
                    salesAfterPanel.setSubTitle("未开启");
                } else {
                    salesAfterPanel.setProgressArcColor(Color.parseColor("#7fc25d"));
                    // Stage status 1 shows order over count with state 0, so 1 of 4 gives
                    // setProgress(1, 4). Any other status shows state 2, a full 1/1 arc and "已完成".
                    if (mObj.mAfterSaleStageStatus == 1) {
                        salesAfterPanel.setState(0);
                        salesAfterPanel.setProgress(mObj.mAfterSaleActionStageOrder, mObj.mAfterSaleActionStageCount);
                        salesAfterPanel.setSubTitle(mObj.mAfterSaleActionStageName);
                    } else {
                        salesAfterPanel.setState(2);
                        salesAfterPanel.setProgress(1, 1);
                        salesAfterPanel.setSubTitle("已完成");
                    }
                }

                // Runs after the branches above whenever after-sale is bound, whether or not it
                // has started. It overrides state, progress and color but keeps the subtitle
                // already set.
                if (mObj.mStatus == OpportunityStatus.ABOLISH.id) {
                    salesAfterPanel.setState(mObj.mStatus);
                    salesAfterPanel.setProgress(1, 1);
                    salesAfterPanel.setProgressArcColor(Color.parseColor("#eeeeee"));
                }
            }
            // Same set-or-clear listener pattern as the pre-sale panel, so stale listeners are
            // dropped on rebind.
            if (presenter.canViewSaleAfterList()) {
                salesAfterPanel.setArrowVisible(true);
                salesAfterPanel.setOnContentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.viewSaleAfterList();
                    }
                });
            } else {
                salesAfterPanel.setArrowVisible(false);
                salesAfterPanel.setOnContentClickListener(null);
            }
            // Op1 image flag and listener follow the after-sale change permission.
            if (presenter.canChangeSaleAfterStage()) {
                salesAfterPanel.updateOp1Image(false);
                salesAfterPanel.setOnOp1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.changeSaleAfterStage();
                    }
                });
            } else {
                salesAfterPanel.updateOp1Image(true);
                salesAfterPanel.setOnOp1ClickListener(null);
            }

            // Op2 image flag and listener follow the after-sale edit permission.
            if (presenter.canEditSaleAfterStage()) {
                salesAfterPanel.updateOp2Image(false);
                salesAfterPanel.setOnOp2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.editSaleAfterStage();
                    }
                });
            } else {
                salesAfterPanel.updateOp2Image(true);
                salesAfterPanel.setOnOp2ClickListener(null);
            }
        }
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Opportunity;
    }


    /**
     * Nothing extra happens after binding; the stage panels are filled in setDetailData instead.
     */
    @Override
    public void onDetailBound(OpportunityInfo objectData, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> dataInfos) {

    }


    @Override
    public boolean hasCustomerName() {
        return true;
    }


    @Override
    public String getCustomerId(OpportunityInfo data) {
        // A null object yields a null id instead of throwing; getCustomerName below does the same.
        return data == null ? null : data.mCustomerID;
    }

    @Override
    public String getCustomerName(OpportunityInfo data) {
        return data == null ? null : data.mShowCustomerName;
    }
}
