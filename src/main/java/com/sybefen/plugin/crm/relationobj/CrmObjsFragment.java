/*
 * Shows the records related to one CRM detail record as a list of cards, with footer sections
 * below it for a price book, mail, user-defined related lists, a workflow component and an
 * approval component. The presenter pushes data in through updateObjsView and the
 * update*ComponentView methods. User actions open select, add or manage pages with fixed request
 * codes, and onActivityResult sends each returned code to one of three things: relating the
 * selected IDs, importing contacts, or asking the presenter to reload. selectedBean and
 * addObjWithFunc carry the chosen card from the moment a page opens until its result arrives.
 * Relation events from the event bus trigger a reload, which waits for onResume while the fragment
 * is paused.
 */
package com.sybefen.plugin.crm.relationobj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.bpm.BpmMViewFactories;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.modelviews.BPMRelatedComMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.ModelViewFactories;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.modelviews.componts.RelatedListComMView;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.views.ApproveComponentLayout;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.attach.old.CrmDetailAttachAct;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseScrollFragment;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.BatchImportAddressBookResult;
import com.sybefen.plugin.crm.contact.beans.ImportAddressBookInfo;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.detail.presenters.CustomerDetailPresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.ManageInvoiceAct;
import com.sybefen.plugin.crm.customer.salesgroup.SalesGroupActivity;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.customobject.bean.GetRefObjResult;
import com.sybefen.plugin.crm.customobject.bean.RefObjectEntity;
import com.sybefen.plugin.crm.leads.ScanAddLeadAct;
import com.sybefen.plugin.crm.mail.MailListActivity;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.controller.MailController;
import com.sybefen.plugin.crm.mail.view.MailComponentView;
import com.sybefen.plugin.crm.multiaddress.ManageAddressAct;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.ObjectListPara;
import com.sybefen.plugin.crm.relationobj.beans.ObjectRelationCount;
import com.sybefen.plugin.crm.relationobj.beans.ObjectRelationType;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.beans.SetObjectRelationResult;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.relationobj.events.RelationObjEvent;
import com.sybefen.plugin.crm.relationobj.events.UnRelationObjEvent;
import com.sybefen.plugin.crm.selectobject.SelectObjectAct;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.preprocess.VisitPreProcessHandler;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the card-list view of the relation contract, so every update* and to* method here is
 * called by the presenter rather than by the fragment itself.
 */
public class CrmObjsFragment extends BaseScrollFragment implements RelationObjContract.CardListView {

    /**
     * Created in onViewCreated and filled only by updateObjsView; it is null before the view
     * exists.
     */
    protected RelationObjsControllerAdapter adapter;
    /**
     * Set through setPresenter or bindPresenter, and replaced in onStart by the host activity's
     * presenter when that presenter also implements RelationObjContract.Presenter.
     */
    protected RelationObjContract.Presenter presenter;
    protected RelationObjBean currentBean; //当前关联对象，星号，附件，通过currentBean获得
    public ServiceObjectType sourceObjType;
    public String sourceDataId;
    /**
     * Set only by onRelationChanged while the fragment is paused, and cleared in onResume just
     * before the reload it stands for.
     */
    protected boolean pendingUpdate = false; // 是否有待完成的更新，如在重新显示后刷新关联对象视图

    protected String relationTitle;

    /**
     * Function entry of the card whose add page is open. handleAddObjResult reads its relationType
     * and type when request code 254 returns, so it must be set before that page starts.
     */
    public ObjectWithFunc addObjWithFunc;
    /**
     * Card chosen for relating or for adding contacts. openSelectPage, relateObjs,
     * importAddressBooks and the contact-card branch of onActivityResult read it after the page
     * they opened returns.
     */
    protected RelationObjBean selectedBean;
    /**
     * User-defined related list views now shown in udoContainer. They are rebuilt on each
     * updateRelatedUDOComponentView call and receive every OK activity result.
     */
    protected List<RelatedListComMView> relatedListViews = new ArrayList<>();

    /**
     * The five footer containers are created by addFooterContainers and stay null until then,
     * which is why each update and hide method checks them first.
     */
    protected LinearLayout bpmContainer;
    protected LinearLayout udoContainer;
    protected LinearLayout priceBookContainer;
    protected LinearLayout mailContainer;
    protected LinearLayout approveContainer;

    @Override
    public void setPresenter(RelationObjContract.Presenter presenter) {
        // Delegates to bindPresenter so both entry points store the presenter the same way.
        bindPresenter(presenter);
    }

    /**
     * Card used by openAttachments to pick the attachment source and check attachment rights;
     * openAttachments does nothing while it is null.
     */
    public void setCurrentBean(RelationObjBean assoBean) {
        this.currentBean = assoBean;
    }

    public String getRelationTitle() {
        return relationTitle;
    }

