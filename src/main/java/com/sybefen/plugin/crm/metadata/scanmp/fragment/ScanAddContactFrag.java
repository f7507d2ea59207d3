/*
 * Shows a contact form pre-filled from a scanned business card and saves it with a related
 * customer. restoreState takes the scanned entity from the arguments or saved state, then builds
 * field data through CustomerUtils or reuses the list in addOrEditBean, and locates its CustomerID
 * entry. toFieldList pulls the 客户名称 field out of the editable list but keeps it, and
 * getRelatedCustomerDataInfo uses that field's type to write the customer given to
 * setRelatedCustomer into that entry. A duplicate match opens a result screen whose OK result
 * resubmits through the presenter, and a successful add goes to the hosting tab activity.
 */
package com.sybefen.plugin.crm.metadata.scanmp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.custom_field.beans.BaseAddOrEditBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditFrag;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.plugin.crm.metadata.scanmp.contract.ScanAddContactContract;
import com.sybefen.plugin.crm.metadata.scanmp.presenter.ScanAddContactPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 通过扫名片的形式来新建联系人的界面，需要扫名片取出来的数据来预填充联系人的信息
 */

public class ScanAddContactFrag extends BaseUserDefinedAddOrEditFrag<BaseUserDefinedAddOrEditContract.Presenter> implements ScanAddContactContract.View {
    private LocalContactEntity localContactEntity;
    private List<UserDefineFieldDataInfo> dataInfos;

    /**
     * 用于从系统数据中取出相关客户字段对应数据的对象，在每次完成保存的时候，需要调用getRelatedCustomerDataInfo()方法来获取此Field加入到具体的
     * 相关客户信息中，组成提交到服务器的数据用于提交：
     */
    private UserDefinedFieldInfo customerNameField;
    /**
     * Points into dataInfos when a CustomerID entry exists, so writes in
     * getRelatedCustomerDataInfo update that list in place; otherwise a detached entry is created
     * there.
     */
    private UserDefineFieldDataInfo relatedCustomerDataInfo;
    private String customerName;//相关客户的客户名称：客户一般是根据ID建立相关的，这里为了本地化操作，会去显示，但是在保存的时候是使用customerID在保存，所以会有本地和数据操作的差别
    private String customerId;//相关客户的客户ID：客户一般是根据ID建立相关的

    @Override
    protected BaseUserDefinedAddOrEditContract.Presenter createPresenter() {
        return createContactPresenter();
    }

