/*
 * Customer add/edit form screen built on the generic object form fragment. It reads an
 * AddOrEditCustomerArg from its arguments or saved state, and hands its source, high-sea id and
 * address to AddOrEditCustomerPresenter. When the name field loses focus it asks the presenter to
 * check the name for duplicates, and shows or hides a notice from the returned status. Two screens
 * it starts report back here: request 257 (duplicate-result screen) resumes the add or update, and
 * request 258 (employee picker) passes the chosen filing checker to the presenter.
 */
package com.sybefen.plugin.crm.metadata.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.modelviews.field.AddressModelView;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.view.TopNoticeView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.business_query.BusinessQueryCtrl;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.customer.AddNewCMSource;
import com.sybefen.plugin.crm.customer.beans.AddCustomerBizWrapper;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjFrag;
import com.sybefen.plugin.crm.metadata.customer.beans.AddOrEditCustomerArg;
import com.sybefen.plugin.crm.metadata.customer.contract.AddOrEditCustomerContract;
import com.sybefen.plugin.crm.metadata.customer.presenter.AddOrEditCustomerPresenter;

import java.util.List;

/**
 * @desc 新增编辑客户
 */

public class AddOrEditCustomerFrag extends BaseAddOrEditObjFrag<BaseAddOrEditObjContract.Presenter> implements AddOrEditCustomerContract.View {

    /**
     * Set only in onNameFieldView, and only when the name field is an EditTextMView;
     * onFillBackComplete reads its text.
     */
    private EditTextMView nameEditView;
    private TopNoticeView noticeView;
    /**
     * Created once per name field; searching is turned on when the field gains focus and off when
     * it loses focus while empty.
     */
    private BusinessQueryCtrl businessQueryCtrl;

