/*
 * Drives the contact detail screen: one instance is the presenter for the main detail view, the
 * related-object card list and the other-info view. A detail request caches the contact and its
 * permission, custom-field and relation data in fields shared with the base class, and then
 * optionally starts component, relation and log refreshes. Menu actions such as discuss, sales
 * record, schedule, share, invalidate, delete and change owner read the cached contactInfo, so
 * they rely on a successful load first. Discuss and sales record share one flow: currentTab
 * records which action began it, loadTeamMembers runs, and onTeamMembersSelected then dispatches
 * on currentTab.
 */
package com.sybefen.plugin.crm.contact.presenters;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectTeamMemData;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxdblib.beans.CRMContact;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionMessageTemp;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogListForMobileResult;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.commondetail.contract.OtherInfoContract;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseCommonMenuPresenter;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.contact.beans.GetContactInfoResult;
import com.sybefen.plugin.crm.contact.contracts.ContactDetailContract;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.crm_discuss.CrmDiscussHelper;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.relationobj.ObjRelationUtils;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.remind.CrmRemindHelper;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields such as activity, cardListView, otherInfoView, currentTab, authDataList and
 * relatedObjects are assigned here but not declared, so they come from BaseCommonMenuPresenter and
 * are shared with its logic.
 */
public class ContactDetailPresenter extends BaseCommonMenuPresenter implements OtherInfoContract.Presenter, ContactDetailContract.Presenter, RelationObjContract.Presenter {
    /**
     * Passed unchanged to ContactService.getContactInfo on every refresh.
     */
    private boolean withDetail;
    /**
     * Id of the contact shown; it is used as the key for every service call and is also handed to
     * the base constructor.
     */
    private String objectId;

    private ContactDetailContract.View view;
    /**
     * Stays null until the first successful detail response and is replaced on each later one;
     * most menu actions dereference it directly.
     */
    private ContactInfo contactInfo;

    /**
     * Stores all references before registering itself on each view, so any view callback already
     * finds them set; no network work starts until start() is called.
     */
    public ContactDetailPresenter(BaseActivity activity, String objectId, boolean withDetail,
                                  ContactDetailContract.View view,
                                  RelationObjContract.CardListView cardListView,
                                  OtherInfoContract.View otherInfoView) {
        super(objectId);

        this.activity = activity;
        this.objectId = objectId;
        this.withDetail = withDetail;

        this.view = view;
        this.cardListView = cardListView;
        this.otherInfoView = otherInfoView;

        cardListView.setPresenter(this);
        this.view.setPresenter(this);
        otherInfoView.setPresenter(this);
    }

    @Override
    public void start() {
        // The first load passes isShowError true, so a failed request reports its message through
        // view.showErrorInfo.
        refreshAllDetailData();//获取详情等数据
    }

    //下拉刷新 刷新详情数据
    @Override
    public void pullToRefreshDetail() {
        // Same follow-up refreshes as a full load, but with isShowError false, so a failed pull
        // only ends the refresh indicator and hides loading.
        refreshDetail(true, true, true, false);
    }

    @Override
    public void refreshAllDetailData() {
        refreshDetail(true, true, true, true);
    }

    @Override
    public void refreshComponentInfos() {
        // Mail components are fetched after the base component refresh, each time components are
        // refreshed.
        super.refreshComponentInfos();
        getRelatedMailComponents();
    }

