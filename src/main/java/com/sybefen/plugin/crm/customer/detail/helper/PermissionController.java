/*
 * Turns a customer's list of authorization entries into yes/no permission checks and into the
 * action menus of a customer detail screen. Every check scans that list, counts only entries whose
 * goodData() holds, and compares the numeric value of each entry's auth type with a
 * CustomerAuthEnum constant. The entry type stored by the constructor decides the sales-group add
 * and delete checks. The bottom-menu method instead takes its own entry type plus the activity
 * data, and picks exactly one of four branches. Menu entries are shared WebMenuItem2 constants
 * from CustomerDetailMoreOpsWMController, appended to a new list on each call.
 */
package com.sybefen.plugin.crm.customer.detail.helper;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;
import com.sybefen.plugin.crm.customer.controller.CustomerDetailMoreOpsWMController;
import com.sybefen.plugin.crm.customer.detail.beans.CustomerDetailActivityData;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionController implements Serializable
{

    /**
     * Each role constant is one more left shift of the previous one, so the values are distinct
     * single bits: 1, 2, 4, 8 and so on up to 1024 for TYPE_FOLLOWER_LEADER. Roles can therefore
     * be OR'ed together into a type mask such as mType.
     */
    public final int TYPE_CREATOR = 0x1;

    public final int TYPE_OWNER = TYPE_CREATOR << 1;

    public final int TYPE_FOLLOWER = TYPE_OWNER << 1;

    public final int TYPE_AFTERSALE = TYPE_FOLLOWER << 1;

    public final int TYPE_OBSERVER = TYPE_AFTERSALE << 1;

    public final int TYPE_APPROVER = TYPE_OBSERVER << 1;

    public final int TYPE_GONGHAI_ADMIN = TYPE_APPROVER << 1;

    public final int TYPE_GONGHAI_USER = TYPE_GONGHAI_ADMIN << 1;

    public final int TYPE_OWNER_LEADER = TYPE_GONGHAI_USER << 1;

    public final int TYPE_CREATOR_LEADER = TYPE_OWNER_LEADER << 1;

    public final int TYPE_FOLLOWER_LEADER = TYPE_CREATOR_LEADER << 1;

    /**
     * This is null after the no-argument constructor. isContainPermission and canSalesGroupTalk
     * test for null, while the other scans iterate the list directly.
     */
    private List<CustomerAuthData> mAuths;

    private int mType = 0;

    private CustomerEnterType mEnterType;

    private boolean mCustomerInHighsea;

    private CustomerDealStat mCustomerDealStatus;

    private CustomerStat mCustomerStatus;


    /**
     * With the empty auth list, every permission check returns false and the add menu comes back
     * empty. The filing-check branch of the bottom menu does not read the auths, so it can still
     * produce items.
     */
    public PermissionController(int type)
    {
        mType = type;
        mAuths = new ArrayList<>();
        mEnterType = CustomerEnterType.DEFAULT;
    }

    /**
     * The caller's list reference is stored as is, so later changes the caller makes to that list
     * show up in every check here.
     */
    public PermissionController(List<CustomerAuthData> authData, CustomerEnterType enterType)
    {
        mAuths = authData;
        mEnterType = enterType;
    }

    public PermissionController()
    {
        mType = 0;
    }

    public List<CustomerAuthData> getCustomerAuths()
    {
        return mAuths;
    }

    /**
     * Uses the entry type stored at construction, not a per-call argument. A null entry type from
     * the no-argument constructor yields false.
     */
    public boolean isFromHighSea()
    {
        return mEnterType == CustomerEnterType.HIGH_SEA;
    }


    /**
     * One pass over the auths sets a flag per add permission, so duplicate entries collapse. Items
     * are then appended in a fixed order (trade, opportunity, event, service, contact) whatever
     * order the auths came in. Example: auths [AddContact, AddEvent, AddService] give [ADD_EVENT,
     * ADD_CONTACT], because event suppresses service.
     */
    public List<WebMenuItem2> getCustomerAddMenu(final CustomerEnterType enterType)
    {
        List<WebMenuItem2> customerAddMenu = new ArrayList<>();
        boolean haveAddTradeAuth = false;
        boolean haveAddOppAuth = false;
        boolean haveAddEventAuth = false;
        boolean haveAddServiceAuth = false;
        boolean haveAddContactAuth = false;
        // The else-if chain lets each entry set at most one flag; entries failing goodData() set
        // none.
        for (CustomerAuthData auth : mAuths)
        {
            if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_AddTrade.value)
            {
                haveAddTradeAuth = true;
            }
            else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_AddOpp.value)
            {
                haveAddOppAuth = true;
            }
            else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_AddEvent.value)
            {
                haveAddEventAuth = true;
            }
            else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_AddContact.value)
            {
                haveAddContactAuth = true;
            }
            else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_AddService.value)
            {
                haveAddServiceAuth = true;
            }
        }

        if (haveAddTradeAuth)
        {
            customerAddMenu.add(CustomerDetailMoreOpsWMController.ADD_TRADE);
        }
        if (haveAddOppAuth)
        {
            customerAddMenu.add(CustomerDetailMoreOpsWMController.ADD_OPP);
        }
        if (haveAddEventAuth)
        {
            customerAddMenu.add(CustomerDetailMoreOpsWMController.ADD_EVENT);
        }
        // the service entry is only offered when there is no event entry
        if (haveAddServiceAuth && !haveAddEventAuth)
        {
            customerAddMenu.add(CustomerDetailMoreOpsWMController.ADD_SERVICE);
        }
        if (haveAddContactAuth)
        {
            customerAddMenu.add(CustomerDetailMoreOpsWMController.ADD_CONTACT);
        }

        return customerAddMenu;
    }

    public List<WebMenuItem2> getCustomerBottomMenu(
            final CustomerEnterType enterType, CustomerDetailActivityData activityData)
    {
        // The branches are tried in priority order. The current user being the filing checker of
        // an answering customer wins over a high-sea entry, which wins over a plain answering
        // status. Anything else falls to the discuss-only branch, so exactly one branch fills the
        // list.
        List<WebMenuItem2> customerBottomMenuList = new ArrayList<>();

        // the current user is the filing checker of a customer under review
        if (activityData.mStatus == CustomerStat.ANSWERING && activityData.mFilingChecker != null && activityData
                .mFilingChecker.employeeID == CrmUtils.getEmployeeId(Shell.getAccount()))
        {
            customerBottomMenuList.add(CustomerDetailMoreOpsWMController.FILING_CHECK_FIRST);
            customerBottomMenuList.add(CustomerDetailMoreOpsWMController.FILING_CHECK_SECOND);
            customerBottomMenuList.add(CustomerDetailMoreOpsWMController.FILING_CHECK_THIRD);

        }
        else if (enterType == CustomerEnterType.HIGH_SEA)
        {
            // Get and Return are appended inside the loop, so their position follows the auth list
            // and a duplicate entry appends them twice. Allocate, Move, Recover and Delay are only
            // flagged, then appended after the loop in that fixed order. Example: [Delay, Get,
            // Allocate] gives [HIGH_SEAS_GET, HIGH_SEAS_ALLOCATE, HIGH_SEAS_DELAY].
            boolean HighSeas_Allocate = false;
            boolean HighSeas_Recover = false;
            boolean HighSeas_Move = false;
            boolean HighSeas_Delay = false;
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.HighSeas_Get.value)
                {
                    customerBottomMenuList.add(CustomerDetailMoreOpsWMController.HIGH_SEAS_GET);
                }
                else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.HighSeas_Return.value)
                {
                    customerBottomMenuList.add(CustomerDetailMoreOpsWMController.HIGH_SEAS_RETURN);
                }
                else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.HighSeas_Allocate.value)
                {
                    HighSeas_Allocate = true;
                }
                else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.HighSeas_Move.value)
                {
                    HighSeas_Move = true;
                }
                else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.HighSeas_Recover.value)
                {
                    HighSeas_Recover = true;
                }
                else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.HighSeas_Delay.value)
                {
                    HighSeas_Delay = true;
                }
            }

            if (HighSeas_Allocate)
            {
                customerBottomMenuList.add(CustomerDetailMoreOpsWMController.HIGH_SEAS_ALLOCATE);
            }
            if (HighSeas_Move)
            {
                customerBottomMenuList.add(CustomerDetailMoreOpsWMController.HIGH_SEAS_MOVE);
            }

            if (HighSeas_Recover)
            {
                customerBottomMenuList.add(CustomerDetailMoreOpsWMController.HIGH_SEAS_RECOVER);
            }
            if (HighSeas_Delay)
            {
                customerBottomMenuList.add(CustomerDetailMoreOpsWMController.HIGH_SEAS_DELAY);
            }
        }
        else if (activityData.mStatus == CustomerStat.ANSWERING)
        {
            // This branch is reached only for an answering customer whose filing checker is not
            // the current user and whose entry type is not high sea.
            boolean diss_Permission = false;
            boolean change_Auditor = false;

            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_Discuss.value)
                {
                    diss_Permission = true;
                }
                else if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_ChangeAuditor.value)
                {
                    change_Auditor = true;
                }
            }
            if (diss_Permission)
            {
                customerBottomMenuList.add(CustomerDetailMoreOpsWMController.ANSWERING_DISCUSS);
            }
            if (change_Auditor)
            {
                customerBottomMenuList.add(CustomerDetailMoreOpsWMController.CHANGE_AUDITOR);
            }
        }
        else
        {
            // The first valid Discuss entry adds both discuss items and then breaks. Further
            // Discuss entries therefore cannot add them again, and without such an entry the list
            // stays empty.
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && auth.mAuthType.value == CustomerAuthEnum.Customer_Discuss.value)
                {
                    WebMenuItem2 wh = CustomerDetailMoreOpsWMController.DISCUSS_PRIMARY;
                    WebMenuItem2 ww = CustomerDetailMoreOpsWMController.DISCUSS_SECONDARY;
                    customerBottomMenuList.add(wh);
                    customerBottomMenuList.add(ww);
                    break;
                }
            }

        }
        return customerBottomMenuList;
    }

    /**
     * This is the general lookup the role helpers below rely on. A null auth list, or one with no
     * valid entry of the given type, returns false.
     */
    public boolean isContainPermission(CustomerAuthEnum authEnum)
    {
        if (mAuths != null)
        {
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && auth.mAuthType.value == authEnum.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the user is the owner or a leader is inferred solely from holding the
     * Customer_AddTrade permission.
     */
    public boolean isOwnerOrLeader()
    {
        return isContainPermission(CustomerAuthEnum.Customer_AddTrade);
    }

    /**
     * Owner, follower or leader status is inferred solely from holding the Customer_AddEvent
     * permission.
     */
    public boolean isOwnerFollowerOrLeader()
    {
        return isContainPermission(CustomerAuthEnum.Customer_AddEvent);
    }

    /**
     * True when either sub-check passes. Both sub-checks return false whenever the controller was
     * built with a high-sea entry type.
     */
    public boolean canSalesGroupAdd()
    {
        return canFellowAdd() || canSupportAdd();
    }

    /**
     * Requires a non-high-sea entry type and a valid Customer_CombineSaler entry. The int
     * constructor's DEFAULT entry type passes the first condition.
     */
    public boolean canFellowAdd()
    {
        if (!isFromHighSea())
        {
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && CustomerAuthEnum.Customer_CombineSaler.value == auth.mAuthType.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canSupportAdd()
    {
        if (!isFromHighSea())
        {
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && CustomerAuthEnum.CustomerService_Add.value == auth.mAuthType.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canSalesGroupDelete()
    {
        return canFellowDelete() || canSupportDelete();
    }

    /**
     * Tests the same Customer_CombineSaler permission as canFellowAdd under the same high-sea
     * gate, so the two methods always return the same result.
     */
    public boolean canFellowDelete()
    {
        if (!isFromHighSea())
        {
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && CustomerAuthEnum.Customer_CombineSaler.value == auth.mAuthType.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canSupportDelete()
    {
        if (!isFromHighSea())
        {
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && CustomerAuthEnum.CustomerService_Delete.value == auth.mAuthType.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the add and delete checks, this is not gated by the entry type. A null or empty auth
     * list returns false.
     */
    public boolean canSalesGroupTalk()
    {
        if (mAuths != null && mAuths.size() > 0)
        {
            for (CustomerAuthData auth : mAuths)
            {
                if (auth.goodData() && CustomerAuthEnum.Customer_Discuss.value == auth.mAuthType.value)
                {
                    return true;
                }
            }
        }
        return false;
    }

}
