/*
 * Converts a sales lead into a customer and, when enabled, a contact and an opportunity, each
 * edited in its own tab fragment. Confirming runs a chain of steps: customer data is prepared
 * unless an existing customer is associated, the contact and opportunity fields are validated, a
 * server duplicate search runs, then the customer is saved, then the contact and opportunity. The
 * public on...Success methods are the points where the chain resumes after a fragment step. The
 * upload flags make the final transform request wait until every enabled save has reported
 * success. On success it posts an event, returns RESULT_OK and closes.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchObjectInfo;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.leads.LeadsLogicUtil;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.AddContactInfo;
import com.sybefen.plugin.crm.leads.beans.AddCustomerInfo;
import com.sybefen.plugin.crm.leads.beans.AddOpportunityInfo;
import com.sybefen.plugin.crm.leads.beans.TransformationSaleClueResult;
import com.sybefen.plugin.crm.leads.event.TransferLeadsEvent;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditTabAct;
import com.sybefen.plugin.crm.metadata.TabFragmentElement;
import com.sybefen.plugin.crm.metadata.leadstransfer.LeadsTransferConfig;
import com.sybefen.plugin.crm.metadata.leadstransfer.LeadsTransferUtils;
import com.sybefen.plugin.crm.metadata.leadstransfer.api.LeadsTransferService;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.DSCustomerInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.DuplicateSearchForTransSaleClueInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.GetDSForTransSaleClueInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.fragment.LeadsToContactFrag;
import com.sybefen.plugin.crm.metadata.leadstransfer.fragment.LeadsToCustomerFrag;
import com.sybefen.plugin.crm.metadata.leadstransfer.fragment.LeadsToOpportFrag;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索转换，分为：客户、联系人、商机
 */

public class LeadsTransferTabAct extends BaseAddOrEditTabAct {
    private static final String TAG = LeadsTransferTabAct.class.getSimpleName().toString();

    /**
     * These tags serve as the tab tags and as fragment-manager lookup keys, so a fragment restored
     * after the activity is recreated is reused rather than duplicated.
     */
    private static final String FRAG_TAG_CUSTOMER = "frag_tag_customer";
    private static final String FRAG_TAG_CONTACT = "frag_tag_contact";
    private static final String FRAG_TAG_OPPORTUNITY = "frag_tag_opportunity";

    /**
     * Compared with each server entry's duplicate mode: mode 1 stops the transfer, mode 2 shows a
     * reminder the user can confirm past.
     */
    private static final int DUPLICATE_MODE_BLOCK = 1;
    private static final int DUPLICATE_MODE_REMINDER = 2;

    /**
     * Only an OK result under this code resumes the transfer, in onActivityResult.
     */
    private static final int REQUEST_CODE_CHECK_RESULT = 256;

    /**
     * Holds all input for the screen; it is saved under the same key as the intent extra, so
     * initData can rebuild every field below from it.
     */
    private LeadsTransferConfig mConfig;
    private String mLeadsID;
    private boolean mTransContact;
    private boolean mTransOpport;

    private LeadsToCustomerFrag mCustomerFrag;
    private LeadsToContactFrag mContactFrag;
    private LeadsToOpportFrag mOpportFrag;
    /**
     * Id of a newly created customer, set by onAddCustomerSuccess and used only when no existing
     * customer is associated.
     */
    private String mCustomerId;

    private String mCustomerRecordType;
    private ObjectData mCustomerObjData;
    private ArrayList<UserDefineFieldDataInfo> mContactDataInfos;
    private ArrayList<UserDefineFieldDataInfo> mOpportDataInfos;

    /**
     * Reset to false at the start of each save round; each save callback sets its own flag and
     * then checks the other.
     */
    private boolean mContactUploadSuccess;
    private boolean mOpportUploadSuccess;

    /**
     * The extra key must match the one read in initData and written in onSaveInstanceState.
     */
    public static Intent getIntent(Context context, LeadsTransferConfig config) {
        Intent intent = new Intent(context, LeadsTransferTabAct.class);
        intent.putExtra("leads_transfer_config", config);
        return intent;
    }

