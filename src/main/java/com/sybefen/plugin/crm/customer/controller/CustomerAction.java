/*
 * Static helpers that run customer operations for the CRM plugin. Each one sends a request through
 * CustomerService, BasicSettingService or CrmCommonService. It reports to an optional
 * CustomerMoreOpsListner: onStart goes out before the request, then the request callback calls
 * onSuccess or onFail. Several operations also time the request with a UeEventSession: startTick
 * first, then endTick on success or errorTick on failure. Some flows ask the user first, with a
 * confirm dialog, a date wheel or a server-supplied reason list, and send the request only after
 * that choice. Employee-picker flows sort users by name spelling and open Shell.selectEmployees
 * tagged with one of the static request codes.
 */
package com.sybefen.plugin.crm.customer.controller;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.AvbCustomerConfig;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetObjectBackReasonResult;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.AllocateHSCustomerToEmployeeResult;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.SetCustomerFilingCheckerIDResult;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.customer.event.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CustomerAction {
    public static int requestCode18 = 18;
    /**
     * Tag passed to Shell.selectEmployees by fetchFilingCheckerIDs. The field is public, static
     * and non-final, so the value read at call time is the one used.
     */
    public static int filingRequestCode = 19;
    public static int REQUEST_CODE_CHANGE_OWNER = 20;
    public static int requestCode3061 = 3061;
    public static int REQUEST_CODE_ASSIGN_OWNER = 21;
    /**
     * Tag passed to Shell.selectEmployees by showAssignOwnerDialog. Its value differs from the
     * other request codes here.
     */
    public static int assignOwnerRequestCode = 12290;
    /**
     * Log tag used when chooseHSReturnReason rejects its arguments.
     */
    private static String TAG = "CustomerAction.java";


    /**
     * Receives the code of the chosen return reason from chooseHSReturnReason. It receives an
     * empty string when the server offers no usable reason list.
     */
    interface IChooseHSReturnReason {
        void onSuccess(String backReason);
    }

    /**
     * Every method here null-checks the listener before each call, so callers may pass null.
     * onStart is called before any request is sent, or after the user confirms in the dialog
     * flows. The result or the failure then arrives from the request callback.
     */
    public interface CustomerMoreOpsListner<Result> {
        void onStart();

        void onSuccess(Result result);

        void onFail(ErrorType errorType, String msg);
    }

    /**
     * Wraps info in a CustomerInfoUpdateEvent and posts it through PublisherEvent, so any
     * subscriber sees the changed customer.
     */
    public static void postCustomerInfoUpdate(CustomerInfo info) {
        CustomerInfoUpdateEvent event = new CustomerInfoUpdateEvent(info);
        PublisherEvent.post(event);
    }

    /**
     * The add event carries no customer data; it only signals that an add happened.
     */
    public static void postCustomerInfoAdd() {
        CustomerInfoAddEvent event = new CustomerInfoAddEvent();
        PublisherEvent.post(event);
    }

    /**
     * Moves ids from fromHighSeaId to toHighSeaId in one request, timed under the transfer stat key.
     */
    public static void batchCustomerOp(Activity activity, List<String> ids, String fromHighSeaId,
                                       String toHighSeaId,
                                       final CustomerMoreOpsListner<Object> listner) {
        // onStart fires before the request is queued, so a caller can show progress at once.
        if (listner != null) listner.onStart();
        // The session is final so that the anonymous callback below can close it with endTick or
        // errorTick.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCustomerConfig.getTransferKey()});
        session.startTick();
        CustomerService.batchMoveHighSeasCustomer(ids, fromHighSeaId, toHighSeaId, new WebApiExecutionCallback<Object>() {
            // The HTTP layer uses these two type hooks to parse the response. Here the body is
            // left as a plain Object and handed to onSuccess unchanged.
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {
                };
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void completed(Date date, Object o) {
                session.endTick();
                if (listner != null) {
                    listner.onSuccess(o);
                }
            }

            @Override
            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                // The failure is recorded on the stat session before the base handling runs. The
                // listener then gets its own ErrorType built from the same status code and failure
                // description.
                session.errorTick(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()));
                super.failed(errorType, statusCode, errorMessage);
                if (listner != null) {
                    listner.onFail(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()), errorMessage);
                }
            }
        });
    }


    /**
     * The list sent holds only customerId; highSeaId travels as its own argument.
     */
    public static void allocateHSCustomerToEmployee(Activity activity, String customerId,
                                                    int employeeId, String highSeaId, final CustomerMoreOpsListner<AllocateHSCustomerToEmployeeResult> listner) {
        List<String> idsList = new ArrayList<>(1);
        idsList.add(customerId);
        if (listner != null) listner.onStart();
        // Times the request under the assign key, in the same way batchCustomerOp uses the
        // transfer key.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCustomerConfig.getAssignKey()});
        session.startTick();
        CustomerService.allocateHighSeasCustomerToEmployee(idsList, employeeId, highSeaId, new WebApiExecutionCallback<AllocateHSCustomerToEmployeeResult>() {
            @Override
            public void completed(Date date, AllocateHSCustomerToEmployeeResult allocateHSCustomerToEmployeeResult) {
                // Timing is closed only on success; the failed branch closes it with errorTick
                // instead.
                session.endTick();
                if (listner != null) {
                    listner.onSuccess(allocateHSCustomerToEmployeeResult);
                }
            }

            public TypeReference<WebApiResponse<AllocateHSCustomerToEmployeeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<AllocateHSCustomerToEmployeeResult>>() {
                };
            }

            @Override
            public Class<AllocateHSCustomerToEmployeeResult> getTypeReferenceFHE() {
                return AllocateHSCustomerToEmployeeResult.class;
            }

            @Override
            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                session.errorTick(ErrorType.newInstance(statusCode,errorType.getDetailFailDesc()));
                super.failed(errorType, statusCode, errorMessage);
                if (listner != null) {
                    listner.onFail(ErrorType.newInstance(statusCode,errorType.getDetailFailDesc()), errorMessage);
                }
            }
        });

    }

    /**
     * Shows a confirm dialog first. Nothing is sent, and the listener is not called, unless the
     * user presses the positive button. A cancel leaves the listener untouched.
     */
    public static void backHSCustomerWithConfirm(final FragmentActivity activity, final List<String> ids,
                                                 final String reason, final CustomerMoreOpsListner<BackHSCustomerToHighSeasResult> listner) {
        DialogFragmentWrapper.showConfirmDialog(activity, "确定收回这个客户吗？", activity.getString(R.string.cancel), activity.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if (listner != null)
                    listner.onStart();

                final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCustomerConfig
                        .getRecycleKey()});
                session.startTick();
                // Passes 0 in the third position, where backHSCustomerWithReason passes 1 to its
                // own service call.
                CustomerService.backHighSeasCustomer(ids, reason, 0,
                        new WebApiExecutionCallback<BackHSCustomerToHighSeasResult>() {
                            @Override
                            public void completed(Date date, BackHSCustomerToHighSeasResult backHSCustomerToHighSeasResult) {
                                session.endTick();
                                if (listner != null) {
                                    listner.onSuccess(backHSCustomerToHighSeasResult);
                                }
                            }

                            public TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>>() {
                                };
                            }

                            @Override
                            public Class<BackHSCustomerToHighSeasResult> getTypeReferenceFHE() {
                                return BackHSCustomerToHighSeasResult.class;
                            }

                            // Overrides the five-argument failed overload, which also carries
                            // errCode and errSubCode. The listener gets type.getErrorMsg() instead
                            // of the raw server message.
                            @Override
                            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage, int errCode, int errSubCode) {
                                // Unlike the other callbacks here, the base handling runs before
                                // the error tick.
                                super.failed(errorType, statusCode, errorMessage, errCode, errSubCode);
                                ErrorType type = ErrorType
                                        .newInstance(statusCode, errorType.getDetailFailDesc());
                                session.errorTick(type);
                                if (listner != null)
                                    listner.onFail(type, type.getErrorMsg());
                            }
                        });


            }
        });
    }


    /**
     * Opens a date wheel and, on confirm, sends the chosen date to delayCustomerExpireTime. This
     * method starts no stat session.
     */
    public static void delayCustomerDeadline(Activity activity, String customerId, final Date expireTime,
                                             final CustomerMoreOpsListner<Date> listner) {
        WheelTimeConfig config = null;
        // showHour is false, so the wheel picks only a day and the chosen date always falls at
        // midnight.
        config = new WheelTimeConfig();
        config.showHour = false;
        WheelDialogBuilder.createTimeDialog(activity, "延期至", new WheelDialogBuilder.OnChooseTimeListener() {

            @Override
            public boolean onConfirm(WheelTimeHolder holder) {
                // Returned to the wheel dialog from onConfirm. It becomes false only when the
                // chosen date is rejected below.
                boolean bSave = true;
                // The deprecated Date constructor takes years since 1900 and a zero-based month,
                // hence the -1900 and -1. A holder month of "1" becomes month index 0. The result
                // is local midnight of the chosen day.
                Date date = new Date(Integer.valueOf(holder.year) - 1900, Integer.valueOf(holder.month) - 1
                        , Integer.valueOf(holder.day));
                // onStart fires before validation, so a rejected date still gives the listener
                // onStart followed by onFail.
                if (listner != null)
                    listner.onStart();
                // The chosen day must be strictly later than expireTime. Because the chosen date
                // is midnight, picking the same calendar day as expireTime is rejected whenever
                // expireTime is midnight or later that day.
                if (date.getTime() <= expireTime.getTime()) {
                    ToastUtils.show("延期日期早于到期日期,请重新选择");
                    if (listner != null) {
                        // The listener gets a Biz_Error type with a "choose_time" tag, so it can
                        // tell this local rejection apart from a network failure.
                        ErrorType type = ErrorType.newInstance(ErrTypeEnum.Biz_Error, "choose_time", "延期日期早于到期日期");
                        listner.onFail(type, "延期日期早于到期日期");
                    }
                    bSave = false;
                } else
                {
                    // The service takes the new deadline as Unix time in milliseconds.
                    CustomerService.delayCustomerExpireTime(DateTimeUtils.toUnixTimeInMillis(date),
                            customerId, new WebApiExecutionCallback<Object>() {
                                public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                    return new TypeReference<WebApiResponse<Object>>() {
                                    };
                                }

                                @Override
                                public Class<Object> getTypeReferenceFHE() {
                                    return Object.class;
                                }

                                @Override
                                public void completed(Date responseTime, Object o) {

                                    if (listner != null) {
                                        // onSuccess receives the chosen date, not the response
                                        // body, so the caller can show the new deadline directly.
                                        listner.onSuccess(date);
                                    }
                                }

                                @Override
                                public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                                    super.failed(errorType, statusCode, errorMessage);
                                    if (listner != null) {
                                        listner.onFail(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()),  errorMessage);
                                    }
                                }
                            });

                }
                return bSave;

            }

            @Override
            public void onClear() {
            }
        }, config, null).show();
    }

    /**
     * First fetches and shows the return-reason list. The request is sent only from the reason
     * callback: after the user picks an item, or at once with an empty reason when the server
     * offers none.
     */
    public static void backHSCustomerWithReason(final FragmentActivity activity, final List<String> ids,
                                                final String highSeaId, final CustomerMoreOpsListner<BackHSCustomerToHighSeasResult> listner) {


        chooseHSReturnReason(activity, new IChooseHSReturnReason() {
            @Override
            public void onSuccess(String backReason) {
                // onStart fires only here, after a reason exists. If fetching the reasons fails,
                // the listener is never called.
                if (listner != null) listner.onStart();
                // Times the request under the return-back key.
                final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCustomerConfig.getReturnbackKey()});
                session.startTick();
                // Passes 1 in the third position, where backHSCustomerWithConfirm passes 0 to
                // backHighSeasCustomer.
                CustomerService.backHighSeasCustomerWithReason(
                        ids, highSeaId, 1, backReason, new WebApiExecutionCallback<BackHSCustomerToHighSeasResult>() {
                            @Override
                            public void completed(Date date, BackHSCustomerToHighSeasResult backHSCustomerToHighSeasResult) {
                                session.endTick();
                                if (listner != null) {
                                    listner.onSuccess(backHSCustomerToHighSeasResult);
                                }
                            }

                            public TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<BackHSCustomerToHighSeasResult>>() {
                                };
                            }

                            @Override
                            public Class<BackHSCustomerToHighSeasResult> getTypeReferenceFHE() {
                                return BackHSCustomerToHighSeasResult.class;
                            }

                            @Override
                            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage, int resultCode, int subCode) {
                                super.failed(errorType, statusCode, errorMessage, resultCode, subCode);
                                session.errorTick(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()));
                                if (listner != null) {
                                    listner.onFail(ErrorType.newInstance(statusCode,errorType.getDetailFailDesc()), errorMessage);
                                }
                            }
                        });
            }
        });


    }

    /**
     * Wraps the single customerId in a list for batchTakeHighSeasCustomer, together with ownerId.
     * No stat session is started.
     */
    public static void operateSingleCustomer(String customerId, String ownerId, final CustomerMoreOpsListner<Object> listner) {
        if (listner != null) listner.onStart();
        List<String> ids = new ArrayList<>();
        ids.add(customerId);
        CustomerService.batchTakeHighSeasCustomer(ids, ownerId, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {
                };
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void completed(Date date, Object o) {
                if (listner != null) {
                    listner.onSuccess(o);
                }
            }

            @Override
            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                super.failed(errorType, statusCode, errorMessage);
                if (listner != null) {
                    listner.onFail(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()), errorMessage);
                }
            }
        });
    }

    /**
     * onSuccess always fires with the raw result. The employee picker opens only when more than
     * one checker id comes back. With zero or one id, nothing else happens here, and the caller
     * must act on the result itself.
     */
    public static void fetchFilingCheckerIDs(final Activity context, String customerId, final int selfEid, final CustomerMoreOpsListner<GetCustomerFilingCheckerIDsResult> listner) {
        if (listner != null) listner.onStart();
        BasicSettingService.getCustomerFilingCheckerIDs(new WebApiExecutionCallback<GetCustomerFilingCheckerIDsResult>() {
            @Override
            public void completed(Date date, GetCustomerFilingCheckerIDsResult getCustomerFilingCheckerIDsResult) {

                if (listner != null) listner.onSuccess(getCustomerFilingCheckerIDsResult);
                if (getCustomerFilingCheckerIDsResult.mEmployeeIDs.size() > 1) {

                    List<User> users = new ArrayList<>(getCustomerFilingCheckerIDsResult.mEmployeeIDs.size());
                    for (int id : getCustomerFilingCheckerIDsResult.mEmployeeIDs) {
                        // Each id is resolved to a User through Shell.getUser so the list can be
                        // sorted by name spelling.
                        users.add(Shell.getUser(id));
                    }
                    // Users with an empty name spelling sort first, and two empty spellings count
                    // as equal. Other spellings compare case-insensitively, so "", "bob", "Alice"
                    // orders as "", "Alice", "bob".
                    Collections.sort(users, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByNameSpell((User) o1, (User) o2);
                        }

                        public int compareByNameSpell(User u1, User u2) {
                            return TextUtils.isEmpty(u1.getNameSpell()) ? (TextUtils.isEmpty(u2.getNameSpell()) ? 0 : -1) : TextUtils.isEmpty(u2.getNameSpell()) ? 1 :
                                    u1.getNameSpell().compareToIgnoreCase(u2.getNameSpell());
                        }
                    });
                    // Ids are collected again in the sorted order, so the picker receives them
                    // alphabetically.
                    ArrayList<Integer> idList = new ArrayList<>();
                    for (User user : users) {
                        idList.add(user.getId());
                    }
                    // The request is tagged with filingRequestCode. selfEid goes in the
                    // single-element int array, and the sorted ids follow as the id list.
                    Shell.selectEmployees(context, filingRequestCode, "客户报备", false,
                            false, true, -1, null, null, new int[]{selfEid}, idList, false);
                }
            }

            public TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>>() {
                };
            }

            @Override
            public Class<GetCustomerFilingCheckerIDsResult> getTypeReferenceFHE() {
                return GetCustomerFilingCheckerIDsResult.class;
            }

            @Override
            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                super.failed(errorType, statusCode, errorMessage);
                if (listner != null) {
                    listner.onFail(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()), errorMessage);
                }
            }
        });


    }

    /**
     * Sends the selected employee as the checker for customerId. The typed result is handed to
     * onSuccess.
     */
    public static void setFilingCheckerID(Activity activity, String customerId, int selectedEmployee, final CustomerMoreOpsListner<SetCustomerFilingCheckerIDResult> listner) {
        if (listner != null) listner.onStart();
        CustomerService.setCustomerFilingCheckerId(selectedEmployee, customerId, new WebApiExecutionCallback<SetCustomerFilingCheckerIDResult>() {
            @Override
            public void completed(Date date, SetCustomerFilingCheckerIDResult setCustomerFilingCheckerIDResult) {
                if (listner != null) {
                    listner.onSuccess(setCustomerFilingCheckerIDResult);
                }
            }

            public TypeReference<WebApiResponse<SetCustomerFilingCheckerIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<SetCustomerFilingCheckerIDResult>>() {
                };
            }

            @Override
            public Class<SetCustomerFilingCheckerIDResult> getTypeReferenceFHE() {
                return SetCustomerFilingCheckerIDResult.class;
            }

            @Override
            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                super.failed(errorType, statusCode, errorMessage);
                if (listner != null) {
                    listner.onFail(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()), errorMessage);
                }
            }
        });

    }

    /**
     * Forwards the filing type, result, operator id and remark unchanged to changeFilingStatus.
     * This call has no stat timing.
     */
    public static void auditCustomer(Activity context, String customerId, int filingType,
                                        int filingResult, String operaterID, String remark,
                                        final CustomerMoreOpsListner<Object> listner) {
        if (listner != null) listner.onStart();
        CustomerService.changeFilingStatus(customerId, filingType, filingResult, operaterID, remark, new WebApiExecutionCallback<Object>() {
            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                return new TypeReference<WebApiResponse<Object>>() {
                };
            }

            @Override
            public Class<Object> getTypeReferenceFHE() {
                return Object.class;
            }

            @Override
            public void completed(Date date, Object o) {

                if (listner != null) listner.onSuccess(o);
            }

            @Override
            public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                super.failed(errorType, statusCode, errorMessage);
                if (listner != null) {
                    listner.onFail(ErrorType.newInstance(statusCode, errorType.getDetailFailDesc()), errorMessage);
                }
            }
        });

    }


    /**
     * Resolves and sorts memberIds by name spelling using the same rule as fetchFilingCheckerIDs,
     * then opens the picker under assignOwnerRequestCode. title only picks the branch below; both
     * branches pass the same fixed heading.
     */
    public static void showAssignOwnerDialog(FragmentActivity activity, String title, int selectedEmployeeID, List<Integer> memberIds) {
        List<User> users = new ArrayList<>(memberIds.size());
        for (int id : memberIds) {
            users.add(Shell.getUser(id));
        }
        Collections.sort(users, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByNameSpell((User) o1, (User) o2);
            }

            public int compareByNameSpell(User u1, User u2) {
                return TextUtils.isEmpty(u1.getNameSpell()) ? (TextUtils.isEmpty(u2.getNameSpell()) ? 0 : -1) : TextUtils.isEmpty(u2.getNameSpell()) ? 1 :
                        u1.getNameSpell().compareToIgnoreCase(u2.getNameSpell());
            }
        });
        ArrayList<Integer> idList = new ArrayList<>();
        for (User user : users) {
            idList.add(user.getId());
        }
        // With a non-empty title, selectedEmployeeID goes in the single-element int array. With a
        // null or empty title, that argument is null.
        if (!TextUtils.isEmpty(title)) {
            Shell.selectEmployees(activity, assignOwnerRequestCode,
                    "分配负责人", false, false, true, -1,
                    null, null, new int[]{selectedEmployeeID}, idList, false);
        } else
        {
            Shell.selectEmployees(activity, assignOwnerRequestCode,
                    "分配负责人", false, false, true, -1,
                    null, null, null,
                    idList, false);
        }

    }


    /**
     * Builds the extra-actions menu from static items shared with CustomerAddWMController.
     */
    public static List<WebMenuItem2> getMoreOpsMenuItems(boolean keepBusinessContact) {


        List<WebMenuItem2> moreOps = new ArrayList<>();
        if (keepBusinessContact) {
            // The smart-form entry is added only when keepBusinessContact is true, and it always
            // comes before the scan-card entry.
            moreOps.add(CustomerAddWMController.smartFormAddMenu);
        }
        // scanCardMenuItem stays null until some CustomerAddWMController subclass has been
        // constructed, so the returned list can hold null before that.
        moreOps.add(CustomerAddWMController.scanCardMenuItem);
        return moreOps;
    }


    private static void chooseHSReturnReason(final FragmentActivity activity,
                                             final IChooseHSReturnReason listener) {
        // On bad arguments it only logs and returns. The listener never hears back, so the calling
        // flow simply stops.
        if (activity == null || listener == null) {
            CrmLog.e(TAG, "chooseHSReturnReason illegal params");
            return;
        }
        // The loading indicator shows only when the activity implements ILoadingView. Both
        // handleResult and failed dismiss it.
        if (activity instanceof ILoadingView) {
            ((ILoadingView) activity).showLoading();
        }
        CrmCommonService.getObjectBackReason(CoreObjType.Customer.apiName, "EnumCRMCustomerBackReason",
                new WebApiExecutionCallbackWrapper<GetObjectBackReasonResult>(GetObjectBackReasonResult.class) {
                    @Override
                    public void handleResult(final GetObjectBackReasonResult result) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }
                        // A missing, empty or disabled reason list skips the dialog. It reports an
                        // empty reason at once, so the return request still goes out.
                        if (result == null || result.getItems() == null
                                || result.getItems().isEmpty() || !result.getIsEnable()) {
                            listener.onSuccess("");
                            return;
                        }
                        // The display names are built in the same order as result.getItems(). The
                        // picked index i then maps back to the same item to send its code rather
                        // than its name.
                        List<String> items = new ArrayList<String>();
                        for (int i = 0; i < result.getItems().size(); i++) {
                            items.add(result.getItems().get(i).mItemname);
                        }
                        DialogFragmentWrapper.showListDialog(activity, "退回原因", items.toArray(new String[]{}), FSScreen.getMaxListHeight(), new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
                                // Hands back the item code, then dismisses the list dialog.
                                listener.onSuccess(result.getItems().get(i).mItemcode);
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void failed(WebApiFailureType errorType, int statusCode, String errorMessage) {
                        if (activity instanceof ILoadingView) {
                            ((ILoadingView) activity).dismissLoading();
                        }
                        // A failure only shows a toast. The listener is not called, so
                        // backHSCustomerWithReason never sends its request or notifies its own
                        // listener.
                        ToastUtils.show(errorMessage);
                    }
                });
    }
}
