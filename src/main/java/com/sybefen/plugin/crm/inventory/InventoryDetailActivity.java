/*
 * Shows one inventory record tied to a visit: a header with the visit's customer and date, a list
 * of product rows, and title-bar and bottom-bar actions. onCreate reads the visit and
 * form-template ids from the intent or saved state, binds the views, checks the licence right and
 * only then creates the presenter. onResume either reloads through the presenter or keeps the
 * current state after a result. Tapping edit sets isToEdit, which swaps the title actions and the
 * bottom bars. Products are added through a chooser dialog that opens either the scanner or the
 * product picker. Their results come back in onActivityResult and go to the presenter.
 */
package com.sybefen.plugin.crm.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.mibetra.fs.qr.QrCodeScanArgs;
import com.mibetra.fs.qr.QrScanProcessorHolder;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.inventory.adapter.InventoryDetailInfoAdapter;
import com.sybefen.plugin.crm.inventory.bean.InventoryDetailProductData;
import com.sybefen.plugin.crm.inventory.contracts.InventoryDetailContract;
import com.sybefen.plugin.crm.inventory.controller.InventoryDetailMoreOpsWMController;
import com.sybefen.plugin.crm.inventory.controller.InventoryEditBottomOpsWmController;
import com.sybefen.plugin.crm.inventory.presenter.InventoryDetailPresenter;
import com.sybefen.plugin.crm.order.QrScanProductProcessor;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.lidroid.xutils.util.SystemActionsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the adapter's check-list listener, passing calls on to mCheckListChangeListener. It is
 * also the view side of the inventory detail contract, whose overridden callbacks below are driven
 * by mPresenter.
 */
public class InventoryDetailActivity extends BaseActivity implements InventoryDetailInfoAdapter.OnCheckListChangeListener, InventoryDetailContract.View {
    private static String TAG = InventoryDetailActivity.class.getSimpleName().toString();
    /**
     * Request code for the scanner. onActivityResult handles RESULT_CANCELED, RESULT_OK and
     * SCAN_RESULT_MORE_DESC under it.
     */
    private static final int GO_2_SCAN = 17;
    /**
     * These two keys serve both as intent extras (getIntent) and as saved-state keys
     * (onSaveInstanceState and parseIntent).
     */
    private static final String VISITID ="detail_id";
    private static final String FORMTEMPLATEID = "detail_id_sub_1";
    public static final String IS_SHOW_TITLE = "is_show_title";
    public static final String IS_CAN_EDIT = "is_can_edit";

    /**
     * Passed to the scanner as its back-button and "更多描述" result codes. Only 187 has its own
     * branch; a 186 result under GO_2_SCAN matches no branch, so isFromActivityResult stays false
     * and the next onResume reloads.
     */
    private static final int SCAN_RESULT_CANCEL = 186;
    private static final int SCAN_RESULT_MORE_DESC = 187;

    /**
     * The two flags are read back in parseIntent with a default of true. The ids are ignored there
     * when the intent also carries a discuss crm id.
     */
    public static Intent getIntent(Context context, String visitId, String formTemplateId, boolean isShowTitle, boolean isCanEdit) {
        Intent intent = new Intent(context, InventoryDetailActivity.class);
        intent.putExtra(VISITID, visitId);
        intent.putExtra(FORMTEMPLATEID, formTemplateId);
        intent.putExtra(IS_SHOW_TITLE, isShowTitle);
        intent.putExtra(IS_CAN_EDIT,isCanEdit);
        return intent;
    }

    /**
     * View references are looked up in setTitle. Anything that touches them needs setTitle to have
     * run first.
     */
    private ScrollView scrollView;
    private ListView productListView;
    private TextView refer_visit_name;
    private TextView refer_visit_date2;
    private NoContentView mEmptyView;
    private View relatedVisiteLayout;

