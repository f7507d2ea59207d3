/*
 * Binds rows of the address-management list and lets the user move the main-address and
 * receiver-address tags between addresses. bindData fills in type, house number, contact and
 * phone, using placeholder text for empty values. It sets the two tag checkboxes from the item's
 * flags and attaches click handlers that call CustomerLocationService for the tapped item. On
 * success a handler moves the flag to that item, posts AddressTagChangeEvent and asks the contract
 * view to redraw; on failure it only hides loading and shows the message. Edit and row taps open
 * MultiAddressAct in edit or info mode without waiting for a result.
 */
package com.sybefen.plugin.crm.multiaddress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseManageInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseManageInvoiceOrAddressViewHolder;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;
import com.sybefen.plugin.crm.multiaddress.MultiAddressAct;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.event.AddressTagChangeEvent;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class ManageAddressAdapter extends BaseManageInvoiceOrAddressAdapter {

    public ManageAddressAdapter(Context context, List<SelectInvoiceOrAddressData> items, ManageInvoiceOrAddressContract.View contractView, ServiceObjectType type) {
        super(context, items, contractView, type);
    }

    /**
     * The base class passes in the holder made by createViewHolder, so the cast to
     * ManageAddressViewHolder matches. The row layout comes from createDataView.
     */
    @Override
    protected void bindData(BaseManageInvoiceOrAddressViewHolder baseViewHolder, final int position, final SelectInvoiceOrAddressData data) {
        final ManageAddressViewHolder viewHolder = (ManageAddressViewHolder) baseViewHolder;
        // An empty type name is shown as "--".
        viewHolder.typeView.setText(CrmStrUtils.defaultIfEmpty(data.locationInfo.getLocationTypeName(), "--"));
        // Without a house number, a placeholder is shown in a fixed grey; with one, the house
        // number uses the theme title colour.
        if (TextUtils.isEmpty(data.locationInfo.getHouseNo())) {
            viewHolder.nameView.setText("无详细地址");
            viewHolder.nameView.setTextColor(Color.parseColor("#AAADB3"));
        } else {
            viewHolder.nameView.setText(data.locationInfo.getHouseNo());
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.model_title_one_color));
        }
        // Contact and phone each fall back to the same placeholder when empty.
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

        // Enabled is reset on every bind because a reused row may still hold a disabled box. When
        // not editable, the main address's box is checked and also disabled.
        viewHolder.checkBox1.setEnabled(true);
        if (data.locationInfo.isMainAddress()) {
            viewHolder.checkBox1.setChecked(true);
            if (!editable) {
                viewHolder.checkBox1.setEnabled(false);
            }
        } else {
            viewHolder.checkBox1.setChecked(false);
        }

        viewHolder.checkBox2.setEnabled(true);
        if (data.locationInfo.isReceiverAddress()) {
            viewHolder.checkBox2.setChecked(true);
            if (!editable) {
                viewHolder.checkBox2.setEnabled(false);
            }
        } else {
            viewHolder.checkBox2.setChecked(false);
        }


        // No request is sent when the item is already the main address or the list is read-only.
        viewHolder.firstCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.locationInfo.isMainAddress() && editable) {
                    contractView.showLoading();
                    // Sends both the data id and the location id of the tapped item. The loading
                    // indicator stays visible until one of the two callbacks runs.
                    CustomerLocationService.setToMainAddress(data.locationInfo.getDataID(), data.locationInfo.getLocationID(), new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void showToast(String message) {
                            // On failure, loading is hidden and the server's message is shown, and
                            // every main-address flag stays as it was.
                            contractView.dismissLoading();
                            ToastUtils.show(message);
                        }

                        @Override
                        public void handleResult(Object result) {
                            // Only after the server accepts: clear the flag on every item, then
                            // set it on this one, so exactly one item in items is main.
                            // AddressTagChangeEvent tells other listeners about the change.
                            contractView.dismissLoading();
                            ToastUtils.show("操作成功");
                            PublisherEvent.post(new AddressTagChangeEvent());
                            for (SelectInvoiceOrAddressData item : items) {
                                item.locationInfo.setMainAddress(false);
                            }
                            data.locationInfo.setMainAddress(true);
                            // The list is redrawn from the items just changed; the two boolean
                            // flags are interpreted by the contract view.
                            contractView.updateListView(items, true, true);
                        }
                    });
                }
            }
        });

        // This uses the same guard as the main-address area: a tap on the current receiver
        // address, or on a read-only list, sends nothing.
        viewHolder.secondCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.locationInfo.isReceiverAddress() && editable) {
                    contractView.showLoading();
                    CustomerLocationService.setToReceiverAddress(data.locationInfo.getDataID(), data.locationInfo.getLocationID(), new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void showToast(String message) {
                            // On failure the receiver flags are left unchanged.
                            contractView.dismissLoading();
                            ToastUtils.show(message);
                        }

                        @Override
                        public void handleResult(Object result) {
                            // Clear the receiver flag everywhere before setting it here, keeping a
                            // single receiver address in items.
                            contractView.dismissLoading();
                            ToastUtils.show("操作成功");
                            PublisherEvent.post(new AddressTagChangeEvent());
                            for (SelectInvoiceOrAddressData item : items) {
                                item.locationInfo.setReceiverAddress(false);
                            }
                            data.locationInfo.setReceiverAddress(true);
                            contractView.updateListView(items, true, true);
                        }
                    });
                }
            }
        });

    }


    @Override
    protected BaseManageInvoiceOrAddressViewHolder createViewHolder() {
        return new ManageAddressViewHolder();
    }

    @Override
    protected void initSubViews(BaseManageInvoiceOrAddressViewHolder viewHolder, View convertView) {
        ManageAddressViewHolder holder = (ManageAddressViewHolder) viewHolder;
        holder.typeView = (TextView) convertView.findViewById(R.id.addr_type);
        holder.nameView = (TextView) convertView.findViewById(R.id.addr_name);
        holder.contactView = (TextView) convertView.findViewById(R.id.contact_name);
        holder.phoneView = (TextView) convertView.findViewById(R.id.phone_num);
        holder.dividerView = convertView.findViewById(R.id.addr_divider);
    }

    @Override
    protected void onEditClick(int position, SelectInvoiceOrAddressData data) {
        // Opens the edit screen without a request code, so this adapter never sees its result. The
        // two flags are read by MultiAddressAct.
        context.startActivity(MultiAddressAct.getEditIntent(context, data.locationInfo, false, true));
    }

    @Override
    protected void onItemClick(SelectInvoiceOrAddressData data) {
        // Tapping a row opens the read-only info screen for that address.
        context.startActivity(MultiAddressAct.getInfoIntent(context, data.locationInfo, false));
    }

    @Override
    protected View createDataView() {
        // The view is inflated without a parent, so the layout params on the item layout's root
        // are not resolved against a container.
        return LayoutInflater.from(context).inflate(R.layout.item_multi_address_manage, null);
    }

}
