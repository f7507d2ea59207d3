/*
 * Shows the custom fields of a product line in an order or a return order. The from extra chooses
 * the title and which field supplies the id for attachments. initData reads from, then picks the
 * id from the field data, then inserts a "基本信息" header field at the front of the template list.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.product.contracts.RelativeProductInfoContract;
import com.sybefen.plugin.crm.product.presenter.RelativeProductInfoPresenter;

import java.util.ArrayList;

public class RelativeProductInfoAct extends BaseUserDefinedInfoAct<RelativeProductsData, RelativeProductInfoContract.Presenter> implements RelativeProductInfoContract.View {

    private String dataID;
    /**
     * 0 gives the order title and 1 the return title; any other value sets no title. getDataId
     * treats every non-zero value like 1.
     */
    private int from;

    public static Intent getIntent(Context context, RelativeProductsData data, ArrayList<UserDefinedFieldInfo> userDefinedInfoDatas, ArrayList<UserDefineFieldDataInfo> userDefineFieldDataInfos, int from) {
        Intent intent = new Intent(context, RelativeProductInfoAct.class);
        intent.putExtra("info", data);
        intent.putExtra("user_defined_template", userDefinedInfoDatas);
        intent.putExtra("user_defined_data", userDefineFieldDataInfos);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected RelativeProductInfoContract.Presenter getPresenter() {
        // The presenter starts with an empty RelativeProductsData and the base class's field
        // lists.
        return new RelativeProductInfoPresenter(this, new RelativeProductsData(), mFieldInfos, mFieldDatas);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both branches read from the intent, defaulting to 0 when the extra is missing.
        if (null == savedInstanceState) {
            from = getIntent().getIntExtra("from", 0);
        } else {
            from = getIntent().getIntExtra("from", 0);
        }
        // getDataId depends on from, so it must run after from is assigned above.
        getDataId();
        addOneFiled();
    }

    @Override
    protected String getInfoId() {
        // Returns "" when no matching field was found.
        return dataID == null ? "" : dataID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PRODUCT;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        if (from == 0) {
            mCommonTitleView.setTitle("订单产品信息");
        } else if (from == 1) {
            mCommonTitleView.setTitle("退货单产品信息");
        }
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Uses the value of the first field whose name matches priceFields[0] when from is 0, or
     * subtotalFields[0] otherwise. dataID stays null if there is no match or mFieldDatas is null.
     */
    public void getDataId() {
        if (mFieldDatas != null) {
            if (from == 0) {
                for (UserDefineFieldDataInfo userDefineFieldDataInfo : mFieldDatas) {
                    if (userDefineFieldDataInfo.mFieldname.equals(ProductCommonDefines.priceFields[0])) {
                        dataID = userDefineFieldDataInfo.mFieldvalue.mValue;
                        break;
                    }
                }
            } else {
                for (UserDefineFieldDataInfo userDefineFieldDataInfo : mFieldDatas) {
                    if (userDefineFieldDataInfo.mFieldname.equals(ProductCommonDefines.subtotalFields[0])) {
                        dataID = userDefineFieldDataInfo.mFieldvalue.mValue;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inserts a field info of type 1 at index 0, so the "基本信息" header comes before all template
     * fields.
     */
    public void addOneFiled() {
        UserDefinedFieldInfo info = new UserDefinedFieldInfo();
        info.mFieldcaption = "基本信息";
        info.mFieldtype = 1;
        mFieldInfos.add(0, info);
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.RelativeProduct;
    }
}
