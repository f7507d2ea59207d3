/*
 * Adds the "other" section to the product info page. prepare() appends a divider plus five system
 * fields (creator, creation time, on-shelf time, off-shelf time, last modify time) to the field
 * definitions. It also appends matching data entries taken from the ProductInfo. Each data entry
 * uses the same key as its field definition.
 */
package com.sybefen.plugin.crm.product.presenter;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.product.contracts.ProductInfoContract;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.List;

public class ProductInfoPresenter extends BaseUserDefinedInfoPresenter<ProductInfo, ProductInfoContract.View> implements ProductInfoContract.Presenter {

    public ProductInfoPresenter(ProductInfoContract.View view, ProductInfo productInfo, List<UserDefinedFieldInfo> infos, List<UserDefineFieldDataInfo> datas) {
        super(view, productInfo, infos, datas);
    }

    @Override
    protected void prepare() {
        // The divider has an empty key and gets no data entry, so definitions outnumber data
        // entries by one.
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Product, "", "其它", CrmUtils.SystemFieldType.DIV));
        // 创建人
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Product, "name_product_creator", "创建人", CrmUtils.SystemFieldType.EMPLOYEE));
        // The creator is stored as the id converted to a string together with the display name.
        fieldDatas.add(CrmUtils.createFieldDataWithNames("name_product_creator", String.valueOf(info.creatorID), info.creatorName));
        // 创建时间
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Product, "name_product_createtime", "创建时间", CrmUtils.SystemFieldType.TIME));
        // Time values are built from the long timestamps on ProductInfo.
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_product_createtime", info.createTime));
        // 上架时间
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Product, "name_product_ontime", "上架时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_product_ontime", info.shelfTime));
        // 下架时间
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Product, "name_product_offtime", "下架时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_product_offtime", info.soldOutTime));
        // 最后修改时间
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Product, "name_product_lastmodifytime", "最后修改时间", CrmUtils.SystemFieldType.TIME));
        fieldDatas.add(CrmUtils.createFieldDataFromLong("name_product_lastmodifytime", info.updateTime));
    }

}
