/*
 * Static helpers that convert between team member type integers, TeamMemberTypeEnum,
 * ServiceObjectType and their display descriptions, plus one permission check. The name joiners
 * build a comma-separated string through appendWithComma, which skips empty names. The joiners and
 * toMemberTypeEnums also skip values that TeamMemberTypeEnum.valueOf maps to null. Most list
 * converters return null rather than an empty list for null or empty input, so callers must
 * null-check. hasEditTeamMemberAuth maps an object type to its edit-team-member authority and
 * scans the user's authority list for it.
 */
package com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class SaleGroupUtils {
    public static String joinMemberTypeNames(List<Integer> memberTypeValues) {
        String memberTypeNames = "";
        if (memberTypeValues != null) {
            for (Integer typeValue : memberTypeValues) {
                // A value that valueOf maps to null adds nothing to the string, so unknown values
                // leave no empty slot between commas.
                TeamMemberTypeEnum typeEnum = TeamMemberTypeEnum.valueOf(typeValue);
                if (typeEnum != null) {
                    memberTypeNames = appendWithComma(memberTypeNames, typeEnum.description);
                }
            }
        }

        return memberTypeNames;
    }

    public static String joinMemberTypeEnumNames(List<TeamMemberTypeEnum> memberTypeEnums) {
        String memberTypeNames = "";
        // Null or empty input gives the empty string.
        if (memberTypeEnums != null && memberTypeEnums.size() > 0) {
            for (TeamMemberTypeEnum typeEnum : memberTypeEnums) {
                memberTypeNames = appendWithComma(memberTypeNames, typeEnum.description);
            }
        }

        return memberTypeNames;
    }

    /**
     * A comma is added only between two non-empty parts, for example ("", "A") gives "A", ("A",
     * "B") gives "A,B", and ("A", "") gives "A" unchanged.
     */
    public static String appendWithComma(String to, String name) {
        String snew = to;
        if (!TextUtils.isEmpty(name)) {
            snew += TextUtils.isEmpty(to) ? name : ("," + name);
        }

        return snew;
    }

    public static String joinObjectTypeNames(List<ServiceObjectType> objectTypes) {
        String names = "";
        if (objectTypes != null && objectTypes.size() > 0) {
            for (ServiceObjectType type : objectTypes) {
                names = appendWithComma(names, type.description);
            }
        }

        return names;
    }


    /**
     * A null list gives null, but an empty list gives an empty list, unlike toMemberTypeValues,
     * which returns null for both.
     */
    public static List<TeamMemberTypeEnum> toMemberTypeEnums(List<Integer> typeValues) {
        List<TeamMemberTypeEnum> typeEnums = null;

        if (typeValues != null) {
            typeEnums = new ArrayList<>();
            for (Integer typeInt : typeValues) {
                TeamMemberTypeEnum type = TeamMemberTypeEnum.valueOf(typeInt);
                if (type != null) {
                    typeEnums.add(type);
                }
            }
        }

        return typeEnums;
    }

    public static boolean containsOwnerType(List<Integer> typeValues) {
        List<TeamMemberTypeEnum> typeEnums = toMemberTypeEnums(typeValues);
        if (typeEnums != null && typeEnums.size() > 0) {
            for (TeamMemberTypeEnum typeEnum : typeEnums) {
                // Compares the numeric values rather than the enum constants themselves.
                if (typeEnum.value == TeamMemberTypeEnum.Owner.value) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Null or empty input gives null, not an empty list.
     */
    public static List<Integer> toMemberTypeValues(List<TeamMemberTypeEnum> typeEnums) {
        List<Integer> values = null;
        if (typeEnums != null && typeEnums.size() > 0) {
            values = new ArrayList<>();
            for (TeamMemberTypeEnum typeEnum : typeEnums) {
                values.add(typeEnum.value);
            }
        }

        return values;
    }

    /**
     * As with toMemberTypeValues, null or empty input gives null.
     */
    public static List<Integer> toObjectTypeValues(List<ServiceObjectType> objectTypes) {
        List<Integer> values = null;
        if (objectTypes != null && objectTypes.size() > 0) {
            values = new ArrayList<>();
            for (ServiceObjectType objectType : objectTypes) {
                values.add(objectType.value);
            }
        }

        return values;
    }

    /**
     * Returns two fixed labels in a fixed order, so a chosen index always refers to the same
     * label.
     */
    public static String[] getAccessModeNames() {
        List<String> names = new ArrayList<>();
        names.add("读写");
        names.add("只读");

        return names.toArray(new String[names.size()]);
    }

    /**
     * Two fixed labels, likewise in a fixed order.
     */
    public static String[] getTransferOptionNames() {
        List<String> names = new ArrayList<>();
        names.add("移出团队");
        names.add("转为团队成员");
        return names.toArray(new String[names.size()]);
    }

    public static List<ServiceObjectType> toServiceObjectTypes(List<Integer> typeInts) {
        List<ServiceObjectType> objectTypes = null;
        if (typeInts != null && typeInts.size() > 0) {
            objectTypes = new ArrayList<>();
            for (Integer typeInt : typeInts) {
                // Unlike toMemberTypeEnums, each valueOf result is added without a null filter.
                objectTypes.add(ServiceObjectType.valueOf(typeInt));
            }
        }

        return objectTypes;
    }

    public static boolean hasEditTeamMemberAuth(List<AllAuthData> authDatas, ServiceObjectType objectType) {
        boolean hasAuth = false;
        // A null list or a null object type gives false without scanning.
        if (authDatas != null && objectType != null) {
            AllAuthEnum authEnum = toEditTeamMemberAuthEnum(objectType);
            for (AllAuthData authData : authDatas) {
                // Only entries whose goodData() is true count; the scan stops at the first match.
                if (authData.goodData() && authData.mAuthType == authEnum) {
                    hasAuth = true;
                    break;
                }
            }
        }

        return hasAuth;
    }

    /**
     * Types not listed here give null. Order maps to Trade_EditTeamMember rather than to a
     * constant named after itself.
     */
    public static AllAuthEnum toEditTeamMemberAuthEnum(ServiceObjectType objectType) {
        AllAuthEnum authEnum = null;
        if (objectType == ServiceObjectType.Bill) {
            authEnum = AllAuthEnum.Bill_EditTeamMember;
        } else if (objectType == ServiceObjectType.Contract) {
            authEnum = AllAuthEnum.Contract_EditTeamMember;
        } else if (objectType == ServiceObjectType.Customer) {
            authEnum = AllAuthEnum.Customer_EditTeamMember;
        } else if (objectType == ServiceObjectType.SalesClue) {
            authEnum = AllAuthEnum.SalesClue_EditTeamMember;
        } else if (objectType == ServiceObjectType.MarketingEvent) {
            authEnum = AllAuthEnum.MarketingEvent_EditTeamMember;
        } else if (objectType == ServiceObjectType.Opportunity) {
            authEnum = AllAuthEnum.Opportunity_EditTeamMember;
        } else if (objectType == ServiceObjectType.Order) {
            authEnum = AllAuthEnum.Trade_EditTeamMember;
        } else if (objectType == ServiceObjectType.Refund) {
            authEnum = AllAuthEnum.Refund_EditTeamMember;
        } else if (objectType == ServiceObjectType.ReturnOrder) {
            authEnum = AllAuthEnum.ReturnOrder_EditTeamMember;
        } else if (objectType == ServiceObjectType.Visit) {
            authEnum = AllAuthEnum.Visit_EditTeamMember;
        } else if (objectType == ServiceObjectType.Product) {
            authEnum = AllAuthEnum.Product_EditTeamMember;
        } else if (objectType == ServiceObjectType.Contact) {
            authEnum = AllAuthEnum.Contact_EditTeamMember;
        } else if (objectType == ServiceObjectType.Payment) {
            authEnum = AllAuthEnum.Payment_EditTeamMember;
        }

        return authEnum;
    }
}
