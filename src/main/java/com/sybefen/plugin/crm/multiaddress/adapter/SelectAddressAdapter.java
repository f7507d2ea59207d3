/*
 * Binds rows of the address picker shown by SelectAddressFrag. Each bind first sets the checkbox
 * from the item's selected flag. It then switches between two layouts: normal mode shows the tag,
 * contact and phone sections, while location mode hides them and shows the location section. Text
 * fields fall back to placeholders when empty, and the main and receiver tags follow the item's
 * flags. The edit action starts MultiAddressAct for a result with KEY_EDIT_ADDRESS, which
 * SelectAddressAct passes on as its own result.
 */
package com.sybefen.plugin.crm.multiaddress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseSelectInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseSelectInvoiceOrAddressViewHolder;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;
import com.sybefen.plugin.crm.multiaddress.MultiAddressAct;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.List;

public class SelectAddressAdapter extends BaseSelectInvoiceOrAddressAdapter {
    /**
     * Set once at construction; it decides which sections every row shows.
     */
    private boolean isSelectLocation;

    public SelectAddressAdapter(Context context, List<SelectInvoiceOrAddressData> items, boolean editable, ServiceObjectType type, SelectInvoiceOrAddressContract.View view, boolean isSelectLocation) {
        super(context, items, editable, type, view);
        this.isSelectLocation = isSelectLocation;
    }

    @Override
    protected void bindData(BaseSelectInvoiceOrAddressViewHolder baseViewHolder, final int position, final SelectInvoiceOrAddressData data) {
        final SelectAddressViewHolder viewHolder = (SelectAddressViewHolder) baseViewHolder;
        // Rows are reused, so each view state is written on both branches; setting only one branch
        // would leave the previous item's state visible.
        if (data.getIsSelected()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // Only one of the two section groups is visible at a time.
        if (isSelectLocation) {
            viewHolder.tagContainer.setVisibility(View.GONE);
            viewHolder.contactContainer.setVisibility(View.GONE);
            viewHolder.phoneContainer.setVisibility(View.GONE);
            viewHolder.locationContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagContainer.setVisibility(View.VISIBLE);
            viewHolder.contactContainer.setVisibility(View.VISIBLE);
            viewHolder.phoneContainer.setVisibility(View.VISIBLE);
            viewHolder.locationContainer.setVisibility(View.GONE);
        }

        viewHolder.typeView.setText(CrmStrUtils.defaultIfEmpty(data.locationInfo.getLocationTypeName(), "--"));
        if (TextUtils.isEmpty(data.locationInfo.getHouseNo())) {
            viewHolder.nameView.setText("无详细地址");
            viewHolder.nameView.setTextColor(Color.parseColor("#AAADB3"));
        } else {
            viewHolder.nameView.setText(data.locationInfo.getHouseNo());
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.model_title_one_color));
        }

        // The spacer shows only when both tags are visible, to separate them; with one tag or none
        // it is gone.
        if(data.locationInfo.isMainAddress() && data.locationInfo.isReceiverAddress()) {
            viewHolder.tagSpaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagSpaceView.setVisibility(View.GONE);
        }

        if(data.locationInfo.isMainAddress()){
            viewHolder.mainAddrView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mainAddrView.setVisibility(View.GONE);
        }
        if(data.locationInfo.isReceiverAddress()){
            viewHolder.receiveAddrView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.receiveAddrView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.locationInfo.getContactName())) {
            viewHolder.contactView.setText("未填写");
        } else {
            viewHolder.contactView.setText(data.locationInfo.getContactName());
        }

        if (TextUtils.isEmpty(data.locationInfo.getContactWay())) {
            viewHolder.phoneView.setText("未填写");
        } else {
            viewHolder.phoneView.setText(data.locationInfo.getContactWay());
        }

        //是否有定位
        if (data.locationInfo.getLongitude() != 0 && data.locationInfo.getLatitude() != 0 ) {
            // The green icon needs both longitude and latitude to be non-zero. For example,
            // longitude 0 with latitude 30 still gets the grey icon.
            viewHolder.locationTagView.setImageResource(R.drawable.location_tag_green);
        } else {
            viewHolder.locationTagView.setImageResource(R.drawable.location_tag_gray);
        }

        //定位信息
        if (!TextUtils.isEmpty(data.locationInfo.getAddress())) {
            // The stored address text is shown, or a placeholder when it is empty, whether or not
            // coordinates are set.
            viewHolder.locationValueView.setText(data.locationInfo.getAddress());
        } else {
            viewHolder.locationValueView.setText("暂无定位信息");
        }

    }

    @Override
    protected BaseSelectInvoiceOrAddressViewHolder createViewHolder() {
        return new SelectAddressViewHolder();
    }

    @Override
    protected void initSubViews(BaseSelectInvoiceOrAddressViewHolder viewHolder, View convertView) {
        SelectAddressViewHolder holder = (SelectAddressViewHolder) viewHolder;
        holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.addr_tag_container);
        holder.contactContainer = (LinearLayout) convertView.findViewById(R.id.contact_container);
        holder.phoneContainer = (LinearLayout) convertView.findViewById(R.id.phone_container);
        holder.locationContainer = (LinearLayout) convertView.findViewById(R.id.location_container);
        holder.locationTagView = (ImageView) convertView.findViewById(R.id.location_tag);
        holder.dividerView = convertView.findViewById(R.id.addr_divider);
        holder.bottomLineView = convertView.findViewById(R.id.bottom_line);
        holder.tagSpaceView = convertView.findViewById(R.id.addr_tag_space);
        holder.typeView = (TextView) convertView.findViewById(R.id.addr_type);
        holder.nameView = (TextView) convertView.findViewById(R.id.addr_name);
        holder.mainAddrView = (TextView) convertView.findViewById(R.id.main_addr);
        holder.receiveAddrView = (TextView) convertView.findViewById(R.id.receive_addr);
        holder.contactView = (TextView) convertView.findViewById(R.id.contact_name);
        holder.phoneView = (TextView) convertView.findViewById(R.id.phone_num);
        holder.locationValueView = (TextView) convertView.findViewById(R.id.location_value);
    }


    @Override
    protected void onEditClick(int position, SelectInvoiceOrAddressData data) {
        // Only a BaseActivity context can start the edit screen for a result; with any other
        // context the edit action does nothing. The edit screen gets the picker's current mode
        // flag.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(MultiAddressAct.getEditIntent(context, data.locationInfo, isSelectLocation, false), SelectAddressAct.KEY_EDIT_ADDRESS);
        }
    }

    @Override
    protected View createDataView() {
        // The view is inflated without a parent, the same way the management list's rows are.
        return LayoutInflater.from(context).inflate(R.layout.item_multi_address_select, null);
    }
}
