/*
 * Static entry points for customer operations in the CRM plugin. Most methods call the listener's
 * onStart and then start a service request whose callback class reports onSuccess or onFailure to
 * that same listener. The recycle, return and postpone methods instead show a dialog and start the
 * request only from its callback. The employee-picker helpers sort user IDs by name spelling and
 * open the shared picker with a request code that the receiving activity matches in its result.
 * The customer currently being viewed is kept in static state shared by every caller.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.plugin.crm.R;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.WheelDialogBuilder;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.CustomerInfo;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoAddEvent;
import com.sybefen.plugin.crm.refresh_event.customer.info.CustomerInfoUpdateEvent;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CustomerAction {

    /**
     * Request codes handed to the employee picker and related screens; an activity tells the
     * replies apart by these values.
     */
    public static int selectOwnerRequestCode = 18;
    public static int customerFilingRequestCode = 19;
    public static int allocateRequestCode = 20;
    public static int returnRequestCode = 21;
    public static int shareRequestCode = 12290;
    /**
     * Evaluates to "CustomerAction.java", built from the class's simple name.
     */
    private static String sourceFileName = CustomerAction.class.getSimpleName() + ".java";
    /**
     * 当前所查看的客户实体（全局变量）
     */
    private static CustomerInfo currentCustomer = null;

    /**
     * 设置所查看的客户实体
     */
    public static void setCurrentCustomer(final CustomerInfo bean) {
        // The field is static, so the value is shared by every screen and stays until replaced;
        // passing null clears it.
        currentCustomer = bean;
    }

    /**
     * 获取当前所查看的客户实体
     */
    public static CustomerInfo getCurrentCustomer() {
        return currentCustomer;
    }

    /**
     * Posts a CustomerInfoUpdateEvent carrying the customer on the event bus, while
     * postCustomerAddEvent below posts an add event with no payload.
     */
    public static void postCustomerUpdateEvent(CustomerInfo customerInfo) {
        PublisherEvent.post(new CustomerInfoUpdateEvent(customerInfo));
    }

    public static void postCustomerAddEvent() {
        PublisherEvent.post(new CustomerInfoAddEvent());
    }

    /**
     * Turns the candidate IDs into users, sorts them with CustomerAction$1 and opens the picker
     * under selectOwnerRequestCode with the IDs in that order. For example, IDs [7, 3] spelled
     * "zhang" and "Li" open as [3, 7].
     */
    public static void selectEmployeesForSelectOwner(FragmentActivity activity, String oldOwnerID, int customerID, List<Integer> empIDS) {
        final List<User> orderUserList = new ArrayList<>(empIDS.size());
        for (Integer empID : empIDS) {
            orderUserList.add(Shell.getUserById(empID));
        }
        Collections.sort(orderUserList, new CustomerAction$1());
        final ArrayList<Integer> newEmpIDs = new ArrayList<>();
        for (User user : orderUserList) {
            newEmpIDs.add(user.getId());
        }
        // A non-empty old owner adds customerID as the picker's one-element int array; otherwise
        // that argument is null.
        if (!TextUtils.isEmpty(oldOwnerID)) {
            Shell.selectEmployees(activity, selectOwnerRequestCode, null, false, false, true, -1, null, null, new int[]{customerID}, newEmpIDs, false);
        } else {
            Shell.selectEmployees(activity, selectOwnerRequestCode, null, false, false, true, -1, null, null, null, newEmpIDs, false);
        }
    }

    /**
     * 客户移交
     */
    public static void batchTransferCustomers(Activity activity, List<String> customerIDs, String reason, String description, final CustomerAction$CustomerMoreOpsListner listener) {
        // onStart comes before the request, and CustomerAction$2 later reports onSuccess or
        // onFailure to the same listener.
        if (listener != null) {
            listener.onStart();
        }
        CustomerService.transferCustomers(customerIDs, reason, description, new CustomerAction$2(listener));
    }

    public static void allocateCustomerWithReason(Activity activity, String customerID, int empID, String reason, final CustomerAction$CustomerMoreOpsListner listener) {
        // The service takes a list, so the single ID is wrapped in a one-element list.
        List<String> customerIds = new ArrayList<>(1);
        customerIds.add(customerID);
        if (listener != null) {
            listener.onStart();
        }
        // CustomerAction$3 forwards either the typed allocation result or the failure message to
        // the listener.
        CustomerService.allocateHSCustomerToEmployee(customerIds, empID, reason, new CustomerAction$3(listener));
    }

    public static void allocateCustomerToEmployee(Activity activity, String customerID, int empID, final CustomerAction$CustomerMoreOpsListner listener) {
        List<String> customerIds = new ArrayList<>(1);
        customerIds.add(customerID);
        if (listener != null) {
            listener.onStart();
        }
        // CustomerAction$4 forwards either the typed allocation result or the failure message to
        // the listener.
        CustomerService.allocateCustomerToEmployee(customerIds, empID, new CustomerAction$4(listener));
    }

    /**
     * 回收客户
     */
    public static void confirmRecycleCustomer(FragmentActivity activity, final String customerID, final String reason, final CustomerAction$CustomerMoreOpsListner listener) {
        // Only shows the confirmation. onStart and the recycle request happen in CustomerAction$5
        // when the positive button is pressed, so cancelling triggers no listener call.
        DialogFragmentWrapper.showConfirmDialog(activity, "确定收回这个客户吗?", activity.getString(R.string.cancel),
                activity.getString(R.string.ok), new CustomerAction$5(listener, customerID, reason));
    }

    public static void postponeCustomerDeadline(Activity activity, final String customerID, final Date deadline, final CustomerAction$CustomerMoreOpsListner listener) {
        WheelTimeConfig timeConfig = new WheelTimeConfig();
        // Hides the hour wheel so that only year, month and day are picked; CustomerAction$6 then
        // checks the choice against deadline.
        timeConfig.showHour = false;
        WheelDialogBuilder.createTimeDialog(activity, "延期至", new CustomerAction$6(listener, deadline, customerID), timeConfig, null).show();
    }

    /**
     * 退回公海
     */
    public static void confirmReturnToHighSeas(FragmentActivity activity, final String customerID, final String reason, boolean hasCheckCase, final CustomerAction$CustomerMoreOpsListner listener) {
        // After confirmation, CustomerAction$7 calls onStart and sends the return through
        // backHSCustomerToHighSeas with the given reason.
        DialogFragmentWrapper.showConfirmDialog(activity, "确定退回这个客户吗?", activity.getString(R.string.cancel),
                activity.getString(R.string.ok), new CustomerAction$7(listener, customerID, reason));
    }

    public static void changeCustomerState(String customerID, String reason, final CustomerAction$CustomerMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        List<String> customerIds = new ArrayList<>(1);
        customerIds.add(customerID);
        // CustomerAction$8 forwards the untyped reply or the failure message.
        CustomerService.changeCustomerState(customerIds, reason, new CustomerAction$8(listener));
    }

    public static void loadFilingCheckers(final Activity activity, final String customerID, final int requestCode, final CustomerAction$CustomerMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        // CustomerAction$10 reports the checker list. When more than one checker comes back, it
        // also opens the picker under customerFilingRequestCode with requestCode attached.
        BasicSettingService.getCustomerFilingCheckerIDs(new CustomerAction$10(listener, activity, requestCode));
    }

    public static void setFilingChecker(final Activity activity, String customerID, int filingChecker, final CustomerAction$CustomerMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        // The service takes the checker ID first and the customer ID second.
        CustomerService.setCustomerFilingCheckerID(filingChecker, customerID, new CustomerAction$11(listener));
    }

    public static void transferCustomer(Activity activity, String customerId, int newOwnerEmpId, int transferCondition, String reason, String description, final CustomerAction$CustomerMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        // transferCondition, reason and description go straight to the service, and
        // CustomerAction$12 relays the outcome.
        CustomerService.transferCustomer(customerId, newOwnerEmpId, transferCondition, reason, description, new CustomerAction$12(listener));
    }

    /**
     * Same ordering as selectEmployeesForSelectOwner, done through CustomerAction$14, but the
     * picker's answer returns under shareRequestCode (12290).
     */
    public static void selectEmployeesForAllocate(FragmentActivity activity, String oldOwnerEmpId, int customerID, List<Integer> empIDS) {
        final List<User> orderUserList = new ArrayList<>(empIDS.size());
        for (Integer empID : empIDS) {
            orderUserList.add(Shell.getUserById(empID));
        }
        Collections.sort(orderUserList, new CustomerAction$14());
        final ArrayList<Integer> newEmpIDs = new ArrayList<>();
        for (User user : orderUserList) {
            newEmpIDs.add(user.getId());
        }
        if (!TextUtils.isEmpty(oldOwnerEmpId)) {
            Shell.selectEmployees(activity, shareRequestCode, null, false, false, true, -1, null, null, new int[]{customerID}, newEmpIDs, false);
        } else {
            Shell.selectEmployees(activity, shareRequestCode, null, false, false, true, -1, null, null, null, newEmpIDs, false);
        }
    }

    public static void loadCustomerTrades(Context context, String customerID, final CustomerAction$CustomerMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        // CustomerAction$15 passes the check's untyped reply to onSuccess.
        CustomerTradeService.checkAllowTrade(customerID, new CustomerAction$15(listener));
    }

    /**
     * Returns true at the first entry that is both good and of type Customer_Edit; a null or empty
     * list gives false.
     */
    public static boolean hasCustomerEditAuth(List<CustomerAuthData> dataList) {
        boolean has = false;
        if (dataList != null && dataList.size() > 0) {
            for (CustomerAuthData data : dataList) {
                // goodData() is checked before the type, so an entry of the right type whose
                // goodData() is false does not count.
                if (data.goodData() && data.mAuthType == CustomerAuthEnum.Customer_Edit) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }
}