    /**
     * The three isRefresh flags choose which follow-up requests run after a successful load; for
     * example recover() passes (false, false, true, false) to reload only the log list.
     */
    @Override
    public void refreshDetail(boolean isRefreshComp, boolean isRefreshRelation, boolean isRefreshOtherInfo, boolean isShowError) {
        // When offline, the pull indicator is still completed so it does not keep spinning, and no
        // request is sent.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.onPullToRefreshComplete();
            return;
        }
        // Casts the view to BaseDetailAct; the loading dialog is skipped during a pull because the
        // pull indicator is already showing.
        if (!((BaseDetailAct) view).mPullToRefresh) view.showLoading();
        // Timing session for the contact detail load: started before the request, ended on success
        // or closed with an error tick on failure.
        UeEventSession eventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getDetailKey(ServiceObjectType.Contact));
        eventSession.startTick();
        ContactService.getContactInfo(objectId, withDetail, new WebApiExecutionCallbackWrapper<GetContactInfoResult>(GetContactInfoResult.class) {
            @Override
            public void failed(WebApiFailureType type, int code, String msg) {
                eventSession.errorTick(ErrorType.newInstance(code, type.getDetailFailDesc()));
                view.onPullToRefreshComplete();
                view.dismissLoading();
                view.showErrorInfo(isShowError, msg);
            }

            @Override
            public void handleResult(GetContactInfoResult result) {
                eventSession.endTick();
                view.onPullToRefreshComplete();
                view.dismissLoadingDelay();
                // The shared fields are written before the follow-ups run, because
                // loadObjectRelations reads relatedObjects and authDataList; when the result or
                // its contact is null only a no-data toast appears and the earlier cached values
                // stay.
                if (result != null && result.mContactInfo != null) {
                    contactInfo = result.mContactInfo;
                    authDataList = result.mAuthList;
                    userDefinedFields = result.mUserDefinedFields;
                    userDefinedFieldData = result.mUserDefineFieldDatas;
                    relatedObjects = result.mObjectRelations;
                    view.updateUI(result.mContactInfo, result.mUserDefinedFields, result.mUserDefineFieldDatas, result.mAuthList);
                    if (isRefreshComp) refreshComponentInfos();
                    if (isRefreshRelation) loadObjectRelations();
                    if (isRefreshOtherInfo) updateOtherInfos();
                } else {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                }
            }
        });
    }

    @Override
    public void updateObjs() {
        loadObjectRelations();
    }

    /**
     * Runs only after a detail response has filled relatedObjects; before that it sends nothing.
     */
    private void loadObjectRelations() {
        if (relatedObjects != null) {
            ObjRelationService.loadObjectRelationLists(ServiceObjectType.Contact.value, objectId, ObjRelationUtils.toListParams(relatedObjects),
                    new WebApiExecutionCallback<GetObjectRelationListsResult>() {
                        @Override
                        public void completed(Date expressionTime, final GetObjectRelationListsResult objectRelationsResult) {
                            handleRelations(expressionTime, objectRelationsResult);
                        }

                        // Gives the callback the generic response type used to parse the server
                        // reply; getTypeReferenceFHE supplies the plain result class.
                        public TypeReference<WebApiResponse<GetObjectRelationListsResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetObjectRelationListsResult>>() {
                            };
                        }

                        @Override
                        public Class<GetObjectRelationListsResult> getTypeReferenceFHE() {
                            return GetObjectRelationListsResult.class;
                        }

                        public void handleRelations(Date expressionTime, GetObjectRelationListsResult objectRelationsResult) {
                            // Sales record times are formatted against the server-supplied
                            // expressionTime before the card list is updated.
                            CrmUtils.formatSaleRecordTimes(expressionTime, objectRelationsResult);
                            // contactInfo can still be null here, so the name falls back to an
                            // empty string.
                            cardListView.updateObjsView(ServiceObjectType.Contact, objectId, contactInfo, contactInfo == null ? "" : contactInfo.mName, relatedObjects, authDataList, objectRelationsResult);
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                            ToastUtils.show(errorMessage);
                        }
                    });
        }
    }

    @Override
    public void updateOtherInfos() {
        // Requests the log list for this contact with the fixed arguments 2 and 0L, and passes the
        // result straight to the other-info view.
        if (objectId != null) {
            CrmCommonService.getLogListForMobile(objectId, ServiceObjectType.Contact, 2, 0L, new WebApiExecutionCallbackWrapper<GetLogListForMobileResult>(GetLogListForMobileResult.class) {
                @Override
                public void showToast(String msg) {
                    ToastUtils.show(msg);
                }

                @Override
                public void handleResult(GetLogListForMobileResult data) {
                    otherInfoView.updateOtherInfosView(data);
                }
            });
        }
    }

    @Override
    public void sendSalesRecord() {
        super.sendSalesRecord();
        // Marks the flow as sales record, so that once team members are picked,
        // onTeamMembersSelected takes the second branch.
        currentTab = 2;
        loadTeamMembers(ServiceObjectType.Contact, objectId, view);
    }

    @Override
    protected void onTeamMembersSelected(SelectTeamMemData teamMemData) {
        super.onTeamMembersSelected(teamMemData);
        // Branch 1 (set by discuss) starts a discussion with the picked member ids, and branch 2
        // (set by sendSalesRecord) builds a sales record feed; any other value leaves only the
        // base handling.
        if (currentTab == 1) {
            CrmDiscussData data = buildDiscussData();
            CrmDiscussHelper.startDiscussWithIds(CrmDiscussMsgHelper.CrmDiscussT.Contact, activity, new CrmDiscussConfig(CrmDiscussType.CONTACT, data.getCrmId()), data, teamMemData.getIds());
        } else if (currentTab == 2) {
            ArrayList<FeedExResForCrmWrapper> crmWrappers = new ArrayList<FeedExResForCrmWrapper>();
            FeedExResForCrmData crmData = new FeedExResForCrmData();
            // The feed uses mShowName, while schedule() uses mName.
            crmData.mName = contactInfo.mShowName;
            crmData.mContent = "这是一条crm联系人";
            crmData.mTeamData = teamMemData;
            crmWrappers.add(new FeedExResForCrmWrapper(objectId, crmData, CoreObjType.Contact));
            // The customer feed is added to the same wrapper list before it is handed to the
            // general sales record sender.
            CrmCommonAction.addCustomerFeed(crmWrappers, contactInfo);
            Shell.sendSalesRecordGeneral(activity, crmWrappers);
        }
    }

    @Override
    public void schedule() {
        super.schedule();
        ArrayList<FeedExResForCrmWrapper> crmWrappers = new ArrayList<FeedExResForCrmWrapper>();
        FeedExResForCrmData crmData = new FeedExResForCrmData();
        crmData.mName = contactInfo.mName;
        crmData.mContent = "这是一条crm联系人";
        crmWrappers.add(new FeedExResForCrmWrapper(objectId, crmData, CoreObjType.Contact));
        Shell.sendScheduleGeneral(activity, crmWrappers);
    }

    @Override
    public void telephone() {
        super.telephone();
        // Phone numbers come only from the custom-field values cached by the last detail load.
        view.showCallDialog(ServiceObjectType.Contact, CustomFieldUtils.getPhoneValues(ServiceObjectType.Contact, userDefinedFieldData));
    }

    @Override
    public void email() {
        super.email();
        // Standard contact emails come first, then custom-field emails; a null source is skipped
        // and duplicates are kept.
        List emails = new ArrayList();
        List<String> emailList = ContactUtils.getEmailList(contactInfo);
        if (emailList != null)
            emails.addAll(emailList);
        List<String> emailValues = CustomFieldUtils.getEmailValues(ServiceObjectType.Contact, userDefinedFieldData);
        if (emailValues != null)
            emails.addAll(emailValues);
        view.showEmailDialog(ServiceObjectType.Contact, emails);
    }

    @Override
    public void discuss() {
        super.discuss();
        // Marks the flow as discussion for onTeamMembersSelected.
        currentTab = 1;
        loadTeamMembers(ServiceObjectType.Contact, objectId, view);
    }

    /**
     * Needs a loaded contactInfo; builds the discussion payload from the display name, display
     * post and customer name, then lets the helper add customer details.
     */
    public CrmDiscussData buildDiscussData() {

        CrmDiscussData data = new CrmDiscussData(objectId, contactInfo.mShowName);
        data.setContactData(contactInfo.mShowPost, contactInfo.mShowCustomerName);
        CrmDiscussHelper.fillCustomerInfo(contactInfo, data);
        return data;
    }

    @Override
    public void remindStep1() {
        super.remindStep1();
        // First half of the reminder flow; remindStep2 receives the resulting Intent.
        CrmRemindHelper.openRemindList(activity);
    }

    @Override
    public void remindStep2(Intent intent) {
        super.remindStep2(intent);
        // Saves the reminder carried in the returned Intent against this contact.
        CrmRemindHelper.saveRemind(activity, intent, objectId, ServiceObjectType.Contact);
    }

    @Override
    public void shareStep1() {
        ContactAction.openContactShell(activity);
    }

    @Override
    public void shareStep2(Activity activity, SessionListRec sessionListRec) {
        // Does nothing unless a session was chosen and the helper allows sending to it.
        if (sessionListRec != null && CrmDiscussHelper.canSendMessage(sessionListRec)) {
            final String userid = Shell.getEmployeeId();
            int senderId = Integer.parseInt(userid);
            // The message is typed "CRMContact" and addressed to the chosen session and its target
            // user.
            final SessionMessageTemp messageTemp = new SessionMessageTemp();
            messageTemp.setMessageType("CRMContact");
            messageTemp.setSenderId(senderId);
            messageTemp.setSessionid(sessionListRec.getSessionId());
            messageTemp.setTargetUserId(sessionListRec.getTargetUserId());

            CRMContact contact = new CRMContact();
            contact.setCompany(contactInfo.mCompany);
            contact.setContactId(contactInfo.mContactID);
            contact.setName(contactInfo.mName);
            contact.setPicture(contactInfo.mPicturePath);
            contact.setPost(contactInfo.mPost);
            contact.setDepartment(contactInfo.mDepartment);
            String userName = "";
            // When the employee id cannot be parsed, or no user is found, the sender name stays an
            // empty string and a warning is logged.
            try {
                User user = Shell.getUser(Integer.parseInt(Shell.getEmployeeId()));
                if (user != null)
                    userName = user.getName();
            } catch (NumberFormatException e) {
                CrmLog.w("ContactInfoAct.java", "wrong user id");
            }
            contact.setSenderName(userName);
            contact.setMobile(contactInfo.mMobile);
            messageTemp.setCrmContact(contact);
            // The message is sent through the presenter's own activity rather than the activity
            // parameter.
            Shell.sendMsgToSession(this.activity, sessionListRec, 2, messageTemp);

            ToastUtils.show("共享联系人成功");
        }
    }

    @Override
    public void abolish() {
        super.abolish();
        // The listener shows loading on start and hides it on both success and failure.
        CrmCommonAction.invalidateObject(activity, ServiceObjectType.Contact, contactInfo.mContactID, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                // On success the cached contact gets status 99 and is written to the local contact
                // store before the page closes.
                contactInfo.mStatus = 99;
                DataManager.getInstance().getContactDataManager().updateData(contactInfo);
                ToastUtils.show(activity.getString(R.string.disable_succ));
                view.pageFinish(CrmCommonOpsEnum.abolish);
            }

            @Override
            public void onFail(String info) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.disable_fail) + info);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }


    @Override
    public void recover() {
        super.recover();
        // Unlike the other operations this one is given the view rather than the activity, and its
        // onStart shows nothing.
        CrmCommonAction.restoreObject(view, ServiceObjectType.Contact, contactInfo.mContactID, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                // A successful restore reloads the detail and only the log list, without
                // re-fetching components or relations.
                refreshDetail(false, false, true, false);
            }

            @Override
            public void onFail(String info) {
                ToastUtils.show(info);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void delete() {
        super.delete();
        CrmCommonAction.deleteObject(activity, ServiceObjectType.Contact, contactInfo.mContactID, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                // A deleted contact is removed from the local store and the deletion is announced
                // by contact id before the page closes.
                DataManager.getInstance().getContactDataManager().removeData(contactInfo);
                ContactAction.notifyContactDeleted(contactInfo.mContactID);
                ToastUtils.show(activity.getString(R.string.delete_succ));
                view.pageFinish(CrmCommonOpsEnum.delete);
            }

            @Override
            public void onFail(String info) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.delete_fail) + info);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public void save2Local() {
        // Hands the cached contact, which may still be null, to the local save action.
        ConnectUserAction.addContactInfo(activity, contactInfo);
    }

    @Override
    public void save2Mine(final int sourceOfContact) {
        // Does nothing before a contact is loaded; when offline it shows the network toast and
        // returns before showing loading.
        if (contactInfo != null) {
            if (CrmUtils.isNetworkUnavailable()) {
                CrmUtils.showNetInvalidToast();
                return;
            }
            view.showLoading();
            UeEventSession eventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Contact));
            eventSession.startTick();
            // Creates the contact from the cached custom-field data, the given source value and
            // this object id; the fourth argument is null.
            ContactService.addContact(userDefinedFieldData, sourceOfContact, objectId, null, new WebApiExecutionCallback<AddContactResult>() {
                @Override
                public void completed(Date expressionTime, AddContactResult data) {
                    handleAddResult(expressionTime, data);
                }

                public TypeReference<WebApiResponse<AddContactResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<AddContactResult>>() {
                    };
                }

                @Override
                public Class<AddContactResult> getTypeReferenceFHE() {
                    return AddContactResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    eventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                    // The base failure handling runs first, then loading is hidden and the error
                    // message is shown.
                    super.failed(failureType, errorCode, errorMessage);
                    view.dismissLoading();
                    ToastUtils.show(errorMessage);
                }

                public void handleAddResult(Date expressionTime, AddContactResult result) {
                    eventSession.endTick();
                    view.dismissLoading();
                    ToastUtils.show("保存联系人成功");
                    // After a successful add the whole activity closes.
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void changeOwnerStep1() {
        super.changeOwnerStep1();
        // Owner selection starts from the current owner id; the chosen owner, department and team
        // come back through changeOwnerStep2.
        CrmCommonAction.chooseOwner(activity, contactInfo.mOwnerID);
    }

    @Override
    public void changeOwnerStep2(int addOwnerId, int ownDepartId, List<Integer> teamIds, int type) {
        super.changeOwnerStep2(addOwnerId, ownDepartId, teamIds, type);
        CrmCommonAction.addObjectData(activity, ServiceObjectType.Contact, objectId, addOwnerId, ownDepartId, teamIds, type, new CrmCommonAction.CommonOpsListner() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                // After a successful owner change the contact is removed from the local store and
                // the page closes.
                DataManager.getInstance().getContactDataManager().removeData(contactInfo);
                ToastUtils.show(activity.getString(R.string.change_owner_succ));
                view.pageFinish(CrmCommonOpsEnum.changeOwner);
            }

            @Override
            public void onFail(String info) {
                view.dismissLoading();
                ToastUtils.show(activity.getString(R.string.change_owner_fail) + info);
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }

    @Override
    public void onDiscussChooseResult(Intent data) {
        super.onDiscussChooseResult(data);
        // Expects the chosen session under the "sessioninfo" extra and sends the discussion
        // payload to it.
        SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
        //发送消息到该成员群
        CrmDiscussData discussData = buildDiscussData();
        if (!CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.Contact, activity, sessionListRec, discussData)) {
            // A false return from sendToSession is reported only with a toast.
            ToastUtils.show("发送失败");
        }
    }

    @Override
    public int getDiscussRequestCode() {
        // Request code that identifies the discussion-choice result for this object type.
        return CrmDiscussMsgHelper.CrmDiscussT.Contact.getRequestCode();
    }

    @Override
    public BaseDetailContract.View getDetailView() {
        return view;
    }

    @Override
    public ComponentsRelatedParams getComponentsRelatedParams() {
        ComponentsRelatedParams params = new ComponentsRelatedParams();
        params.coreObjType = CoreObjType.Contact;
        // apiName is set to the contact id; before a load, the list name is null and sortIndex is
        // 0, otherwise they are the display name and owner id.
        params.apiName = objectId;
        params.relatedListName = contactInfo == null ? null : contactInfo.mShowName;
        params.sortIndex = contactInfo == null ? 0 : contactInfo.mOwnerID;
        return params;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Contact;
    }

    @Override
    public CrmObjectSelectConfig.Builder sourceTypeCreateBuilder(RelationObjBean relationObjBean) {
        CrmObjectSelectConfig.Builder builder;
        // Before a load an empty builder is returned; otherwise the builder is preset with the
        // contact's customer id and name.
        if (contactInfo == null) {
            builder = new CrmObjectSelectConfig.Builder();
        } else {
            builder = ObjRelationUtils.buildCustomerSelectConfig(ServiceObjectType.Contact, contactInfo.mCustomerID, contactInfo.mCustomerName);
        }
        return builder;
    }

    @Override
    public List<String> getCrmObjectEmails() {
        // Adds to the list returned by the base class instead of creating a new one; contact
        // emails come first, then custom-field emails.
        List emails = super.getCrmObjectEmails();
        List<String> emailList = ContactUtils.getEmailList(contactInfo);
        if (emailList != null)
            emails.addAll(emailList);
        List<String> emailValues = CustomFieldUtils.getEmailValues(ServiceObjectType.Contact, userDefinedFieldData);
        if (emailValues != null)
            emails.addAll(emailValues);
        return emails;
    }

    @Override
    public void lock() {
        super.lock();
        // Only the lock action runs here; the cached detail is not reloaded.
        CrmCommonAction.lockMetaData(activity);
    }

    @Override
    public void unLock() {
        super.unLock();
        // Only the unlock action runs here; the cached detail is not reloaded.
        CrmCommonAction.unlockMetaData(activity);
    }
}
