/*
 * Shows the full list of objects of one target type related to a single source record inside a
 * RelationObjsFragment, and switches the title bar between a viewing mode and an editing mode. In
 * viewing mode, the add button either loads the existing relations and opens a picker, or opens a
 * new-object page through a relation view presenter. Picker and add-page results return through
 * onActivityResult and are sent to UnRelationObjPresenter or ObjRelationService, after which the
 * fragment is refreshed and a RelationObjEvent is posted. In editing mode, the fragment's selected
 * items are unlinked through the presenter. The fields mConfig, builder, mAddObjectWithFunc and
 * mRelationObjBean carry state between starting a child activity and handling its result, so they
 * are saved with the instance state.
 */
package com.sybefen.plugin.crm.relationobj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.BatchImportAddressBookResult;
import com.sybefen.plugin.crm.contact.beans.ImportAddressBookInfo;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.leads.ScanAddLeadAct;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectListPara;
import com.sybefen.plugin.crm.relationobj.beans.ObjectRelationType;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.beans.SetObjectRelationResult;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.relationobj.contract.UnRelationObjContract;
import com.sybefen.plugin.crm.relationobj.events.RelationObjEvent;
import com.sybefen.plugin.crm.relationobj.events.UnRelationMenuEvent;
import com.sybefen.plugin.crm.relationobj.presenters.UnRelationObjPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.BaseRelationObjViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.ContactROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.OpportunityROViewPresenter;
import com.sybefen.plugin.crm.relationobj.viewpresenters.VisitROViewPresenter;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessUtil;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter drives this view back to viewing mode, to editing mode, or to a list refresh
 * through the UnRelationObjContract.View methods implemented below.
 */
public class AllRelationObjsAct extends BaseActivity implements UnRelationObjContract.View {

    /**
     * CONFIG and KEY_BUILDER are used both as launch-intent extras and as saved-state keys, so
     * initData can read them from either source.
     */
    private final static String CONFIG = "config";
    private final static String KEY_BUILDER = "builder";
    private final static String KEY_ADD_OBJECT_WITH_FUNC = "add_object_with_func";
    private final static String KEY_RELATION_OBJ_BEAN = "relation_obj_bean";
    private RelationObjListConfig mConfig;

    /**
     * These request codes, plus the literal codes 1023 and 10935, select the branch taken in
     * onActivityResult.
     */
    private final int RELATION_OBJ_REQUEST_CODE = 16;
    private final int RELATION_PRODUCT_REQUEST_CODE = 17;
    /**
     * Starts false, so the first viewing-mode title has no edit button until toLookTypeView finds
     * a non-empty list.
     */
    private boolean mShowRemoveMenu = false;
    private final int REQUEST_ADD_OBJECT = 272;
    private RelationObjsFragment mFragment;
    /**
     * May be null when the caller passed none; toRelationAct then creates a default builder before
     * use.
     */
    private CrmObjectSelectConfig.Builder builder;
    private UnRelationObjContract.Presenter mPresenter;

    /**
     * Set by the NullTemp callbacks before an add page starts, and read by dealAddObjResult when
     * that page returns.
     */
    protected ObjectWithFunc mAddObjectWithFunc;
    /**
     * Set only by toAddContactMP and toAddContactLocal; the 1023 and 10935 result branches read
     * it.
     */
    protected RelationObjBean mRelationObjBean;

