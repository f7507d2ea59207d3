/*
 * Deprecated activity that lists a product's fields through the base user-defined info activity.
 * Its presenter receives the product and both field lists that arrive as intent extras. It
 * supplies the product id, object type and attachment source, and overrides the shown value of the
 * field named Status with the product's own status text.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.product.contracts.ProductInfoContract;
import com.sybefen.plugin.crm.product.presenter.ProductInfoPresenter;

import java.util.ArrayList;

@Deprecated
public class ProductInfoAct extends BaseUserDefinedInfoAct<ProductInfo, ProductInfoContract.Presenter> implements ProductInfoContract.View {

    /**
     * The lists are ArrayList so they travel as Serializable extras under the keys info,
     * user_defined_template and user_defined_data.
     */
    public static Intent getIntent(Context context, ProductInfo info, ArrayList<UserDefinedFieldInfo> fieldInfos, ArrayList<UserDefineFieldDataInfo> fieldDataInfos) {
        Intent intent = new Intent(context, ProductInfoAct.class);
        intent.putExtra("info", info);
        intent.putExtra("user_defined_template", fieldInfos);
        intent.putExtra("user_defined_data", fieldDataInfos);

        return intent;
    }

    @Override
    protected ProductInfoContract.Presenter getPresenter() {
        return new ProductInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        // Reads mInfo without a check, so it relies on the product having been supplied.
        return mInfo.productID;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Product;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.PRODUCT;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("产品信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses onBackPressed rather than finish, so the normal back handling still runs.
                ProductInfoAct.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onModelViewCreated(CustomFieldModelView customFieldModelView, View itemView) {
        super.onModelViewCreated(customFieldModelView, itemView);
        UserDefinedFieldInfo fieldInfo = customFieldModelView.getTag();
        // Applies only when the tag is the field named Status, the view is a TextModel and the
        // product is set. The stored field value is replaced with the product's getStatus text.
        if (fieldInfo != null && fieldInfo.mFieldname.equals("Status") && customFieldModelView instanceof TextModel && mInfo!=null) {
            ((TextModel) customFieldModelView).setContentText(mInfo.getStatus());
        }
    }
}
