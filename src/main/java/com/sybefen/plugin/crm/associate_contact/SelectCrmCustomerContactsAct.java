/*
 * Hosts a customer-contact picker screen in which a config from the launching Intent decides
 * whether the embedded list fragment is only browsed, picks one contact, or picks several.
 * onCreate reads the config, then builds the title, adds or recovers the list fragment and gives
 * it one of three click listeners. The selection lives behind static ContactPicker calls, which
 * this screen shares with the list fragment, whose adapter redraws when that selection changes.
 * The result carries no Intent data, only RESULT_OK or RESULT_CANCELED. In multi mode the bar
 * fragment's confirm button routes to onClick, which checks the picks against the config before
 * finishing.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;

import java.util.ArrayList;

public class SelectCrmCustomerContactsAct extends BaseActivity implements View.OnClickListener {

    /**
     * One key serves both the launching Intent extra and the saved instance state, so the config
     * survives recreation under the same name.
     */
    private static final String CONFIG = "config";
    private ContactSelectConfig mConfig;
    private SelectContactsBarFrag mSelectBarFrag;
    private SelectCustomerContactsFrag mSelectCustomerContactsFrag;

    /**
     * initData reads the config back with getSerializableExtra under CONFIG. A screen started
     * without this extra gets a null config and wires nothing.
     */
    public static Intent getIntent(Context context, ContactSelectConfig config) {
        Intent intent = new Intent(context, SelectCrmCustomerContactsAct.class);
        intent.putExtra(CONFIG, config);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_crm_customer_contacts);
        initData(savedInstanceState);
        // Without a config the layout is shown, but no list fragment is added and no listener or
        // bar setup happens.
        if (mConfig != null) {
            initView(savedInstanceState);
        }
    }

    private void initData(Bundle savedInstanceState) {
        // A fresh launch takes the config from the Intent. After recreation, the copy stored in
        // onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            mConfig = (ContactSelectConfig) getIntent().getSerializableExtra(CONFIG);
        } else {
            mConfig = (ContactSelectConfig) savedInstanceState.getSerializable(CONFIG);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CONFIG, mConfig);
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {
        initTitle();
        if (savedInstanceState == null) {
            mSelectCustomerContactsFrag = SelectCustomerContactsFrag.newInstance(mConfig);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_container, mSelectCustomerContactsFrag);
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        } else {
            // the fragment was restored by the fragment manager
            mSelectCustomerContactsFrag = (SelectCustomerContactsFrag) getSupportFragmentManager()
                    .findFragmentById(R.id.frag_container);
        }
        // The bar fragment is never added here. It is looked up by the bar_frag id on both the
        // fresh and the restored path, and the cast expects a SelectContactsBarFrag there.
        mSelectBarFrag = (SelectContactsBarFrag) getSupportFragmentManager().findFragmentById(R.id.bar_frag);
        mSelectBarFrag.setAutoHide(mConfig.mAutoHideBar);
        // The fragment keeps its listener only in a plain field, so a listener is set on every
        // creation, including after restore. mType 3 is the browse-only case, and the fragment
        // maps it to adapter type 0. Otherwise onlyChooseOne picks single over multiple selection,
        // the same rule the fragment uses for its adapter type.
        if (mConfig.mType == 3) {
            initLookView();
        } else {
            if (mConfig.onlyChooseOne) {
                initSingleSelectView();
            } else {
                initMultiSelectView();
            }
        }
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle(mConfig.title);
        // Going back cancels without calling ContactPicker, so any selection made so far is left
        // as it is.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void initLookView() {
        showSelectedBarFrag(false);
        mSelectCustomerContactsFrag.setContactOperationListener(lookListener);
    }

    private void initSingleSelectView() {
        showSelectedBarFrag(false);
        mSelectCustomerContactsFrag.setContactOperationListener(singleSelectListener);
    }

    private void initMultiSelectView() {
        showSelectedBarFrag(true);
        mSelectBarFrag.refreshView();
        mSelectCustomerContactsFrag.setContactOperationListener(multiSelectListener);

        mSelectBarFrag.setConfirmClickListener(this);
    }

    /**
     * Showing or hiding the bar runs in its own transaction, committed allowing state loss like
     * the fragment add.
     */
    private void showSelectedBarFrag(boolean show) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (show) {
            transaction.show(mSelectBarFrag);
        } else {
            transaction.hide(mSelectBarFrag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * In browse mode a tap opens the contact's detail screen and the call action shows a call
     * dialog. Nothing touches ContactPicker.
     */
    private ContactAdapter.OnContactOperationListener lookListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo info) {
            startActivity(ContactDetailAct.getIntent(SelectCrmCustomerContactsAct.this, info.mContactID, null));
        }

        @Override
        public void onCallClick(int position, ContactInfo info) {
            ContactUtils.showCallDialog(SelectCrmCustomerContactsAct.this, info);
        }
    };

    private ContactAdapter.OnContactOperationListener singleSelectListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo info) {
            // With mType 1, a contact with an empty mMobile only gets a toast and the screen stays
            // open.
            if ((mConfig.mType == 1) && TextUtils.isEmpty(info.mMobile)) {
                ToastUtils.show("该联系人无手机号，无法发送短信");
            } else if (ContactPicker.getSelectedCount() > 0 && !ContactPicker.isSelected(info.mContactID)) {
                ContactPicker.clearSelected();
                ContactPicker.toggleContact(info);
                setResult(RESULT_OK);
                finish();
            } else {
                if (!ContactPicker.isSelected(info.mContactID)) {
                    ContactPicker.toggleContact(info);
                }
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onCallClick(int position, ContactInfo info) {

        }
    };

    private ContactAdapter.OnContactOperationListener multiSelectListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo info) {
            if ((mConfig.mType == 1) && TextUtils.isEmpty(info.mMobile)) {
                ToastUtils.show("该联系人无手机号，无法发送短信");
            } else if (mConfig.multiChoiceMaxCount > 0 && ContactPicker.getSelectedCount() >= mConfig.multiChoiceMaxCount
                    && !ContactPicker.isSelected(info.mContactID)) {
                if (TextUtils.isEmpty(mConfig.multiChoicePrompt)) {
                    ToastUtils.show(getString(R.string.selected_over_max, mConfig.multiChoiceMaxCount + ""));
                } else {
                    ToastUtils.show(mConfig.multiChoicePrompt);
                }
            } else {
                ContactPicker.toggleContact(info);
            }
        }

        @Override
        public void onCallClick(int position, ContactInfo info) {

        }
    };

    @Override
    public void onClick(View v) {
        // The screen finishes with RESULT_OK only when ContactPickerHelper.isSameCustomer accepts
        // the config and the picked contacts. Otherwise an OK dialog with the mismatch message
        // appears and the selection is kept.
        if (v.getId() == R.id.btn_confirm) {
            ArrayList<ContactInfo> contacts = ContactPicker.getSelectedContacts();
            if (ContactPickerHelper.isSameCustomer(mConfig, contacts)) {
                setResult(RESULT_OK);
                finish();
            } else {
                DialogFragmentWrapper.showOkDialog(this, ContactPickerHelper.getMismatchMessage(mConfig));
            }
        }
    }

}
