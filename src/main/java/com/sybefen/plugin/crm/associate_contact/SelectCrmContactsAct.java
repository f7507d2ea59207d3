/*
 * Hosts contact selection for a ContactSelectConfig passed in the intent and returns the picked
 * contacts. The config chooses the list fragment placed in frag_container (associate list or my
 * contacts) and whether a customer contacts screen is offered or opened at once. It also sets the
 * mode: look only when mType is 3, single choice when onlyChooseOne is set, and otherwise multiple
 * choice with the bar fragment and its confirm button. Picks are kept in the shared ContactPicker,
 * which is cleared and seeded from mRecoverList on a first create. Each successful exit, from a
 * single-choice click, the confirm button, search or the customer screen, goes through
 * finishOnSuccess, which returns the ids and contacts held by ContactPicker.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCrmContactsAct extends BaseActivity implements View.OnClickListener {
    /**
     * Result extras filled by finishOnSuccess with the selected ids and selected contacts from
     * ContactPicker.
     */
    public static final String CONTACT_IDS = "contactIds";
    public static final String CONTACTS = "contacts";
    private static final String CONTACT_SELECT_CONFIG = "contactSelectConfig";
    /**
     * Request codes for the network search and customer contacts screens, handled in
     * onActivityResult.
     */
    private final int REQUEST_SEARCH = 17;
    private final int REQUEST_CUSTOMER = 18;
    private View mCustomerClickView;
    private SelectContactsBarFrag mSelectBarFrag;
    private SelectMyContactsFrag mMyContactsFrag;
    private SelectContactForAssociateFrag mSelectContactForAssociateFrag;
    private ContactSelectConfig mConfig;

    /**
     * The config is required: without one, onCreate finishes the activity at once.
     */
    public static Intent getIntent(Context context, ContactSelectConfig config) {
        Intent i = new Intent(context, SelectCrmContactsAct.class);
        i.putExtra(CONTACT_SELECT_CONFIG, config);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_select_contancts_from_cache);
        this.initData(savedInstanceState);
        if (mConfig != null) {
            // Example: mShowCustomerContacts true with both other flags false skips this screen's
            // list and opens the customer contacts screen, only on a first create so a recreation
            // does not start it a second time; with mShowCustomerContacts false the list is always
            // built.
            if (!mConfig.mShowCustomerContacts || mConfig.mShowMyContacts || mConfig.mShowContactForAssociate) {//显示我的联系人或者关联联系人
                this.initView(savedInstanceState);
            } else if (savedInstanceState == null) {
                //只显示客户联系人
                startActivityForResult(SelectCrmCustomerContactsAct.getIntent(SelectCrmContactsAct.this, mConfig), REQUEST_CUSTOMER);
            }
        } else {
            this.finish();
        }
    }

    /**
     * After a recreation the config comes from the state saved in onSaveInstanceState, not from
     * the intent.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mConfig = (ContactSelectConfig) getIntent().getSerializableExtra(CONTACT_SELECT_CONFIG);
        } else {
            mConfig = (ContactSelectConfig) savedInstanceState.getSerializable(CONTACT_SELECT_CONFIG);
        }
        // ContactPicker is shared state; it is reset only on the first create and then seeded
        // from mRecoverList, so picks made before a recreation are kept.
        if (savedInstanceState == null) {
            ContactPicker.clearSelected();
        }
        //设置已选项
        if (savedInstanceState == null && mConfig != null && mConfig.mRecoverList != null) {
            // The double cast treats mRecoverList as a list of ContactInfo without a check; each
            // entry is marked selected.
            for (ContactInfo contact : (ArrayList<ContactInfo>) (ArrayList) mConfig.mRecoverList) {
                ContactPicker.updateContactSelection(contact, true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the config before the base call so initData can restore it after a recreation.
        outState.putSerializable(CONTACT_SELECT_CONFIG, mConfig);
        super.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {
        this.initTitle();
        mCustomerClickView = findViewById(R.id.customer_click_view);
        mCustomerClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SelectCrmCustomerContactsAct.getIntent(SelectCrmContactsAct.this, mConfig), REQUEST_CUSTOMER);
            }
        });

        // On a first create a new list fragment is added; after a recreation the fragment manager
        // restores it, so it is only looked up here so that a click listener can be set on it
        // again.
        if (savedInstanceState == null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (mConfig.mShowContactForAssociate) {
                mSelectContactForAssociateFrag = SelectContactForAssociateFrag.newInstance(mConfig);
                transaction.replace(R.id.frag_container, mSelectContactForAssociateFrag);
            } else {
                mMyContactsFrag = SelectMyContactsFrag.newInstance(mConfig);
                transaction.replace(R.id.frag_container, mMyContactsFrag);
            }
            transaction.commitAllowingStateLoss();
        } else {
            if (mConfig.mShowContactForAssociate) {
                mSelectContactForAssociateFrag = (SelectContactForAssociateFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
            } else {
                mMyContactsFrag = (SelectMyContactsFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
            }
        }
        // The bar fragment is found by id in bar_frag; this activity never adds it itself.
        mSelectBarFrag = (SelectContactsBarFrag) getSupportFragmentManager().findFragmentById(R.id.bar_frag);
        mSelectBarFrag.setAutoHide(mConfig.mAutoHideBar);

        if (mConfig.mShowCustomerContacts) {
            mCustomerClickView.setVisibility(View.VISIBLE);
        } else {
            mCustomerClickView.setVisibility(View.GONE);
        }

        // type 3: look only
        if (mConfig.mType == 3) {
            this.initLookView();
        } else if (mConfig.onlyChooseOne) {
            this.initSingleSelectView();
        } else {
            this.initMultiSelectView();
        }
        this.refreshRightOps();
    }

    private void initTitle() {
        this.initTitleCommon();
        this.mCommonTitleView.setTitle(mConfig.title);
        this.mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            public void onClick(View v) {
                SelectCrmContactsAct.this.setResult(RESULT_CANCELED);
                SelectCrmContactsAct.this.finish();
            }
        });
    }

    private void refreshRightOps() {
        // Clears the right actions first, so calling this again does not add a second search
        // button.
        this.mCommonTitleView.getRightLayout().removeAllViews();
        if (mConfig.mDesignatedList == null) {//指定联系人可选的时候不显示入口
            mCommonTitleView.addRightAction(R.drawable.work_search, new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = SearchCrmContactsByNetAct.getIntent(SelectCrmContactsAct.this, mConfig);
                    startActivityForResult(intent, REQUEST_SEARCH);
                }
            });
        }
    }

    /**
     * Look only: the bar is hidden, and clicks open the contact's detail screen or a call dialog
     * instead of changing ContactPicker.
     */
    private void initLookView() {
        this.showSelectedBarFrag(false);
        if (mMyContactsFrag != null) {
            mMyContactsFrag.setOperationListener(this.lookListener);
        }
        if (mSelectContactForAssociateFrag != null) {
            mSelectContactForAssociateFrag.setOperationListener(this.lookListener);
        }

    }

    private ContactAdapter.OnContactOperationListener lookListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo contactInfo) {
            startActivity(ContactDetailAct.getIntent(SelectCrmContactsAct.this, contactInfo.mContactID, null));
        }

        @Override
        public void onCallClick(int position, ContactInfo contactInfo) {
            ContactUtils.showCallDialog(SelectCrmContactsAct.this, contactInfo);
        }
    };

    /**
     * Single choice: the bar is hidden, and a click ends the screen straight away.
     */
    private void initSingleSelectView() {
        this.showSelectedBarFrag(false);
        if (mMyContactsFrag != null) {
            mMyContactsFrag.setOperationListener(this.singleSelectListener);

        }
        if (mSelectContactForAssociateFrag != null) {
            mSelectContactForAssociateFrag.setOperationListener(this.singleSelectListener);
        }
    }

    private ContactAdapter.OnContactOperationListener singleSelectListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo contactInfo) {
            // For mType 1, a contact without a mobile number cannot be picked and a toast is shown
            // instead.
            if (mConfig.mType == 1
                    && TextUtils.isEmpty(contactInfo.mMobile)) {
                ToastUtils.show("该联系人无手机号，无法发送短信");
                return;
            }
            // Example: A is picked and B is clicked, so the picker is cleared, B is toggled on and
            // the screen returns B. Clicking A again clears nothing and skips the toggle, so A is
            // returned still selected.
            if (ContactPicker.getSelectedCount() > 0 && !ContactPicker.isSelected(contactInfo.mContactID)) {// 存在选中的人且不是当前重复选取的
                ContactPicker.clearSelected();
            }
            if (!ContactPicker.isSelected(contactInfo.mContactID)) {
                ContactPicker.toggleContact(contactInfo);
            }
            finishOnSuccess();
        }

        @Override
        public void onCallClick(int position, ContactInfo contactInfo) {

        }
    };


    /**
     * Multiple choice: the bar is shown and refreshed, and its confirm button calls this
     * activity's onClick.
     */
    private void initMultiSelectView() {
        this.showSelectedBarFrag(true);
        mSelectBarFrag.refreshView();
        mSelectBarFrag.setConfirmClickListener(this);
        if (mMyContactsFrag != null) {
            mMyContactsFrag.setOperationListener(this.multiSelectListener);

        }
        if (mSelectContactForAssociateFrag != null) {
            mSelectContactForAssociateFrag.setOperationListener(this.multiSelectListener);
        }
    }

    private ContactAdapter.OnContactOperationListener multiSelectListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo contactInfo) {
            // Same mobile check as in single choice.
            if (mConfig.mType == 1
                    && TextUtils.isEmpty(contactInfo.mMobile)) {
                ToastUtils.show("该联系人无手机号，无法发送短信");
                return;
            }
            // A maxCount of 0 or less means no limit. With maxCount 5 and 5 selected, only an
            // already selected contact still reaches toggleContact; any other is refused with a
            // prompt.
            if ((SelectCrmContactsAct.this.mConfig.multiChoiceMaxCount <= 0
                    || ContactPicker.getSelectedCount() < SelectCrmContactsAct.this.mConfig.multiChoiceMaxCount)
                    || ContactPicker.isSelected(contactInfo.mContactID)) {
                ContactPicker.toggleContact(contactInfo);
            } else {
                // 超过可选上限时提醒
                if (TextUtils.isEmpty(SelectCrmContactsAct.this.mConfig.multiChoicePrompt)) {
                    // With no custom prompt, the selected_over_max string gets the limit as text,
                    // e.g. "5".
                    ToastUtils.show(getString(R.string.selected_over_max,
                            SelectCrmContactsAct.this.mConfig.multiChoiceMaxCount + ""));
                } else {
                    ToastUtils.show(SelectCrmContactsAct.this.mConfig.multiChoicePrompt);
                }
            }
        }

        @Override
        public void onCallClick(int position, ContactInfo contactInfo) {

        }
    };


    /**
     * commitAllowingStateLoss does not throw if it is called after the activity's state was saved.
     */
    private void showSelectedBarFrag(boolean isShow) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (isShow) {
            transaction.show(mSelectBarFrag);
        } else {
            transaction.hide(mSelectBarFrag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Loads the picked contacts by id through DataManager and checks with isSameCustomer that
        // they match the config. On a mismatch, a dialog shows the mismatch message; confirming it
        // clears every pick and notifies the registered observers so the list and bar redraw.
        if (v.getId() == R.id.btn_confirm) {
            //判断是否是当前客户下的
            List<ContactInfo> selectedList = DataManager.getInstance().getContactDataManager().loadContactsByIds(ContactPicker.getSelectedIds());
            if (ContactPickerHelper.isSameCustomer(mConfig, selectedList)) {//选择的是当前客户下的
                finishOnSuccess();
            } else {
                DialogFragmentWrapper.showMessageDialog(this, ContactPickerHelper.getMismatchMessage(mConfig),new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        ContactPicker.clearSelected();
                        ContactPicker.notifySelectionChanged();
                    }
                });
            }
        }
    }

    /**
     * Builds the result from ContactPicker's current selection, never from a child screen's result
     * data.
     */
    private void finishOnSuccess() {
        Intent intent = new Intent();
        intent.putExtra(CONTACT_IDS, ContactPicker.getSelectedIds());
        intent.putExtra(CONTACTS, ContactPicker.getSelectedContacts());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search ends this screen with the ContactPicker selection; data is not read.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            finishOnSuccess();
        }
        if (requestCode == REQUEST_CUSTOMER) {
            // An OK from the customer screen finishes the same way, whether that screen was opened
            // at once or from the customer row.
            if (resultCode == RESULT_OK) {
                finishOnSuccess();
            } else {
                // A cancelled customer screen closes this activity only when neither my contacts
                // nor the associate list is shown; otherwise the user comes back to the list.
                if (!mConfig.mShowMyContacts && !mConfig.mShowContactForAssociate) {//不显示我的联系人
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

}
