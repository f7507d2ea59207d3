/*
 * Hosts the tabbed screen for adding a customer, and optionally a contact, from card contact data
 * held in a LocalContactEntity. The ScanAddConfig from the intent or saved state decides which
 * tabs appear and seeds both fragments with the contact data and customer record type. Both save
 * buttons start with the customer fragment; its success either hands the new customer to the
 * contact fragment for saving or ends the flow, and contact success ends it too. mIsContinueScan
 * chooses between calling Mp2Activity.startMPPage2 and finishing with a result. A 1023 result
 * refreshes both fragments with new data.
 */
package com.sybefen.plugin.crm.metadata.scanmp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.contact.Mp2Activity;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditTabAct;
import com.sybefen.plugin.crm.metadata.TabFragmentElement;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddConfig;
import com.sybefen.plugin.crm.metadata.scanmp.fragment.ScanAddContactFrag;
import com.sybefen.plugin.crm.metadata.scanmp.fragment.ScanAddCustomerFrag;
import com.sybefen.plugin.crm.selectobject.event.MultiSelectObjEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class ScanAddCustomerContactTabAct extends BaseAddOrEditTabAct {
    private static final String TAG = ScanAddCustomerContactTabAct.class.getSimpleName().toString();

    /**
     * Fragment manager tags, used in getFragmentElements to find fragments restored after
     * re-creation before new ones are made.
     */
    private static final String FRAG_TAG_CUSTOMER = "frag_tag_customer";
    private static final String FRAG_TAG_CONTACT = "frag_tag_contact";

    private ScanAddConfig mConfig;
    private ScanAddCustomerFrag mCustomerFrag;
    private ScanAddContactFrag mContactFrag;

    private View mBottomLayout;
    private TextView mSaveTV;
    private TextView mSaveContinueTV;

    /**
     * Copied from the config in initData. mAddContact decides whether the contact tab exists and
     * whether a new customer is passed on for a contact save.
     */
    private boolean mAddCustomer;
    private boolean mAddContact;
    /**
     * Set when a 1023 request returns RESULT_OK; the back action then reports RESULT_OK instead of
     * RESULT_CANCELED.
     */
    private boolean mSaveSuccess;
    /**
     * Set by whichever save button was pressed and read by every completion path to choose between
     * Mp2Activity.startMPPage2 and finishing.
     */
    private boolean mIsContinueScan = false;
    private String mCustomerType;
    private LocalContactEntity mLocalContactEntity;


    public static Intent getIntent(Context context, ScanAddConfig config) {
        Intent intent = new Intent(context, ScanAddCustomerContactTabAct.class);
        intent.putExtra("scan_add_config", config);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan_add_customer_contact;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A fresh start reads the config from the intent; a restore reads the copy stored by
        // onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                mConfig = (ScanAddConfig) getIntent().getSerializableExtra("scan_add_config");
            }
        } else {
            mConfig = (ScanAddConfig) savedInstanceState.getSerializable("scan_add_config");
        }

        // With no config every flag stays false and the contact data stays null, so the save bar
        // is hidden and no contact tab is added.
        if (mConfig != null) {
            mAddCustomer = mConfig.isAddCustomer();
            mAddContact = mConfig.isAddContact();
            mCustomerType = mConfig.getCustomerRecordType();
            mLocalContactEntity = mConfig.getLocalContactEntity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the config, including any contact data and record type updated by
        // onActivityResult, so a restored activity sees the latest values.
        outState.putSerializable("scan_add_config", mConfig);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        super.initView();

        mBottomLayout = findViewById(R.id.bottom_layout);
        mSaveContinueTV = (TextView) findViewById(R.id.save_continue_scan);
        mSaveTV = (TextView) findViewById(R.id.save);
        mSaveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });

        mSaveContinueTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveAndContinueClick();
            }
        });

        // The save buttons are hidden when neither a customer nor a contact is to be added.
        if (!mAddCustomer && !mAddContact) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitleEx() {
        super.initTitleEx();

        mCommonTitleView.setTitle("扫名片");
        // The default title actions are cleared, so the custom back handler below is the only left
        // action.
        mCommonTitleView.removeAllRightActions();
        mCommonTitleView.removeAllLeftActions();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes with RESULT_OK after a successful 1023 result, otherwise with
                // RESULT_CANCELED, each with an empty intent.
                if (mSaveSuccess) {
                    setResult(Activity.RESULT_OK, new Intent());
                } else {
                    setResult(Activity.RESULT_CANCELED, new Intent());
                }
                finish();
            }
        });
    }

    /**
     * Save and save-and-continue differ only in mIsContinueScan. Both call the customer fragment's
     * loadData, and neither does anything if that fragment was never created.
     */
    private void onSaveClick() {
        mIsContinueScan = false;
        if (mCustomerFrag != null) {
            //保存
            mCustomerFrag.loadData();
        }
    }

    private void onSaveAndContinueClick() {
        mIsContinueScan = true;
        if (mCustomerFrag != null) {
            mCustomerFrag.loadData();
        }
    }

    @Override
    protected List<TabFragmentElement> getFragmentElements() {
        List<TabFragmentElement> tabFragmentElements = new ArrayList<>();

        // Reuses the cached fragment first, then one the fragment manager restored under its tag,
        // and creates a new one only when both are missing.
        if (mCustomerFrag == null) {
            mCustomerFrag = (ScanAddCustomerFrag) getSupportFragmentManager().findFragmentByTag(FRAG_TAG_CUSTOMER);
            if (mCustomerFrag == null) {
                mCustomerFrag = ScanAddCustomerFrag.newInstance(mLocalContactEntity,
                        mCustomerType, mAddCustomer);
            }
        }
        // The customer tab is always added first; the contact tab follows only when mAddContact is
        // true.
        TabFragmentElement element = new TabFragmentElement();
        element.fragment = mCustomerFrag;
        element.tag = FRAG_TAG_CUSTOMER;
        element.title = "客户";
        tabFragmentElements.add(element);

        if (mAddContact) {
            if (mContactFrag == null) {
                mContactFrag = (ScanAddContactFrag) getSupportFragmentManager().findFragmentByTag(FRAG_TAG_CONTACT);
                if (mContactFrag == null) {
                    mContactFrag = ScanAddContactFrag.newInstance(mLocalContactEntity);
                }
            }
            TabFragmentElement tabFragmentElement = new TabFragmentElement();
            tabFragmentElement.fragment = mContactFrag;
            tabFragmentElement.tag = FRAG_TAG_CONTACT;
            tabFragmentElement.title = "联系人";
            tabFragmentElements.add(tabFragmentElement);
        }

        return tabFragmentElements;
    }

    /**
     * Acts only in customer-only mode. The title changes to a duplicate-customer message, the save
     * bar is hidden, and a done action either calls Mp2Activity.startMPPage2 or finishes with
     * RESULT_OK, following mIsContinueScan. With a contact tab it does nothing.
     */
    public void showCustomerExistView() {
        if (!mAddContact) {
            mCommonTitleView.setTitle("重复客户");
            mCommonTitleView.removeAllRightActions();
            mCommonTitleView.addRightAction("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsContinueScan) {
                        Mp2Activity.startMPPage2(ScanAddCustomerContactTabAct.this);
                    } else {
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    }
                }
            });
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chains the saves. With a contact tab, the new customer is linked to the contact and the
     * contact save starts, whose success arrives in onAddContactSuccess; otherwise the flow ends
     * here.
     */
    public void relateCustomerToContactAndSave(String customerId, String customerName) {
        if (mAddContact && mContactFrag != null) {
            mContactFrag.setRelatedCustomer(customerId, customerName);
            mContactFrag.performSave();
        } else {
            if (mIsContinueScan) {// 继续扫名片
                Mp2Activity.startMPPage2(ScanAddCustomerContactTabAct.this);
            } else {
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        }
    }

    //添加客户成功
    public void onAddCustomerSuccess(String customerId, String customerName) {
        relateCustomerToContactAndSave(customerId, customerName);
    }

    //添加联系人成功
    public void onAddContactSuccess(AddContactResult result) {
        // Continue scanning takes priority and sends no result intent at all.
        if (mIsContinueScan) {
            Mp2Activity.startMPPage2(ScanAddCustomerContactTabAct.this);
        } else {
            // The contact id goes out under both dataID and key_add_id, with the name under
            // key_add_name, and a selection event for the new contact is posted before finishing.
            // A null result or null contact info leaves the screen open.
            if (result != null && result.contactInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("dataID", result.contactInfo.mContactID);
                intent.putExtra("key_add_id", result.contactInfo.mContactID);
                intent.putExtra("key_add_name", result.contactInfo.mName);
                PublisherEvent.post(MultiSelectObjEvent.ofBean(SelectObjectBean.createShortBean(result.contactInfo.mContactID, ServiceObjectType.Contact.value)));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1023 is handled here; other results reach only the base class.
            case 1023:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        mSaveSuccess = true;
                        if (data != null) {
                            mLocalContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                            mCustomerType = data.getStringExtra("record_type");
                            // The config is updated too, so the new contact data and record type
                            // are kept by onSaveInstanceState.
                            mConfig.setLocalContactEntity(mLocalContactEntity);
                            mConfig.setCustomerRecordType(mCustomerType);
                            //刷新客户和联系人界面数据
                            resetDataAndView();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // A cancelled 1023 request still finishes this screen with RESULT_OK and
                        // an empty intent.
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Undoes showCustomerExistView by restoring the title, right actions and save bar, then pushes
     * the new data to whichever fragments exist.
     */
    private void resetDataAndView() {
        mCommonTitleView.setTitle("扫名片");
        mCommonTitleView.removeAllRightActions();
        mBottomLayout.setVisibility(View.VISIBLE);

        if (mCustomerFrag != null) {
            mCustomerFrag.resetWithContact(mLocalContactEntity, mCustomerType);
        }
        if (mContactFrag != null) {
            mContactFrag.refreshWithContact(mLocalContactEntity);
        }
    }

}
