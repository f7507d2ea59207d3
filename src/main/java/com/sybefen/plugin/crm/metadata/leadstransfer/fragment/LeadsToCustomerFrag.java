/*
 * Builds the customer tab of a lead-to-customer conversion: a new-customer form that can instead
 * be linked to an existing customer. The customer name is checked for duplicates through the
 * presenter when the form first loads (unless recreated), when the name field loses focus, and
 * after a customer is picked in the selection screen. onCheckCustomerResult turns each check
 * result into a top tip, a read-only card for the existing customer and a clickable action row.
 * associateCustomerId and associateCustomerName hold the linked customer and are saved across
 * recreation. The host LeadsTransferTabAct calls prepareCustomerData and buildCustomerInfo; when a
 * customer is linked, buildCustomerInfo sends only that id with an empty object.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.business_query.BusinessQueryCtrl;
import com.sybefen.plugin.crm.business_query.BusinessSearchAct;
import com.sybefen.plugin.crm.checkrepeat.checkresult.CheckRepeatUtils;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.event.detail.CustomerDetailReceiveEvent;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjFrag;
import com.sybefen.plugin.crm.metadata.customer.CheckRepeatResult;
import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferTabAct;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.DSCustomerInfo;
import com.sybefen.plugin.crm.metadata.leadstransfer.beans.LeadsToCustomerSaveArg;
import com.sybefen.plugin.crm.metadata.leadstransfer.contract.LeadsToCustomerContract;
import com.sybefen.plugin.crm.metadata.leadstransfer.presenter.LeadsToCustomerPresenter;
import com.sybefen.plugin.crm.metadata.leadstransfer.view.RelateCustomerActionView;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 线索转客户
 */
public class LeadsToCustomerFrag extends BaseAddOrEditObjFrag<BaseAddOrEditObjContract.Presenter> implements LeadsToCustomerContract.View {
    private static final String TAG = LeadsToCustomerFrag.class.getSimpleName().toString();