    /**
     * Written to outState under the same key newInstance uses, so source, high-sea id and address
     * survive recreation.
     */
    private AddOrEditCustomerArg customerArg;
    private AddNewCMSource source;
    private String highSeaId;
    private Address address;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_add_or_edit;
    }

    @Override
    protected void restoreConfig(Bundle savedInstanceState) {
        super.restoreConfig(savedInstanceState);
        // First creation reads the fragment arguments; recreation reads the saved bundle, which
        // holds the same object.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                customerArg = (AddOrEditCustomerArg) getArguments().getSerializable("key_add_or_edit_customer_arg");
            }
        } else {
            customerArg = (AddOrEditCustomerArg) savedInstanceState.getSerializable("key_add_or_edit_customer_arg");
        }
        // With no arg, source, highSeaId and address stay null and reach the presenter's wrapper
        // as null.
        if (customerArg != null) {
            source = customerArg.source;
            highSeaId = customerArg.highSeaId;
            address = customerArg.address;
        }
    }

    @Override
    protected void initViews(android.view.View inflateView) {
        super.initViews(inflateView);
        noticeView = (TopNoticeView) inflateView.findViewById(R.id.notice_view);
        // Stays hidden until handleNameCheckResult reports a status.
        noticeView.setVisibility(View.GONE);
    }

    @Override
    protected void onNameFieldView(final ModelView modelView) {
        super.onNameFieldView(modelView);
        if (!(modelView instanceof EditTextMView)) {
            return;
        }
        nameEditView = (EditTextMView) modelView;
        // Captured once when the field is bound, so in edit mode an unchanged name is not
        // re-checked: editing "A" and leaving "A" sends nothing, while leaving "B" sends a check.
        final String originText = nameEditView.getText();
        businessQueryCtrl = new BusinessQueryCtrl(this, nameEditView);
        //焦点判重
        ((EditTextMView) modelView).getEditText().setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                String text = nameEditView.getText();
                // Gaining focus only enables search and hides the notice; an empty field on blur
                // only disables search, and no check is sent.
                if (hasFocus) {
                    businessQueryCtrl.setSearchEnabled(true);
                    // 正在编辑，隐藏提示
                    setNoticeVisible(false);
                } else if (TextUtils.isEmpty(text)) {
                    businessQueryCtrl.setSearchEnabled(false);
                } else {
                    if (editType && TextUtils.equals(originText, text)) {
                        return;
                    }
                    ((AddOrEditCustomerContract.Presenter) presenter).checkCustomerNameDuplicate(text);
                }
            }
        });
    }

    @Override
    protected void onOtherFieldView(ModelView modelView) {
        super.onOtherFieldView(modelView);
        FormFieldViewArg arg = (FormFieldViewArg) modelView.getArg();
        // Only a "location" field that is an AddressModelView is prefilled, and only when an
        // address came in, using its longitude, latitude and feature name.
        if (TextUtils.equals("location", arg.formField.getFieldName())) {
            if (modelView instanceof AddressModelView) {
                AddressModelView addressModelView = (AddressModelView) modelView;
                if (address != null) {
                    addressModelView.setLocation(address.getLongitude(), address.getLatitude(), address.getFeatureName());
                }
            }
        }
    }

    private void setNoticeVisible(boolean show) {
        noticeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @NonNull
    protected AddOrEditCustomerContract.Presenter createCustomerPresenter() {
        // The presenter reads mSource to choose the high-sea path and mHighSeaId to fill
        // HighSeasID.
        AddCustomerBizWrapper bizWrapper = new AddCustomerBizWrapper(highSeaId, null, null, address, source);
        // editType goes into the presenter's isCustomer parameter, and toDetailAct becomes
        // finishOnSuccess, which picks opening the detail screen over returning the new id.
        return new AddOrEditCustomerPresenter(activity, this, editType, CoreObjType.Customer.apiName, recordTypeId, dataId, MetaDataRepository.getInstance(), bizWrapper, toDetailAct);
    }

    @Override
    @NonNull
    protected BaseAddOrEditObjContract.Presenter createPresenter() {
        // Every cast of presenter to AddOrEditCustomerContract.Presenter in this class relies on
        // this method returning that type.
        return createCustomerPresenter();
    }

    @Override
    public void go2CheckResult(String customerName, DuplicateSearchByTypeResult result) {
        // The button label follows the mode; request code 257 brings the answer back to
        // onActivityResult, which resumes the save.
        String actionName = editType ? getString(R.string.save_still) : getString(R.string.create_still);
        Intent intent = CheckResultAct.getIntentFromAddNew(activity, true, CoreObjType.Customer.apiName, actionName, result);
        startActivityForResult(intent, 257);
    }

    @Override
    public void handleNameCheckResult(int status, String s) {
        // Status 0 hides the notice, and 1, 2, 3 or 99 show it; any other value leaves the notice
        // as it was.
        if (status == 0) {//没重复
            setNoticeVisible(false);
        } else if (status == 1
                || status == 2
                || status == 3) {
            setNoticeVisible(true);
        } else if (status == 99) {//未知状态
            setNoticeVisible(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any result other than RESULT_OK does nothing, so the form stays open and
        // unsaved.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The user chose to go on despite duplicates, so the presenter retries with
                // duplicate search off.
                case 257:
                    if (editType) {
                        ((AddOrEditCustomerContract.Presenter) presenter).onUpdateContinue();
                    } else {
                        ((AddOrEditCustomerContract.Presenter) presenter).onAddContinue();
                    }
                    break;
                // The picker is started by the presenter when filing is on. Only the first
                // selected id is used, and an empty selection leaves the customer unsaved.
                case 258:
                    List<Integer> selectedIds = Shell.getSelectedUserIds();
                    if (selectedIds != null && !selectedIds.isEmpty()) {
                        int id = selectedIds.get(0);
                        ((AddOrEditCustomerContract.Presenter) presenter).onCheckerIdSelected(id);
                    }
                    break;
            }
        }
    }

    /**
     * After the form is filled back, the current name is checked once, whatever mode the form is
     * in.
     */
    @Override
    protected void onFillBackComplete() {
        ((AddOrEditCustomerContract.Presenter) presenter).checkCustomerNameDuplicate(nameEditView.getText());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("key_add_or_edit_customer_arg", customerArg);
    }

    /**
     * The config is stored under "modify_config", and the arg under the key restoreConfig reads.
     */
    public static AddOrEditCustomerFrag newInstance(MetaModifyConfig config, AddOrEditCustomerArg arg) {
        AddOrEditCustomerFrag fragment = new AddOrEditCustomerFrag();
        Bundle args = new Bundle();
        args.putSerializable("modify_config", config);
        args.putSerializable("key_add_or_edit_customer_arg", arg);
        fragment.setArguments(args);
        return fragment;
    }
}