    /**
     * Builds the launch intent; both extras are read back in initData on a fresh start.
     */
    public static Intent getIntent(Context context, RelationObjListConfig config, CrmObjectSelectConfig.Builder builder) {
        Intent intent = new Intent(context, AllRelationObjsAct.class);
        intent.putExtra(CONFIG, config);
        intent.putExtra(KEY_BUILDER, builder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_relation_objs);
        // initData must run first because initView and the title methods read mConfig.
        initData(savedInstanceState);
        initView();
        // The presenter is created here instead of through setPresenter, which is left empty; the
        // edit title's remove action calls it.
        mPresenter = new UnRelationObjPresenter(this);
        // mActionType 1 opens directly in editing mode; any other value opens in viewing mode.
        if (mConfig.mActionType == 1) {
            updateEditTitle();
        } else {
            updateNormalTitle();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All four values are saved so that a child activity's result, delivered after the
        // activity is recreated, still finds the config, builder, add descriptor and relation
        // bean.
        outState.putSerializable(CONFIG, mConfig);
        outState.putSerializable(KEY_BUILDER, builder);
        outState.putSerializable(KEY_ADD_OBJECT_WITH_FUNC, mAddObjectWithFunc);
        outState.putSerializable(KEY_RELATION_OBJ_BEAN, mRelationObjBean);
        super.onSaveInstanceState(outState);
    }

    /**
     * On recreation all four fields come from the bundle. On a fresh start only the config and
     * builder come from the intent, and the two add-flow fields stay null until a NullTemp
     * callback sets them.
     */
    private void initData(Bundle bundle) {
        if (bundle != null) {
            mConfig = (RelationObjListConfig) bundle.getSerializable(CONFIG);
            builder=(CrmObjectSelectConfig.Builder) bundle.getSerializable(KEY_BUILDER);
            mAddObjectWithFunc = (ObjectWithFunc) bundle.getSerializable(KEY_ADD_OBJECT_WITH_FUNC);
            mRelationObjBean = (RelationObjBean) bundle.getSerializable(KEY_RELATION_OBJ_BEAN);
        } else {
            mConfig = (RelationObjListConfig) getIntent().getSerializableExtra(CONFIG);
            builder = (CrmObjectSelectConfig.Builder) getIntent().getSerializableExtra(KEY_BUILDER);
        }
    }

    private void initView() {
        initTitleEx();
        mCommonTitleView.setTitle(mConfig.mTitle == null ? "" : mConfig.mTitle);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager has already restored the fragment, so reusing it
        // avoids stacking a second copy in the container.
        mFragment = (RelationObjsFragment) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (mFragment == null) {
            mFragment = RelationObjsFragment.newInstance(mConfig);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frag_container, mFragment);
            // Allowing state loss keeps the commit from throwing if it happens after the state has
            // been saved.
            ft.commitAllowingStateLoss();
        }
    }

