/*
 * Presents the customer header on a detail page. createViewInstance builds a
 * CustomerTitleObjModelView with the raw name and level. bindView later overwrites these with
 * display values and adds summary items, a lock flag, a recycling reminder badge, a map icon when
 * the address holds coordinates, and a group icon. Tapping the group icon looks up a local chat
 * session, may ask through a dialog to fetch one from the network, and then opens it. hasAddress,
 * groupFlagView and groupInfo persist across binds, so one group icon view is reused and its click
 * handler reads the latest bound customer.
 */
package com.sybefen.plugin.crm.visit.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.lib.qixin.biz_ctrl.CrmBizUtils;
import com.sybefen.lib.qixin.biz_ctrl.IGetLocalCrmSessionLis;
import com.sybefen.lib.qixin.biz_ctrl.IGetNetCrmSessionLis;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.RelationObjLeftBar;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.map.CustomerAddressDetailActivity;
import com.sybefen.plugin.crm.relationobj.CustomerTitleObjModelView;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerDOViewPresenter extends BaseDetailObjViewPresenter {
    /**
     * Set to true in bindView when the map icon is added, and read through isHasAddress; nothing
     * in this class sets it back to false.
     */
    private boolean hasAddress;
    /**
     * Created on the first bind and reused afterwards; its click handler reads groupInfo rather
     * than a value captured at creation.
     */
    private View groupFlagView;
    /**
     * The most recently bound customer, read when the group icon is tapped.
     */
    private CustomerOverviewInfo groupInfo;

    public boolean isHasAddress() {
        return hasAddress;
    }

    public boolean isLocked(CustomerOverviewInfo info) {
        // A null info counts as not locked.
        return info == null ? false : info.checkLocked();
    }

    public boolean isCustomerBean(DetailBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Customer;
    }

    public String getShowName(CustomerOverviewInfo info) {
        return info == null ? "" : info.mShowName;
    }

    /**
     * 客户详情的子项
     */
    protected List<ObjItemData> buildCustomerItems(Context context, CustomerOverviewInfo info) {
        // Builds up to three items in this order: last follow-up time, owner, and deal status. The
        // first and last appear only when the matching licence layout right is granted, and the
        // owner row is always present. A null info gives an empty list.
        List<ObjItemData> list = new ArrayList<>();
        if (info == null) {
            return list;
        }

        //最后跟进时间
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode
                .Customer_Detail_LastFollowUpTime)) {
            // Without field show right the value is masked with asterisks; with the right, an
            // empty formatted time becomes "--".
            String date = FieldAuthUtils.isHasShowRight(info.lastFollowTime)
                    ? CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime3(context, info.lastFollowTime), "--") : "*****";
            list.add(new ObjItemData(1, "最后跟进时间", date, ObjItemType.TEXT));
        }

        //负责人
        if (!TextUtils.isEmpty(info.ownerName)) {
            // The owner row is added even without a name, using an empty value, so it never
            // disappears from the list.
            list.add(new ObjItemData(2, "负责人", info.ownerName, ObjItemType.TEXT));
        } else {
            list.add(new ObjItemData(2, "负责人", "", ObjItemType.TEXT));
        }

        //成交状态
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode
                .Customer_Detail_TradeStatus)) {
            // The status text and its colour both come from the deal status lookup of
            // info.dealStatus.
            ObjItemData statusItem = new ObjItemData(3, "成交状态", CustomerDealStat
                    .getDealStat(info.dealStatus)
                    .getDes(), ObjItemType.TEXT);
            statusItem.setTextColor(CustomerDealStat.getDealStat(info.dealStatus).color);
            list.add(statusItem);
        }
        return list;
    }


    /**
     * 绑定客户头部信息
     */
    @Override
    protected void bindView(final CrmModelView modelView, DetailBean detailBean) {
        // Only CustomerTitleObjModelView instances are bound; any other view is left untouched.
        if (!(modelView instanceof CustomerTitleObjModelView)) {
            return;
        }
        final CustomerTitleObjModelView titleObjModelView = (CustomerTitleObjModelView) modelView;
        // Items are bound before the null check, so a null obj still binds an empty item list.
        titleObjModelView.bindItems(buildCustomerItems(modelView.getContext(), (CustomerOverviewInfo) detailBean
                .obj));
        final CustomerOverviewInfo info = (CustomerOverviewInfo) detailBean.obj;
        if (info == null) {
            return;
        }
        // Binding shows mShowName and mShowLevel, replacing the name and level set in
        // createView.
        modelView.setTitle(info.mShowName);
        titleObjModelView.setLockVisible(info.checkLocked());
        if (!TextUtils.isEmpty(info.mShowLevel)) {
            titleObjModelView.setSecondTitle(info.mShowLevel);
        }

        if (info.isRemindRecycling) {
            // 4dp is converted to pixels for the left bar's horizontal padding; the badge is
            // styled only when isRemindRecycling is set.
            int padding = FSScreen.dip2px(titleObjModelView.getContext(), 4.0F);
            RelationObjLeftBar leftBar = titleObjModelView.getLeftBar();
            leftBar.setText("即将收回");
            leftBar.setRightRadius(2);
            leftBar.setPadding(padding, 0, padding, 0);
            leftBar.setBackgroundColor(Color.parseColor("#f26b6b"));
        }

        //处理地址
        if (!(info.address == null || info.address.equals("")) && FieldAuthUtils.isHasShowRight(info.address)) {
            // The address is split on the literal "#%$" separator, while the coordinates are
            // parsed from the whole string.
            final String[] address = info.address.split("\\#\\%\\$");
            // At least two parts that read as coordinates are required before the map icon and
            // click handler are set up.
            final LatLng latLng = FsMapUtils.parseLatLng(info.address);
            if (address != null && address.length > 1 && latLng != null) {
                hasAddress = true;
                titleObjModelView.setRightIcon(R.drawable.customer_detail_map_flag, new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FsLocationResult result = new FsLocationResult(latLng.latitude, latLng.longitude);
                        // Only a three-part value passes its third part to the map as text; with
                        // two parts the map receives coordinates alone.
                        if (address.length == 3) {
                            result.setAddress(address[2]);
                        }
                        // Starts the customer address screen from the view's context, passing the
                        // parsed coordinates, the customer id and the name.
                        modelView.getContext().startActivity(CustomerAddressDetailActivity.getIntent(modelView
                                .getContext(), result, info.customerID, info.name, false));
                    }
                });
            }
        }

        // Stored before the icon is created or reused, so the shared click handler acts on this
        // customer.
        groupInfo = info;
        if (groupFlagView == null) {
            groupFlagView = titleObjModelView.createIconView(R.drawable.customer_detail_qixin_group_flag, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tap, then looks up the chat session using the customer id and
                    // team-member flag of the latest bound customer.
                    BizHelper.trackDetailAction(ServiceObjectType.Customer, BizAction.CustomerGroup, groupInfo
                            .customerID);
                    loadLocalSession(groupFlagView.getContext(), groupInfo.customerID, groupInfo.isTeamMember);
                }
            });
        }
        // The view is added only while detached, so rebinding never adds the same view a second
        // time.
        if (groupFlagView.getParent() == null) {
            titleObjModelView.addTitleView(groupFlagView);
        }
    }

    /**
     * 创建客户详情的头部信息视图
     */
    @Override
    protected CrmModelView createViewInstance(Context context, DetailBean detailBean) {
        // Builds the header with the raw name and level, which bindView later replaces with
        // display values; a null obj gives a header without a title.
        CustomerTitleObjModelView modelView = new CustomerTitleObjModelView(context);
        CustomerOverviewInfo info = (CustomerOverviewInfo) detailBean.obj;
        if (info == null) {
            return modelView;
        }
        modelView.setTitle(info.name);
        modelView.setRecycling(true);
        if (!TextUtils.isEmpty(info.level)) {
            modelView.setSecondTitle(info.level);
        }
        return modelView;
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object o) {
        // Delegates to the DetailBean overload; an argument that is not a DetailBean throws
        // ClassCastException.
        bindView(crmModelView, (DetailBean) o);
    }

    @Override
    public boolean isHighlighted(Object o) {
        // Expects the CustomerOverviewInfo itself rather than the DetailBean wrapper.
        return isLocked((CustomerOverviewInfo) o);
    }

    @Override
    public String getTitle(Object o) {
        return getShowName((CustomerOverviewInfo) o);
    }

    @Override
    protected List createItems(Context context, Object o) {
        return buildCustomerItems(context, (CustomerOverviewInfo) o);
    }

    @Override
    public boolean accepts(Object o) {
        // True only for a DetailBean whose type is Customer; a null argument gives false.
        return isCustomerBean((DetailBean) o);
    }

    /**
     * Looks up a locally stored customer session. On success it opens the session, and on failure
     * any non-empty message is shown as a toast. When the lookup asks for a network fetch, a
     * confirmation dialog is shown first.
     */
    private void loadLocalSession(final Context context, final String customerId, boolean isTeam) {
        CrmBizUtils.getLocalCrmCustomerSession(context, customerId, isTeam, new IGetLocalCrmSessionLis() {
            @Override
            public void onSuccess(SessionListRec sessionListRec) {
                openSession(context, sessionListRec);
            }

            @Override
            public void onFailed(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onGetNetSessionConfirm(String title, String content) {
                confirmNetSession(context, title, content, customerId);
            }
        });
    }

    private void confirmNetSession(final Context context, final String title, String content, final String
            customerId) {
        // Only the positive button fetches the session from the network, then opens it or shows a
        // non-empty error as a toast; the negative button just dismisses the dialog.
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                CrmBizUtils.getNetCrmCustomerSession(context, customerId, new IGetNetCrmSessionLis() {
                    @Override
                    public void onSuccess(SessionListRec sessionListRec) {
                        openSession(context, sessionListRec);
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        };
        new MaterialDialog.Builder(context).title(title).content(content).negativeText("取消").positiveText("继续").callback(callback).build().show();
    }

    private void openSession(final Context context, SessionListRec sessionListRec) {
        // Requires an Activity context; any other context makes the cast throw ClassCastException.
        Shell.sendMsgToSession((Activity) context, sessionListRec, 0, null);
    }
}
