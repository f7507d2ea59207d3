/*
 * Builds one row view per sales entry and appends it to a container, showing a name plus four
 * formatted amounts: target, orders, forecast and payments. The name's source depends on rankType
 * and the entry's type. Each row carries its entry as tag and shares one click listener.
 */
package com.sybefen.plugin.crm.crm_home.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.crm_home.beans.SaleInfoByEmployeeInfo;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.crm_home.view.SCEmpOrDepItem;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.List;

public class SCEmpOrDepListHelper {

    public static void populateItems(ViewGroup root, int rankType, List<SaleInfoByEmployeeInfo> items
            , View.OnClickListener listener) {
        // Nothing is added for a null container or a null or empty list. Rows are only appended,
        // so existing children stay in place.
        if (root == null || items == null || items.size() == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        for (int i = 0; i < items.size(); i++) {
            // Inflated without a parent; root.addView attaches it at the end of the loop body.
            SCEmpOrDepItem itemView = (SCEmpOrDepItem) inflater.inflate(R.layout.layout_emp_or_dep_item, null);
            final SaleInfoByEmployeeInfo employeeInfo = items.get(i);

            // Each amount string is parsed to a double and split by BalanceFormatHelper into a
            // number and a unit shown side by side.
            BalanceFormatHelper.BalanceEntity b0 = BalanceFormatHelper.format(ReflectXUtils.parseDouble(employeeInfo.mSaleGoal));
            BalanceFormatHelper.BalanceEntity b1 = BalanceFormatHelper.format(ReflectXUtils.parseDouble(employeeInfo.mTotleTrade));
            BalanceFormatHelper.BalanceEntity b2 = BalanceFormatHelper.format(ReflectXUtils.parseDouble(employeeInfo.mTotleOpportunity));
            BalanceFormatHelper.BalanceEntity b3 = BalanceFormatHelper.format(ReflectXUtils.parseDouble(employeeInfo.mTotlePayment));
            // The name starts empty, so a row shows no name when its employee or circle is missing
            // or its type matches no branch.
            itemView.setName("");

            if (rankType == 1 && employeeInfo.mEmployee != null) {
                itemView.setName(employeeInfo.mEmployee.mName);

            } else if (rankType == 2) {
                // For rankType 2 the type is mapped through DataShareRangeType, while rankType 3
                // below compares the raw codes 1 and 4 directly.
                if (DataShareRangeType.valueOf(employeeInfo.mType) == DataShareRangeType.EMP) {
                    if (employeeInfo.mEmployee != null) {
                        itemView.setName(employeeInfo.mEmployee.mName);
                    }
                } else if (DataShareRangeType.valueOf(employeeInfo.mType) == DataShareRangeType.DEP) {
                    if (employeeInfo.mCircle != null) {
                        itemView.setName(employeeInfo.mCircle.mName);
                    }
                }
            } else if (rankType == 3) {
                if (employeeInfo.mType == 1) {
                    if (employeeInfo.mEmployee != null) {
                        itemView.setName(employeeInfo.mEmployee.mName);
                    }
                } else if (employeeInfo.mType == 4) {
                    if (employeeInfo.mCircle != null) {
                        itemView.setName(employeeInfo.mCircle.mName);
                    }
                }
            }
            itemView.setTargetData(b0.amount, b0.unit);
            itemView.setOrderData(b1.amount, b1.unit);
            itemView.setForecastData(b2.amount, b2.unit);
            itemView.setReturnData(b3.amount, b3.unit);
            if (i == items.size() - 1) {    // 最后一条隐藏分割线.
                itemView.setDividerShow(false);
            }
            // The click listener can read the entry back from the view's tag.
            itemView.setTag(employeeInfo);
            itemView.setOnClickListener(listener);
            root.addView(itemView);
        }
    }

}
