/*
 * Lets the user choose what to create from a scanned business card: a customer-and-contact pair, a
 * sales lead, or both. On creation it asks the server for add rights one object type at a time:
 * customer, then contact, then lead. Each reply sets a flag and starts the next request, and only
 * the last reply fills the list. A tap builds the add configuration, may first open a record-type
 * picker, and then opens the matching add screen. A successful add closes this screen, and the
 * scanned entity and add configuration are kept across recreation in the saved instance state.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightListForListResult;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.customer.adapter.ScanSelectAddObjListAdapter;
import com.sybefen.plugin.crm.leads.ScanAddLeadAct;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanSelectRecordTypeAct;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddConfig;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫名片添加，选择新建客户 or 新建线索
 */

public class ScanSelectAddObjAct extends BaseActivity implements ScanSelectAddObjListAdapter.ScanAdapterItemClick {
    /**
     * Bundle key for mAddConfig. The config must survive recreation, because the record-type
     * picker returns to this screen after the config was built.
     */
    private static final String KEY_ADD_CONFIG = "key_add_config";
    /**
     * Both labels are used as list entries and as the keys OnItemClick compares the tapped data
     * against, so changing one changes the dispatch too.
     */
    private static final String ADD_SALES_CLUE = "新建线索";
    private static final String ADD_CUSTOMER_AND_CONTACT = "新建客户和联系人";
    public static final int ADD_REQUEST_CODE = 0x3333;
    public static final String LEAD_USERDEFINED_DATAINFO = "lead_userdefined_datainfo";
    private ContactAction.FROMSOURCE fromsource;

    /**
     * These flags start false and only the server replies set them to true. updateView reads them
     * once the lead reply has arrived.
     */
    private boolean hasAddCustomerRight;
    private boolean hasAddContactRight;
    private boolean hasAddLeadRight;

    private ListView mListView;
    private ScanSelectAddObjListAdapter mAdapter;

    private LinearLayout emptyView;
    private LocalContactEntity localContactEntity;
    private List<String> itemList = new ArrayList<>();
    private ScanAddConfig mAddConfig;

    /**
     * The extra key "local_contact" must match the key that initData and onSaveInstanceState use.
     */
    public static Intent getIntent(Context context, LocalContactEntity entity) {
        Intent intent = new Intent(context, ScanSelectAddObjAct.class);
        intent.putExtra("local_contact", entity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scan_select_addobj_main);
        initView();
        initData(savedInstanceState);
        // The rights chain starts here, after initView and initData, because updateView at its end
        // needs mAdapter and emptyView in place.
        getAddRightsFromServer(ServiceObjectType.Customer);
    }

