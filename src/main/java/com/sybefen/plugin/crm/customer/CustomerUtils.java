/*
 * Static helpers for customer screens: a server check of whether a new customer may be created
 * under the retention cap, permission tests that scan AllAuthData lists, a builder for the
 * more-ops menu, and builders that turn a local contact entity into custom-field lists or an
 * ObjectData map. Most permission tests share one pattern: entries whose goodData() is false are
 * skipped, and any entry with the wanted mAuthType grants the right. hasAddEventAuth differs,
 * letting the goodData() of the first matching entry decide. Both contact builders use
 * getContactPhones, which collects up to five non-empty numbers that are then joined with ";:".
 */
package com.sybefen.plugin.crm.customer;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.IsAchieveCustomerRetainQuantityResult;
import com.sybefen.plugin.crm.customer.controller.NewCustomerDetailMoreOpsWMController;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerUtils {
    /**
     * Display labels for the customer status choices; the last entry covers all customers.
     */
    public static String[] customerStatusNames = new String[]{
            "未成交", "本月有机会", "近期成交", "全部客户"};
    public static String[] recycleStatusNames = new String[]{
            "未分配", "刚收回", "已分配", "将到期"};
    public static String[] poolTabNames = new String[]{
            "将到期", "公海新增", "我负责的", "未分配"};
    /**
     * Status codes numbered 1 to 4, in the same order as the labels in recycleStatusNames.
     */
    public static int unallocatedStatus = 1;
    public static int justRecoveredStatus = 2;
    public static int allocatedStatus = 3;
    public static int dueSoonStatus = 4;

    /**
     * Tab codes numbered from 1.
     */
    public static int tabUnallocated = 1;
    public static int tabAllocated = 2;
    public static int tabDueSoon = 3;

    /**
     * Sends the retention-quantity request with an empty string argument and reports the answer
     * only through the callback, so the caller must wait for allowAdd or notAllow before creating
     * a customer.
     */
    public static void checkRetainQuantity(final CheckCallback callback) {
        CustomerService.isAchieveCustomerRetainQuantity("", new WebApiExecutionCallback<IsAchieveCustomerRetainQuantityResult>() {
            // Gives the HTTP layer the generic response type it parses the reply into.
            public TypeReference<WebApiResponse<IsAchieveCustomerRetainQuantityResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<IsAchieveCustomerRetainQuantityResult>>() {
                };
            }

            @Override
            public Class<IsAchieveCustomerRetainQuantityResult> getTypeReferenceFHE() {
                return IsAchieveCustomerRetainQuantityResult.class;
            }

            @Override
            public void completed(Date expireTime, IsAchieveCustomerRetainQuantityResult result) {
                handleResult(expireTime, result);
            }

            // isAchieve 1 means the cap is reached, so creation is refused with a message; 0 means
            // creation may go ahead. A null result counts as a failed check and is refused as
            // well.
            public void handleResult(Date expireTime, IsAchieveCustomerRetainQuantityResult result) {
                if (result != null) {
                    if (result.isAchieve == 1) {
                        callback.notAllow("客户保有量超过上限，无法新建");
                    } else if (result.isAchieve == 0) {
                        callback.allowAdd();
                    }
                } else {
                    callback.notAllow("检查客户保有量上限失败");
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                // The base failure handling runs first, then the caller is refused with the
                // server's message, so a transport failure also ends in notAllow.
                super.failed(failureType, httpCode, errorMessage);
                callback.notAllow(errorMessage);
            }
        });
    }

    /**
     * Receives the outcome of checkRetainQuantity: allowAdd when creation may proceed, or notAllow
     * with a message for the user.
     */
    public interface CheckCallback {
        void allowAdd();

        void notAllow(String message);
    }

    /**
     * Starts from the default items, then appends one item for each valid permission in the order
     * of authDatas, so a permission listed twice adds its item twice. The transfer, start-flow and
     * return items also need the matching licence layout right. authDatas must not be null.
     */
    public static List<WebMenuItem2> buildMoreOpsMenu(List<AllAuthData> authDatas, boolean isChoose, CustomerEnterType type) {
        List<WebMenuItem2> menuData = new ArrayList<>();
        menuData.addAll(BaseBottomBarMoreOpsWMController.getDefaultItems());

        for (AllAuthData it : authDatas) {
            if (!it.goodData()) {
                continue;
            }
            switch (it.mAuthType) {
                case Customer_Delete:
                    menuData.add(NewCustomerDetailMoreOpsWMController.deleteItem);
                    break;
                case Customer_Abolish:
                    menuData.add(NewCustomerDetailMoreOpsWMController.abolishItem);
                    break;
                case Customer_Move:
                    if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_Function_Transfer)) {//控制权限
                        menuData.add(NewCustomerDetailMoreOpsWMController.transferItem);
                    }
                    break;
                case Customer_StartBPM:
                    if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_StartBusinessFlow)) {//控制权限
                        menuData.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
                    }
                    break;
                case Customer_Allocate:
                    menuData.add(NewCustomerDetailMoreOpsWMController.assignItem);
                    break;
                case Customer_Recover:
                    menuData.add(NewCustomerDetailMoreOpsWMController.recoverItem);
                    break;
                case Customer_Return:
                    if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.Customer_Detail_Operation_Return)) {
                        menuData.add(NewCustomerDetailMoreOpsWMController.returnItem);
                    }
                    break;
                case Customer_TakeBack:
                    menuData.add(NewCustomerDetailMoreOpsWMController.recycleItem);
                    break;
                case Customer_ChangeOwner:
                    menuData.add(NewCustomerDetailMoreOpsWMController.changeOwnerItem);
                    break;
                // In choose mode a claim permission throws away everything gathered so far, the
                // defaults included, and returns at once, so later permissions add nothing.
                // Example: [Delete, Choose, Lock] with isChoose true yields only the receive item.
                // Otherwise the receive item is appended like any other.
                case Customer_Choose:
                    if (isChoose) {
                        menuData.clear();
                        menuData.add(NewCustomerDetailMoreOpsWMController.receiveItem);
                        return menuData;
                    } else {
                        menuData.add(NewCustomerDetailMoreOpsWMController.receiveItem);
                    }
                    break;
                case Customer_Add:
                    menuData.add(NewCustomerDetailMoreOpsWMController.copyItem);
                    break;
                case Customer_Lock:
                    menuData.add(BaseBottomBarMoreOpsWMController.lockItem);
                    break;
                case Customer_Unlock:
                    menuData.add(BaseBottomBarMoreOpsWMController.unlockItem);
                    break;
            }
        }

        return menuData;
    }

    /**
     * True once any valid entry is Customer_Edit; the list must not be null, since it is iterated
     * without a check.
     */
    public static boolean hasEditAuth(List<AllAuthData> authDatas) {
        boolean hasEditAuth = false;
        for (AllAuthData it : authDatas) {
            if (!it.goodData()) {
                continue;
            }
            if (it.mAuthType == AllAuthEnum.Customer_Edit) {
                hasEditAuth = true;
                break;
            }
        }
        return hasEditAuth;
    }

    /**
     * Same scan as hasEditAuth, looking for Customer_Audit; the list must not be null.
     */
    public static boolean hasAuditAuth(List<AllAuthData> authDatas) {
        boolean hasAuditAuth = false;
        for (AllAuthData allAuthData : authDatas) {
            if (!allAuthData.goodData()) {
                continue;
            }
            if (allAuthData.mAuthType == AllAuthEnum.Customer_Audit) {
                hasAuditAuth = true;
                break;
            }
        }
        return hasAuditAuth;
    }

    /**
     * Unlike the two checks above, a null list simply yields false.
     */
    public static boolean hasChangeAuditorAuth(List<AllAuthData> authList) {
        if (authList != null) {
            for (AllAuthData it : authList) {
                if (!it.goodData()) {
                    continue;
                }
                if (it.mAuthType == AllAuthEnum.Customer_ChangeAuditor) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses the delete-co-seller permission that belongs to the object type (customer,
     * opportunity or marketing event), then returns true if any valid entry carries it. A null
     * list or a null type gives false.
     */
    public static boolean hasDeleteCombineSalerAuth(List<AllAuthData> authList, ServiceObjectType objectType) {
        AllAuthEnum authEnum = null;
        if (authList == null || objectType == null) {
            return false;
        }

        if (objectType == ServiceObjectType.Customer) {
            authEnum = AllAuthEnum.Customer_DeleteCombineSalerAndCustomerService;
        } else if (objectType == ServiceObjectType.Opportunity) {
            authEnum = AllAuthEnum.Opportunity_DeleteCombineSalerAndCustomerService;
        } else if (objectType == ServiceObjectType.MarketingEvent) {
            authEnum = AllAuthEnum.MarketingEvent_DeleteCombineSaler;
        }

        for (AllAuthData it : authList) {
            if (!it.goodData()) {
                continue;
            }
            if (it.mAuthType == authEnum) {
                return true;
            }
        }

        return false;
    }

    /**
     * Defaults to allowed. For customers and sales clues, only the first entry with the add-event
     * type counts, and its goodData() is the answer; invalid entries are not skipped first.
     * Example: a bad Customer_AddEvent entry ahead of a good one gives false. No matching entry,
     * or any other object type, gives true, while a null list gives false.
     */
    public static boolean hasAddEventAuth(List<AllAuthData> authList, ServiceObjectType objectType) {
        if (authList == null) {
            return false;
        } else if (objectType == ServiceObjectType.Customer) {
            for (AllAuthData it : authList) {
                if (it.mAuthType == AllAuthEnum.Customer_AddEvent) {
                    return it.goodData();
                }
            }
            return true;
        } else if (objectType == ServiceObjectType.SalesClue) {
            for (AllAuthData it : authList) {
                if (it.mAuthType == AllAuthEnum.SalesClue_AddEvent) {
                    return it.goodData();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Chooses the attach permission from sourceObjType and looks for a valid entry of that type. A
     * null auth list, or a type other than customer, contract, marketing event or product, gives
     * false. objBean and its objectWithFunc must not be null.
     */
    public static boolean hasAttachAuth(RelationObjBean objBean) {
        List<AllAuthData> authDatas = objBean.objectWithFunc.authDataList;
        if (authDatas == null) {
            return false;
        }

        if (objBean.sourceObjType == ServiceObjectType.Customer) {
            for (AllAuthData it : authDatas) {
                if (!it.goodData()) {
                    continue;
                }
                if (it.mAuthType == AllAuthEnum.Customer_Attach) {
                    return true;
                }
            }
        } else if (objBean.sourceObjType == ServiceObjectType.Contract) {
            for (AllAuthData it : objBean.objectWithFunc.authDataList) {
                if (!it.goodData()) {
                    continue;
                }
                if (it.mAuthType == AllAuthEnum.Contract_Attach) {
                    return true;
                }
            }
        } else if (objBean.sourceObjType == ServiceObjectType.MarketingEvent) {
            for (AllAuthData it : objBean.objectWithFunc.authDataList) {
                if (!it.goodData()) {
                    continue;
                }
                if (it.mAuthType == AllAuthEnum.MarketingEvent_Attach_AddOrDelete) {
                    return true;
                }
            }
        } else if (objBean.sourceObjType == ServiceObjectType.Product) {
            for (AllAuthData it : objBean.objectWithFunc.authDataList) {
                if (!it.goodData()) {
                    continue;
                }
                if (it.mAuthType == AllAuthEnum.Product_Attach) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shows a message dialog whose positive button runs only the default handling.
     */
    public static void showMessageDialog(BaseActivity activity, String message) {
        DialogFragmentWrapper.showMessageDialog(activity, message,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                });
    }

    /**
     * Maps the device contact onto fixed field keys, one simple field each. ContactWay takes the
     * collected phones joined with ";:", so company and work numbers 123 and 456 become
     * "123;:456". contactEntity must not be null.
     */
    public static List<UserDefineFieldDataInfo> buildContactCustomFields(LocalContactEntity contactEntity) {
        List<UserDefineFieldDataInfo> customFields = new ArrayList<>();
        customFields.add(ContactUtils.newSimpleFieldData("SalesClueName", contactEntity.getName()));
        customFields.add(ContactUtils.newSimpleFieldData("ContactWay", TextUtils.join(";:", getContactPhones(contactEntity))));
        customFields.add(ContactUtils.newSimpleFieldData("Mobile", contactEntity.getMobile()));
        customFields.add(ContactUtils.newSimpleFieldData("Company", contactEntity.getCompany()));
        customFields.add(ContactUtils.newSimpleFieldData("Email", contactEntity.getEmail()));
        customFields.add(ContactUtils.newSimpleFieldData("Address", contactEntity.getAddress()));
        customFields.add(ContactUtils.newSimpleFieldData("URL", contactEntity.getWebSite()));
        customFields.add(ContactUtils.newSimpleFieldData("Department", contactEntity.getDepartment()));
        customFields.add(ContactUtils.newSimpleFieldData("Position", contactEntity.getPost()));
        // The picture field is added either way: its value list is null when mpPath is empty, and
        // otherwise holds one entry, the path with a fixed prefix.
        String mpPath = contactEntity.getMpPath();
        List<String> mpList = null;
        if (!TextUtils.isEmpty(mpPath)) {
            mpList = new ArrayList<>(1);
            mpList.add("dsu34ncf_g" + mpPath);
        }
        customFields.add(ContactUtils.newFieldData("PicturePath", null, mpList));
        return customFields;
    }

    /**
     * A null contact yields an ObjectData over an empty map rather than null. The company becomes
     * the name, and fax uses the work fax, falling back to the home fax when the work fax is
     * empty.
     */
    public static ObjectData buildContactObjectData(LocalContactEntity contactEntity) {
        Map<String, Object> data = new HashMap<>();
        if (contactEntity != null) {
            data.put("name", contactEntity.getCompany());
            data.put("address", contactEntity.getAddress());
            data.put("tel", TextUtils.join(";:", getContactPhones(contactEntity)));
            data.put("url", contactEntity.getWebSite());
            data.put("fax", !TextUtils.isEmpty(contactEntity.getWorkFax())
                    ? contactEntity.getWorkFax() : contactEntity.getHomeFax());
        }
        return new ObjectData(data);
    }

    @NonNull
    private static List<String> getContactPhones(LocalContactEntity contactEntity) {
        String homePhone = contactEntity.getHomePhone();
        String tel = contactEntity.getWorKPhone();
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(contactEntity.getCompanyPhone())) {
            phones.add(contactEntity.getCompanyPhone());
        }
        if (!TextUtils.isEmpty(tel)) {
            phones.add(tel);
        }
        if (!TextUtils.isEmpty(homePhone)) {
            phones.add(homePhone);
        }
        if (!TextUtils.isEmpty(contactEntity.getCallbackPhone())) {
            phones.add(contactEntity.getCallbackPhone());
        }
        if (!TextUtils.isEmpty(contactEntity.getCompanyMainPhone())) {
            phones.add(contactEntity.getCompanyMainPhone());
        }
        if (!TextUtils.isEmpty(contactEntity.getCarPhone())) {
            phones.add(contactEntity.getCarPhone());
        }
        // keep at most five numbers
        if (phones.size() > 5) {
            // Removing index 5 again and again drops the lowest-priority extras. With all six
            // numbers present, only the car phone is lost.
            while (5 < phones.size()) {
                phones.remove(5);
            }
        }
        return phones;
    }


    /**
     * Leaves the field layout to ContactUtils, which builds it for the given object describe API
     * name.
     */
    public static List<UserDefineFieldDataInfo> buildContactFieldsFor(LocalContactEntity contactEntity, String objectDescribeApiName) {
        return ContactUtils.buildUserDefineFields(contactEntity, objectDescribeApiName);
    }
}