    private InventoryDetailInfoAdapter mAdapter;
    /**
     * Set by inflateView. setItemClick needs both to be non-null before it binds a row to the edit
     * screen.
     */
    private InventoryInfo mInventoryInfo;
    private List<UserDefinedFieldInfo> mUserDefinedFields;
    /**
     * Both start as "" and stay so if the intent is null. They go to the presenter, the add/edit
     * product screens and the saved state.
     */
    private String visitId = "", formTemplateId = "";
    private Resources res;
    /**
     * Last flag given to showEditButton. resetTitle reuses it when leaving edit mode to rebuild
     * the right-hand actions.
     */
    private boolean showEditButton;
    private boolean mEditable = false;
    /**
     * True while in multi-select edit mode. Set by the edit button, cleared by cancel and by every
     * reloading onResume.
     */
    private boolean isToEdit = false;
    private Button mButtonBatchEdit;
    /**
     * Installed by resetTitle in edit mode. It receives the adapter's check changes through
     * onCheckListChanged to keep the select-all label in step.
     */
    private InventoryDetailInfoAdapter.OnCheckListChangeListener mCheckListChangeListener;
    private TextView mSelectAllBtn;

    /**
     * Set by onActivityResult branches that want the following onResume to skip its reload once.
     * onResume clears it again.
     */
    public boolean isFromActivityResult = false;
    private InventoryDetailPresenter mPresenter;
    /**
     * Controls both the visit header (showTitle) and whether the main bottom bar is set up and
     * shown.
     */
    private boolean isShowTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inventory_detailinfo);
        res = getResources();

        // Must run before setTitle, because setTitle ends with showTitle(isShowTitle) and needs
        // the parsed flag.
        parseIntent(savedInstanceState);

        initTitleEx();
        setTitle();

        // Without the inventory right, mPresenter is never created and onResume returns early. The
        // page closes only when the dialog's positive button is pressed.
        if (!CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Inventory)) {
            DialogFragmentWrapper.showMessageDialog(this, "当前模块不可用", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    finish();
                }
            });
        } else {
            // Created only here, after parseIntent has filled visitId and formTemplateId, so the
            // presenter always gets the final ids.
            mPresenter = new InventoryDetailPresenter(this, this, visitId, formTemplateId);
        }

    }

    /**
     * Takes the ids from one of three sources. Saved state comes first. Otherwise a discuss crm id
     * found in the intent is used, and only after that the plain extras.
     */
    public void parseIntent(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                if (!TextUtils.isEmpty(CrmDiscussHelper.getCrmIdFromIntent(intent))) {
                    String crm_id = CrmDiscussHelper.getCrmIdFromIntent(intent);
                    if (!TextUtils.isEmpty(crm_id)) {
                        // The crm id holds both ids joined by a comma. For example, "v7,f3" gives
                        // visitId "v7" and formTemplateId "f3".
                        String[] info = crm_id.split(",");
                        visitId = info[0];
                        formTemplateId = info[1];
                        isShowTitle = intent.getBooleanExtra(IS_SHOW_TITLE, true);
                        mIsCanEdit = intent.getBooleanExtra(IS_CAN_EDIT, true);
                    } else {
                        finish();
                        ToastUtils.show("不正确的参数");
                    }
                } else {
                    visitId = intent.getStringExtra(VISITID);
                    formTemplateId = intent.getStringExtra(FORMTEMPLATEID);
                    isShowTitle = intent.getBooleanExtra(IS_SHOW_TITLE, true);
                    mIsCanEdit = intent.getBooleanExtra(IS_CAN_EDIT, true);
                }
            }
        } else {
            // Missing keys fall back to the current field values (the "" defaults) for ids and to
            // true for both flags.
            visitId = savedInstanceState.getString(VISITID, visitId);
            formTemplateId = savedInstanceState.getString(FORMTEMPLATEID, formTemplateId);
            isShowTitle = savedInstanceState.getBoolean(IS_SHOW_TITLE, true);
            mIsCanEdit = savedInstanceState.getBoolean(IS_CAN_EDIT, true);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same four keys that the restore branch of parseIntent reads.
        outState.putBoolean(IS_SHOW_TITLE, isShowTitle);
        outState.putBoolean(IS_CAN_EDIT, mIsCanEdit);
        outState.putString(VISITID, visitId);
        outState.putString(FORMTEMPLATEID, formTemplateId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Module not licensed: the dialog finishes the page, nothing to load
        if (mPresenter == null) {
            return;
        }

        // mBottomActionFrag is only set up here. Code that touches it is guarded by isShowTitle so
        // it never runs while it is null.
        if(isShowTitle){
            addBottomFrag();
        }

        // Coming back in edit mode (after a handled result), the edit bar is set up again and
        // shown because isToEdit is still true.
        if (isToEdit) {
            addEditBottomFrag();
        }
        // A normal resume leaves edit mode, rebuilds the title, redraws any existing list and
        // reloads. Right after a handled result this is skipped once, so edit mode and the result
        // handler's changes are kept.
        if (!isFromActivityResult) {
            isToEdit = false;
            resetTitle();
            showTitle(isShowTitle);
            updateListView();
            getInventoryInfo();
        } else {
            isFromActivityResult = false;
        }
    }

    /**
     * Loading is done by the presenter. Its output reaches this screen only through the contract
     * callbacks such as inflateView, showEditButton and updateAdapterDateList.
     */
    public void getInventoryInfo() {
        mPresenter.start();
    }

    //标题栏设置
    public void setTitle() {
        mCommonTitleView.setTitle(res.getString(R.string.inventory_detail));
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views are bound here as well, so setTitle must run in onCreate before any presenter
        // callback uses scrollView, productListView or mEmptyView.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        productListView = (ListView) findViewById(R.id.product_list);
        // With a divider height of 0, the divider term in setListViewHeightBasedOnChildren adds
        // nothing to the list height.
        productListView.setDividerHeight(0);
        refer_visit_name = (TextView) findViewById(R.id.refer_visit_name);
        refer_visit_date2 = (TextView) findViewById(R.id.refer_visit_date2);
        relatedVisiteLayout = findViewById(R.id.inventory_title_layout);
        mEmptyView = (NoContentView) findViewById(R.id.empty_view);
        mEmptyView.setImageResource(R.drawable.empty_icon_new);
        mEmptyView.setText("暂无数据");
        showTitle(isShowTitle);
    }


    /**
     * Works as a toggle. If every row is selected, all are cleared; otherwise all are selected.
     * Nothing happens before the adapter exists.
     */
    private void checkAllAction() {
        if (mAdapter != null) {
            mAdapter.selectAll(!mAdapter.isAllSelected());
        }
    }

    /**
     * Reports false until inflateListView has created the adapter.
     */
    private boolean isAllChecked() {
        return mAdapter == null ? false : mAdapter.isAllSelected();
    }


    /**
     * Rebuilds the title bar for the current isToEdit. Both branches first clear the left and
     * right layouts, so calling it again never stacks duplicate actions.
     */
    public void resetTitle() {
        if (isToEdit) {
            mCommonTitleView.getLeftLayout().removeAllViews();
            mCommonTitleView.getRightLayout().removeAllViews();
            isShowEditBottomAction(true);
            // The label is updated after the toggle. For example, with every row checked a tap
            // clears them and the label returns to "全选".
            mSelectAllBtn = (TextView) mCommonTitleView.addRightAction("全选", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkAllAction();
                    if (isAllChecked()) {
                        mSelectAllBtn.setText("反选");
                    } else {
                        mSelectAllBtn.setText("全选");
                    }
                }
            });
            // Keeps the label right when rows are checked one by one. The adapter's callback
            // reaches this listener through onCheckListChanged.
            setOnCheckListChangeListener(new InventoryDetailInfoAdapter.OnCheckListChangeListener() {
                @Override
                public void onCheckListChanged(int checkedCount, boolean isAllChecked) {
                    if (isAllChecked) {
                        mSelectAllBtn.setText("反选");
                    } else {
                        mSelectAllBtn.setText("全选");
                    }
                }
            });
            // Cancel leaves edit mode and rebuilds the normal title through resetTitle. If no
            // products remain, the right side is then replaced with a single add button that opens
            // the add dialog.
            mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isToEdit = false;
                    resetTitle();
                    showTitle(isShowTitle);
                    if (mAdapter != null) {
                        mAdapter.setEditMode(isToEdit);
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getProducts().size() != 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mCommonTitleView.removeAllRightActions();
                            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                                @Override
                                public void onClick(View cv) {
                                    showAddProductDialog();
                                }
                            });
                        }
                    }

                }
            });
            //底边栏隐藏
            if (isShowTitle) {
                // mBottomActionFrag exists only when addBottomFrag ran, which onResume does only
                // when isShowTitle is true.
                mBottomActionFrag.setVisible(false);
            }
        } else {
            mCommonTitleView.getLeftLayout().removeAllViews();
            mCommonTitleView.getRightLayout().removeAllViews();
            isShowEditBottomAction(false);
            mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The product count decides whether showEditButton adds the edit button. Before the
            // first load the count is taken as 0.
            if(mAdapter != null){
                showEditButton(showEditButton, mAdapter.getProducts().size());
            }else{
                showEditButton(showEditButton, 0);
            }
            if (isShowTitle) {
                mBottomActionFrag.setVisible(true);
            }
        }
    }

    /**
     * When the edit bar has not been set up yet, addEditBottomFrag sets it up and takes its
     * visibility from isToEdit, not from show.
     */
    private void isShowEditBottomAction(boolean show) {
        if (mBottomActionEditFrag == null) {
            addEditBottomFrag();
        } else {
            mBottomActionEditFrag.setVisible(show);
        }
    }

    /**
     * Keeps the record and field list for row editing. With no data it shows the empty view and
     * puts a lone add button on the title. The header and list are filled in both cases.
     */
    @Override
    public void inflateView(InventoryInfo inventoryInfo, List<UserDefinedFieldInfo> userDefinedFields
            , List<UserDefineFieldDataListInfo> datas) {
        this.mInventoryInfo = inventoryInfo;
        this.mUserDefinedFields = userDefinedFields;
        if (datas == null || datas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mCommonTitleView.removeAllRightActions();
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View cv) {
                    showAddProductDialog();
                }
            });
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // The list itself is built from the presenter's product list in inflateListView, not from
        // datas.
        inflateRelatedVisitLayout(inventoryInfo);
        //填充数据
        inflateListView(inventoryInfo, mUserDefinedFields);
    }

    /**
     * Requires inflateListView to have created mAdapter already. The recover list is rebuilt so
     * the picker's filter matches the new rows.
     */
    @Override
    public void updateAdapterDateList(List<InventoryDetailProductData> dataList) {
        mAdapter.setProducts(dataList);
        createRevocerList();
    }

    /**
     * Formats visitTime, read as epoch milliseconds, as year, month and day without zero padding.
     * The header then links to the visit's detail screen.
     */
    public void inflateRelatedVisitLayout(final InventoryInfo inventoryInfo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
        refer_visit_date2.setText(sdf.format(new Date(inventoryInfo.visitTime)));
        refer_visit_name.setText(inventoryInfo.customerName);
        relatedVisiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VisitDetailAct.getIntent(mContext, inventoryInfo.visitId));
            }
        });
        //设置表单标题
        mCommonTitleView.setTitle(inventoryInfo.formName);
    }

    /**
     * Order matters here. The presenter fills its product list first, the recover list is built
     * from it, and then the adapter wraps that same list. Row arrows appear only when mIsCanEdit
     * is true.
     */
    public void inflateListView(InventoryInfo inventoryInfo, List<UserDefinedFieldInfo> userDefinedFields) {
        mPresenter.fillProductDataList();
        createRevocerList();
        mAdapter = new InventoryDetailInfoAdapter(this, mContext, mPresenter.getProductDataList(), userDefinedFields, productListView, scrollView);
        mAdapter.setShowArrow(mIsCanEdit);
        mAdapter.setOnCheckListChangeListener(this);
        productListView.setAdapter(mAdapter);
        // Measured only after setAdapter, because the height routine asks mAdapter for each row
        // view.
        setListViewHeightBasedOnChildren(productListView);
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * 动态修改listview高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            View listItem = mAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Main more-ops bar. It stays null until addBottomFrag runs.
     */
    private BottomActionBarFrag mBottomActionFrag;
    /**
     * Starts from the intent or saved state and can be changed by the presenter through
     * setIsCanEdit. It gates the add and edit buttons, the row arrows and row clicks.
     */
    private boolean mIsCanEdit = true;

    /**
     * Sets up the layout's bottom bar on every resume. It shows up to five actions, sends taps to
     * mWMControler and takes its items from the presenter.
     */
    public void addBottomFrag() {
        mBottomActionFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_action_frag);
        mBottomActionFrag.setVisibleCount(5);
        mBottomActionFrag.setActionTarget(mWMControler);
        mBottomActionFrag.updateItems(mPresenter.getMoreOpsItems());

        if (mEditable) {
            mBottomActionFrag.setVisible(false);
        } else {
            mBottomActionFrag.setVisible(true);
        }
    }

    /**
     * Edit-mode bar. It stays null until addEditBottomFrag runs.
     */
    private BottomActionBarFrag mBottomActionEditFrag;

    /**
     * Text-only bar with the static edit menu items. Its taps go to mEditWMControler, and it is
     * visible only while isToEdit is true.
     */
    private void addEditBottomFrag() {
        mBottomActionEditFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(R.id.bottom_action_bar_edit_frag);
        mBottomActionEditFrag.setActionTarget(mEditWMControler);
        mBottomActionEditFrag.updateItems(InventoryEditBottomOpsWmController.getMenuItems());
        mBottomActionEditFrag.setShowText(true);
        mBottomActionEditFrag.setShowIcon(false);
        if (isToEdit) {
            mBottomActionEditFrag.setVisible(true);
        } else {
            mBottomActionEditFrag.setVisible(false);
        }
    }

    /**
     * Handlers for the edit-mode bar. Delete records a RemoveProduct event before handing off to
     * the presenter; batch edit hands off directly.
     */
    InventoryEditBottomOpsWmController mEditWMControler = new InventoryEditBottomOpsWmController() {
        @Override
        public void onActionDelete() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Inventory, BizAction.RemoveProduct, mPresenter.getObjApiName(),
                    mPresenter.getObjectId());
            mPresenter.collectDeleteItems();
        }

        @Override
        public void onActionBatchEdit() {
            mPresenter.startAddProductFromSelection();
        }
    };

    /**
     * Brings the adapter's edit mode in line with isToEdit and redraws. Before the first load this
     * does nothing.
     */
    public void updateListView() {
        if (mAdapter != null) {
            mAdapter.setEditMode(isToEdit);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 重置List
    private void resetListView() {
        if (mAdapter != null) {
            mAdapter.setEditMode(isToEdit);
            mAdapter.clearSelection();
        }
    }

    /**
     * Each branch matches a screen started here: 8649 is the product picker, 292 is
     * AddInventoryProductsAct, REQUEST_CODE_EDIT is the row editor and GO_2_SCAN is the scanner.
     * Branches that do not set isFromActivityResult let the next onResume reload. For example, the
     * row editor returning RESULT_OK matches no branch, so the page reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8649
                && resultCode == Activity.RESULT_CANCELED) {
            isFromActivityResult = true;
        } else if (requestCode == 8649
                && resultCode == Activity.RESULT_OK) {
            isFromActivityResult = true;
            // The picked products are read from MultiProductPicker rather than from the result
            // intent. The false flag marks this as the picker path, unlike the scan path's true.
            mPresenter.startAddProduct(MultiProductPicker.getSelectedListLP(), false);
        } else if (requestCode == CrmDiscussMsgHelper.CrmDiscussT.Inventory.getRequestCode() && resultCode == Activity.RESULT_OK) {
            if (data != null)
                mPresenter.onDiscussChooseResult(data);
        } else if (requestCode == 35192 && resultCode == Activity.RESULT_OK) {
            //提醒回调
            if (data != null) {
                mPresenter.remindStep2(data);
            }
        } else if (requestCode == 13065 && resultCode == RESULT_OK) {
            //转移给XX回调
            if (data != null) {
                // The chosen users are read from Shell, not from data, and only the first one is
                // passed on.
                List<User> users = Shell.getSelectedUsers();

                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    mPresenter.changeOwnerStep2(user.getId(), 1, null, 1);
                }
            }
        } else if (292 == requestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                isFromActivityResult = true;
            } else if (resultCode == 293) {
                gotoAddProducts();
            } else if (resultCode == 294) {
                startBarScan();
            }
        } else if (EditInventoryProductActivity.REQUEST_CODE_EDIT == requestCode
                && resultCode == Activity.RESULT_CANCELED) {
            isFromActivityResult = true;
        } else if (requestCode == GO_2_SCAN && resultCode == Activity.RESULT_CANCELED) {
            isFromActivityResult = true;
        } else if (requestCode == GO_2_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                isFromActivityResult = true;
                if (data != null) {
                    // The scanner returns its products as a serializable list under "key_data".
                    // Nothing is added when it is absent.
                    List<SelectProductInfo> productInfos = (List<SelectProductInfo>) data.getSerializableExtra(
                            "key_data");
                    if (productInfos != null) {
                        mPresenter.startAddProduct(productInfos, true);
                    }
                }
            } else if (resultCode == SCAN_RESULT_MORE_DESC) {
                //带描述的跳转,跳转到添加产品界面
                gotoAddProducts();
            }
        }
    }

    /**
     * Products currently in the list, handed to the picker through addFilterList. It is rebuilt by
     * createRevocerList.
     */
    private ArrayList<SelectProductInfo> recoverProductsList = new ArrayList<>();

    /**
     * The presenter is created and kept in onCreate, so nothing is stored here.
     */
    @Override
    public void setPresenter(InventoryDetailContract.Presenter presenter) {

    }

    /**
     * Rebuilds the list from the presenter's rows, skipping rows whose mEditFlag is 3. For each
     * kept row, the value of its ProductID field goes into a new entry; if several fields share
     * that name, the last one wins. Without a presenter the list is left empty.
     */
    public void createRevocerList() {
        recoverProductsList.clear();
        if (mPresenter != null) {
            List<InventoryDetailProductData> datas = mPresenter.getProductDataList();
            for (InventoryDetailProductData data : datas) {
                SelectProductInfo info = new SelectProductInfo();
                if (data.getInfo().mEditFlag != 3) {
                    for (UserDefineFieldDataInfo ddd : data.getInfo().mUdfielddatas) {
                        if (ddd.mFieldname.equals("ProductID")) {
                            info.mProductInfo.productID = ddd.mFieldvalue.mValue;
                        }
                    }
                    recoverProductsList.add(info);
                }
            }

        }
    }

    /**
     * Needs mAdapter, so it is only valid after inflateListView.
     */
    @Override
    public int[] getShowFieldsIndex() {
        return mAdapter.getFieldIndexes();
    }

    @Override
    public void startEditProductActivity(String formName, List<UserDefinedFieldInfo> userDefinedFieldInfos
            , UserDefineFieldDataListInfo data) {

    }

    /**
     * Records a BatchEdit event, then opens the add-products screen under request code 292. Its
     * custom result codes are routed in onActivityResult.
     */
    @Override
    public void startAddProductActivity(String formName, List<UserDefinedFieldInfo> userDefinedFieldInfos,
                                        List<UserDefineFieldDataListInfo> dataList, boolean isTotalShowArrow, boolean isNeedSearch) {
        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Inventory, BizAction.BatchEdit, mPresenter.getObjApiName(),
                mPresenter.getObjectId());
        startActivityForResult(AddInventoryProductsAct.getIntent(this, formName, userDefinedFieldInfos, dataList
                                    , visitId, formTemplateId, isTotalShowArrow, isNeedSearch)
                            ,292);
    }


    @Override
    public void dismissLoadingDelay() {
        // Hides the loading indicator 200 ms later on the calling thread's looper, so the caller
        // must be on a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        }, 200);
    }

    /**
     * Routes each main bottom-bar action to the matching presenter call. onDisable and onDelete do
     * nothing.
     */
    InventoryDetailMoreOpsWMController mWMControler = new InventoryDetailMoreOpsWMController() {
        @Override
        public void onAddSaleRecord() {
            mPresenter.sendSalesRecord();
        }

        @Override
        public void onDiscuss() {
            mPresenter.discuss();
        }

        @Override
        public void onRemind() {
            mPresenter.remindStep1();

        }

        @Override
        public void onSchedule() {
            mPresenter.schedule();
        }

        @Override
        public void onDisable() {

        }

        @Override
        public void onRecover() {
            mPresenter.recover();
        }

        @Override
        public void onDelete() {

        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void onCall() {
            mPresenter.telephone();
        }

        @Override
        public void onEmail() {
            mPresenter.email();
        }

        @Override
        public void startBpmFlow() {
            mPresenter.startBpmFlow();
        }

        @Override
        public void onLock() {
            mPresenter.lock();
        }

        @Override
        public void onUnLock() {
            mPresenter.unLock();
        }
    };

    @Override
    public void showCallDialog(ServiceObjectType objType, List<String> phones) {
        // A null or empty list shows a toast naming the object type instead of the dialog. The
        // chosen number goes to onCallSelected.
        if (phones != null && !phones.isEmpty()) {
            DialogFragmentWrapper.showListDialog(this,
                    getString(R.string.phone_dialog_title, objType.description),
                    phones.toArray(new String[phones.size()]),
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            onCallSelected(text.toString());
                        }
                    });
        } else {
            ToastUtils.show(getString(R.string.no_phone, objType.description));
        }

    }

    @Override
    public void showEmailDialog(ServiceObjectType objType, List<String> emails) {
        // Same pattern as the call dialog. The chosen address goes to onEmailSelected.
        if (emails != null && !emails.isEmpty()) {
            DialogFragmentWrapper.showListDialog(this,
                    getString(R.string.email_dialog_title, objType.description),
                    emails.toArray(new String[emails.size()]),
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            onEmailSelected(text.toString());
                        }
                    });
        } else {
            ToastUtils.show(getString(R.string.no_email, objType.description));

        }

    }

    private void onEmailSelected(String text) {
        SystemActionsUtils.sendMail(this, text);
    }

    public void onCallSelected(String text) {
        SystemActionsUtils.delPhone(this, text);
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum ccoe) {
        this.finish();
    }

    @Override
    public void showErrorInfo(boolean finish, String ex) {
        // An empty message is replaced with the no_data string. finish picks between a dialog that
        // closes the page and a toast.
        if (TextUtils.isEmpty(ex)) {
            ex = getString(R.string.no_data);
        }
        if (finish) {
            CrmUtils.showDialogThenFinish(this, ex);
        } else {
            ToastUtils.show(ex);
        }
    }

    @Override
    public void onPullToRefreshComplete() {

    }

    @Override
    public void updateWorkFlowComponentView(ProgressResult result) {

    }

    @Override
    public void updateHeadBpmComponentView(List<ObjectUnCompletedTask> list) {

    }

    @Override
    public void hideHeadBpmComponentView() {

    }

    @Override
    public void updateMetaInfoFrag(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout) {

    }

    @Override
    public void finish() {
        // Every exit through finish, including the back action and the licence dialog, reports
        // RESULT_OK with no data.
        setResult(Activity.RESULT_OK, null);
        super.finish();
    }

    @Override
    public void showEditButton(boolean show, int size) {
        // Stored for resetTitle. For example, with mIsCanEdit true and size 0 only the add button
        // appears; with size 3 both add and edit appear. With mIsCanEdit false, or show false, the
        // right side is left empty.
        this.showEditButton = show;
        if (showEditButton) {
            mCommonTitleView.removeAllRightActions();
            if (mIsCanEdit) {
                mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Inventory, BizAction.AddProduct,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                        showAddProductDialog();
                    }
                });
                if (size > 0) {
                    mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Inventory, BizAction.Edit,
                                    mPresenter.getObjApiName(), mPresenter.getObjectId());
                            // Entering edit mode rebuilds the title for editing, hides the visit
                            // header and clears any earlier selection.
                            isToEdit = true;
                            resetTitle();
                            relatedVisiteLayout.setVisibility(View.GONE);
                            resetListView();
                        }
                    });

                }
            }
        }
        else {
            mCommonTitleView.removeAllRightActions();
        }
    }

    @Override
    public void setIsCanEdit(boolean isCanEdit) {
        // Only stores the flag. It takes effect the next time showEditButton, setItemClick or
        // inflateListView reads it.
        mIsCanEdit = isCanEdit;
    }

    @Override
    public void onCheckListChanged(int checkedCount, boolean isAllChecked) {
        // Until resetTitle first enters edit mode, no listener is set and the change is dropped.
        if (mCheckListChangeListener != null) {
            mCheckListChangeListener.onCheckListChanged(checkedCount, isAllChecked);

        }
    }

    public void showTitle(boolean isShow) {
        if (isShow) {
            relatedVisiteLayout.setVisibility(View.VISIBLE);
        } else {
            relatedVisiteLayout.setVisibility(View.GONE);
        }


    }

    private void setOnCheckListChangeListener(InventoryDetailInfoAdapter.OnCheckListChangeListener listener) {
        mCheckListChangeListener = listener;
    }

    private void setItemClick() {
        if (mIsCanEdit == false) return;

        if (mInventoryInfo == null || mUserDefinedFields == null|| mAdapter == null) return;
        if (isToEdit == true) return;
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(EditInventoryProductActivity.getIntent(mContext, mInventoryInfo.formName,
                        mUserDefinedFields, mAdapter.getProducts().get(position).getInfo(), visitId, formTemplateId),
                        EditInventoryProductActivity.REQUEST_CODE_EDIT);
            }
        });
    }

    /**
     * Binds a tap on one row to open the editor for that row's data under REQUEST_CODE_EDIT. No
     * listener is set when editing is off, before inflateView has stored the record and fields, or
     * while in edit mode.
     */
    public void setItemClick(View itemView, final InventoryDetailProductData data) {
        if (mIsCanEdit == false) return;

        if (mInventoryInfo == null || mUserDefinedFields == null||data == null)return;
        if (isToEdit == true) return;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(EditInventoryProductActivity.getIntent(mContext, mInventoryInfo.formName,
                        mUserDefinedFields, data.getInfo(), visitId, formTemplateId),
                        EditInventoryProductActivity.REQUEST_CODE_EDIT);
            }
        });
    }

    private void showAddProductDialog() {

        // The position in this array decides the action in onSelection: 0 opens the scanner and 1
        // opens the product picker.
        String[] items = new String[]{"扫码添加", "列表添加"};

        DialogFragmentWrapper.showListDialog(mContext, "添加产品", items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                switch (which) {
                    case 0:
                        //START SCAN
                        startBarScan();
                        break;
                    case 1:
                        //GO TO PICK PRODUCT
                        gotoAddProducts();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void gotoAddProducts() {
        // Multi-select picker given the current products through addFilterList. Its result comes
        // back under 8649.
        SelectProductConfig configs = new SelectProductConfig.Builder().setOnlyChooseOne(false)
                .addFilterList(recoverProductsList).build();
        Intent intent = NewSelectProductActivity.getIntent(mContext, configs);
        startActivityForResult(intent, 8649);
    }

    private void startBarScan() {
        // The back and "选择产品" results are given their own codes so onActivityResult can tell them
        // apart from cancel and OK.
        QrCodeScanArgs args = new QrCodeScanArgs.Builder()
                .setScanType(1)
                .setBackBtnActivityResult(SCAN_RESULT_CANCEL)
                .setMoreDescTxt("选择产品")
                .setMoreDescActivityResult(SCAN_RESULT_MORE_DESC)
                .build();
        Intent intent = QrCodeScanActivity.getIntent(mContext, args);
        // The product processor is registered before the scanner starts, so it is in place when
        // the scan begins.
        QrScanProcessorHolder.getInstance().addProcessor(new QrScanProductProcessor());
        startActivityForResult(intent, GO_2_SCAN);
    }
}