    @Override
    protected void initData(Bundle saveInstance) {
        super.initData(saveInstance);
        if (saveInstance == null) {
            if (getIntent() != null) {
                mConfig = (LeadsTransferConfig) getIntent().getSerializableExtra("leads_transfer_config");
            }
        } else {
            mConfig = (LeadsTransferConfig) saveInstance.getSerializable("leads_transfer_config");
        }

        if (mConfig != null) {
            mLeadsID = mConfig.getLeadsID();
            mTransContact = mConfig.isTransContact();
            mTransOpport = mConfig.isTransOpport();

            mCustomerRecordType = mConfig.getCustomerRecordType();
            mCustomerObjData = mConfig.getCustomerObjDataInfos();
            mContactDataInfos = mConfig.getContactDataInfos();
            mOpportDataInfos = mConfig.getOpportDataInfos();
        }

        if (TextUtils.isEmpty(mLeadsID)) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("leads_transfer_config", mConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("\u8f6c\u6362\u7ebf\u7d22");//"转换线索"
        mCommonTitleView.addLeftAction("\u53d6\u6d88", new View.OnClickListener() {//"取消"
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonTitleView.addRightAction("\u786e\u5b9a", new View.OnClickListener() {//"确定"
            @Override
            public void onClick(View v) {
                // A state of 0 stops here, before any validation or network request.
                if (mCustomerFrag.getCustomerState() == 0) {//客户已作废
                    ToastUtils.show("\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff08\u5df2\u4f5c\u5e9f\uff09\uff0c\u53ef\u8054\u7cfb\u7ba1\u7406\u5458\u6062\u590d");//"该客户已存在（已作废），可联系管理员恢复"
                    return;
                }
                checkInputDataLegal();
            }
        });
    }

    /**
     * Without an associated customer id, the customer fragment must prepare its data first and the
     * chain resumes in onCustomerDataPrepareSuccess; with one, customer preparation is skipped.
     */
    private void checkInputDataLegal() {
        if (null != mCustomerFrag) {
            if (TextUtils.isEmpty(mCustomerFrag.getAssociateCustomerId())) {
                mCustomerFrag.prepareCustomerData();
            } else {
                checkContactAndOpportunityInputData();
            }
        }
    }

    public void onCustomerDataPrepareSuccess() {
        checkContactAndOpportunityInputData();
    }

    /**
     * A disabled or absent tab counts as passing. Example: contact disabled and opportunity
     * invalid gives true && false, so the duplicate search never starts.
     */
    private void checkContactAndOpportunityInputData() {
        boolean contactPsd = true;
        boolean opportPsd = true;
        if (mTransContact && mContactFrag != null) {
            contactPsd = mContactFrag.validateEdit();
        }
        if (mTransOpport && mOpportFrag != null) {
            opportPsd = mOpportFrag.validateEdit();
        }

        if (contactPsd && opportPsd) {
            checkDuplicateSearchForTransSaleClue();
        }
    }

    /**
     * Payloads are built only for enabled tabs and left null otherwise; both callbacks dismiss the
     * loading indicator.
     */
    private void checkDuplicateSearchForTransSaleClue() {
        if (TextUtils.isEmpty(mLeadsID)) return;

        showLoading();

        DSCustomerInfo customerInfo = null;
        AddContactInfo contactInfo = null;
        AddOpportunityInfo opportInfo = null;

        if (mCustomerFrag != null) {
            customerInfo = mCustomerFrag.buildCustomerInfo();
        }
        if (mTransContact && mContactFrag != null) {
            contactInfo = mContactFrag.buildContactInfo();
        }
        if (mTransOpport && mOpportFrag != null) {
            opportInfo = mOpportFrag.buildOpportunityInfo();
        }

        LeadsTransferService.searchDuplicateForTransSaleClue(mLeadsID, customerInfo,
                contactInfo, opportInfo, new WebApiExecutionCallbackWrapper<GetDSForTransSaleClueInfo>
                        (GetDSForTransSaleClueInfo.class) {
                    @Override
                    public void showToast(String errorMsg) {
                        super.showToast(errorMsg);
                        dismissLoading();
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    public void handleResult(GetDSForTransSaleClueInfo result) {
                        dismissLoading();
                        handleDuplicateSearchResult(result);
                    }
                });
    }

    /**
     * Empty or null results go straight to the transfer. In the loop, entries without object infos
     * are skipped, reminder entries pile up into one result, and the first usable block entry
     * builds a one-item result and ends the loop. Block wins over reminder whatever the order: for
     * entries [reminder A, block B] only B's block screen opens.
     */
    private void handleDuplicateSearchResult(GetDSForTransSaleClueInfo getDSInfo) {
        if (getDSInfo == null || getDSInfo.getdSForTransSaleClueInfos() == null || getDSInfo.getdSForTransSaleClueInfos().isEmpty()) {
            transferLeads();
            return;
        }

        DuplicateSearchByTypeResult createResult = null;//查重阻止
        DuplicateSearchByTypeResult reminderResult = null;//查重提醒

        for (DuplicateSearchForTransSaleClueInfo info : getDSInfo.getdSForTransSaleClueInfos()) {
            if (info == null || info.getdSObjectInfos() == null || info.getdSObjectInfos().isEmpty()) {
                continue;
            }

            int duplicateMode = info.getDuplicateMode();

            //新建记录阻止
            if (duplicateMode == DUPLICATE_MODE_BLOCK) {
                // A block entry whose object type is missing is passed over without ending the
                // loop and is not counted as a reminder either.
                if (!LeadsTransferUtils.isObjectTypeMissing(info)) {
                    createResult = new DuplicateSearchByTypeResult();
                    createResult.setDuplicateMode(duplicateMode);
                    createResult.setCreatePermission(false);
                    createResult.setDsObjectInfos(new ArrayList<DuplicateSearchObjectInfo>());
                    createResult.getDsObjectInfos().add(LeadsTransferUtils.findObjectInfoByType(info));

                    //有阻止查重中的一种即可
                    break;
                }
            }
            //新建记录提醒
            else if (duplicateMode == DUPLICATE_MODE_REMINDER) {
                if (reminderResult == null) {
                    reminderResult = new DuplicateSearchByTypeResult();
                    reminderResult.setDuplicateMode(duplicateMode);
                    reminderResult.setCreatePermission(true);
                    reminderResult.setDsObjectInfos(new ArrayList<DuplicateSearchObjectInfo>());
                }

                reminderResult.getDsObjectInfos().add(LeadsTransferUtils.findObjectInfoByType(info));
            }
        }

        if (createResult != null) {
            String type = "";
            if (createResult.getDsObjectInfos() != null && !createResult.getDsObjectInfos().isEmpty()) {
                // The screen's object type is the api name of the first object's type, found
                // through CoreObjType.valueOf.
                type = CoreObjType.valueOf(createResult.getDsObjectInfos().get(0).getObjectType()).apiName;
            }

            // Started without a result, so a block ends the transfer here; the user must change
            // the data and confirm again.
            startActivity(CheckResultAct.getIntentFromAddNew(this, true, type, "",
                    createResult));
            return;
        }
        if (reminderResult != null) {
            // Started for a result so that confirming on the reminder screen, labelled with
            // transfer_still, resumes the transfer in onActivityResult.
            startActivityForResult(CheckResultAct.getIntentFromAddNew(this, true, "",
                    getString(R.string.transfer_still), reminderResult),
                    REQUEST_CODE_CHECK_RESULT);
            return;
        }

        // Reached when every entry was skipped or was a block entry missing its type.
        transferLeads();
    }

    /**
     * A new customer is saved by the fragment's loadData, with the chain resuming in
     * onAddCustomerSuccess; an associated customer skips straight to the contact and opportunity
     * step.
     */
    private void transferLeads() {
        if (mCustomerFrag != null) {
            if (TextUtils.isEmpty(mCustomerFrag.getAssociateCustomerId())) {
                mCustomerFrag.loadData();
            } else {
                uploadContactAndOpportunityDataOrSave();
            }
        }
    }

    /**
     * Stores the new id for getCustomerIdSaveToServer, then continues the chain.
     */
    public void onAddCustomerSuccess(String customerId) {
        mCustomerId = customerId;
        uploadContactAndOpportunityDataOrSave();
    }

    /**
     * With neither tab enabled there is nothing to wait for, so the transform request is sent
     * directly.
     */
    private void uploadContactAndOpportunityDataOrSave() {
        if ((mTransContact && mContactFrag != null) || (mTransOpport && mOpportFrag != null)) {
            mContactUploadSuccess = false;
            mOpportUploadSuccess = false;
            if (mTransContact && mContactFrag != null) {
                mContactFrag.performSave();
            }
            if (mTransOpport && mOpportFrag != null) {
                mOpportFrag.performSave();
            }
        } else {
            transferLeadsToServer();
        }
    }

    /**
     * The check reduces to !mTransOpport || mOpportUploadSuccess. With both enabled and the
     * contact finishing first, this waits; the later opportunity callback sees the contact flag
     * set and sends the request.
     */
    public void onContactUploadSuccess() {
        mContactUploadSuccess = true;
        if (!mTransOpport || (mTransOpport && mOpportUploadSuccess)) {
            transferLeadsToServer();
        }
    }

    /**
     * Mirror of onContactUploadSuccess, so whichever save finishes last sends the request, and
     * only once.
     */
    public void onOpportunityUploadSuccess() {
        mOpportUploadSuccess = true;
        if (!mTransContact || (mTransContact && mContactUploadSuccess)) {
            transferLeadsToServer();
        }
    }

    /**
     * Contact and opportunity payloads are rebuilt from the fragments, while the customer is sent
     * only by id.
     */
    private void transferLeadsToServer() {
        if (TextUtils.isEmpty(mLeadsID)) return;

        showLoading();

        AddContactInfo contactInfo = null;
        AddOpportunityInfo opportInfo = null;
        if (mTransContact && mContactFrag != null) {
            contactInfo = mContactFrag.buildContactInfo();
        }
        if (mTransOpport && mOpportFrag != null) {
            opportInfo = mOpportFrag.buildOpportunityInfo();
        }

        // The stat session is started before the request and closed with endTick on success or
        // errorTick with the error code on failure.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getTransferSalesClueKey()});
        session.startTick();

        LeadsService.transformSalesClueWithExtraFlag(mLeadsID, getExistCustomerInfo(), contactInfo,
                opportInfo, false, LeadsLogicUtil.isAutoSendCm(), false, new WebApiExecutionCallbackWrapper<TransformationSaleClueResult>(TransformationSaleClueResult.class) {

                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMessage, int status, int extraCode) {
                        dismissLoading();
                        session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                        ToastUtils.show(errMessage);
                    }

                    @Override
                    public void handleResult(TransformationSaleClueResult result) {
                        dismissLoading();
                        session.endTick();
                        ToastUtils.show("\u8f6c\u6362\u6210\u529f");//"转换成功"

                        // Posted before finishing so subscribers learn of the conversion even
                        // though this screen is closing.
                        PublisherEvent.post(new TransferLeadsEvent());

                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Always sends the customer as an existing id, since a new customer has already been saved by
     * this point.
     */
    private AddCustomerInfo getExistCustomerInfo() {
        AddCustomerInfo customerInfo = new AddCustomerInfo();
        customerInfo.setExistCustomerID(getCustomerIdSaveToServer());
        return customerInfo;
    }

    /**
     * Uses the associated id when there is one, otherwise the id stored by onAddCustomerSuccess.
     */
    private String getCustomerIdSaveToServer() {
        return TextUtils.isEmpty(mCustomerFrag.getAssociateCustomerId()) ? mCustomerId :
                mCustomerFrag.getAssociateCustomerId();
    }

    @Override
    protected List<TabFragmentElement> getFragmentElements() {
        List<TabFragmentElement> elements = new ArrayList<>();

        if (mCustomerFrag == null) {
            mCustomerFrag = (LeadsToCustomerFrag) getSupportFragmentManager().findFragmentByTag(FRAG_TAG_CUSTOMER);
            if (mCustomerFrag == null) {
                mCustomerFrag = LeadsToCustomerFrag.newInstance(mLeadsID,
                        mCustomerObjData, mCustomerRecordType);
            }
        }
        TabFragmentElement customerEle = new TabFragmentElement();
        customerEle.fragment = mCustomerFrag;
        customerEle.tag = FRAG_TAG_CUSTOMER;
        customerEle.title = "\u5ba2\u6237";//"客户"
        elements.add(customerEle);

        if (mTransContact) {
            if (mContactFrag == null) {
                mContactFrag = (LeadsToContactFrag) getSupportFragmentManager().findFragmentByTag(FRAG_TAG_CONTACT);
                if (mContactFrag == null) {
                    mContactFrag = LeadsToContactFrag.newInstance(mContactDataInfos);
                }
            }
            TabFragmentElement contactEle = new TabFragmentElement();
            contactEle.fragment = mContactFrag;
            contactEle.tag = FRAG_TAG_CONTACT;
            contactEle.title = "\u8054\u7cfb\u4eba";//"联系人"
            elements.add(contactEle);
        }

        if (mTransOpport) {
            if (mOpportFrag == null) {
                mOpportFrag = (LeadsToOpportFrag) getSupportFragmentManager().findFragmentByTag(FRAG_TAG_OPPORTUNITY);
                if (mOpportFrag == null) {
                    mOpportFrag = LeadsToOpportFrag.newInstance(mOpportDataInfos);
                }
            }
            TabFragmentElement opportEle = new TabFragmentElement();
            opportEle.fragment = mOpportFrag;
            opportEle.tag = FRAG_TAG_OPPORTUNITY;
            opportEle.title = "\u5546\u673a";//"商机"
            elements.add(opportEle);
        }

        return elements;
    }

    /**
     * Returns an empty string when the customer fragment has not been set yet.
     */
    public String getAssociateCustomerId() {
        return mCustomerFrag == null ? "" : mCustomerFrag.getAssociateCustomerId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHECK_RESULT:
                    transferLeads();
                    break;
            }
        }
    }
}
