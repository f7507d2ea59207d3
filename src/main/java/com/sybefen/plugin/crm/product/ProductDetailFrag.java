/*
 * Product header for the detail page, built on the base object detail fragment. It reports no
 * customer name, and its display name, subtitle and bind hooks return null or do nothing, so the
 * customer id and name it gives the base are null. A product passed to newInstance is serialized
 * into the arguments and, when present, shown through refreshDetail in onCreate.
 */
package com.sybefen.plugin.crm.product;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class ProductDetailFrag extends BaseObjDetailFrag {

    @Override
    public boolean hasCustomerName() {
        return false;
    }

    public String getDisplayName(ProductInfo dataInfo) {
        return null;
    }

    public String getSubtitle(ProductInfo dataInfo) {
        return null;
    }

    @Override
    public void onDetailBound(Object o, List fieldInfos, List fieldDatas) {
        bindInfo((ProductInfo) o,fieldInfos,fieldDatas);
    }

    @Override
    public String getCustomerId(Object dataInfo) {
        // Routed through getSubtitle, which returns null, so the customer id is always null.
        return getSubtitle((ProductInfo) dataInfo);
    }

    @Override
    public String getCustomerName(Object dataInfo) {
        return getDisplayName((ProductInfo) dataInfo);
    }

    public static ProductDetailFrag newInstance(ProductInfo obj){
        ProductDetailFrag frag=new ProductDetailFrag();
        Bundle bundle=new Bundle();
        // A null product leaves the key absent, so onCreate finds null and skips the initial
        // refresh.
        if(obj!=null){
            bundle.putSerializable("product_info",obj);
        }
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductInfo productInfo=null;
        if(getArguments()!=null){
            productInfo= (ProductInfo) getArguments().getSerializable("product_info");
        }
        if(productInfo!=null){
            refreshDetail(productInfo);
        }
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Product;
    }

    public void bindInfo(ProductInfo data, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas){

    }



}