    /**
     * Builds a create-mode (not edit) config for the Customer object that does not open a detail
     * screen after saving, and adds the lead id under "leads_id". restoreConfig reads that key
     * back on a fresh start.
     */
    public static LeadsToCustomerFrag newInstance(final String pLeadsId, ObjectData pGotObjectData, String pRecordTypeID) {
        final LeadsToCustomerFrag frag = new LeadsToCustomerFrag();
        final Bundle args = new Bundle();
        final MetaModifyConfig modifyConfig = MetaModifyConfig.builder()
                .setApiName(CoreObjType.Customer.apiName)
                .setRecordTypeId(pRecordTypeID)
                .setMasterObjectData(pGotObjectData)
                .setBackFillInfos((BackFillInfos) null)
                .setEditType(false)
                .setToDetailAct(false)
                .build();
        args.putSerializable("modify_config", modifyConfig);
        //线索 id
        args.putString("leads_id", pLeadsId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Set back to -1 by each reset path and set to 0 only for an abolished duplicate.
     * getCustomerState exposes it, and it is saved and restored with the other linking fields.
     */
    private int customerState = -1;
    /**
     * 客户名称输入控件
     */
    private EditTextMView customerNameView;
    /**
     * 关联客户视图
     */
    private LinearLayout relateContainer;
    /**
     * 选中的客户名称
     */
    private String associateCustomerName;
    /**
     * 选中关联的客户 ID
     */
    private String associateCustomerId;
    /**
     * 线索 ID
     */
    private String leadsId;
    /**
     * 用户输入的 客户 name
     */
    private String inputCustomerName;
    /**
     * 已经选择的客户 CustomerInfo
     */
    private CustomerInfo selectedCustomer;
    /**
     * 已选的客户对象列表
     */
    private ArrayList<SelectObjectBean> selectedObjList;
    /**
     * Relate bar: the relate click opens customer selection and the close click drops the current
     * link.
     */
    private RelateCustomerActionView relateCustomerActionView;
    /**
     * Created in onNameFieldView once the name field is known, so it stays null until that
     * callback runs.
     */
    private BusinessQueryCtrl businessQueryCtrl;//业务查询 控制类

    /**
     * Tip banner, action row and its label; all start hidden in initViews and are shown by
     * onCheckCustomerResult.
     */
    private TextView tipTextView;
    private View topNoticeLayout;
    private View actionView;

    private TextView operationTextView;

    @NonNull
    @Override
    protected BaseAddOrEditObjContract.Presenter createPresenter() {
        return createCustomerPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the six linking fields under "key_save_arg"; restoreConfig reads the same key.
        // selectedObjList is not saved.
        final LeadsToCustomerSaveArg saveArg = new LeadsToCustomerSaveArg();
        saveArg.leadsID = leadsId;
        saveArg.customerState = customerState;
        saveArg.inputCustomerName = inputCustomerName;
        saveArg.selectedCustomer = selectedCustomer;
        saveArg.associateCustomerId = associateCustomerId;
        saveArg.associateCustomerName = associateCustomerName;
        outState.putSerializable("key_save_arg", saveArg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_leads_to_customer;
    }

    @NonNull
    protected LeadsToCustomerContract.Presenter createCustomerPresenter() {
        // Reads leadsId, recordTypeId and dataId at call time, so the presenter gets the lead id
        // only if restoreConfig has already filled leadsId.
        return new LeadsToCustomerPresenter(activity, this, leadsId,
                false, CoreObjType.Customer.apiName, recordTypeId,
                dataId, MetaDataRepository.getInstance());
    }

    @Override
    protected void restoreConfig(Bundle savedInstanceState) {
        super.restoreConfig(savedInstanceState);
        // On a fresh start only the lead id comes from the arguments; after recreation all saved
        // linking state is restored from the bundle.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                leadsId = getArguments().getString("leads_id");
            }
        } else {
            LeadsToCustomerSaveArg saveArg = (LeadsToCustomerSaveArg) savedInstanceState.getSerializable("key_save_arg");
            if (saveArg != null) {
                leadsId = saveArg.leadsID;
                customerState = saveArg.customerState;
                inputCustomerName = saveArg.inputCustomerName;
                selectedCustomer = saveArg.selectedCustomer;
                associateCustomerId = saveArg.associateCustomerId;
                associateCustomerName = saveArg.associateCustomerName;
            }
        }
        // Always starts empty, so after recreation the selection screen opens with nothing
        // pre-selected even if a customer was linked.
        selectedObjList = new ArrayList<>();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        topNoticeLayout = rootView.findViewById(R.id.top_notice_layout);
        // Hidden until a duplicate-check result asks for a tip.
        topNoticeLayout.setVisibility(View.GONE);
        final View existTipLayout = topNoticeLayout.findViewById(R.id.exist_tip_layout);
        existTipLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tipTextView = (TextView) topNoticeLayout.findViewById(R.id.tip);
        tipTextView.setTextColor(Color.parseColor("#ADADAD"));

        relateCustomerActionView = (RelateCustomerActionView) rootView.findViewById(R.id.view_relate);
        relateCustomerActionView.setOnRelateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCustomer();
            }
        });
        relateCustomerActionView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping the link clears all linking state and resets customerState to -1. It
                // hides the tip and action row and shows the form again, so buildCustomerInfo will
                // serialize the form instead of sending an existing id.
                selectedCustomer = null;
                associateCustomerId = null;
                associateCustomerName = null;
                customerState = -1;
                showTip(false, "");
                relateCustomerActionView.setCloseViewVisibility(false);
                formContainer.setVisibility(View.VISIBLE);
                relateContainer.setVisibility(View.GONE);
                setActionView(false, "", null);
            }
        });
        // The close button only makes sense once a customer card is shown; showExistCustomer turns
        // it back on.
        relateCustomerActionView.setCloseViewVisibility(false);
        relateContainer = (LinearLayout) rootView.findViewById(R.id.container_relate);

        actionView = rootView.findViewById(R.id.view_action);
        actionView.setVisibility(View.GONE);
        operationTextView = (TextView) actionView.findViewById(R.id.operation_tv);
    }

    @Override
    protected void refreshTitle() {
    }

    @Override
    protected void onNameFieldView(ModelView modelView) {
        super.onNameFieldView(modelView);
        if (modelView instanceof EditTextMView) {
            // Keeps a reference to the name field so its text can be re-read when it loses focus.
            customerNameView = (EditTextMView) modelView;
            inputCustomerName = customerNameView.getText();
            //刚加载执行 查重
            if (!isInitFromReCreate) {
                ((LeadsToCustomerContract.Presenter) presenter).checkCustomerName(inputCustomerName);
            }

            businessQueryCtrl = new BusinessQueryCtrl(this, customerNameView);
            customerNameView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus turns business search on. With no linked customer the tip and
                    // action row are hidden; with one, the existing-customer card is rebuilt.
                    if (hasFocus) {
                        businessQueryCtrl.setSearchEnabled(true);//启用 业务查询
                        if (TextUtils.isEmpty(associateCustomerId)) {
                            showTip(false, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");
                            setActionView(false, "", null);
                        } else {
                            showExistCustomer(false, "", "");
                        }
                    } else {
                        // Losing focus re-reads the name and checks it again, so every edit is
                        // checked once the user leaves the field.
                        inputCustomerName = customerNameView.getText();
                        ((LeadsToCustomerContract.Presenter) presenter).checkCustomerName(inputCustomerName);
                        //当该控件失去焦点 且名称为空时 , 不显示业务查询
                        if (TextUtils.isEmpty(inputCustomerName)) {
                            businessQueryCtrl.setSearchEnabled(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 返回查重后的客户状态
     *
     * @return customerState
     */
    public int getCustomerState() {
        return customerState;
    }

    /**
     * 返回 候选关联客户 ID
     *
     * @return Id
     */
    public String getAssociateCustomerId() {
        return associateCustomerId;
    }

    @Override
    public void onCheckCustomerResult(final CheckCustomerNameForScanCardResult checkResult) {
        //先重置提示与操作视图
        topNoticeLayout.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        formContainer.setVisibility(View.VISIBLE);
        relateCustomerActionView.setCloseViewVisibility(false);
        relateContainer.removeAllViews();
        if (!checkResult.getIsEnableDuplicate()) {
            return;
        }
        // Stored before the switch, so even a NoRepeat result overwrites any earlier linked id
        // with this result's customer id.
        associateCustomerId = checkResult.getCustomerID();

        final CheckRepeatResult result = CheckRepeatResult.valueOf(checkResult.getResultType());
        String actionText = "";
        boolean highlightText = true;
        boolean showActionLayout = false;
        View.OnClickListener actionListener = null;
        // Each duplicate case picks a tip, whether the customer card is shown, and an action. The
        // action can open the detail screen, claim the customer, ask managers or message the
        // owner. A case without a listener gives a row that does nothing when clicked.
        switch (result) {
            case NoRepeat:
                showTip(false, "");
                break;
            case Repeat_Viewable:
                showExistCustomer(false, "", "");
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");//该客户已存在，系统将自动关联
                actionText = "";
                actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        go2ObjDetailAct(FieldOwnerType.CUSTOMER, checkResult.getCustomerID());
                    }
                };
                showActionLayout = true;
                break;
            case Repeat_Receive:
                showExistCustomer(false, "", "");
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");//该客户已存在，系统将自动关联
                actionText = "";
                actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LeadsToCustomerContract.Presenter) presenter).receive(checkResult.getCustomerID(), checkResult.getHighSeasID());
                    }
                };
                showActionLayout = true;
                break;
            case Repeat_NoReceive:
                // The card shows its second line here, filled with the high-seas name; the action
                // row is greyed and has no listener.
                showExistCustomer(true, "", checkResult.getHighSeasName());
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");//该客户已存在，系统将自动关联
                highlightText = false;
                actionText = "";
                showActionLayout = true;
                break;
            case Repeat_ContactManager:
                showExistCustomer(true, "", "");
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");//该客户已存在，系统将自动关联
                // Managers are fetched only when the customer has a non-zero CRM id belonging to
                // someone else. For example, a CRM id of 0, or one equal to the current employee's
                // id, leads to a greyed row with no click action.
                if (checkResult.getCRMID() != 0 && checkResult.getCRMID() != Shell.getEmployeeIntId()) {
                    showActionLayout = true;
                    actionText = "";
                    actionListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((LeadsToCustomerContract.Presenter) presenter).getCrmManagers();
                        }
                    };
                } else {
                    showActionLayout = true;
                    highlightText = false;
                    actionText = "";
                }
                break;
            case Repeat_Abolished:
                showExistCustomer(false, "", "");
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff08\u5df2\u4f5c\u5e9f\uff09\uff0c\u53ef\u8054\u7cfb\u7ba1\u7406\u5458\u6062\u590d");//该客户已存在（已作废），可联系管理员恢复
                // The only case that changes customerState. NoRepeat and the other cases leave
                // whatever value it had.
                customerState = 0;
                if (checkResult.getCRMID() != 0 && checkResult.getCRMID() != Shell.getEmployeeIntId()) {
                    showActionLayout = true;
                    actionText = "";
                    actionListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((LeadsToCustomerContract.Presenter) presenter).getCrmManagers();
                        }
                    };
                } else {
                    showActionLayout = true;
                    highlightText = false;
                    actionText = "";
                }
                break;
            case Repeat_InSaleTeam:
                showExistCustomer(false, "", "");
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");//该客户已存在，系统将自动关联
                actionText = "";
                actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        go2ObjDetailAct(FieldOwnerType.CUSTOMER, checkResult.getCustomerID());
                    }
                };
                showActionLayout = true;
                break;
            case Repeat_ContactOwner:
                showExistCustomer(false, "", "");
                showTip(true, "\u8be5\u5ba2\u6237\u5df2\u5b58\u5728\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u5173\u8054");//该客户已存在，系统将自动关联
                actionText = "";
                actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareToDiscuss(checkResult.getCustomerID(), checkResult.getOwnerID());
                    }
                };
                showActionLayout = true;
                break;
            // Unknown result types show a highlighted action row with no listener and no text.
            default:
                showActionLayout = true;
                break;
        }
        updateActionView(showActionLayout, highlightText, actionText, actionListener);
    }

    private void showTip(boolean show, String tip) {
        if (show) {
            topNoticeLayout.setVisibility(View.VISIBLE);
            tipTextView.setText(tip);
        } else {
            topNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 该客户已存在 显示视图
     *
     * @param show    是否显示 field infos
     * @param title   title
     * @param content content
     */
    private void showExistCustomer(boolean show, String title, String content) {
        // Uses the typed name as a fallback, so the card always shows some name. A name already
        // set by selection is kept.
        if (TextUtils.isEmpty(associateCustomerName)) {
            associateCustomerName = inputCustomerName;
        }
        formContainer.setVisibility(View.GONE);
        relateContainer.setVisibility(View.VISIBLE);
        relateCustomerActionView.setCloseViewVisibility(true);
        // Only one card is shown at a time: the old one is removed before the new one is added.
        relateContainer.removeAllViews();
        relateContainer.addView(buildExistView(associateCustomerName, show, title, content));
    }

    private void selectCustomer() {
        final CommonQueryInfo commonQueryInfo = new CommonQueryInfo();
        final FilterConditionInfo filterConditionInfo = new FilterConditionInfo();
        // Restricts the selection list to customers of this fragment's record type, using
        // comparison code 1.
        filterConditionInfo.fieldName = "RecordType";
        filterConditionInfo.comparison = 1;
        filterConditionInfo.filterValue = recordTypeId;
        final List<FilterConditionInfo> conditionInfos = new ArrayList();
        conditionInfos.add(filterConditionInfo);
        commonQueryInfo.conditions = conditionInfos;
        final CrmObjectSelectConfig config = new CrmObjectSelectConfig.Builder()
                .selectType(ServiceObjectType.Customer.coreObjType)
                .commonQueryInfo(commonQueryInfo)
                .singleChoice(true)//单选
                .recoverList(selectedObjList)//回显已选的数据
                .title(ServiceObjectType.Customer.description)
                .build();
        if (null != config) {
            // Request code 258 is handled in onActivityResult to read the chosen customer.
            startActivityForResult(SelectObjectAct.getIntent(activity, config), 258);
        }
    }

    /**
     * 创建显示客户已存在布局
     *
     * @param customerName 客户名称
     * @param showContent  是否展示客户具体信息 负责人等
     * @param title        title
     * @param content      content
     * @return layout
     */
    private View buildExistView(final String customerName, boolean showContent, String title, String content) {
        // Inflated with relateContainer as parent only for its layout parameters;
        // showExistCustomer adds it to the container itself.
        final View existView = LayoutInflater.from(activity).inflate(R.layout.layout_customer_exist_view, relateContainer, false);
        final TextView customerNameView = (TextView) existView.findViewById(R.id.customer_name);
        final TextView titleView = (TextView) existView.findViewById(R.id.field_title);
        final TextView contentTitle = (TextView) existView.findViewById(R.id.field_value);
        final View bsView = existView.findViewById(R.id.img_business_search);
        bsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads associateCustomerName when clicked, not the customerName argument, so it
                // searches whatever name is linked at that moment.
                startActivity(BusinessSearchAct.getIntent(getActivity(), associateCustomerName, false));
            }
        });
        customerNameView.setText(customerName);
        titleView.setText(title);
        contentTitle.setText(content);
        // The second line (title and content) is shown only for cases that pass showContent as
        // true.
        if (showContent) {
            titleView.setVisibility(View.VISIBLE);
            contentTitle.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            contentTitle.setVisibility(View.GONE);
        }
        return existView;
    }

    /**
     * 分享至客户群
     *
     * @param cid     customerId
     * @param ownerID ownerId
     */
    private void shareToDiscuss(String cid, int ownerID) {
        // Sends a customer card to the chosen member through CrmDiscussHelper; Arrays.asList boxes
        // the single int owner id into a one-element list. A toast is shown when sendToMembers
        // returns false.
        final CrmDiscussData data = new CrmDiscussData(cid, associateCustomerName);
        if (!CrmDiscussHelper.sendToMembers(CrmDiscussMsgHelper.CrmDiscussT.Customer, activity, Arrays.asList(ownerID), data)) {
            ToastUtils.show("");
        }
    }


    /**
     * 更新操作布局
     *
     * @param show       显示 决定权
     * @param highLight  字体颜色
     * @param text       文本内容
     * @param onClickLis 监听
     */
    private void updateActionView(boolean show, boolean highLight, String text, View.OnClickListener onClickLis) {
        // setActionView always resets the colour to blue, so the grey colour must be applied after
        // it, as done here.
        setActionView(show, text, onClickLis);
        if (highLight) {
            operationTextView.setTextColor(Color.parseColor("#3487e2"));
        } else {
            operationTextView.setTextColor(Color.parseColor("#C1C5CD"));
        }
    }

    private void setActionView(boolean show, String text, View.OnClickListener onClickLis) {
        if (show) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
        }
        // Passing null clears any earlier listener, which makes the row do nothing when clicked.
        actionView.setOnClickListener(onClickLis);
        operationTextView.setText(text);
        operationTextView.setTextColor(Color.parseColor("#3487e2"));
    }

    @Override
    public void onReceiveComplete(boolean success, String errorInfo) {
        // On a successful claim an event is posted for other screens, the action row is changed to
        // open the customer, and the detail screen is opened right away. On failure only the error
        // text is shown.
        if (success) {
            ToastUtils.show("");
            PublisherEvent.post(new CustomerDetailReceiveEvent());
            operationTextView.setText("");
            setActionView(true, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2ObjDetailAct(FieldOwnerType.CUSTOMER, associateCustomerId);
                }
            });
            go2ObjDetailAct(FieldOwnerType.CUSTOMER, associateCustomerId);
        } else {
            ToastUtils.show(errorInfo);
        }
    }

    @Override
    public void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> simpleEmployeeInfos) {
        // Null or empty list: toast only. Exactly one manager: message them directly. More: let
        // the user choose, with the choice coming back through onActivityResult.
        if (simpleEmployeeInfos == null || simpleEmployeeInfos.size() == 0) {
            ToastUtils.show("");
        } else if (simpleEmployeeInfos.size() == 1) {  //如果只有一个管理员,则直接分享至客户群,无须再选择
            shareToDiscuss(associateCustomerId, simpleEmployeeInfos.get(0).EmployeeID);
        } else {
            CheckRepeatUtils.selectManagers(this, simpleEmployeeInfos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Passes only the first selected employee id to the presenter; an empty selection
                // does nothing.
                case 257: {
                    List<Integer> employeeIds = Shell.getSelectedUserIds();
                    if (employeeIds != null && !employeeIds.isEmpty()) {
                        ((LeadsToCustomerContract.Presenter) presenter).onCheckerIdSelected(employeeIds.get(0));
                    }
                    break;
                }
                // Messages the first selected employee about the linked customer.
                case 7575:
                    List<Integer> selectEmployeeList = Shell.getSelectedUserIds();
                    if (selectEmployeeList != null && selectEmployeeList.size() > 0) {
                        Integer ownerID = selectEmployeeList.get(0);
                        shareToDiscuss(associateCustomerId, ownerID);
                    }
                    break;
                case 258:
                    if (data != null) {
                        selectedObjList = (ArrayList<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
                        // Only a first item of Customer type counts as a selection. Anything else,
                        // including an empty or null list, clears the link.
                        if (selectedObjList != null && selectedObjList.size() > 0 && selectedObjList.get(0).mType == ServiceObjectType.Customer) {
                            selectedCustomer = ObjectTranslateUtil.toCustomer(selectedObjList.get(0));
                            if (selectedCustomer != null) {
                                associateCustomerId = selectedCustomer.customerID;
                                associateCustomerName = selectedCustomer.name;
                            }
                            //显示该客户已存在
                            showExistCustomer(false, "", "");
                            //执行 查重动作
                            ((LeadsToCustomerContract.Presenter) presenter).checkCustomerName(associateCustomerName);
                        } else {
                            selectedCustomer = null;
                            associateCustomerId = null;
                            associateCustomerName = null;
                        }
                        // Runs for both branches after the check is requested: the state, tip and
                        // action row are reset here.
                        customerState = -1;
                        showTip(false, "");
                        setActionView(false, "", null);
                    }

                    break;

            }
        }
    }


    //==============================数据准备相关======================================

    /**
     * 准备 客户数据
     */
    public void prepareCustomerData() {
        // Does nothing until the form provider and object description are loaded.
        if (addOrEditProvider == null || objectDescribe == null) {
            return;
        }
        // The callback only reports errors as toasts; success is taken from the boolean this call
        // returns.
        boolean validate = addOrEditProvider.validate(modifyViewGroup, true, new AddOrEditProvider.DataPrepareCallback() {
            @Override
            public void onDataReady(ObjectData objectData) {
            }

            @Override
            public void onError(String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.show(error);
                }
            }
        });
        if (validate) {
            ((LeadsTransferTabAct) activity).onCustomerDataPrepareSuccess();
        }
    }

    public DSCustomerInfo buildCustomerInfo() {
        final DSCustomerInfo dsCustomerInfo = new DSCustomerInfo();
        try {
            // A linked customer wins over the form: an empty JSON object plus the existing id is
            // sent, and the form contents are ignored.
            if (!TextUtils.isEmpty(associateCustomerId)) {
                dsCustomerInfo.setjObjectJsonStr(JsonHelper.toJsonString(new HashMap<String, Object>()));
                dsCustomerInfo.setExistCustomerID(associateCustomerId);
            } else {
                // Otherwise the form result is stamped with this object's API name, description id
                // and record type, and system fields are removed before serializing.
                objectData = modifyViewGroup.getResultData();
                objectData.setObjectDescribeApiName(apiName);
                objectData.setObjectDescribeId(objectDescribe.getId());
                objectData.setRecordType(recordTypeId);
                MetaModifyUtil.removeSystemFields(objectData);
                dsCustomerInfo.setjObjectJsonStr(JsonHelper.toJsonString(objectData.getMap()));
            }
        } catch (Exception e) {
            // Any failure is logged and the partly filled info is still returned, so the caller
            // cannot tell from the return value that it failed.
            e.printStackTrace();
            CrmLog.e(TAG, "json parse error");
        }
        return dsCustomerInfo;
    }

    @Override
    public void onAddCustomerSuccess(String cid) {
        ((LeadsTransferTabAct) activity).onAddCustomerSuccess(cid);
    }
}
