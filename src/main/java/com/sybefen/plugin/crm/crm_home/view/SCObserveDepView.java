/*
 * Shows a card listing the departments and employees shared with the current user, with an item
 * count in the header and an optional description below. bindData rebuilds the rows through
 * SCEmpOrDepListHelper from a GetSaleInfoByEmployeeOrCircleResult. Each row's tag decides whether
 * a tap posts an event to open an employee page or a department page. Tapping the title instead
 * asks BiOuterService for a report URL and opens it through Shell, with a loading indicator shown
 * on the hosting BaseActivity while the request runs.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.contacts_fs.datactrl.ContactDbOp;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.CircleEntity;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.api.BiOuterService;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.GetViewUrlResult;
import com.sybefen.plugin.crm.crm_home.beans.SaleInfoByEmployeeInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoShareDepPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoShareEmpPageEvent;
import com.sybefen.plugin.crm.crm_home.helper.SCEmpOrDepListHelper;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

/**
 * 共享给我的部门和员工
 */
public class SCObserveDepView extends SCViewBase {
    /**
     * The last bound result, replaced on each bindData.
     */
    private GetSaleInfoByEmployeeOrCircleResult saleInfo;

    public SCObserveDepView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);

        setTitleVisible(true);
        setHeader(R.drawable.fcrm_cards_icon_observing_dep, "共享给我的部门和员工", "");
        typeText.setTextColor(Color.parseColor("#8C7D7D"));

        contentView = (ViewGroup) layoutInflater.inflate(R.layout.layout_smartcard_observe_dep,
                null);
        itemContainer = (ViewGroup) contentView.findViewById(R.id.ll_item_container);
        descriptionText = (TextView) contentView.findViewById(R.id.tv_description);

        contentLayout.addView(contentView);
        rootView.setTag(this);
    }

    /**
     * contentView, itemContainer and descriptionText are assigned once in the constructor and
     * reused on every bind.
     */
    ViewGroup contentView;

    ViewGroup itemContainer;
    TextView descriptionText;

    @Override
    public void bindData(Object data) {
        // Clears rows from any earlier bind before the helper fills the container again.
        itemContainer.removeAllViews();
        SmartCard card = (SmartCard) data;
        saleInfo = (GetSaleInfoByEmployeeOrCircleResult) card.getData();
        // Passes 2 here, where the employee card passes 1. The listener casts each tapped row's
        // tag to SaleInfoByEmployeeInfo, so every row must carry one.
        SCEmpOrDepListHelper.populateItems(itemContainer, 2, saleInfo.mItems,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tracked before the type check, so every row tap is counted even when no
                        // page event follows.
                        BizHelper.trackCardAction(BizAction.ShareToMyDepEmp_ViewDetail);
                        SaleInfoByEmployeeInfo tag = (SaleInfoByEmployeeInfo) view.getTag();
                        // mType is mapped through DataShareRangeType.valueOf, and only EMP and DEP
                        // lead anywhere; other values post nothing.
                        if (DataShareRangeType.valueOf(tag.mType) == DataShareRangeType.EMP) {
                            //  进入员工详情
                            if (tag != null && tag.mEmployee != null) {
                                final AEmpSimpleEntity empSimpleEntity = new AEmpSimpleEntity();
                                empSimpleEntity.employeeID = tag.mEmployee.mEmployeeID;
                                empSimpleEntity.name = tag.mEmployee.mName;
                                empSimpleEntity.post = tag.mEmployee.mPost;
                                empSimpleEntity.profileImage = tag.mEmployee.mProfileImage;
                                // The main department comes from a Shell.getUser lookup by
                                // employee ID rather than from the row data.
                                empSimpleEntity.mainDepartment = Shell.getUser(tag.mEmployee.mEmployeeID)
                                        .getMainDepartmentId();
                                empSimpleEntity.mobile = tag.mEmployee.mMobile;
                                PublisherEvent.post(
                                        new CRMHomeGoShareEmpPageEvent(new User(empSimpleEntity)));
                            }
                        } else if (DataShareRangeType.valueOf(tag.mType) == DataShareRangeType.DEP) {
                            //  进入部门详情
                            if (tag != null && tag.mCircle != null) {
                                // The department is read from the current user's cached employee
                                // data by circle ID. Its memberCount is filled from ContactDbOp
                                // before it is wrapped in an Organization, so the posted event
                                // carries a head count.
                                CircleEntity ce = FSContextManager.getCurUserContext().getCacheEmployeeData()
                                        .getDepByDepid(tag.mCircle.mCircleID);
                                ce.memberCount = ContactDbOp.findAllEmployeeCount(ce.circleID);
                                PublisherEvent.post(
                                        new CRMHomeGoShareDepPageEvent(new Organization(ce)));
                            }
                        }

                    }
                });

        // TextUtils.isEmpty treats null and an empty string alike, hiding the description in both
        // cases.
        if (TextUtils.isEmpty(saleInfo.mDescription)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(saleInfo.mDescription);
            descriptionText.setVisibility(View.VISIBLE);
        }

        // The header is reset with the count; for example, mCount 5 shows "5个". Until the first
        // bind, the constructor's header has an empty count.
        setHeader(R.drawable.fcrm_cards_icon_observing_dep, "共享给我的部门和员工", saleInfo.mCount + "个");
    }

    @Override
    public void onListItemClick(XListView listView, Object data) {

    }

    @Override
    public void onTitleClick(View v) {
        // Tracked even when the context is not a BaseActivity; in that case nothing else happens.
        BizHelper.trackCardAction(BizAction.ShareToMyDepEmp_ViewDetail);
        if (context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            activity.showLoading();

            // Each of the two callbacks dismisses the loading indicator shown just above.
            BiOuterService.fetchViewUrl(new WebApiExecutionCallbackWrapper<GetViewUrlResult>(GetViewUrlResult.class) {

                @Override
                public void handleResult(GetViewUrlResult result) {
                    activity.dismissLoading();
                    // A null result or an empty URL only clears the loading state; no page opens
                    // and no message is shown.
                    if (result != null && !TextUtils.isEmpty(result.getViewUrl())) {
                        Shell.goBIReport(activity, result.getViewUrl());
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                    // super.failed runs first, then the indicator is dismissed and the server's
                    // error message is shown as a toast.
                    super.failed(failureType, errCode, errMessage);
                    activity.dismissLoading();
                    ToastUtils.show(errMessage);
                }
            });
        }
    }
}