    public static ScanAddContactFrag newInstance(LocalContactEntity localContactEntity) {
        ScanAddContactFrag frag = new ScanAddContactFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("local_contact_entity", localContactEntity);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Receives the dataInfos reference held at this moment; a later initDataInfos assigns a new
     * list that is not passed here.
     */
    protected ScanAddContactContract.Presenter createContactPresenter() {
        return new ScanAddContactPresenter((BaseActivity) activity, FieldOwnerType.CONTACT, false, false, dataInfos, this);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        super.restoreState(savedState);

        //从另一个fragment进入本fragment统一通过getArguments()获取参数
        if (getArguments() != null) {
            localContactEntity = (LocalContactEntity) getArguments().getSerializable("local_contact_entity");
        } else {
            localContactEntity = (LocalContactEntity) savedState.getSerializable("local_contact_entity");
        }
        initDataInfos(savedState);
        showOrHideDisabled = true;
    }

    private void initDataInfos(Bundle savedState) {
        // A null bundle means a fresh build from the scan, with mpPath left empty when no entity
        // exists; otherwise the list comes from addOrEditBean as left by super.restoreState.
        if (savedState == null) {
            String mpPath = "";
            if (localContactEntity != null) {
                mpPath = localContactEntity.getMpPath();
            }
            dataInfos = CustomerUtils.buildContactFieldsFor(localContactEntity, mpPath);
            addOrEditBean = new BaseAddOrEditBean();
            // The cast needs buildContactFieldsFor to return an ArrayList; any other List fails
            // with ClassCastException.
            addOrEditBean.mDataInfos = (ArrayList<UserDefineFieldDataInfo>) dataInfos;
        } else {
            this.dataInfos = addOrEditBean.mDataInfos;
        }

        findRelatedCustomerDataInfo();//数据解释完以后再进行视图的恢复
    }

    public void findRelatedCustomerDataInfo() {
        //寻找到录入联系人的相关信息，以方面在选择编辑以后取保到这个dataInfo中，以便在执行保存的时候直接调用
        for (UserDefineFieldDataInfo dataInfo : dataInfos) {
            if (dataInfo.mFieldname.equals("CustomerID")) {
                relatedCustomerDataInfo = dataInfo;
                break;
            }
        }

    }

    public void refreshWithContact(LocalContactEntity localContactEntity) {
        this.localContactEntity = localContactEntity;
        // Null forces the fresh-build branch, replacing dataInfos and addOrEditBean from the new
        // entity before the presenter restarts.
        initDataInfos(null);
        presenter.start();
    }

    public void setRelatedCustomer(String customerId, String customerName) {
        this.customerId = customerId;
        this.customerName = customerName;
    }

    @Override
    public UserDefineFieldDataInfo getRelatedCustomerDataInfo() {
        // Needs toFieldList to have found the 客户名称 field first; otherwise fieldInfo is null and
        // reading its type throws.
        UserDefinedFieldInfo fieldInfo = customerNameField;//基础信息是客户名称字段
        if (relatedCustomerDataInfo == null) {
            relatedCustomerDataInfo = new UserDefineFieldDataInfo();
        }
        relatedCustomerDataInfo.mFieldname = "CustomerID";
        relatedCustomerDataInfo.mFieldtype = fieldInfo.mFieldtype;
        relatedCustomerDataInfo.mFieldproperty = fieldInfo.mFieldproperty;
        if (relatedCustomerDataInfo.mFieldvalue == null) {
            relatedCustomerDataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        }
        // 字段类型16：以ID保存，名称用于显示
        if (fieldInfo.mFieldtype == 16) {
            // Worked case: customer ID c1 named Acme gives value c1 and names [Acme] for type 16;
            // for any other type the value becomes Acme and mNames keeps its earlier content. A
            // null name yields the one-element list [null].
            relatedCustomerDataInfo.mFieldvalue.mValue = customerId;
            relatedCustomerDataInfo.mFieldvalue.mNames = Arrays.asList(customerName);
        } else {
            relatedCustomerDataInfo.mFieldvalue.mValue = customerName;
        }
        return relatedCustomerDataInfo;
    }

    /**
     * The hosting activity must be a ScanAddCustomerContactTabAct, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    public void onAddContactSuccess(AddContactResult result) {
        ((ScanAddCustomerContactTabAct) activity).onAddContactSuccess(result);
    }

    @Override
    public void go2ContactMultiAct(String ruleName, DuplicateSearchByTypeResult duplicateInfo) {
        Intent intent = CheckResultAct.getIntentFromAddNew(activity, true, CoreObjType.Contact.apiName, "继续新建", duplicateInfo);
        startActivityForResult(intent, 257);
    }

    @Override
    protected ArrayList<UserDefinedFieldInfo> toFieldList(List<UserDefinedFieldInfo> fieldInfos) {
        ArrayList<UserDefinedFieldInfo> fieldInfoArrayList = super.toFieldList(fieldInfos);
        //同时去掉客户字段，该字段作为只读，在设置预填充界面进行设计
        Iterator<UserDefinedFieldInfo> iterator = fieldInfoArrayList.iterator();
        while (iterator.hasNext()) {
            UserDefinedFieldInfo fieldInfo = iterator.next();
            // Only the first field captioned 客户名称 is taken out and kept in customerNameField, so
            // it leaves the editable list while its type stays available for
            // getRelatedCustomerDataInfo.
            if (fieldInfo.mFieldcaption.equals("客户名称")) {
                customerNameField = fieldInfo;

                iterator.remove();
                break;
            }
        }
        return fieldInfoArrayList;
    }

    @Override
    public void performSave() {
        super.performSave();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putSerializable("local_contact_entity", localContactEntity);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        localContactEntity = (LocalContactEntity) savedInstanceState.getSerializable("local_contact_entity");
    }

    @Override
    protected FieldOwnerType getFieldOwnerType() {
        return FieldOwnerType.CONTACT;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.CONTACT;
    }

    @Override
    protected String getObjectApiName() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 257 resubmits, with allowAddRepeat false.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 257:
                    ((ScanAddContactContract.Presenter) presenter).addContact2Server(false);
                    break;
                default:
                    break;
            }
        }
    }
}
