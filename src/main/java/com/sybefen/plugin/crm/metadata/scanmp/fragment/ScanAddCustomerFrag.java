/*
 * Adds a customer from a scanned business card, on a host that must be a
 * ScanAddCustomerContactTabAct, since saving, relating and the exist state are handed to it by
 * cast. The customer form is built from a LocalContactEntity taken from the arguments. A
 * ScanAddCustomerPresenter then drives the fragment through the ScanAddCustomerContract.View
 * callbacks, which show one of three panels: the editable form (DESCRIBE), a panel for picking an
 * existing customer to relate (RELATED), or a panel describing an existing customer with a single
 * operation button (EXIST). onCheckCustomerResult fills the owner, high-seas, manager and
 * customer-id fields, and showCustomerExistView and onOperationClick read them, so a result must
 * be delivered before the EXIST panel is shown or clicked. State that must survive re-creation is
 * packed into a ScanAddCustomerSaveArg and unpacked in restoreConfig.
 */
package com.sybefen.plugin.crm.metadata.scanmp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.business_query.BusinessQueryCtrl;
import com.sybefen.plugin.crm.business_query.BusinessSearchAct;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.controller.CustomerAction;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailReceiveEvent;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjFrag;
import com.sybefen.plugin.crm.metadata.customer.CheckRepeatResult;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.plugin.crm.metadata.scanmp.beans.CustomerWindowType;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddCustomerSaveArg;
import com.sybefen.plugin.crm.metadata.scanmp.contract.ScanAddCustomerContract;
import com.sybefen.plugin.crm.metadata.scanmp.presenter.ScanAddCustomerPresenter;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Desc:名片识别添加客户Fragment
 * 可以传入联系人，可以处理判重逻辑
 */
public class ScanAddCustomerFrag extends BaseAddOrEditObjFrag<BaseAddOrEditObjContract.Presenter> implements ScanAddCustomerContract.View {
    /**
     * Views of the EXIST panel, looked up in initExistViews; bottomContainer holds the operation
     * button and is hidden when the current employee is the customer's CRM manager.
     */
    private View customerExistView;
    private TextView existTipText;
    private TextView existDetailText;
    private TextView operationTv;
    private TextView customerNameView;
    private View bottomContainer;
    /**
     * Views of the RELATED panel, looked up in initRelateViews; tapping relateTipView opens the
     * customer picker.
     */
    private View customerRelateView;
    private TextView relateNameView;
    private View relateTipView;

    /**
     * Scanned contact the customer form is built from; read from the arguments or the saved state,
     * and replaced by resetWithContact.
     */
    private LocalContactEntity localContactEntity;
    //当前展示的是描述页面、关联客户页面还是客户已存在页面
    private CustomerWindowType windowType;

    //保存判重得到的结果
    private String ownerLabel;
    /**
     * Display values filled by onCheckCustomerResult for the current result kind and read by
     * showCustomerExistView; a kind that does not write one of them leaves the value from an
     * earlier result in place.
     */
    private String ownerName;
    private String operationText;
    private String highSeasID;
    private String highSeasName;
    /**
     * Parsed from the check result's type string by enum name; it selects both the texts in
     * showCustomerExistView and the action in onOperationClick. It is not saved directly but
     * rebuilt by replaying checkResult on re-creation.
     */
    private CheckRepeatResult repeatResult;
    /**
     * Owner employee id from the result, used to look up ownerName and as the message target for
     * Repeat_ContactOwner.
     */
    private int ownerId;
    private boolean hasAddRight;//是否拥有新建客户权限
    /**
     * Last check result, saved so restoreConfig can replay onCheckCustomerResult and rebuild the
     * derived fields.
     */
    private CheckCustomerNameForScanCardResult checkResult;
    /**
     * CRM manager id from the result; 0 means no manager was given, and then the button only
     * prompts to contact the system administrator and a click does nothing.
     */
    private int crmId;
    /**
     * Customer the panels act on: set from the check result, the picker or addCustomerSuccess, and
     * passed to the detail, claim, message and relate calls.
     */
    public String customerID;
    /**
     * Name shown in the panels and used for the business search; first taken from objectData,
     * later from the presenter, the picker or a save.
     */
    public String customerName;
    private boolean customerReceived = false;//标记当前用户是否成功领取了该客户


