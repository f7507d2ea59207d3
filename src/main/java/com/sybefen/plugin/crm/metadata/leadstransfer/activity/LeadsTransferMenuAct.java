/*
 * Lets the user set up a lead conversion: choose the customer record type, whether to also create
 * a contact and an opportunity, and whether sales records transfer automatically, then opens
 * LeadsTransferTabAct with the result. On creation it restores saved state or reads the lead ID
 * from the launching intent, builds the views, and asks the server for contact and opportunity
 * privileges, which decide which options are shown. Tapping confirm fetches field mappings for the
 * chosen objects, stores them in the activity's fields, checks the record type and starts the tab
 * screen. A successful result from that screen closes this one with RESULT_OK.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.GetObjectFieldMappingResult;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.ObjectFieldMappingInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.leads.LeadsLogicUtil;
import com.sybefen.plugin.crm.metadata.MetaRecordTypeUtils;
import com.sybefen.plugin.crm.metadata.baseview.SelectObjRecordTypeView;
import com.sybefen.plugin.crm.metadata.leadstransfer.LeadsTransferConfig;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 线索转换
 */
public class LeadsTransferMenuAct extends BaseActivity {
    private final static String TAG = LeadsTransferMenuAct.class.getSimpleName().toString();

    /**
     * ArgsIn 线索ID
     *
     * @param leadsID 线索ID
     */
    public static Intent getIntent(Context context, String leadsID) {
        // Use this to start the screen, since initData reads the lead ID only from the leads_id
        // extra.
        Intent intent = new Intent(context, LeadsTransferMenuAct.class);
        intent.putExtra("leads_id", leadsID);
        return intent;
    }

    /**
     * Request code for LeadsTransferTabAct; onActivityResult reacts to this code only.
     */
    private static final int CODE_TRANSFER = 16;

    private String mLeadsID;                                                                 //线索ID
    private boolean mIsToContact;                                                              //是否直接转换为联系人
    private boolean mIsToOpportunity;                                                          //是否直接转换为商机

    private ObjectData mCustomerObjDataInfos;                                             //转换客户对象的配置信息
    private ArrayList<UserDefineFieldDataInfo> mContactDataInfos;                              //转换联系人对象的配置信息
    private ArrayList<UserDefineFieldDataInfo> mOpportDataInfos;                               //转换商机对象的配置信息

