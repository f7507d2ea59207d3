/*
 * Fills a customer-detail card with the customer's high-sea name, claim time, source, industry and
 * phone numbers, and opens the full customer-info screen on click. bindData writes the fixed
 * fields and rebuilds extra phone rows below the first number, keeping them in phoneRows so the
 * next bind can remove them. Both click methods read data, so they need a prior non-null bind.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.CustomerInfoAct;
import com.sybefen.plugin.crm.customer.detail.beans.CDCustomerInfoData;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 客户详情界面：客户信息
 */
public class CDCustomerInfoView extends CDViewBase {

    // 公海名称
    private TextView highSeaNameText;
    // 领用时间
    private TextView claimTimeText;
    // 客户来源
    private TextView sourceText;
    // 所属行业
    private TextView industryText;
    // 电话
    private TextView telText;

    /**
     * Last bound data, which supplies the customer ID and auth data for the click target.
     */
    private CDCustomerInfoData data;

    /**
     * Inflated content layout; extra phone rows are appended to it after the fixed fields.
     */
    private LinearLayout rootLayout;

    /**
     * Rows added for the second and later phone numbers; null until the first non-null bind.
     */
    private List<LinearLayout> phoneRows;

    public CDCustomerInfoView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        setTitle("客户信息");
        rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.ww_item_cd_customer_info, null);
        highSeaNameText = (TextView) rootLayout.findViewById(R.id.tv_high_sea_name);
        claimTimeText = (TextView) rootLayout.findViewById(R.id.tv_claim_time);
        sourceText = (TextView) rootLayout.findViewById(R.id.tv_source);
        industryText = (TextView) rootLayout.findViewById(R.id.tv_industry);
        telText = (TextView) rootLayout.findViewById(R.id.tv_tel);

        outerLayout.addView(rootLayout);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object obj, CustomerEnterType enterType) {
        this.enterType = enterType;
        if (obj != null) {
            data = (CDCustomerInfoData) obj;
            highSeaNameText.setText(data.mHighSeaName);
            // Exactly this stored value is shown as an empty claim time. Any other millisecond
            // value is formatted as year-month-day hour:minute in the default time zone.
            if (data.mClaimTime == 946656000000l) {
                claimTimeText.setText("");
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                claimTimeText.setText(df.format(new Date(data.mClaimTime)));
            }
            sourceText.setText(data.mSource);
            industryText.setText(data.mIndustry);

            // Rows added by the previous bind are removed before new ones are made, so rebinding
            // does not stack duplicate phone rows.
            if (phoneRows == null) {
                phoneRows = new ArrayList<>();
            } else {
                for (LinearLayout linearLayout : phoneRows) {
                    rootLayout.removeView(linearLayout);
                }
                phoneRows.clear();
            }

            if (!TextUtils.isEmpty(data.mTel)) {
                // Numbers are separated by ";:". For example, "a;:b;:c" puts a in the fixed field
                // and adds two rows for b and c, each appended at the end of rootLayout.
                String[] telArray = data.mTel.split(";:");
                if (telArray.length == 1) {
                    telText.setText(telArray[0]);
                } else {
                    telText.setText(telArray[0]);
                    for (int i = 1; i < telArray.length; i++) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ww_item_cd_customer_info_phone, null);
                        TextView tel = (TextView) linearLayout.findViewById(R.id.tv_tel);
                        tel.setText(telArray[i]);
                        phoneRows.add(linearLayout);
                        rootLayout.addView(linearLayout);
                    }
                }
            } else {
                telText.setText("");
            }
        }
    }

    /**
     * Both click kinds open the customer-info screen with a PermissionController built from the
     * bound auth data and entry type.
     */
    @Override
    public void onRootClick(View view) {
        context.startActivity(CustomerInfoAct.getIntent(context, data.mCustomerID, new PermissionController(data.mAuthData, enterType)));
    }

    @Override
    public void onInnerClick(View view) {
        context.startActivity(CustomerInfoAct.getIntent(context, data.mCustomerID, new PermissionController(data.mAuthData, enterType)));
    }
}