    /**
     * Opens the single-choice customer picker with the previous selection restored; its result
     * returns to onActivityResult under request code 0x100.
     */
    View.OnClickListener selectCustomerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CrmObjectSelectConfig config = new CrmObjectSelectConfig.Builder()
                    .selectType(ServiceObjectType.Customer.coreObjType)
                    .singleChoice(true)
                    .recoverList(selectedObjList)
                    .title(ServiceObjectType.Customer.description)
                    .build();
            if (config != null) {
                Intent intent = SelectObjectAct.getIntent(activity, config);
                startActivityForResult(intent, 0x100);
            }
        }
    };


    /**
     * Last picker result, handed back to the picker as recoverList so the earlier choice stays
     * checked; null before the first pick and not part of the saved state.
     */
    private ArrayList<SelectObjectBean> selectedObjList;
    /**
     * Created in onNameFieldView only when the name field is an EditTextMView; null otherwise.
     */
    private BusinessQueryCtrl businessQueryCtrl;


    @NonNull
    @Override
    protected BaseAddOrEditObjContract.Presenter createPresenter() {
        // createCustomerPresenter is protected, so a subclass can supply a different presenter
        // here.
        return createCustomerPresenter();
    }

    /**
     * Builds a create-mode customer config for the given record type, with no back-fill, and
     * stores it in the arguments with the contact and the add right; restoreConfig reads the last
     * two back under the same keys.
     */
    public static ScanAddCustomerFrag newInstance(LocalContactEntity bean, String recordTypeId, boolean hasAddRight) {
        ScanAddCustomerFrag editFrag = new ScanAddCustomerFrag();
        Bundle bundle = new Bundle();
        MetaModifyConfig config = MetaModifyConfig.builder()
                .setApiName(CoreObjType.Customer.apiName)
                .setRecordTypeId(recordTypeId)
                .setBackFillInfos((BackFillInfos) null)
                .setEditType(false)
                .build();
        bundle.putSerializable("modify_config", config);
        bundle.putSerializable("local_contact_entity", bean);
        bundle.putBoolean("add_customer_right", hasAddRight);
        editFrag.setArguments(bundle);
        return editFrag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the fields restoreConfig needs are saved; repeatResult, crmId and the display
        // strings come back by replaying checkResult, while selectedObjList and customerReceived
        // are not part of the saved argument.
        super.onSaveInstanceState(outState);
        ScanAddCustomerSaveArg arg = new ScanAddCustomerSaveArg();
        arg.localContactEntity = localContactEntity;
        arg.hasAddRight = hasAddRight;
        arg.customerID = customerID;
        arg.customerName = customerName;
        arg.result = checkResult;
        arg.windowType = windowType;
        outState.putSerializable("key_save_arg", arg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_add_customer;
    }

    @NonNull
    protected ScanAddCustomerContract.Presenter createCustomerPresenter() {
        // Reads recordTypeId, dataId, objectData, customerName and hasAddRight at call time, so
        // they must already be restored when the presenter is created.
        ScanAddCustomerContract.Presenter p = new ScanAddCustomerPresenter(activity, this, false,
                CoreObjType.Customer.apiName, recordTypeId, dataId, MetaDataRepository.getInstance(), hasAddRight, objectData, customerName);
        return p;
    }

    /**
     * On a fresh start all three panels stay hidden until the presenter picks one. On re-creation
     * the panel comes back from the saved windowType, and if none had been chosen yet all three
     * stay hidden.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setReadOnly(false);
        initExistViews(view);
        initRelateViews(view);
        if (!isInitFromReCreate || windowType == null) {
            formContainer.setVisibility(View.GONE);
            customerExistView.setVisibility(View.GONE);
            customerRelateView.setVisibility(View.GONE);
        } else {
            updateWindowVisibility(windowType);
        }
    }

    /**
     * Empty overrides: this fragment sets no title and adds nothing to the bottom action bar
     * container.
     */
    @Override
    protected void refreshTitle() {
    }

    @Override
    protected void setupBottomActionBar(ViewGroup container) {
    }

    /**
     * The search icon reads customerName when clicked, so it always searches the current name
     * rather than the one present at setup.
     */
    private void initExistViews(View contentView) {
        customerExistView = contentView.findViewById(R.id.customer_exist_view);
        existTipText = (TextView) contentView.findViewById(R.id.tv_1);
        existDetailText = (TextView) contentView.findViewById(R.id.tv_2);
        bottomContainer = contentView.findViewById(R.id.bottom_container);
        operationTv = (TextView) contentView.findViewById(R.id.operation_tv);
        operationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOperationClick();
            }
        });
        customerNameView = (TextView) contentView.findViewById(R.id.customer_name);
        contentView.findViewById(R.id.img_business_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BusinessSearchAct.getIntent(getActivity(), customerName, false));
            }
        });
    }

    /**
     * relateNameView starts unfilled and gets its text from showRelateCustomerView.
     */
    private void initRelateViews(View contentView) {
        customerRelateView = contentView.findViewById(R.id.customer_relate_view);
        relateTipView = contentView.findViewById(R.id.tv_relate);
        relateNameView = (TextView) contentView.findViewById(R.id.tv_name);
        relateTipView.setOnClickListener(selectCustomerListener);
    }

    /**
     * 名称输入框接入工商查询，获得焦点时开启，失去焦点且内容为空时关闭
     */
    @Override
    protected void onNameFieldView(ModelView view) {
        super.onNameFieldView(view);
        if (view instanceof EditTextMView) {
            final EditTextMView editText = (EditTextMView) view;
            // A new controller replaces any earlier one each time the name field is bound.
            businessQueryCtrl = new BusinessQueryCtrl(this, editText);
            editText.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        businessQueryCtrl.setSearchEnabled(true);
                    } else {
                        if (TextUtils.isEmpty(editText.getContentText())) {
                            businessQueryCtrl.setSearchEnabled(false);
                        }
                    }
                }
            });

        }
    }


    /**
     * Shows exactly one of the three panels and hides the other two; a type without a case leaves
     * every visibility unchanged.
     */
    private void updateWindowVisibility(CustomerWindowType type) {
        switch (type) {
            case DESCRIBE:
                formContainer.setVisibility(View.VISIBLE);
                customerRelateView.setVisibility(View.GONE);
                customerExistView.setVisibility(View.GONE);
                break;
            case RELATED:
                formContainer.setVisibility(View.GONE);
                customerRelateView.setVisibility(View.VISIBLE);
                customerExistView.setVisibility(View.GONE);
                break;
            case EXIST:
                formContainer.setVisibility(View.GONE);
                customerRelateView.setVisibility(View.GONE);
                customerExistView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void restoreConfig(Bundle savedInstanceState) {
        // Without saved state only the contact and the add right come from the arguments, and
        // customerID, checkResult and windowType keep their defaults.
        super.restoreConfig(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                localContactEntity = (LocalContactEntity) bundle.getSerializable("local_contact_entity");
                hasAddRight = bundle.getBoolean("add_customer_right", false);
            }
        } else {
            ScanAddCustomerSaveArg arg = (ScanAddCustomerSaveArg) savedInstanceState.getSerializable("key_save_arg");
            if (arg != null) {
                localContactEntity = arg.localContactEntity;
                hasAddRight = arg.hasAddRight;
                customerID = arg.customerID;
                customerName = arg.customerName;
                checkResult = arg.result;
                windowType = arg.windowType;
            }
            if (checkResult != null) {
                // Replaying the stored result rebuilds repeatResult, the ids and the texts that
                // were not saved.
                onCheckCustomerResult(checkResult);
            }
        }
        // This runs on both paths and rebuilds objectData from the contact. A customerName
        // restored from the saved state is kept.
        String restoredName = customerName;
        refreshCustomerInfo();
        if (savedInstanceState != null) {
            customerName = restoredName;
        }
    }

    /**
     * Replaces objectData with one built from the current contact and resets customerName to its
     * name, discarding any name set before; localContactEntity must be assigned first.
     */
    private void refreshCustomerInfo() {
        objectData = CustomerUtils.buildContactObjectData(localContactEntity);
        customerName = objectData.getName();
    }

    /**
     * Swaps in a new contact and record type, rebuilds objectData from it, hides all three panels
     * and starts the presenter again.
     */
    public void resetWithContact(LocalContactEntity contact, String customerRecordType) {
        localContactEntity = contact;
        recordTypeId = customerRecordType;
        refreshCustomerInfo();
        // The same contact flow is reused for a new contact. The bottom bar is shown again because
        // a manager result may have hidden it. windowType, repeatResult and customerID are not
        // reset here, but customerReceived is.
        customerReceived = false;
        formContainer.setVisibility(View.GONE);
        customerExistView.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        customerRelateView.setVisibility(View.GONE);
        ((ScanAddCustomerContract.Presenter) presenter).start();
    }

    /**
     * Runs the EXIST panel's button for the current repeatResult: opens the customer detail,
     * messages the owner, claims from the high seas, or asks the presenter for the CRM managers,
     * whose reply comes to onGetCrmManagersSuccess. Repeat_NoReceive has no case, so its button
     * does nothing.
     */
    private void onOperationClick() {
        switch (repeatResult) {
            case Repeat_InSaleTeam:
                go2ObjDetailAct(FieldOwnerType.CUSTOMER, customerID);
                break;
            case Repeat_ContactOwner:
                sendDiscussMessage(ownerId);
                break;
            case Repeat_ContactManager:
                // Managers are fetched only when a manager id is known and it is not the current
                // employee; with crmId 0 or the employee's own id the click does nothing, which
                // fits the texts set for these cases in onCheckCustomerResult.
                if (crmId != 0 && Shell.getEmployeeIntId() != crmId) {
                    ((ScanAddCustomerContract.Presenter) presenter).getCrmManagers();
                }
                break;
            case Repeat_Receive:
                // The first click claims the customer from the high seas. After a successful
                // claim, customerReceived is set, so later clicks open the detail page directly.
                if (!customerReceived) {
                    receiveCustomer();
                } else {
                    go2ObjDetailAct(FieldOwnerType.CUSTOMER, customerID);
                }
                break;
            case Repeat_Abolished:
                if (crmId != 0 && Shell.getEmployeeIntId() != crmId) {
                    ((ScanAddCustomerContract.Presenter) presenter).getCrmManagers();
                }
                break;
            case Repeat_Viewable:
                go2ObjDetailAct(FieldOwnerType.CUSTOMER, customerID);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a customer message card to one employee id; a false return from the helper shows a
     * failure toast.
     */
    private void sendDiscussMessage(int id) {
        CrmDiscussData msg = buildDiscussData();
        if (!CrmDiscussHelper.sendToMembers(CrmDiscussMsgHelper.CrmDiscussT.Customer,
                activity, Arrays.asList(id), msg)) {
            ToastUtils.show("发送失败");
        }
    }

    private CrmDiscussData buildDiscussData() {
        // The card carries the current customerID and customerName, so it must be built after
        // these are set, and the customer address is left off.
        CrmDiscussData discussData = new CrmDiscussData(customerID, customerName);
        discussData.setShowCustomerAddress(false);
        return discussData;
    }


    /**
     * Claims customerID from the high seas highSeasID with a loading indicator shown meanwhile; on
     * failure the server message appears in an OK dialog, which needs the host to be a
     * BaseActivity.
     */
    private void receiveCustomer() {
        CustomerAction.operateSingleCustomer(customerID, highSeasID, new CustomerAction.CustomerMoreOpsListner<Object>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                ToastUtils.show("领取成功");
                PublisherEvent.post(new CustomerDetailReceiveEvent());
                operationTv.setText("查看");
                // The new listener calls onOperationClick just as before; with customerReceived
                // now true, that call opens the detail page instead of claiming again.
                operationTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOperationClick();
                    }
                });
                customerReceived = true;
                go2ObjDetailAct(FieldOwnerType.CUSTOMER, customerID);
            }

            @Override
            public void onFail(ErrorType errorType, String errorMsg) {
                dismissLoading();
                DialogFragmentWrapper.showOkDialog((BaseActivity) activity, errorMsg);
            }
        });
    }

    /**
     * Switches to the RELATED panel; the label is written only when hasName is true, so a false
     * call keeps its earlier text. After a picker result it is called with true, so a cleared
     * choice with a null customerName empties the label.
     */
    @Override
    public void showRelateCustomerView(boolean hasName) {
        windowType = CustomerWindowType.RELATED;
        updateWindowVisibility(windowType);
        if (hasName) {
            relateNameView.setText(customerName);
        }
    }

    @Override
    public void showCustomerDescribeView() {
        windowType = CustomerWindowType.DESCRIBE;
        updateWindowVisibility(windowType);
    }

    /**
     * Must follow onCheckCustomerResult, since every label here comes from the fields it fills; it
     * also tells the host activity to enter its exist state. Per kind the detail line shows the
     * owner name for the team and owner cases, the high-seas name for the claim cases, and a fixed
     * status for an abolished customer.
     */
    @Override
    public void showCustomerExistView() {
        windowType = CustomerWindowType.EXIST;
        updateWindowVisibility(windowType);
        ((ScanAddCustomerContactTabAct) activity).showCustomerExistView();
        customerNameView.setText(customerName);

        existTipText.setText(ownerLabel);
        existTipText.setVisibility(View.VISIBLE);
        existDetailText.setVisibility(View.VISIBLE);
        switch (repeatResult) {
            case Repeat_InSaleTeam:
                existDetailText.setText(ownerName);
                operationTv.setText(operationText);
                break;
            case Repeat_ContactOwner:
                existDetailText.setText(ownerName);
                operationTv.setText(operationText);
                break;
            case Repeat_ContactManager:
                // ownerLabel is not written for this kind, so the tip is replaced by a fixed
                // message and the detail line is blanked.
                existTipText.setText("此客户由管理员创建，若需领取客户请联系管理员");
                existDetailText.setText("");
                operationTv.setText(operationText);
                break;
            case Repeat_Receive:
                existDetailText.setText(highSeasName);
                operationTv.setText(operationText);
                // Keeps the view label after a successful claim when the panel is shown again.
                if (customerReceived) {
                    operationTv.setText("查看");
                }
                break;
            case Repeat_NoReceive:
                existDetailText.setText(highSeasName);
                operationTv.setText(operationText);
                break;
            case Repeat_Abolished:
                existTipText.setText(ownerLabel);
                existDetailText.setText("已作废");
                operationTv.setText(operationText);
                break;
            case Repeat_Viewable:
                // These two views are hidden here and made visible again at the top of this
                // method for a later result of another kind.
                existTipText.setVisibility(View.GONE);
                existDetailText.setVisibility(View.GONE);
                operationTv.setText(operationText);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the current customerID and customerName to the host; both are null if the last picker
     * result was cleared.
     */
    @Override
    public void relateCustomerToContactAndSave() {
        ((ScanAddCustomerContactTabAct) activity).relateCustomerToContactAndSave(customerID, customerName);
    }

    /**
     * Converts the result type string to CheckRepeatResult by enum name, so a name that is not a
     * constant makes valueOf throw. Only the fields of that kind are written. For example a
     * Repeat_ContactManager result whose CRM id equals the current employee's id leaves
     * operationText empty and hides the bottom bar, and with id 0 the text becomes the
     * system-administrator prompt.
     */
    @Override
    public void onCheckCustomerResult(CheckCustomerNameForScanCardResult result) {
        checkResult = result;
        repeatResult = CheckRepeatResult.valueOf(result.getResultType());
        switch (repeatResult) {
            case Repeat_InSaleTeam:
                operationText = "查看";
                ownerLabel = "负责人";
                customerID = result.getCustomerID();
                ownerId = result.getOwnerID();
                // ownerName changes only when Shell knows the user; otherwise it keeps any earlier
                // value.
                User user = Shell.getUser(ownerId);
                if (user != null) {
                    ownerName = user.getName();
                }
                break;
            case Repeat_ContactOwner:
                operationText = "企信联系负责人";
                ownerLabel = "负责人";
                ownerId = result.getOwnerID();
                customerID = result.getCustomerID();
                user = Shell.getUser(ownerId);
                if (user != null) {
                    ownerName = user.getName();
                }
                break;
            case Repeat_ContactManager:
                operationText = "企信联系管理员";
                crmId = result.getCRMID();
                customerID = result.getCustomerID();
                // When the manager is the current employee there is nobody else to contact, so the
                // button text is cleared and the bottom bar is hidden; resetWithContact shows it
                // again.
                if (crmId == 0) {
                    operationText = "请联系系统管理员";
                } else {
                    if (Shell.getEmployeeIntId() == crmId) {
                        operationText = "";
                        bottomContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case Repeat_Receive:
                operationText = "领取";
                ownerLabel = "所属公海";
                highSeasName = result.getHighSeasName();
                highSeasID = result.getHighSeasID();
                customerID = result.getCustomerID();
                break;
            case Repeat_NoReceive:
                // highSeasID is not stored here, because this kind offers no claim and
                // onOperationClick has no case for it.
                operationText = "没有领取权限";
                ownerLabel = "所属公海";
                highSeasName = result.getHighSeasName();
                customerID = result.getCustomerID();
                break;
            case Repeat_Abolished:
                operationText = "企信联系管理员";
                ownerLabel = "状态";
                crmId = result.getCRMID();
                customerID = result.getCustomerID();
                if (crmId == 0) {
                    operationText = "请联系系统管理员";
                } else {
                    if (Shell.getEmployeeIntId() == crmId) {
                        operationText = "";
                        bottomContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case Repeat_Viewable:
                operationText = "查看";
                ownerLabel = "所属公海";
                customerID = result.getCustomerID();
                ownerId = result.getOwnerID();
                highSeasName = result.getHighSeasName();
                user = Shell.getUser(ownerId);
                if (user != null) {
                    ownerName = user.getName();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> managers) {
        // A null or empty list only shows a toast, a single manager is messaged at once, and two
        // or more go to CheckRepeatUtils.selectManagers for a choice.
        if (managers == null || managers.size() == 0) {
            ToastUtils.show("没有管理员");
        } else if (managers.size() == 1) {
            sendDiscussMessage(managers.get(0).EmployeeID);
        } else {
            CheckRepeatUtils.selectManagers(this, managers);
        }
    }

    @Override
    public void setCustomerNameToView(String name) {
        // Only the field is set and no view is touched; the labels pick up the name the next time
        // a panel is shown.
        customerName = name;
    }


    @Override
    public void loadData() {
        //有新建客户权限且尚未先判重时走正常保存流程，否则直接关联客户和联系人
        if (hasAddRight && !((ScanAddCustomerContract.Presenter) presenter).getFirstCheckExist()) {
            super.loadData();
        } else {
            relateCustomerToContactAndSave();
        }
    }

    @Override
    public void addCustomerSuccess(String customerId, String customerName) {
        // Storing the new id and name lets later relate and message calls use the customer just
        // created before the host is told.
        customerID = customerId;
        this.customerName = customerName;
        ((ScanAddCustomerContactTabAct) activity).onAddCustomerSuccess(customerId, customerName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x100:
                    if (data != null) {//对象选择页的结果回传
                        selectedObjList = (ArrayList<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
                        // An empty selection, or a first item that is not a customer, clears both
                        // id and name; if translation returns null the earlier values stay. In
                        // every case the RELATED panel is shown again.
                        if (selectedObjList == null || selectedObjList.size() <= 0 || selectedObjList.get(0).mType != ServiceObjectType.Customer) {
                            customerID = null;
                            customerName = null;
                        } else {
                            CustomerInfo customerInfo = ObjectTranslateUtil.toCustomer(selectedObjList.get(0));
                            if (customerInfo != null) {
                                customerID = customerInfo.customerID;
                                customerName = customerInfo.name;
                            }
                        }
                        showRelateCustomerView(true);
                    }
                    break;
                // The first selected user id becomes the presenter's employee id and the customer
                // is sent to the server; any further ids are ignored and an empty list does
                // nothing.
                case 257:
                    List<Integer> curList = Shell.getSelectedUserIds();
                    if (curList != null && !curList.isEmpty()) {
                        ((ScanAddCustomerContract.Presenter) presenter).setEmpId(curList.get(0));
                        ((ScanAddCustomerContract.Presenter) presenter).addCustomerToServer();
                    }
                    break;
                // The first selected user id receives the customer message card; a null or empty
                // list sends nothing.
                case 7575:
                    List<Integer> list = Shell.getSelectedUserIds();
                    if (list != null && list.size() > 0) {
                        sendDiscussMessage(list.get(0));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