    public void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("扫名片");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.itemlist);
        mListView.setDividerHeight(0);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
    }

    public void initData(Bundle savedInstanceState) {
        // A fresh launch reads the entity from the intent. A recreated screen takes both the
        // entity and any config already built from the saved state.
        if (savedInstanceState == null) {
            localContactEntity = (LocalContactEntity) getIntent().getSerializableExtra("local_contact");
        } else {
            localContactEntity = (LocalContactEntity) savedInstanceState.getSerializable("local_contact");
            mAddConfig = (ScanAddConfig) savedInstanceState.getSerializable(KEY_ADD_CONFIG);
        }
        mAdapter = new ScanSelectAddObjListAdapter(this, itemList, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("local_contact", localContactEntity);
        outState.putSerializable(KEY_ADD_CONFIG, mAddConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnItemClick(int position, String data) {
        if (TextUtils.equals(data, ADD_CUSTOMER_AND_CONTACT)) {
            // The config carries both rights, so when only the contact right is held the add
            // screen gets a config with the customer right off.
            mAddConfig = ScanAddConfig.builder()
                    .addCustomer(hasAddCustomerRight)
                    .addContact(hasAddContactRight)
                    .localContactEntity(localContactEntity)
                    .build();
            // With the customer right, the record type is chosen first (request 258) and the add
            // screen opens later from onActivityResult. Without it, the add screen opens at once.
            if (hasAddCustomerRight) {
                // 先选择客户的业务类型
                startActivityForResult(new Intent(this, ScanSelectRecordTypeAct.class), 258);
            } else {
                go2AddActivity();
            }
        } else if (TextUtils.equals(data, ADD_SALES_CLUE)) {
            // The lead path needs no config: it passes the scanned entity straight to the lead add
            // screen with the HOME source.
            Intent addIntent = ScanAddLeadAct.getAddIntent(this, localContactEntity, ContactAction.FROMSOURCE.HOME);
            startActivityForResult(addIntent, ADD_REQUEST_CODE);
        }
    }

    private void go2AddActivity() {
        startActivityForResult(ScanAddCustomerContactTabAct.getIntent(this, mAddConfig), ADD_REQUEST_CODE);
    }


    /**
     * 依次获取客户、联系人、线索的新建权限
     */
    public void getAddRightsFromServer(final ServiceObjectType serviceObjectType) {
        showLoading();
        // Each call handles one object type. The Customer reply requests Contact, the Contact
        // reply requests SalesClue, and only the SalesClue reply calls updateView, so three round
        // trips run one after another.
        CrmCommonService.getFunctionRightListForList(serviceObjectType, new WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult>(GetFunctionRightListForListResult.class) {
            @Override
            public void showToast(String content) {
                // On this path no next request is made and updateView is not called, so the list
                // stays unfilled and the empty view stays hidden.
                dismissLoading();
                ToastUtils.show(content);
            }

            @Override
            public void handleResult(GetFunctionRightListForListResult result) {
                dismissLoading();
                if (serviceObjectType == ServiceObjectType.Customer) {
                    if (result != null) {
                        // The right counts as granted when any entry passes goodData and carries
                        // the matching add type. A null result leaves the flag false but still
                        // moves the chain on.
                        for (AllAuthData allAuthData : result.mAuthList) {
                            if (allAuthData.goodData() && allAuthData.mAuthType == AllAuthEnum.Customer_Add) {
                                hasAddCustomerRight = true;
                                break;
                            }
                        }
                    }
                    getAddRightsFromServer(ServiceObjectType.Contact);
                } else if (serviceObjectType == ServiceObjectType.Contact) {
                    if (result != null) {
                        for (AllAuthData allAuthData : result.mAuthList) {
                            if (allAuthData.goodData() && allAuthData.mAuthType == AllAuthEnum.Contact_Add) {
                                hasAddContactRight = true;
                                break;
                            }
                        }
                    }
                    getAddRightsFromServer(ServiceObjectType.SalesClue);
                } else if (serviceObjectType == ServiceObjectType.SalesClue) {
                    if (result != null) {
                        for (AllAuthData allAuthData : result.mAuthList) {
                            if (allAuthData.goodData() && allAuthData.mAuthType == AllAuthEnum.SalesClue_Add) {
                                hasAddLeadRight = true;
                                break;
                            }
                        }
                    }
                    updateView();
                }
            }
        });
    }

    public void updateView() {
        //有任意一个权限出现"新建客户和联系人"入口
        if (hasAddCustomerRight || hasAddContactRight) {
            if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.ScanNameCard_AddCustomerContact)) {
                itemList.add(ADD_CUSTOMER_AND_CONTACT);
            }
        }
        if (hasAddLeadRight) {
            if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.ScanNameCard_AddSalesClue)) {
                itemList.add(ADD_SALES_CLUE);
            }
        }

        // When no entry is allowed, the empty view is shown instead of refreshing the list.
        if (itemList.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful add from either add screen closes this chooser.
                case ADD_REQUEST_CODE:
                    finish();
                    break;
                case 258:
                    // The picked record type is stored in the config built in OnItemClick before
                    // the add screen opens. If the screen was recreated, that config comes from
                    // the saved state.
                    if (data != null) {
                        String recordTypeApiName = data.getStringExtra("record_type");
                        mAddConfig.setCustomerRecordType(recordTypeApiName);
                        go2AddActivity();
                    }
                    break;
            }
        }
    }


}
