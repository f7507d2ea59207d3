/*
 * Hosts a server-side contact search for viewing or picking contacts, with a bottom bar for the
 * selection. The config from the intent or saved state chooses one of three modes. In type 3 a tap
 * opens the contact's details. With onlyChooseOne a tap picks one contact and closes. Otherwise
 * taps toggle contacts up to a limit, and the bar's confirm button closes the screen. Picks go
 * into the shared ContactPicker, so after RESULT_OK the caller reads them from there. The content
 * is either the associate picker or SearchContactsByNetFrag, and search text goes to whichever
 * exists.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.contact.ContactDetailAct;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

import java.util.List;

public class SearchCrmContactsByNetAct extends BaseWebSearchActivity implements View.OnClickListener {
    private SelectContactsBarFrag mSelectBarFrag;
    private SearchContactsByNetFrag mSearchFrag;
    private SelectContactForAssociateFrag mSelectContactForAssociateFrag;
    private ContactSelectConfig mConfig;
    private static final String CONFIG = "config";

    /**
     * Listener for type 3: a tap opens the detail screen and the call button shows the call
     * dialog. Nothing is selected.
     */
    private ContactAdapter.OnContactOperationListener lookListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, final ContactInfo info) {
            if (info != null) {
                startActivity(ContactDetailAct.getIntent(SearchCrmContactsByNetAct.this, info.mContactID, null));
            }
        }

        @Override
        public void onCallClick(int position, final ContactInfo info) {
            ContactUtils.showCallDialog(SearchCrmContactsByNetAct.this, info);
        }
    };

    /**
     * Listener for single choice: a tap makes the contact the only selection and closes the screen
     * with RESULT_OK.
     */
    private ContactAdapter.OnContactOperationListener singleSelectListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, final ContactInfo info) {
            // 发送短信且没有手机号的

            if (mConfig.mType == 1 && TextUtils.isEmpty(info.mMobile)) {
                ToastUtils.show("该联系人无手机号，无法发送短信");
            } else {
                // 单选时清除之前选中的其他联系人
                if (ContactPicker.getSelectedCount() > 0 && !ContactPicker.isSelected(info.mContactID)) {
                    // clearSelected does not notify, but the toggle below does, so observers still
                    // see the final state.
                    ContactPicker.clearSelected();
                }

                // Toggling an already selected contact would unselect it. Tapping the current
                // choice therefore just returns it unchanged.
                if (!ContactPicker.isSelected(info.mContactID)) {
                    ContactPicker.toggleContact(info);
                }
                // RESULT_OK carries no data; the choice stays in ContactPicker for the caller to
                // read.
                SearchCrmContactsByNetAct.this.setResult(RESULT_OK);

                SearchCrmContactsByNetAct.this.finish();
            }
        }

        @Override
        public void onCallClick(int position, final ContactInfo info) {
            // 此事件不处理
        }
    };

    /**
     * Listener for multi choice: a tap toggles the contact unless the limit blocks a new one.
     */
    private ContactAdapter.OnContactOperationListener multiSelectListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, final ContactInfo info) {
            if (mConfig.mType == 1 && TextUtils.isEmpty(info.mMobile)) {
                ToastUtils.show("该联系人无手机号，无法发送短信");
            } else if (mConfig.multiChoiceMaxCount > 0 && ContactPicker.getSelectedCount() >= mConfig.multiChoiceMaxCount && !ContactPicker.isSelected(info.mContactID)) {
                // This branch runs when multiChoiceMaxCount is positive, the count is at or above
                // it, and the contact is not yet selected. For example, with a max of 5 and 5
                // selected, a sixth is refused but a selected one can still be removed. A max of 0
                // or less means no limit.
                if (TextUtils.isEmpty(mConfig.multiChoicePrompt)) {
                    ToastUtils.show(getString(R.string.selected_over_max, "" + mConfig.multiChoiceMaxCount));
                } else {
                    ToastUtils.show(mConfig.multiChoicePrompt);
                }
            } else {
                // The toggle notifies ContactPicker observers, so the search list redraws.
                ContactPicker.toggleContact(info);
            }
        }

        @Override
        public void onCallClick(int position, final ContactInfo info) {
            // 此事件不处理
        }
    };


    /**
     * A null config is replaced by a default one, so the activity always receives a config.
     */
    public static Intent getIntent(Context context, ContactSelectConfig config) {
        if (config == null) {
            config = new ContactSelectConfig.Builder().build();
        }

        Intent intent = new Intent(context, SearchCrmContactsByNetAct.class);
        intent.putExtra(CONFIG, config);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads mConfig right after super.onCreate, so initData must have set it by then.
        if (this.mConfig.mType == 3) {
            initLookView();
        } else if (this.mConfig.onlyChooseOne) {
            initSingleSelectView();
        } else {
            initMultiSelectView();
        }

        this.setLightBgStyle();
    }

    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation the config comes from the saved state, which onSaveInstanceState writes
        // under the same key.
        if (savedInstanceState == null) {
            this.mConfig = (ContactSelectConfig) this.getIntent().getSerializableExtra(CONFIG);
        } else {
            this.mConfig = (ContactSelectConfig) savedInstanceState.getSerializable(CONFIG);
        }

    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CONFIG, this.mConfig);
        super.onSaveInstanceState(outState);
    }

    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.mSelectBarFrag = new SelectContactsBarFrag();
        // Bar auto-hide follows the config. The bar is then shown or hidden per mode in onCreate.
        this.mSelectBarFrag.setAutoHide(this.mConfig.mAutoHideBar);
        this.setBottomFrag(mSelectBarFrag);
    }

    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Contact);
    }

    /**
     * Each fragment is created once and reused on later calls. mShowContactForAssociate chooses
     * the associate picker over the plain search list.
     */
    protected Fragment getContentFragment() {
        Object fragment;
        if (this.mConfig.mShowContactForAssociate) {
            if (this.mSelectContactForAssociateFrag == null) {
                this.mSelectContactForAssociateFrag = SelectContactForAssociateFrag.newSearchInstance(this.mConfig);
            }

            fragment = this.mSelectContactForAssociateFrag;
        } else {
            if (this.mSearchFrag == null) {
                this.mSearchFrag = SearchContactsByNetFrag.newInstance(this.mConfig);
            }

            fragment = this.mSearchFrag;
        }

        return (Fragment) fragment;
    }

    /**
     * The associate fragment takes precedence. The keyword is stored first and then a refresh is
     * started, so the request uses the new text.
     */
    protected void onSearchContent(String content) {
        if (this.mSelectContactForAssociateFrag != null) {
            this.mSelectContactForAssociateFrag.setSearchKey(content);
            this.mSelectContactForAssociateFrag.startRefresh();
        } else if (this.mSearchFrag != null) {
            this.mSearchFrag.setSearchKeyword(content);
            this.mSearchFrag.startRefresh();
        }

    }

    protected SearchType getSearchKey() {
        return SearchType.CONTACT;
    }

    private void showSelectedBarFrag(boolean visiable) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (visiable) {
            ft.show(this.mSelectBarFrag);
        } else {
            ft.hide(this.mSelectBarFrag);
        }

        // commitAllowingStateLoss lets this run even after state has been saved, at the cost that
        // the change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Type 3 setup: hides the bar and gives lookListener to whichever content fragment already
     * exists. A null fragment is skipped.
     */
    private void initLookView() {
        this.showSelectedBarFrag(false);
        if (this.mSearchFrag != null) {
            this.mSearchFrag.setOperationListener(this.lookListener);
        }
        if (this.mSelectContactForAssociateFrag != null) {
            this.mSelectContactForAssociateFrag.setOperationListener(this.lookListener);
        }

    }

    /**
     * Single-choice setup: hides the bar, since each pick closes the screen at once.
     */
    private void initSingleSelectView() {
        this.showSelectedBarFrag(false);
        if (this.mSearchFrag != null) {
            this.mSearchFrag.setOperationListener(this.singleSelectListener);
        }
        if (this.mSelectContactForAssociateFrag != null) {
            this.mSelectContactForAssociateFrag.setOperationListener(this.singleSelectListener);
        }

    }

    /**
     * Multi-choice setup: shows the bar, refreshes it from the current selection, and makes this
     * activity its confirm handler.
     */
    private void initMultiSelectView() {
        this.showSelectedBarFrag(true);
        this.mSelectBarFrag.refreshView();
        this.mSelectBarFrag.setConfirmClickListener(this);
        if (this.mSearchFrag != null) {
            this.mSearchFrag.setOperationListener(this.multiSelectListener);
        }
        if (this.mSelectContactForAssociateFrag != null) {
            this.mSelectContactForAssociateFrag.setOperationListener(this.multiSelectListener);
        }

    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Loads the selected contacts by id from the local contact data manager. It then
            // checks that they share one customer, which is enforced only for config type 2.
            List<ContactInfo> selectedContactInfos = DataManager.getInstance().getContactDataManager().loadContactsByIds(ContactPicker.getSelectedIds());
            if (ContactPickerHelper.isSameCustomer(this.mConfig, selectedContactInfos)) {
                this.setResult(RESULT_OK);
                this.finish();
            } else {
                // On a mismatch the screen stays open. The dialog's positive button empties the
                // selection and then notifies observers, because clearSelected alone does not.
                DialogFragmentWrapper.showMessageDialog(this, ContactPickerHelper.getMismatchMessage(this.mConfig), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dlg) {
                        super.onPositive(dlg);
                        ContactPicker.clearSelected();
                        ContactPicker.notifySelectionChanged();
                    }
                });
            }
        }

    }
}
