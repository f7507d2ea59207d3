/*
 * Shows one flat list of CustomerAddressInfo entries in which header rows and customer rows are
 * mixed, told apart by each entry's type: type 0 is a customer row with checkbox, name, address,
 * distance and visit data, and any other type is a group header. Headers arrive as entries in the
 * list itself, so the caller must pass rows already in display order. Selection is read from
 * SingleCustomerPicker while binding, and taps on customer rows go to the listener; header rows
 * get no click handler.
 */
package com.sybefen.plugin.crm.associate_customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.StringUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_customer.controller.SingleCustomerPicker;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单选客户界面的 Adapter，分附近客户、我的客户两组展示
 */
public class SelectSingleCustomerAdapter extends BaseAdapter {

    private Context context;

    private OnCustomerOperationListener listener;

    private List<CustomerAddressInfo> customers = new ArrayList<>();

    @Override
    public Object getItem(int i) {
        return getCustomer(i);
    }

    public interface OnCustomerOperationListener {
        void onCustomerClick(int position, CustomerAddressInfo customerSimpleInfo);
    }

    public SelectSingleCustomerAdapter(Context context) {
        this.context = context;
    }

    public void setOnCustomerOperationListener(OnCustomerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, so headers and customers must already be ordered as they
     * should appear.
     */
    public void setCustomers(List<CustomerAddressInfo> customerList) {
        customers = customerList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    public CustomerAddressInfo getCustomer(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 获取某项的布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomerAddressInfo customerSimpleInfo = getCustomer(position);
        // A fresh view is inflated on every call for both row kinds, so the passed convertView is
        // replaced and no state carries over between rows.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                convertView = LayoutInflater.from(context).inflate(R.layout.crm_nearby_customer_item, null);
                // 客户名称
                TextView customerNameView = (TextView) convertView.findViewById(R.id.nearby_customer_featurename);
                // 客户地址
                TextView customerAddressView = (TextView) convertView.findViewById(R.id.nearby_customer_address);
                // 客户距离
                TextView customerDistanceView = (TextView) convertView.findViewById(R.id.nearby_customer_distance);
                // 客户上次拜访时间
                TextView customerlastVisitView = (TextView) convertView.findViewById(R.id.nearby_customer_lastvisittime);
                // 客户拜访次数
                TextView customervisitCountView = (TextView) convertView.findViewById(R.id.nearby_customer_visitsum);
                // 选择框
                CheckBox checkBoxView = (CheckBox) convertView.findViewById(R.id.customer_cbo);

                // 底部 line
                View bottomLine = convertView.findViewById(R.id.iv_bottom_line);
                // 展示选择框
                checkBoxView.setVisibility(View.VISIBLE);
                checkBoxView.setChecked(SingleCustomerPicker.isSelected(customerSimpleInfo));

                customerNameView.setText(customerSimpleInfo.name);
                customerAddressView.setText(customerSimpleInfo.address);
                // 计算和展示距离
                if (isValidGeo(customerSimpleInfo.geo)) {
                    customerDistanceView.setText(
                            StringUtils.calcDistance(ReflectXUtils.parseDouble(customerSimpleInfo.distance)));
                } else {
                    customerDistanceView.setText("");
                }

                // 设置最近拜访时间
                if (customerSimpleInfo.visitCount == 0) {
                    customerlastVisitView.setText("无拜访记录");
                } else {
                    Date lastVisitTime = new Date(customerSimpleInfo.lastVisitTime);
                    String lastVisit = DateTimeUtils.formatNormalDate(lastVisitTime);
                    customerlastVisitView.setText("上次拜访:" + lastVisit);
                }
                // 设置拜访总次数
                customervisitCountView.setText("总拜访" + customerSimpleInfo.visitCount + "次");

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SelectSingleCustomerAdapter.this.listener != null) {
                            SelectSingleCustomerAdapter.this.listener.onCustomerClick(position, getCustomer(position));
                        }
                    }
                });
                // 调整底部的线
                if (position == getCount() - 1 || (position < getCount() - 1 && getItemViewType(position + 1) == 1)) {
                    bottomLine.setVisibility(View.GONE);
                }
                break;
            case 1:

                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_indexbar_no_divider, null);
                TextView tv_title = (TextView) convertView.findViewById(R.id.txtSideBarIndex);
                // Type 1 titles the nearby-customers group; every other non-zero type is titled as
                // the user's own customers.
                String title = 1 == customerSimpleInfo.type ? "附近客户" : "我的客户";
                tv_title.setText(title);
                break;
        }


        return convertView;
    }


    // 总共有几种layout类型
    @Override
    public int getViewTypeCount() {
        return 2; // 有两种
    }

    // 获取某个项是哪种layout类型
    @Override
    public int getItemViewType(int i) {
        // Must agree with getViewTypeCount of 2: only 0 and 1 come back, so a type of 2 still maps
        // to the header layout.
        return getCustomer(i).type == 0 ? 0 : 1;
    }

    /**
     * 客户是否有有效的经纬度，即经纬度都是数字且不同时为 0
     */
    private boolean isValidGeo(String geo) {
        boolean isValid = true;

        // Longitude and latitude are expected joined by the #%$ separator; blank text or text
        // without it counts as no location.
        if (TextUtils.isEmpty(geo.trim()) || !geo.contains("#%$")) {
            isValid = false;
        } else {
            // 有经纬度，判断经纬度大小情况
            int geoSeparatorIndex = geo.indexOf("#%$");
            if (geo.contains("#%$")) {
                // For example 121.5#%$31.2 splits at index 5 into longitude 121.5 and latitude
                // 31.2, both numeric and not both zero, so the result is true; 0#%$0 parses but is
                // rejected as 0.0 and 0.0.
                String longitude = geo.substring(0, geoSeparatorIndex);
                String latitude = geo.substring(geoSeparatorIndex + "#%$".length());
                if (!SafeStrUtils.isNumeric(longitude) || !SafeStrUtils.isNumeric(latitude)) {
                    isValid = false;
                } else if (0.0 == ReflectXUtils.parseDouble(longitude) && 0.0 == ReflectXUtils.parseDouble(latitude)) {
                    isValid = false;
                }
            }
        }

        return isValid;
    }
}