    private SelectObjRecordTypeView mSelectRecordTypeView;                                  //选择客户业务类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_transfer_menu);
        // initData runs before initView, so mLeadsID is already set when any view action can use
        // it.
        initData(savedInstanceState);
        initView();
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state takes priority over the intent; if the saved config is absent, every field
        // keeps its default, including a null lead ID.
        if (savedInstanceState != null) {
            LeadsTransferConfig config = (LeadsTransferConfig) savedInstanceState.getSerializable("leads_transfer_config");
            if (config != null) {
                this.mLeadsID = config.getLeadsID();
                this.mIsToContact = config.isTransContact();
                this.mIsToOpportunity = config.isTransOpport();
                this.mCustomerObjDataInfos = config.getCustomerObjDataInfos();
                this.mContactDataInfos = config.getContactDataInfos();
                this.mOpportDataInfos = config.getOpportDataInfos();
            }
        } else if (getIntent() != null) {
            this.mLeadsID = getIntent().getStringExtra("leads_id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same fields that initData restores, under the same key. The customer record
        // type is not included, because submission reads it from mSelectRecordTypeView.
        outState.putSerializable("leads_transfer_config",
                LeadsTransferConfig.builder()
                        .setLeadsID(mLeadsID)
                        .setTransOpport(mIsToOpportunity)
                        .setTransContact(mIsToContact)
                        .setCustomerObjDataInfos(mCustomerObjDataInfos)
                        .setContactDataInfos(mContactDataInfos)
                        .setOpportDataInfos(mOpportDataInfos)
                        .build());
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        initTitleEx();
        initCustomerRecordType();
        initSalesRecordAutoIntoView();

        // The privilege check is asynchronous; until it answers, the contact and opportunity
        // containers keep their layout visibility.
        checkTransferRight();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("转换线索");
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeadsTransferMenuAct.this.finish();
            }
        });
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts the submit chain: field mapping fetch, then record type check,
                // then navigation.
                requestObjectFiledMapping();
            }
        });
    }

    /**
     * 加载客户业务类型
     */
    private void initCustomerRecordType() {
        mSelectRecordTypeView = (SelectObjRecordTypeView) findViewById(R.id.select_record_type_view);
        // The LEADS_TRANSFER key matches the one saveRecordType uses later, so both refer to the
        // same stored customer record type.
        mSelectRecordTypeView.setObjType(MetaRecordTypeUtils.SelectRecordTypeBiz.LEADS_TRANSFER, CoreObjType.Customer);
    }

    /**
     * 加载销售迹自动转入
     */
    private void initSalesRecordAutoIntoView() {
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_sales_record_auto_into);
        // The box only mirrors the current setting; the click handler passes the box to
        // toggleAutoSendCm rather than changing anything itself.
        if (LeadsLogicUtil.isAutoSendCm()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeadsLogicUtil.toggleAutoSendCm(checkBox);
            }
        });
    }

    /**
     * 查询用户权限
     */
    private void checkTransferRight() {
        showLoading();
        // Only contact and opportunity privileges are requested; the customer is always in the
        // conversion request and is not checked here.
        List<ServiceObjectType> objectTypeList = new ArrayList<>();
        objectTypeList.add(ServiceObjectType.Contact);
        objectTypeList.add(ServiceObjectType.Opportunity);
        // The response is parsed into a raw HashMap keyed by each object type value as a string,
        // which handleCheckRightResult reads.
        CrmCommonService.getObjectsPrivilege(objectTypeList, new WebApiExecutionCallbackWrapper<HashMap>(HashMap.class) {
            @Override
            public void handleResult(HashMap hashMap) {
                dismissLoading();
                handleCheckRightResult(hashMap);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage, int webapiErrorCode, int webapiErrorSubCode) {
                super.failed(failureType, i, errorMessage, webapiErrorCode, webapiErrorSubCode);
                dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

    private void handleCheckRightResult(HashMap hashMap) {
        // Each lookup key is the type's numeric value as a string; hasAddRight turns a missing or
        // malformed entry into false.
        boolean hasContactAddRight = hasAddRight(hashMap.get(String.valueOf(ServiceObjectType.Contact.value)), AllAuthEnum.Contact_Add);
        boolean hasOppAddRight = hasAddRight(hashMap.get(String.valueOf(ServiceObjectType.Opportunity.value)), AllAuthEnum.Opportunity_Add);

        CrmLicenceDataManager dataManager = CrmLicenceDataManager.getInstance();
        // An option needs both the object's add privilege and the licence layout right; for
        // example, Contact_Add true but SalesClue_Convert_Contact false hides the contact option
        // and leaves mIsToContact false.
        boolean isConvertContact = hasContactAddRight && dataManager.getCrmLayoutRightByCode(CrmLayoutRightCode.SalesClue_Convert_Contact);
        boolean isConvertOpportunity = hasOppAddRight && dataManager.getCrmLayoutRightByCode(CrmLayoutRightCode.SalesClue_Convert_Opportunity);

        // This overwrites any value restored in initData, so after recreation the contact choice
        // resets to on whenever it is allowed.
        this.mIsToContact = isConvertContact;
        if (mIsToContact) {
            findViewById(R.id.contact_container).setVisibility(View.VISIBLE);
            CheckBox checkBox = (CheckBox) findViewById(R.id.cb_to_contact);
            // The box starts checked, so an allowed contact conversion is on unless the user
            // unticks it; the listener keeps mIsToContact in step.
            checkBox.setChecked(mIsToContact);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mIsToContact = isChecked;
                }
            });
        } else {
            findViewById(R.id.contact_container).setVisibility(View.GONE);
        }

        if (isConvertOpportunity) {
            findViewById(R.id.opp_container).setVisibility(View.VISIBLE);
            CheckBox checkBox = (CheckBox) findViewById(R.id.cb_to_opportunity);
            // This box is not set in code, so mIsToOpportunity keeps its field value and changes
            // only when the user toggles the box.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mIsToOpportunity = isChecked;
                }
            });
        } else {
            findViewById(R.id.opp_container).setVisibility(View.GONE);
        }
    }

    /**
     * Expects valueObj to be a JSON object that maps the privilege value, as a string, to a
     * Boolean; a Boolean true gives true, while the string true, a missing key or a non-JSON value
     * gives false.
     */
    private boolean hasAddRight(Object valueObj, AllAuthEnum authEnum) {
        if (valueObj instanceof JSONObject) {
            JSONObject valueJsonObj = (JSONObject) valueObj;
            Object rightObj = valueJsonObj.get(String.valueOf(authEnum.value));
            if (rightObj instanceof Boolean) {
                return (Boolean) rightObj;
            }
        }
        return false;
    }

    /**
     * 查询自定义字段
     */
    private void requestObjectFiledMapping() {
        // Without a lead ID the tap does nothing, with no loading indicator and no message.
        if (!TextUtils.isEmpty(mLeadsID)) {
            showLoading();
            // Customer is always requested, plus each selected extra object; for example, contact
            // on and opportunity off gives the Customer and Contact values.
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(CoreObjType.Customer.value);
            if (mIsToContact) {
                arrayList.add(CoreObjType.Contact.value);
            }
            if (mIsToOpportunity) {
                arrayList.add(CoreObjType.Opportunity.value);
            }
            // Both callbacks dismiss the loading indicator first; a failure shows the message and
            // leaves the screen as it was.
            BasicSettingHelper.fetchObjectFieldMapping(2, mLeadsID, arrayList, new BasicSettingHelper.GetObjectFiledMappingCallBack() {
                @Override
                public void onSuccess(GetObjectFieldMappingResult getObjectFieldMappingResult) {
                    dismissLoading();
                    handleObjectFieldMappingResult(getObjectFieldMappingResult);
                }

                @Override
                public void onFail(String errorMessage) {
                    dismissLoading();
                    ToastUtils.show(errorMessage);
                }
            });
        }
    }

    /**
     * 处理查询结果
     */
    private void handleObjectFieldMappingResult(GetObjectFieldMappingResult getObjectFieldMappingResult) {
        // A null or empty result stops here without navigating and without any message.
        if (getObjectFieldMappingResult == null
                || getObjectFieldMappingResult.getObjectFieldMappingInfos() == null
                || getObjectFieldMappingResult.getObjectFieldMappingInfos().isEmpty()) {
            return;
        }

        for (ObjectFieldMappingInfo mappingInfo : getObjectFieldMappingResult.getObjectFieldMappingInfos()) {
            // Each entry fills the field for its object type, and other types are ignored; an
            // object with no entry keeps its previous value.
            CoreObjType objType = CoreObjType.valueOf(mappingInfo.getObjectType());
            switch (objType) {
                case Customer:
                    mCustomerObjDataInfos = BasicSettingHelper.toObjectData(mappingInfo);
                    break;
                case Contact:
                    // The raw cast needs toUserDefineFieldDataList to return an ArrayList at
                    // runtime; any other List type throws ClassCastException.
                    mContactDataInfos = (ArrayList) BasicSettingHelper.toUserDefineFieldDataList(mappingInfo);
                    break;
                case Opportunity:
                    mOpportDataInfos = (ArrayList) BasicSettingHelper.toUserDefineFieldDataList(mappingInfo);
                    break;
                default:
                    break;
            }
        }

        // Navigation happens only after every mapping entry is stored, because the config built
        // next reads these fields.
        saveRecordTypeAndJumpAct();
    }

    private void saveRecordTypeAndJumpAct() {
        RecordType recordType = null;
        if (mSelectRecordTypeView != null) {
            recordType = mSelectRecordTypeView.getRecordType();
        }
        // The mapping fetched before this check stays in the fields, and the next confirm tap
        // fetches it again.
        if (recordType == null || TextUtils.isEmpty(recordType.apiName)) {
            ToastUtils.show("请选择客户业务类型");
            return;
        }

        // Stored before navigation, so the choice is kept even if the conversion is later
        // cancelled.
        MetaRecordTypeUtils.saveRecordType(MetaRecordTypeUtils.SelectRecordTypeBiz.LEADS_TRANSFER, CoreObjType.Customer, recordType);



        // The record type comes from the checked selection, and the flags reflect the checkbox
        // state at the moment of the tap.
        Intent intent = LeadsTransferTabAct.getIntent(LeadsTransferMenuAct.this, LeadsTransferConfig.builder()
                .setLeadsID(mLeadsID)                                        //线索ID
                .setCustomerRecordType(recordType.apiName)                   //转换客户的业务类型
                .setTransOpport(mIsToOpportunity)                            //是否创建商机
                .setTransContact(mIsToContact)                               //是否创建联系人
                .setCustomerObjDataInfos(mCustomerObjDataInfos)              //创建客户的自定义字段配置信息
                .setContactDataInfos(mContactDataInfos)                      //创建联系人的自定义字段配置信息
                .setOpportDataInfos(mOpportDataInfos)                        //创建商机的自定义字段配置信息
                .build());
        startActivityForResult(intent, CODE_TRANSFER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the tab screen is passed on to the caller; any other result leaves
        // this screen open with its choices.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_TRANSFER:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}
