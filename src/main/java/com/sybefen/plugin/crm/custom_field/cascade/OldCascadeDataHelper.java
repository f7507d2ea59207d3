/*
 * Stateless helpers over trees of EnumDetailInfo nodes, each with a code, a name and children.
 * They look up a code in a flat list, filter by a set of codes, and rebuild the "/"-joined name
 * path of a code by depth-first search. They also match a location's country, province, city and
 * district names level by level down the tree. Every method works only on the lists passed in.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import android.text.TextUtils;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.LocalCountryInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 级联工具类
 */

public class OldCascadeDataHelper {
    public static final String logTag=OldCascadeDataHelper.class.getSimpleName().toString();
    /**
     * Returns the codes in list order, and an empty list for a null or empty input.
     */
    public static List<String> getItemCodes(List<EnumDetailInfo> list) {
        List<String> itemCodes = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (EnumDetailInfo info : list) {
                itemCodes.add(info.mItemcode);
            }
        }
        return itemCodes;
    }

    /**
     * Searches only the top level of the list and returns the first node with the code, or null.
     */
    public static EnumDetailInfo findDetailInfo(List<EnumDetailInfo> infoList, String code) {
        if (infoList != null) {

            for (int i = 0; i < infoList.size(); i++) {
                if (TextUtils.equals(infoList.get(i).mItemcode, code)) {
                    return infoList.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Keeps fromInfo's order and appends each kept item's position in fromInfo to indexList, which
     * must be non-null when both lists are given. Filtering [a,b,c] by [b] returns [b] and appends
     * 1.
     */
    public static List<EnumDetailInfo> filterByCodes(List<EnumDetailInfo> fromInfo, List<String> filterCodes, List<Integer> indexList) {
        List<EnumDetailInfo> newInfo = new ArrayList<>();
        if (fromInfo != null && filterCodes != null) {
            for (int i = 0; i < fromInfo.size(); i++) {
                if (filterCodes.contains(fromInfo.get(i).mItemcode)) {
                    newInfo.add(fromInfo.get(i));
                    indexList.add(i);
                }
            }
        }
        return newInfo;
    }

    /***
     * @return 返回 路径上所有name 通过 / 连接, 如 中国/四川/成都市
     */
    public static String getDisplayValue(UserDefinedFieldInfo fieldInfo, UserDefineFieldDataInfo data) {
        String displayValue = "";
        if (fieldInfo != null && data != null && data.mFieldvalue != null) {
            String fieldVaue = data.mFieldvalue.mValue;
            displayValue = "";
            if (!TextUtils.isEmpty(fieldVaue)) {
                displayValue = joinPathNames(fieldVaue, fieldInfo.mEnumdetails);
            }
        }
        return displayValue;
    }

    /**
     * Returns "" when the tree is empty, the code is empty, or the code is not found anywhere in
     * the tree.
     */
    public static String joinPathNames(String data, List<EnumDetailInfo> infos) {
        if (infos == null || infos.size() < 1 || TextUtils.isEmpty(data))
            return "";
        ArrayList<String> names = new ArrayList<>();
        collectPathNames(infos, data, names);
        return TextUtils.join("/", names);
    }

    /**
     * Depth-first search that stops at the first match. Names are inserted at the front while the
     * recursion unwinds, so the root ends up first. For Country > Province > City, searching
     * City's code gives [Country, Province, City].
     */
    private static boolean collectPathNames(List<EnumDetailInfo> list, String code, List<String> names) {
        if (list == null || list.isEmpty())
            return false;

        for (EnumDetailInfo info : list) {
            if (info.mItemcode.equals(code)) {
                names.add(0, info.mItemname);
                return true;
            }

            if (collectPathNames(info.mChildren, code, names)) {
                names.add(0, info.mItemname);
                return true;
            }

        }
        return false;
    }


    /**
     * Builds a chain of names from the location that stops at the first empty level. An empty
     * province means only the country is matched. Returns null when the tree is empty or the
     * result is null, otherwise a list that may be empty.
     */
    public static List<EnumDetailInfo> matchLocation(List<EnumDetailInfo> enumDetailInfos, FsLocationResult result) {
        List<EnumDetailInfo> enList = null;
        if (enumDetailInfos != null && enumDetailInfos.size() > 0 && result != null) {
            enList = new ArrayList<>();
            LocalCountryInfo info = new LocalCountryInfo();
            info.mName = result.getCountryName();

            LocalCountryInfo provinceInfo = new LocalCountryInfo();
            provinceInfo.mName = result.getProvince();

            LocalCountryInfo cityInfo = new LocalCountryInfo();
            cityInfo.mName = result.getCity();

            LocalCountryInfo districtInfo = new LocalCountryInfo();
            districtInfo.mName = result.getDistrict();

            if (!TextUtils.isEmpty(provinceInfo.mName)) {
                info.mChild = provinceInfo;
                if (!TextUtils.isEmpty(cityInfo.mName)) {
                    provinceInfo.mChild = cityInfo;
                    if (!TextUtils.isEmpty(districtInfo.mName)) {
                        cityInfo.mChild = districtInfo;
                    }
                }
            }
            collectLocationMatches(enumDetailInfos, info, enList);
        }
        return enList;
    }

    /**
     * Names must match exactly at each level. Every sibling with the same name is added and
     * searched, so two equal names at one level add two entries.
     */
    private static void collectLocationMatches(List<EnumDetailInfo> list, LocalCountryInfo info, List<EnumDetailInfo> result) {
        if (list == null || list.size() < 1 || info == null || TextUtils.isEmpty(info.mName))
            return;
        for (EnumDetailInfo de : list) {
            if (de.mItemname != null && de.mItemname.equals(info.mName)) {
                result.add(de);
                collectLocationMatches(de.mChildren, info.mChild, result);
            }
        }
    }

}