    public void updateEditTitle() {
        // Both sides are cleared first because this method and updateNormalTitle rebuild the bar
        // from scratch each time the mode switches.
        mCommonTitleView.getRightLayout().removeAllViews();
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.setTitle("编辑" + mConfig.mTargetObjType.description);
        // The remove action takes the place of the back button while editing.
        mCommonTitleView.addLeftAction("移除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the list from mFragment.getSelectedItems() is empty;
                // unRelationObjs() calls it again and sends that list to the presenter.
                if (!mFragment.getSelectedItems().isEmpty()) {
                    // For a visit source, Order and Opportunity targets are unlinked at once.
                    // Other targets show a scope dialog first when the visit has a visitSettingId;
                    // choosing keep does nothing, so nothing is removed.
                    if (mConfig.mSourceObjType == ServiceObjectType.Visit
                            && mConfig.mSourceData != null && mConfig.mSourceData instanceof VisitInfo) {
                        if (mConfig.mTargetObjType==ServiceObjectType.Order||mConfig.mTargetObjType==ServiceObjectType.Opportunity) {
                            unRelationObjs();
                        }else if (!TextUtils.isEmpty(((VisitInfo) mConfig.mSourceData).visitSettingId))
                            VisitPreProcessUtil.showEditScopeDialog(new CrmObjectSelectConfig.ISelectHandleCallBack() {
                                @Override
                                public void notifyGoOn() {
                                    unRelationObjs();
                                }

                                @Override
                                public void notifyKeep() {
                                }

                                @Override
                                public FragmentActivity getActivity() {
                                    return mContext;
                                }
                            });
                        else
                            unRelationObjs();
                    } else {
                        unRelationObjs();
                    }
                }
            }
        });

        mCommonTitleView.addRightAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page opened directly in editing mode finishes on done, while one that entered
                // editing from viewing mode returns to viewing mode.
                if (mConfig.mActionType == 1) {
                    finish();
                } else {
                    toLookTypeView();
                }
            }
        });
    }

    /**
     * Sends the fragment's current selection together with the source type, target type and source
     * id to the presenter.
     */
    private void unRelationObjs() {
        mPresenter.unRelationObjs(mConfig.mSourceObjType, mConfig.mTargetObjType, mConfig.mDataId, mFragment.getSelectedItems());
    }

    public void updateNormalTitle() {
        mCommonTitleView.getRightLayout().removeAllViews();
        mCommonTitleView.getLeftLayout().removeAllViews();
        // Unlike the editing title, the viewing title shows only the target type's description,
        // not the config title.
        mCommonTitleView.setTitle(mConfig.mTargetObjType.description);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mConfig.mShowRelAction) {//是否显示关联按钮和编辑按钮（关联斌和编辑相对的）
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // A contact with no customer is stopped here with a toast before any request
                    // is made.
                    if (checkRelation()) {
                        showLoading();
                        ObjectListPara para = new ObjectListPara();
                        // Asks for up to 1000 relations of just the target type; the result
                        // becomes the picker's filter list of objects that are already linked.
                        para.pageSize = 1000;
                        para.targetObject = mConfig.mTargetObjType.value;
                        List<ObjectListPara> paraList = new ArrayList<>(1);
                        paraList.add(para);
                        ObjRelationService.loadObjectRelationLists(mConfig.mSourceObjType.value, mConfig.mDataId,
                                paraList, new WebApiExecutionCallbackWrapper<GetObjectRelationListsResult>(GetObjectRelationListsResult.class) {

                                    @Override
                                    public void showToast(String msg) {
                                        dismissLoading();
                                        ToastUtils.show(msg);
                                    }

                                    @Override
                                    public void handleResult(GetObjectRelationListsResult relationResult) {
                                        dismissLoading();
                                        toRelationAct(relationResult, mConfig);
                                    }
                                });
                    }
                }
            });

            // The edit button appears only after toLookTypeView has seen a non-empty list.
            if (mShowRemoveMenu) {
                mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toEditTypeView();
                    }
                });
            }
        } else if (mConfig.mShowNewAction) {//是否显示新建按钮
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NullTemp is handed to the controller so that the add flows the view
                    // presenter starts call back into this activity.
                    RelationObjContract.View nullTemp = new NullTemp();
                    RelationObjController controller = CrmConfig.viewControllerProvider.getRelationObjViewController(nullTemp);
                    RelationObjBean bean = mConfig.mRelationObjBean;
                    // The presenter returned for the bean is cast according to the target type;
                    // Contact, Visit and Opportunity each use their own presenter class, and every
                    // other type uses the base class.
                    if (mConfig.mTargetObjType == ServiceObjectType.Contact) {
                        ContactROViewPresenter viewPresenter = (ContactROViewPresenter) controller.getModelViewPresenter(bean);
                        viewPresenter.openAddPage(AllRelationObjsAct.this,bean);
                    } else if (mConfig.mTargetObjType == ServiceObjectType.Visit) {
                        VisitROViewPresenter viewPresenter = (VisitROViewPresenter) controller.getModelViewPresenter(bean);
                        viewPresenter.openAddPage(AllRelationObjsAct.this,bean);
                    }else if (mConfig.mTargetObjType == ServiceObjectType.Opportunity) {
                        OpportunityROViewPresenter viewPresenter = (OpportunityROViewPresenter) controller.getModelViewPresenter(bean);
                        viewPresenter.openAddPage(AllRelationObjsAct.this, bean);
                    } else {
                        BaseRelationObjViewPresenter viewPresenter=(BaseRelationObjViewPresenter) controller.getModelViewPresenter(bean);
                        viewPresenter.openAddPage(AllRelationObjsAct.this,bean);
                    }
                }
            });
        }
    }

    /**
     * Opens the picker with already-related objects filtered out. The result returns with
     * RELATION_PRODUCT_REQUEST_CODE for products and RELATION_OBJ_REQUEST_CODE for everything
     * else.
     */
    private void toRelationAct(GetObjectRelationListsResult relationResult, RelationObjListConfig config) {
        if (builder == null) {
            builder = new CrmObjectSelectConfig.Builder();
        }
        if (ServiceObjectType.Product == mConfig.mTargetObjType) {
            SelectProductConfig.Builder pBuilder = new SelectProductConfig.Builder().addFilterList(toProductInfos(relationResult.productList));
            // A visit with a visitSettingId attaches VisitPreProcessHandler, so the product picker
            // applies the visit's preprocessing to the selection.
            if (ServiceObjectType.Visit == mConfig.mSourceObjType && mConfig.mSourceData instanceof VisitInfo) {
                VisitInfo visitInfo = (VisitInfo) mConfig.mSourceData;
                if (!TextUtils.isEmpty(visitInfo.visitSettingId)) {
                    pBuilder.setSelectHandler(new VisitPreProcessHandler());
                }
            }
            startActivityForResult(NewSelectProductActivity.getIntent(this, pBuilder.build()), RELATION_PRODUCT_REQUEST_CODE);
        } else {
            // The shared builder gets the target type's entry from the relation map as its filter
            // list, with a page size of 100, before it is built.
            startActivityForResult(SelectObjectAct.getIntent(this, builder.filterList(ObjectTranslateUtil.toBeanList(relationResult.getObjListMap().get(mConfig.mTargetObjType), mConfig.mTargetObjType.coreObjType)).pageSize(100).build()), RELATION_OBJ_REQUEST_CODE);
        }
    }

    /**
     * Wraps each ProductInfo in a SelectProductInfo for the picker's filter; a null list yields an
     * empty list.
     */
    private ArrayList<SelectProductInfo> toProductInfos(List<ProductInfo> productList) {
        ArrayList<SelectProductInfo> list = new ArrayList<>();
        if (productList != null) {
            for (ProductInfo info : productList) {
                SelectProductInfo selectProductInfo = new SelectProductInfo();
                selectProductInfo.mProductInfo = info;
                list.add(selectProductInfo);
            }
        }
        return list;
    }

    /**
     * Returns false only for a Contact source with an Opportunity or Visit target whose contact
     * has no mCustomerID. For example, a contact with an empty mCustomerID and a Visit target
     * shows the toast and returns false; every other combination returns true. The source data is
     * assumed to be a ContactInfo here.
     */
    private boolean checkRelation() {
        //客户和联系人没有关联时关联机会和拜访
        if (mConfig.mSourceObjType == ServiceObjectType.Contact
                && (mConfig.mTargetObjType == ServiceObjectType.Opportunity
                || mConfig.mTargetObjType == ServiceObjectType.Visit)
                && mConfig.mSourceData != null) {
            ContactInfo contactInfo = (ContactInfo) mConfig.mSourceData;
            if (TextUtils.isEmpty(contactInfo.mCustomerID)) {
                ToastUtils.show("联系人没有关联客户，无法关联" + mConfig.mTargetObjType.description);
                return false;
            }
        }
        return true;
    }

    @Override
    public void toLookTypeView() {
        // Nothing changes while the fragment is not active. Otherwise the edit button's visibility
        // is taken from whether the list is non-empty, the title is rebuilt, and the fragment is
        // switched to mode 0.
        if (mFragment.isActive()) {
            if (!mFragment.isEmpty()) {
                mShowRemoveMenu = true;
            } else {
                mShowRemoveMenu = false;
            }
            updateNormalTitle();
            mFragment.setActionType(0);
        }
    }

    @Override
    public void toEditTypeView() {
        // Mode 1 lets the fragment's items be selected for the remove action.
        if (mFragment.isActive()) {
            updateEditTitle();
            mFragment.setActionType(1);
        }
    }

    @Override
    public void refreshObjs() {
        mFragment.refreshObjs();
    }

    /**
     * Left empty because onCreate builds the presenter directly.
     */
    @Override
    public void setPresenter(UnRelationObjContract.Presenter presenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == RELATION_OBJ_REQUEST_CODE) {
                // SelectObjectAct returns the chosen ids under this extra; they are then linked
                // through the presenter.
                List<String> selectedIds = (List<String>) data.getSerializableExtra("selected_obj_id_list");
                mPresenter.relationObjs(mConfig.mSourceObjType, mConfig.mTargetObjType, mConfig.mDataId, selectedIds);
            } else if (requestCode == RELATION_PRODUCT_REQUEST_CODE) {
                // The product picker's selection is read from MultiProductPicker rather than from
                // the result intent.
                List<String> selectedIds = MultiProductPicker.getSelectedIdListLP();
                mPresenter.relationObjs(mConfig.mSourceObjType, mConfig.mTargetObjType, mConfig.mDataId, selectedIds);
            } else if (requestCode == REQUEST_ADD_OBJECT) {
                dealAddObjResult(data);
            } else if (requestCode == 1023) {
                if (data != null) {
                    LocalContactEntity localContact = (LocalContactEntity) data.getSerializableExtra("local_contact");
                    // Without a local contact, the path falls back to an empty string.
                    String mpPath = localContact != null ? localContact.getMpPath() : "";
                    if (mRelationObjBean.objectType == ServiceObjectType.SalesClue) {
                        startActivityForResult(ScanAddLeadAct.getAddIntent(this, localContact, ContactAction.FROMSOURCE.LEADLIST, getSourceObject(mRelationObjBean)), REQUEST_ADD_OBJECT);
                    } else {
                        Intent intent = AddOrEditContactActivity.getAddIntent(this, ContactUtils.buildUserDefineFields(localContact, mpPath), getSourceObject(mRelationObjBean));
                        // A visit source with a visitSettingId attaches VisitPreProcessHandler to
                        // the contact-creation intent.
                        if (mRelationObjBean != null && mRelationObjBean.sourceObjType == ServiceObjectType.Visit && mRelationObjBean.sourceData instanceof VisitInfo) {
                            VisitInfo visitInfo = (VisitInfo) mRelationObjBean.sourceData;
                            if (!TextUtils.isEmpty(visitInfo.visitSettingId))
                                AddOrEditObjPreProcessUtil.attachHandlerToIntent(intent, new VisitPreProcessHandler());
                        }
                        startActivityForResult(intent, REQUEST_ADD_OBJECT);
                        CrmLog.d(TAG, "KEY_REQUEST_MP 联系人：" + (localContact != null ? localContact.getName() : ""));
                    }
                }
            } else if (requestCode == 10935 && data != null) {
                ArrayList localAddressBookInfos = (ArrayList) data.getSerializableExtra("result_data");
                List<ImportAddressBookInfo> importAddressBookInfos = ContactUtils.convertToImportInfos(localAddressBookInfos);
                batchImportAddressBook(importAddressBookInfos);
            }
        }
    }

    /**
     * For an N2N relation, the new object is not linked yet, so its id from the "dataID" extra is
     * linked explicitly; an empty id does nothing. For example, dataID "a1" produces the list
     * ["a1"] and one request. For any other relation type, the list is just refreshed and the
     * event posted.
     */
    protected void dealAddObjResult(Intent data) {
        if (mAddObjectWithFunc.relationType == ObjectRelationType.N2N.key) {
            List<String> selectedIds = new ArrayList<>();
            String sourceId = data.getStringExtra("dataID");
            if (!TextUtils.isEmpty(sourceId)) {
                selectedIds.add(sourceId);
                showLoading();
                ObjRelationService.setRelationToObjects(mConfig.mSourceObjType, mConfig.mDataId, ServiceObjectType.valueOf(mAddObjectWithFunc.type), selectedIds, true, new WebApiExecutionCallbackWrapper<SetObjectRelationResult>(SetObjectRelationResult.class) {

                    @Override
                    public void showToast(String msg) {
                        dismissLoading();
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void handleResult(SetObjectRelationResult setObjectRelationResult) {
                        dismissLoading();
                        ToastUtils.show("关联成功");
                        // The event lets other subscribers reload their relation data; the local
                        // fragment is refreshed directly.
                        PublisherEvent.post(new RelationObjEvent());
                        mFragment.refreshObjs();
                    }
                });
            }
        } else {
            mFragment.refreshObjs();
            PublisherEvent.post(new RelationObjEvent());
        }
    }

    /**
     * Copies the bean's source id, type and data so the add page can prefill or link to the source
     * record.
     */
    protected CrmSourceObject getSourceObject(RelationObjBean bean) {
        CrmSourceObject sourceObject = new CrmSourceObject();
        sourceObject.sourceID = bean.sourceDataId;
        sourceObject.sourceType = bean.sourceObjType;
        sourceObject.sourceData = bean.sourceData;
        return sourceObject;
    }

    private void batchImportAddressBook(List<ImportAddressBookInfo> infos) {
        // Each import record is stamped with the source's customer id when one can be derived, so
        // the new contacts belong to that customer.
        showLoading();
        String customerId=ObjRelationUtils.getCustomerId(mRelationObjBean.sourceData);
        if (!TextUtils.isEmpty(customerId)){
            for (ImportAddressBookInfo importAddressBookInfo:infos){
                importAddressBookInfo.mCustomerID = customerId;
            }
        }
        ContactService.batchImportAddressBook(infos, new WebApiExecutionCallbackWrapper<BatchImportAddressBookResult>(BatchImportAddressBookResult.class) {

            @Override
            public void showToast(String msg) {
                dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(BatchImportAddressBookResult batchImportAddressBookResult) {
                dismissLoading();
                ToastUtils.show(getString(R.string.import_contacts_success));
                // Linking needs the created contact ids; without them, a failure toast follows the
                // import-success toast.
                if (batchImportAddressBookResult != null && batchImportAddressBookResult.mContactIDs != null) {
                    relationToObjs(batchImportAddressBookResult.mContactIDs);
                } else {
                    ToastUtils.show("关联失败");
                }
            }

            // Supplies the full generic type so the wrapper can parse the response body into
            // BatchImportAddressBookResult.
            @Override
            public TypeReference<WebApiResponse<BatchImportAddressBookResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<BatchImportAddressBookResult>>() {
                };
            }
        });
    }

    /**
     * A null or empty id list sends no request. No loading dialog is shown here because the import
     * callback has already dismissed it.
     */
    private void relationToObjs(List<String> dataIDs) {
        if (dataIDs != null && dataIDs.size() > 0) {
            ObjRelationService.setRelationToObjects(mConfig.mSourceObjType, mConfig.mDataId, mRelationObjBean.objectType, dataIDs, true, new WebApiExecutionCallbackWrapper<SetObjectRelationResult>(SetObjectRelationResult.class) {

                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                }

                @Override
                public void handleResult(SetObjectRelationResult setObjectRelationResult) {
                    ToastUtils.show("关联成功");
                    PublisherEvent.post(new RelationObjEvent());
                    mFragment.refreshObjs();
                }
            });
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        // A menu event from elsewhere returns this screen to viewing mode on the main thread.
        list.add(new MainSubscriber<UnRelationMenuEvent>() {
            @Override
            public void onEventMainThread(UnRelationMenuEvent unRelationMenuEvent) {
                toLookTypeView();
            }
        });
        return list;
    }


    /**
     * The view given to the relation controller. toAddObj, toAddContactMP, toAddContactLocal,
     * setAddObjectWithFunc and getAddRequestCode record state in the activity or start activities
     * for result; the other callbacks only toast their own name, and getRelationBuilder returns
     * null.
     */
    class NullTemp implements RelationObjContract.View {

        @Override
        public void setPresenter(RelationObjContract.Presenter presenter) {
            showSetPresenterToast(presenter);
        }

        @Override
        public void updateObjsView(ServiceObjectType fromType, String frontField, ICrmBizDesc crmBizDesc, String field, List<ObjectWithFunc> objectWithFuncList, List<AllAuthData> allAuthDataList, GetObjectRelationListsResult relationListsResult) {
            ToastUtils.show("updateObjsView");
        }

        @Override
        public void toRelationObj(RelationObjBean relationObjBean, RelationObjListConfig config, CrmObjectSelectConfig.Builder builder) {
            ToastUtils.show("toRelationObj");
        }

        @Override
        public void toAllRelationObjsView(RelationObjListConfig config, CrmObjectSelectConfig.Builder builder) {
            ToastUtils.show("toAllRelationObjsView");
        }

        /**
         * The descriptor is stored before the page starts so dealAddObjResult knows the relation
         * type when the result arrives; a null intent does nothing.
         */
        @Override
        public void toAddObj(Intent intent, ObjectWithFunc objectWithFunc) {
            if (intent != null) {
                mAddObjectWithFunc = objectWithFunc;
                startActivityForResult(intent, REQUEST_ADD_OBJECT);
            }
        }

        /**
         * Stores the bean and its descriptor, then starts the contact-capture flow whose result
         * arrives under code 1023.
         */
        @Override
        public void toAddContactMP(RelationObjBean relationObjBean) {
            if (relationObjBean != null) {
                mRelationObjBean = relationObjBean;
                mAddObjectWithFunc = relationObjBean.objectWithFunc;
                ContactAction.startAddContactForResult(AllRelationObjsAct.this);
            }
        }

        /**
         * Same storage as above, then opens local-contact selection for the stored bean.
         */
        @Override
        public void toAddContactLocal(RelationObjBean relationObjBean) {
            if (relationObjBean != null) {
                mRelationObjBean = relationObjBean;
                mAddObjectWithFunc = relationObjBean.objectWithFunc;
                ContactAction.startSelectLocalContact(AllRelationObjsAct.this, mRelationObjBean);
            }
        }

        @Override
        public CrmObjectSelectConfig.Builder getRelationBuilder(RelationObjBean relationObjBean) {
            return null;
        }

        @Override
        public void setAddObjectWithFunc(ObjectWithFunc objectWithFunc) {
            mAddObjectWithFunc = objectWithFunc;
        }

        /**
         * Lets the view presenters start add pages with the code that onActivityResult routes to
         * dealAddObjResult.
         */
        @Override
        public int getAddRequestCode() {
            return REQUEST_ADD_OBJECT;
        }

        public void showSetPresenterToast(RelationObjContract.Presenter presenter) {
            ToastUtils.show("setPresenter");
        }

    }

}