    public void setRelationTitle(String relationTitle) {
        this.relationTitle = relationTitle;
    }

    public static CrmObjsFragment newInstance() {
        return new CrmObjsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before addFooterContainers and setListAdapter, so it exists by the
        // time the list is bound.
        adapter = new RelationObjsControllerAdapter(mActivity, this);
        getListView().setDivider(new ColorDrawable(0));//分割线去掉
        getListView().setSelector(new ColorDrawable(0));//item选择颜色设置成透明
        // Footers are added before setListAdapter, because older ListView versions reject
        // addFooterView after an adapter has been set.
        addFooterContainers();
        setListAdapter(adapter);
    }

    // 在列表底部添加各组件的容器
    protected void addFooterContainers() {
        // Builds one vertical footer holding five sections in this fixed top-to-bottom order:
        // price book, mail, user-defined lists, workflow, approval. Nothing is added if the list
        // view is not available yet.
        if (getListView() != null){

            LinearLayout containerLayout = new LinearLayout(mActivity);
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            containerLayout.setLayoutParams(lp);
            int bottomPadding = FSScreen.dp2px(20);
            // Only the bottom gets padding, which leaves 20 dp of space below the last section.
            containerLayout.setPadding(0, 0, 0, bottomPadding);

            bpmContainer = new LinearLayout(mActivity);
            bpmContainer.setOrientation(LinearLayout.VERTICAL);

            udoContainer = new LinearLayout(mActivity);
            udoContainer.setOrientation(LinearLayout.VERTICAL);

            priceBookContainer = new LinearLayout(mActivity);
            priceBookContainer.setOrientation(LinearLayout.VERTICAL);

            mailContainer = new LinearLayout(mActivity);
            mailContainer.setOrientation(LinearLayout.VERTICAL);

            approveContainer = new LinearLayout(mActivity);
            // Unlike the other containers it gets a view id and keeps LinearLayout's default
            // horizontal orientation. updateApproveComponentView only ever puts one child in it.
            approveContainer.setId(R.id.container_approval);

            containerLayout.addView(priceBookContainer,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            containerLayout.addView(mailContainer,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            containerLayout.addView(udoContainer,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            containerLayout.addView(bpmContainer,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            containerLayout.addView(approveContainer,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The whole footer block scrolls with the list as its last row, so the card rows
            // always come before every footer section.
            getListView().addFooterView(containerLayout);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mActivity != null && mActivity instanceof BaseDetailAct) {
            BaseDetailContract.Presenter presenter = ((BaseDetailAct) mActivity).getPresenter();
            if (presenter != null && presenter instanceof RelationObjContract.Presenter) {
                this.presenter = (RelationObjContract.Presenter) presenter;
            }
        }
    }

    @Override
    public void updateObjsView(ServiceObjectType sourceObjType, String sourceDataId, ICrmBizDesc sourceData, String sourceDataName,
                               List<ObjectWithFunc> objectWithFuncList, List<AllAuthData> fieldAuthDataListGet,
                               GetObjectRelationListsResult listResult) {
        this.sourceObjType = sourceObjType;
        this.sourceDataId = sourceDataId;
        if (listResult != null) {
            Map<ServiceObjectType, ObjectRelationCount> rCountMap = listResult.getRelationCountMap();
            Map<ServiceObjectType, List> objListMap = listResult.getObjListMap();
            // 这里根据ObjectWithFunc设置来决定显示哪些
            List<RelationObjBean> relObObjs = new ArrayList<>();
            for (ObjectWithFunc objectWithFunc : objectWithFuncList) {
                // Maps the entry's type value to its ServiceObjectType; handleAddObjResult uses
                // the same mapping.
                ServiceObjectType objectType = ServiceObjectType.valueOf(objectWithFunc.type);
                RelationObjBean bean = new RelationObjBean();
                bean.sourceObjType = sourceObjType;
                bean.sourceDataId = sourceDataId;

                bean.sourceData = sourceData;
                bean.sourceDataName = sourceDataName;

                bean.objectType = objectType;
                bean.objectWithFunc = objectWithFunc;
                //合并objectWithFunc中的authData和全局authData
                if(bean.objectWithFunc.authDataList == null) {
                    bean.objectWithFunc.authDataList = new ArrayList<>();
                }
                if(fieldAuthDataListGet != null){
                    bean.objectWithFunc.authDataList.addAll(fieldAuthDataListGet);
                }

                // dataList and count stay null when the result maps hold no entry for this type.
                bean.dataList = objListMap.get(objectType);
                bean.count = rCountMap.get(objectType);// 已关联数量
                relObObjs.add(bean);
            }
            // The adapter is only updated when isUiSafe reports true. Otherwise the beans just
            // built are dropped and the list keeps its earlier data.
            if (isUiSafe()) {
                adapter.setDataList(relObObjs);
                // updateListHeight follows every content change in this class, both card data and
                // footer sections.
                updateListHeight();
            }
        }
    }

    /**
     * Loads the objects already related to the chosen type (up to 1000 in one page) and hands them
     * to the select page. The loading indicator shown by showLoading is dismissed on both success and
     * error.
     */
    @Override
    public void toRelationObj(RelationObjBean relObjBean, final RelationObjListConfig config, final CrmObjectSelectConfig.Builder builder) {
        // Stored before the request so that openSelectPage and, later, relateObjs know the target
        // type once the select page returns.
        this.selectedBean = relObjBean;

        showLoading();
        ObjectListPara param = new ObjectListPara();
        param.pageSize = 1000;
        param.targetObject = selectedBean.objectType.value;
        List<ObjectListPara> paramList = new ArrayList<>(1);
        // The request holds a single entry, so the response covers only the selected target type.
        paramList.add(param);
        WebApiExecutionCallbackWrapper<GetObjectRelationListsResult> writer
                = new WebApiExecutionCallbackWrapper<GetObjectRelationListsResult>(GetObjectRelationListsResult.class) {
            @Override
            public void showToast(String errorMsg) {
                dismissLoading();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(GetObjectRelationListsResult result) {
                dismissLoading();
                openSelectPage(result, config, builder);
            }
        };
        // The source type and ID come from the chosen card, not from the fragment's sourceObjType
        // and sourceDataId fields.
        ObjRelationService.loadObjectRelationLists(selectedBean.sourceObjType.value, selectedBean.sourceDataId, paramList, writer);

    }

    @Override
    public CrmObjectSelectConfig.Builder getRelationBuilder(RelationObjBean r) {
        CrmObjectSelectConfig.Builder builder;
        if (presenter == null) {
            builder = new CrmObjectSelectConfig.Builder();
        } else {
            builder = presenter.sourceTypeCreateBuilder(r);
            builder.title(r.objectType.description).selectType(r.objectType.coreObjType);
        }
        return builder;
    }

    /**
     * Products go to the product picker under request code 237. All other types go to the generic
     * select page under code 255, which returns "selected_obj_id_list". In both cases the records
     * already related are passed as a filter list.
     */
    private void openSelectPage(GetObjectRelationListsResult result, RelationObjListConfig config, CrmObjectSelectConfig.Builder builder) {
        if (ServiceObjectType.Product == selectedBean.objectType) {
            SelectProductConfig.Builder builderP = new SelectProductConfig.Builder()
                    .addFilterList(toSelectProductInfos(result.productList));
            // For a Visit source with a non-empty visitSettingId, a VisitPreProcessHandler is
            // attached; the contact-card branch of onActivityResult applies the same condition.
            if(selectedBean.sourceObjType == ServiceObjectType.Visit &&
                selectedBean.sourceData instanceof VisitInfo &&
                ! TextUtils.isEmpty(((VisitInfo) selectedBean.sourceData).visitSettingId)){
                builderP.setSelectHandler(new VisitPreProcessHandler());
            }
            Intent intent = NewSelectProductActivity.getIntent(mActivity, builderP.build());
            startActivityForResult(intent, 237);
        } else {
            // Uses the list for the selected type from the same response. It may be null when the
            // response has no entry for that type.
            List bizDescList = result.getObjListMap().get(selectedBean.objectType);
            Intent intent = SelectObjectAct.getIntent(mActivity, builder.filterList(
                    ObjectTranslateUtil.toBeanList(bizDescList, selectedBean.objectType.coreObjType)).pageSize(100).build());
            startActivityForResult(intent, 255);
        }
    }

    /**
     * Wraps each ProductInfo without changing it, so two products give two SelectProductInfo
     * entries with only mProductInfo set. A null list gives an empty list.
     */
    private ArrayList<SelectProductInfo> toSelectProductInfos(List<ProductInfo> productList) {
        ArrayList<SelectProductInfo> infos = new ArrayList<>();
        if (productList != null) {
            for (ProductInfo productInfo : productList) {
                SelectProductInfo selectProductInfo = new SelectProductInfo();
                selectProductInfo.mProductInfo = productInfo;
                infos.add(selectProductInfo);
            }
        }
        return infos;
    }

    @Override
    public void toAllRelationObjsView(RelationObjListConfig config, CrmObjectSelectConfig.Builder builder) {
        // Sales records open the feed page, filtered by a single wrapper built from the record's
        // data ID and the source's core type; the builder is not used on this path. Every other
        // type opens AllRelationObjsAct with both config and builder.
        if (config.mTargetObjType == ServiceObjectType.SaleRecord) {
            FeedExResForCrmWrapper feedExRes = new FeedExResForCrmWrapper(config.mDataId, null, config.mSourceObjType.coreObjType);
            ArrayList exResDataList = new ArrayList<>();
            exResDataList.add(feedExRes);
            CrmFeedConfig crmFeedConfig = new CrmFeedConfig.Builder()
                    .setCrmObjDataList(exResDataList)
                    .setTitle("销售记录")
                    .build();
            Shell.goSaleRecord(mActivity, crmFeedConfig);
        } else {
            Intent intent = AllRelationObjsAct.getIntent(mActivity, config, builder);
            startActivity(intent);
        }
    }

    @Override
    public void toAddObj(Intent intent, ObjectWithFunc objectWithFunc) {
        // A null intent is ignored and leaves addObjWithFunc unchanged. Otherwise the add page's
        // result comes back under 254 and reaches handleAddObjResult.
        if (intent != null) {
            this.addObjWithFunc = objectWithFunc;
            startActivityForResult(intent, 254);
        }
    }

    @Override
    public void toAddContactMP(RelationObjBean relObjBean) {
        // Stores both the card and its function entry. The contact-card result later starts an add
        // page under 254, and handleAddObjResult then needs addObjWithFunc.
        if (relObjBean != null) {
            this.selectedBean = relObjBean;
            this.addObjWithFunc = selectedBean.objectWithFunc;
            ContactAction.startMp2Page(this, mActivity);
        }
    }

    @Override
    public void toAddContactLocal(RelationObjBean relObjBean) {
        // Stores the card before opening the phone contact picker. importAddressBooks reads its
        // source data, and relateObjs reads its target type, once the picked contacts return.
        if (relObjBean != null) {
            this.selectedBean = relObjBean;
            this.addObjWithFunc = selectedBean.objectWithFunc;
            ContactAction.startSelectLocalContact(this, selectedBean);//从手机通讯录选择
        }
    }

    @Override
    public void updateRelatedBpmComponentView(List<WorkflowInstanceVO> workflowInstanceList, int totalNumber, ComponentsRelatedParams params) {
        if (bpmContainer != null) {
            // Clears the section first so that repeated calls replace the workflow view instead of
            // stacking them. When the factory returns null the section stays empty, but the height
            // is still updated.
            bpmContainer.removeAllViews();
            BpmMViewArg arg = new BpmMViewArg();
            arg.putApiName(params.coreObjType.apiName)
                    .putObjectID(params.apiName)
                    .putOwnerID(String.valueOf(params.sortIndex))
                    .put("workflow_instance_list", workflowInstanceList)
                    .put("total_number", totalNumber);
            // The argument bag carries the workflow instances and total count under the keys
            // "workflow_instance_list" and "total_number", next to the IDs taken from params.
            BPMRelatedComMView view = BpmMViewFactories.createFactory().createRelatedComView(mActivity, arg);
            if (view != null) {
                bpmContainer.addView(view.getView());
            }
            updateListHeight();
        }
    }

    @Override
    public void updateRelatePriceBookComponentView(RelatedListComMView view) {
        // A null view leaves whatever the price book section already shows, because the section is
        // only cleared when there is a replacement.
        if(priceBookContainer != null && view != null){
            priceBookContainer.removeAllViews();
            priceBookContainer.addView(view.getView());
            updateListHeight();
        }
    }

    @Override
    public void updateRelatedUDOComponentView(GetRefObjResult refObjResult, ComponentsRelatedParams params) {
        if (udoContainer != null) {
            // Clears the tracked views together with the container, so activity results only reach
            // the lists currently on screen.
            this.relatedListViews.clear();
            udoContainer.removeAllViews();
            if (refObjResult.getRelatedRefObject() != null && !refObjResult.getRelatedRefObject().isEmpty()) {
                // A single ObjectData, built from an empty map plus the ID, name and describe API
                // name from params, describes the source record for every related list created
                // below.
                ObjectData data = new ObjectData(new HashMap());
                data.setId(params.apiName);
                data.setName(params.relatedListName);
                data.setObjectDescribeApiName(params.coreObjType.apiName);
                for (RefObjectEntity objectEntity : refObjResult.getRelatedRefObject()) {
                    // Views the factory cannot create come back null and are skipped, so the
                    // section may show fewer lists than the result holds.
                    RelatedListComMView relatedListComMView = ModelViewFactories.newDefaultFactory().createRelatedListView(mActivity, objectEntity.getComponent(), data, objectEntity.getObjectDescribe(), objectEntity.getRefTabObject());
                    if (relatedListComMView != null) {
                        this.relatedListViews.add(relatedListComMView);
                        udoContainer.addView(relatedListComMView.getView());
                    }
                }
            }
            // Runs even when the result has no related objects, which leaves the section empty.
            updateListHeight();
        }
    }

    @Override
    public void updateRelatedMailComponentView(EmailListInfo emailListInfo, List<String> emails) {
        // The listener below reads the sourceObjType and sourceDataId fields when the user clicks,
        // not when the view is built, and keeps the emails list passed in here.
        if (mailContainer != null) {
            mailContainer.removeAllViews();
            MailComponentView view = new MailComponentView(mActivity);
            view.bindEmailListInfo(emailListInfo);
            view.setClickListener(new MailComponentView.ClickListener() {
                @Override
                public void onAddMailClick() {
                    // The object type description fills the "no email" message, for example the
                    // description of the customer type on a customer record. It is empty when the
                    // source type is still unknown.
                    String name = sourceObjType == null ? "" : sourceObjType.description;
                    if (emails == null || emails.isEmpty()) {
                        ToastUtils.show(getString(R.string.no_email, name));
                    } else {
                        FSMailModel mailModel = MailController.buildMailModel(sourceDataId, sourceObjType, emails);
                        // Stores the new mail's uuid on the host detail activity before the mail
                        // page opens.
                        if(mActivity!=null && mActivity instanceof BaseDetailAct){
                            ((BaseDetailAct)mActivity).mMailUuid = mailModel.uuid;
                        }
                        // A loading view is passed only when the activity implements ILoadingView;
                        // otherwise null is passed.
                        ILoadingView iLoadingView = mActivity instanceof ILoadingView ? (ILoadingView) mActivity : null;
                        MailController.checkBindingAndOpen(mActivity, mailModel, iLoadingView);
                    }
                }

                @Override
                public void onMailItemClick(EmailListInfo.EmailDetail detail) {
                    // A null detail still opens the reader, with ID 0 and an empty subject and
                    // summary.
                    long id = 0;
                    String subject = "";
                    String summary = "";
                    if (detail != null) {
                        id = detail.getId();
                        subject = detail.getSubject();
                        summary = detail.getSummary();
                    }
                    MailController.startReadEmail(mActivity, id, subject, summary);
                }

                @Override
                public void onTotalCountClick() {
                    // Unlike onAddMailClick, this does not check emails before building the model
                    // and opening the mail list.
                    FSMailModel model = MailController.buildMailModel(sourceDataId, sourceObjType, emails);
                    mActivity.startActivity(MailListActivity.getIntent(mActivity, model));
                }
            });
            mailContainer.addView(view);
            updateListHeight();
        }
    }

    @Override
    public void updateApproveComponentView(GetApproveInstancesByObjectIdResult getApproveInstancesByObjectIdResult, String dataId, String objectType) {
        if(approveContainer != null){
            // Each call replaces the approval section with a new layout bound to the given data
            // ID, object type and result.
            approveContainer.removeAllViews();
            ApproveComponentLayout view = new ApproveComponentLayout(mActivity);
            view.setObjectInfo(dataId, objectType);
            view.setResult(getApproveInstancesByObjectIdResult);
            approveContainer.addView(view);
            updateListHeight();
        }
    }

    public void bindPresenter(RelationObjContract.Presenter presenter) {
        this.presenter = presenter;
    }

    protected CrmSourceObject buildSourceObject(RelationObjBean relationObjBean) {
        // Copies the source record's ID, type and data from the card. The contact and lead add
        // pages started in onActivityResult receive it.
        CrmSourceObject sourceObject = new CrmSourceObject();
        sourceObject.sourceID = relationObjBean.sourceDataId;
        sourceObject.sourceType = relationObjBean.sourceObjType;
        sourceObject.sourceData = relationObjBean.sourceData;
        return sourceObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Non-OK results return before anything else, including the forwarding at the end, so the
        // embedded related lists only ever see OK results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 255 comes from openSelectPage's generic select page, which returns the chosen IDs in the
        // intent.
        if (requestCode == 255) {
            List<String> selectedObjIdList = (List<String>) intent.getSerializableExtra("selected_obj_id_list");
            relateObjs(selectedObjIdList);
        }else if(requestCode == 237){
            // For 237 the IDs come from MultiProductPicker rather than from the returned intent.
            relateObjs(MultiProductPicker.getSelectedIdListLP());
        } else if (requestCode == 4660) {// 修改销售团队
            // Started by openSalesGroup; after the team changes, a reload of the card list is all
            // that is needed.
            presenter.updateObjs();
        } else if (requestCode == 254) {
            handleAddObjResult(intent);
        } else if (requestCode == 291) {
            if (presenter != null) {
                presenter.updateObjs();
            }
        } else if (requestCode == 1023) {// KEY_REQUEST_MP
            // Routes to the scan-add-lead page when the selected card is a lead card, and to the
            // contact add page otherwise. Both are started under 254, so their results go to
            // handleAddObjResult with the addObjWithFunc stored by toAddContactMP.
            if (intent != null) {
                LocalContactEntity serializable = (LocalContactEntity) intent.getSerializableExtra("local_contact");
                // Without an entity the image path is empty, and the contact fields are still
                // built from the null entity.
                String imagePath = serializable != null ? serializable.getMpPath() : "";
                if (selectedBean.objectType == ServiceObjectType.SalesClue) {
                    Intent addIntent = ScanAddLeadAct.getAddIntent(mActivity, serializable, ContactAction.FROMSOURCE.LEADLIST, buildSourceObject(selectedBean));
                    startActivityForResult(addIntent, 254);
                } else {
                    Intent addIntent = AddOrEditContactActivity.getAddIntent(mActivity, ContactUtils.buildUserDefineFields(serializable, imagePath), buildSourceObject(selectedBean));
                    if(selectedBean != null && selectedBean.sourceObjType == ServiceObjectType.Visit &&
                        selectedBean.sourceData instanceof VisitInfo &&
                        ! TextUtils.isEmpty(((VisitInfo) selectedBean.sourceData).visitSettingId)){
                        AddOrEditObjPreProcessUtil.attachHandlerToIntent(addIntent, new VisitPreProcessHandler());
                    }
                    startActivityForResult(addIntent, 254);
                    CrmLog.d(TAG, "KEY_REQUEST_MP 联系人：" + (serializable != null ? serializable.getName() : null));
                }
            }
        } else if (requestCode == 10935) {// 从通讯录导入联系人
            if (intent != null) {
                // The picked phone contacts are converted to import records, which
                // importAddressBooks sends in one batch.
                ArrayList serializableExtra = (ArrayList) intent.getSerializableExtra("result_data");
                List<ImportAddressBookInfo> importAddressBookInfos = ContactUtils.convertToImportInfos(serializableExtra);
                importAddressBooks(importAddressBookInfos);
            }
        } else if(requestCode == ManageInvoiceAct.REQUEST_CODE) {
            // 关联发票
            presenter.updateObjs();
        }

        // Every OK result, including codes already handled above, is passed to each embedded
        // related list view so that those components can react to pages they started themselves.
        if (relatedListViews != null && !relatedListViews.isEmpty()) {
            for (RelatedListComMView view : relatedListViews) {
                view.onActivityResult(requestCode, resultCode, intent);
            }
        }

    }

    private void importAddressBooks(List<ImportAddressBookInfo> importAddressBookInfos) {
        // Imports the picked contacts, then relates the returned contact IDs to the source record.
        // The loading indicator is dismissed on both success and error.
        showLoading();
        //客户的联系人，给客户id赋值
        String customerId = ObjRelationUtils.getCustomerId(selectedBean.sourceData);
        // When the source data yields a non-empty customer ID, each import record gets it;
        // otherwise the records are sent unchanged.
        if (!TextUtils.isEmpty(customerId)) {
            for (ImportAddressBookInfo importAddressBookInfo : importAddressBookInfos) {
                importAddressBookInfo.mCustomerID = customerId;
            }
        }
        WebApiExecutionCallbackWrapper<BatchImportAddressBookResult> writer
                = new WebApiExecutionCallbackWrapper<BatchImportAddressBookResult>(BatchImportAddressBookResult.class) {
            @Override
            public void showToast(String errorMsg) {
                dismissLoading();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void handleResult(BatchImportAddressBookResult result) {
                dismissLoading();
                // The import-success toast shows before relating starts, so a later relation error
                // shows as a second toast.
                ToastUtils.show(getString(R.string.import_contacts_success));
                if (result != null && result.mContactIDs != null) {
                    relateObjs(result.mContactIDs);
                } else {
                    ToastUtils.show("关联失败");
                }
            }

            @Override
            public TypeReference<WebApiResponse<BatchImportAddressBookResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<BatchImportAddressBookResult>>() {
                };
            }
        };
        ContactService.batchImportAddressBook(importAddressBookInfos, writer);
    }

    /**
     * A null or empty ID list skips the request and only reloads the list. Otherwise the IDs are
     * related to the fragment's source record under the selected card's type, and the list is
     * reloaded on success. No loading indicator is shown here, and an error only shows a toast.
     */
    private void relateObjs(final List<String> objList) {
        if (objList != null && objList.size() > 0) {
            WebApiExecutionCallbackWrapper<SetObjectRelationResult> writer
                    = new WebApiExecutionCallbackWrapper<SetObjectRelationResult>(SetObjectRelationResult.class) {
                @Override
                public void showToast(String errorMsg) {
                    ToastUtils.show(errorMsg);
                }

                @Override
                public void handleResult(SetObjectRelationResult result) {
                    ToastUtils.show("关联成功");
                    // The change hook gets the newly related IDs and an empty list of existing
                    // ones.
                    onRelatedObjsChanged(selectedBean.objectType, objList, new ArrayList<String>());
                    // A customer record gains opportunity, order, return order, payment or refund
                    // relations here, and in that case the whole detail refreshes before the list
                    // reload.
                    if (selectedBean.sourceObjType == ServiceObjectType.Customer
                            && (selectedBean.objectType == ServiceObjectType.Opportunity
                               || selectedBean.objectType == ServiceObjectType.Order
                               || selectedBean.objectType == ServiceObjectType.ReturnOrder
                               || selectedBean.objectType == ServiceObjectType.Payment
                               || selectedBean.objectType == ServiceObjectType.Refund)) {
                        ((CustomerDetailPresenter) presenter).refreshAllDetailData();
                    }
                    presenter.updateObjs();
                }
            };
            ObjRelationService.setRelationToObjects(sourceObjType, sourceDataId, selectedBean.objectType, objList, true, writer);
        } else {
            presenter.updateObjs();
        }
    }

    /**
     * Shows or hides nothing unless the host activity implements ILoadingView, so calls are
     * harmless on other hosts.
     */
    protected void showLoading() {
        if (mActivity instanceof ILoadingView) {
            ((ILoadingView) mActivity).showLoading();
        }
    }

    protected void dismissLoading() {
        if (mActivity instanceof ILoadingView) {
            ((ILoadingView) mActivity).dismissLoading();
        }
    }

    protected void handleAddObjResult(Intent data) {
        // For N2N relations, the newly created record returned as "dataID" is related directly. An
        // empty ID does nothing, not even a reload. Other relation types only refresh the view.
        if (addObjWithFunc.relationType == ObjectRelationType.N2N.key) {
            // 直接跟当前新建的对象形成关联关系
            final List<String> objIds = new ArrayList<>();
            String dataId = data.getStringExtra("dataID");
            if (!TextUtils.isEmpty(dataId)) {
                objIds.add(dataId);
                showLoading();
                WebApiExecutionCallbackWrapper<SetObjectRelationResult> writer
                        = new WebApiExecutionCallbackWrapper<SetObjectRelationResult>(SetObjectRelationResult.class) {
                    @Override
                    public void showToast(String errorMsg) {
                        dismissLoading();
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    public void handleResult(SetObjectRelationResult result) {
                        dismissLoading();
                        ToastUtils.show("关联成功");
                        // The type comes from addObjWithFunc, because toAddObj sets only that
                        // field and selectedBean may still refer to an earlier card.
                        onRelatedObjsChanged(ServiceObjectType.valueOf(addObjWithFunc.type), objIds, new ArrayList<String>());
                        presenter.updateObjs();
                    }
                };
                ObjRelationService.setRelationToObjects(sourceObjType, sourceDataId, ServiceObjectType.valueOf(addObjWithFunc.type), objIds, true, writer);
            }
        } else { // 重新加载整个页面
            // A customer source with one of the five listed target types refreshes the whole
            // detail instead of just the card list. When the presenter is not a
            // CustomerDetailPresenter, neither refresh happens.
            if (sourceObjType == ServiceObjectType.Customer && (addObjWithFunc.type == ServiceObjectType.Opportunity.value
                    || addObjWithFunc.type == ServiceObjectType.Order.value || addObjWithFunc.type == ServiceObjectType.ReturnOrder.value
                    || addObjWithFunc.type == ServiceObjectType.Payment.value || addObjWithFunc.type == ServiceObjectType.Refund.value)) {
                if (presenter instanceof CustomerDetailPresenter) {
                    ((CustomerDetailPresenter) presenter).refreshAllDetailData();
                }
            } else {
                presenter.updateObjs();
            }

        }
    }

    // 关联关系变化后的回调，供子类覆盖
    protected void onRelatedObjsChanged(ServiceObjectType relatedObjType, List<String> objList, List<String> existedObjs) {

    }

    //==================================显示/隐藏刷新逻辑==========================================
    @Override
    public void onResume() {
        super.onResume();
        // Replays one deferred reload, clearing the flag first so that the next resume does not
        // repeat it.
        if (pendingUpdate) {
            pendingUpdate = false;
            presenter.updateObjs();
        }
    }

    private void onRelationChanged() {
        // While paused, the reload is deferred to onResume. When the fragment is neither paused
        // nor safe for UI work, the event is dropped.
        if (isPaused()) {
            pendingUpdate = true;
        } else {
            if (isUiSafe()) {
                presenter.updateObjs();
            }
        }
    }

    @Override
    protected List<ISubscriber> getSubscribers() {
        // Adds two main-thread subscribers to the base class's list. Relating and unrelating
        // events both end in onRelationChanged.
        List<ISubscriber> subscribers = super.getSubscribers();
        subscribers.add(new MainSubscriber<RelationObjEvent>() {
            @Override
            public void onEventMainThread(RelationObjEvent event) {
                onRelationChanged();
            }
        });
        subscribers.add(new MainSubscriber<UnRelationObjEvent>() {
            @Override
            public void onEventMainThread(UnRelationObjEvent event) {
                onRelationChanged();
            }
        });
        return subscribers;
    }

    public void refreshObjs() {
        // Unlike most reload paths in this class, this one checks for a null presenter first.
        if (presenter != null)
            presenter.updateObjs();
    }

    public void openSalesGroup(RelationObjBean bean) {
        // Records the sales-group action for tracking, then opens the page with the card's merged
        // auth list under 4660, which onActivityResult answers with a reload.
        BizHelper.trackDetailAction(bean.sourceObjType, BizAction.SalesGroup, bean.sourceDataId);
        Intent intent = SalesGroupActivity.getIntent(mActivity, bean.sourceDataId, bean.sourceObjType, bean.objectWithFunc.authDataList);
        startActivityForResult(intent, 4660);
    }

    public void openInvoice(RelationObjBean bean) {
        // Opens the invoice manager for the source record with the invoice type, under
        // ManageInvoiceAct.REQUEST_CODE so that the list reloads on return.
        startActivityForResult(ManageInvoiceAct.getIntent(mActivity, ManageInvoiceAct.class, bean.sourceDataId, ServiceObjectType.Invoice, ""), ManageInvoiceAct.REQUEST_CODE);
    }

    public void openAddress(RelationObjBean bean) {
        // Opened without a result code, so returning from the address page triggers no reload
        // here.
        Intent intent = ManageAddressAct.getIntent(mActivity, bean.sourceDataId, bean.sourceDataName);
        startActivity(intent);
    }

    public void openAttachments(List<FileInfo> dataList) {
        // Maps the source type to an attachment source. Types not listed keep CUSTOMER, so a
        // Customer source and, for example, an Invoice source both use CUSTOMER, while a Contract
        // source uses CONTRACT.
        if (currentBean != null) {
            AttachSrc src = AttachSrc.CUSTOMER;
            if (this.currentBean.sourceObjType == ServiceObjectType.Contract) {
                src = AttachSrc.CONTRACT;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.MarketingEvent) {
                src = AttachSrc.MARKET_ACTIVITY;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Product) {
                src = AttachSrc.PRODUCT;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Opportunity) {
                src = AttachSrc.OPPORTUNITY;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Bill) {
                src = AttachSrc.BILL;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Competitor) {
                src = AttachSrc.COMPETITOR;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Contact) {
                src = AttachSrc.CONTACT;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.SalesClue) {
                src = AttachSrc.LEAD;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.SaleAction) {
                src = AttachSrc.SALES_STEP;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Payment) {
                src = AttachSrc.PAYMENT;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Refund) {
                src = AttachSrc.REFUND;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Order) {
                src = AttachSrc.ORDER;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.ReturnOrder) {
                src = AttachSrc.RETURN_ORDER;
            }else if(this.currentBean.sourceObjType == ServiceObjectType.VisitAction) {
                src = AttachSrc.VISIT_ACTION;
            } else if (this.currentBean.sourceObjType == ServiceObjectType.Inventory) {
                src = AttachSrc.INVENTORY;
            } else if(this.currentBean.sourceObjType == ServiceObjectType.Visit){
                src = AttachSrc.VISIT;
            }

            // Write access comes from CustomerUtils.hasAttachAuth for the current card, and the
            // shown files are passed as the initial list.
            Intent intent = CrmDetailAttachAct.getIntent(mActivity,
                    this.currentBean.sourceDataId,
                    src,
                    CustomerUtils.hasAttachAuth(currentBean),
                    true,
                    (ArrayList) dataList);
            // 291 makes onActivityResult reload the list after the attachment page closes.
            startActivityForResult(intent, 291);
        }
    }

    @Override
    public void hideBPMFooter() {
        // Only empties the section; the container stays in the footer so a later update can fill
        // it again.
        if(bpmContainer != null){
            bpmContainer.removeAllViews();
        }
    }

    @Override
    public void hideUDOFooter() {
        // Empties the view but leaves relatedListViews as it is, so those views still receive
        // activity results until the next update rebuilds the list.
        if(udoContainer != null){
            udoContainer.removeAllViews();
        }
    }

    @Override
    public void hideMailFooter(){
        // Removes the mail view and its click listener together with it.
        if(mailContainer != null){
            mailContainer.removeAllViews();
        }
    }

    @Override
    public void setAddObjectWithFunc(ObjectWithFunc objectWithFunc) {
        addObjWithFunc = objectWithFunc;
    }

    @Override
    public int getAddRequestCode() {
        return 254;
    }
}
