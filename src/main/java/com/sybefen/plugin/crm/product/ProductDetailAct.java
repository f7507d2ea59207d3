/*
 * Shows a product's detail page: a header fragment, three tabbed fragments and a bottom action bar
 * whose callbacks forward to the presenter. The base class drives it, and the tab lists from
 * getFragments and getTitles line up by position. createPresenter hands the presenter the
 * related-objects and other-info fragments that getFragments stored in fields. When the presenter
 * delivers data through updateUI, it fans out to the header, the action menu and the info tab.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.product.authority.ProductAuthUtils;
import com.sybefen.plugin.crm.product.contracts.ProductDetailContract;
import com.sybefen.plugin.crm.product.controller.ProductMoreOpsWMController;
import com.sybefen.plugin.crm.product.presenter.ProductDetailPresenter;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAct extends BaseDetailAct<ProductInfo, ProductDetailContract.Presenter> implements ProductDetailContract.View {

    private ProductDetailFrag mDetailFrag;
    private BaseOtherInfosFrag mOtherInfoFragment;
    private ProductInfoFrag mInfoFrag;

    /**
     * Maps each bottom-bar action to one presenter call. The disable and delete actions do nothing
     * here.
     */
    private ProductMoreOpsWMController mBottomActionCallback=new ProductMoreOpsWMController() {
        @Override
        public void onSchedule() {
            mPresenter.schedule();
        }

        @Override
        public void onDisable() {

        }

        @Override
        public void onRecover() {
            mPresenter.recover();
        }

        @Override
        public void onDelete() {

        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void onDiscuss() {
            mPresenter.discuss();
        }

        @Override
        public void onAddSaleRecord() {
            mPresenter.sendSalesRecord();
        }

        @Override
        public void onCall() {
            mPresenter.telephone();
        }

        @Override
        public void onEmail() {
            mPresenter.email();
        }

        @Override
        public void onRemind() {
            mPresenter.remindStep1();
        }

        @Override
        public void startBpmFlow() {
            mPresenter.startBpmFlow();
        }

        @Override
        public void onLock() {
            mPresenter.lock();
        }

        @Override
        public void onUnLock() {
            mPresenter.unLock();
        }

    };

    /**
     * Packs the id and the optional product under the extras detail_id and detail_obj.
     */
    public static Intent getIntent(Context context, String objId, ProductInfo obj){
        Intent intent=new Intent(context,ProductDetailAct.class);
        intent.putExtra("detail_id",objId);
        intent.putExtra("detail_obj",obj);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reuses a fragment already in the container, for example after recreation, and only
        // creates and adds one when none is found, so two headers are never stacked.
        mDetailFrag = (ProductDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = ProductDetailFrag.newInstance(mObj);
            replaceDetailFrag(mDetailFrag);
        }

        setBottomActionCallback(mBottomActionCallback);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        List<IDetailScrollFragment> fragments=new ArrayList<>();
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Product,mObj,mId));
        // The info tab starts with empty custom field lists. updateUI binds the real field
        // definitions and values once the presenter has them.
        mInfoFrag=ProductInfoFrag.newInstance(mObj, new ArrayList<UserDefinedFieldInfo>(),new ArrayList<UserDefineFieldDataInfo>());
        // This order, related objects, info and other info, must match the titles in getTitles.
        fragments.add(objsFragment);
        fragments.add(mInfoFrag);
        fragments.add(mOtherInfoFragment);

        return fragments;
    }

    @Override
    protected List<String> getTitles() {
        List<String> titles=new ArrayList<>();
        titles.add(getString(R.string.relation_objs_title));
        titles.add(getString(R.string.info_title));
        titles.add(getString(R.string.other_Infos));
        return titles;
    }

    @Override
    protected ProductDetailContract.Presenter createPresenter() {
        // mContext and mId come from the base class. The two fragments passed here are the fields
        // assigned in getFragments.
        return new ProductDetailPresenter(mContext, mId, this, objsFragment, mOtherInfoFragment);
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("产品详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back arrow closes the page directly.
                ProductDetailAct.this.finish();
            }
        });
    }

    @Override
    public void updateUI(ProductInfo detail, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas, List<AllAuthData> authDataList) {
        // Keeps mObj current so later uses, such as getObjectData callers, see the latest detail.
        mObj=detail;
        mDetailFrag.setDetailData(detail,fieldInfos,fieldDatas);
        // The bottom menu shows only the actions allowed by the authority data.
        List<WebMenuItem2> menus = ProductAuthUtils.getAuthMenuItems(authDataList);
        mBottomActionFrag.updateItems(menus);
        mInfoFrag.bindData(detail,fieldInfos,fieldDatas);

    }


    @Override
    public void setPresenter(ProductDetailContract.Presenter presenter) {

    }


    @Override
    public void pageFinish(CrmCommonOpsEnum ccoe) {
        super.pageFinish(ccoe);

    }

    @Override
    public String getApiName() {
        return CoreObjType.Product.apiName;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }

    @Override
    public ObjectData getObjectData() {
        // Resolves the object data through the base class using the page's id.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        return null;
    }
}
