/*
 * Static entry points for a lead's more-operations menu: each one opens a picker, a confirmation
 * dialog or a screen, or sends a request whose result reaches a LeadsAction$LeadsMoreOpsListner.
 * Recover, delete and the chooseMovePool, moveToPool, transferToPool chain send their request only
 * from a dialog button callback, while dealOrClose and addCustomerFromLeads send at once. Request
 * paths call onStart before sending, and their callbacks post a LeadsEvent on success. The pool
 * list chosen in chooseMovePool is kept in a static field and read again when the move is
 * confirmed.
 */
package com.sybefen.plugin.crm.common_controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.crm.CustomerSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.associate_customer.SelectCrmCustomersAct;
import com.sybefen.plugin.crm.authority.leads.LeadsAuthData;
import com.sybefen.plugin.crm.authority.leads.LeadsAuthEnum;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.customer.AddNewCustomerAct;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.leads.controller.LeadsMoreOpsWMController;
import com.sybefen.plugin.crm.refresh_event.leads.LeadsEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class LeadsAction {
    /**
     * Holds the pools from the last chooseMovePool call, filtered by LeadsAction$2; LeadsAction$4
     * reads it to turn the picked row index into a pool code.
     */
    static List<EnumDetailInfo> salesCluePools;

    /**
     * Each request callback in this package calls this after a successful operation.
     */
    public static void postLeadsEvent() {
        PublisherEvent.post(new LeadsEvent());
    }

    /**
     * Precondition: oldDepIds must be null or an ArrayList, because it is cast to
     * ArrayList<Integer>; any other List type throws ClassCastException.
     */
    public static void selectSubordinates(final FragmentActivity activity, List<Integer> oldDepIds) {
        Shell.selectEmployees(activity, 1001, "请选择下属", false, false, true,
                -1, null, null, null, (ArrayList<Integer>) oldDepIds, false);
    }

    /**
     * Opens a single-choice department picker; oldDepIds has the same ArrayList precondition
     * because of the cast below.
     */
    public static void selectObservedDepartments(final FragmentActivity activity, List<Integer> oldDepIds) {
        Shell.selectDepartments(activity, 1002,
                new SelectInDepLevelConfig.Builder()
                        .setTitle("我观察的部门")
                        .setMultiChoosePrompt("所选数量已超限制")
                        .setSingleChoose(true)
                        .setShowDepIds((ArrayList<Integer>) oldDepIds)
                        .setFrom(1)
                        .build());
    }

    /**
     * With a non-empty poolId, the lead's mOwnerId is passed in the int-array argument of the
     * employee picker. With a null or empty poolId that argument is null, and every other argument
     * stays the same.
     */
    public static void selectOwner(FragmentActivity activity, String poolId, LeadsEntityWrapper wrapper) {
        if (!TextUtils.isEmpty(poolId)) {
            Shell.selectEmployees(activity, 11, null, false, false, true,
                    -1, null, null, new int[]{wrapper.mOwnerId}, null, false);
        } else {
            Shell.selectEmployees(activity, 11, null, false, false, true,
                    -1, null, null, null, null, false);
        }
    }

    /**
     * Only shows the dialog; nothing is sent until the positive button, where LeadsAction$1 calls
     * onStart and issues the recover request.
     */
    public static void confirmRecover(FragmentActivity activity, final LeadsEntityWrapper wrapper, final LeadsAction$LeadsMoreOpsListner listener) {
        DialogFragmentWrapper.showConfirmDialog(activity, "确定收回这个线索吗？", activity.getString(R.string.cancel), activity.getString(R.string.confirm),
                new LeadsAction$1(listener, wrapper));
    }

    public static void chooseMovePool(final FragmentActivity activity, final LeadsEntityWrapper wrapper,
                                      final LeadsAction$LeadsMoreOpsListner listener) {
        // Replaces the static pool list on every call with entries filtered against the lead's
        // current pool id, so the confirm step reads what this call stored.
        salesCluePools = DataManager.getInstance().getCustomFieldManager().getEnumDetailInfos("SalesCluePoolID", FieldOwnerType.LEADS,
                new LeadsAction$2(wrapper));

        // A null or empty list shows a toast and opens no dialog.
        if (salesCluePools == null || salesCluePools.isEmpty()) {
            ToastUtils.show("无其它线索池，无法转移");
        } else {
            // The pool names become the dialog items, and LeadsAction$3 receives the same list so
            // a clicked position maps back to its name.
            final List<String> poolNames = CustomFieldUtils.getEnumItemNames(salesCluePools);
            DialogFragmentWrapper.showMessageDialog(activity, "选择线索池", poolNames == null ? null : poolNames.toArray(new String[poolNames.size()]),
                    new LeadsAction$3(activity, poolNames, wrapper, listener));
        }
    }

    /**
     * index is the clicked row and text is its pool name, used only in the confirmation message;
     * LeadsAction$4 resolves index to a code only after the positive button.
     */
    static void moveToPool(final FragmentActivity activity, final int index, String text, final LeadsEntityWrapper wrapper,
                           final LeadsAction$LeadsMoreOpsListner listener) {
        DialogFragmentWrapper.showConfirmDialog(activity, activity.getString(R.string.crm_move_pool_confirm, text), activity.getString(R.string.cancel), activity.getString(R.string.confirm),
                new LeadsAction$4(index, activity, wrapper, listener));
    }

    /**
     * Shows no dialog and sends the move request immediately; LeadsAction$4 calls it after
     * confirmation with a pool code or null.
     */
    public static void transferToPool(Activity activity, String poolId, LeadsEntityWrapper wrapper,
                                      final LeadsAction$LeadsMoreOpsListner listener) {
        // When a listener is set, a null or empty poolId is reported through onFailure and no
        // request is sent.
        if (TextUtils.isEmpty(poolId) && listener != null) {
            listener.onFailure("线索池Id不能为空");
        } else {
            if (listener != null) {
                listener.onStart();
            }
            LeadsService.moveSalesClueToOtherPool(poolId, wrapper.mSalesClueId, new LeadsAction$5(listener));
        }
    }

    public static void confirmDelete(FragmentActivity activity, final LeadsEntityWrapper wrapper, final LeadsAction$LeadsMoreOpsListner listener) {
        DialogFragmentWrapper.showConfirmDialog(activity, "确定删除这个线索吗？", activity.getString(R.string.cancel), activity.getString(R.string.confirm),
                new LeadsAction$6(listener, wrapper));
    }

    /**
     * 处理或者关闭线索
     *
     * @param isClose     是否是关闭
     */
    public static void dealOrClose(boolean isClose, final Activity activity, final String salesClueId, final String ownerId,
                                   LeadsAction$LeadsMoreOpsListner listener) {
        // isClose false routes to deal and true routes to close. The two differ only in the 1 or 2
        // passed to dealOrCloseSalesClue and in how their callbacks treat an empty error message.
        if (!isClose) {
            deal(activity, salesClueId, ownerId, listener);
        } else {
            close(activity, salesClueId, ownerId, listener);
        }
    }

    //处理线索
    private static void deal(Activity activity, String salesClueId, String ownerId, LeadsAction$LeadsMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        LeadsService.dealOrCloseSalesClue(salesClueId, ownerId, 1, new LeadsAction$7(listener));
    }


    //关闭线索
    private static void close(Activity activity, String salesClueId, String ownerId, LeadsAction$LeadsMoreOpsListner listener) {
        if (listener != null) {
            listener.onStart();
        }
        LeadsService.dealOrCloseSalesClue(salesClueId, ownerId, 2, new LeadsAction$8(listener));
    }

    //转客户
    public static void openAddCustomer(BaseActivity activity, String fromLeads) {
        activity.startActivity(AddNewCustomerAct.getLeads2CMIntent(activity, "线索转客户", fromLeads));
    }

    public static void selectCustomerForConvert(BaseActivity activity, LeadsEntityWrapper wrapper) {
        // Builds a single-choice customer picker config that carries the lead's owner id; the
        // picked customer comes back to activity.onActivityResult with request code 1003.
        Intent intent = SelectCrmCustomersAct.getIntent(activity, new CustomerSelectConfig.Builder()
                .singleChoice(true).autoHideBar(true).setOwnerId(wrapper.mOwnerId)
                .from(4).followFrom(0).serveFrom(0).build());
        activity.startActivityForResult(intent, 1003);
    }

    public static void addCustomerFromLeads(String customerName, String salesClueId, final LeadsAction$LeadsMoreOpsListner listener) {
        // All three must hold: a non-null listener, a non-empty customerName and a non-empty
        // salesClueId. Otherwise the method returns silently without calling onStart or onFailure;
        // for example, an empty name does nothing at all.
        if (listener != null && !TextUtils.isEmpty(customerName) && !TextUtils.isEmpty(salesClueId)) {
            listener.onStart();
            CustomerService.addCustomer(customerName, null, -1, null, salesClueId, null, new LeadsAction$9(listener));

        }
    }


    //构建菜单
    public static List<WebMenuItem2> buildMenuItems(List<LeadsAuthData> authDatas, boolean isPool) {
        // Always returns a list, which is empty when authDatas is null or empty.
        List<WebMenuItem2> menuItems = new ArrayList<>();
        if (authDatas != null && authDatas.size() > 0) {
            // Pool mode maps four pool permissions and ignores the rest; otherwise only the deal
            // and delete permissions add items.
            if (isPool) {
                for (LeadsAuthData data : authDatas) {
                    // Entries failing goodData are skipped. Items follow the order of authDatas,
                    // and a permission listed twice adds its item twice.
                    if (data.goodData()) {
                        if (data.mAuthType == LeadsAuthEnum.SalesCluePool_Allocate) {
                            //分配
                            menuItems.add(LeadsMoreOpsWMController.ALLOCATE);
                        } else if (data.mAuthType == LeadsAuthEnum.SalesCluePool_Recover) {
                            //收回
                            menuItems.add(LeadsMoreOpsWMController.RECOVER);
                        } else if (data.mAuthType == LeadsAuthEnum.SalesCluePool_Move) {
                            //转移
                            menuItems.add(LeadsMoreOpsWMController.MOVE);
                        } else if (data.mAuthType == LeadsAuthEnum.SalesCluePool_Delete) {
                            //删除
                            menuItems.add(LeadsMoreOpsWMController.DELETE);
                        }
                    }
                }
            } else {
                for (LeadsAuthData data : authDatas) {
                    if (data.goodData()) {
                        if (data.mAuthType == LeadsAuthEnum.SalesClue_Deal) {
                            //处理
                            menuItems.add(LeadsMoreOpsWMController.DEAL);
                        } else if (data.mAuthType == LeadsAuthEnum.SalesClue_Delete) {
                            // The same DELETE item serves both modes, so a pool delete permission
                            // and a clue delete permission produce identical menu entries.
                            menuItems.add(LeadsMoreOpsWMController.DELETE);
                        }
                    }
                }
            }
        }
        return menuItems;
    }
}
