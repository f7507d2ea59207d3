/*
 * Static helpers that run common CRM record operations from a screen: picking a new owner, sending
 * a change-owner request, deleting, voiding and restoring records, checking add permission, adding
 * customer entries to a feed list, opening copy screens, choosing a record type, starting a
 * smart-form add, and locking or unlocking metadata. Most network operations follow the same
 * order: validate the arguments, optionally show a confirm dialog, call the listener's onStart,
 * send the request through CrmCommonService with a WebApiExecutionCallbackWrapper, then report
 * onSuccess or onFail. Several requests are timed with a UeEventSession: startTick before the
 * call, endTick on success, errorTick on failure. The class keeps no mutable state; everything
 * passes through method arguments and anonymous callbacks.
 */
package com.sybefen.plugin.crm.basic_setting.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.actions.AddSmartFormAction;
import com.mibetra.fs.metadata.actions.IAddSmartFormContext;
import com.mibetra.fs.metadata.actions.MetaDataLockAction;
import com.mibetra.fs.metadata.actions.MetaDataUnLockAction;
import com.mibetra.fs.metadata.actions.MetaLockContext;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmData;
import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.LoadingView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbCmnConfig;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightListForListResult;
import com.sybefen.plugin.crm.basic_setting.event.RecoverOpsEvent;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.contract.IUDFDataCopyAction;
import com.sybefen.plugin.crm.commondetail.contract.ObjectDataCopyAction;
import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseTabUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmCommonAction {

    /**
     * Used only as the tag argument to the RunTimeParamCheckUtil checks in chooseRecordType and
     * startSmartFormAdd.
     */
    private static final String TAG = CrmCommonAction.class.getSimpleName();

    /**
     * Delegates with no earlier owners, so the employee picker excludes only the current owner.
     */
    public static void chooseOwner(final FragmentActivity activity, final int currentOwnerID) {
        chooseOwnerExcluding(activity, currentOwnerID, null);
    }

    /**
     * Builds the list of employee IDs the picker must hide, then opens the picker. For example,
     * oldOwnerIDs {5, 7} with currentOwnerID 9 gives {5, 7, 9}. A null or empty oldOwnerIDs gives
     * {9}. Duplicates are not removed. A null activity does nothing. No result is returned here;
     * this method only opens the picker.
     */
    public static void chooseOwnerExcluding(final FragmentActivity activity, final int currentOwnerID, final int[] oldOwnerIDs) {
        if (activity != null) {
            int[] excludedIDs;
            if (oldOwnerIDs != null && oldOwnerIDs.length != 0) {
                // Arrays.copyOf makes a new array one slot longer, so the caller's array is not
                // changed. The extra slot starts as zero and is filled with the current owner on
                // the next line.
                excludedIDs = Arrays.copyOf(oldOwnerIDs, oldOwnerIDs.length + 1);
                excludedIDs[excludedIDs.length - 1] = currentOwnerID;
            } else {
                excludedIDs = new int[] { currentOwnerID };
            }
            // The numeric constant and the two boolean flags are passed to the picker exactly as
            // written. The title comes from the change_owner string resource.
            Shell.selectEmployeesSimple(activity, 13065, activity.getString(R.string.change_owner), false, true, excludedIDs);
        }
    }

    /**
     * Forwards to addObjectDataWithTags with null tags. The request sent is
     * CrmCommonService.changeOwner.
     */
    public static void addObjectData(final FragmentActivity activity, final ServiceObjectType serviceObjectType, final String name, final int customerID, final int contactID, final List<Integer> followerIDs, final int ownerID, final CommonOpsListner commonOpsListner) {
        addObjectDataWithTags(activity, serviceObjectType, name, customerID, contactID, followerIDs, ownerID, null, commonOpsListner);
    }

    /**
     * Does nothing at all, and never calls the listener, unless activity and type are non-null,
     * name is non-empty, customerID is positive and a listener is given. contactID, followerIDs,
     * ownerID and tags are passed on without checks.
     */
    public static void addObjectDataWithTags(final FragmentActivity activity, final ServiceObjectType serviceObjectType, final String name, final int customerID, final int contactID, final List<Integer> followerIDs, final int ownerID, List<String> tags, final CommonOpsListner commonOpsListner) {
        if (activity != null && serviceObjectType != null && !TextUtils.isEmpty(name) && customerID > 0 && commonOpsListner != null) {
            // onStart fires before the request is sent. The callback below later reports onFail or
            // onSuccess.
            commonOpsListner.onStart();
            // The timing session is keyed by object type through
            // SFAAvbTickConfig.getChangeOwnerKey. It must be started before the request so that
            // endTick or errorTick in the callback closes it.
            final UeEventSession ueEventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getChangeOwnerKey(serviceObjectType));
            ueEventSession.startTick();
            CrmCommonService.changeOwner(serviceObjectType, name, customerID, contactID, followerIDs, ownerID, tags, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    // The failure is recorded with the server error code and the detailed failure
                    // description before the listener gets the plain error message.
                    ueEventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                    commonOpsListner.onFail(errorMessage);
                }

                @Override
                public void handleResult(Object result) {
                    ueEventSession.endTick();
                    commonOpsListner.onSuccess();
                }
            });
        }
    }

    /**
     * Asks for confirmation first. Nothing is sent, and the listener is not called, unless the
     * positive button is pressed. The prompt text is built from the type's description field.
     * Unlike the void paths, no timing session is recorded.
     */
    public static void deleteObject(final FragmentActivity activity, final ServiceObjectType serviceObjectType, final String objectID, final CommonOpsListner commonOpsListner) {
        if (activity != null && serviceObjectType != null && !TextUtils.isEmpty(objectID) && commonOpsListner != null) {
            DialogFragmentWrapper.showConfirmDialog(activity, "确定删除这个" + serviceObjectType.description + "吗？", activity.getString(R.string.cancel), activity.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    commonOpsListner.onStart();
                    // Errors arrive through the wrapper's showToast hook. Overriding it hands the
                    // message to the listener as onFail.
                    CrmCommonService.deleteObject(serviceObjectType, objectID, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void showToast(String errorMsg) {
                            commonOpsListner.onFail(errorMsg);
                        }

                        @Override
                        public void handleResult(Object result) {
                            commonOpsListner.onSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * Same confirm-then-request flow as deleteObject, but it calls invalidateObject and times the
     * request under AvbCmnConfig.getAbolishKey for the type. The confirm text is built from the
     * type's description.
     */
    public static void invalidateObject(final FragmentActivity activity, final ServiceObjectType serviceObjectType, final String objectID, final CommonOpsListner commonOpsListner) {
        if (activity != null && serviceObjectType != null && !TextUtils.isEmpty(objectID) && commonOpsListner != null) {
            DialogFragmentWrapper.showConfirmDialog(activity, "确定作废这个" + serviceObjectType.description + "吗", activity.getString(R.string.cancel), activity.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    commonOpsListner.onStart();
                    // The session is created only after confirmation, so a cancelled dialog
                    // records no timing at all.
                    final UeEventSession ueEventSession = StatEvent.ueEventSession(AvbCmnConfig.getAbolishKey(serviceObjectType));
                    ueEventSession.startTick();
                    CrmCommonService.invalidateObject(serviceObjectType, objectID, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                            ueEventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                            if (commonOpsListner != null) commonOpsListner.onFail(errorMessage);
                        }

                        @Override
                        public void handleResult(Object result) {
                            ueEventSession.endTick();
                            if (commonOpsListner != null) commonOpsListner.onSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * Identical to invalidateObject except that the caller supplies the confirm text. The message
     * itself is not checked.
     */
    public static void invalidateObjectWithMessage(final FragmentActivity activity, String message, final ServiceObjectType serviceObjectType, final String objectID, final CommonOpsListner commonOpsListner) {
        if (activity != null && serviceObjectType != null && !TextUtils.isEmpty(objectID) && commonOpsListner != null) {
            DialogFragmentWrapper.showConfirmDialog(activity, message, activity.getString(R.string.cancel), activity.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    commonOpsListner.onStart();
                    final UeEventSession ueEventSession = StatEvent.ueEventSession(AvbCmnConfig.getAbolishKey(serviceObjectType));
                    ueEventSession.startTick();
                    CrmCommonService.invalidateObject(serviceObjectType, objectID, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                            ueEventSession.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                            if (commonOpsListner != null) commonOpsListner.onFail(errorMessage);
                        }

                        @Override
                        public void handleResult(Object result) {
                            ueEventSession.endTick();
                            if (commonOpsListner != null) commonOpsListner.onSuccess();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the current user's function-right list for the type and reports onSuccess only if
     * that list holds a valid entry for the type's add permission. Otherwise it reports onFail.
     * Both type and listener must be non-null, or nothing happens.
     */
    public static void checkAddAuthority(final ServiceObjectType serviceObjectType, final CommonOpsListner commonOpsListner) {
        if (serviceObjectType != null && commonOpsListner != null) {
            commonOpsListner.onStart();
            CrmCommonService.getFunctionRightListForList(serviceObjectType, new WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult>(GetFunctionRightListForListResult.class) {
                @Override
                public void showToast(String errorMsg) {
                    // A request failure arrives here as onFail with the server's message, separate
                    // from the fixed no-permission message below.
                    commonOpsListner.onFail(errorMsg);
                }

                @Override
                public void handleResult(GetFunctionRightListForListResult result) {
                    // Each supported object type maps to exactly one add-permission enum. For a
                    // type with no case, newType stays null and the loop below compares entries
                    // against null.
                    AllAuthEnum newType = null;

                                            switch (serviceObjectType) {
                        case Contact:
                            newType = AllAuthEnum.Contact_Add;
                        break;
                        case Customer:
                            newType = AllAuthEnum.Customer_Add;
                        break;
                        case Refund:
                            newType = AllAuthEnum.Trade_AddRefund;
                            break;
                        case Payment:
                            newType = AllAuthEnum.Trade_AddPayment;
                        break;
                        case Bill:
                            newType = AllAuthEnum.Trade_AddBill;
                        break;
                        case Opportunity:
                            newType = AllAuthEnum.Opportunity_Add;
                        break;
                        case Order:
                            newType = AllAuthEnum.Trade_Add;
                        break;
                        case SalesClue:
                            newType = AllAuthEnum.SalesClue_Add;
                        break;
                        case ReturnOrder:
                            newType = AllAuthEnum.ReturnOrder_Add;
                        break;
                        case Visit:
                            newType = AllAuthEnum.Visit_Add;
                        break;
                        case Contract:
                            newType = AllAuthEnum.Contract_Add;
                        break;
                        case Inventory:
                            newType = AllAuthEnum.Inventory_Add;
                        break;
                        case MarketingEvent:
                            newType = AllAuthEnum.MarketingEvent_Add;
                        break;
                    }

                    boolean bFound = false;

                    // A null result, a null list or an empty list leaves bFound false, so the
                    // listener gets the no-permission failure rather than a request error.
                    if (result != null && result.mAuthList != null && result.mAuthList.size() > 0) {
                        for (AllAuthData allAuthData : result.mAuthList) {
                            // An entry counts only if goodData() passes and its mAuthType is the
                            // same enum constant. For example, a Customer check succeeds when the
                            // list holds a good entry of type Customer_Add.
                            if (allAuthData.goodData() && allAuthData.mAuthType == newType) {
                                bFound = true;
                                break;
                            }
                        }
                    }

                    if (bFound) {
                        commonOpsListner.onSuccess();
                    } else {
                        commonOpsListner.onFail("没有新建权限");
                    }
                }
            });
        }
    }

    /**
     * loadingView is cast to FragmentActivity for the dialog, so the object passed in must be
     * both. Any other object throws ClassCastException before the dialog appears. Unlike the other
     * operations, the listener is optional here, and the button labels are fixed strings, not
     * resources.
     */
    public static void restoreObject(final LoadingView loadingView, final ServiceObjectType serviceObjectType, final String objectID, CommonOpsListner commonOpsListner) {
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity) loadingView, "恢复到作废之前的状态，是否确定?", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // The loading indicator is shown before onStart and dismissed first in both
                // outcomes, so it never stays up after the request ends.
                loadingView.showLoading();
                if (commonOpsListner != null) {
                    commonOpsListner.onStart();
                }
                CrmCommonService.recoverObject(serviceObjectType, objectID, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
                    @Override
                    public void showToast(String errorMsg) {
                        loadingView.dismissLoading();
                        if (commonOpsListner != null) {
                            commonOpsListner.onFail(errorMsg);
                        }
                    }

                    @Override
                    public void handleResult(Object result) {
                        loadingView.dismissLoading();
                        // On success, RecoverOpsEvent is posted on the event bus before the toast
                        // and the listener, so any subscriber learns of the restore whether or not
                        // a listener was given.
                        PublisherEvent.post(new RecoverOpsEvent());
                        ToastUtils.show("恢复成功");
                        if (commonOpsListner != null) {
                            commonOpsListner.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds one customer entry taken from the descriptor's customerId and customerName. A null list
     * or descriptor does nothing.
     */
    public static void addCustomerFeed(List<FeedExResForCrmWrapper> feedExResForCrmWrapperList, ICrmBizDesc iCrmBizDesc) {
        if (feedExResForCrmWrapperList != null && iCrmBizDesc != null) {
            addCustomerFeedEntry(feedExResForCrmWrapperList, iCrmBizDesc.customerId(), iCrmBizDesc.customerName());
        }
    }

    /**
     * Appends one wrapper tagged CoreObjType.Customer, with the customer name and a fixed content
     * text. An empty id or name adds nothing. Existing entries are not checked, so repeated calls
     * append duplicates.
     */
    static void addCustomerFeedEntry(List<FeedExResForCrmWrapper> feedExResForCrmWrapperList, String customerId, String customerName) {
        if (feedExResForCrmWrapperList != null && !TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(customerName)) {
            FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
            feedExResForCrmData.mName = customerName;
            feedExResForCrmData.mContent = "这是一条crm客户";
            feedExResForCrmWrapperList.add(new FeedExResForCrmWrapper(customerId, feedExResForCrmData, CoreObjType.Customer));
        }
    }

    /**
     * Only objects that implement ICrmBizDesc can contribute. Any other object leaves both strings
     * empty, so the check below adds nothing.
     */
    public static void addCustomerFeedFromObject(List<FeedExResForCrmWrapper> feedExResForCrmWrapperList, Object object) {
        if (feedExResForCrmWrapperList != null && object != null) {
            String customerId = "";
            String customerName = "";

            if (object instanceof ICrmBizDesc) {
                customerId = ((ICrmBizDesc)object).customerId();
                customerName = ((ICrmBizDesc)object).customerName();

                // The descriptor's id and name are read before this type check, but the early
                // return discards them for customer-type objects.
                if (((ICrmBizDesc)object).objType() == CoreObjType.Customer) {
                    // 是客户就不加了
                    return;
                }
            }

            // Builds the same entry that addCustomerFeedEntry builds, and applies the same rule:
            // id and name must both be non-empty.
            if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(customerName)) {
                FeedExResForCrmData feedExResForCrmData = new FeedExResForCrmData();
                feedExResForCrmData.mName = customerName;
                feedExResForCrmData.mContent = "这是一条crm客户";
                feedExResForCrmWrapperList.add(new FeedExResForCrmWrapper(customerId, feedExResForCrmData, CoreObjType.Customer));
            }
        }
    }

    /**
     * Copies the field values into a new list, so the caller's list is not resized; the elements
     * themselves are shared. It then drops fields by type and field permission, runs the optional
     * copy-action pipeline, and starts the copy screen for clazz. serviceObjectType and activity
     * must be non-null; serviceObjectType.value is read for each field.
     */
    public static void copyCustomFields(final FragmentActivity activity, final ServiceObjectType serviceObjectType,
                                        ArrayList<UserDefineFieldDataInfo> values, IUDFDataCopyAction dataCopyAction, UDFDataCopyAbstractVo vo, Class clazz) {
        ArrayList<UserDefineFieldDataInfo> dataInfos = new ArrayList<>();
        if (values != null) {
            dataInfos.addAll(values);
        }
        // Removing while indexing forward needs both decrements. i-- rechecks the element that
        // shifted into the removed slot, and len-- keeps the bound in step. For example, with [A
        // of type 21, B], A is removed at i = 0, i becomes -1 and len 1, and the loop then checks
        // B at index 0.
        int len = dataInfos.size();
        for (int i = 0; i < len; i++) {
            UserDefineFieldDataInfo fieldDataInfo = dataInfos.get(i);
            final String fieldName = fieldDataInfo.mFieldname;
            final int fieldId = fieldDataInfo.mFieldtype;
            // The permission is looked up by the type's numeric value and the field name. Only the
            // exact value shown below keeps a field.
            final int auth = UDFAuthDataHelper.findFieldAuth(serviceObjectType.value, fieldName);
            // 移除类型为 21、17、10 的字段及权限值不为 2 的字段
            if (fieldId == 21 || fieldId == 17 || fieldId == 10 ||
                    auth != 2) {
                dataInfos.remove(i--);
                len--;
            }
        }
        // The three steps run in order: filter, special handling, extras. Each step's return value
        // replaces the list, and a null return skips the later steps. Whatever the last step
        // returned, even null, is what goes into the copy intent.
        if (dataCopyAction != null) {
            dataInfos = dataCopyAction.filterRedundantInfos(dataInfos);
            if (dataInfos != null) {
                dataInfos = dataCopyAction.dealSpecialInfos(dataInfos);
                if (dataInfos != null) {
                    dataInfos = dataCopyAction.addExtraInfos(dataInfos);
                }
            }
        }
        // Order uses BaseTabUserDefinedAddOrEditAct's copy intent; every other type uses
        // BaseUserDefinedAddOrEditAct's. Both receive clazz and vo unchanged.
        if (serviceObjectType == ServiceObjectType.Order) {
            activity.startActivity(BaseTabUserDefinedAddOrEditAct.getCopyIntent(activity, clazz, dataInfos, vo));
        } else {
            activity.startActivity(BaseUserDefinedAddOrEditAct.getCopyIntent(activity, clazz, dataInfos, vo));
        }
    }

    /**
     * With a null layout, nothing happens and no screen opens. Otherwise the source map's entries
     * are copied into a fresh HashMap, so key removals never touch sourceData, though the values
     * are shared. Fields removed are those the layout marks as attachment, count or image, or as
     * read-only. The copy action then edits the data in place. Only Order and Customer open a
     * screen.
     */
    public static void copyObjectData(final FragmentActivity activity, final ServiceObjectType serviceObjectType,
                                      ObjectData sourceData, Layout layout, ObjectDataCopyAction dataCopyAction, UDFDataCopyAbstractVo vo) {
        ObjectData objectData = new ObjectData(new HashMap<String, Object>());
        if (layout != null) {
            if (sourceData != null && sourceData.getMap() != null) {
                objectData.getMap().clear();
                objectData.getMap().putAll(sourceData.getMap());
            }
            Map<String, Object> map = objectData.getMap();
            // Only fields present in the layout are checked. Keys in the source map with no
            // matching layout field are kept as they are.
            List<FormField> formFields = MetaDataUtils.getLayoutFormFields(layout);
            if (formFields != null) {
                for (FormField field : formFields) {
                    if (field.getRenderType() == RenderType.FILE_ATTACHMENT ||
                            field.getRenderType() == RenderType.COUNT ||
                            field.getRenderType() == RenderType.IMAGE ||
                            field.isReadOnly()) {
                        // The field's name is used as the map key. A layout field with no value in
                        // the copied map is simply skipped.
                        final String fieldName = field.getFieldName();
                        if (map.containsKey(fieldName)) {
                            map.remove(fieldName);
                        }
                    }
                }
            }
            // Unlike copyCustomFields, these copy-action methods change objectData in place, and
            // any return value is ignored.
            if (dataCopyAction != null) {
                //先过滤再处理
                dataCopyAction.filterRedundantInfos(objectData);
                if (objectData != null) {
                    dataCopyAction.dealSpecialInfos(objectData);
                    if (objectData != null) {
                        dataCopyAction.addExtraInfos(objectData);
                    }
                }
            }
            // Only the order screen receives vo. For types other than Order and Customer, the
            // prepared data is discarded.
            if (serviceObjectType == ServiceObjectType.Order) {
                activity.startActivity(AddOrEditOrderAct.getCopyIntent(activity, objectData, vo));
            } else if (serviceObjectType == ServiceObjectType.Customer) {
                activity.startActivity(AddOrEditCustomerAct.getCopyIntent(activity, objectData));
            }
        }
    }

    /**
     * Callback contract shared by the operations above. onStart fires once work begins (after
     * confirmation where a dialog is shown), followed by onSuccess or by onFail with a message.
     */
    public interface CommonOpsListner {
        void onStart();

        void onSuccess();

        void onFail(String errorMsg);
    }

    /**
     * Shows loading, reports start, and fetches the record types for apiName. One type is chosen
     * at once without a dialog. Several types are offered in a list dialog. An empty result, or a
     * failed fetch, is reported as fail. When handlers are given, every chooser callback is posted
     * through them; otherwise it runs on the calling thread.
     */
    public static void chooseRecordType(@NonNull String apiName, final ILoadingView loadingView,
                                        @NonNull final FragmentActivity activity,
                                        @NonNull final IChooseRecordType chooser, Handler... handler) {
        RunTimeParamCheckUtil.checkNotEmpty(apiName, TAG, "chooseRecordType TextUtils.isEmpty(apiName)");
        RunTimeParamCheckUtil.checkNotNull(activity, TAG, "chooseRecordType activity == null");
        RunTimeParamCheckUtil.checkNotNull(chooser, TAG, "chooseRecordType iChooseRecordType == null");

        // Loading is optional. It is dismissed in both fetch outcomes, before the chooser hears
        // the result.
        if (loadingView != null) loadingView.showLoading();
        notifyRecordTypeChooser(chooser, IChooseRecordType.state.start, null, null, handler);
        MetaDataRepository.getInstance().getRecordTypeList(apiName, true, new MetaDataSource.GetRecordTypeListCallBack() {
            @Override
            public void onSuccess(final List<RecordType> list) {
                if (loadingView != null) loadingView.dismissLoading();
                if (list != null && list.size() > 0) {
                    // With a single record type there is nothing to pick, so the chooser receives
                    // it directly.
                    if (list.size() == 1) {
                        notifyRecordTypeChooser(chooser, IChooseRecordType.state.choose, list.get(0), null, handler);
                    } else {
                        // labels[i] is built from list.get(i), so the dialog position maps
                        // straight back into the list. For example, picking the second label
                        // yields list.get(1).
                        String[] labels = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            labels[i] = list.get(i).label;
                        }
                        DialogFragmentWrapper.FsDialogFragment recordTypeDialog = DialogFragmentWrapper.showListDialog(activity, labels, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                notifyRecordTypeChooser(chooser, IChooseRecordType.state.choose, list.get(position), null, handler);
                            }
                        });

                        // The cancel listener is attached only if the dialog was created.
                        // Dismissing it without a selection reports cancel, with no record type.
                        if (recordTypeDialog != null) {
                            recordTypeDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    notifyRecordTypeChooser(chooser, IChooseRecordType.state.cancel, null, null, handler);
                                }
                            });
                        }
                    }
                } else {
                    // A null or empty list is a failure with a fixed message, not a cancel. The
                    // loading view has already been dismissed above.
                    notifyRecordTypeChooser(chooser, IChooseRecordType.state.fail, null, "请定义并启用至少一个业务类型", handler);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (loadingView != null) loadingView.dismissLoading();
                notifyRecordTypeChooser(chooser, IChooseRecordType.state.fail, null, errorMsg, handler);
            }
        });
    }

    /**
     * Maps each state to one chooser method. If one or more handlers are given, the call is posted
     * to every handler, so two handlers make the chooser run twice, each on its handler's thread.
     * With no handlers, or an empty varargs array, it is called synchronously. recordType and
     * error are used only by the states that need them.
     */
    private static void notifyRecordTypeChooser(@NonNull final IChooseRecordType chooser, @NonNull IChooseRecordType.state currentState, final RecordType recordType, final String error, Handler... handler) {
        switch (currentState) {
            case start:
                if (handler != null && handler.length > 0) {
                    for (Handler handler1 : handler) {
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                chooser.onStart();
                            }
                        });
                    }
                } else {
                    chooser.onStart();
                }
                break;
            case choose:
                if (handler != null && handler.length > 0) {
                    for (Handler handler1 : handler) {
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                chooser.onChoose(recordType);
                            }
                        });
                    }
                } else {
                    chooser.onChoose(recordType);
                }
                break;
            case fail:
                if (handler != null && handler.length > 0) {
                    for (Handler handler1 : handler) {
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                chooser.onFail(error);
                            }
                        });
                    }
                } else {
                    chooser.onFail(error);
                }
                break;
            case cancel:
                if (handler != null && handler.length > 0) {
                    for (Handler handler1 : handler) {
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                chooser.onCancel();
                            }
                        });
                    }
                } else {
                    chooser.onCancel();
                }
                break;
        }

    }

    /**
     * Result callbacks for chooseRecordType. onChoose receives the picked RecordType; onFail
     * receives either the fetch error or the fixed no-record-type message.
     */
    public interface IChooseRecordType {
        /**
         * Each value selects one callback in notifyRecordTypeChooser: start runs onStart, choose
         * runs onChoose, fail runs onFail and cancel runs onCancel.
         */
        enum state {
            start,
            choose,
            fail,
            cancel,
        }

        void onChoose(RecordType selectedRecordType);

        void onCancel();

        void onStart();

        void onFail(String errorMessage);
    }


    /**
     * Checks the arguments, records a SmartForm list action for the object type derived from
     * apiName, and runs AddSmartFormAction. The context supplies apiName, with empty strings for
     * the target API name and target data ID.
     */
    public static void startSmartFormAdd(@NonNull final Context context, @NonNull final String apiName, @NonNull ILoadingView view) {

        RunTimeParamCheckUtil.checkNotNull(context, TAG, "startICAdd context null");
        RunTimeParamCheckUtil.checkNotEmpty(apiName, TAG, "startICAdd TextUtils.isEmpty(apiName)");
        RunTimeParamCheckUtil.checkNotNull(view, TAG, "startICAdd iLoading null");

        BizHelper.trackListAction(ServiceObjectType.valueOfapiName(apiName), BizAction.SmartForm);
        new AddSmartFormAction(context).execute(new IAddSmartFormContext() {
            @Override
            public String getApiNameSMF() {
                return apiName;
            }

            @Override
            public String getTargetApiNameSMF() {
                return "";
            }

            @Override
            public String getTargetObjectDataIDSMF() {
                return "";
            }
        });
    }

    /**
     * A lock action is always built, but it runs only when the activity implements
     * MetaLockContext, which also serves as its context. Any other activity is silently ignored.
     */
    public static void lockMetaData(FragmentActivity activity){
        MetaDataLockAction lockAction = new MetaDataLockAction(activity);
        if(activity instanceof MetaLockContext) {
            lockAction.execute((MetaLockContext) activity);
        }
    }
    /**
     * Mirrors lockMetaData with the unlock action, under the same MetaLockContext condition.
     */
    public static void unlockMetaData(FragmentActivity activity){
        MetaDataUnLockAction action = new MetaDataUnLockAction(activity);
        if(activity instanceof MetaLockContext){
            action.execute((MetaLockContext) activity);
        }
    }
}
