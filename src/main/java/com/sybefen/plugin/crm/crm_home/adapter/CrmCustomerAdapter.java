/*
 * Adapts a list of CustomerInfo into ObjModelTextStatus rows for a ListView. getView reuses a
 * row's view through a Holder stored as its tag, and bindViewHolder refills the row on every call.
 * It sets the name and deal status, then adds tags for level, owner and, with the licence right,
 * last follow-up time. Fields the user may not see are masked as *****, and tapping a row opens
 * that customer's detail screen.
 */
package com.sybefen.plugin.crm.crm_home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class CrmCustomerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setCustomerList is called; the list passed in
     * later is stored by reference.
     */
    private List<CustomerInfo> customerList = new ArrayList<>();

    class Holder {
        ObjModelTextStatus textStatusView;
    }

    public CrmCustomerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and notifies the ListView, which then asks getView for the visible rows
     * again.
     */
    public void setCustomerList(List<CustomerInfo> customerList) {
        this.customerList = customerList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    public CustomerInfo getCustomer(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerInfo info = getCustomer(position);
        Holder holder;
        if (convertView == null) {
            // A new row view comes from the holder's ObjModelTextStatus; the holder is stored as
            // the view's tag so recycled views skip construction.
            holder = createHolder();
            convertView = holder.textStatusView.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        bindViewHolder(holder, info, position);

        return convertView;
    }

    private void bindViewHolder(Holder holder, final CustomerInfo info, int pos) {
        final ObjModelTextStatus textStatusView = holder.textStatusView;

        List<CrmModelView> tags = new ArrayList<>();
        //销售状态
        CustomerDealStat customerDealStat = CustomerDealStat.getDealStat(info.dealStatus, info.status);
        // Status text is masked when the status field has no show right, while the deal-status
        // icon depends only on customerDealStat.
        String showStatus = FieldAuthUtils.isHasShowRight(info.status) ? customerDealStat.des : "*****";
        String showLevel = FieldAuthUtils.getShowStr(info.mShowLevel);
        String showOwner = FieldAuthUtils.getShowStr(info.owner != null ? info.owner.name : "--");

        // Masked as ***** without show right; a formatted time that comes out empty becomes --.
        String showLastFollowTime = FieldAuthUtils.isHasShowRight(info.lastFollowTime) ?
                CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime2(textStatusView.getContext(), info.lastFollowTime), "--") : "*****";


        boolean hasTradeStatusShow = CrmLicenceDataManager.getInstance().
                getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_NewCustomerCount_TradeStatus);
        // Without the trade-status licence right, the row shows only the name, with icon 0 and
        // empty status text.
        if (hasTradeStatusShow) {
            textStatusView.setValues(CrmStrUtils.defaultIfEmpty(info.mShowName, "--"),
                    customerDealStat.drawable, showStatus);
        } else {
            //无交易状态显示权限
            textStatusView.setValues(CrmStrUtils.defaultIfEmpty(info.mShowName, "--"),
                    0, "");
        }

        // An empty level is replaced by the no_fill string resource.
        showLevel = TextUtils.isEmpty(showLevel) ? context.getString(R.string.no_fill) : showLevel;
        tags.add(textStatusView.createModel(textStatusView.getContext(), "客户级别", showLevel));
        tags.add(textStatusView.createModel(textStatusView.getContext(), "负责人", showOwner));

        if (CrmLicenceDataManager.getInstance().
                getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_NewCustomerCount_LastFollowUpTime)) {
            tags.add(textStatusView.createModel(textStatusView.getContext(), "最后跟进时间", showLastFollowTime));
        }

        textStatusView.setChildViews(tags);

        textStatusView.setIsShowDivider(true);
        // Set anew on every bind so a recycled row opens the customer now bound to it, not the one
        // it first showed.
        textStatusView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(CustomerDetailAct.getIntent(context, info.customerID));
            }
        });
        // Only the last row hides its divider: with three customers, positions 0 and 1 show one
        // and position 2 does not.
        if (pos < customerList.size() - 1)
            textStatusView.setIsShowDivider(true);
        else
            textStatusView.setIsShowDivider(false);
    }

    private Holder createHolder() {
        Holder holder = new Holder();
        holder.textStatusView = new ObjModelTextStatus(context);
        return holder;
    }
}
